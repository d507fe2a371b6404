/*
 * Shows the outstanding or overdue total for one currency as a bar chart, two amount texts and a
 * child invoice list. The presenter first registers itself through setPresenter, then drives the
 * screen through the view methods. Several of those methods do something other than their names
 * suggest, so check each body. User actions are forwarded to the presenter: the filter menu item,
 * the "view all" text, a chart tap, a list refresh and a currency picked in the picker. onResume
 * starts the presenter, onStop stops it, and onDestroy clears the settings held by
 * DependencyProvider.
 */
package com.evvivel.andromeda.ui.dashboard.outstanding.details

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ScrollView
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.common.ToolbarActivity
import com.evvivel.andromeda.ui.dashboard.details.outstanding.currencyfilter.CurrencyPickerActivity
import com.evvivel.andromeda.ui.dashboard.outstanding.OutstandingInvoiceListFragment
import com.evvivel.andromeda.ui.dashboard.outstanding.OutstandingInvoiceListPresenter
import com.evvivel.andromeda.ui.launch.LaunchActivity
import com.evvivel.andromeda.util.extensions.onClick
import com.evvivel.andromeda.view.CustomFontTextView
import com.evvivel.andromeda.view.DoubleColorHorizontalBarChart
import app.data.ViewIds
import app.di.DependencyProvider
import app.format.CurrencyUtils
import java.math.BigDecimal

class OutstandingDetailsFragment : Fragment(), OutstandingDetailsPresenterView, OutstandingInvoiceListFragment.RefreshListener {

  companion object Factory {
    fun create(): OutstandingDetailsFragment {
      return OutstandingDetailsFragment().apply {
        arguments = Bundle()
      }
    }
  }

  /**
   * Stays null until setPresenter is called; onResume treats a null value as a screen it cannot
   * run.
   */
  private var presenter: OutstandingDetailsView? = null

  /**
   * Holds the visibility of the filter menu item; onPrepareOptionsMenu applies it.
   */
  private var filterVisible = false

  /**
   * Builds the child list for one currency. The OutstandingInvoiceListPresenter is constructed
   * only for its effect on the fragment and is not kept. Refresh callbacks from the list come back
   * to onRefresh.
   */
  private fun createCurrencyFragment(currencyCode: String, overdue: Boolean): OutstandingInvoiceListFragment {
    val fragment: OutstandingInvoiceListFragment = OutstandingInvoiceListFragment.newInstance()
    OutstandingInvoiceListPresenter(fragment, currencyCode, overdue)
    fragment.refreshListener = this
    return fragment
  }

  /**
   * This sets whether the filter item is visible. invalidateOptionsMenu makes the host call
   * onPrepareOptionsMenu again, which applies filterVisible.
   */
  override fun setRefreshing(refreshing: Boolean) {
    filterVisible = refreshing
    activity?.invalidateOptionsMenu()
  }

  override fun showRange(outstanding: Double, overdue: Double) {
    requireView().findViewById<DoubleColorHorizontalBarChart>(ViewIds.chart).setValues(outstanding, overdue)
  }

  override fun setLoading(loading: Boolean) {
    requireView().findViewById<DoubleColorHorizontalBarChart>(ViewIds.chart).setPartialValueSelected(loading)
  }

  /**
   * Writes the same rounded text twice: alone in the top field and with the code appended at the
   * bottom, so a formatted X with EUR gives "X EUR".
   */
  override fun showBalance(amount: BigDecimal, currencyCode: String) {
    val formatted: String = CurrencyUtils.formatRounded(amount, currencyCode)
    requireView().findViewById<CustomFontTextView>(ViewIds.amount).text = formatted
    requireView().findViewById<CustomFontTextView>(ViewIds.bottom_amount).text = "$formatted $currencyCode"
  }

  override fun setTitle(@StringRes title: Int) {
    if (activity is ToolbarActivity<*>) {
      (activity as ToolbarActivity<*>).setToolbarTitle(getString(title))
    }
  }

  override fun showMessageRes(@StringRes messageRes: Int) {
    requireView().findViewById<CustomFontTextView>(ViewIds.bottom_amount_title).setText(messageRes)
  }

