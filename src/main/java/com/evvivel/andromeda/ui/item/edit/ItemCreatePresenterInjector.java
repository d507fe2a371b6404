package com.evvivel.andromeda.ui.item.edit;

import app.invoice.repository.ItemRepository;
import app.invoice.repository.TaxRepository;

import dagger.internal.InjectedFieldSignature;

import e.b.c.AppCoroutines;

/**
 * Injects the item repository, the tax repository and the coroutine dispatch provider into fields
 * of ItemCreatePresenter.
 */
public final class ItemCreatePresenterInjector implements f.b<ItemCreatePresenter> {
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

  /**
   * AppCoroutines supplies the coroutine contexts, so tests can swap dispatchers by injecting
   * another instance here.
   */
  @InjectedFieldSignature("com.evvivel.andromeda.ui.item.edit.ItemCreatePresenter.coroutineContextProvider")
  public static void injectCoroutineContextProvider(ItemCreatePresenter instance,
      AppCoroutines coroutineContextProvider) {
    instance.coroutineContextProvider = coroutineContextProvider;
  }
}
