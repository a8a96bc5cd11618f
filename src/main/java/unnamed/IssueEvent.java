package unnamed;

/** EventBus signal (sticky) that a wizard screen posts to show its pending snackbar message; carries nothing. */
public class IssueEvent {
}
