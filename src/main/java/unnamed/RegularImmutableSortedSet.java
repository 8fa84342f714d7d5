/*
 * Sorted set backed by an immutable list held in comparator order, so membership, navigation and
 * range queries become binary searches over that list. Range views turn their bounds into an index
 * pair and wrap the matching sublist in a new set with the same comparator. A full-width range
 * returns this set, and an empty or inverted range returns an empty set. reverse pairs the
 * reversed list with the reversed comparator, which keeps the list sorted under the new ordering.
 * containsAll and equals take a single merge pass when the other collection shares this ordering,
 * and otherwise fall back to element-by-element lookup.
 */
package unnamed;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Set;

final class RegularImmutableSortedSet extends ImmutableSortedSet {
    /**
     * Shared empty instance using natural ordering.
     */
    static final RegularImmutableSortedSet EMPTY = new RegularImmutableSortedSet(Lists.of(), Ordering.natural());
    /**
     * Must be sorted by the comparator for the binary searches below to return correct indexes.
     */
    final transient Lists elements;

    RegularImmutableSortedSet(Lists lists, Comparator comparator) {
        super(comparator);
        this.elements = lists;
    }

    /**
     * Returns the match index, or a negative value when absent; comparing an incompatible type can
     * throw ClassCastException, which contains catches.
     */
    private int indexOfElement(Object obj) {
        return Collections.binarySearch(this.elements, obj, elementComparator());
    }

    @Override
    ImmutableSortedSet reverse() {
        Comparator reverseOrder = Collections.reverseOrder(this.comparator);
        // An empty set goes to emptySet with the reversed comparator rather than wrapping an empty
        // reversed list.
        return isEmpty() ? ImmutableSortedSet.emptySet(reverseOrder) : new RegularImmutableSortedSet(this.elements.reverse(), reverseOrder);
    }

    @Override
    ImmutableSortedSet headSetImpl(Object e, boolean z) {
        // Keeps indexes 0 up to the bound; with elements [10, 20, 30], headSet(20, true) gives
        // index 2, which is [10, 20].
        return subSetByIndex(0, indexAfterBound(e, z));
    }

    @Override
    ImmutableSortedSet subSetImpl(Object e, boolean z, Object e2, boolean z2) {
        // Tail first, then head on the result; each step narrows the previous view.
        return tailSetImpl(e, z).headSetImpl(e2, z2);
    }

    @Override
    ImmutableSortedSet tailSetImpl(Object e, boolean z) {
        return subSetByIndex(indexAtBound(e, z), size());
    }

    @Override
    public UnmodifiableIterator descendingIterator() {
        return this.elements.reverse().iterator();
    }

    /**
     * The full range returns this without allocating; i >= i2 yields an empty set.
     */
    RegularImmutableSortedSet subSetByIndex(int i, int i2) {
        if (i == 0 && i2 == size()) {
            return this;
        }
        return i < i2 ? new RegularImmutableSortedSet(this.elements.subList(i, i2), this.comparator) : ImmutableSortedSet.emptySet(this.comparator);
    }

    int indexAfterBound(Object obj, boolean z) {
        // An exact hit at k gives k + 1 when inclusive and k when exclusive, and a miss gives the
        // insertion point ~r. For [10, 20, 30], the bound 25 searches to -3, which gives 2.
        int binarySearch = Collections.binarySearch(this.elements, ParcelChecks.requireNonNull(obj), comparator());
        return binarySearch >= 0 ? z ? binarySearch + 1 : binarySearch : ~binarySearch;
    }

    int indexAtBound(Object e, boolean z) {
        // Mirror of indexAfterBound: a hit at k gives k when inclusive and k + 1 when exclusive.
        // For [10, 20, 30], the bound 20 gives 1 inclusive and 2 exclusive.
        int binarySearch = Collections.binarySearch(this.elements, ParcelChecks.requireNonNull(e), comparator());
        return binarySearch >= 0 ? z ? binarySearch : binarySearch + 1 : ~binarySearch;
    }

    Comparator elementComparator() {
        return this.comparator;
    }

    @Override
    public Object ceiling(Object e) {
        int indexAtBound = indexAtBound(e, true);
        // Smallest element >= e: for [10, 20, 30], e = 25 gives index 2, which is 30; e = 35 gives
        // 3, which equals size, so null is returned.
        return indexAtBound == size() ? null : this.elements.get(indexAtBound);
    }

    @Override
    public boolean contains(Object obj) {
        // null is rejected before searching, and a ClassCastException from a foreign type also
        // reports absence.
        if (obj == null) {
            return false;
        }
        try {
            return indexOfElement(obj) >= 0;
        } catch (ClassCastException unused) {
            return false;
        }
    }

