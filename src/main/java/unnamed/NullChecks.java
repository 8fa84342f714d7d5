/*
 * throwNpe always throws a NullPointerException carrying the given message and never returns
 * normally.
 */
package unnamed;

public final class NullChecks {
    public static void throwNpe(String string) {
        throw new NullPointerException(string);
    }
}
