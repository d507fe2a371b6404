package com.evvivel.andromeda.ui.estimates.edit;

import app.analytics.AnalyticsTracker;
import app.mapping.ConnectivityManager2;
import app.invoice.repository.TaxRepository;
import app.abilities.MeManager;

import dagger.internal.InjectedFieldSignature;

/**
 * Fills EstimateModifyPresenter fields by plain assignment; each annotation string must match the
 * field name.
 */
public final class EstimateModifyPresenterMembersInjector implements f.b<EstimateModifyPresenter> {
  @InjectedFieldSignature("com.evvivel.andromeda.ui.estimates.edit.EstimateModifyPresenter.meManager")
  public static void injectMeManager(EstimateModifyPresenter instance, MeManager meManager) {
    instance.meManager = meManager;
  }

  /**
   * The field is named analyticsDispatcher though its type is AnalyticsTracker; the annotation
   * follows the field name.
   */
  @InjectedFieldSignature("com.evvivel.andromeda.ui.estimates.edit.EstimateModifyPresenter.analyticsDispatcher")
  public static void injectAnalyticsDispatcher(EstimateModifyPresenter instance,
      AnalyticsTracker analyticsDispatcher) {
    instance.analyticsDispatcher = analyticsDispatcher;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.estimates.edit.EstimateModifyPresenter.connectivityManager")
  public static void injectConnectivityManager(EstimateModifyPresenter instance,
      ConnectivityManager2 connectivityManager) {
    instance.connectivityManager = connectivityManager;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.estimates.edit.EstimateModifyPresenter.taxRepository")
  public static void injectTaxRepository(EstimateModifyPresenter instance,
      TaxRepository taxRepository) {
    instance.taxRepository = taxRepository;
  }
}
