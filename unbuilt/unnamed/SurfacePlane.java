/*
 * Fits a vertical plane to a list of float[] samples, each with a position in entries 0 to 2 and
 * normal x and z in entries 3 and 5. The constructor seeds the plane from the first sample, grows
 * a start-to-end span along its horizontal direction and keeps the samples with the greatest and
 * least y. Planes share a static height range set by computeHeightBounds and read by getCorners,
 * so that call must come first. computeIntersection supports isOverlapping and snapEndpoints, and
 * mergeWith widens one plane by another and copies higher cells between their HeightGrids.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A vertical plane fitted to a list of points, with start and end points along its direction,
 * vertical bounds and a height grid. Planes can be merged with one another.
 */
public final class SurfacePlane {

    // Height bounds over all planes, set by computeHeightBounds
    public static float maxHeight = -1000.0f;
    /**
     * Starts at 1000 while maxHeight starts at -1000, an inverted range that stays in place if
     * computeHeightBounds is given an empty list.
     */
    public static float minHeight = 1000.0f;

    // Vertical bounds
    public Vector3 upperPoint = new Vector3(0.0f, 1000.0f, 0.0f);
    /**
     * Despite the names, the constructor leaves lowerPoint at the projected sample with the
     * greatest y and upperPoint at the one with the least y; computeHeightBounds and mergeWith
     * read them the same way.
     */
    public Vector3 lowerPoint = new Vector3(0.0f, -1000.0f, 0.0f);

    // Point on the plane
    public Vector3 plane;

    // Plane normal components
    public float normalY;
    public float normalX;
    public float normalZ;

    /**
     * Together with the three normal components this gives the plane equation n·p + planeOffset =
     * 0; normalize rescales all four together but leaves the normal vector field as it is.
     */
    public float planeOffset;

    /**
     * Vector form of the normal, reassigned from direction × Vector3.UP whenever the span changes;
     * isAdjacentTo, distanceToPlane and computeIntersection read it alongside the float
     * components.
     */
    public final Vector3 normal;

    public Vector3 startPoint;
    public Vector3 endPoint;
    public Vector3 midpoint;
    /**
     * Horizontal; updateDirection gives it length 0.1 for a unit horizontal normal, while span
     * updates make it unit length, pointing from endPoint toward startPoint.
     */
    public Vector3 direction;

    public final HeightGrid grid;
    public final ArrayList segments = new ArrayList();

    /**
     * Starts as the first sample's position and is projected onto the plane by mergeWith, which
     * measures the grid index range from it.
     */
    public Vector3 origin;

