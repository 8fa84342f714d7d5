// Stand-in for library internals: value with Metadata, as ListBackedValue and ValueHolderSource use it.
package unnamed;

public interface ValueHolder
{
    Metadata getMetadata();
}
