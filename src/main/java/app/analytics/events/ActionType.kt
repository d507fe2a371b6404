package app.analytics.events

/**
 * ActionType defines the type of action the element takes based on user interaction.
 */
enum class ActionType(val label: String) {
    /**
     * NOT_APPLICABLE shares "N/A" with ElementType and UiLabel as the filler for events that have
     * no action.
     */
    NOT_APPLICABLE("N/A"),
    TAP("Tap"),
    FOCUS("Focus"),
    SELECT("Select"),
    TOGGLE("Toggle"),
    SWIPE("Swipe"),
    VIEW_APPEARED("View Appeared"),
    COMPLETED("Completed"),
    DATA_LOADED("Data Loaded"),
    DISPLAY("Display"),
    SHOW_ERROR_STATE("Show Error State"),
    SEND("Send"),
    SCROLL("Scroll"),
    SCHEDULED("Scheduled");

    val value: String
        get() = label
}
