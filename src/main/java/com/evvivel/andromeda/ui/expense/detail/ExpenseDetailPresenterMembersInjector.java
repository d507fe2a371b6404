/*
 * The constructor only keeps the two Providers. injectMembers resolves both and passes each value
 * to a public static setter that assigns the field directly, so other code can also call the
 * setters without the Providers.
 */
package com.evvivel.andromeda.ui.expense.detail;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

import app.invoice.repository.DashboardRepository;
import app.invoice.repository.ExpenseRepository;

/**
 * Sets the dashboard and expense repositories on an ExpenseDetailPresenterImpl.
 */
@SuppressWarnings("cast")
public final class ExpenseDetailPresenterMembersInjector implements MembersInjector<ExpenseDetailPresenterImpl> {
  /**
   * Resolved only inside injectMembers, never in the constructor.
   */
  private final Provider<DashboardRepository> dashboardRepositoryProvider;

  private final Provider<ExpenseRepository> expenseRepositoryProvider;

  public ExpenseDetailPresenterMembersInjector(
      Provider<DashboardRepository> dashboardRepositoryProvider,
      Provider<ExpenseRepository> expenseRepositoryProvider) {
    this.dashboardRepositoryProvider = dashboardRepositoryProvider;
    this.expenseRepositoryProvider = expenseRepositoryProvider;
  }

  @Override
  public void injectMembers(ExpenseDetailPresenterImpl instance) {
    // Dashboard is set before expense; if the first get() throws, the expense field stays unset.
    injectDashboardRepository(instance, dashboardRepositoryProvider.get());
    injectExpenseRepository(instance, expenseRepositoryProvider.get());
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.expense.detail.ExpenseDetailPresenterImpl.dashboardRepository")
  public static void injectDashboardRepository(ExpenseDetailPresenterImpl instance,
      DashboardRepository dashboardRepository) {
    instance.dashboardRepository = dashboardRepository;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.expense.detail.ExpenseDetailPresenterImpl.expenseRepository")
  public static void injectExpenseRepository(ExpenseDetailPresenterImpl instance,
      ExpenseRepository expenseRepository) {
    // The direct assignment requires the presenter's field to stay non-private.
    instance.expenseRepository = expenseRepository;
  }
}
