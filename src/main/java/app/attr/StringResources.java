/*
 * Declares 961 named int constants and nothing else: no methods, no instance state, no
 * initialisation logic. Callers read a field directly, such as StringResources.btn_ok, and pass
 * the number on as an identifier. The values run without gaps from 2131689472 to 2131690432, one
 * per name, so no two names share a number. Names are declared in character-code order: uppercase
 * letters sort before the underscore, and the underscore sorts before lowercase letters. Each
 * value rises by one from the previous declaration. Every field is a compile-time constant, so the
 * Java compiler copies the number into each class that reads it.
 */
package app.attr;

/**
 * Final and without methods, so it works only as a namespace for the static fields below. Since no
 * constructor is declared, Java supplies a public no-argument one. An instance created through it
 * carries nothing, because every member is static.
 */
public final class StringResources {
  /**
   * Lowest value in the table and the base of the run. Any constant's value equals 2131689472 plus
   * the number of constants declared before it. The 17 Version_ names take 2131689472 through
   * 2131689488.
   */
  public static final int Version_V1_6_7_54 = 2131689472;

  /**
   * The suffix numbers in these names skip: 54 is followed by 56, then 59. The values still step
   * by one, 2131689472 then 2131689473. So a version number cannot be recovered from the value,
   * and a value cannot be predicted from the version digits in the name.
   */
  public static final int Version_V1_6_7_56 = 2131689473;

  public static final int Version_V1_6_7_59 = 2131689474;

  public static final int Version_V1_6_7_60 = 2131689475;

  public static final int Version_V1_6_7_61 = 2131689476;

  public static final int Version_V1_6_7_62 = 2131689477;

  public static final int Version_V1_6_7_63 = 2131689478;

  public static final int Version_V1_6_7_65 = 2131689479;

  public static final int Version_V1_6_7_67 = 2131689480;

  /**
   * The suffix jumps from 67 to 73 here, but the value moves only from 2131689480 to 2131689481.
   * The value reflects position in the declaration order, not the digits in the name.
   */
  public static final int Version_V1_6_7_73 = 2131689481;

  public static final int Version_V1_6_7_74 = 2131689482;

  public static final int Version_V1_6_7_75 = 2131689483;

  public static final int Version_V1_6_7_76 = 2131689484;

  public static final int Version_V1_6_7_77 = 2131689485;

  public static final int Version_V1_6_7_78 = 2131689486;

  public static final int Version_V1_6_7_91 = 2131689487;

  /**
   * Last of the Version_ run. Sixteen constants precede it, so 2131689472 + 16 = 2131689488.
   */
  public static final int Version_V1_6_7_94 = 2131689488;

  /**
   * A name starting with an underscore sits here because '_' (code 95) sorts after 'V' (86) and
   * before 'a' (97). Seventeen constants precede it, which gives 2131689472 + 17 = 2131689489.
   */
  public static final int _0 = 2131689489;

  /**
   * Start of the abc_ run: 27 constants from 2131689490 to 2131689516. Within it, names are
   * ordered character by character. For example, abc_activity_chooser_view_see_all comes before
   * abc_activitychooserview_choose_application because '_' sorts before 'c'.
   */
  public static final int abc_action_bar_home_description = 2131689490;

  public static final int abc_action_bar_up_description = 2131689491;

  public static final int abc_action_menu_overflow_description = 2131689492;

  public static final int abc_action_mode_done = 2131689493;

  public static final int abc_activity_chooser_view_see_all = 2131689494;

  public static final int abc_activitychooserview_choose_application = 2131689495;

  public static final int abc_capital_off = 2131689496;

  public static final int abc_capital_on = 2131689497;

  public static final int abc_menu_alt_shortcut_label = 2131689498;

  public static final int abc_menu_ctrl_shortcut_label = 2131689499;

  public static final int abc_menu_delete_shortcut_label = 2131689500;

  public static final int abc_menu_enter_shortcut_label = 2131689501;

  public static final int abc_menu_function_shortcut_label = 2131689502;

  public static final int abc_menu_meta_shortcut_label = 2131689503;

  public static final int abc_menu_shift_shortcut_label = 2131689504;

  public static final int abc_menu_space_shortcut_label = 2131689505;

  public static final int abc_menu_sym_shortcut_label = 2131689506;

  public static final int abc_prepend_shortcut_label = 2131689507;

  public static final int abc_search_hint = 2131689508;

  public static final int abc_searchview_description_clear = 2131689509;

  public static final int abc_searchview_description_query = 2131689510;

  public static final int abc_searchview_description_search = 2131689511;

  public static final int abc_searchview_description_submit = 2131689512;

  public static final int abc_searchview_description_voice = 2131689513;

  public static final int abc_shareactionprovider_share_with = 2131689514;

  public static final int abc_shareactionprovider_share_with_application = 2131689515;

  public static final int abc_toolbar_collapse_description = 2131689516;

  /**
   * Forty-five constants precede this one, so its value is 2131689472 + 45 = 2131689517. The
   * single-name entries from here to bottomsheet_action_expand_halfway fill 2131689517 through
   * 2131689521.
   */
  public static final int action_settings = 2131689517;

  public static final int app_name = 2131689518;

  public static final int appbar_scrolling_view_behavior = 2131689519;

  /**
   * bottom_sheet_behavior (2131689520) precedes bottomsheet_action_expand_halfway (2131689521).
   * After "bottom", '_' (95) sorts before 's' (115), so the name with the underscore comes first.
   */
  public static final int bottom_sheet_behavior = 2131689520;

  public static final int bottomsheet_action_expand_halfway = 2131689521;

  /**
   * Start of the btn_ run: 59 constants from 2131689522 to 2131689580. Names whose first letter
   * after btn_ is uppercase come first, ExceedMaxTemplate, InitMachineLoading and
   * OpenSafeDoorReleaseAlarm, because uppercase codes are lower than lowercase ones.
   */
  public static final int btn_ExceedMaxTemplate_dialog = 2131689522;

  public static final int btn_InitMachineLoading_dialog = 2131689523;

  public static final int btn_OpenSafeDoorReleaseAlarm_dialog = 2131689524;

  public static final int btn_auto_logout_account_manage_page = 2131689525;

  public static final int btn_back_home_dialog = 2131689526;

  public static final int btn_back_homepage_tip_top_bar_monitor_page = 2131689527;

  public static final int btn_back_homepage_tip_top_bar_monitor_page_projname = 2131689528;

  public static final int btn_back_homepage_top_bar_monitor_page = 2131689529;

  public static final int btn_back_to_all_mainpage_rightbar = 2131689530;

  /**
   * btn_cancel (2131689531) is followed by btn_cancel_machine_operation_list (2131689532) and
   * btn_cancel_machine_operation_list1 (2131689533). A name that is a prefix of another sorts
   * first. Names that share most of their text still carry distinct values, so code comparing
   * these identifiers with == or switch tells all three apart.
   */
  public static final int btn_cancel = 2131689531;

  public static final int btn_cancel_machine_operation_list = 2131689532;

  public static final int btn_cancel_machine_operation_list1 = 2131689533;

  public static final int btn_change_permission_account_manage_page = 2131689534;

  public static final int btn_checking_updates_update_app_type_dialog = 2131689535;

  public static final int btn_close = 2131689536;

  public static final int btn_close_create_success_dialog = 2131689537;

  /**
   * Like every field here, this is a static final int initialised with a literal. The compiler
   * therefore writes 2131689538 straight into each class that uses btn_confirm. If the number here
   * changes, those classes keep the old number until they are recompiled.
   */
  public static final int btn_confirm = 2131689538;

  public static final int btn_confirm_update = 2131689539;

  public static final int btn_confirm_update_update_camera_page = 2131689540;

  public static final int btn_connect_machine_WIFI_machine_operation_list = 2131689541;

  public static final int btn_continue_add_create_success_dialog = 2131689542;

  public static final int btn_cover = 2131689543;

  public static final int btn_create_machine_mainpage_topbar = 2131689544;

  /**
   * btn_del (2131689545), btn_del_02 (2131689546) and btn_delete_account_manage_page (2131689547)
   * run in that order. Where "btn_del" is followed by '_' or 'e', '_' (95) sorts before 'e' (101).
   */
  public static final int btn_del = 2131689545;

  public static final int btn_del_02 = 2131689546;

  public static final int btn_delete_account_manage_page = 2131689547;

  public static final int btn_delete_machine_machine_operation_list = 2131689548;

  public static final int btn_delete_machine_unconnected_machine_operation_list = 2131689549;

  public static final int btn_display_all_camera_parameter_page = 2131689550;

  public static final int btn_download_camera_log_machine_operation_list = 2131689551;

  public static final int btn_edit_account_account_manage_page = 2131689552;

  public static final int btn_edit_device_machine_operation_list = 2131689553;

  public static final int btn_enter_monitor_page_machine_operation_list = 2131689554;

  public static final int btn_exit = 2131689555;

  public static final int btn_exit_update_update_camera_page = 2131689556;

  public static final int btn_finish = 2131689557;

  public static final int btn_finish_02 = 2131689558;

  public static final int btn_local_update_update_camera_type_dialog = 2131689559;

  public static final int btn_machine_name_edit_device = 2131689560;

  public static final int btn_machine_operation_mainpage_rightbar = 2131689561;

  public static final int btn_network_update_update_camera_type_dialog = 2131689562;

  public static final int btn_new_account_account_manage_page = 2131689563;

  public static final int btn_next = 2131689564;

  public static final int btn_not_detect_this_mold_dialog = 2131689565;

  /**
   * Ninety-four constants precede btn_ok, so 2131689472 + 94 = 2131689566. Because the values are
   * distinct, this name and any others from the table can appear together as case labels in one
   * switch. Two labels with the same value would not compile.
   */
  public static final int btn_ok = 2131689566;

  public static final int btn_one_touch_exposure_parameter_page = 2131689567;

  public static final int btn_re_detect_dialog = 2131689568;

  public static final int btn_reboot_device_machine_operation_list = 2131689569;

  public static final int btn_refresh = 2131689570;

  public static final int btn_refresh_mainpage_rightbar = 2131689571;

  public static final int btn_reset_camera_machine_operation_list = 2131689572;

  public static final int btn_restore_default_camera_parameter_page = 2131689573;

  /**
   * 2131689574 here, eight above btn_ok at 2131689566, with seven btn_ names declared between
   * them. The gap between any two values always equals one more than the number of constants
   * declared between them.
   */
  public static final int btn_retry = 2131689574;

  public static final int btn_save = 2131689575;

  public static final int btn_save_top_bar_Config_file_page = 2131689576;

  public static final int btn_scan_code_to_add_edit_device = 2131689577;

