package com.evvivel.enzo.view.trips.edit.map;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;
import dagger.internal.InjectedFieldSignature;

/**
 * Injects only the view model factory into the full map activity.
 */
public final class TripsFullMapActivityMembersInjector implements MembersInjector<TripsFullMapActivity> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public TripsFullMapActivityMembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static TripsFullMapActivityMembersInjector create(Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new TripsFullMapActivityMembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(TripsFullMapActivity instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  @InjectedFieldSignature("com.evvivel.enzo.view.trips.edit.map.TripsFullMapActivity.viewModelFactory")
  public static void injectViewModelFactory(TripsFullMapActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
