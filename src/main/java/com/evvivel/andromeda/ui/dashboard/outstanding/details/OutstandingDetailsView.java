/*
 * Presenter contract for outstanding details: empty state, header, stopping, loading more, a title
 * given a currency string, and the invoice list.
 */
package com.evvivel.andromeda.ui.dashboard.outstanding.details;

import androidx.annotation.NonNull;

import com.evvivel.andromeda.ui.common.Presenter;

public interface OutstandingDetailsView extends Presenter {
  void showEmptyState();

  void showDetailsHeader();

  void onStop();

  void showMore();

  void showTitle(@NonNull String currency);

  void showInvoicesList();
}
