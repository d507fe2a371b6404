/*
 * Dagger members injector for ExpenseBasePresenter, which takes five dependencies: abilities
 * manager, application Context, client repository, receipt repository and Resources. The
 * constructor stores one Provider for each. injectMembers resolves every Provider at call time and
 * hands each value to the matching public static setter, which assigns the presenter's field
 * directly. The setters let another injector fill the same fields one at a time.
 */
package com.evvivel.andromeda.ui.expense.common;

import android.content.Context;
import android.content.res.Resources;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

import app.abilities.AbilitiesManager;
import app.invoice.repository.ClientRepository;
import app.invoice.repository.ReceiptRepository;

@SuppressWarnings({
    "cast",
    "RedundantCast"
})
public final class ExpenseBasePresenterMembersInjector implements MembersInjector<ExpenseBasePresenter> {
  private final Provider<AbilitiesManager> abilitiesManagerProvider;

  // Supplies the value stored as appContext, so the Context bound to this Provider is what the
  // presenter keeps for its whole life.
  private final Provider<Context> appContextProvider;

  private final Provider<ClientRepository> clientRepositoryProvider;

  private final Provider<ReceiptRepository> receiptRepositoryProvider;

  private final Provider<Resources> resourcesProvider;

  // Parameter order must match the order in which the component passes Providers, since every
  // parameter is a Provider of a different type.
  public ExpenseBasePresenterMembersInjector(
      Provider<AbilitiesManager> abilitiesManagerProvider, Provider<Context> appContextProvider,
      Provider<ClientRepository> clientRepositoryProvider,
      Provider<ReceiptRepository> receiptRepositoryProvider, Provider<Resources> resourcesProvider) {
    this.abilitiesManagerProvider = abilitiesManagerProvider;
    this.appContextProvider = appContextProvider;
    this.clientRepositoryProvider = clientRepositoryProvider;
    this.receiptRepositoryProvider = receiptRepositoryProvider;
    this.resourcesProvider = resourcesProvider;
  }

  @Override
  public void injectMembers(ExpenseBasePresenter instance) {
    // Fields are filled in alphabetical order, one get() each; a Provider that throws leaves the
    // remaining fields unset.
    injectAbilitiesManager(instance, abilitiesManagerProvider.get());
    injectAppContext(instance, appContextProvider.get());
    injectClientRepository(instance, clientRepositoryProvider.get());
    injectReceiptRepository(instance, receiptRepositoryProvider.get());
    injectResources(instance, resourcesProvider.get());
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.expense.common.ExpenseBasePresenter.abilitiesManager")
  public static void injectAbilitiesManager(ExpenseBasePresenter instance,
      AbilitiesManager abilitiesManager) {
    instance.abilitiesManager = abilitiesManager;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.expense.common.ExpenseBasePresenter.appContext")
  public static void injectAppContext(ExpenseBasePresenter instance, Context appContext) {
    // Assigns whatever Context the Provider gave, with no check that it is the application one.
    instance.appContext = appContext;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.expense.common.ExpenseBasePresenter.clientRepository")
  public static void injectClientRepository(ExpenseBasePresenter instance,
      ClientRepository clientRepository) {
    instance.clientRepository = clientRepository;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.expense.common.ExpenseBasePresenter.receiptRepository")
  public static void injectReceiptRepository(ExpenseBasePresenter instance,
      ReceiptRepository receiptRepository) {
    // Like the other setters, this works only while the presenter's field stays non-private.
    instance.receiptRepository = receiptRepository;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.expense.common.ExpenseBasePresenter.resources")
  public static void injectResources(ExpenseBasePresenter instance, Resources resources) {
    instance.resources = resources;
  }
}
