/*
 * Mirrors view ids from the application's generated R.id class as public static int fields with
 * the same names, so other code can take them from ResourceIds. Each field is assigned once, when
 * the class is initialized, by reading the matching R.id field; the class has no methods and no
 * other state. Deleting or renaming an id in the resource files makes the matching line here fail
 * to compile, so this list has to change together with those files.
 */
package app.engage;

import com.valrelor.od.app.R;

/**
 * Each field only gives a second name to its R.id counterpart. A switch over view ids can use
 * these fields as case labels only when the R.id fields they copy are compile-time constants;
 * otherwise the compiler rejects the labels and if/else comparisons are needed.
 */
public final class ResourceIds {

    /**
     * The ids from customPanel to tvDescriptionText sit ahead of the alphabetical run that starts
     * at action0. Their position, like all field order here, has no effect on the values, since
     * each initializer reads its own R.id field independently.
     */
    public static final int customPanel = R.id.customPanel;

    /**
     * The carousel-named ids (image, app icon, item layout, content, title) are separate fields. A
     * layout that uses only some of them leaves the others unused without any error.
     */
    public static final int ivCarouselImage = R.id.ivCarouselImage;

    public static final int ivCarouselAppIcon = R.id.ivCarouselAppIcon;

    public static final int llItemLayout = R.id.llItemLayout;

    public static final int tvCarouselContent = R.id.tvCarouselContent;

    public static final int tvCarouselTitle = R.id.tvCarouselTitle;

    /**
     * From ivImageRight to llRightItemLayout the names come as left/right counterparts (image,
     * title, description, arrow, item layout). Each side has its own field, so renaming one side
     * in the resources breaks only that side's line here.
     */
    public static final int ivImageRight = R.id.ivImageRight;

    public static final int ivImageLeft = R.id.ivImageLeft;

    public static final int tvLeftDescriptionText = R.id.tvLeftDescriptionText;

    public static final int tvLeftTitleText = R.id.tvLeftTitleText;

    public static final int ivArrowLeft = R.id.ivArrowLeft;

    public static final int tvRightTitleText = R.id.tvRightTitleText;

    public static final int tvRightDescriptionText = R.id.tvRightDescriptionText;

    public static final int ivArrowRight = R.id.ivArrowRight;

    public static final int llLeftItemLayout = R.id.llLeftItemLayout;

    public static final int llRightItemLayout = R.id.llRightItemLayout;

    /**
     * These unprefixed title and description ids are distinct from the carousel and left/right
     * ones despite the similar names. Mixing them up still compiles, because every field is a
     * plain int.
     */
    public static final int tvTitleText = R.id.tvTitleText;

    public static final int tvDescriptionText = R.id.tvDescriptionText;

    /**
     * Start of the alphabetical run. Field names keep the resource spelling, underscores and camel
     * case included, so a name found here matches the name used in the resource files.
     */
    public static final int action0 = R.id.action0;

    /**
     * The action_bar entries differ only by suffix. Because every value is an int, swapping two of
     * them by mistake is not caught by the compiler and shows up only at run time, as a wrong or
     * missing view.
     */
    public static final int action_bar = R.id.action_bar;

    public static final int action_bar_activity_content = R.id.action_bar_activity_content;

    public static final int action_bar_container = R.id.action_bar_container;

    public static final int action_bar_root = R.id.action_bar_root;

    public static final int action_bar_spinner = R.id.action_bar_spinner;

    public static final int action_bar_subtitle = R.id.action_bar_subtitle;

    public static final int action_bar_title = R.id.action_bar_title;

    public static final int action_container = R.id.action_container;

    public static final int action_context_bar = R.id.action_context_bar;

    public static final int action_divider = R.id.action_divider;

    public static final int action_image = R.id.action_image;

    public static final int action_menu_divider = R.id.action_menu_divider;

    public static final int action_menu_presenter = R.id.action_menu_presenter;

    public static final int action_mode_bar = R.id.action_mode_bar;

    public static final int action_mode_bar_stub = R.id.action_mode_bar_stub;

    public static final int action_mode_close_button = R.id.action_mode_close_button;

    public static final int action_text = R.id.action_text;

    public static final int actions = R.id.actions;

    public static final int activity_chooser_view_content = R.id.activity_chooser_view_content;

    public static final int add = R.id.add;

    public static final int adjust_height = R.id.adjust_height;

    public static final int adjust_width = R.id.adjust_width;

    public static final int alertTitle = R.id.alertTitle;

    /**
     * The android_pay variants are separate ids, like the buy_, donate_with and google_wallet_
     * entries further down. Each is valid only as long as its R.id counterpart exists.
     */
    public static final int android_pay = R.id.android_pay;

