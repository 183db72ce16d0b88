/*
 * Maps each string resource name to the integer ID that Android uses to fetch that text from the
 * app's packaged resources. The text itself is chosen at run time for the device's locale. Code
 * passes these constants to calls such as Context.getString, Resources.getString or
 * TextView.setText(int), which resolve them against the resource table. The class has no behaviour
 * or instance state. Its only rule is that each number must match the string entry the resource
 * table holds.
 */
package com.pridelin.pridelin;

/**
 * Like other static final int literals, these values are inlined by javac into every class that
 * reads them. A changed number here takes effect only after those classes are recompiled. A stale
 * or wrong ID makes getString throw Resources.NotFoundException or return unrelated text.
 */
public final class R$string {
    /**
     * Unlike the layout IDs, these values do not follow the alphabetical order of the names.
     * Myapp_name here is 2131492921 (0x7F0C0039, index 57), while a_key_install just below is
     * 2131493029 (index 165). The position of a line therefore says nothing about its number.
     */
    public static final int Myapp_name = 2131492921;
    public static final int a_key_install = 2131493029;
    public static final int abc_action_bar_home_description = 2131492865;
    public static final int abc_action_bar_home_description_format = 2131492868;
    public static final int abc_action_bar_home_subtitle_description_format = 2131492869;
    public static final int abc_action_bar_up_description = 2131492866;
    public static final int abc_action_menu_overflow_description = 2131492867;
    /**
     * The string type byte is 0x0C. The smallest value in the class, 2131492864 on this field, is
     * 0x7F0C0000, index 0.
     */
    public static final int abc_action_mode_done = 2131492864;
    public static final int abc_activity_chooser_view_see_all = 2131492876;
    public static final int abc_activitychooserview_choose_application = 2131492875;
    public static final int abc_searchview_description_clear = 2131492872;
    public static final int abc_searchview_description_query = 2131492871;
    public static final int abc_searchview_description_search = 2131492870;
    public static final int abc_searchview_description_submit = 2131492873;
    public static final int abc_searchview_description_voice = 2131492874;
    public static final int abc_shareactionprovider_share_with = 2131492878;
    public static final int abc_shareactionprovider_share_with_application = 2131492877;
    /**
     * The largest value in the class is here: 2131493045, which is 0x7F0C00B5, index 181. With 182
     * fields, indices 0 through 181 give exactly one slot per field.
     */
    public static final int about_shareSuggest = 2131493045;
    public static final int about_shareTitle = 2131493044;
    public static final int about_updateContent = 2131493038;
    public static final int about_updateTitle = 2131493037;
    public static final int action_item_favorite = 2131493017;
    public static final int action_item_manager = 2131493020;
    public static final int action_item_search = 2131492988;
    public static final int action_item_share = 2131493019;
    public static final int action_item_unfavorite = 2131493018;
    public static final int action_settings = 2131492922;
    public static final int apk_lose = 2131492946;
    /**
     * app_name is 2131492920 and Myapp_name is 2131492921. They are separate entries, so code that
     * shows one does not pick up edits made to the other's text.
     */
    public static final int app_name = 2131492920;
    public static final int bottom_net_error_msg = 2131492989;
    public static final int cancel = 2131492958;
    public static final int commit_game_fail = 2131493013;
    public static final int commit_game_success = 2131493012;
    public static final int connection_timeout = 2131492947;
    public static final int copy_and_launch_game = 2131492999;
    public static final int del_task_msg = 2131493003;
    public static final int del_task_title = 2131493002;
    public static final int description = 2131493014;
    public static final int detail_editor = 2131493021;
    public static final int detail_headview_count = 2131493004;
    public static final int dlg_msg_system_error = 2131492972;
    public static final int dlg_title_system_error = 2131492971;
    public static final int douban = 2131492907;
    /**
     * The seven download_btn_state_* entries are adjacent IDs 2131492931 through 2131492937, but
     * in a different order from their names. default is 931, update 932, loading 933, pause 934,
     * complete 935, installed 936 and faile 937. Code that maps a download state to its label
     * should name each constant rather than add an offset to a base.
     */
    public static final int download_btn_state_complete_str = 2131492935;
    public static final int download_btn_state_default_str = 2131492931;
    public static final int download_btn_state_faile_str = 2131492937;
    public static final int download_btn_state_installed_str = 2131492936;
    public static final int download_btn_state_loading_str = 2131492933;
    public static final int download_btn_state_pause_str = 2131492934;
    public static final int download_btn_state_update_str = 2131492932;
    public static final int download_failure = 2131492952;
    public static final int downloaded_and_install = 2131492953;
    public static final int downloadmangfragment_connect_wifi_auto_down = 2131492957;
    public static final int dropbox = 2131492917;
    public static final int edit_comment_empty = 2131493011;
    public static final int effect_time = 2131492976;
    public static final int ellipsis = 2131493001;
    public static final int email = 2131492902;
    public static final int empty_favorite = 2131493036;
    public static final int empty_user_name = 2131492980;
    public static final int evernote = 2131492909;
    public static final int facebook = 2131492898;
    public static final int file_already_exists = 2131492949;
    public static final int flickr = 2131492915;
    public static final int foursquare = 2131492912;
    public static final int game_description = 2131493022;
    public static final int game_package = 2131493015;
    public static final int game_specail = 2131493023;
    public static final int gift_remaining = 2131492978;
    public static final int gift_remaining2 = 2131492979;
    public static final int google_plus_client_inavailable = 2131492889;
    public static final int googleplus = 2131492911;
    public static final int has_ignore = 2131492928;
    public static final int has_paused = 2131492962;
    public static final int has_update = 2131492930;
    public static final int hello_world = 2131492923;
    public static final int ignore = 2131492938;
    public static final int instagram = 2131492919;
    public static final int instagram_client_inavailable = 2131492892;
    public static final int install_now = 2131493000;
    public static final int installed = 2131492929;
    public static final int installed_count = 2131492990;
    public static final int kaixin = 2131492901;
    public static final int know = 2131492998;
    public static final int label = 2131493024;
    public static final int lack_of_sd_card_space = 2131492950;
    public static final int linkedin = 2131492910;
    public static final int load_thumbnail_fail = 2131493028;
    public static final int login = 2131492996;
    public static final int more = 2131492986;
    public static final int msg_clear_complete_task = 2131493040;
    public static final int msg_clear_complete_task_by_checkd = 2131493041;
    public static final int msg_delete_task_record = 2131493043;
    public static final int msg_find_new_version = 2131493030;
    public static final int msg_force_update = 2131493032;
    public static final int msg_load_error = 2131492984;
    public static final int msg_load_time_out = 2131492985;
    public static final int msg_select_unstall = 2131492969;
    public static final int msg_send_comment = 2131492970;
    /**
     * The three msg_start_* entries are consecutive: 2131492981, 2131492982 and 2131492983. Their
     * numeric order matches their suffixes, unlike the download_btn_state_* group above.
     */
    public static final int msg_start_1 = 2131492981;
    public static final int msg_start_2 = 2131492982;
    public static final int msg_start_3 = 2131492983;
    public static final int neteasemicroblog = 2131492906;
    public static final int network_is_not_available = 2131492948;
    public static final int newest_version = 2131493027;
    public static final int next_time = 2131493033;
    public static final int only_wifi_msg = 2131492961;
    public static final int only_wifi_title = 2131492960;
    public static final int package_receive = 2131492991;
    public static final int package_receive_no_install = 2131492994;
    public static final int package_receive_no_login = 2131492993;
    public static final int package_receive_success = 2131492992;
    public static final int package_repeat_receive = 2131492995;
    public static final int pause = 2131492951;
    public static final int pinterest = 2131492914;
    public static final int pinterest_client_inavailable = 2131492891;
    public static final int positive = 2131492959;
    /**
     * The pull_to_refresh_* labels come in two triples, each ordered pull, release, refreshing.
     * The plain set is 2131492879, 2131492880 and 2131492881, and the from_bottom set is
     * 2131492882, 2131492883 and 2131492884. Neither triple follows the alphabetical order in
     * which the names appear here.
     */
    public static final int pull_to_refresh_from_bottom_pull_label = 2131492882;
    public static final int pull_to_refresh_from_bottom_refreshing_label = 2131492884;
    public static final int pull_to_refresh_from_bottom_release_label = 2131492883;
    public static final int pull_to_refresh_pull_label = 2131492879;
    public static final int pull_to_refresh_refreshing_label = 2131492881;
    public static final int pull_to_refresh_release_label = 2131492880;
    public static final int qq = 2131492913;
    public static final int qq_client_inavailable = 2131492890;
    public static final int query_more = 2131493016;
    public static final int qzone = 2131492895;
    public static final int receive = 2131492975;
    public static final int refusal_update = 2131493035;
    public static final int register = 2131492997;
    public static final int remove_all_select = 2131492967;
    public static final int remove_ignore = 2131492968;
    public static final int renren = 2131492900;
    public static final int sdcard_can_not_use = 2131492942;
    public static final int sdcard_need = 2131492940;
    public static final int sdcard_not_found = 2131492941;
    public static final int select_all = 2131492966;
    public static final int sending = 2131492987;
    public static final int share_error = 2131492974;
    public static final int share_title = 2131492973;
    public static final int shortmessage = 2131492903;
    public static final int sinaweibo = 2131492893;
    public static final int sohumicroblog = 2131492904;
    public static final int sohusuishenkan = 2131492905;
    public static final int task_full = 2131492943;
    public static final int tencentweibo = 2131492894;
    public static final int title_clear_complete_task = 2131493039;
    public static final int title_delete_task_record = 2131493042;
    public static final int toast_connect_wifi_auto_down = 2131492956;
    public static final int tumblr = 2131492916;
    public static final int twitter = 2131492899;
    /**
     * The four txt_ entries run from 2131492924 to 2131492927 in the order txt_zhaoyouxi,
     * txt_dongtai, txt_libao, txt_my_page. That is not the order in which they are listed here.
     */
    public static final int txt_dongtai = 2131492925;
    public static final int txt_libao = 2131492926;
    public static final int txt_my_page = 2131492927;
    public static final int txt_zhaoyouxi = 2131492924;
    public static final int un_install = 2131492965;
    /**
     * The update_notification_* IDs run in this numeric order: title 2131493005, content 3006,
     * install_title 3007, install_content 3008, down_faild_content 3009, tickertext 3010.
     */
    public static final int update_notification_content = 2131493006;
    public static final int update_notification_down_faild_content = 2131493009;
    public static final int update_notification_install_content = 2131493008;
    public static final int update_notification_install_title = 2131493007;
    public static final int update_notification_tickertext = 2131493010;
    public static final int update_notification_title = 2131493005;
    public static final int update_now = 2131493034;
    public static final int update_time = 2131493026;
    public static final int update_title_dialog = 2131493031;
    public static final int use_method = 2131492977;
    public static final int version_msg = 2131493025;
    public static final int vkontakte = 2131492918;
    public static final int wait_connect = 2131492945;
    public static final int wait_download = 2131492964;
    public static final int wait_install = 2131492963;
    public static final int wait_networt_connect = 2131492954;
    public static final int wait_task_start = 2131492944;
    public static final int wait_wifi = 2131492939;
    public static final int wait_wifi_network_connect = 2131492955;
    public static final int website = 2131492886;
    public static final int wechat = 2131492896;
    public static final int wechat_client_inavailable = 2131492888;
    public static final int wechatmoments = 2131492897;
    public static final int weibo_oauth_regiseter = 2131492885;
    public static final int weibo_upload_content = 2131492887;
    /**
     * This is the last field but not the largest ID. 2131492908 is 0x7F0C002C, index 44, while the
     * largest value belongs to about_shareSuggest above.
     */
    public static final int youdao = 2131492908;

    /**
     * The constructor takes no arguments and sets nothing. All lookups go through the static
     * fields, so an instance adds nothing beyond what the class name already gives.
     */
    public R$string() {
    }
}
