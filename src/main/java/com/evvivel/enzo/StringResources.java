/*
 * Holds named int ids as public static final fields and nothing else: no methods and no instance
 * state, so callers only ever read StringResources.name. The fields behave in two different ways.
 * Most get a literal in their declaration, which makes them compile-time constants that javac
 * copies into every caller. The rest, starting with action_cancel and mixed in further down, are
 * blank finals that get their values from the static block at the end. This split decides whether
 * a read is inlined, whether it triggers class initialization, and whether the field may serve as
 * a switch case label.
 */
package com.evvivel.enzo;

/**
 * Every member is static and the class is final, so it cannot be subclassed, and an instance would
 * carry no state of its own.
 */
public final class StringResources {
    /**
     * Each field from here through your_client_hint is a constant variable: it is final, primitive
     * and initialized with a literal. A reader compiled against this class holds the literal
     * itself. Changing a number here therefore has no effect on that reader until it is
     * recompiled, and reading one of these fields does not initialize StringResources. These
     * fields also work as switch case labels and annotation values, so case StringResources.ok:
     * compiles. In this run the names are in alphabetical order and the values rise strictly with
     * them, with gaps between some neighbours.
     */
    public static final int abc_action_bar_home_description = 2131820546;
    public static final int abc_action_bar_up_description = 2131820547;
    public static final int abc_action_menu_overflow_description = 2131820548;
    public static final int abc_action_mode_done = 2131820549;
    public static final int abc_activity_chooser_view_see_all = 2131820550;
    public static final int abc_activitychooserview_choose_application = 2131820551;
    public static final int abc_capital_off = 2131820552;
    public static final int abc_capital_on = 2131820553;
    public static final int abc_menu_alt_shortcut_label = 2131820554;
    public static final int abc_menu_ctrl_shortcut_label = 2131820555;
    public static final int abc_menu_delete_shortcut_label = 2131820556;
    public static final int abc_menu_enter_shortcut_label = 2131820557;
    public static final int abc_menu_function_shortcut_label = 2131820558;
    public static final int abc_menu_meta_shortcut_label = 2131820559;
    public static final int abc_menu_shift_shortcut_label = 2131820560;
    public static final int abc_menu_space_shortcut_label = 2131820561;
    public static final int abc_menu_sym_shortcut_label = 2131820562;
    public static final int abc_prepend_shortcut_label = 2131820563;
    public static final int abc_search_hint = 2131820564;
    public static final int abc_searchview_description_clear = 2131820565;
    public static final int abc_searchview_description_query = 2131820566;
    public static final int abc_searchview_description_search = 2131820567;
    public static final int abc_searchview_description_submit = 2131820568;
    public static final int abc_searchview_description_voice = 2131820569;
    public static final int abc_shareactionprovider_share_with = 2131820570;
    public static final int abc_shareactionprovider_share_with_application = 2131820571;
    public static final int abc_toolbar_collapse_description = 2131820572;
    public static final int accepted_estimate_hint = 2131820573;
    public static final int accepted_proposal_hint = 2131820574;
    public static final int appbar_scrolling_view_behavior = 2131820630;
    public static final int bottom_sheet_behavior = 2131820639;
    public static final int bottomsheet_action_expand_halfway = 2131820640;
    public static final int btn_continue = 2131820644;
    public static final int btn_delete_trip = 2131820645;
    public static final int btn_get_started = 2131820646;
    public static final int btn_review_trips = 2131820647;
    public static final int character_counter_content_description = 2131820678;
    public static final int character_counter_overflowed_content_description = 2131820679;
    public static final int character_counter_pattern = 2131820680;
    public static final int chip_text = 2131820682;
    public static final int clear_text_end_icon_content_description = 2131820686;
    /**
     * The common_ names fill one unbroken run of ids, 2131820717 to 2131820734, one per field in
     * name order. That is 18 fields for 18 values. The next field, copy, jumps to 2131820740.
     */
    public static final int common_google_play_services_enable_button = 2131820717;
    public static final int common_google_play_services_enable_text = 2131820718;
    public static final int common_google_play_services_enable_title = 2131820719;
    public static final int common_google_play_services_install_button = 2131820720;
    public static final int common_google_play_services_install_text = 2131820721;
    public static final int common_google_play_services_install_title = 2131820722;
    public static final int common_google_play_services_notification_channel_name = 2131820723;
    public static final int common_google_play_services_notification_ticker = 2131820724;
    public static final int common_google_play_services_unknown_issue = 2131820725;
    public static final int common_google_play_services_unsupported_text = 2131820726;
    public static final int common_google_play_services_update_button = 2131820727;
    public static final int common_google_play_services_update_text = 2131820728;
    public static final int common_google_play_services_update_title = 2131820729;
    public static final int common_google_play_services_updating_text = 2131820730;
    public static final int common_google_play_services_wear_update_text = 2131820731;
    public static final int common_open_on_phone = 2131820732;
    public static final int common_signin_button_text = 2131820733;
    public static final int common_signin_button_text_long = 2131820734;
    public static final int copy = 2131820740;
    public static final int copy_toast_msg = 2131820741;
    public static final int created_estimate_hint = 2131820744;
    public static final int created_invoice_hint = 2131820745;
    public static final int created_proposal_hint = 2131820746;
    public static final int dont_miss_a_trip_message = 2131820784;
    public static final int dont_miss_a_trip_title = 2131820785;
    public static final int dont_miss_a_trip_yes_button = 2131820786;
    public static final int error_icon_content_description = 2131820806;
    public static final int estimate = 2131820817;
    public static final int estimate_invoice_error_limit_reached_character_for_number = 2131820835;
    public static final int estimate_invoice_error_unavailable_character_for_number = 2131820836;
    public static final int expand_button_title = 2131820846;
    public static final int exposed_dropdown_menu_content_description = 2131820880;
    public static final int fab_transformation_scrim_behavior = 2131820881;
    public static final int fab_transformation_sheet_behavior = 2131820882;
    public static final int fallback_menu_item_copy_link = 2131820884;
    public static final int fallback_menu_item_open_in_browser = 2131820885;
    public static final int fallback_menu_item_share_link = 2131820886;
    public static final int filter_date_range = 2131820889;
    public static final int filter_trip_done = 2131820890;
    public static final int filter_trip_type = 2131820891;
    public static final int hide_bottom_view_on_scroll_behavior = 2131820927;
    public static final int hour_postfix = 2131820928;
    public static final int icon_content_description = 2131820930;
    public static final int invoice_overdue_hint = 2131820986;
    public static final int item_view_role_description = 2131821039;
    public static final int late_fee_hint_part_1 = 2131821048;
    public static final int late_fee_hint_part_2 = 2131821049;
    public static final int late_reminder_hint = 2131821052;
    public static final int location_unknown = 2131821065;
    public static final int location_updates_label = 2131821066;
    /**
     * Like every field in this class, this holds only an int id, not any key text.
     */
    public static final int maps_api_key = 2131821084;
    public static final int marked_estimate_as_sent_hint = 2131821108;
    public static final int marked_invoice_as_sent_hint = 2131821109;
    public static final int marked_proposal_as_sent_hint = 2131821110;
    /**
     * The material_ names take 15 consecutive values, 2131821111 to 2131821125, one per field with
     * no gap.
     */
    public static final int material_clock_display_divider = 2131821111;
    public static final int material_clock_toggle_content_description = 2131821112;
    public static final int material_hour_selection = 2131821113;
    public static final int material_hour_suffix = 2131821114;
    public static final int material_minute_selection = 2131821115;
    public static final int material_minute_suffix = 2131821116;
    public static final int material_slider_range_end = 2131821117;
    public static final int material_slider_range_start = 2131821118;
    public static final int material_timepicker_am = 2131821119;
    public static final int material_timepicker_clock_mode_description = 2131821120;
    public static final int material_timepicker_hour = 2131821121;
    public static final int material_timepicker_minute = 2131821122;
    public static final int material_timepicker_pm = 2131821123;
    public static final int material_timepicker_select_time = 2131821124;
    public static final int material_timepicker_text_input_mode_description = 2131821125;
    public static final int mileage_mileage_tracking = 2131821160;
    public static final int mileage_no_trips_hint = 2131821161;
    public static final int mileage_percent_of_trips_reviewed = 2131821162;
    public static final int mileage_potential_deduction = 2131821163;
    public static final int mileage_rates_secondaty_text = 2131821164;
    public static final int mileage_rates_title = 2131821165;
    public static final int mileage_settings_turn_off_mileage_text = 2131821166;
    public static final int mileage_title = 2131821167;
    public static final int mileage_try_the_new = 2131821169;
    public static final int mileage_unit_title = 2131821170;
    public static final int mileage_year_prefix = 2131821171;
    public static final int minute_postfix = 2131821175;
    public static final int miss_a_trip_date = 2131821176;
    public static final int miss_a_trip_description = 2131821177;
    public static final int miss_a_trip_send_button = 2131821178;
    public static final int miss_a_trip_title = 2131821179;
    /**
     * The mtrl_ names take 35 consecutive values, 2131821182 to 2131821216, with no gap in
     * between.
     */
    public static final int mtrl_badge_numberless_content_description = 2131821182;
    public static final int mtrl_chip_close_icon_content_description = 2131821183;
    public static final int mtrl_exceed_max_badge_number_content_description = 2131821184;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131821185;
    public static final int mtrl_picker_a11y_next_month = 2131821186;
    public static final int mtrl_picker_a11y_prev_month = 2131821187;
    public static final int mtrl_picker_announce_current_selection = 2131821188;
    public static final int mtrl_picker_cancel = 2131821189;
    public static final int mtrl_picker_confirm = 2131821190;
    public static final int mtrl_picker_date_header_selected = 2131821191;
    public static final int mtrl_picker_date_header_title = 2131821192;
    public static final int mtrl_picker_date_header_unselected = 2131821193;
    public static final int mtrl_picker_day_of_week_column_header = 2131821194;
    public static final int mtrl_picker_invalid_format = 2131821195;
    public static final int mtrl_picker_invalid_format_example = 2131821196;
    public static final int mtrl_picker_invalid_format_use = 2131821197;
    public static final int mtrl_picker_invalid_range = 2131821198;
    public static final int mtrl_picker_navigate_to_year_description = 2131821199;
    public static final int mtrl_picker_out_of_range = 2131821200;
    public static final int mtrl_picker_range_header_only_end_selected = 2131821201;
    public static final int mtrl_picker_range_header_only_start_selected = 2131821202;
    public static final int mtrl_picker_range_header_selected = 2131821203;
    public static final int mtrl_picker_range_header_title = 2131821204;
    public static final int mtrl_picker_range_header_unselected = 2131821205;
    public static final int mtrl_picker_save = 2131821206;
    public static final int mtrl_picker_text_input_date_hint = 2131821207;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131821208;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131821209;
    public static final int mtrl_picker_text_input_day_abbr = 2131821210;
    public static final int mtrl_picker_text_input_month_abbr = 2131821211;
    public static final int mtrl_picker_text_input_year_abbr = 2131821212;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131821213;
    public static final int mtrl_picker_toggle_to_day_selection = 2131821214;
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131821215;
    public static final int mtrl_picker_toggle_to_year_selection = 2131821216;
    public static final int not_set = 2131821239;
    public static final int notification_action_contact_client = 2131821240;
    public static final int notification_action_contact_evvivel = 2131821241;
    public static final int notification_action_create_a_project = 2131821242;
    public static final int notification_action_follow_up = 2131821243;
    public static final int notification_action_say_hello = 2131821244;
    public static final int notification_action_send_thank_you = 2131821245;
    public static final int notification_action_view_project = 2131821246;
    public static final int notification_invoice_client_not_viewed_7_days = 2131821247;
    /**
     * Because an underscore sorts before the letter s, every notification_ name comes before
     * notifications_team_joined_team. That field takes 2131821251, after
     * notification_invoice_client_not_viewed_7_days at 2131821247.
     */
    public static final int notifications_team_joined_team = 2131821251;
    public static final int ok = 2131821255;
    public static final int order_declined_hint = 2131821264;
    public static final int order_pending_hint = 2131821265;
    public static final int paid_hint = 2131821275;
    public static final int password_toggle_content_description = 2131821278;
    public static final int path_password_eye = 2131821280;
    public static final int path_password_eye_mask_strike_through = 2131821281;
    public static final int path_password_eye_mask_visible = 2131821282;
    public static final int path_password_strike_through = 2131821283;
    public static final int payment_delete_hint = 2131821297;
    /**
     * permission_ and permissions_ fields together take 15 consecutive values, 2131821336 to
     * 2131821350. The three permission_ names come first, because an underscore sorts before s.
     */
    public static final int permission_denied_explanation = 2131821336;
    public static final int permission_gps_enabled = 2131821337;
    public static final int permission_rationale = 2131821338;
    public static final int permissions_access_enabled = 2131821339;
    public static final int permissions_access_required = 2131821340;
    public static final int permissions_allow_access = 2131821341;
    public static final int permissions_device_location_hint = 2131821342;
    public static final int permissions_device_location_text = 2131821343;
    public static final int permissions_device_location_title = 2131821344;
    public static final int permissions_physical_activity_hint = 2131821345;
    public static final int permissions_physical_activity_text = 2131821346;
    public static final int permissions_physical_activity_title = 2131821347;
    public static final int permissions_privacy_policy = 2131821348;
    public static final int permissions_required = 2131821349;
    public static final int permissions_setup = 2131821350;
    /**
     * The placeholder_ names take 17 consecutive values, 2131821354 to 2131821370. For the same
     * underscore-before-s reason, placeholder_notifications_project_commented sorts after every
     * placeholder_notification_ name and gets the highest of them, 2131821370.
     */
    public static final int placeholder_notification_estimate_accepted = 2131821354;
    public static final int placeholder_notification_estimate_commented = 2131821355;
    public static final int placeholder_notification_estimate_signed = 2131821356;
    public static final int placeholder_notification_invoice_client_paid_in_full = 2131821357;
    public static final int placeholder_notification_invoice_commented = 2131821358;
    public static final int placeholder_notification_invoice_declined = 2131821359;
    public static final int placeholder_notification_invoice_error = 2131821360;
    public static final int placeholder_notification_invoice_overdue = 2131821361;
    public static final int placeholder_notification_many_actors = 2131821362;
    public static final int placeholder_notification_project_added_files = 2131821363;
    public static final int placeholder_notification_project_invitation_accepted = 2131821364;
    public static final int placeholder_notification_project_member_added = 2131821365;
    public static final int placeholder_notification_project_post_created = 2131821366;
    public static final int placeholder_notification_proposal_accepted = 2131821367;
    public static final int placeholder_notification_proposal_commented = 2131821368;
    public static final int placeholder_notification_two_actors = 2131821369;
    public static final int placeholder_notifications_project_commented = 2131821370;
    public static final int preference_copied = 2131821375;
    public static final int proposal = 2131821387;
    public static final int proposal_action_number_resolve_manually = 2131821389;
    public static final int report_no_trips_message = 2131821430;
    public static final int report_no_trips_title = 2131821431;
    public static final int report_no_trips_yes_button = 2131821432;
    public static final int report_select_send_to_hint = 2131821433;
    public static final int request_location_updates = 2131821442;
    public static final int reviewed_filter_prefix = 2131821447;
    public static final int reviewed_hint = 2131821449;
    public static final int reviewed_trips_empty_text = 2131821450;
    public static final int search_menu_title = 2131821459;
    public static final int second_postfix = 2131821461;
    public static final int sent_estimate_to_hint = 2131821471;
    public static final int sent_invoice_to_hint = 2131821472;
    public static final int sent_proposal_to_hint = 2131821473;
    public static final int settings = 2131821478;
    public static final int sign_and_accept_proposal_hint = 2131821504;
    public static final int slash = 2131821521;
    public static final int start = 2131821542;
    public static final int status_bar_notification_info_overflow = 2131821544;
    public static final int stop = 2131821547;
    public static final int summary_collapsed_preference_list = 2131821551;
    public static final int text_automatically_ntrack_your_trips = 2131821583;
    public static final int text_i_ll_do_this_later = 2131821589;
    public static final int text_kilometers = 2131821592;
    public static final int text_location_off_primary = 2131821593;
    public static final int text_location_off_secondary = 2131821594;
    public static final int text_mileage_off_primary = 2131821595;
    public static final int text_mileage_off_secondary = 2131821596;
    public static final int text_mileage_tracking = 2131821597;
    public static final int text_mileage_tracking_switch_description = 2131821598;
    public static final int text_new = 2131821599;
    public static final int text_potential_deduction = 2131821605;
    public static final int text_reviewed_trips_empty = 2131821606;
    public static final int text_setup_complete = 2131821607;
    public static final int text_setup_complete_primary = 2131821608;
    public static final int text_setup_complete_secondary = 2131821609;
    public static final int text_unreviewed_trips_empty = 2131821610;
    public static final int text_use_your_phone_s_gps_nto_track_your_car_trips = 2131821611;
    public static final int title_category = 2131821647;
    public static final int title_end_date = 2131821652;
    public static final int title_end_location = 2131821653;
    public static final int title_fragment_physical_activity = 2131821656;
    public static final int title_fragment_segments = 2131821657;
    public static final int title_fragment_trips = 2131821658;
    public static final int title_start_date = 2131821662;
    public static final int title_start_location = 2131821663;
    public static final int title_trips_empty = 2131821664;
    public static final int to = 2131821665;
    public static final int today_hint = 2131821667;
    public static final int tomorrow_hint = 2131821668;
    public static final int trips_business = 2131821685;
    public static final int trips_map_empty_text = 2131821687;
    public static final int trips_missing_trip = 2131821688;
    public static final int trips_personal = 2131821689;
    public static final int turn_on_activity_transition = 2131821691;
    public static final int turn_on_mileage_tracking = 2131821692;
    /**
     * Because these ids follow name order, they do not follow magnitude. unit_thousand is
     * 2131821698, which is higher than unit_million at 2131821697, and unit_trillion is the
     * highest at 2131821699. Any ordering by size has to come from somewhere other than these
     * numbers.
     */
    public static final int unit_billion = 2131821696;
    public static final int unit_million = 2131821697;
    public static final int unit_thousand = 2131821698;
    public static final int unit_trillion = 2131821699;
    public static final int unreviewed_hint = 2131821702;
    public static final int updated_payment_hint = 2131821703;
    public static final int updated_payment_of_hint = 2131821704;
    public static final int v7_preference_off = 2131821707;
    public static final int v7_preference_on = 2131821708;
    public static final int value_with_currency = 2131821709;
    public static final int value_with_percent = 2131821710;
    public static final int viewed_estimate_hint = 2131821718;
    public static final int viewed_invoice_hint = 2131821719;
    public static final int viewed_proposal_hint = 2131821720;
    public static final int yesterday_hint = 2131821733;
    public static final int you = 2131821734;
    public static final int you_created_a_share_link_hint = 2131821735;
    /**
     * your_client_hint ends the alphabetical constant run and carries its highest value,
     * 2131821738. A field added to this run keeps the sort only if its number is chosen to fit its
     * name's position.
     */
    public static final int your_client_hint = 2131821738;
    /**
     * action_cancel through action_ok are blank finals: they are declared without a value, so they
     * are not constant expressions. Java requires each one to be definitely assigned exactly once
     * in the static initializer. Dropping its assignment there, or adding a second one, is a
     * compile error. Callers read the current value through a field access at run time. The first
     * such access from another class runs the static block.
     */
    public static final int action_cancel;
    public static final int action_delete;
    public static final int action_discard;
    public static final int action_keep_editing;
    /**
     * action_ok (2131820595) and ok (2131821255) are separate fields with different values, so
     * swapping one for the other changes which id a caller gets. ok can be a case label; action_ok
     * cannot.
     */
    public static final int action_ok;
    /**
     * action_save, action_send and the activity_updates_ and added_ payment fields sit among the
     * blank finals but have initializers. They therefore behave like the constants at the top:
     * they are inlined into callers, usable as case labels, and readable without initializing the
     * class.
     */
    public static final int action_save = 2131820599;
    public static final int action_send = 2131820601;
    public static final int activity_updates_enabled = 2131820611;
    public static final int activity_updates_not_enabled = 2131820612;
    public static final int activity_updates_not_removed = 2131820613;
    public static final int activity_updates_removed = 2131820614;
    public static final int added_partial_payment_of_hint = 2131820620;
    public static final int added_payment_of_hint = 2131820621;
    /**
     * From all_trips_type to walking, every field is a blank final again. None of these can appear
     * as a switch case label or annotation element, so case StringResources.app_name: is rejected
     * and branching on them needs if/else. A caller compiled against a name that is later removed
     * fails at link time with NoSuchFieldError, rather than keeping an old inlined number the way
     * readers of the constant fields do.
     */
    public static final int all_trips_type;
    public static final int app_name;
    public static final int btn_allow_access;
    public static final int btn_allow_in_settings;
    public static final int btn_battery_saver;
    public static final int btn_turn_off_in_preferences;
    public static final int btn_turn_on_in_settings;
    public static final int business_trips_type;
    public static final int error_generic_error_message;
    public static final int first_canada_mileage_rule;
    public static final int first_united_kingdom_mileage_rule;
    public static final int in;
    public static final int in_vehicle;
    public static final int kilometers_prefix;
    public static final int kilometers_prefix_with_short_form;
    public static final int kilometers_short_form;
    public static final int mileage_allowance_rates_text;
    public static final int miles_prefix;
    public static final int miles_prefix_with_short_form;
    public static final int miles_short_form;
    public static final int miss_a_trip_trip_sent_message;
    public static final int on_bicycle;
    public static final int on_foot;
    public static final int personal_trips_type;
    public static final int report_send_success_message;
    public static final int reviewed_filter_text;
    public static final int running;
    public static final int second_canada_mileage_rule;
    public static final int second_united_kingdom_mileage_rule;
    public static final int still;
    public static final int subtitle_delete_trip;
    public static final int tab_trips_reviewed;
    public static final int tab_trips_unreviewed;
    public static final int text_battery_notification;
    public static final int text_business;
    public static final int text_category_business;
    public static final int text_category_other;
    public static final int text_category_personal;
    public static final int text_invalid_date;
    public static final int text_invalid_datetime;
    public static final int text_persistent_location_off_notification_message;
    public static final int text_persistent_location_off_notification_title;
    public static final int text_persistent_notification_message;
    public static final int text_persistent_notification_title;
    public static final int text_personal;
    public static final int tilting;
    public static final int title_battery_notification;
    public static final int title_delete_trip;
    public static final int title_discard_changes;
    public static final int title_distance;
    public static final int title_invalid_date;
    public static final int title_invalid_datetime;
    public static final int total_prefix;
    public static final int trip_edit;
    public static final int trip_map;
    public static final int unidentifiable_activity;
    public static final int unknown;
    public static final int usa_mileage_rule;
    public static final int walking;

