/*
 * Extension helpers for views and activities. One forwards text edits as a plain String. The other
 * paints the status bar white and, where supported, switches its icons to the dark style.
 */
package com.evvivel.enzo.utils.ui

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.evvivel.enzo.R
import com.evvivel.enzo.utils.SdkVersions

fun EditText.onTextChanged(textChangeFun: (String) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // Runs after every edit with the full current text. A null Editable would reach the
            // callback as the text "null", because Kotlin's nullable toString() returns that.
            textChangeFun(s.toString())
        }

        // Left empty because only the after-change hook is forwarded.
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    })
}

fun AppCompatActivity.setWhiteStatusBar() {
    // statusBarColor exists from Lollipop on, and it only takes effect when system bar backgrounds
    // are drawn and translucent status is cleared.
    if (SdkVersions.isLollipopOrLater()) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.statusBarColor = ContextCompat.getColor(this, R.color.white)
    }

    if (SdkVersions.isMarshmallowOrLater()) {
        // The light status bar flag makes the icons dark so they stay visible on white. This
        // assignment replaces any other systemUiVisibility flags rather than adding to them.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }
}
