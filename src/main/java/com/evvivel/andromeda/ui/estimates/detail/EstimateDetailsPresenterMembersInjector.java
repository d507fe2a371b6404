package com.evvivel.andromeda.ui.estimates.detail;

import app.mapping.ConnectivityManager2;
import app.abilities.MeManager;

import dagger.MembersInjector;

import javax.inject.Provider;
import dagger.internal.InjectedFieldSignature;

/**
 * Sets EstimateDetailsPresenter fields directly; the fields have to stay accessible from this
 * package.
 */
public final class EstimateDetailsPresenterMembersInjector implements MembersInjector<EstimateDetailsPresenter> {
  private final Provider<MeManager> meManagerProvider;

  private final Provider<ConnectivityManager2> connectivityManagerProvider;

  public EstimateDetailsPresenterMembersInjector(Provider<MeManager> meManagerProvider, Provider<ConnectivityManager2> connectivityManagerProvider) {
    this.meManagerProvider = meManagerProvider;
    this.connectivityManagerProvider = connectivityManagerProvider;
  }

  public static EstimateDetailsPresenterMembersInjector create(Provider<MeManager> meManagerProvider, Provider<ConnectivityManager2> connectivityManagerProvider) {
    return new EstimateDetailsPresenterMembersInjector(meManagerProvider, connectivityManagerProvider);
  }

  @Override
  public void injectMembers(EstimateDetailsPresenter instance) {
    injectMeManager(instance, meManagerProvider.get());
    injectConnectivityManager(instance, connectivityManagerProvider.get());
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.estimates.detail.EstimateDetailsPresenter.meManager")
  public static void injectMeManager(EstimateDetailsPresenter instance, MeManager meManager) {
    instance.meManager = meManager;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.estimates.detail.EstimateDetailsPresenter.connectivityManager")
  public static void injectConnectivityManager(EstimateDetailsPresenter instance,
      ConnectivityManager2 connectivityManager) {
    instance.connectivityManager = connectivityManager;
  }
}
