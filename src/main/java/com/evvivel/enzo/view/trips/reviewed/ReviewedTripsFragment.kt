/*
 * Shows the user's reviewed trips in a list, with a summary card for distance and potential
 * deduction and a filter for trip type and year. After injection in onCreateView and list setup in
 * onViewCreated, onActivityCreated loads the saved TripFilter from the session, gets the view
 * model and starts observing trips and the summary report. The filter row opens FilterActivity for
 * a result. The returned choice is written into the shared tripFilter, saved back to the session,
 * shown in the label and sent to the view model as a new query. Inserted rows update the
 * visibility of the empty, first-use and list views and trigger the year load in the background.
 */
package com.evvivel.enzo.view.trips.reviewed

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.abilities.MeManager
import app.abilities.SessionManager
import app.analytics.AnalyticsTracker
import app.analytics.events.ActionType
import app.analytics.events.AnalyticsEvent
import app.analytics.events.ElementType
import app.analytics.events.FeatureArea
import app.analytics.events.ScreenElement
import app.analytics.events.UiLabel

import com.evvivel.api2.entities.masterlock.TripFilter
import com.evvivel.core_db.entities.enzo.SummaryReport
import com.evvivel.core_db.model.ExpenseCategory
import com.evvivel.enzo.R
import com.evvivel.enzo.di.AppComponentProvider
import com.evvivel.enzo.utils.DistanceCalculator
import com.evvivel.enzo.utils.MileageTaxRates
import com.evvivel.enzo.view.summary.SummaryCardView
import com.evvivel.enzo.trips2.TripsFragment
import com.evvivel.enzo.view.trips.edit.TripsEditActivity
import com.evvivel.enzo.trips.reviewed.list.ReviewedTripsAdapter
import com.evvivel.enzo.view.trips.reviewed.filter.FilterActivity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Calendar

import javax.inject.Inject

