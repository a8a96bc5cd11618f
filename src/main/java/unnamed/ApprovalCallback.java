package unnamed;

/**
 * The callback slot of VisitorListAdapter and VisitorApprovalAdapter (their third constructor
 * argument). The adapters keep it but call nothing on it: each reloads its screen itself.
 */
public interface ApprovalCallback {
}
