/*
 * Holds one client's total tracked time for a totals row, plus the color, name, initials, photo
 * and internal flag the row shows. The secondary constructor takes the duration as a BigDecimal of
 * seconds and builds a Joda Duration. Equality and hashing use only the client name, so two
 * instances with the same name but different times or colors are equal.
 */
package com.evvivel.andromeda.ui.timeentry.list

import androidx.annotation.ColorRes
import java.math.BigDecimal
import org.joda.time.DateTime
import org.joda.time.Duration

class ClientTime private constructor(@param:ColorRes @field:ColorRes
                                     var colorRes: Int, var clientName: String, val initials: String,
                                     val avatarUrl: String, val internal: Boolean, var duration: Duration?,
                                     val date: DateTime) {

    /**
     * toLong() drops any fraction before scaling seconds to milliseconds: 90.7 becomes 90, then a
     * Duration of 90000 ms.
     */
    constructor(color: Int, clientName: String, initials: String, avatarUrl: String, internal: Boolean,
                duration: BigDecimal, dateTime: DateTime) :
            this(color, clientName, initials, avatarUrl, internal, Duration(duration.toLong() * 1000L), dateTime)

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other == null || other.javaClass != ClientTime::class.java) {
            return false
        }
        val that = other as ClientTime
        // Only the name is compared, and hashCode below uses the same field so equal instances
        // hash alike.
        return clientName == that.clientName
    }

    override fun hashCode(): Int {
        return clientName.hashCode()
    }
}
