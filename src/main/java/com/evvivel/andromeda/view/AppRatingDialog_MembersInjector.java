/*
 * Dagger injector for AppRater: create is a factory equivalent to the constructor, and
 * injectMembers takes one instance from the provider per call and passes it to the static setter,
 * which writes the field directly.
 */
package com.evvivel.andromeda.view;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import javax.inject.Provider;

import api.request.ApiRequestManager;

/**
 * Dagger member injector that sets AppRater.ratingState.
 */
public final class AppRatingDialog_MembersInjector implements MembersInjector<AppRater> {
  private final Provider<ApiRequestManager> apiRequestManagerProvider;

  public AppRatingDialog_MembersInjector(Provider<ApiRequestManager> apiRequestManagerProvider) {
    this.apiRequestManagerProvider = apiRequestManagerProvider;
  }

  public static MembersInjector<AppRater> create(Provider<ApiRequestManager> apiRequestManagerProvider) {
    return new AppRatingDialog_MembersInjector(apiRequestManagerProvider);
  }

  @Override
  public void injectMembers(AppRater instance) {
    injectApiRequestManager(instance, apiRequestManagerProvider.get());
  }

  /**
   * The annotation names the field ratingState while the method and parameter name an
   * ApiRequestManager; the value assigned is that manager.
   */
  @InjectedFieldSignature("com.evvivel.andromeda.view.AppRater.ratingState")
  public static void injectApiRequestManager(AppRater instance,
      ApiRequestManager apiRequestManager) {
    instance.ratingState = apiRequestManager;
  }
}
