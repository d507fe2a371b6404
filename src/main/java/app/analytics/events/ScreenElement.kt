package app.analytics.events

/**
 * ScreenElement defines the UI component that will allow the user to
 * trigger an action. A label defines the component.
 *
 * Format: [label] = "[Screen Element comp/icon/widget Name]"
 */
enum class ScreenElement(val label: String) {
    UNREVIEWED("Unreviewed"),
    REVIEWED("Reviewed"),
    SEND_REPORT("Send Report"),
    REVIEWED_TRIPS_FILTER("Reviewed Trips Filter"),
    BANNER("Banner"),
    MORE("More"),
    /**
     * New is the only constant here not in upper case; callers refer to it by that exact name.
     */
    New("New"),
    EDIT("Edit"),
    APPLICATION_STATE_LOGGED_IN("Application State Logged In"),
    SENT_BY_EMAIL("Sent by Email"),
    MILEAGE_CARD("Mileage Card"),
    /**
     * The step labels use digits, "Step 1" to "Step 3", even though the constants spell the
     * numbers out.
     */
    STEP_ONE("Step 1"),
    STEP_TWO("Step 2"),
    STEP_THREE("Step 3"),
    ONLINE_PAYMENT("Online Payments"),
    PAYMENT_METHOD("Payment Method"),
    FBPAY_TERMS_MODAL("FBPay Terms Modal"),
    FBPAY_TERMS_SUCCESS_MODAL("FBPay Terms Success Modal"),
    ACH_DISCOVER_CARD("ACH Discover Card");

    val value: String
        get() = label
}
