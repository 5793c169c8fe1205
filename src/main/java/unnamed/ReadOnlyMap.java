/*
 * A Map that carries Kotlin's read-only marker and can produce a read-only form of itself.
 */
package unnamed;

import java.util.Map;

public interface ReadOnlyMap extends Map, kotlin.jvm.internal.markers.KMappedMarker {

    Object toReadOnly();
}
