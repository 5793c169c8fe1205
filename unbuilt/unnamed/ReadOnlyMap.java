package unnamed;

import java.util.Map;

public interface ReadOnlyMap extends Map, MapMarker {

    Object toReadOnly();
}
