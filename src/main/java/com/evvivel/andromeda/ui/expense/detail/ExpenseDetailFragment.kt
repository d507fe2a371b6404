/*
 * Shows one expense's details as the passive view of a presenter. The host ExpenseDetailActivity
 * supplies the presenter in onResume, and the presenter then pushes formatted values back through
 * the set methods, each writing into a view found by id. Menu items, receipt taps and dialog
 * confirmation are forwarded to the presenter. The presenter is nullable and every call to it is
 * guarded. Most view setters use requireView and so need a live view, while a few check isActive
 * or use the nullable view. Under any other host, onResume restarts or finishes the activity
 * instead of binding.
 */
package com.evvivel.andromeda.ui.expense.detail

import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import app.data.ViewIds
import app.di.DependencyProvider
import app.format.StringUtils
import app.abilities.SessionManager

import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.common.BaseFragment
import com.evvivel.andromeda.ui.expense.edit.ExpenseEditActivity
import com.evvivel.andromeda.ui.expense.receipt.FullScreenReceiptActivity
import com.evvivel.andromeda.ui.launch.LaunchActivity
import com.evvivel.andromeda.util.CategoryUtils
import com.evvivel.andromeda.util.UiUtils
import com.evvivel.andromeda.util.ViewBindings
import com.evvivel.andromeda.view.CustomFontTextView
import com.evvivel.andromeda.view.PillButton
import com.evvivel.core_db.model.CategoryModel
import com.evvivel.core_db.model.ExpenseModel
import com.google.android.material.snackbar.Snackbar

import javax.inject.Inject

/**
 * Displays the details of a expense
 */
class ExpenseDetailFragment : BaseFragment(), ExpenseDetailView {

    /**
     * Stays null until onResume obtains it from the host activity; every use is null-checked or a
     * safe call, so input arriving before binding is dropped.
     */
    private var presenter: ExpenseDetailPresenter? = null

    /**
     * Filled in onCreate by the dependency component and read in onResume, so injection has to
     * happen before the first resume.
     */
    @Inject lateinit var sessionManager: SessionManager

    /**
     * True only while the fragment is attached to an activity; callbacks that touch the activity
     * or resources check it so that calls arriving after detach do nothing.
     */
    override fun isActive(): Boolean {
        return isAdded
    }

