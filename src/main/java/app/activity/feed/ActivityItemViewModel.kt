/*
 * Turns one activity log entry from the API into what a feed row shows: name, content text,
 * timestamp, initials, avatar source, item type and status color. The full constructor settles the
 * you label, client name and username first, then builds the content text, then the local
 * timestamp, initials, item type and color; the text and type depend on username and clientName.
 * Event entries whose content matches a known string get a sentence from string resources. For
 * payments and late fees, that sentence includes an amount formatted from the change set. Other
 * entries keep their raw content. The resources-only constructor just sets the you label as the
 * username.
 */
package app.activity.feed

import android.content.res.Resources
import androidx.annotation.ColorRes
import androidx.lifecycle.LiveData
import app.format.CurrencyUtils
import app.format.DateUtils
import app.mapping.ApiErrorParser
import app.resources.ids.ColorResources
import app.resources.ids.StringResources
import com.evvivel.api2.entities.converse.ActivityLogEntry
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/** Presentation model for a single activity feed entry, built from the raw [ActivityLogEntry] API response. */
class ActivityItemViewModel {

    // ── Fields set in the constructors ────────────────────────────────
    lateinit var youLabel: String
        /**
         * Set in each constructor from the you string; username is compared with it to recognise
         * the logged-in user's own entries.
         */
        private set

    /** Human-readable content line of the entry. */
    var content: String? = null

    // ── Public fields ─────────────────────────────────────────────────
    lateinit var username: String

    /**
     * Stays null when parsing createdAt yields null.
     */
    var timestamp: String? = null

    /**
     * Initials of the first and last name, else of the organization, else of the trimmed email.
     */
    var initials: String? = null

    /** Avatar URL of the entry's user. */
    var avatarUrl: LiveData<String?>? = null
        /**
         * Only the full constructor sets this; with the resources-only constructor it stays null.
         */
        private set

    /** Color resource for the entry's status. */
    @field:ColorRes
    @get:ColorRes
    var colorRes: Int = 0

    /** Integer indicating the item type. */
    var itemType: Int = 0

    // ── Private fields ────────────────────────────────────────────────
    private lateinit var clientName: String

    // ── Secondary constructor — lightweight view model without content parsing ──
    constructor(resources: Resources) {
        // This path leaves clientName uninitialized; only buildContentText reads it, and this
        // constructor never calls it.
        youLabel = resources.getString(StringResources.you)
        username = youLabel
    }

    // ── Full constructor — full construction from API response ────────
    /**
     * Builds the view model from an activity log entry.
     *
     * @param entry              raw API entry
     * @param userEmail          the logged-in user's email (used to detect "you" entries)
     * @param clientName         the display name of the relevant client
     * @param avatarUrlLiveData  LiveData avatar URL
     * @param resources          Used for all string lookups
     */
    constructor(
        entry: ActivityLogEntry,
        userEmail: String,
        clientName: String,
        avatarUrlLiveData: LiveData<String?>,
        resources: Resources,
    ) {
        // Default client label, replaced below only when a non-empty clientName is passed; it must
        // be final before buildContentText, which embeds it in email and reminder sentences.
        this.clientName = resources.getString(StringResources.your_client_hint)
        this.youLabel = resources.getString(StringResources.you)

        // Matching emails give the you label; a null entry email never equals the non-null
        // userEmail, so such entries fall through to the display name.
        this.username =
            if (userEmail == entry.userFields.email)
                youLabel
            else
                resolveDisplayName(entry, resources)

        if (clientName.isNotEmpty()) {
            this.clientName = clientName
        }

        // Runs after username and clientName are settled, because the generated sentences
        // interpolate both.
        this.content = buildContentText(entry, resources)

        // Format the entry's UTC timestamp to the local display string
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
        // The pattern has no zone designator, so the formatter's zone is set to UTC to read
        // createdAt as a UTC time.
        format.timeZone = TimeZone.getTimeZone("UTC")
        val parsed = DateUtils.parseWithFormat(format, entry.createdAt)
        if (parsed != null) {
            // Example: an entry from today shows only the 12-hour time, while one from an earlier
            // day shows the US date, a space, then that time.
            this.timestamp = if (DateUtils.isSameDay(parsed)) {
                DateUtils.formatTime12h(parsed)
            } else {
                "${DateUtils.formatUsDate(parsed)} ${DateUtils.formatTime12h(parsed)}"
            }
        }

        // Trimmed first and last names take priority; the organization is tried inside
        // resolveTrimmedName.
        this.initials = resolveTrimmedName(entry)
        if (initials.isNullOrEmpty()) {
            // Fallback when names and organization give nothing: initials of the trimmed email
            // with an empty second part; a null email is passed on as null.
            this.initials = ApiErrorParser.initialsOf(entry.userFields.email?.trim { it <= ' ' }, "")
        }

        this.avatarUrl = avatarUrlLiveData
        // Both resolvers read the finished username or the raw entry, so they run last.
        this.itemType = resolveItemType(entry)
        this.colorRes = resolveStatusColor(entry)
    }

