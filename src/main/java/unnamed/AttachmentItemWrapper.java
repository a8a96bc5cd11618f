package unnamed;

/**
 * Binds ValueHolder to AttachmentItem and adds nothing beyond the constructor.
 */
public class AttachmentItemWrapper extends ValueHolder<AttachmentItem> {
    public AttachmentItemWrapper(AttachmentItem value) {
        super(value);
    }
}
