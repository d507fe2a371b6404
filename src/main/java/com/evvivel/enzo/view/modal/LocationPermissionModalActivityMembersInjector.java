/*
 * Hands a LocationPermissionModalActivity its MeManager, AnalyticsTracker and AbilitiesManager by
 * assigning each to its own field. The three methods touch separate fields, so any call order
 * gives the same result.
 */
package com.evvivel.enzo.view.modal;

import app.abilities.AbilitiesManager;
import app.abilities.MeManager;
import app.analytics.AnalyticsTracker;

import dagger.internal.InjectedFieldSignature;

public final class LocationPermissionModalActivityMembersInjector {
  @InjectedFieldSignature("com.evvivel.enzo.view.modal.LocationPermissionModalActivity.meManager")
  public static void injectMeManager(LocationPermissionModalActivity instance,
      MeManager meManager) {
    instance.meManager = meManager;
  }

  /**
   * The annotation string repeats the field's fully qualified name, so renaming
   * analyticsDispatcher in the activity means updating this string too.
   */
  @InjectedFieldSignature("com.evvivel.enzo.view.modal.LocationPermissionModalActivity.analyticsDispatcher")
  public static void injectAnalyticsDispatcher(LocationPermissionModalActivity instance,
      AnalyticsTracker analyticsDispatcher) {
    instance.analyticsDispatcher = analyticsDispatcher;
  }

  @InjectedFieldSignature("com.evvivel.enzo.view.modal.LocationPermissionModalActivity.abilitiesManager")
  public static void injectAbilitiesManager(LocationPermissionModalActivity instance,
      AbilitiesManager abilitiesManager) {
    instance.abilitiesManager = abilitiesManager;
  }
}
