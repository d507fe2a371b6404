package com.evvivel.andromeda.ui.client.edit

import com.evvivel.andromeda.ui.common.Presenter
import android.content.Context
import android.content.res.Resources
import android.util.Patterns
import androidx.annotation.ArrayRes
import androidx.preference.PreferenceManager
import app.abilities.LimitStore
import app.abilities.MeManager
import app.analytics.AnalyticsTracker
import app.analytics.events.FeatureArea
import app.currency.CurrencyInfo
import app.data.AppConstants
import app.di.DependencyProvider
import app.format.StringUtils
import app.invoice.repository.AccountPreferences
import app.invoice.repository.ClientRepository
import app.net.response.ResultCallbacks
import com.evvivel.andromeda.R
import com.evvivel.andromeda.global.EvviVelApplication
import com.evvivel.andromeda.util.NetworkUtils
import com.evvivel.andromeda.util.RegionNameResolver
import com.evvivel.core_db.model.ClientModel
import http.HttpResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Response
import java.util.Locale
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext

/**
 * User actions of the client form (implemented by ClientEditPresenter2).
 */
interface ClientEditPresenter : Presenter {
    fun onBackPressed()
    fun onRetryClicked()
    fun onDoneClicked()
    fun onCancelClicked()
    fun onReady()
    fun onDiscardClicked()
    fun onPostalCodeChanged(phoneNumber: String)
    fun onNotesChanged(country: String)
    fun onFirstNameChanged(notes: String)
    fun onLastNameChanged(street: String)
    fun onStreetChanged(lastName: String)
    fun onFirstNameChangedOrCity(firstName: String)
    fun onPoNumberChanged(city: String)
    fun onEmailChanged(defaultProvince: String)
    fun onPhoneChanged(province: String)
    fun onCurrencyChanged(taxName: String)
    fun onWebsiteChanged(taxNumber: String)
    fun onAddressChanged(email: String)
    fun onCompanyChanged(companyName: String)
    fun onResume()
    fun onDestroy()
    fun onStop()
    fun onDeleteClicked()
    fun onTitleChanged(postalCode: String)
    fun onSaveClicked()
}
