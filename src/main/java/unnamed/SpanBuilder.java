/*
 * Span builder whose only implementation ignores its arguments: create drops the parent,
 * setRecordEvents returns the same builder unchanged, and getSpan returns SpanDefaults.BLANK on
 * every call.
 */
package unnamed;

import javax.annotation.Nullable;

public abstract class SpanBuilder {
    public abstract SpanBuilder setRecordEvents(boolean recordEvents);

    public abstract io.opencensus.trace.Span getSpan();

    public static final class SpanBuilderImpl extends SpanBuilder {

        public static SpanBuilderImpl create(
                String name, @Nullable io.opencensus.trace.Span parent) {
            return new SpanBuilderImpl(name);
        }

        @Override
        public SpanBuilder setRecordEvents(boolean recordEvents) {
            return this;
        }

        @Override
        public io.opencensus.trace.Span getSpan() {
            return SpanDefaults.BLANK;
        }

        public SpanBuilderImpl(String name) {
            // The name is only checked to be non-null; it is not stored.
            Checks.checkNotNull(name, "name");
        }
    }
}
