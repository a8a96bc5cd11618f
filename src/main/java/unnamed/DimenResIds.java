/*
 * Table of named integer constants, which other code reads through static field access. Most are
 * compile-time constants, so javac copies their values into every class that reads them. Five are
 * blank finals that get their values in the static block instead, so reads of those go through
 * this class at run time and trigger its initialization the first time. Down the file, the names
 * run in character-code order (uppercase, then underscore, then lowercase) and the values rise
 * along that order, but not in unbroken steps.
 */
package unnamed;

public final class DimenResIds {
    /**
     * Blank finals. Java requires each one to be assigned exactly once in the static block.
     * Because they have no initializer, they are not constant expressions, so they cannot be used
     * as switch case labels.
     */
    public static final int WheelIndicatorSize;
    public static final int WheelItemSpace;
    public static final int WheelItemTextSize;
    /**
     * Unlike the three fields above, this one has a constant initializer, so its value is inlined
     * into callers. Changing it means recompiling every class that reads it.
     */
    public static final int WheelMargins = 2131165187;
    /**
     * The abc_ group starts here. Values go up by one per entry, with a few skips
     * (abc_alert_dialog_button_bar_height and the entry after it differ by two). An entry's value
     * therefore cannot be computed by adding its position to the first value.
     */
    public static final int abc_action_bar_content_inset_material = 2131165948;
    public static final int abc_action_bar_content_inset_with_nav = 2131165949;
    public static final int abc_action_bar_default_height_material = 2131165950;
    public static final int abc_action_bar_default_padding_end_material = 2131165951;
    public static final int abc_action_bar_default_padding_start_material = 2131165952;
    public static final int abc_action_bar_elevation_material = 2131165953;
    public static final int abc_action_bar_icon_vertical_padding_material = 2131165954;
    public static final int abc_action_bar_overflow_padding_end_material = 2131165955;
    public static final int abc_action_bar_overflow_padding_start_material = 2131165956;
    public static final int abc_action_bar_stacked_max_height = 2131165957;
    public static final int abc_action_bar_stacked_tab_max_width = 2131165958;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165959;
    public static final int abc_action_bar_subtitle_top_margin_material = 2131165960;
    public static final int abc_action_button_min_height_material = 2131165961;
    public static final int abc_action_button_min_width_material = 2131165962;
    public static final int abc_action_button_min_width_overflow_material = 2131165963;
    public static final int abc_alert_dialog_button_bar_height = 2131165964;
    public static final int abc_button_inset_horizontal_material = 2131165966;
    public static final int abc_button_inset_vertical_material = 2131165967;
    public static final int abc_button_padding_horizontal_material = 2131165968;
    public static final int abc_button_padding_vertical_material = 2131165969;
    public static final int abc_cascading_menus_min_smallest_width = 2131165970;
    public static final int abc_config_prefDialogWidth = 2131165971;
    public static final int abc_control_corner_material = 2131165972;
    public static final int abc_control_inset_material = 2131165973;
    public static final int abc_control_padding_material = 2131165974;
    /**
     * There is another skip here, and later ones after abc_floating_window_z and
     * abc_select_dialog_padding_start_material. The name order stays intact across each skip.
     */
    public static final int abc_dialog_fixed_height_major = 2131165976;
    public static final int abc_dialog_fixed_height_minor = 2131165977;
    public static final int abc_dialog_fixed_width_major = 2131165978;
    public static final int abc_dialog_fixed_width_minor = 2131165979;
    public static final int abc_dialog_list_padding_bottom_no_buttons = 2131165980;
    public static final int abc_dialog_list_padding_top_no_title = 2131165981;
    public static final int abc_dialog_min_width_major = 2131165982;
    public static final int abc_dialog_min_width_minor = 2131165983;
    public static final int abc_dialog_padding_material = 2131165984;
    public static final int abc_dialog_padding_top_material = 2131165985;
    public static final int abc_dialog_title_divider_material = 2131165986;
    /**
     * Dark and light variants form adjacent pairs. The _dark name sorts first and has the smaller
     * value, and the hint and highlight entries below follow the same pattern.
     */
    public static final int abc_disabled_alpha_material_dark = 2131165987;
    public static final int abc_disabled_alpha_material_light = 2131165988;
    public static final int abc_dropdownitem_icon_width = 2131165989;
    public static final int abc_dropdownitem_text_padding_left = 2131165990;
    public static final int abc_dropdownitem_text_padding_right = 2131165991;
    public static final int abc_edit_text_inset_bottom_material = 2131165992;
    public static final int abc_edit_text_inset_horizontal_material = 2131165993;
    public static final int abc_edit_text_inset_top_material = 2131165994;
    public static final int abc_floating_window_z = 2131165995;
    public static final int abc_list_item_padding_horizontal_material = 2131165999;
    public static final int abc_panel_menu_list_width = 2131166000;
    public static final int abc_progress_bar_height_material = 2131166001;
    public static final int abc_search_view_preferred_height = 2131166002;
    public static final int abc_search_view_preferred_width = 2131166003;
    public static final int abc_seekbar_track_background_height_material = 2131166004;
    public static final int abc_seekbar_track_progress_height_material = 2131166005;
    public static final int abc_select_dialog_padding_start_material = 2131166006;
    public static final int abc_switch_padding = 2131166010;
    public static final int abc_text_size_body_1_material = 2131166011;
    public static final int abc_text_size_body_2_material = 2131166012;
    public static final int abc_text_size_button_material = 2131166013;
    public static final int abc_text_size_caption_material = 2131166014;
    public static final int abc_text_size_display_1_material = 2131166015;
    public static final int abc_text_size_display_2_material = 2131166016;
    public static final int abc_text_size_display_3_material = 2131166017;
    public static final int abc_text_size_display_4_material = 2131166018;
    public static final int abc_text_size_headline_material = 2131166019;
    public static final int abc_text_size_large_material = 2131166020;
    public static final int abc_text_size_medium_material = 2131166021;
    public static final int abc_text_size_menu_header_material = 2131166022;
    public static final int abc_text_size_menu_material = 2131166023;
    public static final int abc_text_size_small_material = 2131166024;
    public static final int abc_text_size_subhead_material = 2131166025;
    public static final int abc_text_size_subtitle_material_toolbar = 2131166026;
    public static final int abc_text_size_title_material = 2131166027;
    public static final int abc_text_size_title_material_toolbar = 2131166028;
    /**
     * The five compat_ entries take consecutive values in name order.
     */
    public static final int compat_button_inset_horizontal_material = 2131166053;
    public static final int compat_button_inset_vertical_material = 2131166054;
    public static final int compat_button_padding_horizontal_material = 2131166055;
    public static final int compat_button_padding_vertical_material = 2131166056;
    public static final int compat_control_corner_material = 2131166057;
    /**
     * This block mixes several prefixes. It still keeps the file's name order, and each
     * _dark/_light pair sits on consecutive values.
     */
    public static final int disabled_alpha_material_dark = 2131166115;
    public static final int disabled_alpha_material_light = 2131166116;
    public static final int highlight_alpha_material_colored = 2131166127;
    public static final int highlight_alpha_material_dark = 2131166128;
    public static final int highlight_alpha_material_light = 2131166129;
    public static final int hint_alpha_material_dark = 2131166130;
    public static final int hint_alpha_material_light = 2131166131;
    public static final int hint_pressed_alpha_material_dark = 2131166132;
    public static final int hint_pressed_alpha_material_light = 2131166133;
    /**
     * The fifteen notification_ entries take fifteen consecutive values, so adding one in the
     * middle would break that run.
     */
    public static final int notification_action_icon_size = 2131166311;
    public static final int notification_action_text_size = 2131166312;
    public static final int notification_big_circle_margin = 2131166313;
    public static final int notification_content_margin_start = 2131166314;
    public static final int notification_large_icon_height = 2131166315;
    public static final int notification_large_icon_width = 2131166316;
    public static final int notification_main_column_padding_top = 2131166317;
    public static final int notification_media_narrow_margin = 2131166318;
    public static final int notification_right_icon_size = 2131166319;
    public static final int notification_right_side_padding_top = 2131166320;
    public static final int notification_small_icon_background_padding = 2131166321;
    public static final int notification_small_icon_size_as_large = 2131166322;
    public static final int notification_subtext_size = 2131166323;
    public static final int notification_top_pad = 2131166324;
    public static final int notification_top_pad_large_text = 2131166325;
    /**
     * The eight tooltip_ entries are also consecutive, in name order.
     */
    public static final int tooltip_corner_radius = 2131166348;
    public static final int tooltip_horizontal_padding = 2131166349;
    public static final int tooltip_margin = 2131166350;
    public static final int tooltip_precise_anchor_extra_offset = 2131166351;
    public static final int tooltip_precise_anchor_threshold = 2131166352;
    public static final int tooltip_vertical_padding = 2131166353;
    public static final int tooltip_y_offset_non_touch = 2131166354;
    public static final int tooltip_y_offset_touch = 2131166355;
    /**
     * Another blank final in the middle of the list. The static block sets it one below
     * wheel_spacing, so the rising order holds across both ways of assigning values.
     */
    public static final int wheelSelectorHeight;
    /**
     * Sorts after wheelSelectorHeight because the underscore's character code is higher than the
     * uppercase S.
     */
    public static final int wheel_spacing = 2131166377;

    static {
        // Runs once, during class initialization, and gives each blank final its only value. The
        // first three take consecutive values just below WheelMargins, which keeps the file's
        // rising order from the very first entry.
        WheelIndicatorSize = 2131165184;
        WheelItemSpace = 2131165185;
        WheelItemTextSize = 2131165186;
        wheelSelectorHeight = 2131166376;
    }

}
