/*
 * Inserts constraint segments P–Q into a triangle mesh and fills an advancing front of doubly
 * linked nodes, using in-circle tests and pair flips. insertEdgeEvent walks from a starting
 * triangle toward Q. It marks an edge that already exists, splits the segment where orient returns
 * 3, steps to neighbours, and hands a crossed edge to resolveIntersectingEdges, which flips
 * triangle pairs until P–Q appears. Front filling removes nodes through addTriangleAndLegalize,
 * and the sweep, flip and advance methods repeat that on the right or left side. New and flipped
 * triangles go through tryFlipNeighbour, which flips further pairs and registers the results with
 * mesh.mapTriangle. Temporary delaunayEdges flags, shared across these calls, keep an edge from
 * being flipped back.
 */
package unnamed;

public abstract class ConstrainedEdgeInserter {
    public static final LogLevel logger;

    static {
        byte state = ContentTypeUtils.state;
        String name = ConstrainedEdgeInserter.class.getName();
        // Registers this class's name before logger is assigned, and this runs once, when the
        // class is initialized.
        ContentTypeUtils.getInstance().register(name);
        logger = LogLevel.DEFAULT;
    }

    /**
     * Continues inserting P–Q from triangle, where point is the vertex the walk pivots on. Each
     * call finishes when the edge exists, shortens the segment at a vertex, steps to an adjacent
     * triangle, or hands a crossing to resolveIntersectingEdges, so the recursion depth grows with
     * the number of triangles visited.
     */
    public static void insertEdgeEvent(ConstrainedMesh mesh, Point2D P, Point2D Q, Triangle3 triangle, Point2D point) {
        EdgeEventState instrumentationState = mesh.edgeState;
        // edgeIndex returns -1 when P–Q is not an edge of triangle; any other value is that edge's
        // slot in the per-edge arrays.
        int indexCW = triangle.edgeIndex(P, Q);
        if (indexCW != -1) {
            // The edge already exists, so it only needs the constrained flag on both sides, and
            // the neighbour is null at the mesh border.
            triangle.constrainedEdges[indexCW] = true;
            Triangle3 neighbor_cw = triangle.neighbors[indexCW];
            if (neighbor_cw != null) {
                neighbor_cw.markConstrainedEdge(P, Q);
            }
            return;
        }

        Point2D pointCW = triangle.pointCW(point);
        // orient(Q, pointCW, P) classifies pointCW against the segment, and the result 3 leads to
        // the case the error text calls a point on the constrained edge.
        int orientation = Orientation2.orient(Q, pointCW, P);
        if (orientation == 3) {
            // The split works only if Q–pointCW is an edge of this triangle; otherwise there is no
            // triangle edge to mark and insertion aborts with TriangulationException.
            if (!triangle.containsEdge(Q, pointCW)) {
                throw new TriangulationException("EdgeEvent - Point on constrained edge not supported yet");
            }
            // Marks Q–pointCW, then sets the edge event's q to pointCW and inserts the remaining
            // piece P–pointCW from the triangle across point, with pointCW as the new pivot.
            triangle.markConstrainedEdge(Q, pointCW);
            ((EdgeEvent) instrumentationState.edge).q = pointCW;
            insertEdgeEvent(mesh, P, pointCW, triangle.neighborAcross(point), pointCW);
            return;
        }
        Point2D pointCCW = triangle.pointCCW(point);
        int orientation2 = Orientation2.orient(Q, pointCCW, P);
        // Same split as above, for the counter-clockwise vertex.
        if (orientation2 == 3) {
            if (!triangle.containsEdge(Q, pointCCW)) {
                throw new TriangulationException("EdgeEvent - Point on constrained edge not supported yet");
            }
            triangle.markConstrainedEdge(Q, pointCCW);
            ((EdgeEvent) instrumentationState.edge).q = pointCCW;
            insertEdgeEvent(mesh, P, pointCCW, triangle.neighborAcross(point), pointCCW);
            return;
        }
        // Equal results put both other vertices on the same side of P–Q, so the walk turns around
        // point: result 1 steps to neighborCW and any other result to neighborCCW, keeping P, Q
        // and point.
        if (orientation == orientation2) {
            Triangle3 nextTriangle;
            if (orientation == 1) {
                nextTriangle = triangle.neighborCW(point);
                insertEdgeEvent(mesh, P, Q, nextTriangle, point);
            } else {
                nextTriangle = triangle.neighborCCW(point);
                insertEdgeEvent(mesh, P, Q, nextTriangle, point);
            }
        } else {
            // Different results mean P–Q passes between pointCW and pointCCW and crosses the edge
            // opposite point, which has to be flipped away.
            resolveIntersectingEdges(mesh, P, Q, triangle, point);
        }
    }

