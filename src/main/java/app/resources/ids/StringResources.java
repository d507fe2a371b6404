/*
 * Integer ids for string resources, held as static final fields of a class that is only read
 * statically. Most fields are compile-time constants with initializers. The rest are blank finals
 * set once in the static block at the end, so other classes read them at run time, and only after
 * this class is initialized. Fields are grouped roughly by name, with a few block comments marking
 * groups.
 */
package app.resources.ids;

/**
 * Final, with only static fields, so ids are read through the class name.
 */
public final class StringResources {

    /**
     * From here through abc_toolbar_collapse_description each value is one more than the last,
     * running from 2131820546 to 2131820572, 27 ids in all.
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

    /**
     * No initializer here; the static block assigns 2131820573, which continues right after the
     * value of abc_toolbar_collapse_description.
     */
    public static final int accepted_estimate_hint;

    public static final int accepted_proposal_hint;

    /**
     * The static block gives these two adjacent values, 2131820620 and 2131820621.
     */
    public static final int added_partial_payment_of_hint;

    public static final int added_payment_of_hint;

    /* Google Play Services */
    public static final int common_google_play_services_enable_button = 2131820717;
    /**
     * This group runs in steps of one from 2131820717 on the line above to 2131820734 on
     * common_signin_button_text_long, 18 fields in all.
     */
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

    /**
     * Compile-time constants, so the compiler copies these values into any class that reads them,
     * and a changed value needs those classes rebuilt.
     */
    public static final int copy = 2131820740;
    public static final int copy_toast_msg = 2131820741;

    /**
     * The three created_* hints are blank finals set to 2131820744, 2131820745 and 2131820746 in
     * the static block.
     */
    public static final int created_estimate_hint;

    public static final int created_invoice_hint;

    public static final int created_proposal_hint;

    public static final int estimate = 2131820817;
    public static final int estimate_invoice_error_limit_reached_character_for_number = 2131820835;
    public static final int estimate_invoice_error_unavailable_character_for_number = 2131820836;

    public static final int expand_button_title = 2131820846;

    /**
     * Three consecutive values, 2131820884 to 2131820886.
     */
    public static final int fallback_menu_item_copy_link = 2131820884;
    public static final int fallback_menu_item_open_in_browser = 2131820885;
    public static final int fallback_menu_item_share_link = 2131820886;

    /**
     * hour_postfix, minute_postfix and second_postfix are all blank finals, set to 2131820928,
     * 2131821175 and 2131821461.
     */
    public static final int hour_postfix;

    public static final int invoice_overdue_hint;

    /**
     * These four are declared together without initializers; the two late_fee parts get the
     * adjacent values 2131821048 and 2131821049.
     */
    public static final int late_fee_hint_part_1;
    public static final int late_fee_hint_part_2;
    public static final int late_reminder_hint;
    public static final int marked_estimate_as_sent_hint;

    public static final int marked_invoice_as_sent_hint;

    public static final int marked_proposal_as_sent_hint;

    public static final int minute_postfix;

    /**
     * Compile-time constant 2131821239; the notification action ids below continue from
     * 2131821240.
     */
    public static final int not_set = 2131821239;

    /* Notification Action Button Strings */
    public static final int notification_action_contact_client = 2131821240;
    /**
     * These continue in steps of one up to 2131821246, and the following notification string takes
     * 2131821247.
     */
    public static final int notification_action_contact_evvivel = 2131821241;
    public static final int notification_action_create_a_project = 2131821242;
    public static final int notification_action_follow_up = 2131821243;
    public static final int notification_action_say_hello = 2131821244;
    public static final int notification_action_send_thank_you = 2131821245;
    public static final int notification_action_view_project = 2131821246;

    /* Notification Strings */
    public static final int notification_invoice_client_not_viewed_7_days = 2131821247;

    public static final int notifications_team_joined_team = 2131821251;

    /**
     * Set in the static block to 2131821264; order_pending_hint takes the next value, 2131821265.
     */
    public static final int order_declined_hint;

    public static final int order_pending_hint;
    public static final int paid_hint;

