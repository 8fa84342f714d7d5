/*
 * Constructor always seeds the inherited builder state with PayloadMessage.DEFAULT_INSTANCE.
 */
package unnamed;

/** Builder for {@link PayloadMessage}. */
public final class ByteArrayPayload extends MessageBuilder implements MessageAccessor {
    ByteArrayPayload(byte[] bytes) {
        super(PayloadMessage.DEFAULT_INSTANCE);
    }
}
