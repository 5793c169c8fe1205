/*
 * Custom Android view that draws a floor outline held in a LineGeometry: the outline path, a
 * marker at each node, a dimensioned length label per segment and an optional selected-point
 * highlight. onSizeChanged derives a pixel-to-plan scale from the view diagonal. onDraw uses that
 * scale to label lengths, and getPlanData uses it to export the outline as contours with area and
 * perimeter. A closed outline stores its first point again at the end, and the neighbour lookups
 * and node loop skip that copy. setDrawingModel must be called before drawing or exporting.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.Log;
import android.view.View;

import com.alreno.arplan.appglobal.ArPlanApplication;
import com.alreno.arplan.measure_ar.ar_objects.MeasureObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FloorPlanView extends View {
    public final Path path = new Path();
    public final DrawStyle pointEditor = new DrawStyle();
    /**
     * Supplies the points that are drawn and exported. onDraw and getPlanData read it without a
     * null check, so it must be set through setDrawingModel first.
     */
    public LineGeometry drawingModel;
    /**
     * True when the last stored point repeats the first. This changes how neighbours are found and
     * how many node markers are drawn.
     */
    public boolean closed = false;
    /**
     * Plan units per pixel, set in onSizeChanged. It stays 0 until the view has been sized, so any
     * length computed before then comes out as zero.
     */
    public float scale = 0.0F;
    public float strokeScale = 0.0F;
    public boolean selectionActive = false;
    public ContourSnapshot hoverState = null;
    /**
     * Index into drawingModel.points of the highlighted point, or -1 for none. onDraw checks it
     * against the list size before using it.
     */
    public int selectedIndex = -1;
    public boolean showSelectedPoint = false;
    public final Paint floorPaint;
    public final Paint pointPaint;
    public final Paint dashPaint;
    public final Paint dimensionLinePaint;
    public final Paint labelBoxPaint;
    public final Paint arrowPaint;
    public final TextPaint labelTextPaint;
    public final float pointRadius;
    public final float labelPadding;
    public PointTapListener pointTapListener;
    public HistoryCommitListener historyCommitListener;
    public final Vector2 arrowRightUp;
    public final Vector2 arrowRightDown;
    public final Vector2 arrowLeftUp;
    public final Vector2 arrowLeftDown;

    public FloorPlanView(Context context) {
        super(context);
        // The touch listener is built first but attached only at the end of the constructor, after
        // every paint and arrow vector is ready.
        ViewEventListener touchListener = new ViewEventListener(this, (byte) 2);
        PaintConfig paintConfig = new PaintConfig(this.getContext());
        float strokeWidth = paintConfig.floorStrokeWidth;
        int floorColor = paintConfig.floorColor;
        this.floorPaint = createStrokePaint(floorColor, strokeWidth);
        // strokeWidth is reassigned to the point width here. Both pointPaint and arrowPaint below
        // therefore use the point stroke width, not the floor width.
        strokeWidth = paintConfig.pointStrokeWidth;
        this.pointPaint = createStrokePaint(floorColor, strokeWidth);
        int accentColor = paintConfig.accentColor;
        Paint dashedPaint = createStrokePaint(accentColor, paintConfig.dashStrokeWidth);
        // Dashes alternate the dashOn and dashOff lengths starting at phase 0. This paint draws
        // the extension lines from each segment to its dimension line.
        dashedPaint.setPathEffect(new DashPathEffect(new float[]{paintConfig.dashOn, paintConfig.dashOff}, 0.0F));
        this.dashPaint = dashedPaint;
        this.dimensionLinePaint = createStrokePaint(accentColor, paintConfig.dimensionStrokeWidth);
        this.labelBoxPaint = createStrokePaint(accentColor, paintConfig.labelBoxStrokeWidth);
        this.arrowPaint = createStrokePaint(floorColor, strokeWidth);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, the same flag createStrokePaint uses.
        TextPaint textPaint = new TextPaint(1);
        textPaint.setColor(accentColor);
        textPaint.setTextSize(paintConfig.labelTextSize);
        textPaint.setTypeface(ArPlanApplication.mainTypeface);
        this.labelTextPaint = textPaint;
        this.pointRadius = paintConfig.pointRadius;
        this.labelPadding = paintConfig.labelPadding;
        float arrowScale = paintConfig.arrowScale;
        // The four arrow vectors are offsets from a dimension line's end point. onDraw adds them
        // to each end to draw the two strokes of each arrowhead.
        this.arrowRightUp = MeasureObject.TRIANGLE_HORIZ_DIR_RIGHT_UP_DEFAULT.withLength(arrowScale);
        this.arrowRightDown = MeasureObject.TRIANGLE_HORIZ_DIR_RIGHT_DOWN_DEFAULT.withLength(arrowScale);
        this.arrowLeftUp = MeasureObject.TRIANGLE_HORIZ_DIR_LEFT_UP_DEFAULT.withLength(arrowScale);
        this.arrowLeftDown = MeasureObject.TRIANGLE_HORIZ_DIR_LEFT_DOWN_DEFAULT.withLength(arrowScale);
        this.setOnTouchListener(touchListener);
    }

    /**
     * Deep copy that creates a new Vector2 for each point, so later edits to the model's points
     * cannot change the returned list. An empty list gives an empty copy.
     */
    public static ArrayList copyPoints(List points) {
        ArrayList result = new ArrayList(points.size());
        for (Object point : points) {
            Vector2 source = (Vector2) point;
            result.add(new Vector2(source.x, source.y));
        }
        return result;
    }

    /**
     * Even-odd ray casting: for each edge, including the wrap edge from the last point to the
     * first, the result toggles when a ray from point toward positive x crosses that edge. The
     * division is only reached when the edge's ends lie on opposite sides of point.y, so its
     * denominator is never zero. A repeated closing point forms a zero-length edge that never
     * toggles, and an empty list returns false.
     */
    public static boolean isPointInsidePolygon(Vector2 point, ArrayList polygon) {
        boolean inside = false;
        int previousIndex = polygon.size() - 1;
        int currentIndex = 0;
        while (currentIndex < polygon.size()) {
            Vector2 currentPoint = (Vector2) polygon.get(currentIndex);
            Vector2 previousPoint = (Vector2) polygon.get(previousIndex);
            boolean crossesRay = ((currentPoint.y > point.y) != (previousPoint.y > point.y)) && (point.x < (previousPoint.x - currentPoint.x) * (point.y - currentPoint.y) / (previousPoint.y - currentPoint.y) + currentPoint.x);
            if (crossesRay) {
                inside = !inside;
            }
            previousIndex = currentIndex++;
        }
        return inside;
    }

    public static Paint createStrokePaint(int color, float strokeWidth) {
        Paint paint = new Paint(1);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        return paint;
    }

    /**
     * With no model this returns an empty, open snapshot; otherwise it returns a deep copy of the
     * points with the current closed flag.
     */
    public final ContourSnapshot getSnapshot() {
        LineGeometry model = this.drawingModel;
        if (model == null) {
            return new ContourSnapshot(new ArrayList(), false);
        }
        return new ContourSnapshot(copyPoints(model.points), this.closed);
    }

    /**
     * A closed list ends with a copy of the first point, so wrapping goes from the second-to-last
     * index back to 0 and never returns the copy. For A,B,C,A (lastIndex 3), index 2 gives A at
     * index 0 and index 0 gives B. A closed list with fewer than four entries, or an open list at
     * its last index, yields null.
     */
    public final Vector2 getNextPoint(ArrayList points, int index) {
        if (this.closed) {
            int lastIndex = points.size() - 1;
            if (lastIndex >= 3) {
                if (index == lastIndex - 1) {
                    index = 0;
                } else {
                    index++;
                }
                return (Vector2) points.get(index);
            }
        } else if (index < points.size() - 1) {
            return (Vector2) points.get(index + 1);
        }
        return null;
    }

    /**
     * Mirror of getNextPoint. In a closed list of at least four entries, index 0 wraps to
     * lastIndex - 1, skipping the repeated point, so A,B,C,A gives C for index 0. An open list has
     * no previous point at index 0, and a short closed list has none at all, so both return null.
     */
    public final Vector2 getPreviousPoint(ArrayList points, int index) {
        if (this.closed) {
            int lastIndex = points.size() - 1;
            if (lastIndex >= 3) {
                if (index == 0) {
                    index = lastIndex - 1;
                } else {
                    index--;
                }
                return (Vector2) points.get(index);
            }
        } else if (index != 0) {
            return (Vector2) points.get(index - 1);
        }
        return null;
    }

    /**
     * Converts the pixel outline into plan units and packs it into a ContourItem. The item holds
     * one POLYGON contour followed by one POLY_WALL contour per floor point. The model must hold
     * at least one point, because the first point is read unconditionally.
     */
    public ContourItem getPlanData() {
        LineGeometry model = this.drawingModel;
        float planScale = this.scale;
        ArrayList points = new ArrayList<>();
        ArrayList source = model.points;
        int sourceSize = source.size();
        for (int index = 0; index < sourceSize; index++) {
            points.add(((Vector2) source.get(index)).scaled(planScale));
        }
        int pointCount = points.size();
        // Rounding happens after scaling, so the closing-point check below compares rounded plan
        // coordinates rather than raw pixels.
        for (int index = 0; index < pointCount; index++) {
            Vector2 point = (Vector2) points.get(index);
            float roundedX = (float) Rounding.round(point.x);
            float roundedY = (float) Rounding.round(point.y);
            point.x = roundedX;
            point.y = roundedY;
        }
        Vector2 firstPoint = (Vector2) points.get(0);
        int lastIndex = pointCount - 1;
        // a closed outline repeats its first point at the end
        if (firstPoint.equals(points.get(lastIndex))) {
            points.remove(lastIndex);
        }
        // Reversed when PolygonMath.signedArea reports a positive value. This puts outlines drawn
        // in either direction into one winding order before coordinates and measures are taken.
        if (PolygonMath.signedArea(points) > 0.0F) {
            Collections.reverse(points);
        }
        ArrayList contours = new ArrayList<>();
        float[] coordinates = PolygonMath.toCoordinateArray(points);
        ArrayList measures = new ArrayList<>();
        // Measures hold one length per consecutive pair of points, then the signed area, then the
        // perimeter. Once the duplicate closing point is gone, the pairs leave out the edge from
        // the last point back to the first, so four corners give three lengths followed by the two
        // totals.
        int segmentCount = points.size() - 1;
        int segmentIndex = 0;
        while (segmentIndex < segmentCount) {
            Vector2 start = (Vector2) points.get(segmentIndex);
            segmentIndex++;
            measures.add(Float.valueOf(start.distanceToPoint((Vector2) points.get(segmentIndex))));
        }
        measures.add(Float.valueOf(PolygonMath.signedArea(points)));
        measures.add(Float.valueOf(LineGeometry.getPerimeter(points)));
        contours.add(new PlanContour(ContourType.POLYGON, measures, coordinates, points, -1, true, true));
        int floorSize = points.size();
        ArrayList walls = new ArrayList<>();
        // Fewer than three points cannot bound a floor. The error is logged and no wall contours
        // are added, but the POLYGON contour is still returned.
        if (floorSize < 3) {
            Log.e(LineGeometry.TAG, "getWallsContours :: ERROR :: floor points size < 3 :: floor size = " + floorSize);
        } else {
            for (int wallIndex = 0; wallIndex < floorSize; wallIndex++) {
                // placeholder outline for each wall
                ArrayList wallPoints = new ArrayList<>();
                wallPoints.add(new Vector2(0.0F, 10.0F));
                wallPoints.add(new Vector2(0.0F, 0.0F));
                wallPoints.add(new Vector2(1.0F, 0.0F));
                wallPoints.add(new Vector2(1.0F, 10.0F));
                walls.add(new PlanContour(ContourType.POLY_WALL, null, null, wallPoints, wallIndex, true, true));
            }
        }
        contours.addAll(walls);
        float perimeter = LineGeometry.getPerimeter(points);
        float signedArea = PolygonMath.signedArea(points);
        // Area is the absolute signed area, so winding direction does not affect it.
        float area = signedArea < 0.0F ? signedArea * -1.0F : signedArea;
        ContourItem contourItem = new ContourItem();
        // The constant 10.0F is passed alongside the area and perimeter, and both of those are
        // also passed multiplied by it.
        contourItem.setup(contours, perimeter, area, 10.0F, area * 10.0F, perimeter * 10.0F, 0.0F, 0.0F);
        return contourItem;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Nothing is drawn for an empty model; drawingModel itself must be non-null here.
        if (!this.drawingModel.points.isEmpty()) {
            // The shared Path is rewound rather than reallocated on each frame. It is drawn as one
            // polyline, so a closed outline relies on its repeated first point to close the shape.
            this.path.rewind();
            ArrayList pathPoints = this.drawingModel.points;
            int pointCount = pathPoints.size();
            Vector2 firstPoint = (Vector2) pathPoints.get(0);
            this.path.moveTo(firstPoint.x, firstPoint.y);
            for (int pointIndex = 1; pointIndex < pointCount; pointIndex++) {
                Vector2 point = (Vector2) pathPoints.get(pointIndex);
                this.path.lineTo(point.x, point.y);
            }
            canvas.drawPath(this.path, this.floorPaint);
            ArrayList nodePoints = this.drawingModel.points;
            int nodeCount;
            // A closed outline skips its last stored point, the copy of the first, so that node
            // gets one marker rather than two.
            if (this.closed && nodePoints.size() > 1) {
                nodeCount = nodePoints.size() - 1;
            } else {
                nodeCount = nodePoints.size();
            }

            Vector2 cornerPoint;
            for (int nodeIndex = 0; nodeIndex < nodeCount; nodeIndex++) {
                Vector2 previous = this.getPreviousPoint(nodePoints, nodeIndex);
                Vector2 nextPoint = this.getNextPoint(nodePoints, nodeIndex);
                if (previous != null && nextPoint != null) {
                    Vector2 currentPoint = (Vector2) nodePoints.get(nodeIndex);
                    boolean incomingHorizontal = LineGeometry.isHorizontalEdge(previous, currentPoint);
                    boolean incomingVertical = LineGeometry.isVerticalEdge(previous, currentPoint);
                    boolean outgoingHorizontal = LineGeometry.isHorizontalEdge(currentPoint, nextPoint);
                    boolean outgoingVertical = LineGeometry.isVerticalEdge(currentPoint, nextPoint);
                    // right-angle corners get an arc with a square marker instead of a circle
                    if (incomingHorizontal && outgoingVertical || incomingVertical && outgoingHorizontal) {
                        float radius = this.pointRadius;
                        cornerPoint = (Vector2) nodePoints.get(nodeIndex);
                        Vector2 previousPoint = this.getPreviousPoint(nodePoints, nodeIndex);
                        Vector2 followingPoint = this.getNextPoint(nodePoints, nodeIndex);
                        if (previousPoint != null && followingPoint != null) {
                            // Both directions are normalized so the dot product below depends only
                            // on the angle between the reversed incoming edge and the outgoing
                            // edge.
                            Vector2 incoming = cornerPoint.subtract(previousPoint);
                            Vector2 outgoing = followingPoint.subtract(cornerPoint);
                            incoming.normalize();
                            outgoing.normalize();
                            canvas.save();
                            Vector2 fromSource = new Vector2(-incoming.x, -incoming.y);
                            // clockwise picks which side of the incoming edge the square marker is
                            // drawn on and where the arc starts; it comes from the sign of that
                            // dot product.
                            boolean clockwise = fromSource.dot(outgoing) > 0.0F;
                            float dir = clockwise ? -1.0F : 1.0F;
                            // Rotating by the incoming edge's angle about the corner and then
                            // translating to the corner gives a local frame. In it the corner is
                            // at the origin and +x runs along the incoming edge, so the marker can
                            // be built in fixed coordinates.
                            double atan2 = Math.atan2(incoming.y, incoming.x);
                            canvas.rotate((float) (180.0 * atan2 / Math.PI), cornerPoint.x, cornerPoint.y);
                            canvas.translate(cornerPoint.x, cornerPoint.y);
                            Path cornerPath = new Path();
                            // The square starts half a floor stroke off the local x axis, one
                            // radius back along the incoming edge. It then steps sideways by one
                            // radius and runs back to just short of the corner.
                            cornerPath.moveTo(-radius, this.floorPaint.getStrokeWidth() * (dir * 0.5F));
                            cornerPath.lineTo(-radius, clockwise ? -radius : radius);
                            cornerPath.lineTo(this.floorPaint.getStrokeWidth() * -0.5F, clockwise ? -radius : radius);
                            Path arcPath = new Path();
                            // The arc sweeps 270 degrees around the corner, leaving a
                            // quarter-circle gap. It starts at -90 or -180 degrees depending on
                            // clockwise.
                            arcPath.addArc(-this.pointRadius, -this.pointRadius, this.pointRadius, this.pointRadius, clockwise ? -90.0F : -180.0F, 270.0F);
                            canvas.drawPath(arcPath, this.pointPaint);
                            canvas.drawPath(cornerPath, this.arrowPaint);
                            // restore undoes the rotation and translation before the next node is
                            // handled.
                            canvas.restore();
                            continue;
                        }

                        canvas.drawCircle(cornerPoint.x, cornerPoint.y, this.pointRadius, this.pointPaint);
                        continue;
                    }
                }
                Vector2 node = (Vector2) nodePoints.get(nodeIndex);
                canvas.drawCircle(node.x, node.y, this.pointRadius, this.pointPaint);
            }
            ArrayList labelPoints = this.drawingModel.points;
            Rect textBounds = new Rect();
            int labelPointCount = labelPoints.size();
            int segmentIndex = 0;
            // One label is drawn per consecutive pair of stored points, so on a closed outline the
            // repeated last point also labels the closing edge. Fewer than two points draw no
            // labels.
            for (int lastIndex = labelPointCount - 1; segmentIndex < lastIndex; segmentIndex++) {
                Vector2 start = (Vector2) labelPoints.get(segmentIndex);
                Vector2 end = (Vector2) labelPoints.get(segmentIndex + 1);
                Vector2 midPoint = Vector2.lerp(start, end, 0.5F);
                Vector2 direction = end.subtract(start);
                direction.normalize();
                float pixelsLength = start.distanceTo(end.x, end.y);
                // Pixel length times the plan scale gives plan units. The coefficient and postfix
                // for the current measurement units then turn that into the displayed text.
                float realDistance = pixelsLength * this.scale;
                String length = MeasureObject.convertDefineLengthToString(realDistance * MeasureObject.getCoeff(MeasureObject.measUnits)) + MeasureObject.getLengthPostfix(MeasureObject.measUnits);
                float cx = midPoint.x;
                float cy = midPoint.y;
                canvas.save();
                double labelRotation = Math.atan2(direction.y, direction.x);
                float textRotation = (float) (180.0 * labelRotation / Math.PI);
                // Angles beyond ±90 degrees are turned by 180 so the text is never upside down. A
                // segment pointing left at 180 degrees is drawn at 0, and one at -135 degrees is
                // drawn at -315, the same orientation as 45.
                if (Math.abs(textRotation) > 90.0F) {
                    textRotation -= 180.0F;
                }

                float gap = (float) 12;
                float perpX = 0.0F;
                float perpY = 0.0F;
                // Open outlines, closed ones with fewer than four stored points, and zero-length
                // segments all keep this default side.
                boolean preferAbove = true;
                // on a closed outline, put the label on the side of the segment that lies outside the polygon
                if (this.closed && labelPoints.size() >= 4) {
                    Vector2 dir = end.subtract(start);
                    float len = dir.length();
                    if (len != 0.0F) {
                        // The probes sit one perpendicular offset, two point radii plus the
                        // 12-pixel gap, on each side of the midpoint. They are tested against the
                        // stored points, whose wrap edge includes the closing edge.
                        float perpLen = this.pointRadius * 2.0F + gap;
                        perpX = -dir.y / len * perpLen;
                        perpY = dir.x / len * perpLen;
                        Vector2 probeA = new Vector2(cx + perpX, cy + perpY);
                        Vector2 probeB = new Vector2(cx - perpX, cy - perpY);
                        boolean insideA = isPointInsidePolygon(probeA, labelPoints);
                        boolean insideB = isPointInsidePolygon(probeB, labelPoints);
                        Vector2 chosen = probeA;
                        // probeB is used only when probeA is inside and probeB is outside. In
                        // every other case, including both inside or both outside, probeA is kept.
                        if (insideA && !insideB) {
                            chosen = probeB;
                        }

                        // The chosen offset is rotated by -textRotation about the midpoint, into
                        // the frame the canvas uses after rotating by textRotation. preferAbove
                        // then records whether it lands at or beyond cy on that frame's y axis.
                        double labelRotationRadians = Math.toRadians(-textRotation);
                        float labelRotationCos = (float) Math.cos(labelRotationRadians);
                        float labelRotationSin = (float) Math.sin(labelRotationRadians);
                        float probeDx = chosen.x - cx;
                        float probeDy = chosen.y - cy;
                        Vector2 rotatedProbe = new Vector2(probeDx * labelRotationCos + cx - probeDy * labelRotationSin, probeDy * labelRotationCos + (probeDx * labelRotationSin + cy));
                        preferAbove = rotatedProbe.y >= cy;
                    }
                }

                canvas.rotate(textRotation, cx, cy);
                this.labelTextPaint.getTextBounds(length, 0, length.length(), textBounds);
                int textWidth = textBounds.width();
                int textHeight = textBounds.height();
                // The dimension line is offset two point radii from the segment, on the local y
                // side chosen above.
                float dimensionY = cy + (preferAbove ? this.pointRadius * 2 : this.pointRadius * -2);
                float halfLength = 0.5F * pixelsLength;
                float leftX = cx - halfLength;
                float rightX = cx + halfLength;
                float halfTextWidth = 0.5F * (float) textWidth;
                float textLeft = cx - halfTextWidth;
                float textRight = cx + halfTextWidth;
                float labelY;
                // The line is split around the text only when the text is narrower than two thirds
                // of the segment. For a 200-pixel segment, 60-pixel text needs 90 and fits, while
                // 140-pixel text needs 210 and does not.
                if ((float) textWidth * 1.5F < pixelsLength) {
                    canvas.drawLine(leftX, dimensionY, textLeft - this.labelPadding, dimensionY, this.dimensionLinePaint);
                    canvas.drawLine(textRight + this.labelPadding, dimensionY, rightX, dimensionY, this.dimensionLinePaint);
                    labelY = dimensionY;
                } else {
                    // text does not fit between the arrows, so it is moved off the line
                    canvas.drawLine(leftX, dimensionY, rightX, dimensionY, this.dimensionLinePaint);
                    // labelY moves one text height further out, on the same side as the dimension
                    // line's offset.
                    labelY = (preferAbove ? 1 : -1) * textHeight + dimensionY;
                }

                float halfTextHeight = 0.5F * (float) textHeight;
                float boxTop = labelY - halfTextHeight;
                float boxBottom = labelY + halfTextHeight;
                // The arrow offsets are added to both ends, so two strokes meet at leftX and two
                // meet at rightX on the dimension line.
                canvas.drawLine(this.arrowRightUp.x + leftX, this.arrowRightUp.y + dimensionY, leftX, dimensionY, this.dimensionLinePaint);
                canvas.drawLine(leftX, dimensionY, this.arrowRightDown.x + leftX, dimensionY + this.arrowRightDown.y, this.dimensionLinePaint);
                canvas.drawLine(rightX + this.arrowLeftUp.x, this.arrowLeftUp.y + dimensionY, rightX, dimensionY, this.dimensionLinePaint);
                canvas.drawLine(rightX, dimensionY, rightX + this.arrowLeftDown.x, dimensionY + this.arrowLeftDown.y, this.dimensionLinePaint);
                // Dashed extension lines run from the segment's local y to the dimension line's y
                // plus the 12-pixel gap.
                float dash = dimensionY + gap;
                canvas.drawLine(leftX, cy, leftX, dash, this.dashPaint);
                canvas.drawLine(rightX, cy, rightX, dash, this.dashPaint);
                canvas.drawRect(textLeft - this.labelPadding, boxTop - this.labelPadding, textRight + this.labelPadding, boxBottom + this.labelPadding, this.labelBoxPaint);
                // Text is drawn with its baseline at the box bottom, starting at textLeft, so it
                // is centred horizontally on cx.
                canvas.drawText(length, textLeft, boxBottom, this.labelTextPaint);
                canvas.restore();
            }

            // The selected point is drawn last, over the outline and labels, and only when its
            // index is inside the current point list.
            if (this.showSelectedPoint && this.selectedIndex >= 0) {
                ArrayList points = this.drawingModel.points;
                if (this.selectedIndex < points.size()) {
                    this.pointEditor.draw(canvas, (Vector2) points.get(this.selectedIndex));
                }
            }
        }
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Width and height are widened to double before multiplying, so squaring large sizes
        // cannot overflow int.
        double diagonal = Math.sqrt((double) width * (double) width + (double) height * (double) height);
        // the view diagonal corresponds to 20 plan units
        this.scale = (float) (20.0 / diagonal);
        // For a 300 by 400 view the diagonal is 500, so scale is 0.04 units per pixel and
        // strokeScale is 0.75 / 0.04 = 18.75.
        this.strokeScale = 0.75F / this.scale;
        // The new width goes to DrawStyle's static setter before this view's pointEditor is
        // refreshed.
        DrawStyle.setScreenWidth(width);
        this.pointEditor.refresh();
    }

    /**
     * Replacing the model resets closed to false and clears selection, hover and highlight, so no
     * index from an earlier outline can point into the new list.
     */
    public void setDrawingModel(LineGeometry lineGeometry) {
        this.drawingModel = lineGeometry;
        this.closed = false;
        this.selectionActive = false;
        this.hoverState = null;
        this.selectedIndex = -1;
        this.showSelectedPoint = false;
    }

    public void setOnPointTapListener(PointTapListener listener) {
        this.pointTapListener = listener;
    }

    public void setOnNodeAddListener(NodeAddListener listener) {
    }

    public void setOnHistoryCommitListener(HistoryCommitListener listener) {
        this.historyCommitListener = listener;
    }
}
