/*
 * Message type whose constructor hands SchemaHolderB's default instance to AbstractMessage.
 */
package unnamed;

public final class ByteArrayBacked extends AbstractMessage implements MessageOrBuilder {
    ByteArrayBacked(byte[] bytes) {
        super(SchemaHolderB.defaultInstance);
    }
}
