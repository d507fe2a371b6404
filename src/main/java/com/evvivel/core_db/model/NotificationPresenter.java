/*
 * Turns one Notification2 into the values a notification row displays: bold actor names followed
 * by a localized sentence, an optional action label, a quoted comment, initials and a palette
 * color for the first actor's avatar, a read-state color resource and a formatted date. The
 * constructor captures the actor list and its first entry once. The text methods dispatch on
 * entity type (invoice, estimate, proposal, team, project) and then on action verb, resolving
 * string resources through the Context, and several unmatched combinations throw
 * IllegalStateException rather than returning a fallback.
 */
package com.evvivel.core_db.model;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evvivel.andromeda.R;
import app.currency.CurrencyInfo;
import app.currency.OtherIds;
import app.currency.StringIds;

import java.text.DateFormat;
import java.util.List;

public class NotificationPresenter {
    private final Context context;

    private final List<NotificationActor2> actors;
    private final Notification2 notification;
    private final NotificationActor2 primaryActor;

    public NotificationPresenter(Notification2 notification, Context context) {
        this.context = context;
        this.notification = notification;
        this.actors = notification.getActors();
        // get(0) on an empty actor list throws IndexOutOfBoundsException, so no presenter can be
        // built for a notification without actors; the list is captured here, so a later setActors
        // on the notification is not seen.
        this.primaryActor = notification.getActors().get(0);
    }

    /**
     * Builds the leading actor text from the captured list; its zero-actor branch is reached only
     * if that list is emptied after construction.
     */
    private String describeActors() {
        final int size = actors.size();

        if (size == 1) {
            return actors.get(0).getName();
        } else if (size == 2) {
            return context.getString(StringIds.placeholder_notification_two_actors,
                    actors.get(0).getName(), actors.get(1).getName());
        } else if (size == 3) {
            return context.getString(StringIds.placeholder_notification_many_actors, actors.get(0).getName(),
                    actors.get(1).getName(), actors.get(2).getName());
        } else if (size > 3) {
            // More than three actors reuse the three-name template, with a plural others phrase
            // counted as size - 2 in the third slot: five actors give the first two names and a
            // count of 3.
            return context.getString(StringIds.placeholder_notification_many_actors,
                    actors.get(0).getName(),
                    actors.get(1).getName(),
                    context.getResources().getQuantityString(OtherIds.others, size - 2, size - 2)
            );
        } else {
            throw new IllegalStateException("Cannot provide actor name when no actors");
        }
    }

    /**
     * Chooses a template by entity type, then action verb, and fills it from the matching extras;
     * an unlisted type or verb throws IllegalStateException, so a new value needs a case here
     * before it can be shown.
     */
    @NonNull
    private String buildDescription() {
        final String actionVerb = notification.getActionVerb();
        switch (notification.getEntityType()) {
            case "invoice": {
                // Looked up before the verb switch, so even the seven-day text, which takes no
                // symbol, resolves it from the invoice currency code.
                final String currencySymbol = CurrencyInfo.getCurrencySymbol(notification.getExtraInvoiceCode());
                switch (actionVerb) {
                    // Both overdue verbs share one template. These templates take number, symbol,
                    // amount in that order, while declined and error take symbol, amount, number;
                    // the order must match each string resource's placeholders.
                    case "overdue":
                    case "overdue_no_reminders_enabled":
                        return context.getString(StringIds.placeholder_notification_invoice_overdue,
                                notification.getExtraInvoiceNumber(),
                                currencySymbol,
                                notification.getExtraInvoiceAmount());
                    case "comment_added":
                        return context.getString(StringIds.placeholder_notification_invoice_commented,
                                notification.getExtraInvoiceNumber(),
                                currencySymbol,
                                notification.getExtraInvoiceAmount());
                    case "client_fully_pays_invoice_online":
                        return context.getString(StringIds.placeholder_notification_invoice_client_paid_in_full,
                                notification.getExtraInvoiceNumber(),
                                currencySymbol,
                                notification.getExtraInvoiceAmount());
                    case "client_not_viewed_invoice_7_days":
                        return context.getString(StringIds.notification_invoice_client_not_viewed_7_days);
                    case "client_online_payment_declined":
                        return context.getString(StringIds.placeholder_notification_invoice_declined,
                                currencySymbol,
                                notification.getExtraInvoiceAmount(),
                                notification.getExtraInvoiceNumber());
                    case "client_online_payment_error":
                        return context.getString(StringIds.placeholder_notification_invoice_error,
                                currencySymbol,
                                notification.getExtraInvoiceAmount(),
                                notification.getExtraInvoiceNumber());
                    default:
                        throw new IllegalStateException(
                                "Cannot extract description for INVOICE with action: " + actionVerb);
                }
            }
            // Estimates and proposals share describeEstimate, which reads the entity type to
            // choose proposal or estimate wording.
            case "estimate":
                return describeEstimate(actionVerb, notification.getEntityType());
            case "proposal":
                return describeEstimate(actionVerb, notification.getEntityType());
            case "team": {
                // This inner switch has no default, so any verb other than invitation_accepted
                // falls out of it to the throw below; the project switch works the same way.
                switch (actionVerb) {
                    case "invitation_accepted":
                        return context.getString(StringIds.notifications_team_joined_team);
                }
                throw new IllegalStateException("Cannot extract description for TEAM with action: " + actionVerb);
            }
            case "project":
                switch (actionVerb) {
                    case "post_created":
                        return context.getString(StringIds.placeholder_notification_project_post_created,
                                notification.getExtraProjectTitle());
                    case "comment_added":
                        // The only project text with two arguments: thread creator first, then
                        // project title.
                        return context.getString(StringIds.placeholder_notifications_project_commented,
                                notification.getExtraThreadCreator(),
                                notification.getExtraProjectTitle());
                    case "member_added":
                        return context.getString(StringIds.placeholder_notification_project_member_added,
                                notification.getExtraProjectTitle());
                    case "invitation_accepted":
                        return context.getString(StringIds.placeholder_notification_project_invitation_accepted,
                                notification.getExtraProjectTitle());
                    case "file_added":
                        return context.getString(StringIds.placeholder_notification_project_added_files,
                                notification.getExtraProjectTitle());
                }
                throw new IllegalStateException("Cannot extract description for PROJECT with action: " + actionVerb);
            default:
                throw new IllegalStateException("No description for type: " + notification.getEntityType());
        }
    }

