/*
 * Builder-base message constructed from a byte array with the default syntax.
 */
package unnamed;

public final class ByteArrayMessage2 extends MessageBuilderBase implements ReadableMessage{
    ByteArrayMessage2(byte[] bytes){
        super(ProtoConstants.DEFAULT_SYNTAX);
    }
}
