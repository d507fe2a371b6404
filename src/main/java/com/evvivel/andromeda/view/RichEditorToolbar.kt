/*
 * A horizontal LinearLayout that inflates the toolbar buttons, makes itself the click listener of
 * each direct child, and sends each click to every registered ToolbarListener by the view's id.
 * Listeners sit in a HashSet, so adding one twice registers it once.
 */
package com.evvivel.andromeda.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.evvivel.andromeda.R

/**
 * Toolbar for the rich text editing widget.
 */
class RichEditorToolbar : LinearLayout, View.OnClickListener {

    /**
     * The call order across listeners is not fixed; a null entry would throw on the first click.
     */
    @Transient private val listeners = HashSet<ToolbarListener?>()

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        orientation = HORIZONTAL
        LayoutInflater.from(context).inflate(R.layout.widget_rich_editor_toolbar, this, true)
        // Only direct children get the listener, so buttons nested in a child group are not wired.
        for (i in 0 until childCount) {
            getChildAt(i).setOnClickListener(this)
        }
    }

    fun addListener(listener: ToolbarListener?) {
        listeners += listener
    }

    override fun onClick(v: View) {
        // With no listeners, nothing runs, so even an unknown id doesn't throw.
        listeners.forEach {
            when (v.id) {
                R.id.action_numerics -> it!!.onNumericsClicked()
                R.id.action_bold -> it!!.onBoldClicked()
                R.id.action_underline -> it!!.onUnderlineClicked()
                R.id.action_undo -> it!!.onUndoClicked()
                R.id.action_bullets -> it!!.onBulletsClicked()
                R.id.action_italic -> it!!.onItalicClicked()
                R.id.action_redo -> it!!.onRedoClicked()
                else -> throw IllegalStateException("Add handler for view click with id ${v.id}")
            }
        }
    }

    interface ToolbarListener {
        fun onNumericsClicked()
        fun onUnderlineClicked()
        fun onBoldClicked()
        fun onUndoClicked()
        fun onBulletsClicked()
        fun onItalicClicked()
        fun onRedoClicked()
    }
}
