// Stand-in for the Places SDK (com.google.android.libraries.places), which no registry here serves.
// Only what MapActivity calls: the SDK is set up with the manifest's API key and hands out a client.
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.libraries.places.api.net.PlacesClient;

public final class Places
{
    private static String sApiKey;

    public static void initialize(Context context, String apiKey)
    {
        sApiKey = apiKey;
    }

    public static boolean isInitialized()
    {
        return sApiKey != null;
    }

    public static PlacesClient createClient(Context context)
    {
        if (!isInitialized())
            throw new IllegalStateException("Places must be initialized first");
        return new PlacesClient() {};
    }
}
