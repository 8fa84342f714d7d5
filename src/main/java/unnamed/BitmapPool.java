/*
 * Contract for a frame-by-frame bitmap source that tracks frame index, frame count and loop
 * counters, with a nested provider handing out and taking back bitmaps, byte arrays and int arrays
 * in obtain and release pairs.
 */
package unnamed;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public interface BitmapPool {
    Bitmap getNextBitmap();

    ByteBuffer getData();

    void resetFrameIndex();

    void setBitmapConfig(Bitmap.Config config);

    void clear();

    void advance();

    int getFrameCount();

    int getCurrentFrameIndex();

    int getLoopCount();

    int getCurrentLoop();

    interface BufferProvider {
        Bitmap obtainBitmap(int width, int height, Bitmap.Config config);

        byte[] obtainByteArray(int size);

        int[] obtainIntArray(int size);

        void releaseBitmap(Bitmap bitmap);

        void releaseByteArray(byte[] bytes);

        void releaseIntArray(int[] array);
    }
}
