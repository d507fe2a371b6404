/*
 * Stores the account's client limit in the private LIMITS preferences: updateFromPermissions
 * writes it and clientLimit reads it. SessionManager's logout clears this file.
 */
package app.abilities

import android.content.Context
import com.evvivel.api2.entities.masterlock.Permissions

/**
 * The plan limits of the account, kept from the last permissions received; -1 means unlimited.
 */
class LimitStore(context: Context) {
    private val prefs = context.getSharedPreferences("LIMITS", Context.MODE_PRIVATE)

    val clientLimit: Long
        get() = prefs.getLong("client.limit", -1L)

    fun updateFromPermissions(permissions: Permissions) {
        // A null limit in the permissions is stored as -1, so it reads back as unlimited.
        prefs.edit().putLong("client.limit", permissions.clientLimit ?: -1L).apply()
    }
}
