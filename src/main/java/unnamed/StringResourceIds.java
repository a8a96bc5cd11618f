/*
 * Integer ids for string resources: 27 abc_ entries and search_menu_title.
 */
package unnamed;

public final class StringResourceIds {
    /**
     * As static final int constants, these values are inlined into every class that reads them, so
     * a changed value reaches those classes only when they are recompiled. The abc_ values run
     * consecutively from 2131886141 to 2131886167 in alphabetical name order.
     */
    public static final int abc_action_bar_home_description = 2131886141;

    public static final int abc_action_bar_up_description = 2131886142;

    public static final int abc_action_menu_overflow_description = 2131886143;

    public static final int abc_action_mode_done = 2131886144;

    public static final int abc_activity_chooser_view_see_all = 2131886145;

    public static final int abc_activitychooserview_choose_application = 2131886146;

    public static final int abc_capital_off = 2131886147;

    public static final int abc_capital_on = 2131886148;

    public static final int abc_menu_alt_shortcut_label = 2131886149;

    public static final int abc_menu_ctrl_shortcut_label = 2131886150;

    public static final int abc_menu_delete_shortcut_label = 2131886151;

    public static final int abc_menu_enter_shortcut_label = 2131886152;

    public static final int abc_menu_function_shortcut_label = 2131886153;

    public static final int abc_menu_meta_shortcut_label = 2131886154;

    public static final int abc_menu_shift_shortcut_label = 2131886155;

    public static final int abc_menu_space_shortcut_label = 2131886156;

    public static final int abc_menu_sym_shortcut_label = 2131886157;

    public static final int abc_prepend_shortcut_label = 2131886158;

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
     * Stands apart from the consecutive abc_ block.
     */
    public static final int search_menu_title = 2131887619;
}
