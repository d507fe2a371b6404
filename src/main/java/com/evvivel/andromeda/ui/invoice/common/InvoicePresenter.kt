/*
 * A base presenter for invoice screens that keeps one InvoiceModel, derives subtotal, discount,
 * tax, deposit, amount due and payment schedule amounts from its lines, and pushes formatted
 * strings into the attached view. start() fills the view from the invoice and then calls
 * refreshAmounts(), which recomputes the deposit, the totals and the schedules in a fixed order.
 * applyDeposit and applyDiscount change the invoice and then also call refreshAmounts. Coroutines
 * launched here run on the main context plus a Job that cancelJob and onStop cancel and clear.
 * Subclasses supply the view and may override showClient, checkInvoiceDeleted and
 * updateCurrencyDisplay.
 */
package com.evvivel.andromeda.ui.invoice.common

import android.content.res.Resources
import app.di.DependencyProvider
import e.b.c.AppCoroutines
import api.request.ApiRequestManager
import app.invoice.repository.ClientRepository
import app.invoice.repository.InvoiceRepository
import app.format.CurrencyUtils
import app.format.DateUtils
import app.format.Logger
import app.format.InvoiceTotals as MoneyValueUtils
import app.format.nullToZero
import app.format.roundToScale
import com.evvivel.andromeda.R
import com.evvivel.andromeda.util.LocaleUtils as LanguageUtils
import com.evvivel.andromeda.util.RegionNameResolver
import com.evvivel.core_db.model.ClientModel
import com.evvivel.core_db.model.InvoiceModel
import com.evvivel.core_db.model.LineModel
import com.evvivel.core_db.model.PaymentScheduleModel
import java.math.BigDecimal
import java.math.RoundingMode
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

abstract class InvoicePresenter : InvoiceAmountPresenter, CoroutineScope {

  @Inject lateinit var invoiceRepository: InvoiceRepository
  @Inject lateinit var clientRepository: ClientRepository
  @Inject lateinit var apiRequestManager: ApiRequestManager
  @Inject lateinit var contextProvider: AppCoroutines
  internal var invoice: InvoiceModel = InvoiceModel()
  protected var pendingId: Int? = -1
  @Inject lateinit var resources: Resources
  /**
   * The getter creates a new Job whenever the field is null, so it never returns null. After
   * cancelJob, the next coroutineContext access starts under a fresh job rather than failing on
   * job!!.
   */
  protected var job: Job? = Job() //job is cancellable
    get() {
      if (field == null) {
        field = Job()
      }
      return field
    }

  abstract val view: InvoiceCommonView<*>?

  class InvoiceAmounts(calculatedAmounts: MoneyValueUtils.Totals, val depositAmount: BigDecimal) {
    val subtotal: BigDecimal = calculatedAmounts.subtotal
    val discountAmount: BigDecimal = calculatedAmounts.discountAmount
    val tax: BigDecimal = calculatedAmounts.totalTax
    private val noCoinsInAmount: Boolean = calculatedAmounts.isNoCoinsInAmount

    val invoiceTotal: BigDecimal
      get() = MoneyValueUtils.calculateTotal(
        tax, subtotal, discountAmount, noCoinsInAmount)
  }

  protected fun setCurrencyIfEmpty(code: String) {
    if (invoice.currencyCode.isNullOrEmpty())
      invoice.currencyCode = code
  }

  /**
   * Both the percent and the flat amount are stored. A positive amount is formatted into
   * setPoNumber, and zero or less clears it. refreshAmounts then runs, and it overwrites
   * depositAmount from the percent whenever the percent is non-zero.
   */
  protected fun applyDeposit(depositPct: BigDecimal?, depositAmount: BigDecimal) {
    invoice.deposit = depositPct
    invoice.depositAmount = depositAmount

    view?.apply {
      if (depositAmount > BigDecimal.ZERO) {
        setDepositVisible(true)
        val amount = CurrencyUtils.formatAmount(depositAmount, invoice.currencyCode)
        setPoNumber(amount)
      } else {
        setDepositVisible(false)
        setPoNumber("")
      }
      showBalance(depositPct, depositAmount, LanguageUtils.getLanguageLocale(invoice.language))
    }
    refreshAmounts()
  }

