/*
 * Abstract pair of hooks: one writes a single map entry to a ProtoWriter, the other merges input
 * from an InputReader into an ExtensionFieldSet.
 */
package unnamed;

import java.io.IOException;
import java.util.Map;

abstract class MapEntryCodec {
    abstract void writeEntry(ProtoWriter writer, Map.Entry entry) throws IOException;
    abstract void mergeEntry(InputReader reader, Object extension, ExtensionRegistry registry, ExtensionFieldSet fields);
}