    /**
     * Closes the front at node by creating the triangle prev–node–next and linking it to the
     * triangles stored on node.prev and node, then unlinking node. node keeps its own prev and
     * next links, and callers read them afterwards to reach the now-adjacent nodes.
     */
    public static void addTriangleAndLegalize(ConstrainedMesh mesh, DoublyLinkedNode node) {
        Triangle3 new_triangle = new Triangle3((Point2D) ((DoublyLinkedNode) node.prev).value, (Point2D) node.value, (Point2D) ((DoublyLinkedNode) node.next).value);
        new_triangle.markNeighbor((Triangle3) ((DoublyLinkedNode) node.prev).data);
        new_triangle.markNeighbor((Triangle3) node.data);
        mesh.triangles.add(new_triangle);
        DoublyLinkedNode node_prev = (DoublyLinkedNode) node.prev;
        node_prev.next = (DoublyLinkedNode) node.next;
        ((DoublyLinkedNode) node.next).prev = node_prev;
        // getClass is called only for the NullPointerException it throws when mesh.front is null,
        // and its result is discarded.
        mesh.front.getClass();
        // tryFlipNeighbour maps triangles itself whenever it flips, so mapTriangle is called here
        // only when no flip happened.
        if (!tryFlipNeighbour(mesh, new_triangle)) {
            mesh.mapTriangle(new_triangle);
        }
    }

    /**
     * Fills node when it lies far enough below the bound that context.useLeft selects, then
     * continues at a neighbour. For example, with height 10 and bound y 30, a node at y 15 gives
     * 10 > 15, which is false, so the node is filled; a node at y 25 gives 10 > 5, which is true,
     * so nothing happens.
     */
    public static void legalizeFront(ConstrainedMesh mesh, DoublyLinkedNode node) {
        SweepContext context = mesh.sweepContext;
        boolean depth_check;
        if (context.useLeft) {
            depth_check = context.height > (((Point2D) context.leftBound.value).y - ((Point2D) node.value).y);
        } else {
            depth_check = context.height > (((Point2D) context.rightBound.value).y - ((Point2D) node.value).y);
        }
        if (!depth_check) {
            addTriangleAndLegalize(mesh, node);
            // After removal node.prev and node.next are adjacent, and if they are the two bounds
            // no node is left between them.
            if ((DoublyLinkedNode) node.prev == context.leftBound && (DoublyLinkedNode) node.next == context.rightBound) {
                return;
            }
            DoublyLinkedNode node_max_y;
            DoublyLinkedNode node_min_y = (DoublyLinkedNode) node.next;
            // Next to the left bound only the right neighbour can continue, and the walk stops
            // when node, next and next.next give orient result 1.
            if ((DoublyLinkedNode) node.prev == context.leftBound) {
                int orientation = Orientation2.orient((Point2D) node.value, (Point2D) node_min_y.value, (Point2D) ((DoublyLinkedNode) node_min_y.next).value);
                if (orientation == 1) {
                    return;
                }
                node_max_y = (DoublyLinkedNode) node.next;
            } else if (node_min_y == context.rightBound) {
                int orientation = Orientation2.orient((Point2D) node.value, (Point2D) ((DoublyLinkedNode) node.prev).value, (Point2D) ((DoublyLinkedNode) ((DoublyLinkedNode) node.prev).prev).value);
                if (orientation == 2) {
                    return;
                }
                node_max_y = (DoublyLinkedNode) node.prev;
            } else {
                // Between the bounds the walk continues at the neighbour with the smaller y,
                // stored in node_max_y: prev.y 2 and next.y 5 pick prev, and equal y values pick
                // next.
                Point2D p = (Point2D) ((DoublyLinkedNode) node.prev).value;
                Point2D p2 = (Point2D) node_min_y.value;
                if (p.y < p2.y) {
                    node_max_y = (DoublyLinkedNode) node.prev;
                } else {
                    node_max_y = node_min_y;
                }
            }
            legalizeFront(mesh, node_max_y);
        }
    }

