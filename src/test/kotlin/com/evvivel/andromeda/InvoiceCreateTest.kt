/*
 * Drives the new-invoice form against the backend in four cases: a line is saved with its total, a
 * first client is made from the form, the picker's Change action opens the client list, and a
 * client without an address can still be invoiced. The tests start from InvoiceFixtures, which
 * wipes the local database, logs in a new user and posts a client and invoices on the backend;
 * createForm opens the form and waits until it is ready. The child screens aren't run to the end:
 * the test calls the fragment's onActivityResult with the intent they would return, saves from the
 * menu and polls the backend.
 */
package com.evvivel.andromeda

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import app.di3.GlobalComponentHolder
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.evvivel.andromeda.ui.client.edit.ClientCreateActivity
import com.evvivel.andromeda.ui.client.list.ClientListPickerActivity
import com.evvivel.andromeda.ui.common.ToolbarActivity
import com.evvivel.andromeda.ui.invoice.edit.InvoiceCreateActivity
import com.evvivel.andromeda.ui.invoice.edit.InvoiceCreateFragment
import com.evvivel.andromeda.ui.item.list.ItemListActivity
import com.evvivel.core_db.model.LineModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.math.BigDecimal

/** A logged-in user creates an invoice for a client with one line: the backend stores it with its total. */
@RunWith(RobolectricTestRunner::class)
class InvoiceCreateTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.server
        }
    }

    @Test
    fun createdInvoiceIsStoredWithItsLineAndTotal() {
        val (account, clientId) = InvoiceFixtures.userWithClient("invoicer@example.com", "Acme Works")

        // The client screen starts the create screen with its client, as InvoiceCreateActivity.startCreateWithClientId does.
        val activity = InvoiceFixtures.createForm(clientId)
        assertTrue(Screens.texts(activity).toString(), Screens.waitFor { "Acme Works" in Screens.texts(activity) })

        // The item list hands back the line its item editor made (request 1), as ItemListActivity does.
        val fragment = activity.supportFragmentManager.fragments.first { it is InvoiceCreateFragment }
        // 10 × 12.00 gives the 120.00 total asserted below.
        val line = LineModel().apply { setDescription("Design work"); quantity = BigDecimal("10"); unitCost = BigDecimal("12.00") }
        fragment.onActivityResult(1, Activity.RESULT_OK, Intent().putExtra("ARG_ITEM_ID", line))
        // The condition is never true, so this runs out its whole 1000 ms and its result is
        // ignored; it gives the form time to take in the line before the save.
        Screens.waitFor(1000) { false }
        shadowOf(activity).clickMenuItem(R.id.save)

        // rows is reassigned on every poll, so after the wait it holds the last fetched list, with
        // lines included by the query.
        var rows = com.google.gson.JsonArray()
        assertTrue(Screens.waitFor(20000) {
            rows = Login.call("GET", "accounting/account/$account/invoices/invoices?include[]=lines").getAsJsonArray("invoices")
            rows.size() == 1
        })
        val saved = rows[0].asJsonObject
        assertEquals(clientId, saved.get("customerid").asInt)
        // 120.00 is the line's 10 × 12.00; the saved JSON is the message if it differs.
        assertEquals(saved.toString(), "120.00", saved.getAsJsonObject("amount")?.get("amount")?.asString)
        assertEquals(saved.toString(), "Design work", saved.getAsJsonArray("lines")[0].asJsonObject.get("name")?.asString)
        // qty is compared as raw JSON text: a JSON number 10 prints as 10, while the string "10"
        // would print with its quotes and fail.
        assertEquals("10", saved.getAsJsonArray("lines")[0].asJsonObject.get("qty").toString())
        // Waits for the form to set RESULT_OK after the save.
        assertTrue(Screens.waitFor { shadowOf(activity).resultCode == Activity.RESULT_OK })
        // The local database keeps it (the invoice DAO stands under getSpendingCategoryDao, AppDatabase's shifted names).
        val dao = GlobalComponentHolder.getGlobalComponent().getAppDatabase().getSpendingCategoryDao()
        var stored: com.evvivel.core_db.model.InvoiceModel? = null
        // The lookup runs on a worker thread, and join() makes its write to stored visible before
        // the assertion reads it.
        Thread { stored = dao.findInvoiceById(saved.get("id").asInt) }.apply { start(); join() }
        assertEquals(BigDecimal("120.00"), stored!!.amount)

        // The next new invoice takes its due days from this one, and gets the next number.
        val next = InvoiceFixtures.createForm(clientId)
        // If the saved number is "7", the next form must show a text ending in "8"; toInt() needs
        // the number to be plain digits.
        val number = (saved.get("invoice_number").asString.toInt() + 1).toString()
        assertTrue(Screens.texts(next).toString(), Screens.waitFor { Screens.texts(next).any { it.endsWith(number) } })
    }

    @Test
    fun firstClientIsMadeFromTheForm() {
        // The wipe runs on a worker thread and is joined, so it has finished before the new user
        // logs in.
        Thread { GlobalComponentHolder.getGlobalComponent().getAppDatabase().clearAllTables() }.apply { start(); join() }
        Login.newUser("first-client@example.com")
        // Client id 0 with no clients stored makes the picker lead straight to client creation, as
        // the follow below expects.
        val form = InvoiceFixtures.createForm(0)
        form.findViewById<View>(R.id.client_picker).performClick()
        val create = Screens.follow(form) as ClientCreateActivity
        create.findViewById<EditText>(R.id.company_input).setText("Cyberdyne")
        // Runs 400 ms of main-looper tasks after the text change, so anything posted by it has run
        // before the save.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        shadowOf(create).clickMenuItem(R.id.save)
        assertTrue(Screens.waitFor { create.isFinishing })
        // Request code 5 carries the created client's result intent back to the form's fragment,
        // which must then show the new name.
        form.supportFragmentManager.fragments.first { it is InvoiceCreateFragment }.onActivityResult(5, Activity.RESULT_OK, shadowOf(create).resultIntent)
        assertTrue(Screens.waitFor { "Cyberdyne" in Screens.texts(form) })

        // With a client, the picker asks whether to edit it or change it; "Change" lists the clients.
        form.findViewById<View>(R.id.client_picker).performClick()
        assertTrue(Screens.waitFor { ShadowDialog.getLatestDialog() is MaterialDialog })
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.NEGATIVE).performClick()
        assertTrue(Screens.follow(form) is ClientListPickerActivity)
    }

    @Test
    fun changeOnAFormOpenedWithAClientListsTheClients() {
        val (_, clientId) = InvoiceFixtures.userWithClient("change-client@example.com", "Initech")
        // As the client's detail opens it (New Invoice), and as an estimate's conversion does.
        val form = InvoiceFixtures.createForm(clientId)
        assertTrue(Screens.waitFor { "Initech" in Screens.texts(form) })
        form.findViewById<View>(R.id.client_picker).performClick()
        assertTrue(Screens.waitFor { ShadowDialog.getLatestDialog() is MaterialDialog })
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.NEGATIVE).performClick()
        assertTrue(Screens.follow(form) is ClientListPickerActivity)
    }

    @Test
    fun clientWithoutAnAddressTakesLinesAndIsSaved() {
        Thread { GlobalComponentHolder.getGlobalComponent().getAppDatabase().clearAllTables() }.apply { start(); join() }
        Login.newUser("no-address@example.com")
        val account = GlobalComponentHolder.getGlobalComponent().getMeManager().getAccountId()!!
        // A client as one made on the web can be: no street, city, postal code, country or province.
        val clientId = Login.call("POST", "accounting/account/$account/users/clients", body =
            """{"client":{"organization":"Hooli","currency_code":"USD"}}""").getAsJsonObject("client").get("id").asInt
        val form = InvoiceFixtures.createForm(clientId)
        assertTrue(Screens.waitFor { "Hooli" in Screens.texts(form) })
        form.findViewById<View>(R.id.add_line).performClick()
        // The add-line button must open ItemListActivity; the line itself is then delivered with
        // request 1, as in the first test.
        assertTrue(Screens.follow(form) is ItemListActivity)
        val line = LineModel().apply { setDescription("Compression"); quantity = BigDecimal("1"); unitCost = BigDecimal("30.00") }
        form.supportFragmentManager.fragments.first { it is InvoiceCreateFragment }.onActivityResult(1, Activity.RESULT_OK, Intent().putExtra("ARG_ITEM_ID", line))
        Screens.waitFor(1000) { false }
        shadowOf(form).clickMenuItem(R.id.save)
        // Only the count is checked: one invoice on the backend shows the save went through
        // without an address.
        assertTrue(Screens.waitFor(20000) { Login.call("GET", "accounting/account/$account/invoices/invoices").getAsJsonArray("invoices").size() == 1 })
    }
}

