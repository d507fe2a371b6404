/*
 * Sets the two dependency fields of a PullDataWorker from outside the class. Each static method
 * writes one field by direct assignment, so those fields cannot be private, and the two calls can
 * run in either order.
 */
package com.evvivel.enzo.sync;

import app.invoice.repository.AccountPreferences;
import app.invoice.repository.SyncTripsRepository;

import dagger.internal.InjectedFieldSignature;

public final class PullDataWorkerMembersInjector {
  @InjectedFieldSignature("com.evvivel.enzo.sync.PullDataWorker.tripRepository")
  public static void injectTripRepository(PullDataWorker instance,
      SyncTripsRepository tripRepository) {
    instance.tripRepository = tripRepository;
  }

  @InjectedFieldSignature("com.evvivel.enzo.sync.PullDataWorker.userInfoRepository")
  public static void injectUserInfoRepository(PullDataWorker instance,
      AccountPreferences userInfoRepository) {
    instance.userInfoRepository = userInfoRepository;
  }
}
