package app.analytics.events

/**
 * FeatureArea defines the feature area/module using analytics keys.
 * A Feature Area will define where analytics event(s) occurs.
 *
 * Format: [label] = "[Feature Area Name]"
 */
enum class FeatureArea(val label: String) {
    /**
     * Area labels group events in reports; ONBOARDING keeps its "OnBoarding" casing, which a
     * report filter must match exactly.
     */
    MILEAGE_TRACKING("Mileage Tracking"),
    DASHBOARD("Dashboard"),
    ONBOARDING("OnBoarding"),
    CLIENT("Client"),
    PROPOSALS("Proposals"),
    ESTIMATES("Estimates"),
    EXPENSES("Expenses"),
    TIME_ENTRY("Time Entry"),
    APPLICATION("Application"),
    INVOICE("Invoice"),
    /**
     * ONLINE_PAYMENT has the same label as ScreenElement.ONLINE_PAYMENT, so reports need the enum
     * type to tell the area from the element.
     */
    ONLINE_PAYMENT("Online Payments"),
    TAX("Tax");

    val value: String
        get() = label
}
