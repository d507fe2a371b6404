/*
 * A sticky list header item that exposes its display text.
 */
package app.reports.header

import com.brandongogetap.stickyheaders.exposed.StickyHeader

class HeaderItem(conditionData: String, displayHeader: String) : StickyHeader {

    @Transient
    val header: String = displayHeader
}
