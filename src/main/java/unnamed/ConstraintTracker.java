/*
 * Tracks a changing constraint value of type T and tells registered listeners whenever it changes.
 * Adding the first listener computes the initial state and starts tracking, and removing the last
 * one stops it. Subclasses report new values through setState, which pushes the change to a copy
 * of the listener set on the task executor. A single lock guards listeners and state.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public abstract class ConstraintTracker<T> {
    public static final String TAG = AppLogger.tagWithPrefix("ConstraintTracker");
    public final Context appContext;
    public final Object lock = new Object();
    public final Set<ConstraintListener<T>> listeners = new LinkedHashSet<ConstraintListener<T>>();
    public T state;
    public final TaskExecutor taskExecutor;

    public ConstraintTracker(Context context, TaskExecutor taskExecutor) {
        // The application context is kept rather than the given one, so the tracker does not hold
        // on to a shorter-lived context.
        this.appContext = context.getApplicationContext();
        this.taskExecutor = taskExecutor;
    }

    public abstract T computeInitialState();

    public abstract void startTracking();

    public abstract void stopTracking();

    public void addListener(ConstraintListener<T> listener) {
        synchronized (this.lock) {
            // A listener already present makes add return false, and the method then returns
            // without calling it again.
            if (this.listeners.add(listener)) {
                // Only the first listener triggers computeInitialState and startTracking, so
                // tracking runs only while someone is listening.
                if (this.listeners.size() == 1) {
                    this.state = this.computeInitialState();
                    AppLogger.get().debug(TAG, String.format("%s: initial state = %s", this.getClass().getSimpleName(), this.state));
                    this.startTracking();
                }
            } else {
                return;
            }
            // Every newly added listener gets the current state at once, still under the lock.
            listener.onConstraintChanged(this.state);
            return;
        }
    }

    public void removeListener(ConstraintListener<T> listener) {
        synchronized (this.lock) {
            // Tracking stops only when this call actually removed a listener and the set became
            // empty; removing an unknown listener does nothing.
            if (!(this.listeners.remove(listener) && this.listeners.isEmpty())) {
                return;
            }
            this.stopTracking();
            return;
        }
    }

    public void setState(T t) {
        Object object = this.lock;
        synchronized (object) {
            T t2 = this.state;
            // Both the same reference and an equal value count as no change, so null to null or
            // "a" to an equal "a" notifies nobody.
            if (t2 == t || (t2 != null && t2.equals(t))) {
                return;
            }
            this.state = t;
            // Notify a snapshot of the listeners on the executor
            final List<ConstraintListener<T>> currentListeners = new ArrayList<ConstraintListener<T>>(this.listeners);
            this.taskExecutor.getExecutor().execute(new Runnable(){

                @Override
                public void run() {
                    for (ConstraintListener<T> l : currentListeners) {
                        // The state field is read when the task runs, not captured here, so
                        // listeners get whatever value is current at that moment.
                        l.onConstraintChanged(ConstraintTracker.this.state);
                    }
                }
            });
            return;
        }
    }

}
