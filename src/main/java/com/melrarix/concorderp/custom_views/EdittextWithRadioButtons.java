package com.melrarix.concorderp.custom_views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

/**
 * An amount field with a row of options saying how the amount is meant (e.g. "Value" /
 * "Quantity", "%" / "Amt"): the options come from android:entries, the label from android:hint.
 * getType() is the chosen option's text, getValue() the typed amount.
 */
public class EdittextWithRadioButtons extends LinearLayout {

    public interface OnInputChangeListener {
        void onOptionSelected(String option);

        default void onTextChanged2(String text) {
        }
    }

    public final EditText valueInput;
    public final RadioGroup optionGroup;
    public OnInputChangeListener listener;

    public EdittextWithRadioButtons(Context context) {
        this(context, null);
    }

    public EdittextWithRadioButtons(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries, android.R.attr.hint});
        CharSequence[] options = a.getTextArray(0);
        CharSequence label = a.getText(1);
        a.recycle();
        TextView labelView = new TextView(context);
        labelView.setText(label);
        addView(labelView);
        valueInput = new EditText(context);
        valueInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        addView(valueInput);
        optionGroup = new RadioGroup(context);
        optionGroup.setOrientation(HORIZONTAL);
        for (int i = 0; options != null && i < options.length; i++) {
            RadioButton button = new RadioButton(context);
            button.setId(generateViewId());
            button.setText(options[i]);
            optionGroup.addView(button);
            if (i == 0) button.setChecked(true);
        }
        addView(optionGroup);
        optionGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (listener != null) listener.onOptionSelected(getType());
        });
        valueInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) listener.onTextChanged2(s.toString());
            }
        });
    }

    public String getValue() {
        return valueInput.getText().toString();
    }

    public void setValue(String value) {
        valueInput.setText(value);
    }

    public String getType() {
        RadioButton checked = optionGroup.findViewById(optionGroup.getCheckedRadioButtonId());
        return checked == null ? "" : checked.getText().toString();
    }

    public void setEventListener(OnInputChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        valueInput.setEnabled(enabled);
    }
}
