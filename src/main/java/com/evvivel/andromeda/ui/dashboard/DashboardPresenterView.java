/*
 * Screen callbacks for the dashboard: visibility toggles for each section, amounts already
 * formatted as strings with their currency, trip and expense summaries, profit and loss charts,
 * and loading, refresh and retry states.
 */
package com.evvivel.andromeda.ui.dashboard;

import androidx.annotation.NonNull;

import com.evvivel.andromeda.ui.common.BaseView;
import com.evvivel.core_db.model.CategoryHolder;
import com.evvivel.core_db.model.Category2;
import com.evvivel.core_db.model.ProfitLossCategory;

import java.util.List;

public interface DashboardPresenterView extends BaseView<DashboardHeaderView> {

    void showUserName(String firstName);

    void showAvatarUrl(String switcherAvatarUrl);

    void setOutstandingVisible(boolean show);

    void showOutstandingAmount(String amountDue, String currency);

    void showOverdueAmount(String amountPastDue, String currency);

    void setInvoicesVisible(boolean show);

    void showInvoiceList();

    void showNoInvoices();

    void setTripsVisible(boolean show);

    void showTripCount(int tripCount);

    void showTripSummary(String milageTotal, String preferredMileageUnit);

    /**
     * Takes raw coordinates along with two ready-made text lines for the address.
     */
    void showLocation(double latitude, double longitude, String address, String cityAndProvince);

    void showTripList();

    void setExpensesVisible(boolean show);

    /**
     * Month names, currency and the year-to-date total arrive preformatted; only the chart values
     * are numbers.
     */
    void showExpenseChart(String currentMonthName, String previousMonthName, String currency, String yearToDateTotal, List<Float> expenseValues);

    void showExpenseDetails(final CategoryHolder category, List<String> receiptIds);

    void showNoExpenses();

    void setProfitLossVisible(boolean show);

    /**
     * Categories, values and colors come as separate lists alongside a title, a subtitle and a
     * currency string.
     */
    void showProfitLossChart(String title, String subTitle, List<Category2> categories, String currency, List<Float> values, List<Integer> colors);

    /**
     * The category must not be null, while ids carries no annotation.
     */
    void showInvoiceDetails(@NonNull ProfitLossCategory category, List<String> ids);

    void showEmptyDashboard();

    void setAvatarVisible(boolean visible);

    void setRefreshing(boolean refreshing);

    void showCategories(List<String> categories);

    void showCurrency(String code);

    void showLoadingState();

    void showRetry();

    void hideLoadingState();
}
