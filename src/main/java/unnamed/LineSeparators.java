/*
 * Reads the platform line separator from the line.separator system property once, when the class
 * loads, and keeps a single shared instance.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public final class LineSeparators {
    @NotNull
    public static final String LINE_SEPARATOR;
    @NotNull
    public static final LineSeparators INSTANCE;

    static {
        LineSeparators instance = new LineSeparators();
        INSTANCE = instance;
        String separator = System.getProperty("line.separator");
        LINE_SEPARATOR = separator;
    }
}
