/*
 * A Robolectric test creates an expense on the edit screen, turns on cost of goods sold in one
 * settings screen, and turns on billable to a client with a receipt in another. The client is
 * picked in a nested picker; the test then saves and reads the expense back from the backend.
 * through drives each child screen: it starts it, finds the request that started it, lets the
 * caller act, waits for the screen to finish and replays its result into the parent by hand,
 * because Robolectric does not deliver results between activities on its own. The nesting means
 * the picker's result reaches the billable screen before that screen's result reaches the edit
 * screen.
 */
package com.evvivel.andromeda

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.di3.GlobalComponentHolder
import com.evvivel.andromeda.ui.expense.billable.MarkAsBillableSettingsActivity
import com.evvivel.andromeda.ui.expense.cogs.MarkAsCogsSettingsActivity
import com.evvivel.andromeda.ui.expense.edit.ExpenseEditActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A logged-in user marks a new expense as billable to a client and as cost of goods sold; the choices are kept and saved. */
@RunWith(RobolectricTestRunner::class)
class ExpenseBillableCogsTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            // Reading the property before the class's tests runs its initialisation before any
            // request.
            Backend.server
        }
    }

    /** The row of a list under [root] that shows [text]. */
    private fun rowWithText(root: View, text: String): View? {
        // Only a text view whose whole text equals the target is a hit; partial matches do not
        // count.
        if (root is TextView && root.text.toString() == text) return root
        // Leaves that are not text views and not groups end this branch with null.
        if (root !is ViewGroup) return null
        for (i in 0 until root.childCount) {
            val found = rowWithText(root.getChildAt(i), text) ?: continue
            // If the match lies under a RecyclerView, the recycler's direct child containing it is
            // returned, so a click goes to the row item. Without a recycler ancestor the text view
            // itself is returned.
            return if (root is RecyclerView) root.getChildAt(i) else found
        }
        return null
    }

    /** Opens the screen that [open] starts from [from], lets [use] work in it, and hands its result back to [from]. */
    private fun <A : Activity> through(from: Activity, open: () -> Unit, use: (A) -> Unit) {
        // The parent starts the screen itself, so the request for it lands in the parent's queue
        // of started activities.
        open()
        @Suppress("UNCHECKED_CAST")
        val screen = Screens.follow(from) as A
        // Taken before use, while the request is still queued; requestOf drops earlier requests
        // until it finds the one for this screen.
        val request = ExpenseScreens.requestOf(from, screen)
        use(screen)
        assertTrue(ExpenseScreens.waitFor { screen.isFinishing })
        // Feeds the child's result code and data into the parent together with the original
        // request, as the system would on return.
        shadowOf(from).receiveResult(request.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        // Runs the main looper for 300 ms and ignores the false result, giving the parent time to
        // apply the result.
        ExpenseScreens.waitFor(300) { false }
    }

    @Test
    fun billableAndCogsChoicesAreKept() {
        Login.newUser("expense-billable@example.com")
        val account = GlobalComponentHolder.getGlobalComponent().getMeManager().getAccountId()
        val clientId = Login.call("POST", "accounting/account/$account/users/clients", body =
            """{"client":{"organization":"Globex","email":"globex@example.com","currency_code":"USD"}}""")
            .getAsJsonObject("client").get("userid").asInt

        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ExpenseEditActivity.startCreate(host)
        val edit = Screens.follow(host) as ExpenseEditActivity
        val pills = edit.findViewById<RecyclerView>(R.id.categories)
        // Categories load asynchronously, and more than one pill means the list has arrived.
        assertTrue(ExpenseScreens.waitFor { (pills.adapter?.itemCount ?: 0) > 1 })
        edit.findViewById<EditText>(R.id.grand_total_value).setText("20.00")
        // Measuring and laying out a wide strip creates the view holders. Without layout,
        // findViewHolderForAdapterPosition returns null.
        pills.measure(0, 0); pills.layout(0, 0, 4000, 200)
        pills.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        through<MarkAsCogsSettingsActivity>(edit, { edit.findViewById<View>(R.id.mark_cogs_button).performClick() }) { cogs ->
            cogs.findViewById<View>(R.id.cogs_switch).performClick()
            cogs.onBackPressed()
        }
        // The edit screen shows the yes string only after through has delivered the settings
        // result.
        assertEquals(edit.getString(R.string.action_yes), edit.findViewById<TextView>(R.id.mark_cogs_is_enabled).text.toString())

        through<MarkAsBillableSettingsActivity>(edit, { edit.findViewById<View>(R.id.mark_billable_button).performClick() }) { billable ->
            billable.findViewById<View>(R.id.mark_billable_switch).performClick()
            // Typed as a plain Activity, because only the picker's view tree is used.
            through<Activity>(billable, { billable.findViewById<View>(R.id.choose_client).performClick() }) { picker ->
                assertTrue(ExpenseScreens.waitFor { rowWithText(picker.window.decorView, "Globex") != null })
                rowWithText(picker.window.decorView, "Globex")!!.performClick()
            }
            // The chosen client's name shows on the billable screen once the picker's result has
            // been applied to it.
            assertTrue(ExpenseScreens.waitFor { "Globex" in Screens.texts(billable) })
            billable.findViewById<View>(R.id.include_receipt_switch).performClick()
            billable.onBackPressed()
        }
        assertEquals(edit.getString(R.string.action_yes), edit.findViewById<TextView>(R.id.mark_billable_is_enabled).text.toString())

        shadowOf(edit).clickMenuItem(R.id.save)
        var rows = com.google.gson.JsonArray()
        // The save is asynchronous, so the backend list is polled until exactly one expense
        // exists.
        assertTrue(ExpenseScreens.waitFor {
            rows = Login.call("GET", "accounting/account/$account/expenses/expenses").getAsJsonArray("expenses")
            rows.size() == 1
        })
        val saved = rows[0].asJsonObject
        // The client id, is_cogs and include_receipt show that the client pick and both switches
        // reached the backend.
        assertEquals(clientId, saved.get("clientid").asInt)
        assertTrue(saved.get("is_cogs").asBoolean)
        assertTrue(saved.get("include_receipt").asBoolean)
    }
}