    public static final int android_pay_dark = R.id.android_pay_dark;

    public static final int android_pay_light = R.id.android_pay_light;

    public static final int android_pay_light_with_border = R.id.android_pay_light_with_border;

    public static final int async = R.id.async;

    public static final int auto = R.id.auto;

    public static final int blocking = R.id.blocking;

    public static final int book_now = R.id.book_now;

    public static final int bottom = R.id.bottom;

    public static final int button = R.id.button;

    public static final int buttonPanel = R.id.buttonPanel;

    public static final int buyButton = R.id.buyButton;

    public static final int buy_now = R.id.buy_now;

    public static final int buy_with = R.id.buy_with;

    public static final int buy_with_google = R.id.buy_with_google;

    public static final int cancel_action = R.id.cancel_action;

    public static final int center = R.id.center;

    public static final int checkbox = R.id.checkbox;

    public static final int chronometer = R.id.chronometer;

    public static final int classic = R.id.classic;

    public static final int contact = R.id.contact;

    public static final int content = R.id.content;

    public static final int contentPanel = R.id.contentPanel;

    public static final int custom = R.id.custom;

    public static final int dark = R.id.dark;

    public static final int date = R.id.date;

    public static final int decor_content_parent = R.id.decor_content_parent;

    public static final int default_activity_button = R.id.default_activity_button;

    public static final int demote_common_words = R.id.demote_common_words;

    public static final int demote_rfc822_hostnames = R.id.demote_rfc822_hostnames;

    public static final int donate_with = R.id.donate_with;

    public static final int donate_with_google = R.id.donate_with_google;

    public static final int edit_query = R.id.edit_query;

    public static final int email = R.id.email;

    public static final int end = R.id.end;

    public static final int end_padder = R.id.end_padder;

    public static final int expand_activities_button = R.id.expand_activities_button;

    public static final int expanded_menu = R.id.expanded_menu;

    public static final int forever = R.id.forever;

    /**
     * gone and invisible here are view ids read from R.id, not visibility values; View.GONE and
     * View.INVISIBLE are separate framework constants.
     */
    public static final int gone = R.id.gone;

    public static final int google_wallet_classic = R.id.google_wallet_classic;

    public static final int google_wallet_grayscale = R.id.google_wallet_grayscale;

    public static final int google_wallet_monochrome = R.id.google_wallet_monochrome;

    public static final int grayscale = R.id.grayscale;

    public static final int group_divider = R.id.group_divider;

    public static final int holo_dark = R.id.holo_dark;

    public static final int holo_light = R.id.holo_light;

    public static final int home = R.id.home;

    public static final int horizontal = R.id.horizontal;

    public static final int html = R.id.html;

    public static final int hybrid = R.id.hybrid;

    public static final int icon = R.id.icon;

    public static final int icon_group = R.id.icon_group;

    public static final int icon_only = R.id.icon_only;

    public static final int icon_uri = R.id.icon_uri;

    public static final int image = R.id.image;

    /**
     * The img_notification ids sit far from the txt_notificationContent ids near the end of the
     * list only because of alphabetical order. Look for both when changing notification layouts.
     */
    public static final int img_notificationBigIcon = R.id.img_notificationBigIcon;

    public static final int img_notificationBigPicture = R.id.img_notificationBigPicture;

    public static final int index_entity_types = R.id.index_entity_types;

    public static final int info = R.id.info;

    public static final int instant_message = R.id.instant_message;

    public static final int intent_action = R.id.intent_action;

    public static final int intent_activity = R.id.intent_activity;

    public static final int intent_data = R.id.intent_data;

    public static final int intent_data_id = R.id.intent_data_id;

    public static final int intent_extra_data = R.id.intent_extra_data;

    public static final int invisible = R.id.invisible;

    public static final int italic = R.id.italic;

    public static final int large_icon_uri = R.id.large_icon_uri;

    public static final int left = R.id.left;

    public static final int light = R.id.light;

    public static final int line1 = R.id.line1;

    public static final int line3 = R.id.line3;

    public static final int listMode = R.id.listMode;

    public static final int list_item = R.id.list_item;

    public static final int logo_only = R.id.logo_only;

    public static final int match_global_nicknames = R.id.match_global_nicknames;

    /**
     * match_parent and wrap_content are view ids from R.id, not the layout size constants in
     * ViewGroup.LayoutParams. Passing them as a width or height gives an arbitrary id value, not a
     * size rule.
     */
    public static final int match_parent = R.id.match_parent;

    public static final int media_actions = R.id.media_actions;

    public static final int message = R.id.message;

    public static final int monochrome = R.id.monochrome;

    public static final int multiply = R.id.multiply;

