/*
 * Base class that passes every frame-writing call, with its arguments unchanged, to a wrapped
 * FrameWriter2. Most methods are final; ping, rstStream and settings stay open, so subclasses can
 * intercept just those three while the rest keep forwarding.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

abstract class ForwardingFrameWriter implements FrameWriter2 {
  private final FrameWriter2 delegate;

  public ForwardingFrameWriter(FrameWriter2 frameWriter) {
    // A null writer fails here through checkNotNull with the label "delegate", not later at the
    // first forwarded call.
    this.delegate = (FrameWriter2) ArgumentChecks.checkNotNull(frameWriter, "delegate");
  }

  /**
   * An IOException from the wrapped writer reaches the caller unchanged, as in every forwarding
   * method here.
   */
  @Override
  public final void data(boolean outFinished, int streamId, FrameBuffer source, int byteCount) throws IOException {
    this.delegate.data(outFinished, streamId, source, byteCount);
  }

  @Override
  public final void headers(boolean outFinished, boolean inFinished, int streamId, int associatedStreamId, List headerBlock) throws IOException {
    this.delegate.headers(outFinished, inFinished, streamId, associatedStreamId, headerBlock);
  }

  @Override
  public final void goAway(int lastGoodStreamId, FrameErrorCode errorCode, byte[] debugData) throws IOException {
    this.delegate.goAway(lastGoodStreamId, errorCode, debugData);
  }

  @Override
  public void ping(boolean ack, int payload1, int payload2) throws IOException {
    this.delegate.ping(ack, payload1, payload2);
  }

  @Override
  public final void close() throws IOException {
    this.delegate.close();
  }

  @Override
  public final void flush() throws IOException {
    this.delegate.flush();
  }

  @Override
  public final void ackSettings() throws IOException {
    this.delegate.ackSettings();
  }

  @Override
  public final int maxDataLength() {
    return this.delegate.maxDataLength();
  }

  @Override
  public void rstStream(int streamId, FrameErrorCode errorCode) throws IOException {
    this.delegate.rstStream(streamId, errorCode);
  }

  @Override
  public void settings(FrameSettings settings) throws IOException {
    this.delegate.settings(settings);
  }

  @Override
  public final void windowUpdate(int streamId, long windowSizeIncrement) throws IOException {
    this.delegate.windowUpdate(streamId, windowSizeIncrement);
  }

  @Override
  public final void pushPromise(FrameSettings settings) throws IOException {
    this.delegate.pushPromise(settings);
  }
}
