/*
 * Client picker whose result also carries ARG_CLIENT_INTERNAL set to false, added through the base
 * picker's putResultExtras hook.
 */
package com.evvivel.andromeda.ui.client.list

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import com.evvivel.andromeda.ui.common.ToolbarActivity

/**
 * Client picker of the time entry screens; a picked client is never the internal one.
 */
class TimeEntryClientListPicker : ClientListPickerActivity() {

    override fun putResultExtras(data: Intent) {
        data.putExtra("ARG_CLIENT_INTERNAL", false)
    }

    companion object {
        fun startForResult(sourceActivity: Activity, fragment: Fragment, requestCode: Int) {
            val intent = ToolbarActivity.createIntent(0)
            // Targets this subclass so the extra is added; the result goes to the given fragment.
            intent.setClass(sourceActivity, TimeEntryClientListPicker::class.java)
            fragment.startActivityForResult(intent, requestCode)
        }
    }
}
