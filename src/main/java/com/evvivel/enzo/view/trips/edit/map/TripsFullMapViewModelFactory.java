/*
 * Creates a TripsFullMapViewModel from one TripsRepository provider. get reads the provider afresh
 * each time and hands the result to newInstance, which calls the view model's constructor, while
 * create simply wraps this class's constructor.
 */
package com.evvivel.enzo.view.trips.edit.map;

import com.evvivel.enzo.trips2.TripsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TripsFullMapViewModelFactory implements Factory<TripsFullMapViewModel> {
  private final Provider<TripsRepository> tripsDataSourceProvider;

  public TripsFullMapViewModelFactory(Provider<TripsRepository> tripsDataSourceProvider) {
    this.tripsDataSourceProvider = tripsDataSourceProvider;
  }

  @Override
  public TripsFullMapViewModel get() {
    // A new view model results from every call.
    return newInstance(tripsDataSourceProvider.get());
  }

  public static TripsFullMapViewModelFactory create(
      Provider<TripsRepository> tripsDataSourceProvider) {
    return new TripsFullMapViewModelFactory(tripsDataSourceProvider);
  }

  public static TripsFullMapViewModel newInstance(TripsRepository tripsDataSource) {
    return new TripsFullMapViewModel(tripsDataSource);
  }
}
