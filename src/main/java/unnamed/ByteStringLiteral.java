/*
 * Abstract ByteSequence subtype constructed from a byte array.
 */
package unnamed;

abstract class ByteStringLiteral extends ByteSequence {
    ByteStringLiteral(byte[] bytes) {
    }
}