    public static final int none = R.id.none;

    public static final int normal = R.id.normal;

    public static final int notification_background = R.id.notification_background;

    public static final int notification_main_column = R.id.notification_main_column;

    public static final int notification_main_column_container = R.id.notification_main_column_container;

    public static final int omnibox_title_section = R.id.omnibox_title_section;

    public static final int omnibox_url_section = R.id.omnibox_url_section;

    public static final int packed = R.id.packed;

    public static final int parent = R.id.parent;

    public static final int parentPanel = R.id.parentPanel;

    public static final int percent = R.id.percent;

    public static final int plain = R.id.plain;

    public static final int production = R.id.production;

    public static final int progressBar = R.id.progressBar;

    public static final int progress_circular = R.id.progress_circular;

    public static final int progress_horizontal = R.id.progress_horizontal;

    public static final int radio = R.id.radio;

    public static final int rfc822 = R.id.rfc822;

    public static final int right = R.id.right;

    public static final int right_icon = R.id.right_icon;

    public static final int right_side = R.id.right_side;

    public static final int sandbox = R.id.sandbox;

    public static final int satellite = R.id.satellite;

    public static final int screen = R.id.screen;

    public static final int scrollIndicatorDown = R.id.scrollIndicatorDown;

    public static final int scrollIndicatorUp = R.id.scrollIndicatorUp;

    public static final int scrollView = R.id.scrollView;

    /**
     * The ten search_ ids, from search_badge to search_voice_btn, are consecutive here. Each still
     * reads its own R.id field, so removing one from the resources affects only its line.
     */
    public static final int search_badge = R.id.search_badge;

    public static final int search_bar = R.id.search_bar;

    public static final int search_button = R.id.search_button;

    public static final int search_close_btn = R.id.search_close_btn;

    public static final int search_edit_frame = R.id.search_edit_frame;

    public static final int search_go_btn = R.id.search_go_btn;

    public static final int search_mag_icon = R.id.search_mag_icon;

    public static final int search_plate = R.id.search_plate;

    public static final int search_src_text = R.id.search_src_text;

    public static final int search_voice_btn = R.id.search_voice_btn;

    public static final int select_dialog_listview = R.id.select_dialog_listview;

    public static final int selectionDetails = R.id.selectionDetails;

    public static final int shortcut = R.id.shortcut;

    public static final int slide = R.id.slide;

    public static final int spacer = R.id.spacer;

    public static final int split_action_bar = R.id.split_action_bar;

    public static final int spread = R.id.spread;

    public static final int spread_inside = R.id.spread_inside;

    public static final int src_atop = R.id.src_atop;

    public static final int src_in = R.id.src_in;

    public static final int src_over = R.id.src_over;

    public static final int standard = R.id.standard;

    public static final int start = R.id.start;

    public static final int status_bar_latest_event_content = R.id.status_bar_latest_event_content;

    public static final int strict_sandbox = R.id.strict_sandbox;

    public static final int submenuarrow = R.id.submenuarrow;

    public static final int submit_area = R.id.submit_area;

    public static final int tabMode = R.id.tabMode;

    public static final int tag_transition_group = R.id.tag_transition_group;

    public static final int tag_unhandled_key_event_manager = R.id.tag_unhandled_key_event_manager;

    public static final int tag_unhandled_key_listeners = R.id.tag_unhandled_key_listeners;

    public static final int terrain = R.id.terrain;

    public static final int test = R.id.test;

    public static final int text = R.id.text;

    public static final int text1 = R.id.text1;

    public static final int text2 = R.id.text2;

    public static final int textSpacerNoButtons = R.id.textSpacerNoButtons;

    public static final int textSpacerNoTitle = R.id.textSpacerNoTitle;

    public static final int thing_proto = R.id.thing_proto;

    public static final int time = R.id.time;

    public static final int title = R.id.title;

    public static final int titleDividerNoCustom = R.id.titleDividerNoCustom;

    public static final int title_template = R.id.title_template;

    public static final int top = R.id.top;

    public static final int topPanel = R.id.topPanel;

    public static final int txt_notificationContentMessage = R.id.txt_notificationContentMessage;

    public static final int txt_notificationContentTitle = R.id.txt_notificationContentTitle;

    public static final int uniform = R.id.uniform;

    public static final int up = R.id.up;

    public static final int url = R.id.url;

    public static final int vertical = R.id.vertical;

    public static final int wide = R.id.wide;

    public static final int wrap = R.id.wrap;

    /**
     * Last field. New ids can go at any position; alphabetical order only helps readers, since
     * nothing here depends on the order of the fields.
     */
    public static final int wrap_content = R.id.wrap_content;

}
