package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Plan views of measured world nodes: (x, z) points and the edge lengths between them. */
public final class FloorNodes {
    private FloorNodes() {}

    /** Each node's x and z as a plan point, in order. */
    public static ArrayList<Vector2> to2D(List<Vector3> nodes) {
        ArrayList<Vector2> result = new ArrayList<>();
        for (Vector3 v : nodes) result.add(new Vector2(v.x, v.z));
        return result;
    }

    /** The 3D lengths of the edges node i to i+1 (one fewer than the nodes), in a new list. */
    public static List<Float> edgeLengths(List<Vector3> nodes) {
        List<Float> result = new ArrayList<>();
        for (int i = 0; i < nodes.size() - 1; i++) result.add(nodes.get(i).distance(nodes.get(i + 1)));
        return result;
    }
}
