/*
 * Collection that keeps an ImmutableMap together with a size supplied by the caller, and returns
 * that map from getBackingMap.
 */
package unnamed;

import java.io.Serializable;

public class ImmutableMapWrapper extends ImmutableCollectionBase implements Serializable {
    /**
     * Both fields are transient, so default Java serialization skips them.
     */
    public final transient ImmutableMap backingMap;
    public final transient int size;

    public ImmutableMapWrapper(ImmutableMap immutableMap, int size) {
        super(0);
        this.backingMap = immutableMap;
        this.size = size;
        Object[] objArr = ImmutableArrays.EMPTY;
    }

    @Override
    public ImmutableMap getBackingMap() {
        return this.backingMap;
    }
}
