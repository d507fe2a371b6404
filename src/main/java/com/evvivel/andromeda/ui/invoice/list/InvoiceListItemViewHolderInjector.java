package com.evvivel.andromeda.ui.invoice.list;

import android.content.res.Resources;

import app.abilities.SessionManager;

import dagger.internal.InjectedFieldSignature;

/**
 * Field writes only; nothing here checks for null or runs in any particular order.
 */
public final class InvoiceListItemViewHolderInjector implements f.b<InvoiceListItemViewHolder> {
  @InjectedFieldSignature("com.evvivel.andromeda.ui.invoice.list.InvoiceListItemViewHolder.sessionManager")
  public static void injectSessionManager(InvoiceListItemViewHolder instance,
      SessionManager sessionManager) {
    instance.sessionManager = sessionManager;
  }

  @InjectedFieldSignature("com.evvivel.andromeda.ui.invoice.list.InvoiceListItemViewHolder.resources")
  public static void injectResources(InvoiceListItemViewHolder instance, Resources resources) {
    instance.resources = resources;
  }
}