    /**
     * Walks along the front toward edge_event.p on the side mesh.edgeState.right selects, handing
     * a node to sweepLeft when orient(q, next, p) is 2, or to sweepRight when orient(q, prev, p)
     * is 1. In those branches node does not move, and the loop re-reads node.next or node.prev,
     * which those calls can change by removing front nodes.
     */
    public static void sweepFront(ConstrainedMesh mesh, EdgeEvent edge_event, DoublyLinkedNode node) {
        Point2D edge_event_destination = edge_event.p;
        int orientation;
        if (mesh.edgeState.right) {
            // The loop ends once the neighbour's x reaches p.x, that is next.x >= p.x going right,
            // or prev.x <= p.x going left.
            while (((Point2D) ((DoublyLinkedNode) node.next).value).x < edge_event_destination.x) {
                orientation = Orientation2.orient(edge_event.q, (Point2D) ((DoublyLinkedNode) node.next).value, edge_event_destination);
                if (orientation == 2) {
                    sweepLeft(mesh, edge_event, node);
                } else {
                    node = (DoublyLinkedNode) node.next;
                }
            }
        } else {
            while (((Point2D) ((DoublyLinkedNode) node.prev).value).x > edge_event_destination.x) {
                orientation = Orientation2.orient(edge_event.q, (Point2D) ((DoublyLinkedNode) node.prev).value, edge_event_destination);
                if (orientation == 1) {
                    sweepRight(mesh, edge_event, node);
                } else {
                    node = (DoublyLinkedNode) node.prev;
                }
            }
        }
    }

    /**
     * Acts only on nodes right of p.x. When node, prev and prev.prev give orient result 1,
     * flipRightRecursive fills at prev; otherwise advanceRight works further along and sweepRight
     * repeats on the same node, whose prev may have changed.
     */
    public static void sweepRight(ConstrainedMesh mesh, EdgeEvent edge_event, DoublyLinkedNode node) {
        Point2D edge_event_destination = edge_event.p;
        if (((Point2D) node.value).x > edge_event_destination.x) {
            DoublyLinkedNode prev = (DoublyLinkedNode) node.prev;
            if (Orientation2.orient((Point2D) node.value, (Point2D) prev.value, (Point2D) ((DoublyLinkedNode) prev.prev).value) == 1) {
                flipRightRecursive(mesh, edge_event, node);
            } else {
                advanceRight(mesh, edge_event, node);
                sweepRight(mesh, edge_event, node);
            }
        }
    }

