/*
 * A Robolectric test follows one expense from the backend through the app's main navigation. It
 * posts an expense, opens the launch screen on the tab where the expense is listed and clicks its
 * row. It then edits the vendor from the detail screen and deletes the expense. The edit screen's
 * result is replayed into the detail screen by hand through ExpenseScreens.requestOf, and every
 * asynchronous step is awaited with ExpenseScreens.waitFor. Deletion is checked on both sides: the
 * backend listing and the local database count.
 */
package com.evvivel.andromeda

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.data.ViewIds
import app.di3.GlobalComponentHolder
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.evvivel.andromeda.ui.expense.detail.ExpenseDetailActivity
import com.evvivel.andromeda.ui.expense.edit.ExpenseEditActivity
import com.evvivel.andromeda.ui.MainActivity
import com.evvivel.andromeda.ui.launch.LaunchActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A logged-in user finds a stored expense in the expenses tab, opens it, edits it and deletes it. */
@RunWith(RobolectricTestRunner::class)
class ExpenseListDetailTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            // Reading the property before the class's tests runs its initialisation before the
            // first request.
            Backend.server
        }
    }

    /**
     * Re-read on each call, so it gives the account of the user Login.newUser just created.
     */
    private fun account() = GlobalComponentHolder.getGlobalComponent().getMeManager().getAccountId()

    /**
     * The backend's expense list, fetched again on each call so it can be polled.
     */
    private fun stored() = Login.call("GET", "accounting/account/${account()}/expenses/expenses").getAsJsonArray("expenses")

    /** Expenses in the local database (AppDatabase hands the ExpenseDao out under this name). */
    private fun cachedCount() = runBlocking(Dispatchers.IO) { GlobalComponentHolder.getGlobalComponent().getAppDatabase().getSpendingParentCategoryDao().getCount() }

    /** The view under [root] that shows [text]. */
    private fun viewWithText(root: View, text: String): View? = when {
        // Matches the whole text only.
        root is TextView && root.text.toString() == text -> root
        // Searches depth first in child order. The sequence is lazy, so later children are not
        // visited once a match is found.
        root is ViewGroup -> (0 until root.childCount).asSequence().mapNotNull { viewWithText(root.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    @Test
    fun storedExpenseIsListedShownEditedAndDeleted() {
        Login.newUser("expense-list@example.com")
        Login.call("POST", "accounting/account/${account()}/expenses/expenses", body =
            """{"expense":{"vendor":"Paper Shop","notes":"Printer paper","amount":{"amount":"12.50","code":"USD"},"date":"2026-11-02"}}""")

        val abilities = GlobalComponentHolder.getGlobalComponent().getAbilitiesManager()
        // The test waits until canViewExpenses is true before it opens the launch screen.
        assertTrue(ExpenseScreens.waitFor { abilities.canViewExpenses })
        val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        // Selecting item 2 of the bottom navigation shows the tab where the expense is awaited
        // below.
        launch.findViewById<AHBottomNavigation>(ViewIds.bottom_navigation).setCurrentItem(2)
        assertTrue(ExpenseScreens.waitFor { "Paper Shop" in Screens.texts(launch) })

        var row = viewWithText(launch.window.decorView, "Paper Shop")!!
        // Climbs from the matched text view to the RecyclerView's direct child, the row whose
        // click opens the detail.
        while (row.parent !is androidx.recyclerview.widget.RecyclerView) row = row.parent as View
        row.performClick()
        val detail = Screens.follow(launch) as ExpenseDetailActivity
        assertTrue(ExpenseScreens.waitFor { Screens.texts(detail).containsAll(listOf("Paper Shop", "Printer paper")) })
        // The amount is matched as a substring because it is shown with formatting around it.
        assertTrue(Screens.texts(detail).any { it.contains("12.50") })

        shadowOf(detail).clickMenuItem(R.id.edit)
        val edit = Screens.follow(detail) as ExpenseEditActivity
        val vendor = edit.findViewById<EditText>(R.id.vendor_input)
        assertTrue(ExpenseScreens.waitFor { vendor.text.toString() == "Paper Shop" })
        vendor.setText("Stationer")
        shadowOf(edit).clickMenuItem(R.id.save)
        // The backend sees the new vendor before the edit screen's result is replayed.
        assertTrue(ExpenseScreens.waitFor { stored()[0].asJsonObject.get("vendor").asString == "Stationer" })
        assertTrue(ExpenseScreens.waitFor { edit.isFinishing })
        // Replays the edit screen's result into the detail screen, which then shows the new
        // vendor.
        shadowOf(detail).receiveResult(ExpenseScreens.requestOf(detail, edit).intent, shadowOf(edit).resultCode, shadowOf(edit).resultIntent)
        assertTrue(ExpenseScreens.waitFor { "Stationer" in Screens.texts(detail) })

        shadowOf(detail).clickMenuItem(R.id.delete)
        // Runs the looper for 300 ms so the delete confirmation, a MaterialDialog, is showing
        // before its positive button is pressed.
        ExpenseScreens.waitFor(300) { false }
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()
        assertTrue(ExpenseScreens.waitFor { stored().size() == 0 })
        // The local count also reaching 0 shows the delete removed the cached expense as well as
        // the server's copy.
        assertTrue(ExpenseScreens.waitFor { cachedCount() == 0 })
    }
}
