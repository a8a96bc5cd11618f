/*
 * Wraps a dialog button action. Subclasses supply run(). The final onClick runs it and always
 * dismisses the dialog afterward. The static factories bind an intent and a request code to a
 * fragment or an activity.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import androidx.fragment.app.Fragment;

/**
 * A {@link DialogInterface.OnClickListener} that runs an action and dismisses the
 * dialog automatically.
 */
public abstract class ActionClickListener implements DialogInterface.OnClickListener {

  public abstract void run();

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // An ActivityNotFoundException from run() is caught on both branches and never rethrown. Any
    // other exception still propagates, but only after the finally block has dismissed the dialog.
    try {
      run();
    } catch (ActivityNotFoundException anfe) {
      // a missing target activity is ignored
      if(Build.FINGERPRINT.contains("generic")) {
        return;
      }
    } finally {
      dialog.dismiss();
    }
  }

  /**
   * Delegates to StartActivityAction, passing the intent, the fragment and the request code
   * unchanged.
   */
  public static ActionClickListener forFragment(final Fragment fragment, final Intent intent, final int requestCode) {
    return new StartActivityAction(intent, fragment, requestCode);
  }

  /**
   * Delegates to ActivityIntentAction, passing the intent, the activity and the request code
   * unchanged.
   */
  public static ActionClickListener forActivity(final Activity activity, final Intent intent, final int requestCode) {
    return new ActivityIntentAction(intent, activity, requestCode);
  }
}
