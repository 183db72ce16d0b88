/*
 * Maps each layout resource name to the integer ID that Android uses to find that layout in the
 * app's packaged resources. Code refers to a layout by reading one of these static constants and
 * passing it to framework calls such as Activity.setContentView or LayoutInflater.inflate, which
 * resolve the ID against the resource table at run time. The class has no other state and no
 * behaviour. Its whole contract is that each number matches the entry the resource table really
 * contains.
 */
package com.pridelin.pridelin;

/**
 * Every field is a static final int set from a literal, which makes it a compile-time constant.
 * javac copies such values into each class that reads them, so changing a number here without
 * recompiling those classes leaves them holding the old ID. An ID that does not match the resource
 * table makes a lookup throw Resources.NotFoundException or load a different layout.
 */
public final class R$layout {
    /**
     * IDs follow Android's 0xPPTTEEEE form. 2130903040 is 0x7F030000: package byte 0x7F, type byte
     * 0x03 for this class, and entry index 0 in the low 16 bits. Every field below shares the
     * 0x7F03 prefix.
     */
    public static final int a_key_install_item_layout = 2130903040;
    public static final int a_key_install_layout = 2130903041;
    public static final int a_key_install_listview_footer_layout = 2130903042;
    public static final int a_key_install_listview_header_layout = 2130903043;
    /**
     * Each value is one more than the one above it, so the entry index equals the value minus
     * 2130903040. Here abc_action_bar_view_list_nav_layout is 2130903046, index 6, which is
     * 0x7F030006.
     */
    public static final int abc_action_bar_title_item = 2130903044;
    public static final int abc_action_bar_up_container = 2130903045;
    public static final int abc_action_bar_view_list_nav_layout = 2130903046;
    public static final int abc_action_menu_item_layout = 2130903047;
    public static final int abc_action_menu_layout = 2130903048;
    public static final int abc_action_mode_bar = 2130903049;
    public static final int abc_action_mode_close_item_material = 2130903050;
    public static final int abc_activity_chooser_view = 2130903051;
    public static final int abc_activity_chooser_view_include = 2130903052;
    public static final int abc_activity_chooser_view_list_item = 2130903053;
    public static final int abc_expanded_menu_layout = 2130903054;
    public static final int abc_list_menu_item_checkbox = 2130903055;
    public static final int abc_list_menu_item_icon = 2130903056;
    public static final int abc_list_menu_item_layout = 2130903057;
    public static final int abc_list_menu_item_radio = 2130903058;
    public static final int abc_popup_menu_item_layout = 2130903059;
    public static final int abc_screen_content_include = 2130903060;
    public static final int abc_screen_simple = 2130903061;
    public static final int abc_screen_simple_overlay_action_mode = 2130903062;
    public static final int abc_screen_toolbar = 2130903063;
    public static final int abc_search_dropdown_item_icons_2line = 2130903064;
    public static final int abc_search_view = 2130903065;
    public static final int abc_simple_dropdown_hint = 2130903066;
    public static final int action_item = 2130903067;
    public static final int actionbar_mode_layout = 2130903068;
    public static final int activity_about = 2130903069;
    public static final int activity_detail = 2130903070;
    /**
     * Reading an index off the sequence: activity_main is 2130903071, which is 0x7F03001F, index
     * 31 within the layout type.
     */
    public static final int activity_main = 2130903071;
    public static final int activity_manger = 2130903072;
    public static final int activity_manger_actionbar = 2130903073;
    public static final int activity_search = 2130903074;
    public static final int activity_search_actionbar = 2130903075;
    public static final int activity_searchs = 2130903076;
    public static final int activity_setup = 2130903077;
    public static final int activity_suggest = 2130903078;
    public static final int activity_suggest_actionbar = 2130903079;
    public static final int activity_thumbnail = 2130903080;
    public static final int activity_thumbnail_item = 2130903081;
    public static final int activity_web = 2130903082;
    public static final int activity_web_actiobar = 2130903083;
    public static final int app_detail_thumbnail = 2130903084;
    public static final int app_install_dialog = 2130903085;
    public static final int appinfo_item_layout = 2130903086;
    public static final int base_layout = 2130903087;
    public static final int classify_item_layout = 2130903088;
    public static final int classify_tab_item_layout = 2130903089;
    public static final int comment_fragment = 2130903090;
    public static final int commment_list_head = 2130903091;
    public static final int custom_alert_dialog_layout = 2130903092;
    public static final int custom_dialog_layout = 2130903093;
    public static final int detail_activity_header_layout = 2130903094;
    public static final int detail_activity_middle_layout = 2130903095;
    public static final int detail_bottom_popup_dialog_layout = 2130903096;
    public static final int detail_description_item_layout = 2130903097;
    public static final int detail_editor_comment_layout = 2130903098;
    public static final int detail_fragment = 2130903099;
    public static final int detail_fragment_package_layout = 2130903100;
    public static final int detail_head = 2130903101;
    public static final int detail_label_item_layout = 2130903102;
    public static final int detail_specailnote_item_layout = 2130903103;
    public static final int detail_thumbnail_img_layout = 2130903104;
    public static final int detail_thumbnail_item_layout = 2130903105;
    public static final int detail_version_item_layout = 2130903106;
    public static final int dialog_appabout_update = 2130903107;
    public static final int discover_ad_item_layout = 2130903108;
    public static final int discover_app_item_layout = 2130903109;
    public static final int discover_item_head_layout = 2130903110;
    public static final int discover_single_app_item_layout = 2130903111;
    public static final int discover_three_app_item_layout = 2130903112;
    public static final int download_manger_item_layout = 2130903113;
    public static final int dynamic_layout = 2130903114;
    public static final int dynamic_list_item_layout = 2130903115;
    /**
     * A name ending in 2 is a separate entry, not a variant. dynamic_list_item_layout above is
     * 2130903115 and this one is 2130903116, so code must pick the constant whose view tree it
     * expects.
     */
    public static final int dynamic_list_item_layout2 = 2130903116;
    public static final int empty_layout = 2130903117;
    public static final int find_game_actionbar_custom_layout = 2130903118;
    public static final int find_new_version_youxihe_layout = 2130903119;
    public static final int game_activity_actionbar_customview_layout = 2130903120;
    public static final int game_detail_actionbar_customview_layout = 2130903121;
    public static final int gift_listitem_layout = 2130903122;
    public static final int giftfragment_layout = 2130903123;
    public static final int group_fragment_layout = 2130903124;
    public static final int html5_before_honeycomb_webview = 2130903125;
    public static final int html5_webview = 2130903126;
    public static final int htmlwebview = 2130903127;
    public static final int input_nickname_layout = 2130903128;
    public static final int install_dialog_layout = 2130903129;
    public static final int list_bottom_state_layout = 2130903130;
    public static final int list_fragment_layout = 2130903131;
    public static final int list_head = 2130903132;
    public static final int loading_layout = 2130903133;
    public static final int login_layout = 2130903134;
    public static final int lunch_item_layout = 2130903135;
    public static final int lunch_layout = 2130903136;
    public static final int manger_list_layout = 2130903137;
    public static final int my_fav_actionbar = 2130903138;
    public static final int my_game_item_layout = 2130903139;
    public static final int my_gift_item_layout = 2130903140;
    public static final int my_gift_layout = 2130903141;
    public static final int my_more_layout = 2130903142;
    public static final int native_expand_laytou = 2130903143;
    public static final int native_head_item_layout = 2130903144;
    public static final int native_list_item_layout = 2130903145;
    public static final int native_manger_layout = 2130903146;
    /**
     * Declared like its neighbours, with ID 2130903147 (0x7F03006B, index 107). Nothing in this
     * class marks it apart from layouts that code inflates.
     */
    public static final int need_this_for_maven = 2130903147;
    public static final int news_comment_item = 2130903148;
    public static final int news_comment_layout = 2130903149;
    public static final int news_edittext = 2130903150;
    public static final int news_thumb_activity_toolbar = 2130903151;
    public static final int news_thumb_item = 2130903152;
    public static final int news_viewpage = 2130903153;
    public static final int news_web_activity = 2130903154;
    public static final int news_webactivity_actiobar = 2130903155;
    public static final int notify_remove = 2130903156;
    /**
     * manger_list_layout is 2130903137 and this entry is 2130903157. They are separate IDs, so
     * swapping one constant for the other inflates a different view tree, and findViewById on
     * child views the code expects can then return null.
     */
    public static final int old_manger_list_layout = 2130903157;
    public static final int other_actionbar_layout = 2130903158;
    public static final int package_dialog_layout = 2130903159;
    public static final int package_item_layout = 2130903160;
    public static final int popup = 2130903161;
    public static final int progress_dialog_layout = 2130903162;
    public static final int pull_to_refresh_header_horizontal = 2130903163;
    public static final int pull_to_refresh_header_vertical = 2130903164;
    public static final int remind_tab_layout = 2130903165;
    public static final int sample_recyclerview_layout = 2130903166;
    public static final int search_all_footer = 2130903167;
    public static final int search_view = 2130903168;
    public static final int searchitem__header_layout = 2130903169;
    public static final int searchitem_child_hot = 2130903170;
    public static final int searchitem_child_layout = 2130903171;
    public static final int slide_item_layout = 2130903172;
    public static final int slide_layout = 2130903173;
    public static final int special_subject_item_layout = 2130903174;
    public static final int support_simple_spinner_dropdown_item = 2130903175;
    public static final int table_apps_layout = 2130903176;
    public static final int tablerow_child_app_layout = 2130903177;
    /**
     * Despite its name this is only an int ID, 2130903178, like the lines around it. It becomes a
     * view only once it is inflated.
     */
    public static final int toolbar = 2130903178;
    public static final int updatedialog_layout = 2130903179;
    public static final int video_loading_progress = 2130903180;
    public static final int webview_layout = 2130903181;
    public static final int widget_griditem = 2130903182;
    public static final int widget_layout = 2130903183;
    /**
     * Last and highest ID: 2130903184 is 0x7F030090, index 144. The 145 fields therefore cover
     * indices 0 through 144 in order, with no gaps.
     */
    public static final int widget_popuplayout = 2130903184;

    /**
     * This public no-arg constructor exists, but an instance carries nothing because every member
     * is static. Code reads the constants through the class name.
     */
    public R$layout() {
    }
}
