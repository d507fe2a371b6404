/*
 * Copies two animation ids from the module's R class into constants of this class.
 */
package com.evvivel.enzo;

/**
 * Animation resource ids of the mileage screens.
 */
public final class AnimIds {
  public static final int scale_out = R.anim.scale_out;

  public static final int slide_in_to_top = R.anim.slide_in_to_top;
}
