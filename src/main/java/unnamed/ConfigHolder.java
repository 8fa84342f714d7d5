/*
 * Abstract base that keeps the Configuration handed to its constructor in a private final field.
 */
package unnamed;

import android.content.res.Configuration;

public abstract class ConfigHolder {
    private final Configuration config;

    protected ConfigHolder(Configuration config) {
        this.config = config;
    }
}
