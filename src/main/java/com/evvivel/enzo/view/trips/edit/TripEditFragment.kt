/*
 * Shows one trip for editing. onCreate reads the trip ids and the reviewed flag from the
 * arguments. onActivityCreated injects the factory, gets TripEditViewModel, then observes the
 * trip, adds a child map fragment and wires the inputs. Each trip the view model emits that
 * differs from viewModel.trip is bound into the views, and its segments are observed and drawn
 * through TripMapRenderer. Segments and the map arrive independently, so the last segment resource
 * and attributes are cached and onMapReady can draw them once the map exists. Valid category,
 * distance, date and time edits are written to the view model; saving, discarding and deleting
 * each end by finishing the activity.
 */
package com.evvivel.enzo.view.trips.edit

import android.app.DatePickerDialog
import android.app.DatePickerDialog.OnDateSetListener
import android.app.TimePickerDialog
import android.app.TimePickerDialog.OnTimeSetListener
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.evvivel.core_db.entities.enzo.Attributes
import com.evvivel.core_db.entities.enzo.Segment
import com.evvivel.core_db.entities.enzo.TripData
import com.evvivel.core_db.model.ExpenseCategory
import com.evvivel.enzo.FontResources
import com.evvivel.enzo.LayoutIds
import com.evvivel.enzo.LayoutResources
import com.evvivel.enzo.StringResources
import com.evvivel.enzo.ViewIds
import com.evvivel.enzo.di.AppComponentProvider
import com.evvivel.enzo.DimenIds
import com.evvivel.enzo.network.Resource
import com.evvivel.enzo.utils.DateFormatter
import com.evvivel.enzo.utils.showDialog
import com.evvivel.enzo.utils.showSimpleDialog
import com.evvivel.enzo.utils.ui.onTextChanged
import com.evvivel.enzo.utils.TripMapRenderer
import com.evvivel.enzo.view.trips.edit.map.TripsFullMapActivity
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import java.util.Calendar
import java.util.Date
import javax.inject.Inject

class TripEditFragment : Fragment(), OnMapReadyCallback {