    /**
     * Constructs a SurfacePlane from a list of point arrays.
     * Fits the plane, computes its direction, extends the start and end points and tracks the vertical bounds.
     */
    public SurfacePlane(ArrayList input) {
        Vector3 tempDelta = new Vector3(0.0f, 0.0f, 0.0f);
        Vector3 tempPoint = new Vector3(0.0f, 0.0f, 0.0f);
        ArrayList vertices = input;
        // The list needs at least one sample or get(0) throws, and entries 3 and 5 are read, so
        // the first sample needs at least six floats.
        float[] startVertex = (float[])vertices.get(0);
        this.origin = new Vector3(startVertex);

        // Initialize height grid with the origin
        this.grid = new HeightGrid(this.origin);

        // Compute initial plane parameters
        this.plane = new Vector3(startVertex[0], startVertex[1], startVertex[2]);
        this.normalX = startVertex[3];
        // Forced to 0 so the seed plane is vertical, whatever the sample holds in entry 4.
        this.normalY = 0.0f;
        this.normalZ = startVertex[5];
        // The offset is chosen so that the first sample's position satisfies the plane equation.
        this.planeOffset = -(this.normalX * this.plane.x + this.normalY * this.plane.y + this.normalZ * this.plane.z);

        this.plane = this.projectOntoPlane(this.plane);
        this.normalize();

        // Initialize vectors
        this.normal = new Vector3(this.normalX, this.normalY, this.normalZ);
        this.updateDirection();

        // With a unit normal the direction has length 0.1. Each endpoint then sits 0.01 from the
        // seed point, and the initial span is 0.02.
        this.startPoint = this.plane.add(this.direction.scale(0.1f));
        this.endPoint = this.plane.subtract(this.direction.scale(0.1f));
        // Both bounds start at the seed point's height, replacing the ±1000 field initializers.
        this.upperPoint = this.plane.clone();
        this.lowerPoint = this.plane.clone();

        // Compute midpoint between start and end
        this.midpoint = new Vector3(
                (this.startPoint.x + this.endPoint.x) / 2.0f,
                (this.startPoint.y + this.endPoint.y) / 2.0f,
                (this.startPoint.z + this.endPoint.z) / 2.0f
        );
        // The endpoints are symmetric about the seed, so this midpoint equals it and re-centring
        // leaves the plane in place.
        this.plane.set(this.midpoint);
        this.normalize();
        this.updateDirection();
        this.plane = this.projectOntoPlane(this.plane);
        this.midpoint = new Vector3(
                (this.startPoint.x + this.endPoint.x) / 2.0f,
                (this.startPoint.y + this.endPoint.y) / 2.0f,
                (this.startPoint.z + this.endPoint.z) / 2.0f
        );

        // Iterate through all input vertices
        Iterator iterator = vertices.iterator();
        while(iterator.hasNext()) {
            float[] vertexData = (float[])iterator.next();

            // Update upper/lower bounds
            if(vertexData[1] > this.lowerPoint.y) {
                // The raw sample y is compared, while the stored point is that sample projected
                // onto the current plane.
                this.lowerPoint.set(this.projectFloats(vertexData));
            }
            if(vertexData[1] < this.upperPoint.y) {
                this.upperPoint.set(this.projectFloats(vertexData));
            }

            tempPoint.setFromArray(vertexData);
            tempDelta.x = tempPoint.x - this.midpoint.x;
            tempDelta.y = tempPoint.y - this.midpoint.y;
            tempDelta.z = tempPoint.z - this.midpoint.z;

            // Samples within 0.05 of the current midpoint are ignored and trigger no
            // recomputation.
            if(tempDelta.length() > 0.05) {
                // Adjust start point if ahead of the midpoint along the direction and far enough from end
                if(this.direction.x * tempDelta.x + this.direction.y * 0.0f + this.direction.z * tempDelta.z > 0.01 &&
                        this.endPoint.distance(tempPoint) > this.getEndpointDistance()) {
                    // Only the horizontal offset counts, since the y term is multiplied by 0. A
                    // sample must be more than 0.01 ahead and farther from endPoint than the
                    // current span, so the span never shrinks. For example, with a span of 0.02, a
                    // sample 1.0 ahead becomes the new startPoint.
                    this.startPoint.set(tempPoint);
                }
                // Adjust end point if behind the midpoint along the direction and far enough from start
                if(this.direction.x * tempDelta.x + this.direction.y * 0.0f + this.direction.z * tempDelta.z < -0.01 &&
                        this.startPoint.distance(tempPoint) > this.getEndpointDistance()) {
                    // This test runs after the start update, so it measures against the possibly
                    // new startPoint.
                    this.endPoint.set(tempPoint);
                }

                // Recompute midpoint, direction, and normal
                this.midpoint = new Vector3(
                        (this.startPoint.x + this.endPoint.x) / 2.0f,
                        (this.startPoint.y + this.endPoint.y) / 2.0f,
                        (this.startPoint.z + this.endPoint.z) / 2.0f
                );
                // Direction now points from endPoint to startPoint, flattened to horizontal and
                // made unit length, unlike the 0.1 length from updateDirection.
                this.direction = this.startPoint.subtract(this.endPoint);
                this.direction.y = 0.0f;
                this.direction.normalizeInPlace();
                this.normal.set(this.direction.cross(Vector3.UP));
                // The plane is rebuilt through the new midpoint, which is why the bounds are
                // re-projected onto it just below.
                this.planeOffset = -this.normal.dot(this.midpoint);
                this.normalX = this.normal.x;
                this.normalY = this.normal.y;
                this.normalZ = this.normal.z;
                this.normalize();
                this.lowerPoint = this.projectOntoPlane(this.lowerPoint);
                this.upperPoint = this.projectOntoPlane(this.upperPoint);
            }
        }
    }

