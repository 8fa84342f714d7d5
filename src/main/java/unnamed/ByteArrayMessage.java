/*
 * A message type built on AbstractMessage, seeded with RequestMessage's default instance.
 */
package unnamed;

public final class ByteArrayMessage extends AbstractMessage
        implements MessageOrBuilder {
    ByteArrayMessage(byte[] bytes) {
        super(RequestMessage.DEFAULT_INSTANCE);
    }
}
