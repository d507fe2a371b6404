/*
 * Keeps location tracking alive as a started foreground service: onStartCommand posts the ongoing
 * notification, then asks the fused location provider for high-accuracy fixes delivered on the
 * main looper, and onDestroy removes that same callback. Callbacks is the on and off switch: it
 * records the requested flag through ActivityHelper, registers or unregisters the shared
 * transition manager, and starts or stops the service. A SecurityException on the request clears
 * the flag and stops the service, so the flag and a running service stay in step.
 */
package com.evvivel.enzo

import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import app.format.Logger
import app.identity.InteractionCallbacks
import com.evvivel.enzo.utils.ActivityHelper
import com.evvivel.enzo.utils.NotificationHelper
import com.evvivel.enzo.utils.SdkVersions
import com.evvivel.enzo.view.settings.MileagePreferencesActivity
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices

/**
 * Runs in the foreground while mileage tracking is on and hands every location fix to TripLogic,
 * which records it as a segment of the active trip.
 */
class LocationUpdatesService : Service() {

    private lateinit var fusedLocationClient: FusedLocationProviderClient

    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(result: LocationResult?) {
            // Only the newest fix of each result is saved; a null result, or one with no location,
            // is skipped.
            result?.lastLocation?.let { TripLogic.getInstance(applicationContext).saveSegment(it) }
        }
    }

    override fun onCreate() {
        super.onCreate()
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Comes first because a service launched through startForegroundService must call
        // startForeground promptly, even when the request below then fails.
        startForeground(NOTIFY_ID, buildNotification())
        // Asks for a fix every 10,000 ms and accepts them as often as every 10,000 / 2 = 5,000 ms
        // when they arrive sooner.
        val request = LocationRequest.create()
            .setInterval(UPDATE_INTERVAL_MILLIS)
            .setFastestInterval(UPDATE_INTERVAL_MILLIS / 2)
            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
        try {
            // A failure reported by the returned task is only logged; the service keeps running
            // and the requested flag stays on.
            fusedLocationClient.requestLocationUpdates(request, locationCallback, Looper.getMainLooper())
                .addOnFailureListener { Logger.error(TAG, "Location updates could not be requested: $it") }
        } catch (e: SecurityException) {
            // Thrown when location permission is missing; clearing the flag keeps the saved state
            // in line with the stopped service.
            ActivityHelper.setLocationUpdatesRequested(this, false)
            stopSelf()
        }
        // The system recreates the service after killing it and calls onStartCommand again,
        // possibly with a null intent, which this method never reads.
        return START_STICKY
    }

    override fun onDestroy() {
        // Must be the same callback instance that onStartCommand registered, or fixes keep
        // reaching TripLogic after the service is gone.
        fusedLocationClient.removeLocationUpdates(locationCallback)
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    /**
     * On Oreo and later the channel is created before build, since notifications there need one;
     * the action opens MileagePreferencesActivity through an immutable PendingIntent.
     */
    private fun buildNotification() = NotificationCompat.Builder(this, CHANNEL_ID)
        .addAction(
            MipmapResources.ic_launcher, getString(StringResources.btn_turn_off_in_preferences),
            PendingIntent.getActivity(
                this, 0, Intent(this, MileagePreferencesActivity::class.java), PendingIntent.FLAG_IMMUTABLE
            )
        )
        .setContentTitle(getString(StringResources.text_persistent_notification_title))
        .setContentText(getString(StringResources.text_persistent_notification_message))
        .setOngoing(true)
        .setSmallIcon(DrawableIds.ic_status_notification)
        .apply { if (SdkVersions.isOreoOrLater()) NotificationHelper.createChannel(this@LocationUpdatesService, CHANNEL_ID) }
        .build()

    /**
     * What the tracking switch fires through InteractionHolder: on starts transition recognition
     * and location updates, off stops both.
     */
    class Callbacks(private val context: Context) : InteractionCallbacks {
        override fun onPrimaryAction() {
            ActivityHelper.setLocationUpdatesRequested(context, true)
            activityTransitionManager.register(context)
            ContextCompat.startForegroundService(context, Intent(context, LocationUpdatesService::class.java))
        }

        override fun onCancel() {
            ActivityHelper.setLocationUpdatesRequested(context, false)
            activityTransitionManager.unregister(context)
            context.stopService(Intent(context, LocationUpdatesService::class.java))
        }
    }

    companion object {
        private val TAG = LocationUpdatesService::class.java.simpleName
        private const val CHANNEL_ID = "channel_055"
        /**
         * startForeground rejects an id of 0, so this must stay non-zero.
         */
        private const val NOTIFY_ID = 45678912
        private const val UPDATE_INTERVAL_MILLIS = 10_000L

        /**
         * Shared by every Callbacks instance, so unregister acts on the same object that register
         * used.
         */
        private val activityTransitionManager = ActivityTransitionManager()
    }
}
