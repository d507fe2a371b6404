/*
 * Converts between local database models and the entity objects used for network payloads. It
 * covers invoices, estimates, expenses, clients, payments, time entries, taxes and spending
 * reports. Most public functions create a fresh target with apply and copy fields across one by
 * one, while private helpers turn nested lists (lines, attachments, payment schedules, late
 * reminders, sections) into entity lists for the invoice and estimate builders. toInvoiceModel and
 * toTimeEntryModel go the other way, from entities to models. No fields are kept, so each result
 * depends only on the arguments, the date helpers called and any SimpleDateFormat the caller
 * passes in.
 */
package app.mapping

import app.format.DateFormats
import app.format.DateUtils
import com.evvivel.core_db.entities.evolve.Amount
import com.evvivel.core_db.entities.evolve.Attachment
import com.evvivel.core_db.entities.evolve.Client
import com.evvivel.core_db.entities.evolve.ClientPayload
import com.evvivel.core_db.entities.evolve.EstimateModify
import com.evvivel.core_db.entities.evolve.EstimatePayload
import com.evvivel.core_db.entities.evolve.Expense
import com.evvivel.core_db.entities.evolve.ExpenseResponse
import com.evvivel.core_db.entities.evolve.Invoice
import com.evvivel.core_db.entities.evolve.InvoiceModify
import com.evvivel.core_db.entities.evolve.InvoicePresentation
import com.evvivel.core_db.entities.evolve.LateFee
import com.evvivel.core_db.entities.evolve.LateReminder
import com.evvivel.core_db.entities.evolve.Line
import com.evvivel.core_db.entities.evolve.Payment
import com.evvivel.core_db.entities.evolve.PaymentSchedule
import com.evvivel.core_db.entities.evolve.Section
import com.evvivel.core_db.entities.evolve.Spending
import com.evvivel.core_db.entities.evolve.Tax
import com.evvivel.core_db.entities.evolve.TimeEntry
import com.evvivel.core_db.model.ClientModel
import com.evvivel.core_db.model.EstimateModel
import com.evvivel.core_db.model.ExpenseGroup
import com.evvivel.core_db.model.ExpenseModel
import com.evvivel.core_db.model.ExpenseReport
import com.evvivel.core_db.model.InvoiceEstimateBaseModel
import com.evvivel.core_db.model.InvoiceModel
import com.evvivel.core_db.model.ItemWithAmountModel
import com.evvivel.core_db.model.LateFeeModel
import com.evvivel.core_db.model.LateReminderModel
import com.evvivel.core_db.model.NamedAmountModel
import com.evvivel.core_db.model.NamedModel
import com.evvivel.core_db.model.Payment2
import com.evvivel.core_db.model.SectionTextModel
import com.evvivel.core_db.model.TaxModel
import com.evvivel.core_db.model.TimeEntryModel

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat

object EntityMapper {

    /**
     * Each element of the model's taxes list becomes one Attachment, passing attachment id, jwt,
     * expense id, media type, invoice id and estimate id in constructor order; an empty list
     * yields an empty mutable list.
     */
    private fun mapAttachments(invoiceModel: InvoiceModel): MutableList<Attachment> =
            invoiceModel
                    .taxes
                    .mapTo(ArrayList<Attachment>(), { attachmentModel ->
                        Attachment(
                                attachmentModel.attachmentId,
                                attachmentModel.jwt,
                                attachmentModel.expenseId,
                                attachmentModel.mediaType,
                                attachmentModel.invoiceId,
                                attachmentModel.estimateId)
                    })

