package unnamed;

/**
 * EventBus event without payload: the session ended, so every started CommonBaseActivity opens
 * EnterCpin and finishes.
 */
public class SessionExpiredEvent {
}
