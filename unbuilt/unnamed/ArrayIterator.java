/*
 * Iterates an ArrayMap by index and yields entries, keys or values according to the type byte
 * fixed at construction: 0 gives IndexedMapEntry views, 1 gives keys, and any other value gives
 * values. Each call to next checks for concurrent modification against the mod count captured at
 * construction. It then returns the element at the cursor, records it as last returned and moves
 * the cursor on by one.
 */
package unnamed;

import java.util.Iterator;

public final class ArrayIterator extends IndexIterator implements Iterator, MappedIterator {
    public final byte type;

    /**
     * lastReturned starts at -1, so nothing counts as returned before the first next; advance is
     * called here just as it is after every step.
     */
    public ArrayIterator(ArrayMap arrayMap, byte b) {
        super(0);
        this.type = b;
        this.map = arrayMap;
        this.lastReturned = -1;
        this.expectedModCount = arrayMap.modCount;
        advance();
    }

    @Override
    public final Object next() {
        Object obj = null;
        switch (type) {
            case 0: {
                checkForComodification();
                int index = this.cursor;
                ArrayMap map = (ArrayMap) this.map;
                // Once the cursor reaches map.length the range is exhausted; for example, cursor 3
                // with length 3 takes the else branch.
                if (index < map.length) {
                    this.cursor = (index + 1);
                    this.lastReturned = index;
                    obj = new IndexedMapEntry(map, index);
                    advance();
                } else {
                    Checks.throwNoSuchElement();
                }
                return obj;
            }
            case 1: {
                checkForComodification();
                int index = this.cursor;
                ArrayMap map = (ArrayMap) this.map;
                if (index < map.length) {
                    this.cursor = (index + 1);
                    this.lastReturned = index;
                    obj = map.keys[index];
                    advance();
                } else {
                    Checks.throwNoSuchElement();
                }
                return obj;
            }
            default: {
                checkForComodification();
                int index = this.cursor;
                ArrayMap map = (ArrayMap) this.map;
                if (index < map.length) {
                    this.cursor = (index + 1);
                    this.lastReturned = index;
                    obj = map.values[this.lastReturned];
                    advance();
                } else {
                    Checks.throwNoSuchElement();
                }
                return obj;
            }
        }
    }
}
