/*
 * Declares the operations a caller uses to emit protocol frames on a connection: stream payload
 * and header blocks as well as connection-level control frames such as ping, go-away, window
 * updates, settings and push promises. Only data is declared to throw IOException.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

public interface FrameWriter {

    void data(boolean outFinished, int streamId, BufferSource source, int byteCount, int padding) throws IOException;

    void headers(boolean outFinished, boolean inFinished, int streamId, int associatedStreamId, List headerBlock, int extra);

    void ping(boolean ack, int payload1, int payload2);

    void goAway(int lastGoodStreamId, int errorCode, List debugData);

    void writeWindowUpdate(int streamId, long windowSizeIncrement);

    void settings(boolean clearPrevious, Settings settings);

    void pushPromise(int streamId, ErrorCode errorCode, HeaderBlock headers);

    void writeSettingsAck(int streamId, ErrorCode errorCode);
}
