/*
 * Copies one value from each of three providers into fields of an EvviVelApplication.
 * injectMembers pulls the values in a fixed order and hands each one to a static setter that
 * writes the field directly. Those setters can also be called on their own with a value that comes
 * from elsewhere.
 */
package com.evvivel.andromeda.global;

import app.abilities.SessionManager;
import app.analytics.AnalyticsTracker;
import app.identity.NoOpHandler;

import dagger.internal.InjectedFieldSignature;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for EvviVelApplication; each static method assigns one field named in
 * its signature annotation.
 */
public final class EvviVelApplicationMembersInjector implements MembersInjector<EvviVelApplication> {
  /**
   * No provider is asked for a value until injectMembers runs; construction only stores them.
   */
  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<AnalyticsTracker> analyticsDispatcherProvider;

  private final Provider<NoOpHandler> logcatWriterProvider;

  public EvviVelApplicationMembersInjector(Provider<SessionManager> sessionManagerProvider, Provider<AnalyticsTracker> analyticsDispatcherProvider, Provider<NoOpHandler> logcatWriterProvider) {
    this.sessionManagerProvider = sessionManagerProvider;
    this.analyticsDispatcherProvider = analyticsDispatcherProvider;
    this.logcatWriterProvider = logcatWriterProvider;
  }

  /**
   * Static factory that only forwards its three providers to the constructor, in the same order.
   */
  public static EvviVelApplicationMembersInjector create(Provider<SessionManager> sessionManagerProvider, Provider<AnalyticsTracker> analyticsDispatcherProvider, Provider<NoOpHandler> logcatWriterProvider) {
    return new EvviVelApplicationMembersInjector(sessionManagerProvider, analyticsDispatcherProvider, logcatWriterProvider);
  }

  /**
   * If any get() throws, the fields after it stay unassigned, because each value is written before
   * the next provider is asked.
   */
  @Override
  public void injectMembers(EvviVelApplication instance) {
    injectSessionManager(instance, sessionManagerProvider.get());
    injectAnalyticsDispatcher(instance, analyticsDispatcherProvider.get());
    injectLogcatWriter(instance, logcatWriterProvider.get());
  }

  /**
   * Direct access means the field cannot be private, and renaming it also means changing the
   * annotation string.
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
