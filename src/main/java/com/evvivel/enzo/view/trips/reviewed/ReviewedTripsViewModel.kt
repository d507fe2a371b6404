/*
 * Backs the reviewed-trips screen: a paged trip list filtered by a value and a year, a yearly
 * summary report, and checks for empty states and the first-time flag. setFilter stores the filter
 * and year and then fires both triggers, so switchMap reruns the filtered query and the summary
 * lookup with the new values. The fields must therefore be set before the triggers emit. A local
 * and a remote trip list are kept active by empty forever-observers from init until onCleared, so
 * the count and empty checks can read their current values.
 */
package com.evvivel.enzo.view.trips.reviewed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import androidx.paging.PagedList
import com.evvivel.core_db.entities.enzo.SummaryReport
import com.evvivel.core_db.entities.enzo.TripData
import com.evvivel.core_db.model.ExpenseCategory
import com.evvivel.enzo.network.Resource
import com.evvivel.enzo.trips2.TripsRepository
import app.abilities.AbilitiesManager
import app.abilities.MeManager
import app.currency.CurrencyInfo
import app.invoice.repository.AccountPreferences
import app.invoice.repository.SyncTripsRepository
import kotlinx.coroutines.CoroutineScope
import java.util.Calendar

internal class ReviewedTripsViewModel(
        private val repository: TripsRepository,
        private val syncTripsRepository: SyncTripsRepository,
        private val ioCoroutineScope: CoroutineScope,
        private val userInfoRepository: AccountPreferences,
        private val abilitiesManager: AbilitiesManager,
        private val meManager: MeManager,
        ) : ViewModel() {

    /**
     * Starts empty; both triggers already hold a value, so the first query uses this filter and
     * the current year.
     */
    private var filterByValue: String = ""

    /**
     * The current calendar year as text, used until setFilter replaces it.
     */
    private var selectedYear: String = Calendar.getInstance().get(Calendar.YEAR).toString()

    private val tripList: LiveData<List<TripData>> = repository.getRemoteTrips()

    // Emitting on a trigger re-runs its query with the current filter and year
    private val filterTrigger = MutableLiveData(Unit)

    private val yearTrigger = MutableLiveData(Unit)

    /**
     * The lambda reads the fields when a trigger emits, so changing them does nothing until
     * resetFilters fires.
     */
    private val filteredTrips: LiveData<PagedList<TripData>> = filterTrigger.switchMap {
        repository.getFilteredTrips(filterByValue, selectedYear)
    }

    @get:JvmName("allTripsLive")
    private val allTrips: LiveData<Resource<List<TripData>>> by lazy { repository.observeTrips() }

    // The stored uncategorized trips; read without a pull, which could store a trip again just after it is deleted
    private val uncategorizedTrips: LiveData<List<TripData>> = repository.getLocalTrips()

    // Keeps uncategorizedTrips and tripList active so their values are loaded when counted
    private val uncategorizedTripsObserver = Observer<List<TripData>> { }
    private val tripListObserver = Observer<List<TripData>> { }

    init {
        uncategorizedTrips.observeForever(uncategorizedTripsObserver)
        tripList.observeForever(tripListObserver)
    }

    /**
     * Reloads the summary for selectedYear each time yearTrigger emits.
     */
    private val summaryReport: LiveData<SummaryReport> = yearTrigger.switchMap { syncTripsRepository.getSummaryReportsByYear(selectedYear) }

    fun setFilter(filterByValue: String, selectedYear: String) {
        this.filterByValue = filterByValue
        this.selectedYear = selectedYear
        resetFilters()
    }

    suspend fun fetchCountries(): ArrayList<String> {
        return repository.getAvailableYears(ioCoroutineScope)
    }

    fun getUserCountry(): String {
        return userInfoRepository.readAccountInfo().country ?: ""
    }

    fun getCurrencySymbol(): String {
        return CurrencyInfo.getCurrencySymbol(
            CurrencyInfo.countryCurrencies[userInfoRepository.readAccountInfo().country]
        ) ?: ""
    }

    fun getSummaryReport() = summaryReport

    fun getFilteredTrips() = filteredTrips

    /**
     * Counts the stored uncategorized trips, which is 0 until the local list has a value.
     */
    fun hasUncategorizedTrips(): Boolean {
        return countUncategorizedTrips() > 0
    }

    fun isCategorizedTripsEmpty(): Boolean {
        return countCategorizedTrips() == 0
    }

    /**
     * True only when the remote list has no value or is empty and the first-time flag for the
     * active business is not yet set.
     */
    fun shouldShowEmptyState(): Boolean {
        val businessId = meManager.getActiveBusinessId()
        return isTripListEmpty() &&
                !abilitiesManager.isReviewedTripsFtuxShown(businessId)
    }

    private fun countCategorizedTrips(): Int {
        // Counts the current paged list without uncategorized trips; 0 before any list has been
        // produced.
        return filteredTrips.value?.count {
            it.attributes.category != ExpenseCategory.UNCATEGORIZED.label
        } ?: 0
    }

    private fun countUncategorizedTrips(): Int {
        return uncategorizedTrips.value?.size ?: 0
    }

    private fun getAllTrips(): LiveData<Resource<List<TripData>>> {
        return allTrips
    }

    /**
     * observeForever observers are not tied to a lifecycle, so they are removed here before the
     * ViewModel is discarded.
     */
    override fun onCleared() {
        uncategorizedTrips.removeObserver(uncategorizedTripsObserver)
        tripList.removeObserver(tripListObserver)
        super.onCleared()
    }

    private fun isTripListEmpty() = tripList.value.isNullOrEmpty()

    private fun resetFilters() {
        filterTrigger.value = Unit
        yearTrigger.value = Unit
    }

    /**
     * Sets the first-time flag once any categorized trip exists; after that, shouldShowEmptyState
     * returns false for this business.
     */
    fun showSyncPromptIfNeeded() {
        val businessId = meManager.getActiveBusinessId()
        if (!abilitiesManager.isReviewedTripsFtuxShown(businessId) && !isCategorizedTripsEmpty()) {
            abilitiesManager.setReviewedTripsFtuxShown(businessId, true)
        }
    }
}