    // Assigned at class initialization, so these ids are not inlined as compile-time constants.
    static {
        // Each statement stores a literal and reads no other field, so no assignment depends on
        // another and their order has no effect; here it follows the declaration order. While this
        // block runs, any blank final not yet assigned still reads as 0. Nothing in the class
        // reads the fields during initialization, so that value is never observed here.
        action_cancel = 2131820580;
        action_delete = 2131820584;
        action_discard = 2131820585;
        action_keep_editing = 2131820591;
        action_ok = 2131820595;
        // These values fit into the same name-ordered sequence as the constant run. all_trips_type
        // = 2131820625 falls between accepted_proposal_hint (2131820574) and
        // appbar_scrolling_view_behavior (2131820630), just as "all" sorts between "accepted" and
        // "appbar".
        all_trips_type = 2131820625;
        app_name = 2131820629;
        btn_allow_access = 2131820641;
        btn_allow_in_settings = 2131820642;
        btn_battery_saver = 2131820643;
        btn_turn_off_in_preferences = 2131820648;
        btn_turn_on_in_settings = 2131820649;
        business_trips_type = 2131820658;
        error_generic_error_message = 2131820804;
        first_canada_mileage_rule = 2131820893;
        first_united_kingdom_mileage_rule = 2131820895;
        in = 2131820931;
        in_vehicle = 2131820932;
        // The kilometers_ and miles_ fields form matching trios: prefix, prefix_with_short_form
        // and short_form. Each trio has consecutive ids, 2131821043 to 2131821045 for kilometers
        // and 2131821172 to 2131821174 for miles, in the same position order.
        kilometers_prefix = 2131821043;
        kilometers_prefix_with_short_form = 2131821044;
        kilometers_short_form = 2131821045;
        mileage_allowance_rates_text = 2131821159;
        miles_prefix = 2131821172;
        miles_prefix_with_short_form = 2131821173;
        miles_short_form = 2131821174;
        miss_a_trip_trip_sent_message = 2131821180;
        on_bicycle = 2131821256;
        on_foot = 2131821257;
        personal_trips_type = 2131821351;
        report_send_success_message = 2131821434;
        reviewed_filter_text = 2131821448;
        running = 2131821455;
        second_canada_mileage_rule = 2131821460;
        second_united_kingdom_mileage_rule = 2131821462;
        // still = 2131821546 sits between status_bar_notification_info_overflow (2131821544) and
        // stop (2131821547), keeping the alphabetical id order across both kinds of field.
        still = 2131821546;
        subtitle_delete_trip = 2131821550;
        tab_trips_reviewed = 2131821572;
        tab_trips_unreviewed = 2131821573;
        text_battery_notification = 2131821584;
        text_business = 2131821585;
        text_category_business = 2131821586;
        text_category_other = 2131821587;
        text_category_personal = 2131821588;
        text_invalid_date = 2131821590;
        text_invalid_datetime = 2131821591;
        text_persistent_location_off_notification_message = 2131821600;
        text_persistent_location_off_notification_title = 2131821601;
        text_persistent_notification_message = 2131821602;
        text_persistent_notification_title = 2131821603;
        text_personal = 2131821604;
        tilting = 2131821613;
        title_battery_notification = 2131821646;
        title_delete_trip = 2131821649;
        title_discard_changes = 2131821650;
        title_distance = 2131821651;
        title_invalid_date = 2131821659;
        title_invalid_datetime = 2131821660;
        total_prefix = 2131821672;
        trip_edit = 2131821683;
        trip_map = 2131821684;
        unidentifiable_activity = 2131821695;
        unknown = 2131821700;
        usa_mileage_rule = 2131821705;
        // walking is the last assignment. Its value 2131821722 lies between viewed_proposal_hint
        // (2131821720) and yesterday_hint (2131821733), the same sort followed by the rest of the
        // class.
        walking = 2131821722;
    }
}