  public static final int btn_simple_switch_camera_parameter_page = 2131689578;

  public static final int btn_view_camera_status_machine_operation_list = 2131689579;

  /**
   * Last of the btn_ run at 2131689580. The next value, 2131689581, begins the camera_ names.
   */
  public static final int btn_wait = 2131689580;

  /**
   * Start of a run of 10 camera_ constants, 2131689581 to 2131689590. camera_status comes before
   * camera_status_cams_cnted because it is a prefix of it.
   */
  public static final int camera_status = 2131689581;

  public static final int camera_status_cams_cnted = 2131689582;

  public static final int camera_status_fps = 2131689583;

  public static final int camera_status_hb_alive = 2131689584;

  public static final int camera_status_io_alive = 2131689585;

  public static final int camera_status_io_cnted = 2131689586;

  public static final int camera_status_main_alive = 2131689587;

  public static final int camera_status_tser_alive = 2131689588;

  public static final int camera_status_ws_alive = 2131689589;

  /**
   * The last camera_ name, 2131689590. It follows the camera_status_ group because "status" sorts
   * before "title" ('s' before 't').
   */
  public static final int camera_title_format = 2131689590;

  /**
   * Start of the cb_ run: 25 constants from 2131689591 to 2131689615. Names here are ordered by
   * the word after cb_, not by the trailing page or dialog part. For example,
   * cb_detect_result_picture_download_camera_log falls between two cb_..._change_permission_dialog
   * names.
   */
  public static final int cb_add_template_change_permission_dialog = 2131689591;

  public static final int cb_advance_function_change_permission_dialog = 2131689592;

  public static final int cb_advance_parameter_change_permission_dialog = 2131689593;

  public static final int cb_advance_permission_change_permission_dialog = 2131689594;

  public static final int cb_camera_function_change_permission_dialog = 2131689595;

  public static final int cb_camera_parameter_change_permission_dialog = 2131689596;

  public static final int cb_delete_template_change_permission_dialog = 2131689597;

  public static final int cb_detect_result_picture_download_camera_log = 2131689598;

  public static final int cb_edit_machine_change_permission_dialog = 2131689599;

  public static final int cb_io_function_change_permission_dialog = 2131689600;

  public static final int cb_io_parameter_change_permission_dialog = 2131689601;

  public static final int cb_log_download_camera_log = 2131689602;

  public static final int cb_modify_set_change_permission_dialog = 2131689603;

  public static final int cb_not_detect_this_mold_change_permission_dialog = 2131689604;

  public static final int cb_operate_permission_change_permission_dialog = 2131689605;

  public static final int cb_operation_record_download_camera_log = 2131689606;

  public static final int cb_project_config_download_camera_log = 2131689607;

  public static final int cb_re_sample_change_permission_dialog = 2131689608;

  public static final int cb_set_permission_change_permission_dialog = 2131689609;

  public static final int cb_stop_detect_change_permission_dialog = 2131689610;

  public static final int cb_system_function_change_permission_dialog = 2131689611;

  public static final int cb_system_parameter_change_permission_dialog = 2131689612;

  public static final int cb_system_permission_change_permission_dialog = 2131689613;

  public static final int cb_template_picture_download_camera_log = 2131689614;

  /**
   * Last cb_ value, 2131689615, which is 2131689591 + 24 for the 25th name in that run.
   */
  public static final int cb_update_program_change_permission_dialog = 2131689615;

  /**
   * From here to lorem_ipsum_title, single names with mixed prefixes take 2131689616 through
   * 2131689636. Their order comes from alphabetical position only, so the values say nothing about
   * how the names relate to each other.
   */
  public static final int character_counter_content_description = 2131689616;

  public static final int character_counter_overflowed_content_description = 2131689617;

  public static final int character_counter_pattern = 2131689618;

  public static final int chip_text = 2131689619;

  public static final int clear_text_end_icon_content_description = 2131689620;

  public static final int copy = 2131689621;

  public static final int error_icon_content_description = 2131689622;

  public static final int et_describe_download_camera_log = 2131689623;

  public static final int expand_button_title = 2131689624;

  public static final int exposed_dropdown_menu_content_description = 2131689625;

  public static final int fab_content_description = 2131689626;

  public static final int fab_transformation_scrim_behavior = 2131689627;

  public static final int fab_transformation_sheet_behavior = 2131689628;

  public static final int hello_blank_fragment = 2131689629;

  public static final int hide_bottom_view_on_scroll_behavior = 2131689630;

  public static final int icon_content_description = 2131689631;

  public static final int ijkplayer_dummy = 2131689632;

  public static final int image_view_item_transform_content_description = 2131689633;

  public static final int item_view_role_description = 2131689634;

  /**
   * lorem_ipsum (2131689635) precedes lorem_ipsum_title (2131689636) because the shorter name is a
   * prefix of the longer.
   */
  public static final int lorem_ipsum = 2131689635;

  public static final int lorem_ipsum_title = 2131689636;

  /**
   * Start of the material_ run: 20 constants from 2131689637 to 2131689656. Sub-groups such as
   * material_motion_easing_ and material_timepicker_ stay together only because they share a
   * prefix.
   */
  public static final int material_clock_display_divider = 2131689637;

  public static final int material_clock_toggle_content_description = 2131689638;

  public static final int material_hour_selection = 2131689639;

  public static final int material_hour_suffix = 2131689640;

  public static final int material_minute_selection = 2131689641;

  public static final int material_minute_suffix = 2131689642;

  public static final int material_motion_easing_accelerated = 2131689643;

  public static final int material_motion_easing_decelerated = 2131689644;

  public static final int material_motion_easing_emphasized = 2131689645;

  public static final int material_motion_easing_linear = 2131689646;

  public static final int material_motion_easing_standard = 2131689647;

  public static final int material_slider_range_end = 2131689648;

  public static final int material_slider_range_start = 2131689649;

  public static final int material_timepicker_am = 2131689650;

  public static final int material_timepicker_clock_mode_description = 2131689651;

  public static final int material_timepicker_hour = 2131689652;

  public static final int material_timepicker_minute = 2131689653;

  public static final int material_timepicker_pm = 2131689654;

  public static final int material_timepicker_select_time = 2131689655;

  public static final int material_timepicker_text_input_mode_description = 2131689656;

  /**
   * Four menu_ names take 2131689657 to 2131689660. They sort after material_ because 'e' follows
   * 'a' in the second character.
   */
  public static final int menu_reflow = 2131689657;

  public static final int menu_settings = 2131689658;

  public static final int menu_slideshow = 2131689659;

  public static final int menu_transform = 2131689660;

  /**
   * Start of the mtrl_ run: 35 constants from 2131689661 to 2131689695.
   */
  public static final int mtrl_badge_numberless_content_description = 2131689661;

  public static final int mtrl_chip_close_icon_content_description = 2131689662;

  public static final int mtrl_exceed_max_badge_number_content_description = 2131689663;

  public static final int mtrl_exceed_max_badge_number_suffix = 2131689664;

  public static final int mtrl_picker_a11y_next_month = 2131689665;

  public static final int mtrl_picker_a11y_prev_month = 2131689666;

  public static final int mtrl_picker_announce_current_selection = 2131689667;

  public static final int mtrl_picker_cancel = 2131689668;

  public static final int mtrl_picker_confirm = 2131689669;

  public static final int mtrl_picker_date_header_selected = 2131689670;

  public static final int mtrl_picker_date_header_title = 2131689671;

  public static final int mtrl_picker_date_header_unselected = 2131689672;

  public static final int mtrl_picker_day_of_week_column_header = 2131689673;

  public static final int mtrl_picker_invalid_format = 2131689674;

  public static final int mtrl_picker_invalid_format_example = 2131689675;

  public static final int mtrl_picker_invalid_format_use = 2131689676;

  public static final int mtrl_picker_invalid_range = 2131689677;

  public static final int mtrl_picker_navigate_to_year_description = 2131689678;

  public static final int mtrl_picker_out_of_range = 2131689679;

  /**
   * mtrl_picker_range_header_only_end_selected (2131689680) comes before only_start_selected
   * (2131689681), then range_header_selected (2131689682). The ordering compares "only_e" against
   * "only_s", then "o" against "s".
   */
  public static final int mtrl_picker_range_header_only_end_selected = 2131689680;

  public static final int mtrl_picker_range_header_only_start_selected = 2131689681;

  public static final int mtrl_picker_range_header_selected = 2131689682;

  public static final int mtrl_picker_range_header_title = 2131689683;

  public static final int mtrl_picker_range_header_unselected = 2131689684;

  public static final int mtrl_picker_save = 2131689685;

  public static final int mtrl_picker_text_input_date_hint = 2131689686;

  public static final int mtrl_picker_text_input_date_range_end_hint = 2131689687;

  public static final int mtrl_picker_text_input_date_range_start_hint = 2131689688;

  public static final int mtrl_picker_text_input_day_abbr = 2131689689;

  public static final int mtrl_picker_text_input_month_abbr = 2131689690;

  public static final int mtrl_picker_text_input_year_abbr = 2131689691;

  public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131689692;

  public static final int mtrl_picker_toggle_to_day_selection = 2131689693;

  public static final int mtrl_picker_toggle_to_text_input_mode = 2131689694;

  public static final int mtrl_picker_toggle_to_year_selection = 2131689695;

  /**
   * nav_ names take 2131689696 to 2131689700, and navigation_drawer_close and
   * navigation_drawer_open follow at 2131689701 and 2131689702. "nav_" sorts before "navi" because
   * '_' (95) is lower than 'i' (105).
   */
  public static final int nav_app_bar_navigate_up_description = 2131689696;

  public static final int nav_app_bar_open_drawer_description = 2131689697;

  public static final int nav_header_desc = 2131689698;

  public static final int nav_header_subtitle = 2131689699;

  public static final int nav_header_title = 2131689700;

  public static final int navigation_drawer_close = 2131689701;

  public static final int navigation_drawer_open = 2131689702;

  /**
   * Single name at 2131689703, which is 2131689472 + 231 constants declared before it.
   */
  public static final int not_set = 2131689703;

  public static final int password_toggle_content_description = 2131689704;

  /**
   * Four path_ names take 2131689705 to 2131689708. path_password_eye precedes its two _mask_
   * variants by the prefix rule, and path_password_strike_through comes last.
   */
  public static final int path_password_eye = 2131689705;

  public static final int path_password_eye_mask_strike_through = 2131689706;

  public static final int path_password_eye_mask_visible = 2131689707;

  public static final int path_password_strike_through = 2131689708;

  public static final int preference_copied = 2131689709;

