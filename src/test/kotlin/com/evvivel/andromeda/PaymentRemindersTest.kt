/*
 * Drives the invoice form's payment reminder screens under Robolectric against the backend, which
 * the tests reach through Login.call. Each test starts a screen, takes the intent it launched with
 * Screens.follow or parcelled, acts on the new screen, then hands that screen's result intent to
 * the receiving fragment's onActivityResult by hand. The first test carries an edited reminder
 * from its edit screen back through the reminders list to the form, then polls the backend for the
 * saved value. The other two count the reminder rows offered for a new invoice.
 */
package com.evvivel.andromeda

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.Parcel
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import app.data.ViewIds
import app.di3.GlobalComponentHolder
import com.evvivel.andromeda.ui.client.edit.ClientCreateActivity
import com.evvivel.andromeda.ui.invoice.edit.InvoiceCreateActivity
import com.evvivel.andromeda.ui.invoice.edit.InvoiceCreateFragment
import com.evvivel.andromeda.ui.invoice.setting.reminders.PaymentRemindersActivity
import com.evvivel.andromeda.ui.invoice.setting.reminders.edit.PaymentReminderEditActivity
import com.evvivel.core_db.model.LateReminderModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** An invoice's payment reminder opens from the invoice form's reminders screen; its new timing comes back to the form and is saved. */
@RunWith(RobolectricTestRunner::class)
class PaymentRemindersTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            // Reading Backend.server once, before any test in the class, sets up the backend
            // before the first request; the value itself is unused.
            Backend.server
        }
    }

    /** Like Screens.follow, but the intent crosses a Parcel as it does between screens on a device (Robolectric hands on the same objects). */
    private fun parcelled(from: Activity): PaymentRemindersActivity {
        var next: Intent? = null
        // Polls until the form has started a screen; nextStartedActivity removes the intent it
        // returns, so the loop keeps the first non-null one.
        Screens.waitFor { next = shadowOf(from).nextStartedActivity; next != null }
        val parcel = Parcel.obtain()
        // The intent is written whole, then the parcel is rewound to position 0, because reading
        // without the rewind would start past the written data.
        next!!.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        // The copy rebuilt from the parcel has its own unparcelled extras, so the list screen gets
        // no objects of the form's; the parcel is recycled once read.
        val intent = Intent.CREATOR.createFromParcel(parcel).also { parcel.recycle() }
        // setup() takes the list screen through create, start and resume, so its rows exist when
        // the caller looks them up.
        return Robolectric.buildActivity(PaymentRemindersActivity::class.java, intent).setup().get()
    }

    @Test
    fun reminderChangedOnItsScreenComesBack() {
        // The invoice is posted with a single 3-day reminder, so the list should show exactly one
        // row.
        val (account, clientId) = InvoiceFixtures.userWithClient("reminders@example.com", "Sterling Cooper")
        val id = Login.call("POST", "accounting/account/$account/invoices/invoices", body = """{"invoice":{"customerid":$clientId,
            "lines":[{"name":"Campaign","qty":"1","compounded_tax":false,"unit_cost":{"amount":"900.00","code":"USD"}}],
            "late_reminders":[{"enabled":true,"days":3,"position":1,"body":""}]}}""").getAsJsonObject("invoice").get("id").asInt
        // A bare host screen gives startEdit a context, and Screens.follow builds the form from
        // the intent it recorded.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        InvoiceCreateActivity.startEdit(host, id)
        val form = Screens.follow(host) as InvoiceCreateActivity
        // Waiting for the line name makes sure the invoice has loaded before the reminders button
        // is tapped.
        assertTrue(Screens.waitFor { "Campaign" in Screens.texts(form) })

        form.findViewById<android.view.View>(R.id.reminders_button).performClick()
        val list = parcelled(form)
        val rows = list.findViewById<LinearLayout>(ViewIds.payment_reminders_settings_content)
        assertEquals(1, rows.childCount)
        rows.getChildAt(0).performClick()
        val edit = Screens.follow(list) as PaymentReminderEditActivity
        val days = edit.findViewById<EditText>(R.id.reminder_edit_days_number)
        days.requestFocus()
        // 7 replaces the 3 days posted above, and every later step expects 7.
        days.setText("7")
        shadowOf(edit).clickMenuItem(R.id.save)
        // isFinishing shows that the edit screen accepted the value and set its result.
        assertTrue(edit.isFinishing)

        // The edited reminder replaces the old one on the list, which hands the list back to the form.
        list.supportFragmentManager.fragments.first().onActivityResult(1, Activity.RESULT_OK, shadowOf(edit).resultIntent)
        shadowOf(list).clickMenuItem(R.id.save)
        assertTrue(list.isFinishing)
        // The list returns the whole reminder list under INVOICE_REMINDERS; mapping it to days
        // gives [7], so the reminder was replaced rather than a second one added.
        val reminders = shadowOf(list).resultIntent.getParcelableArrayListExtra<LateReminderModel>("INVOICE_REMINDERS")!!
        assertEquals(listOf(7), reminders.map { it.days })

        // Saved with the invoice, the stand-in keeps the new timing.
        form.supportFragmentManager.fragments.first { it is InvoiceCreateFragment }.onActivityResult(12, Activity.RESULT_OK, shadowOf(list).resultIntent)
        shadowOf(form).clickMenuItem(R.id.save)
        fun stored() = Login.call("GET", "accounting/account/$account/invoices/invoices/$id?include[]=late_reminders").getAsJsonObject("invoice")
            .getAsJsonArray("late_reminders").map { it.asJsonObject.get("days").asInt }
        // stored() asks the backend again on every poll, and its last reading becomes the failure
        // message; the longer bound leaves time for the form's save to land.
        assertTrue(stored().toString(), Screens.waitFor(20000) { stored() == listOf(7) })
    }

    @Test
    fun newClientsInvoiceOffersItsReminders() {
        val (_, clientId) = InvoiceFixtures.userWithClient("reminders-new@example.com", "Los Pollos")
        val form = InvoiceFixtures.createForm(clientId)
        assertTrue(Screens.waitFor { "Los Pollos" in Screens.texts(form) })
        form.findViewById<android.view.View>(R.id.reminders_button).performClick()
        val list = parcelled(form)
        // Three rows are expected even though no reminders were posted for this invoice, unlike
        // the single row of the edited invoice.
        assertEquals(3, list.findViewById<LinearLayout>(ViewIds.payment_reminders_settings_content).childCount)
    }

    @Test
    fun clientMadeOnTheInvoiceFormOffersItsReminders() {
        // Room's clearAllTables may not run on the main thread, so it runs on a thread that is
        // joined before the test goes on, leaving no stored clients.
        Thread { GlobalComponentHolder.getGlobalComponent().getAppDatabase().clearAllTables() }.apply { start(); join() }
        Login.newUser("reminders-made@example.com")
        // With no clients yet, the form's client picker opens the app's client form.
        val form = InvoiceFixtures.createForm(0)
        form.findViewById<android.view.View>(R.id.client_picker).performClick()
        val create = Screens.follow(form) as ClientCreateActivity
        create.findViewById<EditText>(R.id.company_input).setText("Vandelay")
        // Advances the main looper by 400 ms so that work the client form delays after typing has
        // run before save is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        shadowOf(create).clickMenuItem(R.id.save)
        assertTrue(Screens.waitFor { create.isFinishing })
        // The client form's result reaches the invoice fragment by hand; the new name appearing on
        // the form shows the client was taken.
        form.supportFragmentManager.fragments.first { it is InvoiceCreateFragment }.onActivityResult(5, Activity.RESULT_OK, shadowOf(create).resultIntent)
        assertTrue(Screens.waitFor { "Vandelay" in Screens.texts(form) })
        form.findViewById<android.view.View>(R.id.reminders_button).performClick()
        // A client made on the form gets the same three rows as one made beforehand.
        assertEquals(3, parcelled(form).findViewById<LinearLayout>(ViewIds.payment_reminders_settings_content).childCount)
    }
}
