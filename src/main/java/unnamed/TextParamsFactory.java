/*
 * Creates a PrecomputedText.Params.Builder for the given paint; PrecomputedText needs API level 28
 * or later.
 */
package unnamed;

import android.text.PrecomputedText;
import android.text.TextPaint;

public abstract class TextParamsFactory {
  public static PrecomputedText.Params.Builder create(TextPaint paint) {
    return new PrecomputedText.Params.Builder(paint);
  }
}
