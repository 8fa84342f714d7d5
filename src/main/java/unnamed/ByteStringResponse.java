/*
 * Message builder seeded with ResponsePayload's default instance; the byte[] argument is not read.
 */
package unnamed;

public final class ByteStringResponse extends MessageBuilderBase implements MessageAccessor {

    ByteStringResponse(byte[] ignored) {
        super(ResponsePayload.DEFAULT_INSTANCE);
    }

}
