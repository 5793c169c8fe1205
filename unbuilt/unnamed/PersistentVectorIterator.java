/*
 * Iterates a TrieNode's elements at positions chosen by a bit pattern, casting each one to the
 * element type's class.
 */
package unnamed;

import java.util.Iterator;

public final class PersistentVectorIterator implements Iterator {
    public final TrieNode root;
    public final ElementType type;
    public int index;
    public int bitmap;

    public PersistentVectorIterator(TrieNode root, ElementType type, int size) {
        this.root = root;
        this.type = type;
        index = size & 31;
        bitmap = size >>> (index + 5);
    }

    @Override
    public boolean hasNext() {
        return index >= 0;
    }

    @Override
    public Object next() {
        Object value;
        var index = this.index;
        IndexedList tail = root.tail;
        int tailSize = tail.size();

        // Indices below the tail size read the tail and higher ones read the trie shifted down by
        // tailSize: with tail size 4, index 6 reads trie element 2.
        value = index >= tailSize ? root.trie.get(index - tailSize) : tail.get(index);
        value = type.clazz.cast(value);

        if (bitmap != 0) {
            // Bitmap 0b100 gives step 3, so index grows by 3 and bitmap becomes 0, and the
            // following call sets index to -1.
            int step = Integer.numberOfTrailingZeros(bitmap) + 1;
            bitmap >>>= step;
            this.index += step;
        } else this.index = -1;

        return value;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }
}