  /**
   * Start of the sb_ run: 14 constants from 2131689710 to 2131689723. The sb_ names sort before
   * scankit_ because 'b' precedes 'c'.
   */
  public static final int sb_alarm_area_system_parameter_page = 2131689710;

  public static final int sb_close_mold_pulse_io_parameter_page = 2131689711;

  public static final int sb_diff_multiple_advance_parameter_page = 2131689712;

  public static final int sb_filter_size_system_parameter_page = 2131689713;

  public static final int sb_input_timeout_io_parameter_page = 2131689714;

  public static final int sb_min_spot_advance_parameter_page = 2131689715;

  public static final int sb_most_skew_advance_parameter_page = 2131689716;

  public static final int sb_ngres_count_advance_parameter_page = 2131689717;

  public static final int sb_okres_count_advance_parameter_page = 2131689718;

  public static final int sb_pre_cut_io_parameter_page = 2131689719;

  public static final int sb_rotate_correct_advance_parameter_page = 2131689720;

  public static final int sb_shake_erase_time_io_parameter_page = 2131689721;

  public static final int sb_temp_count_advance_parameter_page = 2131689722;

  public static final int sb_thimble_pulse_io_parameter_page = 2131689723;

  /**
   * Start of the scankit_ run: 12 constants from 2131689724 to 2131689735. Pairs such as
   * scankit_title_all and scankit_title_all_level_two sit side by side with consecutive values
   * (2131689732, 2131689733).
   */
  public static final int scankit_confirm = 2131689724;

  public static final int scankit_light = 2131689725;

  public static final int scankit_light_off = 2131689726;

  public static final int scankit_no_code_tip = 2131689727;

  public static final int scankit_scan_tip = 2131689728;

  public static final int scankit_talkback_back = 2131689729;

  public static final int scankit_talkback_photo = 2131689730;

  public static final int scankit_title = 2131689731;

  public static final int scankit_title_all = 2131689732;

  public static final int scankit_title_all_level_two = 2131689733;

  public static final int scankit_title_qr = 2131689734;

  public static final int scankit_title_qr_level_two = 2131689735;

  public static final int search_menu_title = 2131689736;

  /**
   * This name contains a digit and sits at 2131689737, between search_menu_title (2131689736) and
   * the status_ names. Only its leading "sp" decides its place, since 'p' falls between 'e' and
   * 't'.
   */
  public static final int sp_i_ng_trig2redetect = 2131689737;

  public static final int status_bar_notification_info_overflow = 2131689738;

  public static final int status_disconnected = 2131689739;

  public static final int status_normal = 2131689740;

  public static final int summary_collapsed_preference_list = 2131689741;

  /**
   * Start of the sw_ run: 31 constants from 2131689742 to 2131689772.
   */
  public static final int sw_action_product_detect_system_function_page = 2131689742;

  public static final int sw_all_safe_door_io_function_page = 2131689743;

  public static final int sw_close_allow_io_function_page = 2131689744;

  public static final int sw_close_cut_io_function_page = 2131689745;

  public static final int sw_close_ng_buzzer = 2131689746;

  public static final int sw_close_pulse_io_function_page = 2131689747;

  public static final int sw_detail_arithmetic_camera_function_page = 2131689748;

  public static final int sw_disp_fac_params_advance_function_page = 2131689749;

  /**
   * sw_i0i1_IndependentControl_o0o1 (2131689750) comes before
   * sw_if_two_parameters_same_system_function_page (2131689751). After "sw_i", the digit '0' (48)
   * sorts before 'f' (102).
   */
  public static final int sw_i0i1_IndependentControl_o0o1 = 2131689750;

  public static final int sw_if_two_parameters_same_system_function_page = 2131689751;

  public static final int sw_input3_no_check = 2131689752;

  public static final int sw_manual_location_camera_function_page = 2131689753;

  public static final int sw_ng_0_cut_t_io_function_page = 2131689754;

  public static final int sw_ng_0_no_cut_io_function_page = 2131689755;

  public static final int sw_ng_0_pulse_io_function_page = 2131689756;

  public static final int sw_ng_0_redect_safe_door_io_function_page = 2131689757;

  public static final int sw_ng_1_cut_t_io_function_page = 2131689758;

  public static final int sw_ng_1_ok_2_io_function_page = 2131689759;

  public static final int sw_ng_1_pulse_io_function_page = 2131689760;

  public static final int sw_realtime_disp_roi_advance_function_page = 2131689761;

  public static final int sw_recheck_ng_camera_only_advance_function_page = 2131689762;

  public static final int sw_safe_door_deal_alarm_io_function_page = 2131689763;

  public static final int sw_semi_automatic_system_function_page = 2131689764;

  public static final int sw_sport_correct_system_function_page = 2131689765;

  public static final int sw_start_flaw_detect_camera_function_page = 2131689766;

  public static final int sw_start_ignore_detect_camera_function_page = 2131689767;

  public static final int sw_start_spot_detect_camera_function_page = 2131689768;

  public static final int sw_stop_close_thimeble = 2131689769;

  public static final int sw_string_camera_single_sample = 2131689770;

  public static final int sw_thimble_pulse_io_function_page = 2131689771;

  public static final int sw_use_ng_temp_advance_function_page = 2131689772;

  /**
   * Single name at 2131689773, between the sw_ run and the tv_ run. "ti" sorts after "sw" and
   * before "tv".
   */
  public static final int title_activity_system_set = 2131689773;

  /**
   * Start of the tv_ run, the largest in the table: 657 constants from 2131689774 to 2131690430.
   * The names that begin with an uppercase letter after tv_ come first, ARRANGE through Title,
   * before any lowercase one such as tv_abnormal_machine_state_describe.
   */
  public static final int tv_ARRANGE_TYPE_01_edit_device_page = 2131689774;

  public static final int tv_ARRANGE_TYPE_02_edit_device_page = 2131689775;

  public static final int tv_ARRANGE_TYPE_03_edit_device_page = 2131689776;

  public static final int tv_ARRANGE_TYPE_04_edit_device_page = 2131689777;

  /**
   * The six tv_Comments_ names hold 2131689778 through 2131689783. Inside this group the two-digit
   * counter and the value rise together, so _06 is 2131689778 + 5.
   */
  public static final int tv_Comments_01_mian_Config_file_page = 2131689778;

  public static final int tv_Comments_02_mian_Config_file_page = 2131689779;

  public static final int tv_Comments_03_mian_Config_file_page = 2131689780;

  public static final int tv_Comments_04_mian_Config_file_page = 2131689781;

  public static final int tv_Comments_05_mian_Config_file_page = 2131689782;

  public static final int tv_Comments_06_mian_Config_file_page = 2131689783;

  public static final int tv_INPUT_TIMEOUT_machine_state_describe = 2131689784;

  public static final int tv_IO_board_mainpage_rightbar = 2131689785;

  public static final int tv_NG_num_automatic_rechecks_system_parameter_page = 2131689786;

  public static final int tv_OCCUPY_machine_state_describe = 2131689787;

  public static final int tv_PROGRAM_VERSION_NOT_MATCH_machine_state_describe = 2131689788;

  /**
   * This uppercase tv_Title_ name (2131689789) is not part of the lowercase tv_title_ run, which
   * begins at 2131690362. The two are 573 apart because 'T' sorts before every lowercase letter
   * and 't' sorts after most of them.
   */
  public static final int tv_Title_GetSystemParamsErrorDialog = 2131689789;

  public static final int tv_abnormal_machine_state_describe = 2131689790;

  public static final int tv_abnormal_unit_group_conflict_machine_state_describe = 2131689791;

  public static final int tv_about_mainpage_topbar = 2131689792;

  public static final int tv_account_hint_enter_account_login_dialog = 2131689793;

  public static final int tv_account_hint_exists_re_enter_new_account_dialog = 2131689794;

  public static final int tv_account_hint_illegal_re_enter_new_account_dialog = 2131689795;

  public static final int tv_account_hint_user_in_current_machine_login_dialog = 2131689796;

  public static final int tv_account_hint_user_not_exist_login_dialog = 2131689797;

  public static final int tv_account_manage_mainpage_topbar = 2131689798;

  public static final int tv_account_new_account_dialog = 2131689799;

  public static final int tv_add_this_mold_menu_bar_area_set_page = 2131689800;

  public static final int tv_add_to_my_machine_mainpage_leftbar = 2131689801;

  public static final int tv_admin_login_user = 2131689802;

  public static final int tv_admin_name_account_manage_page = 2131689803;

  public static final int tv_advance_function_menu_bar_system_set_page = 2131689804;

  public static final int tv_advance_parameter_menu_bar_system_set_page = 2131689805;

  public static final int tv_alarm_area_parameter_roi_panel = 2131689806;

  public static final int tv_alarm_area_top_bar_area_set_page = 2131689807;

  public static final int tv_alarm_num_parameter_roi_panel = 2131689808;

  public static final int tv_all_machine_mainpage_leftbar = 2131689809;

  public static final int tv_area_set_menu_bar_monitor_page = 2131689810;

  public static final int tv_arrange_history_edit_device = 2131689811;

  public static final int tv_backup_input_sub_io_parameter_page = 2131689812;

  public static final int tv_backup_output_sub_io_parameter_page = 2131689813;

  public static final int tv_block_three_system_parameter_page = 2131689814;

  public static final int tv_break_machine_state_describe = 2131689815;

  public static final int tv_camera_debug_mainpage_topbar = 2131689816;

  public static final int tv_camera_function_menu_bar_system_set_page = 2131689817;

  public static final int tv_camera_is_disconnected_and_reconnected = 2131689818;

  public static final int tv_camera_num_mainpage_rightbar = 2131689819;

  public static final int tv_camera_parameter_menu_bar_system_set_page = 2131689820;

  public static final int tv_camera_unknown_mainpage_rightbar = 2131689821;

  public static final int tv_cancel_draw_circle_menu_bar_area_set_page = 2131689822;

  public static final int tv_cancel_draw_free_menu_bar_area_set_page = 2131689823;

  public static final int tv_cancel_draw_poly_menu_bar_area_set_page = 2131689824;

  public static final int tv_cancel_draw_rect_menu_bar_area_set_page = 2131689825;

  public static final int tv_cavity_capture_menu_bar_monitor_page = 2131689826;

  public static final int tv_cavity_detect_menu_bar_area_set_page = 2131689827;

  public static final int tv_cavity_detect_second_menu_bar_area_set_page = 2131689828;

  public static final int tv_center_point_roi_panel = 2131689829;

  /**
   * tv_change_mode_01 to _03 take 2131689830 to 2131689832. tv_change_password_mainpage_topbar
   * (2131689833) falls between them and the turntable names, because "mode" < "password" <
   * "turntable".
   */
  public static final int tv_change_mode_01_system_function_page = 2131689830;

