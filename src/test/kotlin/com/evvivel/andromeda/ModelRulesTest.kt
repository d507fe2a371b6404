/*
 * Checks the model rules the screens rely on: InvoiceTotals computing subtotal, discount, tax and
 * total from lines, InvoiceModel recalculating its amount and moving its status as payments
 * arrive, InvoiceModel and ExpenseModel surviving a Parcel round trip, NotificationPresenter
 * composing text, initials and action, and ContactInfo picking an avatar colour. The helpers
 * line() and notification() build the fixtures; line() feeds the tax percents through setSubtotal
 * and setBalance, and the assertions read them back under other names. Money is compared with
 * compareTo where only the value matters, because BigDecimal equals also compares scale.
 */
package com.evvivel.andromeda

import android.os.Parcel
import androidx.core.content.ContextCompat
import app.format.InvoiceTotals
import com.evvivel.core_db.model.CategoryModel
import com.evvivel.core_db.model.ClientModel
import com.evvivel.core_db.model.ContactInfo
import com.evvivel.core_db.model.ExpenseModel
import com.evvivel.core_db.model.InvoiceModel
import com.evvivel.core_db.model.LateFeeModel
import com.evvivel.core_db.model.LateReminderModel
import com.evvivel.core_db.model.LineModel
import com.evvivel.core_db.model.Notification2
import com.evvivel.core_db.model.NotificationActor2
import com.evvivel.core_db.model.NotificationPresenter
import com.evvivel.core_db.model.Payment2
import com.evvivel.core_db.model.PaymentScheduleModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.math.BigDecimal
import java.util.Date

/** The model rules the screens rest on: invoice totals and payments, parcelling, notification text, avatar colours. */
@RunWith(RobolectricTestRunner::class)
class ModelRulesTest {
    /**
     * A getter, so each use fetches the Robolectric application and its resources afresh.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    /** A line as the line form leaves it: its amount, first tax percent, second tax percent (compounded or not). */
    private fun line(amount: String, tax1: String, tax2: String? = null, compound: Boolean = false) = LineModel().apply {
        // A null second tax passes null to setBalance rather than zero.
        setAmount(BigDecimal(amount)); setSubtotal(BigDecimal(tax1)); setBalance(tax2?.let(::BigDecimal)); setCompoundedTax(compound)
        // The description is what the parcel test later reads back as each line's name.
        setDescription("Work $amount"); setCode2("USD")
    }

    @Test
    fun invoiceTotalsTakeTheDiscountBeforeEachLinesTaxesAndPaymentsSettleIt() {
        // The first line carries 10% plus 5% compounded on top; the second only 10%.
        val lines = mutableListOf(line("100", "10", "5", compound = true), line("50", "10"))
        // A discount of 10 is a percent: 10% of 150 gives 15.00.
        val totals = InvoiceTotals.calculateTotals(lines, BigDecimal("10"), "USD")
        // USD totals come back with two decimals.
        assertEquals(BigDecimal("150.00"), totals.subtotal)
        assertEquals(BigDecimal("15.00"), totals.discountAmount)
        // 90 x 10% + (90 + 9) x 5% compounded, and 45 x 10%.
        assertEquals(BigDecimal("18.45"), totals.totalTax)

        val invoice = InvoiceModel.createDraft().apply {
            currencyCode = "USD"; discountValue = BigDecimal("10"); setLines(lines); dueDate = Date(System.currentTimeMillis() + 86_400_000)
        }
        invoice.recalculateTotals()
        // 150 − 15 discount + 18.45 tax = 153.45.
        assertEquals(BigDecimal("153.45"), invoice.amount)
        assertEquals(BigDecimal("15.00"), invoice.discountTotalAmount)
        // compareTo ignores scale, so 153.45 matches however many decimals outstandingAmount
        // carries.
        assertEquals(0, BigDecimal("153.45").compareTo(invoice.outstandingAmount))

        // A payment as the payment form records it: part paid, then paid in full (capped at the amount).
        invoice.setPayments(mutableListOf(Payment2().apply { amount = BigDecimal("100") }))
        invoice.updatePaymentStatus()
        // 153.45 − 100 paid leaves 53.45, and the status becomes partial.
        assertEquals(BigDecimal("53.45"), invoice.outstandingAmount)
        assertEquals("partial", invoice.status)
        // Payments now total 160, more than 153.45, yet outstanding is zero, not −6.55.
        invoice.payments.add(Payment2().apply { amount = BigDecimal("60") })
        invoice.updatePaymentStatus()
        assertEquals(0, BigDecimal.ZERO.compareTo(invoice.outstandingAmount))
        assertEquals("paid", invoice.status)

        // A currency without cents rounds each total to whole units.
        val yen = InvoiceTotals.calculateTotals(listOf(line("1000", "7.5")), BigDecimal("3"), "JPY")
        // 3% of 1000 is 30; 7.5% tax on the discounted 970 is 72.75, rounded to 73.
        assertEquals(listOf(BigDecimal("1000"), BigDecimal("30"), BigDecimal("73")), listOf(yen.subtotal, yen.discount, yen.adjustments))
        // 1000 − 30 + 73 = 1043.
        assertEquals(BigDecimal("1043"), InvoiceTotals.totalOf(yen))
    }

