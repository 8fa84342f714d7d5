package unnamed;

final class IndexedListView extends IndexedIteratorBase {
    private final IndexedList list;

    IndexedListView(IndexedList list, int index) {
        super(list.size(), index);
        this.list = list;
    }

    @Override
    protected final Object getElement(int i) {
        return this.list.get(i);
    }
}
