/*
 * Wraps a Subscription, and Gson matches its key by the field name response.
 */
package com.evvivel.api2.entities.masterlock

data class SubscriptionResponse(var response: Subscription? = null)
