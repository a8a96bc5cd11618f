/*
 * Holds integer resource ids for drawables, one public static final int per name. Some fields
 * receive their value in the declaration and the rest are blank finals assigned once in the static
 * initializer at the end of the class. The split matters to callers: only the fields with
 * initializers are constant variables, which the compiler copies into code that reads them and
 * which may be used as switch case labels. The block-assigned ones are read at run time, and
 * reading one first causes the class to be initialized.
 */
package unnamed;

/**
 * Final, with only static fields, so it acts as a namespace of ids and is never subclassed.
 */
public final class DrawableIds {

    /**
     * Blank final: the value comes from the static block below, and the compiler rejects the class
     * unless each such field is assigned exactly once there.
     */
    public static final int abc_ab_share_pack_mtrl_alpha;
    /**
     * Initialized in place, so this is a compile-time constant that can appear in a switch case or
     * an annotation value.
     */
    public static final int abc_action_bar_item_background_material = 0x7f08000a;
    public static final int abc_btn_borderless_material;
    public static final int abc_btn_check_material;
    public static final int abc_btn_check_material_anim;
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000e;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000f;
    public static final int abc_btn_colored_material;
    public static final int abc_btn_default_mtrl_shape;
    public static final int abc_btn_radio_material;
    public static final int abc_btn_radio_material_anim;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080014;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080015;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080016;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080017;
    public static final int abc_cab_background_internal_bg;
    public static final int abc_cab_background_top_material;
    public static final int abc_cab_background_top_mtrl_alpha;
    public static final int abc_control_background_material = 0x7f08001b;
    public static final int abc_dialog_material_background;
    public static final int abc_edit_text_material;
    public static final int abc_ic_ab_back_material;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001f;
    public static final int abc_ic_clear_material = 0x7f080020;
    public static final int abc_ic_commit_search_api_mtrl_alpha;
    public static final int abc_ic_go_search_api_material = 0x7f080022;
    public static final int abc_ic_menu_copy_mtrl_am_alpha;
    public static final int abc_ic_menu_cut_mtrl_alpha;
    public static final int abc_ic_menu_overflow_material = 0x7f080025;
    public static final int abc_ic_menu_paste_mtrl_am_alpha;
    public static final int abc_ic_menu_selectall_mtrl_alpha;
    public static final int abc_ic_menu_share_mtrl_alpha;
    public static final int abc_ic_search_api_material = 0x7f080029;
    public static final int abc_ic_voice_search_api_material = 0x7f08002a;
    public static final int abc_item_background_holo_dark = 0x7f08002b;
    public static final int abc_item_background_holo_light = 0x7f08002c;
    public static final int abc_list_divider_material = 0x7f08002d;
    public static final int abc_list_divider_mtrl_alpha;
    public static final int abc_list_focused_holo = 0x7f08002f;
    public static final int abc_list_longpressed_holo = 0x7f080030;
    public static final int abc_list_pressed_holo_dark = 0x7f080031;
    public static final int abc_list_pressed_holo_light = 0x7f080032;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f080033;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f080034;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f080035;
    public static final int abc_list_selector_disabled_holo_light = 0x7f080036;
    public static final int abc_list_selector_holo_dark = 0x7f080037;
    public static final int abc_list_selector_holo_light = 0x7f080038;
    public static final int abc_menu_hardkey_panel_mtrl_mult;
    public static final int abc_popup_background_mtrl_mult;
    public static final int abc_ratingbar_indicator_material;
    public static final int abc_ratingbar_material;
    public static final int abc_ratingbar_small_material;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08003e;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08003f;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080040;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080041;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f080042;
    public static final int abc_seekbar_thumb_material;
    public static final int abc_seekbar_tick_mark_material;
    public static final int abc_seekbar_track_material;
    public static final int abc_spinner_mtrl_am_alpha;
    public static final int abc_spinner_textfield_background_material;
    public static final int abc_star_black_48dp;
    public static final int abc_star_half_black_48dp;
    public static final int abc_switch_thumb_material;
    public static final int abc_switch_track_mtrl_alpha;
    public static final int abc_tab_indicator_material;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004d;
    public static final int abc_text_cursor_material;
    public static final int abc_text_select_handle_left_mtrl;
    public static final int abc_text_select_handle_middle_mtrl;
    public static final int abc_text_select_handle_right_mtrl;
    public static final int abc_textfield_activated_mtrl_alpha;
    public static final int abc_textfield_default_mtrl_alpha;
    public static final int abc_textfield_search_activated_mtrl_alpha;
    public static final int abc_textfield_search_default_mtrl_alpha;
    public static final int abc_textfield_search_material;
    public static final int btn_checkbox_checked_mtrl = 0x7f08008b;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f08008c;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f08008d;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f08008e;
    public static final int btn_radio_off_mtrl = 0x7f080091;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f080092;
    public static final int btn_radio_on_mtrl = 0x7f080093;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f080094;
    /**
     * Like its neighbours, the value here must match the id of the drawable resource of this name
     * that the resource lookup expects.
     */
    public static final int test_level_drawable = 0x7f080276;
    public static final int tooltip_frame_dark = 0x7f080282;
    public static final int tooltip_frame_light = 0x7f080283;

