/*
 * Integer layout resource IDs, both assigned in the static block.
 */
package com.evvivel.enzo;

public final class LayoutResources {
  public static final int mileage_screen;

  public static final int trip_edit;

  static {
    mileage_screen = 2131623950;
    trip_edit = 2131623958;
  }
}
