/*
 * Copies six color ids from the module's R class into constants of this class; the highlight
 * entries come as a business and a personal pair, and the date color only as personal.
 */
package com.evvivel.enzo;

/**
 * Color resource ids of the mileage screens.
 */
public final class ColorRes2 {
  public static final int cerulean = R.color.cerulean;

  public static final int item_list_reviewed_additional_text = R.color.item_list_reviewed_additional_text;

  public static final int item_list_reviewed_date_personal = R.color.item_list_reviewed_date_personal;

  public static final int item_list_reviewed_highlight_business = R.color.item_list_reviewed_highlight_business;

  public static final int item_list_reviewed_highlight_personal = R.color.item_list_reviewed_highlight_personal;

  public static final int tarawera = R.color.tarawera;
}
