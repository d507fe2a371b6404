/*
 * Shows a paged invoice list with bulk selection, sort options and a dismissible promotional card,
 * and leaves data and decisions to an InvoiceListPresenter. The base class holds that presenter as
 * listPresenter, and every use here goes through a null-safe call, so nothing observes or reacts
 * until one is set. Under LaunchActivity, onResume creates the presenter if none exists and then
 * starts observing. Pages arrive as LiveData and go to the adapter through submitList, and each
 * update either asks the presenter to show the card or hides it. The sort and multiple-payment
 * screens return through onActivityResult, keyed by request codes 10001 and 1312.
 */
package com.evvivel.andromeda.ui.invoice.list

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Observer
import androidx.paging.PagedList
import app.data.ViewIds
import app.di.DependencyProvider
import app.abilities.MeManager
import app.analytics.AnalyticsTracker
import app.analytics.events.ActionType
import app.analytics.events.AnalyticsEvent
import app.analytics.events.ElementType
import app.analytics.events.FeatureArea
import app.analytics.events.ScreenElement
import app.analytics.events.UiLabel
import com.afollestad.materialdialogs.MaterialDialog
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.common.BottomNavigationActivity
import com.evvivel.andromeda.ui.common.ToolbarActivity
import com.evvivel.andromeda.ui.common.list.HeaderPagedAdapter
import com.evvivel.andromeda.ui.common.list.bulkmode.BulkModeView
import com.evvivel.andromeda.ui.common.list.bulkmode.BulkListFragment
import com.evvivel.andromeda.ui.common.list.bulkmode.DefaultBulkModeBinder
import com.evvivel.andromeda.ui.invoice.edit.InvoiceCreateActivity
import com.evvivel.andromeda.ui.launch.LaunchActivity
import com.evvivel.andromeda.ui.payment.edit.MultiplePaymentCreateActivity
import com.evvivel.andromeda.util.SortUtils
import com.evvivel.andromeda.util.views.onClick
import com.evvivel.core_db.model.InvoiceModel
import java.math.BigDecimal
import java.util.Date
import javax.inject.Inject

/**
 * The fragment itself acts as the item-click, long-click, tab and selection listener, so it can be
 * handed straight to the adapter and to the bulk binder.
 */
