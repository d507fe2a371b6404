/*
 * Injected in onCreate, then onViewCreated gets TripsViewModel from the injected factory, pairs a
 * two-page ViewPager2 with the tab layout and watches the trips to refresh the badge on the first
 * tab. The email_send menu item loads a list through viewModel.loadCountryList, shows it as years
 * in a dialog, and sends the chosen year's report through tripRepository. Both coroutines run in
 * the view's lifecycle scope, so they are cancelled when the view is destroyed.
 */
package com.evvivel.enzo.trips2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import api.request.ApiRequestManager
import app.abilities.MeManager
import app.analytics.AnalyticsTracker
import com.evvivel.enzo.LayoutIds
import com.evvivel.enzo.LayoutResources
import com.evvivel.enzo.StringResources
import com.evvivel.enzo.ViewIds
import com.evvivel.enzo.di.AppComponentProvider
import com.evvivel.enzo.years.YearAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The mileage tab: unreviewed and reviewed trips on two pages, a badge with the number of trips
 * still to review, and the yearly mileage report sent by e-mail.
 */
class TripsFragment : Fragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var ioCoroutineScope: CoroutineScope

    @Inject
    lateinit var tripRepository: TripsRepository

    @Inject
    lateinit var apiRequestManager: ApiRequestManager

    @Inject
    lateinit var analyticsDispatcher: AnalyticsTracker

    @Inject
    lateinit var meManager: MeManager

    private lateinit var viewModel: TripsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onViewCreated, which reads the lateinit viewModelFactory.
        AppComponentProvider.get().injectTripsFragment(this)
        // Without it the menu callbacks below are never called.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(LayoutIds.fragment_trips, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment, so the view model outlives view rebuilds and configuration
        // changes.
        viewModel = ViewModelProvider(this, viewModelFactory)[TripsViewModel::class.java]
        val viewPager = view.findViewById<ViewPager2>(ViewIds.view_pager)
        // The 2 must match the tab labels below: position 0 is labelled unreviewed and any other
        // position reviewed.
        viewPager.adapter = TripsPagerAdapter(this, 2)
        TabLayoutMediator(view.findViewById(ViewIds.tab_layout), viewPager) { tab, position ->
            tab.setText(if (position == 0) StringResources.tab_trips_unreviewed else StringResources.tab_trips_reviewed)
        }.attach()
        // The observer ignores the emitted value and asks the view model for a fresh count; being
        // bound to the view's lifecycle, it stops with the view.
        viewModel.getTripsLiveData().observe(viewLifecycleOwner) { updateBadge() }
    }

    private fun updateBadge() {
        // Example: a count of 3 shows 3 on the first tab; a count of 0 hides the badge, which
        // stays created.
        val count = viewModel.countUncategorizedTrips()
        requireView().findViewById<TabLayout>(ViewIds.tab_layout).getTabAt(0)?.orCreateBadge?.apply {
            number = count
            isVisible = count > 0
        }
    }

    fun selectUnreviewedTab() {
        // Page 0 is the unreviewed page; requireView throws if the fragment has no view.
        requireView().findViewById<ViewPager2>(ViewIds.view_pager).currentItem = 0
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(LayoutResources.mileage_screen, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every other item goes to the default handling.
        if (item.itemId != ViewIds.email_send) return super.onOptionsItemSelected(item)
        // lifecycleScope runs on the main thread, so the dialog opens there once the suspended
        // load returns.
        viewLifecycleOwner.lifecycleScope.launch { showReportDialog(viewModel.loadCountryList(ioCoroutineScope)) }
        return true
    }

    /**
     * Lists the years that have trips; picking one sends that year's report to the user's e-mail.
     */
    private fun showReportDialog(years: List<String>) {
        // Null parent because the dialog, not a view group, hosts this content.
        val content = layoutInflater.inflate(LayoutIds.dialog_mileage_report, null)
        content.findViewById<TextView>(ViewIds.text_email_send_report_to).text = meManager.getEmail()
        // Created before the adapter so the click listener can dismiss it.
        val dialog = AlertDialog.Builder(requireContext()).setView(content).create()
        content.findViewById<ListView>(ViewIds.years_list).adapter =
            YearAdapter(requireContext(), years, object : YearAdapter.OnYearClickListener {
                override fun onYearClicked(year: String) {
                    dialog.dismiss()
                    sendReport(year)
                }
            })
        dialog.show()
    }

    private fun sendReport(year: String) {
        viewLifecycleOwner.lifecycleScope.launch {
            // The range covers the whole chosen year in UTC, from its first second on 1 January to
            // its last second on 31 December.
            val sent = tripRepository.sendMileageReport(
                "$year-01-01T00:00:00+00:00",
                "$year-12-31T23:59:59+00:00",
                viewModel.getAccountInfo()
            )
            // The result of sendMileageReport chooses between the success message and the generic
            // error message.
            val message = if (sent) StringResources.report_send_success_message else StringResources.error_generic_error_message
            Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
        }
    }
}
