/*
 * Builds a TripsViewModel by calling its constructor with a TripsRepository, a MeManager and
 * AccountPreferences. Each get call resolves the three providers in that order and returns a new
 * view model. Callers that want one shared instance must keep the result themselves.
 */
package com.evvivel.enzo.trips2;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.abilities.MeManager;
import app.invoice.repository.AccountPreferences;

public final class TripsPresenterFactory implements Factory<TripsViewModel> {

  private final Provider<TripsRepository> tripsRepository;

  private final Provider<MeManager> meManager;

  private final Provider<AccountPreferences> accountPreferences;

  public TripsPresenterFactory(
      Provider<TripsRepository> tripsRepository,
      Provider<MeManager> meManager,
      Provider<AccountPreferences> accountPreferences) {
    this.tripsRepository = tripsRepository;
    this.meManager = meManager;
    this.accountPreferences = accountPreferences;
  }

  public static TripsPresenterFactory create(
      Provider<TripsRepository> tripsRepository,
      Provider<MeManager> meManager,
      Provider<AccountPreferences> accountPreferences) {
    return new TripsPresenterFactory(tripsRepository, meManager, accountPreferences);
  }

  /**
   * Static path for callers that already hold the three dependencies; it bypasses the providers
   * entirely.
   */
  public static TripsViewModel newInstance(
      TripsRepository tripsRepository,
      MeManager meManager,
      AccountPreferences accountPreferences) {
    return new TripsViewModel(tripsRepository, meManager, accountPreferences);
  }

  @Override
  public TripsViewModel get() {
    return newInstance(tripsRepository.get(), meManager.get(), accountPreferences.get());
  }
}