    public static void flipRightRecursive(ConstrainedMesh mesh, EdgeEvent edge_event, DoublyLinkedNode node) {
        // Filling node.prev relinks node to the former prev.prev, so the lines below test the node
        // that is now adjacent.
        addTriangleAndLegalize(mesh, (DoublyLinkedNode) node.prev);
        // if the node in front of us can be removed as well
        // do so recursively
        Point2D node_upp = (Point2D) ((DoublyLinkedNode) node.prev).value;
        // This is a reference comparison, so recursion stops at the exact event point object, and
        // otherwise goes on only while that node gives result 1 against q–p and the new triple
        // also gives result 1.
        if (node_upp != edge_event.p) {
            int orientation = Orientation2.orient(edge_event.q, node_upp, edge_event.p);
            if (orientation == 1) {
                DoublyLinkedNode prev = (DoublyLinkedNode) node.prev;
                if (Orientation2.orient((Point2D) node.value, (Point2D) prev.value, (Point2D) ((DoublyLinkedNode) prev.prev).value) == 1) {
                    flipRightRecursive(mesh, edge_event, node);
                }
            }
        }
    }

    /**
     * Looks one node further left: it fills at node.prev when that node's own triple gives result
     * 1, and otherwise keeps advancing while prev.prev gives result 1 against q–p. When neither
     * holds it returns without changing the front.
     */
    public static void advanceRight(ConstrainedMesh mesh, EdgeEvent edge_event, DoublyLinkedNode node) {
        DoublyLinkedNode prev = (DoublyLinkedNode) node.prev;
        DoublyLinkedNode prev2 = (DoublyLinkedNode) prev.prev;
        if (Orientation2.orient((Point2D) prev.value, (Point2D) prev2.value, (Point2D) ((DoublyLinkedNode) prev2.prev).value) == 1) {
            flipRightRecursive(mesh, edge_event, (DoublyLinkedNode) node.prev);
        } else {
            int orientation = Orientation2.orient(edge_event.q, (Point2D) ((DoublyLinkedNode) ((DoublyLinkedNode) node.prev).prev).value, edge_event.p);
            if (orientation == 1) {
                advanceRight(mesh, edge_event, (DoublyLinkedNode) node.prev);
            }
        }
    }

    /**
     * Left-side mirror of sweepRight, using next links, nodes with x below p.x, and orient result
     * 2.
     */
    public static void sweepLeft(ConstrainedMesh mesh, EdgeEvent edge_event, DoublyLinkedNode node) {
        Point2D edge_event_destination = edge_event.p;
        if (((Point2D) node.value).x < edge_event_destination.x) {
            DoublyLinkedNode next = (DoublyLinkedNode) node.next;
            if (Orientation2.orient((Point2D) node.value, (Point2D) next.value, (Point2D) ((DoublyLinkedNode) next.next).value) == 2) {
                flipLeftRecursive(mesh, edge_event, node);
            } else {
                advanceLeft(mesh, edge_event, node);
                sweepLeft(mesh, edge_event, node);
            }
        }
    }

    /**
     * Mirror of flipRightRecursive: it fills node.next, then repeats on the node now adjacent
     * while that node differs from p and both orient tests give 2.
     */
    public static void flipLeftRecursive(ConstrainedMesh mesh, EdgeEvent edge_event, DoublyLinkedNode node) {
        addTriangleAndLegalize(mesh, (DoublyLinkedNode) node.next);
        Point2D node_upp = (Point2D) ((DoublyLinkedNode) node.next).value;
        if (node_upp != edge_event.p) {
            int orientation = Orientation2.orient(edge_event.q, node_upp, edge_event.p);
            if (orientation == 2) {
                DoublyLinkedNode next = (DoublyLinkedNode) node.next;
                if (Orientation2.orient((Point2D) node.value, (Point2D) next.value, (Point2D) ((DoublyLinkedNode) next.next).value) == 2) {
                    flipLeftRecursive(mesh, edge_event, node);
                }
            }
        }
    }

