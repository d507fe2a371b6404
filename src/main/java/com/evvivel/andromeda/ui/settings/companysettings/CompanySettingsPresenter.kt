/*
 * Backs a company-settings screen with one AccountInfo object, read from local storage at
 * construction, that the view's setters change in place and that start copies back into the view.
 * Saving is a chain of steps. It first sends the account info, then PUTs the business rate and
 * falls back to a POST when the PUT returns 404. After that it clears and rewrites local
 * preferences and refreshes the cached Me, and only a successful refresh finishes with RESULT_OK.
 * Choosing a country sets the tax label and the province spinner, and for three countries it
 * starts a background trip sync. Coroutines run on the main dispatcher under one lazily created
 * Job, which cancelJobs cancels and drops.
 */
package com.evvivel.andromeda.ui.settings.companysettings

import android.app.Activity
import android.content.SharedPreferences
import android.content.res.Resources
import android.content.res.TypedArray
import android.text.TextUtils
import androidx.annotation.ArrayRes
import app.data.AppConstants
import app.di.DependencyProvider
import api.request.ApiRequestManager
import app.core.data.api.request.RequestParams
import app.net.response.ResultCallbacks
import app.sync.callbacks.ErrorView
import app.abilities.MeManager
import app.invoice.repository.AccountPreferences
import app.invoice.repository.SyncTripsRepository
import app.format.BigDecimalUtils
import app.format.CurrencyUtils
import app.format.Logger
import app.format.StringUtils
import com.evvivel.andromeda.R
import com.evvivel.andromeda.util.RegionNameResolver
import com.evvivel.api2.entities.masterlock.AccountInfo
import com.evvivel.api2.entities.masterlock.Me
import com.evvivel.core_db.entities.evolve.BusinessRate
import com.evvivel.core_db.entities.evolve.Rate
import com.evvivel.enzo.utils.MileageTaxRates
import okhttp3.ResponseBody
import java.math.BigDecimal
import java.math.RoundingMode
import java.net.HttpURLConnection
import java.util.HashMap
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KFunction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import retrofit2.HttpException
import retrofit2.Response

/**
 * Index i of flags gives the flag drawable for entry i of allCurrencyNames, so the two arrays must
 * be in the same order.
 */
