/*
 * Assigns the three dependencies of a ValuePropModalActivity straight into its fields, one static
 * method each. The fields must be visible from this package, and a null instance throws
 * NullPointerException on assignment.
 */
package com.evvivel.enzo.view.modal;

import app.abilities.AbilitiesManager;
import app.abilities.MeManager;
import app.analytics.AnalyticsTracker;

import dagger.internal.InjectedFieldSignature;

public final class ValuePropModalActivityMembersInjector {
  @InjectedFieldSignature("com.evvivel.enzo.view.modal.ValuePropModalActivity.meManager")
  public static void injectMeManager(ValuePropModalActivity instance, MeManager meManager) {
    instance.meManager = meManager;
  }

  @InjectedFieldSignature("com.evvivel.enzo.view.modal.ValuePropModalActivity.analyticsDispatcher")
  public static void injectAnalyticsDispatcher(ValuePropModalActivity instance,
      AnalyticsTracker analyticsDispatcher) {
    instance.analyticsDispatcher = analyticsDispatcher;
  }

  /**
   * Each annotation holds the target field's fully qualified name, so moving or renaming a field
   * in ValuePropModalActivity needs the matching string changed here.
   */
  @InjectedFieldSignature("com.evvivel.enzo.view.modal.ValuePropModalActivity.abilitiesManager")
  public static void injectAbilitiesManager(ValuePropModalActivity instance,
      AbilitiesManager abilitiesManager) {
    instance.abilitiesManager = abilitiesManager;
  }
}
