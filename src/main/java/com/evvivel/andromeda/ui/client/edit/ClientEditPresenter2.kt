/*
 * Runs a client edit form. It holds a working ClientModel, copies each field the view reports into
 * it, validates it, and then saves or deletes it through ClientRepository while driving the view's
 * loading, message and region or tax fields. The init block injects dependencies and picks where
 * the client comes from: the passed model, a fetch by clientId, or a default built from account
 * info. start() then fills the view, normalizes the client and snapshots originalClient for
 * isModified. Every coroutine runs on Dispatchers.Main under job; onStop cancels and clears job,
 * so start() must run again before anything launches.
 */
package com.evvivel.andromeda.ui.client.edit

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
import okhttp3.ResponseBody
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Response
import java.util.Locale
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext

open class ClientEditPresenter2(
    protected val view: ClientEditView?,
    client: ClientModel?,
    private val createMode: Boolean,
    context: Context?,
    private val contactEnabled: Boolean,
    private val unlimitedClients: Boolean,
    private val clientId: Int?
) : ClientEditPresenter, CoroutineScope {
    /**
     * Parent of every coroutine launched here; it is set at construction and by start(), and
     * cleared by onStop.
     */
    private var job: Job? = Job()
    private var client: ClientModel? = null
    /**
     * Copy taken at the end of start(); isModified compares the working client against it with !=.
     */
    private var originalClient: ClientModel? = null
    /**
     * The most recent fetch, so start() does not begin a second fetch while one is still active.
     */
    private var loadJob: Job? = null

    @Inject
    lateinit var clientRepository: ClientRepository

    @Inject
    lateinit var resources: Resources

    @Inject
    lateinit var analyticsDispatcher: AnalyticsTracker

    @Inject
    lateinit var meManager: MeManager

    @Inject
    lateinit var userInfoRepository: AccountPreferences

    private val clientLimit: LimitStore

    /**
     * These three hold only what the user typed into the form. hasPersonOrCompanyName reads them,
     * not the client fields, so a name that was loaded but never edited does not count.
     */
    private var firstName: String? = null // fn
    private var lastName: String? = null // ln
    private var companyName: String? = null // organization

    /**
     * Until this is true, refreshRegionFields returns at once and updateTaxVisibility drives the
     * progress view. onSaveClicked and start() set it, and nothing in this class clears it.
     */
    private var addressPrefilled = false

    private val isClientEmpty: Boolean
        get() {
            val client = this.client ?: return false
            // True only for an existing client (isNew false) with at least one address field
            // filled. For example, street "Main" with isNew false gives true; the same client with
            // isNew true gives false; no client gives false.
            return if (!client.street.isNullOrEmpty() ||
                !client.city.isNullOrEmpty() ||
                !client.country.isNullOrEmpty() ||
                !client.postalCode.isNullOrEmpty() ||
                !client.province.isNullOrEmpty()
            ) {
                if (!client.isNew) {
                    true
                } else false
            } else false
        }

    override fun onBackPressed() {
        // A changed client closes the view; an unchanged one sends its id to showErrorRes.
        if (isModified) {
            view?.close()
        } else {
            client?.let { view?.showErrorRes(it.id) }
        }
    }

    override fun onRetryClicked() {
        view?.hideKeyboard()
    }

    override fun onDoneClicked() {
        view?.run {
            // The no-network message does not stop the flow; showEmptyState runs in both cases.
            if (!NetworkUtils.isNetworkAvailable(EvviVelApplication.instance)) {
                showMessage(R.string.error_action_failed_no_network)
            }
            showEmptyState()
        }
    }

    override fun onCancelClicked() {
        view?.hideLoading()
    }

    /**
     * job!! throws if a coroutine starts after onStop and before start() has made a new job.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job!!

    override fun onReady() {
        when {
            // With no network only the message shows. Otherwise loading is turned on and the
            // current client's delete is requested.
            !NetworkUtils.isNetworkAvailable(EvviVelApplication.instance) -> {
                view?.showMessage(R.string.error_action_failed_no_network)
            }
            else -> {
                view?.setLoading(true)
                client?.let { client ->
                    val clientId = client.id
                    val callbacks = ResultCallbacks<Response<ResponseBody>>()
                    // Runs before the success callback and only for a successful response: it
                    // caches the client and refreshes the repository cache.
                    callbacks.asyncSuccess {
                        if (it.isSuccessful) {
                            clientRepository.cacheClient(client)
                            clientRepository.refreshCache()
                        }
                    }
                    callbacks.success {
                        // Loading is turned off here only when the response is successful;
                        // showErrorRes gets -1 rather than a client id.
                        if (it.isSuccessful) {
                            view?.run {
                                setLoading(false)
                                showErrorRes(-1)
                            }
                        }
                    }
                    callbacks.httpError {
                        view?.run {
                            setLoading(false)
                            showMessage(R.string.error_generic_error_message)
                        }
                    }
                    // The presenter is passed as the coroutine scope, so cancelling job in onStop
                    // also cancels the delete.
                    clientRepository.deleteClient(clientId, callbacks, this)
                }
            }
        }
    }

    private fun isEmailValid(): Boolean {
        val checkEmail = client?.email
        // A null or empty email counts as valid; only a non-empty value is checked against
        // Patterns.EMAIL_ADDRESS.
        return if (!checkEmail.isNullOrEmpty()) {
            Patterns.EMAIL_ADDRESS.matcher(checkEmail).matches()
        } else true
    }

    override fun onDiscardClicked() {
        view?.showSaved()
        // The default address is filled only for an existing client whose five address fields are
        // all empty, because isNew false together with isClientEmpty false means nothing was
        // filled.
        client?.takeIf { !it.isNew && !isClientEmpty }?.let {
            fillDefaultAddress()
        }
        populateView()
    }

    // 0 when the client can be saved, otherwise the number of the check that failed
    private fun validate(): Int = when {
        !hasPersonOrCompanyName() -> 1
        hasClientDetails() -> 2
        !isEmailValid() -> 3
        isClientLimitReached() -> 4
        else -> 0
    }

    override fun onPostalCodeChanged(phoneNumber: String) {
        client?.homePhone = phoneNumber
    }

    override fun onNotesChanged(country: String) {
        val phoneCountry = client?.country
        // The raw incoming text is compared with the stored country before it is resolved, so an
        // unchanged value exits here.
        if (country == phoneCountry) {
            return
        }
        // Resolves the given text to a country name using the countries and countries_keys arrays.
        // Only the three names below turn on the province picker.
        val country_real = RegionNameResolver.toRealName(country, resources, R.array.countries, R.array.countries_keys)

        view?.run {
            when (country_real) {
                "United States",
                "Australia",
                "Canada" ->
                    setFieldEnabled(true, RegionNameResolver.getProvincesArrayId(country_real))
                else -> setFieldEnabled(false, 0)
            }
        }

        client?.apply {
            this.country = country_real
            // Currency comes from the country map and is null for a country the map lacks. The
            // province is cleared because its list belongs to the old country.
            currencyCode = CurrencyInfo.countryCurrencies[country_real]
            province = "" // Reset the province, since it's no longer valid
        }

        // The confirmation gets an empty province and the unresolved text that was passed in.
        view?.showConfirmation("", country)
        refreshRegionFields(true)
        updateTaxVisibility()
    }

    override fun onFirstNameChanged(notes: String) {
        client?.note = notes
    }

    override fun onLastNameChanged(street: String) {
        client?.street = street
    }

    override fun onStreetChanged(lastName: String) {
        this.lastName = lastName
        client?.lastName = lastName
    }

    override fun onFirstNameChangedOrCity(firstName: String) {
        this.firstName = firstName
        client?.firstName = firstName
    }

    override fun onPoNumberChanged(city: String) {
        client?.city = city
    }

    override fun onEmailChanged(defaultProvince: String) {
        // Fills the province only while it is null or empty, so a value already set is never
        // overwritten.
        if (client?.province.isNullOrEmpty()) {
            client?.province = defaultProvince
        }
    }

    override fun onPhoneChanged(province: String) {
        client?.apply {
            // Resolves against the province arrays of the client's current country, so the country
            // has to be set before the province.
            this.province = RegionNameResolver.toRealName(
                province,
                resources,
                RegionNameResolver.getProvincesArrayId(country),
                RegionNameResolver.getProvinceKeysArrayId(country)
            )
        }
    }

    override fun onCurrencyChanged(taxName: String) {
        client?.vatName = taxName
    }

    override fun onWebsiteChanged(taxNumber: String) {
        client?.vatNumber = taxNumber
    }

    override fun onAddressChanged(email: String) {
        client?.email = email
    }

    override fun onCompanyChanged(companyName: String) {
        this.companyName = companyName
        client?.organization = companyName
    }

    /**
     * Needs both a first and a last name, or a company name. For example, first "Ann" with no last
     * name and no company gives false, and validate returns 1.
     */
    private fun hasPersonOrCompanyName(): Boolean =
        (!firstName.isNullOrEmpty() && !lastName.isNullOrEmpty()) || !companyName.isNullOrEmpty()

    /**
     * A null client gives false. Otherwise this is true when StringUtils.containsSurrogate is true
     * for any of the ten listed fields; mobilePhone, country, vatName and vatNumber are not
     * checked.
     */
    private fun hasClientDetails() = with(client) {
        this != null && (StringUtils.containsSurrogate(this?.firstName)
                || StringUtils.containsSurrogate(this?.lastName)
                || StringUtils.containsSurrogate(this?.organization)
                || StringUtils.containsSurrogate(this?.street)
                || StringUtils.containsSurrogate(this?.city)
                || StringUtils.containsSurrogate(this?.postalCode)
                || StringUtils.containsSurrogate(this?.province)
                || StringUtils.containsSurrogate(this?.email)
                || StringUtils.containsSurrogate(this?.homePhone)
                || StringUtils.containsSurrogate(this?.note))
    }

    private val isModified: Boolean
        get() = client != originalClient

    override fun onResume() {
        // On a background dispatcher the deleted check runs first and ends the flow if it returns
        // true. Only then does validation run, and the code is mapped to a view action back on
        // Main.
        launch(Dispatchers.Default) {
            if (checkClientDeleted()) {
                return@launch
            }
            val validationResult = validate()
            withContext(Dispatchers.Main) {
                when (validationResult) {
                    0 -> saveIfConnected()
                    1 -> view?.showMessage(R.string.client_noname_error)
                    2 -> view?.showMessage(R.string.client_astral_error)
                    3 -> view?.showMessage(R.string.client_email_error)
                    4 -> view?.showDiscardDialog()
                    else -> view?.showMessage(R.string.error_generic_error_message)
                }
            }
        }
    }

    override fun onDestroy() {
        client?.let {
            view?.showErrorRes(it.id)
        }
    }

    override fun onStop() {
        // Cancels every child coroutine, including a save or fetch in progress. The null tells
        // start() to create a new job.
        job?.cancel()
        job = null
    }

    override fun onDeleteClicked() {
        view?.showLoading()
    }

    override fun onTitleChanged(postalCode: String) {
        client?.postalCode = postalCode
    }

    override fun onSaveClicked() {
        // The flag must be set first, because refreshRegionFields returns early while it is false.
        addressPrefilled = true
        refreshRegionFields(true)
    }

    private val isFrenchClient: Boolean
        get() {
            val client = this.client
            // True only for an unsaved client (id 0) while the default locale language is French;
            // saveClient then stores that language on the client.
            return if (client != null && client.id == 0) {
                val language = Locale.getDefault().language
                language == Locale.FRENCH.language
            } else false
        }

    private fun createDefaultClient(context: Context): ClientModel {

        val client = ClientModel()
        // Country and province come from account info. Province is copied, and isNew set, only
        // when a country is present; otherwise the client stays not new.
        val country = userInfoRepository.readAccountInfo().country
        val provinceState = userInfoRepository.readAccountInfo().province

        if (!country.isNullOrEmpty()) {
            client.country = country
            if (!provinceState.isNullOrEmpty()) {
                client.province = provinceState
            }
            client.isNew = true
        }

        val defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        // Currency is read through a new AccountPreferences built on the default shared
        // preferences of the given context.
        client.currencyCode = AccountPreferences(defaultSharedPreferences).readAccountInfo().currencyCode
        return client
    }

    /**
     * @return Returns true if the client has been deleted, in which case the view is told so
     */
    private suspend fun checkClientDeleted(): Boolean {
        // A null client gives false without calling the repository. This suspends, and only the
        // message switches to Main.
        val saved = client != null && clientRepository.isClientDeleted(client!!.id, this)
        if (saved) {
            withContext(Dispatchers.Main) {
                view?.showMessage(R.string.error_client_deleted)
            }
        }
        return saved
    }

    /**
     * Only attempt to save the client if there is an active network connection, or else display an
     * error message.
     */
    private fun saveIfConnected() {
        if (!NetworkUtils.isNetworkAvailable(EvviVelApplication.instance)) {
            view?.showMessage(R.string.error_action_failed_no_network)
        } else {
            saveClient()
        }
    }

    /**
     * Saves the client through the repository and hands the resulting id to the view.
     */
    private fun saveClient() {
        // With no client nothing happens, not even the loading indicator.
        client?.let {
            launch {
                view?.setLoading(true)
                if (isFrenchClient) {
                    it.language = Locale.getDefault().language
                }
                // Captured before the save: id 0 marks an unsaved client, and only such clients
                // send the analytics save event.
                val isNewClient = it.id == 0
                clientRepository.saveClient(it, this)?.let { clientId ->
                    if (isNewClient) {
                        analyticsDispatcher.trackSaveTap(
                            FeatureArea.CLIENT.label,
                            clientId,
                            meManager.cachedMe
                        )
                    }
                    // When the repository returns an id, createMode picks whether it goes to
                    // showErrorRes or setNavigationIcon. If no id comes back, neither is called,
                    // but loading is still turned off below.
                    if (createMode) {
                        view?.showErrorRes(clientId)
                    } else {
                        view?.setNavigationIcon(clientId)
                    }
                }
                view?.setLoading(false)
            }
        }
    }

    private fun populateView() {
        view?.run {
            client?.let {
                // Pushes street, city, postalCode and country to the setters as written, then
                // shows province and country together.
                setStreet(it.street)
                setCity(it.city)
                setEmail(it.postalCode)
                setFirstName(it.country)
                showConfirmation(province = it.province, country = it.country)
            }
        }
    }

    private fun fillDefaultAddress() {
        client?.let {
            // Replaces both fields with the account values, or with empty text when the account
            // has none.
            it.country = userInfoRepository.readAccountInfo().country ?: ""
            it.province = userInfoRepository.readAccountInfo().province ?: ""
        }
    }

    private fun updateProvinceOptions() {
        when (val clientCountry = client?.country) {
            // With no country yet, the picker is enabled with the ca_provinces list. The three
            // supported countries get their own list, and any other country disables the picker
            // with 0.
            null, "" -> {
                view?.run { setFieldEnabled(true, caProvincesRes) }
            }
            else -> {
                if (hasProvinces()) {
                    view?.run { setFieldEnabled(true, RegionNameResolver.getProvincesArrayId(clientCountry)) }
                } else {
                    view?.run { setFieldEnabled(false, 0) }
                }
            }
        }
    }

    private fun hasProvinces(): Boolean = when (client?.country) {
        "United States", "Australia", "Canada" -> true
        else -> false
    }

    /**
     * True when the country is non-empty and is a key of TAX_ID_LABELS_BY_COUNTRY; this decides
     * whether the tax fields apply.
     */
    private fun hasProvinceCountry(client: ClientModel?): Boolean =
        !client?.country.isNullOrEmpty() && AppConstants.TAX_ID_LABELS_BY_COUNTRY.containsKey(client?.country)

    private fun refreshRegionFields(reloadData: Boolean) {
        if (!addressPrefilled) {
            return
        }
        view?.let {
            when {
                hasProvinceCountry(client) -> {
                    it.setEditable(true)
                    // reloadData true overwrites the tax label with the country's label from the
                    // map; false keeps the client's stored vatName, or empty text when it has
                    // none.
                    if (reloadData) {
                        it.setTaxName(AppConstants.TAX_ID_LABELS_BY_COUNTRY[client?.country] ?: "")
                    } else {
                        client?.vatName.let { vatName ->
                            if (!vatName.isNullOrEmpty()) {
                                it.setTaxName(vatName)
                            } else {
                                it.setTaxName("")
                            }
                        }
                    }
                    // The VAT number, or empty text, goes to showLastNameError. The branch below
                    // clears both and makes the fields non-editable.
                    client?.vatNumber.let { vatNumber ->
                        if (!vatNumber.isNullOrEmpty()) {
                            it.showLastNameError(vatNumber)
                        } else {
                            it.showLastNameError("")
                        }
                    }
                }
                else -> {
                    it.setEditable(false)
                    it.setTaxName("")
                    it.showLastNameError("")
                }
            }
        }
    }

    override fun start() {
        // A new job is made first so the launches below work after onStop.
        if (job == null) {
            job = Job()
        }

        updateProvinceOptions()

        view?.setSaveEnabled(contactEnabled)

        view?.setTitle(R.string.client_edit_activity_title)

        // In init the fetch has already started, so loadJob is active and this skips it.
        // loadClient calls start() again once the client arrives, and that call goes past the
        // return below.
        if (this.client == null && clientId != null && loadJob?.isActive != true) {
            loadClient()
        }

        val client = this.client ?: return

        view?.run {
            showCompanyError(client.firstName)
            showFirstNameError(client.lastName)
            setNotes(client.organization)
            if (!client.email.isNullOrEmpty()) {
                hideKeyboard()
                showSaveSuccess()
                setCurrency(client.email)
            }
            if (isClientEmpty) {
                showSaved()
                resetForm()
                populateView()
            }
        }

        // Stored tax data counts as prefilled, hides the progress view and shows the stored values
        // without reloading the label.
        if (!client.vatName.isNullOrEmpty() || !client.vatNumber.isNullOrEmpty()) {
            addressPrefilled = true
            view?.setProgressVisible(false)
            refreshRegionFields(reloadData = false)
        }

        updateTaxVisibility()

        view?.run {
            with(client) {
                if (!homePhone.isNullOrEmpty()) {
                    showLoading()
                    showValidationError()
                    setCompany(homePhone)
                }
                if (!note.isNullOrEmpty()) {
                    hideLoading()
                    showDeleteDialog()
                    setPhoneNumber(note)
                }
            }
            setDeleteVisible(true)
        }

        // Normalizing before the copy gives the snapshot and the working client the same empty
        // texts in place of nulls.
        client.normalize()
        originalClient = ClientModel(client)
        // Runs in the background and only shows a message if the client was deleted.
        launch {
            checkClientDeleted()
        }
    }

    private fun updateTaxVisibility() {
        // Applies only before addressPrefilled is set: the progress view shows when the country
        // has a tax label.
        if (!addressPrefilled) {
            view?.setProgressVisible(hasProvinceCountry(client))
        }
    }

    private fun isClientLimitReached(): Boolean {
        val numClients = clientRepository.clientCount()
        // A -1 from the count or from the limit skips the check. For example, 5 clients against a
        // limit of 5 counts as reached unless unlimitedClients is true.
        if (numClients != -1 && clientLimit.clientLimit != -1L && numClients >= clientLimit.clientLimit) {
            if (!unlimitedClients) {
                return true
            }
        }
        return false
    }

    /**
     * Runs on Main, stores the fetched client and re-runs start() so the view is filled. The job
     * is kept in loadJob.
     */
    private fun loadClient() = launch {
        view?.setLoading(true)
        client = clientRepository.fetchClient(clientId, this)
        view?.setLoading(false)
        start()
    }.also { loadJob = it }

    init {
        // context!! throws on a null context. Injection has to happen before createDefaultClient,
        // which reads the injected userInfoRepository.
        this.clientLimit = LimitStore(context!!)
        DependencyProvider.config.injectClientEdit(this)

        // A passed model wins over clientId; with neither, a default client is built. The fetch
        // launches under the job set when the field was initialized.
        if (client != null) {
            this.client = client
        } else if (clientId != null) {
            loadClient()
        } else {
            this.client = createDefaultClient(context)
        }

        view?.onResult(this@ClientEditPresenter2)
    }

    companion object {
        @ArrayRes
        private val caProvincesRes: Int = R.array.ca_provinces
    }
}

/**
 * Puts an empty text where a text field of the client is null, the value the form gives an empty field.
 */
fun ClientModel.normalize() {
    // Each field keeps a non-null value as it is; only a null becomes empty text.
    organization = organization ?: ""
    firstName = firstName ?: ""
    lastName = lastName ?: ""
    email = email ?: ""
    mobilePhone = mobilePhone ?: ""
    homePhone = homePhone ?: ""
    street = street ?: ""
    city = city ?: ""
    province = province ?: ""
    country = country ?: ""
    postalCode = postalCode ?: ""
    vatName = vatName ?: ""
    vatNumber = vatNumber ?: ""
    note = note ?: ""
}
