package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Points to triangulate and, once solved, their triangles. */
public class Triangulation {
    public final List<Vector2> input;
    public final List<TriangulationTriangle> triangles = new ArrayList<>();

    public Triangulation(List<Vector2> input) {
        this.input = new ArrayList<>(input);
    }
}
