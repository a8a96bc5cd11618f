package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.work.impl.model.WorkSpec;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks which work specs depend on this constraint and reports to the listener whether the
 * current value meets it.
 */
public abstract class ConstraintController<T> implements wb0<T> {
    public T value;
    public ConstraintListener listener;

    public final List<String> matchingIds = new ArrayList<>();
    public xb0<T> tracker;

    public ConstraintController(@NonNull xb0<T> tracker) {
        this.tracker = tracker;
    }

    public abstract boolean isConstrained(@NonNull WorkSpec workSpec);

    public abstract boolean meetsConstraint(@NonNull T value);

    @Override
    public void a(@Nullable T value) {
        // Stores the newest value and reports it to the listener straight away.
        this.value = value;
        notifyListener(listener, value);
    }

    public boolean isMatching(@NonNull String workSpecId) {
        // A null value counts as not matching here, as notifyListener treats null as not met.
        return value != null && meetsConstraint(value) && matchingIds.contains(workSpecId);
    }

    public void updateMatches(@NonNull Iterable<WorkSpec> workSpecs) {
        // Rebuilt from scratch on every call. Ids keep input order, and a spec given twice is
        // listed twice.
        matchingIds.clear();
        for (WorkSpec spec : workSpecs) {
            if (isConstrained(spec)) {
                matchingIds.add(spec.a);
            }
        }
        if (matchingIds.isEmpty()) {
            tracker.c(this);
        } else {
            tracker.a(this);
        }
        notifyListener(listener, this.value);
    }

    /**
     * Clears the matching ids and stops listening to the tracker.
     */
    public void reset() {
        // Calls the tracker only when there were matches, so a second reset does nothing.
        if (!matchingIds.isEmpty()) {
            matchingIds.clear();
            tracker.c(this);
        }
    }

    public void setListener(@Nullable ConstraintListener listener) {
        // Setting the same listener again sends nothing. A new non-null listener gets the current
        // state at once.
        if (this.listener != listener) {
            this.listener = listener;
            notifyListener(listener, value);
        }
    }

    public final void notifyListener(@Nullable ConstraintListener listener, @Nullable T value) {
        if (matchingIds.isEmpty() || listener == null) {
            // No-op: if there are no elements, then onConstraintMet or onConstraintNotMet
            // will never be called. If the listener is null then there is no work to do.
            return;
        }
        // A null value, meaning nothing has been reported yet, counts as not met.
        if (value != null && meetsConstraint(value)) {
            // Listeners receive matchingIds itself, which changes on the next updateMatches or
            // reset.
            listener.onConstraintMet(matchingIds);
        } else {
            listener.onConstraintNotMet(matchingIds);
        }
    }

    public interface ConstraintListener {
        void onConstraintMet(@NonNull List<String> workSpecIds);
        void onConstraintNotMet(@NonNull List<String> workSpecIds);
    }
}
