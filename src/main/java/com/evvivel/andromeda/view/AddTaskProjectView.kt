/*
 * A single text field for entering a project or service name and reporting it to a listener. The
 * init block wires two handlers. The editor action goes to submitName, which forwards the text and
 * hides the keyboard, and a text watcher forwards every edit. Both go through the optional
 * interactionListener, so events before setInteractionListener are dropped.
 */
package com.evvivel.andromeda.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import com.evvivel.andromeda.R
import com.evvivel.andromeda.util.AppUtils

class AddTaskProjectView(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int
) : FrameLayout(context, attrs, defStyle) {

    private var interactionListener: ProjectInteractionListener? = null

    /**
     * View.inflate with this as root attaches the layout and returns this view. editText on the
     * next line is looked up inside it before init runs.
     */
    private val rootLayout: View = inflate(context, R.layout.add_project_view, this)
    private val editText: EditText = rootLayout.findViewById(R.id.add_project_edit_text)

    init {
        // Every editor action, whatever its id or key event, submits the current text and is
        // reported as handled.
        editText.setOnEditorActionListener { _, _, _ ->
            submitName(editText.text.toString())
            true
        }
        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            // Fires on each edit, and the listener receives the whole current text, not just the
            // changed part.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                interactionListener?.onNameChanged(s.toString())
            }
        })
    }

    private fun submitName(name: String) {
        interactionListener?.onNameSubmitted(name)
        AppUtils.instance.hideKeyboard(context, rootLayout)
    }

    /**
     * Delegates with defStyle 0 for inflation from XML.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    fun updateEnabledAndHint(enabled: Boolean, isProject: Boolean) {
        editText.isEnabled = enabled
        val hintText = if (isProject) R.string.add_project_name_hint else R.string.add_service_name_hint
        val waitingText = if (isProject) R.string.action_wait_for_project else R.string.action_wait_for_service

        // For example, enabled = false with isProject = true disables the field and shows
        // action_wait_for_project as the hint.
        editText.hint = if (enabled) context.getString(hintText) else context.getString(waitingText)
    }

    fun setInteractionListener(interactionListener: ProjectInteractionListener) {
        this.interactionListener = interactionListener
    }

    interface ProjectInteractionListener {
        fun onNameSubmitted(name: String)

        fun onNameChanged(name: String)
    }
}
