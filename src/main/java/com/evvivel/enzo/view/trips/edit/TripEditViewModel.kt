/*
 * Backs a trip edit screen: it loads one trip as LiveData, holds the edited category, distance and
 * start and end times in fields, and writes them back to the trip while sending signed deltas to
 * the summary report. tripId or tripLocalId must be set before tripLiveData gains an observer,
 * because the switchMap reads them when reloadTrigger emits. loadTrip copies the loaded trip into
 * the edit fields and clears the changed flag, and the setters raise it again. saveTrip only acts
 * while that flag is set, and both saving and deleting launch their repository work on
 * ioCoroutineScope.
 */
package com.evvivel.enzo.view.trips.edit

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import app.format.BigDecimalUtils
import app.invoice.repository.AccountPreferences
import app.invoice.repository.SyncTripsRepository
import com.evvivel.core_db.entities.enzo.Segment
import com.evvivel.core_db.entities.enzo.TripData
import com.evvivel.core_db.model.ExpenseCategory
import com.evvivel.enzo.network.Resource
import com.evvivel.enzo.trips2.TripsRepository
import com.evvivel.enzo.utils.DistanceCalculator
import com.evvivel.enzo.utils.DateFormatter
import com.evvivel.enzo.utils.MileageTaxRates
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.math.BigDecimal
import java.util.Locale

