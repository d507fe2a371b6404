package com.evvivel.andromeda.ui.payment.schedule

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

class SchedulePresenter(private val view: PaymentScheduleView2, private val invoice: InvoiceModel) : PaymentScheduleEvents {
    private var amountLeft: BigDecimal? = null
    private var schedules: MutableList<PaymentScheduleModel> = ArrayList()
    private var outOfOrderSchedules: MutableList<PaymentScheduleModel> = ArrayList()
    private var isPercentMode = true
    private var overallAmount: BigDecimal
    private val currencySymbol: String
    private val hasWholeAmounts: Boolean

    companion object {
        private val ONE_HUNDRED = BigDecimal.valueOf(100)
        private val LOCALE_US: Locale = Locale.US

        private fun roundToScale(decimal: BigDecimal, scale: Int): BigDecimal {
            return decimal.setScale(scale, RoundingMode.HALF_UP)
        }

        private fun sumPaidValues(schedules: List<PaymentScheduleModel>): BigDecimal {
            var sum = BigDecimal.ZERO
            for (paymentScheduleModel in schedules) {
                if (paymentScheduleModel.getAmount() != null) {
                    // Each amount is rounded to 2 places before it is added, so the total matches
                    // the two-decimal values shown for each row. Null amounts are skipped.
                    sum = sum.add(roundToScale(paymentScheduleModel.getAmount(), 2))
                }
            }
            return sum
        }

        /**
         * Converts an amount into its percentage of the overall amount, or a percentage back into an amount.
         */
        private fun computeScheduleAmount(amount: BigDecimal, overallAmount: BigDecimal, isPercentMode: Boolean, rounding: Int): BigDecimal {
            // In percent mode the overall amount is the divisor. When it is zero, the result is
            // amount × 100 without division, which avoids an ArithmeticException. For example, 25
            // of 200 at scale 2 gives 12.50.
            return if (isPercentMode) {
                val computedPercent = amount.multiply(ONE_HUNDRED)
                if (overallAmount.compareTo(BigDecimal.ZERO) != 0) {
                    computedPercent.divide(overallAmount, rounding, RoundingMode.HALF_DOWN)
                } else {
                    computedPercent
                }
            } else {
                // Percent back to amount: for example, 12.5% of 200 is 25.00 at scale 2, or 25 at
                // scale 0.
                amount.multiply(overallAmount)
                        .divide(ONE_HUNDRED, rounding, RoundingMode.HALF_DOWN)
            }
        }

        private fun formatAmountValue(amount: BigDecimal?): String {
            val value = amount ?: BigDecimal.ZERO
            return formatCurrency(value)
        }

        private fun findOutOfOrderSchedules(temp: List<PaymentScheduleModel>): List<PaymentScheduleModel> {
            var lastDueDate: Long = 0
            val found = ArrayList<PaymentScheduleModel>()
            for (paymentScheduleModel in temp) {
                // A due date that is not strictly later than the latest one seen so far is
                // collected. Equal dates count as out of order. The latest date is not lowered by
                // a collected entry.
                if (DateUtils.parseDate(paymentScheduleModel.getDueDate(), DateUtils.isoDateFormat()).time > lastDueDate) {
                    lastDueDate = DateUtils.parseDate(paymentScheduleModel.getDueDate(), DateUtils.isoDateFormat()).time
                } else {
                    found.add(paymentScheduleModel)
                }
            }
            return found
        }

        private fun getOverOrLeftText(paidAmount: BigDecimal, groupAmount: BigDecimal): String {
            return if (paidAmount.compareTo(groupAmount) > 0) " over" else " left"
        }

        private fun formatCurrency(amount: BigDecimal): String {
            return String.format(LOCALE_US, "%.2f", amount)
        }

        private fun removeText(totalAmount: String, replace: String): String {
            return totalAmount.replace(replace, "").replace("%".toRegex(), "")
        }
    }