    /**
     * serverId feeds both id and expenseid, and the tax fields must all be filled before
     * clearEmptyTaxes runs at the end, since that step reads them to decide what to null out.
     */
    private fun toExpense(model: ExpenseModel, format: SimpleDateFormat): Expense {
        val expense = Expense()
        // id stays unset when serverId is null; otherwise toInt() drops any fraction, so a
        // serverId of 42 gives id "42".
        model.serverId?.let {
            expense.id = it.toInt().toString()
        }
        expense.expenseid = model.serverId

        // A missing client id is sent as 0 rather than left null.
        expense.clientid = model.clientId ?: 0
        expense.categoryid = model.categoryId
        expense.amount = Amount(model.amount, model.currencyCode)
        expense.compoundedTax = model.hasCompoundTax
        // The date text follows whatever pattern the caller's format carries.
        expense.date = format.format(model.date)
        expense.hasReceipt = model.hasReceipt
        expense.attachment = model.attachment
        expense.includeReceipt = model.isIncludeReceipt
        expense.isCogs = model.isCogs
        expense.invoiceid = model.invoiceId
        expense.projectid = model.getProjectId()
        expense.markupPercent = model.markupPercent.toString()
        expense.notes = model.notes
        expense.taxName1 = model.tax1Name
        expense.taxName2 = model.tax2Name
        // toPlainString avoids exponent notation, so a percent stored as 1E+1 is sent as "10"
        // rather than "1E+1".
        expense.taxPercent1 = model.tax1Percent?.toPlainString()
        expense.taxPercent2 = model.tax2Percent?.toPlainString()
        // Tax amounts are attached only when present and always use the expense's own currency
        // code.
        model.tax1Amount?.let { amount ->
            expense.taxAmount1 = Amount(
                    amount,
                    model.currencyCode
            )
        }
        model.tax2Amount?.let { amount ->
            expense.taxAmount2 = Amount(
                    amount,
                    model.currencyCode
            )
        }
        expense.vendor = model.vendor
        // The status text becomes a numeric id; see toStatusId for the mapping.
        expense.status = toStatusId(model.status)
        expense.staffid = model.staffId
        clearEmptyTaxes(expense)

        return expense
    }

    /**
     * Builds a model from a server invoice: the number becomes summary, the organization becomes
     * currentOrganization, and the currency code is handed to setReference.
     */
    fun toInvoiceModel(invoice: Invoice): InvoiceModel =
            InvoiceModel().apply {
                setId(invoice.id.toInt())
                summary = invoice.invoiceNumber
                v3Status = invoice.v3Status
                firstName = invoice.fname
                lastName = invoice.lname
                currentOrganization = invoice.organization
                // A missing amount becomes zero, so the model never holds a null amount from this
                // path.
                amount = invoice.amount?.amount ?: BigDecimal.ZERO
                setReference(invoice.currencyCode)
                dueOffsetDays = invoice.dueOffsetDays
                val createDate = invoice.createDate
                // createDate is parsed with the server format only when present; otherwise the
                // model keeps its default.
                if (createDate != null) {
                    this.createDate = DateFormats.parse(DateFormats.serverFormat(), createDate)
                }
            }

    fun toPayment(payment: Payment2) =
            Payment().apply {
                // A payment without an id is sent with id "0".
                id = payment.id?.toString() ?: "0"
                invoiceId = payment.invoiceId
                amount = Amount(payment.amount, payment.code)
                note = payment.note
                date = DateFormats.serverFormat().format(payment.date)
                fromCredit = payment.isFromCredit
                type = payment.type
            }

    fun toTimeEntryModel(entity: TimeEntry) =
            TimeEntryModel().apply {
                // Every nullable flag on the entity (billable, billed, active, isLogged, internal)
                // collapses to false when absent.
                billable = entity.billable ?: false
                // startedAt must be non-null here; the !! throws otherwise, before any later field
                // is copied.
                startedAt = DateFormats.parse(DateFormats.timeFormat(), entity.startedAt!!)
                identityId = entity.identityId
                billed = entity.billed ?: false
                clientId = entity.clientId
                isActive = entity.active ?: false
                duration = entity.duration
                // Division is done in two steps of 60, each rounded to 6 places: a duration of
                // 5400 gives 90.000000, then 1.500000 hours; a null duration leaves hours
                // untouched.
                entity.duration?.let {
                    // duration / 3600, rounded half-even to 6 decimal places
                    hours = it.divide(BigDecimal("60"), 6, RoundingMode.HALF_EVEN).divide(BigDecimal("60"), 6, RoundingMode.HALF_EVEN)
                }
                isLogged = entity.isLogged ?: false
                serviceId = entity.serviceId
                projectId = entity.projectId
                id = entity.id.toInt()
                note = entity.note
                internal = entity.internal ?: false
                // Timer state is copied only when a timer object exists.
                entity.timer?.let {
                    isTimerRunning = it.isRunning ?: false
                    timerId = it.id
                }
            }

