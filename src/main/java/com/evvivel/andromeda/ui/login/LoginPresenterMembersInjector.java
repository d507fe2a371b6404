/*
 * Injects seven dependencies into an already created LoginPresenter, including the app's
 * SharedPreferences. Providers are kept from construction, or from create, and are not touched
 * until injectMembers. That method gets one value from each and passes it to a static setter that
 * assigns the matching presenter field. The setters rely on LoginPresenter having those fields
 * visible in this package, so a change to a field's name or type there needs the same change here.
 */
package com.evvivel.andromeda.ui.login;

import android.content.SharedPreferences;

import app.abilities.AbilitiesManager;
import app.abilities.MeManager;
import app.abilities.SessionManager;
import app.analytics.AnalyticsTracker;
import app.invoice.repository.AuthRequestHelper;
import app.invoice.repository.SyncTripsRepository;

import dagger.MembersInjector;

import javax.inject.Provider;
import dagger.internal.InjectedFieldSignature;

/**
 * Dagger's MembersInjector contract: it fills fields of an object built elsewhere instead of
 * constructing one.
 */
public final class LoginPresenterMembersInjector implements MembersInjector<LoginPresenter> {
  private final Provider<AbilitiesManager> abilitiesManagerProvider;

  private final Provider<AnalyticsTracker> analyticsDispatcherProvider;

  /**
   * Provides an AuthRequestHelper, which is stored in the field named loginRepository.
   */
  private final Provider<AuthRequestHelper> loginRepositoryProvider;

  private final Provider<MeManager> meManagerProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  /**
   * SharedPreferences comes from the Android platform; which preferences file it points to is
   * decided by whatever binds this provider.
   */
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<SyncTripsRepository> syncTripsRepositoryProvider;

  /**
   * All seven provider types differ, so passing them in the wrong order fails to compile rather
   * than wiring the wrong field.
   */
  public LoginPresenterMembersInjector(Provider<AbilitiesManager> abilitiesManagerProvider, Provider<AnalyticsTracker> analyticsDispatcherProvider, Provider<AuthRequestHelper> loginRepositoryProvider, Provider<MeManager> meManagerProvider, Provider<SessionManager> sessionManagerProvider, Provider<SharedPreferences> sharedPreferencesProvider, Provider<SyncTripsRepository> syncTripsRepositoryProvider) {
    this.abilitiesManagerProvider = abilitiesManagerProvider;
    this.analyticsDispatcherProvider = analyticsDispatcherProvider;
    this.loginRepositoryProvider = loginRepositoryProvider;
    this.meManagerProvider = meManagerProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.syncTripsRepositoryProvider = syncTripsRepositoryProvider;
  }

  /**
   * Builds an injector from the same seven providers, in the same order as the constructor.
   */
  public static LoginPresenterMembersInjector create(Provider<AbilitiesManager> abilitiesManagerProvider, Provider<AnalyticsTracker> analyticsDispatcherProvider, Provider<AuthRequestHelper> loginRepositoryProvider, Provider<MeManager> meManagerProvider, Provider<SessionManager> sessionManagerProvider, Provider<SharedPreferences> sharedPreferencesProvider, Provider<SyncTripsRepository> syncTripsRepositoryProvider) {
    return new LoginPresenterMembersInjector(abilitiesManagerProvider, analyticsDispatcherProvider, loginRepositoryProvider, meManagerProvider, sessionManagerProvider, sharedPreferencesProvider, syncTripsRepositoryProvider);
  }

  /**
   * One get per provider per call, in the listed order; an exception midway leaves the presenter
   * with only the fields before it filled.
   */
  @Override
  public void injectMembers(LoginPresenter instance) {
    injectAbilitiesManager(instance, abilitiesManagerProvider.get());
    injectAnalyticsDispatcher(instance, analyticsDispatcherProvider.get());
    injectLoginRepository(instance, loginRepositoryProvider.get());
    injectMeManager(instance, meManagerProvider.get());
    injectSessionManager(instance, sessionManagerProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectSyncTripsRepository(instance, syncTripsRepositoryProvider.get());
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.login.LoginPresenter.abilitiesManager")
  public static void injectAbilitiesManager(LoginPresenter instance,
      AbilitiesManager abilitiesManager) {
    instance.abilitiesManager = abilitiesManager;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.login.LoginPresenter.analyticsDispatcher")
  public static void injectAnalyticsDispatcher(LoginPresenter instance,
      AnalyticsTracker analyticsDispatcher) {
    instance.analyticsDispatcher = analyticsDispatcher;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.login.LoginPresenter.loginRepository")
  public static void injectLoginRepository(LoginPresenter instance,
      AuthRequestHelper loginRepository) {
    instance.loginRepository = loginRepository;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.login.LoginPresenter.meManager")
  public static void injectMeManager(LoginPresenter instance, MeManager meManager) {
    instance.meManager = meManager;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.login.LoginPresenter.sessionManager")
  public static void injectSessionManager(LoginPresenter instance,
      SessionManager sessionManager) {
    instance.sessionManager = sessionManager;
  }

  /**
   * Stores the preferences object as given; a null from the provider would be kept.
   */
  @InjectedFieldSignature("com.evvivel.andromeda.ui.login.LoginPresenter.sharedPreferences")
  public static void injectSharedPreferences(LoginPresenter instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  /**
   * Last setter run by injectMembers, so syncTripsRepository is the final field to be set.
   */
  @InjectedFieldSignature("com.evvivel.andromeda.ui.login.LoginPresenter.syncTripsRepository")
  public static void injectSyncTripsRepository(LoginPresenter instance,
      SyncTripsRepository syncTripsRepository) {
    instance.syncTripsRepository = syncTripsRepository;
  }
}
