/*
 * Stores a ViewModelProvider.Factory in a TripEditFragment's viewModelFactory field by direct
 * assignment, with no null check.
 */
package com.evvivel.enzo.view.trips.edit;

import androidx.lifecycle.ViewModelProvider;

import dagger.internal.InjectedFieldSignature;

public final class TripsEditFragmentMembersInjector {
  @InjectedFieldSignature("com.evvivel.enzo.view.trips.edit.TripEditFragment.viewModelFactory")
  public static void injectViewModelFactory(TripEditFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
