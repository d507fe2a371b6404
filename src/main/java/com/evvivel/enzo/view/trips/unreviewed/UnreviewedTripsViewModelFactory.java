/*
 * Produces UnreviewedTripsViewModel instances from seven providers captured at construction. get
 * calls each provider once, in the same order as the constructor parameters, and passes the seven
 * results to newInstance, which forwards them unchanged to the view model's constructor. create is
 * a static shortcut for the constructor, and newInstance lets a caller that already holds the
 * dependencies skip the providers.
 */
package com.evvivel.enzo.view.trips.unreviewed;

import app.abilities.AbilitiesManager;
import app.abilities.MeManager;
import app.invoice.repository.AccountPreferences;
import app.invoice.repository.SyncTripsRepository;
import app.invoice.repository.TimerRepository;

import com.evvivel.enzo.trips2.TripsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class UnreviewedTripsViewModelFactory implements Factory<UnreviewedTripsViewModel> {
  /**
   * Field order mirrors the parameter order of the constructor, create and newInstance. Adding a
   * dependency means editing the fields, constructor, create, get and newInstance together,
   * keeping positions aligned.
   */
  private final Provider<TripsRepository> tripsDataSourceProvider;

  private final Provider<SyncTripsRepository> tripRepositoryProvider;

  private final Provider<AccountPreferences> userInfoRepositoryProvider;

  private final Provider<TimerRepository> tripStatusRepositoryProvider;

  private final Provider<AbilitiesManager> abilitiesManagerProvider;

  private final Provider<MeManager> meManagerProvider;

  private final Provider<CoroutineScope> ioCoroutineScopeProvider;

  public UnreviewedTripsViewModelFactory(Provider<TripsRepository> tripsDataSourceProvider,
      Provider<SyncTripsRepository> tripRepositoryProvider,
      Provider<AccountPreferences> userInfoRepositoryProvider,
      Provider<TimerRepository> tripStatusRepositoryProvider,
      Provider<AbilitiesManager> abilitiesManagerProvider, Provider<MeManager> meManagerProvider,
      Provider<CoroutineScope> ioCoroutineScopeProvider) {
    this.tripsDataSourceProvider = tripsDataSourceProvider;
    this.tripRepositoryProvider = tripRepositoryProvider;
    this.userInfoRepositoryProvider = userInfoRepositoryProvider;
    this.tripStatusRepositoryProvider = tripStatusRepositoryProvider;
    this.abilitiesManagerProvider = abilitiesManagerProvider;
    this.meManagerProvider = meManagerProvider;
    this.ioCoroutineScopeProvider = ioCoroutineScopeProvider;
  }

  @Override
  public UnreviewedTripsViewModel get() {
    // Results are not cached, so each call asks all seven providers again and returns a new view
    // model. Arguments are evaluated left to right, so if the fourth provider throws, the last
    // three are never queried and no view model is built.
    return newInstance(tripsDataSourceProvider.get(), tripRepositoryProvider.get(), userInfoRepositoryProvider.get(), tripStatusRepositoryProvider.get(), abilitiesManagerProvider.get(), meManagerProvider.get(), ioCoroutineScopeProvider.get());
  }

  public static UnreviewedTripsViewModelFactory create(
      Provider<TripsRepository> tripsDataSourceProvider,
      Provider<SyncTripsRepository> tripRepositoryProvider,
      Provider<AccountPreferences> userInfoRepositoryProvider,
      Provider<TimerRepository> tripStatusRepositoryProvider,
      Provider<AbilitiesManager> abilitiesManagerProvider, Provider<MeManager> meManagerProvider,
      Provider<CoroutineScope> ioCoroutineScopeProvider) {
    return new UnreviewedTripsViewModelFactory(tripsDataSourceProvider, tripRepositoryProvider, userInfoRepositoryProvider, tripStatusRepositoryProvider, abilitiesManagerProvider, meManagerProvider, ioCoroutineScopeProvider);
  }

  public static UnreviewedTripsViewModel newInstance(TripsRepository tripsDataSource,
      SyncTripsRepository tripRepository, AccountPreferences userInfoRepository,
      TimerRepository tripStatusRepository, AbilitiesManager abilitiesManager, MeManager meManager,
      CoroutineScope ioCoroutineScope) {
    // Arguments reach the constructor in the order received, with no null checks here, so handling
    // of a null dependency is left to UnreviewedTripsViewModel.
    return new UnreviewedTripsViewModel(tripsDataSource, tripRepository, userInfoRepository, tripStatusRepository, abilitiesManager, meManager, ioCoroutineScope);
  }
}
