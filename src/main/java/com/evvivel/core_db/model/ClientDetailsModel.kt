/*
 * Mutable holder for a client's contact details, postal address, tags and a sync time; every field
 * is nullable and starts as null.
 */
package com.evvivel.core_db.model

class ClientDetailsModel {
    var phone: String? = null
    var email: String? = null
    var website: String? = null
    var firstName: String? = null
    var lastName: String? = null
    var company: String? = null
    var street: String? = null
    var city: String? = null
    var state: String? = null
    var postalCode: String? = null
    var country: String? = null
    var tags: ArrayList<String>? = null
    var syncTime: Long? = null
}
