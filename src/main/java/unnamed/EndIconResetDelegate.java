package unnamed;

import com.google.android.material.textfield.TextInputLayout;

/* Resets the end icon of a TextInputLayout by removing any
associated click or long-click listeners. */
public class EndIconResetDelegate extends EndIconDelegate {

	/**
	 * Constructor for initializing the EndIconResetDelegate with a TextInputLayout.
	 *
	 * @param textInputLayout The TextInputLayout for which the delegate is being created.
	 */
	public EndIconResetDelegate(TextInputLayout textInputLayout) {
		super(textInputLayout);
	}

	/**
	 * Resets the end icon by removing any associated click or long-click listeners.
	 */
	@Override
	public void reset() {
		// Null clears both listeners, so taps on the end icon no longer run the earlier handlers.
		textInputLayout.setEndIconOnClickListener(null);
		textInputLayout.setEndIconOnLongClickListener(null);
	}
}
