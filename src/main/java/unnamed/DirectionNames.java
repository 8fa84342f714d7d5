/*
 * Maps the integer 1 to "INBOUND" and every other value, including 0 and negatives, to "OUTBOUND".
 */
package unnamed;

abstract class DirectionNames {
    public static String toDirectionName(int i) {
        if (i != 1) {
            return "OUTBOUND";
        }
        return "INBOUND";
    }
}
