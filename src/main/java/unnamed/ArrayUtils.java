/*
 * Helpers that write a value at an index of an array, allocating a larger array of the same
 * component type when the index is past the end.
 */
package unnamed;

import java.lang.reflect.Array;

abstract class ArrayUtils {
    public static int[] appendInt(int[] array, int index, int value) {
        if (index + 1 > array.length) {
            int[] newArray = new int[growSize(index)];
            // Only the first index slots are copied, so index must equal the number of used slots;
            // e.g. length 4, index 4 gives a new array of 8.
            System.arraycopy(array, 0, newArray, 0, index);
            array = newArray;
        }
        array[index] = value;
        return array;
    }

    public static Object[] appendObject(Object[] array, int index, Object value) {
        if (index + 1 > array.length) {
            Object[] newArray = (Object[]) Array.newInstance(array.getClass().getComponentType(), growSize(index));
            System.arraycopy(array, 0, newArray, 0, index);
            array = newArray;
        }
        array[index] = value;
        return array;
    }

    public static int growSize(int currentArraySize) {
        // Sizes up to 4 jump to 8 and larger sizes double, so 5 gives 10.
        return currentArraySize <= 4 ? 8 : currentArraySize * 2;
    }
}
