/*
 * Robolectric tests of the app's API request manager against three servers: the test backend, an
 * address with nothing listening, and a server that accepts but never answers. outcome registers
 * every ResultCallbacks branch and records which ones fire. Screen records what reaches the
 * ErrorView when a request has no callback for its outcome. Tests that change servers rebuild the
 * graphs via startWithServer.
 */
package com.evvivel.andromeda

import android.content.Context
import android.net.ConnectivityManager
import api.request.ApiServices
import app.di.DependencyProvider
import app.di3.GlobalComponentHolder
import app.net.response.ResultCallbacks
import app.sync.callbacks.ErrorView
import com.evvivel.api2.entities.masterlock.Me
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.HttpException
import java.net.ServerSocket
import java.util.Collections
import kotlin.concurrent.thread

/** Each outcome of a REST call reaches its own callback, then finished; what no callback takes reaches the screen. */
@RunWith(RobolectricTestRunner::class)
class ApiRequestManagerTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.server
        }
    }

    /** The screen on show, as the request manager sees it. */
    private class Screen : ErrorView {
        /**
         * Synchronized because callbacks may come from a thread other than the test's;
         * onRequestStarted records nothing, so only later events are compared.
         */
        val heard: MutableList<String> = Collections.synchronizedList(ArrayList())
        override fun showMessage(message: String?) { heard.add("message $message") }
        override fun onHttpError(error: HttpException?) { heard.add("http error ${error?.code()}") }
        override fun onRequestStarted() {}
        override fun onRequestFinished() { heard.add("finished") }
        override fun onRequestCancelled() { heard.add("connection problem") }
    }

    private val g get() = GlobalComponentHolder.getGlobalComponent()

    /** A new process whose server setting points at [url] (the setting ApiServices reads at start). */
    private fun startWithServer(url: String) {
        System.setProperty(ApiServices.BASE_URL_PROPERTY, url)
        GlobalComponentHolder.initialize(RuntimeEnvironment.getApplication())
        DependencyProvider.initComponent()
        FreshGraph.drop()
    }

    @After
    fun realServer() {
        // Runs after every test, so the next one talks to Backend.server even if this one pointed
        // elsewhere.
        System.setProperty(ApiServices.BASE_URL_PROPERTY, Backend.server.baseUrl())
    }

    /** Runs [call] with a callback on every branch; the branches reached, in order. */
    private fun <T> outcome(call: suspend () -> T, show: (T) -> String = { "$it" }): List<String> {
        val seen = Collections.synchronizedList(ArrayList<String>())
        // Every branch appends a label; with show, getClient yields "success Bay Traders" and then
        // "finished".
        g.getApiRequestManager().request(call, ResultCallbacks<T>().apply {
            success = { seen.add("success " + show(it)) }
            httpException = { seen.add("http ${it?.code()}") }
            onNetworkError = { seen.add("no network") }
            error = { seen.add("error $it") }
            onRequestCancelled = { seen.add("cancelled") }
            finished = { seen.add("finished") }
        })
        // Waits for finished, so the returned copy holds every branch reached up to it; the list's
        // content is the failure message.
        assertTrue(seen.toString(), Screens.waitFor { "finished" in seen })
        return seen.toList()
    }

    /**
     * !! throws NullPointerException if the MeManager holds no account id.
     */
    private fun account() = g.getMeManager().getAccountId()!!

    @Test
    fun answerGoesToSuccessAndAnHttpErrorToItsCallbackOrTheScreen() {
        Login.newUser("requests.answers@example.com")
        val acc = account()
        val id = Login.call("POST", "accounting/account/$acc/users/clients", body = """{"client":{"organization":"Bay Traders"}}""")
            .getAsJsonObject("client").get("id").asLong
        val evolve = g.getApiRequestManager().evolveHttp

        assertEquals(listOf("success Bay Traders", "finished"), outcome({ evolve.getClient(acc, id) }) { it.client!!.organization!! })
        // An id 1000 past the new client is taken to be absent, so the server answers 404 and only
        // the http branch and finished run.
        assertEquals(listOf("http 404", "finished"), outcome({ evolve.getClient(acc, id + 1000) }))

        val screen = Screen()
        // Waits until earlier requests are done before the screen is set, so their events can't
        // reach it.
        assertTrue(Screens.waitFor { !g.getApiRequestManager().hasJobs() })
        g.getApiRequestManager().setRequestInteractionInterface(screen)
        // Empty callbacks leave the 404 unhandled, so it goes to the screen's onHttpError.
        g.getApiRequestManager().request({ evolve.getClient(acc, id + 1000) }, ResultCallbacks())
        assertTrue(screen.heard.toString(), Screens.waitFor { "http error 404" in screen.heard })
    }

    @Test
    fun unreachableServerIsNoNetworkAndOfflineTheStoredMeIsServed() {
        Login.newUser("requests.offline@example.com")
        val email = g.getMeManager().getEmail()
        // ServerSocket(0) binds a free port and use closes it at once, leaving a port with nothing
        // listening, so connections are refused.
        startWithServer("http://127.0.0.1:" + ServerSocket(0).use { it.localPort } + "/")
        val requests = g.getApiRequestManager()

        assertEquals(listOf("no network", "finished"), outcome({ requests.evolveHttp.getBusinessRate(1) }))
        val screen = Screen()
        requests.setRequestInteractionInterface(screen)
        requests.request({ requests.evolveHttp.getBusinessRate(1) }, ResultCallbacks())
        assertTrue(Screens.waitFor { screen.heard.isNotEmpty() })
        // With no callback for it, the network failure reaches the screen through
        // onRequestCancelled, recorded as connection problem.
        assertEquals(listOf("connection problem"), screen.heard)

        // With the connection off, the Me stored by the last start is used as it is.
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setActiveNetworkInfo(null)
        var me: Me? = null
        g.getMeManager().getMeCached(ResultCallbacks<Me>().apply { success = { me = it } })
        assertTrue(Screens.waitFor { me != null })
        assertEquals(email, me!!.email)
    }

    @Test
    fun cancelledRequestTellsOnlyItsOwnCallbacks() {
        // A listener that accepts connections and never writes, so a request to it stays in flight
        // until it is cancelled.
        val silent = ServerSocket(0)
        val open = Collections.synchronizedList(ArrayList<Any>())
        // Accepted sockets are kept in open so they stay referenced. The daemon thread doesn't
        // hold the JVM up, and runCatching ends the loop when silent.close() makes accept throw.
        thread(isDaemon = true) { runCatching { while (true) open.add(silent.accept()) } }
        startWithServer("http://127.0.0.1:${silent.localPort}/")
        val requests = g.getApiRequestManager()
        val screen = Screen()
        requests.setRequestInteractionInterface(screen)

        val seen = Collections.synchronizedList(ArrayList<String>())
        requests.request({ requests.evolveHttp.getBusinessRate(1) }, ResultCallbacks<Any>().apply {
            success = { seen.add("success") }
            error = { seen.add("error") }
            onRequestCancelled = { seen.add("cancelled") }
            finished = { seen.add("finished") }
        })
        // Once a connection is accepted the request is in flight, and only then is everything
        // cancelled.
        assertTrue(Screens.waitFor { open.isNotEmpty() })
        requests.cancelAllRequests()

        assertTrue(Screens.waitFor { "finished" in seen })
        assertEquals(listOf("cancelled", "finished"), seen)
        assertTrue(screen.heard.isEmpty())
        assertFalse(requests.hasJobs())
        silent.close()
    }
}
