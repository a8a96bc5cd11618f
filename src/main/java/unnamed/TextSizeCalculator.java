package unnamed;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

import java.lang.ref.WeakReference;

/* Measures text width with a text appearance's font, caching the result until it is marked dirty */
public class TextSizeCalculator {

	public final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

	public TextAppearance font;

	public final FontCallback fontCallback = new FontCallback() {
		@Override
		/* Handles font retrieval failure. Marks the layout as dirty and notifies the view to invalidate */
		public void onFontRetrievalFailed(int reason) {
			// An async failure also marks the width dirty, so the next measureWidth measures
			// again.
			dirty = true;
			TextViewCallback view = viewRef.get();
			if (view != null) {
				view.onTextSizeInvalid();
			}
		}

		@Override
		/* Handles successful font retrieval. If the font was resolved synchronously, do nothing.
		Otherwise, mark the layout as dirty and notify the view to invalidate */
		public void onFontRetrieved(Typeface typefaceApplied, boolean fontResolvedSynchronously) {
			// A synchronous result arrives inside setFont, which already marks dirty and notifies
			// the view afterwards.
			if (fontResolvedSynchronously) {
				return;
			}

			dirty = true;
			TextViewCallback view = viewRef.get();
			if (view != null) {
				view.onTextSizeInvalid();
			}
		}
	};

	/* Indicates whether the measured text size is dirty */
	public boolean dirty = true;

	/* Measured width of the text */
	public float textWidth;

	/* Callback interface for communication with the associated text view */
	public interface TextViewCallback {
		/* Called when the text size is invalid, indicating that the text measurements should be updated */
		void onTextSizeInvalid();

		/* Returns the current drawable state of the text view */
		int[] getState();

		/* Called when the drawable state of the text view changes */
		boolean onStateChange(int[] drawableState);
	}

	/* WeakReference to the associated TextViewCallback */
	public WeakReference<TextViewCallback> viewRef;

	public TextSizeCalculator(TextViewCallback view) {
		viewRef = new WeakReference<>(null);
		setView(view);
	}

	/* Sets the associated TextViewCallback for this TextSizeCalculator */
	public void setView(TextViewCallback view) {
		// Held weakly so the calculator does not keep the view alive. Callbacks that arrive after
		// the view is collected are dropped.
		viewRef = new WeakReference<>(view);
	}

	/* Marks the text size calculation as dirty or valid */
	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	/* Measures the width of the given text string */
	public float measureWidth(String text) {
		// The cached width ignores the text argument. While clean, a different string returns the
		// old width, so callers must call setDirty(true) when the text changes.
		if (!dirty) {
			return textWidth;
		}

		float textWidth = measureText(text);
		this.textWidth = textWidth;
		dirty = false;
		return textWidth;
	}

	/* Sets the font for the text. Applies the font to the text paint and
	notifies the view if the font is changed */
	public void setFont(TextAppearance font, Context context) {
		// Compared by identity, so passing the same instance again does nothing. Passing null
		// clears the font without marking dirty but still notifies the view.
		if (this.font != font) {
			this.font = font;
			if (font != null) {
				font.applyFontAsync(context, this.textPaint, this.fontCallback);

				/* Apply the view's drawable state to the text paint */
				final TextViewCallback view = viewRef.get();
				if (view != null) {
					// The paint's drawableState is set to the view's current state before
					// updateDrawState reads the paint.
					textPaint.drawableState = view.getState();
				}

				font.updateDrawState(context, this.textPaint, this.fontCallback);
				dirty = true;
			}

			TextViewCallback view = viewRef.get();
			if (view != null) {
				view.onTextSizeInvalid();
				view.onStateChange(view.getState());
			}
		}
	}

	/* Measures the width of the given character sequence using the text paint.
	Returns the width in pixels */
	public final float measureText(CharSequence text) {
		if (text == null) {
			// Null text measures as zero width.
			return 0;
		}

		return textPaint.measureText(text, 0, text.length());
	}

	/* Returns the current font for the text */
	public TextAppearance getFont() {
		return font;
	}

	/* Returns the TextPaint instance used for measuring text */
	public TextPaint getTextPaint() {
		return textPaint;
	}

	/**
	 * Requires a font to be set; with none, this throws NullPointerException. It does not mark the
	 * width dirty.
	 */
	public void reapplyFont(Context context) {
		font.updateDrawState(context, textPaint, fontCallback);
	}
}
