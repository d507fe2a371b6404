/*
 * Supplies a TimeEntryListPresenter2 through Dagger's MembersInjector contract with platform
 * resources, a time-entry repository, the MeManager and AbilitiesManager, an ApiRequestManager and
 * a ConnectivityManager2. Providers stored at construction are resolved only in injectMembers, one
 * get each. The results go to static setters that each write a single field and can also be called
 * alone.
 */
package com.evvivel.andromeda.ui.timeentry.list;

import android.content.res.Resources;

import app.abilities.AbilitiesManager;
import app.abilities.MeManager;
import api.request.ApiRequestManager;
import app.mapping.ConnectivityManager2;
import app.invoice.repository.TimeEntryRepository;
import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import javax.inject.Provider;

/**
 * Fills six fields on a TimeEntryListPresenter2. It runs after the presenter exists, so its
 * constructor must not touch any of these fields.
 */
public final class TimeEntryListPresenterMembersInjector implements MembersInjector<TimeEntryListPresenter2> {
  /**
   * Resolved first by injectMembers, so resources is set before any other field.
   */
  private final Provider<Resources> resourcesProvider;

  private final Provider<TimeEntryRepository> timeEntryRepositoryProvider;

  private final Provider<MeManager> meManagerProvider;

  private final Provider<AbilitiesManager> abilitiesManagerProvider;

  /**
   * Supplies the ApiRequestManager; it is injected fifth, after the abilities manager.
   */
  private final Provider<ApiRequestManager> apiRequestManagerProvider;

  private final Provider<ConnectivityManager2> connectivityManagerProvider;

  /**
   * All six parameter types differ, so the compiler catches providers passed in the wrong
   * position.
   */
  public TimeEntryListPresenterMembersInjector(Provider<Resources> resourcesProvider,
      Provider<TimeEntryRepository> timeEntryRepositoryProvider,
      Provider<MeManager> meManagerProvider, Provider<AbilitiesManager> abilitiesManagerProvider,
      Provider<ApiRequestManager> apiRequestManagerProvider,
      Provider<ConnectivityManager2> connectivityManagerProvider) {
    this.resourcesProvider = resourcesProvider;
    this.timeEntryRepositoryProvider = timeEntryRepositoryProvider;
    this.meManagerProvider = meManagerProvider;
    this.abilitiesManagerProvider = abilitiesManagerProvider;
    this.apiRequestManagerProvider = apiRequestManagerProvider;
    this.connectivityManagerProvider = connectivityManagerProvider;
  }

  /**
   * Forwards to the constructor without calling any provider.
   */
  public static MembersInjector<TimeEntryListPresenter2> create(
      Provider<Resources> resourcesProvider,
      Provider<TimeEntryRepository> timeEntryRepositoryProvider,
      Provider<MeManager> meManagerProvider, Provider<AbilitiesManager> abilitiesManagerProvider,
      Provider<ApiRequestManager> apiRequestManagerProvider,
      Provider<ConnectivityManager2> connectivityManagerProvider) {
    return new TimeEntryListPresenterMembersInjector(resourcesProvider, timeEntryRepositoryProvider,
        meManagerProvider, abilitiesManagerProvider, apiRequestManagerProvider,
        connectivityManagerProvider);
  }

  @Override
  public void injectMembers(TimeEntryListPresenter2 instance) {
    injectResources(instance, resourcesProvider.get());
    injectTimeEntryRepository(instance, timeEntryRepositoryProvider.get());
    injectMeManager(instance, meManagerProvider.get());
    injectAbilitiesManager(instance, abilitiesManagerProvider.get());
    injectApiRequestManager(instance, apiRequestManagerProvider.get());
    injectConnectivityManager(instance, connectivityManagerProvider.get());
  }

  /**
   * The string must keep naming TimeEntryListPresenter2.resources; a field rename needs a matching
   * edit here.
   */
  @InjectedFieldSignature("com.evvivel.andromeda.ui.timeentry.list.TimeEntryListPresenter2.resources")
  public static void injectResources(TimeEntryListPresenter2 instance, Resources resources) {
    // There is no null check, so a provider returning null leaves the field null.
    instance.resources = resources;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.timeentry.list.TimeEntryListPresenter2.timeEntryRepository")
  public static void injectTimeEntryRepository(TimeEntryListPresenter2 instance,
      TimeEntryRepository timeEntryRepository) {
    instance.timeEntryRepository = timeEntryRepository;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.timeentry.list.TimeEntryListPresenter2.meManager")
  public static void injectMeManager(TimeEntryListPresenter2 instance, MeManager meManager) {
    // Direct assignment compiles only while the field is visible from this package, which holds
    // since the presenter is declared in it.
    instance.meManager = meManager;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.timeentry.list.TimeEntryListPresenter2.abilitiesManager")
  public static void injectAbilitiesManager(TimeEntryListPresenter2 instance,
      AbilitiesManager abilitiesManager) {
    instance.abilitiesManager = abilitiesManager;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.timeentry.list.TimeEntryListPresenter2.apiRequestManager")
  public static void injectApiRequestManager(TimeEntryListPresenter2 instance,
      ApiRequestManager apiRequestManager) {
    // Overwrites any earlier value; calling this alone changes just apiRequestManager, for example
    // to substitute one in a test.
    instance.apiRequestManager = apiRequestManager;
  }

  /**
   * The signature names the field connectivityManager on TimeEntryListPresenter2. Renaming that
   * field means this string must change as well.
   */
  @InjectedFieldSignature("com.evvivel.andromeda.ui.timeentry.list.TimeEntryListPresenter2.connectivityManager")
  public static void injectConnectivityManager(TimeEntryListPresenter2 instance,
      ConnectivityManager2 connectivityManager) {
    // Connectivity is written last when injectMembers runs.
    instance.connectivityManager = connectivityManager;
  }
}
