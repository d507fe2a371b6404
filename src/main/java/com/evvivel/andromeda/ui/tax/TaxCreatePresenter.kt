/*
 * Keeps the tax form's name, number and rate as strings, updated by the view's change callbacks,
 * and turns them into a saved TaxModel on save. The init block injects the repository, creates the
 * job, registers with the view and, when editing, seeds the fields from the given model. The start
 * method copies these fields into the view. onSaveClicked rejects a zero rate. It then launches on
 * the main dispatcher, checks for a case-insensitive name clash with another tax, and saves before
 * returning the result.
 */
package com.evvivel.andromeda.ui.tax

import android.text.TextUtils
import app.format.BigDecimalUtils
import app.format.StringUtils
import app.invoice.repository.TaxRepository
import app.di.DependencyProvider
import com.evvivel.andromeda.R
import com.evvivel.core_db.model.TaxModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.math.BigDecimal
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext

/**
 * The presenter part of Model-View-Presenter pattern for [TaxView] adding or editing a tax
 */
class TaxCreatePresenter(@Transient private val view: TaxView?, model: TaxModel?) : TaxPresenter,
    CoroutineScope {
    @Transient
    private var name: String = ""
    @Transient
    private var number: String = ""
    @Transient
    private var rate: String = ""

    @Inject
    lateinit var taxRepository: TaxRepository

    @Transient
    private var taxId: Int? = null
    private var job: Job? = null

    // Falls back to the rate followed by a percent sign when no name was entered
    private fun fallbackName(string: String, rate: String): String {
        // For example, an empty name with rate "5" gives "5 %".
        return if (TextUtils.isEmpty(string)) "$rate %" else string
    }

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + (job ?: SupervisorJob())

    override fun onRateChanged(charSequence: String) {
        rate = charSequence
        // Only checks that the rate is not blank; a zero rate is rejected later, in onSaveClicked.
        val validAmount = !StringUtils.isBlank(charSequence)
        view?.setSaveEnabled(validAmount)
    }

    override fun onNumberChanged(charSequence: String) {
        number = charSequence
    }

    override fun onBackClicked() {
        view?.finishScreen()
    }

    override fun onNameChanged(charSequence: String) {
        name = charSequence
    }

    override fun onSaveClicked() {
        val rateParsed = BigDecimalUtils.parseDecimal(rate)
        // compareTo ignores scale, so "0.00" counts as zero here, where equals would not.
        if (rateParsed.compareTo(BigDecimal.ZERO) == 0) {
            view?.showMessage(R.string.expense_edit_tax_amount_error_cannot_be_zero)
            return
        }
        launch {
            val taxModels: List<TaxModel> = taxRepository.getAllTaxes(this)
            val existingTax =
                taxModels.firstOrNull { it.name.equals(name, true) && it.id != taxId }

            if (existingTax != null) {
                view?.showErrorDialog(
                    R.string.expense_edit_tax_already_exist_title,
                    R.string.expense_edit_tax_already_exist_text
                )
                return@launch
            }
            // The fallback uses the raw rate text as typed, not rateParsed.
            val displayName = fallbackName(name, rate)
            val model = TaxModel(taxId, displayName, rateParsed, number, false)
            val taxModel = taxRepository.saveTax(model, this)
            if (taxModel == null) {
                view?.showMessage(R.string.error_generic_error_message)
            } else {
                view?.returnResult(taxModel)
            }
        }
    }

    override fun start() {
        if (view != null) {
            view.setTaxName(name)
            view.setTaxNumber(number)
            view.setRate(rate)
        }
    }

    init {
        // Must run before any save, since taxRepository is lateinit and would throw if used
        // uninjected.
        DependencyProvider.data.injectTax(this)
        job = SupervisorJob()
        view?.setPresenter(this)
        if (model != null) {
            name = model.name ?: ""
            number = model.number ?: ""
            rate = model.rate.toPlainString()
            // The id is passed into the saved TaxModel and used to exclude this tax from the
            // duplicate-name check.
            taxId = model.id
        }
    }
}
