package com.welbelia.privacymanager;

/**
 * Tells whether the pro version is in use.
 */
public interface IProVersionState {
    boolean isProVersion();
}
