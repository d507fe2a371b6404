package com.evvivel.andromeda.ui.invoice.send;

import app.abilities.MeManager;
import app.analytics.AnalyticsTracker;
import api.request.ApiRequestManager;
import app.invoice.repository.ClientRepository;
import app.invoice.repository.DashboardRepository;
import app.invoice.repository.IdListRequester;

import dagger.internal.InjectedFieldSignature;

/**
 * The field paths name InvoiceEstimateSendPresenter while the target type is
 * InvoiceEstimateSendPresenter2.
 */
public final class InvoiceEstimateSendPresenterInjector
    implements f.b<InvoiceEstimateSendPresenter2> {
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
    instance.apiRequestManager = apiRequestManager;
  }

  /**
   * The field is called bulkRepository but holds an IdListRequester; the annotation string must
   * keep the field's name as it stands.
   */
  @InjectedFieldSignature("com.evvivel.andromeda.ui.invoice.send.InvoiceEstimateSendPresenter.bulkRepository")
  public static void injectBulkRepository(InvoiceEstimateSendPresenter2 instance,
      IdListRequester bulkRepository) {
    instance.bulkRepository = bulkRepository;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.invoice.send.InvoiceEstimateSendPresenter.dashboardRepository")
  public static void injectDashboardRepository(InvoiceEstimateSendPresenter2 instance,
      DashboardRepository dashboardRepository) {
    instance.dashboardRepository = dashboardRepository;
  }

  /**
   * The field is called analyticsDispatcher but holds an AnalyticsTracker.
   */
  @InjectedFieldSignature("com.evvivel.andromeda.ui.invoice.send.InvoiceEstimateSendPresenter.analyticsDispatcher")
  public static void injectAnalyticsDispatcher(InvoiceEstimateSendPresenter2 instance,
      AnalyticsTracker analyticsDispatcher) {
    instance.analyticsDispatcher = analyticsDispatcher;
  }
}
