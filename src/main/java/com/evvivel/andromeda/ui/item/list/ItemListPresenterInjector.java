/*
 * Sets five dependencies on an ItemListPresenter through Dagger's MembersInjector: item, client
 * and expense repositories, an AbilitiesManager and Android Resources. The constructor keeps the
 * providers. injectMembers asks each provider for a value in that order and routes it to a public
 * static setter, which assigns the presenter's field. The setters may also be called on their own
 * with a ready value.
 */
package com.evvivel.andromeda.ui.item.list;

import android.content.res.Resources;

import app.abilities.AbilitiesManager;
import app.invoice.repository.ClientRepository;
import app.invoice.repository.ExpenseRepository;
import app.invoice.repository.ItemRepository;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import javax.inject.Provider;

public final class ItemListPresenterInjector implements MembersInjector<ItemListPresenter> {
  private final Provider<ItemRepository> itemRepositoryProvider;

  private final Provider<ClientRepository> clientRepositoryProvider;

  private final Provider<ExpenseRepository> expenseRepositoryProvider;

  private final Provider<AbilitiesManager> abilitiesManagerProvider;

  private final Provider<Resources> resourcesProvider;

  /**
   * All five provider types differ, so passing them in the wrong order fails to compile rather
   * than injecting the wrong object.
   */
  public ItemListPresenterInjector(
      Provider<ItemRepository> itemRepositoryProvider,
      Provider<ClientRepository> clientRepositoryProvider,
      Provider<ExpenseRepository> expenseRepositoryProvider,
      Provider<AbilitiesManager> abilitiesManagerProvider,
      Provider<Resources> resourcesProvider) {
    this.itemRepositoryProvider = itemRepositoryProvider;
    this.clientRepositoryProvider = clientRepositoryProvider;
    this.expenseRepositoryProvider = expenseRepositoryProvider;
    this.abilitiesManagerProvider = abilitiesManagerProvider;
    this.resourcesProvider = resourcesProvider;
  }

  @Override
  public void injectMembers(ItemListPresenter instance) {
    // A provider that throws stops the sequence and leaves its field and every later one as they
    // were. Because items come first, a failure here leaves all five unset. A null presenter fails
    // with NullPointerException on the first write.
    injectItemRepository(instance, itemRepositoryProvider.get());
    injectClientRepository(instance, clientRepositoryProvider.get());
    injectExpenseRepository(instance, expenseRepositoryProvider.get());
    injectAbilitiesManager(instance, abilitiesManagerProvider.get());
    injectResources(instance, resourcesProvider.get());
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.item.list.ItemListPresenter.itemRepository")
  public static void injectItemRepository(ItemListPresenter instance,
      ItemRepository itemRepository) {
    instance.itemRepository = itemRepository;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.item.list.ItemListPresenter.clientRepository")
  public static void injectClientRepository(ItemListPresenter instance,
      ClientRepository clientRepository) {
    // Each setter is an unchecked field assignment, so a null value is stored as is.
    instance.clientRepository = clientRepository;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.item.list.ItemListPresenter.expenseRepository")
  public static void injectExpenseRepository(ItemListPresenter instance,
      ExpenseRepository expenseRepository) {
    instance.expenseRepository = expenseRepository;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.item.list.ItemListPresenter.abilitiesManager")
  public static void injectAbilitiesManager(ItemListPresenter instance,
      AbilitiesManager abilitiesManager) {
    instance.abilitiesManager = abilitiesManager;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.item.list.ItemListPresenter.resources")
  public static void injectResources(ItemListPresenter instance, Resources resources) {
    // Resources is set last; the field must stay visible to this package for this write to
    // compile.
    instance.resources = resources;
  }
}
