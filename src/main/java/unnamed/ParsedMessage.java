/*
 * Passes ParsedRecord's default instance to its superclass constructor.
 */
package unnamed;

public final class ParsedMessage extends i23 implements w33 {
    ParsedMessage(byte[] bytes) {
        super(ParsedRecord.DEFAULT_INSTANCE);
    }
}