  public static final int tv_change_mode_02_system_function_page = 2131689831;

  public static final int tv_change_mode_03_system_function_page = 2131689832;

  public static final int tv_change_password_mainpage_topbar = 2131689833;

  /**
   * tv_change_turntable_type_01 (2131689834) and _02 (2131689835) come before
   * tv_change_turntable_type_system_function_page (2131689836). After "type_", the digit '0' sorts
   * before 's'.
   */
  public static final int tv_change_turntable_type_01_system_function_page = 2131689834;

  public static final int tv_change_turntable_type_02_system_function_page = 2131689835;

  public static final int tv_change_turntable_type_system_function_page = 2131689836;

  public static final int tv_chart_tips_01_chart_04_data_statistic_page = 2131689837;

  public static final int tv_chart_tips_02_chart_04_data_statistic_page = 2131689838;

  public static final int tv_checked_close = 2131689839;

  public static final int tv_checked_open = 2131689840;

  public static final int tv_close_io_parameter_page = 2131689841;

  public static final int tv_close_mold_signal_top_bar_monitor_page = 2131689842;

  public static final int tv_close_mold_sub_io_parameter_page = 2131689843;

  public static final int tv_config_file_mainpage_topbar = 2131689844;

  public static final int tv_confirm_password_edit_account_dialog = 2131689845;

  public static final int tv_confirm_password_new_account_dialog = 2131689846;

  public static final int tv_confirm_password_subtitle_change_password_dialog = 2131689847;

  public static final int tv_contains_parameter_01_chart_04_data_statistic_page = 2131689848;

  public static final int tv_contains_parameter_02_chart_04_data_statistic_page = 2131689849;

  public static final int tv_coordinates_default_top_bar_area_set_page = 2131689850;

  public static final int tv_coordinates_top_bar_area_set_page = 2131689851;

  public static final int tv_copy_cur_area_second_menu_bar_area_set_page = 2131689852;

  public static final int tv_copy_permission_title_change_permission_dialog = 2131689853;

  public static final int tv_count_clear_system_function_page = 2131689854;

  public static final int tv_current_mode_system_function_page = 2131689855;

  public static final int tv_customization_system_function_page = 2131689856;

  public static final int tv_dark_spot_area_algorithm_roi_panel = 2131689857;

  public static final int tv_data_statistic_mainpage_topbar = 2131689858;

  public static final int tv_debug_log_mainpage_topbar = 2131689859;

  public static final int tv_debugtool_mainpage_topbar = 2131689860;

  public static final int tv_defect_detection_algorithm_roi_panel = 2131689861;

  public static final int tv_delay_parameter_system_parameter_page = 2131689862;

  public static final int tv_delete_all_area_second_menu_bar_area_set_page = 2131689863;

  public static final int tv_delete_area_roi_panel = 2131689864;

  public static final int tv_delete_cur_area_second_menu_bar_area_set_page = 2131689865;

  public static final int tv_delete_this_mold_menu_bar_area_set_page = 2131689866;

  public static final int tv_detect_abnormal_machine_state_describe = 2131689867;

  public static final int tv_detect_finish_ng_machine_state_describe = 2131689868;

  public static final int tv_detect_finish_ok_machine_state_describe = 2131689869;

  public static final int tv_detect_info_left_bar_monitor_page = 2131689870;

  public static final int tv_detect_waiting_machine_state_describe = 2131689871;

  public static final int tv_detecting_machine_state_describe = 2131689872;

  public static final int tv_developer_login_user = 2131689873;

  public static final int tv_download = 2131689874;

  public static final int tv_draw_circle_second_menu_bar_area_set_page = 2131689875;

  public static final int tv_draw_free_second_menu_bar_area_set_page = 2131689876;

  public static final int tv_draw_poly_second_menu_bar_area_set_page = 2131689877;

  public static final int tv_draw_rect_second_menu_bar_area_set_page = 2131689878;

  public static final int tv_ejec_end_io_parameter_page = 2131689879;

  public static final int tv_ejec_end_signal_top_bar_monitor_page = 2131689880;

  public static final int tv_ejector_pin_io_parameter_page = 2131689881;

  public static final int tv_ejector_pin_signal_top_bar_monitor_page = 2131689882;

  public static final int tv_enter_monitor_page_select_info_machine_state_describe_01 = 2131689883;

  public static final int tv_enter_monitor_page_select_info_machine_state_describe_02 = 2131689884;

  public static final int tv_exit_mainpage_topbar = 2131689885;

  public static final int tv_filter_size_parameter_roi_panel = 2131689886;

  public static final int tv_filter_size_top_bar_area_set_page = 2131689887;

  public static final int tv_finish_draw_poly_menu_bar_area_set_page = 2131689888;

  public static final int tv_finish_set_top_bar_area_set_page = 2131689889;

  public static final int tv_fps_info_left_bar_monitor_page = 2131689890;

  public static final int tv_function_operation_advance_function_page = 2131689891;

  public static final int tv_function_regulation_advance_function_page = 2131689892;

  public static final int tv_function_set_camera_function_page = 2131689893;

  public static final int tv_function_set_io_function_page = 2131689894;

  public static final int tv_hide_settings_01_roi_panel = 2131689895;

  public static final int tv_hide_settings_02_roi_panel = 2131689896;

  public static final int tv_hide_settings_03_roi_panel = 2131689897;

  public static final int tv_hide_settings_04_roi_panel = 2131689898;

  public static final int tv_hint_text_create_machine_window = 2131689899;

  public static final int tv_ignore_area_algorithm_roi_panel = 2131689900;

  public static final int tv_info_IO_recycleview_title_edit_device = 2131689901;

  public static final int tv_info_cam_num_recycleview_title_edit_device = 2131689902;

  public static final int tv_info_left_bar_monitor_page = 2131689903;

  public static final int tv_info_recycleview_title_edit_device = 2131689904;

  public static final int tv_init_fail_machine_state_describe = 2131689905;

  public static final int tv_initializing_machine_state_describe = 2131689906;

  public static final int tv_injectmachine_device_list_mainpage_rightbar = 2131689907;

  public static final int tv_input_output_setting_io_parameter_page = 2131689908;

  public static final int tv_inside_radius_point_roi_panel = 2131689909;

  public static final int tv_io_function_menu_bar_system_set_page = 2131689910;

  public static final int tv_io_parameter_menu_bar_system_set_page = 2131689911;

  public static final int tv_language_mainpage_topbar = 2131689912;

  public static final int tv_left_bottom_point_roi_panel = 2131689913;

  public static final int tv_left_cavity_detect_menu_bar_area_set_page = 2131689914;

  public static final int tv_left_cavity_detect_second_menu_bar_area_set_page = 2131689915;

  public static final int tv_left_product_detect_menu_bar_area_set_page = 2131689916;

  public static final int tv_left_product_detect_second_menu_bar_area_set_page = 2131689917;

  public static final int tv_left_top_point_roi_panel = 2131689918;

  /**
   * Value 2131689919. Four hundred forty-seven constants precede it, so 2131689472 + 447 =
   * 2131689919.
   */
  public static final int tv_loading = 2131689919;

  public static final int tv_logout_mainpage_topbar = 2131689920;

  public static final int tv_mac_id_mainpage_rightbar = 2131689921;

  public static final int tv_machine_exception_message_in_main_page = 2131689922;

  public static final int tv_machine_exception_message_text_in_main_page = 2131689923;

  public static final int tv_machine_function_system_function_page = 2131689924;

  public static final int tv_manage_system_mainpage_topbar = 2131689925;

  public static final int tv_manually_location_algorithm_roi_panel = 2131689926;

  public static final int tv_max_area_parameter_roi_panel = 2131689927;

  public static final int tv_max_gray_parameter_roi_panel = 2131689928;

  /**
   * Start of the tv_message_ sub-run, 225 constants from 2131689929 to 2131690153. Its 01, 02 and
   * 03 entries come first because digits sort below letters, followed by the names whose next word
   * is capitalised.
   */
  public static final int tv_message_01_Loading_Error_View = 2131689929;

  public static final int tv_message_02_Loading_Error_View = 2131689930;

  public static final int tv_message_03_Loading_Error_View = 2131689931;

  /**
   * A name that differs from tv_message_abnormal_detection_result_AbnormalDialog only in case and
   * a trailing 's' still has its own value. This one is 2131689932 and the other is 2131690075,
   * 143 apart. Uppercase sorting puts this one near the top of the sub-run and the other after
   * every capitalised tv_message_ name.
   */
  public static final int tv_message_Abnormal_detection_results_AbnormalDialog = 2131689932;

  public static final int tv_message_Add_failure_info_ToastUtil = 2131689933;

  public static final int tv_message_Add_successfully_info_ToastUtil = 2131689934;

  public static final int tv_message_Adding_mode_Failed_info_ToastUtil = 2131689935;

  public static final int tv_message_Adding_mode_succeeded_info_ToastUtil = 2131689936;

  public static final int tv_message_Camera_count_cleared_successfully_info_ToastUtil = 2131689937;

  public static final int tv_message_Camera_offline_Parameter_failure_info_ToastUtil = 2131689938;

  public static final int tv_message_Camera_program_update_package_not_found_info_ToastUtil = 2131689939;

  public static final int tv_message_Checking_machine_download_task_CheckAllInjectMachineDialog = 2131689940;

  public static final int tv_message_Checking_networking_CheckAllInjectMachineDialog = 2131689941;

  public static final int tv_message_Clearing_info_ToastUtil = 2131689942;

  public static final int tv_message_ConfigCameraDebugInfo = 2131689943;

  public static final int tv_message_Delete_failure_info_ToastUtil = 2131689944;

  public static final int tv_message_Delete_record_AlertDialog = 2131689945;

  public static final int tv_message_Deleting_mode_Failed_info_ToastUtil = 2131689946;

  public static final int tv_message_Deleting_mode_succeeded_info_ToastUtil = 2131689947;

  public static final int tv_message_DownloadCameraUpdateProgramDialog = 2131689948;

  public static final int tv_message_Download_complete_continue_complete_update_info_ToastUtil = 2131689949;

  public static final int tv_message_Download_package_UpdateApp_AlertDialog = 2131689950;

  public static final int tv_message_Downloading_Log_info_ToastUtil = 2131689951;

  public static final int tv_message_Downloading_update_AlertDialog = 2131689952;

  public static final int tv_message_Edit_device_success_info_ToastUtil = 2131689953;

  public static final int tv_message_Edit_failure_info_ToastUtil = 2131689954;

  public static final int tv_message_Edit_successful_info_ToastUtil = 2131689955;

  public static final int tv_message_Enter_log_description_info_ToastUtil = 2131689956;

