/*
 * Indexed iterator over a List starting at the given index; the size is read once at construction,
 * and elements are fetched through List.get.
 */
package unnamed;

import java.util.List;

final class IndexedListView extends IndexedIteratorBase {
    private final List list;

    IndexedListView(List list, int index) {
        super(list.size(), index);
        this.list = list;
    }

    @Override
    protected final Object getElement(int i) {
        return this.list.get(i);
    }
}
