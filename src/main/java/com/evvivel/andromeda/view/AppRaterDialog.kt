/*
 * Hosts the rating prompt and hooks the back key, so after a back dismissal the launch and event
 * thresholds must be reached again.
 */
package com.evvivel.andromeda.view

import android.app.Dialog
import android.content.Context

class AppRaterDialog(private val appContext: Context, baseContext: Context) : Dialog(baseContext) {

  override fun onBackPressed() {
    // dismissing with 'back' resets the event and launch counters
    val sharedPrefs = AppRater.loadPreferences(appContext)
    val edit = sharedPrefs.edit()
    edit.putLong("event_count", 0)
    edit.putLong("launch_count", 0)
    edit.apply()

    super.onBackPressed()
  }
}
