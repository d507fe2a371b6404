/*
 * Gathers named int constants, grouped by name prefix, so other code can refer to each value by
 * name instead of by number. Every field is static final with a literal initializer, which makes
 * it a compile-time constant that the Java compiler copies into each class that reads it. A
 * changed value therefore reaches a caller only after that caller is recompiled. All values are
 * distinct, but the declarations are not in numeric order, so nothing should rely on field order
 * to find a value.
 */
package app.currency;

public final class StringIds {
    /**
     * The two estimate_invoice_error values are adjacent, 2131820835 and 2131820836, and sit far
     * below the run that follows, so neighbouring fields need not have neighbouring values.
     */
    public static final int estimate_invoice_error_limit_reached_character_for_number = 2131820835;
    public static final int estimate_invoice_error_unavailable_character_for_number = 2131820836;
    /**
     * These seven notification_action_ values run without a gap from 2131821240 to 2131821246, in
     * the same order as their names sort.
     */
    public static final int notification_action_contact_client = 2131821240;
    public static final int notification_action_contact_evvivel = 2131821241;
    public static final int notification_action_create_a_project = 2131821242;
    public static final int notification_action_follow_up = 2131821243;
    public static final int notification_action_say_hello = 2131821244;
    public static final int notification_action_send_thank_you = 2131821245;
    public static final int notification_action_view_project = 2131821246;
    public static final int notification_invoice_client_not_viewed_7_days = 2131821247;
    /**
     * Jumps by four from the previous value, 2131821247 to 2131821251, so the values are not a
     * dense sequence and cannot be walked by adding one.
     */
    public static final int notifications_team_joined_team = 2131821251;
    /**
     * The placeholder_ values form an unbroken run of 17, from 2131821354 to 2131821370, in name
     * order; many_actors and two_actors therefore sit inside the run rather than at its ends.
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
    /**
     * Stands alone, 19 above the end of the placeholder run.
     */
    public static final int proposal_action_number_resolve_manually = 2131821389;
    /**
     * The four unit_ values ascend in name order, not by magnitude: billion 2131821696, million
     * 2131821697, thousand 2131821698, trillion 2131821699. Mapping a scale to one of them needs
     * an explicit case for each, since adding 1 to unit_thousand gives unit_trillion, not
     * unit_million.
     */
    public static final int unit_billion = 2131821696;
    public static final int unit_million = 2131821697;
    public static final int unit_thousand = 2131821698;
    public static final int unit_trillion = 2131821699;
    /**
     * Values drop back here to 2131820546 and begin a second ascending run that overlaps the first
     * one's range, so the class as a whole is not sorted and a range check over all fields must
     * not assume order.
     */
    public static final int abc_action_bar_home_description = 2131820546;
    public static final int abc_action_bar_up_description = 2131820547;
    public static final int abc_action_menu_overflow_description = 2131820548;
    public static final int abc_action_mode_done = 2131820549;
    public static final int abc_activity_chooser_view_see_all = 2131820550;
    public static final int abc_activitychooserview_choose_application = 2131820551;
    /**
     * The off entry comes first at 2131820552 and on follows at 2131820553; the v7_preference pair
     * below keeps the same off-then-on order.
     */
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
    /**
     * The common_ group is gap-free across 18 values, 2131820717 through 2131820734.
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
    public static final int expand_button_title = 2131820846;
    public static final int hour_postfix = 2131820928;
    public static final int minute_postfix = 2131821175;
    /**
     * not_set, 2131821239, lies just below notification_action_contact_client, 2131821240, so the
     * two runs interleave by value.
     */
    public static final int not_set = 2131821239;
    public static final int preference_copied = 2131821375;
    public static final int search_menu_title = 2131821459;
    public static final int second_postfix = 2131821461;
    public static final int status_bar_notification_info_overflow = 2131821544;
    public static final int summary_collapsed_preference_list = 2131821551;
    /**
     * today_hint and tomorrow_hint are adjacent, 2131821667 and 2131821668, while yesterday_hint
     * is 2131821733, so the three hints do not follow calendar order.
     */
    public static final int today_hint = 2131821667;
    public static final int tomorrow_hint = 2131821668;
    public static final int v7_preference_off = 2131821707;
    public static final int v7_preference_on = 2131821708;
    public static final int yesterday_hint = 2131821733;
}
