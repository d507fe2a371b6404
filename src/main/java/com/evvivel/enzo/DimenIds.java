/*
 * Copies three dimension ids from the module's R class into constants of this class.
 */
package com.evvivel.enzo;

/**
 * Dimension resource ids of the mileage screens.
 */
public final class DimenIds {
  public static final int map_polyline_width = R.dimen.map_polyline_width;

  public static final int toolbar_height = R.dimen.toolbar_height;

  public static final int trips_bottom_padding = R.dimen.trips_bottom_padding;
}
