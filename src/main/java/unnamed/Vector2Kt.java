/*
 * Float 2D vector math on vectors packed into a long, read with x from the high 32 bits and y from
 * the low 32 bits as float bits. Each operation unpacks with getX and getY, computes in float, and
 * repacks through PackedFloats.pack. normalize uses length and divide, and transform unpacks the
 * matrix's packed result with the same layout.
 */
package unnamed;

public abstract class Vector2Kt {
  public static final long divide(long vector, float divisor) {
    return PackedFloats.pack(getX(vector) / divisor, getY(vector) / divisor);
  }

  public static final boolean isLeftOf(long vector, long other) {
    // Sign of the 2D cross product: for (1,0) and (0,1) it is 1*1 - 0*0 = 1, so true; parallel
    // vectors give 0 and false.
    return getX(vector) * getY(other) - getY(vector) * getX(other) > 0.0f;
  }

  public static final long normalize(long vector) {
    float f = length(vector);
    // Zero or NaN length fails this test, is reported, and yields 0L, whose halves read as (0,0).
    // For (3,4) the length is 5, so the result is (0.6,0.8).
    if (f > 0.0f) {
      return divide(vector, f);
    }
    ErrorReporter.report("Can't get the direction of a 0-length vector");
    return 0L;
  }

  public static final long lerp(long start, long stop, float fraction) {
    return PackedFloats.pack(MathHelpers.lerp(getX(start), getX(stop), fraction), MathHelpers.lerp(getY(start), getY(stop), fraction));
  }

  public static final long minus(long vector, long other) {
    return PackedFloats.pack(getX(vector) - getX(other), getY(vector) - getY(other));
  }

  public static final long plus(long vector, long other) {
    return PackedFloats.pack(getX(vector) + getX(other), getY(vector) + getY(other));
  }

  public static final long times(long vector, float scalar) {
    return PackedFloats.pack(getX(vector) * scalar, getY(vector) * scalar);
  }

  public static final long transform(long vector, PointTransform matrix) {
    matrix.getClass();
    long mapped = matrix.map(getX(vector), getY(vector));
    return PackedFloats.pack(Float.intBitsToFloat((int)(mapped >> 32)), Float.intBitsToFloat((int)(mapped & 4294967295L)));
  }

  public static final float dot(long vector, long other) {
    return getX(vector) * getX(other) + getY(vector) * getY(other);
  }

  public static final float getX(long vector) {
    return Float.intBitsToFloat((int)(vector >> 32));
  }

  public static final float getY(long vector) {
    return Float.intBitsToFloat((int)(vector & 4294967295L));
  }

  public static final float length(long vector) {
    // Squares are summed in float before the square root, so components above about 1.8e19 give an
    // infinite length.
    return (float)Math.sqrt(getX(vector) * getX(vector) + getY(vector) * getY(vector));
  }

  public static final float dotWithComponents(long vector, float x, float y) {
    return getX(vector) * x + getY(vector) * y;
  }
}
