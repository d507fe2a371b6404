/*
 * Writes four dependencies into an UnreviewedTripsFragment: its view-model factory, an I/O
 * coroutine scope, a MeManager and an AnalyticsTracker. Each method assigns one field and nothing
 * else, so the methods can run in any order and none validates its argument.
 */
package com.evvivel.enzo.view.trips.unreviewed;

import androidx.lifecycle.ViewModelProvider;

import app.abilities.MeManager;
import app.analytics.AnalyticsTracker;

import dagger.internal.InjectedFieldSignature;

import kotlinx.coroutines.CoroutineScope;

public final class UnreviewedTripsFragmentMembersInjector {
  @InjectedFieldSignature("com.evvivel.enzo.view.trips.unreviewed.UnreviewedTripsFragment.viewModelFactory")
  public static void injectViewModelFactory(UnreviewedTripsFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * Storing the reference calls nothing on the scope, so this neither starts nor cancels any
   * coroutine work.
   */
  @InjectedFieldSignature("com.evvivel.enzo.view.trips.unreviewed.UnreviewedTripsFragment.ioCoroutineScope")
  public static void injectIoCoroutineScope(UnreviewedTripsFragment instance,
      CoroutineScope ioCoroutineScope) {
    instance.ioCoroutineScope = ioCoroutineScope;
  }

  @InjectedFieldSignature("com.evvivel.enzo.view.trips.unreviewed.UnreviewedTripsFragment.meManager")
  public static void injectMeManager(UnreviewedTripsFragment instance, MeManager meManager) {
    instance.meManager = meManager;
  }

  /**
   * The annotation's field name must track the fragment's analyticsDispatcher field if that field
   * is ever renamed.
   */
  @InjectedFieldSignature("com.evvivel.enzo.view.trips.unreviewed.UnreviewedTripsFragment.analyticsDispatcher")
  public static void injectAnalyticsDispatcher(UnreviewedTripsFragment instance,
      AnalyticsTracker analyticsDispatcher) {
    instance.analyticsDispatcher = analyticsDispatcher;
  }
}
