/*
 * Builder started from RecordMessage's default instance, taking a byte array.
 */
package unnamed;

public final class EmptyMessageA extends MessageBuilderBase implements MessageOrBuilder {
    EmptyMessageA(byte[] bytes) {
        super(RecordMessage.defaultInstance);
    }
}
