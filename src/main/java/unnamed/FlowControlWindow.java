/*
 * Buffers outbound bytes for one stream and sends them as data frames within both this stream's
 * window and the connection window from stream.connectionWindow(). receiveData fills the buffer.
 * drainBuffer picks the smallest of the caller's limit and both windows. writeFrames cuts that
 * amount into frames no longer than the frame writer's maximum, charging both windows and
 * notifying writer for each frame.
 */
package unnamed;

import java.io.IOException;
import java.util.Objects;

/** Manages the capacity for outbound flow control for a particular stream. */
public final class FlowControlWindow {
    /**
     * Separate tally kept by callers through addPendingBytes and resetPendingBytes; availableBytes
     * subtracts it.
     */
    private int pendingBytes;
    private final DataBuffer buffer;
    final FlowController stream;
    private final int streamId;
    private final IntEventListener writer;
    /**
     * Once true it stays true, because receiveData ORs each new flag into it.
     */
    private boolean endOfStream;
    private int windowSize;

    FlowControlWindow(FlowController stream, int streamId, int windowSize, IntEventListener writer) {
        this.stream = Objects.requireNonNull(stream);
        this.buffer = new DataBuffer();
        this.endOfStream = false;
        this.streamId = streamId;
        this.windowSize = windowSize;
        this.writer = writer;
    }

    final int getWindowSize() {
        return windowSize;
    }

    final void addPendingBytes(int delta) {
        pendingBytes += delta;
    }

    final int getPendingBytes() {
        return pendingBytes;
    }

    final int availableBytes() {
        DataBuffer buffer = this.buffer;
        long bufferSize = buffer.size();
        // Example: window 100, buffer 40, pending 10 gives min(100, 40) = 40, minus 10 = 30; the
        // result goes negative when pending exceeds that minimum.
        return Math.max(0, Math.min(windowSize, (int) bufferSize)) - pendingBytes;
    }

    final void resetPendingBytes() {
        pendingBytes = 0;
    }

    final int increaseWindow(int delta) {
        if (delta > 0) {
            // Checked only for positive deltas, and written as MAX_VALUE - delta so the test
            // itself cannot overflow; on overflow the window stays unchanged and 0 is returned.
            if (Integer.MAX_VALUE - delta < windowSize) {
                int streamId = this.streamId;
                Strings.concat(String.valueOf(streamId).length() + 33, "Window size overflow for stream: ", streamId);
                return 0;
            }
        }
        windowSize += delta;
        return windowSize;
    }

    final int getMaxWriteSize() {
        return Math.min(windowSize, stream.connectionWindow().windowSize);
    }

    final boolean hasBufferedData() {
        DataBuffer write = buffer;
        return write.size() > 0L;
    }

    final int drainBuffer(int maxWriteSize, WriteCounter counter) {
        // Example: limit 100, stream window 1000, connection window 60, 150 bytes buffered, frames
        // of at least 60: 60 bytes go out, the connection window drops to 0, the next pass
        // computes 0 and stops, returning 60.
        int writeBytes = Math.min(maxWriteSize, getMaxWriteSize());
        int written = 0;
        while (hasBufferedData() && writeBytes > 0) {
            DataBuffer buffer = this.buffer;
            if (writeBytes >= buffer.size()) {
                written += (int) buffer.size();
                // The end-of-stream flag is passed only when the whole remaining buffer fits in
                // this pass.
                writeFrames(buffer, (int) buffer.size(), endOfStream);
            } else {
                written += writeBytes;
                writeFrames(buffer, writeBytes, false);
            }
            counter.count++;
            writeBytes = Math.min(maxWriteSize - written, getMaxWriteSize());
        }
        hasBufferedData();
        return written;
    }

    final void writeFrames(DataBuffer source, int maxBytes, boolean endOfStream) {
        do {
            FlowController stream = this.stream;
            int bytesToWrite = Math.min(maxBytes, stream.frameWriter().maxFrameLength());
            stream.connectionWindow().increaseWindow(-bytesToWrite);
            increaseWindow(-bytesToWrite);
            try {
                long size = source.size();
                long maxBytesLong = bytesToWrite;
                boolean availableBytes = false;
                // End of stream is flagged only on a frame whose size equals what the source holds
                // at that moment, and only if endOfStream was passed in.
                if (size == maxBytesLong) {
                    if (endOfStream) {
                        availableBytes = true;
                    }
                }
                stream.frameWriter().writeData(availableBytes, this.streamId, source, bytesToWrite);
            } catch (IOException e) {
                // An IOException ends the loop, so the remaining frames of this call are not
                // written and writer is not notified for the failed frame.
                Errors.handle(e);
                return;
            }
            this.writer.onEvent(bytesToWrite);
            maxBytes -= bytesToWrite;
        } while (maxBytes > 0);
    }

    final void receiveData(DataBuffer data, int windowSize, boolean endOfStream) {
        this.buffer.append(data, windowSize);
        this.endOfStream |= endOfStream;
    }
}
