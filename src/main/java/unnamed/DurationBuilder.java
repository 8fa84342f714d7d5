/*
 * Builder for DurationProto that starts from its default instance. Each setter calls copyOnWrite
 * before it writes, so the shared default is left unchanged, and each returns this for chaining.
 */
package unnamed;

public final class DurationBuilder extends AbstractMessage {
    DurationBuilder(byte[] byArray) {
        super(DurationProto.DEFAULT_INSTANCE);
    }

    public final DurationBuilder setSeconds(int n) {
        this.copyOnWrite();
        ((DurationProto)this.instance).setSeconds(n);
        return this;
    }

    public final DurationBuilder setNanos(int n) {
        this.copyOnWrite();
        ((DurationProto)this.instance).setNanos(n);
        return this;
    }
}
