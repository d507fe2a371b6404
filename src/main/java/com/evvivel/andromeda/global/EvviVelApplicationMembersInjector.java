package com.evvivel.andromeda.global;

import app.abilities.SessionManager;
import app.analytics.AnalyticsTracker;
import app.identity.NoOpHandler;

import dagger.internal.InjectedFieldSignature;

import f.b;

/**
 * Dagger members injector for EvviVelApplication; each static method assigns one field named in
 * its signature annotation.
 */
public final class EvviVelApplicationMembersInjector implements b<EvviVelApplication> {
  /**
   * The annotation string must match the field's fully qualified name, or the injection binding
   * will not line up.
   */
  @InjectedFieldSignature("com.evvivel.andromeda.global.EvviVelApplication.sessionManager")
  public static void injectSessionManager(
      EvviVelApplication instance, SessionManager sessionManager) {
    instance.sessionManager = sessionManager;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.global.EvviVelApplication.analyticsDispatcher")
  public static void injectAnalyticsDispatcher(
      EvviVelApplication instance, AnalyticsTracker analyticsDispatcher) {
    instance.analyticsDispatcher = analyticsDispatcher;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.global.EvviVelApplication.logcatWriter")
  public static void injectLogcatWriter(
      EvviVelApplication instance, NoOpHandler logcatWriter) {
    instance.logcatWriter = logcatWriter;
  }
}
