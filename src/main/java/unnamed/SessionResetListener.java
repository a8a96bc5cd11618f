/*
 * On each event, passes the event to DelegatingFragment.assignDelegate first, then hands
 * peekDelegate's current value to each queued Notifiable. After that it empties the queue and
 * calls clearSavedStateOf with null. The queue is cleared only after the loop, so it is not
 * changed during iteration.
 */
package unnamed;

import java.util.Iterator;

public final class SessionResetListener implements CompletionCallback {
    public final DelegatingFragment session;

    public SessionResetListener(DelegatingFragment session) {
        this.session = session;
    }

    @Override
    public final void onEvent(SessionEvent event) {
        DelegatingFragment.assignDelegate(session, event);
        Iterator iterator = DelegatingFragment.peekPendingActions(session).iterator();

        while (iterator.hasNext()) {
            Notifiable p = (Notifiable) iterator.next();
            p.deliver(DelegatingFragment.peekDelegate(session));
        }

        DelegatingFragment.peekPendingActions(session).clear();
        DelegatingFragment.clearSavedStateOf(session, null);
    }
}
