/*
 * Sets analyticsDispatcher and meManager on an existing ProductTourPresenter. When injectMembers
 * runs, it fetches one value from each stored provider and passes it to a one-field static setter.
 */
package com.evvivel.andromeda.ui.producttour;

import app.abilities.MeManager;
import app.analytics.AnalyticsTracker;
import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import javax.inject.Provider;

public final class ProductTourPresenterMembersInjector implements MembersInjector<ProductTourPresenter> {
  /**
   * Supplies the AnalyticsTracker stored in the presenter's analyticsDispatcher field; it is
   * injected before meManager.
   */
  private final Provider<AnalyticsTracker> analyticsDispatcherProvider;

  private final Provider<MeManager> meManagerProvider;

  public ProductTourPresenterMembersInjector(
      Provider<AnalyticsTracker> analyticsDispatcherProvider,
      Provider<MeManager> meManagerProvider) {
    this.analyticsDispatcherProvider = analyticsDispatcherProvider;
    this.meManagerProvider = meManagerProvider;
  }

  /**
   * The two provider types differ, so swapping the arguments fails to compile.
   */
  public static MembersInjector<ProductTourPresenter> create(
      Provider<AnalyticsTracker> analyticsDispatcherProvider,
      Provider<MeManager> meManagerProvider) {
    return new ProductTourPresenterMembersInjector(
        analyticsDispatcherProvider, meManagerProvider);
  }

  @Override
  public void injectMembers(ProductTourPresenter instance) {
    injectAnalyticsDispatcher(instance, analyticsDispatcherProvider.get());
    injectMeManager(instance, meManagerProvider.get());
  }

  /**
   * The signature string must follow any rename of ProductTourPresenter.analyticsDispatcher.
   */
  @InjectedFieldSignature("com.evvivel.andromeda.ui.producttour.ProductTourPresenter.analyticsDispatcher")
  public static void injectAnalyticsDispatcher(ProductTourPresenter instance,
      AnalyticsTracker analyticsDispatcher) {
    instance.analyticsDispatcher = analyticsDispatcher;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.producttour.ProductTourPresenter.meManager")
  public static void injectMeManager(ProductTourPresenter instance, MeManager meManager) {
    // A null from the provider is stored without a check.
    instance.meManager = meManager;
  }
}
