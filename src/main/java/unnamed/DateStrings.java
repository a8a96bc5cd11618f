/*
 * Holds three fixed int constants named for date-related strings.
 */
package unnamed;

public final class DateStrings {
    public static final int day_name_format = 2131886545;
    public static final int invalid_date = 2131886893;
    public static final int month_name_format = 2131887096;
}
