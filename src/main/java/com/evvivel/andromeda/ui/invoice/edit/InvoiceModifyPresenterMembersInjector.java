/*
 * Wires ten dependencies into an existing InvoiceModifyPresenter under Dagger's MembersInjector
 * contract. The constructor and create store ten providers in matching fields. injectMembers later
 * asks each provider for a value and passes it to a static setter that writes a single presenter
 * field. Nothing is resolved at construction time, so a provider's object is created or looked up
 * only when a presenter is actually injected. Whether two presenters share an object is decided by
 * each provider's scope, not here.
 */
package com.evvivel.andromeda.ui.invoice.edit;

import app.abilities.AbilitiesManager;
import app.abilities.MeManager;
import app.analytics.AnalyticsTracker;
import app.mapping.ConnectivityManager2;
import app.invoice.repository.DashboardRepository;
import app.invoice.repository.EstimateRepository;
import app.invoice.repository.ExpenseRepository;
import app.invoice.repository.GatewayRepository;
import app.invoice.repository.TaxRepository;
import app.invoice.repository.TimeEntryRepository;
import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import javax.inject.Provider;

public final class InvoiceModifyPresenterMembersInjector implements MembersInjector<InvoiceModifyPresenter> {
  private final Provider<MeManager> meManagerProvider;

  private final Provider<DashboardRepository> dashboardRepositoryProvider;

  private final Provider<ExpenseRepository> expenseRepositoryProvider;

  private final Provider<EstimateRepository> estimateRepositoryProvider;

  private final Provider<TimeEntryRepository> timeEntryRepositoryProvider;

  private final Provider<TaxRepository> taxRepositoryProvider;

  private final Provider<GatewayRepository> gatewayRepositoryProvider;

  /**
   * Supplies the AnalyticsTracker written to the presenter's analyticsDispatcher field.
   */
  private final Provider<AnalyticsTracker> analyticsDispatcherProvider;

  /**
   * Supplies the AbilitiesManager written to the presenter's abilityManager field.
   */
  private final Provider<AbilitiesManager> abilityManagerProvider;

  /**
   * Supplies the ConnectivityManager2, which injectMembers assigns last.
   */
  private final Provider<ConnectivityManager2> connectivityManagerProvider;

  /**
   * All ten parameter types differ, so passing two providers in swapped positions is rejected by
   * the compiler rather than crossing fields.
   */
  public InvoiceModifyPresenterMembersInjector(Provider<MeManager> meManagerProvider,
      Provider<DashboardRepository> dashboardRepositoryProvider,
      Provider<ExpenseRepository> expenseRepositoryProvider,
      Provider<EstimateRepository> estimateRepositoryProvider,
      Provider<TimeEntryRepository> timeEntryRepositoryProvider,
      Provider<TaxRepository> taxRepositoryProvider,
      Provider<GatewayRepository> gatewayRepositoryProvider,
      Provider<AnalyticsTracker> analyticsDispatcherProvider,
      Provider<AbilitiesManager> abilityManagerProvider,
      Provider<ConnectivityManager2> connectivityManagerProvider) {
    // Providers are kept as given; no get call happens during construction.
    this.meManagerProvider = meManagerProvider;
    this.dashboardRepositoryProvider = dashboardRepositoryProvider;
    this.expenseRepositoryProvider = expenseRepositoryProvider;
    this.estimateRepositoryProvider = estimateRepositoryProvider;
    this.timeEntryRepositoryProvider = timeEntryRepositoryProvider;
    this.taxRepositoryProvider = taxRepositoryProvider;
    this.gatewayRepositoryProvider = gatewayRepositoryProvider;
    this.analyticsDispatcherProvider = analyticsDispatcherProvider;
    this.abilityManagerProvider = abilityManagerProvider;
    this.connectivityManagerProvider = connectivityManagerProvider;
  }

  /**
   * Forwards its arguments unchanged to the constructor; the providers are stored, not called.
   */
  public static MembersInjector<InvoiceModifyPresenter> create(
      Provider<MeManager> meManagerProvider,
      Provider<DashboardRepository> dashboardRepositoryProvider,
      Provider<ExpenseRepository> expenseRepositoryProvider,
      Provider<EstimateRepository> estimateRepositoryProvider,
      Provider<TimeEntryRepository> timeEntryRepositoryProvider,
      Provider<TaxRepository> taxRepositoryProvider,
      Provider<GatewayRepository> gatewayRepositoryProvider,
      Provider<AnalyticsTracker> analyticsDispatcherProvider,
      Provider<AbilitiesManager> abilityManagerProvider,
      Provider<ConnectivityManager2> connectivityManagerProvider) {
    return new InvoiceModifyPresenterMembersInjector(meManagerProvider,
        dashboardRepositoryProvider, expenseRepositoryProvider, estimateRepositoryProvider,
        timeEntryRepositoryProvider, taxRepositoryProvider, gatewayRepositoryProvider,
        analyticsDispatcherProvider, abilityManagerProvider, connectivityManagerProvider);
  }