  /**
   * discount is a percent. Zero or a negative value hides the discount and zeroes discountAmount.
   * A positive value takes the amount from the lines, then shows its absolute value rounded to 2
   * places, with a "- " prefix only when that amount is positive.
   */
  protected fun applyDiscount(discount: BigDecimal) {
    invoice.discount = discount
    var discountAmount = BigDecimal.ZERO
    if (discount <= BigDecimal.ZERO) {
      view?.setDiscountVisible(false)
      invoice.discountAmount = BigDecimal.ZERO
      view?.setDiscount("")
    } else {
      view?.setDiscountVisible(true)
      discountAmount = calculateInvoiceAmounts(invoice.lines, discount).discountAmount
      val registerPrefix = if (discountAmount > BigDecimal.ZERO) "- " else ""
      invoice.discountAmount = discountAmount
      val currencyCode = invoice.currencyCode
      val amount = invoice.discountAmount.abs()
      val roundedAmount = amount.roundToScale(2)
      val formattedAmount = CurrencyUtils.getAmountDisplay(roundedAmount, currencyCode)

      view?.setDiscount("$registerPrefix$formattedAmount")
    }
    view?.showTotal(invoice.discount, LanguageUtils.getLanguageLocale(invoice.language))
    refreshAmounts()
  }

  protected open fun showClient(client: ClientModel?) {
    client?.let { model ->
      view?.apply {
        setNotes(model.organization)

        // The organization already goes to setNotes, so a displayName equal to it is blanked
        // rather than shown twice.
        if (model.organization == model.displayName) {
          setCompanyName("")
        } else {
          setCompanyName(model.displayName)
        }
        val countryName =
          RegionNameResolver.localizeCountryName(model.country, resources)
        val provinceName =
          RegionNameResolver.localizeProvinceName(model.country, model.province, resources)
        showInvoiceSummary(
          street = model.street,
          city = model.city,
          state = provinceName,
          zipCode = model.postalCode,
          country = countryName)
      }
    }
  }

  /**
   * Runs in this presenter's scope and passes that coroutine scope to the repository. Only a
   * NullPointerException is caught here; it is logged and progress is hidden.
   */
  private fun loadClient() {
    launch {
      try {
        val client = clientRepository.fetchClient(invoice.customerId, this)
        showClient(client)
      } catch (ex: NullPointerException) {
        Logger.error("InvoicePresenter", ex.message)
        view?.showProgress(false)
      }
    }
  }

  /**
   * The remaining balance uses subtotal + tax - discount - paid - deposit. For example, with
   * subtotal 100, tax 10, no discount and 20 paid, a flat deposit of 95 leaves -5, so the message
   * is shown and nothing is applied. A flat deposit of 90 leaves 0 and is applied with percent 0.
   * A percent deposit is first converted with calculateDepositAmount.
   */
  override fun isAmountWithinLimit(deposit: BigDecimal, isPercent: Boolean): Boolean {
    var depositAmount = deposit
    val depositPct: BigDecimal
    if (isPercent) {
      depositAmount = calculateDepositAmount(deposit)
      depositPct = deposit
    } else {
      depositPct = BigDecimal.ZERO
    }
    val amounts = calculateInvoiceAmounts(invoice.lines, invoice.discount)
    val discountAmount = amounts.discountAmount
    val subtotal = amounts.subtotal
    val tax = amounts.tax
    val amountPaid = invoice.paidAmount.nullToZero()
    val remaining = subtotal.add(tax).subtract(discountAmount).subtract(amountPaid).subtract(depositAmount)
    if (BigDecimal.ZERO > remaining) {
      view?.showMessage(R.string.request_a_deposit_flat_amount_too_large)
      return false
    }
    applyDeposit(depositPct, depositAmount)
    return true
  }

