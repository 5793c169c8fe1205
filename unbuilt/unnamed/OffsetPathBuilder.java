/*
 * Turns a stream of polyline vertices into the points of an offset outline and writes them to
 * sink. reset seeds currPoint, nextPoint, side and the offset of the first segment. Each addPoint
 * then slides the prev/curr/next window one vertex forward, offsets the incoming and outgoing
 * segments, and emits the join at currPoint. The join depends on whether the turn is on the offset
 * side and on cornerType's joinStyle. The window, the segment and offset buffers and intersector
 * are shared instance state, so one builder follows one outline at a time.
 */
package unnamed;

// Builds the offset outline of a polyline, one vertex at a time.
public final class OffsetPathBuilder {
  /**
   * Moves both ends along the left normal (-dy, dx)/len scaled by distance; side 1 keeps the sign,
   * and any other side flips it. Example: (0,0)-(10,0), side 1, distance 2 gives offsetY = 10*2/10
   * = 2 and offsetX = 0, so the result is (0,2)-(10,2). The input line must have nonzero length,
   * because len is a divisor.
   */
  public static void offsetLine(tv4 line, int side, double distance, tv4 offsetLine) {
    double dx = line.end.x - line.start.x;
    double dy = line.end.y - line.start.y;
    int sign = side == 1 ? 1 : -1;
    double len = Math.hypot(dx, dy);
    double sideDistance = sign * distance;
    double offsetY = dx * sideDistance / len;
    double offsetX = sideDistance * dy / len;
    offsetLine.start.x = line.start.x - offsetX;
    offsetLine.start.y = line.start.y + offsetY;
    offsetLine.end.x = line.end.x - offsetX;
    offsetLine.end.y = line.end.y + offsetY;
  }

  /**
   * Returns p moved dist along angle. A cosine or sine below 5e-16 in magnitude is snapped to 0,
   * so axis angles give exact coordinates; cos(PI/2) is about 6.1e-17 and becomes 0.
   */
  public static PlanePoint projectPoint(PlanePoint p, double dist, double angle) {
    double cos = Math.cos( angle );
    double px = ( Math.abs( cos ) < 5e-16 ? 0.0 : cos ) * dist + p.x;
    double sin = Math.sin( angle );
    double py = ( Math.abs( sin ) < 5e-16 ? 0.0 : sin ) * dist + p.y;
    return new PlanePoint( px, py );
  }

  /**
   * Receives every emitted outline point, in order.
   */
  public PointCollector sink;
  public double offsetDistance;
  public OffsetStyle cornerType;
  /**
   * Angular step in radians between generated arc points.
   */
  public double tolerance;
  /**
   * Offset side: 1 uses the left normal, and any other value uses the right.
   */
  public int side;
  /**
   * Sliding window of the last three vertices; addPoint shifts it before it computes anything.
   */
  public PlanePoint prevPoint;
  public PlanePoint currPoint;
  public PlanePoint nextPoint;
  public tv4 segment1;
  public tv4 segment2;
  /**
   * rightOffset is the offset of the outgoing segment currPoint-nextPoint, and leftOffset is the
   * offset of the incoming segment prevPoint-currPoint.
   */
  public tv4 rightOffset;
  public tv4 leftOffset;
  public IntersectionFinder intersector;
  /**
   * For inside turns without a crossing, the weight used to place points between the offset ends
   * and the corner; 0 or less uses the corner itself.
   */
  public byte cornerStyle;

  /**
   * Emits p0, the intermediate arc points around o, and then p1.
   */
  public void addArc(PlanePoint o, PlanePoint p0, PlanePoint p1, int orientation, double radius) {
    double startAngle = Math.atan2(p0.y - o.y, p0.x - o.x);
    double endAngle = Math.atan2(p1.y - o.y, p1.x - o.x);
    // Makes the sweep follow orientation: for -1 the start angle must exceed the end angle,
    // otherwise it must be below it. Example: start 0, end PI/2, orientation -1 moves start to
    // 2*PI, giving a clockwise sweep of 3*PI/2.
    if (orientation == -1) {
      if ( startAngle <= endAngle ) startAngle += 2 * Math.PI;
    } else if ( startAngle >= endAngle ) startAngle -= 2 * Math.PI;
    this.sink.add(p0);
    addArcSegments( o, startAngle, endAngle, orientation, radius );
    this.sink.add(p1);
  }

