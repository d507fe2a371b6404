/*
 * Holds the reported text naming individual on-screen elements, from trip categorization and
 * mileage onboarding through payment options to expense editing, with value returning each
 * constant's label unchanged. Several strings repeat ones in the other event enums, such as N/A,
 * Unreviewed and Reviewed, so the enum type, not the text, shows which kind of value is meant.
 */
package app.analytics.events

/**
 * UiLabel defines the label for key screen elements.
 */
enum class UiLabel(val label: String) {
    NOT_APPLICABLE("N/A"),
    MILEAGE_TRACKING("Mileage Tracking"),
    UNREVIEWED_TRIPS("Unreviewed Trips"),
    REVIEWED_TRIPS("Reviewed Trips"),
    PERSONAL_BUTTON("Personal Button"),
    BUSINESS_BUTTON("Business Button"),
    PERSONAL_TRIP("Personal Trip"),
    BUSINESS_TRIP("Business Trip"),
    UNCATEGORIZEDTRIP("Uncategorized Trip"),
    CANCEL("Cancel"),
    CONFIRM("Confirm"),
    UNREVIEWED("Unreviewed"),
    REVIEWED("Reviewed"),
    TRIPCELL("Trip Cell"),
    FILTER("Filter"),
    SETTINGS("Settings"),
    ALL("All"),
    PERSONAL("Personal"),
    BUSINESS("Business"),
    UNKNOWN("Unknown"),
    NO_TRIPS("No Trips"),
    TRIPS("Trips"),
    MILEAGE_SETUP_INCOMPLETE("Mileage Setup Incomplete"),
    MILEAGE_OFF("Mileage Tracking Off"),
    DISCOVER_MILEAGE_TRACKING("Discover Mileage Tracking"),
    BACK("Back"),
    PERMISSIONS_SETUP_COMPLETE("Permission Setup Complete"),
    VALUE_PROP("Value Prop"),
    GET_STARTED("Get Started"),
    CONTINUE("Continue"),
    PERMISSIONS("Permissions"),
    ERRORRED("Error Red"),
    /**
     * A label need not match its constant name: DETAILS reports Trip Details, and ERRORRED above
     * reports Error Red.
     */
    DETAILS("Trip Details"),
    LOCATION_OFF("Location Off"),
    FIRST_TRIP("First Trip"),
    START_LOCATION("Start Location"),
    END_LOCATION("End Location"),
    OK("OK"),
    DONT_ALLOW("Don't Allow"),
    SAVE("Save"),
    ACH("ACH"),
    FBPAY("FBPay"),
    STRIPE("Stripe"),
    PAYPAL("Paypal"),
    CREDIT_CARD("Credit Card"),
    ACCEPT_CREDIT_CARDS("Accept Credit Cards"),
    TRY_ON_INVOICE("Try On Invoice"),
    SAFE_AND_SECURE("Safe and Secure"),
    LOCALIZATION("Localization"),
    BATTERY_USAGE("Battery usage"),
    ADD_TAXES("Add taxes"),
    ATTACH_RECEIPT("Attach receipt"),
    CATEGORY("Category"),
    ADD_PURPOSE_OF_EXPENSE("Add purpose of expense"),
    DATE("Date"),
    VENDOR("Vendor"),
    MARK_AS_BILLABLE("Mark as billable"),
    /**
     * Carries the full sentence while MARK_AS_BILLABLE carries the short form, so the two report
     * different strings for the billable setting.
     */
    MARK_AS_BILLABLE_CLIENT_LATER("Mark as billable so you can invoice a client for this later"),
    CURRENCY("Currency"),
    INCLUDE_RECEIPT_IMAGE("Include receipt image on invoice"),
    DISMISS_EXPENSE("Dismiss"),
    /**
     * As the last constant it ends with the semicolon Kotlin requires before the value member
     * below; new constants go above it.
     */
    PLUS_EXPENSE("Plus");

    val value: String
        get() = label
}