  companion object {

    /**
     * A non-zero percent discount takes precedence over a stored flat discountAmount. For example,
     * subtotal 200 and discount 15 give 200/100*15 = 30, which is then scaled for the currency.
     * Dividing by 100 always terminates, so the unscaled divide cannot throw.
     */
    private fun calculateDiscountAmount(invoice: InvoiceModel, subtotal: BigDecimal): BigDecimal {
      if (invoice.discount.compareTo(BigDecimal.ZERO) != 0) {
        val amountFromDiscount =
          subtotal
            .divide(BigDecimal("100"))
            .multiply(invoice.discount)

        return CurrencyUtils.getScaledValue(
          amountFromDiscount,
          CurrencyUtils.isZeroDecimalCurrency(invoice.currencyCode),
          2
        )
      }

      if (invoice.discountAmount.compareTo(BigDecimal.ZERO) != 0) {
        return invoice.discountAmount
      }

      return BigDecimal.ZERO
    }

    /**
     * Each line adds amount, computeSecondTax and computeTotal to the total. The result is "paid"
     * when paid + discount equals the scaled total. It is "partial" when something was paid and
     * the scaled total still exceeds paid + discount; for example, a total of 110 with 50 paid
     * gives partial. Otherwise the stored status is returned unchanged.
     */
    private fun calculatePaymentStatus(invoice: InvoiceModel): String {
      val status = invoice.status
      val paidAmount = invoice.paidAmount
      var subtotal = BigDecimal.ZERO
      var total = BigDecimal.ZERO

      for (line: LineModel in invoice.lines) {
        subtotal = subtotal.add(line.amount)
        total = total.add(line.amount)
                .add(line.computeSecondTax(invoice.discount))
                .add(line.computeTotal(invoice.discount))
      }

      val discountAmount = calculateDiscountAmount(invoice, subtotal)
      val isZeroDecimal = CurrencyUtils.isZeroDecimalCurrency(invoice.currencyCode)

      if (paidAmount.add(discountAmount).compareTo(
                CurrencyUtils.getScaledValue(total, isZeroDecimal, 2)
        ) == 0) {
        return "paid"
      } else if (paidAmount.compareTo(BigDecimal.ZERO) != 0
              && CurrencyUtils.getScaledValue(total, isZeroDecimal, 2).compareTo(paidAmount.add(discountAmount)) > 0) {
        return "partial"
      }

      return status
    }
  }

  protected fun cancelJob() {
    job?.cancel()
    job = null
  }

  /**
   * Dispatchers.Main is used if contextProvider has not been injected yet. The job getter keeps
   * job!! from being null.
   */
  override val coroutineContext: CoroutineContext
    get() = (if (this::contextProvider.isInitialized) contextProvider.mainContext else Dispatchers.Main) + job!!

  /**
   * Cancels running coroutines before clearing the account in DependencyProvider.
   */
  fun onStop() {
    cancelJob()
    DependencyProvider.clearAccount()
  }

  private fun calculateInvoiceAmounts(
    lines: List<LineModel>,
    discount: BigDecimal): InvoiceAmounts {
    return buildInvoiceAmounts(
      lines,
      discount,
      invoice.depositAmount)
  }

  protected fun buildInvoiceAmounts(
    lines: List<LineModel>,
    discountPercent: BigDecimal,
    depositAmount: BigDecimal): InvoiceAmounts {
    val calculatedAmounts = MoneyValueUtils.calculateAmounts(lines, discountPercent, invoice.currencyCode)
    return InvoiceAmounts(calculatedAmounts, depositAmount)
  }

  /**
   * The result is truncated, not rounded. For example, a total of 110.456 with 50 paid gives
   * 60.456, which becomes 60.45.
   */
  protected fun calculateAmountDue(invoiceAmounts: InvoiceAmounts): BigDecimal {
    val amountPaid = invoice.paidAmount.nullToZero()
    return invoiceAmounts.invoiceTotal
      .subtract(amountPaid)
      .setScale(2, RoundingMode.DOWN)
  }

