/*
 * Reads the active network from ConnectivityManager and reports whether it is connected; any
 * missing piece counts as offline.
 */
package com.evvivel.andromeda.util

import android.content.Context
import android.net.ConnectivityManager

/**
 * Tells whether the device has a network connection.
 */
object NetworkUtils {

    @JvmStatic
    fun isNetworkAvailable(context: Context?): Boolean {
        // The safe cast gives null for a null context or an unexpected service object, and
        // isConnected then returns false.
        val connectivityManager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        return isConnected(connectivityManager)
    }

    @JvmStatic
    fun isConnected(connectivityManager: ConnectivityManager?): Boolean {
        val networkInfo = connectivityManager?.activeNetworkInfo
        return networkInfo != null && networkInfo.isConnected
    }
}
