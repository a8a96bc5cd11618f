package com.melrarix.concorderp.custom_views;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputEditText;

/**
 * The app's edit text: a TextInputEditText, so a TextInputLayout around it shows its hint and
 * error. Built from layouts and in code (TextInputwithEditText, SelectItemClickLayout).
 */
public class ConcordEdittext extends TextInputEditText {

	public ConcordEdittext(Context context) {
		super(context);
	}

	public ConcordEdittext(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ConcordEdittext(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
