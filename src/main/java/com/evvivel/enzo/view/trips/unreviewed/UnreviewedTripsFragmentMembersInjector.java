package com.evvivel.enzo.view.trips.unreviewed;

import androidx.lifecycle.ViewModelProvider;

import app.abilities.MeManager;
import app.analytics.AnalyticsTracker;

import dagger.MembersInjector;

import javax.inject.Provider;
import dagger.internal.InjectedFieldSignature;

import kotlinx.coroutines.CoroutineScope;

/**
 * Sets four fields on the fragment. The same ioCoroutineScope type is also given to view models
 * through their factories, but here it goes straight into the field.
 */
public final class UnreviewedTripsFragmentMembersInjector implements MembersInjector<UnreviewedTripsFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<CoroutineScope> ioCoroutineScopeProvider;

  private final Provider<MeManager> meManagerProvider;

  private final Provider<AnalyticsTracker> analyticsDispatcherProvider;

  public UnreviewedTripsFragmentMembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider, Provider<CoroutineScope> ioCoroutineScopeProvider, Provider<MeManager> meManagerProvider, Provider<AnalyticsTracker> analyticsDispatcherProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.ioCoroutineScopeProvider = ioCoroutineScopeProvider;
    this.meManagerProvider = meManagerProvider;
    this.analyticsDispatcherProvider = analyticsDispatcherProvider;
  }

  public static UnreviewedTripsFragmentMembersInjector create(Provider<ViewModelProvider.Factory> viewModelFactoryProvider, Provider<CoroutineScope> ioCoroutineScopeProvider, Provider<MeManager> meManagerProvider, Provider<AnalyticsTracker> analyticsDispatcherProvider) {
    return new UnreviewedTripsFragmentMembersInjector(viewModelFactoryProvider, ioCoroutineScopeProvider, meManagerProvider, analyticsDispatcherProvider);
  }

  @Override
  public void injectMembers(UnreviewedTripsFragment instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectIoCoroutineScope(instance, ioCoroutineScopeProvider.get());
    injectMeManager(instance, meManagerProvider.get());
    injectAnalyticsDispatcher(instance, analyticsDispatcherProvider.get());
  }

  @InjectedFieldSignature("com.evvivel.enzo.view.trips.unreviewed.UnreviewedTripsFragment.viewModelFactory")
  public static void injectViewModelFactory(UnreviewedTripsFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * Stores the scope as passed in. This injector never creates or cancels it.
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

  @InjectedFieldSignature("com.evvivel.enzo.view.trips.unreviewed.UnreviewedTripsFragment.analyticsDispatcher")
  public static void injectAnalyticsDispatcher(UnreviewedTripsFragment instance,
      AnalyticsTracker analyticsDispatcher) {
    instance.analyticsDispatcher = analyticsDispatcher;
  }
}
