/*
 * Holds an intent, a request code and an activity, and when run starts that activity for result
 * with them; a null intent makes run do nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

/**
 * Action that starts an activity for result.
 *
 */
public final class ActivityIntentAction extends ActionClickListener {
    public final Intent intent;
    public final int requestCode;
    public final Activity activity;

    public ActivityIntentAction(Intent intent, Activity activity, int requestCode) {
        this.intent = intent;
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override public final void run() {
        if (intent != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
