/*
 * Wraps an existing Dialog in a DialogFragment so the fragment manager controls showing it.
 * withDialog builds the fragment, onCreateDialog returns the stored dialog, and cancels are
 * forwarded to an optional listener.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import com.google.android.gms.common.internal.Preconditions;

public class DialogHolderFragment extends DialogFragment {
    public Dialog dialog;
    public DialogInterface.OnCancelListener cancelListener;
    public Dialog defaultDialog;

    public static DialogHolderFragment withDialog(Dialog dialog, DialogInterface.OnCancelListener onCancelListener) {
        DialogHolderFragment dialogHolderFragment = new DialogHolderFragment();
        Dialog dialogN = Preconditions.checkNotNull(dialog, "Cannot display null dialog");
        // The dialog's own cancel and dismiss listeners are cleared, so only the fragment's
        // callbacks stay attached.
        dialogN.setOnCancelListener(null);
        dialogN.setOnDismissListener(null);
        dialogHolderFragment.dialog = dialogN;
        if (onCancelListener != null) {
            dialogHolderFragment.cancelListener = onCancelListener;
        }
        return dialogHolderFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        // With no stored dialog, as on an instance built by the constructor instead of withDialog,
        // the fragment stops showing as a dialog. It returns one empty AlertDialog, created once
        // and reused.
        if (dialog == null) {
            setShowsDialog(false);
            if (defaultDialog == null) {
                defaultDialog = new AlertDialog.Builder(Preconditions.checkNotNull(getContext())).create();
            }
            return defaultDialog;
        }
        return this.dialog;
    }

    @Override
    public void show(FragmentManager jVar, String str) {
        super.show(jVar, str);
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        DialogInterface.OnCancelListener onCancelListener = this.cancelListener;
        // Without a listener a cancel is simply dropped.
        if (onCancelListener != null) {
            onCancelListener.onCancel(dialogInterface);
        }
    }
}