open class InvoiceListFragment : BulkListFragment<InvoiceModel, InvoiceListItemViewHolder>(), InvoiceListView,
        HeaderPagedAdapter.OnItemClickListener<InvoiceModel>, BottomNavigationActivity.OnBottomTabSelectedListener,
        View.OnLongClickListener, ItemSelectionListener<InvoiceModel>, LifecycleObserver {

    companion object {
        fun create(): InvoiceListFragment {
            val invoiceListFragment = InvoiceListFragment()
            val args = Bundle()
            invoiceListFragment.arguments = args
            return invoiceListFragment
        }
    }


    @Inject
    lateinit var meManager: MeManager

    @Inject
    lateinit var analyticsDispatcher: AnalyticsTracker

    /**
     * This is a typed view of the base listPresenter: it is null when none is set, and the cast
     * throws if a presenter of another type was set.
     */
    override val presenter: InvoiceListPresenter?
        get() = listPresenter as InvoiceListPresenter?

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Injection comes first, so meManager and analyticsDispatcher are ready before anything
        // can show the card.
        DependencyProvider.getComponent().injectInvoiceListFragment(this)
        observeViewModel()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun createAdapter(): HeaderPagedAdapter<InvoiceModel, InvoiceListItemViewHolder> {
        // The binder gets an animator that runs from 0f to 1f over 600 ms, and this fragment is
        // passed to it in two argument positions.
        val invoiceSelectionBinder = DefaultBulkModeBinder(this, ValueAnimator.ofFloat(0f, 1f).setDuration(600), this)
        return InvoiceListAdapter(this, requireActivity(), invoiceSelectionBinder)
    }

    /**
     * Without a context the result is an empty string. With 3 selected, the plural format is
     * filled with 3; a count of 1 or less, 0 included, gets the single-invoice text.
     */
    override fun getDeleteMessage(selectionCount: Int): String {
         return if (context == null) {
             ""
         } else if (selectionCount > 1) {
             String.format(getString(R.string.bulk_multiple_invoices_delete_confirmation_format), selectionCount)
         } else {
             getString(R.string.bulk_single_invoice_delete_confirmation)
         }
     }

    override fun observeViewModel() {
        presenter?.let { presenter ->
            presenter.getInvoicesLiveData().observe(viewLifecycleOwner, Observer {
                adapter?.apply {
                    submitList(it)
                }
                // A non-empty page asks the presenter to show the card, which it may decline; an
                // empty page always hides the card directly.
                if (!it.isEmpty())
                    presenter.showDiscoverCard()
                else {
                    hideDiscoverCard()
                }
            })
        }
    }

    override fun onEditInvoice(invoiceId: Int) {
        requireActivity().apply {
            InvoiceCreateActivity.startEdit(this, invoiceId)
        }
    }

    override fun dismissBulkMode() {
        (activity as? ToolbarActivity<*>)?.setTitleResource(R.string.invoices)
    }

    override fun startPresenter() {
        listPresenter?.start()
    }

    override fun onTabChanged(position: Int) {
        // Only tab index 1 scrolls the list to the top; every other index is ignored.
        if (position == 1) {
            super.scrollToTop()
        }
    }

    override fun onRefreshed() {
        super.scrollToTop()
    }

    // Pages reach the adapter through observeViewModel/observeInvoicePages, not as a plain list.
    override fun showItems(items: List<InvoiceModel>) {
    }

    override fun getSortVariant(): String {
        // Falls back to an empty label when no presenter exists.
        return presenter?.getSortLabel() ?: ""
    }

    override fun getSortVariants(context: Context): ArrayList<String> {
        return SortUtils.getInvoiceSortOptions(context)
    }

    override fun getSortDescending(): Boolean? {
        // Returns null, not false, when no presenter exists.
        return presenter?.isSortDescending
    }
    override fun observeInvoicePages() {
        presenter?.let { presenter ->
            if (viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                presenter.getSearchResults().observe(viewLifecycleOwner, Observer<PagedList<InvoiceModel>> {
                    adapter?.apply {
                        submitList(it)
                    }
                })
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Both bulk actions hand off to the presenter and report the item as handled; any
            // other item goes to the base class.
            R.id.bulk_mark_as_paid -> {
                presenter?.showTotalPayment()
                true
            }
            R.id.bulk_mark_as_sent -> {
                presenter?.onNoInvoicesSelected()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        // A presenter can be built here only when the host is LaunchActivity; any other host
        // without a presenter leaves the list unobserved.
        if (listPresenter == null && activity is LaunchActivity) {
            setPresenter((activity as LaunchActivity).createInvoiceListPresenter(this))
            // onCreateView observed nothing (no presenter yet): the pages are observed now.
            observeViewModel()
        }
        super.onResume()
    }

    override fun onStop() {
        super.onStop()
        recyclerView.setOnLongClickListener(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With a cache size of 0, rows that scroll off screen are not held in the view cache, so
        // they are rebound when they come back.
        recyclerView.setItemViewCacheSize(0)
    }

    override fun startMultiplePayment(totalPayment: BigDecimal, currencyCode: String, count: Int) {
        activity?.let {
            // 1312 is the request code that onActivityResult matches to read back the recorded
            // payment.
            startActivityForResult(MultiplePaymentCreateActivity.newIntent(it, totalPayment, currencyCode, count),
                1312)
        }
    }

    /**
     * The list presenter must also implement BulkModeView, or this cast throws ClassCastException.
     */
    override fun onItemCheckedChanged(invoice: InvoiceModel, isChecked: Boolean) {
        (listPresenter as BulkModeView<InvoiceModel>).setItemChecked(invoice, isChecked)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK, including a cancel, is dropped for every request code.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            10001 -> {
                // Sort results are passed on as they are, even when the data is null.
                applySortFromIntent(data)
            }
            1312 -> {
                // The three extras must all be present before anything is read. After that, the
                // two strings are asserted non-null and the date must deserialize as a Date, or
                // the cast throws.
                if (data != null
                        && data.hasExtra("PAYMENT_TYPE_EXTRA")
                        && data.hasExtra("PAYMENT_NOTE_EXTRA")
                        && data.hasExtra("PAYMENT_DATE_EXTRA")) {
                    val paymentType = data.getStringExtra("PAYMENT_TYPE_EXTRA")!!
                    val paymentNote = data.getStringExtra("PAYMENT_NOTE_EXTRA")!!
                    val paymentDate = data.getSerializableExtra("PAYMENT_DATE_EXTRA") as Date
                    presenter?.onPaymentRecorded(paymentType, paymentNote, paymentDate)
                }
            }
        }
    }


    private fun showDiscoverCard() {
        // Old card views are cleared first, so showing the card again never stacks a second card
        // in the container.
        requireView().findViewById<FrameLayout>(ViewIds.discover_card).removeAllViews()
        requireView().findViewById<FrameLayout>(ViewIds.discover_card).visibility = View.VISIBLE

        // A display event is logged on every show; accountId is null when no user is cached.
        analyticsDispatcher.logEvent(
                FeatureArea.ONLINE_PAYMENT.value,
                ScreenElement.ACH_DISCOVER_CARD.value,
                ActionType.DISPLAY.value,
                ElementType.VIEW.value,
                UiLabel.NOT_APPLICABLE.value,
                AnalyticsEvent.ACH_DISCOVER_CARD_DISPLAYED.value,
                accountId = meManager.cachedMe?.accountId
        )

        // attachToRoot is false, so the container only provides layout params; the card is added
        // explicitly on the next step.
        val discoverCard = layoutInflater.inflate(
                R.layout.view_payments_discover_card,
                requireView().findViewById<FrameLayout>(ViewIds.discover_card),
                false) as ConstraintLayout

        requireView().findViewById<FrameLayout>(ViewIds.discover_card).addView(discoverCard)

        val cardCloseButton = discoverCard.findViewById<View>(R.id.discover_card_close)
        cardCloseButton.onClick {
            // On close, abilities are refreshed before the card is hidden, and the close tap is
            // logged afterwards.
            presenter?.refreshAbilities()

            hideDiscoverCard()

            analyticsDispatcher.logEvent(
                    FeatureArea.ONLINE_PAYMENT.value,
                    ScreenElement.ACH_DISCOVER_CARD.value,
                    ActionType.TAP.value,
                    ElementType.CLOSE.value,
                    UiLabel.NOT_APPLICABLE.value,
                    AnalyticsEvent.ACH_DISCOVER_CARD_CLOSE_TAPPED.value,
                    accountId = meManager.cachedMe?.accountId
            )
        }

        val discoverCardCTAButton = discoverCard.findViewById<View>(R.id.button_try_payments)
        // On the call-to-action, abilities are refreshed, ACH invoice creation starts, and then
        // the card is hidden and the tap is logged.
        discoverCardCTAButton.onClick {
            presenter?.refreshAbilities()

            InvoiceCreateActivity.startCreateWithAch(requireActivity())

            hideDiscoverCard()

            analyticsDispatcher.logEvent(
                    FeatureArea.ONLINE_PAYMENT.value,
                    ScreenElement.ACH_DISCOVER_CARD.value,
                    ActionType.DISPLAY.value,
                    ElementType.VIEW.value,
                    UiLabel.TRY_ON_INVOICE.value,
                    AnalyticsEvent.ACH_DISCOVER_CARD_CTA_TAPPED.value,
                    accountId = meManager.cachedMe?.accountId
            )
        }
    }

    override fun onDiscoverCardVisibilityChanged(visible: Boolean) {
        // true rebuilds the card from scratch through showDiscoverCard; false empties and
        // collapses the container.
        if (visible)
            showDiscoverCard()
        else if (!visible) {
            hideDiscoverCard()
        }
    }

    private fun hideDiscoverCard() {
        requireView().findViewById<FrameLayout>(ViewIds.discover_card).removeAllViews()
        // GONE, not INVISIBLE, so the empty container takes up no layout space.
        requireView().findViewById<FrameLayout>(ViewIds.discover_card).visibility = View.GONE
    }

    /**
     * Any long click on the recycler clears the whole selection and consumes the event.
     */
    override fun onLongClick(v: View): Boolean {
        (listPresenter as BulkModeView<*>).clearSelection()
        return true
    }

    /**
     * Nothing is shown while the fragment has no context.
     */
    override fun showMarkAsSentDialog() {
        context?.let {
            MaterialDialog.Builder(requireContext()).apply {
                title(R.string.mark_invoices_as_sent_question)
                titleColor(ContextCompat.getColor(requireContext(), R.color.dialog_title_color))
                content(R.string.mark_as_sent_approve_dialog_content)
                contentColor(ContextCompat.getColor(requireContext(), R.color.dialog_text_color))

                positiveText(R.string.mark_as_sent)
                // In bulk mode the presenter gets the request and the dialog closes, but only if a
                // list presenter exists. Outside bulk mode the selection bar appears and the
                // dialog stays open. Because cancelable is false, back presses and outside taps
                // cannot close it, so only these buttons can.
                onPositive(MaterialDialog.SingleButtonCallback { dialog, _ ->
                    if (isBulkMode) {
                        listPresenter?.let {
                            presenter?.onBulkMarkAsSentRequested()
                            dialog.dismiss()
                        }
                    } else {
                        showSelectionBar()
                    }
                })
                negativeText(R.string.action_cancel)
                onNegative { dialog, _ -> dialog.dismiss() }
                cancelable(false)
            }.show()
        }
    }
}
