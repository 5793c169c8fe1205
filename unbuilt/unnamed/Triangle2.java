package unnamed;

import com.google.android.filament.MathUtils;

import java.util.ArrayList;

/**
 * A triangle with its vertex positions and one rotation repeated for each vertex.
 *
 */
public final class Triangle2 {
    public final Vector3 vertex0;
    public final Vector3 vertex1;
    public final Vector3 vertex2;
    /**
     * Nine floats: x, y, z of vertex0, then vertex1, then vertex2.
     */
    public final ArrayList<Float> positions = new ArrayList<>(9);
    /**
     * Twelve floats: the four rotation components repeated once for each of the three vertices.
     */
    public final ArrayList<Float> rotations = new ArrayList<>(12);
    public final float[] rotation = new float[4];

    /**
     * Creates a triangle defined by three vertices and a normal vector.
     *
     * @param p0     a vertex
     * @param p1     a vertex
     * @param p2     a vertex
     * @param normal the triangle's normal; computed from the vertices when it is zero
     */
    public Triangle2(Vector3 p0, Vector3 p1, Vector3 p2, Vector3 normal) {
        this.vertex0 = p0;
        this.vertex1 = p1;
        this.vertex2 = p2;
        // n starts as the caller's vector, so the horizontal branch writes y = 0 into the caller's
        // normal unless it was recomputed.
        Vector3 n = normal;
        // The normal counts as missing only when all three components are nearly zero.
        if (OverscrollPadding.isNearlyZero(n.x) && OverscrollPadding.isNearlyZero(normal.y) && OverscrollPadding.isNearlyZero(normal.z)) {
            n = Vector3.triangleNormal(p0, p1, p2);
        }
// Calculate Rotation
        Vector3 t, b;
    // Below 0.01 the normal is treated as horizontal; above 0.9 as vertical.
    if (Math.abs(n.y) < 0.01) {
        // A nearly horizontal normal is flattened onto the horizontal plane
      n.y = 0;
      n.normalize();
      t = Vector3.up();
      b = n.cross(t);
    } else if (Math.abs(n.y) > 0.9) {
    // A nearly vertical normal is paired with the x-axis
    t = Vector3.AXIS_X.cross(n);
      b = n.cross(t);
    } else {
    // b is UP × n and t is n × b, so t, b and n are mutually perpendicular.
    b = Vector3.UP.cross(n);
    t = n.cross(b);
    }
    // Tangent, bitangent and normal are packed into the rotation quaternion
    MathUtils.packTangentFrame(t.x, t.y, t.z,
                                    b.x, b.y, b.z,
                                    n.x, n.y, n.z, rotation);
                // Both fills must follow packTangentFrame, because fillRotations copies the
                // rotation it writes.
                fillPositions();
    fillRotations();

    }

  /**
   * Clears first, so repeated calls leave nine entries instead of appending more.
   */
  public final void fillPositions(){
        positions.clear();
        positions.add(vertex0.x);
        positions.add(vertex0.y);
        positions.add(vertex0.z);
        positions.add(vertex1.x);
        positions.add(vertex1.y);
        positions.add(vertex1.z);
        positions.add(vertex2.x);
        positions.add(vertex2.y);
        positions.add(vertex2.z);
  }

    /**
     * Clears first; one quaternion per vertex keeps rotations aligned with positions, three
     * vertices giving twelve entries.
     */
    public final void fillRotations(){
        rotations.clear();
        rotations.add(rotation[0]);
        rotations.add(rotation[1]);
        rotations.add(rotation[2]);
        rotations.add(rotation[3]);
        rotations.add(rotation[0]);
        rotations.add(rotation[1]);
        rotations.add(rotation[2]);
        rotations.add(rotation[3]);
        rotations.add(rotation[0]);
        rotations.add(rotation[1]);
        rotations.add(rotation[2]);
        rotations.add(rotation[3]);
    }

    @Override
    public final String toString() {
        return "Triangle={" + vertex0 + ";" + vertex1 + ";" + vertex2 + "}";
    }

}