  public static final int tv_message_Exit_update_refresh_info_ToastUtil = 2131689957;

  public static final int tv_message_Export_failed_info_ToastUtil = 2131689958;

  public static final int tv_message_Export_successfully_file_path_info_ToastUtil = 2131689959;

  public static final int tv_message_Failed_Editing_camera_try_or_remove_offline_camera_info_ToastUtil = 2131689960;

  public static final int tv_message_Failed_Redetection_info_ToastUtil = 2131689961;

  public static final int tv_message_Failed_add_template_Check_detection_result_info_ToastUtil = 2131689962;

  public static final int tv_message_Failed_adddetect_mode_info_ToastUtil = 2131689963;

  public static final int tv_message_Failed_automatically_enter_info_ToastUtil = 2131689964;

  public static final int tv_message_Failed_clear_camera_count_info_ToastUtil = 2131689965;

  public static final int tv_message_Failed_connect_machine_WIFI_info_ToastUtil = 2131689966;

  public static final int tv_message_Failed_create_new_camera_try_or_remove_offline_camera_info_ToastUtil = 2131689967;

  public static final int tv_message_Failed_draw_rectangle_height_cannot_0_info_ToastUtil = 2131689968;

  public static final int tv_message_Failed_get_camera_update_package_info_ToastUtil = 2131689969;

  public static final int tv_message_Failed_load_template_info_ToastUtil = 2131689970;

  public static final int tv_message_Failed_loading_NG_image_info_ToastUtil = 2131689971;

  public static final int tv_message_Failed_restart_system_info_ToastUtil = 2131689972;

  public static final int tv_message_Failed_system_parameters_AlertDialog = 2131689973;

  public static final int tv_message_ForceEnterInjectMachineDialog = 2131689974;

  public static final int tv_message_Forced_entry_failure_info_ToastUtil = 2131689975;

  public static final int tv_message_GetCameraParamsErrorDialog = 2131689976;

  public static final int tv_message_Getting_last_test_results_info_ToastUtil = 2131689977;

  public static final int tv_message_Getting_test_results_info_ToastUtil = 2131689978;

  public static final int tv_message_Getting_test_results_timed_out_info_ToastUtil = 2131689979;

  public static final int tv_message_Getting_update_pack_GetCameraUpdateProgramInfoDialog = 2131689980;

  public static final int tv_message_InitConfirm_AlertDialog = 2131689981;

  public static final int tv_message_List_refresh_complete_info_ToastUtil = 2131689982;

  public static final int tv_message_List_refresh_info_ToastUtil = 2131689983;

  public static final int tv_message_Loading_info_ToastUtil = 2131689984;

  public static final int tv_message_Log_out_successfully_info_ToastUtil = 2131689985;

  public static final int tv_message_Log_upload_completed_info_ToastUtil = 2131689986;

  public static final int tv_message_Log_upload_failure_info_ToastUtil = 2131689987;

  public static final int tv_message_Log_upload_succeeds_info_ToastUtil = 2131689988;

  public static final int tv_message_Login_successful_info_ToastUtil = 2131689989;

  /**
   * tv_message_MAX_IO_COUNT (2131689990) and MAX_MONITOR_COUNT (2131689991) come before
   * tv_message_Machine_camera_upload_failed_log (2131689992). After "M", uppercase 'A' (65) sorts
   * before lowercase 'a' (97).
   */
  public static final int tv_message_MAX_IO_COUNT_info_ToastUtil = 2131689990;

  public static final int tv_message_MAX_MONITOR_COUNT_info_ToastUtil = 2131689991;

  public static final int tv_message_Machine_camera_upload_failed_log_info_ToastUtil = 2131689992;

  public static final int tv_message_Machine_downloading_log_failed_check_info_ToastUtil = 2131689993;

  public static final int tv_message_Machine_downloading_log_upload_later_info_ToastUtil = 2131689994;

  public static final int tv_message_Machine_duplicate_re_enter_info_ToastUtil = 2131689995;

  public static final int tv_message_Machine_name_not_changed_info_ToastUtil = 2131689996;

  public static final int tv_message_Machine_renaming_failed_try_info_ToastUtil = 2131689997;

  public static final int tv_message_Machine_upload_failed_log_info_ToastUtil = 2131689998;

  /**
   * Value 2131689999, and the next constant is 2131690000. Neighbours can differ in their last
   * four digits, so a text search on a shared leading run of digits will not gather adjacent
   * identifiers.
   */
  public static final int tv_message_Manual_capture_failed_info_ToastUtil = 2131689999;

  public static final int tv_message_Monitor_Update_failure_ToastUtil = 2131690000;

  public static final int tv_message_NO_DATA_TEXT_INJECT_MACHINE_ABNORMAL_data_statistic_page = 2131690001;

  public static final int tv_message_NO_DATA_TEXT_LOADING_ERROR_data_statistic_page = 2131690002;

  public static final int tv_message_NO_DATA_TEXT_LOADING_data_statistic_page = 2131690003;

  public static final int tv_message_NO_DATA_TEXT_NO_SELECT_data_statistic_page = 2131690004;

  public static final int tv_message_NO_PERMISSION_DO_THIS_OPERATE_info_ToastUtil = 2131690005;

  public static final int tv_message_NO_PERMISSION_OPERATE_ROI_info_ToastUtil = 2131690006;

  public static final int tv_message_Network_request_info_ToastUtil = 2131690007;

  public static final int tv_message_No_APP_update_info_ToastUtil = 2131690008;

  public static final int tv_message_No_logs_info_ToastUtil = 2131690009;

  public static final int tv_message_No_machine_camera_selected_info_ToastUtil = 2131690010;

  public static final int tv_message_Not_connected_WIFI_info_ToastUtil = 2131690011;

  public static final int tv_message_OneTouchExposureErrorDialog = 2131690012;

  public static final int tv_message_OpenFinishProductDetectDialog = 2131690013;

  public static final int tv_message_OpenLocationServiceDialog = 2131690014;

  public static final int tv_message_Operation_failed_camera_offline_info_ToastUtil = 2131690015;

  public static final int tv_message_Organic_station_alarm_info_ToastUtil = 2131690016;

  public static final int tv_message_PING_command_info_ToastUtil = 2131690017;

  public static final int tv_message_PING_operation_complete_info_ToastUtil = 2131690018;

  public static final int tv_message_Password_changed_successfully_info_ToastUtil = 2131690019;

  public static final int tv_message_Password_error_Unable_force_entry_info_ToastUtil = 2131690020;

  public static final int tv_message_Permission_changed_failed_info_ToastUtil = 2131690021;

  public static final int tv_message_Permission_changed_successfully_info_ToastUtil = 2131690022;

  public static final int tv_message_PictureNumChangedNeedRestartDialog = 2131690023;

  public static final int tv_message_Please_login_first_info_ToastUtil = 2131690024;

  public static final int tv_message_ProgressDialog = 2131690025;

  public static final int tv_message_Redetection_failed_AbnormalDialog = 2131690026;

  public static final int tv_message_Refresh_failure_info_ToastUtil = 2131690027;

  public static final int tv_message_Removal_failure_info_ToastUtil = 2131690028;

  public static final int tv_message_Removal_successfully_info_ToastUtil = 2131690029;

  public static final int tv_message_Resampling_failure_info_ToastUtil = 2131690030;

  public static final int tv_message_Reset_system_Failed_info_ToastUtil = 2131690031;

  public static final int tv_message_RestartConfirm_AlertDialog = 2131690032;

  public static final int tv_message_RestoreDefaultErrorDialog = 2131690033;

  /**
   * The eight tv_message_STATE_CODE_ names take 2131690034 to 2131690041. The four STATE_DESCRIBE_
   * names after them take 2131690042 to 2131690045, because "CODE" sorts before "DESCRIBE".
   */
  public static final int tv_message_STATE_CODE_ABNORMAL_inaccessible_info_ToastUtil = 2131690034;

  public static final int tv_message_STATE_CODE_BREAK_inaccessible_info_ToastUtil = 2131690035;

  public static final int tv_message_STATE_CODE_BREAK_rename_info_ToastUtil = 2131690036;

  public static final int tv_message_STATE_CODE_INIT_FAIL_inaccessible_info_ToastUtil = 2131690037;

  public static final int tv_message_STATE_CODE_SOCKET_INITIALIZING_inaccessible_info_ToastUtil = 2131690038;

  public static final int tv_message_STATE_CODE_UN_CONNECT_Cannot_edit_info_ToastUtil = 2131690039;

  public static final int tv_message_STATE_CODE_UN_CONNECT_download_camera_log_info_ToastUtil = 2131690040;

  public static final int tv_message_STATE_CODE_UN_CONNECT_inaccessible_info_ToastUtil = 2131690041;

  public static final int tv_message_STATE_DESCRIBE_LOADING_data_statistic_page = 2131690042;

  public static final int tv_message_STATE_DESCRIBE_LOAD_ERROR_data_statistic_page = 2131690043;

  public static final int tv_message_STATE_DESCRIBE_MACHINE_ABNORMAL_data_statistic_page = 2131690044;

  public static final int tv_message_STATE_DESCRIBE_UN_LOAD_data_statistic_page = 2131690045;

  public static final int tv_message_SaveParamsWaitingDialog = 2131690046;

  public static final int tv_message_Saving_parameters_info_ToastUtil = 2131690047;

  public static final int tv_message_Select_log_file_type_info_ToastUtil = 2131690048;

  public static final int tv_message_Start_detection_failed_info_ToastUtil = 2131690049;

  public static final int tv_message_Stop_detection_failed_info_ToastUtil = 2131690050;

  public static final int tv_message_Successful_setting_info_ToastUtil = 2131690051;

  public static final int tv_message_Switching_WIFI_AlertDialog = 2131690052;

  public static final int tv_message_SystemInitForAllMonitorDialog = 2131690053;

  public static final int tv_message_SystemRestartForAllMonitorDialog = 2131690054;

  public static final int tv_message_Unable_get_local_WIFI_info_ToastUtil = 2131690055;

  public static final int tv_message_UpdateAppConfirmDialog = 2131690056;

  public static final int tv_message_UpdateAppConfirmDialog_PickTag = 2131690057;

  public static final int tv_message_UpdateAppDialog = 2131690058;

  public static final int tv_message_UpdateCameraProgramDialog = 2131690059;

  public static final int tv_message_Update_camera_program_AlertDialog = 2131690060;

  /**
   * tv_message_Update_complete_info_ToastUtil (2131690061) and
   * tv_message_Update_completed_info_ToastUtil (2131690062) are separate names with separate
   * values. Where the two names first differ, '_' (95) sorts before 'd' (100).
   */
  public static final int tv_message_Update_complete_info_ToastUtil = 2131690061;

