/*
 * Tests how the edit screen derives the tax share from a tax-inclusive amount with one 13% tax.
 * expenseWithTax logs a new user in, creates that tax on the backend, opens a create screen, types
 * the amount and picks the first category. It then turns the tax on in the tax picker and delivers
 * the picker's result by hand. The first test changes the amount and then types a lower tax; the
 * second types a tax above the share and expects a refusal dialog with nothing saved.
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
import com.evvivel.andromeda.ui.expense.edit.ExpenseEditActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The tax the expense editor takes out of a tax-inclusive amount: it follows the amount, may be lowered by hand, not raised. */
@RunWith(RobolectricTestRunner::class)
class ExpenseTaxRulesTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            // Only reads Backend.server, so whatever its first access sets up is in place, once
            // per class, before any test runs.
            Backend.server
        }
    }

    /**
     * Read afresh on every call, so it reflects the user that expenseWithTax has just logged in.
     */
    private fun account() = GlobalComponentHolder.getGlobalComponent().getMeManager().getAccountId()

    private fun stored() = Login.call("GET", "accounting/account/${account()}/expenses/expenses").getAsJsonArray("expenses")

    /** A new expense of [amount] in the first category, with the business's one tax (13 %) switched on in the tax picker. */
    private fun expenseWithTax(email: String, amount: String): ExpenseEditActivity {
        Login.newUser(email)
        Login.call("POST", "accounting/account/${account()}/taxes/taxes", body = """{"tax":{"name":"HST","amount":"13"}}""")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ExpenseEditActivity.startCreate(host)
        val edit = Screens.follow(host) as ExpenseEditActivity
        val pills = edit.findViewById<RecyclerView>(R.id.categories)
        assertTrue(ExpenseScreens.waitFor { (pills.adapter?.itemCount ?: 0) > 1 })
        edit.findViewById<EditText>(R.id.grand_total_value).setText(amount)
        // RecyclerView makes no view holders until laid out; this box gives the first pill a
        // holder to click.
        pills.measure(0, 0); pills.layout(0, 0, 4000, 200)
        pills.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        edit.findViewById<View>(R.id.btn_add_taxes).performClick()
        val taxes = Screens.follow(edit)!!
        // Captured before the picker finishes, so its result can be sent back to edit against the
        // starting intent.
        val request = ExpenseScreens.requestOf(edit, taxes)
        val list = taxes.findViewById<ViewGroup>(ViewIds.tax_list)
        // Exactly one row, since this user's business has only the one tax.
        assertTrue(ExpenseScreens.waitFor { list.childCount == 1 })
        list.getChildAt(0).findViewById<View>(R.id.switch_control).performClick()
        shadowOf(taxes).clickMenuItem(R.id.save)
        assertTrue(ExpenseScreens.waitFor { taxes.isFinishing })
        // Robolectric does not route the picker's result back on its own, so it is delivered here;
        // the 300 ms wait after this lets edit apply the tax.
        shadowOf(edit).receiveResult(request.intent, shadowOf(taxes).resultCode, shadowOf(taxes).resultIntent)
        ExpenseScreens.waitFor(300) { false }
        return edit
    }

    @Test
    fun includedTaxFollowsTheAmountAndALowerTypedTaxIsSaved() {
        val edit = expenseWithTax("tax-follows@example.com", "10.00")
        val tax = edit.findViewById<EditText>(R.id.tax_1_value)
        // 10.00 - 10.00 / 1.13 = 1.1504
        assertEquals("1.15", tax.text.toString())
        edit.findViewById<EditText>(R.id.grand_total_value).setText("20.00")
        // 20.00 - 20.00 / 1.13 = 2.3009
        assertEquals("2.30", tax.text.toString())

        // 2.00 is below the 2.30 share, so it is accepted and saved in place of the computed tax.
        tax.setText("2.00")
        shadowOf(edit).clickMenuItem(R.id.save)
        assertTrue(ExpenseScreens.waitFor { stored().size() == 1 })
        val saved = stored()[0].asJsonObject
        assertEquals("20.00", saved.getAsJsonObject("amount").get("amount").asString)
        assertEquals("2.00", saved.getAsJsonObject("taxAmount1").get("amount").asString)
    }

    @Test
    fun typedTaxAboveTheIncludedShareIsRefused() {
        val edit = expenseWithTax("tax-capped@example.com", "10.00")
        edit.findViewById<EditText>(R.id.tax_1_value).setText("2.00")
        // Kept so the wait below can tell a new dialog, by identity, from one that was already
        // showing.
        val before = ShadowDialog.getLatestDialog()
        shadowOf(edit).clickMenuItem(R.id.save)
        assertTrue(ExpenseScreens.waitFor { ShadowDialog.getLatestDialog().let { it !== before && it is MaterialDialog } })
        // The message names the most the tax can be: the share of 1.15 included in the amount.
        assertTrue((ShadowDialog.getLatestDialog() as MaterialDialog).contentView!!.text.contains("1.15"))
        // A never-true predicate spends 500 ms, giving any save time to reach the backend before
        // the check that none did.
        ExpenseScreens.waitFor(500) { false }
        assertEquals(0, stored().size())
    }
}
