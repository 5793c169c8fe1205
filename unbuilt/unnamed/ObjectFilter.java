package unnamed;

import com.alreno.arplan.measure_ar.ar_objects.LinearArObject;
import com.alreno.arplan.measure_ar.ar_objects.SurfaceArObject;
import com.alreno.arplan.room.threed.opengl_viewer.shapes.WallShape;
import com.alreno.arplan.room.utils.SelectedObject;

import java.io.File;
import java.util.function.Predicate;

/**
 * One predicate class whose filterType picks the test. 0 accepts non-zero Integers, 1 existing
 * files, 2 and 3 the PROCESSING and SYNCED sync states, 4 and 5 holders of linear or surface AR
 * objects, 6 and 7 poly-wall room objects, and 8 finished wall shapes. Any other value accepts
 * doors and windows. Each case casts its input, so a wrong type throws ClassCastException.
 */
public final class ObjectFilter implements Predicate {
    public final byte filterType;

    public ObjectFilter(byte filterType) {
        this.filterType = filterType;
    }

    @Override
    public final boolean test(Object object) {
        boolean z = false;
        switch (filterType) {
            case 0:
                // Unboxing a null Integer throws NullPointerException.
                if (((Integer) object).intValue() != 0) {
                    z = true;
                }
                return z;
            case 1:
                return ((File) object).exists();
            case 2:
                // Enum constants are compared by identity.
                if (((SyncState) object) == SyncState.PROCESSING) {
                    z = true;
                }
                return z;
            case 3:
                if (((SyncState) object) == SyncState.SYNCED) {
                    z = true;
                }
                return z;
            case 4:
                // A null arObject fails instanceof and is rejected.
                if (((ArObjectHolder) object).arObject instanceof LinearArObject) {
                    z = true;
                }
                return z;
            case 5:
                if (((ArObjectHolder) object).arObject instanceof SurfaceArObject) {
                    z = true;
                }
                return z;
            case 6:
                RoomObject roomObject = (RoomObject) object;
                int flags = RoomObjectDefaults.flags;
                // Cases 6 and 7 apply the same poly-wall test.
                if (roomObject.type == ElementType.POLY_WALL) {
                    z = true;
                }
                return z;
            case 7:
                RoomObject roomObject2 = (RoomObject) object;
                int flags2 = RoomObjectDefaults.flags;
                if (roomObject2.type == ElementType.POLY_WALL) {
                    z = true;
                }
                return z;
            case 8:
                // Returns the shape's finished flag directly.
                return ((WallShape) object).finished;
            default:
                SelectedObject selectedObject = (SelectedObject) object;
                // Default covers every filterType above 8 as well.
                if (selectedObject.getType() == RoomObjectKind.DOOR || selectedObject.getType() == RoomObjectKind.WINDOW) {
                    z = true;
                }
                return z;
        }
    }
}
