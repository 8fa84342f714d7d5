package com.welbelia.places;

/**
 * Interface for writing log messages.
 */

public interface ILogger {
    /**
     * Same shape as the android.util.Log methods: a tag, a message and an int result.
     */
    int v(String TAG, String message);
    int i(String TAG, String message);
    int w(String TAG, String message);
    int e(String TAG, String message);
}
