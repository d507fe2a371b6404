/*
 * Drives the late-fee settings screen by editing the passed LateFeeModel in place and handing that
 * same model back through finishWithResult. The constructor injects taxRepository, works out
 * whether taxes are already set, and registers itself with the view through onResult. start pushes
 * the model's state into the view, then loads taxes in a coroutine on the main dispatcher. Values
 * show raw while the field has focus and with a symbol or percent sign otherwise. onViewDestroyed
 * drops the view and cancels the job.
 */
package com.evvivel.andromeda.ui.invoice.setting.latefee

import android.text.TextUtils
import app.invoice.repository.TaxRepository
import app.di.DependencyProvider
import app.currency.CurrencyInfo
import app.format.BigDecimalUtils
import app.format.CurrencyUtils
import com.evvivel.andromeda.R
import com.evvivel.andromeda.util.NumberUtils
import com.evvivel.core_db.model.LateFeeModel
import com.evvivel.core_db.model.TaxModel
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Objects
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class LateFeePresenter(
		private var view: LateFeeViewContract?,
		private val lateFee: LateFeeModel,
		private val currencyCode: String?
) : LateFeeView, CoroutineScope {

	/**
	 * Filled by the injectLateFee call in init, so start can use it.
	 */
	@Inject lateinit var taxRepository: TaxRepository

	/**
	 * True when the model already names a tax or the user pressed add taxes; start uses it to
	 * choose between showing the tax list and showing the add-taxes button.
	 */
	private var hasTaxes: Boolean = false
	/**
	 * Two tax slots that mirror the model's first and second tax fields; onTaxChecked fills
	 * primary before secondary.
	 */
	private var primaryTax: TaxModel? = null
	private var secondaryTax: TaxModel? = null

	private var job: Job? = Job()
	/**
	 * Recreates the job after onViewDestroyed set it to null, so a later launch runs under a new,
	 * uncancelled job.
	 */
	private val jobProvider: Job?
		get() {
			if (job == null) {
				job = Job()
			}
			return job
		}

	override val coroutineContext: CoroutineContext
		get() = Dispatchers.Main + jobProvider!!

	init {
		DependencyProvider.account.injectLateFee(this)

		hasTaxes = !lateFee.firstTaxName.isNullOrEmpty() || !lateFee.secondTaxName.isNullOrEmpty()
		view?.onResult(this)
	}

	/**
	 * Example: percent 5.5 is scaled to 5.50, stripped and shown as "5.5%"; a flat 5.5 shows as
	 * the currency symbol followed by 5.50.
	 */
	private fun formatFeeValue(percent: Boolean, currencyCode: String?, value: BigDecimal): String {
		return if (percent) {
			BigDecimalUtils.stripTrailingZeros(value.setScale(decimalPlaces, BigDecimal.ROUND_HALF_UP)).toPlainString() + "%"
		} else {
			CurrencyInfo.getCurrencySymbol(currencyCode) + value.setScale(decimalPlaces, RoundingMode.HALF_UP).toPlainString()
		}
	}

	private fun formatRawValue(percent: Boolean, value: BigDecimal): String {
		return if (percent) {
			BigDecimalUtils.stripTrailingZeros(value.setScale(decimalPlaces, BigDecimal.ROUND_HALF_UP)).toPlainString()
		} else {
			value.setScale(decimalPlaces, RoundingMode.HALF_UP).toPlainString()
		}
	}

	private val decimalPlaces: Int
		get() {
			// Percent fees use two places; flat fees use zero places only for currencies that
			// CurrencyUtils reports as zero-decimal, so 12.6 in such a currency becomes 13.
			return if (lateFee.type == "percent" || !CurrencyUtils.isZeroDecimalCurrency(currencyCode)) 2 else 0
		}

	private fun parseFeeValue(percent: Boolean, currencyCode: String?, string: String): BigDecimal? {
		if (percent) return NumberUtils.parseDecimal(string.replace("%", ""))

		// A flat value has its currency symbol removed before parsing; a null symbol throws
		// NullPointerException with this message.
		val currencySymbol = Objects.requireNonNull<String>(
				CurrencyInfo.getCurrencySymbol(currencyCode),
				"Can't find currency symbol"
		)

		return NumberUtils.parseDecimal(string.replace(currencySymbol, ""))
	}

	/**
	 * Matches loaded taxes to the names stored in the model, in repository order, and stops at the
	 * second match, so at most two taxes get checked.
	 */
	private fun applyTaxes(taxes: List<TaxModel>) {
		primaryTax = null
		secondaryTax = null

		for (tax in taxes) {
			if (TextUtils.equals(lateFee.firstTaxName, tax.name) || TextUtils.equals(lateFee.secondTaxName, tax.name)) {
				if (primaryTax != null) {
					secondaryTax = tax
					break
				} else {
					primaryTax = tax
				}
			}
		}

		primaryTax?.let { view?.setTaxChecked(taxModel = it, isChecked = true) }
		secondaryTax?.let { view?.setTaxChecked(taxModel = it, isChecked = true) }
	}

	override fun onValueFocusChanged(hasFocus: Boolean) {
		view?.apply {
			if (hasFocus) {
				val type = lateFee.type == "percent"
				val value = lateFee.value ?: BigDecimal.ZERO

				setValue(formatRawValue(type, value))
			} else {
				val type = lateFee.type == "percent"
				val value = lateFee.value ?: BigDecimal.ZERO

				setValue(formatFeeValue(type, currencyCode, value))
			}
		}
	}

	/**
	 * Checking a tax fills the first free slot, or keeps a slot it already holds; with both slots
	 * full the primary is evicted, so slots A,B plus C become B,C and A is unchecked. Unchecking
	 * the primary moves the secondary up.
	 */
	override fun onTaxChecked(tax: TaxModel, checked: Boolean) {
		if (checked) {
			when {
				primaryTax == null || primaryTax == tax -> primaryTax = tax
				secondaryTax == null || secondaryTax == tax -> secondaryTax = tax
				else -> {
					// Both slots are taken: the primary tax is dropped and unchecked in the view
					val reverseTax = primaryTax!!

					primaryTax = secondaryTax
					secondaryTax = tax

					view?.setTaxChecked(taxModel = reverseTax, isChecked = false)
				}
			}
		} else {
			when (tax) {
				secondaryTax -> secondaryTax = null
				primaryTax -> {
					primaryTax = secondaryTax
					secondaryTax = null
				}
			}
		}

		// The model is rewritten from the slots after every change, with an empty name and null
		// rate for an empty slot.
		lateFee.firstTaxName = primaryTax?.name ?: ""
		lateFee.firstTaxPercent = primaryTax?.rate

		lateFee.secondTaxName = secondaryTax?.name ?: ""
		lateFee.secondTaxPercent = secondaryTax?.rate
	}

	override fun onValueChanged(value: String) {
		val bigDecimal = parseFeeValue(
				percent = lateFee.type == "percent",
				currencyCode = currencyCode,
				string = value
		)

		// Text that does not parse, such as an empty field, stores zero and shows a formatted zero
		// as the hint.
		if (bigDecimal == null) {
			view?.apply {
				val type = lateFee.type == "percent"
				val defValue = BigDecimal.ZERO

				setValueHint(formatFeeValue(type, currencyCode, defValue))
			}

			lateFee.value = BigDecimal.ZERO
		} else {
			lateFee.value = bigDecimal
		}
	}

	override fun onSwitchToggled(checked: Boolean) {
		lateFee.enabled = checked

		view?.setLateFeeVisible(checked)
	}

	override fun onDaysWhenFocusLost() {
		view?.setDaysWhen(lateFee.days.toString())
	}

	/**
	 * With the view null, a tax load that finishes late does nothing; jobProvider makes a new job
	 * if start runs again.
	 */
	override fun onViewDestroyed() {
		view = null
		jobProvider?.cancel()
		job = null
	}

	override fun onDaysWhenChanged(text: String) {
		val days = NumberUtils.parseInteger(text)
		// Empty or non-numeric text stores 0 days.
		lateFee.days = days ?: 0
	}

	fun finishSelection() {
		// Rounds half-up to the current decimal places before returning, so a 2.345 percent fee
		// comes back as 2.35.
		lateFee.value = lateFee.value?.setScale(decimalPlaces, BigDecimal.ROUND_HALF_UP)

		view?.finishWithResult(lateFee)
	}

	override fun onPercentageSelected(checked: Boolean) {
		// The type is set first because decimalPlaces reads it for the max length and the
		// reformatted value below.
		lateFee.type = if (checked) "percent" else "flat-fee"

		view?.apply {
			setValueHeader(if (checked) R.string.percent_of_invoice_value else R.string.flat_fee)

			setValueMaxLength(decimalPlaces)
			setValue(formatFeeValue(checked, currencyCode, lateFee.value ?: BigDecimal.ZERO))
		}
	}

	override fun onAddTaxesClicked() {
		view?.showTaxList()

		view?.setAddTaxesVisible(false)

		hasTaxes = true
	}

	override fun start() {
		view?.apply {
			setSwitchChecked(lateFee.enabled)
			setLateFeeVisible(lateFee.enabled)

			val type = lateFee.type == "percent"
			setPercentageChecked(type)

			setValueMaxLength(decimalPlaces)
			setValue(formatFeeValue(type, currencyCode, lateFee.value ?: BigDecimal.ZERO))

			setValueHeader(if (lateFee.type == "percent") R.string.percent_of_invoice_value else R.string.flat_fee)

			setAddTaxesVisible(!hasTaxes)

			if (hasTaxes) showTaxList()

			setDaysWhen(lateFee.days.toString())
		}

		// The view gets the full list before applyTaxes marks the stored taxes as checked.
		launch {
			val taxes = taxRepository.getAllTaxes(this)

			view?.setTaxes2(taxes)
			applyTaxes(taxes)
		}
	}
}