class TripEditViewModel(
    private val repository: TripsRepository,
    private val userInfoRepository: AccountPreferences,
    private val syncTripsRepository: SyncTripsRepository,
    private val context: Context,
    private val ioCoroutineScope: CoroutineScope
) : ViewModel() {

    /**
     * An empty tripId makes tripLiveData look the trip up locally by tripLocalId; any non-empty
     * value uses the id lookup. deleteTrip passes only tripId.
     */
    var tripId = ""
    var tripLocalId = 0L
    /**
     * Starts out holding Unit, so tripLiveData resolves a trip as soon as it is observed; the
     * switchMap lambda reruns on each emission.
     */
    private val reloadTrigger = MutableLiveData(Unit)

    val tripLiveData: LiveData<TripData> = reloadTrigger.switchMap {
        if (tripId.isEmpty()) repository.getLocalTrip(tripLocalId) else repository.getTrip(tripId)
    }

    private var category = ExpenseCategory.UNCATEGORIZED
    /**
     * Holds the stored-unit distance text produced by formatDistance; saveTrip writes it to
     * totalDistance verbatim and calculateUpdatedDeduction parses it with toFloat.
     */
    private var distanceText = ""
    private var changed = false
    var trip: TripData? = null
        private set
    var startedAt: Long = 0
        set(value) {
            changed = true
            field = value
        }
    var endedAt: Long = 0
        set(value) {
            changed = true
            field = value
        }

    val isChanged: Boolean
        get() = changed

    /**
     * Uses milesToMeters when isMetricUnits is true and kilometersToMeters otherwise, turning the
     * typed number into the stored metre text.
     */
    private fun formatDistance(distance: Double): String {
        return if (isMetricUnits()) {
            DistanceCalculator.milesToMeters(distance).toString()
        } else {
            DistanceCalculator.kilometersToMeters(distance).toString()
        }
    }

    /**
     * Returns MileageTaxRates.isMilesCountry for the stored account country; both distance
     * formatters pick their conversion from this result.
     */
    fun isMetricUnits(): Boolean {
        val accountInfo = userInfoRepository.readAccountInfo()
        return MileageTaxRates.isMilesCountry(accountInfo.country)
    }

    // Removes the current trip's distance and deduction from the summary report.
    private fun calculateDeduction() {
        // Returns without reporting when no trip has loaded. A trip whose category is neither
        // business nor personal sends zero cost and zero distances.
        val trip = tripLiveData.value ?: return
        val taxYear = DateFormatter.parseYear(trip.attributes.endedAt)
        var distanceBusiness = 0.0f
        var distancePersonal = 0.0f
        var cost = BigDecimal.ZERO
        val isBusiness = trip.attributes.category == ExpenseCategory.BUSINESS.label
        if (isBusiness) {
            distanceBusiness = -1f * trip.attributes.totalDistance.toFloat()
            val userInfo = userInfoRepository.readAccountInfo()
            val accountType = MileageTaxRates.findCountryByName(userInfo.country)
            cost = MileageTaxRates.calculateTripCost(
                context,
                accountType,
                userInfo.province,
                trip,
                taxYear
            ).negate()
        } else if (trip.attributes.category == ExpenseCategory.PERSONAL.label) {
            distancePersonal = -1f * trip.attributes.totalDistance.toFloat()
        }
        // Distances are in the trip's stored units (metres), the unit the summary totals are kept in.
        updateSummaryReport(cost, distanceBusiness, distancePersonal, taxYear)
    }

    /**
     * Gives true for business, false for personal and null for any other category, the form passed
     * to updateAbilitySetting.
     */
    private val isBusinessCategory: Boolean?
        get() = when (category) {
            ExpenseCategory.BUSINESS -> true
            ExpenseCategory.PERSONAL -> false
            else -> null
        }

    // Reports the difference in distance and deduction caused by the edited distance and category.
    private fun calculateUpdatedDeduction(trip: TripData) {
        val attrs = trip.attributes
        val userInfo = userInfoRepository.readAccountInfo()
        val taxYear = DateFormatter.parseYear(attrs.endedAt)
        val accountType = MileageTaxRates.findCountryByName(userInfo.country)
        val newDistance = BigDecimalUtils.parseAmount(distanceText)
        val convertedDistance = DistanceCalculator.convertDistance(
            accountType,
            newDistance,
            trip.attributes.distanceUnit
        )

        val newDistanceCost = MileageTaxRates.calculateDistanceCost(
            context,
            accountType,
            userInfo.province,
            convertedDistance,
            taxYear
        )
        val tripCost = MileageTaxRates.calculateTripCost(
            context,
            accountType,
            userInfo.province,
            trip,
            taxYear
        )
        var distBusiness = 0f
        var distPersonal = 0f
        var cost = BigDecimal.ZERO
        // Compares texts, so "5.0" against "5" counts as a change. Example: a business trip at
        // "1000" edited to "1500" gives diff 500 and cost newDistanceCost minus tripCost.
        val distChanged = attrs.totalDistance != distanceText
        if (distChanged) {
            // toFloat throws NumberFormatException if either text is empty or not a plain number.
            val diff = distanceText.toFloat() - attrs.totalDistance.toFloat()
            when (attrs.category) {
                ExpenseCategory.BUSINESS.label -> {
                    cost = newDistanceCost.subtract(tripCost)
                    distBusiness = diff
                }
                ExpenseCategory.PERSONAL.label -> {
                    cost = BigDecimal.ZERO
                    distPersonal = diff
                }
                else -> {
                }
            }
        }
        // A category change overwrites the distance-only deltas: the whole old distance leaves the
        // old bucket and the whole new one enters the new bucket. Example: business "1000" edited
        // to personal "1500" gives distBusiness -1000, distPersonal 1500 and cost minus the old
        // trip cost.
        val catChanged = category.label != attrs.category
        if (catChanged) {
            when (category) {
                ExpenseCategory.BUSINESS -> {
                    cost = newDistanceCost
                    distBusiness = distanceText.toFloat()
                    distPersonal = -1f * attrs.totalDistance.toFloat()
                }
                ExpenseCategory.PERSONAL -> {
                    cost = tripCost.negate()
                    distBusiness = -1f * attrs.totalDistance.toFloat()
                    distPersonal = distanceText.toFloat()
                }
                else -> {
                }
            }
        }
        updateSummaryReport(cost, distBusiness, distPersonal, taxYear)
    }

    private fun updateSummaryReport(
        cost: BigDecimal,
        distanceBusiness: Float,
        distancePersonal: Float,
        taxYear: Int
    ) {
        // The caller does not wait; the report update runs on the IO dispatcher whatever the
        // scope's default dispatcher is.
        ioCoroutineScope.launch(Dispatchers.IO) {
            syncTripsRepository.updateSummaryReport(cost, distanceBusiness, distancePersonal, taxYear)
        }
    }

    fun deleteTrip() {
        // calculateDeduction reads the loaded trip, so it runs before the delete; with no trip
        // loaded the delete still happens without a report change.
        ioCoroutineScope.launch {
            calculateDeduction()
            repository.deleteTrip(tripId)
        }
    }

    /**
     * Takes stored metres and returns miles text when isMetricUnits is true, kilometres otherwise.
     */
    fun formatDistanceForDisplay(distanceInMeters: Double): String {
        return if (isMetricUnits()) {
            DistanceCalculator.metersToMiles(distanceInMeters).toString()
        } else {
            DistanceCalculator.metersToKilometers(distanceInMeters).toString()
        }
    }

    fun getSegments(startedAt: Long, endedAt: String?): LiveData<Resource<List<Segment>>> {
        return repository.observeSegments(startedAt, endedAt)
    }

    fun setCategory(category: ExpenseCategory) {
        this.category = category
        changed = true
    }

    /**
     * The delta is computed from the untouched attributes before category and distance are
     * overwritten, since calculateUpdatedDeduction compares old values with the edited ones.
     * Attributes are mutated in place on the LiveData's object and then persisted asynchronously;
     * updateAbilitySetting runs even when no trip is loaded.
     */
    fun saveTrip(isCategoryChanged: Boolean) {
        if (changed) {
            tripLiveData.value?.let { trip ->
                val attrs = trip.attributes
                if (isCategoryChanged) {
                    calculateUpdatedDeduction(trip)
                    attrs.category = category.label
                }
                attrs.totalDistance = distanceText
                attrs.startedAt = DateFormatter.toIsoOffsetString(startedAt)
                attrs.endedAt = DateFormatter.toIsoOffsetString(endedAt)
                ioCoroutineScope.launch { repository.updateTrip(trip) }
            }
            repository.updateAbilitySetting(isCategoryChanged, isBusinessCategory)
        }
    }

    fun loadTrip() {
        // Only fills the edit fields once tripLiveData holds a value; before that it returns early
        // and leaves them unchanged.
        trip = tripLiveData.value
        val data = tripLiveData.value ?: return
        val attrs = data.attributes ?: return
        // valueOf throws IllegalArgumentException when the uppercased stored label matches no enum
        // constant.
        category = ExpenseCategory.valueOf(attrs.category.uppercase(Locale.ROOT))
        distanceText = attrs.totalDistance
        // An empty stored timestamp defaults to the current time.
        startedAt = if (!attrs.startedAt.isEmpty()) {
            DateFormatter.parseToMillis(attrs.startedAt)
        } else {
            System.currentTimeMillis()
        }
        endedAt = if (!attrs.endedAt.isEmpty()) {
            DateFormatter.parseToMillis(attrs.endedAt)
        } else {
            System.currentTimeMillis()
        }
        changed = false
    }

    fun setDistanceText(value: String) {
        // A call while distanceText is still empty does not mark the trip changed; later calls do.
        if (this.distanceText.isNotEmpty()) {
            changed = true
        }
        val distance = if (value.isNotEmpty()) {
            // A comma is taken as the decimal separator, so "12,5" parses as 12.5; empty or
            // unparseable input becomes 0.0.
            value.replace(',', '.').toDoubleOrNull() ?: 0.0
        } else {
            0.0
        }
        this.distanceText = formatDistance(distance)
    }
}