    /**
     * Returns true if the intersection point of both planes lies between the planes' endpoints
     * along their directions and close to a's start point and b's end point.
     */
    public static boolean isOverlapping(SurfacePlane a, SurfacePlane b) {
        MultiRoleHolder intersection = a.computeIntersection(b);
        Vector3 intersectionPoint = new Vector3((float[])intersection.primary);

        // Only the point part of the intersection is used; if its coordinates are NaN, as for
        // parallel planes, every comparison is false and the result is false.
        return intersectionPoint.subtract(a.endPoint).dot(a.direction) > 0.05 &&
                b.startPoint.subtract(intersectionPoint).dot(b.direction) > 0.05 &&
                a.startPoint.subtract(intersectionPoint).length() < 0.5 &&
                b.endPoint.subtract(intersectionPoint).length() < 0.5;
    }

    /**
     * Snaps the end of plane b and the start of plane a to the intersection point of overlapping planes.
     */
    public static void snapEndpoints(SurfacePlane a, SurfacePlane b) {
        // Only the two endpoints change; midpoints, directions and plane coefficients keep their
        // earlier values.
        MultiRoleHolder intersection = a.computeIntersection(b);
        a.startPoint.setFromArray((float[])intersection.primary);
        b.endPoint.setFromArray((float[])intersection.primary);
    }

    /**
     * Sets maxHeight to the greatest lowerPoint.y and minHeight to the least upperPoint.y. For
     * example, planes spanning y 0.1 to 2.4 and -0.2 to 2.0 give minHeight -0.2 and maxHeight 2.4.
     */
    public static void computeHeightBounds(ArrayList surfaces) {
        float min = 1000.0f;
        float max = -1000.0f;
        int i = 0;

        for(int size = surfaces.size(); i < size; ++i) {
            SurfacePlane sp = (SurfacePlane)surfaces.get(i);
            if(sp.lowerPoint.y > max) {
                max = sp.lowerPoint.y;
            }
            if(sp.upperPoint.y < min) {
                min = sp.upperPoint.y;
            }
        }

        SurfacePlane.minHeight = min;
        SurfacePlane.maxHeight = max;
    }