/** The invoice tests' starting point: a fresh logged-in user on a fresh local database, with a client and invoices on the backend. */
object InvoiceFixtures {
    /**
     * Wipes the local database, logs in a new user and posts a client with a full postal address,
     * returning the account id and the client's id. The client's email is built from the
     * organization, lower-cased with spaces removed, so "Big Co" gives "bigco"; the PDF share test
     * checks that address.
     */
    fun userWithClient(email: String, organization: String): Pair<String, Int> {
        // The database is one per process: each test starts, as a new install would, with it empty (Login.newUser drops the graphs).
        Thread { GlobalComponentHolder.getGlobalComponent().getAppDatabase().clearAllTables() }.apply { start(); join() }
        Login.newUser(email)
        // The !! fails the test here if the login left no account id.
        val account = GlobalComponentHolder.getGlobalComponent().getMeManager().getAccountId()!!
        val client = Login.call("POST", "accounting/account/$account/users/clients", body = """{"client":{"organization":"$organization",
            "email":"${organization.lowercase().replace(" ", "")}@example.com","currency_code":"USD",
            "p_street":"1 Main St","p_city":"Springfield","p_province":"","p_code":"12345","p_country":"United States"}}""")
        return account to client.getAsJsonObject("client").get("id").asInt
    }

    /** The new-invoice screen, opened for the client as the app opens it; once it shows the invoice number, the last of its
     *  defaults to arrive (a save before it is refused for want of a number, an edit before it is taken as a default). */
    fun createForm(clientId: Int): InvoiceCreateActivity = Robolectric.buildActivity(InvoiceCreateActivity::class.java,
        ToolbarActivity.createIntent(0).setAction(Intent.ACTION_INSERT)
            .setClassName("com.evvivel.andromeda", InvoiceCreateActivity::class.java.name).putExtra("ARG_CLIENT_TO_START_WITH", clientId))
        .setup().get().also { form -> check(Screens.waitFor { form.findViewById<EditText>(app.data.ViewIds.invoice_no_input).text.isNotEmpty() }) }

    /** An invoice of one line stored on the backend; its JSON. */
    fun invoice(account: String, clientId: Int, line: String, qty: String, cost: String): com.google.gson.JsonObject =
        Login.call("POST", "accounting/account/$account/invoices/invoices", body = """{"invoice":{"customerid":$clientId,
            "lines":[{"name":"$line","qty":"$qty","unit_cost":{"amount":"$cost","code":"USD"},
            "taxAmount1":0,"taxAmount2":0,"compounded_tax":false}]}}""").getAsJsonObject("invoice")
}
