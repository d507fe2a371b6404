/*
 * Assigns five collaborators to an existing InvoiceDetailsPresenter following Dagger's
 * MembersInjector contract. The constructor or create captures the providers, and none of them is
 * called until injectMembers. injectMembers fetches one value per provider and passes it to a
 * static per-field setter. Those setters can be called alone, for example to replace one
 * dependency in a test, and each writes exactly one presenter field. Because assignment is direct,
 * every target field must be reachable from this package.
 */
package com.evvivel.andromeda.ui.invoice.detail;

import app.abilities.MeManager;
import app.mapping.ConnectivityManager2;
import app.invoice.repository.DashboardRepository;
import app.invoice.repository.EstimateRepository;
import app.invoice.repository.PaymentRepository;
import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import javax.inject.Provider;

public final class InvoiceDetailsPresenterMembersInjector implements MembersInjector<InvoiceDetailsPresenter> {
  /**
   * Supplies the ConnectivityManager2 stored in the presenter's connectivityManager field.
   */
  private final Provider<ConnectivityManager2> connectivityManagerProvider;

  private final Provider<EstimateRepository> estimateRepositoryProvider;

  private final Provider<PaymentRepository> paymentRepositoryProvider;

  private final Provider<DashboardRepository> dashboardRepositoryProvider;

  /**
   * Yields the MeManager placed in meManager, which injectMembers assigns last.
   */
  private final Provider<MeManager> meManagerProvider;

  public InvoiceDetailsPresenterMembersInjector(
      Provider<ConnectivityManager2> connectivityManagerProvider,
      Provider<EstimateRepository> estimateRepositoryProvider,
      Provider<PaymentRepository> paymentRepositoryProvider,
      Provider<DashboardRepository> dashboardRepositoryProvider,
      Provider<MeManager> meManagerProvider) {
    this.connectivityManagerProvider = connectivityManagerProvider;
    this.estimateRepositoryProvider = estimateRepositoryProvider;
    this.paymentRepositoryProvider = paymentRepositoryProvider;
    this.dashboardRepositoryProvider = dashboardRepositoryProvider;
    this.meManagerProvider = meManagerProvider;
  }

  /**
   * Passes the five providers to the constructor in the same order; all their types differ, so a
   * swapped argument fails to compile.
   */
  public static MembersInjector<InvoiceDetailsPresenter> create(
      Provider<ConnectivityManager2> connectivityManagerProvider,
      Provider<EstimateRepository> estimateRepositoryProvider,
      Provider<PaymentRepository> paymentRepositoryProvider,
      Provider<DashboardRepository> dashboardRepositoryProvider,
      Provider<MeManager> meManagerProvider) {
    return new InvoiceDetailsPresenterMembersInjector(
        connectivityManagerProvider, estimateRepositoryProvider, paymentRepositoryProvider,
        dashboardRepositoryProvider, meManagerProvider);
  }

  @Override
  public void injectMembers(InvoiceDetailsPresenter instance) {
    injectConnectivityManager(instance, connectivityManagerProvider.get());
    injectEstimateRepository(instance, estimateRepositoryProvider.get());
    injectPaymentRepository(instance, paymentRepositoryProvider.get());
    injectDashboardRepository(instance, dashboardRepositoryProvider.get());
    injectMeManager(instance, meManagerProvider.get());
  }

  /**
   * The string holds the fully qualified field name and has to be edited together with any rename
   * of InvoiceDetailsPresenter.connectivityManager.
   */
  @InjectedFieldSignature("com.evvivel.andromeda.ui.invoice.detail.InvoiceDetailsPresenter.connectivityManager")
  public static void injectConnectivityManager(InvoiceDetailsPresenter instance,
      ConnectivityManager2 connectivityManager) {
    instance.connectivityManager = connectivityManager;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.invoice.detail.InvoiceDetailsPresenter.estimateRepository")
  public static void injectEstimateRepository(InvoiceDetailsPresenter instance,
      EstimateRepository estimateRepository) {
    instance.estimateRepository = estimateRepository;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.invoice.detail.InvoiceDetailsPresenter.paymentRepository")
  public static void injectPaymentRepository(InvoiceDetailsPresenter instance,
      PaymentRepository paymentRepository) {
    instance.paymentRepository = paymentRepository;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.invoice.detail.InvoiceDetailsPresenter.dashboardRepository")
  public static void injectDashboardRepository(InvoiceDetailsPresenter instance,
      DashboardRepository dashboardRepository) {
    instance.dashboardRepository = dashboardRepository;
  }

  /**
   * The value is not checked here; a null from the provider simply becomes the field's value.
   */
  @InjectedFieldSignature("com.evvivel.andromeda.ui.invoice.detail.InvoiceDetailsPresenter.meManager")
  public static void injectMeManager(InvoiceDetailsPresenter instance, MeManager meManager) {
    instance.meManager = meManager;
  }
}
