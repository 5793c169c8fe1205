/*
 * Sums the triangle areas of a mesh shape as a double.
 */
package unnamed;

import com.alreno.arplan.room.threed.opengl_viewer.shapes.Shape;
import com.alreno.arplan.room.threed.opengl_viewer.shapes.TriangleMesh;

import java.util.ArrayList;
import java.util.function.ToDoubleFunction;

public final class SurfaceAreaFunction implements ToDoubleFunction {
    @Override
    public final double applyAsDouble(Object o) {
        Shape shape = (Shape) o;
        float area = 0;
        int mode = AreaCalculator.mode;
        // Any shape that is not a TriangleMesh throws ClassCastException here.
        ArrayList triangles = ((TriangleMesh) shape).triangles;
        int size = triangles.size();
        for (int i = 0; i < size; i++) {
            Vector3[] a = ((Triangle) triangles.get(i)).vertices;
            // half the length of the cross product of two edges is the triangle's area
            area+= 0.5f * a[1].subtract(a[0]).cross(a[2].subtract(a[0])).length();
        }
        // Sums in float, then widens. For example, the triangle (0,0,0),(1,0,0),(0,1,0) has cross
        // product (0,0,1) of length 1, giving area 0.5.
        return area;
    }
}
