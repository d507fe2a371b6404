/*
 * Loads the support key on the Main dispatcher through a coroutine scope whose job can be
 * cancelled. It also maps fragment actions to intents or error messages on the screen. Its init
 * injects dependencies before registering with the view, so sessionManager is ready once start
 * runs.
 */
package com.evvivel.andromeda.ui.support

import app.di.DependencyProvider
import api.request.ApiRequestManager
import app.abilities.SessionManager
import com.evvivel.andromeda.R
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class CustomerSupportPresenter(

        private val view: CustomerSupportScreen) : CoroutineScope, CustomerSupportView {

    @Inject lateinit var tracker: ApiRequestManager

    @Inject lateinit var sessionManager: SessionManager

    private var job: Job? = Job()

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job!!

    init {
        DependencyProvider.getComponent().injectSupport(this)
        view.onResult(this)
    }

    fun getSupportKeyApi(){
        launch {
            val key = sessionManager.getSupportKey()
            // A null key leaves the key field unchanged.
            key?.let {
                view.showBody(key)
            }
        }
    }

    override fun showEmail(phoneNumber: String) {
        view.showSubject(phoneNumber)
    }

    override fun showPhoneNumber(email: String) {
        view.showTitle(email)
    }

    override fun showSupportOptions() {
        view.showErrorMessage(R.string.login_call_support_end_trial_no_phone_app_found)
    }

    override fun showProgress() {
        // Cancels any running key fetch. Because job is null afterwards, coroutineContext fails on
        // job!!, so no later launch can run.
        job?.cancel()
        job = null
    }

    override fun hideProgress() {
        view.showErrorMessage(R.string.login_call_support_end_trial_no_email_app_found)
    }

    override fun start() {
        getSupportKeyApi()
    }
}
