package unnamed;

/**
 * The callback VisitorListForDetail and VisitorList hand to VisitorListAdapter; it adds nothing to
 * ApprovalCallback.
 */
public class AdapterOptions implements ApprovalCallback {
}
