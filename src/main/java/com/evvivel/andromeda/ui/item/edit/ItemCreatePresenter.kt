package com.evvivel.andromeda.ui.item.edit

import android.content.Intent
import android.text.TextUtils
import e.b.c.AppCoroutines
import app.invoice.repository.ItemRepository
import app.invoice.repository.TaxRepository
import app.di.DependencyProvider
import app.currency.CurrencyInfo
import app.format.BigDecimalUtils
import app.format.CurrencyUtils
import app.format.StringUtils
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.tax.TaxCreateFragment
import com.evvivel.core_db.model.EstimateLike
import com.evvivel.core_db.model.InvoiceLike
import com.evvivel.core_db.model.ItemModel
import com.evvivel.core_db.model.LineModel
import com.evvivel.core_db.model.TaxModel
import java.math.BigDecimal
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ItemCreatePresenter(
    private val view: ItemEditPresenter,
    private val lineModel: LineModel?,
    private val currencyCode: String
) : ItemEditView, CoroutineScope {

    @Inject
    lateinit var taxRepository: TaxRepository

    @Inject
    lateinit var itemRepository: ItemRepository

    // Optional provider of the coroutine context; the main dispatcher is used when it is not set.
    lateinit var coroutineContextProvider: AppCoroutines

    // List of taxes.
    private val taxes: ArrayList<TaxModel> = ArrayList()

    // Parent job of the presenter's coroutines.
    private var job: Job? = Job()

    // Flag to indicate item exists.
    private var existingItem: Boolean = false

    // Flag to skip the next tax load.
    private var skipTaxLoad: Boolean = false

    // Copy of the item as first shown. Used to check if the name changed.
    private var originalItem: InvoiceLike? = null

    // Flag to determine if the currency is a coin currency, used to determine rounding.
    private val coinCurrency = CurrencyUtils.isZeroDecimalCurrency(currencyCode)

    // Current item or line to view/edit.
    private lateinit var editableItem: InvoiceLike

    init {
        DependencyProvider.user.injectItemEdit(this)
        view.setPresenter(this)
    }

    override fun start() {
        launch {
            view.setLoading(true)
            // start throws if the presenter was built without a line model. Every method that
            // checks isEditableItemMissing returns early until this assignment has run.
            editableItem = lineModel!!
            // Only an id above zero marks the item as existing. Null and zero both count as new.
            existingItem = isPositiveId(editableItem.id)
            refreshView()
        }
    }

    override fun showCurrency(name: String) {
        if (isEditableItemMissing()) return
        // Update the name. The view is enabled only for a non-blank name.
        editableItem.setDescription(name)
        val isEmpty = StringUtils.isBlank(name)
        // The view is shown only for a non-blank name.
        view.setVisible(!isEmpty)
    }

    override fun showDescriptionError(description: String) {
        if (isEditableItemMissing()) return
        // Update the description.
        editableItem.setCode(description)
    }

    override fun showPrice(total: String) {
        if (isEditableItemMissing()) return
        // Calculate the rate.
        val quantity = BigDecimalUtils.parseAmount(total)
        val rate = computeRate(editableItem, quantity)
        val rateString = CurrencyUtils.formatAmount(rate, currencyCode)
        view.setPrice(rateString)
        editableItem.unitCost = rate
    }

    override fun setSelectedTax(tax: TaxModel) {
        view.onTaxChanged(tax)
    }

    override fun onNewTaxAdded(data: Intent) {
        launch {
            // Read the newly created tax from the result.
            TaxCreateFragment.fromIntent(data)

            // Get a list of all the taxes. This also includes our newly created one.
            val taxes = taxRepository.getAllTaxes(this) as ArrayList<TaxModel>

            // Refresh the taxes.
            view.setTaxes(taxes)
        }
    }

    override fun onTaxEdited(data: Intent) {
        launch {
            // Read the edited tax from the result.
            val tax = TaxCreateFragment.fromIntent(data)
            val taxes = taxRepository.getAllTaxes(this) as ArrayList<TaxModel>

            // Traverse over all the taxes and find the one that has the same ID as the edited tax.
            // If one is found, copy the edited values into it.
            for (t in taxes) {
                // The tax may match more than one entry. The view is refreshed once for each entry
                // that matches.
                if (t.id == tax.id) {
                    t.rate = tax.rate
                    t.name = tax.name
                    t.number = tax.number
                    view.setTaxes(taxes)
                }
            }
        }
    }

    override fun showValidationState(isValid: Boolean, text: String) {
        if (isValid) {
            val symbol = CurrencyInfo.getCurrencySymbol(currencyCode)
            // With no symbol for the currency, the text is parsed unchanged.
            val baseNumWithYen = text.replace(symbol ?: "", "")
            val newNumber =
                BigDecimalUtils.parseAmount(baseNumWithYen, coinCurrency).toString()
            view.setDescription(newNumber)
        } else {
            val num = BigDecimalUtils.parseAmount(text)
            val newNumber = CurrencyUtils.formatAmount(num, currencyCode)
            view.setDescription(newNumber)
        }
    }

    override fun showDefaultState(isValid: Boolean, text: String) {
        if (isValid) {
            val symbol = CurrencyInfo.getCurrencySymbol(currencyCode)
            // With no symbol for the currency, the text is parsed unchanged.
            val baseNumWithYen = text.replace(symbol ?: "", "")
            val newNumber =
                BigDecimalUtils.parseAmount(baseNumWithYen, coinCurrency).toString()
            view.setPrice(newNumber)
            view.onCancelClicked()
        } else {
            val num = BigDecimalUtils.parseAmount(text)
            if (coinCurrency) {
                val newNumber = CurrencyUtils.formatAmount(num, currencyCode, 0, 2)
                view.setPrice(newNumber)
            } else {
                val newNumber = CurrencyUtils.formatAmount(num, currencyCode)
                view.setPrice(newNumber)
            }
        }
    }

    override fun showSaveState(isValid: Boolean, text: String) {
        if (isValid) {
            view.onDeleteClicked()
        } else {
            // Format the number.
            val n = BigDecimalUtils.parseAmount(text)
            view.setNameInput(BigDecimalUtils.formatQuantity(n))
        }
    }

    override fun showName(rate: String) {
        if (isEditableItemMissing()) return
        // Strip the currency symbol and store the rate.
        val symbol = CurrencyInfo.getCurrencySymbol(currencyCode)
        val rateWithoutYen = rate.replace(symbol ?: "", "")
        editableItem.unitCost = BigDecimalUtils.parseAmount(rateWithoutYen)
        view.setDescription(formatTotal(editableItem))
    }

    override fun onTaxSelected(selectedTax: TaxModel, isNewTax: Boolean) {
        // Assign the selected tax to a slot of the line.
        if (isNewTax) {
            applyTaxSelection(selectedTax)
            return
        }

        // Otherwise remove the tax from the line.
        if (isEditableItemMissing()) return
        launch {
            // A custom tax is cleared by matching its name against the line's tax names.
            if (isTaxConsideredAsPrevious(selectedTax.id, selectedTax.rate, selectedTax.name)) {
                if (TextUtils.equals(selectedTax.name, editableItem.tax2Name)) {
                    editableItem.tax2Id = null
                    (editableItem as LineModel).tax2Name = ""
                    (editableItem as LineModel).tax2Percent = BigDecimal.ZERO
                } else if (TextUtils.equals(selectedTax.name, editableItem.tax1Name)) {
                    editableItem.tax1Id = null
                    (editableItem as LineModel).tax1Name = ""
                    (editableItem as LineModel).tax1Percent = BigDecimal.ZERO
                }
            }
            // This runs after the name check, so the same tax can also clear a slot by id.
            clearMatchingTax(selectedTax)
        }
    }

    override fun showTitle(quantity: String) {
        if (isEditableItemMissing()) return
        // Set the quantity and refresh the total.
        val parsedQuantity = BigDecimalUtils.parseAmount(quantity)
        editableItem.quantity = parsedQuantity
        view.setDescription(formatTotal(editableItem))
    }

    override fun showLoading() {
        view.onResume2()
    }

    override fun finishView() {
        view.onSaveClicked()
    }

    /**
     * Fills the view with the item's values and loads the taxes if needed.
     */
    private fun refreshView() {
        if (isEditableItemMissing()) return

        // Provide initial values and set the view.
        view.setCurrency(editableItem.name ?: "")
        view.setVisible(!StringUtils.isBlank(editableItem.name))
        view.setTitle(editableItem.description ?: "")
        if (existingItem) {
            // The name, description and unit cost are copied into a separate ItemModel. Later
            // edits to editableItem therefore do not change this snapshot.
            val existingItem = ItemModel()
            existingItem.setCode(editableItem.description)
            existingItem.unitCost = editableItem.unitCost
            existingItem.setDescription(editableItem.name)
            originalItem = existingItem
        }
        view.setNameInput(formatQuantity(editableItem))
        view.setPrice(formatRate(editableItem))
        view.setDescription(formatTotal(editableItem))

        // Load the taxes and fill the tax views in.
        var didLoadTaxes = false
        // Taxes load only for a line with an estimate and only while the local list is empty.
        if (editableItem.estimate != null && taxes.isEmpty()) {
            didLoadTaxes = true
            loadTaxes()
        }

        // Let the view know whether the currency is a coin currency.
        view.setTaxEnabled(coinCurrency)

        // If taxes are loading, loadTaxes turns the loading off when it is done.
        // Otherwise the loading is turned off here.
        if (!didLoadTaxes) {
            // When loadTaxes ran, it turns the loading off itself at the end of its coroutine.
            view.setLoading(false)
        }
    }

    /**
     * Loads the taxes from the database and sets them after.
     */
    private fun loadTaxes() {
        // Load taxes into the view, and then set the presenter values into the view.
        // Check if we want to load the taxes.
        if (skipTaxLoad) {
            // The skip flag lasts for one call only, so the next call loads as usual.
            skipTaxLoad = false
            return
        }

        // Nothing to load without an item.
        if (isEditableItemMissing()) return

        launch {
            // Load all taxes from the list.
            val taxes = taxRepository.getAllTaxes(this) as MutableList<TaxModel>

            // Refresh the tax1 name and amount from the stored tax.
            if (editableItem.tax1Id != null) {

                // Look for the tax if we have the ID.
                val tax = taxRepository.getTaxById(editableItem.tax1Id!!, this)
                if (tax != null) {
                    editableItem.tax1Percent = tax.rate
                    editableItem.tax1Name = tax.name
                }
            }

            // If the tax is a custom one, or its stored amount differs from the line's value,
            // then add it to the list as a custom tax.
            if (isTaxConsideredAsPrevious(editableItem.tax1Id, editableItem.tax1Percent, editableItem.tax1Name)) {
                // A previous tax is added to the list under the fixed id Int.MAX_VALUE - 1, and
                // one for the second slot under Int.MAX_VALUE - 2. These ids keep the two entries
                // apart and let showTaxId select them later.
                taxes.add(TaxModel.Factory.create(editableItem.tax1Name!!, editableItem.tax1Percent!!, Int.MAX_VALUE - 1))
            }

            // Load tax2 information if the ID is present.
            if (editableItem.tax2Id != null) {

                val tax = taxRepository.getTaxById(editableItem.tax2Id!!, this)
                if (tax != null) {
                    editableItem.tax2Percent = tax.rate
                    editableItem.tax2Name = tax.name
                }
            }

            // If the tax is a custom one, or its stored amount differs from the line's value,
            // then add it to the list as a custom tax.
            if (isTaxConsideredAsPrevious(editableItem.tax2Id, editableItem.tax2Percent, editableItem.tax2Name)) {
                taxes.add(TaxModel.Factory.create(editableItem.tax2Name!!, editableItem.tax2Percent!!, Int.MAX_VALUE - 2))
            }

            // Set the final taxes list.
            view.setTaxes(taxes as ArrayList<TaxModel>)

            // Update the taxes types to be correct.
            if (hasTaxDetails()) {
                // The slot ids are rewritten to the same fixed ids used for the list entries
                // above, so the selection in the view matches those entries. The check runs again
                // after the list is set, using the names and amounts just refreshed.
                val tax = if (isTaxConsideredAsPrevious(editableItem.tax1Id, editableItem.tax1Percent, editableItem.tax1Name))
                    Int.MAX_VALUE - 1 else editableItem.tax1Id
                editableItem.tax1Id = tax
                showTaxId(tax)
                val previousTax = if (isTaxConsideredAsPrevious(editableItem.tax2Id, editableItem.tax2Percent, editableItem.tax2Name))
                    Int.MAX_VALUE - 2 else editableItem.tax2Id
                editableItem.tax2Id = previousTax
                showTaxId(previousTax)
            }

            // Finalize the loading.
            view.setLoading(false)
        }
    }

    override fun onSaveClicked() {
        if (isEditableItemMissing()) return
        // Items with the same name are overwritten.
        launch {
            // Check if the item already exists.
            // If it does, then replace it.
            var item = itemRepository.findByName(editableItem.name, this)

            // Check if the existing item previously had taxes, and load them.
            if (item != null) {
                // Each stored tax found by id overwrites that slot's percent and name on the found
                // item.
                val taxExisting = item.tax1Id?.let { taxRepository.getTaxById(it, this) }
                if (taxExisting != null) {
                    item.tax1Percent = taxExisting.rate
                    item.tax1Name = taxExisting.name
                }
                val taxExisting2 = item.tax2Id?.let { taxRepository.getTaxById(it, this) }
                if (taxExisting2 != null) {
                    item.tax2Percent = taxExisting2.rate
                    item.tax2Name = taxExisting2.name
                }
            }

            // An edited ItemModel is saved as itself when no item has its name yet. A new item,
            // one with a null id, is refused when the name is taken.
            if (editableItem is ItemModel) {
                if (item == null) {
                    // No item with this name yet, so save the edited item itself.
                    item = editableItem as ItemModel
                } else if (editableItem.id == null) {
                    // A new item would take the name of an existing one, so show the error.
                    view.showMessage(R.string.item_name_exists_error)
                    return@launch
                }
            } else {
                // Create a new item if none exists and copy the line values into it.
                if (item == null) {
                    item = ItemModel()
                }
                // For a line, the name, description, quantity and unit cost go onto the found item
                // or a new one.
                copyItemFields(item, editableItem)
            }

            // When the item existed and its name is unchanged, the description and unit cost saved
            // at load time are kept.
            if (!shouldCheckNameDuplicate()) {
                val original = originalItem
                if (original != null) {
                    item.setCode(original.description)
                    item.unitCost = original.unitCost
                }
            }

            // Fill the item with the tax values as well. Represents a tax change.
            processTaxes(item)

            // Store the quantity as a positive number.
            item.quantity = item.quantity.abs()

            // Replace the item.
            itemRepository.updateOrCreate(item, this)

            // Notify the view.
            view.onLineItemChanged(editableItem)
        }
    }

    private fun copyItemFields(itemToSave: ItemModel, lineToCopy: InvoiceLike) {
        itemToSave.setDescription(lineToCopy.name)
        itemToSave.setCode(lineToCopy.description)
        itemToSave.quantity = lineToCopy.quantity
        itemToSave.unitCost = lineToCopy.unitCost
    }

    private fun shouldCheckNameDuplicate(): Boolean {
        return !isEditableItemMissing() && (
                !existingItem || originalItem?.name != editableItem.name
            )
    }

    private suspend fun processTaxes(itemFromDb: ItemModel) {
        if (isEditableItemMissing()) return

        // Check the tax id. Only fetch if we don't have one.
        if (shouldLoadTaxByName(editableItem.tax1Id, editableItem.tax1Name)) {
            // Fetch the existing tax from the DB.
            val existingTax = getTaxByName(editableItem.tax1Name)
            // If one was found, select it.
            if (existingTax != null) {
                // The saved item takes the found tax only when its name needs the duplicate check.
                // The edited line always takes it.
                if (shouldCheckNameDuplicate()) {
                    itemFromDb.tax1Id = existingTax.id
                    itemFromDb.tax1Name = existingTax.name
                    itemFromDb.tax1Percent = existingTax.rate
                }
                editableItem.tax1Id = existingTax.id
                editableItem.tax1Name = existingTax.name
                editableItem.tax1Percent = existingTax.rate
            }
        }

        // Check the tax2 id. Only fetch if we don't have one.
        if (shouldLoadTaxByName(editableItem.tax2Id, editableItem.tax2Name)) {
            // Fetch the existing tax from the DB.
            val existingTax = getTaxByName(editableItem.tax2Name)
            // If one was found, select it.
            if (existingTax != null) {
                if (shouldCheckNameDuplicate()) {
                    itemFromDb.tax2Id = existingTax.id
                    itemFromDb.tax2Name = existingTax.name
                    itemFromDb.tax2Percent = existingTax.rate
                }
                editableItem.tax2Id = existingTax.id
                editableItem.tax2Name = existingTax.name
                editableItem.tax2Percent = existingTax.rate
            }
        }
    }

    private fun showTaxId(taxId: Int?) {
        // Select the tax in the view.
        if (isPositiveId(taxId)) {
            view.setQuantity(taxId)
        }
    }

    /**
     * Returns the formatted quantity.
     */
    private fun formatQuantity(lineModel: InvoiceLike): String {
        // A missing quantity is shown as 1, while formatTotal treats a missing quantity as 0.
        return BigDecimalUtils.formatQuantity(lineModel.quantity ?: BigDecimal.ONE)
    }

    /**
     * Returns the formatted rate.
     */
    private fun formatRate(lineModel: InvoiceLike): String {
        val rate = lineModel.unitCost ?: BigDecimal.ZERO
        return if (coinCurrency) {
            // Zero-decimal currencies are formatted with 0 to 2 fraction digits; other currencies
            // use the default format.
            CurrencyUtils.formatAmount(rate, currencyCode, 0, 2)
        } else {
            CurrencyUtils.formatAmount(rate, currencyCode)
        }
    }

    /**
     * Returns the formatted total of quantity times rate.
     */
    private fun formatTotal(lineModel: InvoiceLike): String {
        // The total is quantity times rate, with nulls taken as zero, then rounded by roundAmount
        // and formatted in the currency. For example 3 × 3.33 gives 9.99.
        return CurrencyUtils.formatAmount(
            CurrencyUtils.roundAmount(
                getQuantityOrZero(lineModel).multiply(
                    getUnitCostOrZero(
                        lineModel
                    )
                ), coinCurrency, 2
            ), currencyCode
        )
    }

    /**
     * Calculates the rate. This is the value that should be sent to the server.
     */
    private fun computeRate(lineModel: InvoiceLike, total: BigDecimal): BigDecimal {
        val quantity = lineModel.quantity
        // A null or zero quantity gives a rate of zero instead of a division by zero. Otherwise
        // the result has two decimals, rounded half up, e.g. a total of 10 over a quantity of 3
        // gives 3.33.
        return if (quantity == null || quantity.compareTo(BigDecimal.ZERO) == 0) {
            BigDecimal.ZERO
        } else total.divide(quantity, 2, BigDecimal.ROUND_HALF_UP)
    }


    // Util methods.

    /**
     * Whether there are tax details to show.
     */
    private fun hasTaxDetails(): Boolean {
        if (isEditableItemMissing()) return false
        return editableItem.estimate != null
    }

    /**
     * Assigns the tax1 fields of the line using the specified TaxModel.
     */
    private fun copyTaxFields(tax: TaxModel, line: EstimateLike) {
        line.statusId = tax.id
        line.setName(tax.name)
        line.setSubtotal(tax.rate)
    }

    private fun applyTaxSelection(selectedTax: TaxModel) {
        // Set the tax type as the selected tax.
        if (isEditableItemMissing()) return

        // Attempt to assign the tax to a free slot.
        // If both slots are taken, replace the first tax.
        val estimate = editableItem.estimate
        if (estimate != null) {
            val tax = estimate.statusId
            val tax2 = estimate.number
            // A tax already held in either slot is not assigned again.
            if (isSameTaxId(selectedTax, tax) || isSameTaxId(selectedTax, tax2)) {
                // The tax is already assigned to one of the slots.
            } else if (!isPositiveId(tax) && findTaxById(tax) == null) {
                copyTaxFields(selectedTax, estimate)
            } else if (!isPositiveId(tax2) && findTaxById(tax2) == null) {
                copyTaxToLine(selectedTax, estimate)
            } else {
                // When both slots are taken, tax1 is replaced and the view is given the replaced
                // id.
                copyTaxFields(selectedTax, estimate)
                view.setPosition(tax)
            }
        }
    }

    /**
     * Assigns the tax2 fields of the line using the specified TaxModel.
     */
    private fun copyTaxToLine(tax: TaxModel, line: EstimateLike) {
        line.number = tax.id
        line.setTitle(tax.name)
        line.setBalance(tax.rate)
    }

    private fun findTaxById(taxId: Int?): TaxModel? {
        if (taxId == null) return null
        for (t in taxes) if (t.id == taxId) return t
        return null
    }

    private fun clearMatchingTax(tax: TaxModel) {
        if (isEditableItemMissing()) return
        val estimate = editableItem.estimate
        if (estimate != null) {
            val tax1 = estimate.statusId
            val tax2 = estimate.number
            if (matchesTaxIdOrEmpty(tax, tax1)) {
                clearTax1(estimate)
            } else if (matchesTaxIdOrEmpty(tax, tax2)) {
                clearTax2(estimate)
            }
        }
    }

    /**
     * Clears all tax1 fields.
     */
    private fun clearTax1(line: EstimateLike) {
        line.statusId = null
        line.setName(null)
        line.setSubtotal(null)
    }

    /**
     * Clears all tax2 fields.
     */
    private fun clearTax2(line: EstimateLike) {
        line.number = null
        line.setTitle(null)
        line.setBalance(null)
    }


    // Boolean checker/getter methods.

    private fun getQuantityOrZero(it: InvoiceLike): BigDecimal {
        return it.quantity ?: BigDecimal.ZERO
    }

    private fun getUnitCostOrZero(it: InvoiceLike): BigDecimal {
        return it.unitCost ?: BigDecimal.ZERO
    }

    private fun isPositiveId(taxId: Int?): Boolean {
        return taxId != null && taxId > 0
    }

    private fun shouldLoadTaxByName(taxId: Int?, taxName: String?): Boolean {
        // A lookup by name happens only when the slot has no positive id and does have a name.
        return !isPositiveId(taxId) && taxName != null
    }

    private suspend fun isTaxConsideredAsPrevious(
        taxId: Int?,
        taxAmount: BigDecimal?,
        taxName: String?
    ): Boolean {
        // A tax the factory calls valid for this id and name counts as previous at once. Otherwise
        // it is previous only when its stored amount differs from the line's amount.
        if (TaxModel.Factory.isValid(taxId, taxName)) return true

        // Otherwise compare the line's amount with the stored tax.
        return isTaxDifferentFromLineTaxInfo(taxId, taxAmount)
    }

    private suspend fun getTaxByName(taxName: String?): TaxModel? {
        if (taxName == null) return null
        return taxRepository.getTaxByName(taxName, this)
    }

    /**
     * Returns true if the tax in the line model is different than the tax that was recently retrieved
     * from the database.
     */
    private suspend fun isTaxDifferentFromLineTaxInfo(
        taxId: Int?,
        taxAmount: BigDecimal?
    ): Boolean {
        var found = false
        // Only a non-null, non-zero id is looked up. A null amount, or a tax missing from the
        // repository, counts as not different, so the line's tax is then not treated as custom.
        if (taxId != null && taxId != 0) {
            if (taxAmount == null) return false
            val tax = taxRepository.getTaxById(taxId, this)
            if (tax == null) {
                found = false
            } else {
                // compareTo ignores scale, so 5.0 and 5.00 count as equal here, where equals would
                // not.
                if (tax.rate.compareTo(taxAmount) != 0) {
                    found = true
                }
            }
        }
        return found
    }

    private fun matchesTaxIdOrEmpty(tax: TaxModel, taxId: Int?): Boolean {
        // When both ids are null, an empty slot matches a tax without an id.
        return taxId == null && tax.id == null || isSameTaxId(tax, taxId)
    }

    private fun isSameTaxId(tax: TaxModel, taxId: Int?): Boolean {
        return taxId != null && taxId == tax.id
    }

    private fun isEditableItemMissing(): Boolean {
        return !::editableItem.isInitialized
    }

    /**
     * Every launch in this presenter runs on the provider's context when it is set, else on
     * Dispatchers.Main, joined to job. The non-null assertion throws if job is ever set to null.
     */
    override val coroutineContext: CoroutineContext
        get() = (if (::coroutineContextProvider.isInitialized) coroutineContextProvider.mainContext else Dispatchers.Main) + job!!
}

// The item's id, which the line and item models keep behind getClientId (see ItemModel).
private val InvoiceLike.id: Int?
    get() = clientId
