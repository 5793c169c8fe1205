/*
 * Value type for map settings in which the map type is the only field, fixed at NORMAL. Every
 * other property is a constant written directly into hashCode and toString.
 */
package unnamed;

import java.util.Objects;

public final class MapProperties {
    public final MapType mapType = MapType.NORMAL;

    @Override
    public final boolean equals(Object obj) {
        // Only the map type is compared, so while it stays fixed at NORMAL any two instances are
        // equal.
        return (obj instanceof MapProperties) && this.mapType == ((MapProperties) obj).mapType;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, Boolean.FALSE, null, null, this.mapType, 21.0F, 3.0F);
    }

    @Override
    public final String toString() {
        return "MapProperties(isBuildingEnabled=false, isIndoorEnabled=false, isMyLocationEnabled=false, isTrafficEnabled=false, latLngBoundsForCameraTarget=null, mapStyleOptions=null, mapType=" + this.mapType + ", maxZoomPreference=21.0, minZoomPreference=3.0)";
    }
}
