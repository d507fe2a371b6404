/*
 * Mutable holder for a nullable list of activity item view models and a label.
 */
package app.activity.feed

class UiState {
    var items: List<ActivityItemViewModel>? = null
    var label: String = ""
}
