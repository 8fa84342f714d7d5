// Stand-in for library internals: size resolved against bounds, as ProportionalSize is one.
package unnamed;

import android.graphics.RectF;

public interface BoundsSize
{
    float resolve(RectF bounds);
}
