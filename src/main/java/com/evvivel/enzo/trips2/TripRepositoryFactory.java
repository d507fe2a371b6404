/*
 * Builds a TripsRepository by calling its constructor with six dependencies: an AbilitiesManager,
 * the ApiRequestManager, a MeManager, both trip DAOs and the remote data source. There is no
 * module and no null-check, because a constructor call cannot yield null. Every get call resolves
 * each provider and creates a new TripsRepository, so this class by itself gives no sharing
 * between callers.
 */
package com.evvivel.enzo.trips2;

import dagger.internal.Factory;

import javax.inject.Provider;

import api.request.ApiRequestManager;
import app.abilities.AbilitiesManager;
import app.abilities.MeManager;
import com.evvivel.core_db.db.dao.SegmentDao;
import com.evvivel.core_db.db.dao.TripDao;
import com.evvivel.enzo.trips.TripRemoteDataSource;

public final class TripRepositoryFactory implements Factory<TripsRepository> {

  private final Provider<AbilitiesManager> provider;

  private final Provider<ApiRequestManager> apiRequestManager;

  private final Provider<MeManager> meManager;

  private final Provider<TripDao> dao;

  private final Provider<SegmentDao> segmentDao;

  private final Provider<TripRemoteDataSource> tripRemoteDataSource;

  public TripRepositoryFactory(
      Provider<AbilitiesManager> provider,
      Provider<ApiRequestManager> apiRequestManager,
      Provider<MeManager> meManager,
      Provider<TripDao> dao,
      Provider<SegmentDao> segmentDao,
      Provider<TripRemoteDataSource> tripRemoteDataSource) {
    this.provider = provider;
    this.apiRequestManager = apiRequestManager;
    this.meManager = meManager;
    this.dao = dao;
    this.segmentDao = segmentDao;
    this.tripRemoteDataSource = tripRemoteDataSource;
  }

  public static TripRepositoryFactory create(
      Provider<AbilitiesManager> provider,
      Provider<ApiRequestManager> apiRequestManager,
      Provider<MeManager> meManager,
      Provider<TripDao> dao,
      Provider<SegmentDao> segmentDao,
      Provider<TripRemoteDataSource> tripRemoteDataSource) {
    return new TripRepositoryFactory(
        provider, apiRequestManager, meManager, dao, segmentDao, tripRemoteDataSource);
  }

  /**
   * Lets callers that already hold the six dependencies construct the repository without a factory
   * instance.
   */
  public static TripsRepository newInstance(
      AbilitiesManager abilitiesManager,
      ApiRequestManager apiRequestManager,
      MeManager meManager,
      TripDao dao,
      SegmentDao segmentDao,
      TripRemoteDataSource tripRemoteDataSource) {
    return new TripsRepository(
        abilitiesManager, apiRequestManager, meManager, dao, segmentDao, tripRemoteDataSource);
  }

  @Override
  public TripsRepository get() {
    // Providers are resolved in constructor order. The field named provider holds the
    // AbilitiesManager, which becomes the first argument.
    return newInstance(
        provider.get(),
        apiRequestManager.get(),
        meManager.get(),
        dao.get(),
        segmentDao.get(),
        tripRemoteDataSource.get());
  }
}
