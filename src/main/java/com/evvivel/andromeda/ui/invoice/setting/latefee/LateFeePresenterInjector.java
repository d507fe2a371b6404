package com.evvivel.andromeda.ui.invoice.setting.latefee;

import app.invoice.repository.TaxRepository;

import dagger.internal.InjectedFieldSignature;

/**
 * Sets a single field, so a LateFeePresenter built without this call has a null taxRepository.
 */
public final class LateFeePresenterInjector implements f.b<LateFeePresenter> {
  @InjectedFieldSignature("com.evvivel.andromeda.ui.invoice.setting.latefee.LateFeePresenter.taxRepository")
  public static void injectTaxRepository(LateFeePresenter instance,
      TaxRepository taxRepository) {
    instance.taxRepository = taxRepository;
  }
}
