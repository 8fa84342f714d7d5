// Stand-in for the Places SDK's autocomplete display modes (no registry here serves the SDK).
package com.google.android.libraries.places.widget.model;

public enum AutocompleteActivityMode { FULLSCREEN, OVERLAY }
