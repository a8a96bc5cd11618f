/*
 * Two integer identifiers. month is assigned in the static block, so Java does not inline its
 * value into callers.
 */
package unnamed;

public final class CalendarIds {
    public static final int week = 2131493743;
    public static final int month;

    static {
        month = 2131493481;
    }
}
