/*
 * Abstract trip record exposing points, labels, an id and a timestamp; subclasses must sit in this
 * package, since the constructor is package-private.
 */
package unnamed;

import java.util.List;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.UUID;

public abstract class TripSummary {
    TripSummary() {}

    public abstract List getPoints();

    public abstract List getLabels();

    public abstract UUID getId();

    public abstract long getTimestamp();

    @Override
    @NonNull
    public final String toString() {
        // Joins points with " -> " using each point's toString, e.g. "A -> B -> C"; an empty list
        // gives an empty string.
        return TextUtils.join(" -> ", getPoints());
    }

}