    /**
     * Mirror of advanceRight along next links, with result 2.
     */
    public static void advanceLeft(ConstrainedMesh mesh, EdgeEvent edge_event, DoublyLinkedNode node) {
        DoublyLinkedNode next = (DoublyLinkedNode) node.next;
        DoublyLinkedNode next2 = (DoublyLinkedNode) next.next;
        if (Orientation2.orient((Point2D) next.value, (Point2D) next2.value, (Point2D) ((DoublyLinkedNode) next2.next).value) == 2) {
            flipLeftRecursive(mesh, edge_event, (DoublyLinkedNode) node.next);
        } else {
            int orientation = Orientation2.orient(edge_event.q, (Point2D) ((DoublyLinkedNode) ((DoublyLinkedNode) node.next).next).value, edge_event.p);
            if (orientation == 2) {
                advanceLeft(mesh, edge_event, (DoublyLinkedNode) node.next);
            }
        }
    }

    /**
     * Removes the edge of t that P–Q crosses at p by flipping t with ot, the triangle across p,
     * and recurses until P–Q is an edge. op is taken from ot as the CCW vertex of t's CCW vertex
     * of p, and the flip joins p to op.
     */
    public static void resolveIntersectingEdges(ConstrainedMesh mesh, Point2D P, Point2D Q, Triangle3 t, Point2D p) {
        boolean[] cd = t.delaunayEdges;
        Triangle3 ot = t.neighborAcross(p);
        boolean[] cd_ot = ot.delaunayEdges;
        Point2D op = ot.pointCCW(t.pointCCW(p));
        boolean[] bool_array = t.constrainedEdges;
        Point2D[] t_points = t.points;
        // Reads the constrained flag at p's index, with slot 2 used when p is neither points[0]
        // nor points[1]. A constrained crossed edge is not flipped, so that case only logs an
        // error.
        if (((p == t_points[0]) ? !bool_array[0] : (p == t_points[1]) ? !bool_array[1] : !bool_array[2])) {
            // canFlip decides from p, p's two neighbours in t, and op; after a flip, p–op is the
            // edge shared by t and ot.
            if (Orientation2.canFlip(p, t.pointCW(p), t.pointCCW(p), op)) {
                flipTrianglePair(t, p, ot, op);
                mesh.mapTriangle(t);
                mesh.mapTriangle(ot);
                // We check if restored Edge is the Edge Event we're processing
                if (p == Q && op == P) {
                    EdgeEvent ee = (EdgeEvent) mesh.edgeState.edge;
                    if (Q == ee.q && P == ee.p) {
                        // Marking P–Q constrained on both triangles before legalizing makes
                        // tryFlipNeighbour copy the flag instead of flipping the edge away.
                        t.markConstrainedEdge(P, Q);
                        ot.markConstrainedEdge(P, Q);
                        tryFlipNeighbour(mesh, t);
                        tryFlipNeighbour(mesh, ot);
                    }
                    return;
                }
                // p–op is now an edge, and orient(Q, op, P) decides which triangle still lies on
                // P–Q: result 2 legalizes ot and keeps t, while any other result legalizes t and
                // continues with ot.
                int o = Orientation2.orient(Q, op, P);
                if (o == 2) {
                    // Setting the delaunay flag on p–op makes tryFlipNeighbour skip that edge, so
                    // legalizing cannot undo the flip; afterwards all three flags are cleared to
                    // false, not restored.
                    cd_ot[ot.edgeIndex(p, op)] = true;
                    tryFlipNeighbour(mesh, ot);
                    cd_ot[0] = false;
                    cd_ot[1] = false;
                    cd_ot[2] = false;
                } else {
                    cd[t.edgeIndex(p, op)] = true;
                    tryFlipNeighbour(mesh, t);
                    cd[0] = false;
                    cd[1] = false;
                    cd[2] = false;
                    t = ot;
                }
                resolveIntersectingEdges(mesh, P, Q, t, p);
            } else {
                // No flip is possible here, so the walk first searches past ot for a vertex that
                // allows one, then retries insertion from t and p.
                int o = Orientation2.orient(Q, op, P);
                Point2D next_p;
                // Result 1 continues at op's CW vertex in ot and result 2 at its CCW vertex; any
                // other result throws.
                if (o == 1) {
                    next_p = ot.pointCW(op);
                } else if (o == 2) {
                    next_p = ot.pointCCW(op);
                } else {
                    throw new TriangulationException("Point on constrained edge not supported yet");
                }

                resolveIntersectingEdgesRecursive(mesh, P, Q, t, ot, next_p);
                insertEdgeEvent(mesh, P, Q, t, p);
            }
        } else {
            Logger2.error("Intersecting Constraints");
        }
    }

