/*
 * Fills the dependency fields of a LaunchActivity from six Dagger Providers. The providers are
 * fixed at construction, either directly or through create. injectMembers then calls each
 * provider's get once and hands the value to the matching static inject method, which assigns one
 * field. The static methods can also be called on their own to set a single field. Each one writes
 * a LaunchActivity field by name, so those fields can't be private, and a rename there must be
 * mirrored here.
 */
package com.evvivel.andromeda.ui.launch;

import com.evvivel.core_db.db.AppDatabase;

import app.analytics.AnalyticsTracker;
import app.mapping.ConnectivityManager2;
import app.invoice.repository.ClientRepository;
import app.invoice.repository.TimerRepository;
import app.identity.InteractionHolder;

import dagger.MembersInjector;

import javax.inject.Provider;
import dagger.internal.InjectedFieldSignature;

public final class LaunchActivityMembersInjector implements MembersInjector<LaunchActivity> {
  /**
   * Each Provider field is final and set only in the constructor; this one supplies the
   * AnalyticsTracker written to analyticsDispatcher.
   */
  private final Provider<AnalyticsTracker> analyticsDispatcherProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<ClientRepository> clientRepositoryProvider;

  private final Provider<ConnectivityManager2> connectivityManagerProvider;

  /**
   * Supplies the InteractionHolder assigned to the locationUpdatesManager field.
   */
  private final Provider<InteractionHolder> locationUpdatesManagerProvider;

  private final Provider<TimerRepository> timerRepositoryProvider;

  /**
   * Stores the providers without calling them, so nothing is resolved until injectMembers runs.
   */
  public LaunchActivityMembersInjector(Provider<AnalyticsTracker> analyticsDispatcherProvider, Provider<AppDatabase> appDatabaseProvider, Provider<ClientRepository> clientRepositoryProvider, Provider<ConnectivityManager2> connectivityManagerProvider, Provider<InteractionHolder> locationUpdatesManagerProvider, Provider<TimerRepository> timerRepositoryProvider) {
    this.analyticsDispatcherProvider = analyticsDispatcherProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.clientRepositoryProvider = clientRepositoryProvider;
    this.connectivityManagerProvider = connectivityManagerProvider;
    this.locationUpdatesManagerProvider = locationUpdatesManagerProvider;
    this.timerRepositoryProvider = timerRepositoryProvider;
  }

  /**
   * Static factory that forwards its arguments unchanged to the constructor, in the same order.
   */
  public static LaunchActivityMembersInjector create(Provider<AnalyticsTracker> analyticsDispatcherProvider, Provider<AppDatabase> appDatabaseProvider, Provider<ClientRepository> clientRepositoryProvider, Provider<ConnectivityManager2> connectivityManagerProvider, Provider<InteractionHolder> locationUpdatesManagerProvider, Provider<TimerRepository> timerRepositoryProvider) {
    return new LaunchActivityMembersInjector(analyticsDispatcherProvider, appDatabaseProvider, clientRepositoryProvider, connectivityManagerProvider, locationUpdatesManagerProvider, timerRepositoryProvider);
  }

  /**
   * Resolves each provider once per call, in the order shown, so injecting the same activity twice
   * requests six new values. If a get throws, fields assigned before it stay set and later ones
   * stay untouched.
   */
  @Override
  public void injectMembers(LaunchActivity instance) {
    injectAnalyticsDispatcher(instance, analyticsDispatcherProvider.get());
    injectAppDatabase(instance, appDatabaseProvider.get());
    injectClientRepository(instance, clientRepositoryProvider.get());
    injectConnectivityManager(instance, connectivityManagerProvider.get());
    injectLocationUpdatesManager(instance, locationUpdatesManagerProvider.get());
    injectTimerRepository(instance, timerRepositoryProvider.get());
  }

  /**
   * Assigns the value as given, with no null check; the annotation names the target field in full
   * so it can be matched to this method.
   */
  @InjectedFieldSignature("com.evvivel.andromeda.ui.launch.LaunchActivity.analyticsDispatcher")
  public static void injectAnalyticsDispatcher(LaunchActivity instance,
      AnalyticsTracker analyticsDispatcher) {
    instance.analyticsDispatcher = analyticsDispatcher;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.launch.LaunchActivity.appDatabase")
  public static void injectAppDatabase(LaunchActivity instance, AppDatabase appDatabase) {
    instance.appDatabase = appDatabase;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.launch.LaunchActivity.clientRepository")
  public static void injectClientRepository(LaunchActivity instance,
      ClientRepository clientRepository) {
    instance.clientRepository = clientRepository;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.launch.LaunchActivity.connectivityManager")
  public static void injectConnectivityManager(LaunchActivity instance,
      ConnectivityManager2 connectivityManager) {
    instance.connectivityManager = connectivityManager;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.launch.LaunchActivity.locationUpdatesManager")
  public static void injectLocationUpdatesManager(LaunchActivity instance,
      InteractionHolder locationUpdatesManager) {
    instance.locationUpdatesManager = locationUpdatesManager;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.launch.LaunchActivity.timerRepository")
  public static void injectTimerRepository(LaunchActivity instance,
      TimerRepository timerRepository) {
    instance.timerRepository = timerRepository;
  }
}
