/*
 * Declares what the spending filter screen can display: vendor, client, period, filtered
 * categories, and epoch-time start and end dates, plus a way to clear every filter. It is typed as
 * a ValueCallback of its presenter.
 */
package com.evvivel.andromeda.ui.dashboard.spending.filter;

import java.util.List;

import com.evvivel.andromeda.ui.common.ValueCallback;

public interface SpendingFilterView extends ValueCallback<SpendingFilterPresenter> {

    void showVendorName(String name);

    void showCategories(List<String> filteredCategories);

    void showPeriod(int periodValue);

    void clearFilters();

    void showClientName(String name);

    void showStartDate(long epochTime);

    void showEndDate(long epochTime);

}
