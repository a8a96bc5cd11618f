package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.LinkedList;

/**
 * Runs actions on a delegate, queueing them until the delegate has been created.
 */
public abstract class DelegatingFragment<T extends SessionEvent> {
    /**
     * Passed to initDelegate on every request made while no delegate exists.
     */
    public final CompletionCallback lifecycleCallback = new SessionResetListener(this);

    /**
     * Holds Notifiable actions in call order; null until the first action is queued.
     */
    public LinkedList pendingActions;
    public SessionEvent delegate;
    public Bundle savedState;

    /**
     * Unchecked cast; null until a delegate is set.
     */
    public T getDelegate() { return (T) delegate; }

    /**
     * Subclass should override this to inject their delegate.
     */
    public abstract void initDelegate(CompletionCallback<T> callback);

    /**
     * Passes the activity and the bundles to the delegate.
     * Please see the comments of the {@code runOrQueue} method.
     */
    public void attachActivity(Activity activity, Bundle savedInstanceState, Bundle tag) {
        runOrQueue(tag, new AttachActivityAction(this, activity, savedInstanceState, tag));
    }

    /**
     * Passes the bundle to the delegate.
     * Please see the comments of the {@code runOrQueue} method.
     */
    public void create(Bundle savedInstanceState) {
        runOrQueue(savedInstanceState, new CreateAction(this, savedInstanceState));
    }

    /**
     * Returns a layout that holds the delegate's view, or an error layout when there is no delegate.
     * Please see the comments of the {@code runOrQueue} method.
     */
    public View createView(final LayoutInflater inflater,
                           final ViewGroup container,
                           final Bundle savedInstanceState) {
        final FrameLayout layout = new FrameLayout(inflater.getContext());

        runOrQueue(savedInstanceState, new CreateViewAction(this, layout, inflater, container, savedInstanceState));

        // Checked after runOrQueue, so the error layout appears only if no delegate was set during
        // that call.
        if (delegate == null) {
            showErrorLayout(layout);
        }

        return layout;
    }

    /**
     * Please see the comments of the {@code runOrQueue} method.
     */
    public void start() {
        // Passing null leaves savedState untouched.
        runOrQueue(null, new StartAction(this));
    }

    /**
     * Please see the comments of the {@code runOrQueue} method.
     */
    public void activate() {
        runOrQueue(null, new ActivateAction(this));
    }

    /**
     * Forwards to the delegate, or drops queued actions when there is none.
     */
    public void pause() {
        if (delegate != null) {
            delegate.pause();
        } else {
            dropPendingActions(1);
        }
    }

    /**
     * Forwards to the delegate, or drops queued actions when there is none.
     */
    public void resume() {
        if (delegate != null) {
            delegate.resume();
        } else {
            dropPendingActions(2);
        }
    }

    /**
     * Forwards to the delegate, or drops queued actions when there is none.
     */
    public void stop() {
        if (delegate != null) {
            delegate.stop();
        } else {
            dropPendingActions(4);
        }
    }

    /**
     * Forwards to the delegate, or drops queued actions when there is none.
     */
    public void destroy() {
        if (delegate != null) {
            delegate.destroy();
        } else {
            dropPendingActions(5);
        }
    }

    /**
     * Low memory is neither forwarded nor queued when there is no delegate.
     */
    public void handleLowMemory() {
        if (delegate != null) {
            delegate.onLowMemory();
        }
    }

    /**
     * Saves the delegate's state, or the pending saved state when there is no delegate.
     */
    public void saveInstanceState(Bundle outState) {
        if (delegate != null) {
            delegate.saveInstanceState(outState);
        } else {
            // Without a delegate, the bundles merged by runOrQueue are written out so they
            // survive.
            if (savedState != null) {
                outState.putAll(savedState);
            }
        }
    }

    /**
     * Populates the error layout with the appropriate message/action.  This should be overridden
     * to allow for custom error UX.
     */
    public void showErrorLayout(FrameLayout layout) {
        populateErrorLayout(layout);
    }

    /**
     * The button is added only when a resolution intent exists; otherwise only the message is
     * shown.
     */
    public static void populateErrorLayout(FrameLayout layout) {
        AvailabilityChecker availability = AvailabilityChecker.getInstance();
        Context context = layout.getContext();

        int resultCode = availability.checkAvailability(context);
        String errorMessage = ErrorMessages.getMessage(context, resultCode);
        String buttonText = ErrorMessages.getButtonText(context, resultCode);

        LinearLayout errorView = new LinearLayout(layout.getContext());
        errorView.setOrientation(LinearLayout.VERTICAL);
        errorView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));

        layout.addView(errorView);

        TextView textView = new TextView(layout.getContext());
        textView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        textView.setText(errorMessage);

        errorView.addView(textView);

        Intent action = availability.getResolutionIntent(context, resultCode, null);

        if (action != null) {
            android.widget.Button button = new android.widget.Button(context);
            button.setId(android.R.id.button1);
            button.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT));
            button.setText(buttonText);
            errorView.addView(button);

            button.setOnClickListener(new IntentClickListener(context, action));
        }
    }

    /**
     * Runs the action on the delegate if it exists. Otherwise the action is queued,
     * the bundle is merged into the saved state and the delegate is requested.
     */
    public final void runOrQueue(Bundle bundle, Notifiable notifiable) {

        // With a delegate the action runs at once, and the bundle is not merged into savedState.
        if (delegate != null) {
            notifiable.run(delegate);
            return;
        }

        if (pendingActions == null) {
            pendingActions = new LinkedList();
        }

        pendingActions.add(notifiable);

        if (bundle != null) {
            if (savedState == null) {
                // The first bundle is cloned so later putAll calls don't change the caller's
                // bundle; later keys overwrite earlier ones.
                savedState = (Bundle) bundle.clone();
            } else {
                savedState.putAll(bundle);
            }
        }

        // Always null at this point, so each call made before the delegate arrives requests it
        // again.
        if (delegate == null) {
            initDelegate(lifecycleCallback);
        }
    }

    /**
     * Removes from the tail only and stops at the first action whose getState() is below fromType.
     * Example: states 0,1,2,4 with fromType 2 leave 0,1; states 0,4,1 stay as they are.
     */
    public final void dropPendingActions(int fromType) {

        if (pendingActions.isEmpty()) {
            return;
        }

        while ((!pendingActions.isEmpty()
                && (((Notifiable)pendingActions.getLast()).getState() >= fromType))) {
            pendingActions.removeLast();
        }
    }

    /**
     * These static accessors give other classes direct access to the fields.
     */
    public static SessionEvent delegateOf(DelegatingFragment fragment) {
        return fragment.delegate;
    }

    public static LinkedList pendingActionsOf(DelegatingFragment fragment) {
        return fragment.pendingActions;
    }

    public static void setDelegate(DelegatingFragment fragment, SessionEvent delegate) {
        fragment.delegate = delegate;
    }

    // The bundle is not used; the saved state is always cleared.
    public static void clearSavedState(DelegatingFragment fragment, Bundle bundle) {
        fragment.savedState = null;
    }

}
