/*
 * Fills the analytics tracker and MeManager fields of an InvoiceListFragment after it exists,
 * through Dagger's MembersInjector contract. The two providers are kept at construction. Each
 * injectMembers call asks each provider for a value and hands it to a static setter, which writes
 * the field directly.
 */
package com.evvivel.andromeda.ui.invoice.list;

import app.abilities.MeManager;
import app.analytics.AnalyticsTracker;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import javax.inject.Provider;

public final class InvoiceListFragmentInjector implements MembersInjector<InvoiceListFragment> {
  private final Provider<AnalyticsTracker> analyticsDispatcherProvider;

  private final Provider<MeManager> meManagerProvider;

  public InvoiceListFragmentInjector(
      Provider<AnalyticsTracker> analyticsDispatcherProvider,
      Provider<MeManager> meManagerProvider) {
    this.analyticsDispatcherProvider = analyticsDispatcherProvider;
    this.meManagerProvider = meManagerProvider;
  }

  @Override
  public void injectMembers(InvoiceListFragment instance) {
    // A null fragment throws NullPointerException inside the setter, after the analytics provider
    // has already been queried.
    injectAnalyticsDispatcher(instance, analyticsDispatcherProvider.get());
    injectMeManager(instance, meManagerProvider.get());
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.invoice.list.InvoiceListFragment.analyticsDispatcher")
  public static void injectAnalyticsDispatcher(InvoiceListFragment instance,
      AnalyticsTracker analyticsDispatcher) {
    instance.analyticsDispatcher = analyticsDispatcher;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.invoice.list.InvoiceListFragment.meManager")
  public static void injectMeManager(InvoiceListFragment instance, MeManager meManager) {
    instance.meManager = meManager;
  }
}
