/*
 * Copies eleven layout ids from the module's R class into constants of this class.
 */
package com.evvivel.enzo;

/**
 * Layout resource ids of the mileage screens.
 */
public final class LayoutIds {
  public static final int activity_value_prop_modal = R.layout.activity_value_prop_modal;

  public static final int dialog_dont_miss_a_trip = R.layout.dialog_dont_miss_a_trip;

  /**
   * TripsFragment inflates this as the report dialog's content and expects
   * text_email_send_report_to and years_list in it.
   */
  public static final int dialog_mileage_report = R.layout.dialog_mileage_report;

  public static final int fragment_mileage_settings = R.layout.fragment_mileage_settings;

  /**
   * TripsFragment.onCreateView inflates this, and onViewCreated expects view_pager and tab_layout
   * in it.
   */
  public static final int fragment_trips = R.layout.fragment_trips;

  public static final int fragment_trips_edit = R.layout.fragment_trips_edit;

  public static final int fragment_unreviewed_trips = R.layout.fragment_unreviewed_trips;

  public static final int item_reviewed_trip = R.layout.item_reviewed_trip;

  public static final int layout_missing_trip = R.layout.layout_missing_trip;

  public static final int rule_item = R.layout.rule_item;

  public static final int year_item = R.layout.year_item;
}
