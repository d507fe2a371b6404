package com.evvivel.andromeda.ui.estimates.list;

import android.content.res.Resources;

import app.mapping.ConnectivityManager2;
import app.invoice.repository.ClientRepository;
import app.invoice.repository.EstimateRepository;
import app.invoice.repository.TaxRepository;

import dagger.internal.InjectedFieldSignature;

/**
 * Sets the list presenter's five collaborators by direct assignment, one static method per field.
 */
public final class EstimateListPresenterMembersInjector implements f.b<EstimateListPresenter> {
  @InjectedFieldSignature("com.evvivel.andromeda.ui.estimates.list.EstimateListPresenter.estimateRepository")
  public static void injectEstimateRepository(EstimateListPresenter instance,
      EstimateRepository estimateRepository) {
    instance.estimateRepository = estimateRepository;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.estimates.list.EstimateListPresenter.clientRepository")
  public static void injectClientRepository(EstimateListPresenter instance,
      ClientRepository clientRepository) {
    instance.clientRepository = clientRepository;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.estimates.list.EstimateListPresenter.taxRepository")
  public static void injectTaxRepository(EstimateListPresenter instance,
      TaxRepository taxRepository) {
    instance.taxRepository = taxRepository;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.estimates.list.EstimateListPresenter.resources")
  public static void injectResources(EstimateListPresenter instance, Resources resources) {
    instance.resources = resources;
  }

  /**
   * Field names in these annotation strings must track renames in EstimateListPresenter.
   */
  @InjectedFieldSignature("com.evvivel.andromeda.ui.estimates.list.EstimateListPresenter.connectivityManager")
  public static void injectConnectivityManager(EstimateListPresenter instance,
      ConnectivityManager2 connectivityManager) {
    instance.connectivityManager = connectivityManager;
  }
}