    static {
        // The static block runs once when the class is first initialized; until then none of these
        // fields can be observed by other code, and after it they never change.
        abc_ab_share_pack_mtrl_alpha = 0x7f080009;
        abc_btn_borderless_material = 0x7f08000b;
        abc_btn_check_material = 0x7f08000c;
        abc_btn_check_material_anim = 0x7f08000d;
        abc_btn_colored_material = 0x7f080010;
        abc_btn_default_mtrl_shape = 0x7f080011;
        abc_btn_radio_material = 0x7f080012;
        abc_btn_radio_material_anim = 0x7f080013;
        abc_cab_background_internal_bg = 0x7f080018;
        abc_cab_background_top_material = 0x7f080019;
        abc_cab_background_top_mtrl_alpha = 0x7f08001a;
        abc_dialog_material_background = 0x7f08001c;
        abc_edit_text_material = 0x7f08001d;
        abc_ic_ab_back_material = 0x7f08001e;
        abc_ic_commit_search_api_mtrl_alpha = 0x7f080021;
        abc_ic_menu_copy_mtrl_am_alpha = 0x7f080023;
        abc_ic_menu_cut_mtrl_alpha = 0x7f080024;
        abc_ic_menu_paste_mtrl_am_alpha = 0x7f080026;
        abc_ic_menu_selectall_mtrl_alpha = 0x7f080027;
        abc_ic_menu_share_mtrl_alpha = 0x7f080028;
        abc_list_divider_mtrl_alpha = 0x7f08002e;
        abc_menu_hardkey_panel_mtrl_mult = 0x7f080039;
        abc_popup_background_mtrl_mult = 0x7f08003a;
        abc_ratingbar_indicator_material = 0x7f08003b;
        abc_ratingbar_material = 0x7f08003c;
        abc_ratingbar_small_material = 0x7f08003d;
        abc_seekbar_thumb_material = 0x7f080043;
        abc_seekbar_tick_mark_material = 0x7f080044;
        abc_seekbar_track_material = 0x7f080045;
        abc_spinner_mtrl_am_alpha = 0x7f080046;
        abc_spinner_textfield_background_material = 0x7f080047;
        abc_star_black_48dp = 0x7f080048;
        abc_star_half_black_48dp = 0x7f080049;
        abc_switch_thumb_material = 0x7f08004a;
        abc_switch_track_mtrl_alpha = 0x7f08004b;
        abc_tab_indicator_material = 0x7f08004c;
        abc_text_cursor_material = 0x7f08004e;
        abc_text_select_handle_left_mtrl = 0x7f08004f;
        abc_text_select_handle_middle_mtrl = 0x7f080050;
        abc_text_select_handle_right_mtrl = 0x7f080051;
        abc_textfield_activated_mtrl_alpha = 0x7f080052;
        abc_textfield_default_mtrl_alpha = 0x7f080053;
        abc_textfield_search_activated_mtrl_alpha = 0x7f080054;
        abc_textfield_search_default_mtrl_alpha = 0x7f080055;
        abc_textfield_search_material = 0x7f080056;
    }
}
