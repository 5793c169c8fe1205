/*
 * Base set whose removeAll goes through SetUtils.removeAllFrom and whose retainAll rejects a null
 * collection before AbstractSet's own removal loop.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Collection;

public abstract class CollectionSet<E> extends AbstractSet<E> {
    @Override
    public boolean removeAll(Collection<?> collection) {
        return SetUtils.removeAllFrom(this, collection);
    }

    @Override
    public boolean retainAll(Collection<?> collection) {
        collection.getClass();
        return super.retainAll(collection);
    }
}
