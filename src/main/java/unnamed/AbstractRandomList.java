/*
 * Random-access list base that passes false to its parent constructor.
 */
package unnamed;

import java.util.RandomAccess;

abstract class AbstractRandomList extends AbstractList implements RandomAccess, ProtoList, PrimitiveCollection {
    protected AbstractRandomList() {
        super(false);
    }
}
