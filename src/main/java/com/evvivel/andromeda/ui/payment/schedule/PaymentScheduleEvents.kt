package com.evvivel.andromeda.ui.payment.schedule

import com.evvivel.andromeda.ui.common.Presenter
import androidx.annotation.VisibleForTesting
import app.currency.CurrencyInfo
import app.format.BigDecimalUtils
import app.format.CurrencyUtils
import app.format.DateUtils
import com.evvivel.andromeda.R
import com.evvivel.core_db.model.InvoiceModel
import com.evvivel.core_db.model.PaymentScheduleModel
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Date
import java.util.Locale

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
