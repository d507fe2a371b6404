/*
 * Dagger members injector that fills the clientRepository and invoiceRepository fields of a
 * MarkAsBillableSettingsPresenter. The constructor only stores one Provider per field.
 * injectMembers asks each Provider for a value at injection time and passes it to the matching
 * static setter, which assigns the field directly. The static setters can also be called on their
 * own, without the Providers.
 */
package com.evvivel.andromeda.ui.expense.billable;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

import app.invoice.repository.ClientRepository;
import app.invoice.repository.InvoiceRepository;

@SuppressWarnings({
    "cast",
    "RedundantCast"
})
public final class MarkAsBillableSettingsPresenterMembersInjector implements MembersInjector<MarkAsBillableSettingsPresenter> {
  private final Provider<ClientRepository> clientRepositoryProvider;

  private final Provider<InvoiceRepository> invoiceRepositoryProvider;

  public MarkAsBillableSettingsPresenterMembersInjector(
      Provider<ClientRepository> clientRepositoryProvider,
      Provider<InvoiceRepository> invoiceRepositoryProvider) {
    this.clientRepositoryProvider = clientRepositoryProvider;
    this.invoiceRepositoryProvider = invoiceRepositoryProvider;
  }

  @Override
  public void injectMembers(MarkAsBillableSettingsPresenter instance) {
    // get() runs on every injection, so whether two presenters share a repository depends on how
    // each Provider is bound, not on this class.
    injectClientRepository(instance, clientRepositoryProvider.get());
    injectInvoiceRepository(instance, invoiceRepositoryProvider.get());
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.expense.billable.MarkAsBillableSettingsPresenter.clientRepository")
  public static void injectClientRepository(MarkAsBillableSettingsPresenter instance,
      ClientRepository clientRepository) {
    // The direct assignment compiles only while the presenter's field is not private.
    instance.clientRepository = clientRepository;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.expense.billable.MarkAsBillableSettingsPresenter.invoiceRepository")
  public static void injectInvoiceRepository(MarkAsBillableSettingsPresenter instance,
      InvoiceRepository invoiceRepository) {
    instance.invoiceRepository = invoiceRepository;
  }
}