    /**
     * Any entity type other than "estimate" selects the proposal templates for the commented and
     * accepted verbs, while estimate_signed always uses the estimate-signed template. All three
     * fill estimate number, currency symbol and amount in that order.
     */
    @NonNull
    private String describeEstimate(@NonNull String actionVerb, @NonNull String entityType) {
        final String currencySymbol = CurrencyInfo.getCurrencySymbol(notification.getExtraEstimateCode());
        final int estimateCommented, estimateAccepted;

        if( entityType.equals("estimate") ){
            estimateCommented = StringIds.placeholder_notification_estimate_commented;
            estimateAccepted = StringIds.placeholder_notification_estimate_accepted;
        } else {
            estimateCommented = StringIds.placeholder_notification_proposal_commented;
            estimateAccepted = StringIds.placeholder_notification_proposal_accepted;
        }

        switch (actionVerb) {
            case "comment_added":
                return context.getString(estimateCommented,
                        notification.getExtraEstimateNumber(),
                        currencySymbol,
                        notification.getExtraEstimateAmount());
            case "estimate_accepted":
                return context.getString(estimateAccepted,
                        notification.getExtraEstimateNumber(),
                        currencySymbol,
                        notification.getExtraEstimateAmount());
            case "estimate_signed":
                return this.context.getString(StringIds.placeholder_notification_estimate_signed,
                        notification.getExtraEstimateNumber(),
                        currencySymbol,
                        notification.getExtraEstimateAmount());
        }

        throw new IllegalStateException(
                "Cannot extract description for ESTIMATE with action: " + actionVerb);
    }

    /**
     * Optional call-to-action label: returns text only for the listed verb of each entity type and
     * null otherwise, including for every team notification; only an unknown entity type throws.
     * Proposals also get a label for estimate_signed, which estimates do not.
     */
    @Nullable
    public String getAction() {
        String action = notification.getActionVerb();
        String entityType = notification.getEntityType();

        switch (entityType) {
            case "invoice":
                switch (action) {
                    case "client_not_viewed_invoice_7_days":
                        return context.getString(StringIds.notification_action_follow_up);
                    case "client_fully_pays_invoice_online":
                        return context.getString(StringIds.notification_action_send_thank_you);
                    case "client_online_payment_declined":
                        return context.getString(StringIds.notification_action_contact_client);
                    case "client_online_payment_error":
                        return context.getString(StringIds.notification_action_contact_evvivel);
                    default:
                        return null;
                }
            case "estimate":
                switch (action) {
                    case "estimate_accepted":
                        return context.getString(StringIds.notification_action_create_a_project);
                    default:
                        return null;
                }
            case "proposal":
                switch (action) {
                    case "estimate_accepted":
                        return context.getString(StringIds.notification_action_create_a_project);
                    case "estimate_signed":
                        return context.getString(StringIds.proposal_action_number_resolve_manually);
                    default:
                        return null;
                }
            case "team":
                switch (action) {
                    case "invitation_accepted":
                        return null;
                    default:
                        return null;
                }
            case "project":
                switch (action) {
                    case "invitation_accepted":
                        return context.getString(StringIds.notification_action_view_project);
                    default:
                        return null;
                }
            default:
                throw new IllegalStateException("No action for type: " + notification.getEntityType());
        }
    }

