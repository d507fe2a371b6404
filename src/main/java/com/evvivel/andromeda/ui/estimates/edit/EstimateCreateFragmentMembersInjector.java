/*
 * Dagger members injector that copies a SessionManager from its provider into an
 * EstimateEditFragment's sessionManager field.
 */
package com.evvivel.andromeda.ui.estimates.edit;

import app.abilities.SessionManager;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import javax.inject.Provider;

public final class EstimateCreateFragmentMembersInjector implements MembersInjector<EstimateEditFragment> {
  private final Provider<SessionManager> sessionManagerProvider;

  public EstimateCreateFragmentMembersInjector(
      Provider<SessionManager> sessionManagerProvider) {
    this.sessionManagerProvider = sessionManagerProvider;
  }

  /**
   * Fetches the session manager once per call and hands it to the static setter.
   */
  @Override
  public void injectMembers(EstimateEditFragment instance) {
    injectSessionManager(instance, sessionManagerProvider.get());
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.estimates.edit.EstimateCreateFragment.sessionManager")
  public static void injectSessionManager(EstimateEditFragment instance,
      SessionManager sessionManager) {
    // A plain field write, so the fragment's sessionManager field must be accessible from this
    // package.
    instance.sessionManager = sessionManager;
  }
}
