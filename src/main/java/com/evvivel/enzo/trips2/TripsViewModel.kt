/*
 * Gives the trips screen its finished trips and account data. The trip LiveData is built on first
 * access and shared after that. countUncategorizedTrips reads its latest value, so it returns 0
 * until the data has loaded and is observed.
 */
package com.evvivel.enzo.trips2

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.evvivel.api2.entities.masterlock.AccountInfo
import com.evvivel.core_db.entities.enzo.TripData
import com.evvivel.core_db.model.ExpenseCategory
import com.evvivel.enzo.network.Resource
import app.abilities.MeManager
import app.invoice.repository.AccountPreferences
import kotlinx.coroutines.CoroutineScope

internal class TripsViewModel(
        private val repository: TripsRepository,
        private val meManager: MeManager,
        private val userInfoRepository: AccountPreferences
) : ViewModel(){

    private val trips: LiveData<Resource<List<TripData>>> by lazy { repository.observeFinishedTrips() }
    fun getAccountInfo(): AccountInfo {
        return userInfoRepository.readAccountInfo()
    }
    /**
     * Returns the repository's list of available years, loaded in the given scope.
     */
    suspend fun loadCountryList(ioCoroutineScope: CoroutineScope): ArrayList<String> {
        return  repository.getAvailableYears(ioCoroutineScope)
    }
    /**
     * Returns the country of the account, or an empty string when it has none.
     */
    fun getUserCountry(): String = userInfoRepository.readAccountInfo().country ?: ""

    /**
     * Counts trips whose category equals the uncategorized label; a missing value or null data
     * gives 0.
     */
    fun countUncategorizedTrips(): Int = getTripsLiveData().value?.data
             ?.count { it.attributes.category == ExpenseCategory.UNCATEGORIZED.label } ?: 0

    fun getTripsLiveData(): LiveData<Resource<List<TripData>>> {
        return trips
    }
}
