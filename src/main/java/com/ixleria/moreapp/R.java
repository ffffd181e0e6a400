package com.ixleria.moreapp;

public final class R {

    public static final class anim {
        public static final int fade = 2130968576;
        public static final int pull_arrow_down = 2130968577;
        public static final int pull_arrow_up = 2130968578;
        public static final int update_loading_progressbar_anim = 2130968579;
    }

    public static final class attr {
        public static final int buttonBarButtonStyle = 2130771969;
        public static final int buttonBarStyle = 2130771968;
    }

    public static final class color {
        public static final int black_overlay = 2131099648;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165184;
        public static final int activity_vertical_margin = 2131165185;
        public static final int ads_item_image_height = 2131165193;
        public static final int ads_item_image_marginleft = 2131165194;
        public static final int ads_item_image_width = 2131165192;
        public static final int button_margin = 2131165186;
        public static final int icon_item_image_marginleft = 2131165198;
        public static final int icon_item_image_marginright = 2131165197;
        public static final int icon_item_image_margintop = 2131165196;
        public static final int icon_item_image_widthandheight = 2131165195;
        public static final int icon_item_name_margin_top = 2131165199;
        public static final int icon_item_name_size = 2131165200;
        public static final int icon_item_new_marginleft = 2131165203;
        public static final int icon_item_new_margintop = 2131165202;
        public static final int icon_item_new_widthandheight = 2131165201;
        public static final int moreapp_backbtn_marginleft = 2131165188;
        public static final int moreapp_backbtn_width_height = 2131165187;
        public static final int moreapp_mygridview_horizontalSpacing = 2131165212;
        public static final int moreapp_mygridview_marginbotom = 2131165208;
        public static final int moreapp_mygridview_marginleftandright = 2131165209;
        public static final int moreapp_mygridview_margintop = 2131165207;
        public static final int moreapp_mygridview_paddingbottom = 2131165210;
        public static final int moreapp_mygridview_verticalSpacing = 2131165211;
        public static final int moreapp_scollow_paddingtop = 2131165204;
        public static final int moreapp_scollowtop_paddingrightandleft = 2131165206;
        public static final int moreapp_scollowtop_paddingtopandbottom = 2131165205;
        public static final int moreapp_title_height = 2131165190;
        public static final int moreapp_title_width = 2131165189;
        public static final int moreapp_titlebar_height = 2131165191;
        public static final int pciture_view_pager_margin = 2131165213;
        public static final int picture_action_bar_button_margin = 2131165214;
        public static final int picture_action_bar_height = 2131165215;
        public static final int picture_action_bar_page_index_text_size = 2131165225;
        public static final int picture_album_column_margin = 2131165222;
        public static final int picture_album_item_title_height = 2131165224;
        public static final int picture_album_text_margin = 2131165221;
        public static final int picture_album_title_text_size = 2131165217;
        public static final int picture_album_top_margin = 2131165223;
        public static final int picture_album_view_margin = 2131165219;
        public static final int picture_album_view_margin_bottom = 2131165220;
        public static final int picture_count_text_size = 2131165218;
        public static final int picture_loading_text_top_margin = 2131165227;
        public static final int picture_pull_to_refresh_footer_height = 2131165231;
        public static final int picture_pull_to_refresh_last_update_time_text_size = 2131165229;
        public static final int picture_pull_to_refresh_last_update_time_top_margin = 2131165230;
        public static final int picture_pull_to_refresh_loading_text_size = 2131165228;
        public static final int picture_reload_text_size = 2131165216;
        public static final int picture_user_guide_margin = 2131165226;
    }

    public static final class drawable {
        public static final int ads_ggw_default = 2130837504;
        public static final int ads_loading = 2130837505;
        public static final int default_ptr_rotate = 2130837507;
        public static final int ic_launcher = 2130837508;
        public static final int icon1 = 2130837509;
        public static final int icon10 = 2130837510;
        public static final int icon11 = 2130837511;
        public static final int icon12 = 2130837512;
        public static final int icon2 = 2130837513;
        public static final int icon3 = 2130837514;
        public static final int icon4 = 2130837515;
        public static final int icon5 = 2130837516;
        public static final int icon6 = 2130837517;
        public static final int icon7 = 2130837518;
        public static final int icon8 = 2130837519;
        public static final int icon9 = 2130837520;
        public static final int icon_default = 2130837521;
        public static final int more_scrolle_bg = 2130837522;
        public static final int more_title = 2130837523;
        public static final int more_title_bar = 2130837524;
        public static final int moreapp_numbred = 2130837525;
        public static final int moreapp_redpoint = 2130837526;
        public static final int winlayer_tohome = 2130837527;
        public static final int xsearch_msg_pull_arrow_down = 2130837528;
    }

