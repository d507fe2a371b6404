/*
 * A LinearLayout row that inflates one of three layouts into itself according to its view type and
 * keeps references to the child views it finds by id. The type comes from the code constructor, or
 * from the styleable attribute at index 0 when the view is inflated from XML. In both paths
 * bindViews runs once, after the type is set. Views that the chosen layout lacks stay null, so
 * callers use safe calls. On restore, a Bundle state supplies the type and wraps the superclass
 * state.
 */
package com.evvivel.andromeda.ui.activitylog.list

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import app.data.StyleableAttributes
import app.data.ViewIds
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.client.AvatarView
import com.evvivel.andromeda.view.CustomFontTextView

class ActivityLogMessageView : LinearLayout {
    /**
     * Each of these references is null when the inflated layout has no view with the matching id.
     */
    var statusView: ImageView? = null
    var messageView: CustomFontTextView? = null
    var timeView: CustomFontTextView? = null
    var avatarView: AvatarView? = null

    // 3: generic status entry, 4: inbound message, 5: outbound message
    var viewType = 3
        private set

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        readAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        readAttributes(attrs)
    }

    /**
     * The adapter uses this constructor. viewType must be assigned before bindViews runs, because
     * it selects the layout to inflate.
     */
    constructor(context: Context, viewType: Int) : super(context) {
        this.viewType = viewType
        bindViews()
    }


    private fun inflateLayout(viewType: Int) : View {
        val layout = when (viewType) {
            3 -> R.layout.item_activity_log_generic
            4 -> R.layout.item_activity_log_inbound
            5 -> R.layout.item_activity_log_outbound
            else -> -1
        }

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Passing this as the root attaches the inflated layout as children of this LinearLayout,
        // so the findViewById calls in bindViews can find them.
        return inflater.inflate(layout, this)
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        var parcelable = state
        if (parcelable is Bundle) {
            // Only the viewType field changes here. The layout inflated at construction stays as
            // it is.
            this.viewType = parcelable.getInt("SAVE_INSTANCE_VIEW_TYPE_KEY")
            parcelable = parcelable.getParcelable("SAVE_INSTANCE_SUPER_STATE_KEY")
        }
        super.onRestoreInstanceState(parcelable)
    }

    override fun onSaveInstanceState(): Parcelable? {
        Bundle().apply {
            putParcelable("SAVE_INSTANCE_SUPER_STATE_KEY", super.onSaveInstanceState())
            putInt("SAVE_INSTANCE_VIEW_TYPE_KEY", viewType)
        }
        return super.onSaveInstanceState()
    }


    private fun readAttributes(attrs: AttributeSet) {
        val typedArray = context.obtainStyledAttributes(attrs, StyleableAttributes.ActivityLogMessageView)

        // Only attributes actually set in XML are iterated. When the type attribute is absent,
        // viewType keeps its default of 3.
        for (i in 0 until typedArray.indexCount) {
            when (val attr = typedArray.getIndex(i)) {
                // index 0 of the styleable holds the view type
                0 -> viewType = typedArray.getInteger(attr, -1)
            }
        }
        // recycle returns the TypedArray to the system, so it must come after the last read from
        // it.
        typedArray.recycle()

        bindViews()
    }

    private fun bindViews() {
        inflateLayout(viewType)

        statusView = findViewById(ViewIds.status)
        messageView = findViewById(ViewIds.message)
        avatarView = findViewById(ViewIds.avatar_container)
        timeView = findViewById(ViewIds.time)
    }

    fun setTime(time: String) {
        timeView?.text = time
    }
}
