/*
 * Builder started from EntryMessage's default instance, taking a byte array.
 */
package unnamed;

public final class EmptyMessageB extends MessageBuilderBase implements MessageOrBuilder {
    EmptyMessageB(byte[] bytes) {
        super(EntryMessage.defaultInstance);
    }
}
