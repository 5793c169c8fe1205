package unnamed;

/** A hit on edge edgeIndex (from node edgeIndex to edgeIndex + 1) of a polyline. */
public class EdgeHit {
    public final int edgeIndex;
    public final RayHit hit;

    public EdgeHit(int edgeIndex, RayHit hit) {
        this.edgeIndex = edgeIndex;
        this.hit = hit;
    }
}
