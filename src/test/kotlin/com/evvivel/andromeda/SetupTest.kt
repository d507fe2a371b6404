/*
 * Walks a freshly signed-up user through the whole set-up flow and checks what reached the
 * backend. signedUpUser registers and fetches tokens over the API, then stores them in the
 * session. The test launches the app, and next checks and opens each screen in turn: name, address
 * unless the name screen took it, industry, services, then the e-mail check. Opening the
 * confirmation link from the last mail sent leads to the main screen, whose bottom bar must list
 * five tabs. The business, address, profession, name and chosen services are then read back. The
 * graph is dropped before the test; after it, requests are settled and the session logged out.
 */
package com.evvivel.andromeda

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.auth.Credentials
import app.data.ViewIds
import app.di3.GlobalComponentHolder
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.evvivel.andromeda.ui.MainActivity
import com.evvivel.andromeda.ui.item.list.ItemListActivity
import com.evvivel.andromeda.ui.launch.LaunchActivity
import com.evvivel.andromeda.ui.login.setup.address.AddressActivity
import com.evvivel.andromeda.ui.login.setup.industry.IndustryActivity
import com.evvivel.andromeda.ui.login.setup.name.NameActivity
import com.evvivel.andromeda.ui.login.setup.services.ServicesActivity
import com.evvivel.andromeda.ui.login.setup.verifyemail.VerifyEmailActivity
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A user who has just signed up goes through the set-up screens, opens the e-mail link and reaches the main screen with the services as items. */
@RunWith(RobolectricTestRunner::class)
class SetupTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.server
        }
    }

    @Before
    fun freshGraph() = FreshGraph.drop()

    @After
    fun signOut() {
        PendingRequests.settle()
        GlobalComponentHolder.getGlobalComponent().getSessionManager().logout(null)
    }

    /** Signed up at the stand-in as the sign-up form does (e-mail not yet confirmed), token stored as the login stores it. */
    private fun signedUpUser(email: String, password: String = "long-enough-1") {
        // Registration and the token request below use the same password, so the token request can
        // log in as the new user.
        Login.call("POST", "auth/api/v1/smux/registrations?create_trial=true", null,
                """{"email":"$email","password":"$password","country":"United States","currencyCode":"USD"}""")
        val token = Login.call("POST", "auth/oauth/token", null,
                """{"grant_type":"password","username":"$email","password":"$password"}""")
        // Login.accessToken is set as well as the session's credentials, so the later Login.call
        // reads of users/me use this user's token.
        Login.accessToken = token.get("access_token").asString
        GlobalComponentHolder.getGlobalComponent().getSessionManager().storeCredentials(Credentials.factory.createRefreshToken(
                email, token.get("access_token").asString, token.get("refresh_token").asString, false))
    }

    private fun type(screen: Activity, id: Int, text: String) = screen.findViewById<EditText>(id).setText(text)

    private fun typeAddress(screen: Activity) {
        type(screen, ViewIds.street_input, "1 Main St")
        type(screen, ViewIds.city_input, "Springfield")
        type(screen, ViewIds.postalcode_input, "12345")
    }

    /**
     * Asserts, by name, which activity the screen started, then opens it with Screens.follow. The
     * !! fails when nothing is started within follow's wait.
     */
    private fun next(screen: Activity, expected: Class<*>): Activity {
        assertEquals(expected.name, Clock.nextStarted(screen))
        return Screens.follow(screen)!!
    }

    @Test
    fun newUserSetsUpBusinessAndReachesMainScreen() {
        val email = "setup.user@example.com"
        signedUpUser(email)
        val main = Screens.launch()

        val name = next(main, NameActivity::class.java)
        type(name, R.id.firstname_input, "Sam")
        type(name, R.id.lastname_input, "Setup")
        type(name, R.id.company_input, "Sam's Bakery")
        // Users of the shorter set-up (an A/B group the app draws) give the address on this screen.
        val shorter = name.findViewById<View>(R.id.add_address_button).isShown
        // Either way the address is given once: here on the name screen, or on AddressActivity
        // below.
        if (shorter) {
            name.findViewById<View>(R.id.add_address_button).performClick()
            typeAddress(name)
        }
        name.findViewById<View>(ViewIds.continue_button).performClick()

        // step is the screen that continues to industry: the name screen in the shorter set-up,
        // the address screen otherwise.
        var step = name
        if (!shorter) {
            step = next(name, AddressActivity::class.java)
            typeAddress(step)
            step.findViewById<View>(ViewIds.continue_button).performClick()
        }
        val industry = next(step, IndustryActivity::class.java)
        // The screen for another industry offers its search only, none of the main screen's actions.
        industry.findViewById<View>(R.id.different_industry).performClick()
        // Only the toolbar of the screen the click opened is checked. The industry screen itself
        // stays in use for the next click.
        assertEquals(listOf(R.id.search), Screens.actions(Screens.follow(industry)!!))
        // The industry chosen here must come back below as the profession title Web Development.
        industry.findViewById<View>(R.id.development_and_it).performClick()
        val services = next(industry, ServicesActivity::class.java)
        val list = services.findViewById<RecyclerView>(ViewIds.recycler_view)
        // A RecyclerView has no children until it is measured and laid out. A 1000 by 2000 layout
        // creates rows 0 and 2 so they can be clicked.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        list.getChildAt(0).performClick()
        // The two rows picked are the two services that the billable items check below expects.
        list.getChildAt(2).performClick()
        services.findViewById<View>(ViewIds.continue_button).performClick()

        // The app asks for the e-mail address to be confirmed; the link in the e-mail, opened on the phone, confirms it.
        assertEquals(VerifyEmailActivity::class.java, Screens.follow(Screens.follow(services)!!)!!.javaClass)
        // sentEmails holds JSON strings. last picks the newest confirmation mail to this address,
        // so earlier mails do not match.
        val mail = Backend.server.sentEmails().map { JsonParser.parseString(it).asJsonObject }
            .last { it.get("to").asString == email && it.get("kind").asString == "confirmation" }
        // The mail's body is the link itself, delivered to MainActivity with ACTION_VIEW as a
        // tapped link would be.
        val link = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(mail.get("body").asString))).setup().get()
        val last = Clock.followUntil(link, LaunchActivity::class.java)
        assertEquals(LaunchActivity::class.java.name, Clock.nextStarted(last))
        // The owner's abilities land after the main screen built its bar: the bar then offers every tab they allow.
        val launch = Screens.follow(last)!!
        val bar = launch.findViewById<AHBottomNavigation>(ViewIds.bottom_navigation)
        val tabs = listOf(R.string.dashboard, R.string.invoices, R.string.expense_list_title, R.string.time_tracking_list_title, R.string.more)
        // Titles are compared in order and polled, since the bar changes when abilities arrive.
        // Each title is resolved with getTitle against the launch screen.
        assertTrue(Screens.waitFor { (0 until bar.itemsCount).map { bar.getItem(it).getTitle(launch) } == tabs.map { launch.getString(it) } })
        val me = Login.call("GET", "auth/api/v1/users/me").getAsJsonObject("response")
        // Only the first business membership is read.
        val business = me.getAsJsonArray("business_memberships")[0].asJsonObject.getAsJsonObject("business")
        assertEquals("Sam's Bakery", business.get("name").asString)
        assertEquals("Springfield", business.getAsJsonObject("address").get("city").asString)
        assertEquals("United States", business.getAsJsonObject("address").get("country").asString)
        assertEquals("Web Development", me.getAsJsonObject("profession").get("title").asString)
        assertEquals("Sam", me.get("first_name").asString)

        // The services chosen are the first items of the catalogue.
        val account = business.get("account_id").asString
        // Names are sorted before comparing, so the order the backend returns them in does not
        // matter.
        assertTrue(Screens.waitFor { Login.call("GET", "accounting/account/$account/billable_items/billable_items")
            .getAsJsonArray("billable_items").map { it.asJsonObject.get("name").asString }.sorted() == listOf("IT Consulting", "Web Development") })
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The item list is started for a result from a bare host with a currency extra, and follow
        // builds it from that same intent.
        host.startActivityForResult(ItemListActivity.createIntent(host).putExtra("ARG_CURRENCY", "USD"), 1)
        val items = Screens.follow(host)!!
        // containsAll lets the list show other texts as well, as long as both service names
        // appear.
        assertTrue(Screens.waitFor { Screens.texts(items).containsAll(listOf("Web Development", "IT Consulting")) })
    }
}
