/*
 * Declares the display calls SchedulePresenter makes on the schedule screen: rows and details of
 * single schedules, totals and differences, loading state, save and delete visibility, error
 * markers and messages. It extends ValueCallback typed on PaymentScheduleEvents.
 */
package com.evvivel.andromeda.ui.payment.schedule

import com.evvivel.andromeda.ui.common.ValueCallback
import com.evvivel.core_db.model.PaymentScheduleModel

/**
 * What SchedulePresenter calls on the payment schedule screen (implemented by PaymentScheduleFragment).
 */
interface PaymentScheduleView2 : ValueCallback<PaymentScheduleEvents> {
    fun setSaveVisible(visible: Boolean)
    fun showDescription(amount: String)
    fun showEmptyState()
    fun showSaveProgress()
    fun showSelectedPosition(position: Int)
    fun showDueDate(amountLeft: String)
    fun showScheduleDetails(amount: String, dueDate: String, number: Int, total: Int, presentationSign: String)
    fun showMessage(message: Int)
    fun showScheduleRow(amount: String, index: Int, count: Int, presentationSign: String, increase: Boolean)
    fun showSchedules(schedules: List<PaymentScheduleModel>, schedulesToDelete: List<PaymentScheduleModel>)
    fun setLoading(isLoading: Boolean)
    fun showScheduleDate(difference: String, total: String, message: Int)
    fun showAmount(difference: String, labelAmount: Int)
    fun setDeleteVisible(visible: Boolean)
    /**
     * Takes a position along with the visibility flag, so an error can be marked on one schedule
     * row.
     */
    fun showErrorState(visible: Boolean, position: Int)
}