  private fun updateAmountDue(amounts: InvoiceAmounts) {
    val amountToDisplay = calculateAmountDue(amounts)
    val amountDue = CurrencyUtils.getAmountDisplay(amountToDisplay, invoice.currencyCode)

    view?.let {
      // The second flag is true only while something is still due.
      it.setPaymentOptionsVisible(invoice.paymentSchedules.isEmpty(), amountToDisplay > BigDecimal.ZERO)
      it.setStatus(amountDue)
    }
    // The result is written back into the invoice. shouldShowPaymentSchedules reads
    // invoice.amount, so it sees the value from the last refresh.
    invoice.outstandingAmount = amountToDisplay
    invoice.amount = amounts.invoiceTotal
  }

  private fun showSubtotal(amounts: InvoiceAmounts) {
    val subtotal = amounts.subtotal.roundToScale(2)
    val subTotalString = CurrencyUtils.getAmountDisplay(subtotal, invoice.currencyCode)
    view?.setDate(subTotalString)
  }

  private fun showTax(amounts: InvoiceAmounts) {
    val tax = amounts.tax.roundToScale(2)
    val taxString = CurrencyUtils.getAmountDisplay(tax, invoice.currencyCode)
    view?.setTax(taxString)
  }

  private fun showTotal(amounts: InvoiceAmounts) {
    val totalAmount = amounts
      .invoiceTotal
      .setScale(2, RoundingMode.DOWN)
    view?.setTerms(CurrencyUtils.getAmountDisplay(totalAmount, invoice.currencyCode))
  }

  /**
   * Every schedule except the last is truncated to scale and summed. The last one receives total -
   * sum - deposit when that is not negative; otherwise it is just truncated. For example, at scale
   * 2 with total 100, deposit 10 and schedules 30.005 and 30.009 plus a last one, the first two
   * become 30.00 each and the last becomes 30.00. The models are changed in place, and one row is
   * added per schedule.
   */
  private fun updatePaymentSchedules(scale: Int, totalAmount: BigDecimal, depositAmount: BigDecimal) {
    val paymentSchedules = invoice.paymentSchedules
    view?.setPaymentOptionsVisible(paymentSchedules.isEmpty(), shouldShowPaymentSchedules(paymentSchedules))
    var sum = BigDecimal.ZERO
    for (i in 0 until paymentSchedules.size) {
      if (i == paymentSchedules.size - 1
        && totalAmount
          .setScale(scale, RoundingMode.HALF_UP)
          .subtract(sum)
          .subtract(depositAmount.setScale(scale, RoundingMode.HALF_UP))
          .setScale(scale, RoundingMode.DOWN) >= BigDecimal.ZERO) {
        // Add the missing fraction of scheduleAmount to last schedule
        paymentSchedules[i].amount = totalAmount
          .setScale(scale, RoundingMode.HALF_UP)
          .subtract(sum)
          .subtract(depositAmount.setScale(scale, RoundingMode.HALF_UP))
          .setScale(scale, RoundingMode.DOWN)
      } else {
        paymentSchedules[i].amount =
          paymentSchedules[i].amount.setScale(scale, RoundingMode.DOWN)
        sum = sum.add(paymentSchedules[i].amount)
      }
      val date = paymentSchedules[i].dueDate
      val isoDue = DateUtils.parseISO8601Date(date, DateUtils.getDefaultFormat())
      val formattedDate =
        DateUtils.shortRegularFormat(isoDue, LanguageUtils.getLanguageLocale(invoice.language))
      view?.addScheduleRow(
        amount = CurrencyUtils.getAmountDisplay(paymentSchedules[i].amount, invoice.currencyCode),
        dueDate = formattedDate,
        index = i + 1,
        count = paymentSchedules.size,
        locale = LanguageUtils.getLanguageLocale(invoice.language))
    }
  }

