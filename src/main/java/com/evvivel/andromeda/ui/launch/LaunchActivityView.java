/*
 * Declares what a launch view must support beyond the search-state, flag and refresh contracts it
 * extends. That covers toolbar, menu and option visibility, empty, error and progress states,
 * navigation, and showing estimate, expense, category or date details. It holds no logic;
 * implementers decide how each call appears.
 */
package com.evvivel.andromeda.ui.launch;

import androidx.annotation.StringRes;

import com.evvivel.andromeda.ui.common.FlagCallback;
import com.evvivel.andromeda.ui.common.Refreshable;
import com.evvivel.andromeda.ui.common.search.SearchStateView;
import com.evvivel.core_db.model.BaseClientModel;
import com.evvivel.core_db.model.EstimateListModel;
import com.evvivel.core_db.model.ExpenseModel;

import java.util.Date;

public interface LaunchActivityView extends SearchStateView, FlagCallback, Refreshable {
  void setToolbarColor(int color);

  void showMenu();

  void hideMenu();

  void hideOptions();

  void showOptions();

  void showTitleResource(@StringRes int titleRes);

  /**
   * Takes a boxed Integer, so null is a possible argument and implementers must handle it.
   */
  void setBadge(Integer count);

  void onCancelClicked();

  void onDone();

  void onSave();

  void setSaveEnabled(boolean enabled);

  void showFab();

  void showCount(int count);

  void showEmptyView();

  void hideEmpty();

  void showErrorView();

  void reloadContent();

  void showSnackbar();

  void setNavigationEnabled(boolean enabled);

  void setMenuVisible(boolean visible);

  void onRetry();

  void setHomeVisible(boolean visible);

  void onBack();

  void hideProgress();

  void onDelete();

  void setDeleteVisible(boolean visible);

  void setTitle(@StringRes int titleRes);

  boolean isFabVisible();

  void hideSearch();

  void hideSoftKeyboard();

  void hideNavigation();

  void showEstimateDetails(EstimateListModel estimateListModel);

  void showExpenseDetails(ExpenseModel expenseModel);

  void showCategory(BaseClientModel baseClientModel);

  void showDate(Date date);

  void setDate(Date date);

  void refresh2();

  void showEmpty2();

  void onCancel2();

  void showError2();

  void showAccountantScreen();
}
