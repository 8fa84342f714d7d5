/*
 * Resolves to fraction times the shorter side of the given RectF; equality, hashing and text form
 * all use that single fraction.
 */
package unnamed;

import android.graphics.RectF;

import java.util.Arrays;

/**
 * A size given as a fraction of the smaller dimension of the bounds it is resolved against.
 */
public final class ProportionalSize implements BoundsSize {

  private final float fraction;

  public ProportionalSize(float fraction) {
    this.fraction = fraction;
  }

  private static float minDimension(RectF bounds) {
    return Math.min(bounds.width(), bounds.height());
  }

  @Override
  public float resolve(RectF bounds) {
    // Example: fraction 0.25 on a 200 by 80 rect gives 0.25 * 80 = 20.
    return fraction * minDimension(bounds);
  }

  public float getFraction() {
    return fraction;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof ProportionalSize other)) {
      return false;
    }
    return this.fraction == other.fraction;
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(new Object[] {fraction});
  }

  @Override
  public String toString() {
    // The int cast truncates toward zero, so 0.256 prints as 25%.
    return ((int) (getFraction() * 100)) + "%";
  }
}
