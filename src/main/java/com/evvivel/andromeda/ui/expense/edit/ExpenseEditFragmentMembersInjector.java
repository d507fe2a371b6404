/*
 * Dagger injector that copies a SessionManager from its Provider into an ExpenseEditFragment's
 * sessionManager field whenever injectMembers runs.
 */
package com.evvivel.andromeda.ui.expense.edit;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

import app.abilities.SessionManager;

@SuppressWarnings("cast")
public final class ExpenseEditFragmentMembersInjector implements MembersInjector<ExpenseEditFragment> {
  private final Provider<SessionManager> sessionManagerProvider;

  public ExpenseEditFragmentMembersInjector(Provider<SessionManager> sessionManagerProvider) {
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public void injectMembers(ExpenseEditFragment instance) {
    // A new get() per injection; sharing across fragments depends on the Provider's binding.
    injectSessionManager(instance, sessionManagerProvider.get());
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.expense.edit.ExpenseEditFragment.sessionManager")
  public static void injectSessionManager(ExpenseEditFragment instance,
      SessionManager sessionManager) {
    instance.sessionManager = sessionManager;
  }
}