    /**
     * The tax rate is stored in the entity's amount field.
     */
    fun toTax(tax: TaxModel): Tax =
            Tax().apply {
                name = tax.name
                number = tax.number
                amount = tax.rate
            }

    /**
     * Builds a two-level report: the start and end dates become title and subtitle, each category
     * becomes a group, and its child categories become the group's items.
     */
    fun toSpendingModel(entity: Spending): ExpenseReport {
        val expandedReportList = ExpenseReport()

        expandedReportList.setTitle(entity.startDate)
        expandedReportList.setSubtitle(entity.endDate)

        val items = ArrayList<ExpenseGroup>()
        // categories, and each amount, category and childrenCategories below, must be non-null;
        // any missing one throws on its !!.
        for (data in entity.categories!!) {
            val group = ExpenseGroup()

            val groupAmount = NamedAmountModel()
            groupAmount.amount = data.amount!!.amount
            // The currency code is placed in the amount holder's name field, next to the numeric
            // amount.
            groupAmount.name = data.amount!!.code
            group.amountHolder = groupAmount
            val groupName = NamedModel()
            groupName.name = data.category!!.name
            group.nameHolder = groupName

            val children = ArrayList<ItemWithAmountModel>()
            for (childData in data.childrenCategories!!) {
                val child = ItemWithAmountModel()
                val childAmount = NamedAmountModel()
                childAmount.amount = childData.amount!!.amount
                childAmount.name = childData.amount!!.code
                child.amountHolder = childAmount
                val childName = NamedModel()
                childName.name = childData.category!!.name
                child.nameHolder = childName
                children.add(child)
            }
            group.children = children
            items.add(group)
        }
        expandedReportList.items = items

        return expandedReportList
    }

    /**
     * Matching is exact and case-sensitive: "unbilled" gives 1, "billed" gives 2, and anything
     * else, such as "Billed" or an empty string, gives 0.
     */
    private fun toStatusId(s: String): Int = when (s) {
        "unbilled" -> 1
        "billed" -> 2
        else -> 0
    }

    /**
     * The first tax is dropped only when its name is null or blank and it has no amount; trimming
     * with it <= ' ' also strips control characters, so a name of "  " with no amount clears both
     * name and percent. Tax amounts themselves are never cleared here.
     */
    private fun clearEmptyTaxes(expense: Expense) {
        if (expense.taxName1?.trim { it <= ' ' }.isNullOrEmpty() && expense.taxAmount1 == null) {
            expense.taxPercent1 = null
            expense.taxName1 = null
        }
        // A missing second tax name clears the second tax regardless of its amount
        if (expense.taxName2 == null ||
                (expense.taxName2!!.trim { it <= ' ' }.isEmpty() && expense.taxAmount2 == null)) {
            expense.taxPercent2 = null
            expense.taxName2 = null
        }
    }

    /**
     * Wraps a single Client built from the model inside a ClientPayload.
     */
    fun toClientPayload(client: ClientModel) =
            ClientPayload().apply {
                this.client = Client().apply {
                    id = client.id.toString()
                    primaryCity = client.city
                    // Late notifications are always sent as disabled, whatever the model holds.
                    allowLateNotifications = false
                    // The client id fills both id, as text, and userid, as a long.
                    userid = client.id.toLong()
                    primaryProvince = client.province
                    primaryCode = client.postalCode
                    organization = client.organization
                    username = client.username
                    vatNumber = client.vatNumber
                    this.currencyCode = client.currencyCode
                    firstName = client.firstName
                    this.note = client.note
                    lastName = client.lastName
                    primaryCountry = client.country
                    mobPhone = client.mobilePhone
                    vatName = client.vatName
                    primaryStreet = client.street
                    this.email = client.email
                    homePhone = client.homePhone
                    this.language = client.language
                    // Late fee and reminders are mapped only when present; null stays null in the
                    // payload.
                    lateFee = client.lateFee?.let { toLateFee(it) }
                    lateReminders = client.lateReminders?.toLateReminders()
                }
            }

