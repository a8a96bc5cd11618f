/*
 * Fans camera capture and session events out to a fixed set of child callbacks and tracks when all
 * of them have finished. The constructor copies the given list twice. One copy is used for
 * forwarding. The other shrinks as each child reports Integer.MAX_VALUE through a state listener,
 * and once it is empty this callback sets its own state to that same value. Each event method runs
 * the base handling first, then forwards the event to every child whose isDone is false.
 */
package unnamed;

import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;

import java.util.ArrayList;
import java.util.List;

/**
 * A capture callback that forwards every event it receives to a list of other callbacks.
 */
public class CompositeCaptureCallback extends CaptureCallbackBase {

    /**
     * Copy of the children in their given order; later changes to the caller's list are not seen
     * here.
     */
    public final List<CaptureCallbackBase> callbacks;
    /**
     * Children not yet reported finished; entries are removed only inside the state listener
     * below.
     */
    public final List<CaptureCallbackBase> pendingCallbacks;

    /**
     * Creates an instance of a CompositeCaptureCallback that contains a list of other callbacks.
     *
     * <p>Once every callback has reached its final state, this callback reaches it too.
     *
     * @param callbacks The list of callbacks to report to.
     */
    public CompositeCaptureCallback(List<CaptureCallbackBase> callbacks) {
        this.callbacks = new ArrayList<>(callbacks);
        this.pendingCallbacks = new ArrayList<>(callbacks);
        // A list with no children registers no listeners, so this code never moves the composite
        // to its final state.
        for (final CaptureCallbackBase callback : callbacks) {
            callback.addStateListener(
                    new StateListener() {
                        @Override
                        public void onStateChanged(StateSource cameraCaptureResult, int previousCallbackType) {
                            // The second argument is compared with Integer.MAX_VALUE, the value
                            // this class also uses for its own final state; only then is the
                            // reporting source dropped from the pending list.
                            if (previousCallbackType == Integer.MAX_VALUE) {
                                pendingCallbacks.remove(cameraCaptureResult);
                            }
                            // Checked on every state change, so once the list is empty any further
                            // change from a child sets the final state again.
                            if (pendingCallbacks.isEmpty()) {
                                CompositeCaptureCallback.this.setState(Integer.MAX_VALUE);
                            }
                        }
                    });
        }
    }

    @Override
    public void onCaptureProgressed(CaptureSessionHandle session,
            CaptureRequest request, CaptureResult partialResult) {
        // The base class sees each event before any child does.
        super.onCaptureProgressed(session, request, partialResult);
        for (CaptureCallbackBase callback : callbacks) {
            // Children already done are skipped, so a finished child gets no further events of any
            // kind.
            if (!callback.isDone()) {
                callback.onCaptureProgressed(session, request, partialResult);
            }
        }
    }

    @Override
    public void onCaptureCompleted(CaptureSessionHandle session,
            CaptureRequest request, TotalCaptureResult result) {
        super.onCaptureCompleted(session, request, result);
        for (CaptureCallbackBase callback : callbacks) {
            if (!callback.isDone()) {
                callback.onCaptureCompleted(session, request, result);
            }
        }
    }

    @Override
    public void onCaptureStarted(CaptureSessionHandle session,
            CaptureRequest request) {
        super.onCaptureStarted(session, request);
        for (CaptureCallbackBase callback : callbacks) {
            if (!callback.isDone()) {
                callback.onCaptureStarted(session, request);
            }
        }
    }

    @Override
    public void onSessionConfigured(CaptureSessionHandle session) {
        super.onSessionConfigured(session);
        for (CaptureCallbackBase callback : callbacks) {
            if (!callback.isDone()) {
                callback.onSessionConfigured(session);
            }
        }
    }

    @Override
    public void onSessionClosed(CaptureSessionHandle session) {
        super.onSessionClosed(session);
        for (CaptureCallbackBase callback : callbacks) {
            if (!callback.isDone()) {
                callback.onSessionClosed(session);
            }
        }
    }
}
