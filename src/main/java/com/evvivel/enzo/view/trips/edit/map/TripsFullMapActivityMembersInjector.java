/*
 * Places a ViewModelProvider.Factory into a TripsFullMapActivity's viewModelFactory field by
 * direct assignment, with no null check, so that field cannot be private.
 */
package com.evvivel.enzo.view.trips.edit.map;

import androidx.lifecycle.ViewModelProvider;

import dagger.internal.InjectedFieldSignature;

public final class TripsFullMapActivityMembersInjector {
  @InjectedFieldSignature("com.evvivel.enzo.view.trips.edit.map.TripsFullMapActivity.viewModelFactory")
  public static void injectViewModelFactory(TripsFullMapActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
