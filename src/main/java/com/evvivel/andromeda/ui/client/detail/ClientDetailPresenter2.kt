/*
 * Shows one client's details by loading it through the repository and pushing its fields to the
 * view it was built with. The init block injects dependencies, registers itself with that view and
 * starts a load. updateClient reads on a background dispatcher, then calls start on the main
 * thread only when the loaded client differs from the cached one. start in turn asks for a reload
 * and renders the cached copy, so the two repeat until a reload matches. Most click handlers first
 * require a network connection, and onStop cancels the shared Job that every launched coroutine
 * runs under.
 */
package com.evvivel.andromeda.ui.client.detail

import android.content.res.Resources
import app.di.DependencyProvider
import app.format.StringUtils
import app.invoice.repository.ClientRepository
import app.mapping.ConnectivityManager2
import app.net.response.ResultCallbacks
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.client.edit.normalize
import com.evvivel.andromeda.util.RegionNameResolver
import com.evvivel.core_db.model.ClientModel
import okhttp3.ResponseBody
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import retrofit2.Response

class ClientDetailPresenter2(val view: ClientDetailPresenter?, var client: ClientModel?, private val clientId: Int?) : ClientDetailView, CoroutineScope {

    /**
     * Assigned by injectClientDetail in init, so it is only usable after construction finishes.
     */
    lateinit var clientRepository: ClientRepository
    lateinit var connectivityManager: ConnectivityManager2
    lateinit var resources : Resources


    init {
        // Injection must come before updateClient, because the load uses clientRepository.
        DependencyProvider.config.injectClientDetail(this)
        view?.setPresenter(this)
        updateClient()
    }

    /**
     * Joins the non-blank parts with "+", so street "1 Main", city "Oslo" and the rest blank give
     * "1 Main+Oslo".
     */
    private fun formatAddressLine(street: String?, street2: String?, city: String?, province: String?, country: String?, postalCode: String?): String {
        val addressLine = StringBuilder("")
        if (!StringUtils.isBlank(street))
            addressLine.append(street)
        if (!StringUtils.isBlank(street2))
            addressLine.append("+").append(street2)
        if (!StringUtils.isBlank(city))
            addressLine.append("+").append(city)
        if (!StringUtils.isBlank(province))
            addressLine.append("+").append(province)
        if (!StringUtils.isBlank(country))
            addressLine.append("+").append(country)
        if (!StringUtils.isBlank(postalCode))
            addressLine.append("+").append(postalCode)

        return addressLine.toString()
    }

    /**
     * Builds one line per part, but city shares a line with province and country shares one with
     * postal code. City "Lyon", blank province, country "France" and postal code "69001" give
     * "Lyon\nFrance, 69001\n". The VAT line is added only when both its name and number are
     * present.
     */
    private fun formatFullAddress(street: String?, street2: String?, city: String?, province: String?, country: String?, postalCode: String?, vatName: String?, vatNumber: String?): String {
        val fullAddress = StringBuilder("")
        if (!StringUtils.isBlank(street))
            fullAddress.append(street).append("\n")
        if (!StringUtils.isBlank(street2))
            fullAddress.append(street2).append("\n")
        if (!StringUtils.isBlank(city)) {
            fullAddress.append(city)
            if (!StringUtils.isBlank(province)) {
                fullAddress.append(", ")
            } else {
                fullAddress.append("\n")
            }
        }
        if (!StringUtils.isBlank(province))
            fullAddress.append(province).append("\n")
        if (!StringUtils.isBlank(country)) {
            fullAddress.append(country)
            if (!StringUtils.isBlank(postalCode)) {
                fullAddress.append(", ")
            } else {
                fullAddress.append("\n")
            }
        }
        if (!StringUtils.isBlank(postalCode))
            fullAddress.append(postalCode).append("\n")
        if (!StringUtils.isBlank(vatName) && !StringUtils.isBlank(vatNumber)) {
            fullAddress.append(vatName).append(' ').append(vatNumber).append('\n')
        }

        return fullAddress.toString()
    }

    // Reloads the client and redraws the view only when the stored copy changed
    private fun updateClient() {
        // The constructor id wins over the cached client's id; when both are null the coroutine
        // does nothing.
        val clientId = this.clientId ?: client?.id
        launch(Dispatchers.Default) {
           if (clientId != null) {
            // The launch scope is passed in, so cancelling the presenter's job also cancels this
            // call.
            val tempClient = clientRepository.getClient(clientId, this)
            tempClient?.normalize()
            // A null cached client equals only a null load, so the first load of a client always redraws;
            // an unchanged reload stops here, which also ends the start/updateClient cycle.
            if (client == tempClient) {
                return@launch
            }
            client = tempClient

            // start touches the view, so it must run on the main thread.
            withContext(Dispatchers.Main) {
                this@ClientDetailPresenter2.start()
            }
           }
            return@launch
        }
    }

    override fun showNoPhoneAppMessage() {
        view?.showMessage(R.string.no_phone_app_message)
    }

