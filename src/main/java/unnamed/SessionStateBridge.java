package unnamed;

import com.google.firebase.sessions.api.SessionSubscriber;

/* Bridges session data and state for the Crashlytics session subscriber.
It integrates session handling and data collection management
*/
public class SessionStateBridge implements SessionSubscriber {
	/* Manages data collection state */
	public final DataCollectionState dataCollectionState;

	/* Stores session-specific data */
	public final SessionDataStore sessionStore;

	/* Initializes the bridge with data collection state and configuration provider */
	public SessionStateBridge(DataCollectionState dataCollectionState, ConfigProvider configProvider) {
		this.dataCollectionState = dataCollectionState;
		// Each bridge owns its own store, built from configProvider; getStoredValue and storeValue
		// both go through it.
		this.sessionStore = new SessionDataStore(configProvider);
	}

	/* Logs session changes and updates the session ID in the storage */
	@Override
	public void onSessionChanged(SessionSubscriber.SessionDetails sessionDetails) {
		AppLoggerHolder.getLogger().log("App Quality Sessions session changed: " + sessionDetails);
		// Only the session id is stored. The other session details are only logged.
		this.sessionStore.setSessionId(sessionDetails.getSessionId());
	}

	/* Returns whether data collection is enabled */
	@Override
	public boolean isDataCollectionEnabled() {
		// Read on every call, so a change in dataCollectionState shows at once.
		return this.dataCollectionState.isEnabled();
	}

	/* Returns the subscriber name for this implementation */
	@Override
	public SessionSubscriber.Name getSessionSubscriberName() {
		return SessionSubscriber.Name.CRASHLYTICS;
	}

	/* Retrieves a stored value for a given key */
	public String getStoredValue(String key) {
		return this.sessionStore.getValue(key);
	}

	/* Sets a value in the session storage */
	public void storeValue(String value) {
		this.sessionStore.setValue(value);
	}
}
