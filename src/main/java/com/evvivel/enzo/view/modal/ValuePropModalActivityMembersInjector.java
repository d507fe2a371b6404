package com.evvivel.enzo.view.modal;

import app.abilities.AbilitiesManager;
import app.abilities.MeManager;
import app.analytics.AnalyticsTracker;

import dagger.MembersInjector;

import javax.inject.Provider;
import dagger.internal.InjectedFieldSignature;

/**
 * Sets the same three fields, of the same types, as the location permission modal's injector. Each
 * method assigns one field only.
 */
public final class ValuePropModalActivityMembersInjector implements MembersInjector<ValuePropModalActivity> {
  private final Provider<MeManager> meManagerProvider;

  private final Provider<AnalyticsTracker> analyticsDispatcherProvider;

  private final Provider<AbilitiesManager> abilitiesManagerProvider;

  public ValuePropModalActivityMembersInjector(Provider<MeManager> meManagerProvider, Provider<AnalyticsTracker> analyticsDispatcherProvider, Provider<AbilitiesManager> abilitiesManagerProvider) {
    this.meManagerProvider = meManagerProvider;
    this.analyticsDispatcherProvider = analyticsDispatcherProvider;
    this.abilitiesManagerProvider = abilitiesManagerProvider;
  }

  public static ValuePropModalActivityMembersInjector create(Provider<MeManager> meManagerProvider, Provider<AnalyticsTracker> analyticsDispatcherProvider, Provider<AbilitiesManager> abilitiesManagerProvider) {
    return new ValuePropModalActivityMembersInjector(meManagerProvider, analyticsDispatcherProvider, abilitiesManagerProvider);
  }

  @Override
  public void injectMembers(ValuePropModalActivity instance) {
    injectMeManager(instance, meManagerProvider.get());
    injectAnalyticsDispatcher(instance, analyticsDispatcherProvider.get());
    injectAbilitiesManager(instance, abilitiesManagerProvider.get());
  }

  @InjectedFieldSignature("com.evvivel.enzo.view.modal.ValuePropModalActivity.meManager")
  public static void injectMeManager(ValuePropModalActivity instance, MeManager meManager) {
    instance.meManager = meManager;
  }

  @InjectedFieldSignature("com.evvivel.enzo.view.modal.ValuePropModalActivity.analyticsDispatcher")
  public static void injectAnalyticsDispatcher(ValuePropModalActivity instance,
      AnalyticsTracker analyticsDispatcher) {
    instance.analyticsDispatcher = analyticsDispatcher;
  }

  @InjectedFieldSignature("com.evvivel.enzo.view.modal.ValuePropModalActivity.abilitiesManager")
  public static void injectAbilitiesManager(ValuePropModalActivity instance,
      AbilitiesManager abilitiesManager) {
    instance.abilitiesManager = abilitiesManager;
  }
}
