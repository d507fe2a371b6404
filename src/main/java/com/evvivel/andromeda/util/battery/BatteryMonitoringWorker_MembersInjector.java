package com.evvivel.andromeda.util.battery;

import dagger.internal.InjectedFieldSignature;

import app.abilities.MeManager;
import app.abilities.PermissionChecker;
import app.abilities.SessionManager;
import app.analytics.AnalyticsTracker;

import f.b;

/**
 * Dagger member injector. Each method assigns one field of BatteryMonitoringWorker, and the string
 * in each annotation names that field.
 */
public final class BatteryMonitoringWorker_MembersInjector implements b<BatteryMonitoringWorker> {
  @InjectedFieldSignature("com.evvivel.andromeda.util.battery.BatteryMonitoringWorker.analyticsDispatcher")
  public static void injectAnalyticsDispatcher(BatteryMonitoringWorker instance,
      AnalyticsTracker analyticsDispatcher) {
    instance.analyticsDispatcher = analyticsDispatcher;
  }

  /**
   * Stores the PermissionChecker in the field named featureFlagManager.
   */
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
