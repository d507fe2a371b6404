package com.evvivel.enzo.trips;

import dagger.internal.InjectedFieldSignature;

import app.abilities.MeManager;

/**
 * Sets TripRepository fields directly, so the target field must stay non-private and keep the type
 * assigned here.
 */
public final class DataManagerMembersInjector {

  /**
   * The signature string names the field this method assigns and must match it.
   */
  @InjectedFieldSignature("com.evvivel.enzo.trips.TripRepository.meManager")
  public static void injectMeManager(TripRepository instance, MeManager meManager) {
    instance.meManager = meManager;
  }
}