    /**
     * Two letters from the first two space-separated words of the primary actor's name: "Jane Doe"
     * gives "JD".
     */
    public String getInitials() {
        String fullName = primaryActor.getName();
        String[] names = fullName.split(" ");

        if (names.length > 1) {
            StringBuilder sb = new StringBuilder();

            // An empty word, from a leading or doubled space, makes charAt throw; the trace is
            // printed and whatever was appended is returned, so "Jane  Doe" gives "J" and " Jane"
            // gives an empty string.
            try {
                sb.append(names[0].charAt(0));
                sb.append(names[1].charAt(0));
            } catch (StringIndexOutOfBoundsException e) {
                e.printStackTrace();
            }

            return sb.toString();
        } else {
            // One word: a single-letter name returns that letter and a longer one repeats its
            // first letter, so "Jane" gives "JJ"; an empty name makes substring throw
            // StringIndexOutOfBoundsException.
            return names[0].length() == 1 ? String.valueOf(names[0].charAt(0)) :
                    names[0].substring(0, 1) + names[0].substring(0, 1);
        }
    }

    /**
     * The actor id must parse as a decimal int or NumberFormatException is thrown; AvatarColor
     * then takes palette index |id - 1| mod palette size, so with 8 colours id 9 maps to index 0,
     * the same as id 1.
     */
    @ColorInt
    public int getAvatarColor() {
        return AvatarColor.avatarColor(context, Integer.parseInt(primaryActor.getId()));
    }

    @Nullable
    public String getAvatarUrl() {
        return primaryActor.getAvatarUrl();
    }

    /**
     * Both parts are built before the string, so exceptions from either surface here. The bold
     * span runs from 0 to the actor text's length, so for "Jane Doe" characters 0 to 7 are bold
     * and the joining space and sentence stay plain.
     */
    public SpannableString getStyledDescription() {
        final String actors = describeActors();
        final String description = buildDescription();
        final SpannableString spann = new SpannableString(String.format("%s %s", actors, description));
        spann.setSpan(new StyleSpan(Typeface.BOLD), 0, actors.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spann;
    }

    /**
     * Returns a color resource id, not a resolved color: white once acknowledged, the unseen color
     * otherwise; a null flag throws on unboxing.
     */
    @ColorRes
    public int getStatusColor() {
        return notification.getAcknowledged() ? R.color.white
                : R.color.notification_not_seen;
    }

    @Nullable
    public String getSubtitle() {
        return null;
    }

    /**
     * Picks the thread comment for projects and extraComment for estimates, proposals and
     * invoices, then wraps it in double quotes, so Looks good becomes "Looks good"; an empty or
     * missing comment, or any other entity type, gives null instead of throwing.
     */
    @Nullable
    public String getQuote() {
        String string = null;

        switch (notification.getEntityType()) {

            case "estimate":
                string = notification.getExtraComment();
                break;
            case "proposal":
                string = notification.getExtraComment();
                break;
            case "project":
                string = notification.getExtraThreadComment();
                break;
            case "invoice":
                string = notification.getExtraComment();
                break;
            default:
                break; // do nothing
        }

        return (!TextUtils.isEmpty(string)) ? "\"" + string + "\"" : null;
    }

    @Nullable
    public String getDetail() {
        return null;
    }

    @Nullable
    public String getNote() {
        return null;
    }

    public Notification2 getNotification() {
        return notification;
    }

    /**
     * Uses the default locale with a medium date style and short time style, creating the
     * formatter on each call.
     */
    public String getFormattedDate() {
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
                .format(notification.getCreatedAt());
    }

    /**
     * getSubtitle, getDetail and getNote each return null as written, so this is false for every
     * notification.
     */
    public boolean hasExtras() {
        return getSubtitle() != null || getDetail() != null || getNote() != null;
    }
}
