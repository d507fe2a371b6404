/*
 * Parses strings to BigDecimal or Int, giving null for null or malformed input.
 */
package com.evvivel.andromeda.util

import java.math.BigDecimal
import java.math.RoundingMode

object NumberUtils {

fun parseDecimal(
    value: String?,
    scale: Int = 4,
    mode: RoundingMode = RoundingMode.HALF_UP,
): BigDecimal? {
    if (value == null) return null

    return try {
        // Example: "1.23456" becomes 1.2346 with the default four places and HALF_UP.
        BigDecimal(value).setScale(scale, mode)
    } catch (nfe: NumberFormatException) {
        null
    }
}

fun parseInteger(value: String?): Int? {
    if (value == null) return null

    return try {
        // Values beyond Int range, such as 2147483648, also throw NumberFormatException and yield
        // null.
        value.toInt()
    } catch (nfe: NumberFormatException) {
        null
    }
}
}
