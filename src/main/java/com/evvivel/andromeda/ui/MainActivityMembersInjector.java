package com.evvivel.andromeda.ui;

import app.invoice.repository.ItemRepository;
import app.invoice.repository.VerifyRepository;

import dagger.internal.InjectedFieldSignature;

import f.b;

/**
 * Dagger members injector for MainActivity; sets the two repository fields directly, so those
 * fields must not be private.
 */
public final class MainActivityMembersInjector implements b<MainActivity> {
  @InjectedFieldSignature("com.evvivel.andromeda.ui.MainActivity.itemRepository")
  public static void injectItemRepository(
      MainActivity instance, ItemRepository itemRepository) {
    instance.itemRepository = itemRepository;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.MainActivity.verifyRepository")
  public static void injectVerifyRepository(
      MainActivity instance, VerifyRepository verifyRepository) {
    instance.verifyRepository = verifyRepository;
  }
}
