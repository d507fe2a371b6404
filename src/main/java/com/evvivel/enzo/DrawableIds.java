/*
 * Copies six drawable ids from the module's R class into constants of this class.
 */
package com.evvivel.enzo;

/**
 * Drawable resource ids of the mileage screens.
 */
public final class DrawableIds {
  public static final int card_shadow_business = R.drawable.card_shadow_business;

  public static final int card_shadow_personal = R.drawable.card_shadow_personal;

  public static final int ic_business = R.drawable.ic_business;

  public static final int ic_personal = R.drawable.ic_personal;

  /**
   * LocationUpdatesService uses this as the small icon of its ongoing tracking notification.
   */
  public static final int ic_status_notification = R.drawable.ic_status_notification;

  public static final int unreviewed_card_shadow = R.drawable.unreviewed_card_shadow;
}
