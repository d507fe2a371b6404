/*
 * Gives a LateFeePresenter its TaxRepository via Dagger's MembersInjector. The provider is stored
 * at construction, and injectMembers fetches one repository per call and hands it to the static
 * setter, which assigns the field.
 */
package com.evvivel.andromeda.ui.invoice.setting.latefee;

import app.invoice.repository.TaxRepository;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import javax.inject.Provider;

public final class LateFeePresenterInjector implements MembersInjector<LateFeePresenter> {
  private final Provider<TaxRepository> taxRepositoryProvider;

  public LateFeePresenterInjector(
      Provider<TaxRepository> taxRepositoryProvider) {
    this.taxRepositoryProvider = taxRepositoryProvider;
  }

  @Override
  public void injectMembers(LateFeePresenter instance) {
    injectTaxRepository(instance, taxRepositoryProvider.get());
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.invoice.setting.latefee.LateFeePresenter.taxRepository")
  public static void injectTaxRepository(LateFeePresenter instance,
      TaxRepository taxRepository) {
    // No null check; a null repository is stored as is.
    instance.taxRepository = taxRepository;
  }
}
