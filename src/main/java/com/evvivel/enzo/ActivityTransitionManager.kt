/*
 * Subscribes to and unsubscribes from Google Play services activity-transition updates for
 * driving. register builds enter and exit transitions for IN_VEHICLE, wraps a broadcast to
 * TransitionRecognitionReceiver in a PendingIntent kept in a field, and requests updates for that
 * intent. unregister removes updates for the same stored PendingIntent and cancels it once removal
 * succeeds. Because unregister depends on that field, it must be called on the same instance after
 * register. The results of both requests are only logged.
 */
package com.evvivel.enzo

import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import app.format.Logger
import com.google.android.gms.location.ActivityRecognition
import com.google.android.gms.location.ActivityTransition
import com.google.android.gms.location.ActivityTransitionRequest
import com.google.android.gms.location.DetectedActivity
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener

class ActivityTransitionManager {

    private val TAG = ActivityTransitionManager::class.java.simpleName

    /**
     * Shared by register and unregister. It is null until register runs and is replaced on each
     * later call.
     */
    private var pendingIntent: PendingIntent? = null

    private fun registerTransitions(context: Context) {
        // Only one activity type is listed, so the loop yields exactly two transitions: entering
        // and leaving IN_VEHICLE.
        val activities = listOf(DetectedActivity.IN_VEHICLE)

        val transitions = ArrayList<ActivityTransition>()

        // iterate all combinations
        for (activity in activities) {
            transitions.add(ActivityTransition.Builder().setActivityType(activity).setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_ENTER).build())
            transitions.add(ActivityTransition.Builder().setActivityType(activity).setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_EXIT).build())
        }
        val request = ActivityTransitionRequest(transitions)

        val intent = Intent(context, TransitionRecognitionReceiver::class.java)

        // FLAG_MUTABLE lets the system attach the transition result extras that the receiver later
        // extracts; request code 0 with the same explicit intent resolves to the same
        // PendingIntent on repeated calls.
        pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_MUTABLE)

        // Register all Transition Updates
        val task = ActivityRecognition.getClient(context).requestActivityTransitionUpdates(request, pendingIntent)
        // register returns before either listener fires. A failed registration is logged and not
        // retried.
        task.addOnSuccessListener(object : OnSuccessListener<Void> {
            override fun onSuccess(v: Void?) {
                Logger.debug(TAG, "Transitions request updates successfully registered  = $v")
            }
        })

        task.addOnFailureListener(object : OnFailureListener {
            override fun onFailure(it: Exception) {
                Logger.debug(TAG, "Transitions request updates unsuccessfully registered = $it")
            }
        })
    }

    fun register(context: Context) {
        registerTransitions(context)
    }

    fun unregister(context: Context) {
        ActivityRecognition.getClient(context)
                .removeActivityTransitionUpdates(pendingIntent)
                .addOnSuccessListener(object : OnSuccessListener<Void> {
                    override fun onSuccess(void: Void?) {
                        // The intent is cancelled only after removal succeeds, so it stays valid
                        // if removal fails.
                        if (null != pendingIntent) {
                            pendingIntent?.cancel()
                        }
                    }
                })
                .addOnFailureListener(object : OnFailureListener {
                    override fun onFailure(e: Exception) {
                        Logger.error(TAG, "Transitions could not be unregistered: $e")
                    }
                })
    }

}
