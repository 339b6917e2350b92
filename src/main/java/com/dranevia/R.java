package com.dranevia;

public final class R {
  private R() {}

  public static final class bool {
    public static int portrait_only = 0x7f050007;

    private bool() {}
  }

  public static final class color {
    public static int audio_plus_default = 0x7f060021;
    public static int icon_blue = 0x7f0600d9;
    public static int icon_white = 0x7f0600da;
    public static int splash_blue = 0x7f0603d5;

    private color() {}
  }

  public static final class drawable {
    public static int icon_favourite_off = 0x7f080214;
    public static int icon_favourite_on = 0x7f080215;
    public static int icon_favouritelist = 0x7f080216;
    public static int icon_favouritelist_selected = 0x7f080217;
    public static int icon_radio = 0x7f080218;
    public static int icon_radio_selected = 0x7f080219;
    public static int icon_songlist = 0x7f08021a;
    public static int icon_songlist_selected = 0x7f08021b;
    public static int img_flyfm_album_placeholder = 0x7f08021c;
    public static int img_hotfm_album_placeholder = 0x7f08021d;
    public static int img_koolfm_album_placeholder = 0x7f08021e;
    public static int img_molekfm_album_placeholder = 0x7f08021f;
    public static int img_onefm_album_placeholder = 0x7f080220;
    public static int new_splash_screen = 0x7f0802d0;
    public static int node_modules_reactnativecountrypickermodal_lib_assets_images_close = 0x7f0802d2;
    public static int node_modules_reactnativecountrypickermodal_lib_assets_images_closeios = 0x7f0802d3;
    public static int node_modules_reactnativepaper_src_assets_backchevron = 0x7f0802d4;
    public static int node_modules_reactnativeratings_dist_images_airbnbstar = 0x7f0802d5;
    public static int node_modules_reactnativeratings_dist_images_airbnbstarselected = 0x7f0802d6;
    public static int node_modules_reactnativeratings_dist_images_bell = 0x7f0802d7;
    public static int node_modules_reactnativeratings_dist_images_heart = 0x7f0802d8;
    public static int node_modules_reactnativeratings_dist_images_rocket = 0x7f0802d9;
    public static int node_modules_reactnativeratings_dist_images_star = 0x7f0802da;
    public static int node_modules_reactnavigation_drawer_lib_module_views_assets_toggledrawericon = 0x7f0802db;
    public static int node_modules_reactnavigation_elements_lib_module_assets_backicon = 0x7f0802dc;
    public static int node_modules_reactnavigation_elements_lib_module_assets_backiconmask = 0x7f0802dd;
    public static int node_modules_reactnavigation_elements_lib_module_assets_clearicon = 0x7f0802de;
    public static int node_modules_reactnavigation_elements_lib_module_assets_closeicon = 0x7f0802df;
    public static int node_modules_reactnavigation_elements_lib_module_assets_searchicon = 0x7f0802e0;
    public static int node_modules_reactnavigation_stack_node_modules_reactnavigation_elements_lib_module_assets_backicon = 0x7f0802e1;
    public static int node_modules_reactnavigation_stack_node_modules_reactnavigation_elements_lib_module_assets_backiconmask = 0x7f0802e2;
    public static int node_modules_reactnavigation_stack_node_modules_reactnavigation_elements_lib_module_assets_clearicon = 0x7f0802e3;
    public static int node_modules_reactnavigation_stack_node_modules_reactnavigation_elements_lib_module_assets_closeicon = 0x7f0802e4;
    public static int node_modules_reactnavigation_stack_node_modules_reactnavigation_elements_lib_module_assets_searchicon = 0x7f0802e5;
    public static int radio_8fm = 0x7f080323;
    public static int radio_8fm_selected = 0x7f080324;
    public static int radio_buletinfm = 0x7f080325;
    public static int radio_buletinfm_selected = 0x7f080326;
    public static int radio_cityplus = 0x7f080327;
    public static int radio_cityplus_selected = 0x7f080328;
    public static int radio_flyfm = 0x7f080329;
    public static int radio_flyfm_selected = 0x7f08032a;
    public static int radio_hot932 = 0x7f08032b;
    public static int radio_hot932_selected = 0x7f08032c;
    public static int radio_hotfm = 0x7f08032d;
    public static int radio_hotfm_selected = 0x7f08032e;
    public static int radio_ikim = 0x7f08032f;
    public static int radio_ikim_selected = 0x7f080330;
    public static int radio_kupifm = 0x7f080331;
    public static int radio_kupifm_selected = 0x7f080332;
    public static int radio_molekfm = 0x7f080333;
    public static int radio_molekfm_selected = 0x7f080334;
    public static int radio_placeholder = 0x7f080335;
    public static int radio_placeholder_selected = 0x7f080336;
    public static int rn_edit_text_material = 0x7f080339;
    public static int screen = 0x7f08033b;
    public static int src_assets_images_1x = 0x7f080343;
    public static int src_assets_images_2x = 0x7f080344;
    public static int src_assets_images_3x = 0x7f080345;
    public static int src_assets_images_audio_plus_placeholder = 0x7f080346;
    public static int src_assets_images_audioplus_square = 0x7f080347;
    public static int src_assets_images_buletinfm_square = 0x7f080348;
    public static int src_assets_images_crown_badge_icon = 0x7f080349;
    public static int src_assets_images_eightfm_square = 0x7f08034a;
    public static int src_assets_images_fastfwddark = 0x7f08034b;
    public static int src_assets_images_fastfwdlight = 0x7f08034c;
    public static int src_assets_images_flyfm_square = 0x7f08034d;
    public static int src_assets_images_game_icon = 0x7f08034e;
    public static int src_assets_images_hotfm_square = 0x7f08034f;
    public static int src_assets_images_icon_16_editavatar = 0x7f080350;
    public static int src_assets_images_icon_18_listenonlinestation_light = 0x7f080351;
    public static int src_assets_images_icon_18_pinmsg_filled = 0x7f080352;
    public static int src_assets_images_icon_18_pinmsg_outline = 0x7f080353;
    public static int src_assets_images_icon_18_profile_article_white = 0x7f080354;
    public static int src_assets_images_icon_18_profile_listening_white = 0x7f080355;
    public static int src_assets_images_icon_18_profile_podcast_white = 0x7f080356;
    public static int src_assets_images_icon_18_profile_poll_white = 0x7f080357;
    public static int src_assets_images_icon_18_profile_survey_white = 0x7f080358;
    public static int src_assets_images_icon_24_download = 0x7f080359;
    public static int src_assets_images_icon_24_download_selected = 0x7f08035a;
    public static int src_assets_images_icon_24_downloaded_tick = 0x7f08035b;
    public static int src_assets_images_icon_24_podcast_play_light = 0x7f08035c;
    public static int src_assets_images_icon_32_crown = 0x7f08035d;
    public static int src_assets_images_icon_32_miniplayer_stations_light = 0x7f08035e;
    public static int src_assets_images_icon_32_player_pause_dark = 0x7f08035f;
    public static int src_assets_images_icon_32_player_pause_light = 0x7f080360;
    public static int src_assets_images_icon_32_player_play_dark = 0x7f080361;
    public static int src_assets_images_icon_32_player_play_light = 0x7f080362;
    public static int src_assets_images_icon_54_audioplayer_pause_light = 0x7f080363;
    public static int src_assets_images_icon_54_audioplayer_play_light = 0x7f080364;
    public static int src_assets_images_icon_54_livechat_white = 0x7f080365;
    public static int src_assets_images_icon_54_points_white = 0x7f080366;
    public static int src_assets_images_icon_54_promocode_white = 0x7f080367;
    public static int src_assets_images_icon_72_play_white = 0x7f080368;
    public static int src_assets_images_icon_activity = 0x7f080369;
    public static int src_assets_images_icon_asar = 0x7f08036a;
    public static int src_assets_images_icon_autoplay_soundoff = 0x7f08036b;
    public static int src_assets_images_icon_autoplay_soundon = 0x7f08036c;
    public static int src_assets_images_icon_copy = 0x7f08036d;
    public static int src_assets_images_icon_copy_white = 0x7f08036e;
    public static int src_assets_images_icon_dhuha = 0x7f08036f;
    public static int src_assets_images_icon_download_white = 0x7f080370;
    public static int src_assets_images_icon_favourite_light = 0x7f080371;
    public static int src_assets_images_icon_favourite_light_active = 0x7f080372;
    public static int src_assets_images_icon_favouritelist = 0x7f080373;
    public static int src_assets_images_icon_fb = 0x7f080374;
    public static int src_assets_images_icon_heart_off = 0x7f080375;
    public static int src_assets_images_icon_heart_on = 0x7f080376;
    public static int src_assets_images_icon_interactive_dark = 0x7f080377;
    public static int src_assets_images_icon_interactive_dark_v2 = 0x7f080378;
    public static int src_assets_images_icon_interactive_light = 0x7f080379;
    public static int src_assets_images_icon_interactive_light_v2 = 0x7f08037a;
    public static int src_assets_images_icon_isyak = 0x7f08037b;
    public static int src_assets_images_icon_leaderboard_help = 0x7f08037c;
    public static int src_assets_images_icon_leaderboard_help_white = 0x7f08037d;
    public static int src_assets_images_icon_location = 0x7f08037e;
    public static int src_assets_images_icon_maghrib = 0x7f08037f;
    public static int src_assets_images_icon_newsdark = 0x7f080380;
    public static int src_assets_images_icon_newslight = 0x7f080381;
    public static int src_assets_images_icon_notification_with_circle = 0x7f080382;
    public static int src_assets_images_icon_ocation_with_circle = 0x7f080383;
    public static int src_assets_images_icon_pause_tablet = 0x7f080384;
    public static int src_assets_images_icon_play_tablet = 0x7f080385;
    public static int src_assets_images_icon_player_download_tablet = 0x7f080386;
    public static int src_assets_images_icon_podcastsdark = 0x7f080387;
    public static int src_assets_images_icon_podcastslight = 0x7f080388;
    public static int src_assets_images_icon_points_light = 0x7f080389;
    public static int src_assets_images_icon_promotions = 0x7f08038a;
    public static int src_assets_images_icon_qibla_green = 0x7f08038b;
    public static int src_assets_images_icon_radiosdark = 0x7f08038c;
    public static int src_assets_images_icon_radioslight = 0x7f08038d;
    public static int src_assets_images_icon_send = 0x7f08038e;
    public static int src_assets_images_icon_social_apple = 0x7f08038f;
    public static int src_assets_images_icon_social_facebook = 0x7f080390;
    public static int src_assets_images_icon_social_google = 0x7f080391;
    public static int src_assets_images_icon_songlist_light = 0x7f080392;
    public static int src_assets_images_icon_station_tablet = 0x7f080393;
    public static int src_assets_images_icon_subscribe = 0x7f080394;
    public static int src_assets_images_icon_subuh = 0x7f080395;
    public static int src_assets_images_icon_videosdark = 0x7f080396;
    public static int src_assets_images_icon_videoslight = 0x7f080397;
    public static int src_assets_images_icon_vouchers_dark = 0x7f080398;
    public static int src_assets_images_icon_vouchers_white = 0x7f080399;
    public static int src_assets_images_icon_zohor = 0x7f08039a;
    public static int src_assets_images_iconlock_grey = 0x7f08039b;
    public static int src_assets_images_iconlock_white = 0x7f08039c;
    public static int src_assets_images_iconvolumelow = 0x7f08039d;
    public static int src_assets_images_iconvolumeoff = 0x7f08039e;
    public static int src_assets_images_iconvolumeon = 0x7f08039f;
    public static int src_assets_images_image_audio_plus_placeholder = 0x7f0803a0;
    public static int src_assets_images_img_articleplaceholder = 0x7f0803a1;
    public static int src_assets_images_img_articleplaceholder_square = 0x7f0803a2;
    public static int src_assets_images_img_audioplayer_placeholder_media = 0x7f0803a3;
    public static int src_assets_images_img_audioplus_album_placeholder = 0x7f0803a4;
    public static int src_assets_images_img_circle_aiskacang = 0x7f0803a5;
    public static int src_assets_images_img_empty_buletinfm = 0x7f0803a6;
    public static int src_assets_images_img_empty_flyfm = 0x7f0803a7;
    public static int src_assets_images_img_empty_hotfm = 0x7f0803a8;
    public static int src_assets_images_img_empty_molekfm = 0x7f0803a9;
    public static int src_assets_images_img_empty_onefm = 0x7f0803aa;
    public static int src_assets_images_img_flyfm_album_placeholder = 0x7f0803ab;
    public static int src_assets_images_img_hotfm_album_placeholder = 0x7f0803ac;
    public static int src_assets_images_img_koolfm_album_placeholder = 0x7f0803ad;
    public static int src_assets_images_img_login_logo = 0x7f0803ae;
    public static int src_assets_images_img_login_logo_dark = 0x7f0803af;
    public static int src_assets_images_img_molekfm_album_placeholder = 0x7f0803b0;
    public static int src_assets_images_img_onboarding_1 = 0x7f0803b1;
    public static int src_assets_images_img_onboarding_2 = 0x7f0803b2;
    public static int src_assets_images_img_onboarding_3 = 0x7f0803b3;
    public static int src_assets_images_img_onboarding_4 = 0x7f0803b4;
    public static int src_assets_images_img_onboarding_5 = 0x7f0803b5;
    public static int src_assets_images_img_onboarding_6 = 0x7f0803b6;
    public static int src_assets_images_img_onefm_album_placeholder = 0x7f0803b7;
    public static int src_assets_images_img_profile_avatar_1 = 0x7f0803b8;
    public static int src_assets_images_img_profile_avatar_10 = 0x7f0803b9;
    public static int src_assets_images_img_profile_avatar_11 = 0x7f0803ba;
    public static int src_assets_images_img_profile_avatar_12 = 0x7f0803bb;
    public static int src_assets_images_img_profile_avatar_13 = 0x7f0803bc;
    public static int src_assets_images_img_profile_avatar_14 = 0x7f0803bd;
    public static int src_assets_images_img_profile_avatar_15 = 0x7f0803be;
    public static int src_assets_images_img_profile_avatar_2 = 0x7f0803bf;
    public static int src_assets_images_img_profile_avatar_3 = 0x7f0803c0;
    public static int src_assets_images_img_profile_avatar_4 = 0x7f0803c1;
    public static int src_assets_images_img_profile_avatar_5 = 0x7f0803c2;
    public static int src_assets_images_img_profile_avatar_6 = 0x7f0803c3;
    public static int src_assets_images_img_profile_avatar_7 = 0x7f0803c4;
    public static int src_assets_images_img_profile_avatar_8 = 0x7f0803c5;
    public static int src_assets_images_img_profile_avatar_9 = 0x7f0803c6;
    public static int src_assets_images_img_seekbar_aiskacang = 0x7f0803c7;
    public static int src_assets_images_img_station_vinyl = 0x7f0803c8;
    public static int src_assets_images_img_topbar_flyfm = 0x7f0803c9;
    public static int src_assets_images_img_topbar_hotfm = 0x7f0803ca;
    public static int src_assets_images_img_topbar_koolfm = 0x7f0803cb;
    public static int src_assets_images_img_topbar_onefm = 0x7f0803cc;
    public static int src_assets_images_isvotedfalseicon = 0x7f0803cd;
    public static int src_assets_images_isvotedicon = 0x7f0803ce;
    public static int src_assets_images_logo_audio_dark = 0x7f0803cf;
    public static int src_assets_images_logo_audio_dark_new = 0x7f0803d0;
    public static int src_assets_images_logo_audio_light_new = 0x7f0803d1;
    public static int src_assets_images_logo_topbar_ripple = 0x7f0803d2;
    public static int src_assets_images_mcgradient_background_dark = 0x7f0803d3;
    public static int src_assets_images_mcgradient_background_light = 0x7f0803d4;
    public static int src_assets_images_molekfm_square = 0x7f0803d5;
    public static int src_assets_images_nextlight = 0x7f0803d6;
    public static int src_assets_images_pin = 0x7f0803d7;
    public static int src_assets_images_pinactive = 0x7f0803d8;
    public static int src_assets_images_podcasts = 0x7f0803d9;
    public static int src_assets_images_podcasts_light = 0x7f0803da;
    public static int src_assets_images_previouslight = 0x7f0803db;
    public static int src_assets_images_profile_qibla_compass = 0x7f0803dc;
    public static int src_assets_images_qibla_compass = 0x7f0803dd;
    public static int src_assets_images_replaydark = 0x7f0803de;
    public static int src_assets_images_replaylight = 0x7f0803df;
    public static int src_assets_images_sort = 0x7f0803e0;
    public static int src_assets_images_splashscreen_podcastundermaintenancechi = 0x7f0803e1;
    public static int src_assets_images_splashscreen_podcastundermaintenanceeng = 0x7f0803e2;
    public static int src_assets_images_splashscreen_podcastundermaintenancemalay = 0x7f0803e3;
    public static int src_assets_images_station_8fm_32 = 0x7f0803e4;
    public static int src_assets_images_station_bulletinfm_32 = 0x7f0803e5;
    public static int src_assets_images_station_flyfm_32 = 0x7f0803e6;
    public static int src_assets_images_station_hotfm_32 = 0x7f0803e7;
    public static int src_assets_images_stations_background = 0x7f0803e8;
    public static int src_assets_images_surveysuccess_confetti = 0x7f0803e9;
    public static int src_assets_images_textsize = 0x7f0803ea;
    public static int src_assets_images_tick = 0x7f0803eb;
    public static int src_assets_images_triangle_down_black = 0x7f0803ec;
    public static int src_assets_images_triangle_down_white = 0x7f0803ed;
    public static int src_assets_images_triangle_up_black = 0x7f0803ee;
    public static int src_assets_images_triangle_up_white = 0x7f0803ef;
    public static int src_assets_images_tutorial1 = 0x7f0803f0;
    public static int src_assets_images_tutorial2 = 0x7f0803f1;
    public static int src_assets_images_tutorial3 = 0x7f0803f2;
    public static int src_assets_images_tutorial4 = 0x7f0803f3;
    public static int src_assets_images_tutorial5 = 0x7f0803f4;
    public static int src_assets_images_tutorial6 = 0x7f0803f5;
    public static int src_assets_images_videopodcast = 0x7f0803f6;
    public static int src_assets_images_videopodcast_light = 0x7f0803f7;
    public static int src_assets_images_volumethumb = 0x7f0803f8;
    public static int src_assets_images_vote_icount_icon = 0x7f0803f9;
    public static int src_assets_images_wsmapplogo = 0x7f0803fa;

