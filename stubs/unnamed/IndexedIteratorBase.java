// Stand-in for library internals: list iterator base of IndexedListView, reaching elements by index.
package unnamed;

public abstract class IndexedIteratorBase
{
    private final int mSize;
    private int mPosition;

    protected IndexedIteratorBase(int size, int position)
    {
        mSize = size;
        mPosition = position;
    }

    protected abstract Object getElement(int index);
}
