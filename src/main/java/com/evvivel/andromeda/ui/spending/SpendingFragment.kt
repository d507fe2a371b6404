/*
 * Displays spending figures in a RecyclerView whose header holds a pie chart and whose footer
 * holds a bottom total, and forwards user actions to a ReportsView presenter. setPresenter must be
 * called before onResume; otherwise the fragment leaves the screen instead of starting. Each
 * display callback changes state on the adapter and then rebinds only the header or footer row.
 * showItems builds the slice colors that showFilters and setItemAlpha reuse later. The filter
 * screen is opened with request code 11, and its result comes back as a requestFilterWithParams
 * call.
 */
package com.evvivel.andromeda.ui.spending

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.common.ToolbarActivity
import com.evvivel.andromeda.ui.common.divider.LineDividerDecoration
import com.evvivel.andromeda.ui.dashboard.spending.filter.FilterSpendingActivity
import com.evvivel.andromeda.ui.launch.LaunchActivity
import com.evvivel.andromeda.util.CategoryUtils
import com.evvivel.andromeda.util.NetworkUtils
import com.evvivel.andromeda.util.WrapLinearLayoutManager
import com.evvivel.core_db.model.LineItem
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.google.android.material.snackbar.Snackbar
import kotlinx.android.synthetic.main.fragment_spending.*
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

/**
 * Shows detailed view of how much was spent.
 */
