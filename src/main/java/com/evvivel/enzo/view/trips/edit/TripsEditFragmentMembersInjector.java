package com.evvivel.enzo.view.trips.edit;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;
import dagger.internal.InjectedFieldSignature;

/**
 * Sets only viewModelFactory. The fragment has to get its view model through this factory after
 * injection has run.
 */
public final class TripsEditFragmentMembersInjector implements MembersInjector<TripsEditFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public TripsEditFragmentMembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static TripsEditFragmentMembersInjector create(Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new TripsEditFragmentMembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(TripsEditFragment instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  @InjectedFieldSignature("com.evvivel.enzo.view.trips.edit.TripsEditFragment.viewModelFactory")
  public static void injectViewModelFactory(TripsEditFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
