package com.evvivel.andromeda

import app.auth.Credentials
import app.di3.GlobalComponentHolder
import com.evvivel.andromeda.ui.client.edit.ClientEditPresenter2
import com.evvivel.core_db.model.ClientModel
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.HttpURLConnection
import java.net.URL

/** A logged-in user creates a client: it reaches the backend and the local database. */
@RunWith(RobolectricTestRunner::class)
class ClientCreateTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.server.seedUser(email, "secret123")
        }

        private const val email = "books@example.com"
    }

    private lateinit var token: String

    /** Logs in as LoginPresenter does: a token from auth/oauth/token, stored in the session. */
    @Before
    fun logIn() {
        val answer = http("POST", "auth/oauth/token",
            """{"grant_type":"password","username":"$email","password":"secret123","client_id":"app"}""")
        token = answer.get("access_token").asString
        val credentials = Credentials.factory.createRefreshToken(email, token, answer.get("refresh_token").asString, false)
        GlobalComponentHolder.getGlobalComponent().getSessionManager().storeCredentials(credentials)
    }

    private fun http(method: String, path: String, body: String? = null): JsonObject {
        val c = URL(Backend.server.baseUrl() + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        c.setRequestProperty("Content-Type", "application/json")
        if (::token.isInitialized) c.setRequestProperty("Authorization", "Bearer $token")
        if (body != null) c.apply { doOutput = true }.outputStream.use { it.write(body.toByteArray()) }
        return JsonParser.parseString(c.inputStream.bufferedReader().readText()).asJsonObject
    }

    /** Runs [block] off the main thread while the main looper keeps turning, as the app's screens do. */
    private fun <T> await(block: suspend CoroutineScope.() -> T): T {
        val job = GlobalScope.async(Dispatchers.IO, block = block)
        Screens.waitFor(20000) { job.isCompleted }
        @Suppress("OPT_IN_USAGE")
        return job.getCompleted()
    }

    private val context get() = GlobalComponentHolder.getGlobalComponent().getContext()
    private val accountId get() = await { GlobalComponentHolder.getGlobalComponent().getMeManager().fetchAccountId() }!!

    /** Saves a client through the repository the client-create screen's presenter is given; returns its id. */
    private fun createClient(repository: app.invoice.repository.ClientRepository) = await {
        repository.saveClient(ClientModel().apply { organization = "Acme Works"; this.email = "acme@example.com"; currencyCode = "USD" }, this)
    }

    @Test
    fun createdClientReachesBackendAndDatabase() {
        val repository = ClientEditPresenter2(null, null, true, context, true, true, null).clientRepository
        val id = createClient(repository)
        assertNotNull(id)
        val server = http("GET", "accounting/account/$accountId/users/clients/$id").getAsJsonObject("client")
        assertEquals("Acme Works", server.get("organization").asString)
        val stored = await { repository.getClient(id, this) }
        assertEquals("Acme Works", stored!!.organization)
    }
}
