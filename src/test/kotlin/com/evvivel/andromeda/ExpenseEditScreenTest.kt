/*
 * Drives the expense creation screen end to end under Robolectric: a bare host activity starts it,
 * the test types an amount and vendor, picks a category and a currency through their pickers, sets
 * a date in the date dialog and saves, then reads the backend's expense list to check the stored
 * fields. row lays out a RecyclerView so that a row's view exists to click. pick opens a picker,
 * lets the test choose in it, and then hands the picker's result back to the edit screen by hand.
 * ExpenseScreens holds helpers the other expense tests reuse, among them a waitFor that advances
 * the main looper's clock while it polls.
 */
package com.evvivel.andromeda

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import app.di3.GlobalComponentHolder
import com.evvivel.andromeda.ui.expense.edit.ExpenseEditActivity
import com.evvivel.core_db.model.CategoryModel
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity

/** A logged-in user fills the expense screen (amount, vendor, date, a category and a currency from their pickers) and saves. */
@RunWith(RobolectricTestRunner::class)
class ExpenseEditScreenTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            // Reading Backend.server triggers Backend's initialization once, before any test of
            // the class runs; the value itself is thrown away.
            Backend.server
        }
    }

    /** Opens the picker that [open] starts from [edit], lets [choose] pick in it, and hands its result back to [edit]. */
    private fun pick(edit: Activity, open: () -> Unit, choose: (Activity) -> Unit) {
        open()
        val picker = Screens.follow(edit)!!
        // The request is recovered before choose runs, matched by the picker's class, so that
        // receiveResult below can name the intent the edit screen started the picker with.
        val request = ExpenseScreens.requestOf(edit, picker)
        choose(picker)
        // Choosing must end with the picker finishing; the assertion fails if it has not finished
        // within waitFor's default 10000 ms limit.
        assertTrue(ExpenseScreens.waitFor { picker.isFinishing })
        shadowOf(edit).receiveResult(request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        // A condition that is never true turns this into a pause that keeps idling the main looper
        // until its 300 ms limit, giving the edit screen time to act on the delivered result.
        ExpenseScreens.waitFor(300) { false }
    }

    /** The row at [position] of [list], laid out. */
    private fun row(list: RecyclerView, position: Int): View {
        list.scrollToPosition(position)
        // An exact 4000 by 4000 size gives the list room to bind the scrolled-to row;
        // findViewHolderForAdapterPosition returns null for an unbound row, and the !! below would
        // then throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 4000, 4000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun filledScreenIsSaved() {
        Login.newUser("expense-screen@example.com")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ExpenseEditActivity.startCreate(host)
        val edit = Screens.follow(host) as ExpenseEditActivity
        val pills = edit.findViewById<RecyclerView>(R.id.categories)
        // More than one pill is awaited because the last pill is tapped below to open the category
        // picker.
        assertTrue(ExpenseScreens.waitFor { (pills.adapter?.itemCount ?: 0) > 1 })
        // The form has nothing to delete: its toolbar offers Done only.
        assertEquals(listOf(R.id.save), Screens.actions(edit))

        edit.findViewById<EditText>(R.id.grand_total_value).setText("42.00")
        edit.findViewById<EditText>(R.id.vendor_input).setText("Corner Cafe")

        var category: CategoryModel? = null
        pick(edit, { row(pills, pills.adapter!!.itemCount - 1).performClick() }) { picker ->
            val list = picker.findViewById<RecyclerView>(R.id.recycler_view)
            assertTrue(ExpenseScreens.waitFor { (list.adapter?.itemCount ?: 0) > 0 })
            row(list, 0).performClick()
            // Read inside choose, right after the click, from the result the picker set before
            // finishing.
            category = shadowOf(picker).resultIntent.getParcelableExtra("ARG_CATEGORY")
        }
        assertNotNull(category)

        pick(edit, { edit.findViewById<View>(R.id.currency_button).performClick() }) { picker ->
            val list = picker.findViewById<ListView>(android.R.id.list)
            // Takes the first currency whose name contains EUR; first throws if no item matches.
            val eur = (0 until list.adapter.count).first { (list.adapter.getItem(it) as com.evvivel.andromeda.ui.expense.currency.CurrencyItem).name.contains("EUR") }
            // The row's view is built from the adapter, and both the position and the id are given
            // as the row index.
            list.performItemClick(list.adapter.getView(eur, null, list), eur, eur.toLong())
        }

        edit.findViewById<View>(R.id.date_of_issue_input).performClick()
        // A 500 ms pause lets the date dialog fragment be added before it is looked up by its tag.
        ExpenseScreens.waitFor(500) { false }
        val picker = edit.fragmentManager.findFragmentByTag("onDateOfIssueClick") as DatePickerDialog
        // Months are zero-based here, so 10 is November, and the stored date is expected as
        // 2026-11-03.
        picker.onDayOfMonthSelected(2026, 10, 3)
        picker.dialog!!.findViewById<View>(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick()

        shadowOf(edit).clickMenuItem(R.id.save)

        val account = GlobalComponentHolder.getGlobalComponent().getMeManager().getAccountId()
        var rows = com.google.gson.JsonArray()
        // Polls until the backend holds exactly one expense; the last fetched array stays in rows
        // for the checks below.
        assertTrue(ExpenseScreens.waitFor {
            rows = Login.call("GET", "accounting/account/$account/expenses/expenses").getAsJsonArray("expenses")
            rows.size() == 1
        })
        val saved = rows[0].asJsonObject
        assertEquals("Corner Cafe", saved.get("vendor").asString)
        assertEquals("42.00", saved.getAsJsonObject("amount").get("amount").asString)
        assertEquals("EUR", saved.getAsJsonObject("amount").get("code").asString)
        // The category's serverId, taken from the picker's result, must match the saved categoryid
        // as a number.
        assertEquals(category!!.serverId!!.toLong(), saved.get("categoryid").asLong)
        assertEquals("2026-11-03", saved.get("date").asString)
    }
}

/** Helpers of the expense tests. */
object ExpenseScreens {
    /** The request with which [from] started [screen] for a result. */
    fun requestOf(from: Activity, screen: Activity): ShadowActivity.IntentForResult {
        var request = shadowOf(from).nextStartedActivityForResult
        // Takes queued requests in start order until one targets the class of screen; the requests
        // it skips are consumed.
        while (request.intent.component?.className != screen.javaClass.name) request = shadowOf(from).nextStartedActivityForResult
        return request
    }

    /** As Screens.waitFor, with the main looper's clock running, so the screens' delayed steps happen. */
    fun waitFor(millis: Long = 10000, done: () -> Boolean): Boolean =
        Screens.waitFor(millis) { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20)); done() }

    /** Puts a receipt file on the stand-in for an expense, as the expense screen uploads one; the response code. */
    fun uploadReceipt(account: String, expenseId: Int, fileName: String, type: String, content: String): Int {
        val upload = java.net.URL(Backend.server.baseUrl() + "accounting/account/$account/expenses/receipts/$expenseId").openConnection() as java.net.HttpURLConnection
        upload.requestMethod = "PUT"
        upload.doOutput = true
        // Uses the logged-in user's token, so Login must have signed a user in first.
        upload.setRequestProperty("Authorization", "Bearer ${Login.accessToken}")
        upload.setRequestProperty("Content-Type", "multipart/form-data; boundary=b")
        // Writes a one-part multipart body by hand, with boundary b and part name content,
        // carrying the given file name and type, for example r.pdf with application/pdf; only the
        // status code is read back.
        upload.outputStream.use { it.write("--b\r\nContent-Disposition: form-data; name=\"content\"; filename=\"$fileName\"\r\nContent-Type: $type\r\n\r\n$content\r\n--b--\r\n".toByteArray()) }
        return upload.responseCode
    }
}
