/*
 * Maps a user profile from JSON through Gson and works out which account the user acts for.
 * getAccountId ranks the user's businesses with Business.RelevantComparator and picks one
 * accountId. businessMembership, businessId, businessUUID, jwt and isSetupComplete each repeat
 * that lookup on every read, so nothing is cached. subscriptionStatuses is keyed by accountId and
 * links each business to its status string.
 */
package com.evvivel.api2.entities.masterlock

import com.google.gson.annotations.SerializedName
import java.util.Collections

open class Me(
        @SerializedName("id") var id: Int? = null,
        @SerializedName("identity_uuid") var identityUuid: String? = null,
        @SerializedName("first_name") var firstName: String? = null,
        @SerializedName("last_name") var lastName: String? = null,
        @SerializedName("email") var email: String? = null,
        @SerializedName("roles") var roles: Array<Role>? = null,
        @SerializedName("profile") var profile: Profile? = null,
        @SerializedName("created_at") var createdAt: String? = null,
        @SerializedName("subscription_statuses") var subscriptionStatuses: Map<String, String>? = null,
        @SerializedName("professions_attributes") var professionsAttributes: Array<ProfessionsAttribute>? = null,
        @SerializedName("profession") var profession: ProfessionsAttribute? = null,

        @SerializedName("business_memberships") var businessMemberships: Array<BusinessMembership>? = null,
        @SerializedName("permissions") var permissionsMap: Map<String, Permissions>? = null,
        @SerializedName("identity_origin") var identityOrigin: String? = null,
        @SerializedName("confirmed_at") var confirmedAt: String? = null,
        @SerializedName("setup_complete") var setupComplete: Boolean? = null
) {

    /**
     * Status strings expected in subscriptionStatuses; only ACTIVE and ACTIVE_TRIAL make an
     * account eligible.
     */
    object SubscriptionStatus {
        const val ACTIVE = "active"
        const val ACTIVE_TRIAL = "active_trial"
        const val TRIAL_EXPIRED = "trial_expired"
        const val SUSPENDED = "suspended"
        const val CANCELLED = "cancelled"
        const val BANNED = "banned"
    }
    /**
     * Ranks statuses by number, from ACTIVE at 6 down to 1.
     */
    enum class StatusWithPriority(val statusName: String, val priority: Int) {
        ACTIVE("active", 6),
        ACTIVE_TRIAL("active_trial", 5),
        TRIAL_EXPIRED("trial_expired", 4),
        SUSPENDED("suspended", 3),
        CANCELLED("cancelled", 2),
        BANNED("cancelled", 1);

        companion object {
            /**
             * Matches ignoring case and returns the first entry in declaration order with that
             * name; null yields SUSPENDED and an unknown name throws IllegalArgumentException.
             */
            fun getByName(statusName: String?): StatusWithPriority {
                return if (statusName != null) {
                    values().find { it.statusName.equals(statusName, true) }
                            ?: throw IllegalArgumentException("No status with name: $statusName")
                } else {
                    SUSPENDED
                }
            }
        }
    }

    var bearerToken: String? = null


    /**
     * Builds a fresh list on each read, so sorting it never reorders businessMemberships; it
     * throws if businessMemberships or any membership's business is null.
     */
    private val allAccountBusinesses: List<Business>
        get() {
            val businesses = mutableListOf<Business>()
            businessMemberships!!.forEach { businesses.add(it.business!!) }
            return businesses
        }

    /**
     * Keeps only memberships whose role is exactly admin or owner, in a fresh list on each read.
     */
    private val clientOwnBusinesses: List<Business>
        get() {
            val businesses = mutableListOf<Business>()
            //admin and owner memberships count as the client's own businesses
            businessMemberships!!.toList().forEach { if(it.role == "admin" || it.role == "owner") businesses.add(it.business!!) }
            return businesses
        }


    //Returns true if the customer is subscription_status==active/active_trial
    private fun isAccountEligibleToLogin(businesses: List<Business>) : Boolean {
        // Only the first business is checked, so callers sort before calling; its accountId keys
        // subscriptionStatuses, and an empty list or a null map gives false.
        if(businesses.isEmpty()) return false
        val businessSubscriptionStatus =
                this.subscriptionStatuses ?.get(businesses[0].accountId)
        // A missing or blank status is not eligible
        return if (businessSubscriptionStatus.isNullOrBlank()) {
            false
        } else businessSubscriptionStatus == SubscriptionStatus.ACTIVE || businessSubscriptionStatus == SubscriptionStatus.ACTIVE_TRIAL
    }


    /**
     * Prefers the client's own top-ranked business when its status is active or active_trial;
     * otherwise falls back to the top-ranked business across all memberships.
     */
    // Read as properties by the callers; the getters keep the names the functions have.
    @get:JvmName("accountIdValue")
    val accountId: String?
        get() = getAccountId()

    /**
     * Without the rename the property getter would compile to isSetupComplete(), the same JVM
     * signature as the function below, and the two would clash.
     */
    @get:JvmName("setupCompleteValue")
    val isSetupComplete: Boolean
        get() = isSetupComplete()

    @get:JvmName("initialsValue")
    val initials: String
        get() = getInitials()

    @get:JvmName("systemIdValue")
    val systemId: Int
        get() = getSystemId()

    /**
     * Example: with owner membership A and plain membership B, only A is sorted; if A's status is
     * active or active_trial, A's accountId is returned, otherwise all memberships are sorted and
     * the top one wins, possibly B. A NullPointerException inside the try is printed and the
     * accountId set so far, possibly null, is returned.
     */
    fun getAccountId(): String? {
        val clientOwnBusinesses = this.clientOwnBusinesses
        if (clientOwnBusinesses.isNotEmpty()) Collections.sort(clientOwnBusinesses, Business.RelevantComparator(subscriptionStatuses!!))
        var accountId : String? = null
        try {
            if(isAccountEligibleToLogin(clientOwnBusinesses)) {
                accountId = if (clientOwnBusinesses.isNotEmpty()) clientOwnBusinesses[0].accountId else null
            } else {
                val allAccountBusinesses = this.allAccountBusinesses
                Collections.sort(
                    allAccountBusinesses,
                    Business.RelevantComparator(subscriptionStatuses!!)
                )
                if (allAccountBusinesses.isNotEmpty())
                    accountId = allAccountBusinesses[0].accountId
            }
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
        return accountId
    }

    /**
     * Returns the first membership whose business has the non-null accountId from getAccountId; no
     * match or any exception gives null.
     */
    val businessMembership: BusinessMembership?
        get() {
            try {
                val accountId = getAccountId()
                businessMemberships!!.toList().forEach { membership -> if (membership.business?.accountId != null && membership.business?.accountId == accountId) {
                    return membership
                } }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }
    /**
     * Both derive from businessMembership, so each read repeats the full account lookup.
     */
    val businessId : Long?
        get() = businessMembership?.business?.id
    val businessUUID : String?
        get() = businessMembership?.business?.businessUUID

    val displayName: String
        get() = "$firstName $lastName"

    /**
     * A null or empty map gives null, as does an accountId with no entry.
     */
    fun getPermissions(accountId: String): Permissions? {
        return if (permissionsMap != null && permissionsMap!!.isNotEmpty()) permissionsMap!![accountId] else null
    }
    /**
     * Same lookup as businessMembership, but returns that membership's fasttrackToken, or null on
     * no match or exception.
     */
    val jwt: String?
        get() {
            try {
                val accountId = getAccountId()
                for (membership in businessMemberships!!) {
                    if (membership.business?.accountId != null && membership.business?.accountId == accountId) {
                        return membership.fasttrackToken
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

    /**
     * The first role named exactly admin wins; otherwise the first role is used, and a null or
     * empty roles array throws.
     */
    fun getSystemId(): Int{
        roles!!.toList().forEach { role ->

            if (role.role == "admin") return role.systemid
        }
        return roles!![0].systemid
    }

    /**
     * Takes the first character of each name, e.g. Ada and Lee give AL; the last name is used only
     * after a non-empty first name, so a missing first name gives an empty string.
     */
    fun getInitials(): String{

        var initials =  ""

        if(firstName != null && firstName!!.isNotEmpty()) {
            initials = "" + firstName?.get(0)
            if(lastName != null && lastName!!.isNotEmpty()) {
                initials += lastName?.get(0)
            }
        }
        return initials

    }

    /**
     * True when any of these holds: a profession is set, the resolved membership's role is one of
     * five roles that need no business, or the resolved business has a non-empty name and
     * setupComplete is exactly true.
     */
    fun isSetupComplete(): Boolean {
        val businessMembership = if (businessMemberships != null) this.businessMembership else null
        val businessMembershipRole = businessMembership?.run { role }
        val isSpecialRolesWithNoBusiness =
                if (businessMembershipRole!=null)
                    businessMembershipRole == "business_employee" || businessMembershipRole == "business_partner" || businessMembershipRole == "manager" || businessMembershipRole == "business_manager" || businessMembershipRole == "business_accountant"
                else
                    false
        // Reads businessMembership again, repeating the account lookup instead of reusing the
        // value from above.
        val businessName = this.businessMembership?.run { business }?.run { name }
        return profession != null || isSpecialRolesWithNoBusiness || (businessName != null && businessName.isNotEmpty() && setupComplete == true)
    }

}
