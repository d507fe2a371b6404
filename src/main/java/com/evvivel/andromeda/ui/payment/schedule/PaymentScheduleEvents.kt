/*
 * Declares the user actions the payment schedule screen reports: adding, editing, deleting and
 * changing single schedules, and finishing or discarding the edits.
 */
package com.evvivel.andromeda.ui.payment.schedule

import com.evvivel.andromeda.ui.common.Presenter

/**
 * User actions of the payment schedule screen (implemented by SchedulePresenter).
 */
interface PaymentScheduleEvents : Presenter {
    fun onNewScheduleClicked()
    fun onEditClicked()
    fun onScheduleDateChanged(scheduleNumber: Int, dueDate: String)
    fun onDeleteClicked(amount: String)
    fun onDoneClicked()
    fun onDueDateChanged(scheduleNumber: Int, paymentAmount: String)
    fun onDiscardClicked()
}
