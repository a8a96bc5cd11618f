/*
 * Builds a text-input field around a themed ConcordEdittext whose input type comes from an
 * attribute, and reports typed text after a pause. Every constructor calls setupEditText, which
 * subscribes to the field's text changes through RxBinding and debounces them. It delivers them on
 * the main thread to OnTextChangeListener and clears any shown error at the same time. Callers use
 * validateRequired to mark an empty field.
 */
package com.melrarix.concorderp.custom_views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputLayout;
import com.melrarix.concorderp.R;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import androidx.core.content.ContextCompat;
import io.reactivex.disposables.Disposable;
import com.jakewharton.rxbinding3.widget.RxTextView;
import io.reactivex.Observer;

import androidx.appcompat.view.ContextThemeWrapper;

public class TextInputwithEditText extends TextInputLayout {
    /**
     * Read on each debounced emission, so it may be set after construction. While it is null,
     * entered text is dropped.
     */
    public OnTextChangeListener textListener;

    public TextInputwithEditText(Context context) {
        super(context);
        setupEditText(context, null);
    }

    public TextInputwithEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupEditText(context, attrs);
    }

    public TextInputwithEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupEditText(context, attrs);
    }

    public final void setupEditText(Context context, AttributeSet attr) {
        // Wraps the context in EditTextTheme so the created field takes that style rather than the
        // layout's own.
        Context contextThemeWrapper = new ContextThemeWrapper(context, R.style.EditTextTheme);
        ConcordEdittext editText = new ConcordEdittext(contextThemeWrapper);
        editText.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Index 0 of R.styleable.TextInputwithEditText is read below as the input type.
        TypedArray ta = getContext().obtainStyledAttributes(attr, R.styleable.TextInputwithEditText);

        // Report typed text to the listener once input has paused for 400 ms
        RxTextView.textChanges(editText)
                .debounce(400, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CharSequence>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    // Debounce emits on a background scheduler, so observeOn moves delivery to the
                    // main thread, because the listener and setErrorEnabled touch views. For
                    // example, typing a, ab and abc with gaps under 400 ms yields a single call
                    // with "abc".
                    @Override
                    public void onNext(CharSequence text) {
                        if (textListener != null)
                            textListener.onTextEntered(String.valueOf(text));

                        // Clears the error after a pause in typing, but only when isErrorEnabled() returns
                        // true.
                        if (isErrorEnabled())
                            setErrorEnabled(false);
                    }

                    // An error ends the stream, and after that no further text is reported.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

        // setTextSize with a float uses sp units, so this is 16 sp.
        editText.setTextSize(16);
        editText.setTextColor(ContextCompat.getColor(context.getApplicationContext(),
                R.color.black));
        editText.setHintTextColor(ContextCompat.getColor(context.getApplicationContext(),
                R.color.colorGrey));
        // Without the attribute the input type is InputType.TYPE_CLASS_TEXT.
        editText.setInputType(ta.getInt(0, InputType.TYPE_CLASS_TEXT));


        // Adding the EditText makes it the layout's field, and getEditText() in validateRequired
        // returns it.
        addView(editText);
        // Recycled only after the input type has been read from it.
        ta.recycle();

    }

    /**
     * Fails on empty text: it shows errorMessage and returns false. Otherwise it clears the error
     * and returns true. requireNonNull throws if the layout holds no field.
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

    /**
     * Replaces any earlier listener, and passing null stops delivery.
     */
    public void setEventListener(OnTextChangeListener listener) {
        textListener = listener;
    }

    public interface OnTextChangeListener {
        void onTextEntered(String text);
    }
}
