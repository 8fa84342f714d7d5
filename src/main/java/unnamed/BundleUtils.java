/*
 * Builds an Android Bundle from key/value entries, choosing the typed put method for each value by
 * checking its runtime type in a fixed order. Because the checks run top to bottom, earlier
 * branches win: a String is stored through putCharSequence, and a Parcelable that is also
 * Serializable goes through putParcelable. Object arrays are dispatched on their component type,
 * and any unsupported value stops the build.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.util.Size;
import android.util.SizeF;

import java.io.Serializable;
import java.util.Map;

public abstract class BundleUtils {

    /**
     * Each key is cast to String, so a non-String key fails with ClassCastException; the Bundle is
     * presized to the entry count, and a repeated key keeps the last value put.
     */
    public static final Bundle pairsToBundle(final Map.Entry... pairs) {
        var bundle = new Bundle(pairs.length);
        for (var pair : pairs) {
            var key = (String) pair.getKey();
            var value = pair.getValue();

            if (value == null) {
                // A null value is stored as a null String, since a null has no runtime type to
                // dispatch on.
                bundle.putString(key, null);
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else if (value instanceof Byte) {
                bundle.putByte(key, (Byte) value);
            } else if (value instanceof Character) {
                bundle.putChar(key, (Character) value);
            } else if (value instanceof Double) {
                bundle.putDouble(key, (Double) value);
            } else if (value instanceof Float) {
                bundle.putFloat(key, (Float) value);
            } else if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                bundle.putLong(key, (Long) value);
            } else if (value instanceof Short) {
                bundle.putShort(key, (Short) value);
            } else if (value instanceof Bundle) {
                bundle.putBundle(key, (Bundle) value);
            } else if (value instanceof CharSequence) {
                bundle.putCharSequence(key, (CharSequence) value);
            } else if (value instanceof Parcelable) {
                bundle.putParcelable(key, (Parcelable) value);
            } else if (value instanceof boolean[]) {
                bundle.putBooleanArray(key, (boolean[]) value);
            } else if (value instanceof byte[]) {
                bundle.putByteArray(key, (byte[]) value);
            } else if (value instanceof char[]) {
                bundle.putCharArray(key, (char[]) value);
            } else if (value instanceof double[]) {
                bundle.putDoubleArray(key, (double[]) value);
            } else if (value instanceof float[]) {
                bundle.putFloatArray(key, (float[]) value);
            } else if (value instanceof int[]) {
                bundle.putIntArray(key, (int[]) value);
            } else if (value instanceof long[]) {
                bundle.putLongArray(key, (long[]) value);
            } else if (value instanceof short[]) {
                bundle.putShortArray(key, (short[]) value);
            } else if (value instanceof Object[]) {
                // The declared element type, not the elements, decides the branch: a String[] goes
                // to putStringArray, while an Integer[] has component Integer, which is
                // Serializable, so the whole array is stored with putSerializable.
                var componentType = value.getClass().getComponentType();

                if (Parcelable.class.isAssignableFrom(componentType)) {
                    bundle.putParcelableArray(key, (Parcelable[]) value);
                } else if (String.class.isAssignableFrom(componentType)) {
                    bundle.putStringArray(key, (String[]) value);
                } else if (CharSequence.class.isAssignableFrom(componentType)) {
                    bundle.putCharSequenceArray(key, (CharSequence[]) value);
                } else if (Serializable.class.isAssignableFrom(componentType)) {
                    bundle.putSerializable(key, (Serializable) value);
                } else {
                    // An array whose element type fits none of the branches is reported through
                    // ErrorHelper, and the method returns null instead of a partly filled Bundle.
                    ErrorHelper.illegalArgument("Illegal value array type ", componentType.getCanonicalName(),
                            " for key \"", key, "\"");
                    return null;
                }
            } else if (value instanceof Serializable) {
                bundle.putSerializable(key, (Serializable) value);
            } else if (value instanceof IBinder) {
                bundle.putBinder(key, (IBinder) value);
            } else if (value instanceof Size) {
                bundle.putSize(key, (Size) value);
            } else if (value instanceof SizeF) {
                bundle.putSizeF(key, (SizeF) value);
            } else {
                // Any other value type is reported the same way, with its class name and key in
                // the message, and null is returned.
                ErrorHelper.illegalArgument("Illegal value type ", value.getClass().getCanonicalName(),
                        " for key \"", key, "\"");
                return null;
            }
        }
        return bundle;
    }
}
