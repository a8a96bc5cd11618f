package unnamed;

/**
 * Trims the supplied stack trace till its depth is {@code maxDepth} using supplied
 * {@code trimmers}. If after using trimmers depth of the stack trace is still greater than
 * {@code maxDepth} then it is trimmed with {@code DepthTrimmer}.
 */
public class StackTraceTrimmer implements StackTraceFilter {

    public final StackTraceFilter[] trimmers;
    public final DepthTrimmer fallbackTrimmer;
    public final int maxDepth;

    public StackTraceTrimmer(int maxDepth, StackTraceFilter... trimmers) {
        this.maxDepth = maxDepth;
        this.trimmers = trimmers;
        this.fallbackTrimmer = new DepthTrimmer(maxDepth);
    }

    @Override
    public StackTraceElement[] trim(StackTraceElement[] stackTraceElements) {
        // A trace already within maxDepth comes back as the same array.
        if (stackTraceElements.length <= maxDepth) {
            return stackTraceElements;
        }
        StackTraceElement[] result = stackTraceElements;
        // Trimmers run in the given order and stop as soon as the depth fits. With no trimmers,
        // only the depth fallback applies.
        for (StackTraceFilter trimmer : trimmers) {
            if (result.length <= maxDepth) {
                break;
            }
            result = trimmer.trim(result);
        }
        if (result.length > maxDepth) {
            result = fallbackTrimmer.trim(result);
        }
        return result;
    }
}