class CompanySettingsPresenter(private val view: CompanySettingsView,
                               private val userInfoRepository: AccountPreferences,
                               businessRate: String,
                               allCurrencyNames: Array<String>,
                               private val flags: TypedArray,
                               private val sharedPreferences: SharedPreferences) : CompanySettingsContract, ErrorView, CoroutineScope {

    /**
     * Stays null until coroutineContext or cancelJobs first asks for it, and goes back to null
     * after cancelJobs so a later launch gets a new Job.
     */
    private var coroutineJob: Job? = null

    /**
     * The reference never changes but the object is mutated by every setter. When nothing is
     * stored it is null, so the setters do nothing and a save fails at once.
     */
    private val accountInfo: AccountInfo?
    private var standardRate: BigDecimal?

    private val currencyCodes = HashMap<String, String>()
    /**
     * Both this map and currencyCodes are keyed by the code part of each currency entry and are
     * filled once, during init.
     */
    private val flagResIds = HashMap<String, Int>()

    /**
     * These four fields are expected to be set by the injection call at the end of init, and
     * reading one before then throws UninitializedPropertyAccessException.
     */
    lateinit var meManager: MeManager
    lateinit var apiRequestManager: ApiRequestManager
    lateinit var syncTripRepository: SyncTripsRepository
    lateinit var resources: Resources

    /**
     * setPresenter runs before injection, so anything the view calls back on during it cannot yet
     * use resources or the managers.
     */
    init {
        standardRate = BigDecimalUtils.parseDecimal(businessRate)
        accountInfo = userInfoRepository.readAccountInfo()

        parseCurrencies(allCurrencyNames)
        view.setPresenter(this)
        DependencyProvider.getComponent().injectCompanySettings(this)
    }

    override fun setStandardRate(standardRate: String) {
        this.standardRate = BigDecimalUtils.parseDecimal(standardRate)
    }

    override fun setCompanyName(companyName: String) {
        accountInfo?.name = companyName
    }

    override fun dismissDialog() {
        view.openCurrencyList()
    }

    override fun onRequestStarted() {
    }

    override fun onRequestFinished() {
        view.showGenericError()
    }

    /**
     * A cancelled request also reports success to the view.
     */
    override fun onRequestCancelled() {
        view.onSaveSuccess()
    }

    override fun setCity(city: String) {
        accountInfo?.city = city
    }

    override fun setCountry(country: String) {
        // Turns the localized name the user picked into the matching key from countries_keys, and
        // that key is what gets stored and compared below.
        val countryKey = RegionNameResolver.toRealName(country, resources, R.array.countries, R.array.countries_keys)

        // This runs before the new country is stored, so updateTaxName can still tell a real
        // change from a reselection of the current country.
        updateTaxName(countryKey)

        // Picking the country that is already set skips the spinner reset, the province clearing
        // and the trip sync.
        if (countryKey != accountInfo?.country) {
            accountInfo?.country = countryKey

            updateSummaryIfNeeded(countryKey)

            when (countryKey) {
                "United States",
                "Australia",
                "Canada" ->
                    view.setProvinceSpinnerVisible(true, getStatesArrayRes(countryKey))
                else -> {
                    view.setProvinceSpinnerVisible(false, 0)
                    view.setProvince("", countryKey)
                }
            }
        }
    }

    override fun setProvince(province: String) {
        // Both arrays come from the country already stored, so setCountry has to run before
        // setProvince. When no country is set, an empty string is passed.
        val statesArrayRes = RegionNameResolver.getProvincesArrayId(accountInfo?.country ?: "")
        val provinces = RegionNameResolver.getProvinceKeysArrayId(accountInfo?.country ?: "")

        val properProvince = RegionNameResolver.toRealName(province, resources, statesArrayRes, provinces)

        accountInfo?.province = properProvince
    }

    override fun setStreet(street: String) {
        accountInfo?.street = street
    }

    override fun setPostalCode(postalCode: String) {
        accountInfo?.code = postalCode
    }

    override fun start() {
        updateStateField()

        // When no account info is stored, the view keeps its defaults.
        accountInfo?.let { info ->
            val currencyCode = info.currencyCode!!
            updateCurrency(currencyCode)

            // Does the reverse of toRealName: stored keys are turned back into localized display
            // names through the same pairs of arrays.
            val selectCountry = RegionNameResolver.localize(info.country ?: "", resources,
                    R.array.countries, R.array.countries_keys)
            val provinceName = RegionNameResolver.localize(info.province ?: "", resources,
                    RegionNameResolver.getProvincesArrayId(info.country ?: ""), RegionNameResolver.getProvinceKeysArrayId(info.country ?: ""))

            view.selectCountry(selectCountry)
            view.setProvince(provinceName, info.country)
            view.setMobilePhone(info.mobilePhone)
            view.setBusinessPhone(info.businessPhone)
            view.setStreet(info.street)
            view.setCity(info.city)
            view.setPostalCode(info.code)
            view.setCompanyName(info.name)
            view.setStandardRate(standardRate.toString())
            view.setTaxName(info.taxName)
            view.setTaxNumber(info.taxNumber)
        }
    }

    /**
     * The failure paths further down hide this indicator again through hideLoadingAndShowError,
     * and refreshMe hides it on both of its outcomes.
     */
    override fun onSaveClicked() {
        view.setProgressVisible(true)
        view.hideKeyboard()
        saveAccountInfo()
    }

    /**
     * Updates the model and the display together, and for a zero-decimal currency this can also
     * round the rate already entered.
     */
    override fun onCurrencySelected(currency: String) {
        accountInfo?.currencyCode = currency
        updateCurrency(currency)
    }

    /**
     * When no Job exists yet, one is created here just to be cancelled. Clearing the field
     * afterwards lets coroutineContext build a fresh Job for later launches.
     */
    override fun cancelJobs() {
        getOrCreateJob()?.cancel()
        coroutineJob = null
    }

    /**
     * Every launch in this class inherits this Job, so cancelJobs also stops a save in progress
     * and the trip sync.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + getOrCreateJob()!!

    override fun setTaxName(taxName: String) {
        accountInfo?.run {
            this.taxName = taxName
        }
    }

    override fun setTaxNumber(taxNumber: String) {
        accountInfo?.taxNumber = taxNumber
    }

    override fun setBusinessPhone(businessPhone: String) {
        accountInfo?.businessPhone = businessPhone
    }

    override fun setMobilePhone(mobilePhone: String) {
        accountInfo?.mobilePhone = mobilePhone
    }

    override fun showMessage(message: String?) {
        view.showError(message)
    }

    /**
     * A null error is ignored.
     */
    override fun onHttpError(error: HttpException?) {
        error?.apply {
            view.showHttpError(this)
        }
    }

    private fun getOrCreateJob(): Job? {
        if (coroutineJob == null) {
            coroutineJob = Job()
        }
        return coroutineJob
    }

    /**
     * Each entry is split on " - " into a code and a name, so "CAD - Canadian Dollar" maps CAD to
     * Canadian Dollar. An entry without the separator has only one part, and reading index 1 then
     * throws. A missing flag resource falls back to ic_flag_cad.
     */
    private fun parseCurrencies(currencies: Array<String>) {
        for (i in currencies.indices) {
            val currencyFullName = currencies[i]

            val currencyInfo = Regex(" - ").split(currencyFullName, 0)
            val clippedInfo = currencyInfo.dropLastWhile { it.isEmpty() }.toTypedArray()

            currencyCodes[clippedInfo[0]] = clippedInfo[1]
            flagResIds[clippedInfo[0]] = flags.getResourceId(
                    i, R.drawable.ic_flag_cad)
        }
    }

    /**
     * Only these three countries start a sync. It runs on Dispatchers.Default but still under the
     * presenter's Job, and it receives the launched coroutine as its scope.
     */
    private fun updateSummaryIfNeeded(countryName: String) {
        if (countryName == "United States" || countryName == "Canada" || countryName == "United Kingdom") {
            launch(Dispatchers.Default) {

                val isoCountryCode = MileageTaxRates.getCountryCode(countryName)

                syncTripRepository.syncTripsByFilter(this, isoCountryCode)
            }
        }
    }

    /**
     * The first step of the save chain. It runs on the main dispatcher, and each step starts the
     * next one from its success callback.
     */
    private fun saveAccountInfo() {
        if (accountInfo == null) {
            Logger.e("CompanySettingsPresenter", "AccountInfo is required.")
            hideLoadingAndShowError()
            return
        }

        launch {
            // A null account id ends the save as a failure, hiding the progress indicator.
            val accountId = meManager.fetchAccountId() ?: run {
                hideLoadingAndShowError()
                return@launch
            }
            val requestManager = apiRequestManager
            // The account id goes at index 0 and the account info at index 1, and the call below
            // reads those two positions.
            val params = RequestParams(listOf(accountId, accountInfo))
            // The endpoint is called with the two stored parameters once the request manager runs the call.
            val function: KFunction<Response<Unit>> = requestManager.masterlockHttp::putAccountInfo
            val call: suspend () -> Response<Unit> = {
                (function as suspend (Any?, Any?) -> Response<Unit>)(params.list!![0], params.list!![1])
            }
            Logger.e("ApiRequestHelper", "Created call: ${call.hashCode()}, with return type: ${Response::class.java.name}")

            val callbacks = ResultCallbacks<Response<Unit>>()
            // The account info is not written to local storage yet. That happens in
            // persistSettings only after the rate has also been saved.
            callbacks.onSuccess { putBusinessRate() }
            callbacks.onError { error ->
                hideLoadingAndShowError()
                Logger.e("CompanySettingsPresenter", "Error when updateAccountInfo, ${error.message}")
            }
            requestManager.execute(call, callbacks)
        }
    }

    /**
     * This is reached only from the 404 branch of putBusinessRate. It sends the same rate, and on
     * success it continues the same way a successful PUT does.
     */
    private fun postBusinessRate(standardRate: BusinessRate) {
        val requestManager = apiRequestManager
        val params = RequestParams(buildRateParams(standardRate))
        // The endpoint is called with the two stored parameters once the request manager runs the call.
        val function: KFunction<ResponseBody> = requestManager.evolveHttp::postBusinessRate
        val call: suspend () -> ResponseBody = {
            (function as suspend (Any?, Any?) -> ResponseBody)(params.list!![0], params.list!![1])
        }
        Logger.e("ApiRequestHelper", "Created call: ${call.hashCode()}, with return type: ${ResponseBody::class.java.name}")

        val callbacks = ResultCallbacks<ResponseBody>()
        callbacks.onSuccess {
            persistSettings()
        }
        callbacks.onError { error ->
            hideLoadingAndShowError()
            Logger.e("CompanySettingsPresenter", "Error when post businessRate, ${error.message}")
        }
        requestManager.execute(call, callbacks)
    }

    /**
     * The business id from meManager is always the first argument and the rate the second.
     */
    private fun buildRateParams(rate: BusinessRate): List<Any?> {
        return listOf(meManager.businessId, rate)
    }

    /**
     * Cached preferences are cleared before the new account info and rate are written. The rate
     * cannot be null here because putBusinessRate has already required it. toPlainString avoids
     * exponent form, so a rate of 1E+2 is stored as "100".
     */
    private fun persistSettings() {
        meManager.clearPrefs()
        userInfoRepository.saveAccountInfo(accountInfo!!)
        sharedPreferences.edit().putString("CURRENT_BUSINESS_RATE", standardRate!!.toPlainString()).apply()
        refreshMe()
    }

    /**
     * The screen closes with RESULT_OK only after the refresh succeeds. On error the progress
     * indicator is hidden but the screen stays open.
     */
    private fun refreshMe() {
        meManager.getMeCached(ResultCallbacks<Me>().apply {

            onSuccess {
                view.setProgressVisible(false)
                view.finishWithResult(Activity.RESULT_OK)
            }

            onError { view.setProgressVisible(false) }
        }, true)
    }

    /**
     * A blank country shows the Canadian province list by default.
     */
    private fun updateStateField() {
        val country = accountInfo?.country

        when {
            StringUtils.isBlank(country) -> view.setProvinceSpinnerVisible(true, caProvincesRes)
            isStateCountry() -> {
                // The country is non-null at this point because isStateCountry has just matched
                // one of three names.
                val statesArrayRes = getStatesArrayRes(accountInfo?.country!!)

                view.setProvinceSpinnerVisible(true, statesArrayRes)
            }
            else -> view.setProvinceSpinnerVisible(false, 0)
        }
    }

    private fun isStateCountry(): Boolean {
        return when (accountInfo?.country) {
            "United States", "Australia", "Canada" -> true
            else -> false
        }
    }

    /**
     * A return of 0 means no array, and it is only passed together with a hidden spinner.
     */
    @ArrayRes
    private fun getStatesArrayRes(country: String): Int =
            when (country) {
                "United States" -> R.array.us_states
                "Australia" -> R.array.au_states
                "Canada" -> caProvincesRes
                else -> 0
            }

    /**
     * A country that has an entry in TAX_ID_LABELS_BY_COUNTRY shows the tax fields, and its label
     * replaces taxName only when the country is actually changing. A country without an entry
     * hides the tax fields and clears taxName.
     */
    private fun updateTaxName(country: String) {
        AppConstants.TAX_ID_LABELS_BY_COUNTRY[country]?.also {
            view.setTaxesVisible(true)

            if (!TextUtils.equals(country, accountInfo?.country)) {
                accountInfo?.taxName = it
            }
        } ?: run {
            view.setTaxesVisible(false)
            accountInfo?.taxName = ""
        }

        view.setTaxName(accountInfo?.taxName)
    }

    /**
     * The code must be in currencyCodes or the !! lookup throws. The rate field's hint shows the
     * currency symbol.
     */
    private fun updateCurrency(currencyCode: String) {
        val currencyName = currencyCodes[currencyCode]!!

        view.setCurrencyValue(CurrencyUtils.joinLabels(currencyCode, currencyName))
        view.setCurrencyFlag(flagResIds[currencyCode])
        view.setStandardRateHint(CurrencyUtils.getCurrencySymbol(currencyCode))

        if (CurrencyUtils.isZeroDecimalCurrency(currencyCode)) {
            roundStandardRate()
            view.setStandardRateIntegerInput()
        } else {
            view.setStandardRateDecimalInput()
        }
    }

    /**
     * The second step of the save chain, reached only after the account info request succeeds.
     */
    private fun putBusinessRate() {

        val businessRate = toBusinessRate(standardRate)
        if (businessRate == null) {
            Logger.e("CompanySettingsPresenter", "BusinessRate is required.")
            hideLoadingAndShowError()
            return
        }

        val requestManager = apiRequestManager
        val params = RequestParams(buildRateParams(businessRate))
        // The endpoint is called with the two stored parameters once the request manager runs the call.
        val function: KFunction<ResponseBody> = requestManager.evolveHttp::putBusinessRate
        val call: suspend () -> ResponseBody = {
            (function as suspend (Any?, Any?) -> ResponseBody)(params.list!![0], params.list!![1])
        }
        Logger.e("ApiRequestHelper", "Created call: ${call.hashCode()}, with return type: ${ResponseBody::class.java.name}")

        val callbacks = ResultCallbacks<ResponseBody>()
        callbacks.onSuccess { persistSettings() }
        // A 404 means no business rate exists yet for this business, so the same rate is created
        // with a POST; any other HTTP error closes the screen with RESULT_CANCELED.
        callbacks.onHttpError {
            if (it?.code() == HttpURLConnection.HTTP_NOT_FOUND) {
                postBusinessRate(businessRate)
            } else {
                hideLoadingAndShowError()
            }
        }
        callbacks.onError { error ->
            hideLoadingAndShowError()
            Logger.e("CompanySettingsPresenter", "Error when put businessRate, ${error.message}")
        }
        requestManager.execute(call, callbacks)
    }

    /**
     * A null value gives null, and any other value is wrapped as the rateValue of a new Rate
     * inside a new BusinessRate.
     */
    private fun toBusinessRate(decimal: BigDecimal?): BusinessRate? {
        return decimal?.let { value ->
            BusinessRate().apply {
                rate = Rate().apply {
                    rateValue = value
                }
            }
        }
    }

    /**
     * Only a value whose text contains a separator is rounded, using HALF_UP to zero places: 12.5
     * becomes "13" and 12.49 becomes "12". The view and the stored value are both updated.
     */
    private fun roundStandardRate() {
        val rateStr = standardRate.toString()
        if (rateStr.contains(",") || rateStr.contains(".")) {
            val cleanStandardRate = standardRate!!.setScale(0, RoundingMode.HALF_UP).toString()
            view.setStandardRate(cleanStandardRate)
            standardRate = BigDecimalUtils.parseDecimal(cleanStandardRate)
        }
    }

    /**
     * Every failure in the save chain ends here. It closes the screen with RESULT_CANCELED, so
     * edits made to accountInfo are not written locally.
     */
    private fun hideLoadingAndShowError() {
        view.setProgressVisible(false)
        view.finishWithResult(Activity.RESULT_CANCELED)
    }

    /**
     * The Canadian province array serves both the blank-country default and Canada itself.
     */
    companion object {
        @ArrayRes
        private val caProvincesRes: Int = R.array.ca_provinces
    }
}
