/*
 * Holds one integer id per calendar color role: backgrounds, divider and text states. They are
 * compile-time constants, so Java inlines them into callers, and they can serve as switch labels.
 * Changing a value here does not update classes already compiled against it.
 */
package unnamed;

/**
 * Ids of colors
 */
public final class CalendarColorIds {

    public static final int calendar_active_month_bg = 2131099698;

    public static final int calendar_bg = 2131099699;

    public static final int calendar_divider = 2131099700;

    public static final int calendar_highlighted_day_bg = 2131099701;

    public static final int calendar_inactive_month_bg = 2131099702;

    public static final int calendar_selected_day_bg = 2131099703;

    public static final int calendar_selected_range_bg = 2131099704;

    public static final int calendar_text_active = 2131099705;

    public static final int calendar_text_highlighted = 2131099706;

    public static final int calendar_text_inactive = 2131099707;

    public static final int calendar_text_selected = 2131099708;

    public static final int calendar_text_selector = 2131099709;

    public static final int calendar_text_unselectable = 2131099710;
}