    /**
     * Walks away from lastTriangle, through the triangle across p each step, until canFlip accepts
     * op together with Q and Q's two neighbours in lastTriangle. It then resolves that crossing
     * with Q and op as the segment ends, and each failed step picks the next vertex by the same
     * orient rule as resolveIntersectingEdges.
     */
    public static void resolveIntersectingEdgesRecursive(ConstrainedMesh mesh, Point2D P, Point2D Q, Triangle3 lastTriangle, Triangle3 t, Point2D p) {
        Triangle3 ot = t.neighborAcross(p);
        Point2D op = ot.pointCCW(t.pointCCW(p));
        if (Orientation2.canFlip(Q, lastTriangle.pointCW(Q), lastTriangle.pointCCW(Q), op)) {
            resolveIntersectingEdges(mesh, Q, op, ot, op);
        } else {
            int o = Orientation2.orient(Q, op, P);
            Point2D next_p;
            if (o == 1) {
                next_p = ot.pointCW(op);
            } else if (o == 2) {
                next_p = ot.pointCCW(op);
            } else {
                throw new TriangulationException("Point on constrained edge not supported yet");
            }
            resolveIntersectingEdgesRecursive(mesh, P, Q, lastTriangle, ot, next_p);
        }
    }

    /**
     * Measures the signed angle at node from the vector to next to the vector to prev, using
     * atan2(cross, dot), which lies in (-π, π]. With next at (1,0) relative to node: prev at (0,1)
     * gives π/2, so false; prev at (-1,1) gives 3π/4, so true; prev at (0,-1) gives -π/2, so true
     * because the angle is negative.
     */
    public static boolean isObtuseAngle(DoublyLinkedNode node) {
        Point2D point = (Point2D) node.value;
        Point2D point_ccw = (Point2D) ((DoublyLinkedNode) node.next).value;
        Point2D point_cw = (Point2D) ((DoublyLinkedNode) node.prev).value;
        double ax = point.x;
        double ay = point.y;
        double bx = point_ccw.x - ax;
        double by = point_ccw.y - ay;
        double cx = point_cw.x - ax;
        double cy = point_cw.y - ay;
        double cross = bx * cy - by * cx;
        double dot = bx * cx + by * cy;
        double angle = Math.atan2(cross, dot);
        return angle > Math.PI / 2 || angle < 0;
    }

