package com.evvivel.andromeda.ui.expense.list;

import android.content.res.Resources;

import app.abilities.MeManager;
import app.analytics.AnalyticsTracker;
import app.invoice.repository.ExpenseRepository;
import app.invoice.repository.TaxRepository;
import app.mapping.ConnectivityManager2;
import dagger.internal.InjectedFieldSignature;

/**
 * Field setters for the expense list presenter; each writes the field directly, so those fields
 * must not be private.
 */
public final class ExpenseListPresenterInjector implements f.b<ExpenseListPresenter> {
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
    instance.resources = resources;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.expense.list.ExpenseListPresenter.taxRepository")
  public static void injectTaxRepository(ExpenseListPresenter instance,
      TaxRepository taxRepository) {
    instance.taxRepository = taxRepository;
  }
}
