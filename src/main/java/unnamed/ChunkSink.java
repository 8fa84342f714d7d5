/*
 * Receives a configuration, a start signal, an input stream, progress counts and finish
 * notifications.
 */
package unnamed;

import java.io.InputStream;

public interface ChunkSink {
    void onConfigure(ChunkConfig config);

    void onStart();

    void onStream(InputStream stream);

    void onProgress(int progress);

    boolean isFinished();

    void onFinish();
}
