package com.evvivel.andromeda.view;

import dagger.internal.InjectedFieldSignature;

import api.request.ApiRequestManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger member injector that sets AppRatingDialog.apiRequestManager.
 */
public final class AppRatingDialog_MembersInjector implements MembersInjector<AppRatingDialog> {
  private final Provider<ApiRequestManager> apiRequestManagerProvider;

  public AppRatingDialog_MembersInjector(Provider<ApiRequestManager> apiRequestManagerProvider) {
    this.apiRequestManagerProvider = apiRequestManagerProvider;
  }

  public static AppRatingDialog_MembersInjector create(Provider<ApiRequestManager> apiRequestManagerProvider) {
    return new AppRatingDialog_MembersInjector(apiRequestManagerProvider);
  }

  @Override
  public void injectMembers(AppRatingDialog instance) {
    injectApiRequestManager(instance, apiRequestManagerProvider.get());
  }

  @InjectedFieldSignature("com.evvivel.andromeda.view.AppRatingDialog.apiRequestManager")
  public static void injectApiRequestManager(AppRatingDialog instance,
      ApiRequestManager apiRequestManager) {
    instance.apiRequestManager = apiRequestManager;
  }
}
