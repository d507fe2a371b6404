/*
 * Lists the events a spending filter screen sends to its presenter: a period value, start and end
 * dates as epoch times, a category tap, and apply and reset taps.
 */
package com.evvivel.andromeda.ui.dashboard.spending.filter;

import com.evvivel.andromeda.ui.common.Presenter;

public interface SpendingFilterPresenter extends Presenter {
    void onPeriodSelected(int periodValue);

    void onApplyClicked();

    void onResetClicked();

    void onStartDateChanged(long epochTime);

    void onCategoryClicked();

    void onEndDateChanged(long epochTime);
}
