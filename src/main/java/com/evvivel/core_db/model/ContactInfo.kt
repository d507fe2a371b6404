/*
 * Holds a contact's id, names, organization and email as Room columns and derives avatar data from
 * them. The color depends on the internal flag and otherwise on the id. Initials and displayName
 * fall back from personal names to organization, and displayName then to email. Equality goes
 * through DeepEquals.reflectEquals.
 */
package com.evvivel.core_db.model

import android.content.Context
import android.text.TextUtils
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.room.ColumnInfo
import androidx.room.Ignore
import com.evvivel.andromeda.R
import app.format.DeepEquals
import app.format.StringUtils

class ContactInfo {

    @ColumnInfo(name = "id")
    var id = 0

    @ColumnInfo(name = "internal")
    @Ignore
    var internal = false

    var isInternal: Boolean
        get() = internal
        /**
         * Kotlin would name this setter setInternal, which clashes on the JVM with the setter of
         * internal; JvmName renames it setIsInternal.
         */
        @JvmName("setIsInternal") set(value) { internal = value }

    @ColumnInfo(name = "organization")
    var organization: String? = ""

    @ColumnInfo(name = "email")
    var email: String? = ""

    @ColumnInfo(name = "fname")
    var firstName: String? = ""

    @ColumnInfo(name = "lname")
    var lastName: String? = ""

    @ColumnInfo(name = "avatar_photo")
    @Ignore
    var avatarPhoto = ""

    /**
     * Internal contacts share one fixed gray resource; others get AvatarColor.avatarColor for
     * their id.
     */
    @ColorInt
    fun getColor(context: Context): Int =
        if (internal) ContextCompat.getColor(context, R.color.gray_alto)
        else AvatarColor.avatarColor(context, id)

    val initials: String
        /**
         * Strategy:
         *
         * If both initials are provided:
         *     Show both, concatenate
         *
         * Else if either initial is provided:
         *     Show the provided intial only
         *
         * Else:
         *     Show the first letter of the organization
         *
         */
        get() {
            // Trimming only tests for non-blank; the initial is still taken from the untrimmed
            // name, so a leading space is returned as is. Null names count as blank.
            val initialFirst = if (firstName.orEmpty().trim { it <= ' ' }.isNotEmpty())
                firstName!![0].toString()
            else
                ""
            val initiallast = if (lastName.orEmpty().trim { it <= ' ' }.isNotEmpty())
                lastName!![0].toString()
            else
                ""

            // Example: firstName "Ann" and lastName "  " give "A"; both names null and
            // organization "Orbit" give "O"; everything blank gives an empty string.
            return when {
                StringUtils.isBlank(initialFirst) && !StringUtils.isBlank(initiallast) ->
                    initiallast
                !StringUtils.isBlank(initialFirst) && StringUtils.isBlank(initiallast) ->
                    initialFirst
                !StringUtils.isBlank(initialFirst) && !StringUtils.isBlank(initiallast) ->
                    initialFirst + initiallast
                !StringUtils.isBlank(organization) ->
                    organization!![0].toString()
                else ->
                    ""
            }
        }

    val displayName: String
        get() {
            // Joins first and last name with one space, adding the space only when both are
            // present. Organization is used only when neither name is present, and email only when
            // organization is also null or empty. Names of only spaces count as present here,
            // unlike in initials. Example: lastName "Lee" alone gives "Lee" with no leading space.
            val sb = StringBuilder()
            if (!TextUtils.isEmpty(firstName)) {
                sb.append(firstName)
            }

            if (!TextUtils.isEmpty(lastName)) {
                if (!TextUtils.isEmpty(firstName)) {
                    sb.append(" ")
                }
                sb.append(lastName)
            }

            if (sb.isEmpty()) {
                sb.append(organization ?: "")
                if (sb.isEmpty()) {
                    sb.append(email ?: "")
                }
            }

            return sb.toString()
        }

    /**
     * Any non-ContactInfo gives false; an IllegalAccessException from the reflective comparison is
     * printed and also reported as not equal.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is ContactInfo) {
            try {
                DeepEquals.reflectEquals(this, other)
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
                false
            }
        } else false
    }

    override fun hashCode() = throw AssertionError("HashCode() not defined")
}
