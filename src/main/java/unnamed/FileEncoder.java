/*
 * Contract for writing an object to a File under the given EncodeOptions, returning a boolean
 * result.
 */
package unnamed;

import java.io.File;

public interface FileEncoder {
    boolean encode(Object obj, File file, EncodeOptions options);
}
