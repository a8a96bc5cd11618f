package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

public class DialogHolderFragment extends androidx.fragment.app.d {
    public Dialog dialog;
    public DialogInterface.OnCancelListener cancelListener;
    public Dialog defaultDialog;

    /**
     * Returns a fragment that shows the given dialog and forwards cancellation to onCancelListener
     * when one is given.
     */
    public static DialogHolderFragment withDialog(Dialog dialog, DialogInterface.OnCancelListener onCancelListener) {
        DialogHolderFragment dialogHolderFragment = new DialogHolderFragment();
        Dialog dialogN = Checks.checkNotNull(dialog, "Cannot display null dialog");
        // The dialog's own listeners are cleared, so cancellation reaches cancelListener only
        // through this fragment's onCancel.
        dialogN.setOnCancelListener(null);
        dialogN.setOnDismissListener(null);
        dialogHolderFragment.dialog = dialogN;
        if (onCancelListener != null) {
            dialogHolderFragment.cancelListener = onCancelListener;
        }
        return dialogHolderFragment;
    }

    @Override
    public Dialog M(Bundle bundle) {
        // With no dialog, R(false) is called and an empty AlertDialog is created once, then
        // reused.
        if (dialog == null) {
            R(false);
            if (defaultDialog == null) {
                defaultDialog = new AlertDialog.Builder(Checks.requireNonNull(getContext())).create();
            }
            return defaultDialog;
        }
        return this.dialog;
    }

    @Override
    public void V(androidx.fragment.app.j jVar, String str) {
        super.V(jVar, str);
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        DialogInterface.OnCancelListener onCancelListener = this.cancelListener;
        if (onCancelListener != null) {
            onCancelListener.onCancel(dialogInterface);
        }
    }
}
