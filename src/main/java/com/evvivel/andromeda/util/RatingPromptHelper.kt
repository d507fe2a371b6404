/*
 * Wraps AppRater calls behind a context that may be null, and does nothing when it is. The shared
 * prompt settings are installed the first time an instance is made.
 */
package com.evvivel.andromeda.util

import android.content.Context
import com.evvivel.andromeda.R
import com.evvivel.andromeda.view.AppRater

/**
 * Counts launches and significant events for the rating prompt and shows the prompt through
 * [AppRater] once its thresholds are met.
 */
class RatingPromptHelper(private val context: Context?) {

    init {
        // Only the first instance sets the config; later ones leave the installed one as it is.
        if (AppRater.config == null) {
            AppRater.setSharedConfig(AppRater.SnackbarConfig.Builder()
                .setLaunchesRequired(5)
                .setEventsRequired(3)
                .setStoredVersion(-1)
                .setTrackVersion(true)
                .setAccentColor(R.color.colorPrimary)
                .build())
        }
    }

    /**
     * Counts a launch of the main screen.
     */
    fun showEnjoyingDialog() {
        // A new AppRater is created for each call and not kept.
        context?.let { AppRater().checkLaunch(it) }
    }

    /**
     * Shows the prompt when enough launches and events have been counted.
     */
    fun showRatingPrompt() {
        context?.let { AppRater().showIfNeeded(it) }
    }

    fun recordSignificantEvent() {
        context?.let { AppRater.recordEvent(it) }
    }
}