    /**
     * Checks if this plane is adjacent to another plane (parallel and close enough).
     */
    public final boolean isAdjacentTo(SurfacePlane other) {
        if(other != null) {
            Vector3 otherToThisDot = other.normal;
            // This is the largest of the four distances from each plane's endpoints to the other
            // plane, taken before either plane is normalized.
            float maxDist = Math.max(
                    this.distanceToPlane(other.startPoint),
                    Math.max(this.distanceToPlane(other.endPoint),
                            Math.max(other.distanceToPlane(this.startPoint),
                                    other.distanceToPlane(this.endPoint)))
            );

            this.normalize();
            other.normalize();

            Vector3 thisStart = this.startPoint;
            Vector3 thisEnd = this.endPoint;
            // Other's endpoints are projected onto this plane, so the span test below works within
            // one plane.
            Vector3 otherStart = this.projectOntoPlane(other.startPoint);
            Vector3 otherEnd = this.projectOntoPlane(other.endPoint);

            float thisLength = thisStart.distance(thisEnd);
            // This sums a point's distances to both ends of this span; it stays under length + 1.0
            // for points on the line less than 0.5 past either end. For example, length 2 with a
            // point 0.4 beyond the end gives 2.4 + 0.4 = 2.8 < 3.
            float thisToOtherStart = otherStart.distance(thisStart) + otherStart.distance(thisEnd);
            float thisToOtherEnd = otherEnd.distance(thisStart) + otherEnd.distance(thisEnd);

            Vector3 thisNorm = this.normal;
            // For unit normals, they must be within about 10 degrees of parallel or antiparallel
            // (|cos| > 0.985). At least one projected endpoint must also pass the span test, and
            // all four endpoint distances must be under 0.15.
            if((thisNorm.dot(otherToThisDot) > 0.985f || thisNorm.dot(otherToThisDot) < -0.985f) &&
                    (thisToOtherStart < thisLength + 1.0f || thisToOtherEnd < thisLength + 1.0f) &&
                    maxDist < 0.15f) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Returns distance from a point to the plane.
     */
    public final float distanceToPlane(Vector3 point) {
        // The numerator uses the float coefficients and the denominator the magnitude of the
        // normal vector field; the constructor and mergeWith set both from the same normal.
        return (float)Math.abs(this.normalX * point.x + this.normalY * point.y + this.normalZ * point.z + this.planeOffset) / this.normal.magnitude();
    }

    /**
     * Computes distance between startPoint and endPoint.
     */
    public final float getEndpointDistance() {
        // The constructor uses this span length as the distance a sample must exceed to replace an
        // endpoint.
        return this.startPoint.distance(this.endPoint);
    }

    /**
     * Returns corners of the plane (top and bottom edges at start/end points).
     */
    public final ArrayList getCorners() {
        ArrayList corners = new ArrayList();
        // Corners run start-top, start-bottom, end-bottom, end-top, tracing one loop. Heights come
        // from the shared statics, so without computeHeightBounds the top sits at -1000 and the
        // bottom at 1000.
        corners.add(new Vector3(this.startPoint.x, SurfacePlane.maxHeight, this.startPoint.z));
        corners.add(new Vector3(this.startPoint.x, SurfacePlane.minHeight, this.startPoint.z));
        corners.add(new Vector3(this.endPoint.x, SurfacePlane.minHeight, this.endPoint.z));
        corners.add(new Vector3(this.endPoint.x, SurfacePlane.maxHeight, this.endPoint.z));
        return corners;
    }

    /**
     * Recalculates direction from normal and up vector.
     */
    public final void updateDirection() {
        // Crossing a short vertical vector with the normal gives a horizontal vector lying in the
        // plane, with length 0.1 times the normal's horizontal magnitude.
        this.direction = new Vector3(0.0f, 0.1f, 0.0f).cross(this.normal);
    }

    /**
     * Computes a point on the intersection line between this plane and another plane, along with the line's direction.
     */
    public final MultiRoleHolder computeIntersection(SurfacePlane other) {
        this.normalize();
        other.normalize();
        Vector3 otherNormal = other.normal;
        Vector3 thisNormal = this.normal;
        // The cross product of the two normals is the direction of the line shared by both planes,
        // returned as the second part of the result.
        Vector3 direction = thisNormal.cross(otherNormal);
        // Being perpendicular to this plane's normal, this is a direction lying in this plane that
        // crosses the shared line.
        Vector3 pointOnOtherPlane = thisNormal.cross(direction);

        float[] thisPlaneFloats = this.plane.toArray();
        float[] pointOnPlaneFloats = this.plane.add(pointOnOtherPlane).toArray();
        float baseX = thisPlaneFloats[0];
        float baseY = thisPlaneFloats[1];
        float baseZ = thisPlaneFloats[2];

        float[] pointOnBase = new float[]{baseX, baseY, baseZ};
        float[] secondDirection = new float[]{
                pointOnPlaneFloats[0] - baseX,
                pointOnPlaneFloats[1] - baseY,
                pointOnPlaneFloats[2] - baseZ
        };

        other.normalize();
        // Solves n·(p + t·v) + d = 0 for t, where p is this plane's point, v the in-plane
        // direction, and n and d the other plane's coefficients.
        float numerator = -(other.normalX * pointOnBase[0] +
                other.normalY * pointOnBase[1] +
                other.normalZ * pointOnBase[2] +
                other.planeOffset);
        float denominator = other.normalX * secondDirection[0] +
                other.normalY * secondDirection[1] +
                other.normalZ * secondDirection[2];
        // If secondDirection is zero, as when the normals are parallel, the denominator is 0 and
        // every coordinate becomes NaN.
        float t = numerator / denominator;
        pointOnBase[0] += t * secondDirection[0];
        pointOnBase[1] += t * secondDirection[1];
        pointOnBase[2] += t * secondDirection[2];

        // The point carries a fourth component of 1.0.
        return new MultiRoleHolder(new float[]{
                pointOnBase[0], pointOnBase[1], pointOnBase[2], 1.0f
        }, direction);
    }

    /**
     * Merges vertices and adjusts start/end points to create a combined surface.
     */
    public final void mergeWith(SurfacePlane other) {
        // Both planes are mutated: this plane's span, coefficients and grid cells change, and
        // other's bounds change wherever this plane's are at least as extreme.
        this.normalize();
        // Direction is reset to the length-0.1 form, so the 0.01 thresholds below mean 0.1 units
        // along the axis. For example, other.startPoint 0.05 past this.endPoint gives a dot of
        // 0.005 and no change.
        this.updateDirection();
        this.plane = this.projectOntoPlane(this.plane);

        // The greater lowerPoint.y ends on both planes, each time projected onto the receiving
        // plane.
        if(other.lowerPoint.y > this.lowerPoint.y) {
            this.lowerPoint.set(this.projectOntoPlane(other.lowerPoint));
        } else {
            other.lowerPoint.set(other.projectOntoPlane(this.lowerPoint));
        }

        if(other.upperPoint.y < this.upperPoint.y) {
            this.upperPoint.set(this.projectOntoPlane(other.upperPoint));
        } else {
            other.upperPoint.set(other.projectOntoPlane(this.upperPoint));
        }

        // Adjust start point
        if(this.direction.dot(other.startPoint.subtract(this.endPoint)) > 0.01) {
            float distOtherStartToThisEnd = this.endPoint.distance(other.startPoint);
            float distProjectedStartToThisEnd = this.endPoint.distance(other.projectOntoPlane(this.startPoint));

            // If other's start is farther from this end than this start is (measured on other's
            // plane), this plane adopts it. Otherwise a start within 0.5 of other's is nudged
            // toward other's plane by at most 0.005 per merge, so a 0.02 gap closes by 0.005.
            if(distOtherStartToThisEnd > distProjectedStartToThisEnd) {
                this.startPoint.set(other.startPoint);
            } else if(this.startPoint.distance(other.startPoint) < 0.5) {
                float adjustDistance = other.projectOntoPlane(this.startPoint).subtract(this.startPoint).length();
                Vector3 direction = other.projectOntoPlane(this.startPoint).subtract(this.startPoint).normalized();
                this.startPoint.set(this.startPoint.add(direction.scale(Math.min(0.005f, adjustDistance))));
            }
        }

        // Adjust end point
        if(this.direction.dot(other.endPoint.subtract(this.startPoint)) < -0.01) {
            float distOtherEndToThisStart = this.startPoint.distance(other.endPoint);
            float distProjectedEndToThisStart = this.startPoint.distance(other.projectOntoPlane(this.endPoint));

            // Mirror of the start rule for the end point.
            if(distOtherEndToThisStart > distProjectedEndToThisStart) {
                this.endPoint.set(other.endPoint);
            } else if(this.endPoint.distance(other.endPoint) < 0.5) {
                float adjustDistance = other.projectOntoPlane(this.endPoint).subtract(this.endPoint).length();
                Vector3 direction = other.projectOntoPlane(this.endPoint).subtract(this.endPoint).normalized();
                this.endPoint.set(this.endPoint.add(direction.scale(Math.min(0.005f, adjustDistance))));
            }
        }

        // Recompute derived geometry
        this.midpoint = new Vector3(
                (this.startPoint.x + this.endPoint.x) / 2.0f,
                (this.startPoint.y + this.endPoint.y) / 2.0f,
                (this.startPoint.z + this.endPoint.z) / 2.0f
        );
        // As in the constructor, direction becomes unit length from endPoint to startPoint and the
        // plane is rebuilt through the new midpoint.
        this.direction = this.startPoint.subtract(this.endPoint);
        this.direction.y = 0.0f;
        this.direction.normalizeInPlace();
        Vector3 newDirection = this.direction.cross(Vector3.UP);
        this.normal.set(newDirection);

        this.planeOffset = -this.normal.dot(this.midpoint);
        this.normalX = this.normal.x;
        this.normalY = this.normal.y;
        this.normalZ = this.normal.z;

        this.normalize();
        this.lowerPoint = this.projectOntoPlane(this.lowerPoint);
        this.upperPoint = this.projectOntoPlane(this.upperPoint);
        // origin is projected, but the index offset below reads the grids' own origins.
        this.origin = this.projectOntoPlane(this.origin);

        // Merge vertices between grids
        int startX = -other.endPoint.subtract(other.origin).roundedLength();
        // x walks other's grid from minus the rounded end-to-origin length up to, but not
        // including, the rounded start-to-origin length.
        int endX = other.startPoint.subtract(other.origin).roundedLength();
        Vector3 offsetBetweenOrigins = ((Vector3) other.grid.origin).subtract((Vector3) this.grid.origin);

        for(int x = startX; x < endX; ++x) {
            Vector3 dir = this.direction;
            HeightGrid otherGrid = other.grid;
            HeightGrid thisGrid = this.grid;

            // Calculate index based on alignment
            int index = x + offsetBetweenOrigins.roundedLength();
            // The rounded offset length is added when the offset points along direction and
            // subtracted otherwise; with a rounded length of 3, other's cell 1 maps to this
            // plane's cell 4 or -2.
            if(offsetBetweenOrigins.dot(dir) < 0.0f) {
                index = -offsetBetweenOrigins.roundedLength() + x;
            }

            // Grid cells are indexed with an offset of 5000
            float[][] thisCells = (float[][]) thisGrid.cells;
            // Both index + 5000 and x + 5000 must fall inside the cell arrays, and each cell needs
            // at least six floats.
            float[][] otherCells = (float[][]) otherGrid.cells;

            // Merge grid vertices if other has higher Y
            if(thisCells[5000 + index][1] < otherCells[5000 + x][1]) {
                thisCells[5000 + index][0] = otherCells[5000 + x][0];
                thisCells[5000 + index][1] = otherCells[5000 + x][1];
                thisCells[5000 + index][2] = otherCells[5000 + x][2];
                thisCells[5000 + index][3] = otherCells[5000 + x][3];
                thisCells[5000 + index][4] = otherCells[5000 + x][4];
                thisCells[5000 + index][5] = otherCells[5000 + x][5];
            }
        }
    }

    /**
     * Normalizes plane coefficients to ensure consistent magnitude.
     */
    public final void normalize() {
        // A zero normal yields infinite or NaN coefficients; after the first call, repeating it
        // leaves the values unchanged up to rounding.
        float magnitude = (float)Math.sqrt(this.normalX * this.normalX + this.normalY * this.normalY + this.normalZ * this.normalZ);
        float inverseMagnitude = 1.0f / magnitude;
        this.normalX *= inverseMagnitude;
        this.normalY *= inverseMagnitude;
        this.normalZ *= inverseMagnitude;
        this.planeOffset *= inverseMagnitude;
    }

    /**
     * Projects a point onto this plane and returns the projected vector.
     */
    public final Vector3 projectOntoPlane(Vector3 input) {
        this.normalize();
        // factor is the signed step along the normal that lands on the plane. For example, normal
        // (1, 0, 0) with offset -2 (the plane x = 2) takes (5, 1, 3) to factor -3 and returns (2,
        // 1, 3). The input is not modified, but the coefficients are normalized as a side effect.
        float factor = -(this.normalX * input.x +
                this.normalY * input.y +
                this.normalZ * input.z +
                this.planeOffset) /
                (this.normalX * this.normalX +
                        this.normalY * this.normalY +
                        this.normalZ * this.normalZ);
        return new Vector3(
                this.normalX * factor + input.x,
                this.normalY * factor + input.y,
                this.normalZ * factor + input.z
        );
    }

    /**
     * Same as projectOntoPlane(Vector3) but input is float[] array.
     */
    public final Vector3 projectFloats(float[] inputFloats) {
        this.normalize();
        // Only the first three entries are read, so the normal data in a sample is ignored.
        float factor = -(this.normalX * inputFloats[0] +
                this.normalY * inputFloats[1] +
                this.normalZ * inputFloats[2] +
                this.planeOffset) /
                (this.normalX * this.normalX +
                        this.normalY * this.normalY +
                        this.normalZ * this.normalZ);
        return new Vector3(
                this.normalX * factor + inputFloats[0],
                this.normalY * factor + inputFloats[1],
                this.normalZ * factor + inputFloats[2]
        );
    }
}
