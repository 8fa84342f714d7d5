/*
 * A CallStream whose operations do nothing, except three: a written message has its stream closed,
 * isReady reports false, and timeout diagnostics get the text noop.
 */
package unnamed;

import java.io.InputStream;

public class NoOpListener implements CallStream {
  /**
   * Shared instance; the class holds no state.
   */
  public static final NoOpListener INSTANCE = new NoOpListener();

  @Override
  public final void halfClose() {
  }

  @Override
  public final void writeMessage(InputStream inputStream) {
    // Closes the stream so a discarded message does not leave it open.
    StreamUtils.closeQuietly(inputStream);
  }

  @Override
  public final void request(int n) {
  }

  @Override
  public final boolean isReady() {
    // Never ready, so it never invites further writes.
    return false;
  }

  @Override
  public final void flush() {
  }

  @Override
  public final void setMaxInboundMessageSize(int n) {
  }

  @Override
  public final void optimizeForDirectExecutor() {
  }

  @Override
  public final void setDecompressorRegistry(DecompressorLookup lookup) {
  }

  /**
   * start and appendTimeoutInsight are the only non-final methods, so a subclass can override just
   * these two.
   */
  @Override
  public void start(StreamListener listener) {
  }

  @Override
  public final void setMaxOutboundMessageSize(int n) {
  }

  @Override
  public void appendTimeoutInsight(DiagnosticsBuilder builder) {
    builder.append("noop");
  }

  @Override
  public final void setDeadline(CallDeadline deadline) {
  }

  @Override
  public final void cancel(CallStatus status) {
  }

  @Override
  public final void setCompressor(MessageCompressor compressor) {
  }
}