    /**
     * Shows billing details for the cached client and does nothing when none is loaded.
     */
    override fun onCallClicked() {
        if (!connectivityManager.isConnected()) {
            view?.showMessage(R.string.error_action_failed_no_network)
            return
        }

        client?.let {
            view?.showBillingDetails(it)
        }

    }

    override fun showNoMapAppMessage() {
        view?.showMessage(R.string.no_map_app_message)
    }

    override fun showNoEmailAppMessage() {
        view?.showMessage(R.string.no_email_app_message)
    }

    private var job: Job? = null

    /**
     * Creates the Job lazily, and every launch from this presenter joins it. After onStop clears
     * it, the next access makes a fresh Job, so a stopped presenter can load again.
     */
    override val coroutineContext: CoroutineContext
        get() {
            if (job == null) {
                job = Job()
            }
            return Dispatchers.Main + job!!
        }


    override fun onPhoneNumberClicked(phoneNumber: String) {
        view?.setEmail(phoneNumber)
    }

    override fun onViewCreditsClicked() {
        if (!connectivityManager.isConnected()) {
            view?.showMessage(R.string.error_action_failed_no_network)
            return
        }
        view?.refreshView()
    }

    override fun onStop() {
        // Cancels the pending load and delete calls that run under this job.
        job?.cancel()
        job = null
    }

    override fun onDeleteClicked() {
        if (!connectivityManager.isConnected()) {
            view?.showMessage(R.string.error_action_failed_no_network)
            return
        }

        client?.let {
            val clientId = it.id

            val callbacks: ResultCallbacks<Response<ResponseBody>> = ResultCallbacks()
            // Repository removal and the change notice happen only for a successful HTTP status. A
            // failed status returns silently, leaving the local client in place.
            callbacks.setAsyncSuccess(fun(response: Response<ResponseBody>) {
                if (!response.isSuccessful) {
                    return
                }
                clientRepository.removeClient(it)
                clientRepository.notifyClientsChanged()
                return
            } )
            callbacks.setSuccess(fun(response: Response<ResponseBody>) {
                if (response.isSuccessful) {
                    view?.setLaunchProgressVisible(true)
                    view?.setLabelRes(2323)
                }
                return
            } )
            callbacks.setHttpError(fun(error: HttpException?) {
                view?.showMessage(R.string.error_generic_error_message)
                return
            })

            // The presenter is passed as the scope, so onStop also cancels the delete.
            clientRepository.deleteClient(clientId, callbacks, this)

        }

    }

    override fun showClientId() {
        view?.setStatusRes(client?.id!!)
    }

    override fun start() {

        // Rendering below uses the current cached copy right away, and the reload calls start
        // again only if the stored client changed.
        updateClient()

        // The view is updated only while isAdded reports true.
        view?.takeIf { it.isAdded() }?.let { view ->
            client?.let { client ->
                view.setWebsite(client.displayName)
                view.showClientDetails(client)
                view.observeNotes(clientRepository.getAvatarUrl(client.email ?: "", this@ClientDetailPresenter2))
                // Country and province keys are turned into display names from resource arrays,
                // and the province arrays are chosen by the client's country.
                val currentCountry = RegionNameResolver.localize(client.country, resources, R.array.countries, R.array.countries_keys)
                val currentProvince = RegionNameResolver.localize(client.province, resources, RegionNameResolver.getProvincesArrayId(client.country), RegionNameResolver.getProvinceKeysArrayId(client.country))
                val streetAddress = formatFullAddress(client.street,"", client.city, currentProvince, currentCountry, client.postalCode, client.vatName, client.vatNumber )
                view.setAddress(streetAddress)
                view.setCurrency(client.email)
                // A non-blank mobilePhone is used first. A whitespace-only mobilePhone such as "
                // " still has length 2, so it is shown too. homePhone is used only when
                // mobilePhone is empty and homePhone is not blank.
                if (!StringUtils.isBlank(client.mobilePhone)) {
                    view.setCompanyName(client.mobilePhone)
                } else {
                    if (client.mobilePhone.length > 0)
                        view.setCompanyName(client.mobilePhone)
                    else if (!StringUtils.isBlank(client.homePhone))
                        view.setCompanyName(client.homePhone)
                }
                val balances = client.nonZeroCreditBalance
                view.showBalances(balances)
                view.setClientName(client.note)

                view.setTitleRes(client.id)
            }
        }
    }

    override fun onEmailClicked(email: String) {

        view?.setPhone(email)
    }

    /**
     * The address argument is not read. The line is rebuilt from the cached client's raw province
     * and country, without the localizing that start applies.
     */
    override fun onAddressClicked(address: String) {
        client?.let {
            val mapAddress = formatAddressLine(it.street, "", it.city, it.province, it.country, it.postalCode)
            view?.setNotes(mapAddress)
        }
    }

    override fun onViewDetached() {
    }

    override fun onEditClicked() {
        if (!connectivityManager.isConnected()) {
            view?.showMessage(R.string.error_action_failed_no_network)
            return
        }

        // The cached client is passed even when it is null.
        view?.bindClient(client)
    }


}
