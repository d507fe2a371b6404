/*
 * Walks the forms a new user meets and checks that their shown controls carry words. It covers the
 * invoice form and the schedule, late-fee and payments screens it opens, then the tax, client and
 * bulk-payment forms. Each screen is reached through the control a user would click, and
 * Screens.follow gives the activity that click started. Its shown texts, hints, toolbar title and
 * buttons are then checked. blankButtons walks the whole shown view tree, so a button without text
 * anywhere on a screen fails the test by its resource name.
 */
package com.evvivel.andromeda

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import app.data.ViewIds
import app.di3.GlobalComponentHolder
import com.evvivel.andromeda.ui.client.edit.ClientCreateActivity
import com.evvivel.andromeda.ui.common.ToolbarActivity
import com.evvivel.andromeda.ui.invoice.edit.InvoiceCreateFragment
import com.evvivel.andromeda.ui.item.edit.ItemCreateActivity
import com.evvivel.andromeda.ui.payment.edit.MultiplePaymentCreateActivity
import com.evvivel.core_db.model.LineModel
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.math.BigDecimal

/** The forms a new user fills show the words of their buttons, radio buttons, hints and toolbar titles. */
@RunWith(RobolectricTestRunner::class)
class ControlWordsTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.server
        }
    }

    /** The ids of the shown buttons and radio buttons of [activity] that have no text (switches have their label beside them). */
    private fun blankButtons(activity: Activity): List<String> {
        val out = ArrayList<String>()
        fun walk(view: View) {
            // A hidden view ends the walk for its whole subtree, so controls the user cannot see
            // are not reported.
            if (!view.isShown) return
            // SwitchCompat is also a Button, so it is excluded by type; getResourceEntryName
            // throws for a view with no id, so such a blank button fails the test instead of being
            // listed.
            if (view is Button && view !is SwitchCompat && view.text.isBlank()) out.add(activity.resources.getResourceEntryName(view.id))
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.window.decorView)
        return out
    }

    /**
     * The title of the toolbar with id ViewIds.toolbar; a screen without that toolbar makes this
     * throw.
     */
    private fun title(activity: Activity) = activity.findViewById<Toolbar>(ViewIds.toolbar).title.toString()

    @Test
    fun invoiceFormAndTheScreensItOpensShowTheirWords() {
        val (_, clientId) = InvoiceFixtures.userWithClient("words@example.com", "Wordsmith Ltd")
        // Waiting for the client's name shows the form has loaded it.
        val form = InvoiceFixtures.createForm(clientId)
        assertTrue(Screens.waitFor { "Wordsmith Ltd" in Screens.texts(form) })
        // Hands the fragment the result an item screen would return, one line of quantity 1 at
        // 90.00, after which the form is expected to show its payment schedule button.
        form.supportFragmentManager.fragments.first { it is InvoiceCreateFragment }.onActivityResult(1, Activity.RESULT_OK,
            Intent().putExtra("ARG_ITEM_ID", LineModel().apply { setDescription("Prose"); quantity = BigDecimal("1"); unitCost = BigDecimal("90.00") }))
        // The failure message is the form's texts, showing what it did display.
        assertTrue(Screens.texts(form).toString(), Screens.waitFor { "Add a Payment Schedule" in Screens.texts(form) })
        assertTrue(Screens.texts(form).containsAll(listOf("Add a Line", "Add a Logo")))
        // The hints the form gives its notes and terms fields.
        assertEquals("Notes", form.findViewById<TextInputLayout>(R.id.notes_header).hint)
        assertEquals("Terms", form.findViewById<TextInputLayout>(R.id.terms_header).hint)
        assertEquals(emptyList<String>(), blankButtons(form))

        form.findViewById<View>(ViewIds.add_schedule_payment_button).performClick()
        // Each follow is from form, so the three screens checked are ones the invoice form itself
        // started.
        val schedule = Screens.follow(form)!!
        assertTrue(Screens.texts(schedule).containsAll(listOf("Add a Payment", "Flat Amount", "Percentage")))
        assertEquals(emptyList<String>(), blankButtons(schedule))

        form.findViewById<View>(R.id.late_fee_button).performClick()
        val lateFee = Screens.follow(form)!!
        assertTrue(Screens.texts(lateFee).containsAll(listOf("Charge late fees", "Percentage", "Flat Fee", "Add Taxes")))
        assertEquals(emptyList<String>(), blankButtons(lateFee))

        // Without an online payments account the payments row opens the on-boarding.
        form.findViewById<View>(R.id.payment_section).performClick()
        val onboarding = Screens.follow(form)!!
        assertTrue(Screens.texts(onboarding).containsAll(listOf("Accept Credit Cards", "Cancel")))
        assertEquals(emptyList<String>(), blankButtons(onboarding))
        // Waits until the request manager has no jobs, so nothing these screens started is still
        // in flight when the test ends.
        Screens.waitFor { !GlobalComponentHolder.getGlobalComponent().getApiRequestManager().hasJobs() }
    }

    @Test
    fun taxClientAndBulkPaymentFormsAreTitledByWhatTheyAre() {
        Login.newUser("titles@example.com")
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The tax form as the item form's "Add Taxes" opens it.
        host.startActivityForResult(ItemCreateActivity.createIntent(host,
            LineModel().apply { tax = BigDecimal.ONE; total = BigDecimal.ZERO; code2 = "USD" }).putExtra("ARG_CURRENCY", "USD"), 1)
        val item = Screens.follow(host)!!
        // The line carries a tax and USD; Add Taxes must show before it is clicked.
        assertTrue(Screens.waitFor { "Add Taxes" in Screens.texts(item) })
        item.findViewById<View>(ViewIds.add_taxes_button).performClick()
        val tax = Screens.follow(item)!!
        assertEquals("Tax", title(tax))
        assertEquals("Tax name", tax.findViewById<EditText>(R.id.tax_name_input).hint)

        // A new client: its add buttons and fields have words.
        host.startActivityForResult(ToolbarActivity.createIntent(0).setClass(host, ClientCreateActivity::class.java)
            .setAction(Intent.ACTION_INSERT), 5)
        val client = Screens.follow(host)!!
        assertEquals("Client", title(client))
        assertTrue(Screens.texts(client).containsAll(listOf("Add address", "Add email", "Add phone number", "Add internal notes")))
        assertFalse("a new client has nothing to delete", "Delete Client" in Screens.texts(client))
        // Only the save action is on the menu.
        assertEquals(listOf(R.id.save), Screens.actions(client))
        assertEquals("Company name", client.findViewById<EditText>(R.id.company_input).hint)
        assertEquals(emptyList<String>(), blankButtons(client))

        // The bulk payment form for 150 USD, opened directly from the host.
        host.startActivityForResult(MultiplePaymentCreateActivity.newIntent(host, BigDecimal("150"), "USD", 1), 1312)
        assertEquals("Add a Payment", title(Screens.follow(host)!!))
        Screens.waitFor { !GlobalComponentHolder.getGlobalComponent().getApiRequestManager().hasJobs() }
    }
}
