/*
 * Dagger members injector that fills four fields of a BatteryMonitoringWorker from providers held
 * since construction. injectMembers pulls one instance from each provider per call and hands it to
 * the matching static setter, which writes the field directly. The static setters can also be
 * called on their own.
 */
package com.evvivel.andromeda.util.battery;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import javax.inject.Provider;

import app.abilities.MeManager;
import app.abilities.PermissionChecker;
import app.abilities.SessionManager;
import app.analytics.AnalyticsTracker;


public final class BatteryMonitoringWorker_MembersInjector implements MembersInjector<BatteryMonitoringWorker> {
  private final Provider<AnalyticsTracker> analyticsDispatcherProvider;

  /**
   * The provider is named for a feature flag manager but supplies a PermissionChecker, which ends
   * up in the worker's featureFlagManager field.
   */
  private final Provider<PermissionChecker> featureFlagManagerProvider;

  private final Provider<MeManager> meManagerProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  public BatteryMonitoringWorker_MembersInjector(
      Provider<AnalyticsTracker> analyticsDispatcherProvider,
      Provider<PermissionChecker> featureFlagManagerProvider,
      Provider<MeManager> meManagerProvider,
      Provider<SessionManager> sessionManagerProvider) {
    this.analyticsDispatcherProvider = analyticsDispatcherProvider;
    this.featureFlagManagerProvider = featureFlagManagerProvider;
    this.meManagerProvider = meManagerProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public void injectMembers(BatteryMonitoringWorker instance) {
    // Providers are queried in this fixed order on every call; whether the worker shares instances
    // with other injectees depends on how each binding is scoped.
    injectAnalyticsDispatcher(instance, analyticsDispatcherProvider.get());
    injectFeatureFlagManager(instance, featureFlagManagerProvider.get());
    injectMeManager(instance, meManagerProvider.get());
    injectSessionManager(instance, sessionManagerProvider.get());
  }

  @InjectedFieldSignature("com.evvivel.andromeda.util.battery.BatteryMonitoringWorker.analyticsDispatcher")
  public static void injectAnalyticsDispatcher(BatteryMonitoringWorker instance,
      AnalyticsTracker analyticsDispatcher) {
    // Direct field assignment requires the target field to be non-private and visible from this
    // package.
    instance.analyticsDispatcher = analyticsDispatcher;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.util.battery.BatteryMonitoringWorker.featureFlagManager")
  public static void injectFeatureFlagManager(BatteryMonitoringWorker instance,
      PermissionChecker featureFlagManager) {
    instance.featureFlagManager = featureFlagManager;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.util.battery.BatteryMonitoringWorker.meManager")
  public static void injectMeManager(BatteryMonitoringWorker instance, MeManager meManager) {
    instance.meManager = meManager;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.util.battery.BatteryMonitoringWorker.sessionManager")
  public static void injectSessionManager(BatteryMonitoringWorker instance,
      SessionManager sessionManager) {
    instance.sessionManager = sessionManager;
  }
}