    init {
        // The overall amount is the outstanding amount (the discount is already taken off it), plus
        // the amount already paid, minus the deposit. Percent values are computed against this figure.
        overallAmount = invoice.getOutstandingAmount().add(invoice.getPaidAmount())
                .subtract(invoice.getDepositAmount())
        currencySymbol = CurrencyInfo.getCurrencySymbol(invoice.getCurrencyCode()) ?: "$"
        hasWholeAmounts = CurrencyUtils.isZeroDecimalCurrency(invoice.getCurrencyCode())
        // For zero-decimal currencies the overall amount is rounded to whole units, so that
        // currency totals and percent conversions agree with the whole-unit rows.
        if (hasWholeAmounts) {
            overallAmount = roundToScale(overallAmount, 0)
        }
        // Runs last, once the overall amount, symbol and rounding flag are set, because the view
        // gets a reference to this presenter.
        view.onResult(this)
    }

    private fun recalculateSchedules(isPercentMode: Boolean, temp: List<PaymentScheduleModel>): MutableList<PaymentScheduleModel> {
        val calculated = ArrayList<PaymentScheduleModel>()
        for (schedule in temp) {
            // Works on copies, so the source list and the invoice's own models keep their values.
            val copy = PaymentScheduleModel(schedule)
            val amount = schedule.getAmount() ?: BigDecimal.ZERO
            val rounding = if (hasWholeAmounts) 0 else 2
            val newAmount = computeScheduleAmount(amount, overallAmount, isPercentMode, rounding)
            copy.setAmount(newAmount)
            calculated.add(copy)
        }
        return calculated
    }

    /**
     * Default schedules to first two scheduled payments with
     * amount set to zero and due date set to today and tomorrow's date.
     *
     */
    private fun addDefaultSchedules() {
        val first = PaymentScheduleModel()
        first.setAmount(BigDecimal.ZERO)
        first.setDueDate(DateUtils.formatIsoDate(Date()))

        val second = PaymentScheduleModel()
        second.setAmount(BigDecimal.ZERO)
        second.setDueDate(DateUtils.formatIsoDate(Date(System.currentTimeMillis() + 86400000L)))
        schedules.add(first)
        schedules.add(second)
    }

    /**
     * Shows every schedule row with its amount and due date.
     *
     */
    private fun renderSchedules() {
        view.showSaveProgress()
        var index = 1
        for (schedule in schedules) {
            val date = DateUtils.parseDate(schedule.getDueDate(), DateUtils.isoDateFormat())
            view.showScheduleDetails(formatAmountValue(schedule.getAmount()),
                                     DateUtils.formatMonthDate(date), index, schedules.size, if (isPercentMode) "%" else currencySymbol)
            index++
        }
    }

