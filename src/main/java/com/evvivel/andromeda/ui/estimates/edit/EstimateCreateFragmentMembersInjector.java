package com.evvivel.andromeda.ui.estimates.edit;

import app.abilities.SessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;
import dagger.internal.InjectedFieldSignature;

/**
 * Sets the fragment's sessionManager field directly, so that field must not be private.
 */
public final class EstimateCreateFragmentMembersInjector implements MembersInjector<EstimateCreateFragment> {
  private final Provider<SessionManager> sessionManagerProvider;

  public EstimateCreateFragmentMembersInjector(Provider<SessionManager> sessionManagerProvider) {
    this.sessionManagerProvider = sessionManagerProvider;
  }

  public static EstimateCreateFragmentMembersInjector create(Provider<SessionManager> sessionManagerProvider) {
    return new EstimateCreateFragmentMembersInjector(sessionManagerProvider);
  }

  @Override
  public void injectMembers(EstimateCreateFragment instance) {
    injectSessionManager(instance, sessionManagerProvider.get());
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.estimates.edit.EstimateCreateFragment.sessionManager")
  public static void injectSessionManager(EstimateCreateFragment instance,
      SessionManager sessionManager) {
    instance.sessionManager = sessionManager;
  }
}
