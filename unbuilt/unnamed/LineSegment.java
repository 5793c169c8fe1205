/*
 * Represents a segment between two mutable plane points. Segments are ordered by start point and
 * then end point, and hashed from their four coordinates. compareOrientation classifies another
 * segment against this segment's line, and toString prints a LINESTRING text form.
 */
package unnamed;

import java.io.Serializable;

public final class LineSegment implements Comparable, Serializable {

    public final PlanePoint start;

    public final PlanePoint end;

    public LineSegment() {
        this(new PlanePoint(), new PlanePoint());
    }

    public LineSegment(PlanePoint p0, PlanePoint p1) {
        this.start = p0;
        this.end = p1;
    }

    /**
     * Takes the orientation of each endpoint of seg against this line. If neither is negative it
     * returns the larger; if neither is positive it returns the smaller; opposite signs give 0.
     * Example: orientations 0 and 1 give 1, and 1 and -1 give 0.
     */
    public final int compareOrientation(LineSegment seg) {
        PlanePoint p = seg.start;
        PlanePoint p0 = this.start;
        PlanePoint p1 = this.end;
        int orient1 = EnumValues.orientationIndex(p0, p1, p);
        int orient2 = EnumValues.orientationIndex(p0, p1, seg.end);
        if (orient1 >= 0 && orient2 >= 0) {
            return Math.max(orient1, orient2);
        } else if (orient1 <= 0 && orient2 <= 0) {
            return Math.min(orient1, orient2);
        } else {
            return 0;
        }
    }

    /**
     * Copies the coordinates into the existing point objects instead of replacing them, so any
     * other holder of those points sees the change.
     */
    public final void setCoordinates(PlanePoint s, PlanePoint e) {
        double startX = s.x;
        PlanePoint target = this.start;
        target.x = startX;
        target.y = s.y;
        double endX = e.x;
        target = this.end;
        target.x = endX;
        target.y = e.y;
    }

    @Override
    public final int compareTo(Object a) {
        LineSegment other = (LineSegment) a;
        int compStart = this.start.compareWith(other.start);
        return compStart != 0 ? compStart : this.end.compareWith(other.end);
    }

    @Override
    public final boolean equals(Object a) {
        if (a instanceof LineSegment) {
            LineSegment other = (LineSegment) a;
            if (this.start.equals(other.start) && this.end.equals(other.end)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Starts from 17 and folds in start x, start y, end x and end y with multiplier 29, so
        // swapping the endpoints usually changes the hash.
        int result = 17;
        int c = Double.hashCode(this.start.x);
        result = result * 29 + c;
        c = Double.hashCode(this.start.y);
        result = result * 29 + c;
        c = Double.hashCode(this.end.x);
        result = result * 29 + c;
        c = Double.hashCode(this.end.y);
        result = result * 29 + c;
        return result;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("LINESTRING (");
        sb.append(this.start.x);
        sb.append(" ");
        sb.append(this.start.y);
        sb.append(", ");
        sb.append(this.end.x);
        sb.append(" ");
        return HashUtilKt.appendTail(sb, this.end.y, ")");
    }
}
