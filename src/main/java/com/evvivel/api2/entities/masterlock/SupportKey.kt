/*
 * Holds a single nullable pin, keyed by its field name with no renaming.
 */
package com.evvivel.api2.entities.masterlock

data class SupportKey(var pin: String? = null)
