// Stand-in for the Places SDK client (no registry here serves the SDK); MapActivity only holds one.
package com.google.android.libraries.places.api.net;

public interface PlacesClient
{
}
