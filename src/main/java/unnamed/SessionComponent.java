package unnamed;

import android.content.Context;

/**
 * The component of one session that ComponentFactory creates: the app context, its two value providers and the
 * session's id.
 */
public class SessionComponent {
    public final Context appContext;
    public final ValueProvider primaryProvider;
    public final ValueProvider secondaryProvider;
    public final String sessionId;

    private SessionComponent(Context appContext, ValueProvider primaryProvider, ValueProvider secondaryProvider, String sessionId) {
        this.appContext = appContext;
        this.primaryProvider = primaryProvider;
        this.secondaryProvider = secondaryProvider;
        this.sessionId = sessionId;
    }

    public static SessionComponent create(Context appContext, ValueProvider primaryProvider, ValueProvider secondaryProvider, String sessionId) {
        return new SessionComponent(appContext, primaryProvider, secondaryProvider, sessionId);
    }
}
