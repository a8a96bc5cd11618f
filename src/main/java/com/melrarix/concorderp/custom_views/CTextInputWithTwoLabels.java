/*
 * Combines a TextInputLayout, an edit text and a second text view from text_input_with_two_labels
 * into one layout. init, called from both constructors, inflates that layout into this view, picks
 * up the three children and reads the styleable attributes. Those flags can make the edit text a
 * non-editable picker that calls eventListener on click, or make it copy every change into
 * textView.
 */
package com.melrarix.concorderp.custom_views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.melrarix.concorderp.R;

public class CTextInputWithTwoLabels extends RelativeLayout {
    public Context context;
    public boolean openOnClick = false;
    public TextInputLayout textInputLayout;
    public ConcordEdittext editText;
    public TextView textView;
    public TextInputEventListener eventListener;

    public interface TextInputEventListener {
         void onEvent();
    }

    public CTextInputWithTwoLabels(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public final void init(Context context, AttributeSet attrs) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as root attaches the children directly to this layout, so the returned view
        // is this and the lookups search its children.
        View view = inflater.inflate(R.layout.text_input_with_two_labels, this);
        textInputLayout = view.findViewById(R.id.text_input_layout);
        textView = view.findViewById(R.id.textView);
        editText = view.findViewById(R.id.editText);

        // Attributes are read by position in the styleable: index 0 is the click flag, 1 the
        // mirror flag, 3 the hint; index 2 is not read. recycle must come after the last read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CTextInputWithTwoLabels, 0, 0);
        openOnClick = typedArray.getBoolean(0, false);
        boolean mirror = typedArray.getBoolean(1, false);
        String hint = typedArray.getString(3);
        typedArray.recycle();

        // Without a hint attribute the layout keeps its existing hint.
        if (hint != null)
            textInputLayout.setHint(hint);

        if (openOnClick) {
            editText.setClickable(true);
            // Not focusable, so a tap never raises the keyboard; the click goes to onEditTextClick
            // instead, with the listing icon at the end.
            editText.setFocusable(false);
            editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.listing, 0);
            editText.setOnClickListener(this::onEditTextClick);
        }
        
        if (mirror) {
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Each finished edit copies the whole text to textView.
                    if (textView != null) {
                        textView.setText(editable);
                    }
                }
            });
        }
    }

    public CTextInputWithTwoLabels(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void onEditTextClick(View v) {
        // The listener is read at click time, so it can be set after construction; with none set
        // the click is ignored.
        if (eventListener != null)
            eventListener.onEvent();
    }


    public ConcordEdittext getEditText() {
        return editText;
    }

    /**
     * Replaces only the field; the click and mirror listeners stay on the edit text inflated in
     * init.
     */
    public void setEditText(ConcordEdittext editText) {
        this.editText = editText;
    }

    public TextInputLayout getTextInputLayout() {
        return textInputLayout;
    }

    public void setEventListener(TextInputEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void setTextInputLayout(TextInputLayout textInputLayout) {
        this.textInputLayout = textInputLayout;
    }

    public TextView getTextView() {
        return textView;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }
}
