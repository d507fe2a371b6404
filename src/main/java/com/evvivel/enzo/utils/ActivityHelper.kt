/*
 * Turns a detected-activity type code into a localized label, and stores one boolean flag in the
 * default shared preferences. The getter and setter use the same key, so a value written by
 * setLocationUpdatesRequested is what getLocationUpdatesRequested reads later.
 */
package com.evvivel.enzo.utils

import android.content.Context
import androidx.preference.PreferenceManager
import com.evvivel.enzo.StringResources
import com.google.android.gms.location.DetectedActivity

object ActivityHelper {

    fun getActivityName(context: Context, type: Int): String {
        val res = context.resources
        // Each known DetectedActivity constant maps to its own string. Any other code falls
        // through to the unidentifiable-activity string, with the number passed as a format
        // argument, so type 99 still gets a label that shows 99.
        return when (type) {
            DetectedActivity.IN_VEHICLE -> res.getString(StringResources.in_vehicle)
            DetectedActivity.ON_BICYCLE -> res.getString(StringResources.on_bicycle)
            DetectedActivity.ON_FOOT -> res.getString(StringResources.on_foot)
            DetectedActivity.STILL -> res.getString(StringResources.still)
            DetectedActivity.UNKNOWN -> res.getString(StringResources.unknown)
            DetectedActivity.TILTING -> res.getString(StringResources.tilting)
            DetectedActivity.WALKING -> res.getString(StringResources.walking)
            DetectedActivity.RUNNING -> res.getString(StringResources.running)
            else -> res.getString(StringResources.unidentifiable_activity, type)
        }
    }

    /**
     * Returns true if requesting location updates, otherwise returns false.
     */
    fun getLocationUpdatesRequested(context: Context?): Boolean {
        // Returns false when nothing has been stored yet.
        return PreferenceManager.getDefaultSharedPreferences(context)
            .getBoolean("requesting_locaction_updates", false)
    }


    /**
     * Stores the location updates setting in shared preferences
     * @param context The [Context].
     * @param requestingUpdates The location updates setting.
     */
    fun setLocationUpdatesRequested(context: Context?, requestingUpdates: Boolean) {
        // apply() writes to disk in the background but updates the in-memory preferences at once,
        // so an immediate read already sees the new value.
        PreferenceManager.getDefaultSharedPreferences(context)
            .edit()
            .putBoolean("requesting_locaction_updates", requestingUpdates)
            .apply()
    }

}