  /**
   * Swaps the child list inside the outstanding_invoices container. commitNow applies it
   * immediately. The isAdded guard skips the swap while the fragment is not attached, because
   * childFragmentManager needs that attachment.
   */
  override fun showAmount(currencyCode: String, showOverdue: Boolean) {
    if (isAdded) {
      val fragmentTransaction = childFragmentManager.beginTransaction()
      val layout = requireView().findViewById<FrameLayout>(ViewIds.outstanding_invoices)
      fragmentTransaction.replace(layout.id, createCurrencyFragment(currencyCode, showOverdue)).commitNow()
    }
  }

  /**
   * Scrolls the details container back to the top.
   */
  override fun showEmpty() {
    requireView().findViewById<ScrollView>(ViewIds.outstanding_details_scroll_container).fullScroll(View.FOCUS_UP)
  }

  override fun showMessageWithArg(@StringRes messageRes: Int, currencyCode: String) {
    if (isAdded) {
      requireView().findViewById<CustomFontTextView>(ViewIds.chart_title).text = getString(messageRes, currencyCode)
    }
  }

  /**
   * Opens the currency picker with the current code and all choices. The result comes back to
   * onActivityResult, which does not check request code 3323.
   */
  override fun showClients(currencies: List<String>, currencyCode: String) {
    if (context != null) {
      val context: Context = requireContext()
      startActivityForResult(CurrencyPickerActivity.createIntent(context, currencyCode, currencies),
          3323)
    }
  }

  /**
   * Any RESULT_OK carrying the extra is accepted. The code is the text before the first " - ", so
   * "EUR - Euro" gives "EUR". Android delivers this before onResume, which is why the presenter's
   * skipNextStart avoids a second load.
   */
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    if (resultCode == Activity.RESULT_OK) {
      data?.getStringExtra("ARG_SELECTED_CURRENCY")?.let { selected ->
        val code: String = selected.split(" - ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
        presenter?.showTitle(code)
      }
    }
    super.onActivityResult(requestCode, resultCode, data)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Without this call, the fragment never gets onCreateOptionsMenu or onOptionsItemSelected.
    setHasOptionsMenu(true)
  }

  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    inflater.inflate(R.menu.dashboard_detail, menu)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    return inflater.inflate(R.layout.fragment_dashboard_outstanding_details, container, false)
  }

  override fun onDestroy() {
    super.onDestroy()
    // The presenter is injected from DependencyProvider.settings, so those settings are dropped
    // together with this screen.
    DependencyProvider.clearSettings()
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    return if (item.itemId == R.id.filter) {
      presenter?.showMore()
      true
    } else {
      super.onOptionsItemSelected(item)
    }
  }

  override fun onPrepareOptionsMenu(menu: Menu) {
    menu.findItem(R.id.filter)?.isVisible = filterVisible
    super.onPrepareOptionsMenu(menu)
  }

  override fun onRefresh() {
    presenter?.showInvoicesList()
  }

  /**
   * With no presenter the screen cannot work. A LaunchActivity host restarts, any other host
   * finishes, and a detached fragment does nothing; start() runs only when a presenter exists.
   */
  override fun onResume() {
    super.onResume()
    if (presenter == null) {
      when (activity) {
        is LaunchActivity -> {
          (activity as LaunchActivity).restart()
          return
        }
        null -> return
        else -> {
          requireActivity().finish()
          return
        }
      }
    }
    presenter?.start()
  }

  /**
   * Lets the presenter cancel its running loads while the screen is hidden.
   */
  override fun onStop() {
    super.onStop()
    presenter?.onStop()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Tapping the chart toggles between outstanding and overdue figures.
    requireView().findViewById<CustomFontTextView>(ViewIds.view_all_invoices).onClick { presenter?.showDetailsHeader() }
    requireView().findViewById<DoubleColorHorizontalBarChart>(ViewIds.chart).onClick { presenter?.showEmptyState() }
  }

  override fun setPresenter(presenter: OutstandingDetailsView) {
    this.presenter = presenter
  }
}