class ReviewedTripsFragment : Fragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject lateinit var meManager: MeManager
    @Inject lateinit var sessionManager: SessionManager
    @Inject lateinit var ioCoroutineScope: CoroutineScope
    @Inject lateinit var analyticsDispatcher: AnalyticsTracker

    /**
     * Stays null until onActivityCreated, so code reached before then skips its view-model work
     * through the safe calls.
     */
    private var viewModel: ReviewedTripsViewModel? = null
    private lateinit var adapter: ReviewedTripsAdapter
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Read from sessionManager in onActivityCreated and changed in place by the filter result and
     * the year load; every filter and summary read depends on it being assigned first.
     */
    private lateinit var tripFilter: TripFilter
    /**
     * Sent to FilterActivity as an extra; it stays empty until loadFilterYears has finished, so a
     * filter screen opened earlier gets an empty list.
     */
    private var availableYears = ArrayList<String>()

    /**
     * Uses the device's default calendar, time zone and locale.
     */
    private fun getCurrentYear(): String {
        return Calendar.getInstance().get(Calendar.YEAR).toString()
    }

    // region Filter screen extras and request code
    companion object {
        /**
         * The same four keys name both the extras sent to FilterActivity and the extras read back
         * from its result, so both screens must agree on them.
         */
        private const val IS_BUSINESS_TRIP_ENABLED_ARG = "IS_BUSINESS_TRIP_ENABLED_ARG"
        private const val IS_PERSONAL_TRIP_ENABLED_ARG = "IS_PERSONAL_TRIP_ENABLED_ARG"
        private const val AVAILABLE_YEARS_ARG = "AVAILABLE_YEARS_ARG"
        private const val ENABLED_YEAR_ARG = "ENABLED_YEAR_ARG"
        /**
         * onActivityResult uses this code to tell the filter result apart from other results.
         */
        private const val REQUEST_CODE = 347
    }
    // endregion
    private fun handleFilterResult(data: Intent?) {
        // A null result leaves the filter untouched; missing flags default to false and a missing
        // year to an empty string.
        if (data != null) {
            val isBusinessTrip = data.getBooleanExtra(IS_BUSINESS_TRIP_ENABLED_ARG, false)
            val isPersonalTrip = data.getBooleanExtra(IS_PERSONAL_TRIP_ENABLED_ARG, false)
            val enabledYear = data.getStringExtra(ENABLED_YEAR_ARG)
            tripFilter.isBusinessSelected = isBusinessTrip
            tripFilter.isPersonalSelected = isPersonalTrip
            tripFilter.selectedYear = enabledYear ?: ""
            // The filter is saved to the session before the refresh, so the next onActivityCreated
            // restores the same choice.
            with(sessionManager) {
                setTripFilter(this@ReviewedTripsFragment.tripFilter)
            }
            setFilterValueText()
            // The view-model refresh happens inside this call, so skipping it would leave the list
            // on the old filter.
            dispatchFilterAnalytics()
        }
    }
    private fun dispatchFilterAnalytics() {
        // The tap event is sent first, then the view model is queried again with the key and year
        // now in tripFilter.
        analyticsDispatcher.sendGaEvent(
            feature = FeatureArea.MILEAGE_TRACKING.label,
            featureAction = ScreenElement.REVIEWED.label,
            userAction = ActionType.TAP.label,
            uiComponent = ElementType.TABLE_HEADER.label,
            elementLabel = UiLabel.FILTER.label,
            label = AnalyticsEvent.FILTER_SETTINGS_SELECTED.label,
            accountId = meManager.getCachedMe()?.accountId
        )
        // Refresh trips with the current filter
        viewModel?.setFilter(
            filterByValue = getTripTypeKey(),
            selectedYear = tripFilter.selectedYear
        )
    }

    // region Summary update using core-db SummaryReport
    private fun computeDistance(report: SummaryReport, tripType: String): Double {
        // The empty "all trips" key, like any other unmatched value, falls to the sum of both
        // distances.
        val distance = when (tripType) {
            ExpenseCategory.BUSINESS.label -> report.businessDistance
            ExpenseCategory.PERSONAL.label -> report.personalDistance
            else -> report.businessDistance + report.personalDistance
        }
        // The totals' unit is converted to the country's, as the card labels it: kilometres for
        // Canada, miles elsewhere; for example 16093 metres in the United States becomes 10.0.
        val finalDistance = DistanceCalculator.convertDistance(
            MileageTaxRates.findCountryByName(viewModel?.getUserCountry()),
            BigDecimal(distance.toString()),
            report.distanceUnit
        )
        // Going through toString keeps the decimal form shown for the double before rounding:
        // 12.345 rounds HALF_UP to 12.35, while the raw binary value just under 12.345 would give
        // 12.34.
        return BigDecimal(finalDistance.toString()).setScale(2, RoundingMode.HALF_UP).toDouble()
    }
    // endregion

    private fun getTripTypeLabel(): String {
        // Each call also sends a filter-selection analytics event, so every label refresh,
        // including the one after the year load, records an event.
        return when {
            isPersonalOnly() -> {
                analyticsDispatcher.sendGaEvent(
                    feature = FeatureArea.MILEAGE_TRACKING.label,
                    featureAction = ScreenElement.REVIEWED_TRIPS_FILTER.label,
                    userAction = ActionType.COMPLETED.label,
                    uiComponent = ElementType.FILTER_SELECTION.label,
                    elementLabel = UiLabel.PERSONAL.label,
                    label = AnalyticsEvent.USER_UPDATED_FILTER_SELECTION_FOR_REVIEWED_TRIPS.label,
                    accountId = meManager.getCachedMe()?.accountId
                )
                getString(R.string.personal_trips_type)
            }
            isBusinessOnly() -> {
                analyticsDispatcher.sendGaEvent(
                    feature = FeatureArea.MILEAGE_TRACKING.label,
                    featureAction = ScreenElement.REVIEWED_TRIPS_FILTER.label,
                    userAction = ActionType.COMPLETED.label,
                    uiComponent = ElementType.FILTER_SELECTION.label,
                    elementLabel = UiLabel.BUSINESS.label,
                    label = AnalyticsEvent.USER_UPDATED_FILTER_SELECTION_FOR_REVIEWED_TRIPS.label,
                    accountId = meManager.getCachedMe()?.accountId
                )
                getString(R.string.business_trips_type)
            }
            else -> {
                analyticsDispatcher.sendGaEvent(
                    feature = FeatureArea.MILEAGE_TRACKING.label,
                    featureAction = ScreenElement.REVIEWED_TRIPS_FILTER.label,
                    userAction = ActionType.COMPLETED.label,
                    uiComponent = ElementType.FILTER_SELECTION.label,
                    elementLabel = UiLabel.ALL.label,
                    label = AnalyticsEvent.USER_UPDATED_FILTER_SELECTION_FOR_REVIEWED_TRIPS.label,
                    accountId = meManager.getCachedMe()?.accountId
                )
                getString(R.string.all_trips_type)
            }
        }
    }

    private fun getTripTypeKey(): String {
        // Both flags set or both cleared count as no filter; for example business true and
        // personal true gives the empty key and the "all" label.
        return when {
            isPersonalOnly() -> ExpenseCategory.PERSONAL.label
            isBusinessOnly() -> ExpenseCategory.BUSINESS.label
            else -> "" // Empty string for all trips (no filter)
        }
    }

    private fun isBusinessOnly(): Boolean = tripFilter.isPersonalSelected.not() && tripFilter.isBusinessSelected
    private fun isPersonalOnly(): Boolean = tripFilter.isPersonalSelected && tripFilter.isBusinessSelected.not()
    // region Observers
    private fun observeTrips() {
        // With no view model nothing is observed, and the list stays empty.
        viewModel?.let { vm ->
            // Set initial filter
            vm.setFilter(getTripTypeKey(), tripFilter.selectedYear)

            // Tying the observer to viewLifecycleOwner removes it when the view is destroyed, so
            // callbacks never touch a missing view.
            vm.getFilteredTrips().observe(viewLifecycleOwner, Observer { list ->
                adapter.submitList(list)
                // Run on every delivered list, including removals, which the insertion observer in
                // onViewCreated does not see.
                updateVisibility()
            })
        }
    }

    private fun observeSummary() {
        // Null reports are ignored, so the card keeps its last bound values.
        viewModel?.getSummaryReport()?.observe(viewLifecycleOwner, Observer { report ->
            if (report != null) bindSummary(report)
        })
    }

    private fun bindSummary(report: SummaryReport) {
        // Returns early when there is no view model or the fragment is detached and has no
        // context.
        val vm = viewModel ?: return
        context ?: return

        val summaryView = requireView().findViewById<SummaryCardView>(R.id.summary_card)
        // The scope comes from both flags, while the distance uses the same key as the list query.
        // selectedYear must hold a numeric year here, because toInt throws on an empty or
        // non-numeric string.
        summaryView.bindSummary(
            type = MileageTaxRates.getSummaryFilter(tripFilter.isBusinessSelected, tripFilter.isPersonalSelected),
            deduction = BigDecimal(report.potentialDeduction.toString()).setScale(2, RoundingMode.HALF_UP),
            businessCountry = vm.getUserCountry(),
            currencySign = vm.getCurrencySymbol(),
            mileageYear = tripFilter.selectedYear.toInt(),
            distance = computeDistance(report, getTripTypeKey()),
        )

        // Keep FTUX card neutral
        requireView().findViewById<SummaryCardView>(R.id.summary_card_ftux).bindSummary(
            type = SummaryCardView.SummaryScope.Business,
            deduction = BigDecimal("0.00"),
            businessCountry = vm.getUserCountry(),
            currencySign = vm.getCurrencySymbol(),
            mileageYear = tripFilter.selectedYear.toInt(),
            distance = 0.0
        )
    }
    // endregion
    private fun setFilterValueText() {
        val filterValue = view?.findViewById<TextView>(R.id.filter_value)
        // If the view is gone, nothing is set, but getTripTypeLabel is still evaluated and still
        // sends its event.
        filterValue?.text = getString(
            R.string.reviewed_filter_text,
            getTripTypeLabel(),
            tripFilter.selectedYear
        )
    }

    private fun loadFilterYears() {
        // Load the years offered by the filter, then refresh the filter label
        ioCoroutineScope.launch {
            val vm = viewModel
            // The result of fetchCountries becomes availableYears; without a view model the list
            // is empty.
            availableYears = vm?.fetchCountries() ?: ArrayList()

            // An empty year, such as one from a result with no year extra, falls back to the
            // current calendar year.
            if (tripFilter.selectedYear.isEmpty()) {
                tripFilter.selectedYear = getCurrentYear()
            }

            withContext(Dispatchers.Main) {
                setFilterValueText()
            }
        }
    }
    /**
     * Missing view-model answers count as false, which leads to the list branch.
     */
    private fun updateVisibility() {
        val vm = viewModel
        val isNoTrips = vm?.shouldShowEmptyState() ?: false
        val isEmptyFilter = vm?.isCategorizedTripsEmpty() ?: false
        val isStatusContainsUnreviewedTrips = vm?.hasUncategorizedTrips() ?: false

        // Branch order sets precedence: no trips at all beats an empty filter result, which beats
        // showing the list.
        when {
            // With no trips, only the first-use view is shown.
            isNoTrips -> {
                view?.findViewById<ConstraintLayout>(R.id.emptyView)?.visibility = View.GONE
                view?.findViewById<RecyclerView>(R.id.recycler_view)?.visibility = View.GONE
                view?.findViewById<SummaryCardView>(R.id.summary_card)?.visibility = View.GONE
                view?.findViewById<RelativeLayout>(R.id.emptyFtuxView)?.visibility = View.VISIBLE
            }
            // The filter matched nothing, but the summary stays visible beside the empty view. The
            // review button appears only while uncategorized trips exist.
            isEmptyFilter -> {
                view?.findViewById<RelativeLayout>(R.id.emptyFtuxView)?.visibility = View.GONE
                view?.findViewById<RecyclerView>(R.id.recycler_view)?.visibility = View.GONE
                view?.findViewById<SummaryCardView>(R.id.summary_card)?.visibility = View.VISIBLE
                view?.findViewById<ConstraintLayout>(R.id.emptyView)?.visibility = View.VISIBLE
                view?.findViewById<TextView>(R.id.btn_review_trips)?.visibility =
                    if (isStatusContainsUnreviewedTrips.not()) View.GONE else View.VISIBLE
            }
            else -> {
                view?.findViewById<RelativeLayout>(R.id.emptyFtuxView)?.visibility = View.GONE
                view?.findViewById<ConstraintLayout>(R.id.emptyView)?.visibility = View.GONE
                view?.findViewById<SummaryCardView>(R.id.summary_card)?.visibility = View.VISIBLE
                view?.findViewById<RecyclerView>(R.id.recycler_view)?.visibility = View.VISIBLE
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Must run before the observers below, which read tripFilter through getTripTypeKey and
        // selectedYear.
        tripFilter = sessionManager.tripFilter
        // The view model is scoped to this fragment, so it keeps its state across configuration
        // changes of the fragment.
        viewModel = ViewModelProviders.of(this, viewModelFactory)[ReviewedTripsViewModel::class.java]

        observeTrips()
        observeSummary()

        val filterView = requireView().findViewById<LinearLayout>(R.id.filter_layout)
        filterView.setOnClickListener {
            // The extras carry the current filter state so the filter screen opens with it
            // preselected.
            val intent = Intent(requireActivity(), FilterActivity::class.java).also {
                it.putExtra(IS_BUSINESS_TRIP_ENABLED_ARG, tripFilter.isBusinessSelected)
                it.putExtra(IS_PERSONAL_TRIP_ENABLED_ARG, tripFilter.isPersonalSelected)
                it.putExtra(AVAILABLE_YEARS_ARG, availableYears)
                it.putExtra(ENABLED_YEAR_ARG, tripFilter.selectedYear)
            }

            startActivityForResult(intent, REQUEST_CODE)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled or failed results are ignored, and the filter stays as it was.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_CODE -> {
                    handleFilterResult(data)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Injection must come before onViewCreated, which uses analyticsDispatcher and meManager
        // right away.
        AppComponentProvider.get().injectReviewedTripsFragment(this)

        return inflater.inflate(R.layout.fragment_reviewed_trips, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        analyticsDispatcher.sendGaEvent(
            feature = FeatureArea.MILEAGE_TRACKING.label,
            featureAction = ScreenElement.REVIEWED.label,
            userAction = ActionType.VIEW_APPEARED.label,
            uiComponent = ElementType.FRAGMENT.label,
            elementLabel = UiLabel.REVIEWED_TRIPS.label,
            label = AnalyticsEvent.REVIEWED_TRIPS_VIEW_HAS_APPEARED.label,
            accountId = meManager.getCachedMe()?.accountId
        )

        val businessAddress = meManager.getBusinessAddress()
        // A tapped trip opens the edit screen with its serverId and true. If the fragment has no
        // activity, the tap is ignored.
        adapter = ReviewedTripsAdapter(
            address = businessAddress
        ) { trip ->
            activity?.let { act ->
                TripsEditActivity.Launcher.start(act, trip.serverId, true)
            }
        }
        // Only insertions are watched, so the sync prompt and the year load run each time rows are
        // added, not on changes or removals.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                super.onItemRangeInserted(positionStart, itemCount)
                viewModel?.showSyncPromptIfNeeded()
                updateVisibility()
                // load filter years lazily
                loadFilterYears()
            }
        })

        layoutManager = LinearLayoutManager(context)
        layoutManager.apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        // The divider follows the layout manager's vertical orientation.
        val lineManager = DividerItemDecoration(context, layoutManager.orientation)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).apply {
            this.adapter = this@ReviewedTripsFragment.adapter
            this.layoutManager = this@ReviewedTripsFragment.layoutManager

            addItemDecoration(lineManager)
            // Declares that the RecyclerView's own size does not depend on its adapter's contents.
            this.setHasFixedSize(true)
            // Keeps up to 20 off-screen row views ready for reuse before they go back to the
            // shared pool.
            setItemViewCacheSize(20)
        }

        // The cast requires this fragment to be hosted inside a TripsFragment; any other parent
        // makes the tap throw.
        requireView().findViewById<TextView>(R.id.btn_review_trips).setOnClickListener {
            (parentFragment as TripsFragment).selectUnreviewedTab()
        }
    }

    /**
     * Only calls super. The view-scoped observers are removed through viewLifecycleOwner.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
