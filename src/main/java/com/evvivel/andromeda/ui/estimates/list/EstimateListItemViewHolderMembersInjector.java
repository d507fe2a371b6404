package com.evvivel.andromeda.ui.estimates.list;

import android.content.res.Resources;

import app.abilities.SessionManager;

import dagger.internal.InjectedFieldSignature;

/**
 * Injects resources and session into the list row holder by direct field assignment.
 */
public final class EstimateListItemViewHolderMembersInjector implements f.b<EstimateListItemViewHolder> {
  @InjectedFieldSignature("com.evvivel.andromeda.ui.estimates.list.EstimateListItemViewHolder.resources")
  public static void injectResources(EstimateListItemViewHolder instance, Resources resources) {
    instance.resources = resources;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.estimates.list.EstimateListItemViewHolder.sessionManager")
  public static void injectSessionManager(EstimateListItemViewHolder instance,
      SessionManager sessionManager) {
    instance.sessionManager = sessionManager;
  }
}
