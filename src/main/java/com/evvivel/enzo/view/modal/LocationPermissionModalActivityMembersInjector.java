package com.evvivel.enzo.view.modal;

import app.abilities.AbilitiesManager;
import app.abilities.MeManager;
import app.analytics.AnalyticsTracker;

import dagger.MembersInjector;

import javax.inject.Provider;
import dagger.internal.InjectedFieldSignature;

/**
 * Sets fields on an activity that was not built through injection. Until these methods run, the
 * three fields keep whatever value they held before.
 */
public final class LocationPermissionModalActivityMembersInjector implements MembersInjector<LocationPermissionModalActivity> {
  private final Provider<MeManager> meManagerProvider;

  private final Provider<AnalyticsTracker> analyticsDispatcherProvider;

  private final Provider<AbilitiesManager> abilitiesManagerProvider;

  public LocationPermissionModalActivityMembersInjector(Provider<MeManager> meManagerProvider, Provider<AnalyticsTracker> analyticsDispatcherProvider, Provider<AbilitiesManager> abilitiesManagerProvider) {
    this.meManagerProvider = meManagerProvider;
    this.analyticsDispatcherProvider = analyticsDispatcherProvider;
    this.abilitiesManagerProvider = abilitiesManagerProvider;
  }

  public static LocationPermissionModalActivityMembersInjector create(Provider<MeManager> meManagerProvider, Provider<AnalyticsTracker> analyticsDispatcherProvider, Provider<AbilitiesManager> abilitiesManagerProvider) {
    return new LocationPermissionModalActivityMembersInjector(meManagerProvider, analyticsDispatcherProvider, abilitiesManagerProvider);
  }

  @Override
  public void injectMembers(LocationPermissionModalActivity instance) {
    injectMeManager(instance, meManagerProvider.get());
    injectAnalyticsDispatcher(instance, analyticsDispatcherProvider.get());
    injectAbilitiesManager(instance, abilitiesManagerProvider.get());
  }

  @InjectedFieldSignature("com.evvivel.enzo.view.modal.LocationPermissionModalActivity.meManager")
  public static void injectMeManager(LocationPermissionModalActivity instance,
      MeManager meManager) {
    instance.meManager = meManager;
  }

  /**
   * The field named analyticsDispatcher has the AnalyticsTracker type.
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
