/*
 * Shared BigDecimal 100, parsed from a string so its scale is zero.
 */
package com.evvivel.andromeda.ui.invoice.edit

import java.math.BigDecimal

val hundred: BigDecimal = BigDecimal("100")