    private drawable() {}
  }

  public static final class id {
    public static int splash_logo = 0x7f0a0270;

    private id() {}
  }

  public static final class integer {
    public static int react_native_dev_server_port = 0x7f0b004b;

    private integer() {}
  }

  public static final class layout {
    public static int launch_screen = 0x7f0d004d;

    private layout() {}
  }

  public static final class mipmap {
    public static int app_icon = 0x7f100000;
    public static int app_icon_aidiladha = 0x7f100001;
    public static int app_icon_aidilfitri = 0x7f100002;
    public static int app_icon_christmas = 0x7f100003;
    public static int app_icon_cny = 0x7f100004;
    public static int app_icon_deepavali = 0x7f100005;
    public static int app_icon_kebangsaan = 0x7f100006;
    public static int app_icon_malaysia = 0x7f100007;
    public static int app_icon_newyear = 0x7f100008;
    public static int app_icon_ramadan = 0x7f100009;
    public static int ic_launcher_mono = 0x7f10000a;

    private mipmap() {}
  }

  public static final class raw {
    public static int keep = 0x7f120002;
    public static int src_assets_videos_au_intro = 0x7f120003;

    private raw() {}
  }

  public static final class string {
    public static int ACCEPT_LANGUAGE = 0x7f130000;
    public static int API_KEY = 0x7f130001;
    public static int APP_KEY = 0x7f130002;
    public static int BASE_APP_URL = 0x7f130003;
    public static int BASE_RECOMMEND_URL = 0x7f130004;
    public static int BASE_URL = 0x7f130005;
    public static int CONTENT_TYPE = 0x7f130006;
    public static int ENV_NAME = 0x7f130007;
    public static int GOOGLE_WEB_CLIENT_ID = 0x7f130008;
    public static int IOS_CLIENT_ID = 0x7f130009;
    public static int ITUNES_URL = 0x7f13000a;
    public static int MEGAPHONE_URL = 0x7f13000b;
    public static int REMOTE_CONFIG_REFRESH_MILLIS = 0x7f13000c;
    public static int SERVER_TYPE = 0x7f13000d;
    public static int SHARE_BASE_URL = 0x7f13000e;
    public static int WHOOSHKAA_URL = 0x7f13000f;
    public static int android_auto_please_login = 0x7f13002d;
    public static int app_name = 0x7f130030;
    public static int com_google_firebase_crashlytics_mapping_file_id = 0x7f13008f;
    public static int default_web_client_id = 0x7f1300be;
    public static int facebook_app_id = 0x7f130110;
    public static int facebook_client_token = 0x7f130111;
    public static int fb_login_protocol_scheme = 0x7f130115;
    public static int firebase_database_url = 0x7f13012c;
    public static int gcm_defaultSenderId = 0x7f13012d;
    public static int google_api_key = 0x7f130131;
    public static int google_app_id = 0x7f130132;
    public static int google_crash_reporting_api_key = 0x7f130133;
    public static int google_storage_bucket = 0x7f130134;
    public static int is_huawei = 0x7f130142;
    public static int project_id = 0x7f1301f1;
    public static int react_native_dev_server_ip = 0x7f1301f5;

    private string() {}
  }

  public static final class style {
    public static int AppTheme = 0x7f14000d;
    public static int Theme_FullScreenDialog = 0x7f140282;

    private style() {}
  }

  public static final class xml {
    public static int automotive_app_desc = 0x7f160001;
    public static int network_security_config = 0x7f160004;

    private xml() {}
  }
}
