// Stand-in for library internals: the Places UI kit's layout orientations (no registry here serves the SDK).
package com.google.android.libraries.places.widget.model;

public enum Orientation { VERTICAL, HORIZONTAL }
