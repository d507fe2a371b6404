/*
 * Fills five fields of a ReviewedTripsFragment with one static assignment per field: the analytics
 * tracker, the coroutine scope, the MeManager, the SessionManager and the view model factory.
 * Because the fields are written directly, they must stay non-private and keep these types. The
 * methods impose no call order and no null checks.
 */
package com.evvivel.enzo.view.trips.reviewed;

import androidx.lifecycle.ViewModelProvider;

import dagger.internal.InjectedFieldSignature;

import app.abilities.MeManager;
import app.abilities.SessionManager;
import app.analytics.AnalyticsTracker;

import kotlinx.coroutines.CoroutineScope;

public final class ReviewedTripsFragmentMembersInjector {

  /**
   * Each annotation string names the exact fragment field that its method writes, so the string
   * has to change together with that field.
   */
  @InjectedFieldSignature(
      "com.evvivel.enzo.view.trips.reviewed.ReviewedTripsFragment.analyticsDispatcher")
  public static void injectAnalyticsDispatcher(
      ReviewedTripsFragment instance, AnalyticsTracker analyticsDispatcher) {
    instance.analyticsDispatcher = analyticsDispatcher;
  }

  @InjectedFieldSignature(
      "com.evvivel.enzo.view.trips.reviewed.ReviewedTripsFragment.ioCoroutineScope")
  public static void injectIoCoroutineScope(
      ReviewedTripsFragment instance, CoroutineScope ioCoroutineScope) {
    // The scope is stored as passed in; this class neither starts nor cancels it.
    instance.ioCoroutineScope = ioCoroutineScope;
  }

  @InjectedFieldSignature("com.evvivel.enzo.view.trips.reviewed.ReviewedTripsFragment.meManager")
  public static void injectMeManager(ReviewedTripsFragment instance, MeManager meManager) {
    instance.meManager = meManager;
  }

  @InjectedFieldSignature(
      "com.evvivel.enzo.view.trips.reviewed.ReviewedTripsFragment.sessionManager")
  public static void injectSessionManager(
      ReviewedTripsFragment instance, SessionManager sessionManager) {
    instance.sessionManager = sessionManager;
  }

  @InjectedFieldSignature(
      "com.evvivel.enzo.view.trips.reviewed.ReviewedTripsFragment.viewModelFactory")
  public static void injectViewModelFactory(
      ReviewedTripsFragment instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