class SpendingFragment : Fragment(),
    ReportFiltersView, ReportHeader, SpendingAdapter.SpendingAdapterListener,
    OnChartValueSelectedListener {
    /**
     * Created in onViewCreated; until then it is null and every adapter?.let update is silently
     * skipped.
     */
    private var adapter: SpendingAdapter? = null
    /**
     * Assigned only through setPresenter; onResume checks it to decide whether to start or leave.
     */
    private var presenter: ReportsView? = null
    private var pieData: PieDataSet? = null
    /**
     * Slice colors in the same order as the pie entries from showItems; showFilters and
     * setItemAlpha unwrap it with !!, so showItems must run first.
     */
    private var colors: MutableList<Int>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is never called and the spending menu does not appear.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.spending_details_menu, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_spending, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
    }

    override fun onResume() {
        super.onResume()

        // If presenter is not set yet, then navigate back to the launch activity
        // or close the hosting activity
        if (presenter == null) {
            // A local copy allows the smart cast to LaunchActivity below.
            val activity = activity
            if (activity is LaunchActivity) {
                activity.resetSelection()
                return
            } else if (activity != null) {
                // Any host other than LaunchActivity is closed; with no host at all, execution
                // falls through to setTitle and a no-op start.
                requireActivity().finish()
                return
            }
        }
        // The title is set before the presenter starts loading data.
        setTitle(R.string.total_spending)
        presenter?.start()
    }

    override fun onDestroy() {
        // The presenter is told to showContent before the fragment is torn down.
        presenter?.showContent()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Setup Recyclerview elements
     */
    private fun setupRecyclerView() {
        val layoutManager = WrapLinearLayoutManager(context)
        // spending_list comes from the synthetic layout import, so this can only run after the
        // view is inflated.
        spending_list.layoutManager = layoutManager
        adapter = SpendingAdapter(this, this)
        spending_list.addItemDecoration(LineDividerDecoration(context))
        spending_list.adapter = adapter
    }

    private fun setTitle(title: Int) {
        // The isAdded guard keeps requireActivity from throwing while the fragment is detached.
        if (this.isAdded && activity is ToolbarActivity<*>) {
            (requireActivity() as ToolbarActivity<*>).setTitleResource(title)
        }
    }

    /**
     * Taps on entries whose data is not a LineItem are ignored.
     */
    override fun onValueSelected(e: Entry, h: Highlight) {
        val obj = e.data
        // Each pie entry built in showItems carries its LineItem as data, so a tapped slice passes
        // that item to removeItem.
        if (obj is LineItem) {
            presenter?.removeItem(obj)
        }
    }

    override fun showMessage(date: String, currencyCode: String) {
        if (isAdded) {
            adapter?.let {
                // Fills the sub-text format with the "total spending" label, the date and the
                // currency code.
                it.setTotalSpendingSubText(String.format(getString(R.string.spending_sub_text_format),
                    getString(R.string.total_spending), date, currencyCode
                ))
                // Only the header row is rebound; the category rows are left as they are.
                it.notifyItemChanged(it.headerPosition)
            }
        }
    }

    override fun showCategoryMessage(categoryName: String, date: String, currencyCode: String) {
        if (isAdded) {
            adapter?.let {
                it.setTotalSpendingSubText(String.format(getString(R.string.spending_sub_text_format),
                    categoryName, date, currencyCode
                ))
                it.notifyItemChanged(it.headerPosition)
            }
        }
    }

    override fun onNothingSelected() {
        if (adapter != null) {
            // An index of -1 clears the header's selection when the chart reports that nothing is
            // selected.
            adapter!!.selectedIndex = -1
            adapter!!.notifyItemChanged(adapter!!.headerPosition)
        }
    }

    override fun showGroupedItems(categories: List<LineItem>, currencyCode: String) {
        adapter?.let {
            it.categories = categories
            it.currencyCode = currencyCode
            // The whole category list is replaced, so a full rebind is used instead of header or
            // footer updates.
            it.notifyDataSetChanged()
        }
    }

    override fun getTitle(): String {
        // Reads the default currency from preferences; gives an empty string when detached, when
        // the key is missing, or when getString returns null.
        return (if (isAdded)
            PreferenceManager.getDefaultSharedPreferences(context)
                .getString("DEFAULT_CURRENCY_KEY", "")
        else
            "") ?: ""
    }

    override fun getSubtitle(): String {
        // The subtitle is always the current calendar year from the device clock, whatever date
        // range is filtered.
        return Calendar.getInstance().get(Calendar.YEAR).toString()
    }

    override fun showSubtitle(amountWithSymbol: String) {
        adapter?.let {
            it.setTotalSpendingAmount(amountWithSymbol)
            it.notifyItemChanged(it.headerPosition)
        }
    }

    override fun showTitle(amount: String) {
        adapter?.let {
            it.setBottomTotalSpendingAmount(amount)
            it.notifyItemChanged(it.footerPosition)
        }
    }

    override fun showItems(categories: List<LineItem>) {
        if (isAdded) {
            val pieEntries = ArrayList<PieEntry>()
            colors = ArrayList()
            for (i in categories.indices) {
                // The amount becomes the slice value, and the LineItem is attached as entry data
                // for onValueSelected.
                pieEntries.add(PieEntry(categories[i].amount.toFloat(), categories[i]))
                // Color i belongs to slice i; CategoryUtils maps the category name to a color
                // resource.
                colors!!.add(
                    ContextCompat.getColor(requireContext(),
                        CategoryUtils.getCategoryColor(
                            categories.get(i).name, resources
                        )
                    )
                )
            }
            // An empty label keeps the data set without a legend name.
            pieData = PieDataSet(pieEntries, "")
            pieData?.let {
                it.setColors(colors)
                it.setDrawValues(false)
                // Converts a 7dp gap between slices to pixels; on a screen with density 2.0 that
                // is 14px.
                it.setSliceSpace(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 7f,
                        resources.displayMetrics
                    )
                )
            }
            adapter?.let {
                // Safe to unwrap because pieData was assigned just above.
                it.setPieData(pieData!!)
                it.notifyItemChanged(it.headerPosition)
            }
        }
    }

    override fun setPresenter(presenter: ReportsView) {
        this.presenter = presenter
    }

    override fun onCategoryClicked(spendingDisplayCategory: LineItem) {
        presenter?.showItem(spendingDisplayCategory)
    }

    override fun showCount(count: Int) {
        adapter?.let {
            // The given count is stored as the header's selected index.
            it.selectedIndex = count
            it.notifyItemChanged(it.headerPosition)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every menu item takes this path: with no host or no network a snackbar appears,
        // otherwise showLoading is called; true marks the item as handled.
        if (activity == null || !NetworkUtils.isNetworkAvailable(requireActivity())) {
            showMessage(R.string.error_action_failed_no_network)
        } else {
            presenter?.showLoading()
        }

        return true
    }

    override fun onFilterClicked() {
        presenter?.showError()
    }

    override fun onViewAllExpensesClicked() {
        presenter?.hideProgress()
    }

    override fun showFilters() {
        adapter?.let {
            // Restores the original, unfaded colors that showItems built.
            it.setPieColors(colors!!)
            it.notifyItemChanged(it.headerPosition)
        }
    }

    override fun hideFilters() {
        if (isAdded) {
            adapter?.let {
                it.setTotalSpendingDescription(getString(R.string.expense_details))
                it.notifyItemChanged(it.headerPosition)
            }
        }
    }

    override fun setItemAlpha(position: Int, alpha: Int) {
        // Every slice except the one at position gets the given alpha. For example, with 3 colors,
        // position 1 and alpha 80, slices 0 and 2 fade and slice 1 keeps its color. A position
        // outside the range fades all slices. ColorUtils rejects alpha outside 0 to 255.
        val newColors = ArrayList<Int>(colors!!.size)
        for (i in colors!!.indices) {
            if (i != position)
                newColors.add(ColorUtils.setAlphaComponent(colors!![i], alpha))
            else
                newColors.add(colors!![i])
        }
        adapter?.let {
            it.setPieColors(newColors)
            it.notifyItemChanged(it.headerPosition)
        }
    }

    override fun resetFilters() {
        if (isAdded) {
            adapter?.let {
                it.setTotalSpendingDescription(getString(R.string.sorted_by_amount))
                it.notifyItemChanged(it.headerPosition)
            }
        }
    }

    override fun setFilterEnabled(bEnable: Boolean) {
        adapter?.let {
            // Toggles whether the footer shows the bottom total, then rebinds only the footer.
            it.showBottomTotal = bEnable
            it.notifyItemChanged(it.footerPosition)
        }
    }

    override fun showExportOptions(
        availableCurrencies: ArrayList<String>,
        filterCurrency: String,
        startDateMillis: Long,
        endDateMillis: Long
    ) {
        if (isAdded) {
            // Request code 11 must match the check in onActivityResult.
            startActivityForResult(
                FilterSpendingActivity.createIntent(
                context,
                availableCurrencies,
                filterCurrency,
                startDateMillis,
                endDateMillis
                ), 11)
        }
    }

    override fun showMessage(messageRes: Int) {
        // Shown only while the fragment has a view; otherwise the message is dropped.
        view?.let { Snackbar.make(it, messageRes, Snackbar.LENGTH_LONG).show() }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled results and results without data are ignored.
        if (requestCode == 11 && resultCode == Activity.RESULT_OK && data != null) {
            presenter?.let {
                // The extras are cast to Date without a check, so a missing date extra makes the
                // cast throw.
                val startDate = data.getSerializableExtra("START_DATE_BUNDLE_KEY") as Date
                val endDate = data.getSerializableExtra("END_DATE_BUNDLE_KEY") as Date
                val currencyCode = data.getStringExtra("CURRENCY_BUNDLE_KEY")
                // A missing currency extra is passed on as an empty string.
                it.requestFilterWithParams(startDate, endDate, currencyCode ?: "")
            }
        }
    }

    companion object {

        /**
         * Use this factory method to create a new instance of
         * this fragment.

         * @return A new instance of SpendingFragment.
         */
        fun create(): SpendingFragment {
            // No arguments bundle is set; the presenter has to be supplied through setPresenter.
            val fragment = SpendingFragment()
            return fragment
        }
    }
}
