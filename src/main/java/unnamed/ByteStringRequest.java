/*
 * Message builder seeded with PayloadMessage's default instance; the byte[] argument is not read.
 */
package unnamed;

public final class ByteStringRequest extends MessageBuilderBase implements MessageAccessor {

    ByteStringRequest(byte[] ignored) {
        super(PayloadMessage.DEFAULT_INSTANCE);
    }

}
