package com.evvivel.andromeda.util

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import app.format.StringUtils
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.textfield.TextInputLayout

object UiUtils {

/**
 * Truncates toward zero, so a fractional result rounds down; for example 10 dp at density 1.5
 * gives 15 px, and 3 dp at density 1.33 gives 3 px, not 4.
 */
fun dpToPx(dp: Int, context: Context): Int {
    val density = context.resources.displayMetrics.density
    return (dp * density).toInt()
}

fun pxToDp(px: Float, context: Context): Float {
    val densityDpi = context.resources.displayMetrics.densityDpi.toFloat()
    // densityDpi / 160 is the scale factor against the 160 dpi baseline; for example 480 px at 480
    // dpi gives 160 dp.
    return px / (densityDpi / 160f)
}

fun isTablet(context: Context): Boolean {
    // The size bits are masked out of screenLayout first, so the other layout flags don't affect
    // the comparison; large and xlarge both count as tablet.
    return context.resources.configuration.screenLayout and
            Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE
}

/**
 * Writes private TextInputLayout fields by reflection, so this only works while those field names
 * exist; any failure is printed and the colors stay as they were.
 */
fun setTextInputColors(textInputLayout: TextInputLayout, @ColorInt focusedColor: Int, @ColorInt defaultColor: Int) {
    try {
        val defaultTextColor = TextInputLayout::class.java.getDeclaredField("mDefaultTextColor")
        defaultTextColor.isAccessible = true
        // The state set {0} matches every state, so the single color applies regardless of focus
        // or enabled state.
        defaultTextColor.set(textInputLayout, ColorStateList(arrayOf(intArrayOf(0)), intArrayOf(defaultColor)))

        val focusedTextColor = TextInputLayout::class.java.getDeclaredField("mFocusedTextColor")
        focusedTextColor.isAccessible = true
        focusedTextColor.set(textInputLayout, ColorStateList(arrayOf(intArrayOf(0)), intArrayOf(focusedColor)))
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

private fun applyDialogOptions(
    context: Context,
    builder: MaterialDialog.Builder,
    @StringRes positiveTextResId: Int?,
    @StringRes negativeTextResId: Int?,
    onPositiveClicked: (() -> Unit)?,
    onNegativeClicked: (() -> Unit)?
) {
    // Runs before the optional settings, so each dialog starts from the same base and then gets
    // only the buttons and callbacks that were passed.
    builder.contentColor(ContextCompat.getColor(context, android.R.color.black))
    positiveTextResId?.let { builder.positiveText(it) }
    negativeTextResId?.let { builder.negativeText(it) }
    // A callback is attached only when one is given; with null, the button click runs no callback.
    onPositiveClicked?.let {
        builder.onPositive { _, _ -> onPositiveClicked() }
    }
    onNegativeClicked?.let {
        builder.onNegative { _, _ -> onNegativeClicked() }
    }
}

/**
 * Shows a Material Dialog.
 * @param context Context in which the dialog is shown.
 * @param titleResId Resource ID of the title for this dialog, in [StringRes].
 * @param contentResId Resource ID of the content for this dialog, in [StringRes].
 * @param positiveTextResId Optional resource ID of the positive button, in [StringRes].
 * @param negativeTextResId Optional resource ID of the negative button, in [StringRes].
 * @param onPositiveClicked Function to call when the positive button is clicked.
 * @param onNegativeClicked Function to call when the negative button is clicked.
 */
fun showTitledDialog(context: Context?,
                     @StringRes titleResId: Int,
                     @StringRes contentResId: Int,
                     @StringRes positiveTextResId: Int?,
                     @StringRes negativeTextResId: Int?,
                     onPositiveClicked: (() -> Unit)?,
                     onNegativeClicked: (() -> Unit)?) {
    // A null context shows nothing and gives no error, so callers may pass a context that is
    // already gone.
    if (context != null) {
        val builder = MaterialDialog.Builder(context).apply {
            title(titleResId)
            content(contentResId)
        }
        applyDialogOptions(context, builder, positiveTextResId, negativeTextResId, onPositiveClicked,
            onNegativeClicked)
        builder.show()
    }
}

/**
 * Shows a Material Dialog.
 * @param context Context in which the dialog is shown.
 * @param contentResId Resource ID of the content for this dialog, in [StringRes].
 * @param positiveTextResId Optional resource ID of the positive button, in [StringRes].
 * @param negativeTextResId Optional resource ID of the negative button, in [StringRes].
 * @param onPositiveClicked Function to call when the positive button is clicked.
 * @param onNegativeClicked Function to call when the negative button is clicked.
 */
fun showDialog(context: Context?,
               @StringRes contentResId: Int,
               @StringRes positiveTextResId: Int?,
               @StringRes negativeTextResId: Int?,
               onPositiveClicked: (() -> Unit)?,
               onNegativeClicked: (() -> Unit)?) {
    if (context != null) {
        val builder = MaterialDialog.Builder(context).apply {
            content(contentResId)
        }
        applyDialogOptions(context, builder, positiveTextResId, negativeTextResId, onPositiveClicked,
            onNegativeClicked)
        builder.show()
    }
}

/**
 * Shows a Material Dialog.
 * @param context Context in which the dialog is shown.
 * @param content Message to be shown
 * @param positiveTextResId Optional resource ID of the positive button, in [StringRes].
 * @param negativeTextResId Optional resource ID of the negative button, in [StringRes].
 * @param onPositiveClicked Function to call when the positive button is clicked.
 * @param onNegativeClicked Function to call when the negative button is clicked.
 */
fun showMessageDialog(context: Context?,
                      content: String,
                      @StringRes positiveTextResId: Int?,
                      @StringRes negativeTextResId: Int?,
                      onPositiveClicked: (() -> Unit)?,
                      onNegativeClicked: (() -> Unit)?) {
    if (context != null) {
        val builder = MaterialDialog.Builder(context).apply { content(content) }
        applyDialogOptions(context, builder, positiveTextResId, negativeTextResId, onPositiveClicked,
            onNegativeClicked)
        builder.show()
    }
}

/**
 * Creates a TextWatcher for numeric edit texts ensuring a valid input.
 * Invalid input is reverted to the previous text.
 * @param editText EditText in which we want to filter numbers.
 */
fun createNumericWatcher(editText: EditText) = object : TextWatcher {
    // Holds the text from just before the current edit, so a rejected change can be rolled back.
    private var previousText: String = ""

    override fun afterTextChanged(editable: Editable) {
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        previousText = s.toString()
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // A "$" is allowed in the field, so it is removed before the numeric check.
        val string = s.toString().replace("$", "")
        // Empty text is always accepted, so the user can clear the field.
        if (!StringUtils.isValidNumericInput(string) && !TextUtils.isEmpty(s)) {
            // setText fires this watcher again, but previousText is then valid and the second pass
            // keeps it.
            editText.setText(previousText)
            // Moves the cursor to the end, since setText would otherwise reset its position.
            editText.setSelection(editText.text.length)
        }
    }

}

fun tintTextInputLayout(textInputLayout: TextInputLayout, @ColorInt focusedColor: Int, @ColorInt defaultColor: Int) =
    setTextInputColors(textInputLayout, focusedColor, defaultColor)
}
