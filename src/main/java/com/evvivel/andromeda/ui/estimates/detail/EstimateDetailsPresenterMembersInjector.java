/*
 * Dagger members injector that sets the meManager and connectivityManager fields of
 * EstimateDetailsPresenter2. injectMembers takes one value from each provider and assigns them in
 * that order through the static helpers, which write the fields directly.
 */
package com.evvivel.andromeda.ui.estimates.detail;

import app.mapping.ConnectivityManager2;
import app.abilities.MeManager;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import javax.inject.Provider;

public final class EstimateDetailsPresenterMembersInjector implements MembersInjector<EstimateDetailsPresenter2> {
  private final Provider<MeManager> meManagerProvider;

  private final Provider<ConnectivityManager2> connectivityManagerProvider;

  public EstimateDetailsPresenterMembersInjector(
      Provider<MeManager> meManagerProvider,
      Provider<ConnectivityManager2> connectivityManagerProvider) {
    this.meManagerProvider = meManagerProvider;
    this.connectivityManagerProvider = connectivityManagerProvider;
  }

  /**
   * The providers are queried on every call, so injecting the same presenter again replaces both
   * fields with whatever the providers return then.
   */
  @Override
  public void injectMembers(EstimateDetailsPresenter2 instance) {
    injectMeManager(instance, meManagerProvider.get());
    injectConnectivityManager(instance, connectivityManagerProvider.get());
  }

  /**
   * The annotation records the target field by its qualified name; the direct assignment needs
   * that field to be non-private.
   */
  @InjectedFieldSignature("com.evvivel.andromeda.ui.estimates.detail.EstimateDetailsPresenter2.meManager")
  public static void injectMeManager(EstimateDetailsPresenter2 instance, MeManager meManager) {
    instance.meManager = meManager;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.estimates.detail.EstimateDetailsPresenter2.connectivityManager")
  public static void injectConnectivityManager(EstimateDetailsPresenter2 instance,
      ConnectivityManager2 connectivityManager) {
    instance.connectivityManager = connectivityManager;
  }
}