    @Override
    public boolean containsAll(Collection collection) {
        // A Multiset is replaced by its elementList() before comparing.
        if (collection instanceof Multiset) {
            collection = ((Multiset) collection).elementList();
        }
        if (Comparators.isSameOrdering(comparator(), collection)) {
            // Merge walk over two sorted sequences. A smaller element here advances this side, and
            // a match advances the other side, which returns true once that side is exhausted. A
            // larger element here means the other element is absent. For [1, 3, 5] against [3, 5]:
            // 1<3 advances, 3 matches, 3<5 advances, 5 matches, and the result is true.
            if (collection.size() > 1) {
                UnmodifiableIterator regularIterator = regularIterator();
                Iterator it2 = collection.iterator();
                // An empty set cannot contain a non-empty collection.
                if (!regularIterator.hasNext()) {
                    return false;
                }
                Object next = it2.next();
                Object next2 = regularIterator.next();
                while (true) {
                    try {
                        int compare = unsafeCompare(next2, next);
                        if (compare < 0) {
                            if (!regularIterator.hasNext()) {
                                return false;
                            }
                            next2 = regularIterator.next();
                        } else if (compare == 0) {
                            if (!it2.hasNext()) {
                                return true;
                            }
                            next = it2.next();
                        } else if (compare > 0) {
                            return false;
                        }
                    } catch (NullPointerException | ClassCastException unused) {
                        return false;
                    }
                }
            }
        }
        return super.containsAll(collection);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Set)) {
            return false;
        }
        Set set = (Set) obj;
        if (size() != set.size()) {
            return false;
        }
        // Both sets are empty once the sizes match.
        if (isEmpty()) {
            return true;
        }
        // Same ordering and equal sizes allow a lockstep comparison. A null element, an
        // incomparable element or a shorter iterator means the sets differ.
        if (Comparators.isSameOrdering(this.comparator, set)) {
            Iterator it = set.iterator();
            try {
                UnmodifiableIterator regularIterator = regularIterator();
                while (regularIterator.hasNext()) {
                    Object next = regularIterator.next();
                    Object next2 = it.next();
                    if (next2 == null || unsafeCompare(next, next2) != 0) {
                        return false;
                    }
                }
                return true;
            } catch (ClassCastException | NoSuchElementException unused) {
                return false;
            }
        }
        // With equal sizes, containment in one direction decides set equality.
        return containsAll(set);
    }

    @Override
    public Lists asList() {
        // Returns the backing list itself, already in comparator order.
        return this.elements;
    }

    @Override
    public Object first() {
        if (!isEmpty()) {
            return this.elements.get(0);
        }
        Errors.throwNoSuchElement();
        return null;
    }

    @Override
    public Object floor(Object e) {
        // Greatest element <= e: for [10, 20, 30], e = 20 gives 2 - 1 = 1, which is 20; e = 5
        // gives -1, which returns null.
        int indexAfterBound = indexAfterBound(e, true) - 1;
        return indexAfterBound == -1 ? null : this.elements.get(indexAfterBound);
    }

    @Override
    int copyIntoArray(Object[] objArr, int i) {
        return this.elements.copyIntoArray(objArr, i);
    }

    @Override
    public Object higher(Object e) {
        // Strictly greater: for [10, 20, 30], e = 20 gives index 2, which is 30.
        int indexAtBound = indexAtBound(e, false);
        return indexAtBound == size() ? null : this.elements.get(indexAtBound);
    }

    @Override
    public Iterator iterator() {
        return regularIterator();
    }

    @Override
    Object[] internalArray() {
        return this.elements.internalArray();
    }

    @Override
    int internalArrayStart() {
        return this.elements.internalArrayStart();
    }

    @Override
    public Object last() {
        if (!isEmpty()) {
            return this.elements.get(size() - 1);
        }
        Errors.throwNoSuchElement();
        return null;
    }

    @Override
    public Object lower(Object e) {
        // Strictly smaller: for [10, 20, 30], e = 20 gives 1 - 1 = 0, which is 10.
        int indexAfterBound = indexAfterBound(e, false) - 1;
        return indexAfterBound == -1 ? null : this.elements.get(indexAfterBound);
    }

    @Override
    int internalArrayEnd() {
        return this.elements.internalArrayEnd();
    }

    @Override
    boolean isPartialView() {
        // A set built over a sublist reports a partial view because it defers to the list.
        return this.elements.isPartialView();
    }

    @Override
    public int size() {
        return this.elements.size();
    }

    @Override
    public UnmodifiableIterator regularIterator() {
        return this.elements.iterator();
    }
}
