/*
 * Builds SQL bind-placeholder lists.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public final class SqlPlaceholders {
    @NotNull
    public static final String[] emptyStringArray = new String[0];

    /**
     * Appends count question marks separated by commas, e.g. 3 gives "?,?,?"; zero or a negative
     * count appends nothing.
     */
    public static final void appendPlaceholders(@NotNull StringBuilder sb, int count) {
        int i = 0;
        while (i < count) {
            sb.append("?");
            if (i < count - 1) {
                sb.append(",");
            }
            i++;
        }
    }

    @NotNull
    public static final StringBuilder newStringBuilder() {
        return new StringBuilder();
    }
}
