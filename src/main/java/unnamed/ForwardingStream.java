/*
 * StreamEvents wrapper whose flush, onClose and onReport pass straight to the stream returned by
 * delegate(). Subclasses supply delegate, and it is called again on every forwarded call.
 */
package unnamed;

abstract class ForwardingStream implements StreamEvents {
    protected abstract StreamEvents delegate();

    @Override
    public final void flush() {
        this.delegate().flush();
    }

    @Override
    public final void onClose(CallHeaders headers) {
        this.delegate().onClose(headers);
    }

    @Override
    public final void onReport(MessageSource source) {
        this.delegate().onReport(source);
    }

    @Override
    public void start(CallStatus status, ProgressState progress, CallHeaders headers) {
        throw null;
    }

    @Override
    public final String toString() {
        // The delegate is included so the printed form shows the wrapped stream.
        return StringHelpers.toStringHelper(this).add("delegate", this.delegate()).toString();
    }
}
