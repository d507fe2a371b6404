/*
 * Sets the eight dependency fields of an existing LaunchPresenter from Dagger Providers held by
 * this object. Construction, directly or via create, only stores the providers. injectMembers is
 * the single place that resolves them, calling each get once and passing the result to a static
 * per-field setter. Those setters assign LaunchPresenter fields directly, so the presenter must be
 * in this package with non-private fields, and its field names and types must stay in step with
 * this class.
 */
package com.evvivel.andromeda.ui.launch;

import app.abilities.AbilitiesManager;
import app.abilities.MeManager;
import app.abilities.SessionManager;
import app.analytics.AnalyticsTracker;
import api.request.ApiRequestManager;
import app.invoice.repository.AccountPreferences;
import app.invoice.repository.NotificationRepository;
import com.evvivel.enzo.trips2.TripsRepository;

import dagger.MembersInjector;

import javax.inject.Provider;
import dagger.internal.InjectedFieldSignature;

/**
 * Implements Dagger's MembersInjector, the hook for objects whose fields are filled after they are
 * created rather than through a constructor.
 */
public final class LaunchPresenterMembersInjector implements MembersInjector<LaunchPresenter> {
  /**
   * Supplies the AbilitiesManager written to abilitiesManager; like every provider here it is
   * final and fixed at construction.
   */
  private final Provider<AbilitiesManager> abilitiesManagerProvider;

  private final Provider<AnalyticsTracker> analyticsDispatcherProvider;

  private final Provider<ApiRequestManager> apiRequestManagerProvider;

  private final Provider<MeManager> meManagerProvider;

  private final Provider<NotificationRepository> notificationRepositoryProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<TripsRepository> tripsRepositoryProvider;

  /**
   * Supplies an AccountPreferences instance, which lands in the field named userInfoRepository.
   */
  private final Provider<AccountPreferences> userInfoRepositoryProvider;

  /**
   * Takes the eight providers in alphabetical order of their field names. All eight types differ,
   * so swapping two arguments fails to compile rather than wiring the wrong field.
   */
  public LaunchPresenterMembersInjector(Provider<AbilitiesManager> abilitiesManagerProvider, Provider<AnalyticsTracker> analyticsDispatcherProvider, Provider<ApiRequestManager> apiRequestManagerProvider, Provider<MeManager> meManagerProvider, Provider<NotificationRepository> notificationRepositoryProvider, Provider<SessionManager> sessionManagerProvider, Provider<TripsRepository> tripsRepositoryProvider, Provider<AccountPreferences> userInfoRepositoryProvider) {
    this.abilitiesManagerProvider = abilitiesManagerProvider;
    this.analyticsDispatcherProvider = analyticsDispatcherProvider;
    this.apiRequestManagerProvider = apiRequestManagerProvider;
    this.meManagerProvider = meManagerProvider;
    this.notificationRepositoryProvider = notificationRepositoryProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.tripsRepositoryProvider = tripsRepositoryProvider;
    this.userInfoRepositoryProvider = userInfoRepositoryProvider;
  }

  /**
   * Returns a new injector built from the same eight providers in the same order.
   */
  public static LaunchPresenterMembersInjector create(Provider<AbilitiesManager> abilitiesManagerProvider, Provider<AnalyticsTracker> analyticsDispatcherProvider, Provider<ApiRequestManager> apiRequestManagerProvider, Provider<MeManager> meManagerProvider, Provider<NotificationRepository> notificationRepositoryProvider, Provider<SessionManager> sessionManagerProvider, Provider<TripsRepository> tripsRepositoryProvider, Provider<AccountPreferences> userInfoRepositoryProvider) {
    return new LaunchPresenterMembersInjector(abilitiesManagerProvider, analyticsDispatcherProvider, apiRequestManagerProvider, meManagerProvider, notificationRepositoryProvider, sessionManagerProvider, tripsRepositoryProvider, userInfoRepositoryProvider);
  }

  /**
   * Calls the eight setters in a fixed order, fetching each value just before its setter. A
   * provider that throws leaves earlier fields set and later ones unset. Calling this again
   * repeats all eight get calls.
   */
  @Override
  public void injectMembers(LaunchPresenter instance) {
    injectAbilitiesManager(instance, abilitiesManagerProvider.get());
    injectAnalyticsDispatcher(instance, analyticsDispatcherProvider.get());
    injectApiRequestManager(instance, apiRequestManagerProvider.get());
    injectMeManager(instance, meManagerProvider.get());
    injectNotificationRepository(instance, notificationRepositoryProvider.get());
    injectSessionManager(instance, sessionManagerProvider.get());
    injectTripsRepository(instance, tripsRepositoryProvider.get());
    injectUserInfoRepository(instance, userInfoRepositoryProvider.get());
  }

  /**
   * Plain field assignment with no check, so a null from the provider is stored as is.
   */
  @InjectedFieldSignature("com.evvivel.andromeda.ui.launch.LaunchPresenter.abilitiesManager")
  public static void injectAbilitiesManager(LaunchPresenter instance,
      AbilitiesManager abilitiesManager) {
    instance.abilitiesManager = abilitiesManager;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.launch.LaunchPresenter.analyticsDispatcher")
  public static void injectAnalyticsDispatcher(LaunchPresenter instance,
      AnalyticsTracker analyticsDispatcher) {
    instance.analyticsDispatcher = analyticsDispatcher;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.launch.LaunchPresenter.apiRequestManager")
  public static void injectApiRequestManager(LaunchPresenter instance,
      ApiRequestManager apiRequestManager) {
    instance.apiRequestManager = apiRequestManager;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.launch.LaunchPresenter.meManager")
  public static void injectMeManager(LaunchPresenter instance, MeManager meManager) {
    instance.meManager = meManager;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.launch.LaunchPresenter.notificationRepository")
  public static void injectNotificationRepository(LaunchPresenter instance,
      NotificationRepository notificationRepository) {
    instance.notificationRepository = notificationRepository;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.launch.LaunchPresenter.sessionManager")
  public static void injectSessionManager(LaunchPresenter instance,
      SessionManager sessionManager) {
    instance.sessionManager = sessionManager;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.launch.LaunchPresenter.tripsRepository")
  public static void injectTripsRepository(LaunchPresenter instance,
      TripsRepository tripsRepository) {
    instance.tripsRepository = tripsRepository;
  }

  /**
   * The annotation string must name the field this setter writes; renaming userInfoRepository in
   * LaunchPresenter means changing it and the assignment together.
   */
  @InjectedFieldSignature("com.evvivel.andromeda.ui.launch.LaunchPresenter.userInfoRepository")
  public static void injectUserInfoRepository(LaunchPresenter instance,
      AccountPreferences userInfoRepository) {
    instance.userInfoRepository = userInfoRepository;
  }
}
