package com.evvivel.andromeda.ui.common.marker;

/**
 * Marker interface.
 */
public interface ListMarker {
}
