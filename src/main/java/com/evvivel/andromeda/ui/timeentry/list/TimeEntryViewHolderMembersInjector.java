/*
 * Sets resources and abilitiesManager on an existing TimeEntryViewHolder. Both stored providers
 * are resolved only when injectMembers runs, and each value goes to a one-field static setter.
 */
package com.evvivel.andromeda.ui.timeentry.list;

import android.content.res.Resources;

import app.abilities.AbilitiesManager;
import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import javax.inject.Provider;

public final class TimeEntryViewHolderMembersInjector implements MembersInjector<TimeEntryViewHolder> {
  /**
   * Resolved first, so resources is set before abilitiesManager.
   */
  private final Provider<Resources> resourcesProvider;

  private final Provider<AbilitiesManager> abilitiesManagerProvider;

  public TimeEntryViewHolderMembersInjector(Provider<Resources> resourcesProvider,
      Provider<AbilitiesManager> abilitiesManagerProvider) {
    this.resourcesProvider = resourcesProvider;
    this.abilitiesManagerProvider = abilitiesManagerProvider;
  }

  /**
   * The two provider types differ, so swapped arguments fail to compile.
   */
  public static MembersInjector<TimeEntryViewHolder> create(
      Provider<Resources> resourcesProvider,
      Provider<AbilitiesManager> abilitiesManagerProvider) {
    return new TimeEntryViewHolderMembersInjector(resourcesProvider, abilitiesManagerProvider);
  }

  @Override
  public void injectMembers(TimeEntryViewHolder instance) {
    // Each call to injectMembers does a fresh get on both providers; whether a holder gets a
    // shared object depends on the providers' scope.
    injectResources(instance, resourcesProvider.get());
    injectAbilitiesManager(instance, abilitiesManagerProvider.get());
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.timeentry.list.TimeEntryViewHolder.resources")
  public static void injectResources(TimeEntryViewHolder instance, Resources resources) {
    instance.resources = resources;
  }

  /**
   * This string must follow any rename of TimeEntryViewHolder.abilitiesManager.
   */
  @InjectedFieldSignature("com.evvivel.andromeda.ui.timeentry.list.TimeEntryViewHolder.abilitiesManager")
  public static void injectAbilitiesManager(TimeEntryViewHolder instance,
      AbilitiesManager abilitiesManager) {
    instance.abilitiesManager = abilitiesManager;
  }
}
