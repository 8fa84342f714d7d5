/*
 * Throws an IllegalArgumentException whose message joins prefix, first, middle and last with no
 * separators.
 */
package unnamed;

public final class ArgumentErrors {
    public static void throwIllegalArgument(String prefix, int first, Object middle, int last) {
        throw new IllegalArgumentException(new StringBuilder(prefix).append(first).append(middle).append(last).toString());
    }
}
