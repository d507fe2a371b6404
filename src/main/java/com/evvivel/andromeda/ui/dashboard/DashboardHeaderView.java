/*
 * Presenter contract for the dashboard header: refresh state and stopping, plus one show method
 * for each dashboard section, the no-data case and the summary.
 */
package com.evvivel.andromeda.ui.dashboard;

import com.evvivel.andromeda.ui.common.Presenter;

public interface DashboardHeaderView extends Presenter {

  void onStop();

  boolean isRefreshing();

  void onRefresh();

  void showGreeting();

  void showAvatar();

  void showInvoices();

  void showOutstanding();

  void showTrips();

  void showExpenses();

  void showProfitLoss();

  void showNoData();

  void showCards();

  void processMileageTracking();

  void showEmptyTrips();

  void showSummary();
}
