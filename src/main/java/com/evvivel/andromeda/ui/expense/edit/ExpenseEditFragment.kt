/*
 * Implements the view side of an expense edit screen: it inflates the form and forwards text
 * changes, focus changes, taps and the save menu item to an ExpensePresenter. The presenter calls
 * back the setters here to fill fields, switch colours and hints, and open dialogs or sub-screens.
 * Sub-screens are started with startActivityForResult, and onActivityResult routes their extras
 * back to the presenter by request code. The presenter arrives through setPresenter, and every
 * forward uses ?. so events before that are dropped. sessionManager is injected in onCreate and
 * must be set before onViewCreated and onResume read it.
 */
package com.evvivel.andromeda.ui.expense.edit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.HORIZONTAL

import app.di.DependencyProvider
import app.abilities.SessionManager
import app.format.CurrencyUtils

import com.afollestad.materialdialogs.MaterialDialog
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.common.BaseListAdapter
import com.evvivel.andromeda.ui.expense.billable.MarkAsBillableSettingsActivity
import com.evvivel.andromeda.ui.expense.category.CategoryListActivity
import com.evvivel.andromeda.ui.expense.cogs.MarkAsCogsSettingsActivity
import com.evvivel.andromeda.ui.expense.common.CategoryPillAdapter
import com.evvivel.andromeda.ui.expense.common.NestedScrollingWebView
import com.evvivel.andromeda.ui.expense.currency.CurrencyListActivity
import com.evvivel.andromeda.ui.expense.taxes.AddTaxActivity
import com.evvivel.andromeda.ui.launch.LaunchActivity
import com.evvivel.andromeda.ui.tax.TaxCreateActivity
import com.evvivel.andromeda.ui.tax.TaxCreateFragment
import com.evvivel.andromeda.util.AppUtils
import com.evvivel.andromeda.util.DecimalInputFilter
import com.evvivel.andromeda.util.ImageHelper
import com.evvivel.andromeda.util.RatingPromptHelper
import com.evvivel.andromeda.util.SnackbarUtils
import com.evvivel.andromeda.util.UiUtils
import com.evvivel.andromeda.util.WrapLinearLayoutManager
import com.evvivel.andromeda.util.extensions.doOnClick
import com.evvivel.andromeda.util.extensions.doOnFocusChange
import com.evvivel.andromeda.util.extensions.doOnTextChange
import com.evvivel.andromeda.view.CustomFontAutoCompleteTextView
import com.evvivel.andromeda.view.CustomFontEditText
import com.evvivel.andromeda.view.CustomFontTextView
import com.evvivel.andromeda.view.PillButton
import com.evvivel.core_db.model.CategoryModel
import com.evvivel.core_db.model.ExpenseModel
import com.evvivel.core_db.model.MarkAsBillableSettingsModel
import com.evvivel.core_db.model.TaxModel
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog

import java.io.File
import java.math.BigDecimal
import java.util.Calendar
import java.util.GregorianCalendar

import javax.inject.Inject

/**
 * Serves both as the presenter's view and as the category adapter's action listener, registered in
 * setCategories, so onAction is reached from the pill list.
 */
class ExpenseEditFragment : Fragment(), ExpenseEditView, BaseListAdapter.ActionListener {

    /**
     * Internal so PillClickListener can reach it; stays null until setPresenter runs.
     */
    internal var presenter: ExpensePresenter? = null
    /**
     * Created on the first setCategories call and refilled on later calls, so the RecyclerView
     * keeps one adapter instance.
     */
    private var categoryAdapter: CategoryPillAdapter? = null
    /**
     * Lateinit: reading it before onCreate's injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var sessionManager: SessionManager

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled or other non-OK results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                ACTIVITY_RESULT_SELECT_CHANGE_TAXES -> applyTaxSelection(data)
                ACTIVITY_RESULT_SELECT_CATEGORY -> {
                    // The returning screen must put a CategoryModel under ARG_CATEGORY; the
                    // non-null cast throws otherwise.
                    data?.extras?.let { extras ->
                        val category = extras.get(ARG_CATEGORY) as CategoryModel
                        presenter?.onCategorySelected(category)
                    }
                }
                // Both attachment codes pass the raw intent plus their own code, so the presenter
                // can tell a receipt attachment from a photo result.
                ACTIVITY_RESULT_RECEIPT_ATTACHMENT -> presenter?.onActivityResultRequested(data, ACTIVITY_RESULT_RECEIPT_ATTACHMENT)
                ACTIVITY_RESULT_BILLABLE_SETTINGS -> applyMarkAsBillableSettings(data)
                ACTIVITY_RESULT_COGS_SETTINGS -> applyCogsSettings(data)
                ACTIVITY_RESULT_CREATE_TAX -> applyTaxCreated(data)
                ACTIVITY_RESULT_PHOTO_ATTACHED -> presenter?.onActivityResultRequested(data, ACTIVITY_RESULT_PHOTO_ATTACHED)
                ACTIVITY_RESULT_CHANGE_CURRENCY -> {
                    // Uppercases the returned code, so "usd" reaches the presenter as "USD";
                    // nothing happens when the extra is absent.
                    data?.getStringExtra("ARG_SELECTED_CURRENCY_CODE")?.let { code -> presenter?.onCurrencySelected(code.toUpperCase()) }
                }
            }
        }
    }

    /**
     * Called by CategoryPillAdapter through the action listener set in setCategories.
     */
    override fun onAction() {
        presenter?.onCategoryActionClicked()
    }

