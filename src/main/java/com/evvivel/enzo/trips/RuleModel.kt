package com.evvivel.enzo.trips

/**
 * A plain holder of three strings. ruleDescritpion can be reassigned after construction, while the
 * value and unit cannot.
 */
data class RuleModel(var ruleDescritpion: String, val ruleValue: String, val ruleDistanceUnit: String) {
}
