/*
 * Builds a RecordMessage starting from its default instance. Each setter calls copyOnWrite before
 * changing the wrapped instance and returns this, so calls can be chained.
 */
package unnamed;

public final class LabelMessageBuilder extends AbstractMessage implements MessageOrBuilder {
    LabelMessageBuilder(byte[] bytes) {
        super(RecordMessage.DEFAULT_INSTANCE);
    }

    public final LabelMessageBuilder setName(String label) {
        this.copyOnWrite();
        ((RecordMessage) this.instance).setName(label);
        return this;
    }

    public final LabelMessageBuilder setCount(int count) {
        this.copyOnWrite();
        ((RecordMessage) this.instance).setCount(count);
        return this;
    }

}
