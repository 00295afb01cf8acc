/*
 * Mirrors string resource ids from the application's R.string class as public static int fields
 * with the same names. Each field holds an id, not text: getString or getText on a Context or
 * Resources turns it into the localized string at run time. As with the view ids, a removed or
 * renamed string resource makes its line fail to compile.
 */
package app.engage;

import com.valrelor.od.app.R;

/**
 * These ids are a separate kind from the view ids in ResourceIds, yet both are int. Passing one
 * where the other is expected compiles and fails only at run time.
 */
public final class StringResourceIds {

    public static final int abc_action_bar_home_description = R.string.abc_action_bar_home_description;

    public static final int abc_action_bar_up_description = R.string.abc_action_bar_up_description;

    public static final int abc_action_menu_overflow_description = R.string.abc_action_menu_overflow_description;

    public static final int abc_action_mode_done = R.string.abc_action_mode_done;

    public static final int abc_activity_chooser_view_see_all = R.string.abc_activity_chooser_view_see_all;

    public static final int abc_activitychooserview_choose_application = R.string.abc_activitychooserview_choose_application;

    public static final int abc_capital_off = R.string.abc_capital_off;

    public static final int abc_capital_on = R.string.abc_capital_on;

    /**
     * The nine abc_menu_*_shortcut_label entries run from alt to sym, each a separate resource.
     * abc_prepend_shortcut_label is kept outside that sequence by alphabetical order.
     */
    public static final int abc_menu_alt_shortcut_label = R.string.abc_menu_alt_shortcut_label;

    public static final int abc_menu_ctrl_shortcut_label = R.string.abc_menu_ctrl_shortcut_label;

    public static final int abc_menu_delete_shortcut_label = R.string.abc_menu_delete_shortcut_label;

    public static final int abc_menu_enter_shortcut_label = R.string.abc_menu_enter_shortcut_label;

    public static final int abc_menu_function_shortcut_label = R.string.abc_menu_function_shortcut_label;

    public static final int abc_menu_meta_shortcut_label = R.string.abc_menu_meta_shortcut_label;

    public static final int abc_menu_shift_shortcut_label = R.string.abc_menu_shift_shortcut_label;

    public static final int abc_menu_space_shortcut_label = R.string.abc_menu_space_shortcut_label;

    public static final int abc_menu_sym_shortcut_label = R.string.abc_menu_sym_shortcut_label;

    public static final int abc_prepend_shortcut_label = R.string.abc_prepend_shortcut_label;

    public static final int abc_search_hint = R.string.abc_search_hint;

    public static final int abc_searchview_description_clear = R.string.abc_searchview_description_clear;

    public static final int abc_searchview_description_query = R.string.abc_searchview_description_query;

    public static final int abc_searchview_description_search = R.string.abc_searchview_description_search;

    public static final int abc_searchview_description_submit = R.string.abc_searchview_description_submit;

    public static final int abc_searchview_description_voice = R.string.abc_searchview_description_voice;

    public static final int abc_shareactionprovider_share_with = R.string.abc_shareactionprovider_share_with;

    public static final int abc_shareactionprovider_share_with_application = R.string.abc_shareactionprovider_share_with_application;

    public static final int abc_toolbar_collapse_description = R.string.abc_toolbar_collapse_description;

    /**
     * The text behind app_name can change in the resources without touching this line; only the id
     * is stored here.
     */
    public static final int app_name = R.string.app_name;

    /**
     * The common_google_play_services_ entries come in enable, install and update sets, each with
     * button, text and title variants. Five single entries follow: notification_ticker,
     * unknown_issue, unsupported_text, updating_text and wear_update_text.
     */
    public static final int common_google_play_services_enable_button = R.string.common_google_play_services_enable_button;

    public static final int common_google_play_services_enable_text = R.string.common_google_play_services_enable_text;

    public static final int common_google_play_services_enable_title = R.string.common_google_play_services_enable_title;

