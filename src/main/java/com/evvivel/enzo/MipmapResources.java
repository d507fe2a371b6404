/*
 * Integer mipmap resource IDs for launcher icons; ic_launcher is assigned at class initialization.
 */
package com.evvivel.enzo;

public final class MipmapResources {
  public static final int ic_launcher;

  public static final int ic_launcher_foreground = 2131689474;

  public static final int ic_launcher_round = 2131689475;

  static {
    ic_launcher = 2131689473;
  }
}
