package com.evvivel.andromeda.ui.estimates.detail;

import app.mapping.ConnectivityManager2;
import app.abilities.MeManager;

import dagger.internal.InjectedFieldSignature;

/**
 * Sets EstimateDetailsPresenter fields directly; the fields have to stay accessible from this
 * package.
 */
public final class EstimateDetailsPresenterMembersInjector implements f.b<EstimateDetailsPresenter> {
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