  /**
   * Shows the stored amounts rounded to 2 places, using each schedule's own code, without
   * recomputing them. Rows are numbered from 1.
   */
  protected fun showPaymentSchedules(schedules: List<PaymentScheduleModel>) {
    var num = 1
    if (schedules.isNotEmpty()) {
      view?.setPaymentOptionsVisible(false, true)
      for (schedule in schedules) {
        val dueDate = DateUtils.parseISO8601Date(schedule.dueDate, DateUtils.getDefaultFormat())
        view?.addScheduleRow(
          amount = CurrencyUtils.getAmountDisplay(schedule.amount.roundToScale(2), schedule.code),
          dueDate = DateUtils.shortRegularFormat(dueDate, LanguageUtils.getLanguageLocale(invoice.language)),
          index = num,
          count = schedules.size,
          locale = LanguageUtils.getLanguageLocale(invoice.language))
        num++
      }
    }
  }

  protected fun updateAmountPaid() {
    val amount = invoice.paidAmount.nullToZero()
    val amountString = CurrencyUtils.getAmountDisplay(amount, invoice.currencyCode)
    view?.setAmountPaid(amountString)
  }

  /**
   * Calculate the deposit amount as a percentage of the invoice amount.
   *
   * @param percent percentage of the invoice amount.
   * @return the total x% deposit amount.
   */
  protected fun calculateDepositAmount(percent: BigDecimal): BigDecimal {
    // For example, an invoice total of 250 at 10 percent gives 2500/100 = 25.00 (scale 2,
    // HALF_DOWN). The result ignores the deposit and the amount already paid.
    return calculateInvoiceAmounts(
      invoice.lines,
      invoice.discount)
      .invoiceTotal
      .multiply(percent)
      .divide(BigDecimal(100), 2, RoundingMode.HALF_DOWN)

  }

  private fun updateDepositText(amounts: InvoiceAmounts) {
    val depositText = if (amounts.depositAmount > BigDecimal.ZERO) {
      CurrencyUtils.getAmountDisplay(amounts.depositAmount, invoice.currencyCode)
    } else {
      ""
    }

    // An empty string clears the field when there is no positive deposit.
    view?.setPoNumber(depositText)
  }

  /**
   * This is true when the invoice is unpaid or already has schedules, it has lines or schedules,
   * and invoice.amount is not negative. The emptiness clause reads invoice.paymentSchedules, not
   * the argument.
   */
  protected fun shouldShowPaymentSchedules(
    paymentSchedules: List<PaymentScheduleModel>) : Boolean {
    return (calculatePaymentStatus(invoice) !=
      "paid" ||
          !paymentSchedules.isEmpty()) &&
      !(invoice.lines.isEmpty() && invoice.paymentSchedules.isEmpty()) &&
      invoice.amount >= BigDecimal.ZERO
  }

  /**
   * For example, a flat amount of 25 on a total of 200 gives 2500/200 = 12.50 percent. This is the
   * inverse of calculateDepositAmount.
   */
  protected fun calculateDiscountPercent(flatAmount: BigDecimal): BigDecimal {
    val amounts: InvoiceAmounts = calculateInvoiceAmounts(invoice.lines, invoice.discount)
    // A zero invoice total returns zero before dividing. The divisor is the invoice total, which
    // calculateDepositAmount takes the percent of.
    if (amounts.invoiceTotal.compareTo(BigDecimal.ZERO) == 0) {
      return BigDecimal.ZERO
    } else {
      return flatAmount
        .multiply(100.toBigDecimal())
        .divide(amounts.invoiceTotal, 2, RoundingMode.HALF_DOWN)
    }
  }

  /**
   * An invoice without a serverId is never checked and returns false.
   */
  protected open suspend fun checkInvoiceDeleted(): Boolean {
    invoice.serverId?.let {
      val isDeleted = invoiceRepository.getInvoiceDeletedSuspend(it, this@InvoicePresenter)
      if (isDeleted) {
        view?.showMessage(R.string.error_invoice_deleted)
        return true
      }
    }
    return false
  }

