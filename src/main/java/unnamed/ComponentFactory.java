/*
 * Holds an app context and two ValueProvider instances received through injection, and passes all
 * three, together with the caller's id, to SessionComponent.create for each session requested.
 */
package unnamed;

import android.content.Context;

import javax.inject.Inject;

public class ComponentFactory {

    public final Context appContext;
    public final ValueProvider primaryProvider;
    public final ValueProvider secondaryProvider;

    @Inject
    public ComponentFactory(Context appContext, ValueProvider primaryProvider, ValueProvider secondaryProvider) {
        this.appContext = appContext;
        this.primaryProvider = primaryProvider;
        this.secondaryProvider = secondaryProvider;
    }

    public SessionComponent createSession(String godId) {
        return SessionComponent.create(appContext, primaryProvider, secondaryProvider, godId);
    }

}