  public void addArcSegments(PlanePoint o, double startAngle, double endAngle, int orientation, double radius) {
    int directionFactor = orientation == -1 ? -1 : 1;
    double totalAngle = Math.abs( startAngle - endAngle );
    // The segment count is the sweep divided by tolerance, rounded. For a sweep of PI/2 and
    // tolerance 0.1, 15.7 + 0.5 truncates to 16, so each step is about 0.098 rad. A sweep shorter
    // than half a step emits nothing.
    int segs = (int) ( totalAngle / this.tolerance + 0.5 );
    if ( segs < 1 ) return;
    double segInc = totalAngle / segs;
    var pt = new PlanePoint();
    // Emits the points at steps 0 to segs-1, which includes the start angle and excludes the end
    // angle; callers add the end point themselves.
    for ( int i = 0; i < segs; i++ ) {
      double angle = startAngle + directionFactor * i * segInc;
      double cos = Math.cos( angle );
      if ( Math.abs( cos ) < 5e-16 ) cos = 0.0;
      pt.x = cos * radius + o.x;
      double sin = Math.sin( angle );
      if ( Math.abs( sin ) < 5e-16 ) sin = 0.0;
      pt.y = sin * radius + o.y;
      // The same PlanePoint object is mutated and passed to sink on every iteration.
      this.sink.add(pt);
    }
  }

  // Adds a rounded cap around p1 at the end of the segment p0-p1.
  public void addButtCap(PlanePoint p0, PlanePoint p1) {
    // p0a and p1a are p1 shifted by +offsetDistance and -offsetDistance along the segment's left
    // normal, the same formula offsetLine uses for the two sides.
    PlanePoint p0a = new PlanePoint();
    double d0 = offsetDistance;
    double dx = p1.x - p0.x;
    double dy = p1.y - p0.y;
    double len = Math.hypot(dx, dy);
    double offSign = 1.0;
    double offsetFactor = offSign * d0;
    p0a.x = p1.x - offsetFactor * dy / len;
    p0a.y = p1.y + dx * offsetFactor / len;
    PlanePoint p1a = new PlanePoint();
    d0 = offsetDistance;
    dx = p1.x - p0.x;
    dy = p1.y - p0.y;
    len = Math.hypot(dx, dy);
    offSign = -1.0;
    offsetFactor = offSign * d0;
    p1a.x = p1.x - offsetFactor * dy / len;
    p1a.y = p1.y + dx * offsetFactor / len;
    double startAngle = Math.atan2(p1.y - p0.y, p1.x - p0.x);
    this.sink.add(p0a);
    // Sweeps clockwise around p1 from direction+90 degrees to direction-90 degrees. For a segment
    // heading along +x (angle 0), it goes from PI/2 down to -PI/2 through the point straight ahead
    // of p1.
    addArcSegments( p1, startAngle + 0.5 * Math.PI, startAngle - 0.5 * Math.PI, -1, this.offsetDistance );
    this.sink.add(p1a);
  }

