package com.melrarix.concorderp.custom_views;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Quantity stepper without a unit spinner (approve quantity on the indent / material request
 * approval rows): a minus button, the quantity and a plus button. Changes go to the listener.
 */
public class CounterViewWithoutSpinner extends LinearLayout {

    public interface OnCounterChangeListener {
        void onQtyChanged(double qty);
    }

    public final EditText qtyInput;
    public OnCounterChangeListener counterListener;
    /** Upper bound of the plus button (MaterialRequestForIndentAdapter: the sanctioned quantity); none until set. */
    public double maxQuantity = Double.MAX_VALUE;

    public CounterViewWithoutSpinner(Context context) {
        this(context, null);
    }

    public CounterViewWithoutSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        Button minus = new Button(context);
        minus.setText("-");
        Button plus = new Button(context);
        plus.setText("+");
        qtyInput = new EditText(context);
        qtyInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        qtyInput.setText("0");
        addView(minus);
        addView(qtyInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(plus);
        minus.setOnClickListener(v -> setQty(Math.max(0, getQty() - 1)));
        plus.setOnClickListener(v -> setQty(Math.min(maxQuantity, getQty() + 1)));
        qtyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (counterListener != null) counterListener.onQtyChanged(getQty());
            }
        });
    }

    public double getQty() {
        String text = qtyInput.getText().toString().trim();
        try {
            return TextUtils.isEmpty(text) ? 0 : Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void setQty(double qty) {
        qtyInput.setText(qty == Math.rint(qty) ? String.valueOf((long) qty) : String.valueOf(qty));
    }

    public void setMaxQuantity(double maxQuantity) {
        this.maxQuantity = maxQuantity;
    }

    public void setEventListeners(OnCounterChangeListener listener) {
        this.counterListener = listener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setEnabled(enabled);
    }
}
