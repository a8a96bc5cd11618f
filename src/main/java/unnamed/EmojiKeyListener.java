/*
 * Wraps a KeyListener. Key-down events go first to an emoji handler that calls
 * EmojiCompat.handleOnKeyDown, and only when it returns false do they reach the wrapped listener.
 * Every other call is forwarded unchanged. The one-argument constructor supplies a default
 * handler, and the two-argument one lets a caller pass another EmojiKeyHandler.
 */
package unnamed;

import android.text.Editable;
import android.text.method.KeyListener;
import android.view.KeyEvent;
import android.view.View;

public final class EmojiKeyListener implements KeyListener {


    public final KeyListener mKeyListener;

    public final EmojiKeyHandler mEmojiHelper;

    public EmojiKeyListener(KeyListener keyListener) {
        this(keyListener, new EmojiKeyHandler());
    }

    public EmojiKeyListener(KeyListener keyListener, EmojiKeyHandler emojiKeyHandler) {
        mKeyListener = keyListener;
        mEmojiHelper = emojiKeyHandler;
    }

    public void clearMetaKeyState(View view, Editable content, int states) {
        mKeyListener.clearMetaKeyState(view, content, states);
    }

    public int getInputType() {
        return mKeyListener.getInputType();
    }

    public boolean onKeyDown(View view, Editable text, int keyCode, KeyEvent event) {
        // The || short-circuits, so an event the emoji handler consumes never reaches the wrapped
        // listener's onKeyDown.
        return mEmojiHelper.handleKeyDown(text, keyCode, event)
                || mKeyListener.onKeyDown(view, text, keyCode, event);
    }

    public boolean onKeyOther(View view, Editable text, KeyEvent event) {
        return mKeyListener.onKeyOther(view, text, event);
    }

    public boolean onKeyUp(View view, Editable text, int keyCode, KeyEvent event) {
        return mKeyListener.onKeyUp(view, text, keyCode, event);
    }


    public static class EmojiKeyHandler {

        public boolean handleKeyDown(Editable editable, int keyCode, KeyEvent event) {
            return androidx.emoji2.text.EmojiCompat.handleOnKeyDown(editable, keyCode, event);
        }
    }
}