    public static final int payment_delete_hint;

    /* Notification Placeholders */
    public static final int placeholder_notification_estimate_accepted = 2131821354;
    /**
     * Each placeholder id is one more than the one before, from 2131821354 on the line above
     * through 2131821370, 17 ids in all.
     */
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

    public static final int search_menu_title = 2131821459;

    public static final int second_postfix;

    public static final int sent_estimate_to_hint;

    public static final int sent_invoice_to_hint;

    /**
     * A compile-time constant 2131821473, while its neighbours sent_estimate_to_hint and
     * sent_invoice_to_hint are blank finals given 2131821471 and 2131821472; only this one is
     * copied into classes that read it.
     */
    public static final int sent_proposal_to_hint = 2131821473;

    public static final int sign_and_accept_proposal_hint;

    public static final int status_bar_notification_info_overflow = 2131821544;
    public static final int summary_collapsed_preference_list = 2131821551;

    /**
     * Blank final, assigned 2131821665 in the static block.
     */
    public static final int to;

    public static final int today_hint;
    public static final int tomorrow_hint;

    /**
     * Four consecutive values, 2131821696 to 2131821699, in the same order as the declarations.
     */
    public static final int unit_billion = 2131821696;
    public static final int unit_million = 2131821697;
    public static final int unit_thousand = 2131821698;
    public static final int unit_trillion = 2131821699;

    /**
     * Both blank finals, set to the adjacent values 2131821703 and 2131821704.
     */
    public static final int updated_payment_hint;
    public static final int updated_payment_of_hint;

    public static final int v7_preference_off = 2131821707;
    public static final int v7_preference_on = 2131821708;

    /**
     * The three viewed_* hints get 2131821718, 2131821719 and 2131821720 in the static block.
     */
    public static final int viewed_estimate_hint;
    public static final int viewed_invoice_hint;
    public static final int viewed_proposal_hint;

    public static final int yesterday_hint;

    /**
     * you and you_created_a_share_link_hint get 2131821734 and 2131821735; your_client_hint gets
     * 2131821738.
     */
    public static final int you;
    public static final int you_created_a_share_link_hint;

    public static final int your_client_hint;

    // Assigned at class load, so these ids are not compile-time constants.
    static {
        // Runs once when the class is initialized, before any of these fields can be read. Java
        // requires each blank final to be assigned exactly once here, so leaving one out or
        // assigning it twice fails compilation.
        accepted_estimate_hint = 2131820573;
        accepted_proposal_hint = 2131820574;
        added_partial_payment_of_hint = 2131820620;
        added_payment_of_hint = 2131820621;
        created_estimate_hint = 2131820744;
        created_invoice_hint = 2131820745;
        created_proposal_hint = 2131820746;
        hour_postfix = 2131820928;
        invoice_overdue_hint = 2131820986;
        late_fee_hint_part_1 = 2131821048;
        late_fee_hint_part_2 = 2131821049;
        late_reminder_hint = 2131821052;
        marked_estimate_as_sent_hint = 2131821108;
        marked_invoice_as_sent_hint = 2131821109;
        marked_proposal_as_sent_hint = 2131821110;
        minute_postfix = 2131821175;
        order_declined_hint = 2131821264;
        order_pending_hint = 2131821265;
        paid_hint = 2131821275;
        payment_delete_hint = 2131821297;
        second_postfix = 2131821461;
        sent_estimate_to_hint = 2131821471;
        sent_invoice_to_hint = 2131821472;
        sign_and_accept_proposal_hint = 2131821504;
        to = 2131821665;
        today_hint = 2131821667;
        tomorrow_hint = 2131821668;
        updated_payment_hint = 2131821703;
        updated_payment_of_hint = 2131821704;
        viewed_estimate_hint = 2131821718;
        viewed_invoice_hint = 2131821719;
        viewed_proposal_hint = 2131821720;
        yesterday_hint = 2131821733;
        you = 2131821734;
        you_created_a_share_link_hint = 2131821735;
        // Last assignment; once the block ends, every field in the class holds its id.
        your_client_hint = 2131821738;
    }
}
