/*
 * Two-state marker for entering or leaving a detected activity.
 */
package com.evvivel.core_db.model

enum class TransitionType {
    ENTER,
    EXIT
}
