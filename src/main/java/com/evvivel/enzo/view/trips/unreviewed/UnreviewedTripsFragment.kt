package com.evvivel.enzo.view.trips.unreviewed

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.TranslateAnimation
import android.widget.Button
import android.widget.DatePicker
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.motion.widget.TransitionAdapter
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.transition.Fade
import androidx.transition.Transition
import androidx.transition.TransitionManager
import androidx.work.WorkInfo
import app.abilities.MeManager
import app.analytics.AnalyticsTracker
import app.analytics.events.ActionType
import app.analytics.events.AnalyticsEvent
import app.analytics.events.ElementType
import app.analytics.events.FeatureArea
import app.analytics.events.ScreenElement
import app.analytics.events.UiLabel
import app.common.util.currency.currencySymbolsByCountry
import app.format.CurrencyUtils
import app.format.Logger
import com.evvivel.core_db.entities.enzo.Attributes
import com.evvivel.core_db.entities.enzo.Segment
import com.evvivel.core_db.entities.enzo.TripData
import com.evvivel.enzo.DimenIds
import com.evvivel.enzo.DrawableIds
import com.evvivel.enzo.LayoutIds
import com.evvivel.enzo.StringResources
import com.evvivel.enzo.ViewIds
import com.evvivel.enzo.network.Resource
import com.evvivel.enzo.di.AppComponentProvider
import com.evvivel.enzo.trips.TripCardModel
import com.evvivel.enzo.sync.PullDataWorker
import com.evvivel.enzo.sync.PushDataWorker
import com.evvivel.enzo.utils.ClickableMotionLayout
import com.evvivel.enzo.utils.DateFormatter
import com.evvivel.enzo.utils.DistanceCalculator
import com.evvivel.enzo.utils.MapFragment
import com.evvivel.enzo.utils.MileageTaxRates
import com.evvivel.enzo.utils.TripMapRenderer
import com.evvivel.enzo.view.trips.edit.TripsEditActivity
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import java.math.BigDecimal
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UnreviewedTripsFragment : Fragment(), OnMapReadyCallback {

    private lateinit var viewModel: UnreviewedTripsViewModel
    private var map: GoogleMap? = null
    private var mapFragment: SupportMapFragment? = null
    private var routeMapFragment: SupportMapFragment? = null

    private var isTimerRunning = false
    private var selectedTimeMillis = 0L

    @Volatile
    private var isActivating = false

    private var segments: List<Segment> = ArrayList()
    private var lastSegmentResource: Resource<List<Segment>>? = null
    private var lastAttributes: Attributes? = null

    private var deductionAmount = "0.0"

    companion object {
        private const val LOG_TAG = "UnreviewedTripsFragment"
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var ioCoroutineScope: CoroutineScope

    @Inject
    lateinit var analyticsDispatcher: AnalyticsTracker

    @Inject
    lateinit var meManager: MeManager

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View{
        AppComponentProvider.get().injectUnreviewedTripsFragment(this)
        return inflater.inflate(LayoutIds.fragment_unreviewed_trips, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProviders.of(this, viewModelFactory)[UnreviewedTripsViewModel::class.java]

        // The push needs a Context. If the activity is already gone, both the push and the chained
        // pull are skipped.
        activity?.baseContext?.let { context ->
            pushDataToServer(context)
        }
        observeViewModel()
    }

    /**
     * Schedules a push, then a pull once the push work leaves BLOCKED and RUNNING. Any other
     * state, finished or not, triggers a pull, and every later change in the list can schedule
     * another one.
     */
    private fun pushDataToServer(context: Context) {
        PushDataWorker.schedulePush(context)
        // observeForever is not tied to a lifecycle. Each onActivityCreated adds one more
        // observer, and none of them is ever removed here.
        PushDataWorker.workInfoLiveData?.observeForever(
            object : Observer<List<WorkInfo>?> {
            override fun onChanged(workInfoList: List<WorkInfo>?) {
                    if (workInfoList.isNullOrEmpty()){
                        return
                    }
                    // Only the first WorkInfo in the list is looked at; any others are ignored.
                    val workInfo = workInfoList[0]
                    Logger.i(LOG_TAG, "WorkState: ${workInfo.state}")
                    if(workInfo.state ==  WorkInfo.State.BLOCKED || workInfo.state==WorkInfo.State.RUNNING) {
                        return
                    }
                    PullDataWorker.schedulePull(context)
                }
            }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        analyticsDispatcher.sendGaEvent(FeatureArea.MILEAGE_TRACKING.label,
            ScreenElement.UNREVIEWED.label, ActionType.VIEW_APPEARED.label, ElementType.FRAGMENT.label,
            UiLabel.UNREVIEWED_TRIPS.label, AnalyticsEvent.UNREVIEWED_TRIPS_VIEW_HAS_APPEARED.label, accountId = meManager.getCachedMe()?.accountId)
        setupMapFragments()
        setupMotionListener()
        setupClickListeners()
    }

    /**
     * Refreshes the UI state for this fragment.
     *
     * The logic of the function is as follows:
     * - If trips can't be categorized, show the activation state.
     * - If the prompt should be shown, show the prompt state.
     * - If there are no trips, show the empty state.
     * - Else, show trip cards.
     *
     * Outside the activation state, the category buttons are disabled when there are no trips.
     */
    private fun refreshState() {
        // Skipped while the activation animation runs. Without this, a LiveData update during the
        // 3500 ms wait would swap in another state under the animation.
        if (isActivating) return

        if (!viewModel.canCategorizeTrips()) {
            showActivationAnimation()
        } else {
            val shouldShowPrompt = viewModel.shouldShowPrompt()
            val hasNoTrips = viewModel.hasNoTrips()
            when {
                shouldShowPrompt -> showFtuxState()
                hasNoTrips -> showEmptyState()
                else -> showTripCards()
            }
            // Runs after every non-activation state, so the buttons turn back on only once trips
            // exist. In the activation branch, showActivationAnimation disables the buttons
            // itself.
            setCategoryButtonsDisabled(hasNoTrips)
        }
    }


    private fun showFtuxState() {
        requireView().findViewById<androidx.constraintlayout.widget.ConstraintLayout>(ViewIds.layout_footer).visibility = View.VISIBLE
        requireView().findViewById<View>(ViewIds.activationCompletedView).visibility = View.GONE
        requireView().findViewById<View>(ViewIds.emptyView).visibility = View.GONE
        requireView().findViewById<androidx.constraintlayout.motion.widget.MotionLayout>(ViewIds.motionLayout).visibility = View.INVISIBLE
        requireView().findViewById<com.evvivel.enzo.utils.ClickableMotionLayout>(ViewIds.clickableMotionLayout).visibility = View.INVISIBLE
        requireView().findViewById<View>(ViewIds.emptyFtuxView).visibility = View.VISIBLE
        meManager.getBusinessAddress()?.let {
            requireView().findViewById<View>(ViewIds.emptyFtuxView)
                .findViewById<View>(ViewIds.trip_card_empty)
                .findViewById<TextView>(ViewIds.text_deduction_card_ftux).run {
                    // The first-use card shows a fixed sample amount of 5.23 in the currency of
                    // the business's country. It is left unchanged when there is no business
                    // address.
                    text = CurrencyUtils.formatRounded(
                        BigDecimal(5.23),
                        currencySymbolsByCountry[it.country]
                    )
                }
        }
    }

    private fun showMissingTripDialog() {
        val dialog = BottomSheetDialog(requireContext())
        val view = layoutInflater.inflate(LayoutIds.layout_missing_trip, null)

        // The dialog starts from the current time. Each open shares one Calendar between the date
        // and time pickers.
        selectedTimeMillis = System.currentTimeMillis()
        val defaultDateTime = DateFormatter.formatUtcTimestamp(selectedTimeMillis)

        val calendar = Calendar.getInstance()

        view.findViewById<TextView>(ViewIds.date).apply {
            text = DateFormatter.formatLongDate(defaultDateTime)
            setOnClickListener { showDatePicker(this, calendar) }
        }

        view.findViewById<TextView>(ViewIds.time).apply {
            text = DateFormatter.formatTimeForLocale(defaultDateTime, requireContext())
            setOnClickListener {
                // The time picker is given the time selected so far, so a date already picked is
                // kept.
                showTimePicker(this, selectedTimeMillis, calendar)
            }
        }

        view.findViewById<ImageView>(ViewIds.button_close).setOnClickListener { dialog.dismiss() }
        view.findViewById<Button>(ViewIds.button_send_missed_trip).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("date", DateFormatter.formatUtcTimestamp(selectedTimeMillis))
            // An empty account id is sent when no user is cached.
            bundle.putString("accountId", meManager.getCachedMe()?.accountId ?: "")
            bundle.putString("businessUUID", meManager.getCurrentBusinessUuid())
            bundle.putString("identityUUID", meManager.getIdentityUuid())
            analyticsDispatcher.logFirebaseEvent(meManager.getCachedMe(), "missed_trips_report", bundle)
            dialog.dismiss()
            Snackbar.make(
                requireActivity().findViewById(android.R.id.content),
                StringResources.miss_a_trip_trip_sent_message,
                Snackbar.LENGTH_LONG
            ).show()
        }
        dialog.setContentView(view)
        dialog.show()
    }

    private fun showTimePicker(textView: TextView, timeMillis: Long, calendar: Calendar) {
        calendar.timeInMillis = timeMillis
        TimePickerDialog(
            requireContext(),
            { _, hourOfDay, minute ->
                calendar.set(
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH),
                    hourOfDay,
                    minute,
                    0
                )

                // Times in the future are dropped without notice: the selection and the label stay
                // as they were.
                if (System.currentTimeMillis() >= calendar.timeInMillis) {
                    selectedTimeMillis = calendar.timeInMillis
                    textView.text = DateFormatter.formatTimeForLocale(
                        DateFormatter.formatUtcTimestamp(selectedTimeMillis),
                        requireContext()
                    )
                }
            },
            calendar.get(Calendar.HOUR_OF_DAY),
            calendar.get(Calendar.MINUTE),
            DateFormat.is24HourFormat(requireContext())
        ).show()
    }

    private fun showTripCards() {
        requireView().findViewById<androidx.constraintlayout.widget.ConstraintLayout>(ViewIds.layout_footer).visibility = View.VISIBLE
        requireView().findViewById<View>(ViewIds.emptyFtuxView).visibility = View.GONE
        requireView().findViewById<View>(ViewIds.emptyView).visibility = View.GONE
        requireView().findViewById<View>(ViewIds.activationCompletedView).visibility = View.GONE
        requireView().findViewById<androidx.constraintlayout.motion.widget.MotionLayout>(ViewIds.motionLayout).visibility = View.VISIBLE
        requireView().findViewById<com.evvivel.enzo.utils.ClickableMotionLayout>(ViewIds.clickableMotionLayout).visibility = View.VISIBLE
    }

    /**
     * After a short delay, checks whether the timer is running and then updates
     * the visibility and bottom margin of the categorization buttons on the main thread.
     */
    private fun updateButtonsIfTimerIsRunning() {
        // Runs on the injected IO scope, not lifecycleScope, so it can finish after the view is
        // destroyed. The view?. lookup below returns null in that case, which cuts the work short.
        ioCoroutineScope.launch {
            // Waits 350 ms so that layout, and the card's y and height, are likely settled before
            // they are measured.
            delay(350)
            isTimerRunning = viewModel.awaitTimerSync()
            withContext(Dispatchers.Main) {
                val personalButton =
                    view?.findViewById<TripCategorizationButton>(ViewIds.personalTripButton)
                if (personalButton != null) {
                    val bottomNavHeight =
                        resources.getDimensionPixelSize(DimenIds.toolbar_height)
                    // post{} defers the measurement until after the next layout pass of the card.
                    requireView().findViewById<View>(ViewIds.card).post {
                        // The card overlaps the footer when its bottom edge reaches the footer top
                        // minus the toolbar height. For example: card y 900 + height 400 = 1300,
                        // compared with footer y 1500 - 200 = 1300, counts as overlapping.
                        val isCardOverFooter = requireView().findViewById<View>(ViewIds.card).y + requireView().findViewById<View>(
                                ViewIds.card
                            ).height >= requireView().findViewById<ConstraintLayout>(
                                ViewIds.layout_footer
                            ).y - bottomNavHeight
                        // While the timer runs and the card reaches into the raised footer area,
                        // all three buttons are hidden instead of being drawn over the card.
                        if (isTimerRunning && isCardOverFooter) {
                            personalButton.visibility = View.INVISIBLE
                            requireView().findViewById<TripCategorizationButton>(ViewIds.businessTripButton)?.visibility =
                                View.INVISIBLE
                            requireView().findViewById<TripCategorizationButton>(ViewIds.missingTripButton)?.visibility =
                                View.INVISIBLE
                        } else {
                            // The bottom margin is reset from the base padding every time, so the
                            // toolbar height is never added twice across repeated calls.
                            val layoutParams = personalButton.layoutParams as ConstraintLayout.LayoutParams
                            layoutParams.bottomMargin = resources.getDimensionPixelSize(
                                DimenIds.trips_bottom_padding
                            )
                            if (isTimerRunning) {
                                layoutParams.bottomMargin += bottomNavHeight
                            }
                            personalButton.layoutParams = layoutParams
                            personalButton.visibility = View.VISIBLE
                            requireView().findViewById<TripCategorizationButton>(ViewIds.businessTripButton)?.visibility =
                                View.VISIBLE
                            requireView().findViewById<TripCategorizationButton>(ViewIds.missingTripButton)?.visibility =
                                View.VISIBLE
                        }
                    }
                }
            }
        }
    }

    /**
     * Animates the trip card after editing.
     * If [UnreviewedTripsViewModel.isSyncing], performs a transition to [ViewIds.swipeRight].
     * Otherwise, if [UnreviewedTripsViewModel.isEndOfList], performs a transition to [ViewIds.swipeLeft].
     */
    private fun animationTripCardAfterEdit() {
        // launchWhenResumed holds the work until the fragment is resumed, so a return from the
        // edit screen animates only once the card is on screen.
        lifecycleScope.launchWhenResumed {
            when {
                // The syncing check comes first. If neither condition holds, the card is left
                // where it is and trips are not fetched.
                viewModel.isSyncing() -> performTransition(ViewIds.swipeRight)
                viewModel.isEndOfList() -> performTransition(ViewIds.swipeLeft)
            }
        }
    }

    /**
     * Performs a transition on the `MotionLayout` to the provided target state after a delay and fetches trips.
     */
    private suspend fun performTransition(targetState: Int) {
        // The one-second pause gives the card time to be visible before it swipes off and the list
        // is fetched again.
        delay(1000)
        requireView().findViewById<MotionLayout>(ViewIds.motionLayout).transitionToState(targetState)
        viewModel.fetchTrips()
    }

    /**
     * Resets the MotionLayout to its starting state.
     */
    private fun resetMotionLayout() {
        // Progress is set back to 0 before the card visuals are reset, so the next trip starts at
        // rest and isMotionInProgress reads false.
        requireView().findViewById<MotionLayout>(ViewIds.motionLayout).progress = 0f
        transitionCardToState(
            requireView().findViewById<MotionLayout>(ViewIds.motionLayout).startState
        )
    }

    /**
     * Updates the UI using the details of the provided [TripData].
     *
     * @param view The view for the main card.
     * @param tripPair The trip data to update the UI elements with.
     * @param isCardTopUI Indicates if the UI is for the top card of the trip pair.
     */
    private fun bindTripCard(view: View, tripPair: TripData, isCardTopUI: Boolean = false) {
        val attributes = tripPair.attributes
        view.findViewById<TextView>(ViewIds.text_trip_date).text =
            DateFormatter.formatLongDate(attributes.endedAt)
        view.findViewById<TextView>(ViewIds.text_location_start).text = attributes.startLocation.name
        view.findViewById<TextView>(ViewIds.text_location_end).text =
            attributes.endLocation?.name.orEmpty()
        view.findViewById<TextView>(ViewIds.text_start_time).text =
            DateFormatter.formatTimeForLocale(attributes.startedAt, requireContext())
        view.findViewById<TextView>(ViewIds.text_time_end).text =
            DateFormatter.formatTimeForLocale(attributes.endedAt, requireContext())
        // Miles are shown when isMetricUnits() is true and kilometres otherwise. The unit label
        // below follows the same branch, so value and label always agree.
        view.findViewById<TextView>(ViewIds.text_distance_value).text =
            if (viewModel.isMetricUnits()) {
                DistanceCalculator.metersToMiles(attributes.totalDistance.toDouble()).toString()
            } else {
                DistanceCalculator.metersToKilometers(attributes.totalDistance.toDouble()).toString()
            }

        view.findViewById<TextView>(ViewIds.text_distance_unit_card).text =
            if (viewModel.isMetricUnits()) {
                getString(StringResources.miles_prefix)
            } else {
                getString(StringResources.kilometers_prefix)
            }

        // Without a business address, deductionAmount keeps whatever value it last had, which at
        // first is "0.0". The year of the trip's end time is passed when working out the trip
        // cost.
        meManager.getBusinessAddress()?.let {
            deductionAmount = CurrencyUtils.formatRounded(
                MileageTaxRates.calculateTripCost(
                    view.findViewById<TextView>(ViewIds.text_deduction_card).context,
                    MileageTaxRates.findCountryByName(it.country),
                    it.province,
                    tripPair,
                    DateFormatter.parseYear(attributes.endedAt)
                ),
                currencySymbolsByCountry[it.country]
            )
        }
        view.findViewById<TextView>(ViewIds.text_deduction_card).text = deductionAmount

        // Only the top card loads segments. A new observer is added on every bind and lives until
        // the view is destroyed.
        if (isCardTopUI) {
            viewModel.getSegments(tripPair.localId, tripPair.serverId)
                .observe(viewLifecycleOwner, Observer { response ->
                    updateSegments(response, attributes)
                })
        }
    }

    /**
     * Updates the trip segments displayed on the map card.
     *
     * @param response The response containing the segment data.
     * @param attributes The attributes of the trip.
     */
    private fun updateSegments(
        response: Resource<List<com.evvivel.core_db.entities.enzo.Segment>>,
        attributes: Attributes
    ) {
        lastSegmentResource = response
        lastAttributes = attributes
        TripMapRenderer.setMapWidth(
            requireView().findViewById<View>(ViewIds.card).findViewById<FrameLayout>(ViewIds.map).width
        )
        TripMapRenderer.setMapHeight(
            requireView().findViewById<View>(ViewIds.card).findViewById<FrameLayout>(ViewIds.map).height
        )
        // Zero fixed padding together with a 0.2 padding ratio; the map is sized from the card's
        // map container as it is measured at this moment.
        TripMapRenderer.setPadding(0)
        TripMapRenderer.setPaddingRatio(0.2)
        TripMapRenderer.setLineWidthPx(resources.getDimensionPixelSize(DimenIds.map_polyline_width))
        TripMapRenderer.loadColors(requireContext())

        // A non-null result means the segments were redrawn. It is kept so the next call can
        // compare against it.
        TripMapRenderer.drawSegmentsIfChanged(response, attributes, map, segments)?.let {
            segments = it
        }
    }

    /**
     * Transitions the trip card to the specified state, updating its appearance.
     *
     * @param targetState The target state to transition to.
     */
    private fun transitionCardToState(targetState: Int) {
        val changeBounds = Fade().apply {
            duration = 200
        }

        // The header labels are reset to the uncategorized look, with the date shown again and the
        // category icons hidden, each time the card returns to rest.
        requireView().findViewById<View>(ViewIds.card).findViewById<androidx.constraintlayout.widget.ConstraintLayout>(ViewIds.trip_card_header)
            .run {
                changeBounds.addTarget(findViewById<TextView>(ViewIds.text_trip_date))
                TransitionManager.beginDelayedTransition(
                    findViewById<ImageView>(ViewIds.ic_personal_active).parent as ViewGroup, changeBounds
                )
                hideCategoryIcons(
                    findViewById(ViewIds.ic_truck),
                    findViewById(ViewIds.text_trip_category_business)
                )
                hideCategoryIcons(
                    findViewById(ViewIds.ic_personal_active),
                    findViewById(ViewIds.text_trip_category_personal)
                )
                findViewById<TextView>(ViewIds.text_trip_date).visibility = View.VISIBLE
            }

        requireView().findViewById<View>(ViewIds.card).background = ContextCompat.getDrawable(
            requireView().findViewById<View>(ViewIds.card).context,
            DrawableIds.unreviewed_card_shadow
        )
        // deductionAmount is put back because a left swipe replaces the card text with a zero
        // amount.
        requireView().findViewById<View>(ViewIds.card).findViewById<TextView>(ViewIds.text_deduction_card).text =
            deductionAmount

        // The route is cleared only for the swipe targets. Other states keep what the map is
        // showing.
        if (targetState == ViewIds.swipeRight || targetState == ViewIds.swipeLeft) {
            TripMapRenderer.clearMap(map)
        }
    }

    /**
     * Hides the given category icon and text.
     *
     * @param categoryIcon The business or personal category icon.
     * @param categoryText The business or personal category text.
     */
    private fun hideCategoryIcons(categoryIcon: ImageView, categoryText: TextView) {
        categoryIcon.clearAnimation()
        categoryText.clearAnimation()
        categoryIcon.visibility = View.INVISIBLE
        categoryText.visibility = View.INVISIBLE
    }

    /**
     * Disables or enables the personal and business category buttons.
     */
    private fun setCategoryButtonsDisabled(value: Boolean) {
        requireView().findViewById<TripCategorizationButton>(ViewIds.personalTripButton)
            .setDisabled(value)
        requireView().findViewById<TripCategorizationButton>(ViewIds.businessTripButton)
            .setDisabled(value)
    }

    /**
     * isRightSwipe picks the business look: truck icon, business shadow and deduction amount.
     * Otherwise the personal look is used, with a zero amount.
     */
    private fun updateCardForCategory(isRightSwipe: Boolean) {
        val changeBounds = Fade().apply {
            duration = 200
        }

        requireView().findViewById<View>(ViewIds.card).apply {
            if (isRightSwipe) {
                changeBounds.addTarget(findViewById<ImageView>(ViewIds.ic_truck))
                changeBounds.addTarget(findViewById<TextView>(ViewIds.text_trip_category_business))
                slideInFromRight(findViewById(ViewIds.ic_truck))
                slideInFromRight(findViewById(ViewIds.text_trip_category_business))
            } else {
                changeBounds.addTarget(findViewById<ImageView>(ViewIds.ic_personal_active))
                changeBounds.addTarget(findViewById<TextView>(ViewIds.text_trip_category_personal))
                slideInFromLeft(findViewById(ViewIds.ic_personal_active))
                slideInFromLeft(findViewById(ViewIds.text_trip_category_personal))
            }

            TransitionManager.beginDelayedTransition(
                findViewById<ImageView>(ViewIds.ic_personal_active).parent as ViewGroup,
                changeBounds
            )

            findViewById<ImageView>(ViewIds.ic_truck).visibility = if (isRightSwipe) View.VISIBLE else View.INVISIBLE
            findViewById<TextView>(ViewIds.text_trip_category_business).visibility = if (isRightSwipe) View.VISIBLE else View.INVISIBLE
            findViewById<ImageView>(ViewIds.ic_personal_active).visibility = if (isRightSwipe) View.INVISIBLE else View.VISIBLE
            findViewById<TextView>(ViewIds.text_trip_category_personal).visibility = if (isRightSwipe) View.INVISIBLE else View.VISIBLE
            findViewById<TextView>(ViewIds.text_trip_date).visibility = View.INVISIBLE

            background = if (isRightSwipe) {
                ContextCompat.getDrawable(context, DrawableIds.card_shadow_business)
            } else {
                ContextCompat.getDrawable(context, DrawableIds.card_shadow_personal)
            }

            findViewById<TextView>(ViewIds.text_deduction_card).text = if (isRightSwipe) {
                deductionAmount
            } else {
                // With no cached business address the deduction text is set to null, which leaves
                // the view empty.
                meManager.getCachedMe()?.businessMembership?.business?.address?.let { address ->
                    CurrencyUtils.formatRounded(
                        BigDecimal.ZERO,
                        currencySymbolsByCountry[address.country]
                    )
                }
            }
        }
    }

    /**
     * Checks if a motion transition is currently in progress.
     *
     * @return `true` if a motion transition is in progress, `false` otherwise.
     */
    private fun isMotionInProgress(): Boolean =
        requireView().findViewById<MotionLayout>(ViewIds.motionLayout).progress > 0
                && requireView().findViewById<MotionLayout>(ViewIds.motionLayout).progress < 1

    /**
     * Observes [UnreviewedTripsViewModel] and update UI accordingly.
     */
    private fun observeViewModel() {
        viewModel.getSelectedTripPair().observe(viewLifecycleOwner, Observer<TripCardModel> {
            it?.let {
                it.cardBottom?.let { tripPair ->
                    bindTripCard(requireView().findViewById(ViewIds.cardTwo), tripPair)
                }
                it.cardTop?.let { tripPair ->
                    bindTripCard(requireView().findViewById(ViewIds.card), tripPair, true)
                }
            }
        })
        // Any change to all trips picks the cards again before the screen state is worked out.
        viewModel.getAllTrips().observe(viewLifecycleOwner, Observer { allTrips ->
            viewModel.selectTrips()
            refreshState()
        })
        // Every update of the unreviewed trips dismisses the first-use prompt, so the prompt shows
        // only until this LiveData first emits.
        viewModel.unreviewedTrips.observe(viewLifecycleOwner, Observer { trips ->
            // The cards come from the newest unreviewed list, which may land after all trips'.
            viewModel.selectTrips()
            viewModel.dismissPrompt()
            refreshState()
        })
    }

    /**
     * Animates the slide-in of a view from the specified start X position to its own position.
     *
     * @param view The view to animate.
     * @param startX The start X position for the animation.
     */
    private fun animateSlideIn(view: View, startX: Int) {
        val translateAnimation = TranslateAnimation(startX.toFloat(), 0f, 0f, 0f).apply {
            duration = 200
        }
        view.startAnimation(translateAnimation)
    }

    /**
     * Slides in the specified view from the left.
     *
     * @param view The view to slide in.
     */
    private fun slideInFromLeft(view: View) {
        animateSlideIn(view, -view.width)
    }

    /**
     * Slides in the specified view from the right.
     *
     * @param view The view to slide in.
     */
    private fun slideInFromRight(view: View) {
        animateSlideIn(view, view.width)
    }

    /**
     * Handles a left swipe on the trip card.
     */
    private fun onSwipedLeft() {
        // The rest-to-swipeLeft transition is selected again before resetting, so the next card
        // starts from rest.
        requireView().findViewById<MotionLayout>(ViewIds.motionLayout).setTransition(ViewIds.rest, ViewIds.swipeLeft)
        resetMotionLayout()
        // Marking the trip as personal runs after the visual reset; the view model then delivers
        // the next trip.
        viewModel.markTripAsPersonal(requireContext())
    }

    /**
     * Handles a right swipe on the trip card.
     */
    private fun onSwipedRight() {
        requireView().findViewById<MotionLayout>(ViewIds.motionLayout).setTransition(ViewIds.rest, ViewIds.swipeRight)
        resetMotionLayout()
        viewModel.markTripAsBusiness(requireContext())
    }

    /**
     * Sets up click listeners for the trip card and the categorization buttons.
     */
    private fun setupClickListeners() {
        requireView().findViewById<ClickableMotionLayout>(ViewIds.clickableMotionLayout)
            .setOnCardClickListener(object : ClickableMotionLayout.OnCardClickListener {
                override fun onCardClick() {
                    // Taps that arrive after the fragment has been detached are ignored.
                    val activity = activity ?: return
                    TripsEditActivity.Launcher.start(
                        activity,
                        viewModel.getFirstTrip()?.serverId,
                        false,
                        viewModel.getFirstTrip()?.localId ?: 0
                    )
                }
            })
        requireView().findViewById<TripCategorizationButton>(ViewIds.personalTripButton).setOnButtonClickListener(
            object : TripCategorizationButton.OnButtonClickListener {
                override fun onButtonClick() {
                    if (isMotionInProgress()) return
                    analyticsDispatcher.sendGaEvent(
                        FeatureArea.MILEAGE_TRACKING.label,
                        ScreenElement.UNREVIEWED.label,
                        ActionType.TAP.label,
                        ElementType.BUTTON.label,
                        UiLabel.PERSONAL_BUTTON.label,
                        AnalyticsEvent.PERSONAL_TRIP_BUTTON.label,
                        accountId = meManager.getCachedMe()?.accountId
                    )
                    requireView().findViewById<MotionLayout>(ViewIds.motionLayout).transitionToState(ViewIds.swipeLeft)
                }
            }
        )
        requireView().findViewById<TripCategorizationButton>(ViewIds.businessTripButton).setOnButtonClickListener(object : TripCategorizationButton.OnButtonClickListener {
            override fun onButtonClick() {
                if (isMotionInProgress()) return
                analyticsDispatcher.sendGaEvent(
                    FeatureArea.MILEAGE_TRACKING.label,
                    ScreenElement.UNREVIEWED.label,
                    ActionType.TAP.label,
                    ElementType.BUTTON.label,
                    UiLabel.BUSINESS_BUTTON.label,
                    AnalyticsEvent.BUSINESS_TRIP_BUTTON.label,
                    accountId = meManager.getCachedMe()?.accountId
                )
                requireView().findViewById<MotionLayout>(ViewIds.motionLayout).transitionToState(ViewIds.swipeRight)
            }
        })
        requireView().findViewById<TripCategorizationButton>(ViewIds.missingTripButton).setOnButtonClickListener(object :
            TripCategorizationButton.OnButtonClickListener {
            override fun onButtonClick() {
                if (isMotionInProgress()) return
                analyticsDispatcher.trackFirebaseEvent(
                    meManager.getCachedMe(),
                    "missed_trips_button"
                )
                showMissingTripDialog()
            }
        })
    }

    /**
     * Listens for the user right swiping, left swiping and/or tapping
     * the 'Categorize as Personal' or 'Categorize as Business'.
     */
    private fun setupMotionListener() {
        requireView().findViewById<MotionLayout>(ViewIds.motionLayout).setTransitionListener(object :
            TransitionAdapter() {
            override fun onTransitionChange(
                motionLayout: MotionLayout?,
                startId: Int,
                endId: Int,
                progress: Float
            ) {
                super.onTransitionChange(motionLayout, startId, endId, progress)
                // Once progress reaches 0 or 1, the card visuals are reset to the start state.
                if (isMotionInProgress()) return
                transitionCardToState(startId)
            }

            override fun onTransitionStarted(motionLayout: MotionLayout?, startId: Int, endId: Int) {
                super.onTransitionStarted(motionLayout, startId, endId)
                // Only transitions that leave rest change the category visuals. Other transition
                // pairs leave them alone.
                when {
                    startId == ViewIds.rest && (endId == ViewIds.swipeRight || endId == ViewIds.offScreenRight) -> {
                        updateCardForCategory(true)
                    }
                    startId == ViewIds.rest && (endId == ViewIds.swipeLeft || endId == ViewIds.offScreenLeft) -> {
                        updateCardForCategory(false)
                    }
                }
            }

            override fun onTransitionCompleted(motionLayout: MotionLayout, targetState: Int) {
                when (targetState) {
                    // The off-screen states come from an actual swipe gesture and send a swipe
                    // analytics event. The swipeLeft and swipeRight states, reached from a button
                    // tap, only record the category.
                    ViewIds.offScreenLeft -> {
                        onSwipedLeft()
                        analyticsDispatcher.sendGaEvent(FeatureArea.MILEAGE_TRACKING.label,
                            ScreenElement.UNREVIEWED.label,ActionType.SWIPE.label, ElementType.TRIP_CARD.label,
                            UiLabel.PERSONAL_TRIP.label, AnalyticsEvent.CATEGORIZED_AS_PERSONAL.label, accountId = meManager.getCachedMe()?.accountId)
                    }

                    ViewIds.offScreenRight -> {
                        onSwipedRight()
                        analyticsDispatcher.sendGaEvent(FeatureArea.MILEAGE_TRACKING.label,
                            ScreenElement.UNREVIEWED.label,
                            ActionType.SWIPE.label, ElementType.TRIP_CARD.label,
                            UiLabel.BUSINESS_TRIP.label,
                            AnalyticsEvent.CATEGORIZED_AS_BUSINESS.label, accountId = meManager.getCachedMe()?.accountId)
                    }

                    ViewIds.swipeLeft -> onSwipedLeft()

                    ViewIds.swipeRight -> onSwipedRight()
                }
            }

        })
    }

    /**
     * Adds the map fragments to their containers and requests the map.
     */
    private fun setupMapFragments() {
        // The child fragments are added only once per fragment instance. commitNow makes them
        // attached before getMapAsync is called, and the state-loss variant avoids a crash after
        // state has been saved.
        if (mapFragment == null && routeMapFragment == null) {
            val newMapFragment = MapFragment.newInstance()
            val newRouteMapFragment = MapFragment.newInstance()
            childFragmentManager.beginTransaction()
                .replace(ViewIds.map, newMapFragment)
                .commitNowAllowingStateLoss()
            childFragmentManager.beginTransaction()
                .replace(ViewIds.map2, newRouteMapFragment).commitNowAllowingStateLoss()
            // Only the first map gets the ready callback, so map always refers to that one; the
            // route map is never given a callback here.
            newMapFragment.getMapAsync(this)
        }
    }

    private fun showActivationAnimation() {
        isActivating = true
        setCategoryButtonsDisabled(true)
        requireView().findViewById<View>(ViewIds.emptyFtuxView).visibility = View.GONE
        requireView().findViewById<View>(ViewIds.emptyView).visibility = View.GONE
        requireView().findViewById<MotionLayout>(ViewIds.motionLayout).visibility = View.INVISIBLE
        requireView().findViewById<ClickableMotionLayout>(ViewIds.clickableMotionLayout).visibility = View.INVISIBLE
        requireView().findViewById<View>(ViewIds.activationCompletedView).visibility = View.VISIBLE
        requireView().findViewById<androidx.constraintlayout.widget.ConstraintLayout>(ViewIds.layout_footer).visibility = View.INVISIBLE

        // The activation view stays up for 3500 ms before the fade starts. TimerTask.run executes
        // on the Timer's own background thread, so the UI work is handed to lifecycleScope instead
        // of being done here.
        Timer().schedule(object : TimerTask() {
            override fun run() {
                // launchWhenStarted suspends the block until the fragment is at least STARTED, so
                // the view lookups below do not run while the fragment is stopped.
                lifecycleScope.launchWhenStarted {
                    val changeBounds = Fade().apply {
                        duration = 200
                    }

                    changeBounds.addListener(object : Transition.TransitionListener {
                        override fun onTransitionStart(transition: Transition) {}

                        // Only the end of the fade clears isActivating and marks categorization as
                        // skipped, which lets refreshState leave the activation screen. A
                        // cancelled fade does none of this, so onPause also has to clear the flag.
                        override fun onTransitionEnd(transition: Transition) {
                            isActivating = false
                            viewModel.setCategorizationSkipped(true)
                            refreshState()
                        }

                        override fun onTransitionCancel(transition: Transition) {}

                        override fun onTransitionPause(transition: Transition) {}

                        override fun onTransitionResume(transition: Transition) {}
                    })

                    changeBounds.addTarget(requireView().findViewById<View>(ViewIds.emptyFtuxView))
                    TransitionManager.beginDelayedTransition(
                        requireView().findViewById<View>(ViewIds.emptyFtuxView).parent as ViewGroup,
                        changeBounds
                    )
                }
            }
        }, 3500)
    }

    private fun showDatePicker(textView: TextView, calendar: Calendar) {
        val datePickerDialog = DatePickerDialog(
            requireContext(),
            { _, year, month, dayOfMonth ->
                calendar.set(year, month, dayOfMonth)
                selectedTimeMillis = calendar.timeInMillis
                textView.text =
                    DateFormatter.formatLongDate(DateFormatter.formatUtcTimestamp(selectedTimeMillis))
            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )

        val datePicker: DatePicker = datePickerDialog.datePicker
        // Future dates cannot be picked. This matches the check in the time picker.
        datePicker.maxDate = Date().time

        datePickerDialog.show()
    }

    private fun showEmptyState() {
        requireView().findViewById<androidx.constraintlayout.widget.ConstraintLayout>(ViewIds.layout_footer).visibility = View.VISIBLE
        requireView().findViewById<View>(ViewIds.emptyFtuxView).visibility = View.GONE
        requireView().findViewById<View>(ViewIds.activationCompletedView).visibility = View.GONE
        requireView().findViewById<MotionLayout>(ViewIds.motionLayout).visibility = View.INVISIBLE
        requireView().findViewById<ClickableMotionLayout>(ViewIds.clickableMotionLayout).visibility = View.INVISIBLE
        requireView().findViewById<View>(ViewIds.emptyView).visibility = View.VISIBLE
    }

    /**
     * Replaces the map reference only when a non-null GoogleMap arrives, so a null callback leaves
     * any earlier map in place.
     */
    override fun onMapReady(googleMap: GoogleMap?) {
        googleMap?.let {
            map = it
            // The map toolbar is hidden on the small trip card.
            it.uiSettings.setMapToolbarEnabled(false)
            // Segments that came before the map are drawn now.
            val resource = lastSegmentResource
            val attributes = lastAttributes
            if (resource != null && attributes != null) {
                segments = ArrayList()
                updateSegments(resource, attributes)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.reloadTrips()
        updateButtonsIfTimerIsRunning()
        animationTripCardAfterEdit()
    }

    override fun onPause() {
        // Leaving the screen while activation is pending finishes it at once: it records the skip
        // and redraws, so it is not left half-done when the Timer callback is held back by
        // launchWhenStarted.
        if (isActivating) {
            isActivating = false
            viewModel.setCategorizationSkipped(true)
            refreshState()
        }
        super.onPause()
    }
}