    override fun openCategoryList() {
        startActivityForResult(CategoryListActivity.createIntent(requireContext()), ACTIVITY_RESULT_SELECT_CATEGORY)
    }

    /**
     * Either tax is passed as null when its extra or the intent is missing; afterwards the
     * presenter is asked for the category and then the tax refresh, in that order.
     */
    private fun applyTaxSelection(data: Intent?) {
        presenter?.onTaxSelected(data?.getParcelableExtra<TaxModel>("ARG_SELECTED_TAX1"))
        presenter?.onSecondTaxSelected(data?.getParcelableExtra<TaxModel>("ARG_SELECTED_TAX2"))
        presenter?.onCategoryRequested()
        presenter?.onTaxClicked()
    }

    /**
     * Settings are applied only when the extra is present; otherwise the previous billable state
     * stays.
     */
    private fun applyMarkAsBillableSettings(data: Intent?) {
        if (data != null && data.hasExtra("MARK_AS_BILLABLE_SETTINGS")) {
            presenter?.onBillableSettingsChanged(data.getParcelableExtra<MarkAsBillableSettingsModel>("MARK_AS_BILLABLE_SETTINGS"))
        }
    }

    private fun applyCogsSettings(data: Intent?) {
        // Requires both flags; the false defaults apply only if an extra holds a non-boolean
        // value.
        if (data != null && data.hasExtra("COGS") && data.hasExtra("CATEGORY_COGS")) {
            presenter?.onBillableChanged(data.getBooleanExtra("COGS", false), data.getBooleanExtra("CATEGORY_COGS", false))
        }
    }

    /**
     * Only the first tax slot is replaced with the newly created tax; the second slot is left as
     * it was.
     */
    private fun applyTaxCreated(data: Intent?) {

        if (data != null) {
            val newTax = TaxCreateFragment.fromIntent(data) // Set new tax to first tax point.
            presenter?.onTaxSelected(newTax)
            presenter?.onCategoryRequested()
            presenter?.onTaxClicked()
        }
    }