    @Test
    fun invoiceSurvivesTheParcelTheScheduleScreenReceives() {
        val invoice = InvoiceModel.createDraft().apply {
            // setId and setSummary feed what the copy exposes as invoiceId and number.
            setId(42); setSummary("INV-42"); currencyCode = "EUR"; discountValue = BigDecimal("2.5"); customerId = 7
            dueDate = Date(1_700_000_000_000); notes = null; firstName = "Ada"
            setLines(mutableListOf(line("30", "20", "7", compound = true).apply { setModernTimeEntries(mutableListOf(3, 4)) }, line("12.5", "0")))
            paymentSchedules = mutableListOf(PaymentScheduleModel().apply { paymentNumber = 1; amount = BigDecimal("10"); dueDate = "2026-04-01" })
            lateReminders = mutableListOf(LateReminderModel().apply { days = 5; delay = 1; body = "Please pay" })
            lateFee = LateFeeModel().apply { days = 10; enabled = true; firstTaxPercent = BigDecimal("3") }
            recalculateTotals()
        }
        val parcel = Parcel.obtain()
        invoice.writeToParcel(parcel, 0)
        // Rewinds to the start; reading from the write position would find no data.
        parcel.setDataPosition(0)
        val copy = InvoiceModel.CREATOR.createFromParcel(parcel)
        // Returns the parcel to the pool once the copy has been read.
        parcel.recycle()

        assertEquals("INV-42", copy.number)
        assertEquals(42, copy.invoiceId)
        assertEquals(invoice.amount, copy.amount)
        assertEquals(Date(1_700_000_000_000), copy.dueDate)
        // A null note stays null through the parcel.
        assertNull(copy.notes)
        assertEquals(listOf("Work 30", "Work 12.5"), copy.lines.map { it.name })
        assertEquals(listOf(3, 4), copy.lines[0].modernTimeEntries)
        assertEquals(true, copy.lines[0].isCompoundedTax)
        // total on the copy returns 7, the value given as the second tax percent.
        assertEquals(BigDecimal("7"), copy.lines[0].total)
        assertEquals(listOf(1), copy.paymentSchedules.map { it.paymentNumber })
        assertEquals(listOf(5), copy.lateReminders.map { it.days })
        assertEquals(10, copy.lateFee!!.days)
        assertEquals(listOf("EUR", "Ada", 7, BigDecimal("2.5")), listOf(copy.currencyCode, copy.firstName, copy.customerId, copy.discountValue))
    }

