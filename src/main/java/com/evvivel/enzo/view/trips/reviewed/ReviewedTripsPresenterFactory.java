/*
 * Builds a ReviewedTripsViewModel from six dependencies: the TripsRepository, a
 * SyncTripsRepository, the ioCoroutineScope, AccountPreferences, an AbilitiesManager and a
 * MeManager. The factory stores one provider per dependency. On each get call it resolves them all
 * in constructor order and calls the constructor, returning a new view model each time. The static
 * newInstance performs the same construction for callers holding resolved values.
 */
package com.evvivel.enzo.view.trips.reviewed;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.abilities.AbilitiesManager;
import app.abilities.MeManager;
import app.invoice.repository.AccountPreferences;
import app.invoice.repository.SyncTripsRepository;
import com.evvivel.enzo.trips2.TripsRepository;

import kotlinx.coroutines.CoroutineScope;

public final class ReviewedTripsPresenterFactory implements Factory<ReviewedTripsViewModel> {

  private final Provider<TripsRepository> tripsRepository;

  private final Provider<SyncTripsRepository> syncTripsRepository;

  /**
   * Whatever scope this provider returns is passed straight to the view model; this factory
   * neither creates nor cancels it.
   */
  private final Provider<CoroutineScope> ioCoroutineScope;

  private final Provider<AccountPreferences> accountPreferences;

  private final Provider<AbilitiesManager> abilitiesManager;

  private final Provider<MeManager> meManager;

  /**
   * Keeps the providers unresolved, so no dependency is built until get is called.
   */
  public ReviewedTripsPresenterFactory(
      Provider<TripsRepository> tripsRepository,
      Provider<SyncTripsRepository> syncTripsRepository,
      Provider<CoroutineScope> ioCoroutineScope,
      Provider<AccountPreferences> accountPreferences,
      Provider<AbilitiesManager> abilitiesManager,
      Provider<MeManager> meManager) {
    this.tripsRepository = tripsRepository;
    this.syncTripsRepository = syncTripsRepository;
    this.ioCoroutineScope = ioCoroutineScope;
    this.accountPreferences = accountPreferences;
    this.abilitiesManager = abilitiesManager;
    this.meManager = meManager;
  }

  public static ReviewedTripsPresenterFactory create(
      Provider<TripsRepository> tripsRepository,
      Provider<SyncTripsRepository> syncTripsRepository,
      Provider<CoroutineScope> ioCoroutineScope,
      Provider<AccountPreferences> accountPreferences,
      Provider<AbilitiesManager> abilitiesManager,
      Provider<MeManager> meManager) {
    return new ReviewedTripsPresenterFactory(
        tripsRepository,
        syncTripsRepository,
        ioCoroutineScope,
        accountPreferences,
        abilitiesManager,
        meManager);
  }

  public static ReviewedTripsViewModel newInstance(
      TripsRepository tripsRepository,
      SyncTripsRepository syncTripsRepository,
      CoroutineScope ioCoroutineScope,
      AccountPreferences accountPreferences,
      AbilitiesManager abilitiesManager,
      MeManager meManager) {
    return new ReviewedTripsViewModel(
        tripsRepository,
        syncTripsRepository,
        ioCoroutineScope,
        accountPreferences,
        abilitiesManager,
        meManager);
  }

  @Override
  public ReviewedTripsViewModel get() {
    // Resolution follows constructor order. For example, an exception from the SyncTripsRepository
    // provider happens before the scope, preferences, abilities and MeManager providers are
    // called.
    return newInstance(
        tripsRepository.get(),
        syncTripsRepository.get(),
        ioCoroutineScope.get(),
        accountPreferences.get(),
        abilitiesManager.get(),
        meManager.get());
  }
}
