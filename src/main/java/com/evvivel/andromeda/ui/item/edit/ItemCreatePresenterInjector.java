/*
 * Injects an ItemRepository, a TaxRepository and an AppCoroutines object into an
 * ItemCreatePresenter after construction, using Dagger's MembersInjector. The three providers are
 * stored once. Each injectMembers call fetches a value from each in that order and passes it to a
 * static setter that writes the matching field.
 */
package com.evvivel.andromeda.ui.item.edit;

import app.invoice.repository.ItemRepository;
import app.invoice.repository.TaxRepository;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import javax.inject.Provider;

import e.b.c.AppCoroutines;

public final class ItemCreatePresenterInjector implements MembersInjector<ItemCreatePresenter> {
  private final Provider<ItemRepository> itemRepositoryProvider;

  private final Provider<TaxRepository> taxRepositoryProvider;

  /**
   * Named for the target field coroutineContextProvider; it supplies AppCoroutines, so the
   * presenter's field type must accept that class.
   */
  private final Provider<AppCoroutines> coroutineContextProviderProvider;

  public ItemCreatePresenterInjector(
      Provider<ItemRepository> itemRepositoryProvider,
      Provider<TaxRepository> taxRepositoryProvider,
      Provider<AppCoroutines> coroutineContextProviderProvider) {
    this.itemRepositoryProvider = itemRepositoryProvider;
    this.taxRepositoryProvider = taxRepositoryProvider;
    this.coroutineContextProviderProvider = coroutineContextProviderProvider;
  }

  @Override
  public void injectMembers(ItemCreatePresenter instance) {
    injectItemRepository(instance, itemRepositoryProvider.get());
    injectTaxRepository(instance, taxRepositoryProvider.get());
    // Runs last, so a failure in either repository provider leaves the coroutine field unset.
    injectCoroutineContextProvider(instance, coroutineContextProviderProvider.get());
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.item.edit.ItemCreatePresenter.itemRepository")
  public static void injectItemRepository(ItemCreatePresenter instance,
      ItemRepository itemRepository) {
    instance.itemRepository = itemRepository;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.item.edit.ItemCreatePresenter.taxRepository")
  public static void injectTaxRepository(ItemCreatePresenter instance,
      TaxRepository taxRepository) {
    instance.taxRepository = taxRepository;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.item.edit.ItemCreatePresenter.coroutineContextProvider")
  public static void injectCoroutineContextProvider(ItemCreatePresenter instance,
      AppCoroutines coroutineContextProvider) {
    // Stored without checks; null is kept as is.
    instance.coroutineContextProvider = coroutineContextProvider;
  }
}
