/*
 * Adds emoji handling to an EditText by routing its key listener and input connection through one
 * EmojiTextFilterHelper created for it. It turns that handling on or off from the
 * emojiCompatEnabled style attribute.
 */
package unnamed;

import android.content.res.TypedArray;
import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

public class EmojiEditTextHelper {

    public final EditText editText;
    public final EmojiTextFilterHelper helper;

    public EmojiEditTextHelper(EditText editText) {
        this.editText = editText;
        this.helper = new EmojiTextFilterHelper(editText, false);

    }

    public KeyListener filterKeyListener(KeyListener keyListener) {
        return this.shouldWrapKeyListener(keyListener) ? this.helper.getKeyListener(keyListener) : keyListener;
    }

    public void loadAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray a = this.editText.getContext().obtainStyledAttributes(attrs, StyleableIds.AppCompatTextView, defStyleAttr, 0);

        boolean value;
        try {
            int index = StyleableIds.AppCompatTextView_emojiCompatEnabled;
            // An absent attribute counts as enabled; the finally block recycles the TypedArray
            // even when reading fails.
            value = a.hasValue(index) ? a.getBoolean(index, true) : true;
        } finally {
            a.recycle();
        }
        this.setEnabled(value);
    }

    public boolean shouldWrapKeyListener(KeyListener keyListener) {
        // Any NumberKeyListener is passed back from filterKeyListener unwrapped; every other
        // listener, null included, is wrapped by the helper.
        return !(keyListener instanceof NumberKeyListener);
    }

    public InputConnection onCreateInputConnection(InputConnection inputConnection, EditorInfo outAttrs) {
        return this.helper.onCreateInputConnection(inputConnection, outAttrs);
    }

    public void setEnabled(boolean enabled) {
        this.helper.setEnabled(enabled);
    }
}
