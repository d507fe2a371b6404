package com.evvivel.enzo.trips

/**
 * A plain holder of three strings. ruleDescription can be reassigned after construction, while the
 * value and unit cannot.
 */
data class RuleModel(var ruleDescription: String, val ruleValue: String, val ruleDistanceUnit: String) {
}
