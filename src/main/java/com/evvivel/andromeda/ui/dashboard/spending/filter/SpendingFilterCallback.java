/*
 * Declares a single callback that reports a chosen date range together with its period label.
 */
package com.evvivel.andromeda.ui.dashboard.spending.filter;

import java.util.Date;

public interface SpendingFilterCallback {
    void onDatesSelected(Date startDate, Date endDate, String periodLabel);
}
