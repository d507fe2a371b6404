/*
 * Builds TripEditViewModel instances from five providers held since construction. get pulls one
 * value from each provider in constructor-parameter order and passes them to newInstance, which
 * calls the view model's constructor. create is a static alias for the constructor, and
 * newInstance can be called on its own when the caller already holds the dependencies. Each get
 * call makes a new view model.
 */
package com.evvivel.enzo.view.trips.edit;

import android.content.Context;

import app.invoice.repository.AccountPreferences;
import app.invoice.repository.SyncTripsRepository;

import com.evvivel.enzo.trips2.TripsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class TripsEditViewModelFactory implements Factory<TripEditViewModel> {
  /**
   * The five provider fields are final and set once in the constructor. None is checked for null,
   * so a null provider fails only when get runs.
   */
  private final Provider<TripsRepository> tripsDataSourceProvider;

  private final Provider<AccountPreferences> userInfoRepositoryProvider;

  private final Provider<SyncTripsRepository> tripRepositoryProvider;

  private final Provider<Context> contextProvider;

  private final Provider<CoroutineScope> ioCoroutineScopeProvider;

  public TripsEditViewModelFactory(Provider<TripsRepository> tripsDataSourceProvider,
      Provider<AccountPreferences> userInfoRepositoryProvider,
      Provider<SyncTripsRepository> tripRepositoryProvider, Provider<Context> contextProvider,
      Provider<CoroutineScope> ioCoroutineScopeProvider) {
    this.tripsDataSourceProvider = tripsDataSourceProvider;
    this.userInfoRepositoryProvider = userInfoRepositoryProvider;
    this.tripRepositoryProvider = tripRepositoryProvider;
    this.contextProvider = contextProvider;
    this.ioCoroutineScopeProvider = ioCoroutineScopeProvider;
  }

  @Override
  public TripEditViewModel get() {
    // Providers are queried on every call, not cached. Whether two view models share a repository
    // therefore depends on how each provider behaves.
    return newInstance(tripsDataSourceProvider.get(), userInfoRepositoryProvider.get(), tripRepositoryProvider.get(), contextProvider.get(), ioCoroutineScopeProvider.get());
  }

  public static TripsEditViewModelFactory create(Provider<TripsRepository> tripsDataSourceProvider,
      Provider<AccountPreferences> userInfoRepositoryProvider,
      Provider<SyncTripsRepository> tripRepositoryProvider, Provider<Context> contextProvider,
      Provider<CoroutineScope> ioCoroutineScopeProvider) {
    return new TripsEditViewModelFactory(tripsDataSourceProvider, userInfoRepositoryProvider, tripRepositoryProvider, contextProvider, ioCoroutineScopeProvider);
  }

  public static TripEditViewModel newInstance(TripsRepository tripsDataSource,
      AccountPreferences userInfoRepository, SyncTripsRepository tripRepository, Context context,
      CoroutineScope ioCoroutineScope) {
    return new TripEditViewModel(tripsDataSource, userInfoRepository, tripRepository, context, ioCoroutineScope);
  }
}
