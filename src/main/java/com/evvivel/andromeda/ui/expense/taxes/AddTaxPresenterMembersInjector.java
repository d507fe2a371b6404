/*
 * Dagger members injector for AddTaxPresenter that keeps four Providers: analytics tracker,
 * MeManager, Resources and tax repository. None is resolved until injectMembers runs. It then
 * calls get() on each in a fixed order and passes the value to a public static setter that assigns
 * the presenter's field directly. The setters can also be called on their own, for example from a
 * test.
 */
package com.evvivel.andromeda.ui.expense.taxes;

import android.content.res.Resources;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

import app.abilities.MeManager;
import app.analytics.AnalyticsTracker;
import app.invoice.repository.TaxRepository;

@SuppressWarnings({
    "cast",
    "RedundantCast"
})
public final class AddTaxPresenterMembersInjector implements MembersInjector<AddTaxPresenter> {
  // An AnalyticsTracker that fills the field named analyticsDispatcher, matching the setter's
  // signature string.
  private final Provider<AnalyticsTracker> analyticsDispatcherProvider;

  private final Provider<MeManager> meManagerProvider;

  private final Provider<Resources> resourcesProvider;

  private final Provider<TaxRepository> taxRepositoryProvider;

  // Parameter order must match how the component passes the four Providers.
  public AddTaxPresenterMembersInjector(Provider<AnalyticsTracker> analyticsDispatcherProvider,
      Provider<MeManager> meManagerProvider, Provider<Resources> resourcesProvider,
      Provider<TaxRepository> taxRepositoryProvider) {
    this.analyticsDispatcherProvider = analyticsDispatcherProvider;
    this.meManagerProvider = meManagerProvider;
    this.resourcesProvider = resourcesProvider;
    this.taxRepositoryProvider = taxRepositoryProvider;
  }

  @Override
  public void injectMembers(AddTaxPresenter instance) {
    // Filled alphabetically by field name; a throwing get() leaves the later fields unset.
    injectAnalyticsDispatcher(instance, analyticsDispatcherProvider.get());
    injectMeManager(instance, meManagerProvider.get());
    injectResources(instance, resourcesProvider.get());
    injectTaxRepository(instance, taxRepositoryProvider.get());
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.expense.taxes.AddTaxPresenter.analyticsDispatcher")
  public static void injectAnalyticsDispatcher(AddTaxPresenter instance,
      AnalyticsTracker analyticsDispatcher) {
    instance.analyticsDispatcher = analyticsDispatcher;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.expense.taxes.AddTaxPresenter.meManager")
  public static void injectMeManager(AddTaxPresenter instance, MeManager meManager) {
    instance.meManager = meManager;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.expense.taxes.AddTaxPresenter.resources")
  public static void injectResources(AddTaxPresenter instance, Resources resources) {
    instance.resources = resources;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.expense.taxes.AddTaxPresenter.taxRepository")
  public static void injectTaxRepository(AddTaxPresenter instance, TaxRepository taxRepository) {
    // The direct write requires the presenter's taxRepository field to stay non-private.
    instance.taxRepository = taxRepository;
  }
}