    /**
     * Suggestions are attached only while the fragment has a context.
     */
    override fun setVendors(vendors: List<String>) {
        context?.apply {
            val adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, vendors)
            requireView().findViewById<CustomFontAutoCompleteTextView>(R.id.vendor_input).setAdapter(adapter)
        }
    }

    /**
     * Text is black when a name is present and the secondary colour when empty; the text itself is
     * set even without a context.
     */
    override fun setVendorName(vendorName: String) {
        context?.apply(fun Context.() {
            val color = if (vendorName.isNotEmpty()) android.R.color.black else R.color.textColorSecondary
            requireView().findViewById<CustomFontAutoCompleteTextView>(R.id.vendor_input)
                    .setTextColor(ContextCompat.getColor(this, color))
        })
        requireView().findViewById<CustomFontAutoCompleteTextView>(R.id.vendor_input).setText(vendorName)
    }

    /**
     * Does nothing once detached. Otherwise the activity finishes with the given code, and only
     * RESULT_OK also shows the rating prompt.
     */
    override fun setResultCode(resultCode: Int) {
        if (isAdded && activity != null) {
            activity!!.setResult(resultCode)
            activity!!.finish()

            if (resultCode == Activity.RESULT_OK) {
                val ratingPromptHelper = RatingPromptHelper(requireContext())
                ratingPromptHelper.showRatingPrompt()
            }
        }
    }

    override fun openCurrencyList(currency: String?) {
        val context = requireContext()
        startActivityForResult(CurrencyListActivity.createIntent(context), ACTIVITY_RESULT_CHANGE_CURRENCY)
    }

    override fun openTaxCreate() {
        startActivityForResult(TaxCreateActivity.createIntent(requireContext()), ACTIVITY_RESULT_CREATE_TAX)
    }

    /**
     * Hides the keyboard first, then finishes through setResultCode with RESULT_CANCELED, so no
     * rating prompt appears.
     */
    override fun dismissAndFinish() {
        AppUtils.hideKeyboard(context, view)
        setResultCode(Activity.RESULT_CANCELED)
    }

    override fun showMessage(@StringRes message: Int) {
        if (activity != null) {
            SnackbarUtils.showStringResource(activity!!, message)
        }
    }

    override fun selectGrandTotal() {
        requireView().findViewById<EditText>(R.id.grand_total_value).selectAll()
    }

    /**
     * Returns the expense to the caller inside an intent from LaunchActivity.createIntent under
     * ARG_EXPENSE; this path finishes directly and skips the rating prompt in setResultCode.
     */
    override fun showExpense(expense: ExpenseModel?) {
        if (isAdded) {
            activity?.apply {
                val intent = LaunchActivity.createIntent(this)
                intent.putExtra("ARG_EXPENSE", expense)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    /**
     * Uses view?, so it does nothing after the view is destroyed.
     */
    override fun showSaved() {
        view?.findViewById<ProgressBar>(R.id.progress)?.apply {
            visibility = View.GONE
        }
    }

    override fun setGrandTotal(amount: String?) {
        requireView().findViewById<EditText>(R.id.grand_total_value).setText(amount)
    }

    /**
     * Each tap only forwards to a presenter method fixed here per view id; both currency_button
     * and currency_value call onCurrencyClicked, and three receipt views share onPhotoRemoved.
     */
    private fun bindClickListeners() {
        with(requireView()) {
            findViewById<View>(R.id.date_of_issue_input).doOnClick { presenter?.onDateSelectedTimestamp() }
            findViewById<View>(R.id.currency_button).doOnClick { presenter?.onCurrencyClicked() }
            findViewById<View>(R.id.attach_receipt).doOnClick { presenter?.onPhotoRemoved() }
            findViewById<View>(R.id.image_container).doOnClick { presenter?.onPhotoRemoved() }
            findViewById<View>(R.id.receipt_image).doOnClick { presenter?.onPhotoRemoved() }
            findViewById<View>(R.id.currency_value).doOnClick { presenter?.onCurrencyClicked() }
            findViewById<View>(R.id.mark_cogs_button).doOnClick { presenter?.onMarkAsBillableClicked() }
            findViewById<View>(R.id.mark_billable_button).doOnClick {
                // The keyboard is hidden before the billable sub-screen is opened.
                AppUtils.hideKeyboard(this@ExpenseEditFragment.context, this@ExpenseEditFragment.view)
                presenter?.onMarkAsBillableOpened()
            }
            findViewById<View>(R.id.btn_add_taxes).doOnClick { presenter?.onClear() }
        }
    }

    /**
     * Resolves a colour resource id to a colour int; a no-op without a context.
     */
    private fun setTextColorRes(field: TextView, color: Int) {
        context?.apply(fun Context.() {
            field.setTextColor(ContextCompat.getColor(this, color))
        })
    }

    /**
     * apply returns the TextView, so the trailing visibility is set on the same hint field.
     */
    private fun showOriginalAmountHint(hintField: TextView, value: String?) {
        hintField.apply {
            text = getString(R.string.expense_edit_tax_original_amount_hint, value)
        }.visibility = View.VISIBLE
    }

    /**
     * Same shape as showOriginalAmountHint but with the error string.
     */
    private fun showTaxAmountError(hintField: TextView, value: String?) {
        hintField.apply {
            text = getString(R.string.expense_edit_tax_amount_error_msg, value)
        }.visibility = View.VISIBLE
    }

    /**
     * Updates the first tax hint text only; its visibility is left unchanged.
     */
    override fun showAmount(amount: String?) {
        requireView().findViewById<TextView>(R.id.tax_1_amount_hint).apply {
            text = getString(R.string.expense_edit_tax_original_amount_hint, amount)
        }
    }

    /**
     * Hides the keyboard before the dialog; the trailing lambda forwards to onCancelClicked.
     */
    override fun confirmDiscard() {
        AppUtils.hideKeyboard(context, view)
        UiUtils.showDialog(activity, R.string.expense_detail_discard_changes, R.string.action_keep_editing,
                R.string.action_discard, null
        ) { presenter?.onCancelClicked() }
    }

    override fun setDateOfIssue(dateOfIssue: String) {
        requireView().findViewById<EditText>(R.id.date_of_issue_input).setText(dateOfIssue)
    }

    override fun setTax1Name(tax1Name: String?) {
        requireView().findViewById<TextView>(R.id.tax_1_name).setText(tax1Name)
    }

    override fun setDescription(description: String?) {
        requireView().findViewById<EditText>(R.id.purpose_of_expense_input).setText(description)
    }

    /**
     * Writes into the first tax amount field, and only for a non-null value.
     */
    override fun showVendor(value: String?) {
        if (value != null) {
            requireView().findViewById<EditText>(R.id.tax_1_value).setText(value)
        }
    }

    override fun setTax2Name(tax2Name: String?) {
        requireView().findViewById<TextView>(R.id.tax_2_name).setText(tax2Name)
    }

    /**
     * Three outcomes. If the field lost focus and is empty, it turns cerulean with the
     * original-amount hint. If it is focused and empty, it turns watermelon with the error hint.
     * If it is not empty, it turns black and the hint is hidden. Example: ifLostFocus=false,
     * inEmptyState=true gives the watermelon error.
     */
    override fun showTax(ifLostFocus: Boolean, inEmptyState: Boolean, amount: String?) {
        val taxField = requireView().findViewById<EditText>(R.id.tax_1_value)
        val amountField = requireView().findViewById<TextView>(R.id.tax_1_amount_hint)

        when {
            ifLostFocus && inEmptyState -> {
                setTextColorRes(taxField, R.color.cerulean)
                showOriginalAmountHint(amountField, amount)
            }
            !ifLostFocus && inEmptyState -> {
                setTextColorRes(taxField, R.color.watermelon)
                showTaxAmountError(amountField, amount)
            }
            else -> {
                setTextColorRes(taxField, R.color.tax_black)
                hideTax1AmountHint2()
            }
        }
    }

    override fun hideTax1AmountHint2() {
        requireView().findViewById<TextView>(R.id.tax_1_amount_hint).visibility = View.GONE
    }

    /**
     * Unlike showTax, any non-empty state shows the watermelon error, whatever the focus. A
     * focused empty field only turns black and keeps its hint. Example: ifLostFocus=true,
     * inEmptyState=false gives the error.
     */
    override fun updateTax1Highlight(ifLostFocus: Boolean, inEmptyState: Boolean, amount: String?) {
        val taxField = requireView().findViewById<EditText>(R.id.tax_1_value)
        val amountField = requireView().findViewById<TextView>(R.id.tax_1_amount_hint)

        when {
            ifLostFocus && inEmptyState -> {
                setTextColorRes(taxField, R.color.cerulean)
                showOriginalAmountHint(amountField, amount)
            }
            !inEmptyState -> {
                setTextColorRes(taxField, R.color.watermelon)
                showTaxAmountError(amountField, amount)
            }
            else -> {
                setTextColorRes(taxField, R.color.tax_black)
            }
        }
    }

    /**
     * Sets the second tax hint text; visibility is untouched.
     */
    override fun showDate(value: String) {
        requireView().findViewById<TextView>(R.id.tax_2_amount_hint).apply {
            text = getString(R.string.expense_edit_tax_original_amount_hint, value)
        }
    }

    /**
     * Swaps the pill list for a single closable pill showing the truncated name and icon, and
     * tints the accent bar with the category colour. A tap on the pill goes through
     * PillClickListener.
     */
    override fun showSelectedCategory(categoryName: String,
                                      categoryTruncatedName: String,
                                      @ColorRes categoryColorResId: Int,
                                      @DrawableRes categoryDrawableResId: Int) {
        context?.apply(fun Context.() {
            // Captured because inside the PillButton apply block this is the button, and context
            // resolves to the container view's context.
            val fragmentContext = this
            val categories = requireView().findViewById<RecyclerView>(R.id.categories)
            categories.visibility = View.GONE

            requireView().findViewById<FrameLayout>(R.id.selected_category_container).apply {
                val button = PillButton(context).apply {
                    setText(categoryTruncatedName)
                    setIcon(ContextCompat.getDrawable(fragmentContext, categoryDrawableResId))
                    showCloseIcon()
                    setOnClickListener(
                            PillClickListener(
                                    fragmentContext,
                                    this@ExpenseEditFragment,
                                    categoryTruncatedName,
                                    categoryDrawableResId,
                                    categoryColorResId))
                }
                // Clearing first keeps at most one pill in the container across repeated calls.
                removeAllViews()
                addView(button)
            }.visibility = View.VISIBLE

            requireView().findViewById<View>(R.id.category_accent).apply {
                val color = ContextCompat.getColor(fragmentContext, categoryColorResId)
                background = ColorDrawable(color)
            }
        })
    }

    /**
     * Same rules as updateTax1Highlight, applied to the second tax field and hint.
     */
    override fun updateTax2Highlight(ifLostFocus: Boolean, inEmptyState: Boolean, amount: String?) {
        val taxField = requireView().findViewById<EditText>(R.id.tax_2_value)
        val amountField = requireView().findViewById<TextView>(R.id.tax_2_amount_hint)

        when {
            ifLostFocus && inEmptyState -> {
                setTextColorRes(taxField, R.color.cerulean)
                showOriginalAmountHint(amountField, amount)
            }
            !inEmptyState -> {
                setTextColorRes(taxField, R.color.watermelon)
                showTaxAmountError(amountField, amount)
            }
            else -> {
                setTextColorRes(taxField, R.color.tax_black)
            }
        }
    }

    override fun hideTax2AmountHint2() {
        requireView().findViewById<TextView>(R.id.tax_2_amount_hint).visibility = View.GONE
    }

    /**
     * Writes into the second tax amount field only for a non-null value.
     */
    override fun showCategory(value: String?) {
        value?.let {
            requireView().findViewById<EditText>(R.id.tax_2_value).setText(value)
        }
    }

    override fun setTax1LineVisible(visible: Boolean) {
        requireView().findViewById<RelativeLayout>(R.id.tax1_line).visibility =
                if (visible) View.VISIBLE else View.GONE
    }

    override fun setSubtotal(subtotal: String?) {
        requireView().findViewById<TextView>(R.id.subtotal_value).setText(subtotal)
    }

    /**
     * Formats the resource with the string argument and shows it in a message dialog with a single
     * OK button.
     */
    override fun showMessage(@StringRes resource: Int, string: String?) {
        val message = getString(resource, string)
        UiUtils.showMessageDialog(context, message, R.string.OK, null, null, null)
    }

    /**
     * Mirrors showTax for the second tax field: cerulean hint, watermelon error, or black with the
     * hint hidden.
     */
    override fun showCurrency(ifLostFocus: Boolean, inEmptyState: Boolean, amount: String?) {
        val taxField = requireView().findViewById<EditText>(R.id.tax_2_value)
        val amountField = requireView().findViewById<TextView>(R.id.tax_2_amount_hint)
        when {
            ifLostFocus && inEmptyState -> {
                setTextColorRes(taxField, R.color.cerulean)
                showOriginalAmountHint(amountField, amount)
            }
            !ifLostFocus && inEmptyState -> {
                setTextColorRes(taxField, R.color.watermelon)
                showTaxAmountError(amountField, amount)
            }
            else -> {
                setTextColorRes(taxField, R.color.tax_black)
                hideTax2AmountHint2()
            }
        }
    }

    /**
     * Does nothing when detached; the selection comes back under request code 100 to
     * applyTaxSelection.
     */
    override fun openAddTax(selectedTax1Name: String,
                            tax1Amount: BigDecimal?,
                            selectedTax2Name: String,
                            tax2Amount: BigDecimal?) {
        if (isAdded) {
            val context = requireContext()
            val intent = AddTaxActivity.newIntent(
                    context,
                    selectedTax1Name,
                    tax1Amount,
                    selectedTax2Name,
                    tax2Amount)

            startActivityForResult(intent, ACTIVITY_RESULT_SELECT_CHANGE_TAXES)
        }
    }

    /**
     * Needs a context; the result returns to applyCogsSettings.
     */
    override fun openCogsSettings(cogs: Boolean, categoryCogs: Boolean, enabled: Boolean, category: String) {
        context?.let {
            startActivityForResult(
                    MarkAsCogsSettingsActivity.createIntent(it, cogs, categoryCogs, enabled, category),
                    ACTIVITY_RESULT_COGS_SETTINGS)
        }
    }

    /**
     * No screen opens when billable is null, since no settings model is built.
     */
    override fun openMarkAsBillable(expense: ExpenseModel, billable: Boolean?) {
        if (isAdded) {
            val model = if (billable != null) MarkAsBillableSettingsModel.fromExpense(expense, billable) else null
            val intent = if (model != null) {
                MarkAsBillableSettingsActivity.createIntent(requireContext(), model)
            } else {
                null
            }
            intent?.let { startActivityForResult(it, ACTIVITY_RESULT_BILLABLE_SETTINGS) }
        }
    }

    /**
     * The title and its colour are set only when a title id is given; content and the OK button
     * are always set.
     */
    override fun showErrorDialog(@StringRes title: Int?, @StringRes message: Int) {
        context?.let {
            val builder = MaterialDialog.Builder(it)
            if (title != null) {
                builder.title(title)
                builder.titleColor(ContextCompat.getColor(it, R.color.dialog_title_color))
            }
            builder.content(message)
            builder.contentColor(ContextCompat.getColor(it, R.color.dialog_text_color))
            builder.positiveText(R.string.action_okay)
            builder.show()
        }
    }

    /**
     * Shows the attachment picker rather than a progress indicator.
     */
    override fun showLoading() = showAttachmentPicker()

    /**
     * Passes both the activity and this fragment to ImageHelper.attachImage; nothing happens when
     * detached.
     */
    override fun showAttachmentPicker() {
        activity?.let { ImageHelper.attachImage(it, this) }
    }

    /**
     * The first lambda forwards to onPhotoClicked and the second to onDeleteClicked.
     */
    override fun confirmDeleteAttachment() {
        activity?.let {
            UiUtils.showDialog(it, R.string.expense_detail_delete_attachment, R.string.action_edit, R.string.action_delete,
                    { presenter?.onPhotoClicked() }, { presenter?.onDeleteClicked() })
        }
    }

    /**
     * bringToFront draws the progress bar above sibling views of the form.
     */
    override fun showSaving() {
        view?.findViewById<ProgressBar>(R.id.progress)?.apply {
            visibility = View.VISIBLE
            bringToFront()
        }
    }

    /**
     * A null code leaves the previously shown code in place.
     */
    override fun setCurrencyValue(currencyCode: String?) {
        if (currencyCode != null) {
            requireView().findViewById<TextView>(R.id.currency_value).text = currencyCode
        }
    }

    override fun setMarkBillableValue(subtext: String) {
        requireView().findViewById<CustomFontTextView>(R.id.mark_billable_value).apply {
            text = subtext
        }
    }

    /**
     * Uses view?, so it does nothing once the view is gone, unlike the other setters that call
     * requireView.
     */
    override fun setMarkBillableVisible(visible: Boolean) {
        view?.findViewById<FrameLayout>(R.id.mark_billable_button)?.apply {
            this.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    /**
     * Shows the Yes or No string rather than toggling the view itself.
     */
    override fun setMarkBillableEnabled(enabled: Boolean) {
        requireView().findViewById<CustomFontTextView>(R.id.mark_billable_is_enabled).setText(
                if (enabled) R.string.action_yes else R.string.action_no)
    }

    override fun setMarkCogsValue(enabled: Boolean) {
        requireView().findViewById<CustomFontTextView>(R.id.mark_cogs_is_enabled).setText(
                if (enabled) R.string.action_yes else R.string.action_no)
    }

    override fun setMarkCogsVisible(visible: Boolean) {
        requireView().findViewById<FrameLayout>(R.id.mark_cogs_button).visibility =
                if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Reverses showSelectedCategory: it hides the selected pill, resets the accent to gray and
     * shows the list again.
     */
    override fun setCategories(categories: List<CategoryModel>) {
        requireView().findViewById<FrameLayout>(R.id.selected_category_container).visibility = View.GONE

        context?.apply(fun Context.() {
            val color = ContextCompat.getColor(this, R.color.gray_alto)
            requireView().findViewById<View>(R.id.category_accent).background = ColorDrawable(color)
        })

        requireView().findViewById<RecyclerView>(R.id.categories).apply {
            visibility = View.VISIBLE

            // The first call builds the adapter; later calls clear and refill it, then notify a
            // full data change.
            when (val adapter = categoryAdapter) {
                null -> {
                    categoryAdapter = CategoryPillAdapter(categories).apply {
                        setItemListener(object : BaseListAdapter.ItemListener<CategoryModel> {
                            override fun onItemChanged(item: CategoryModel, checked: Boolean) {
                                presenter?.onCategorySelected(item)
                            }
                        })
                    }
                    // The layout manager is set only together with the new adapter, so later calls
                    // keep the existing one.
                    setLayoutManager(WrapLinearLayoutManager(requireContext(), HORIZONTAL))
                    this.adapter = categoryAdapter
                }
                else -> {
                    adapter.clear()
                    adapter.addItems(categories)
                    adapter.notifyDataSetChanged()
                }
            }

            // Re-registered on every call, so the fragment stays the adapter's action listener.
            categoryAdapter?.setActionListener(this@ExpenseEditFragment)
            // Jumps back to the first pill after each refill.
            scrollToPosition(0)
        }
    }

    override fun setGrandTotalHeader(grandTotalHeader: String) {
        requireView().findViewById<CustomFontTextView>(R.id.grand_total_header).text = grandTotalHeader
    }

    override fun setTax2LineVisible(visible: Boolean) {
        requireView().findViewById<RelativeLayout>(R.id.tax2_line).visibility =
                if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Hides the keyboard, then seeds the picker with the year, month and day of the given millis.
     */
    override fun showDatePicker(dateOfIssue: Long) {
        AppUtils.hideKeyboard(context, view)

        if (isAdded) {
            activity?.apply {
                val calendar = Calendar.getInstance().apply { timeInMillis = dateOfIssue }

                val datePickerDialog = DatePickerDialog.newInstance(object : DatePickerDialog.OnDateSetListener {
                    override fun onDateSet(view: DatePickerDialog, dateYear: Int, dateMonth: Int, dateDay: Int) {
                        // Builds local midnight of the chosen day, so the time of day from the
                        // previous date is dropped. The month is zero-based, the same as the
                        // Calendar.MONTH the picker was seeded with.
                        val dateChooseTime = GregorianCalendar(dateYear, dateMonth, dateDay)
                        presenter?.onDateSelected(dateChooseTime.timeInMillis)
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).apply {
                    vibrate(false)
                }

                // Shown through the activity's fragment manager under tag onDateOfIssueClick.
                datePickerDialog.show(this.fragmentManager, "onDateOfIssueClick")
            }
        }
    }

    override fun setPresenter(presenter: ExpensePresenter) {
        this.presenter = presenter
    }

    /**
     * setHasOptionsMenu makes onCreateOptionsMenu run. Injection here comes before onViewCreated,
     * which reads sessionManager.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        DependencyProvider.getComponent().injectExpenseEditScreen(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(requireView()) {
            // On tablets the receipt container grows to 1.7 times its layout height, e.g. 200 px
            // becomes 340 px.
            if (resources.getBoolean(R.bool.isTablet)) {
                findViewById<FrameLayout>(R.id.image_container).apply {
                    layoutParams = layoutParams.apply { height = (height * 1.7).toInt() }
                }
            }

            // For a zero-decimal default currency, the total takes whole numbers only, because
            // TYPE_CLASS_NUMBER has no decimal flag.
            if (CurrencyUtils.isZeroDecimalCurrency(sessionManager.defaultCurrency)) {
                with(findViewById<EditText>(R.id.grand_total_value)) {
                    apply {
                        inputType = InputType.TYPE_CLASS_NUMBER
                    }
                }
            }

            bindClickListeners()

            findViewById<CustomFontEditText>(R.id.grand_total_value).apply {
                // Returning true consumes every touch event, so focus, the presenter call and the
                // keyboard are handled here for each down, move and up event instead of by the
                // EditText itself.
                setOnTouchListener(object : View.OnTouchListener {
                    override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
                        findViewById<EditText>(R.id.grand_total_value).apply {
                            requestFocus()

                            presenter?.onAmountFocusChanged(isFocused,
                                    findViewById<EditText>(R.id.grand_total_value).text.toString())
                            AppUtils.showKeyboard(context, findViewById<EditText>(R.id.grand_total_value))
                        }
                        return true
                    }
                })
            }

            findViewById<CustomFontEditText>(R.id.tax_1_value).apply {
                // Each focus change sends the focus flag and the current text to the presenter;
                // the keyboard opens only on gaining focus.
                doOnFocusChange { hasFocus ->
                    if (hasFocus) {
                        AppUtils.showKeyboard(context, findViewById<EditText>(R.id.tax_1_value))
                    }
                    presenter?.onReimbursableChanged(hasFocus,
                            findViewById<EditText>(R.id.tax_1_value).text.toString())
                }
            }

            findViewById<CustomFontEditText>(R.id.tax_2_value).apply {
                doOnFocusChange { hasFocus ->
                    if (hasFocus) {
                        AppUtils.showKeyboard(context, findViewById<EditText>(R.id.tax_2_value))
                    }
                    presenter?.onExchangeChanged(hasFocus,
                            findViewById<EditText>(R.id.tax_2_value).text.toString())
                }
            }

            findViewById<CustomFontEditText>(R.id.grand_total_value).apply {
                // Unlike the tax fields, the presenter is told before the keyboard opens.
                doOnFocusChange { hasFocus ->
                    presenter?.onAmountFocusChanged(hasFocus,
                            findViewById<EditText>(R.id.grand_total_value).text.toString())
                    if (hasFocus) {
                        AppUtils.showKeyboard(context, findViewById<EditText>(R.id.grand_total_value))
                    }
                }
            }

            findViewById<EditText>(R.id.tax_1_value).apply {
                // Assigning filters replaces any filters the layout set on the field.
                filters = arrayOf<InputFilter>(DecimalInputFilter(2))
            }

            findViewById<EditText>(R.id.tax_2_value).apply {
                filters = arrayOf<InputFilter>(DecimalInputFilter(2))
            }

            // Tapping the vendor field calls onDateRequested, and its text changes go to
            // onTitleChanged.
            findViewById<CustomFontAutoCompleteTextView>(R.id.vendor_input).apply {
                doOnClick { presenter?.onDateRequested() }
                doOnTextChange { string -> presenter?.onTitleChanged(string) }
            }

            findViewById<CustomFontEditText>(R.id.purpose_of_expense_input).apply {
                doOnTextChange { string -> presenter?.onDescriptionChanged(string) }
            }

            // Each text change on the total goes to onVendorNameChanged; the tax fields below feed
            // onVendorChanged and onNoteChanged.
            findViewById<EditText>(R.id.grand_total_value).apply {
                doOnTextChange { string -> presenter?.onVendorNameChanged(string) }
            }

            findViewById<EditText>(R.id.tax_1_value).apply {
                doOnTextChange { string -> presenter?.onVendorChanged(string) }
            }

            findViewById<EditText>(R.id.tax_2_value).apply {
                doOnTextChange { string -> presenter?.onNoteChanged(string) }
            }

            // All three numeric fields share onEditorDone.
            findViewById<EditText>(R.id.grand_total_value).apply {
                setOnEditorActionListener { view, actionId, event -> onEditorDone(view, actionId) }
            }

            findViewById<EditText>(R.id.tax_1_value).apply {
                setOnEditorActionListener { view, actionId, event -> onEditorDone(view, actionId) }
            }

            findViewById<EditText>(R.id.tax_2_value).apply {
                setOnEditorActionListener { view, actionId, event -> onEditorDone(view, actionId) }
            }
        }
    }

    /**
     * Done clears focus, which fires the focus listeners above with hasFocus=false. Returning
     * false leaves the event unconsumed, so the platform's default Done handling still runs.
     */
    private fun onEditorDone(view: TextView, actionId: Int): Boolean {
        return when (actionId) {
            EditorInfo.IME_ACTION_DONE -> {
                view.clearFocus()
                false
            }
            else -> false
        }
    }

    /**
     * Runs on every resume, including returns from sub-screens. The header text and default
     * currency are passed before start() is called.
     */
    override fun onResume() {
        super.onResume()

        presenter?.apply {
            onGrandTotalResSet(getString(R.string.expense_detail_grand_total_header))
            onDefaultCurrencySet(sessionManager.defaultCurrency)
            start()
        }
    }

    /**
     * With no file, the attach prompt shows. With a file, the preview container shows either a PDF
     * placeholder or a WebView image.
     */
    override fun showReceipt(file: File?) {
        if (file == null) {
            requireView().findViewById<FrameLayout>(R.id.attach_receipt).visibility = View.VISIBLE
            requireView().findViewById<FrameLayout>(R.id.image_container).visibility = View.GONE
        } else {
            requireView().findViewById<FrameLayout>(R.id.attach_receipt).visibility = View.GONE
            requireView().findViewById<FrameLayout>(R.id.image_container).visibility = View.VISIBLE
            val uriString = Uri.fromFile(file).toString()
            // Takes the last three characters, e.g. ".../r.pdf" gives "pdf". Math.max avoids a
            // negative index for strings shorter than three; the later comparison is
            // case-sensitive, so "PDF" is not matched.
            val extension = uriString.substring(Math.max(0, uriString.length - 3))

            // PDF receipts show a placeholder instead of the web preview
            if (extension == "pdf") {
                requireView().findViewById<NestedScrollingWebView>(R.id.receipt_image).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.receipt_pdf_placeholder).visibility = View.VISIBLE
            } else {
                requireView().findViewById<NestedScrollingWebView>(R.id.receipt_image).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.receipt_pdf_placeholder).visibility = View.GONE

                val baseUri = uriString.substring(0, uriString.lastIndexOf("/") + 1)
                val data = uriString.substring(uriString.lastIndexOf("/") + 1)
                val html = "<html><head><title>Receipt</title><style>img{display: inline; height: auto; max-width: 100%;}" +
                        "</style>\n" +
                        "</head><body><center><img width=\"100%\" src=\"$data\" /></center></body></html>"

                // Clearing the cache makes a new file at the same path load fresh.
                requireView().findViewById<NestedScrollingWebView>(R.id.receipt_image).clearCache(true)
                requireView().findViewById<NestedScrollingWebView>(R.id.receipt_image).settings.useWideViewPort = true
                requireView().findViewById<NestedScrollingWebView>(R.id.receipt_image).settings.loadWithOverviewMode = true
                requireView().findViewById<NestedScrollingWebView>(R.id.receipt_image).isScrollbarFadingEnabled = true
                // File access is enabled because the base URL and image are file: URIs.
                requireView().findViewById<NestedScrollingWebView>(R.id.receipt_image).settings.allowFileAccess = true

                requireView().findViewById<NestedScrollingWebView>(R.id.receipt_image).loadDataWithBaseURL(baseUri, html, "text/html",
                    "utf-8", null)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager attaches the view itself.
        return inflater.inflate(R.layout.fragment_expense_edit, container, false)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.client_create, menu)
    }

    override fun onDestroy() {
        presenter?.onDestroy()
        super.onDestroy()
    }

    /**
     * Only R.id.save is handled here: the keyboard is hidden, the save is forwarded, and returning
     * true consumes the item.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        return when (id) {
            R.id.save -> {
                AppUtils.hideKeyboard(context, view)
                presenter?.onSaveClicked()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Request codes must stay distinct, since onActivityResult dispatches on them alone.
     */
    companion object {
        private const val ACTIVITY_RESULT_SELECT_CHANGE_TAXES = 100
        private const val ACTIVITY_RESULT_CREATE_TAX = 101

        /**
         * Also the extra key read back from the category list result.
         */
        internal const val ARG_CATEGORY = "ARG_CATEGORY"
        private const val ACTIVITY_RESULT_BILLABLE_SETTINGS = 3418
        private const val ACTIVITY_RESULT_SELECT_CATEGORY = 10
        private const val ACTIVITY_RESULT_RECEIPT_ATTACHMENT = 1441
        private const val ACTIVITY_RESULT_PHOTO_ATTACHED = 1443

        private const val ACTIVITY_RESULT_COGS_SETTINGS = 751

        private const val ACTIVITY_RESULT_CHANGE_CURRENCY = 3323

        /**
         * Attaches an empty argument bundle.
         */
        fun newInstance(): ExpenseEditFragment = ExpenseEditFragment().apply {
            arguments = Bundle()
        }
    }
}
