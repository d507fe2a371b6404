/*
 * Injects six collaborators into an InvoiceEstimateSendPresenter2 through Dagger's
 * MembersInjector. These are the client and dashboard repositories, MeManager, an
 * ApiRequestManager, an IdListRequester stored as bulkRepository, and an AnalyticsTracker stored
 * as analyticsDispatcher. Providers are captured once in the constructor. injectMembers then draws
 * one value from each, in declaration order, and passes it to a public static setter that performs
 * the plain field write.
 */
package com.evvivel.andromeda.ui.invoice.send;

import app.abilities.MeManager;
import app.analytics.AnalyticsTracker;
import api.request.ApiRequestManager;
import app.invoice.repository.ClientRepository;
import app.invoice.repository.DashboardRepository;
import app.invoice.repository.IdListRequester;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import javax.inject.Provider;

public final class InvoiceEstimateSendPresenterInjector
    implements MembersInjector<InvoiceEstimateSendPresenter2> {
  private final Provider<ClientRepository> clientRepositoryProvider;

  private final Provider<MeManager> meManagerProvider;

  private final Provider<ApiRequestManager> apiRequestManagerProvider;

  /**
   * The provider's name follows the target field bulkRepository, not its IdListRequester type;
   * keep the two in step when renaming.
   */
  private final Provider<IdListRequester> bulkRepositoryProvider;

  private final Provider<DashboardRepository> dashboardRepositoryProvider;

  /**
   * Same pattern: the name follows the field analyticsDispatcher, while the value is an
   * AnalyticsTracker.
   */
  private final Provider<AnalyticsTracker> analyticsDispatcherProvider;

  public InvoiceEstimateSendPresenterInjector(
      Provider<ClientRepository> clientRepositoryProvider,
      Provider<MeManager> meManagerProvider,
      Provider<ApiRequestManager> apiRequestManagerProvider,
      Provider<IdListRequester> bulkRepositoryProvider,
      Provider<DashboardRepository> dashboardRepositoryProvider,
      Provider<AnalyticsTracker> analyticsDispatcherProvider) {
    this.clientRepositoryProvider = clientRepositoryProvider;
    this.meManagerProvider = meManagerProvider;
    this.apiRequestManagerProvider = apiRequestManagerProvider;
    this.bulkRepositoryProvider = bulkRepositoryProvider;
    this.dashboardRepositoryProvider = dashboardRepositoryProvider;
    this.analyticsDispatcherProvider = analyticsDispatcherProvider;
  }

  @Override
  public void injectMembers(InvoiceEstimateSendPresenter2 instance) {
    // Order matters only for failures: if a provider throws, the fields after it, such as
    // analyticsDispatcher, remain unassigned. A null presenter throws NullPointerException here,
    // after clientRepositoryProvider has been queried.
    injectClientRepository(instance, clientRepositoryProvider.get());
    injectMeManager(instance, meManagerProvider.get());
    injectApiRequestManager(instance, apiRequestManagerProvider.get());
    injectBulkRepository(instance, bulkRepositoryProvider.get());
    injectDashboardRepository(instance, dashboardRepositoryProvider.get());
    injectAnalyticsDispatcher(instance, analyticsDispatcherProvider.get());
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.invoice.send.InvoiceEstimateSendPresenter.clientRepository")
  public static void injectClientRepository(InvoiceEstimateSendPresenter2 instance,
      ClientRepository clientRepository) {
    instance.clientRepository = clientRepository;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.invoice.send.InvoiceEstimateSendPresenter.meManager")
  public static void injectMeManager(InvoiceEstimateSendPresenter2 instance,
      MeManager meManager) {
    instance.meManager = meManager;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.invoice.send.InvoiceEstimateSendPresenter.apiRequestManager")
  public static void injectApiRequestManager(InvoiceEstimateSendPresenter2 instance,
      ApiRequestManager apiRequestManager) {
    // Stores the request manager unchecked; a null passed here is kept as is.
    instance.apiRequestManager = apiRequestManager;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.invoice.send.InvoiceEstimateSendPresenter.bulkRepository")
  public static void injectBulkRepository(InvoiceEstimateSendPresenter2 instance,
      IdListRequester bulkRepository) {
    // The IdListRequester is assigned to bulkRepository, so the field's declared type must accept
    // it.
    instance.bulkRepository = bulkRepository;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.invoice.send.InvoiceEstimateSendPresenter.dashboardRepository")
  public static void injectDashboardRepository(InvoiceEstimateSendPresenter2 instance,
      DashboardRepository dashboardRepository) {
    instance.dashboardRepository = dashboardRepository;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.invoice.send.InvoiceEstimateSendPresenter.analyticsDispatcher")
  public static void injectAnalyticsDispatcher(InvoiceEstimateSendPresenter2 instance,
      AnalyticsTracker analyticsDispatcher) {
    // Last setter; the field must remain non-private for this write from another class to compile.
    instance.analyticsDispatcher = analyticsDispatcher;
  }
}
