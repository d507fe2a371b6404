/*
 * Builds a section card with a heading row, an HTML rich-text editor and a thin divider below it,
 * stacked vertically. Layout attributes set the initial heading and switch removal and heading
 * edits on or off, and these flags decide what the overflow menu offers. Changes to the content,
 * the heading or the typed text are reported through OnSectionChangedListener as the editor's HTML
 * plus the heading text. Toolbar formatting calls reach the editor only while it holds focus, and
 * disabling the view turns off input and both menu options.
 */
package com.evvivel.andromeda.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import app.data.StyleableAttributes
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.estimates.common.HeadingEditDialog
import jp.wasabeef.richeditor.RichEditor

class RichSectionView constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), RichEditorToolbar.ToolbarListener {
    /**
     * Reading returns the editor's current HTML. Writing loads new HTML into the editor, then
     * reports it with the current heading.
     */
    internal var content: String?
        get() = rawContent
        set(value) {
            editor.setHtml(value)
            sectionChangedListener?.onSectionChanged(this, value, heading)
        }

    /**
     * Writing updates the label and reports the editor's current HTML with the new heading, so
     * listeners always get both parts together.
     */
    internal var heading: String?
        get() = headingView.text.toString()
        set(value) {
            headingView.text = value
            sectionChangedListener?.onSectionChanged(this, rawContent, value)
        }

    /**
     * Scale factor used to turn dp sizes into pixels for the divider and the editor's minimum
     * height.
     */
    private val density = context.resources.displayMetrics.density
    private val headingView = TextView(context)
    private val menuButton = ImageButton(context)
    private val editor = RichEditor(context)
    private val divider = View(context)

    /**
     * Anchored to the overflow button. Its items are rebuilt by updateMenu whenever the removable
     * or heading-editable flag changes.
     */
    private val menu = PopupMenu(context, menuButton)

    private var sectionChangedListener: OnSectionChangedListener? = null
    private var removeListener: OnRemoveSectionListener? = null
    private var removable = false
    private var headingEditable = false

    interface OnRemoveSectionListener {
        fun onRemoveRequested(richSectionView: RichSectionView)
    }

    interface OnSectionChangedListener {
        fun onSectionChanged(richSectionView: RichSectionView, sectionComponent: String?, headingComponent: String?)
    }

    init {
        orientation = VERTICAL
        attrs?.run {
            context.obtainStyledAttributes(this, StyleableAttributes.RichSectionView).run {
                // Styleable index 0 is the heading text, 2 is removable and 1 is heading-editable.
                // Both flags default to false when unset.
                heading = getString(0)
                removable = getBoolean(2, false)
                headingEditable = getBoolean(1, false)
                recycle()
            }
        }

        // These steps run after the attributes are read, because updateMenu needs the final flags
        // to decide which items exist and whether the button shows.
        setupHeadingView()
        setupMenuButton()
        setupEditor()
        updateDividerLayout()
        updateMenu()

        addView(createHeaderRow(context))
        addView(editor)
        addView(divider)

        // In the layout preview, a sample heading and placeholder are shown.
        if (isInEditMode) {
            headingView.setText(R.string.rich_section_custom_header)
            editor.setPlaceholder(context.getString(R.string.rich_text_placeholder))
        }

        setAccentColor(ContextCompat.getColor(context, R.color.default_invoice_text_color))
    }

    private fun createHeaderRow(context: Context): LinearLayout {
        return LinearLayout(context).also {
            it.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            it.addView(headingView)
            it.addView(menuButton)
            it.gravity = Gravity.CENTER_VERTICAL
        }
    }

    /**
     * Gives the divider a height of 1 dp and a top margin of 4 dp. With a density of 2.0 that is 2
     * px high with an 8 px margin, and toInt truncates fractional sizes.
     */
    private fun updateDividerLayout() {
        val dividerParams = LayoutParams(LayoutParams.MATCH_PARENT, (1 * density).toInt())
        dividerParams.topMargin = (4 * density).toInt()
        divider.layoutParams = dividerParams
    }

    private fun setupHeadingView() {
        // Zero width with weight 1 lets the heading take all the row width the menu button leaves
        // free.
        headingView.layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT).also { params ->
            params.weight = 1f
        }

