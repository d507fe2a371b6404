/*
 * Countries with display labels; distances convert to kilometers only for CANADA.
 */
package com.evvivel.enzo.utils

enum class Country(val displayName: String) {
    UNITED_STATES("United States"),
    UNITED_KINGDOM("United Kingdom"),
    CANADA("Canada"),
    OTHER("other")
}
