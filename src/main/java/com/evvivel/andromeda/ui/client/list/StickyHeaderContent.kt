package com.evvivel.andromeda.ui.client.list

import com.brandongogetap.stickyheaders.exposed.StickyHeader

/**
 * Marks the adapter position of a letter header so the sticky layout manager pins it.
 */
class StickyHeaderContent(val header: String) : StickyHeader
