/*
 * Fills five fields of an already built InvoicePresenter through Dagger's MembersInjector
 * contract. The constructor and the create factory only store the providers, and nothing is
 * resolved until injectMembers runs. injectMembers then asks each provider for a value and hands
 * it to the matching static inject method. Whether two presenters receive the same object depends
 * on how each provider is scoped, not on this class. The static methods set one field each and can
 * also be called directly to set a single dependency.
 */
package com.evvivel.andromeda.ui.invoice.common;

import android.content.res.Resources;

import e.b.c.AppCoroutines;
import api.request.ApiRequestManager;
import app.invoice.repository.ClientRepository;
import app.invoice.repository.InvoiceRepository;
import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import javax.inject.Provider;

public final class InvoicePresenterMembersInjector implements MembersInjector<InvoicePresenter> {
  private final Provider<Resources> resourcesProvider;

  private final Provider<ApiRequestManager> apiRequestManagerProvider;

  private final Provider<InvoiceRepository> invoiceRepositoryProvider;

  private final Provider<ClientRepository> clientRepositoryProvider;

  /**
   * Yields the AppCoroutines object that ends up in the presenter's contextProvider field.
   */
  private final Provider<AppCoroutines> contextProvider;

  public InvoicePresenterMembersInjector(Provider<Resources> resourcesProvider,
      Provider<ApiRequestManager> apiRequestManagerProvider,
      Provider<InvoiceRepository> invoiceRepositoryProvider,
      Provider<ClientRepository> clientRepositoryProvider,
      Provider<AppCoroutines> contextProvider) {
    this.resourcesProvider = resourcesProvider;
    this.apiRequestManagerProvider = apiRequestManagerProvider;
    this.invoiceRepositoryProvider = invoiceRepositoryProvider;
    this.clientRepositoryProvider = clientRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Equivalent to the constructor; the providers are stored and not called yet.
   */
  public static MembersInjector<InvoicePresenter> create(
      Provider<Resources> resourcesProvider, Provider<ApiRequestManager> apiRequestManagerProvider,
      Provider<InvoiceRepository> invoiceRepositoryProvider,
      Provider<ClientRepository> clientRepositoryProvider,
      Provider<AppCoroutines> contextProvider) {
    return new InvoicePresenterMembersInjector(resourcesProvider, apiRequestManagerProvider,
        invoiceRepositoryProvider, clientRepositoryProvider, contextProvider);
  }

  @Override
  public void injectMembers(InvoicePresenter instance) {
    // Fields are set one by one in this order; if a get call throws, the fields before it are
    // already assigned and the rest keep their old values.
    injectResources(instance, resourcesProvider.get());
    injectApiRequestManager(instance, apiRequestManagerProvider.get());
    injectInvoiceRepository(instance, invoiceRepositoryProvider.get());
    injectClientRepository(instance, clientRepositoryProvider.get());
    injectContextProvider(instance, contextProvider.get());
  }

  /**
   * The string must name the presenter's field exactly, so renaming resources in InvoicePresenter
   * means updating it here.
   */
  @InjectedFieldSignature("com.evvivel.andromeda.ui.invoice.common.InvoicePresenter.resources")
  public static void injectResources(InvoicePresenter instance, Resources resources) {
    // Direct assignment needs the field to be non-private; it compiles because InvoicePresenter is
    // declared in this same package.
    instance.resources = resources;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.invoice.common.InvoicePresenter.apiRequestManager")
  public static void injectApiRequestManager(InvoicePresenter instance,
      ApiRequestManager apiRequestManager) {
    instance.apiRequestManager = apiRequestManager;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.invoice.common.InvoicePresenter.invoiceRepository")
  public static void injectInvoiceRepository(InvoicePresenter instance,
      InvoiceRepository invoiceRepository) {
    instance.invoiceRepository = invoiceRepository;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.invoice.common.InvoicePresenter.clientRepository")
  public static void injectClientRepository(InvoicePresenter instance,
      ClientRepository clientRepository) {
    instance.clientRepository = clientRepository;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.invoice.common.InvoicePresenter.contextProvider")
  public static void injectContextProvider(InvoicePresenter instance, AppCoroutines contextProvider) {
    instance.contextProvider = contextProvider;
  }
}