    @Test
    fun expenseWithItsClientSurvivesTheParcelTheDetailScreenReceives() {
        val client = ClientModel().apply { serverId = 5; organization = "Globex"; lateReminders = mutableListOf(LateReminderModel().apply { days = 3 }) }
        // Both lists hold one entry, which the copy exposes as category and client.
        val expense = ExpenseModel(serverId = 9, vendor = "Diner", amount = BigDecimal("12.50"), tax1Percent = BigDecimal("20"),
            date = Date(1_700_000_000_000), isCogs = true, categories = mutableListOf(CategoryModel(serverId = 4, name = "Meals")), clients = mutableListOf(client))
        // writeParcelable records the class, so reading needs a class loader that can find
        // ExpenseModel.
        val parcel = Parcel.obtain().apply { writeParcelable(expense, 0); setDataPosition(0) }
        val copy = parcel.readParcelable<ExpenseModel>(ExpenseModel::class.java.classLoader)!!
        parcel.recycle()
        assertEquals(listOf<Any?>(9, "Diner", BigDecimal("12.50"), BigDecimal("20"), Date(1_700_000_000_000), true, "Meals", "Globex", 5),
            listOf(copy.serverId, copy.vendor, copy.amount, copy.tax1Percent, copy.date, copy.isCogs, copy.category?.name, copy.client?.organization, copy.client?.serverId))
        // The client's nested late reminders survive the round trip too.
        assertEquals(listOf(3), copy.client!!.lateReminders.map { it.days })
    }

    private fun notification(type: String, verb: String, vararg names: String) = Notification2().apply {
        entityType = type; actionVerb = verb; extraEstimateNumber = "E-9"; extraEstimateCode = "EUR"; extraEstimateAmount = BigDecimal("80")
        // Actor ids start at "2", so the first actor's id is "2".
        actors = names.mapIndexed { i, name -> NotificationActor2().apply { setActorName(name); setActorId("${i + 2}") } }
    }

    @Test
    fun notificationTextNamesItsActorsAndTheProposal() {
        // A proposal takes the proposal wording; a one-word name gives its first letter twice.
        val one = NotificationPresenter(notification("proposal", "comment_added", "Ada"), context)
        // comment_added reads "commented on", and the EUR code is shown as €.
        assertEquals("Ada commented on proposal #E-9 for €80", one.styledDescription.toString())
        assertEquals("AA", one.initials)
        val many = NotificationPresenter(notification("proposal", "estimate_signed", "Ada", "Bob", "Cy", "Di"), context)
        // Beyond two names the rest are counted; estimate_signed uses the estimate wording though
        // the entity type is proposal.
        assertEquals("Ada, Bob and 2 others signed estimate #E-9 for €80", many.styledDescription.toString())
        // A signed proposal's action is the resolve-manually text.
        assertEquals(context.getString(R.string.proposal_action_number_resolve_manually), many.action)
    }

    @Test
    fun avatarColoursFollowTheIdAroundThePalette() {
        fun colour(id: Int, internal: Boolean = false) = ContactInfo().apply { this.id = id; this.internal = internal }.getColor(context)
        // ContextCompat turns the resource ids into colour ints, so the checks compare actual
        // colours in this order.
        val palette = listOf(R.color.avatar_blue, R.color.avatar_green, R.color.avatar_orange, R.color.avatar_purple, R.color.avatar_red, R.color.avatar_teal)
            .map { ContextCompat.getColor(context, it) }
        assertEquals(palette[0], colour(1))
        assertEquals(palette[5], colour(6))
        // Ids past the palette wrap around: 8 gives the second colour, and so does 0.
        assertEquals(palette[1], colour(8))
        assertEquals(palette[1], colour(0))
        // An internal contact takes gray instead of its id's colour.
        assertEquals(ContextCompat.getColor(context, R.color.gray_alto), colour(1, internal = true))
        // A notification's avatar takes its first actor's colour.
        assertEquals(palette[1], NotificationPresenter(notification("estimate", "comment_added", "Ada"), context).avatarColor)
    }
}
