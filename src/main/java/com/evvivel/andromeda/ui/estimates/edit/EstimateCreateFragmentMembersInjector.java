package com.evvivel.andromeda.ui.estimates.edit;

import app.abilities.SessionManager;

import dagger.internal.InjectedFieldSignature;

/**
 * Sets the fragment's sessionManager field directly, so that field must not be private.
 */
public final class EstimateCreateFragmentMembersInjector implements f.b<EstimateCreateFragment> {
  @InjectedFieldSignature("com.evvivel.andromeda.ui.estimates.edit.EstimateCreateFragment.sessionManager")
  public static void injectSessionManager(EstimateCreateFragment instance,
      SessionManager sessionManager) {
    instance.sessionManager = sessionManager;
  }
}
