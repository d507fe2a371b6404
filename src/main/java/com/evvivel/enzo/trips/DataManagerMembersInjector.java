package com.evvivel.enzo.trips;

import dagger.internal.InjectedFieldSignature;

import app.abilities.MeManager;

/**
 * Sets DataManager fields directly, so the target field must stay non-private and keep the type
 * assigned here.
 */
public final class DataManagerMembersInjector implements f.b<DataManager> {

  /**
   * The signature string names the field this method assigns and must match it.
   */
  @InjectedFieldSignature("com.evvivel.enzo.model.data.DataManager.meManager")
  public static void injectMeManager(DataManager instance, MeManager meManager) {
    instance.meManager = meManager;
  }
}
