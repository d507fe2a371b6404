/*
 * Lists the calls a launch view must answer, extending the search-input contract. These cover
 * switching between splash, login, home and timer screens, loading, refresh and progress
 * indicators, offline and error states, dialogs, dates, and showing a customer, expense or
 * estimate. It holds no behaviour of its own.
 */
package com.evvivel.andromeda.ui.launch;

import com.evvivel.andromeda.ui.common.search.SearchInputView;
import com.evvivel.core_db.model.EstimateListModel;
import com.evvivel.core_db.model.ExpenseModel;
import com.evvivel.core_db.model.HeaderedClientMinimalModel;

import java.util.Date;

public interface LaunchView extends SearchInputView {
  void finishLaunch();

  void hideKeyboard();

  void resetState();

  /**
   * Takes a boxed Integer, so null can be passed.
   */
  void showBadge(Integer count);

  void showCustomer(HeaderedClientMinimalModel headeredClient);

  void showDialog();

  void showEndDate(Date date);

  void showHome();

  void showLogin();

  void showSplash();

  void showTimer();
  
  void showStartDate(Date date);

  void clearSearch();

  void onLoadComplete();

  void setVisible(boolean visible);

  void setProgressVisible(boolean visible);

  void setRefreshing(boolean refreshing);

  void showMessage(int messageRes);
  
  void showOffline();

  void startSync();

  void onStop();

  void setCancelable(boolean cancelable);

  void dismissDialog();

  void navigateHome();
  
  void setBannerClosed(boolean closed);

  void showResult(boolean success, int count);

  void showRetry();

  void showEmptyState();

  void showNoConnection();

  /**
   * The only query here; every other method returns nothing.
   */
  boolean isLoading();

  void showLoading();

  void hideLoading();

  void showExpense(ExpenseModel expenseModel);

  void showEstimate(EstimateListModel estimateListModel);

}
