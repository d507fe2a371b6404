package com.evvivel.andromeda.view;

import dagger.internal.InjectedFieldSignature;

import api.request.ApiRequestManager;

import f.b;

/**
 * Dagger member injector that sets AppRatingDialog.apiRequestManager.
 */
public final class AppRatingDialog_MembersInjector implements b<AppRatingDialog> {
  @InjectedFieldSignature("com.evvivel.andromeda.view.AppRatingDialog.apiRequestManager")
  public static void injectApiRequestManager(AppRatingDialog instance,
      ApiRequestManager apiRequestManager) {
    instance.apiRequestManager = apiRequestManager;
  }
}
