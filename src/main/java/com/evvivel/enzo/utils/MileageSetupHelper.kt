/*
 * A null context gives false without calling PermissionUtils; otherwise the result is that of
 * hasRequiredPermissions.
 */
package com.evvivel.enzo.utils

import android.content.Context

/**
 * Mileage tracking is set up once the permissions it needs (location and activity recognition)
 * are granted; whether tracking is switched on is checked separately.
 */
object MileageSetupHelper {

    fun isSetupComplete(context: Context?): Boolean {
        return context != null && PermissionUtils.hasRequiredPermissions(context)
    }
}
