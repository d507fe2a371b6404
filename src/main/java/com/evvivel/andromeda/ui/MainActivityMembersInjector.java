/*
 * Fills the two repository fields of a MainActivity from providers. injectMembers fetches each
 * value and writes it through a static setter that assigns the field directly.
 */
package com.evvivel.andromeda.ui;

import app.invoice.repository.ItemRepository;
import app.invoice.repository.VerifyRepository;

import dagger.internal.InjectedFieldSignature;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivityMembersInjector implements MembersInjector<MainActivity> {
  private final Provider<ItemRepository> itemRepositoryProvider;

  private final Provider<VerifyRepository> verifyRepositoryProvider;

  public MainActivityMembersInjector(Provider<ItemRepository> itemRepositoryProvider, Provider<VerifyRepository> verifyRepositoryProvider) {
    this.itemRepositoryProvider = itemRepositoryProvider;
    this.verifyRepositoryProvider = verifyRepositoryProvider;
  }

  /**
   * Only forwards both providers to the constructor.
   */
  public static MainActivityMembersInjector create(Provider<ItemRepository> itemRepositoryProvider, Provider<VerifyRepository> verifyRepositoryProvider) {
    return new MainActivityMembersInjector(itemRepositoryProvider, verifyRepositoryProvider);
  }

  /**
   * The item repository is fetched and assigned before the verify repository, so a failing get()
   * leaves the later field unset.
   */
  @Override
  public void injectMembers(MainActivity instance) {
    injectItemRepository(instance, itemRepositoryProvider.get());
    injectVerifyRepository(instance, verifyRepositoryProvider.get());
  }

  /**
   * Assigns by direct field access, so the field must be reachable from this package and must
   * match the annotated name.
   */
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
