/*
 * Shows Snackbar messages with a display time based on message length and room for up to four text
 * lines. The string-resource variant attaches the Snackbar to the activity's content root.
 */
package com.evvivel.andromeda.util

import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import com.evvivel.andromeda.R
import com.google.android.material.snackbar.Snackbar

object SnackbarUtils {
        private fun calculateDuration(text: CharSequence): Int {
            // Durations are in milliseconds: a 51-character message stays 8000 ms and a
            // 50-character one stays 4000 ms.
            return if (text.length > 50) 8000 else 4000
        }

        private fun showWithDuration(snackbar: Snackbar, duration: Int) {
            // This replaces the LENGTH_LONG given to make, so the computed time is the one that
            // applies.
            snackbar.duration = duration
            val textView = snackbar.view.findViewById<View>(R.id.snackbar_text) as TextView
            // Lets messages wrap onto as many as four lines.
            textView.maxLines = 4
            snackbar.show()
        }

        fun showMessage(parentView: View, message: CharSequence) {
            val snackbar = Snackbar.make(parentView, message, Snackbar.LENGTH_LONG)
            showWithDuration(snackbar, calculateDuration(message))
        }

        fun showStringResource(activity: FragmentActivity, @StringRes stringId: Int) {
            val view = activity.findViewById<View>(android.R.id.content)
            showMessage(view, activity.getString(stringId))
        }
}
