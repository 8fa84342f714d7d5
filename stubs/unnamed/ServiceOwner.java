// Stand-in for library internals: owner whose resource DeferredCloseTask closes unless the owner is closed already.
package unnamed;

public interface ServiceOwner
{
    boolean isClosed();

    Resource getResource();

    interface Resource
    {
        void close();
    }
}
