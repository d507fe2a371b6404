/*
 * Display callbacks for outstanding balance details: a BigDecimal balance with its currency, a
 * numeric range, loading and refresh flags, string-resource messages, a client list, an amount
 * with a load-more flag, and an empty state.
 */
package com.evvivel.andromeda.ui.dashboard.outstanding.details;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.evvivel.andromeda.ui.common.BaseView;

import java.math.BigDecimal;
import java.util.List;

public interface OutstandingDetailsPresenterView extends BaseView<OutstandingDetailsView> {
  void showBalance(BigDecimal finalBalance, @NonNull String currency);

  void showRange(double left, double right);

  void setLoading(boolean isLoading);
  void setRefreshing(boolean isLoading);

  void showMessageRes(@StringRes int message);

  /**
   * The message resource is shown with one string argument.
   */
  void showMessageWithArg(@StringRes int message, @NonNull String value);

  void showClients(@NonNull List<String> clients, @NonNull String currency);
  void showAmount(@NonNull String amount, boolean loadMore);
  void setTitle(@StringRes int title);

  void showEmpty();
}
