/*
 * Dagger members injector that fills four fields of an EstimatePresenter: the API request manager,
 * the estimate and client repositories, and the Resources. The providers are stored at
 * construction, and each injectMembers call asks every one of them for a value in a fixed order.
 * Each value is written straight into the presenter's field through a static helper. The helpers
 * can also be called alone to set a single field.
 */
package com.evvivel.andromeda.ui.estimates.common;

import android.content.res.Resources;

import api.request.ApiRequestManager;
import app.invoice.repository.ClientRepository;
import app.invoice.repository.EstimateRepository;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import javax.inject.Provider;

public final class EstimatePresenterMembersInjector implements MembersInjector<EstimatePresenter> {
  private final Provider<ApiRequestManager> apiRequestManagerProvider;

  private final Provider<EstimateRepository> estimateRepositoryProvider;

  private final Provider<ClientRepository> clientRepositoryProvider;

  private final Provider<Resources> resourcesProvider;

  /**
   * Only stores the providers; nothing is fetched until injectMembers runs.
   */
  public EstimatePresenterMembersInjector(
      Provider<ApiRequestManager> apiRequestManagerProvider,
      Provider<EstimateRepository> estimateRepositoryProvider,
      Provider<ClientRepository> clientRepositoryProvider,
      Provider<Resources> resourcesProvider) {
    this.apiRequestManagerProvider = apiRequestManagerProvider;
    this.estimateRepositoryProvider = estimateRepositoryProvider;
    this.clientRepositoryProvider = clientRepositoryProvider;
    this.resourcesProvider = resourcesProvider;
  }

  /**
   * Calls get() on every provider each time, so whether the presenter gets a shared or a fresh
   * instance depends on each provider's binding; injecting the same presenter twice replaces all
   * four fields.
   */
  @Override
  public void injectMembers(EstimatePresenter instance) {
    injectApiRequestManager(instance, apiRequestManagerProvider.get());
    injectEstimateRepository(instance, estimateRepositoryProvider.get());
    injectClientRepository(instance, clientRepositoryProvider.get());
    injectResources(instance, resourcesProvider.get());
  }

  /**
   * Writes the field directly, so EstimatePresenter must expose it as a non-private field visible
   * from this package; the annotation names the target field.
   */
  @InjectedFieldSignature("com.evvivel.andromeda.ui.estimates.common.EstimatePresenter.apiRequestManager")
  public static void injectApiRequestManager(EstimatePresenter instance,
      ApiRequestManager apiRequestManager) {
    instance.apiRequestManager = apiRequestManager;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.estimates.common.EstimatePresenter.estimateRepository")
  public static void injectEstimateRepository(EstimatePresenter instance,
      EstimateRepository estimateRepository) {
    instance.estimateRepository = estimateRepository;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.estimates.common.EstimatePresenter.clientRepository")
  public static void injectClientRepository(EstimatePresenter instance,
      ClientRepository clientRepository) {
    instance.clientRepository = clientRepository;
  }

  /**
   * Assigned last in injectMembers, after the API manager and both repositories.
   */
  @InjectedFieldSignature("com.evvivel.andromeda.ui.estimates.common.EstimatePresenter.resources")
  public static void injectResources(EstimatePresenter instance, Resources resources) {
    instance.resources = resources;
  }
}
