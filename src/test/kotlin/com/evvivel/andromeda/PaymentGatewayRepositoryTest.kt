/*
 * Runs two repositories against the backend and the local database. The first test saves a payment
 * on an invoice and reads it through the cache. It then updates and removes the payment, and has a
 * save with no amount refused with a 422. The second test lists the account's gateways before and
 * after an fbpay gateway is opened. It then revokes the token and expects a null list and a 401.
 * Repos.run calls the suspending repository methods with the scope passed as this, and
 * Repos.errors records the HTTP codes reported.
 */
package com.evvivel.andromeda

import app.di.factories.InvoiceRepositoryFactory
import app.di.factories.TimeTrackingRepositoryFactory
import com.evvivel.core_db.model.Payment2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.math.BigDecimal
import java.util.Date

/** An invoice's payments (saved, read through the cache, updated, removed) and the account's payment gateways. */
@RunWith(RobolectricTestRunner::class)
class PaymentGatewayRepositoryTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.server
        }
    }

    @Test
    fun paymentsRoundTripThroughTheCacheAndRemovedFromBoth() {
        Login.newUser("repo-payments@example.com")
        val g = Repos.g
        val account = g.getMeManager().getAccountId()!!
        // Due far in the future, so the invoice stays unpaid and not overdue.
        val invoice = Login.call("POST", "accounting/account/$account/invoices/invoices", body = """{"invoice":{"create_date":"2020-01-01",
            "due_date":"2099-01-31","action_mark_as_sent":true,"lines":[{"name":"Work","qty":"1","unit_cost":{"amount":"150.00"}}]}}""")
            .getAsJsonObject("invoice").get("invoiceid").asInt
        // The payment amounts stored at the backend, in the backend's order, as its amount
        // strings.
        fun stored() = Login.call("GET", "accounting/account/$account/invoices/$invoice/payments").getAsJsonArray("payments")
            .map { it.asJsonObject.getAsJsonObject("amount").get("amount").asString }
        // Although the factory method has this name, the object it returns is the payments
        // repository used below.
        val payments = InvoiceRepositoryFactory.provideExpenseRepository(g.getApiRequestManager(), g.getMeManager(), g.getAppDatabase(), g.getContext())

        val saved = Repos.run { payments.updateOrCreate(Payment2().apply {
            invoiceId = invoice; amount = BigDecimal("40.00"); code = "USD"; date = Date(); type = "Cash" }, this) }
        assertTrue(saved)
        assertEquals(listOf("40.00"), stored())
        val read = Repos.run { payments.getPayments(invoice, this) }
        // Read amounts are compared with Repos.amount values, not with the backend's "40.00"
        // string.
        assertEquals(listOf(Repos.amount("40")), read.map { it.amount })
        assertEquals(1, Repos.db { getQuantitativeAmountDao().getPaymentsByInvoiceId(invoice) }.size)

        // Read again within ten minutes: from the cache, until the invoice's payments are marked stale.
        Login.call("POST", "accounting/account/$account/invoices/$invoice/payments", body = """{"payment":{"amount":{"amount":"10.00"}}}""")
        assertEquals(1, Repos.run { payments.getPayments(invoice, this) }.size)
        // Marks this invoice's payments stale, so the next read goes to the backend and finds both
        // payments.
        payments.clearLastUpdate(invoice)
        assertEquals(2, Repos.run { payments.getPayments(invoice, this) }.size)

        // Updated, then removed: gone from the stand-in and from the cache.
        val first = Repos.run { payments.getPaymentById(invoice, read.single().id, this) }
        assertTrue(Repos.run { payments.updateOrCreate(first.apply { amount = BigDecimal("45.00") }, this) })
        // The update replaced 40.00 with 45.00, and the directly added 10.00 is still there.
        assertEquals(listOf("45.00", "10.00"), stored())
        // activatePayment is the call that removes the payment here: afterwards only 10.00 is
        // left, both at the backend and in the repository's read.
        assertTrue(Repos.run { payments.activatePayment(first.id, invoice, this) })
        assertEquals(listOf("10.00"), stored())
        assertEquals(listOf(Repos.amount("10")), Repos.run { payments.getPayments(invoice, this) }.map { it.amount })

        // A payment the stand-in refuses (no amount) is not saved, and the error view hears why.
        val errors = Repos.errors()
        // A payment with no amount is refused with 422. updateOrCreate returns false, and nothing
        // new is stored.
        assertFalse(Repos.run { payments.updateOrCreate(Payment2().apply { invoiceId = invoice; date = Date() }, this) })
        assertEquals(listOf(422), errors)
        assertEquals(listOf("10.00"), stored())
    }

    @Test
    fun gatewaysListTheConnectedOnlinePaymentsAccount() {
        val email = "repo-gateways@example.com"
        Login.newUser(email)
        val g = Repos.g
        val account = g.getMeManager().getAccountId()!!
        // Although the factory method has this name, the object it returns is the gateway
        // repository used below.
        val gateways = TimeTrackingRepositoryFactory.provideTimerRepository(g.getApiRequestManager(), g.getMeManager(), g.getContext())
        assertTrue(Repos.run { gateways.getGateways(this) }.isEmpty())

        Login.call("POST", "payments/account/$account/gateway/fbpay", body = """{"email":"$email","country":"US","tos_accepted":true,
            "bank_transfer_enabled":true}""")
        // After the fbpay gateway is opened with its terms accepted and bank transfer on, it is
        // the only gateway listed.
        val fbpay = Repos.run { gateways.getGateways(this) }.single()
        assertEquals("fbpay", fbpay.name)
        assertTrue(fbpay.tosAccepted && fbpay.achEnabled)
        assertEquals(listOf("USD"), fbpay.currencies!!.toList())
        assertTrue(Repos.run { gateways.canEnableOnlinePayments(this) })

        val errors = Repos.errors()
        Repos.revokeToken(email)
        // Once the token is revoked, fetchGatewayList returns null and the 401 reaches the
        // recorded errors.
        assertNull(Repos.run { gateways.fetchGatewayList(account, this) })
        assertEquals(listOf(401), errors)
    }
}
