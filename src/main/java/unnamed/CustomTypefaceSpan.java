/*
 * A TypefaceSpan that draws with a given Typeface object instead of resolving a family name.
 * Drawing and measuring both go through applyTypeface, so the measured width matches the drawn
 * text.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class CustomTypefaceSpan extends TypefaceSpan
  {
    public final Typeface typeface;

    public CustomTypefaceSpan(String family, Typeface type)
      {
        super(family);
        typeface = type;
      }

    public static void applyTypeface(Paint paint, Typeface tf)
      {

        Typeface old = paint.getTypeface();
        int oldStyle = old == null ? 0 : old.getStyle();
        // These are the style bits the old typeface had and the new one lacks. For example, an old
        // BOLD_ITALIC (3) with a new NORMAL (0) gives 3, so both fake bold and skew are applied.
        int fake = oldStyle & ~tf.getStyle();

        if ((fake & Typeface.BOLD) != 0)
          paint.setFakeBoldText(true);
        if ((fake & Typeface.ITALIC) != 0)
          paint.setTextSkewX(-0.25f);

        paint.setTypeface(tf);
      }

    @Override
    public void updateDrawState(TextPaint ds)
      {
        applyTypeface(ds, typeface);
      }

    @Override
    public void updateMeasureState(TextPaint paint)
      {
        applyTypeface(paint, typeface);
      }
  }
