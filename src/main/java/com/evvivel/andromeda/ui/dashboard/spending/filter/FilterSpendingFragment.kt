/*
 * Shows the filter screen: two date fields, a currency spinner and an apply menu item. It acts as
 * both view and callback for the presenter. Clicks, spinner picks and date-picker results go to
 * the presenter, and the presenter pushes formatted dates, the currency list and the selected
 * position back. The presenter arrives through onResult, so calls into it are null-safe until
 * then. On apply, the dates and currency go back to the hosting activity as an OK result, and the
 * activity finishes.
 */
package com.evvivel.andromeda.ui.dashboard.spending.filter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.fragment.app.Fragment
import com.evvivel.andromeda.R
import com.evvivel.andromeda.util.ui.setClickListener
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import kotlinx.android.synthetic.main.fragment_filter_spending.*
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

class FilterSpendingFragment : Fragment(), SpendingFilterView, SpendingFilterCallback,
        AdapterView.OnItemSelectedListener {

    /**
     * Set only by onResult, which the presenter calls from its own init.
     */
    private var presenter: SpendingFilterPresenter? = null
    private var currencyAdapter: ArrayAdapter<String>? = null


    companion object {

        fun newInstance(): FilterSpendingFragment = FilterSpendingFragment()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // showCategories dereferences this with !!. It is built here, and presenter.start runs
        // from onResume, which comes later in the lifecycle.
        currencyAdapter = ArrayAdapter(requireActivity(), android.R.layout.simple_spinner_item)
        currencyAdapter!!.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this flag onCreateOptionsMenu is not called, and the apply item never appears.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.filter_spending, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_filter_spending, container, false)
    }

    override fun onNothingSelected(parent: AdapterView<*>) {
    }

    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        // The spinner position is stored as the selected currency index. It counts into the shown
        // list, not the raw code list.
        presenter?.onPeriodSelected(position)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when {
            item.itemId == R.id.apply -> {
                presenter?.onApplyClicked()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Every resume pushes the full state again: both dates, the currency list and the
        // selection.
        presenter?.start()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        currency_spinner.onItemSelectedListener = this
        // Tapping the start date field reaches showStartDate through onResetClicked. Tapping the
        // end field reaches showEndDate through onCategoryClicked.
        start_date_text.setClickListener { presenter?.onResetClicked() }
        end_date_text.setClickListener { presenter?.onCategoryClicked() }
    }

    /**
     * Receives the formatted start date.
     */
    override fun showClientName(startTime: String) {
        start_date_text.text = startTime
    }


    /**
     * Receives the formatted end date.
     */
    override fun showVendorName(endTime: String) {
        end_date_text.text = endTime
    }

    override fun showStartDate(timeInMillis: Long) {
        // The day picked here goes to onEndDateChanged, the presenter method that updates the
        // start time. The value is midnight of that day in the default time zone.
        showDatePicker(DatePickerDialog.OnDateSetListener { dialog, year, monthOfYear, dayOfMonth ->
            presenter?.onEndDateChanged(GregorianCalendar(year, monthOfYear, dayOfMonth).timeInMillis)
        }, timeInMillis)
    }

    override fun showEndDate(timeInMillis: Long) {
        // The day picked here goes to onStartDateChanged, which updates the end time and clamps it
        // so it is never before the start.
        showDatePicker(DatePickerDialog.OnDateSetListener { dialog, year, monthOfYear, dayOfMonth ->
            presenter?.onStartDateChanged(GregorianCalendar(year, monthOfYear, dayOfMonth).timeInMillis)
        }, timeInMillis)
    }

    override fun onDatesSelected(startDate: Date, endDate: Date, currencyCode: String) {
        // Does nothing once the fragment is detached, because requireActivity would throw there.
        if (isAdded && activity != null) {
            val intent = Intent()
            // The Date extras travel as Serializable values, and the currency travels as its code.
            intent.putExtra("START_DATE_BUNDLE_KEY", startDate)
            intent.putExtra("END_DATE_BUNDLE_KEY", endDate)
            intent.putExtra("CURRENCY_BUNDLE_KEY", currencyCode)
            requireActivity().setResult(Activity.RESULT_OK, intent)
            requireActivity().finish()
        }
    }

    override fun showCategories(currencies: List<String>) {
        if (isAdded) {
            // Clearing first keeps repeated start calls on resume from stacking duplicate entries.
            currencyAdapter!!.clear()
            currencyAdapter!!.addAll(currencies)
            currency_spinner.adapter = currencyAdapter
        }
    }

    override fun showPeriod(period: Int) {
        // Must run after showCategories, because the position indexes the list that showCategories
        // just set.
        currency_spinner.setSelection(period)
    }

    override fun onResult(presenter: SpendingFilterPresenter) {
        this.presenter = presenter
    }

    override fun clearFilters() {
        // Called when there is at most one currency, leaving the spinner fixed on its current
        // entry.
        currency_spinner.isEnabled = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun showDatePicker(callback: DatePickerDialog.OnDateSetListener, timeInMillis: Long) {
        if (isAdded && activity != null) {
            val calendar = GregorianCalendar()
            calendar.timeInMillis = timeInMillis
            // The dialog opens on the year, month and day of the given time in the default zone.
            val datePickerDialog = DatePickerDialog.newInstance(callback, calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
            datePickerDialog.vibrate(false)
            // Shown through the activity's fragmentManager under the tag "TAG".
            datePickerDialog.show(requireActivity().fragmentManager, "TAG")
        }
    }

}
