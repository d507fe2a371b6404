/*
 * Sets meManager and analyticsDispatcher on an OnlinePaymentSection that already exists, pulling
 * one value from each stored provider when injectMembers is called. The two static methods each
 * assign a single field and can be used on their own.
 */
package com.evvivel.andromeda.ui.invoice.common;

import app.abilities.MeManager;
import app.analytics.AnalyticsTracker;
import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import javax.inject.Provider;

public final class OnlinePaymentSectionMembersInjector implements MembersInjector<OnlinePaymentSection> {
  private final Provider<MeManager> meManagerProvider;

  /**
   * Provides the AnalyticsTracker that is stored in the section's analyticsDispatcher field.
   */
  private final Provider<AnalyticsTracker> analyticsDispatcherProvider;

  public OnlinePaymentSectionMembersInjector(
      Provider<MeManager> meManagerProvider,
      Provider<AnalyticsTracker> analyticsDispatcherProvider) {
    this.meManagerProvider = meManagerProvider;
    this.analyticsDispatcherProvider = analyticsDispatcherProvider;
  }

  public static MembersInjector<OnlinePaymentSection> create(
      Provider<MeManager> meManagerProvider,
      Provider<AnalyticsTracker> analyticsDispatcherProvider) {
    return new OnlinePaymentSectionMembersInjector(
        meManagerProvider, analyticsDispatcherProvider);
  }

  @Override
  public void injectMembers(OnlinePaymentSection instance) {
    // Each get runs at injection time, so the values reflect the providers' scoping at that
    // moment; meManager is assigned before analyticsDispatcher.
    injectMeManager(instance, meManagerProvider.get());
    injectAnalyticsDispatcher(instance, analyticsDispatcherProvider.get());
  }

  /**
   * The string records the target field name and must change if OnlinePaymentSection.meManager is
   * renamed.
   */
  @InjectedFieldSignature("com.evvivel.andromeda.ui.invoice.common.OnlinePaymentSection.meManager")
  public static void injectMeManager(OnlinePaymentSection instance, MeManager meManager) {
    instance.meManager = meManager;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.invoice.common.OnlinePaymentSection.analyticsDispatcher")
  public static void injectAnalyticsDispatcher(OnlinePaymentSection instance,
      AnalyticsTracker analyticsDispatcher) {
    instance.analyticsDispatcher = analyticsDispatcher;
  }
}
