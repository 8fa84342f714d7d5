/*
 * Static helpers: a thrower for unknown enum numbers, fixed boolean hash codes, a shared empty
 * byte array and a range hash used by byte strings.
 */
package unnamed;

import java.nio.ByteBuffer;

public abstract class a33 {
    public static int unknownEnumValue() {
        throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
    }

    public static int hashBoolean(boolean b) {
        // 1231 and 1237 are the same values that Boolean.hashCode returns.
        return b ? 1231 : 1237;
    }

    public static final byte[] EMPTY_BYTES = new byte[0];

    static int hashBytes(int hash, byte[] bytes, int offset, int length) {
        for (int i = offset; i < offset + length; i++) {
            // Polynomial hash with multiplier 31 over signed bytes; e.g. seed 1 with bytes {2, 3}
            // gives (1*31+2)*31+3 = 1026.
            hash = hash * 31 + bytes[i];
        }
        return hash;
    }

    static {
        ByteBuffer.wrap(EMPTY_BYTES);
        CodedInput.newInstance(EMPTY_BYTES, 0, 0, false);
    }
}
