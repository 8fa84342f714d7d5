/*
 * Message type whose constructor hands SchemaHolder's default instance to AbstractMessage.
 */
package unnamed;

public final class BytesWrapper extends AbstractMessage implements MessageOrBuilder {
    BytesWrapper(byte[] bytes) {
        super(SchemaHolder.defaultInstance);
    }
}
