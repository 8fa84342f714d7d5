/*
 * Shows text in upper case, using the locale the Context's resources report at construction; focus
 * changes are ignored and null text gives null.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import java.util.Locale;

public class AllCapsTransformationMethod implements TransformationMethod {
    private Locale locale;

    public AllCapsTransformationMethod(Context context) {
        // Read only here, so a later configuration change does not change the casing rules this
        // instance applies.
        this.locale = context.getResources().getConfiguration().locale;
    }

    public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {
    }

    public CharSequence getTransformation(CharSequence source, View view) {
        String upperCase;
        if (source != null && (upperCase = source.toString().toUpperCase(this.locale)) != null) {
            return upperCase;
        }
        return null;
    }
}