  public void addPoint(final PlanePoint nextPt, final boolean isClosed) {
    var qt = this.cornerType;
    final var intersector = this.intersector;
    // The window shifts before anything else, so reset must have set currPoint and nextPoint
    // before the first call.
    this.prevPoint = this.currPoint;
    this.currPoint = this.nextPoint;
    this.nextPoint = nextPt;
    final var pl0 = this.segment1;
    pl0.b( this.prevPoint, this.currPoint );
    offsetLine( pl0, this.side, this.offsetDistance, this.leftOffset );
    final var pl1 = this.segment2;
    pl1.b( this.currPoint, this.nextPoint );
    offsetLine( pl1, this.side, this.offsetDistance, this.rightOffset );
    // A repeated vertex emits nothing, but the window has already advanced, so the next call
    // starts from the duplicate.
    if ( this.currPoint.equals( this.nextPoint ) ) return;
    int lineFactor = EnumValues.orientation(this.prevPoint, this.currPoint, this.nextPoint);
    // An outside turn is one where the offset ends separate: a turn of -1 on side 1, or of 1 on
    // side 2.
    boolean outsideTurn = (lineFactor == -1 && this.side == 1) || (lineFactor == 1 && this.side == 2);
    // For collinear vertices, points are emitted only when the intersector reports result 2 or
    // more. Join styles 2 and 3 then emit the offset end or ends directly, and any other style
    // draws a clockwise arc.
    if ( lineFactor == 0 ) {
      intersector.compute( this.prevPoint, this.currPoint, this.currPoint, this.nextPoint );
      if (intersector.result >= 2) {
        byte joinStyle = qt.joinStyle;
        if (joinStyle != 3 && joinStyle != 2) {
          addArc( this.currPoint, this.leftOffset.end, this.rightOffset.start, -1, this.offsetDistance );
          return;
        }
        if (isClosed) {
          this.sink.add(this.leftOffset.end);
        }
        this.sink.add(this.rightOffset.start);
      }
      return;
    }
    byte ct = this.cornerStyle;
    if (outsideTurn) {
      double gap = this.leftOffset.end.distance( this.rightOffset.start );
      double offset = this.offsetDistance;
      // Offset ends closer than 5% of the offset give a single point; with offset 10 the limit is
      // 0.5. The point is the end of the longer of the two segments.
      if (gap < 0.05 * offset) {
        /* offset ends almost meet: keep only the one of the longer segment */
        this.sink.add(this.prevPoint.distance( this.currPoint ) > this.currPoint.distance( this.nextPoint )
                ? this.leftOffset.end : this.rightOffset.start);
        return;
      }
      byte joinStyle = qt.joinStyle;
      if (joinStyle == 2) {
        /* mitre join, cut square at five offset distances from the corner */
        PlanePoint corner = this.currPoint;
        // Mitre limit: the crossing of the two offset lines is used only within 5 offsets of the
        // corner.
        double mitreLimit = 5.0 * offset;
        PlanePoint mitrePoint = EnumValues.lineIntersection( this.leftOffset.start, this.leftOffset.end, this.rightOffset.start, this.rightOffset.end );
        if (mitrePoint != null && mitrePoint.distance( corner ) <= mitreLimit) {
          this.sink.add(mitrePoint);
          return;
        }
        // If the chord between the offset ends is already farther than the limit from the corner,
        // the two ends are used as they are.
        if (SegmentDistances.pointToSegment( corner, this.leftOffset.end, this.rightOffset.start ) >= mitreLimit) {
          this.sink.add(this.leftOffset.end);
          this.sink.add(this.rightOffset.start);
          return;
        }
        PlanePoint vertex = pl0.end;
        PlanePoint start = pl0.start;
        PlanePoint far = pl1.end;
        double startAngle = Math.atan2( start.y - vertex.y, start.x - vertex.x );
        // Measures the turn from the incoming direction to the outgoing direction around the
        // vertex and wraps it into (-PI, PI]. Half of it gives the bisector between the two
        // segments.
        double turn = Math.atan2( far.y - vertex.y, far.x - vertex.x ) - startAngle;
        if (turn <= -Math.PI) {
          turn += 2 * Math.PI;
        } else if (turn > Math.PI) {
          turn -= 2 * Math.PI;
        }
        double halfTurn = turn / 2.0;
        double bisector = Math.atan2( start.y - vertex.y, start.x - vertex.x ) + halfTurn;
        while (bisector > Math.PI) bisector -= 2 * Math.PI;
        while (bisector <= -Math.PI) bisector += 2 * Math.PI;
        // The negative distance places the cut centre mitreLimit beyond the vertex, opposite the
        // bisector, on the outer side. A cut line of half-length offset is drawn through it,
        // perpendicular to the bisector.
        PlanePoint cutCenter = projectPoint( vertex, -mitreLimit, bisector );
        double cutAngle = bisector + 0.5 * Math.PI;
        while (cutAngle > Math.PI) cutAngle -= 2 * Math.PI;
        while (cutAngle <= -Math.PI) cutAngle += 2 * Math.PI;
        PlanePoint cut0 = projectPoint( cutCenter, offset, cutAngle );
        PlanePoint cut1 = projectPoint( cutCenter, offset, cutAngle + Math.PI );
        PlanePoint leftCut = CommonFunctions.segmentIntersection( this.leftOffset.start, this.leftOffset.end, cut0, cut1 );
        PlanePoint rightCut = CommonFunctions.segmentIntersection( this.rightOffset.start, this.rightOffset.end, cut0, cut1 );
        // Both offset segments must reach the cut line. If either misses it, the join falls back
        // to the two offset ends.
        if (leftCut != null && rightCut != null) {
          this.sink.add(leftCut);
          this.sink.add(rightCut);
          return;
        }
        this.sink.add(this.leftOffset.end);
        this.sink.add(this.rightOffset.start);
        return;
      }
      // Style 3 joins the offset ends with one straight edge.
      if (joinStyle == 3) {
        this.sink.add(this.leftOffset.end);
        this.sink.add(this.rightOffset.start);
        return;
      }
      // Any other style uses a round join, arcing around the corner in the turn's direction.
      if (isClosed) {
        this.sink.add(this.leftOffset.end);
      }
      /* add a circular arc  to connect the endpoints */
      addArc( this.currPoint, this.leftOffset.end, this.rightOffset.start, lineFactor, this.offsetDistance );
      this.sink.add(this.rightOffset.start);
      return;
    }
    /* inside turn: use the crossing of the two offset lines if there is one */
    intersector.compute( this.leftOffset.start, this.leftOffset.end, this.rightOffset.start, this.rightOffset.end );
    // On an inside turn, the first crossing of the two offset segments becomes the single join
    // point.
    if (intersector.hasIntersection()) {
      this.sink.add(((PlanePoint[]) intersector.points)[0]);
      return;
    }
    /*
     * Otherwise connect the offset ends through the corner, or through points between the
     * offset ends and the corner when a corner style is set; nearly touching ends give one point.
     */
    var den = this.leftOffset.end.distance( this.rightOffset.start );
    // Ends closer than 0.1% of the offset collapse to leftOffset.end alone.
    var minGap = this.offsetDistance * 1e-3;
    if (!(den < minGap)) {
      this.sink.add(this.leftOffset.end);
      int n = ct;
      // Each extra point is (end*n + corner)/(n+1). With n = 2, end (0,3) and corner (0,0), this
      // gives (0,2), two thirds of the way from the corner to the end.
      if (n > 0) {
        int weight = n;
        int total = weight + 1;
        double ax = this.leftOffset.end.x;
        double ay = this.leftOffset.end.y;
        double bx = this.currPoint.x;
        double by = this.currPoint.y;
        PlanePoint p = new PlanePoint((ax * weight + bx) / total, (ay * weight + by) / total);
        this.sink.add(p);
        ax = this.rightOffset.start.x;
        ay = this.rightOffset.start.y;
        bx = this.currPoint.x;
        by = this.currPoint.y;
        p = new PlanePoint((ax * weight + bx) / total, (ay * weight + by) / total);
        this.sink.add(p);
      } else {
        this.sink.add(this.currPoint);
      }
      this.sink.add(this.rightOffset.start);
    } else {
      this.sink.add(this.leftOffset.end);
    }
  }

  /**
   * Starts an outline: it stores the first two vertices and the side, and offsets the first
   * segment into rightOffset. It emits nothing; the first addPoint moves these values into
   * prevPoint and currPoint.
   */
  public void reset(final PlanePoint currPt, final PlanePoint nextPt, final int side) {
    this.currPoint = currPt;
    this.nextPoint = nextPt;
    this.side = side;
    final var pl = this.segment2;
    pl.b( this.currPoint, this.nextPoint );
    offsetLine( pl, side, this.offsetDistance, this.rightOffset );
  }
}
