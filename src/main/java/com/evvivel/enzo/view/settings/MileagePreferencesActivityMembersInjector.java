/*
 * Fills three fields of a MileagePreferencesActivity by direct assignment. Each method is
 * independent of the others and stores its argument without a null check.
 */
package com.evvivel.enzo.view.settings;

import app.abilities.AbilitiesManager;
import app.abilities.MeManager;
import app.identity.InteractionHolder;

import dagger.internal.InjectedFieldSignature;

public final class MileagePreferencesActivityMembersInjector {
  /**
   * The field locationUpdatesManager is assigned an InteractionHolder, so it must be declared with
   * that type or a supertype. The annotation records the field name, not the type.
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