  public static final int tv_message_Update_completed_info_ToastUtil = 2131690062;

  public static final int tv_message_Update_failed_check_network_info_ToastUtil = 2131690063;

  public static final int tv_message_Update_failed_exit_info_ToastUtil = 2131690064;

  public static final int tv_message_Update_failed_try_info_ToastUtil = 2131690065;

  public static final int tv_message_Update_failure_AlertDialog = 2131690066;

  public static final int tv_message_Update_package_download_failed_info_ToastUtil = 2131690067;

  /**
   * The Updating_ names follow all Update_ names. "Upda" is shared, and at the next letter 'e'
   * sorts before 'i'.
   */
  public static final int tv_message_Updating_UpdateCameraProgramNewDialog = 2131690068;

  public static final int tv_message_Updating_unorchestrated_camera_AlertDialog = 2131690069;

  public static final int tv_message_UploadLogDialog = 2131690070;

  public static final int tv_message_User_authentication_succeeded_info_ToastUtil = 2131690071;

  public static final int tv_message_WIFI_switching_failure_info_ToastUtil = 2131690072;

  public static final int tv_message_WIFI_switching_succeeded_info_ToastUtil = 2131690073;

  public static final int tv_message_WaitAllMonitorReOnLineDialog = 2131690074;

  public static final int tv_message_abnormal_detection_result_AbnormalDialog = 2131690075;

  public static final int tv_message_add_IO_info_ToastUtil = 2131690076;

  public static final int tv_message_add_camera_info_ToastUtil = 2131690077;

  public static final int tv_message_added_edited_cannot_refreshed_info_ToastUtil = 2131690078;

  public static final int tv_message_administrator_account_cannot_edited_info_ToastUtil = 2131690079;

  public static final int tv_message_administrator_name_cannot_edited_info_ToastUtil = 2131690080;

  public static final int tv_message_camera_dropped_Detecting_NG_AbnormalDialog = 2131690081;

  public static final int tv_message_camera_fails_restart_info_ToastUtil = 2131690082;

  public static final int tv_message_camera_update_failed_info_ToastUtil = 2131690083;

  public static final int tv_message_changing_change_wifi_loading_dialog = 2131690084;

  public static final int tv_message_checking_internet_GetCameraUpdateProgramInfoDialog = 2131690085;

  public static final int tv_message_connect_WIFI_info_ToastUtil = 2131690086;

  public static final int tv_message_connect_WIFI_refreshing_info_ToastUtil = 2131690087;

  public static final int tv_message_crash_logs_failure_info_ToastUtil = 2131690088;

  public static final int tv_message_crash_logs_succeeds_info_ToastUtil = 2131690089;

  public static final int tv_message_current_machine_account_info_ToastUtil = 2131690090;

  public static final int tv_message_debug_information_configured_Failed_info_ToastUtil = 2131690091;

  public static final int tv_message_debug_information_configured_info_ToastUtil = 2131690092;

  public static final int tv_message_deleted_failure_info_ToastUtil = 2131690093;

  public static final int tv_message_deleted_successfully_info_ToastUtil = 2131690094;

  public static final int tv_message_device_not_connected_WIFI_belongs_cannot_Edit_info_ToastUtil = 2131690095;

  public static final int tv_message_device_not_found_info_ToastUtil = 2131690096;

  public static final int tv_message_device_orchestrated_info_ToastUtil = 2131690097;

  public static final int tv_message_different_user_occupying_info_ToastUtil = 2131690098;

  public static final int tv_message_drawing_failure_radius_cannot_0_info_ToastUtil = 2131690099;

  public static final int tv_message_entering_monitoring_page_change_wifi_loading_dialog = 2131690100;

  public static final int tv_message_initializing_info_ToastUtil = 2131690101;

  public static final int tv_message_injectMachine_Update_failure_ToastUtil = 2131690102;

  public static final int tv_message_installation_package_successfully_info_ToastUtil = 2131690103;

  public static final int tv_message_latest_version_info_ToastUtil = 2131690104;

  public static final int tv_message_load_failed_info_ToastUtil = 2131690105;

  public static final int tv_message_machine_abnormal_cannot_obtain_data_info_ToastUtil = 2131690106;

  public static final int tv_message_machine_abnormal_cannot_rename_data_info_ToastUtil = 2131690107;

  public static final int tv_message_machine_name_empty_info_ToastUtil = 2131690108;

  public static final int tv_message_machine_name_not_include_info_ToastUtil = 2131690109;

  public static final int tv_message_machine_name_too_long_info_ToastUtil = 2131690110;

  public static final int tv_message_machine_occupied_cannot_deleted_info_ToastUtil = 2131690111;

  public static final int tv_message_machine_occupied_cannot_edit_info_ToastUtil = 2131690112;

  public static final int tv_message_machine_occupied_cannot_rename_info_ToastUtil = 2131690113;

  public static final int tv_message_machine_occupied_info_ToastUtil = 2131690114;

  public static final int tv_message_maximum_ROI_info_ToastUtil = 2131690115;

  public static final int tv_message_no_Internet_switch_WIFI_info_ToastUtil = 2131690116;

  public static final int tv_message_no_crash_logs_info_ToastUtil = 2131690117;

  public static final int tv_message_not_allow_resampling_info_ToastUtil = 2131690118;

  public static final int tv_message_not_check_this_module_fail_AbnormalDialog = 2131690119;

  public static final int tv_message_not_logged_user_occupying_info_ToastUtil = 2131690120;

  public static final int tv_message_not_selected_ROI_info_ToastUtil = 2131690121;

  public static final int tv_message_only_one_image_info_ToastUtil = 2131690122;

  public static final int tv_message_open_camera_storage_permissions_try_info_ToastUtil = 2131690123;

  public static final int tv_message_operation_tip_dialog = 2131690124;

  public static final int tv_message_option_cannot_edited_info_ToastUtil = 2131690125;

  public static final int tv_message_other_algorithm_enabled_info_ToastUtil = 2131690126;

  public static final int tv_message_overspeed_info_ToastUtil = 2131690127;

  public static final int tv_message_product_testing_not_started_info_ToastUtil = 2131690128;

  public static final int tv_message_restarts_camera_fails_info_ToastUtil = 2131690129;

  public static final int tv_message_restarts_system_successfully_info_ToastUtil = 2131690130;

  public static final int tv_message_retry_Loading_Error_View = 2131690131;

  public static final int tv_message_return_home_page_dialog = 2131690132;

  public static final int tv_message_return_system_setting_page_dialog = 2131690133;

  public static final int tv_message_save_config_file_loading_dialog = 2131690134;

  public static final int tv_message_save_system_params_confirm_dialog = 2131690135;

  public static final int tv_message_save_system_params_error_dialog = 2131690136;

  public static final int tv_message_select_camera_update_info_ToastUtil = 2131690137;

  public static final int tv_message_select_machine_info_ToastUtil = 2131690138;

  public static final int tv_message_set_WIFI_location_permissions_info_ToastUtil = 2131690139;

  public static final int tv_message_set_camera_parameters_failed_info_ToastUtil = 2131690140;

  public static final int tv_message_start_UpdateCameraProgramNewDialog = 2131690141;

  public static final int tv_message_status_not_allow_manual_capture_info_ToastUtil = 2131690142;

  public static final int tv_message_template_empty_info_ToastUtil = 2131690143;

  public static final int tv_message_template_load_failed_info_ToastUtil = 2131690144;

  public static final int tv_message_turn_on_WIFI_info_ToastUtil = 2131690145;

  public static final int tv_message_update_camera_type_dialog = 2131690146;

  public static final int tv_message_update_package_not_found_select_Network_update_info_ToastUtil = 2131690147;

  public static final int tv_message_updating_Machine_camera_AlertDialog = 2131690148;

  public static final int tv_message_uploading_Machine_log_AlertDialog = 2131690149;

  public static final int tv_message_uploading_Machine_log_cam_AlertDialog = 2131690150;

  public static final int tv_message_upper_limit_ROI_info_ToastUtil = 2131690151;

  public static final int tv_message_user_logged_out_automatically_info_ToastUtil = 2131690152;

  /**
   * Last tv_message_ value, 2131690153. It is 2131689929 + 224, the 225th name of that sub-run.
   */
  public static final int tv_message_view_result_Failed_info_ToastUtil = 2131690153;

  /**
   * tv_min_ names follow tv_message_ because, after "tv_m", 'i' comes after 'e'. The first of them
   * takes the next number, 2131690154.
   */
  public static final int tv_min_area_parameter_roi_panel = 2131690154;

  public static final int tv_min_fraction_parameter_roi_panel = 2131690155;

  public static final int tv_min_gray_parameter_roi_panel = 2131690156;

  public static final int tv_min_matching_parameter_roi_panel = 2131690157;

  public static final int tv_minute_auto_logout_dialog = 2131690158;

  public static final int tv_minute_hint_auto_logout_dialog = 2131690159;

  public static final int tv_mode_ng_picture_record_top_bar_area_set_page = 2131690160;

  public static final int tv_mode_ok_picture_record_top_bar_area_set_page = 2131690161;

  public static final int tv_mode_recent_ng_picture_top_bar_area_set_page = 2131690162;

  public static final int tv_mode_system_function_page = 2131690163;

  public static final int tv_mode_template_top_bar_area_set_page = 2131690164;

  public static final int tv_modify_area_menu_bar_area_set_page = 2131690165;

  public static final int tv_mold_opening_io_parameter_page = 2131690166;

  public static final int tv_mold_opening_signal_top_bar_monitor_page = 2131690167;

  public static final int tv_mould_delay_system_parameter_page = 2131690168;

  public static final int tv_mould_recheck_times_system_parameter_page = 2131690169;

  public static final int tv_my_machine_mainpage_leftbar = 2131690170;

  public static final int tv_name_edit_account_dialog = 2131690171;

  public static final int tv_name_hint_enter_name_new_account_dialog = 2131690172;

  public static final int tv_name_new_account_dialog = 2131690173;

  public static final int tv_new_password_edit_account_dialog = 2131690174;

  public static final int tv_new_password_subtitle_change_password_dialog = 2131690175;

  public static final int tv_next_picture_menu_bar_area_set_page = 2131690176;

  public static final int tv_ng_picture_record_menu_bar_area_set_page = 2131690177;

  public static final int tv_ng_picture_record_second_menu_bar_area_set_page = 2131690178;

  public static final int tv_not_detect_this_mold_menu_bar_area_set_page = 2131690179;

  public static final int tv_not_execute_monitor_machine_state_describe = 2131690180;

  public static final int tv_null_time_account_manage_page = 2131690181;

  public static final int tv_offline_tip_machine_state_describe = 2131690182;

