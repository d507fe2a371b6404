/*
 * Drives the invoice form end to end against the backend. A user and client come from fixtures,
 * and a billable expense with a receipt is created over the API. The form's add-line list then
 * offers the expense, the chosen row returns to the form, and the saved invoice is checked on the
 * server. Steps that wait on background loading or saving poll with Screens.waitFor.
 */
package com.evvivel.andromeda

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evvivel.andromeda.ui.invoice.edit.InvoiceCreateFragment
import com.evvivel.andromeda.ui.item.list.ItemListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.math.BigDecimal

/** A client's billable expense is offered in the invoice's "add line" list and goes onto the saved invoice as a line. */
@RunWith(RobolectricTestRunner::class)
class BillableExpenseTest {
    companion object {
        /**
         * Backend.server is read here only so that it is initialized before the first test of the
         * class.
         */
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.server
        }
    }

    @Test
    fun billableExpenseBecomesALine() {
        val (account, clientId) = InvoiceFixtures.userWithClient("billable-expense@example.com", "Wayne Enterprises")
        // Status 1: billable, not yet invoiced.
        val expense = Login.call("POST", "accounting/account/$account/expenses/expenses", body = """{"expense":{"vendor":"Grapple Supply",
            "amount":{"amount":"45.00","code":"USD"},"clientid":$clientId,"status":1,"date":"2026-12-01"}}""")
            .getAsJsonObject("expense").get("expenseid").asInt
        // Its receipt, uploaded as the expense screen uploads one.
        assertEquals(200, ExpenseScreens.uploadReceipt(account, expense, "r.jpg", "image/jpeg", "JPEG"))

        val form = InvoiceFixtures.createForm(clientId)
        assertTrue(Screens.waitFor { "Wayne Enterprises" in Screens.texts(form) })

        form.findViewById<View>(R.id.add_line).performClick()
        val list = Screens.follow(form) as ItemListActivity
        // The list must be opened with exactly this expense's id, which shows that the form passed
        // on the client's billable expenses.
        assertEquals(arrayListOf(expense), list.intent.getIntegerArrayListExtra("ARG_BILLABLE_EXPENSE_IDS"))
        val rows = list.findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(Screens.waitFor { Screens.texts(list).any { it.contains("1 unbilled item") } })
        Rows.find(rows, "1 unbilled item")!!.performClick()
        assertTrue(Screens.waitFor { list.isFinishing })
        val fragment = form.supportFragmentManager.fragments.first { it is InvoiceCreateFragment }
        // The test itself hands the list's result intent to the form fragment, under request code
        // 1.
        fragment.onActivityResult(1, Activity.RESULT_OK, shadowOf(list).resultIntent)
        assertTrue(Screens.waitFor { Screens.texts(form).any { it.contains("Grapple Supply") } })

        shadowOf(form).clickMenuItem(R.id.save)
        var rowsOnServer = com.google.gson.JsonArray()
        // Saving runs in the background, so each poll fetches the invoices again until one exists;
        // the checks below read the last fetch.
        assertTrue(Screens.waitFor(20000) {
            rowsOnServer = Login.call("GET", "accounting/account/$account/invoices/invoices?include[]=lines&include[]=attachments").getAsJsonArray("invoices")
            rowsOnServer.size() == 1
        })
        val line = rowsOnServer[0].asJsonObject.getAsJsonArray("lines").single().asJsonObject
        assertEquals(expense, line.get("expenseid").asInt)
        // compareTo ignores scale, so the server's 45.00 matches 45.
        assertEquals(0, BigDecimal("45").compareTo(line.getAsJsonObject("unit_cost").get("amount").asBigDecimal))
        // The receipt uploaded for the expense must come along as the invoice's single attachment.
        assertEquals(expense, rowsOnServer[0].asJsonObject.getAsJsonArray("attachments").single().asJsonObject.get("expenseid").asInt)
    }
}
