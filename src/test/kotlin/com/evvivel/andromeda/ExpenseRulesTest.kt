/*
 * Checks what happens when the expense screen saves under its rules. A missing category, or a
 * billable expense without a client, ends in an error dialog with nothing stored on the backend.
 * Two taxes included in the amount are split into their parts, and a markup above 1000 percent is
 * stored as 1000. newExpense opens the edit screen from a bare host, fills the amount and
 * optionally chooses the first category. through opens a sub-screen, lets the test act in it and
 * delivers its result back by hand, and it nests when one sub-screen opens another.
 */
package com.evvivel.andromeda

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.data.ViewIds
import app.di3.GlobalComponentHolder
import com.afollestad.materialdialogs.MaterialDialog
import com.evvivel.andromeda.ui.expense.billable.MarkAsBillableSettingsActivity
import com.evvivel.andromeda.ui.expense.edit.ExpenseEditActivity
import com.evvivel.andromeda.ui.expense.taxes.AddTaxActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.math.BigDecimal

/** The expense screen's save rules: a category is required, billable needs a client, two taxes split the tax in the amount. */
@RunWith(RobolectricTestRunner::class)
class ExpenseRulesTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            // Reading Backend.server triggers Backend's initialization once, before this class's
            // tests run.
            Backend.server
        }
    }

    /**
     * Lists the backend's expenses of the current account; the refused-save tests expect the list
     * to be empty.
     */
    private fun stored() = Login.call("GET", "accounting/account/${GlobalComponentHolder.getGlobalComponent().getMeManager().getAccountId()}/expenses/expenses")
        .getAsJsonArray("expenses")

    /** A new-expense screen with [amount] typed and, when [category], the first category pill chosen. */
    private fun newExpense(amount: String, category: Boolean): ExpenseEditActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ExpenseEditActivity.startCreate(host)
        val edit = Screens.follow(host) as ExpenseEditActivity
        val pills = edit.findViewById<RecyclerView>(R.id.categories)
        // Waits until the category pills have loaded before the amount is typed or a pill is
        // chosen.
        assertTrue(ExpenseScreens.waitFor { (pills.adapter?.itemCount ?: 0) > 1 })
        edit.findViewById<EditText>(R.id.grand_total_value).setText(amount)
        if (category) {
            // An unspecified measure and a 4000 by 200 layout bind the first pill, so its holder
            // exists to click.
            pills.measure(0, 0); pills.layout(0, 0, 4000, 200)
            pills.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        }
        return edit
    }

    /** Opens the screen [open] starts from [edit], lets [use] work in it, and hands its result back. */
    private fun through(edit: Activity, open: () -> Unit, use: (Activity) -> Unit) {
        open()
        val screen = Screens.follow(edit)!!
        // Recovered before use runs, by the screen's class, so the result can be delivered with
        // the intent that started the screen.
        val request = ExpenseScreens.requestOf(edit, screen)
        use(screen)
        assertTrue(ExpenseScreens.waitFor { screen.isFinishing })
        shadowOf(edit).receiveResult(request.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        // A 300 ms pause with a condition that is never true lets the opening screen process the
        // result.
        ExpenseScreens.waitFor(300) { false }
    }

    /** Saves, and returns the text of the dialog the screen answers with. */
    private fun saveAndReadDialog(edit: Activity): String {
        shadowOf(edit).clickMenuItem(R.id.save)
        // Waits up to 2000 ms for a MaterialDialog; the outcome is not asserted, so if no dialog
        // appeared the cast below fails instead.
        ExpenseScreens.waitFor(2000) { ShadowDialog.getLatestDialog() is MaterialDialog }
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        // Title and content are joined by a space; a missing view shows up as null in the text,
        // which the callers' contains checks tolerate.
        return "${dialog.titleView?.text} ${dialog.contentView?.text}"
    }

    @Test
    fun expenseWithoutCategoryIsNotSaved() {
        Login.newUser("rules-category@example.com")
        val edit = newExpense("9.00", category = false)
        assertTrue(saveAndReadDialog(edit).contains(edit.getString(R.string.expense_category_missed_error)))
        // Zero stored expenses shows the save never reached the backend.
        assertEquals(0, stored().size())
    }

    @Test
    fun billableExpenseWithoutClientIsNotSaved() {
        Login.newUser("rules-billable@example.com")
        val edit = newExpense("9.00", category = true)
        through(edit, { edit.findViewById<View>(R.id.mark_billable_button).performClick() }) { billable ->
            (billable as MarkAsBillableSettingsActivity).findViewById<View>(R.id.mark_billable_switch).performClick()
            billable.onBackPressed()
        }
        assertTrue(saveAndReadDialog(edit).contains(edit.getString(R.string.mark_as_billable_client_missing)))
        assertEquals(0, stored().size())
    }

    @Test
    fun twoTaxesSplitTheTaxIncludedInTheAmount() {
        Login.newUser("rules-taxes@example.com")
        val account = GlobalComponentHolder.getGlobalComponent().getMeManager().getAccountId()
        Login.call("POST", "accounting/account/$account/taxes/taxes", body = """{"tax":{"name":"GST","amount":"10"}}""")
        Login.call("POST", "accounting/account/$account/taxes/taxes", body = """{"tax":{"name":"PST","amount":"5"}}""")
        // 115.00 with 10% and 5% tax included is 100.00 before tax, so GST is expected as 10.00
        // and PST as 5.00.
        val edit = newExpense("115.00", category = true)

        through(edit, { edit.findViewById<View>(R.id.btn_add_taxes).performClick() }) { taxes ->
            val list = (taxes as AddTaxActivity).findViewById<ViewGroup>(ViewIds.tax_list)
            assertTrue(ExpenseScreens.waitFor { list.childCount == 2 })
            // Turns on the switch of each of the two tax rows, and then saves the selection.
            for (i in 0 until 2) list.getChildAt(i).findViewById<View>(R.id.switch_control).performClick()
                shadowOf(taxes).clickMenuItem(R.id.save)
        }
        shadowOf(edit).clickMenuItem(R.id.save)
        assertTrue(ExpenseScreens.waitFor { stored().size() == 1 })
        val saved = stored()[0].asJsonObject
        // Compared as sets of name and amount pairs, so it does not matter which tax lands in slot
        // 1 or slot 2.
        assertEquals(setOf("GST" to "10.00", "PST" to "5.00"), setOf(
            saved.get("taxName1").asString to saved.getAsJsonObject("taxAmount1").get("amount").asString,
            saved.get("taxName2").asString to saved.getAsJsonObject("taxAmount2").get("amount").asString))
    }

    @Test
    fun markupAbove1000IsSavedAs1000() {
        Login.newUser("rules-markup@example.com")
        val account = GlobalComponentHolder.getGlobalComponent().getMeManager().getAccountId()
        // A client is created so the client picker has Initech to choose.
        Login.call("POST", "accounting/account/$account/users/clients", body = """{"client":{"organization":"Initech","currency_code":"USD"}}""")
        val edit = newExpense("10.00", category = true)
        through(edit, { edit.findViewById<View>(R.id.mark_billable_button).performClick() }) { billable ->
            billable.findViewById<View>(R.id.mark_billable_switch).performClick()
            // A nested through: the client picker's result goes back to the billable screen, not
            // to the edit screen.
            through(billable, { billable.findViewById<View>(R.id.choose_client).performClick() }) { picker ->
                assertTrue(ExpenseScreens.waitFor { Rows.find(picker.window.decorView, "Initech") != null })
                Rows.find(picker.window.decorView, "Initech")!!.performClick()
            }
            billable.findViewById<View>(R.id.add_markup_switch).performClick()
            // 1500 is above the 1000 that the saved value is checked against.
            billable.findViewById<EditText>(R.id.markup_percent_input).setText("1500")
            billable.onBackPressed()
        }
        shadowOf(edit).clickMenuItem(R.id.save)
        assertTrue(ExpenseScreens.waitFor { stored().size() == 1 })
        // compareTo ignores scale, so both 1000 and 1000.00 pass.
        assertEquals(0, BigDecimal("1000").compareTo(stored()[0].asJsonObject.get("markup_percent").asBigDecimal))
    }
}
