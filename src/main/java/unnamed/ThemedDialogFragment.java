/*
 * Dialog fragment that creates its dialog as a ThemedDialog built from getContext() and L(). It
 * overrides T to style such dialogs itself, while any other dialog goes to the superclass.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.view.WindowManager;

public class ThemedDialogFragment extends androidx.fragment.app.d {

    @Override
    public void T(Dialog dialog, int style) {
        if (dialog instanceof ThemedDialog) {
            ThemedDialog themeableDialog = (ThemedDialog) dialog;
            // Styles 1, 2 and 3 all apply style 1 to the dialog, and only 3 also changes window
            // flags; any other value returns without styling and without calling super.T.
            switch (style) {
                case 1:
                case 2:
                    themeableDialog.applyStyle(1);
                    break;
                case 3:
                    // style 3 also makes the window non-focusable and non-touchable
                    dialog.getWindow().addFlags(
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    themeableDialog.applyStyle(1);
                    break;
                default:return;
            }
        } else {
            super.T(dialog, style);
        }
    }

    @Override
    public Dialog M(Bundle savedInstanceState) {
        ThemedDialog dialog = new ThemedDialog(getContext(), L());
        return dialog;
    }
}