    ///////////////////////////////////////////////////////////////////////////
    // Lifecycle
    ///////////////////////////////////////////////////////////////////////////

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this the framework would not call onCreateOptionsMenu or route item taps to
        // onOptionsItemSelected.
        setHasOptionsMenu(true)
        // Injects sessionManager; this must run before onResume reads it.
        DependencyProvider.getComponent().injectExpenseDetailSection(this)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.expense_detail, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_expense_detail, container, false)
    }

    override fun onDestroy() {
        // Notifies the presenter while this fragment still holds it, before the framework teardown
        // in super.onDestroy.
        presenter?.onBackPressed()

        super.onDestroy()

        // The view is nullable here, so both the lookup and the clear use safe calls; when no view
        // remains, nothing is cleared.
        val imageView = view?.findViewById<ImageView>(ViewIds.receipt_image)
        imageView?.setImageDrawable(null)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Starts true so the two ids handled below report the tap as consumed; any other id gets
        // whatever the superclass returns.
        var handled = true
        when (item.itemId) {
            R.id.delete -> {
                if (presenter != null) {
                    presenter!!.onCategoryClicked()
                }
            }
            R.id.edit -> {
                if (presenter != null) {
                    presenter!!.onAttachmentClicked()
                }
            }
            else -> handled = super.onOptionsItemSelected(item)
        }
        return handled
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        val item = menu.findItem(R.id.edit)
        // 255 is full opacity, reapplied each time the menu is prepared; findItem and icon may be
        // null, and the safe calls then skip it.
        item?.icon?.alpha = 255
    }

    override fun onResume() {
        super.onResume()
        // Binding happens once; later resumes reuse the presenter already held.
        if (presenter == null) {
            if (activity is ExpenseDetailActivity) {
                // The host activity builds the presenter with this fragment as its view, and the
                // result is stored through setPresenter.
                setPresenter((activity as ExpenseDetailActivity).createDetailFragment(this))
            } else if (activity is LaunchActivity) {
                (activity as LaunchActivity).restart()
                // Returning skips the presenter calls below, because no presenter was bound.
                return
            } else if (activity != null) {
                // Under any other host the activity is closed; if activity is null, control falls
                // through and the safe call below does nothing.
                activity!!.finish()
                return
            }

        }

        // Runs on every resume, not only the first, so the presenter is given these values and
        // started again each time the fragment returns.
        presenter?.run {
            onNoteChanged(getString(R.string.expense_detail_grand_total_header))
            onTitleChanged(sessionManager.defaultCurrency)
            start()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // requireView cannot throw inside onViewCreated; the handler uses a safe call, so taps
        // before onResume binds a presenter are ignored.
        ViewBindings.onClick(requireView().findViewById<ImageView>(ViewIds.receipt_image)) {
            presenter?.showDeleteDialog()
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Presenter overrides
    ///////////////////////////////////////////////////////////////////////////

    override fun confirmDelete() {
        // Only the positive button gets a callback, which reaches the presenter only if one is
        // still bound; the negative button is passed null.
        UiUtils.showDialog(context,
                R.string.expense_delete_confirm_message,
                R.string.action_delete,
                R.string.action_cancel,
                {
                    presenter?.onSaveClicked()
                },
                null)
    }

    override fun goBack() {
        // Skipped once detached, when there is no activity to go back in.
        if (isActive()) {
            activity?.onBackPressed()
        }
    }

    override fun hideProgress() {
        // Uses the nullable view so it can run after the view is gone without throwing, unlike
        // showProgress, which uses requireView.
        val progress = view?.findViewById<ProgressBar>(ViewIds.progress)
        progress?.visibility = GONE
    }

    override fun openEditScreen(expense: ExpenseModel?) {
        // Opens the edit screen only while attached; a null expense is passed through unchanged.
        if (isActive()) {
            activity?.run {
                ExpenseEditActivity.startEdit(this, expense)
            }
        }
    }

    override fun openReceipt(localFilePath: String?) {
        // The path goes both into newIntent and into an explicit extra, and the screen is started
        // for a result with request code 0.
        val intent = FullScreenReceiptActivity.newIntent(activity, localFilePath)
        intent.putExtra("ARG_RECEIPT_FILE_PATH_ID", localFilePath)
        startActivityForResult(intent, 0)
    }

    override fun setCategory(category: CategoryModel?, categoryLabel: String?) {
        // The context check keeps requireContext below from throwing when the fragment is
        // detached.
        if (isActive() && context != null) {
            if (category != null) {
                // A subcategory takes its colour and icon from its parent name, while the pill
                // text still shows categoryLabel.
                val categoryName = category.parentName ?: category.name
                val categoryColor = CategoryUtils.getCategoryColor(categoryName, resources)
                @DrawableRes val categoryDrawable = CategoryUtils.getCategoryDrawable(categoryName, resources)
                // categoryColor is a colour resource id, resolved here to the actual colour int
                // used for the accent.
                val textColor = ContextCompat.getColor(requireContext(), categoryColor)

                requireView().findViewById<PillButton>(ViewIds.category).setIcon(ContextCompat.getDrawable(requireContext(), categoryDrawable))
                requireView().findViewById<PillButton>(ViewIds.category).setText(getString(R.string.expense_category_detail, categoryLabel))

                requireView().findViewById<View>(ViewIds.category_accent).background = ColorDrawable(textColor)
            } else {
                // With no category, the icon is hidden, a fixed label is shown and the accent
                // turns grey.
                requireView().findViewById<PillButton>(ViewIds.category).hideIcon()
                requireView().findViewById<PillButton>(ViewIds.category).setText("Uncategorized")

                requireView().findViewById<View>(ViewIds.category_accent).background = ColorDrawable(ContextCompat.getColor(requireContext(), R.color.gray_alto))
            }
        }
    }

    override fun setCogsValue(@StringRes cogsValue: Int) {
        requireView().findViewById<CustomFontTextView>(ViewIds.cogs_value).setText(cogsValue)
    }

    override fun setCostOfGoodsVisible(costOfGoodsVisible: Boolean) {
        requireView().findViewById<LinearLayout>(ViewIds.cost_of_goods_button).visibility = if (costOfGoodsVisible) VISIBLE else GONE
    }

    override fun setCurrency(currency: String?) {
        requireView().findViewById<CustomFontTextView>(ViewIds.currency_value).text = currency
    }

    override fun setDateOfIssue(dateOfIssue: String?) {
        requireView().findViewById<CustomFontTextView>(ViewIds.date_of_issue).text = dateOfIssue
    }

    override fun setGrandTotal(grandTotal: String?) {
        requireView().findViewById<CustomFontTextView>(ViewIds.grand_total_value).text = grandTotal
    }

    override fun setGrandTotalHeader(grandTotalHeader: String?) {
        requireView().findViewById<CustomFontTextView>(ViewIds.grand_total_header).text = grandTotalHeader
    }

    override fun setMarkBillableSubtext(markBillableSubtext: String?) {
        view?.findViewById<CustomFontTextView>(ViewIds.mark_billable_value)?.run {
            this.text = markBillableSubtext
        }
    }

    override fun setMarkBillableValue(@StringRes markBillableValue: Int) {
        view?.findViewById<CustomFontTextView>(ViewIds.mark_billable_value)?.run {
            this.setText(markBillableValue)
        }
    }

    override fun setMarkBillableVisible(showMarkBillable: Boolean) {
        view?.findViewById<LinearLayout>(ViewIds.mark_billable_button)?.run {
            this.visibility = if (showMarkBillable) VISIBLE else GONE
        }
    }

    override fun setPresenter(presenter: ExpenseDetailPresenter) {
        this.presenter = presenter
    }

    override fun setPurpose(purpose: String?) {
        requireView().findViewById<CustomFontTextView>(ViewIds.purpose_of_expense).run {
            // A null or empty purpose hides the field rather than leaving a blank line.
            this.visibility = if (!purpose.isNullOrEmpty()) VISIBLE else GONE
            this.text = purpose
        }
    }

    override fun setReceiptImage(receiptImage: Bitmap?) {
        if (isActive()) {
            // A null bitmap gets a PDF placeholder drawn with CENTER_INSIDE, so it is not cropped;
            // a real bitmap fills the frame with CENTER_CROP.
            if (receiptImage != null) {
                requireView().findViewById<ImageView>(ViewIds.receipt_image).scaleType = ImageView.ScaleType.CENTER_CROP
                requireView().findViewById<ImageView>(ViewIds.receipt_image).setImageBitmap(receiptImage)
            } else {
                requireView().findViewById<ImageView>(ViewIds.receipt_image).scaleType = ImageView.ScaleType.CENTER_INSIDE
                requireView().findViewById<ImageView>(ViewIds.receipt_image).setImageDrawable(VectorDrawableCompat.create(resources, R.drawable.attachment_pdf, null))
            }
        }
    }

    override fun setReceiptVisible(receiptVisible: Boolean) {
        // The paper-clip icon and the receipt card always share one visibility.
        if (receiptVisible) {
            requireView().findViewById<ImageView>(ViewIds.paper_clip).visibility = VISIBLE
            requireView().findViewById<CardView>(ViewIds.receipt_container).visibility = VISIBLE
        } else {
            requireView().findViewById<ImageView>(ViewIds.paper_clip).visibility = GONE
            requireView().findViewById<CardView>(ViewIds.receipt_container).visibility = GONE
        }
    }

    override fun setSubtotal(subtotal: String?) {
        requireView().findViewById<TextView>(ViewIds.subtotal_value).text = subtotal
    }

    override fun setTax1Amount(tax1Amount: String?) {
        requireView().findViewById<TextView>(ViewIds.tax_1_value).text = tax1Amount
    }

    override fun setTax1Name(tax1Name: String?) {
        // Each tax row is shown only when its name is non-empty; the amount setter never changes
        // visibility, so an amount without a name stays hidden.
        requireView().findViewById<RelativeLayout>(ViewIds.tax_1_container).visibility = if (!tax1Name.isNullOrEmpty()) VISIBLE else GONE
        requireView().findViewById<TextView>(ViewIds.tax_1_name).text = tax1Name
    }

    override fun setTax2Amount(tax2Amount: String?) {
        requireView().findViewById<CustomFontTextView>(ViewIds.tax_2_value).text = tax2Amount
    }

    override fun setTax2Name(tax2Name: String?) {
        requireView().findViewById<RelativeLayout>(ViewIds.tax_2_container).visibility = if (!tax2Name.isNullOrEmpty()) VISIBLE else GONE
        requireView().findViewById<TextView>(ViewIds.tax_2_name).text = tax2Name
    }

    override fun setVendorName(vendorName: String?) {
        requireView().findViewById<CustomFontTextView>(ViewIds.vendor).text =
                if (StringUtils.isBlank(vendorName)) {
                    resources.getText(R.string.expense_detail_no_vendor)
                } else {
                    vendorName
                }
    }

    override fun showMessage(@StringRes messageRes: Int) {
        // The snackbar anchors to the activity's content root, so it is shown only while an
        // activity is attached.
        if (isActive() && activity != null) {
            Snackbar.make(requireActivity().findViewById(android.R.id.content), messageRes, Snackbar.LENGTH_LONG).show()
        }
    }

    /**
     * Maps the flag to showProgress or hideProgress, so callers toggle the spinner through one
     * method.
     */
    override fun setLoading(isLoading: Boolean) = if (isLoading) showProgress() else hideProgress()

    override fun showProgress() {
        val progress = requireView().findViewById<ProgressBar>(ViewIds.progress)
        progress.visibility = VISIBLE
        // Moves the bar to the end of its parent's child order so it draws over the content around
        // it.
        requireView().findViewById<ProgressBar>(ViewIds.progress).bringToFront()
    }

    companion object {
        /**
         * A fixed constant name for this fragment type.
         */
        val tag = "ExpenseDetailFragment"

        fun newInstance(): ExpenseDetailFragment {
            return ExpenseDetailFragment().apply {
                // newInstance takes no parameters, so the arguments bundle stays empty.
                arguments = Bundle()
            }
        }
    }
}
