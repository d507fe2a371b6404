/*
 * Checks and lists the runtime permissions the app needs: fine location on every version, plus
 * activity recognition on Android Q and later, where it is a runtime permission.
 */
package com.evvivel.enzo.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat

object PermissionUtils {

    @RequiresApi(Build.VERSION_CODES.Q)
    fun hasActivityRecognitionPermission(context: Context): Boolean =
        ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACTIVITY_RECOGNITION
        ) == PackageManager.PERMISSION_GRANTED

    fun hasFineLocationPermission(context: Context): Boolean =
        ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED

    fun hasRequiredPermissions(context: Context): Boolean {
        // The version check guards the Q-only activity recognition check, so older devices are
        // judged on fine location alone.
        return if (SdkVersions.isAndroidQOrLater())
            PermissionUtils.hasFineLocationPermission(context) &&
                    PermissionUtils.hasActivityRecognitionPermission(context)
        else PermissionUtils.hasFineLocationPermission(context)
    }

    fun getRequiredPermissions() =
        if (SdkVersions.isAndroidQOrLater())
            /**
             * Returns the same set that hasRequiredPermissions tests, so granting all of them
             * makes that check pass.
             */
            arrayOf(
                Manifest.permission.ACTIVITY_RECOGNITION,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        else {
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
        }
}
