/*
 * Wires twelve dependencies into a DashboardPresenter: an Android Context and Resources, a
 * permission checker, account preferences, an analytics tracker, and several repositories and
 * managers. The constructor and create only store the providers. injectMembers then pulls one
 * value from each provider, in a fixed order, and hands it to a public static setter that writes a
 * single field of the presenter. Because the setters assign fields directly, each target field
 * must stay accessible from this package and keep the exact name given in its annotation.
 */
package com.evvivel.andromeda.ui.dashboard;

import android.content.Context;
import android.content.res.Resources;

import app.abilities.AbilitiesManager;
import app.abilities.MeManager;
import app.abilities.PermissionChecker;
import app.analytics.AnalyticsTracker;
import app.invoice.repository.AccountPreferences;
import app.invoice.repository.DashboardRepository;
import app.invoice.repository.ExpenseRepository;
import app.invoice.repository.InvoiceRepository;
import app.invoice.repository.ProfitlossRepository;
import app.invoice.repository.SyncTripsRepository;

import dagger.MembersInjector;

import javax.inject.Provider;
import dagger.internal.InjectedFieldSignature;

public final class DashboardPresenterMembersInjector implements MembersInjector<DashboardPresenter> {
  /**
   * The Context provider feeds the presenter's context field, and the presenter keeps whatever
   * Context the provider returns for as long as it holds that field.
   */
  private final Provider<Context> contextProvider;

  /**
   * Named for a feature flag manager but typed PermissionChecker; the value lands in the
   * featureFlagManager field.
   */
  private final Provider<PermissionChecker> featureFlagManagerProvider;

  private final Provider<Resources> resourcesProvider;

  /**
   * Supplies an AccountPreferences, which is stored in the field called userInfoRepository.
   */
  private final Provider<AccountPreferences> userInfoRepositoryProvider;

  /**
   * The AnalyticsTracker from this provider goes into the field called analyticsDispatcher.
   */
  private final Provider<AnalyticsTracker> analyticsDispatcherProvider;

  private final Provider<ProfitlossRepository> profitlossRepositoryProvider;

  private final Provider<InvoiceRepository> invoiceRepositoryProvider;

  /**
   * Supplies a SyncTripsRepository for the tripsRepository field.
   */
  private final Provider<SyncTripsRepository> tripsRepositoryProvider;

  private final Provider<DashboardRepository> dashboardRepositoryProvider;

  private final Provider<ExpenseRepository> expenseRepositoryProvider;

  private final Provider<MeManager> meManagerProvider;

  private final Provider<AbilitiesManager> abilitiesManagerProvider;

  /**
   * Stores the twelve providers without calling any of them. Each parameter has a distinct
   * Provider type, so a swapped argument is a compile error. Keep the parameter order the same as
   * in create, which passes them by position.
   */
  public DashboardPresenterMembersInjector(Provider<Context> contextProvider, Provider<PermissionChecker> featureFlagManagerProvider, Provider<Resources> resourcesProvider, Provider<AccountPreferences> userInfoRepositoryProvider, Provider<AnalyticsTracker> analyticsDispatcherProvider, Provider<ProfitlossRepository> profitlossRepositoryProvider, Provider<InvoiceRepository> invoiceRepositoryProvider, Provider<SyncTripsRepository> tripsRepositoryProvider, Provider<DashboardRepository> dashboardRepositoryProvider, Provider<ExpenseRepository> expenseRepositoryProvider, Provider<MeManager> meManagerProvider, Provider<AbilitiesManager> abilitiesManagerProvider) {
    this.contextProvider = contextProvider;
    this.featureFlagManagerProvider = featureFlagManagerProvider;
    this.resourcesProvider = resourcesProvider;
    this.userInfoRepositoryProvider = userInfoRepositoryProvider;
    this.analyticsDispatcherProvider = analyticsDispatcherProvider;
    this.profitlossRepositoryProvider = profitlossRepositoryProvider;
    this.invoiceRepositoryProvider = invoiceRepositoryProvider;
    this.tripsRepositoryProvider = tripsRepositoryProvider;
    this.dashboardRepositoryProvider = dashboardRepositoryProvider;
    this.expenseRepositoryProvider = expenseRepositoryProvider;
    this.meManagerProvider = meManagerProvider;
    this.abilitiesManagerProvider = abilitiesManagerProvider;
  }

  /**
   * Builds a new injector on every call, and the return type is this concrete class rather than
   * the MembersInjector interface.
   */
  public static DashboardPresenterMembersInjector create(Provider<Context> contextProvider, Provider<PermissionChecker> featureFlagManagerProvider, Provider<Resources> resourcesProvider, Provider<AccountPreferences> userInfoRepositoryProvider, Provider<AnalyticsTracker> analyticsDispatcherProvider, Provider<ProfitlossRepository> profitlossRepositoryProvider, Provider<InvoiceRepository> invoiceRepositoryProvider, Provider<SyncTripsRepository> tripsRepositoryProvider, Provider<DashboardRepository> dashboardRepositoryProvider, Provider<ExpenseRepository> expenseRepositoryProvider, Provider<MeManager> meManagerProvider, Provider<AbilitiesManager> abilitiesManagerProvider) {
    return new DashboardPresenterMembersInjector(contextProvider, featureFlagManagerProvider, resourcesProvider, userInfoRepositoryProvider, analyticsDispatcherProvider, profitlossRepositoryProvider, invoiceRepositoryProvider, tripsRepositoryProvider, dashboardRepositoryProvider, expenseRepositoryProvider, meManagerProvider, abilitiesManagerProvider);
  }