    // ── Content text builder ──────────────────────────────────────────
    private fun buildContentText(entry: ActivityLogEntry, resources: Resources): String {
        // Paid status is compared with the literal "paid", as in resolveStatusColor.
        val isPaid = entry.artifactPaymentStatus == "paid"

        // Non-event entries, and events whose content matches no case below, keep the raw content;
        // null content becomes an empty string.
        var text: String? = entry.content ?: ""

        // only events get a generated text; other entries keep their content
        if (entry.type == "event") {
            // Matching below is exact and case-sensitive on the raw content string.
            val lateFeeArray = entry.content
            if (lateFeeArray != null) {
                // Example: for View Invoice with username Ann Lee, the text becomes Ann Lee, a
                // space, then the viewed-invoice string.
                when (lateFeeArray) {
                    "Order Declined" ->
                        text = resources.getString(StringResources.order_declined_hint)

                    "Order Pending" ->
                        text = resources.getString(StringResources.order_pending_hint)

                    "View Invoice" ->
                        text = "$username ${resources.getString(StringResources.viewed_invoice_hint)}"

                    "View Estimate" ->
                        text = "$username ${resources.getString(StringResources.viewed_estimate_hint)}"

                    "View Proposal" ->
                        text = "$username ${resources.getString(StringResources.viewed_proposal_hint)}"

                    "Accept Estimate" ->
                        text = "$username ${resources.getString(StringResources.accepted_estimate_hint)}"

                    "Accept Proposal" ->
                        text = "$username ${resources.getString(StringResources.accepted_proposal_hint)}"

                    "signed and accepted this proposal." ->
                        text = "$username ${resources.getString(StringResources.sign_and_accept_proposal_hint)}"

                    "Email Invoice" ->
                        text = "$username ${resources.getString(StringResources.sent_invoice_to_hint)} $clientName."

                    "Email Estimate" ->
                        text = "$username ${resources.getString(StringResources.sent_estimate_to_hint)} $clientName."

                    "Mark Invoice As Sent" ->
                        text = "$username ${resources.getString(StringResources.marked_invoice_as_sent_hint)}"

                    "Mark Estimate As Sent" ->
                        text = "$username ${resources.getString(StringResources.marked_estimate_as_sent_hint)}"

                    "Mark Proposal As Sent" ->
                        text = "$username ${resources.getString(StringResources.marked_proposal_as_sent_hint)}"

                    "Email Proposal" ->
                        text = "$username ${resources.getString(StringResources.sent_invoice_to_hint)} $clientName."

                    "Create Estimate" ->
                        text = "$username ${resources.getString(StringResources.created_estimate_hint)}"

                    "Delete Payment" ->
                        text = buildDeletePaymentText(entry, resources)

                    "Create Proposal" ->
                        text = "$username ${resources.getString(StringResources.created_proposal_hint)}"

                    "Create Invoice" ->
                        text = "$username ${resources.getString(StringResources.created_invoice_hint)}"

                    "Create Payment" ->
                        text = buildCreatePaymentText(entry, isPaid, resources)

                    "Update Payment" ->
                        text = buildUpdatePaymentText(entry, isPaid, resources)

                    "Invoice Overdue" ->
                        text = resources.getString(StringResources.invoice_overdue_hint)

                    "Create Share Link" ->
                        text = resources.getString(StringResources.you_created_a_share_link_hint)

                    "Late Fee Added" ->
                        text = buildLateFeeText(entry, resources)

                    "Email First Late Reminder",
                    "Email Second Late Reminder",
                    "Email Third Late Reminder" -> {
                        // All three reminder levels produce the same sentence: the reminder
                        // string, a space, the client name and a period.
                        val sb = StringBuilder()
                        sb.append(resources.getString(StringResources.late_reminder_hint))
                            .append(' ')
                        sb.append(clientName).append('.')
                        text = sb.toString()
                    }
                }
            }
        }
        return text ?: ""
    }

    /**
     * Formats the after side of the amount change; a paid artifact reads as a full payment,
     * anything else as a partial one.
     */
    private fun buildCreatePaymentText(
        entry: ActivityLogEntry,
        isPaid: Boolean,
        resources: Resources,
    ): String {
        val m = entry.changeSet.amount.after
        val amount = CurrencyUtils.formatCurrency(m.amount, m.code)
        return if (isPaid) {
            "$username ${resources.getString(StringResources.added_payment_of_hint)} $amount."
        } else {
            "$username ${resources.getString(StringResources.added_partial_payment_of_hint)} $amount."
        }
    }

