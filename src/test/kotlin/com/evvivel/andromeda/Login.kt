/*
 * Test helpers for signing a user in and for talking to the backend over HTTP. newUser sets a
 * fresh account up in a fixed order: new graph, seeded user, password-grant token, named business,
 * stored credentials, loaded Me. Only after all of that does it record accessToken, which call
 * uses by default, so tests call the backend as the latest user. throughForm drives the real login
 * form instead. call returns any answer as a parsed JSON object.
 */
package com.evvivel.andromeda

import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import app.auth.Credentials
import app.data.ViewIds
import app.di3.GlobalComponentHolder
import app.net.response.ResultCallbacks
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.robolectric.RuntimeEnvironment
import java.net.HttpURLConnection
import java.net.URL

/** Logs a fresh user in as the login screen does: a token from the stand-in, stored in the session, then Me loaded. */
object Login {
    fun newUser(email: String, password: String = "secret-pass-1") {
        // Every step below acts on the graph this creates.
        FreshGraph.drop()
        Backend.server.seedUser(email, password)
        // bearer is null because no token exists yet; this answer carries both access_token and
        // refresh_token.
        val token = call("POST", "auth/oauth/token", null,
                """{"grant_type":"password","username":"$email","password":"$password"}""")
        // The business gets its name, as the set-up screen gives it (the app counts set-up done only then).
        val account = call("GET", "auth/api/v1/users/me", token.get("access_token").asString).getAsJsonObject("response")
            .getAsJsonArray("business_memberships")[0].asJsonObject.getAsJsonObject("business").get("account_id").asString
        // The business is found as the account of the user's first membership, so the seeded user
        // is expected to have at least one membership.
        call("PUT", "auth/api/v1/smux/systems/$account", token.get("access_token").asString, """{"system":{"name":"Acme"}}""")
        val g = GlobalComponentHolder.getGlobalComponent()
        // These credentials are stored the way the login screen stores them, so the app's requests
        // use this user's tokens.
        g.getSessionManager().storeCredentials(Credentials.factory.createRefreshToken(email,
                token.get("access_token").asString, token.get("refresh_token").asString, false))
        val me = g.getMeManager()
        // got records how the Me request ended, so a failed wait can say why in its message.
        var got = "nothing"
        me.getMeCached(ResultCallbacks<com.evvivel.api2.entities.masterlock.Me>().apply {
            success = { got = "ok setup=" + it.isSetupComplete() + " acc=" + it.getAccountId() }
            error = { got = "error $it" }
            httpException = { got = "http $it" }
            unhandledError = { got = "unhandled $it" }
        }, true)
        // Me counts as loaded only once both the account id and the business id are known;
        // otherwise newUser fails with the recorded outcome.
        check(Screens.waitFor { me.getAccountId() != null && me.businessId != null }) {
            "Me not loaded: $got cached=${me.getCachedMe() != null} acc=${me.getAccountId()} biz=${me.businessId}" }
        // The first Me goes on to abilities, limits and the subscription: a test starts once they are answered.
        Screens.waitFor { got != "nothing" && !g.getApiRequestManager().hasJobs() }
        // Set last, so the calls above passed the new token explicitly instead of the previous
        // user's.
        accessToken = token.get("access_token").asString
        // A user who has seen the promotion cards: the main screen shows the web card once to a user outside the conversion
        // group, a random draw, over the screens a test opens (MainScreenTest clears it).
        promotionCardsSeen(email, true)
    }

    /** Stores the user's promotion cards as seen or not (the conversion data kept under the e-mail). */
    fun promotionCardsSeen(email: String, seen: Boolean) {
        // Written with commit, which is synchronous, so the value is stored before any screen
        // reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("preferences_secure", 0).edit()
            .putString(email, """{"pending":$seen,"enabled":false,"changed":$seen}""").commit()
    }

    var accessToken: String = ""

    /** Logs in through the login screen's form: "Log in" on the welcome screen, then e-mail, password and submit. */
    fun throughForm(login: Activity, email: String, password: String = "secret-pass-1") {
        // This first click is on the welcome screen's button; the form's own button has the same
        // id.
        login.findViewById<View>(ViewIds.login_button).performClick()
        // check fails the login if the form's fields never appear.
        check(Screens.waitFor { login.findViewById<View>(ViewIds.username_input) != null })
        login.findViewById<EditText>(ViewIds.username_input).setText(email)
        login.findViewById<EditText>(ViewIds.password_input).setText(password)
        (login as FragmentActivity).supportFragmentManager.findFragmentById(R.id.fragment_container)!!
            .requireView().findViewById<View>(ViewIds.login_button).performClick()
    }

    /** A request to the stand-in's HTTP API as the logged-in user; the answer's JSON. */
    fun call(method: String, path: String, bearer: String? = accessToken, body: String? = null): JsonObject {
        // path is added to the server's base URL as it is, query string included.
        val c = URL(Backend.server.baseUrl() + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        c.setRequestProperty("Content-Type", "application/json")
        // Passing a null bearer sends the request without authentication, as the token and
        // registration calls do.
        if (bearer != null) c.setRequestProperty("Authorization", "Bearer $bearer")
        // doOutput must be set before the body is written; a GET is sent without a body.
        if (body != null) { c.doOutput = true; c.outputStream.use { it.write(body.toByteArray()) } }
        // HttpURLConnection throws on an error status when the stream is read, so a refused call
        // fails the test here. The answer must be a JSON object.
        return c.inputStream.use { JsonParser.parseString(it.reader().readText()).asJsonObject }
    }
}
