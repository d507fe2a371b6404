/*
 * Dagger members injector for ExpenseListPresenter. It holds six providers, and injectMembers
 * takes one value from each and writes it into the matching presenter field through a static
 * helper. The helpers assign fields directly, so those fields must not be private. Each helper can
 * be called alone to set one field without going through a provider.
 */
package com.evvivel.andromeda.ui.expense.list;

import android.content.res.Resources;

import app.abilities.MeManager;
import app.analytics.AnalyticsTracker;
import app.invoice.repository.ExpenseRepository;
import app.invoice.repository.TaxRepository;
import app.mapping.ConnectivityManager2;
import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import javax.inject.Provider;

public final class ExpenseListPresenterInjector implements MembersInjector<ExpenseListPresenter> {
  private final Provider<AnalyticsTracker> analyticsDispatcherProvider;

  private final Provider<ConnectivityManager2> connectivityManagerProvider;

  private final Provider<ExpenseRepository> expenseRepositoryProvider;

  private final Provider<MeManager> meManagerProvider;

  private final Provider<Resources> resourcesProvider;

  private final Provider<TaxRepository> taxRepositoryProvider;

  /**
   * Only stores the providers; no get() runs until injectMembers, so dependencies are resolved at
   * injection time.
   */
  public ExpenseListPresenterInjector(
      Provider<AnalyticsTracker> analyticsDispatcherProvider,
      Provider<ConnectivityManager2> connectivityManagerProvider,
      Provider<ExpenseRepository> expenseRepositoryProvider,
      Provider<MeManager> meManagerProvider,
      Provider<Resources> resourcesProvider,
      Provider<TaxRepository> taxRepositoryProvider) {
    this.analyticsDispatcherProvider = analyticsDispatcherProvider;
    this.connectivityManagerProvider = connectivityManagerProvider;
    this.expenseRepositoryProvider = expenseRepositoryProvider;
    this.meManagerProvider = meManagerProvider;
    this.resourcesProvider = resourcesProvider;
    this.taxRepositoryProvider = taxRepositoryProvider;
  }

  /**
   * Every call fetches values again, so injecting the same presenter twice overwrites all six
   * fields. The writes happen in a fixed order, and none of them reads another field here.
   */
  @Override
  public void injectMembers(ExpenseListPresenter instance) {
    injectAnalyticsDispatcher(instance, analyticsDispatcherProvider.get());
    injectConnectivityManager(instance, connectivityManagerProvider.get());
    injectExpenseRepository(instance, expenseRepositoryProvider.get());
    injectMeManager(instance, meManagerProvider.get());
    injectResources(instance, resourcesProvider.get());
    injectTaxRepository(instance, taxRepositoryProvider.get());
  }

  /**
   * The annotation names the field this helper writes, pairing each static setter with its target
   * field.
   */
  @InjectedFieldSignature("com.evvivel.andromeda.ui.expense.list.ExpenseListPresenter.analyticsDispatcher")
  public static void injectAnalyticsDispatcher(ExpenseListPresenter instance,
      AnalyticsTracker analyticsDispatcher) {
    instance.analyticsDispatcher = analyticsDispatcher;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.expense.list.ExpenseListPresenter.connectivityManager")
  public static void injectConnectivityManager(ExpenseListPresenter instance,
      ConnectivityManager2 connectivityManager) {
    instance.connectivityManager = connectivityManager;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.expense.list.ExpenseListPresenter.expenseRepository")
  public static void injectExpenseRepository(ExpenseListPresenter instance,
      ExpenseRepository expenseRepository) {
    instance.expenseRepository = expenseRepository;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.expense.list.ExpenseListPresenter.meManager")
  public static void injectMeManager(ExpenseListPresenter instance, MeManager meManager) {
    instance.meManager = meManager;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.expense.list.ExpenseListPresenter.resources")
  public static void injectResources(ExpenseListPresenter instance, Resources resources) {
    // Receives the Resources instance from its provider like the other fields; this class neither
    // reads nor copies it.
    instance.resources = resources;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.expense.list.ExpenseListPresenter.taxRepository")
  public static void injectTaxRepository(ExpenseListPresenter instance,
      TaxRepository taxRepository) {
    instance.taxRepository = taxRepository;
  }
}
