package com.melrarix.concorderp.custom_views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Numeric PIN keypad (1-9, 0 and delete) that types into the EditText given to setEditText.
 * Digits are appended to the field, so its TextWatcher sees every change; delete is sent as a
 * KEYCODE_DEL key press, so the field's OnKeyListener handles it as it would a hardware key.
 */
public class KeyboardView extends LinearLayout {

    public EditText editText;

    public KeyboardView(Context context) {
        super(context);
        init(context);
    }

    public KeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public KeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        String[][] rows = {{"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}, {"", "0", "\u232B"}};
        for (String[] row : rows) {
            LinearLayout line = new LinearLayout(context);
            line.setOrientation(HORIZONTAL);
            for (String key : row) {
                line.addView(createKey(context, key), new LayoutParams(0, dp(56), 1f));
            }
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private TextView createKey(Context context, final String key) {
        TextView keyView = new TextView(context);
        keyView.setText(key);
        keyView.setGravity(Gravity.CENTER);
        keyView.setTextSize(24);
        keyView.setTextColor(Color.parseColor("#212121"));
        if (key.isEmpty()) return keyView;
        keyView.setClickable(true);
        keyView.setOnClickListener(v -> onKey(key));
        return keyView;
    }

    private void onKey(String key) {
        if (editText == null) return;
        if (key.equals("\u232B")) {
            // Down and up, as a hardware key; listeners that act on ACTION_DOWN see it once.
            editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        } else {
            editText.getText().append(key);
        }
    }

    /**
     * Points the keypad at the field that receives the typed digits.
     */
    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
