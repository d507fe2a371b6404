package com.evvivel.enzo.view.settings;

import app.abilities.AbilitiesManager;
import app.abilities.MeManager;
import app.identity.InteractionHolder;

import dagger.MembersInjector;

import javax.inject.Provider;
import dagger.internal.InjectedFieldSignature;

/**
 * Sets the activity's fields after creation. Each call overwrites its field with no checks.
 */
public final class MileagePreferencesActivityMembersInjector implements MembersInjector<MileagePreferencesActivity> {
  private final Provider<InteractionHolder> locationUpdatesManagerProvider;

  private final Provider<AbilitiesManager> abilitiesManagerProvider;

  private final Provider<MeManager> meManagerProvider;

  public MileagePreferencesActivityMembersInjector(Provider<InteractionHolder> locationUpdatesManagerProvider, Provider<AbilitiesManager> abilitiesManagerProvider, Provider<MeManager> meManagerProvider) {
    this.locationUpdatesManagerProvider = locationUpdatesManagerProvider;
    this.abilitiesManagerProvider = abilitiesManagerProvider;
    this.meManagerProvider = meManagerProvider;
  }

  public static MileagePreferencesActivityMembersInjector create(Provider<InteractionHolder> locationUpdatesManagerProvider, Provider<AbilitiesManager> abilitiesManagerProvider, Provider<MeManager> meManagerProvider) {
    return new MileagePreferencesActivityMembersInjector(locationUpdatesManagerProvider, abilitiesManagerProvider, meManagerProvider);
  }

  @Override
  public void injectMembers(MileagePreferencesActivity instance) {
    injectLocationUpdatesManager(instance, locationUpdatesManagerProvider.get());
    injectAbilitiesManager(instance, abilitiesManagerProvider.get());
    injectMeManager(instance, meManagerProvider.get());
  }

  /**
   * The field named locationUpdatesManager has the InteractionHolder type.
   */
  @InjectedFieldSignature("com.evvivel.enzo.view.settings.MileagePreferencesActivity.locationUpdatesManager")
  public static void injectLocationUpdatesManager(MileagePreferencesActivity instance,
      InteractionHolder locationUpdatesManager) {
    instance.locationUpdatesManager = locationUpdatesManager;
  }

  @InjectedFieldSignature("com.evvivel.enzo.view.settings.MileagePreferencesActivity.abilitiesManager")
  public static void injectAbilitiesManager(MileagePreferencesActivity instance,
      AbilitiesManager abilitiesManager) {
    instance.abilitiesManager = abilitiesManager;
  }

  @InjectedFieldSignature("com.evvivel.enzo.view.settings.MileagePreferencesActivity.meManager")
  public static void injectMeManager(MileagePreferencesActivity instance, MeManager meManager) {
    instance.meManager = meManager;
  }
}
