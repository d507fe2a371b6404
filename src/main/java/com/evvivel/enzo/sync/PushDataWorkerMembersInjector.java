package com.evvivel.enzo.sync;

import app.abilities.MeManager;
import api.request.ApiRequestManager;
import app.invoice.repository.SyncTripsRepository;

import com.evvivel.core_db.db.dao.TripDao;

import dagger.MembersInjector;

import javax.inject.Provider;
import dagger.internal.InjectedFieldSignature;

/**
 * Sets PushDataWorker's four fields after construction. Each setter assigns as given, so a null is
 * stored without error.
 */
public final class PushDataWorkerMembersInjector implements MembersInjector<PushDataWorker> {
  private final Provider<TripDao> tripDaoProvider;

  private final Provider<SyncTripsRepository> tripRepositoryProvider;

  private final Provider<MeManager> meManagerProvider;

  private final Provider<ApiRequestManager> apiRequestManagerProvider;

  public PushDataWorkerMembersInjector(Provider<TripDao> tripDaoProvider, Provider<SyncTripsRepository> tripRepositoryProvider, Provider<MeManager> meManagerProvider, Provider<ApiRequestManager> apiRequestManagerProvider) {
    this.tripDaoProvider = tripDaoProvider;
    this.tripRepositoryProvider = tripRepositoryProvider;
    this.meManagerProvider = meManagerProvider;
    this.apiRequestManagerProvider = apiRequestManagerProvider;
  }

  public static PushDataWorkerMembersInjector create(Provider<TripDao> tripDaoProvider, Provider<SyncTripsRepository> tripRepositoryProvider, Provider<MeManager> meManagerProvider, Provider<ApiRequestManager> apiRequestManagerProvider) {
    return new PushDataWorkerMembersInjector(tripDaoProvider, tripRepositoryProvider, meManagerProvider, apiRequestManagerProvider);
  }

  @Override
  public void injectMembers(PushDataWorker instance) {
    injectTripDao(instance, tripDaoProvider.get());
    injectTripRepository(instance, tripRepositoryProvider.get());
    injectMeManager(instance, meManagerProvider.get());
    injectApiRequestManager(instance, apiRequestManagerProvider.get());
  }

  @InjectedFieldSignature("com.evvivel.enzo.sync.PushDataWorker.tripDao")
  public static void injectTripDao(PushDataWorker instance, TripDao tripDao) {
    instance.tripDao = tripDao;
  }

  @InjectedFieldSignature("com.evvivel.enzo.sync.PushDataWorker.tripRepository")
  public static void injectTripRepository(PushDataWorker instance,
      SyncTripsRepository tripRepository) {
    instance.tripRepository = tripRepository;
  }

  @InjectedFieldSignature("com.evvivel.enzo.sync.PushDataWorker.meManager")
  public static void injectMeManager(PushDataWorker instance, MeManager meManager) {
    instance.meManager = meManager;
  }

  @InjectedFieldSignature("com.evvivel.enzo.sync.PushDataWorker.apiRequestManager")
  public static void injectApiRequestManager(PushDataWorker instance,
      ApiRequestManager apiRequestManager) {
    instance.apiRequestManager = apiRequestManager;
  }
}
