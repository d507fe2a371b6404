package app.analytics.events

/**
 * Convert a bool to an analytics/log string supposed to represent that.
 */
fun Boolean?.onOffLabel() = if (this == true) AnalyticsEvent.ON.label else AnalyticsEvent.OFF.label

object OnOffLabels {
    fun onOffLabel(value: Boolean?) = value.onOffLabel()
}
