/*
 * Provides a linear layout manager that passes its constructor arguments to
 * WrapLinearLayoutManager and tells RecyclerView to use auto-measure when sizing to its children.
 */
package com.evvivel.andromeda.view

import android.content.Context
import com.evvivel.andromeda.util.WrapLinearLayoutManager

class LinearLayoutManagerWithAutoMeasure : WrapLinearLayoutManager {

    constructor(context: Context, orientation: Int, reverseLayout: Boolean)
            : super(context, orientation, reverseLayout)

    override fun isAutoMeasureEnabled(): Boolean {
        return true
    }
}
