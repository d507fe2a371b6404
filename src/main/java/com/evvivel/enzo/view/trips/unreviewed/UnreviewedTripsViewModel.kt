/*
 * Holds state for categorizing trips as business or personal, backed by the trips repository's
 * local trip lists. selectTrips copies the first two unreviewed trips into selectedTripPair, which
 * observers read as top and bottom cards. Categorizing acts on the first unreviewed trip in a
 * coroutine on ioCoroutineScope: it sets the category, updates the summary report for the trip's
 * year, then saves the trip. Prompt and animation flags always go through abilitiesManager, keyed
 * by the active business id.
 */
package com.evvivel.enzo.view.trips.unreviewed

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.evvivel.core_db.entities.enzo.TripData
import com.evvivel.core_db.model.ExpenseCategory
import com.evvivel.enzo.trips.TripCardModel
import com.evvivel.enzo.trips2.TripsRepository
import com.evvivel.enzo.utils.Country
import com.evvivel.enzo.utils.DateFormatter
import com.evvivel.enzo.utils.DistanceCalculator
import com.evvivel.enzo.utils.MileageTaxRates
import app.abilities.AbilitiesManager
import app.abilities.MeManager
import app.invoice.repository.AccountPreferences
import app.invoice.repository.SyncTripsRepository
import app.invoice.repository.TimerRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class UnreviewedTripsViewModel constructor(
    private val repository: TripsRepository,
    private val syncTripsRepository: SyncTripsRepository,
    private val userInfoRepository: AccountPreferences,
    private val timerRepository: TimerRepository,
    private val abilitiesManager: AbilitiesManager,
    private val meManager: MeManager,
    private val ioCoroutineScope: CoroutineScope,
) : ViewModel() {

    /**
     * Written only by selectTrips and exposed read-only through getSelectedTripPair.
     */
    private val selectedTripPair = MutableLiveData<TripCardModel>()
    val unreviewedTrips = repository.getLocalTrips()

    private val allTrips = repository.getLocalTrips()

    /**
     * Records the prompt as shown only once trips exist, so dismissing while allTrips is empty or
     * unloaded leaves the prompt able to appear again.
     */
    fun dismissPrompt() {
        val businessId = meManager.getActiveBusinessId()
        if (!abilitiesManager.isUnreviewedTripsFtuxShown(businessId)
            && !hasNoTrips()
        )
            abilitiesManager.setUnreviewedTripsFtuxShown(businessId, true)
    }

    fun isMetricUnits(): Boolean {
        return MileageTaxRates.isMilesCountry(userInfoRepository.readAccountInfo().country)
    }

    fun getSelectedTripPair(): LiveData<TripCardModel> {
        return selectedTripPair
    }

    /**
     * Returns null if the list is absent or empty.
     */
    fun getFirstTrip(): TripData? = unreviewedTrips.value?.firstOrNull()

    fun getSegments(endTime: Long, tripId: String?) = repository.observeSegments(endTime, tripId)

    fun getAllTrips(): LiveData<List<TripData>> {
        return allTrips
    }

    /**
     * getOrNull handles short lists: [A, B, C] gives (A, B), [A] gives (A, null), and an empty or
     * absent list sets the pair to null.
     */
    fun selectTrips() {
        val newDataList = unreviewedTrips.value
        val cardTopData = newDataList?.getOrNull(0)
        val cardBottomData = newDataList?.getOrNull(1)
        val currentTrips = selectedTripPair.value

        // Setting the pair only when either card differs avoids notifying observers again with the
        // same pair; setValue must run on the main thread.
        if (cardTopData != currentTrips?.cardTop || !(cardBottomData == currentTrips?.cardBottom)) {
            selectedTripPair.setValue(cardTopData?.let { TripCardModel(it, cardBottomData) })
        }
    }

    fun shouldShowPrompt(): Boolean {
        val businessId = meManager.getActiveBusinessId()
        return hasNoUnreviewedTrips()
                && hasNoTrips()
                && !abilitiesManager.isUnreviewedTripsFtuxShown(businessId)
    }

    fun canCategorizeTrips(): Boolean {
        val businessId = meManager.getActiveBusinessId()
        return abilitiesManager.isMileageInitialAnimationShown(businessId)
    }

    /**
     * The elvis operator binds tighter than ==, so an unloaded list counts as empty.
     */
    fun hasNoUnreviewedTrips() = unreviewedTrips.value?.size ?: 0 == 0

    fun hasNoTrips() = allTrips.value?.size ?: 0 == 0

    fun reloadTrips() {
        repository.observeFinishedTrips()
    }

    fun markTripAsBusiness(context: Context) {
        markTripAsBusinessOrPersonal(ExpenseCategory.BUSINESS, context)
    }

    fun markTripAsPersonal(context: Context) {
        markTripAsBusinessOrPersonal(ExpenseCategory.PERSONAL, context)
    }

    private fun markTripAsBusinessOrPersonal(expenseCategory: ExpenseCategory, context: Context) {
        // The list is read when the coroutine runs, not when the method is called, and nothing
        // happens if it is absent or empty. The category is set first because distanceForCategory
        // compares against it. For example, marking a trip PERSONAL with totalDistance 1200 passes
        // cost null, business distance null and personal distance 1200f.
        ioCoroutineScope.launch {
            unreviewedTrips.value?.takeIf { it.isNotEmpty() }?.first()?.let { tripData ->
                tripData.attributes.category = expenseCategory.label
                val accountInfo = userInfoRepository.readAccountInfo()
                val year = DateFormatter.parseYear(tripData.attributes.endedAt)
                val country = MileageTaxRates.findCountryByName(accountInfo.country)
                val untaxedAmount = MileageTaxRates.calculateTripCost(
                    context,
                    country,
                    accountInfo.province,
                    tripData,
                    year,
                )
                // Only a business trip adds its cost. Exactly one of the two distances is non-null,
                // matching the chosen category; the other is passed as null.
                syncTripsRepository.updateSummaryReport(
                    untaxedAmount.takeIf { expenseCategory == ExpenseCategory.BUSINESS },
                    tripData.distanceForCategory(ExpenseCategory.BUSINESS),
                    tripData.distanceForCategory(ExpenseCategory.PERSONAL),
                    year
                )
                // The trip is saved only after the summary update call.
                repository.updateTrip(tripData)
            }
        }
    }

    /**
     * Matches on labels, so the result is non-null only for the category string currently stored
     * on the trip.
     */
    private fun TripData.distanceForCategory(expenseCategory: ExpenseCategory): Float? =
        when (expenseCategory.label) {
            // The trip's stored distance (metres), the unit the summary totals are kept in.
            this.attributes.category -> this.attributes.totalDistance.toFloat()
            else -> null
        }

    /**
     * Writes the same flag that canCategorizeTrips reads, so passing true makes it return true for
     * this business.
     */
    fun setCategorizationSkipped(skipped: Boolean) {
        val businessId = meManager.getActiveBusinessId()
        abilitiesManager.setMileageInitialAnimationShown(businessId, skipped)
    }

    // Suspends until the timer repository resumes the continuation with the result
    suspend fun awaitTimerSync(): Boolean {
        // Cancelling the calling coroutine ends this wait even if the repository never resumes it.
        return suspendCancellableCoroutine { continuation ->
            timerRepository.isTimerRunning(ioCoroutineScope, continuation)
        }
    }

    fun isSyncing() = repository.isTrackingEnabled()

    fun isEndOfList() = repository.isReportingEnabled()

    /**
     * Only delegates, passing isInProgress false and leaving isMileageReport null.
     */
    fun fetchTrips() {
        repository.updateAbilitySetting(isInProgress = false, isMileageReport = null)
    }
}
