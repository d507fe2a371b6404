/*
 * Fills the four dependency fields of a PushDataWorker by direct assignment, one static method per
 * field. No call depends on another, so their order does not matter.
 */
package com.evvivel.enzo.sync;

import app.abilities.MeManager;
import api.request.ApiRequestManager;
import app.invoice.repository.SyncTripsRepository;

import com.evvivel.core_db.db.dao.TripDao;

import dagger.internal.InjectedFieldSignature;

public final class PushDataWorkerMembersInjector {
  @InjectedFieldSignature("com.evvivel.enzo.sync.PushDataWorker.tripDao")
  public static void injectTripDao(PushDataWorker instance, TripDao tripDao) {
    instance.tripDao = tripDao;
  }

  @InjectedFieldSignature("com.evvivel.enzo.sync.PushDataWorker.tripRepository")
  public static void injectTripRepository(PushDataWorker instance,
      SyncTripsRepository tripRepository) {
    instance.tripRepository = tripRepository;
  }

  /**
   * The method is named for its MeManager argument but writes the tripLocator field, which is the
   * field the annotation records.
   */
  @InjectedFieldSignature("com.evvivel.enzo.sync.PushDataWorker.tripLocator")
  public static void injectMeManager(PushDataWorker instance, MeManager meManager) {
    instance.tripLocator = meManager;
  }

  /**
   * Likewise the ApiRequestManager argument lands in syncStore. Nothing here checks for null, so a
   * null argument is stored as is.
   */
  @InjectedFieldSignature("com.evvivel.enzo.sync.PushDataWorker.syncStore")
  public static void injectApiRequestManager(PushDataWorker instance,
      ApiRequestManager apiRequestManager) {
    instance.syncStore = apiRequestManager;
  }
}
