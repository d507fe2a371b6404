/*
 * Supplies a SessionManager and Android Resources to an InvoiceListItemViewHolder through Dagger's
 * MembersInjector contract. The constructor stores both providers. injectMembers pulls one value
 * from each, session manager first, and passes it to a static setter that assigns the holder's
 * field.
 */
package com.evvivel.andromeda.ui.invoice.list;

import android.content.res.Resources;

import app.abilities.SessionManager;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import javax.inject.Provider;

public final class InvoiceListItemViewHolderInjector implements MembersInjector<InvoiceListItemViewHolder> {
  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<Resources> resourcesProvider;

  public InvoiceListItemViewHolderInjector(
      Provider<SessionManager> sessionManagerProvider,
      Provider<Resources> resourcesProvider) {
    this.sessionManagerProvider = sessionManagerProvider;
    this.resourcesProvider = resourcesProvider;
  }

  @Override
  public void injectMembers(InvoiceListItemViewHolder instance) {
    injectSessionManager(instance, sessionManagerProvider.get());
    injectResources(instance, resourcesProvider.get());
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.invoice.list.InvoiceListItemViewHolder.sessionManager")
  public static void injectSessionManager(InvoiceListItemViewHolder instance,
      SessionManager sessionManager) {
    // Assigns directly, so the holder's field must stay visible to this package, or this write no
    // longer compiles.
    instance.sessionManager = sessionManager;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.invoice.list.InvoiceListItemViewHolder.resources")
  public static void injectResources(InvoiceListItemViewHolder instance, Resources resources) {
    instance.resources = resources;
  }
}
