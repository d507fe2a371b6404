/*
 * Names the kind of UI component an analytics event came from, each constant mapping to the label
 * string that is reported, with value returning that same label.
 */
package app.analytics.events

/**
 * ElementType defines the type of element used by the screen element.
 */
enum class ElementType(val label: String) {
    NOT_APPLICABLE("N/A"),
    BUTTON("Button"),
    DROPDOWN("Dropdown"),
    /**
     * This label and the BUTTON_SWITCH label end with a trailing space, so exact string
     * comparisons or lookups must include it.
     */
    BUTTON_RADIO("Button Radio "),
    BUTTON_SWITCH("Button Switch "),
    TRIP_CARD("Trip Card"),
    TRIP_CARD_DETAILS("Trip Card Details"),
    ALERT("Alert"),
    ALERT_ACTION("Alert Action"),
    TABLE_ROW("Table Row"),
    TABLE_HEADER("Table Header"),
    FILTER_SELECTION("Filter Selection"),
    TRIP_CARD_VIEW("Trip Card View"),
    TOP_BANNER("Top Banner"),
    CLOSE_BANNER("Close Banner"),
    CARD_VIEW("Card View"),
    CLOSE("Close"),
    LABEL("Label"),
    VIEW("View"),
    INVOICE("Invoice"),
    MAP("Map"),
    NOTIFICATION("Notification"),
    INPUT("Input"),
    IMAGE("Image"),
    FRAGMENT("Fragment"),
    ACTIVITY("Activity");

    val value: String
        get() = label
}
