/*
 * Calls ExpenseCreatePresenter directly, without an activity. One test saves with no view and
 * checks that the expense reaches both the backend and the presenter's local repository. The other
 * test saves an amount the backend refuses and watches which view methods the presenter calls.
 */
package com.evvivel.andromeda

import app.di3.GlobalComponentHolder
import com.evvivel.andromeda.ui.expense.edit.ExpenseCreatePresenter
import com.evvivel.andromeda.ui.expense.edit.ExpenseEditView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class ExpenseSaveTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.server
        }
    }

    @Test
    fun savedExpenseReachesBackendAndLocalDatabase() {
        Login.newUser("spender@example.com")
        val presenter = ExpenseCreatePresenter(null)
        // A condition that is never true turns this into a 2000 ms pause before the expense fields
        // are set.
        Screens.waitFor(2000) { false }
        presenter.expense.vendor = "Paper Shop"
        presenter.expense.amount = BigDecimal("12.50")
        presenter.saveExpense()

        val account = GlobalComponentHolder.getGlobalComponent().getMeManager().getAccountId()
        var rows = com.google.gson.JsonArray()
        assertTrue(Screens.waitFor {
            rows = Login.call("GET", "accounting/account/$account/expenses/expenses").getAsJsonArray("expenses")
            rows.size() == 1
        })
        val saved = rows[0].asJsonObject
        assertEquals("Paper Shop", saved.get("vendor").asString)
        assertEquals("12.50", saved.getAsJsonObject("amount").get("amount").asString)
        // The local repository is checked only after the backend already has the row.
        assertTrue(Screens.waitFor { presenter.expenseRepository.hasExpenses() })
    }

    @Test
    fun refusedSaveEndsTheSavingState() {
        Login.newUser("refused-spender@example.com")
        val told = mutableListOf<String>()
        // A dynamic proxy implements ExpenseEditView, records the name of each method called on it
        // and returns null from every call.
        val view = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ExpenseEditView::class.java)) { _, m, _ -> told.add(m.name); null } as ExpenseEditView
        val presenter = ExpenseCreatePresenter(view)
        Screens.waitFor(2000) { false }
        // The server refuses a negative amount: the screen stops showing "saving" and stays open.
        presenter.expense.amount = BigDecimal("-5.00")
        // Cleared so that only the calls made by saveExpense are checked.
        told.clear()
        presenter.saveExpense()
        // showSaved must be the last call and showExpense must never come, so the save ended
        // without showing a saved expense.
        assertTrue(Screens.waitFor { told.lastOrNull() == "showSaved" })
        assertTrue("showExpense" !in told)
    }
}
