/*
 * Turns the sticky battery-changed broadcast into readable values. Each public function fetches
 * the current broadcast through getBatteryIntent and maps one of its extras to a label or a
 * percentage. Nothing is cached, so every call re-reads the broadcast. A null intent ends in
 * "Unknown" or -1.
 */
package com.evvivel.andromeda.util.battery

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import kotlin.math.roundToInt

object BatteryStatus {

    @JvmStatic
    @Suppress("MagicNumber", "ReturnCount")
    fun getChargingStatus(context: Context): String {
        val intent = getBatteryIntent(context)

        // A null intent makes the subject null, and a missing extra yields -1. Neither matches a
        // branch, so both end in "Unknown".
        when (intent?.getIntExtra(BatteryManager.EXTRA_STATUS, -1)) {
            BatteryManager.BATTERY_STATUS_CHARGING -> return "Charging"
            BatteryManager.BATTERY_STATUS_DISCHARGING -> return "Discharging"
            BatteryManager.BATTERY_STATUS_FULL -> return "Full"
            BatteryManager.BATTERY_STATUS_NOT_CHARGING -> return "Not Charging"
            BatteryManager.BATTERY_STATUS_UNKNOWN -> return "Status Unknown"
        }
        return "Unknown"
    }

    @JvmStatic
    @Suppress("MagicNumber", "ReturnCount")
    fun getBatteryHealth(context: Context): String {
        val intent = getBatteryIntent(context)

        // Any value without a branch returns "Unknown", including BATTERY_HEALTH_UNKNOWN and the
        // default 0 used when the extra is missing.
        when (intent?.getIntExtra(BatteryManager.EXTRA_HEALTH, 0)) {
            BatteryManager.BATTERY_HEALTH_COLD -> return "Cold"
            BatteryManager.BATTERY_HEALTH_DEAD -> return "Dead"
            BatteryManager.BATTERY_HEALTH_GOOD -> return "Good"
            BatteryManager.BATTERY_HEALTH_OVERHEAT -> return "OverHeat"
            BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE -> return "Over voltage"
            BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE -> return "Unspecified Failure"
        }
        return "Unknown"
    }

    @JvmStatic
    @Suppress("MagicNumber", "ReturnCount")
    fun getBatteryLevel(context: Context): Int {
        val intent = getBatteryIntent(context)

        // Returns -1 only when there is no intent at all. An intent without the level extra gives
        // level 0 and so 0 percent.
        val level = intent?.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) ?: return -1
        val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 1)
        // Scales the level to a 0–100 percentage. For example, level 45 on scale 50 gives 0.9 ×
        // 100 = 90.
        return ((level / scale.toFloat()) * 100).roundToInt()
    }

    /**
     * A null receiver registers nothing. The call only returns the last sticky
     * ACTION_BATTERY_CHANGED intent, or null if there is none.
     */
    private fun getBatteryIntent(context: Context) =
        context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
}
