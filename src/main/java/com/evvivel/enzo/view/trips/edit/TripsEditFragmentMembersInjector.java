package com.evvivel.enzo.view.trips.edit;

import androidx.lifecycle.ViewModelProvider;

import dagger.internal.InjectedFieldSignature;

/**
 * Sets only viewModelFactory. The fragment has to get its view model through this factory after
 * injection has run.
 */
public final class TripsEditFragmentMembersInjector implements f.b<TripsEditFragment> {
  @InjectedFieldSignature("com.evvivel.enzo.view.trips.edit.TripsEditFragment.viewModelFactory")
  public static void injectViewModelFactory(TripsEditFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
