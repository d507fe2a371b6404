/*
 * Sets the analytics tracker and MeManager on a PaymentSelectionFragment through Dagger's
 * MembersInjector. The constructor keeps both providers. Each injectMembers call draws one value
 * from each, analytics first, and passes it to a public static setter that assigns the fragment
 * field directly, with no checks.
 */
package com.evvivel.andromeda.ui.invoice.setting.payment;

import app.abilities.MeManager;
import app.analytics.AnalyticsTracker;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import javax.inject.Provider;

public final class PaymentSelectionFragmentInjector implements MembersInjector<PaymentSelectionFragment> {
  private final Provider<AnalyticsTracker> analyticsDispatcherProvider;

  private final Provider<MeManager> meManagerProvider;

  public PaymentSelectionFragmentInjector(
      Provider<AnalyticsTracker> analyticsDispatcherProvider,
      Provider<MeManager> meManagerProvider) {
    this.analyticsDispatcherProvider = analyticsDispatcherProvider;
    this.meManagerProvider = meManagerProvider;
  }

  @Override
  public void injectMembers(PaymentSelectionFragment instance) {
    // Analytics is set before MeManager, so if its provider throws, meManager is left untouched.
    injectAnalyticsDispatcher(instance, analyticsDispatcherProvider.get());
    injectMeManager(instance, meManagerProvider.get());
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.invoice.setting.payment.PaymentSelectionFragment.analyticsDispatcher")
  public static void injectAnalyticsDispatcher(PaymentSelectionFragment instance,
      AnalyticsTracker analyticsDispatcher) {
    instance.analyticsDispatcher = analyticsDispatcher;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.invoice.setting.payment.PaymentSelectionFragment.meManager")
  public static void injectMeManager(PaymentSelectionFragment instance, MeManager meManager) {
    // Direct write, so the fragment's meManager field must stay visible to this package.
    instance.meManager = meManager;
  }
}
