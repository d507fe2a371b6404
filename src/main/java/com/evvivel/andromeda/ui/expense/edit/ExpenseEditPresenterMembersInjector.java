/*
 * Dagger members injector for ExpenseEditPresenter, which takes seven dependencies: analytics
 * tracker, category, dashboard, expense and tax repositories, MeManager and SessionManager. The
 * constructor stores one Provider per field and resolves none of them. injectMembers calls get()
 * on each Provider in a fixed order and passes the value to the matching public static setter,
 * which assigns the presenter's field directly. Because the setters are public and static, another
 * injector or a test can fill single fields without building this class.
 */
package com.evvivel.andromeda.ui.expense.edit;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

import app.abilities.MeManager;
import app.abilities.SessionManager;
import app.analytics.AnalyticsTracker;
import app.invoice.repository.CategoryRepository;
import app.invoice.repository.DashboardRepository;
import app.invoice.repository.ExpenseRepository;
import app.invoice.repository.TaxRepository;

@SuppressWarnings({
    "cast",
    "RedundantCast"
})
public final class ExpenseEditPresenterMembersInjector implements MembersInjector<ExpenseEditPresenter> {
  // Its type is AnalyticsTracker, but it fills the field named analyticsDispatcher; the field name
  // and the setter's signature string must change together.
  private final Provider<AnalyticsTracker> analyticsDispatcherProvider;

  private final Provider<CategoryRepository> categoryRepositoryProvider;

  private final Provider<DashboardRepository> dashboardRepositoryProvider;

  private final Provider<ExpenseRepository> expenseRepositoryProvider;

  private final Provider<MeManager> meManagerProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<TaxRepository> taxRepositoryProvider;

  // Every parameter is a Provider of a distinct type, so the caller must pass them in exactly this
  // order.
  public ExpenseEditPresenterMembersInjector(
      Provider<AnalyticsTracker> analyticsDispatcherProvider,
      Provider<CategoryRepository> categoryRepositoryProvider,
      Provider<DashboardRepository> dashboardRepositoryProvider,
      Provider<ExpenseRepository> expenseRepositoryProvider,
      Provider<MeManager> meManagerProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<TaxRepository> taxRepositoryProvider) {
    this.analyticsDispatcherProvider = analyticsDispatcherProvider;
    this.categoryRepositoryProvider = categoryRepositoryProvider;
    this.dashboardRepositoryProvider = dashboardRepositoryProvider;
    this.expenseRepositoryProvider = expenseRepositoryProvider;
    this.meManagerProvider = meManagerProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.taxRepositoryProvider = taxRepositoryProvider;
  }

  @Override
  public void injectMembers(ExpenseEditPresenter instance) {
    // Fields are filled alphabetically by field name; a get() that throws part way through leaves
    // the later fields null.
    injectAnalyticsDispatcher(instance, analyticsDispatcherProvider.get());
    injectCategoryRepository(instance, categoryRepositoryProvider.get());
    injectDashboardRepository(instance, dashboardRepositoryProvider.get());
    injectExpenseRepository(instance, expenseRepositoryProvider.get());
    injectMeManager(instance, meManagerProvider.get());
    injectSessionManager(instance, sessionManagerProvider.get());
    injectTaxRepository(instance, taxRepositoryProvider.get());
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.expense.edit.ExpenseEditPresenter.analyticsDispatcher")
  public static void injectAnalyticsDispatcher(ExpenseEditPresenter instance,
      AnalyticsTracker analyticsDispatcher) {
    // Assigned without a null check, so a Provider returning null leaves the presenter with a null
    // tracker.
    instance.analyticsDispatcher = analyticsDispatcher;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.expense.edit.ExpenseEditPresenter.categoryRepository")
  public static void injectCategoryRepository(ExpenseEditPresenter instance,
      CategoryRepository categoryRepository) {
    instance.categoryRepository = categoryRepository;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.expense.edit.ExpenseEditPresenter.dashboardRepository")
  public static void injectDashboardRepository(ExpenseEditPresenter instance,
      DashboardRepository dashboardRepository) {
    instance.dashboardRepository = dashboardRepository;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.expense.edit.ExpenseEditPresenter.expenseRepository")
  public static void injectExpenseRepository(ExpenseEditPresenter instance,
      ExpenseRepository expenseRepository) {
    instance.expenseRepository = expenseRepository;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.expense.edit.ExpenseEditPresenter.meManager")
  public static void injectMeManager(ExpenseEditPresenter instance, MeManager meManager) {
    // Like every setter here, this depends on the presenter's field being non-private.
    instance.meManager = meManager;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.expense.edit.ExpenseEditPresenter.sessionManager")
  public static void injectSessionManager(ExpenseEditPresenter instance,
      SessionManager sessionManager) {
    instance.sessionManager = sessionManager;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.expense.edit.ExpenseEditPresenter.taxRepository")
  public static void injectTaxRepository(ExpenseEditPresenter instance,
      TaxRepository taxRepository) {
    // Tax is the last field filled, so it is set only if all six earlier get() calls succeed.
    instance.taxRepository = taxRepository;
  }
}
