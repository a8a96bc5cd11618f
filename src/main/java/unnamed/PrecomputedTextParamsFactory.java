/*
 * Creates a PrecomputedText.Params.Builder from a TextPaint through one static call to the
 * platform constructor.
 */
package unnamed;

import android.text.PrecomputedText;
import android.text.TextPaint;

public final class PrecomputedTextParamsFactory {
  public static PrecomputedText.Params.Builder newParamsBuilder(TextPaint paint) {
    return new PrecomputedText.Params.Builder(paint);
  }
}
