/*
 * Dagger members injector that fills five fields of EstimateListPresenter: the estimate, client
 * and tax repositories, Resources and the connectivity manager. The providers are stored at
 * construction and read once per injectMembers call, always in that order. Each value is assigned
 * to the presenter's field through a static helper named for it. The helpers can also set one
 * field without touching the others.
 */
package com.evvivel.andromeda.ui.estimates.list;

import android.content.res.Resources;

import app.mapping.ConnectivityManager2;
import app.invoice.repository.ClientRepository;
import app.invoice.repository.EstimateRepository;
import app.invoice.repository.TaxRepository;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import javax.inject.Provider;

public final class EstimateListPresenterMembersInjector implements MembersInjector<EstimateListPresenter> {
  private final Provider<EstimateRepository> estimateRepositoryProvider;

  private final Provider<ClientRepository> clientRepositoryProvider;

  private final Provider<TaxRepository> taxRepositoryProvider;

  private final Provider<Resources> resourcesProvider;

  private final Provider<ConnectivityManager2> connectivityManagerProvider;

  /**
   * Only keeps the providers; nothing is created until injectMembers runs.
   */
  public EstimateListPresenterMembersInjector(
      Provider<EstimateRepository> estimateRepositoryProvider,
      Provider<ClientRepository> clientRepositoryProvider,
      Provider<TaxRepository> taxRepositoryProvider,
      Provider<Resources> resourcesProvider,
      Provider<ConnectivityManager2> connectivityManagerProvider) {
    this.estimateRepositoryProvider = estimateRepositoryProvider;
    this.clientRepositoryProvider = clientRepositoryProvider;
    this.taxRepositoryProvider = taxRepositoryProvider;
    this.resourcesProvider = resourcesProvider;
    this.connectivityManagerProvider = connectivityManagerProvider;
  }

  /**
   * Calls get() on all five providers on every call, so injecting the same presenter again
   * replaces every field, and whether values are shared depends on each provider's binding.
   */
  @Override
  public void injectMembers(EstimateListPresenter instance) {
    injectEstimateRepository(instance, estimateRepositoryProvider.get());
    injectClientRepository(instance, clientRepositoryProvider.get());
    injectTaxRepository(instance, taxRepositoryProvider.get());
    injectResources(instance, resourcesProvider.get());
    injectConnectivityManager(instance, connectivityManagerProvider.get());
  }

  /**
   * The annotation records the target field's qualified name, and the assignment needs that field
   * to be non-private.
   */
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

  /**
   * Receives the same Resources type the estimate presenter and list view holder injectors also
   * provide.
   */
  @InjectedFieldSignature("com.evvivel.andromeda.ui.estimates.list.EstimateListPresenter.resources")
  public static void injectResources(EstimateListPresenter instance, Resources resources) {
    instance.resources = resources;
  }

  /**
   * Assigned last, after the repositories and Resources.
   */
  @InjectedFieldSignature("com.evvivel.andromeda.ui.estimates.list.EstimateListPresenter.connectivityManager")
  public static void injectConnectivityManager(EstimateListPresenter instance,
      ConnectivityManager2 connectivityManager) {
    instance.connectivityManager = connectivityManager;
  }
}