  @Override
  public void injectMembers(InvoiceModifyPresenter instance) {
    injectMeManager(instance, meManagerProvider.get());
    injectDashboardRepository(instance, dashboardRepositoryProvider.get());
    injectExpenseRepository(instance, expenseRepositoryProvider.get());
    injectEstimateRepository(instance, estimateRepositoryProvider.get());
    injectTimeEntryRepository(instance, timeEntryRepositoryProvider.get());
    injectTaxRepository(instance, taxRepositoryProvider.get());
    injectGatewayRepository(instance, gatewayRepositoryProvider.get());
    injectAnalyticsDispatcher(instance, analyticsDispatcherProvider.get());
    injectAbilityManager(instance, abilityManagerProvider.get());
    injectConnectivityManager(instance, connectivityManagerProvider.get());
  }

  /**
   * Each string names the exact field it writes; renaming a field in InvoiceModifyPresenter means
   * editing the matching string here.
   */
  @InjectedFieldSignature("com.evvivel.andromeda.ui.invoice.edit.InvoiceModifyPresenter.meManager")
  public static void injectMeManager(InvoiceModifyPresenter instance, MeManager meManager) {
    // A null from the provider is stored as is. The write is a plain field access, so meManager
    // must stay non-private for this package to compile.
    instance.meManager = meManager;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.invoice.edit.InvoiceModifyPresenter.dashboardRepository")
  public static void injectDashboardRepository(InvoiceModifyPresenter instance,
      DashboardRepository dashboardRepository) {
    instance.dashboardRepository = dashboardRepository;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.invoice.edit.InvoiceModifyPresenter.expenseRepository")
  public static void injectExpenseRepository(InvoiceModifyPresenter instance,
      ExpenseRepository expenseRepository) {
    instance.expenseRepository = expenseRepository;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.invoice.edit.InvoiceModifyPresenter.estimateRepository")
  public static void injectEstimateRepository(InvoiceModifyPresenter instance,
      EstimateRepository estimateRepository) {
    instance.estimateRepository = estimateRepository;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.invoice.edit.InvoiceModifyPresenter.timeEntryRepository")
  public static void injectTimeEntryRepository(InvoiceModifyPresenter instance,
      TimeEntryRepository timeEntryRepository) {
    instance.timeEntryRepository = timeEntryRepository;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.invoice.edit.InvoiceModifyPresenter.taxRepository")
  public static void injectTaxRepository(InvoiceModifyPresenter instance,
      TaxRepository taxRepository) {
    instance.taxRepository = taxRepository;
  }

  /**
   * Like every setter here, this can be called on its own to swap one dependency, for example in a
   * test, without touching the other nine fields.
   */
  @InjectedFieldSignature("com.evvivel.andromeda.ui.invoice.edit.InvoiceModifyPresenter.gatewayRepository")
  public static void injectGatewayRepository(InvoiceModifyPresenter instance,
      GatewayRepository gatewayRepository) {
    instance.gatewayRepository = gatewayRepository;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.invoice.edit.InvoiceModifyPresenter.analyticsDispatcher")
  public static void injectAnalyticsDispatcher(InvoiceModifyPresenter instance,
      AnalyticsTracker analyticsDispatcher) {
    instance.analyticsDispatcher = analyticsDispatcher;
  }

  /**
   * The setter and the signature use abilityManager while the type is AbilitiesManager; the
   * presenter field written is the one named in the string.
   */
  @InjectedFieldSignature("com.evvivel.andromeda.ui.invoice.edit.InvoiceModifyPresenter.abilityManager")
  public static void injectAbilityManager(InvoiceModifyPresenter instance,
      AbilitiesManager abilityManager) {
    instance.abilityManager = abilityManager;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.invoice.edit.InvoiceModifyPresenter.connectivityManager")
  public static void injectConnectivityManager(InvoiceModifyPresenter instance,
      ConnectivityManager2 connectivityManager) {
    instance.connectivityManager = connectivityManager;
  }
}
