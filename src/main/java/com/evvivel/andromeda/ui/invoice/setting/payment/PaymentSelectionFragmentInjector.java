package com.evvivel.andromeda.ui.invoice.setting.payment;

import app.abilities.MeManager;
import app.analytics.AnalyticsTracker;

import dagger.internal.InjectedFieldSignature;

/**
 * The field names here match the other fragment injectors, so the same tracker and MeManager
 * bindings feed all of them.
 */
public final class PaymentSelectionFragmentInjector implements f.b<PaymentSelectionFragment> {
  @InjectedFieldSignature("com.evvivel.andromeda.ui.invoice.setting.payment.PaymentSelectionFragment.analyticsDispatcher")
  public static void injectAnalyticsDispatcher(PaymentSelectionFragment instance,
      AnalyticsTracker analyticsDispatcher) {
    instance.analyticsDispatcher = analyticsDispatcher;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.invoice.setting.payment.PaymentSelectionFragment.meManager")
  public static void injectMeManager(PaymentSelectionFragment instance, MeManager meManager) {
    instance.meManager = meManager;
  }
}
