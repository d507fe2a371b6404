/*
 * Dagger members injector that gives an EstimateListViewHolder its Resources and SessionManager.
 * Each injectMembers call fetches one of each from the providers and writes them into the holder's
 * fields through static helpers.
 */
package com.evvivel.andromeda.ui.estimates.list;

import android.content.res.Resources;

import app.abilities.SessionManager;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import javax.inject.Provider;

public final class EstimateListItemViewHolderMembersInjector implements MembersInjector<EstimateListViewHolder> {
  private final Provider<Resources> resourcesProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  /**
   * Only stores the two providers; the values are fetched later, on each injection.
   */
  public EstimateListItemViewHolderMembersInjector(
      Provider<Resources> resourcesProvider,
      Provider<SessionManager> sessionManagerProvider) {
    this.resourcesProvider = resourcesProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  /**
   * Resources are assigned before the session manager, and each call asks both providers again.
   */
  @Override
  public void injectMembers(EstimateListViewHolder instance) {
    injectResources(instance, resourcesProvider.get());
    injectSessionManager(instance, sessionManagerProvider.get());
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.estimates.list.EstimateListViewHolder.resources")
  public static void injectResources(EstimateListViewHolder instance, Resources resources) {
    instance.resources = resources;
  }

  /**
   * Direct field write, so the holder's sessionManager field must be accessible from this package.
   */
  @InjectedFieldSignature("com.evvivel.andromeda.ui.estimates.list.EstimateListViewHolder.sessionManager")
  public static void injectSessionManager(EstimateListViewHolder instance,
      SessionManager sessionManager) {
    instance.sessionManager = sessionManager;
  }
}
