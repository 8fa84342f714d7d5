// Stand-in for library internals: where the Places UI kit shows its attribution (no registry here serves the SDK).
package com.google.android.libraries.places.widget.model;

public enum AttributionPosition { TOP, BOTTOM }