    /**
     * Filled by injection in onActivityCreated, which must run before the ViewModelProviders call
     * reads this lateinit field.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private lateinit var viewModel: TripEditViewModel

    /**
     * Read from the arguments in onCreate; a missing or null id becomes an empty string there.
     */
    private lateinit var tripId: String
    private var tripLocalId = 0L
    /**
     * Passed to saveTrip when the save menu item is chosen.
     */
    private var isReviewedTrip: Boolean = false
    private var mapFragment: SupportMapFragment? = null
    /**
     * Null until onMapReady runs; drawSegments hands it to the renderer even while it is still
     * null.
     */
    private var map: GoogleMap? = null
    /**
     * Segments returned by the last successful draw, passed back to the renderer as the old list
     * to compare with.
     */
    private var segments: List<Segment> = ArrayList()
    /**
     * Cached with lastAttributes on every drawSegments call, so onMapReady can draw data that
     * arrived before the map.
     */
    private var lastSegmentResource: Resource<List<Segment>>? = null
    private var lastAttributes: Attributes? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(LayoutIds.fragment_trips_edit, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Must come first: reading viewModelFactory before injection throws because it is
        // lateinit.
        AppComponentProvider.get().injectTripEditFragment(this)

        viewModel = ViewModelProviders.of(this, viewModelFactory)[TripEditViewModel::class.java]

        // All three steps use the view built in onCreateView, which exists by this point.
        observeTrip()
        setupMap()
        setupListeners()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun bindTrip(trip: TripData) {
        val attr = trip.attributes

        val category = attr.category
        // The category string is matched against the enum labels; any other value, including an
        // unknown one, leaves neither button checked.
        when (category) {
            ExpenseCategory.BUSINESS.label -> {
                // If the group listener from setupListeners is already attached, checking a button
                // here also fires it, which calls setCategory and updates the fonts.
                view!!.findViewById<RadioButton>(ViewIds.businessTripButton).isChecked = true
            }
            ExpenseCategory.PERSONAL.label -> {
                view!!.findViewById<RadioButton>(ViewIds.personalTripButton).isChecked = true
            }
            else -> {
                view!!.findViewById<RadioGroup>(ViewIds.trip_categories_radio_group).clearCheck()
            }
        }

        view!!.findViewById<TextView>(ViewIds.start_date).text =
            DateFormatter.formatLongDate(attr.startedAt)
        view!!.findViewById<TextView>(ViewIds.end_date).text =
            DateFormatter.formatLongDate(attr.endedAt)
        view!!.findViewById<TextView>(ViewIds.start_date_time).text =
            DateFormatter.formatTimeForLocale(attr.startedAt, requireContext())
        view!!.findViewById<TextView>(ViewIds.end_date_time).text =
            DateFormatter.formatTimeForLocale(attr.endedAt, requireContext())

        val localizedDistanceUnit = getString(
            if (viewModel.isMetricUnits()) {
                StringResources.miles_prefix
            } else {
                StringResources.kilometers_prefix
            }
        )
        view!!.findViewById<TextView>(ViewIds.title_distance).text =
            getString(StringResources.title_distance, localizedDistanceUnit)

        // The view model turns the total distance into display text after it is converted to a
        // Double.
        val distance = viewModel.formatDistanceForDisplay(attr.totalDistance.toDouble())
        view!!.findViewById<EditText>(ViewIds.distance).setText(distance)

        view!!.findViewById<TextView>(ViewIds.text_location_start).text = attr.startLocation.name
        // The trip may have no end location yet, in which case the field is left empty.
        view!!.findViewById<TextView>(ViewIds.text_location_end).text = attr.endLocation?.name ?: ""

        // Each bindTrip call adds an observer for the segments of this trip's local and server
        // ids; all of them are removed with the view lifecycle.
        viewModel.getSegments(trip.localId, trip.serverId).observe(viewLifecycleOwner, Observer {
            drawSegments(it, attr)
        })
    }

    private fun drawSegments(newSegments: Resource<List<Segment>>, attributes: Attributes) {
        lastSegmentResource = newSegments
        lastAttributes = attributes
        // The map container's current pixel size is read at every draw and given to the renderer.
        TripMapRenderer.setMapWidth(
            view!!.findViewById<FrameLayout>(ViewIds.map).findViewById<FrameLayout>(ViewIds.map).width
        )
        TripMapRenderer.setMapHeight(
            view!!.findViewById<FrameLayout>(ViewIds.map).findViewById<FrameLayout>(ViewIds.map).height
        )
        // The renderer is reconfigured before every draw: padding as a 0.15 ratio with a fixed
        // padding of 0, line width from a dimension resource, and colors from the context.
        TripMapRenderer.setPaddingRatio(0.15)
        TripMapRenderer.setPadding(0)
        TripMapRenderer.setLineWidthPx(resources.getDimensionPixelSize(DimenIds.map_polyline_width))
        TripMapRenderer.loadColors(requireContext())
        val rendered = TripMapRenderer.drawSegmentsIfChanged(
            newSegments,
            attributes,
            map,
            segments // old segments
        )

        // A null result keeps the previously drawn list as the comparison base for the next draw.
        rendered?.also { segments = rendered }
    }

    private fun observeTrip() {
        // The ids are handed to the view model before tripLiveData is observed.
        viewModel.tripId = tripId
        viewModel.tripLocalId = tripLocalId
        viewModel.tripLiveData.observe(viewLifecycleOwner, Observer {
            // An emission equal to the trip the view model already holds is skipped, so views are
            // not rebound and edits are not overwritten.
            if (it == viewModel.trip) {
                return@Observer
            }

            // Null emissions are ignored; the views are bound before loadTrip is called.
            if (it != null) {
                bindTrip(it)
                viewModel.loadTrip()
            }
        })
    }

    private fun setupListeners() {
        // Both fonts are loaded once; the checked button gets the medium font and the other the
        // regular one.
        val normalFont = ResourcesCompat.getFont(requireContext(), FontResources.roboto)
        val boldFont = ResourcesCompat.getFont(requireContext(), FontResources.roboto_medium)

        view!!.findViewById<RadioGroup>(ViewIds.trip_categories_radio_group)
            .setOnCheckedChangeListener { _, checkedId ->
                when (checkedId) {
                    ViewIds.personalTripButton -> {
                        viewModel.setCategory(ExpenseCategory.PERSONAL)
                        view!!.findViewById<RadioButton>(ViewIds.personalTripButton).typeface =
                            boldFont
                        view!!.findViewById<RadioButton>(ViewIds.businessTripButton).typeface =
                            normalFont
                    }
                    ViewIds.businessTripButton -> {
                        viewModel.setCategory(ExpenseCategory.BUSINESS)
                        view!!.findViewById<RadioButton>(ViewIds.businessTripButton).typeface =
                            boldFont
                        view!!.findViewById<RadioButton>(ViewIds.personalTripButton).typeface =
                            normalFont
                    }
                }
            }

        // Every text change is forwarded as raw text; parsing it is left to the view model.
        view!!.findViewById<EditText>(ViewIds.distance).onTextChanged {
            viewModel.setDistanceText(it)
        }

        // One Calendar is shared by all four pickers. Each picker first resets it from the view
        // model's current value, read at click time, so an earlier pick does not leak into the
        // next one.
        val calendar = Calendar.getInstance()
        view!!.findViewById<TextView>(ViewIds.start_date)
            .setOnClickListener {
                showDatePicker(
                    view!!.findViewById<TextView>(ViewIds.start_date),
                    viewModel.startedAt,
                    calendar
                )
            }
        view!!.findViewById<TextView>(ViewIds.start_date_time)
            .setOnClickListener {
                showTimePicker(
                    view!!.findViewById<TextView>(ViewIds.start_date_time),
                    viewModel.startedAt,
                    calendar
                )
            }
        view!!.findViewById<TextView>(ViewIds.end_date)
            .setOnClickListener {
                showDatePicker(
                    view!!.findViewById<TextView>(ViewIds.end_date),
                    viewModel.endedAt,
                    calendar
                )
            }
        view!!.findViewById<TextView>(ViewIds.end_date_time)
            .setOnClickListener {
                showTimePicker(
                    view!!.findViewById<TextView>(ViewIds.end_date_time),
                    viewModel.endedAt,
                    calendar
                )
            }

        // Deleting needs confirmation; the confirm callback deletes the trip and then finishes the
        // activity.
        view!!.findViewById<AppCompatButton>(ViewIds.btn_delete).setOnClickListener {
            showDialog(
                activity,
                StringResources.subtitle_delete_trip,
                StringResources.title_delete_trip,
                StringResources.action_delete,
                StringResources.action_cancel,
                { viewModel.deleteTrip();activity?.finish() },
                null
            )
        }
    }

    private fun setupMap() {
        if (mapFragment != null) {
            return
        }

        val newMapFragment = SupportMapFragment.newInstance()
        // The synchronous commit attaches the map fragment before getMapAsync is called;
        // onMapReady follows later.
        childFragmentManager.beginTransaction()
            .replace(ViewIds.map, newMapFragment)
            .commitNowAllowingStateLoss()
        newMapFragment.getMapAsync(this)
    }

    private fun showDateRangeError() {
        showDialog(
            activity,
            StringResources.text_invalid_date,
            StringResources.title_invalid_date,
            StringResources.action_ok,
            null,
            null,
            null
        )
    }

    /**
     * Edits only the calendar date and keeps the time of day, then checks the order of start and
     * end before storing.
     */
    private fun showDatePicker(dateView: TextView, initialTime: Long, calendar: Calendar) {
        calendar.timeInMillis = initialTime
        // calendar[y, month] = dayofmonth calls Calendar.set(year, month, day), so the hour and
        // minute from initialTime stay. For example, a start at 14:30 on the 3rd, moved to the
        // 5th, becomes 14:30 on the 5th.
        val dialog = DatePickerDialog(
            requireContext(),
            OnDateSetListener { _, y, month, dayofmonth ->
                calendar[y, month] = dayofmonth
                val newDateTime = calendar.timeInMillis
                // The field is identified by comparing the view with start_date and end_date. A
                // start after the end, or an end before the start, shows an error and stores
                // nothing; equal times are accepted.
                if (dateView == view?.findViewById<TextView>(ViewIds.start_date)) {
                    if (newDateTime > viewModel.endedAt) {
                        showDateRangeError()
                        return@OnDateSetListener
                    }
                    viewModel.startedAt = newDateTime
                } else if (dateView == view?.findViewById<TextView>(ViewIds.end_date)) {
                    if (newDateTime < viewModel.startedAt) {
                        showDateRangeError()
                        return@OnDateSetListener
                    }
                    viewModel.endedAt = newDateTime
                }
                dateView.text = DateFormatter.formatLongDate(DateFormatter.formatUtcTimestamp(newDateTime))
            },
            calendar[Calendar.YEAR],
            calendar[Calendar.MONTH],
            calendar[Calendar.DAY_OF_MONTH]
        )
        // Days after today cannot be picked.
        dialog.datePicker.maxDate = Date().time
        dialog.show()
    }

    private fun showDateTimeRangeError() {
        showDialog(
            activity,
            StringResources.text_invalid_datetime,
            StringResources.title_invalid_datetime,
            StringResources.action_ok,
            null,
            null,
            null
        )
    }

    /**
     * Edits only the hour and minute of the given time, rejecting future times and reversed
     * ranges.
     */
    private fun showTimePicker(timeView: TextView, initialTime: Long, calendar: Calendar) {
        calendar.timeInMillis = initialTime
        // In the listener the calendar keeps its date and takes the picked hour and minute with
        // seconds set to 0. For example, 09:15:42 with 10:05 picked becomes 10:05:00 on the same
        // day.
        TimePickerDialog(
            requireContext(),
            OnTimeSetListener { _, hour, minute ->
                calendar[calendar[Calendar.YEAR], calendar[Calendar.MONTH], calendar[Calendar.DAY_OF_MONTH], hour, minute] = 0
                val newDateTime = calendar.timeInMillis
                // A time later than now is dropped without any message, and neither the view model
                // nor the view changes.
                if (System.currentTimeMillis() < calendar.timeInMillis) {
                    return@OnTimeSetListener
                }
                // The start and end order rule works as in showDatePicker, but uses the date-time
                // error dialog.
                if (timeView == view?.findViewById<TextView>(ViewIds.start_date_time)) {
                    if (newDateTime > viewModel.endedAt) {
                        showDateTimeRangeError()
                        return@OnTimeSetListener
                    }
                    viewModel.startedAt = newDateTime
                } else if (timeView == view?.findViewById<TextView>(ViewIds.end_date_time)) {
                    if (newDateTime < viewModel.startedAt) {
                        showDateTimeRangeError()
                        return@OnTimeSetListener
                    }
                    viewModel.endedAt = newDateTime
                }
                timeView.text = DateFormatter.formatTimeForLocale(
                    DateFormatter.formatUtcTimestamp(newDateTime),
                    requireContext()
                )
            },
            calendar[Calendar.HOUR_OF_DAY],
            calendar[Calendar.MINUTE],
            DateFormat.is24HourFormat(requireContext())
        ).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Missing keys fall back to the Bundle defaults: false for the reviewed flag and 0 for the
        // local id.
        arguments?.apply {
            tripId = getString(ARG_TRIP_ID) ?: ""
            isReviewedTrip = getBoolean(ARG_IS_REVIEWED_TRIP)
            tripLocalId = getLong(ARG_TRIP_LOCAL_ID)
        }

        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called.
        setHasOptionsMenu(true)
    }

    // MAPS EVENTS
    override fun onMapReady(googleMap: GoogleMap?) {
        if (googleMap == null) {
            return
        }

        this.map = googleMap
        // Segments that came before the map are drawn now.
        val resource = lastSegmentResource
        val attributes = lastAttributes
        if (resource != null && attributes != null) {
            // Emptying segments makes the old list passed to the renderer empty, so the cached
            // data is not compared against segments drawn without a map.
            segments = ArrayList()
            drawSegments(resource, attributes)
        }
        // Tapping the small map opens the full-map screen for the view model's trip id.
        googleMap.setOnMapClickListener {
            activity?.let { activityContext ->
                TripsFullMapActivity.start(activityContext, viewModel.tripId)
            }
        }
        // The map toolbar that appears after tapping a marker is hidden.
        googleMap.uiSettings.setMapToolbarEnabled(false)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(LayoutResources.trip_edit, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var handled = true

        when (item.itemId) {
            android.R.id.home -> {
                // Back navigation asks for confirmation only when the view model reports changes;
                // otherwise it leaves at once.
                if (viewModel.isChanged) {
                    showDiscardDialog()
                } else {
                    activity?.finish()
                }
            }
            ViewIds.trip_save -> {
                // The activity finishes right after saveTrip is called.
                viewModel.saveTrip(isReviewedTrip)
                activity?.finish()
            }
            else -> {
                // Items not handled here go to the default handling, and its result is returned.
                handled = super.onOptionsItemSelected(item)
            }
        }

        return handled
    }

    /**
     * Finishing the activity is passed to showSimpleDialog as its last callback, and no callback
     * is given for the other action.
     */
    fun showDiscardDialog() {
        showSimpleDialog(activity,
            StringResources.title_discard_changes,
            StringResources.action_keep_editing,
            StringResources.action_discard,
            null,
            { activity?.finish() })
    }

    companion object {

        internal const val ARG_TRIP_ID = "ARG_TRIP_ID"
        internal const val ARG_IS_REVIEWED_TRIP = "ARG_IS_REVIEWED_TRIP"
        internal const val ARG_TRIP_LOCAL_ID = "ARG_TRIP_LOCAL_ID"

        /**
         * With an empty bundle, onCreate sets tripId to an empty string, isReviewedTrip to false
         * and tripLocalId to 0.
         */
        fun newInstance(): TripEditFragment {
            return TripEditFragment().apply {
                arguments = Bundle()
            }
        }

        /**
         * A null isReviewedTrip is stored as false. A null tripId is stored as null and read back
         * as an empty string in onCreate.
         */
        fun newInstanceForTrip(tripId: String?, isReviewedTrip: Boolean?, tripLocalId: Long = 0): TripEditFragment {
            return TripEditFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_TRIP_ID, tripId)
                    putBoolean(ARG_IS_REVIEWED_TRIP, isReviewedTrip ?: false)
                    putLong(ARG_TRIP_LOCAL_ID, tripLocalId)
                }
            }
        }
    }
}
