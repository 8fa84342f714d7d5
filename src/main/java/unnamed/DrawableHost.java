/*
 * Contract for taking a Drawable and its bounds and reporting activity.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public interface DrawableHost {
    void setBounds(int left, int top, int right, int bottom);

    void setDrawable(Drawable drawable);

    boolean isActive();
}