    private fun toLateFee(model: LateFeeModel) =
            LateFee().apply {
                compoundedTaxes = model.compoundedTax
                days = model.days
                this.enabled = model.enabled
                firstTaxName = model.firstTaxName
                firstTaxPercent = model.firstTaxPercent
                secondTaxName = model.secondTaxName
                secondTaxPercent = model.secondTaxPercent
                this.repeat = model.repeat
                this.type = model.type
                this.value = model.value
                userId = model.userId
                invoiceId = model.invoiceId
            }

    /**
     * Each reminder becomes a new LateReminder in the same order; an empty list gives an empty
     * list.
     */
    private fun List<LateReminderModel>.toLateReminders() =
            this.mapTo(ArrayList<LateReminder>()) {
                LateReminder().apply {
                    body = it.body
                    delay = it.delay
                    this.enabled = it.enabled
                    position = it.position
                    subject = it.subject
                    updatedAt = it.updatedAt
                    days = it.days
                    invoiceId = it.invoiceId
                    userId = it.userId
                }
            }

    /**
     * Fields are paired by position: the line's tax and total fill the two tax amounts, title and
     * code fill the two tax names, and code2 is the currency for both amount and unitCost.
     */
    private fun toLines(model: InvoiceEstimateBaseModel) =
            ArrayList<Line>().also { result ->
                model.lines.forEach {
                    result.add(Line().apply {
                        taxAmount1 = it.tax
                        taxAmount2 = it.total
                        taxName1 = it.title
                        taxName2 = it.code
                        compoundedTax = it.isCompoundedTax
                        amount = Amount(it.amount, it.code2)
                        name = it.name
                        description = it.description
                        // Missing invoice, estimate and expense ids are sent as 0 rather than
                        // null.
                        invoiceid = it.invoiceId?.toLong() ?: 0L
                        estimateid = it.estimateId?.toLong() ?: 0L
                        expenseid = it.expenseId?.toLong() ?: 0L
                        timeEntries = it.modernTimeEntries.toIntArray()
                        qty = it.balance
                        unitCost = Amount(it.subtotal, it.code2)
                        // type is kept only when it parses as an integer: "2" stays "2", while
                        // "item" becomes "".
                        type = if (it.type.toIntOrNull() == null) "" else it.type
                        // A missing project id is likewise sent as 0.
                        modernProjectId = it.projectId?.toLong() ?: 0L
                    })
                }
            }

    /**
     * Builds the invoice update payload, pulling in the private helpers for attachments, lines,
     * payment schedules, late fee, reminders and presentation.
     */
    fun toInvoiceModify(
            invoiceModel: InvoiceModel,
            dateFormat: SimpleDateFormat
    ) =
            InvoiceModify().apply {
                // id is set only for an invoice that already has a recordId.
                invoiceModel.recordId?.let {
                    id = it.toInt().toString()
                }
                invoiceNumber = invoiceModel.summary
                createDate = dateFormat.format(invoiceModel.createDate)
                notes = invoiceModel.notes
                terms = invoiceModel.terms
                currencyCode = invoiceModel.currencyCode
                street = invoiceModel.street
                city = invoiceModel.city
                province = invoiceModel.province
                country = invoiceModel.country
                this.language = invoiceModel.language
                fname = invoiceModel.firstName
                lname = invoiceModel.lastName
                organization = invoiceModel.currentOrganization
                depositPercentage = invoiceModel.depositPercentage
                customerid = invoiceModel.customerId?.toLong()
                poNumber = invoiceModel.poNumber
                // The deposit amount is built from the value alone, with no currency code passed.
                depositAmount = Amount(
                        invoiceModel.depositAmount
                )
                discountValue = invoiceModel.discountValue
                template = invoiceModel.template
                dueOffsetDays = invoiceModel.dueOffsetDays
                attachments = mapAttachments(invoiceModel)
                lines = toLines(invoiceModel)
                estimateid = invoiceModel.estimateId?.toLong()
                invoiceNumber = invoiceModel.summary
                // type is fixed to "invoice", and directLinks is always sent as an empty list.
                type = "invoice"
                directLinks = ArrayList()
                paymentSchedules = toPaymentSchedules(invoiceModel)
                this.lateFee = invoiceModel.lateFee?.let { toLateFee(it) }
                lateReminders = invoiceModel.lateReminders?.toLateReminders()
                presentation = invoiceModel.toPresentation()
            }

