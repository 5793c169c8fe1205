/*
 * Immutable pair of a component-callbacks object and a lifecycle observer, with equality based on
 * the identity of both fields.
 */
package unnamed;

public final class MapTagData {
    public final MapComponentCallbacks componentCallbacks;
    public final MapLifecycleObserver lifecycleObserver;

    public MapTagData(MapComponentCallbacks componentCallbacks, MapLifecycleObserver lifecycleObserver) {
        this.componentCallbacks = componentCallbacks;
        this.lifecycleObserver = lifecycleObserver;
    }

    /**
     * Two instances are equal only when both fields refer to the very same objects;
     * equal-but-distinct field values do not count.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof MapTagData) {
            MapTagData mapTagData = (MapTagData) obj;
            return this.componentCallbacks == mapTagData.componentCallbacks && this.lifecycleObserver == mapTagData.lifecycleObserver;
        }
        return false;
    }

    /**
     * Combines the field hashes as lifecycle hash plus 31 times callbacks hash, so both fields
     * must be non-null here.
     */
    public final int hashCode() {
        return this.lifecycleObserver.hashCode() + (this.componentCallbacks.hashCode() * 31);
    }

    public final String toString() {
        return "MapTagData(componentCallbacks=" + this.componentCallbacks + ", lifecycleObserver=" + this.lifecycleObserver + ")";
    }
}
