package com.evvivel.andromeda.ui.activitylog;

import android.content.res.Resources;

import app.abilities.MeManager;
import api.request.ApiRequestManager;
import app.invoice.repository.AvatarRepository;
import app.invoice.repository.ClientRepository;
import app.invoice.repository.EstimateRepository;
import app.invoice.repository.InvoiceRepository;

import dagger.internal.InjectedFieldSignature;

/**
 * Dagger members injector for ActivityLogPresenter; each method writes one field directly, so the
 * target fields must stay non-private and keep the names in the annotations.
 */
public final class ActivityLogPresenterMembersInjector implements
    f.b<ActivityLogPresenter> {
  /**
   * Annotation strings are matched by field name; renaming a presenter field without updating the
   * string breaks injection.
   */
  @InjectedFieldSignature("com.evvivel.andromeda.ui.activitylog.ActivityLogPresenter.estimateRepository")
  public static void injectEstimateRepository(ActivityLogPresenter instance,
      EstimateRepository estimateRepository) {
    instance.estimateRepository = estimateRepository;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.activitylog.ActivityLogPresenter.clientRepository")
  public static void injectClientRepository(ActivityLogPresenter instance,
      ClientRepository clientRepository) {
    instance.clientRepository = clientRepository;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.activitylog.ActivityLogPresenter.avatarRepository")
  public static void injectAvatarRepository(ActivityLogPresenter instance,
      AvatarRepository avatarRepository) {
    instance.avatarRepository = avatarRepository;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.activitylog.ActivityLogPresenter.invoiceRepository")
  public static void injectInvoiceRepository(ActivityLogPresenter instance,
      InvoiceRepository invoiceRepository) {
    instance.invoiceRepository = invoiceRepository;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.activitylog.ActivityLogPresenter.apiRequestManager")
  public static void injectApiRequestManager(ActivityLogPresenter instance,
      ApiRequestManager apiRequestManager) {
    instance.apiRequestManager = apiRequestManager;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.activitylog.ActivityLogPresenter.meManager")
  public static void injectMeManager(ActivityLogPresenter instance,
      MeManager meManager) {
    instance.meManager = meManager;
  }

  /**
   * Resources are injected like any other dependency rather than taken from a context.
   */
  @InjectedFieldSignature("com.evvivel.andromeda.ui.activitylog.ActivityLogPresenter.resources")
  public static void injectResources(ActivityLogPresenter instance,
      Resources resources) {
    instance.resources = resources;
  }
}
