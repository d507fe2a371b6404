package com.evvivel.andromeda.ui.invoice.list;

import android.content.res.Resources;

import app.abilities.AbilitiesManager;
import app.abilities.MeManager;
import app.invoice.repository.ClientRepository;
import app.invoice.repository.GatewayRepository;
import app.invoice.repository.InvoiceRepository;
import app.invoice.repository.PaymentRepository;
import app.invoice.repository.TaxRepository;
import app.mapping.ConnectivityManager2;

import dagger.internal.InjectedFieldSignature;

/**
 * The annotation strings name InvoiceListPresenter while the target type is InvoiceListPresenter2,
 * so a search by field path will not find this class under the second name.
 */
public final class InvoiceListPresenterInjector implements f.b<InvoiceListPresenter2> {
  /**
   * Every inject method assigns one field and returns, so callers may apply them in any order.
   */
  @InjectedFieldSignature("com.evvivel.andromeda.ui.invoice.list.InvoiceListPresenter.invoiceRepository")
  public static void injectInvoiceRepository(InvoiceListPresenter2 instance,
      InvoiceRepository invoiceRepository) {
    instance.invoiceRepository = invoiceRepository;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.invoice.list.InvoiceListPresenter.clientRepository")
  public static void injectClientRepository(InvoiceListPresenter2 instance,
      ClientRepository clientRepository) {
    instance.clientRepository = clientRepository;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.invoice.list.InvoiceListPresenter.taxRepository")
  public static void injectTaxRepository(InvoiceListPresenter2 instance,
      TaxRepository taxRepository) {
    instance.taxRepository = taxRepository;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.invoice.list.InvoiceListPresenter.paymentRepository")
  public static void injectPaymentRepository(InvoiceListPresenter2 instance,
      PaymentRepository paymentRepository) {
    instance.paymentRepository = paymentRepository;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.invoice.list.InvoiceListPresenter.gatewayRepository")
  public static void injectGatewayRepository(InvoiceListPresenter2 instance,
      GatewayRepository gatewayRepository) {
    instance.gatewayRepository = gatewayRepository;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.invoice.list.InvoiceListPresenter.abilitiesManager")
  public static void injectAbilitiesManager(InvoiceListPresenter2 instance,
      AbilitiesManager abilitiesManager) {
    instance.abilitiesManager = abilitiesManager;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.invoice.list.InvoiceListPresenter.meManager")
  public static void injectMeManager(InvoiceListPresenter2 instance, MeManager meManager) {
    instance.meManager = meManager;
  }

  /**
   * Resources is framework state passed in from outside, so the presenter holds whatever instance
   * the injector received.
   */
  @InjectedFieldSignature("com.evvivel.andromeda.ui.invoice.list.InvoiceListPresenter.resources")
  public static void injectResources(InvoiceListPresenter2 instance, Resources resources) {
    instance.resources = resources;
  }

  /**
   * ConnectivityManager2 is the app's own type under app.mapping, not the Android system service.
   */
  @InjectedFieldSignature("com.evvivel.andromeda.ui.invoice.list.InvoiceListPresenter.connectivityManager")
  public static void injectConnectivityManager(InvoiceListPresenter2 instance,
      ConnectivityManager2 connectivityManager) {
    instance.connectivityManager = connectivityManager;
  }
}