    /**
     * Paid artifacts get a sentence without amounts; otherwise the sentence reads old amount, the
     * to string, then new amount, each formatted by CurrencyUtils with its own currency code. Both
     * amounts are formatted even when the paid branch uses neither.
     */
    private fun buildUpdatePaymentText(
        entry: ActivityLogEntry,
        isPaid: Boolean,
        resources: Resources,
    ): String {
        val m = entry.changeSet.amount
        val newAmount = CurrencyUtils.formatCurrency(m.after.amount, m.after.code)
        val oldAmount = CurrencyUtils.formatCurrency(m.before.amount, m.before.code)
        return if (isPaid) {
            "$username ${resources.getString(StringResources.updated_payment_hint)}"
        } else {
            "$username ${resources.getString(StringResources.updated_payment_of_hint)} $oldAmount ${
                resources.getString(
                    StringResources.to
                )
            } $newAmount."
        }
    }

    /**
     * The amount shown comes from the after side of the amount change set.
     */
    private fun buildDeletePaymentText(entry: ActivityLogEntry, resources: Resources): String {
        val m = entry.changeSet.amount.after
        val deletedAmount = CurrencyUtils.formatCurrency(m.amount, m.code)
        return "$username ${resources.getString(StringResources.payment_delete_hint)} $deletedAmount."
    }

    /**
     * Places the formatted fee between the two late-fee string parts, separated by single spaces.
     */
    private fun buildLateFeeText(entry: ActivityLogEntry, resources: Resources): String {
        val m = entry.changeSet.amount.after
        val fee = CurrencyUtils.formatCurrency(m.amount, m.code)
        return "${resources.getString(StringResources.late_fee_hint_part_1)} $fee ${
            resources.getString(
                StringResources.late_fee_hint_part_2
            )
        }"
    }

    // ── Type resolvers ────────────────────────────────────────────────

    // 5: own comment, 3: event, 4: anything else
    private fun resolveItemType(entry: ActivityLogEntry): Int = when {
        // Depends on username already being set: a comment counts as the user's own only when
        // username resolved to the you label.
        entry.type == "comment" && username == this.youLabel -> 5
        entry.type == "event" -> 3
        else -> 4
    }

    /**
     * Only event entries get a non-default color; other types and events with unlisted content
     * fall to gray_gull, as do unpaid payment events.
     */
    @ColorRes
    private fun resolveStatusColor(entry: ActivityLogEntry): Int = when (entry.type) {
        "event" -> when (entry.content) {
            "Email Invoice",
            "Email Estimate",
            "View Estimate",
            "View Invoice",
            "Mark Estimate As Sent",
            "Email Proposal",
            "Order Pending",
            "View Proposal",
            "Mark Invoice As Sent",
            "Create Share Link",
            "Delete Payment" -> ColorResources.ronchi

            "Accept Proposal",
            "signed and accepted this proposal.",
            "Accept Estimate" -> ColorResources.apple_green

            "Update Payment",
            "Create Payment" -> {
                // Payment color compares with the literal "paid", the same check used for the
                // text.
                if (entry.artifactPaymentStatus == "paid")
                    ColorResources.apple_green else
                    ColorResources.gray_gull
            }

            "Email First Late Reminder",
            "Email Second Late Reminder",
            "Email Third Late Reminder",
            "Late Fee Added",
            "Invoice Overdue",
            "Order Declined" -> ColorResources.watermelon

            else -> ColorResources.gray_gull
        }

        else -> ColorResources.gray_gull
    }

    // ── Name / initial resolvers ──────────────────────────────────────

    private fun resolveDisplayName(entry: ActivityLogEntry, resources: Resources): String {
        // First name plus a space, then last name; for example, first name Ann with no last name
        // yields Ann followed by a trailing space.
        val sb = StringBuilder()
        val first = entry.userFields.firstName
        if (!first.isNullOrEmpty()) {
            sb.append(first).append(' ')
        }
        val last = entry.userFields.lastName
        if (!last.isNullOrEmpty()) {
            sb.append(last)
        }
        // The organization is used only when both name parts are null or empty.
        if (sb.isEmpty()) {
            val org = entry.userFields.organization
            if (!org.isNullOrEmpty()) {
                sb.append(org)
            }
        }
        if (sb.isEmpty()) {
            // Last resort: the client hint string with its first letter capitalized.
            val hint = resources.getString(StringResources.your_client_hint)
            sb.append(hint.capitalize())
        }
        return sb.toString()
    }

    private fun resolveTrimmedName(entry: ActivityLogEntry): String {
        // Trimming with it <= ' ' strips spaces and control characters from both ends before
        // taking initials.
        val first = entry.userFields.firstName?.trim { it <= ' ' }
        val last = entry.userFields.lastName?.trim { it <= ' ' }
        val initials = ApiErrorParser.initialsOf(first, last)
        // An empty result means neither name part gave an initial, so the organization is tried
        // with an empty second part.
        if (initials.isNotEmpty()) return initials
        val org = entry.userFields.organization?.trim { it <= ' ' }
        return ApiErrorParser.initialsOf(org, "")
    }
}