    /**
     * Flips the first edge of t that fails the in-circle test, legalizes both resulting triangles
     * recursively and returns true. It returns false when no edge qualifies or op is missing from
     * the neighbour, and edges whose delaunay flag is set are skipped, which is how callers
     * protect an edge.
     */
    public static boolean tryFlipNeighbour(ConstrainedMesh mesh, Triangle3 t) {
        for (int i = 0; i < 3; i++) {
            if (t.delaunayEdges[i]) {
                continue;
            }
            Triangle3 neighbour = t.neighbors[i];
            if (neighbour == null) {
                continue;
            }
            boolean[] cd_neighbour = neighbour.delaunayEdges;
            Point2D p = t.points[i];
            // op is the neighbour's vertex a flip would join to p, and j is its slot, matched by
            // reference.
            Point2D op = neighbour.pointCCW(t.pointCCW(p));
            int j;
            if (op == neighbour.points[0]) {
                j = 0;
            } else if (op == neighbour.points[1]) {
                j = 1;
            } else if (op == neighbour.points[2]) {
                j = 2;
            } else {
                Logger2.error("Calling index with a point that doesn't exist in triangle");
                return false;
            }
            boolean old_boolean = neighbour.constrainedEdges[j];
            // An edge that is constrained or protected on the neighbour's side is never flipped,
            // and the neighbour's constrained flag is copied to t's side.
            if (old_boolean || cd_neighbour[j]) {
                t.constrainedEdges[i] = old_boolean;
                continue;
            }
            Point2D p1 = t.pointCW(p);
            Point2D p2 = t.pointCCW(p);
            double x0 = op.x;
            double y0 = op.y;
            // Coordinates are taken relative to op, with p1 and p2 as p's CW and CCW vertices in
            // t, so the tests below are cross products and an in-circle determinant with op at the
            // origin.
            double x1 = p.x - x0;
            double y1 = p.y - y0;
            double x2 = p1.x - x0;
            double y2 = p1.y - y0;
            double cx = x1 * y2 - x2 * y1;
            // Both cross products must be positive before the determinant is computed, and a zero
            // value counts as no flip.
            if (cx <= 0.0D) {
                continue;
            }
            double x3 = p2.x - x0;
            double y3 = p2.y - y0;
            double cy = x3 * y1 - x1 * y3;
            if (cy <= 0.0D) {
                continue;
            }
            // The determinant is |p|²·cross(p1,p2) + |p1|²·cross(p2,p) + |p2|²·cross(p,p1), and
            // the flip happens only when it is strictly positive.
            if (!((x3 * x3 + y3 * y3) * cx + ((x2 * x2 + y2 * y2) * cy + (x2 * y3 - x3 * y2) * (x1 * x1 + y1 * y1)) > 0.0D)) {
                continue;
            }
            // The shared edge is flagged on both sides during recursive legalization so it is not
            // flipped again, and cleared afterwards. Each triangle is mapped only if its own
            // recursive call flipped nothing.
            t.delaunayEdges[i] = true;
            cd_neighbour[j] = true;
            flipTrianglePair(t, p, neighbour, op);
            if (!tryFlipNeighbour(mesh, t)) {
                mesh.mapTriangle(t);
            }
            if (!tryFlipNeighbour(mesh, neighbour)) {
                mesh.mapTriangle(neighbour);
            }
            t.delaunayEdges[i] = false;
            cd_neighbour[j] = false;
            return true;
        }
        return false;
    }

