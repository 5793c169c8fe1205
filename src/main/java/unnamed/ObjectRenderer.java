package unnamed;

import com.alreno.arplan.measure_ar.ar_objects.ArWallObject;

/** A door or window drawn in the AR view: its placed shape, its model and the object it shows. */
public final class ObjectRenderer {
    public final PolygonShape shape;
    public final ObjMeshLoader mesh;
    public ArWallObject owner;

    public ObjectRenderer(PolygonShape shape, ObjMeshLoader mesh) {
        this.shape = shape;
        this.mesh = mesh;
    }
}