    /**
     * One PaymentSchedule per model schedule, in order, with payable amount and amount each
     * keeping their own currency code.
     */
    private fun toPaymentSchedules(model: InvoiceModel): MutableList<PaymentSchedule> {
        val paymentSchedules = model.paymentSchedules

        return ArrayList<PaymentSchedule>().also { result ->
            paymentSchedules.forEach {
                result.add(PaymentSchedule().apply {
                    scheduleId = it.scheduleId
                    status = it.status
                    dueDate = it.dueDate
                    payableAmount = Amount(it.payableAmount, it.payableCode)
                    amount = Amount(it.amount, it.code)
                    paymentNumber = it.paymentNumber
                    // The schedule's id is sent as invoiceId in text form; a null id stays null.
                    invoiceId = it.id?.toString()
                })
            }
        }
    }

    /**
     * Builds the estimate payload, tagging each section with estimateId2 and reusing toLines and
     * toPresentation.
     */
    fun toEstimatePayload(model: EstimateModel): EstimatePayload =
            EstimatePayload().apply {
                estimate = EstimateModify().apply {
                    // id is set only when estimateId2 exists, and like the invoice id it is
                    // truncated to an integer string.
                    model.estimateId2?.let { id = it.toInt().toString() }
                    estimateNumber = model.summary
                    notes = model.notes
                    terms = model.terms
                    isRichProposal = model.isRichProposal
                    // When the model has no sections, sections is left at the entity's default
                    // rather than set to empty.
                    model.sections?.map { toSection(it, model.estimateId2) }?.let { sections = it.toMutableList() }
                    presentation = model.toPresentation()
                    signatureIsRequired = model.isRequireClientSignature
                    // createDate goes through DateUtils here, while invoices use the caller's
                    // SimpleDateFormat.
                    createDate = DateUtils.formatDateTimeSeconds(model.createDate)
                    currencyCode = model.currencyCode
                    street = model.street
                    city = model.city
                    province = model.province
                    country = model.country
                    fname = model.firstName
                    lname = model.lastName
                    language = model.language
                    organization = model.currentOrganization
                    // customerId is converted without a null check, unlike the invoice path.
                    customerid = model.customerId.toLong()
                    poNumber = model.poNumber
                    discountValue = model.discountValue
                    template = model.template

                    // Attachments are built from the estimate's taxes list with the same fields
                    // and order as mapAttachments.
                    attachments = ArrayList<Attachment>().also { result ->
                        model.taxes.forEach { result.add(Attachment(it.attachmentId, it.jwt, it.expenseId, it.mediaType, it.invoiceId, it.estimateId)) }
                    }
                    lines = toLines(model)
                }
            }

    /**
     * estimateId may be null, in which case the section carries no estimate link.
     */
    private fun toSection(sectionText: SectionTextModel, estimateId: Int?) =
            Section(
                    sectionText.sectionId,
                    sectionText.body,
                    sectionText.title,
                    sectionText.groupName,
                    sectionText.type,
                    estimateId)

    /**
     * Shared by invoices and estimates: logoSrc maps to imageLogoSrc and themeColor to
     * themePrimaryColor, with the other look-and-feel fields copied by matching name.
     */
    private fun InvoiceEstimateBaseModel.toPresentation() =
            InvoicePresentation().also {
                it.imageLogoSrc = this.logoSrc
                it.imageBannerSrc = this.imageBannerSrc
                it.imageBannerPosition = this.imageBannerPosition
                it.themeFontName = this.themeFontName
                it.themeLayout = this.themeLayout
                it.themePrimaryColor = this.themeColor
            }

    /**
     * The only public route to toExpense, wrapping its result in an ExpenseResponse.
     */
    fun toExpenseResponse(expenseModel: ExpenseModel, dateFormat: SimpleDateFormat) =
            ExpenseResponse(toExpense(expenseModel, dateFormat))
}
