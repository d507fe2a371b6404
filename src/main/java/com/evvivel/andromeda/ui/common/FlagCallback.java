/*
 * Single-method listener for a boolean state change.
 */
package com.evvivel.andromeda.ui.common;

/**
 * Told when a flag turns on or off.
 */
public interface FlagCallback {
    void onFlagChanged(boolean isActive);
}