        headingView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.toFloat())
        headingView.text = heading
    }

    private fun setupMenuButton() {
        menuButton.setImageResource(R.drawable.ic_more_vert_black_18dp)
        menuButton.setColorFilter(Color.GRAY)
        menuButton.id = 123456789

        val attributes = intArrayOf(R.attr.selectableItemBackgroundBorderless)
        val array = context.obtainStyledAttributes(attributes)
        val backgroundResId = array.getResourceId(0, 0)
        menuButton.setBackgroundResource(backgroundResId)
        array.recycle()

        menuButton.setOnClickListener {
            menu.show()
        }
    }

    /**
     * Shows the overflow button only when at least one option is on, then rebuilds the menu from
     * scratch so no item is added twice. Delete uses order 1 and heading edit uses order 2.
     */
    private fun updateMenu() {
        menuButton.visibility = if (headingEditable || removable) View.VISIBLE else View.GONE

        menu.menu.clear()
        if (removable) {
            menu.menu.add(-1, R.id.rich_section_remove, 1, context.getString(R.string.delete_section))
        }

        if (headingEditable) {
            menu.menu.add(-1, R.id.rich_section_edit_heading, 2, context.getString(R.string.edit_section_heading))
        }

        menu.setOnMenuItemClickListener { item: MenuItem ->
            when (item.itemId) {
                R.id.rich_section_remove -> removeListener?.onRemoveRequested(this@RichSectionView)
                // The edited heading is applied and reported only when a section-changed listener
                // is set. With no listener, the dialog result is dropped.
                R.id.rich_section_edit_heading -> HeadingEditDialog.show(context, headingView.text.toString(), object : HeadingEditDialog.HeadingEditListener {
                    override fun onHeadingEdited(heading: String) {
                        if (sectionChangedListener != null) {
                            headingView.text = heading
                            sectionChangedListener!!.onSectionChanged(this@RichSectionView, rawContent, heading)
                        }
                    }
                })
                else -> throw IllegalArgumentException("No click handler for menu item: " + item.title)
            }
            true
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupEditor() {
        editor.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        editor.setMinimumHeight((32 * density).toInt())
        editor.setInputEnabled(true)
        // When the editor reports empty text, its HTML is reset to an empty string, input is
        // enabled again and focus goes back to the editor. The listener then gets an empty string
        // instead of the reported value.
        editor.setOnTextChangeListener { text ->
            var component = text

            if (TextUtils.isEmpty(text)) {
                component = ""
                editor.html = ""
                editor.setInputEnabled(true)
                editor.requestFocus()
                editor.focusEditor()
            }

            if (sectionChangedListener != null) {
                sectionChangedListener!!.onSectionChanged(this@RichSectionView, component, heading)
            }
        }

        // Focuses the editor on the first touch. Returning false lets the editor still handle the
        // touch itself.
        editor.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                editor.focusEditor()
            }
            false
        }
        editor.loadCSS("file:///android_asset/styles/rich_img.css")
    }

    private val rawContent: String
        get() = editor.html

    /**
     * Each toolbar action below does nothing unless this section's editor has focus, as reported
     * by hasFocus.
     */
    override fun onNumericsClicked() {
        if (hasFocus()) {
            editor.setNumbers()
        }
    }

    override fun onBoldClicked() {
        if (hasFocus()) {
            editor.setBold()
        }
    }

    override fun onUnderlineClicked() {
        if (hasFocus()) {
            editor.setUnderline()
        }
    }

    override fun onUndoClicked() {
        if (hasFocus()) {
            editor.undo()
        }
    }

    override fun onBulletsClicked() {
        if (hasFocus()) {
            editor.setBullets()
        }
    }

    override fun onItalicClicked() {
        if (hasFocus()) {
            editor.setItalic()
        }
    }

    override fun onRedoClicked() {
        if (hasFocus()) {
            editor.redo()
        }
    }

    /**
     * Reports the editor's focus, not the container's.
     */
    override fun hasFocus(): Boolean {
        return editor.hasFocus()
    }

    /**
     * Focuses the editor right away, then asks the input method for the soft keyboard 200 ms later
     * through a posted runnable.
     */
    fun showKeyboard() {
        editor.focusEditor()
        postDelayed(object : Runnable {
            override fun run() {
                val mgr = context
                    .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                mgr.showSoftInput(editor, InputMethodManager.SHOW_IMPLICIT)
            }
        }, 200)
    }

    /**
     * One color drives both the heading text and the divider line. The constructor applies the
     * default invoice text color.
     */
    fun setAccentColor(@ColorInt color: Int) {
        headingView.setTextColor(color)
        divider.setBackgroundColor(color)
    }

    /**
     * Disabling also turns off heading edits and removal, which hides the menu button. Enabling
     * again does not turn those options back on.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        editor.setInputEnabled(enabled)

        if (!enabled) {
            setHeadingEditable(false)
            setRemovable(false)
        }
    }

    /**
     * The listener is attached to the editor, so it sees the editor's focus changes and not this
     * container's.
     */
    override fun setOnFocusChangeListener(l: OnFocusChangeListener) {
        editor.onFocusChangeListener = l
    }

    fun setOnRemoveSectionListener(removeListener: OnRemoveSectionListener?) {
        this.removeListener = removeListener
    }

    fun setOnSectionChangedListener(changeListener: OnSectionChangedListener?) {
        sectionChangedListener = changeListener
    }

    fun setHeadingEditable(editable: Boolean) {
        headingEditable = editable
        updateMenu()
    }

    fun setRemovable(removable: Boolean) {
        this.removable = removable
        updateMenu()
    }
}
