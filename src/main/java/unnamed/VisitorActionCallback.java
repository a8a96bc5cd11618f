package unnamed;

/**
 * The callback VisitedMe hands to VisitorApprovalAdapter; it adds nothing to ApprovalCallback
 * (the adapter reopens VisitedMe itself after an approval or rejection).
 */
public class VisitorActionCallback implements ApprovalCallback {
}