    /**
     * Shows the given schedules as percentages together with the paid and remaining totals.
     *
     * @param temp list of modified scheduled payment info
     */
    private fun renderSummary(temp: List<PaymentScheduleModel>) {
        var index = 0
        for (schedule in temp) {
            view.showScheduleRow("${formatAmountValue(schedule.getAmount())}%", index, temp.size, "%", hasWholeAmounts)
            index++
        }
        view.showDescription("${formatCurrency(sumPaidValues(temp))}%")
        // Goes negative when the percentages add up to more than 100. The suffix then reads "
        // over".
        val remaining = ONE_HUNDRED.subtract(sumPaidValues(temp))
        view.showDueDate("${formatCurrency(remaining)}%${getOverOrLeftText(
                sumPaidValues(temp),
                ONE_HUNDRED)}")
    }

    /**
     * Summarizes total amount left
     *
     */
    private fun formatAmountLeft(): String {
        return "$currencySymbol" + "${roundToScale(amountLeft ?: BigDecimal.ZERO,
                                                   if (hasWholeAmounts) 0 else 2)}" +
                "${getOverOrLeftText(sumPaidValues(schedules), overallAmount)}"
    }

    /**
     * Defaults next schedule to one day after last payment schedule
     * with the amount set to zero dollars.
     *
     */
    private fun addNextSchedule() {
        // Requires at least one schedule. The new one is due one day (86,400,000 ms) after the
        // last entry, whatever order the dates are in.
        val date = DateUtils.parseDate(schedules[schedules.size - 1].getDueDate(), DateUtils.isoDateFormat())
        val newSchedule = PaymentScheduleModel()
        newSchedule.setAmount(BigDecimal.ZERO)
        newSchedule.setDueDate(DateUtils.formatIsoDate(Date(date.time + 86400000L)))
        schedules.add(newSchedule)
    }

    private fun countNonZeroSchedules(schedules: List<PaymentScheduleModel>): Int {
        var deletedCount = 0
        for (schedule in schedules) {
            if (schedule.getAmount().compareTo(BigDecimal.ZERO) != 0) {
                deletedCount++
            }
        }
        return deletedCount
    }

    private fun formatDifference(totalAmount: BigDecimal, groupAmount: BigDecimal, paidValue: String): String {
        // The absolute gap is shown with "%" when the entered text had a percent sign, and with
        // the currency symbol otherwise.
        val difference = totalAmount.subtract(groupAmount).abs()
        return if (paidValue.contains("%")) "$difference%" else "$currencySymbol$difference"
    }

    private fun formatPaidAmount(): String {
        return "$currencySymbol${if (hasWholeAmounts) {
            roundToScale(sumPaidValues(schedules), 0)
        } else {
            formatCurrency(sumPaidValues(schedules))
        }}"
    }

    /**
     * Marks every schedule whose due date is not after the due date of an earlier schedule.
     *
     * @param temp list of scheduled payments to check
     */
    private fun updateScheduleSelection(temp: List<PaymentScheduleModel>) {
        val found = findOutOfOrderSchedules(temp)
        for (paymentScheduleModel in temp) {
            if (found.contains(paymentScheduleModel)) {
                view.showErrorState(true, temp.indexOf(paymentScheduleModel))
            } else {
                view.showErrorState(false, temp.indexOf(paymentScheduleModel))
            }
        }
    }

    private fun formatPair(a: String, b: String): String {
        return if (isPercentMode) {
            // In percent mode the unit follows the number. Otherwise the number follows the unit.
            String.format("%s%s", a, b)
        } else {
            String.format("%s%s", b, a)
        }
    }

    private fun updateAddButtonState() {
        // The button state changes only when there are exactly 12 schedules.
        if (schedules.size == 12) {
            view.setLoading(false)
        }
    }

    private fun finalizeSchedules(temp: List<PaymentScheduleModel>): MutableList<PaymentScheduleModel> {
        val copy = ArrayList<PaymentScheduleModel>()
        var cumulative = BigDecimal.ZERO
        var paymentNumber = 1
        // Reset on each call so that entries collected on an earlier pass are not shown again.
        outOfOrderSchedules = ArrayList()

        for (paymentScheduleModel in temp) {
            // Only non-zero amounts get a payment number, and numbering is consecutive from 1 over
            // them. A zero entry that has an ignored id goes to outOfOrderSchedules instead, and
            // any other zero entry is dropped.
            if (paymentScheduleModel.getAmount().compareTo(BigDecimal.ZERO) != 0) {
                paymentScheduleModel.setPaymentNumber(paymentNumber)
                paymentScheduleModel.setStatus(invoice.getV3Status())
                paymentScheduleModel.setCode(invoice.getCurrencyCode())
                paymentScheduleModel.setPayableCode(invoice.getCurrencyCode())
                copy.add(paymentScheduleModel)
                cumulative = cumulative.add(paymentScheduleModel.getAmount())
                paymentNumber++
            } else if (paymentScheduleModel.getIgnoredId() != null) {
                outOfOrderSchedules.add(paymentScheduleModel)
            }
        }
        // Compares against the unrounded running total of kept amounts. Any gap, such as a
        // rounding remainder, is added to the last kept entry. For example, with
        // an overall amount of 100.00 and kept amounts of 33.33, 33.33 and 33.33, 0.01 goes onto
        // the last one.
        val diff = overallAmount.compareTo(cumulative)
        if (diff != 0) {
            // The last kept entry takes the remainder, so the returned list sums to the overall
            // amount. The input list's last entry is used only when nothing was kept.
            val last = copy.lastOrNull() ?: temp[temp.size - 1]
            last.setAmount(last.getAmount().add(overallAmount.subtract(cumulative)))
        }
        return copy
    }

    /**
     * Shows every schedule amount with the unit of the current mode.
     *
     */
    override fun onNewScheduleClicked() {
        val unit = if (isPercentMode) "%" else currencySymbol
        var index = 0
        for (schedule in schedules) {
            val amountText = formatPair(formatAmountValue(schedule.getAmount()), unit)
            view.showScheduleRow(amountText, index, schedules.size, unit, hasWholeAmounts)
            index++
        }
    }

    /**
     * Sets the percentage mode to false and shows every schedule amount in the currency,
     * together with the paid and remaining totals.
     *
     */
    override fun onEditClicked() {
        isPercentMode = false
        // Percent values are converted to currency for display only. The schedules list itself is
        // not changed here.
        val cache = recalculateSchedules(false, schedules)
        var index = 0
        for (schedule in cache) {
            val rounding = if (hasWholeAmounts) 0 else 2
            val newAmount = if (hasWholeAmounts) roundToScale(schedule.getAmount(), rounding) else schedule.getAmount()
            val amountText = "$currencySymbol${formatAmountValue(newAmount)}"
            // The row count comes from schedules, which has the same size as cache.
            view.showScheduleRow(amountText, index, schedules.size, currencySymbol, hasWholeAmounts)
            index++
        }
        view.showDescription(formatPaidAmount())
        view.showDueDate(formatAmountLeft())
    }

    /**
     * User changes a payment due date.
     *
     * @param scheduleNumber selected position to update the date
     * @param dueDate        updated date value
     */
    override fun onScheduleDateChanged(scheduleNumber: Int, dueDate: String) {
        val selectedDate = DateUtils.parseDate(dueDate, DateUtils.monthNameDateFormat())
        // scheduleNumber is 1-based. The picked date in month-name format is stored in ISO format,
        // and then every row's error state is refreshed.
        schedules[scheduleNumber - 1].setDueDate(DateUtils.formatIsoDate(selectedDate))
        updateScheduleSelection(schedules)
    }

    /**
     * Checks the entered total and, when it is valid, drops zero amounts and passes the final schedules on.
     *
     * @param amount text to format
     */
    override fun onDeleteClicked(amount: String) {
        // The currency symbol and every "%" are removed before parsing, so both percent text and
        // currency text can be read.
        val currentValue = BigDecimalUtils.parseDecimal(removeText(amount, currencySymbol))
        val groupAmount = if (isPercentMode) ONE_HUNDRED else overallAmount

        // The checks run in this order: too little, then too much, then date order, then at least
        // two non-zero payments. Only a list that passes all of them is converted and finalized.
        if (currentValue < groupAmount) {
            val difference = formatDifference(currentValue, groupAmount, amount)
            view.showAmount(difference, R.string.invoice_schedule_payments_less_than_needed)
            view.setDeleteVisible(true)
        } else {
            if (currentValue > groupAmount) {
                val difference = formatDifference(currentValue, groupAmount, amount)
                val totalSuffix = if (amount.contains("%")) "100%" else "invoice amount"
                view.showScheduleDate(difference, totalSuffix, R.string.invoice_schedule_payments_greater_than_possible)
                view.setDeleteVisible(true)
            } else {
                if (!areDatesInOrder(schedules)) {
                    view.showMessage(R.string.invoice_schedule_payments_not_consecutive)
                } else {
                    if (countNonZeroSchedules(schedules) < 2) {
                        view.showMessage(R.string.invoice_schedule_payments_size_error)
                    } else {
                        // Percent values are turned back into currency amounts before
                        // finalizeSchedules. That method compares the running total with the
                        // currency overall amount.
                        if (isPercentMode) {
                            schedules = recalculateSchedules(false, schedules)
                        }
                        schedules = finalizeSchedules(schedules)
                        view.showSchedules(schedules, outOfOrderSchedules)
                    }
                }
            }
        }
    }

    /**
     * Adds a schedule one day after the last one and shows the updated rows.
     *
     */
    override fun onDoneClicked() {
        addNextSchedule()
        renderSchedules()
        view.showSelectedPosition(schedules.size - 1)
        view.showEmptyState()
        updateAddButtonState()
    }

    override fun start() {
        // The invoice's saved schedules are loaded in percent form. If there are none, two
        // zero-amount defaults are used, due today and tomorrow.
        if (invoice.getPaymentSchedules().isEmpty()) {
            addDefaultSchedules()
        } else {
            schedules.clear()
            schedules.addAll(recalculateSchedules(isPercentMode, invoice.getPaymentSchedules()))
        }
        renderSchedules()
        renderSummary(schedules)
        updateAddButtonState()
    }

    override fun onDueDateChanged(scheduleNumber: Int, paymentAmount: String) {
        // A lone "." is ignored while the user is still typing, so the current amount stays
        // unchanged.
        if (paymentAmount == ".") {
            return
        }
        val groupAmount = if (isPercentMode) ONE_HUNDRED else overallAmount
        val currentValue = removeText(paymentAmount, currencySymbol)
        val schedule = schedules[scheduleNumber - 1]
        // The text is parsed as a decimal, so the entered digits are kept before rounding to 2
        // places. Text that cannot be parsed becomes zero.
        schedule.setAmount(roundToScale(if (currentValue.isEmpty()) BigDecimal.ZERO else (currentValue.trim().toBigDecimalOrNull() ?: BigDecimal.ZERO), 2))
        val paidAmount = sumPaidValues(schedules)
        val overOrLeftMessage = getOverOrLeftText(paidAmount, groupAmount)
        // Stored as an absolute value. Whether the figure is "over" or "left" comes only from the
        // separate suffix text.
        amountLeft = groupAmount.subtract(paidAmount).abs()
        val summary: String
        val dueDate: String
        if (isPercentMode) {
            summary = "$paidAmount%"
            dueDate = "${roundToScale(amountLeft ?: BigDecimal.ZERO, 2)}%$overOrLeftMessage"
        } else {
            summary = formatPaidAmount()
            dueDate = formatAmountLeft()
        }
        view.showDescription(summary)
        view.showDueDate(dueDate)
        // Save is offered only when the total equals the target exactly. Delete is offered only
        // when the total goes over it.
        val saveVisible = paidAmount.compareTo(groupAmount) == 0
        view.setSaveVisible(saveVisible)
        val deleteVisible = paidAmount.compareTo(groupAmount) > 0
        view.setDeleteVisible(deleteVisible)
    }

    @VisibleForTesting
    fun areDatesInOrder(schedules: List<PaymentScheduleModel>): Boolean {
        var lastDueDate: Long = 0
        for (paymentScheduleModel in schedules) {
            // The same strict rule as findOutOfOrderSchedules, but it stops at the first
            // violation. A list that is empty or has one entry counts as in order.
            if (DateUtils.parseDate(paymentScheduleModel.getDueDate(), DateUtils.isoDateFormat()).time <= lastDueDate) {
                return false
            } else {
                lastDueDate = DateUtils.parseDate(paymentScheduleModel.getDueDate(), DateUtils.isoDateFormat()).time
            }
        }
        return true
    }

    override fun onDiscardClicked() {
        isPercentMode = true
        // Switches back to percent mode and shows percent values worked out from the current
        // amounts. The stored schedules are not changed.
        renderSummary(recalculateSchedules(true, schedules))
    }
}
