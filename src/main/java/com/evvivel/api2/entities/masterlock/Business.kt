/*
 * Maps a business from JSON and orders businesses by the subscription status of their account IDs.
 */
package com.evvivel.api2.entities.masterlock

import com.evvivel.api2.entities.masterlock.Me.StatusWithPriority.Companion.getByName
import com.google.gson.annotations.SerializedName

class Business {

    @SerializedName("id")
    var id: Long? = null

    @SerializedName("business_uuid")
    var businessUUID: String? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("account_id")
    var accountId: String? = null

    @SerializedName("address")
    var address: Address? = null

    /**
     * Looks up each business's status name by accountId and passes it to getByName, even when the
     * lookup gives null.
     */
    class RelevantComparator(private val subscriptionStatuses: Map<String, String>) : Comparator<Business> {
        override fun compare(left: Business, right: Business): Int {
            val leftStatus = getByName(subscriptionStatuses[left.accountId])
            val rightStatus = getByName(subscriptionStatuses[right.accountId])
            val priority:Int
            // Equal statuses sort by ascending id, so ids 5 and 9 give -4 and 5 comes first; a
            // null id throws. Different statuses put the higher priority first: priorities 1 and 3
            // give 2, so the right business sorts first.
            if (leftStatus === rightStatus) {
                priority = (left.id!!- right.id!!).toInt()
            } else {
                priority = rightStatus.priority - leftStatus.priority
            }
            return priority
        }
    }
}
