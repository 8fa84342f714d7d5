/*
 * One-method source that hands out an InputStream when asked.
 */
package unnamed;

import java.io.InputStream;

public interface StreamSource {
    InputStream openStream();
}
