/*
 * Reads the "abilities" list of name/value pairs and exposes it as a name-to-Boolean map.
 */
package com.evvivel.api2.entities.masterlock

import com.google.gson.annotations.SerializedName

class Abilities {

    inner class NameValueElement {
        @SerializedName("name")
        var name: String? = null
        @SerializedName("value")
        var value: Boolean = false
    }

    @SerializedName("abilities")
    private var abilitiesList: List<NameValueElement>? = null

    // convert list of name-value pairs to a map: field name maps to Boolean 'value'
    fun getAbilities(): Map<String, Boolean>? {
        abilitiesList?.let {
            val abilitiesMap = HashMap<String, Boolean>()

            for (element in it) {
                abilitiesMap[element.name!!] = element.value
            }

            return abilitiesMap
        }
        return null
    }
}
