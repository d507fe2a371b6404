/*
 * Drives the item list and item form under Robolectric, against a backend reached through
 * Login.call, and checks both what the server stores and what the screens show. Each test logs in
 * a new user, then opens the item list for result from a bare host activity with a currency extra.
 * It moves to the item form with Screens.follow. Saving goes through the form's options menu.
 * Saves and list loads finish asynchronously, so every outcome is polled with Screens.waitFor. The
 * account id is read from the global component, so it is only meaningful after Login.newUser.
 */
package com.evvivel.andromeda

import android.app.Activity
import android.widget.EditText
import app.data.ViewIds
import app.di3.GlobalComponentHolder
import com.evvivel.andromeda.ui.item.edit.ItemCreateActivity
import com.evvivel.andromeda.ui.item.list.ItemListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A logged-in user adds an item from the item list (as a line form opens it): the stand-in stores it and the list shows it. */
@RunWith(RobolectricTestRunner::class)
class ItemCreateTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            // Reading Backend.server once before any test in the class makes whatever its
            // initialisation does happen before the first test runs.
            Backend.server
        }
    }

    /**
     * A getter rather than a stored value, so each read follows whichever user the current test
     * has just logged in.
     */
    private val account get() = GlobalComponentHolder.getGlobalComponent().getMeManager().getAccountId()

    /** The item list as the estimate and invoice forms open it: with the document's currency. */
    private fun openItemList(currency: String = "USD"): ItemListActivity {
        // The bare Activity exists only to call startActivityForResult, so the list is launched
        // the way a calling form launches it, here with request code 1.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        host.startActivityForResult(ItemListActivity.createIntent(host).putExtra("ARG_CURRENCY", currency), 1)
        // The cast throws ClassCastException if the started screen is not the item list, which
        // fails the test at once.
        return Screens.follow(host) as ItemListActivity
    }

    @Test
    fun newItemReachesBackendAndIsListed() {
        Login.newUser("itemizer@example.com")
        val list = openItemList()
        list.findViewById<android.view.View>(ViewIds.floating_action_button).performClick()
        val form = Screens.follow(list) as ItemCreateActivity
        // The form fills the quantity field itself. Waiting for it to be non-empty means the
        // form's set-up has run before the test types its own values.
        assertTrue(Screens.waitFor { form.findViewById<EditText>(ViewIds.item_quantity_input).text.isNotEmpty() })
        assertEquals("New Item", form.supportActionBar?.title)
        form.findViewById<EditText>(ViewIds.item_name_input).setText("Consulting hour")
        form.findViewById<EditText>(ViewIds.item_quantity_input).setText("3")
        form.findViewById<EditText>(ViewIds.item_rate_input).setText("55")
        // clickMenuItem returns whether the click was handled, so an unhandled save fails here
        // rather than later.
        assertTrue(shadowOf(form).clickMenuItem(R.id.save))

        // Declared outside the poll so the last fetched array is still available after waitFor
        // returns.
        var rows = com.google.gson.JsonArray()
        assertTrue(Screens.waitFor {
            // The list is fetched again on every poll until exactly one item is stored; if none
            // ever arrives, waitFor gives up and the assert fails.
            rows = Login.call("GET", "accounting/account/$account/billable_items/billable_items").getAsJsonArray("billable_items")
            rows.size() == 1
        })
        val saved = rows[0].asJsonObject
        assertEquals("Consulting hour", saved.get("name").asString)
        // The rate typed as 55 must come back formatted with two decimals, as 55.00 in
        // unit_cost.amount.
        assertEquals("55.00", saved.getAsJsonObject("unit_cost").get("amount").asString)
        assertTrue(Screens.waitFor { form.isFinishing })

        // A newly opened list shows that the saved item appears on a fresh load, not only in the
        // list that launched the form.
        val again = openItemList()
        assertTrue(Screens.waitFor { "Consulting hour" in Screens.texts(again) })
    }

    @Test
    fun catalogueItemTakesANewQuantityAndPrice() {
        Login.newUser("item-reuser@example.com")
        // Seeds the catalogue directly through the API with one item, quantity 1 at 20.00 USD,
        // before the list is opened.
        Login.call("POST", "accounting/account/$account/billable_items/billable_items", body =
            """{"billable_item":{"name":"Widget","qty":"1","unit_cost":{"amount":"20.00","code":"USD"}}}""")
        val list = openItemList()
        assertTrue(Screens.waitFor { "Widget" in Screens.texts(list) })
        // Rows.find returning null for a missing row makes the !! throw, so an absent Widget row
        // fails the test.
        Rows.find(list.findViewById<android.view.View>(R.id.recycler_view), "Widget")!!.performClick()
        val form = Screens.follow(list) as ItemCreateActivity
        // The form must show the stored 20.00 before any edit, so the typed values replace the
        // loaded ones rather than race them.
        assertTrue(Screens.waitFor { form.findViewById<EditText>(ViewIds.item_rate_input).text.toString() == "20.00" })
        assertEquals("Edit Item", form.supportActionBar?.title)
        form.findViewById<EditText>(ViewIds.item_quantity_input).setText("10")
        form.findViewById<EditText>(ViewIds.item_rate_input).setText("25")
        // clickMenuItem's result is not asserted on the next line, so this wait is what guarantees
        // the save item can act when clicked.
        assertTrue(Screens.waitFor { shadowOf(form).optionsMenu.findItem(R.id.save).isEnabled })
        shadowOf(form).clickMenuItem(R.id.save)

        assertTrue(Screens.waitFor { form.isFinishing })
        // single() throws unless exactly one item exists, so the edit must update the seeded item
        // instead of adding a second one.
        val saved = Login.call("GET", "accounting/account/$account/billable_items/billable_items").getAsJsonArray("billable_items").single().asJsonObject
        // The typed 25 is expected back as 25.00.
        assertEquals("25.00", saved.getAsJsonObject("unit_cost").get("amount").asString)
    }

    @Test
    fun rateTakesFocusInACurrencyWithoutSymbol() {
        // An invoice in Zambian kwacha (ZMW), a code with no symbol in the app's table.
        Login.newUser("item-kwacha@example.com")
        val list = openItemList("ZMW")
        list.findViewById<android.view.View>(ViewIds.floating_action_button).performClick()
        val form = Screens.follow(list) as ItemCreateActivity
        assertTrue(Screens.waitFor { form.findViewById<EditText>(ViewIds.item_quantity_input).text.isNotEmpty() })
        val rate = form.findViewById<EditText>(ViewIds.item_rate_input)
        rate.setText("55")
        rate.requestFocus()
        assertTrue(rate.hasFocus())
        assertEquals("55", rate.text.toString())
    }
}
