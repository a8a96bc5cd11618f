package unnamed;

public abstract class FormattingPatternConverter<E> extends ConverterChain<E> {

    public FormattingInfo formattingInfo;

    /**
     * Once a non-null value is set, any further call throws IllegalStateException.
     */
    public final void setFormattingInfo(FormattingInfo formattingInfo) {
        if (this.formattingInfo != null) {
            throw new IllegalStateException("FormattingInfo has been already set");
        }

        this.formattingInfo = formattingInfo;
    }
}
