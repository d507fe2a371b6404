/*
 * Receives activity-transition broadcasts and logs each event. For IN_VEHICLE events, it stores a
 * TransitionEvent through TripRepository on the IO dispatcher, then starts a trip on ENTER or ends
 * it on EXIT through TripLogic. onReceive sets the context field that handleTransitionEvent reads,
 * so events are handled only after that assignment.
 */
package com.evvivel.enzo

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import app.format.Logger
import app.format.toTransitionType
import com.evvivel.core_db.db.AppDatabase
import com.evvivel.core_db.model.TransitionEvent
import com.evvivel.core_db.model.TransitionType
import com.evvivel.enzo.trips.TripRepository
import com.evvivel.enzo.utils.ActivityHelper
import com.google.android.gms.location.ActivityTransitionEvent
import com.google.android.gms.location.ActivityTransitionResult
import com.google.android.gms.location.DetectedActivity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TransitionRecognitionReceiver : BroadcastReceiver() {

    private val TAG = TransitionRecognitionReceiver::class.java.simpleName

    /**
     * Assigned at the start of each onReceive; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: Context

    private fun handleTransitionEvent(event: ActivityTransitionEvent) {
        if (event.activityType != DetectedActivity.IN_VEHICLE) {
            Logger.debug(TAG, " = ${ActivityHelper.getActivityName(context, event.activityType)}")
        } else {
            Logger.debug(TAG, " = $event")

            val transitionEvent = TransitionEvent(event)
            // A new coroutine scope lets onReceive return at once. Within it, the insert completes
            // before the trip start or end call.
            CoroutineScope(Dispatchers.IO).launch {
                TripRepository(AppDatabase.getDatabase(context).getSectionDao(),
                        AppDatabase.getDatabase(context).getItemDao(),
                        AppDatabase.getDatabase(context).getTaxDao()).
                        insertTransitionEvents(transitionEvent)
                // An event whose mapped type is neither ENTER nor EXIT is stored but neither
                // starts nor ends a trip.
                if (event.transitionType.toTransitionType() == TransitionType.ENTER) {
                    TripLogic.getInstance(context.applicationContext).startTrip()
                } else if (event.transitionType.toTransitionType() == TransitionType.EXIT) {
                    TripLogic.getInstance(context.applicationContext).endTrip()
                }
            }
        }
    }

    private fun handleTransitionResult(result: ActivityTransitionResult) {
        result.transitionEvents.forEach {
            handleTransitionEvent(it)
        }
    }

    override fun onReceive(context: Context, intent: Intent?) {
        this.context = context
        Logger.debug(TAG, "onReceive")
        // Broadcasts that carry no transition result are only logged and otherwise ignored.
        if (ActivityTransitionResult.hasResult(intent)) {
            val result = ActivityTransitionResult.extractResult(intent)
            result?.let { handleTransitionResult(it) }
        }
    }


}