    /**
     * Turns the shared edge of t and ot so that ep and eq become joined. The constrained and
     * delaunay flags of the outer edges are read first and written back afterwards, with each slot
     * found by comparing ep or eq with the points arrays by reference. For a point at index k the
     * two edges beside it use slots (k+2)%3 and (k+1)%3, so ep at index 1 reads slots 0 and 2.
     */
    public static void flipTrianglePair(Triangle3 t, Point2D ep, Triangle3 ot, Point2D eq) {
        boolean[] cd = ot.delaunayEdges;
        boolean[] bool_array = ot.constrainedEdges;
        Point2D[] pointers = ot.points;
        Triangle3 a1 = t.neighborCW(ep);
        boolean[] cd1 = t.delaunayEdges;
        Triangle3 t1 = t.neighborCCW(ep);
        Triangle3 a2 = ot.neighborCW(eq);
        Triangle3 t2 = ot.neighborCCW(eq);
        boolean[] bool_array1 = t.constrainedEdges;
        Point2D[] pointers1 = t.points;
        boolean bc_t1;
        if (ep == pointers1[0]) {
            bc_t1 = bool_array1[2];
        } else if (ep == pointers1[1]) {
            bc_t1 = bool_array1[0];
        } else {
            bc_t1 = bool_array1[1];
        }
        boolean bc_a1 = t.isConstrainedEdgeCW(ep);
        boolean bc_t2;
        if (eq == pointers[0]) {
            bc_t2 = bool_array[2];
        } else if (eq == pointers[1]) {
            bc_t2 = bool_array[0];
        } else {
            bc_t2 = bool_array[1];
        }
        boolean bc_a2 = ot.isConstrainedEdgeCW(eq);
        boolean cd_et_1;
        if (ep == pointers1[0]) {
            cd_et_1 = cd1[2];
        } else if (ep == pointers1[1]) {
            cd_et_1 = cd1[0];
        } else {
            cd_et_1 = cd1[1];
        }
        boolean cd_et_2;
        if (ep == pointers1[0]) {
            cd_et_2 = cd1[1];
        } else if (ep == pointers1[1]) {
            cd_et_2 = cd1[2];
        } else {
            cd_et_2 = cd1[0];
        }
        boolean cd_oeq_1;
        if (eq == pointers[0]) {
            cd_oeq_1 = cd[2];
        } else if (eq == pointers[1]) {
            cd_oeq_1 = cd[0];
        } else {
            cd_oeq_1 = cd[1];
        }
        boolean cd_oeq_2;
        if (eq == pointers[0]) {
            cd_oeq_2 = cd[1];
        } else if (eq == pointers[1]) {
            cd_oeq_2 = cd[2];
        } else {
            cd_oeq_2 = cd[0];
        }
        // The reads above come before legalize and the writes below after it, so each flag moves
        // from its old slot to the slot its edge holds after the flip.
        t.legalize(ep, eq);
        ot.legalize(eq, ep);
        if (ep == pointers[0]) {
            cd[2] = cd_et_1;
        } else if (ep == pointers[1]) {
            cd[0] = cd_et_1;
        } else {
            cd[1] = cd_et_1;
        }
        if (ep == pointers1[0]) {
            cd1[1] = cd_et_2;
        } else if (ep == pointers1[1]) {
            cd1[2] = cd_et_2;
        } else {
            cd1[0] = cd_et_2;
        }
        if (eq == pointers1[0]) {
            cd1[2] = cd_oeq_1;
        } else if (eq == pointers1[1]) {
            cd1[0] = cd_oeq_1;
        } else {
            cd1[1] = cd_oeq_1;
        }
        if (eq == pointers[0]) {
            cd[1] = cd_oeq_2;
        } else if (eq == pointers[1]) {
            cd[2] = cd_oeq_2;
        } else {
            cd[0] = cd_oeq_2;
        }
        if (ep == pointers[0]) {
            bool_array[2] = bc_t1;
        } else if (ep == pointers[1]) {
            bool_array[0] = bc_t1;
        } else {
            bool_array[1] = bc_t1;
        }
        if (ep == pointers1[0]) {
            bool_array1[1] = bc_a1;
        } else if (ep == pointers1[1]) {
            bool_array1[2] = bc_a1;
        } else {
            bool_array1[0] = bc_a1;
        }
        if (eq == pointers1[0]) {
            bool_array1[2] = bc_t2;
        } else if (eq == pointers1[1]) {
            bool_array1[0] = bc_t2;
        } else {
            bool_array1[1] = bc_t2;
        }
        if (eq == pointers[0]) {
            bool_array[1] = bc_a2;
        } else if (eq == pointers[1]) {
            bool_array[2] = bc_a2;
        } else {
            bool_array[0] = bc_a2;
        }
        // All six neighbour links are cleared and rebuilt: a1, t's CW neighbour of ep, moves to
        // ot, a2 moves to t, t1 and t2 stay, and t and ot are linked last. Null outer neighbours
        // at the mesh border are skipped.
        t.neighbors[2] = null;
        t.neighbors[1] = null;
        t.neighbors[0] = null;
        ot.neighbors[2] = null;
        ot.neighbors[1] = null;
        ot.neighbors[0] = null;
        if (a1 != null) {
            ot.markNeighbor(a1);
        }
        if (t1 != null) {
            t.markNeighbor(t1);
        }
        if (a2 != null) {
            t.markNeighbor(a2);
        }
        if (t2 != null) {
            ot.markNeighbor(t2);
        }
        t.markNeighbor(ot);
    }
}
