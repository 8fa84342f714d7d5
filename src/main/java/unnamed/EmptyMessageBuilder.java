/*
 * Builder for EmptyMessage, started from its default instance, with no setters of its own.
 */
package unnamed;

public final class EmptyMessageBuilder extends AbstractMessage {
    EmptyMessageBuilder(byte[] byArray) {
        super(EmptyMessage.DEFAULT_INSTANCE);
    }
}
