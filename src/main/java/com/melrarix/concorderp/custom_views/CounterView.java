package com.melrarix.concorderp.custom_views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * Quantity stepper with a unit spinner: a label (android:hint), a minus button, the quantity, a plus
 * button and the units of the item (munit_name / munit_id). Changes are reported to the listener.
 */
public class CounterView extends LinearLayout {

    public interface OnCounterChangeListener {
        default void onQtyChanged(double qty) {
            onValueChanged(qty);
        }

        default void onUnitSelected(String unitName, String unitId) {
            onCountChanged(unitName, unitId);
        }

        /** The job card / job sheet item screens' names for the same two events. */
        default void onValueChanged(double value) {
        }

        default void onCountChanged(String unitName, String unitId) {
        }
    }

    public interface EventListener {
        default void onValueChanged(double value) {
        }

        default void onQuantityChanged(double value) {
        }

        default void onUnitSelected(String unitName, String unitId) {
        }
    }

    public final EditText qtyInput;
    public final Spinner unitSpinner;
    public final ArrayList<String> unitIds = new ArrayList<>();
    public OnCounterChangeListener counterListener;
    public EventListener eventListener;

    public CounterView(Context context) {
        this(context, null);
    }

    public CounterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
        CharSequence label = a.getText(0);
        a.recycle();
        TextView labelView = new TextView(context);
        labelView.setText(label);
        addView(labelView);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        Button minus = new Button(context);
        minus.setText("-");
        Button plus = new Button(context);
        plus.setText("+");
        qtyInput = new EditText(context);
        qtyInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        qtyInput.setText("0");
        unitSpinner = new Spinner(context);
        row.addView(minus);
        row.addView(qtyInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        row.addView(plus);
        row.addView(unitSpinner);
        addView(row);
        minus.setOnClickListener(v -> setQty(Math.max(0, getQty() - 1)));
        plus.setOnClickListener(v -> setQty(getQty() + 1));
        qtyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                double qty = getQty();
                if (counterListener != null) counterListener.onQtyChanged(qty);
                if (eventListener != null) {
                    eventListener.onValueChanged(qty);
                    eventListener.onQuantityChanged(qty);
                }
            }
        });
        unitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String name = String.valueOf(parent.getItemAtPosition(position));
                if (counterListener != null) counterListener.onUnitSelected(name, unitIds.get(position));
                if (eventListener != null) eventListener.onUnitSelected(name, unitIds.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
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

    public void setUnits(JSONArray units) {
        ArrayList<String> names = new ArrayList<>();
        unitIds.clear();
        for (int i = 0; units != null && i < units.length(); i++) {
            try {
                names.add(units.getJSONObject(i).getString("munit_name"));
                unitIds.add(units.getJSONObject(i).getString("munit_id"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        unitSpinner.setAdapter(adapter);
    }

    public void setEventListeners(OnCounterChangeListener listener) {
        this.counterListener = listener;
    }

    public void setEventListeners(EventListener listener) {
        this.eventListener = listener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        LinearLayout row = (LinearLayout) qtyInput.getParent();
        for (int i = 0; i < row.getChildCount(); i++) row.getChildAt(i).setEnabled(enabled);
    }
}
