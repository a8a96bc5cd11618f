/*
 * Base for pattern converters that carry a FormatInfo, which can be set only once.
 */
package unnamed;

import ch.qos.logback.core.pattern.FormatInfo;

public abstract class FormattingPatternConverter<E> extends ConverterChain<E> {

    public FormatInfo formattingInfo;

    /**
     * A second call throws even when given the same value; after null is set, a later call still
     * succeeds.
     */
    public final void setFormattingInfo(FormatInfo formattingInfo) {
        if (this.formattingInfo != null) {
            throw new IllegalStateException("FormatInfo has been already set");
        }

        this.formattingInfo = formattingInfo;
    }
}
