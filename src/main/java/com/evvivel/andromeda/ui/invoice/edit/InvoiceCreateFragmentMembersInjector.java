/*
 * Sets the sessionManager field of an existing InvoiceCreateFragment from a stored provider, which
 * is asked for its value only when injectMembers runs.
 */
package com.evvivel.andromeda.ui.invoice.edit;

import app.abilities.SessionManager;
import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import javax.inject.Provider;

public final class InvoiceCreateFragmentMembersInjector implements MembersInjector<InvoiceCreateFragment> {
  private final Provider<SessionManager> sessionManagerProvider;

  public InvoiceCreateFragmentMembersInjector(
      Provider<SessionManager> sessionManagerProvider) {
    this.sessionManagerProvider = sessionManagerProvider;
  }

  public static MembersInjector<InvoiceCreateFragment> create(
      Provider<SessionManager> sessionManagerProvider) {
    return new InvoiceCreateFragmentMembersInjector(sessionManagerProvider);
  }

  @Override
  public void injectMembers(InvoiceCreateFragment instance) {
    // One get per injection; if the fragment is injected again, the field is overwritten with
    // whatever the provider returns then.
    injectSessionManager(instance, sessionManagerProvider.get());
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.invoice.edit.InvoiceCreateFragment.sessionManager")
  public static void injectSessionManager(InvoiceCreateFragment instance,
      SessionManager sessionManager) {
    // This is a direct write, so the field must not be private.
    instance.sessionManager = sessionManager;
  }
}
