/*
 * Wires nine collaborators into an InvoiceListPresenter2 after construction via Dagger's
 * MembersInjector: five repositories (invoice, client, tax, payment, gateway), the
 * AbilitiesManager and MeManager objects, Android Resources and a ConnectivityManager2. The
 * constructor only stores the nine providers, and nothing is fetched until injectMembers runs.
 * That method queries each provider once per call in a fixed order and routes each value to a
 * matching static setter. The public static setters can also be called alone when a caller already
 * holds the value.
 */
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

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import javax.inject.Provider;

/**
 * Holds no state besides the providers, so one injector can serve many presenters; each call
 * yields whatever its providers return at that moment.
 */
public final class InvoiceListPresenterInjector implements MembersInjector<InvoiceListPresenter2> {
  private final Provider<InvoiceRepository> invoiceRepositoryProvider;

  private final Provider<ClientRepository> clientRepositoryProvider;

  private final Provider<TaxRepository> taxRepositoryProvider;

  private final Provider<PaymentRepository> paymentRepositoryProvider;

  private final Provider<GatewayRepository> gatewayRepositoryProvider;

  private final Provider<AbilitiesManager> abilitiesManagerProvider;

  private final Provider<MeManager> meManagerProvider;

  private final Provider<Resources> resourcesProvider;

  private final Provider<ConnectivityManager2> connectivityManagerProvider;

  /**
   * Every provider here has a distinct type, so passing two of them in swapped positions fails to
   * compile instead of silently injecting the wrong object.
   */
  public InvoiceListPresenterInjector(
      Provider<InvoiceRepository> invoiceRepositoryProvider,
      Provider<ClientRepository> clientRepositoryProvider,
      Provider<TaxRepository> taxRepositoryProvider,
      Provider<PaymentRepository> paymentRepositoryProvider,
      Provider<GatewayRepository> gatewayRepositoryProvider,
      Provider<AbilitiesManager> abilitiesManagerProvider,
      Provider<MeManager> meManagerProvider,
      Provider<Resources> resourcesProvider,
      Provider<ConnectivityManager2> connectivityManagerProvider) {
    this.invoiceRepositoryProvider = invoiceRepositoryProvider;
    this.clientRepositoryProvider = clientRepositoryProvider;
    this.taxRepositoryProvider = taxRepositoryProvider;
    this.paymentRepositoryProvider = paymentRepositoryProvider;
    this.gatewayRepositoryProvider = gatewayRepositoryProvider;
    this.abilitiesManagerProvider = abilitiesManagerProvider;
    this.meManagerProvider = meManagerProvider;
    this.resourcesProvider = resourcesProvider;
    this.connectivityManagerProvider = connectivityManagerProvider;
  }

  @Override
  public void injectMembers(InvoiceListPresenter2 instance) {
    // Setters run top to bottom. If a provider's get throws, the exception escapes and every later
    // field, down to connectivityManager, stays unset. A null instance fails on the first
    // assignment with NullPointerException.
    injectInvoiceRepository(instance, invoiceRepositoryProvider.get());
    injectClientRepository(instance, clientRepositoryProvider.get());
    injectTaxRepository(instance, taxRepositoryProvider.get());
    injectPaymentRepository(instance, paymentRepositoryProvider.get());
    injectGatewayRepository(instance, gatewayRepositoryProvider.get());
    injectAbilitiesManager(instance, abilitiesManagerProvider.get());
    injectMeManager(instance, meManagerProvider.get());
    injectResources(instance, resourcesProvider.get());
    injectConnectivityManager(instance, connectivityManagerProvider.get());
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.invoice.list.InvoiceListPresenter.invoiceRepository")
  public static void injectInvoiceRepository(InvoiceListPresenter2 instance,
      InvoiceRepository invoiceRepository) {
    // Each setter writes straight into the presenter's field with no check, so a null argument is
    // stored as is.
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

  @InjectedFieldSignature("com.evvivel.andromeda.ui.invoice.list.InvoiceListPresenter.resources")
  public static void injectResources(InvoiceListPresenter2 instance, Resources resources) {
    // Resources comes from its provider like every other dependency, so the presenter holds
    // exactly the instance bound for that type.
    instance.resources = resources;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.invoice.list.InvoiceListPresenter.connectivityManager")
  public static void injectConnectivityManager(InvoiceListPresenter2 instance,
      ConnectivityManager2 connectivityManager) {
    // Like the others, this assignment needs the field to be reachable from this package, and the
    // field's declared type must accept ConnectivityManager2.
    instance.connectivityManager = connectivityManager;
  }
}
