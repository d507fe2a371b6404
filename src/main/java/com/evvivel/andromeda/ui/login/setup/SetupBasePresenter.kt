/*
 * Polls the account through meManager until it reports setup complete, then calls
 * navigator.onSetupComplete. start fetches once. A null result, an incomplete setup or an HTTP 403
 * schedules another fetch 10 seconds later on a coroutine, while other HTTP codes and errors are
 * only logged, which ends polling. stop cancels the request and the coroutines.
 */
package com.evvivel.andromeda.ui.login.setup

import android.content.res.Resources
import app.format.Logger
import app.abilities.AbilitiesManager
import app.abilities.MeManager
import app.analytics.AnalyticsTracker
import app.net.response.ResultCallbacks
import app.di.DependencyProvider
import com.evvivel.api2.entities.masterlock.Me
import java.net.HttpURLConnection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import retrofit2.HttpException

abstract class SetupBasePresenter : CoroutineScope {

    lateinit var meManager: MeManager
    private var verifyJob: Job? = null

    private var coroutineJob: Job? = null
    /**
     * Creates a Job on first use. Since stop sets it to null, a later start gets a fresh Job
     * rather than a cancelled one.
     */
    override val coroutineContext
        get() = coroutineJob?.run { Dispatchers.Main + this } ?: run {
            val job = Job()
            coroutineJob = job
            Dispatchers.Main + job
        }

    lateinit var analyticsDispatcher: AnalyticsTracker
    lateinit var abilitiesManager: AbilitiesManager
    lateinit var resources: Resources

    protected abstract val navigator: SetupView<*>

    init {
        // Injection runs during construction, so the lateinit fields are set before any method is
        // called.
        DependencyProvider.getComponent().injectSetup(this)
    }

    private fun startDelayedVerifying() {
        meManager.cancelRequest()
        verifyJob = launch(Dispatchers.Default) {
            // Ask for the account again after a pause
            if (isActive) {
                // The delay is cancellable, so calling stop during the wait ends the job without
                // fetching.
                delay(10000L)
                fetchMe()
            }
        }
    }

    private fun fetchMe() {
        val callback = ResultCallbacks<Me>()
        callback.setSuccess {
            when {
                // A null body counts as setup not yet complete.
                it == null -> startDelayedVerifying()
                it.isSetupComplete() -> navigator.onSetupComplete()
                else -> startDelayedVerifying()
            }
        }
        callback.setHttpException { httpException: HttpException? ->
            when (httpException?.code()) {
                // A 403 is retried like an incomplete setup.
                HttpURLConnection.HTTP_FORBIDDEN -> {
                    startDelayedVerifying()
                }
                else -> Logger.e(
                    Logger.tag(SetupBasePresenter::class.java),
                    "Error when getMe ," + callback.getError()
                )
            }
        }
        callback.setError { error: Throwable ->
            Logger.e(Logger.tag(SetupBasePresenter::class.java), "Error when getMe ," + error)
        }
        meManager.getMeCached(callback, true)
    }

    open fun start() {
        fetchMe()
    }

    open fun stop() {
        meManager.cancelRequest()
        verifyJob?.also { it.cancel(); it.cancelChildren() }
        coroutineJob?.cancel()
        coroutineJob = null
    }
}