  /**
   * Lines whose type is "24" are left out of the displayed list only; invoice.lines is unchanged.
   * An IllegalStateException is logged and progress is hidden.
   */
  private fun filterLines() {
    try {
      view?.apply {
        val linesToDisplay = invoice.lines.filterNot { it.type == "24" }
        showLines(linesToDisplay)
      }
    } catch (ex: IllegalStateException) {
      Logger.error("InvoicePresenter", ex.message)
      view?.showProgress(false)
    }
  }

  /**
   * The deposit is recomputed from its percent first, so the amounts built next carry the updated
   * invoice.depositAmount. Zero-decimal currencies round to 0 places and others to 2.
   */
  protected fun refreshAmounts() {
    if (invoice.deposit != null && invoice.deposit.compareTo(BigDecimal.ZERO) != 0) {
      val depositAmount = calculateDepositAmount(invoice.deposit)
      val scale: Int = if (CurrencyUtils.isZeroDecimalCurrency(invoice.currencyCode)) 0 else 2
      invoice.depositAmount = depositAmount.roundToScale(scale)
    }
    val amounts = calculateInvoiceAmounts(invoice.lines, invoice.discount)

    showSubtotal(amounts)
    showTax(amounts)
    showTotal(amounts)
    updateAmountPaid()
    updateDepositText(amounts)
    updateAmountDue(amounts)
    // The scale matches the deposit rounding above: 0 for zero-decimal currencies and 2 otherwise.
    if (CurrencyUtils.isZeroDecimalCurrency(invoice.currencyCode)) {
      updatePaymentSchedules(0, amounts.invoiceTotal, amounts.depositAmount)
    } else {
      updatePaymentSchedules(2, amounts.invoiceTotal, amounts.depositAmount)
    }
  }

  /**
   * The reference is only stored in poNumber; nothing is shown.
   */
  override fun showErrorMessage(reference: String) {
    invoice.poNumber = reference
  }

  protected open fun updateCurrencyDisplay() {
    view?.showAmount(invoice.currencyCode, LanguageUtils.getLanguageLocale(invoice.language))
  }

  /**
   * The view is filled from the invoice before refreshAmounts runs. loadClient only launches a
   * coroutine, so the client fields appear after this method returns.
   */
  override fun start() {
    view?.apply {
      setEmailAddress(invoice.notes)
      setTerms2(invoice.terms)
      setInvoiceNumber(invoice.summary)

      // Both dates are set only when createDate is present.
      invoice.createDate?.let { createDate ->
        setAmountText(DateUtils.formatLongDate(createDate))
        setDueDateText(DateUtils.formatLongDate(invoice.dueDate))
      }

      setReference(invoice.poNumber)
      filterLines()
      setFieldValue(
        invoice.getLogoUrl(apiRequestManager.hasAccountToken()),
        invoice.isModernLayout)
      setCurrencyCode(invoice.themeColor)
      setPaymentOptionsVisible(invoice.paymentSchedules.isEmpty(), shouldShowPaymentSchedules(invoice.paymentSchedules))
      showPaymentSchedules(invoice.paymentSchedules)

      // The empty state is shown when either the deposit or the invoice itself is marked "paid".
      if ("paid" == invoice.depositStatus || "paid" == invoice.status)
        showEmptyState()

      updateCurrencyDisplay()
      refreshAmounts()
      loadClient()
      if (invoice.attachments != null && invoice.attachments.size > 0) {
        setAttachmentsVisible(true)
        setAttachments(invoice.attachments)
      } else {
        setAttachmentsVisible(false)
      }

      setLocale(LanguageUtils.getLanguageLocale(invoice.language))
    }
  }

  /**
   * Always accepts the value after applying it as a discount percent.
   */
  override fun isValidAmount(discountPercent: BigDecimal): Boolean {
    applyDiscount(discountPercent)
    return true
  }
}
