/*
 * Turns a geometry into a planar graph. Each line or ring becomes a GraphEdge, kept in state and
 * in edgeMap under its source shape, and labelled points become nodes in the guard node map. The
 * clockwise flag picks label slot 1 or 0, and every label write uses that slot. labelEdges finds
 * self-intersections and labels their nodes, overlayWith intersects this graph's edges with
 * another graph's, and extractLines splits edges at their recorded intersections. getResultEdges
 * returns and caches the nodes whose location in this slot is 1.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

public final class GeometryGraph extends GraphBase {
    /**
     * Filled on the first getResultEdges call and returned unchanged on every later call.
     */
    public ArrayList cachedEdges;
    /**
     * Cleared when a multi-polygon is added. labelEdges then labels intersection nodes on
     * location-1 edges directly instead of through labelNodeOnBoundary.
     */
    public boolean collapseAllowed;
    public final boolean clockwise;
    public final GeometryWrapper geometry;
    public final DefaultAlignment locator;
    /**
     * Each source line or ring maps to the edge built from it.
     */
    public final HashMap edgeMap;

    /**
     * Any nonzero clockwise argument selects label slot 1, and zero selects slot 0.
     */
    public GeometryGraph(int clockwise, GeometryWrapper geometry) {
        super((byte) 13, false);
        DefaultAlignment defaultAlignment = DefaultAlignment.DEFAULT;
        // The edge list and node map must exist before addGeometry runs, because adding shapes
        // writes to both.
        this.state = new ArrayList();
        this.blobNames = new ArrayList();
        this.guard = new BatchLoader(new NodeFactory((byte) 18));
        this.edgeMap = new HashMap();
        this.collapseAllowed = true;
        this.clockwise = clockwise != 0;
        this.geometry = geometry;
        this.locator = defaultAlignment;
        if (geometry != null) {
            addGeometry(geometry);
        }
    }

    /**
     * Empty geometries add nothing. A polygon adds its shell with sides (2, 0) and each hole with
     * the sides reversed as (0, 2). Collections recurse through addCollection, and any other shape
     * type is only reported by class name.
     */
    public final void addGeometry(GeometryWrapper geometry) {
        if (!geometry.isEmpty()) {
            // This test runs before dispatch, so adding a multi-polygon, even inside a larger
            // collection, clears collapseAllowed.
            boolean z = geometry instanceof MultiPolygonShape;
            if (z) {
                this.collapseAllowed = false;
            }
            boolean z2 = geometry instanceof PolygonShape;
            int i = 0;
            if (z2) {
                PolygonShape polygon = (PolygonShape) geometry;
                addRing(polygon.shell, 2, 0);
                while (true) {
                    RingShape[] holes = polygon.holes;
                    if (i < holes.length) {
                        addRing(holes[i], 0, 2);
                        i++;
                    } else {
                        return;
                    }
                }
            } else {
                boolean z3 = geometry instanceof LineShape;
                int i2 = this.clockwise ? 1 : 0;
                if (z3) {
                    LineShape line = (LineShape) geometry;
                    // Consecutive repeated points are dropped first. A line left with fewer than
                    // two points adds no edge and no nodes.
                    Coord[] points = CoordArrays.removeRepeated(line.points.coords);
                    if (points.length < 2) {
                        Coord point0 = points[0];
                        return;
                    }
                    GraphEdge edge = new GraphEdge(points, new EdgeLabel(i2, 0));
                    this.edgeMap.put(line, edge);
                    ((ArrayList) this.state).add(edge);
                    ResultChecks.check("found LineString with single point", points.length >= 2);
                    // Both ends go through labelNodeOnBoundary. An end point shared by several
                    // lines is therefore re-evaluated each time it is added.
                    labelNodeOnBoundary(i2, points[0]);
                    labelNodeOnBoundary(i2, points[points.length - 1]);
                    return;
                } else if (geometry instanceof PointShape) {
                    // A single point becomes a node with location 0 in this slot.
                    setNodeLabel(i2, ((PointShape) geometry).getCoordinate(), 0);
                    return;
                } else if (geometry instanceof MultiPointShape) {
                    addCollection((MultiPointShape) geometry);
                    return;
                } else if (geometry instanceof MultiLineShape) {
                    addCollection((MultiLineShape) geometry);
                    return;
                } else if (z) {
                    addCollection((MultiPolygonShape) geometry);
                    return;
                } else if (geometry instanceof ShapeCollection) {
                    addCollection((ShapeCollection) geometry);
                    return;
                } else {
                    DebugLog.report(geometry.getClass().getName());
                }
            }
        }
    }

    /**
     * Adds every member in array order through addGeometry, so nested collections are flattened
     * into this graph.
     */
    public final void addCollection(ShapeCollection collection) {
        int i = 0;
        while (true) {
            GeometryWrapper[] geometries = collection.geometries;
            if (i >= geometries.length) {
                return;
            }
            addGeometry(geometries[i]);
            i++;
        }
    }

    /**
     * After repeats are removed a ring needs at least 4 points, meaning three distinct vertices
     * plus the closing point. Shorter rings are dropped silently.
     */
    public final void addRing(RingShape ring, int i, int i2) {
        if (ring.isEmpty()) {
            return;
        }
        Coord[] points = CoordArrays.removeRepeated(ring.points.coords);
        if (points.length < 4) {
            Coord point = points[0];
            return;
        }
        // the sides are swapped for rings of the other orientation
        if (SharedUtils.hasSpikeVertex(new CoordRange(points, 2, 0))) {
            int swapped = i2;
            i2 = i;
            i = swapped;
        }
        int i3 = this.clockwise ? 1 : 0;
        GraphEdge edge = new GraphEdge(points, new EdgeLabel(i3, i, i2));
        this.edgeMap.put(ring, edge);
        ((ArrayList) this.state).add(edge);
        // The ring's start point is labelled with location 1 in this slot.
        setNodeLabel(i3, points[0], 1);
    }

    /**
     * Both graphs' result nodes are given to the finder as its boundary node sets. Both edge lists
     * then go through one sweep, and each list is passed as its own group.
     */
    public final IntersectionFinder overlayWith(GeometryGraph other, LineIntersection intersection, boolean z) {
        IntersectionFinder finder = new IntersectionFinder(intersection, z, true);
        Collection resultEdges = getResultEdges();
        Collection resultEdges2 = other.getResultEdges();
        finder.boundaryNodes = new Collection[]{resultEdges, resultEdges2};
        EdgeSweep sweep = new EdgeSweep();
        sweep.events = new ArrayList();
        ArrayList arrayList = (ArrayList) this.state;
        ArrayList arrayList2 = (ArrayList) other.state;
        sweep.addEdges(arrayList, arrayList);
        sweep.addEdges(arrayList2, arrayList2);
        sweep.computeIntersections(finder);
        return finder;
    }

    /**
     * On area geometries each edge is added with itself as its group, while other geometries add
     * all edges with a null group. After the sweep, every intersection point on every edge gets a
     * node label in this slot.
     */
    public final void labelEdges(LineIntersection intersection) {
        ArrayList arrayList = (ArrayList) this.state;
        IntersectionFinder finder = new IntersectionFinder(intersection, true, false);
        EdgeSweep sweep = new EdgeSweep();
        sweep.events = new ArrayList();
        GeometryWrapper geometry = this.geometry;
        if (!(geometry instanceof RingShape) && !(geometry instanceof PolygonShape) && !(geometry instanceof MultiPolygonShape)) {
            sweep.addEdges(arrayList, null);
        } else {
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                GraphEdge edge = (GraphEdge) it.next();
                sweep.addEdge(edge, edge);
            }
        }
        sweep.computeIntersections(finder);
        Iterator it2 = arrayList.iterator();
        while (it2.hasNext()) {
            GraphEdge edge = (GraphEdge) it2.next();
            EdgeLabel label = edge.label;
            int i = this.clockwise ? 1 : 0;
            // c is the edge's location in this slot, and it becomes the location for each
            // intersection node unless the boundary rule below applies.
            int c = label.locationOf(i);
            Iterator it3 = ((TreeMap) edge.intersections.entries).values().iterator();
            while (it3.hasNext()) {
                Coord coord = ((IntersectionPoint) it3.next()).coord;
                GraphNode node = (GraphNode) ((TreeMap) ((BatchLoader) this.guard).entries).get(coord);
                if (node != null) {
                    EdgeLabel nodeLabel = node.label;
                    // A node already at location 1 in this slot keeps its label and is skipped.
                    if (nodeLabel != null && nodeLabel.locationOf(i) == 1) {
                        continue;
                    }
                }
                if (c == 1 && this.collapseAllowed) {
                    labelNodeOnBoundary(i, coord);
                } else {
                    setNodeLabel(i, coord, c);
                }
            }
        }
    }

    /**
     * For each edge, its first and last vertex are added as intersections. Each consecutive pair
     * of sorted intersections then becomes a new edge that copies the original label, and every
     * new edge is appended to the caller's list.
     */
    public final void extractLines(ArrayList arrayList) {
        ArrayList edges = (ArrayList) this.state;
        Iterator it = edges.iterator();
        while (it.hasNext()) {
            BatchLoader intersections = ((GraphEdge) it.next()).intersections;
            GraphEdge owner = (GraphEdge) intersections.owner;
            int length = owner.points.length - 1;
            intersections.addIntersection(owner.points[0], 0, 0.0d);
            intersections.addIntersection(owner.points[length], length, 0.0d);
            Iterator it2 = ((TreeMap) intersections.entries).values().iterator();
            // The two end intersections just added mean at least one entry exists, so this first
            // next() call always has a value.
            IntersectionPoint previous = (IntersectionPoint) it2.next();
            while (it2.hasNext()) {
                IntersectionPoint current = (IntersectionPoint) it2.next();
                int i = current.segmentIndex;
                Coord coord = current.coord;
                // z is true when the current intersection lies inside its segment, either by
                // positive distance or by not matching vertex i, so it must be added as an extra
                // final point. For example, previous at segment 1 and current exactly on vertex 3
                // gives 3 - 1 + 1 = 3 points: the previous point, vertex 2 and vertex 3. If
                // current lies inside segment 3, there are 4 points.
                boolean z = (current.distance > 0.0d ? 1 : (current.distance == 0.0d ? 0 : -1)) > 0 || !coord.equals2d(((GraphEdge) intersections.owner).points[i]);
                GraphEdge edge = (GraphEdge) intersections.owner;
                int i2 = previous.segmentIndex;
                Coord[] points = new Coord[!z ? (i - i2) + 1 : (i - i2) + 2];
                points[0] = new Coord(previous.coord);
                int i3 = i2 + 1;
                for (int i4 = 1; i3 <= i; i4++) {
                    points[i4] = edge.points[i3];
                    i3++;
                }
                if (z) {
                    points[points.length - 1] = coord;
                }
                arrayList.add(new GraphEdge(points, new EdgeLabel(edge.label)));
                previous = current;
            }
        }
    }

    /**
     * Despite the name, the cached items are GraphNode objects whose location in this slot is 1.
     */
    public final Collection getResultEdges() {
        ArrayList arrayList = this.cachedEdges;
        if (arrayList != null) {
            return arrayList;
        }
        BatchLoader nodes = (BatchLoader) this.guard;
        nodes.getClass();
        ArrayList arrayList2 = new ArrayList();
        Iterator it = nodes.nodeIterator();
        while (it.hasNext()) {
            GraphNode node = (GraphNode) it.next();
            if (node.label.locationOf(this.clockwise ? 1 : 0) == 1) {
                arrayList2.add(node);
            }
        }
        this.cachedEdges = arrayList2;
        return arrayList2;
    }

    public final void labelNodeOnBoundary(int i, Coord coord) {
        EdgeLabel label = ((BatchLoader) this.guard).addNode(coord).label;
        // The locator is passed 2 when the node is already at location 1 and 1 otherwise. Its yes
        // or no answer then sets the location to 1 or 0.
        label.setLocation(i, this.locator.isInBoundary(label.locationAt(i, 0) == 1 ? 2 : 1) ? 1 : 0);
    }

    /**
     * Fetches or creates the node at coord. A node without a label gets a new one, and an existing
     * label has only this slot's location overwritten.
     */
    public final void setNodeLabel(int i, Coord coord, int i2) {
        GraphComponent node = ((BatchLoader) this.guard).addNode(coord);
        EdgeLabel label = node.label;
        if (label == null) {
            node.label = new EdgeLabel(i, i2);
        } else {
            label.setLocation(i, i2);
        }
    }
}
