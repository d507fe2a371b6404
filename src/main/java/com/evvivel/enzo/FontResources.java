/*
 * Integer resource IDs for fonts; two are assigned in the static block, and all are fixed once the
 * class initializes.
 */
package com.evvivel.enzo;

public final class FontResources {
  public static final int evvivel_script_web_regular = 2131296256;

  public static final int roboto;

  public static final int roboto_bold = 2131296258;

  public static final int roboto_medium;

  public static final int script_web_regular = 2131296260;

  static {
    roboto = 2131296257;
    roboto_medium = 2131296259;
  }
}