  public static final int tv_ok_picture_record_menu_bar_area_set_page = 2131690183;

  public static final int tv_ok_picture_record_second_menu_bar_area_set_page = 2131690184;

  public static final int tv_open_io_parameter_page = 2131690185;

  public static final int tv_operating_function_system_function_page = 2131690186;

  public static final int tv_operation_record_advance_function_page = 2131690187;

  public static final int tv_operator_login_user = 2131690188;

  public static final int tv_origin_password_subtitle_change_password_dialog = 2131690189;

  /**
   * The four tv_output_one_init_status_ names take 2131690190 to 2131690193, in the same order as
   * their counters 1 to 4.
   */
  public static final int tv_output_one_init_status_1_io_parameter_page = 2131690190;

  public static final int tv_output_one_init_status_2_io_parameter_page = 2131690191;

  public static final int tv_output_one_init_status_3_io_parameter_page = 2131690192;

  public static final int tv_output_one_init_status_4_io_parameter_page = 2131690193;

  public static final int tv_outside_radius_point_roi_panel = 2131690194;

  public static final int tv_p1_tip_offline_dialog = 2131690195;

  public static final int tv_p2_tip_offline_dialog = 2131690196;

  /**
   * The tv_parameter_ chart names sort by the first counter, then the second.
   * parameter_01_chart_01 to _04 take 2131690197 to 2131690200, and parameter_02_chart_01 to _05
   * take 2131690201 to 2131690205.
   */
  public static final int tv_parameter_01_chart_01_data_statistic_page = 2131690197;

  public static final int tv_parameter_01_chart_02_data_statistic_page = 2131690198;

  public static final int tv_parameter_01_chart_03_data_statistic_page = 2131690199;

  public static final int tv_parameter_01_chart_04_data_statistic_page = 2131690200;

  public static final int tv_parameter_02_chart_01_data_statistic_page = 2131690201;

  public static final int tv_parameter_02_chart_02_data_statistic_page = 2131690202;

  public static final int tv_parameter_02_chart_03_data_statistic_page = 2131690203;

  public static final int tv_parameter_02_chart_04_data_statistic_page = 2131690204;

  public static final int tv_parameter_02_chart_05_data_statistic_page = 2131690205;

  public static final int tv_parameter_adjustment_advance_parameter_page = 2131690206;

  public static final int tv_parameter_adjustment_io_parameter_page = 2131690207;

  public static final int tv_password_hint_change_password_error_change_password_dialog = 2131690208;

  public static final int tv_password_hint_enter_confirm_password_change_password_dialog = 2131690209;

  public static final int tv_password_hint_enter_confirm_password_error_change_password_dialog = 2131690210;

  public static final int tv_password_hint_enter_new_password_change_password_dialog = 2131690211;

  public static final int tv_password_hint_enter_origin_password_change_password_dialog = 2131690212;

  public static final int tv_password_hint_enter_password_login_dialog = 2131690213;

  public static final int tv_password_hint_login_failure_login_dialog = 2131690214;

  public static final int tv_password_hint_origin_password_error_change_password_dialog = 2131690215;

  public static final int tv_password_hint_password_error_login_dialog = 2131690216;

  public static final int tv_password_hint_password_error_retry_login_dialog = 2131690217;

  public static final int tv_password_hint_password_not_same_change_password_dialog = 2131690218;

  public static final int tv_password_login_dialog = 2131690219;

  public static final int tv_password_new_account_dialog = 2131690220;

  public static final int tv_points_point_roi_panel = 2131690221;

  public static final int tv_power_off_system_function_page = 2131690222;

  public static final int tv_previous_picture_menu_bar_area_set_page = 2131690223;

  public static final int tv_product_capture_menu_bar_monitor_page = 2131690224;

  public static final int tv_product_delay_system_parameter_page = 2131690225;

  public static final int tv_product_detect_menu_bar_area_set_page = 2131690226;

  public static final int tv_product_detect_second_menu_bar_area_set_page = 2131690227;

  public static final int tv_re_detect_menu_bar_area_set_page = 2131690228;

  public static final int tv_realtime_picture_menu_bar_area_set_page = 2131690229;

  public static final int tv_realtime_picture_second_menu_bar_area_set_page = 2131690230;

  public static final int tv_recent_ng_picture_menu_bar_area_set_page = 2131690231;

  public static final int tv_recent_ng_picture_second_menu_bar_area_set_page = 2131690232;

  public static final int tv_remove_from_my_machine_mainpage_leftbar = 2131690233;

  public static final int tv_resample_finish_machine_state_describe = 2131690234;

  public static final int tv_resample_menu_bar_monitor_page = 2131690235;

  public static final int tv_resample_waiting_machine_state_describe = 2131690236;

  public static final int tv_resampling_machine_state_describe = 2131690237;

  public static final int tv_reserve_io_parameter_page = 2131690238;

  public static final int tv_right_bottom_point_roi_panel = 2131690239;

  public static final int tv_right_cavity_detect_menu_bar_area_set_page = 2131690240;

  public static final int tv_right_cavity_detect_second_menu_bar_area_set_page = 2131690241;

  public static final int tv_right_product_detect_menu_bar_area_set_page = 2131690242;

  public static final int tv_right_product_detect_second_menu_bar_area_set_page = 2131690243;

  public static final int tv_right_top_point_roi_panel = 2131690244;

  public static final int tv_safety_door_io_parameter_page = 2131690245;

  public static final int tv_safety_door_signal_top_bar_monitor_page = 2131690246;

  /**
   * The six tv_sb_ names take 2131690247 to 2131690252. They are unrelated in value to the sb_ run
   * at 2131689710 to 2131689723, because the tv_ prefix places them far apart.
   */
  public static final int tv_sb_exposure_camera_parameter_page = 2131690247;

  public static final int tv_sb_gain_camera_parameter_page = 2131690248;

  public static final int tv_sb_gamma_camera_parameter_page = 2131690249;

  public static final int tv_sb_sharpness_camera_parameter_page = 2131690250;

  public static final int tv_sb_speed_pick_camera_parameter_page = 2131690251;

  public static final int tv_sb_trueness_camera_parameter_page = 2131690252;

  public static final int tv_schedule_tip_task_status_download_error_download_camera_log = 2131690253;

  public static final int tv_schedule_tip_task_status_download_error_format_download_camera_log = 2131690254;

  public static final int tv_schedule_tip_task_status_download_success_download_camera_log = 2131690255;

  public static final int tv_schedule_tip_task_status_downloading_download_camera_log = 2131690256;

  public static final int tv_schedule_tip_task_status_not_start_downloading_download_camera_log = 2131690257;

  public static final int tv_sensitivity_parameter_roi_panel = 2131690258;

  public static final int tv_similarity_algorithm_roi_panel = 2131690259;

  public static final int tv_spare_signal_top_bar_monitor_page = 2131690260;

  public static final int tv_spot_detect_algorithm_roi_panel = 2131690261;

  public static final int tv_sub_tips_auto_logout_dialog = 2131690262;

  /**
   * The tv_sub_title_ counters interleave two families. For counter 01, main_Config_file_page
   * (2131690263) precedes main_table_data_statistic_page (2131690264) because 'C' sorts before
   * 't'. Counters 06 and 07 exist only for the table family, at 2131690273 and 2131690274.
   */
  public static final int tv_sub_title_01_main_Config_file_page = 2131690263;

  public static final int tv_sub_title_01_main_table_data_statistic_page = 2131690264;

  public static final int tv_sub_title_02_main_Config_file_page = 2131690265;

  public static final int tv_sub_title_02_main_table_data_statistic_page = 2131690266;

  public static final int tv_sub_title_03_main_Config_file_page = 2131690267;

  public static final int tv_sub_title_03_main_table_data_statistic_page = 2131690268;

  public static final int tv_sub_title_04_main_Config_file_page = 2131690269;

  public static final int tv_sub_title_04_main_table_data_statistic_page = 2131690270;

  public static final int tv_sub_title_05_main_Config_file_page = 2131690271;

  public static final int tv_sub_title_05_main_table_data_statistic_page = 2131690272;

  public static final int tv_sub_title_06_main_table_data_statistic_page = 2131690273;

  public static final int tv_sub_title_07_main_table_data_statistic_page = 2131690274;

  public static final int tv_sub_title_chart_01_data_statistic_page = 2131690275;

  public static final int tv_sub_title_chart_02_data_statistic_page = 2131690276;

  public static final int tv_sub_title_chart_03_data_statistic_page = 2131690277;

  public static final int tv_sub_title_chart_04_data_statistic_page = 2131690278;

  public static final int tv_sub_title_download_camera_log = 2131690279;

  public static final int tv_sub_title_main_data_statistic_page = 2131690280;

  public static final int tv_sub_title_mainpage_rightbar = 2131690281;

  public static final int tv_subtitle_account_account_manage_page = 2131690282;

  public static final int tv_subtitle_init_update_camera_page = 2131690283;

  public static final int tv_subtitle_last_login_time_account_manage_page = 2131690284;

  public static final int tv_subtitle_main_operation_record_page = 2131690285;

  public static final int tv_subtitle_name_account_manage_page = 2131690286;

  public static final int tv_subtitle_operation_account_manage_page = 2131690287;

  public static final int tv_subtitle_update_update_camera_page = 2131690288;

  public static final int tv_switch_area_roi_panel = 2131690289;

  public static final int tv_switch_monitor_camera_parameter_page = 2131690290;

  public static final int tv_switch_parameter_roi_panel = 2131690291;

  public static final int tv_switch_realtime_picture_and_template_menu_bar_area_set_page = 2131690292;

  public static final int tv_switch_run_state_start_menu_bar_monitor_page = 2131690293;

  public static final int tv_switch_run_state_stop_menu_bar_monitor_page = 2131690294;

  public static final int tv_switch_user_mainpage_topbar = 2131690295;

  public static final int tv_switch_user_menu_bar_area_set_page = 2131690296;

  public static final int tv_switch_wifi_select_info_machine_state_describe = 2131690297;

  public static final int tv_switch_wifi_tip_device_state_describe = 2131690298;

  public static final int tv_switch_wifi_tip_machine_state_describe = 2131690299;

  public static final int tv_switchlogo_mainpage_topbar = 2131690300;

  public static final int tv_system_function_menu_bar_system_set_page = 2131690301;

  public static final int tv_system_init_system_function_page = 2131690302;

  public static final int tv_system_parameter_menu_bar_system_set_page = 2131690303;

  public static final int tv_system_set_menu_bar_monitor_page = 2131690304;

  public static final int tv_systemset_backup_params = 2131690305;

  public static final int tv_systemset_choose_backup_params = 2131690306;

