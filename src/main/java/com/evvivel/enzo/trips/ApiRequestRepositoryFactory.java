/*
 * Creates a TripRemoteDataSource by wrapping an ApiRequestManager. It calls the data source's
 * constructor directly rather than a module method, so the result cannot be null and no null-check
 * is applied.
 */
package com.evvivel.enzo.trips;

import dagger.internal.Factory;

import javax.inject.Provider;

import api.request.ApiRequestManager;

public final class ApiRequestRepositoryFactory implements Factory<TripRemoteDataSource> {

  private final Provider<ApiRequestManager> provider;

  public ApiRequestRepositoryFactory(Provider<ApiRequestManager> provider) {
    this.provider = provider;
  }

  public static ApiRequestRepositoryFactory create(Provider<ApiRequestManager> provider) {
    return new ApiRequestRepositoryFactory(provider);
  }

  public static TripRemoteDataSource createRemoteDataSource(ApiRequestManager api) {
    return new TripRemoteDataSource(api);
  }

  @Override
  public TripRemoteDataSource get() {
    // Each get call builds a new data source around the manager that the provider returns at that
    // moment.
    return createRemoteDataSource(provider.get());
  }
}
