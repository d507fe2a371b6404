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
 * Fills six fields on a TimeEntryListPresenter. It runs after the presenter exists, so its
 * constructor must not touch any of these fields.
 */
public final class TimeEntryListPresenterMembersInjector implements MembersInjector<TimeEntryListPresenter> {
  private final Provider<Resources> resourcesProvider;

  private final Provider<TimeEntryRepository> timeEntryRepositoryProvider;

  private final Provider<MeManager> meManagerProvider;

  private final Provider<AbilitiesManager> abilitiesManagerProvider;

  private final Provider<ApiRequestManager> apiRequestManagerProvider;

  private final Provider<ConnectivityManager2> connectivityManagerProvider;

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

  public static MembersInjector<TimeEntryListPresenter> create(
      Provider<Resources> resourcesProvider,
      Provider<TimeEntryRepository> timeEntryRepositoryProvider,
      Provider<MeManager> meManagerProvider, Provider<AbilitiesManager> abilitiesManagerProvider,
      Provider<ApiRequestManager> apiRequestManagerProvider,
      Provider<ConnectivityManager2> connectivityManagerProvider) {
    return new TimeEntryListPresenterMembersInjector(resourcesProvider, timeEntryRepositoryProvider,
        meManagerProvider, abilitiesManagerProvider, apiRequestManagerProvider,
        connectivityManagerProvider);
  }

  /**
   * If any get() throws, the fields before it are already set and the fields after it stay unset.
   * The presenter is then only partly injected.
   */
  @Override
  public void injectMembers(TimeEntryListPresenter instance) {
    // get() is called fresh on every injection. Two presenters can receive different instances
    // unless the binding is scoped.
    injectResources(instance, resourcesProvider.get());
    injectTimeEntryRepository(instance, timeEntryRepositoryProvider.get());
    injectMeManager(instance, meManagerProvider.get());
    injectAbilitiesManager(instance, abilitiesManagerProvider.get());
    // Both the request manager and the connectivity manager are provided here, so the presenter
    // can check connectivity before it issues requests.
    injectApiRequestManager(instance, apiRequestManagerProvider.get());
    injectConnectivityManager(instance, connectivityManagerProvider.get());
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.timeentry.list.TimeEntryListPresenter.resources")
  public static void injectResources(TimeEntryListPresenter instance, Resources resources) {
    instance.resources = resources;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.timeentry.list.TimeEntryListPresenter.timeEntryRepository")
  public static void injectTimeEntryRepository(TimeEntryListPresenter instance,
      TimeEntryRepository timeEntryRepository) {
    instance.timeEntryRepository = timeEntryRepository;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.timeentry.list.TimeEntryListPresenter.meManager")
  public static void injectMeManager(TimeEntryListPresenter instance, MeManager meManager) {
    instance.meManager = meManager;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.timeentry.list.TimeEntryListPresenter.abilitiesManager")
  public static void injectAbilitiesManager(TimeEntryListPresenter instance,
      AbilitiesManager abilitiesManager) {
    instance.abilitiesManager = abilitiesManager;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.timeentry.list.TimeEntryListPresenter.apiRequestManager")
  public static void injectApiRequestManager(TimeEntryListPresenter instance,
      ApiRequestManager apiRequestManager) {
    instance.apiRequestManager = apiRequestManager;
  }

  /**
   * The signature names the field connectivityManager on TimeEntryListPresenter. Renaming that
   * field means this string must change as well.
   */
  @InjectedFieldSignature("com.evvivel.andromeda.ui.timeentry.list.TimeEntryListPresenter.connectivityManager")
  public static void injectConnectivityManager(TimeEntryListPresenter instance,
      ConnectivityManager2 connectivityManager) {
    instance.connectivityManager = connectivityManager;
  }
}
