/*
 * Gives an existing TimeTrackingPresenter its session manager, time-entry repository and
 * resources. The constructor or create stores the providers, and injectMembers is the only place
 * they are asked for values. Each result goes to a static setter that writes exactly one field,
 * and those setters can also be used alone.
 */
package com.evvivel.andromeda.ui.timeentry.list;

import android.content.res.Resources;

import app.abilities.SessionManager;
import app.invoice.repository.TimeEntryRepository;
import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import javax.inject.Provider;

public final class TimeTrackingPresenterMembersInjector implements MembersInjector<TimeTrackingPresenter> {
  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<TimeEntryRepository> timeEntryRepositoryProvider;

  private final Provider<Resources> resourcesProvider;

  /**
   * The three parameter types differ, so a misordered call is a compile error.
   */
  public TimeTrackingPresenterMembersInjector(Provider<SessionManager> sessionManagerProvider,
      Provider<TimeEntryRepository> timeEntryRepositoryProvider,
      Provider<Resources> resourcesProvider) {
    this.sessionManagerProvider = sessionManagerProvider;
    this.timeEntryRepositoryProvider = timeEntryRepositoryProvider;
    this.resourcesProvider = resourcesProvider;
  }

  public static MembersInjector<TimeTrackingPresenter> create(
      Provider<SessionManager> sessionManagerProvider,
      Provider<TimeEntryRepository> timeEntryRepositoryProvider,
      Provider<Resources> resourcesProvider) {
    return new TimeTrackingPresenterMembersInjector(sessionManagerProvider,
        timeEntryRepositoryProvider, resourcesProvider);
  }

  @Override
  public void injectMembers(TimeTrackingPresenter instance) {
    injectSessionManager(instance, sessionManagerProvider.get());
    injectTimeEntryRepository(instance, timeEntryRepositoryProvider.get());
    injectResources(instance, resourcesProvider.get());
  }

  /**
   * The string must match the field name; renaming TimeTrackingPresenter.sessionManager requires
   * updating it.
   */
  @InjectedFieldSignature("com.evvivel.andromeda.ui.timeentry.list.TimeTrackingPresenter.sessionManager")
  public static void injectSessionManager(TimeTrackingPresenter instance,
      SessionManager sessionManager) {
    instance.sessionManager = sessionManager;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.timeentry.list.TimeTrackingPresenter.timeEntryRepository")
  public static void injectTimeEntryRepository(TimeTrackingPresenter instance,
      TimeEntryRepository timeEntryRepository) {
    instance.timeEntryRepository = timeEntryRepository;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.timeentry.list.TimeTrackingPresenter.resources")
  public static void injectResources(TimeTrackingPresenter instance, Resources resources) {
    // A null from the provider is stored unchecked, and a second injection overwrites the earlier
    // value.
    instance.resources = resources;
  }
}
