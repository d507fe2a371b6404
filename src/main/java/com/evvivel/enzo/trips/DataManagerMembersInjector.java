package com.evvivel.enzo.trips;

import dagger.MembersInjector;

import javax.inject.Provider;
import dagger.internal.InjectedFieldSignature;

import app.abilities.MeManager;

/**
 * Sets DataManager fields directly, so the target field must stay non-private and keep the type
 * assigned here.
 */
public final class DataManagerMembersInjector implements MembersInjector<DataManager> {
  private final Provider<MeManager> meManagerProvider;

  public DataManagerMembersInjector(Provider<MeManager> meManagerProvider) {
    this.meManagerProvider = meManagerProvider;
  }

  public static DataManagerMembersInjector create(Provider<MeManager> meManagerProvider) {
    return new DataManagerMembersInjector(meManagerProvider);
  }

  @Override
  public void injectMembers(DataManager instance) {
    injectMeManager(instance, meManagerProvider.get());
  }


  /**
   * The signature string names the field this method assigns and must match it.
   */
  @InjectedFieldSignature("com.evvivel.enzo.model.data.DataManager.meManager")
  public static void injectMeManager(DataManager instance, MeManager meManager) {
    instance.meManager = meManager;
  }
}
