/*
 * Runs the total-profit filter screen, where the user picks a currency, a grouping and a start and
 * end date, then returns them to the hosting activity as a result. The presenter is not built
 * here: it arrives through onResult, and every user action is forwarded to it through a null-safe
 * call. The presenter answers through the view methods, which fill the spinners, move the date
 * labels, open date pickers and finish the activity with RESULT_OK or RESULT_CANCELED. Both
 * adapters are created in onActivityCreated, so the presenter's start in onResume finds them
 * ready.
 */
package com.evvivel.andromeda.ui.dashboard.details.totalprofit.totalprofitfilter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.fragment.app.Fragment
import com.evvivel.andromeda.R
import com.evvivel.andromeda.util.view.bind
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import app.format.DateUtils
import app.mapping.DateFormats
import kotlinx.android.synthetic.main.fragment_dashboard_totalprofit_settings.*
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

class TotalProfitSettingsFragment : Fragment(), TotalProfitSettingsView, TotalProfitSettingsActivity.SettingsListener {

    /**
     * Null until onResult runs, so taps or menu clicks before then do nothing.
     */
    private var presenter: TotalProfitSettingsPresenter? = null
    /**
     * Created in onActivityCreated; showCurrencyList and selectCurrency use it, so they must not
     * run before that callback.
     */
    private lateinit var currenciesAdapter: ArrayAdapter<String>
    private lateinit var groupAdapter: ArrayAdapter<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this the save item never reaches onOptionsItemSelected.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_dashboard_totalprofit_settings, container, false)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.save -> {
                    // The presenter replies with showReport, which finishes the activity with the
                    // chosen filter.
                    presenter?.save()
            }
        }
        // The save item still falls through to super, so its return value decides whether the
        // click counts as consumed.
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the spinners and date labels are refilled from the presenter's
        // current state each time.
        presenter?.start()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Placeholder labels; the presenter's showSelection in start overwrites them.
        start_date_text.text = DateUtils.formatLongDate(DateFormats.startOfYear())
        end_date_text.text = DateUtils.formatLongDate(Date())

        setupDateClicks()
    }

    private fun setupDateClicks() {
        // The presenter answers each tap with showStartDate or showEndDate, which opens a picker
        // at the stored date.
        start_date_text.bind { presenter?.onStartDateClicked() }
        end_date_text.bind { presenter?.onEndDateClicked() }

    }

    override fun showCurrencyList(currencies: List<String>) {
        currenciesAdapter.clear()
        currenciesAdapter.addAll(currencies)
        currency_spinner.adapter = currenciesAdapter
    }

    override fun showSelectedCurrencies(resolutions: ArrayList<String>) {
        groupAdapter.clear()
        groupAdapter.addAll(resolutions)
        group_spinner.adapter = groupAdapter
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        activity?.let { activity ->

            currenciesAdapter = ArrayAdapter(activity, android.R.layout.simple_spinner_item)
            currenciesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            currency_spinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                    // The spinner yields the full "code - name" label, which becomes the
                    // presenter's selected currency; setSelection in selectCurrency also lands
                    // here.
                    currenciesAdapter.getItem(position)?.let { presenter?.onCurrencySelected(it) }
                }

                override fun onNothingSelected(parent: AdapterView<*>) {

                }
            })

            groupAdapter = ArrayAdapter(activity, android.R.layout.simple_spinner_item)
            groupAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            group_spinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                    // Each pick replaces the presenter's grouping, which is what save sends.
                    groupAdapter.getItem(position)?.let { presenter?.setResolution(it) }
                }

                override fun onNothingSelected(parent: AdapterView<*>) {

                }
            })
        }

    }

    override fun selectCurrency(currency: String) {
        // The argument must equal an adapter entry exactly, which holds because the presenter
        // builds it with the same label format.
        currency_spinner.setSelection(currenciesAdapter.getPosition(currency))
    }

    override fun onFilterDismissed() {
        // The presenter calls showEmptyState, which cancels and closes the activity.
        presenter?.reset()
    }

    override fun showSelection(startDate: String, endDate: String) {
        start_date_text.text = startDate
        end_date_text.text = endDate
    }

    override fun showResolution(resolution: String) {
        group_spinner.setSelection(groupAdapter.getPosition(resolution))
    }

    override fun showEmptyState() {
        // Skipped once the fragment is detached, when there is no activity to finish.
        if(isAdded) {
            activity?.apply {
                setResult(Activity.RESULT_CANCELED, Intent())
                finish()
            }
        }
    }

    override fun showTitle(startTime: String) {
        // The presenter calls this from setEndDate, after it has moved the start date, so this is
        // the start label.
        start_date_text.text = startTime
    }

    override fun showCurrency(endTime: String) {
        end_date_text.text = endTime
    }

    override fun showStartDate(date: Long) {
        // Opens at the given millis. The chosen day goes to the presenter's setEndDate, which
        // moves the start date and clamps it at the end date.
        showDatePicker(DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
            presenter?.setEndDate(GregorianCalendar(year, month, dayOfMonth).timeInMillis)
        }, date)
    }

    private fun showDatePicker(dateSetListener: DatePickerDialog.OnDateSetListener, date: Long) {
        if (isAdded && activity != null) {
            val calendar = GregorianCalendar()
            calendar.timeInMillis = date
            // Calendar and the picker both count months from zero, so the fields pass straight
            // through. The listeners rebuild the pick as local midnight with
            // GregorianCalendar(year, month, day).
            val datePickerDialog = DatePickerDialog.newInstance(dateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
            datePickerDialog.vibrate(false)
            // Shown through the activity's framework fragment manager rather than this fragment's
            // child manager.
            datePickerDialog.show(requireActivity().fragmentManager, "TAG")
        }

    }

    override fun showEndDate(date: Long) {
        // The picker opens at the end date. The chosen day goes to the presenter's setStartDate,
        // which moves the end date and keeps it no earlier than the start date.
        showDatePicker(DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
            presenter?.setStartDate(GregorianCalendar(year, month, dayOfMonth).timeInMillis)
        }, date)
    }

    override fun onResult(presenter: TotalProfitSettingsPresenter) {
        // Called from the presenter's init, which hands the presenter to this view as it is built.
        this.presenter = presenter
    }

    override fun setLoading(bool: Boolean) {
        // True enables the spinner. The presenter passes true only when more than one currency is
        // offered.
        currency_spinner.isEnabled = bool
    }

    override fun showReport(currency: String, startDate: Date, endDate: Date, groupBy: String) {
        if(isAdded) {
            activity?.let { activity ->

                val resultIntent = Intent()
                // Dates travel as epoch milliseconds, and currency and grouping as their display
                // strings.
                resultIntent.putExtra("ARG_SELECTED_CURRENCY", currency)
                resultIntent.putExtra("ARG_SELECTED_START_DATE", startDate.time)
                resultIntent.putExtra("ARG_SELECTED_END_DATE", endDate.time)
                resultIntent.putExtra("ARG_SELECTED_RESOLUTION", groupBy)

                activity.setResult(Activity.RESULT_OK, resultIntent)
                activity.finish()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        fun newInstance(): TotalProfitSettingsFragment {
            val fragment = TotalProfitSettingsFragment()
            val args = Bundle()
            // An empty arguments bundle; the fragment reads nothing from it.
            fragment.arguments = args
            return fragment
        }
    }

}
