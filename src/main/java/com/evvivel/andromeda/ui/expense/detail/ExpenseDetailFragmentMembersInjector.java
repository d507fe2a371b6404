/*
 * Dagger injector that writes one SessionManager from its Provider into an ExpenseDetailFragment
 * each time injectMembers runs.
 */
package com.evvivel.andromeda.ui.expense.detail;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

import app.abilities.SessionManager;

@SuppressWarnings("cast")
public final class ExpenseDetailFragmentMembersInjector implements MembersInjector<ExpenseDetailFragment> {
  private final Provider<SessionManager> sessionManagerProvider;

  public ExpenseDetailFragmentMembersInjector(
      Provider<SessionManager> sessionManagerProvider) {
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public void injectMembers(ExpenseDetailFragment instance) {
    // get() is called per injection, so the Provider's binding decides whether fragments share one
    // SessionManager.
    injectSessionManager(instance, sessionManagerProvider.get());
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.expense.detail.ExpenseDetailFragment.sessionManager")
  public static void injectSessionManager(ExpenseDetailFragment instance,
      SessionManager sessionManager) {
    instance.sessionManager = sessionManager;
  }
}
