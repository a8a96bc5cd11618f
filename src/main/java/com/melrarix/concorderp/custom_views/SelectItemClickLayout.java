/*
 * Builds a text-input field that acts as a tappable picker. It creates a non-focusable themed
 * ConcordEdittext, adds it as the layout's field and turns taps on it into
 * ItemClickListener.onItemClick calls, so the value is set in code through setTitle rather than
 * typed. Every constructor runs setupView, which also applies a hint and an end icon from
 * attributes, plus a selectable background. Any text change clears a shown error, so an error from
 * validateRequired goes away once setTitle fills the field.
 */
package com.melrarix.concorderp.custom_views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.google.android.material.textfield.TextInputLayout;
import com.melrarix.concorderp.R;

import java.util.Objects;

import androidx.core.content.ContextCompat;
import androidx.appcompat.view.ContextThemeWrapper;

public class SelectItemClickLayout extends TextInputLayout {


    /**
     * Holds the context given to the constructor. setupView sets it before reading attributes
     * through it.
     */
    public Context context;
    /**
     * Null until setItemClickListener is called, and taps are ignored while it is null.
     */
    public ItemClickListener itemClickListener;

    public SelectItemClickLayout(Context context) {
        super(context);
        setupView(context, null);
    }

    public SelectItemClickLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView(context, attrs);
    }

    public SelectItemClickLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView(context, attrs);


    }


    public final void setupView(Context context, AttributeSet attrs) {
        this.context = context;
        // Wraps the context in EditTextTheme so the created field takes that style rather than the
        // layout's own.
        Context contextThemeWrapper = new ContextThemeWrapper(this.context, R.style.EditTextTheme);
        ConcordEdittext editText = new ConcordEdittext(contextThemeWrapper);
        editText.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Attributes come from the DrawerPagerListItem styleable: index 0 is the end icon and
        // index 1 is the hint. ta is recycled in the finally block below.
        TypedArray ta = this.context.obtainStyledAttributes(attrs, R.styleable.DrawerPagerListItem, 0, 0);
        TypedValue outValue = new TypedValue();
        // Resolves the theme's selectableItemBackground to a resource id. A value of 0 means the
        // theme has none, and the background is then left alone.
        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        int backgroundResource = outValue.resourceId;
        if (backgroundResource != 0)
            setBackgroundResource(backgroundResource);
        editText.setTextSize(16);
        editText.setTextColor(ContextCompat.getColor(context.getApplicationContext(), R.color.black));
        // Because the field is not focusable, a tap reaches the click listener instead of opening
        // the keyboard.
        editText.setFocusable(false);
        editText.setHintTextColor(ContextCompat.getColor(context.getApplicationContext(), R.color.colorGrey));
        addView(editText);


        // getEditText() is read after addView, because TextInputLayout adopts an added EditText as
        // its field at that point. requireNonNull throws if no field was adopted.
        Objects.requireNonNull(getEditText()).setOnClickListener(v -> onFieldClicked(v));


        try {
            String hint = ta.getString(1);
            Drawable icon = ta.getDrawable(0);
            setHint(hint);
            // When the icon attribute is absent, the field gets no end drawable.
            if (icon != null) {
                editText.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
            }
            editText.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Clears the error on any text change, for example after setTitle fills a
                    // field that validateRequired had marked empty.
                    if (isErrorEnabled())
                        setErrorEnabled(false);
                }
            });
        } finally {
            ta.recycle();
        }
    }

    /**
     * Fails when the text is empty: it sets errorMessage as the error and returns false. Otherwise
     * it clears the error and returns true. Both tests are evaluated, since "|" does not
     * short-circuit.
     */
    public boolean validateRequired(String errorMessage) {
        if (Objects.requireNonNull(getEditText()).getText() == null | TextUtils.isEmpty(String.valueOf(getEditText().getText()))) {
            setError(errorMessage);
            return false;
        } else {
            setError(null);
            return true;
        }
    }

    public String getTitle() {
        return String.valueOf(Objects.requireNonNull(getEditText()).getText());
    }

    public void setTitle(String name) {
        // Sets name only when the field's Editable is non-null.
        if (Objects.requireNonNull(getEditText()).getText() != null) {
            getEditText().setText(name);
        }
    }

    private void onFieldClicked(View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick();
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick();
    }
}