  public static final int tv_systemset_exist_project_name = 2131690307;

  public static final int tv_systemset_export_historical_pictures = 2131690308;

  public static final int tv_systemset_input_backup_name = 2131690309;

  public static final int tv_systemset_set_backup_name = 2131690310;

  public static final int tv_table_tips_01_main_operation_record_page = 2131690311;

  public static final int tv_table_tips_02_main_operation_record_page = 2131690312;

  public static final int tv_table_tips_03_main_operation_record_page = 2131690313;

  public static final int tv_table_tips_04_main_operation_record_page = 2131690314;

  public static final int tv_table_tips_05_main_operation_record_page = 2131690315;

  public static final int tv_table_title_01_main_operation_record_page = 2131690316;

  public static final int tv_table_title_02_main_operation_record_page = 2131690317;

  public static final int tv_table_title_03_main_operation_record_page = 2131690318;

  public static final int tv_template_menu_bar_area_set_page = 2131690319;

  public static final int tv_template_second_menu_bar_area_set_page = 2131690320;

  public static final int tv_text_cur_camera_camera_parameter_page = 2131690321;

  public static final int tv_text_cycle_top_bar_monitor_page = 2131690322;

  public static final int tv_text_seconds_top_bar_monitor_page = 2131690323;

  public static final int tv_time_recycleview_title_edit_device = 2131690324;

  /**
   * tv_tip (2131690325) comes first. Its 32 tv_tip_ variants follow at 2131690326 to 2131690357,
   * and the tv_tips_ names come after them at 2131690358 to 2131690361, because '_' sorts before
   * 's'.
   */
  public static final int tv_tip = 2131690325;

  public static final int tv_tip_AddTemplateFromRecentNGPicture_dialog = 2131690326;

  public static final int tv_tip_AddTemplate_dialog = 2131690327;

  public static final int tv_tip_DeleteFirstTemplateNeedResample_dialog = 2131690328;

  public static final int tv_tip_DeleteThisTemplateConfirm_dialog = 2131690329;

  public static final int tv_tip_FinishProductDetectIsNotOpen_dialog = 2131690330;

  public static final int tv_tip_InputTimeout_dialog = 2131690331;

  public static final int tv_tip_PleaseStartDetect_dialog = 2131690332;

  public static final int tv_tip_SaveROIParamConfirm_dialog = 2131690333;

  public static final int tv_tip_SaveROIParamsError_dialog = 2131690334;

  public static final int tv_tip_SaveROIParamsFoAddTemplateError_dialog = 2131690335;

  public static final int tv_tip_SaveROIParamsForAddTemplate_dialog = 2131690336;

  public static final int tv_tip_SaveROIParamsForNotDetectThisTemplateError_dialog = 2131690337;

  public static final int tv_tip_SaveROIParamsForNotDetectThisTemplate_dialog = 2131690338;

  public static final int tv_tip_SaveROIParamsForReDetectError_dialog = 2131690339;

  public static final int tv_tip_SaveROIParamsForReDetect_dialog = 2131690340;

  public static final int tv_tip_SelectCamera_dialog = 2131690341;

  public static final int tv_tip_SelectNGCamera_dialog = 2131690342;

  public static final int tv_tip_TwoDetectParamsAreSame_dialog = 2131690343;

  public static final int tv_tip_all_NotDetectThisTemplate_dialog = 2131690344;

  public static final int tv_tip_change_add_machine_window = 2131690345;

  public static final int tv_tip_create_machine_window = 2131690346;

  public static final int tv_tip_cur_NotDetectThisTemplate_dialog = 2131690347;

  public static final int tv_tip_delete_machine = 2131690348;

  public static final int tv_tip_init_add_machine_window = 2131690349;

  public static final int tv_tip_init_machine_error_dialog = 2131690350;

  public static final int tv_tip_logout = 2131690351;

  public static final int tv_tip_process_abnormal_dialog = 2131690352;

  public static final int tv_tip_remove_machine = 2131690353;

  public static final int tv_tip_resample_dialog = 2131690354;

  public static final int tv_tip_sub_logout = 2131690355;

  public static final int tv_tip_switch_run_state_stop_dialog = 2131690356;

  public static final int tv_tip_unit_group_abnormal_dialog = 2131690357;

  public static final int tv_tips_auto_logout_dialog = 2131690358;

  public static final int tv_tips_create_success_dialog = 2131690359;

  public static final int tv_tips_delete_account_confirm_dialog = 2131690360;

  public static final int tv_tips_edit_device = 2131690361;

  /**
   * Start of the lowercase tv_title_ run: 39 constants from 2131690362 to 2131690400. Within it,
   * the uppercase-initial AuthenticationDialog is first.
   */
  public static final int tv_title_AuthenticationDialog = 2131690362;

  public static final int tv_title_about_dialog = 2131690363;

  public static final int tv_title_account_manage_page = 2131690364;

  public static final int tv_title_add_machine_window = 2131690365;

  public static final int tv_title_auto_logout_dialog = 2131690366;

  public static final int tv_title_camera_parameter_page = 2131690367;

  public static final int tv_title_change_password_dialog = 2131690368;

  public static final int tv_title_change_permission_dialog = 2131690369;

  public static final int tv_title_content_about_dialog = 2131690370;

  public static final int tv_title_create_machine_window = 2131690371;

  public static final int tv_title_create_success_dialog = 2131690372;

  public static final int tv_title_d_update_camera_page = 2131690373;

  public static final int tv_title_delete_account_confirm_dialog = 2131690374;

  public static final int tv_title_delete_machine = 2131690375;

  public static final int tv_title_download_camera_log = 2131690376;

  public static final int tv_title_edit_account_dialog = 2131690377;

  public static final int tv_title_edit_device = 2131690378;

  public static final int tv_title_loading_dialog = 2131690379;

  public static final int tv_title_login_user_login_dialog = 2131690380;

  public static final int tv_title_logout = 2131690381;

  public static final int tv_title_mainpage_leftbar = 2131690382;

  public static final int tv_title_mainpage_topbar = 2131690383;

  public static final int tv_title_new_account_dialog = 2131690384;

  public static final int tv_title_operation_record_page = 2131690385;

  public static final int tv_title_operation_reminder = 2131690386;

  public static final int tv_title_r_update_camera_page = 2131690387;

  public static final int tv_title_remove_machine = 2131690388;

  public static final int tv_title_right_bar_update_camera_page = 2131690389;

  public static final int tv_title_switch_account_login_dialog = 2131690390;

  public static final int tv_title_switch_logo_dialog = 2131690391;

  public static final int tv_title_switch_user_login_dialog = 2131690392;

  public static final int tv_title_tips_about_dialog = 2131690393;

  public static final int tv_title_top_bar_Config_file_page = 2131690394;

  public static final int tv_title_top_bar_data_statistic_page = 2131690395;

  public static final int tv_title_update_camera_page = 2131690396;

  public static final int tv_title_user_change_password_dialog = 2131690397;

  public static final int tv_title_user_change_permission_dialog = 2131690398;

  public static final int tv_title_user_edit_account_dialog = 2131690399;

  public static final int tv_title_version_about_dialog = 2131690400;

  /**
   * The four tv_to_ names take 2131690401 to 2131690404. They follow tv_title_ because 'i'
   * precedes 'o' in the second letter of the word.
   */
  public static final int tv_to_bottom_roi_panel = 2131690401;

  public static final int tv_to_left_roi_panel = 2131690402;

  public static final int tv_to_right_roi_panel = 2131690403;

  public static final int tv_to_top_roi_panel = 2131690404;

  /**
   * The eight tv_turntable_ names take 2131690405 to 2131690412, ordered by the word after
   * "turntable_": ejector, reserve, reset, rotary, shift_left, shift_right, start, warning.
   */
  public static final int tv_turntable_ejector_pin_signal_top_bar_monitor_page = 2131690405;

  public static final int tv_turntable_reserve_signal_top_bar_monitor_page = 2131690406;

  public static final int tv_turntable_reset_key_signal_top_bar_monitor_page = 2131690407;

  public static final int tv_turntable_rotary_die_signal_top_bar_monitor_page = 2131690408;

  public static final int tv_turntable_shift_left_stop_signal_top_bar_monitor_page = 2131690409;

  public static final int tv_turntable_shift_right_stop_signal_top_bar_monitor_page = 2131690410;

  public static final int tv_turntable_start_key_signal_top_bar_monitor_page = 2131690411;

  public static final int tv_turntable_warning_signal_top_bar_monitor_page = 2131690412;

  public static final int tv_type_recycleview_title_edit_device = 2131690413;

  /**
   * tv_un_connect (2131690414) and tv_un_logged (2131690415) precede tv_unit_group_abnormal
   * (2131690416). "un_" sorts before "uni" because '_' (95) is lower than 'i' (105).
   */
  public static final int tv_un_connect_machine_state_describe = 2131690414;

  public static final int tv_un_logged_login_user = 2131690415;

  public static final int tv_unit_group_abnormal_machine_state_describe = 2131690416;

  public static final int tv_unit_group_conflicted_tag = 2131690417;

  /**
   * The four tv_unit_ names ms, page, sec and time take 2131690418 to 2131690421, in alphabetical
   * order of their suffixes.
   */
  public static final int tv_unit_ms = 2131690418;

  public static final int tv_unit_page = 2131690419;

  public static final int tv_unit_sec = 2131690420;

  public static final int tv_unit_time = 2131690421;

  public static final int tv_unknown_algorithm_roi_panel = 2131690422;

  public static final int tv_unorchestrated_device_list_mainpage_rightbar = 2131690423;

  public static final int tv_update_app_mainpage_topbar = 2131690424;

  public static final int tv_update_monitor_mainpage_topbar = 2131690425;

  public static final int tv_user_account_login_dialog = 2131690426;

  public static final int tv_warning_io_parameter_page = 2131690427;

  public static final int tv_warning_signal_top_bar_monitor_page = 2131690428;

  public static final int tv_white_spot_area_algorithm_roi_panel = 2131690429;

  /**
   * Last tv_ value, 2131690430. Nine hundred fifty-eight constants precede it, giving 2131689472 +
   * 958.
   */
  public static final int tv_white_spot_num_algorithm_roi_panel = 2131690430;

  /**
   * v7_ names sort after every tv_ name because 'v' (118) follows 't' (116). They take 2131690431
   * and 2131690432.
   */
  public static final int v7_preference_off = 2131690431;

  /**
   * Highest value and last of the 961 constants: 2131689472 + 960 = 2131690432. It is 15,793,215
   * below Integer.MAX_VALUE (2147483647), so further consecutive values would stay within the int
   * range for that many more names.
   */
  public static final int v7_preference_on = 2131690432;
}