  /**
   * Runs all twelve providers each time it is called, so a second call on the same presenter
   * replaces every field with fresh provider results.
   */
  @Override
  public void injectMembers(DashboardPresenter instance) {
    // The order is context, feature flag manager, resources, user info, analytics, profit and
    // loss, invoices, trips, dashboard, expenses, me manager, then abilities manager. If any get()
    // throws, the fields later in this list are not written.
    injectContext(instance, contextProvider.get());
    injectFeatureFlagManager(instance, featureFlagManagerProvider.get());
    injectResources(instance, resourcesProvider.get());
    injectUserInfoRepository(instance, userInfoRepositoryProvider.get());
    injectAnalyticsDispatcher(instance, analyticsDispatcherProvider.get());
    injectProfitLossRepository(instance, profitlossRepositoryProvider.get());
    injectInvoiceRepository(instance, invoiceRepositoryProvider.get());
    injectTripsRepository(instance, tripsRepositoryProvider.get());
    injectDashboardRepository(instance, dashboardRepositoryProvider.get());
    injectExpenseRepository(instance, expenseRepositoryProvider.get());
    injectMeManager(instance, meManagerProvider.get());
    injectAbilitiesManager(instance, abilitiesManagerProvider.get());
  }

    /**
     * Assigns without a null check, so a null Context from the provider is stored as given.
     */
    @InjectedFieldSignature("com.evvivel.andromeda.ui.dashboard.DashboardPresenter.context")
    public static void injectContext(DashboardPresenter instance,
                                     Context context) {
        instance.context = context;
    }

    /**
     * Stores the PermissionChecker under featureFlagManager, and nothing here checks or changes
     * the value.
     */
    @InjectedFieldSignature("com.evvivel.andromeda.ui.dashboard.DashboardPresenter.featureFlagManager")
    public static void injectFeatureFlagManager(DashboardPresenter instance,
                                                PermissionChecker featureFlagManager) {
        instance.featureFlagManager = featureFlagManager;
    }

    @InjectedFieldSignature("com.evvivel.andromeda.ui.dashboard.DashboardPresenter.resources")
    public static void injectResources(DashboardPresenter instance,
                                       Resources resources) {
        instance.resources = resources;
    }

    /**
     * The method and field say user info while the value is an AccountPreferences. A rename of the
     * field must be matched in the annotation string.
     */
    @InjectedFieldSignature("com.evvivel.andromeda.ui.dashboard.DashboardPresenter.userInfoRepository")
    public static void injectUserInfoRepository(DashboardPresenter instance,
                                                AccountPreferences userInfoRepository) {
        instance.userInfoRepository = userInfoRepository;
    }

    @InjectedFieldSignature("com.evvivel.andromeda.ui.dashboard.DashboardPresenter.analyticsDispatcher")
    public static void injectAnalyticsDispatcher(DashboardPresenter instance,
                                                 AnalyticsTracker analyticsDispatcher) {
        instance.analyticsDispatcher = analyticsDispatcher;
    }

    /**
     * The method name capitalizes Loss, but the field is profitlossRepository, as in the
     * annotation, so rename by the field name.
     */
    @InjectedFieldSignature("com.evvivel.andromeda.ui.dashboard.DashboardPresenter.profitlossRepository")
    public static void injectProfitLossRepository(DashboardPresenter instance,
                                                  ProfitlossRepository profitlossRepository) {
        instance.profitlossRepository = profitlossRepository;
    }

    @InjectedFieldSignature("com.evvivel.andromeda.ui.dashboard.DashboardPresenter.invoiceRepository")
    public static void injectInvoiceRepository(DashboardPresenter instance,
                                               InvoiceRepository invoiceRepository) {
        instance.invoiceRepository = invoiceRepository;
    }

    /**
     * Writes a SyncTripsRepository into tripsRepository, so that field must be declared with a
     * type that accepts it.
     */
    @InjectedFieldSignature("com.evvivel.andromeda.ui.dashboard.DashboardPresenter.tripsRepository")
    public static void injectTripsRepository(DashboardPresenter instance,
                                             SyncTripsRepository tripsRepository) {
        instance.tripsRepository = tripsRepository;
    }

    /**
     * Set after the trips repository and before the expense repository.
     */
    @InjectedFieldSignature("com.evvivel.andromeda.ui.dashboard.DashboardPresenter.dashboardRepository")
    public static void injectDashboardRepository(DashboardPresenter instance,
                                                 DashboardRepository dashboardRepository) {
        instance.dashboardRepository = dashboardRepository;
    }

    @InjectedFieldSignature("com.evvivel.andromeda.ui.dashboard.DashboardPresenter.expenseRepository")
    public static void injectExpenseRepository(DashboardPresenter instance,
                                               ExpenseRepository expenseRepository) {
        instance.expenseRepository = expenseRepository;
    }

    @InjectedFieldSignature("com.evvivel.andromeda.ui.dashboard.DashboardPresenter.meManager")
    public static void injectMeManager(DashboardPresenter instance,
                                       MeManager meManager) {
        instance.meManager = meManager;
    }

    /**
     * Last step of injectMembers: by the time this runs, every other field has already been set
     * from its provider.
     */
    @InjectedFieldSignature("com.evvivel.andromeda.ui.dashboard.DashboardPresenter.abilitiesManager")
    public static void injectAbilitiesManager(DashboardPresenter instance,
                                              AbilitiesManager abilitiesManager) {
        instance.abilitiesManager = abilitiesManager;
    }
}
