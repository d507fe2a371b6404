/*
 * Lists the event names reported to analytics, each constant carrying the human-readable string
 * that is sent, readable as label or through value, which returns the same string. Constants are
 * grouped by feature: mileage trips and reports, the mileage banner, the dashboard card and
 * onboarding, online payment switches and modals, taxes, and expense editing. ON and OFF are not
 * events but the two strings the Boolean?.onOffLabel extension returns: ON only for true, and OFF
 * for both false and null.
 */
package app.analytics.events

/**
 * Reference for common analytics keys
 */
enum class AnalyticsEvent(val label: String) {
    /**
     * The label, not the constant name, is the text that reaches analytics, so renaming a constant
     * leaves the reported string unchanged while editing a label changes it.
     */
    MILEAGE_TRACKING_BUTTON_LOCATED_IN_MORE_TAB("Mileage Tracking button located in 'More' Tab"),

    UNREVIEWED_TRIPS_VIEW_HAS_APPEARED("Unreviewed Trips view has appeared"),
    REVIEWED_TRIPS_VIEW_HAS_APPEARED("Reviewed Trips view has appeared"),
    CATEGORIZED_AS_PERSONAL("User completed swipe gesture on unreviewed trip. Categorized as Personal"),
    CATEGORIZED_AS_BUSINESS("User completed swipe gesture on unreviewed trip. Categorized as Business"),
    PERSONAL_TRIP_BUTTON("Personal button used to categorize trips"),
    BUSINESS_TRIP_BUTTON("Business button used to categorize trips"),
    UNREVIEWED_TRIPS_COUNT_IS_ZERO("Unreviewed trips count is zero"),
    THERE_ARE_UNREVIEWED_TRIPS_AVAILABLE("There are unreviewed trips available"),
    FILTER_SETTINGS_SELECTED("Filter settings selected at the top of the reviewed trips list"),
    USER_UPDATED_FILTER_SELECTION_FOR_REVIEWED_TRIPS("User updated filter selection for reviewed trips"),
    SEND_MILEAGE_TRACKING_REPORT_CANCELLED("Send mileage tracking report cancelled"),
    USER_SENT_MILEAGE_TRACKING_REPORT("User sent mileage tracking report"),

    TOP_BANNER_VIEW_MODEL_SET_TO_MILEAGE_SETUP_INCOMPLETE("Top Banner View Model set to 'Mileage Setup Incomplete'"),
    USER_TAPPED_BANNER_TO_COMPLETE_MILEAGE_TRACKING_SETUP("User tapped banner to complete mileage tracking setup"),
    USER_HAS_CLOSED_THE_MILEAGE_SETUP_INCOMPLETE_BANNER("User has closed the 'Mileage Setup Incomplete' banner"),

    USER_TAPPED_MILEAGE_CARD_ON_THE_DASHBOARD("User tapped Mileage Card on the Dashboard"),
    USER_CLOSED_THE_MILEAGE_TRACKING_DASHBOARD_CARD("User closed the Mileage Tracking dashboard card"),

    VALUE_PROP_MODAL_APPEARS_FOR_MILEAGE_TRACKING("Value Prop Modal appears for Mileage Tracking"),
    USER_STARTING_MILEAGE_TRACKING_ONBOARDING("User starting Mileage Tracking Onboarding"),
    USER_EXITING_ONBOARDING_TO_RETURN_TO_DASHBOARD("User exiting onboarding to return to Dashboard"),
    ASKING_USER_TO_TURN_ON_PERMISSIONS("Asking user to turn on Permissions"),
    USER_HAS_TAPPED_CONTINUE_BUTTON("User has tapped continue button"),
    USER_HAS_TAPPED_SETTINGS_BUTTON("User has tapped settings button"),
    MILEAGE_TRACKING_SETUP_IS_COMPLETE("Mileage Tracking setup is complete"),

    ONLINE_PAYMENTS_APPEARED("Online Payments appeared"),

    SAFE_AND_SECURE_BUTTON_TAPPED("Safe and secure button tapped"),

    /**
     * The braces are literal characters of the string; this enum does no substitution of {On or
     * Off}, and onOffLabel only yields the ON or OFF label, not a filled-in version of this text.
     */
    FBPAY_SWITCH_ON_OR_OFF("FBPay switch {On or Off}"),

    STRIPE_SWITCH_ON_OR_OFF("Stripe switch {On or Off}"),

    /**
     * Paypal_ is mixed case unlike its neighbours, so code must refer to it by this exact name.
     */
    Paypal_SWITCH_ON_OR_OFF("Paypal switch {On or Off}"),

    CREDIT_CARD_RADIO_BUTTON_ON_OR_OFF("Credit Card radio button {On or Off}"),

    ACH_RADIO_BUTTON_ON_OR_OFF("ACH radio button {On or Off}"),

    FBPAY_TERMS_MODAL_APPEARED("FBPay Terms Modal appeared"),

    PRIMARY_CTA_TAPPED("Primary CTA tapped"),

    CANCEL_BUTTON_TAPPED("Cancel button tapped"),

    FBPAY_TERMS_SUCCESS_MODAL_APPEARED("FBPay Terms Success Modal appeared"),

    ACH_DISCOVER_CARD_DISPLAYED("ACH Discover Card displayed"),

    ACH_DISCOVER_CARD_CLOSE_TAPPED("ACH Discover Card Close tapped"),

    ACH_DISCOVER_CARD_CTA_TAPPED("ACH Discover Card CTA tapped"),

    /**
     * Tapped the Add Taxes Button
     */
    ADD_TAXES_TAPPED("Add taxes tapped"),

    /**
     * Tapped the new expense button
     */
    PLUS_EXPENSE_TAPPED("New expense tapped"),

    /**
     * Tapped the save new tax button
     */
    NEW_TAX_SAVED("New tax tapped"),

    NEW_EXPENSE("New expense"),

    EXPENSE_DATE_CHANGED("Expense date changed"),

    EXPENSE_CURRENCY_CHANGED("Expense currency changed"),

    EXPENSE_MARK_AS_BILLABLE_OPENED("Expense mark as billable settings opened"),

    MARK_AS_BILLABLE_CHANGED("Expense mark as billable changed {On or Off}"),

    INCLUDE_RECEIPT_CHANGED("Expense include receipt changed {On or Off}"),

    SHOW_RECEIPT_PICKER("Expense attach receipt tapped"),

    ADD_VENDOR_TAPPED("Expense add vendor tapped"),

    SAVE_EXPENSE_TAPPED("Save expense tapped"),

    DISCARD_EXPENSE_TAPPED("Discard expense tapped"),

    VENDOR_CHANGED("Expense vendor changed"),

    /**
     * Shares the label Expense currency changed with EXPENSE_CURRENCY_CHANGED, so anything keyed
     * on the label string cannot tell the two apart; compare the constants themselves when the
     * difference matters.
     */
    CURRENCY_CHANGED("Expense currency changed"),

    CATEGORY_SELECTED("Expense category selected"),

    /**
     * Read by Boolean?.onOffLabel: true yields ON, while false or null yields OFF, so a missing
     * state is reported as OFF.
     */
    ON("ON"),
    OFF("OFF");

    /**
     * A computed getter that returns label unchanged on each read, so both property names give the
     * same string.
     */
    val value: String
        get() = label
}