    public static final class id {
        public static final int ads_description = 2131361796;
        public static final int ads_image = 2131361795;
        public static final int dummy_button = 2131361794;
        public static final int fullscreen_content = 2131361792;
        public static final int fullscreen_content_controls = 2131361793;
        public static final int globleLayout = 2131361804;
        public static final int head_arrowImageView = 2131361814;
        public static final int head_contentLayout = 2131361813;
        public static final int head_lastUpdatedTextView = 2131361817;
        public static final int head_progressBar = 2131361815;
        public static final int head_rootLayout = 2131361812;
        public static final int head_tipsTextView = 2131361816;
        public static final int moreapp_ads_layout = 2131361806;
        public static final int moreapp_title = 2131361811;
        public static final int moreapp_icon_image = 2131361801;
        public static final int moreapp_icon_name = 2131361802;
        public static final int moreapp_icon_new = 2131361803;
        public static final int moreapp_scrollview = 2131361805;
        public static final int moreapp_ads_scrollview = 2131361807;
        public static final int moreapp_ads_table = 2131361808;
        public static final int more_icon_gridview = 2131361809;
        public static final int moreapp_back_btn = 2131361810;
    }

    public static final class layout {
        public static final int activity_fullscreen = 2130903040;
        public static final int adsitem = 2130903041;
        public static final int iconitem = 2130903043;
        public static final int moreactivity = 2130903044;
        public static final int pull_to_refresh_header = 2130903045;
    }

    public static final class raw {
        public static final int appinfodata = 2131034112;
    }

    public static final class string {
        public static final int picture_image_loading = 2131230728;
        public static final int picture_load_image_failed = 2131230727;
        public static final int picture_next_album = 2131230740;
        public static final int picture_previous_album = 2131230741;
        public static final int picture_save_fail = 2131230739;
        public static final int picture_save_succeed = 2131230738;
        public static final int pull_to_refresh_footer_hint_ready = 2131230734;
        public static final int pull_to_refresh_header_hint_loading = 2131230732;
        public static final int pull_to_refresh_header_hint_normal = 2131230729;
        public static final int pull_to_refresh_header_hint_normal2 = 2131230730;
        public static final int pull_to_refresh_header_hint_ready = 2131230731;
        public static final int pull_to_refresh_header_last_time = 2131230733;
        public static final int pull_to_refresh_network_error = 2131230737;
        public static final int pull_to_refresh_no_more_data = 2131230736;
        public static final int pull_to_refresh_refreshing_label = 2131230735;
        public static final int app_name = 2131230742;
        public static final int dummy_button = 2131230743;
        public static final int dummy_content = 2131230744;
        public static final int pushmsg_center_no_more_msg = 2131230720;
        public static final int pushmsg_center_pull_up_text = 2131230721;
        public static final int pushmsg_center_pull_down_text = 2131230722;
        public static final int pushmsg_center_pull_release_text = 2131230723;
        public static final int pushmsg_center_pull_down_update_time = 2131230724;
        public static final int pushmsg_center_load_more_ongoing_text = 2131230725;
        public static final int xsearch_loading = 2131230726;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131296256;
        public static final int AppTheme = 2131296257;
        public static final int FullscreenTheme = 2131296258;
        public static final int ButtonBar = 2131296259;
        public static final int ButtonBarButton = 2131296260;
        public static final int FullscreenActionBarStyle = 2131296261;
    }

    public static final class styleable {
        public static final int[] ButtonBarContainerTheme = {2130771968, 2130771969};
        public static final int ButtonBarContainerTheme_buttonBarButtonStyle = 1;
        public static final int ButtonBarContainerTheme_buttonBarStyle = 0;
    }
}
