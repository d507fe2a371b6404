/*
 * Dagger members injector that sets four fields of EstimateModifyPresenter: meManager, the
 * analytics tracker stored as analyticsDispatcher, connectivityManager and taxRepository. Each
 * injectMembers call takes one instance from each provider and assigns them in the order the
 * fields are declared. Each static helper sets one field directly and can be used on its own.
 */
package com.evvivel.andromeda.ui.estimates.edit;

import app.analytics.AnalyticsTracker;
import app.mapping.ConnectivityManager2;
import app.invoice.repository.TaxRepository;
import app.abilities.MeManager;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import javax.inject.Provider;

public final class EstimateModifyPresenterMembersInjector implements MembersInjector<EstimateModifyPresenter> {
  private final Provider<MeManager> meManagerProvider;

  /**
   * Supplies an AnalyticsTracker even though the field and helper are named for a dispatcher; the
   * presenter's analyticsDispatcher field must accept that type.
   */
  private final Provider<AnalyticsTracker> analyticsDispatcherProvider;

  private final Provider<ConnectivityManager2> connectivityManagerProvider;

  private final Provider<TaxRepository> taxRepositoryProvider;

  /**
   * Only stores the providers; no dependency is created until injectMembers runs.
   */
  public EstimateModifyPresenterMembersInjector(
      Provider<MeManager> meManagerProvider,
      Provider<AnalyticsTracker> analyticsDispatcherProvider,
      Provider<ConnectivityManager2> connectivityManagerProvider,
      Provider<TaxRepository> taxRepositoryProvider) {
    this.meManagerProvider = meManagerProvider;
    this.analyticsDispatcherProvider = analyticsDispatcherProvider;
    this.connectivityManagerProvider = connectivityManagerProvider;
    this.taxRepositoryProvider = taxRepositoryProvider;
  }

  /**
   * Calls get() on each provider every time, so repeated injection overwrites all four fields, and
   * whether instances are shared depends on each provider's binding.
   */
  @Override
  public void injectMembers(EstimateModifyPresenter instance) {
    injectMeManager(instance, meManagerProvider.get());
    injectAnalyticsDispatcher(instance, analyticsDispatcherProvider.get());
    injectConnectivityManager(instance, connectivityManagerProvider.get());
    injectTaxRepository(instance, taxRepositoryProvider.get());
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.estimates.edit.EstimateModifyPresenter.meManager")
  public static void injectMeManager(EstimateModifyPresenter instance, MeManager meManager) {
    instance.meManager = meManager;
  }

  /**
   * The annotation names the exact target field, which must be non-private for this direct
   * assignment to compile.
   */
  @InjectedFieldSignature("com.evvivel.andromeda.ui.estimates.edit.EstimateModifyPresenter.analyticsDispatcher")
  public static void injectAnalyticsDispatcher(EstimateModifyPresenter instance,
      AnalyticsTracker analyticsDispatcher) {
    instance.analyticsDispatcher = analyticsDispatcher;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.estimates.edit.EstimateModifyPresenter.connectivityManager")
  public static void injectConnectivityManager(EstimateModifyPresenter instance,
      ConnectivityManager2 connectivityManager) {
    instance.connectivityManager = connectivityManager;
  }

  /**
   * Set last, after meManager, the tracker and the connectivity manager.
   */
  @InjectedFieldSignature("com.evvivel.andromeda.ui.estimates.edit.EstimateModifyPresenter.taxRepository")
  public static void injectTaxRepository(EstimateModifyPresenter instance,
      TaxRepository taxRepository) {
    instance.taxRepository = taxRepository;
  }
}
