/*
 * Drives the tax picker for an expense. It loads the stored taxes, adds an entry for each
 * preselected tax the store lacks at that rate, and keeps up to two switched-on taxes in the tax1
 * and tax2 slots. The constructor injects dependencies and hands the presenter to the screen, and
 * start() then loads the list in a coroutine on the main dispatcher. Toggle, new-tax and edit-tax
 * callbacks from the screen update the slots or reload and re-show the list. onSaveClicked returns
 * both slots.
 */
package com.evvivel.andromeda.ui.expense.taxes

import android.content.Intent
import android.content.res.Resources
import app.abilities.MeManager
import app.analytics.AnalyticsTracker
import app.analytics.events.ActionType
import app.analytics.events.AnalyticsEvent
import app.analytics.events.ElementType
import app.analytics.events.FeatureArea
import app.analytics.events.OnOffLabels
import app.analytics.events.ScreenElement
import app.analytics.events.UiLabel
import app.di.DependencyProvider
import app.format.BigDecimalUtils
import app.invoice.repository.TaxRepository
import com.evvivel.andromeda.ui.tax.TaxCreateFragment
import com.evvivel.core_db.model.TaxModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.math.BigDecimal
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext

class AddTaxPresenter(private val listener: TaxesScreen?,
                      private val selectedTax1Name: String,
                      private val selectedTax1Rate: BigDecimal,
                      private val selectedTax2Name: String,
                      private val selectedTax2Rate: BigDecimal
) : TaxesPresenter, CoroutineScope {

    /**
     * The getter replaces a null job with a new Job, so launches always have a parent job.
     */
    private var job: Job? = Job()
        get() {
            if (field == null) {
                field = Job()
            }
            return field
        }
    /**
     * Blocks started with launch run on Dispatchers.Main, so the listener calls inside them happen
     * on the UI thread.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + (job ?: Job())

    @Inject lateinit var taxRepository: TaxRepository
    @Inject lateinit var analyticsDispatcher: AnalyticsTracker
    @Inject lateinit var meManager: MeManager
    @Inject lateinit var resources: Resources

    private var tax1: TaxModel? = null
    private var tax2: TaxModel? = null

    private var taxes: List<TaxModel> = arrayListOf()

    init {
        // Injection must run before any lateinit field is read. start() and the callbacks all
        // depend on it.
        DependencyProvider.data.injectExpenseTaxes(this)
        listener?.onResult(this)
    }

    override fun start() {
        populateTaxList()
    }

    private fun populateTaxList() = launch {
        // The cast to a mutable list lets entries for preselected taxes be appended before the
        // list is shown.
        val taxList = taxRepository.getAllTaxes(this) as MutableList<TaxModel>

        tax1 = taxRepository.getTaxByName(selectedTax1Name, this)
        // Example: the store holds tax "VAT" at 20, and "VAT" at 15 was preselected. The rates
        // differ, so a separate 15 entry is added and becomes tax1.
        if (shouldAddTax(tax1, selectedTax1Name, selectedTax1Rate)) {
            // add tax and select tax1 swtich
            tax1 = TaxModel.create(selectedTax1Name, selectedTax1Rate, Int.MAX_VALUE - 1)
            tax1?.let { taxList.add(it) }
        }

        tax2 = taxRepository.getTaxByName(selectedTax2Name, this)
        if (shouldAddTax(tax2, selectedTax2Name, selectedTax2Rate)) {
            // add tax and select tax2 switch
            tax2 = TaxModel.create(selectedTax2Name, selectedTax2Rate, Int.MAX_VALUE - 2)
            tax2?.let { taxList.add(it) }
        }

        listener?.showTaxes(taxList, selectedTax1Name, selectedTax1Rate, selectedTax2Name, selectedTax2Rate)
    }

    // A selected tax needs its own entry unless it is blank or the stored tax already has this rate
    private fun shouldAddTax(tax: TaxModel?, name: String?, rate: BigDecimal?): Boolean {
        // A blank selection, with an empty name and a null or zero rate, never adds an entry.
        // Otherwise an entry is added when no stored tax has the name, or when its rate differs.
        // BigDecimal equality compares scale, so 5.0 and 5.00 count as different.
        return !(name.isNullOrEmpty() && (rate == null || BigDecimalUtils.isZero(rate)))
                && (tax == null || tax.rate != rate)
    }

    override fun onTaxToggled(tax: TaxModel, isOn: Boolean) {
        analyticsDispatcher.logEvent(
            FeatureArea.EXPENSES.label,
            ScreenElement.New.label,
            ActionType.TOGGLE.label,
            ElementType.BUTTON_SWITCH.label,
            UiLabel.ADD_TAXES.label,
            OnOffLabels.onOffLabel(isOn),
            accountId = meManager.cachedMe?.accountId
        )

        // A switched-on tax fills the first slot that is empty or already holds it. Example:
        // tax1=A and tax2=B, and C is switched on. Then tax1=B, tax2=C, and A's switch is set off.
        if (isOn) {
            if (tax1 == null || tax1 == tax) {
                tax1 = tax
            } else if (tax2 == null || tax2 == tax) {
                tax2 = tax
            } else {
                val tax1Copy = tax1
                if (tax1Copy != null) {
                    tax1 = tax2
                    tax2 = tax

                    // turn off switch tax1 because tax2 is about to become tax1
                    listener?.setTaxSwitchState(tax1Copy, false)
                }
            }
        } else {
            // Switching off tax1 moves tax2 up into tax1, so tax1 is filled whenever only one tax
            // is on.
            if (tax == tax2) {
                tax2 = null
            } else if (tax == tax1) {
                tax1 = tax2
                tax2 = null
            }
        }
    }

    override fun onNewTaxClicked() {
        listener?.openNewTaxScreen()
    }

    override fun onNewTaxResult(data: Intent) {
         analyticsDispatcher.logEvent(
            FeatureArea.TAX.label,
            ScreenElement.New.label,
            ActionType.TAP.label,
            ElementType.BUTTON.label,
            UiLabel.SAVE.label,
            AnalyticsEvent.NEW_TAX_SAVED.label,
            accountId = meManager.cachedMe?.accountId
        )

        // After a new tax is saved, the whole list is reloaded. The constructor's selected names
        // and rates are passed again.
        launch {

            TaxCreateFragment.fromIntent(data).let {
                val screen = listener

                screen?.let {
                    taxes = taxRepository.getAllTaxes(this)
                    it.showTaxes(taxes, selectedTax1Name, selectedTax1Rate, selectedTax2Name, selectedTax2Rate)
                }
            }
        }
    }

    override fun onTaxSelected(tax: TaxModel) {
        listener?.openEditTaxScreen(tax)
    }

    override fun onEditTaxResult(data: Intent) {
        launch {

            TaxCreateFragment.fromIntent(data).let { editedTax ->
                val screen = listener

                screen?.let {
                    taxes = taxRepository.getAllTaxes(this) as ArrayList<TaxModel>
                    // The edited tax is matched to a stored tax by id. Any slot holding that id
                    // takes the edited tax. The edited fields are then copied onto the list entry
                    // so the shown list reflects the edit.
                    taxes.firstOrNull{ tax -> tax.id == editedTax.id }.let { tax ->

                        // this tax exists in one of our taxes list, we need to replace its values
                        tax?.let { origTax ->

                            if (tax1?.id == origTax.id) {
                                tax1 = editedTax
                            }

                            if (tax2?.id == origTax.id) {
                                tax2 = editedTax
                            }

                            origTax.rate = editedTax.rate
                            origTax.name = editedTax.name
                            origTax.number = editedTax.number
                        }
                    }

                    // Names come from the current slots, or an empty string when a slot is empty.
                    // Rates still come from the constructor.
                    it.showTaxes(taxes, tax1?.name ?: "", selectedTax1Rate, tax2?.name ?: "", selectedTax2Rate)
                }
            }
        }
    }

    override fun onSaveClicked() {
        // Either slot may be null when fewer than two taxes are switched on.
        listener?.returnSelectedTaxes(tax1, tax2)
    }
}
