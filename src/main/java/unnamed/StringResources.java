/*
 * Holds only named int constants, with no methods or state. Each is a compile-time constant, so
 * Java inlines its value into every class that reads it, and a changed value reaches those classes
 * only when they are recompiled. Nothing here checks the values, so each must be kept by hand.
 */
package unnamed;

/**
 * The values are all distinct and rise in declaration order, and the names are also in sorted
 * order, so name order and value order agree throughout and each value maps back to exactly one
 * name.
 */
public final class StringResources {
    /**
     * The abc_ constants rise in steps of one, except for a jump of 11 between abc_capital_on and
     * abc_search_hint.
     */
    public static final int abc_action_bar_home_description = 2131886141;
    public static final int abc_action_bar_up_description = 2131886142;
    public static final int abc_action_menu_overflow_description = 2131886143;
    public static final int abc_action_mode_done = 2131886144;
    public static final int abc_activity_chooser_view_see_all = 2131886145;
    public static final int abc_activitychooserview_choose_application = 2131886146;
    public static final int abc_capital_off = 2131886147;
    public static final int abc_capital_on = 2131886148;
    public static final int abc_search_hint = 2131886159;
    public static final int abc_searchview_description_clear = 2131886160;
    public static final int abc_searchview_description_query = 2131886161;
    public static final int abc_searchview_description_search = 2131886162;
    public static final int abc_searchview_description_submit = 2131886163;
    public static final int abc_searchview_description_voice = 2131886164;
    public static final int abc_shareactionprovider_share_with = 2131886165;
    public static final int abc_shareactionprovider_share_with_application = 2131886166;
    public static final int abc_toolbar_collapse_description = 2131886167;
    /**
     * Names sharing a stem, such as the numbers_radius_multiplier_ and text_size_multiplier_
     * trios, hold consecutive values.
     */
    public static final int ampm_circle_radius_multiplier = 2131886247;
    public static final int calendar = 2131886330;
    public static final int circle_radius_multiplier = 2131886397;
    public static final int circle_radius_multiplier_24HourMode = 2131886398;
    public static final int deleted_key = 2131886566;
    public static final int hour_picker_description = 2131886847;
    public static final int img_datetime = 2131886865;
    public static final int label_datetime_dialog = 2131886957;
    public static final int minute_picker_description = 2131887089;
    public static final int negative_button_datetime_picker = 2131887164;
    public static final int next = 2131887172;
    public static final int numbers_radius_multiplier_inner = 2131887218;
    public static final int numbers_radius_multiplier_normal = 2131887219;
    public static final int numbers_radius_multiplier_outer = 2131887220;
    public static final int positive_button_datetime_picker = 2131887443;
    public static final int previous = 2131887450;
    public static final int radial_numbers_typeface = 2131887498;
    public static final int sans_serif = 2131887605;
    public static final int search_menu_title = 2131887619;
    public static final int select_hours = 2131887643;
    public static final int select_minutes = 2131887656;
    public static final int selection_radius_multiplier = 2131887673;
    public static final int simple_date_format = 2131887709;
    public static final int status_bar_notification_info_overflow = 2131887745;
    public static final int text_size_multiplier_inner = 2131887832;
    public static final int text_size_multiplier_normal = 2131887833;
    public static final int text_size_multiplier_outer = 2131887834;
    public static final int time_placeholder = 2131887845;
    public static final int time_separator = 2131887847;
}
