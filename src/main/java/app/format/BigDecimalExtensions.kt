/*
 * Kotlin extension calls that forward unchanged to BigDecimalUtils.
 */
package app.format

import java.math.BigDecimal

/**
 * The extension forms of BigDecimalUtils that Kotlin callers use.
 */
fun BigDecimal?.nullToZero(): BigDecimal = BigDecimalUtils.nullToZero(this)

fun BigDecimal.roundToScale(scale: Int): BigDecimal = BigDecimalUtils.roundToScale(this, scale)
