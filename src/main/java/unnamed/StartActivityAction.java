/*
 * When run, starts the stored intent from the fragment, so the result comes back to that
 * fragment's onActivityResult with requestCode. A null intent makes run do nothing.
 */
package unnamed;

import android.content.Intent;
import androidx.fragment.app.Fragment;

public final class StartActivityAction extends ActionClickListener {
    public final Intent intent;
    public final Fragment activity;
    private final int requestCode;

    public StartActivityAction(Intent intent, Fragment activity, int requestCode) {
        this.intent = intent;
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public final void run() {
        if (intent != null) activity.startActivityForResult(intent, requestCode);
    }
}
