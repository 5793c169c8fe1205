package unnamed;

import com.alreno.arplan.room.data_format.Contour2D;
import com.alreno.math.Vector2f;

/**
 * A node of a room outline: a floor vertex (owner null, type POLYGON) or an end point of the door or
 * window that owns it, with the index of the floor edge it lies on.
 */
public class ContourNode {
    public final Contour2D owner;
    public final Vector2f point;
    public final ContourType type;
    public final int edgeId;

    public ContourNode(Contour2D owner, Vector2f point, ContourType type, int edgeId) {
        this.owner = owner;
        this.point = point;
        this.type = type;
        this.edgeId = edgeId;
    }
}
