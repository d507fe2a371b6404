package app.format

import com.evvivel.core_db.model.TransitionType
import com.evvivel.core_db.model.TransportationMode

/**
 * Maps the activity code of an ActivityTransitionEvent (DetectedActivity constants) to its mode;
 * an unknown code gives UNKNOWN.
 */
fun Int.toActivityType(): TransportationMode =
    TransportationMode.values().firstOrNull { it.code == this } ?: TransportationMode.UNKNOWN

/**
 * ActivityTransition.ACTIVITY_TRANSITION_ENTER is 0, ACTIVITY_TRANSITION_EXIT is 1.
 */
fun Int.toTransitionType(): TransitionType = if (this == 0) TransitionType.ENTER else TransitionType.EXIT
