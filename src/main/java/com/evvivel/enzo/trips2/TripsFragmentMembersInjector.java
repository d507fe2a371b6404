/*
 * Gives a TripsFragment its dependencies by writing straight into its fields, with one static
 * method per field. The methods are independent, so they can run in any order. Because the
 * assignments are direct, the fragment's fields must stay non-private and keep matching types.
 * Nothing here checks for null, so each field receives exactly the value passed in.
 */
package com.evvivel.enzo.trips2;

import androidx.lifecycle.ViewModelProvider;

import dagger.internal.InjectedFieldSignature;

import kotlinx.coroutines.CoroutineScope;

import api.request.ApiRequestManager;
import app.abilities.MeManager;
import app.analytics.AnalyticsTracker;

public final class TripsFragmentMembersInjector {

  /**
   * The annotation string records which TripsFragment field this method sets, and it matches the
   * field assigned below.
   */
  @InjectedFieldSignature("com.evvivel.enzo.trips2.TripsFragment.analyticsDispatcher")
  public static void injectAnalyticsDispatcher(
      TripsFragment instance, AnalyticsTracker analyticsDispatcher) {
    instance.analyticsDispatcher = analyticsDispatcher;
  }

  @InjectedFieldSignature("com.evvivel.enzo.trips2.TripsFragment.apiRequestManager")
  public static void injectApiRequestManager(
      TripsFragment instance, ApiRequestManager apiRequestManager) {
    instance.apiRequestManager = apiRequestManager;
  }

  @InjectedFieldSignature("com.evvivel.enzo.trips2.TripsFragment.ioCoroutineScope")
  public static void injectIoCoroutineScope(TripsFragment instance, CoroutineScope ioCoroutineScope) {
    // The scope is stored as given; this class neither starts nor cancels it.
    instance.ioCoroutineScope = ioCoroutineScope;
  }

  @InjectedFieldSignature("com.evvivel.enzo.trips2.TripsFragment.meManager")
  public static void injectMeManager(TripsFragment instance, MeManager meManager) {
    instance.meManager = meManager;
  }

  @InjectedFieldSignature("com.evvivel.enzo.trips2.TripsFragment.tripRepository")
  public static void injectTripRepository(TripsFragment instance, TripsRepository tripRepository) {
    instance.tripRepository = tripRepository;
  }

  @InjectedFieldSignature("com.evvivel.enzo.trips2.TripsFragment.viewModelFactory")
  public static void injectViewModelFactory(
      TripsFragment instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