    public static final int common_google_play_services_install_button = R.string.common_google_play_services_install_button;

    public static final int common_google_play_services_install_text = R.string.common_google_play_services_install_text;

    public static final int common_google_play_services_install_title = R.string.common_google_play_services_install_title;

    public static final int common_google_play_services_notification_ticker = R.string.common_google_play_services_notification_ticker;

    public static final int common_google_play_services_unknown_issue = R.string.common_google_play_services_unknown_issue;

    public static final int common_google_play_services_unsupported_text = R.string.common_google_play_services_unsupported_text;

    public static final int common_google_play_services_update_button = R.string.common_google_play_services_update_button;

    public static final int common_google_play_services_update_text = R.string.common_google_play_services_update_text;

    public static final int common_google_play_services_update_title = R.string.common_google_play_services_update_title;

    public static final int common_google_play_services_updating_text = R.string.common_google_play_services_updating_text;

    public static final int common_google_play_services_wear_update_text = R.string.common_google_play_services_wear_update_text;

    public static final int common_open_on_phone = R.string.common_open_on_phone;

    public static final int common_signin_button_text = R.string.common_signin_button_text;

    public static final int common_signin_button_text_long = R.string.common_signin_button_text_long;

    /**
     * The fcm and gcm fallback channel labels are two distinct resources. Editing the text of one
     * does not change the other.
     */
    public static final int fcm_fallback_notification_channel_label = R.string.fcm_fallback_notification_channel_label;

    public static final int gcm_fallback_notification_channel_label = R.string.gcm_fallback_notification_channel_label;

    public static final int search_menu_title = R.string.search_menu_title;

    public static final int status_bar_notification_info_overflow = R.string.status_bar_notification_info_overflow;

    public static final int wallet_buy_button_place_holder = R.string.wallet_buy_button_place_holder;

    /**
     * The upper-case NC_ERROR_ and USER_ERROR_ names keep the resource spelling and follow the
     * lower-case run: eight NC_ERROR_ and three USER_ERROR_ entries. They are message ids, so
     * comparing them with a numeric status from elsewhere has no meaning.
     */
    public static final int NC_ERROR_CHANNEL_NOT_FOUND = R.string.NC_ERROR_CHANNEL_NOT_FOUND;

    public static final int NC_ERROR_INVALID_GROUP_ID = R.string.NC_ERROR_INVALID_GROUP_ID;

    public static final int NC_ERROR_OBJECT_GROUP_ID_NOT_FOUND = R.string.NC_ERROR_OBJECT_GROUP_ID_NOT_FOUND;

    public static final int NC_ERROR_OBJECT_LIGHT_COLOR_NOT_FOUND = R.string.NC_ERROR_OBJECT_LIGHT_COLOR_NOT_FOUND;

    public static final int NC_ERROR_OBJECT_SHOW_BADGE_NOT_FOUND = R.string.NC_ERROR_OBJECT_SHOW_BADGE_NOT_FOUND;

    public static final int NC_ERROR_OBJECT_SOUND_NOT_FOUND = R.string.NC_ERROR_OBJECT_SOUND_NOT_FOUND;

    public static final int NC_ERROR_SOUND_NOT_FOUND = R.string.NC_ERROR_SOUND_NOT_FOUND;

    public static final int NC_ERROR_SOUND_NOT_SUPPORTED = R.string.NC_ERROR_SOUND_NOT_SUPPORTED;

    public static final int USER_ERROR_OPT_OUT = R.string.USER_ERROR_OPT_OUT;

    public static final int USER_ERROR_PANEL_EXPIRED = R.string.USER_ERROR_PANEL_EXPIRED;

    /**
     * Last field. Since each value is an independent read of R.string, entries can be reordered or
     * appended without affecting the others.
     */
    public static final int USER_ERROR_WRONG_APP_ID = R.string.USER_ERROR_WRONG_APP_ID;

}
