/*
 * Writes content received by a TextView into its Editable, turning each clip item into text
 * through ClipItemCoercer. The first non-null text replaces the current selection, and each later
 * one is inserted after a newline at the cursor. Payloads from source 2 are handed back unhandled.
 */
package unnamed;

import android.content.ClipData;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import androidx.core.view.ContentInfoCompat;
import androidx.core.view.OnReceiveContentListener;

public final class TextViewContentReceiver implements OnReceiveContentListener {

    public static CharSequence coerceItemToText(Context context, ClipData.Item item, int flags) {
        return ClipItemCoercer.coerceItem(context, item, flags);
    }

    public static void replaceSelection(Editable str, CharSequence text) {
        int selStart = Selection.getSelectionStart(str);
        int selEnd = Selection.getSelectionEnd(str);
        // Normalizes a reversed or missing selection: with start 7 and end 3 it replaces 3 to 7,
        // and a negative value is clamped to 0. Moving the cursor to end first lets it follow the
        // inserted text.
        int start = Math.max(0, Math.min(selStart, selEnd));
        int end = Math.max(0, Math.max(selStart, selEnd));
        Selection.setSelection(str, end);
        str.replace(start, end, text);
    }

    @Override
    public ContentInfoCompat onReceiveContent(View view, ContentInfoCompat payload) {
        if (Log.isLoggable("ReceiveContent", 3)) {
            new StringBuilder().append("onReceive: ").append(payload);
        }

        if (payload.getSource() == 2) {
            return payload;
        }

        ClipData clip = payload.getClip();
        int flags = payload.getFlags();
        TextView textView = (TextView) view;
        Editable editable = (Editable) textView.getText();
        Context context = textView.getContext();
        boolean changed = false;

        for (int i = 0; i < clip.getItemCount(); i++) {
            CharSequence text = coerceItemToText(context, clip.getItemAt(i), flags);
            // Items that yield null are skipped and do not count as the first item.
            if (text != null) {
                if (changed) {
                    editable.insert(Selection.getSelectionEnd(editable), "\n");
                    editable.insert(Selection.getSelectionEnd(editable), text);
                } else {
                    changed = true;
                    replaceSelection(editable, text);
                }
            }
        }
        // Returning null reports that the whole payload was consumed.
        return null;
    }

    public static final class ClipItemCoercer {

        public static CharSequence coerceItem(Context context, ClipData.Item item, int flags) {
            CharSequence sequence;
            // Flag bit 1 asks for plain text, so spans are stripped through toString; otherwise
            // the styled text is kept.
            if ((flags & 1) != 0) {
                sequence = item.coerceToText(context);
                return sequence instanceof Spanned ? sequence.toString() : sequence;
            } else {
                return item.coerceToStyledText(context);
            }
        }
    }
}
