/*
 * Constants computed once at class load: FEATURE_FLAG is 1 or 0 from FeatureFlags.isEnabled(). The
 * line separator length is 1 for "\n" and 2 for "\r\n".
 */
package unnamed;

public class TextConstants {
    public static final int FEATURE_FLAG = FeatureFlags.isEnabled() ? 1 : 0;
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");
    public static final int LINE_SEPARATOR_LENGTH = LINE_SEPARATOR.length();
    public static final String OPEN_BRACE = new String(new char[]{'{'});
    public static final String CLOSE_BRACE = new String(new char[]{'}'});
}
