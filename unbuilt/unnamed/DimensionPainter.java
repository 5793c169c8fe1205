/*
 * Draws dimension labels for one wall of a measured plan onto an Android Canvas: a measuring line
 * with arrowheads, dashed extension ticks and the length text. setScale must run first, since it
 * sizes every stroke, arrow and text metric and configures the paints. drawWallLabels splits the
 * wall at its windows and doors into consecutive segments, rotates the canvas along the wall, and
 * hands each segment to drawLabel. drawLabel skips any label whose box or line ends would land
 * inside another item's wall contour.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import com.alreno.arplan.appglobal.ArPlanApplication;
import com.alreno.arplan.measure_ar.ar_objects.DoorAR;
import com.alreno.arplan.measure_ar.ar_objects.MeasureObject;
import com.alreno.arplan.measure_ar.ar_objects.WindowObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public final class DimensionPainter {
    /**
     * Static, so every instance shares it; the latest setScale call sets the value that
     * drawWallLabels uses for label offsets.
     */
    public static float textScale;
    /**
     * Pixel height of a sample length string at text size 30 with the app typeface, measured once
     * at class load; setScale scales it into textScale.
     */
    public static final float textHeight;
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG),
                        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG),
                        dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG),
                        arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float strokeWidth, arrowSize, tickLength, textSize, textPadding, lineWidth, dashLength;
    public float arrowLength, baseOffset;
    /**
     * Arrowhead vectors relative to a line end; they stay null until setScale runs, so drawLabel
     * needs setScale first.
     */
    public Vector2 arrowUpRight, arrowDownRight, arrowUpLeft, arrowDownLeft;

    static {
        Paint tempPaint = new Paint();
        tempPaint.setTextSize(30);
        tempPaint.setColor(ArPlanApplication.primaryColor);
        tempPaint.setTypeface(ArPlanApplication.primaryTypeface);
        Rect bounds = new Rect();
        tempPaint.getTextBounds("5.74 m", 0, "5.74 m".length(), bounds);
        textHeight = bounds.height();
    }

    /**
     * Every size scales linearly with scaleFactor: a factor of 2 gives arrowLength 400, baseOffset
     * 110, line width 6, arrowSize 40 and text size 60. textScale is twice the scaled textHeight
     * because of the division by 0.5.
     */
    public final void setScale(int targetWidth) {
        float scaleFactor = targetWidth / ArPlanApplication.screenSize.x;

        arrowLength = 200 * scaleFactor;
        baseOffset = 55 * scaleFactor;

        strokeWidth = lineWidth = 3f * scaleFactor;
        arrowSize = 20 * scaleFactor;
        tickLength = 10 * scaleFactor;
        textPadding = textSize = 30 * scaleFactor;
        dashLength = 6 * scaleFactor;
        textScale = textHeight * scaleFactor / 0.5f;


        arrowUpRight = MeasureObject.TRIANGLE_HORIZ_DIR_RIGHT_UP_DEFAULT.scaled(arrowSize);
        arrowDownRight = MeasureObject.TRIANGLE_HORIZ_DIR_RIGHT_DOWN_DEFAULT.scaled(arrowSize);
        arrowUpLeft = MeasureObject.TRIANGLE_HORIZ_DIR_LEFT_UP_DEFAULT.scaled(arrowSize);
        arrowDownLeft = MeasureObject.TRIANGLE_HORIZ_DIR_LEFT_DOWN_DEFAULT.scaled(arrowSize);

        arrowPaint.setColor(ArPlanApplication.primaryColor);
        arrowPaint.setStyle(Paint.Style.STROKE);
        arrowPaint.setStrokeWidth(strokeWidth);
        linePaint.setColor(ArPlanApplication.primaryColor);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(lineWidth);
        dashPaint.setColor(ArPlanApplication.primaryColor);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeWidth(lineWidth);
        dashPaint.setPathEffect(new DashPathEffect(new float[]{dashLength, dashLength}, 0));
        textPaint.setTextSize(textSize);
        textPaint.setColor(ArPlanApplication.primaryColor);
        textPaint.setTypeface(ArPlanApplication.primaryTypeface);
    }

    /**
     * Labels wall wallToMeasureIndex of cItem's contour; capOffset becomes drawLabel's xOffset,
     * and planItems are the items checked for overlap. With shouldCheckShortLengths set, a wall
     * shorter than arrowLength draws nothing, and so does any segment shorter than that.
     */
    public final void drawWallLabels(Canvas canvas, ContourItem cItem, HashMap materialMap, List planItems, boolean shouldCheckShortLengths, int wallToMeasureIndex, float capOffset) {
        MeasuredContour wallContour = cItem.getContour();

        List<MeasuredContour> windows = cItem.getWallWindows(wallToMeasureIndex);
        List<MeasuredContour> doors = cItem.getWallDoors(wallToMeasureIndex);
        List<DoorPlacement2> doorPlacements = cItem.getDoorPlacements(wallToMeasureIndex, materialMap);

        // Windows first, then doors; the sort below orders them by PointComparator relative to the
        // wall start, so each gap is measured from the opening before it.
        List<MeasuredContour> objectsToMeasure = new ArrayList<>();
        objectsToMeasure.addAll(windows);
        objectsToMeasure.addAll(doors);

        Vector2 startPoint = wallContour.contour.get(wallToMeasureIndex);
        Vector2 endPoint = wallContour.contour.get(wallToMeasureIndex + 1);

        if (!(shouldCheckShortLengths && (startPoint.distance(endPoint) < arrowLength))) {
            // Neighbour lookup wraps as if the last contour vertex repeats the first: for index 0
            // the previous vertex is size-2, and when the wall ends at the last vertex the next
            // one is vertex 1.
            Vector2 prevPoint = wallContour.contour.get(wallToMeasureIndex == 0 ? wallContour.contour.size() - 2 : wallToMeasureIndex - 1);
            Vector2 nextPoint = wallContour.contour.get(wallToMeasureIndex + 2 == wallContour.contour.size() ? 1 : wallToMeasureIndex + 2);
            // A wall end counts as convex when the cross product of the edge into it and the edge
            // out of it is negative; which sign that is depends on the contour's winding.
            boolean isStartConvex = startPoint.minus(prevPoint).cross(endPoint.minus(startPoint)) < 0;
            boolean isEndConvex = endPoint.minus(startPoint).cross(nextPoint.minus(endPoint)) < 0;

            // corner kind of a wall end: 4 for a convex corner, 3 otherwise
            ContourPoint cpStart = new ContourPoint(wallContour, startPoint, isStartConvex ? 4 : 3, wallToMeasureIndex);
            ContourPoint cpEnd = new ContourPoint(wallContour, endPoint, isEndConvex ? 4 : 3, wallToMeasureIndex);


            objectsToMeasure.sort(new PointComparator(startPoint, (byte) 1));
            // points and segmentSpecs stay in step, with segment i between points i and i+1.
            // Windows at origins 50 and 300 with widths 100 and 80 give six points and the
            // segments 50, 100, 150 (300-50-100), 80, and a trailing wall piece.
            List<ContourPoint> points = new ArrayList<>();
            List<SegmentSpec> segmentSpecs = new ArrayList<>();


            points.add(new ContourPoint(null, startPoint, isStartConvex ? 4 : 3, wallToMeasureIndex));

            for (int i = 0; i < objectsToMeasure.size(); ++i) {
                MeasuredContour objectContour = objectsToMeasure.get(i);

                // Each opening adds the wall gap before it (its own offset if first, otherwise its
                // offset minus the previous opening's offset and width), then a segment of its own
                // width tagged with its index in the window or door list.
                if (objectContour.type == ContourType.WINDOW) {
                    if (i == 0)
                        segmentSpecs.add(new SegmentSpec(WindowObject.getOriginX(objectContour.lengths), SegmentKind.WALL_SEGMENT));
                    if (i > 0) {
                        final MeasuredContour prev = objectsToMeasure.get(i - 1);
                        segmentSpecs.add(new SegmentSpec(WindowObject.getOriginX(objectContour.lengths) - WindowObject.getOriginX(prev.lengths) - WindowObject.getWidth(prev.lengths), SegmentKind.WALL_SEGMENT));
                    }
                    segmentSpecs.add(new SegmentSpec(WindowObject.getWidth(objectContour.lengths), SegmentKind.WINDOW, cItem.getWindows().indexOf(objectContour)));
                } else if (objectContour.type == ContourType.DOOR) {
                    if (i == 0)
                        segmentSpecs.add(new SegmentSpec(DoorAR.getDoorOffset(objectContour.lengths), SegmentKind.WALL_SEGMENT));
                    if (i > 0) {
                        final MeasuredContour prev = objectsToMeasure.get(i - 1);
                        segmentSpecs.add(new SegmentSpec(DoorAR.getDoorOffset(objectContour.lengths) - DoorAR.getDoorOffset(prev.lengths) - DoorAR.getDoorWidth(prev.lengths), SegmentKind.WALL_SEGMENT));
                    }
                    segmentSpecs.add(new SegmentSpec(DoorAR.getDoorWidth(objectContour.lengths), SegmentKind.DOOR, cItem.getDoors().indexOf(objectContour)));
                }

                points.add(new ContourPoint(objectContour, objectContour.contour.get(0), objectContour.type, wallToMeasureIndex));
                points.add(new ContourPoint(objectContour, objectContour.contour.get(1), objectContour.type, wallToMeasureIndex));
            }


            points.add(new ContourPoint(null, endPoint, isEndConvex ? 4 : 3, wallToMeasureIndex));

            // With no openings the wall is one segment of its full stored length between its two
            // end points.
            if (segmentSpecs.size() == 0) {
                segmentSpecs.add(new SegmentSpec(wallContour.lengths.get(wallToMeasureIndex), SegmentKind.WALL_SEGMENT));
            } else {
                MeasuredContour lastObject = (MeasuredContour) Attributes.getFromEnd(objectsToMeasure, 1);
                segmentSpecs.add(new SegmentSpec(WindowObject.getOriginY(lastObject.lengths), SegmentKind.WALL_SEGMENT));
            }
            final Vector2 dirLine = endPoint.minus(startPoint);
            // Wall direction in degrees from atan2. A magnitude above 90 is turned by 180, so 135
            // becomes -45 and -135 becomes -315, the same turn as 45.
            float angle = (float) (Math.atan2(dirLine.y, dirLine.x) * 180 / Math.PI);
            final boolean changeAngle = Math.abs(angle) > 90;
            if (Math.abs(angle) > 90) angle -= 180;

            // Picks each label's side and flips after every segment, drawn or skipped, so
            // neighbouring labels alternate; it starts from whether the angle was turned.
            boolean changeText = changeAngle;
            for (int i = 0; i < points.size() - 1; ++i) {
                ContourPoint cp1 = points.get(i);
                ContourPoint cp2 = points.get(i + 1);
                if (!shouldCheckShortLengths || !(cp1.position.distance(cp2.position) < arrowLength)) {
                    SegmentSpec segment = segmentSpecs.get(i);
                    Vector2 labelCenter = Vector2.lerp(cp1.position, cp2.position, 0.5f);
                    // Rotates about the segment midpoint so drawLabel lays out horizontally;
                    // restore undoes it before the next segment.
                    canvas.save();
                    Matrix tempMatrix = new Matrix();
                    tempMatrix.setRotate(angle, labelCenter.x, labelCenter.y);
                    Matrix tempMatrixInverted = new Matrix();
                    tempMatrix.invert(tempMatrixInverted);
                    canvas.concat(tempMatrix);
                    String text = MeasureObject.convertLengthToCustomString(segment.getLength(), wallContour.units);

                    Rect bounds = new Rect();
                    textPaint.getTextBounds(text, 0, text.length(), bounds);

                    SegmentKind kind = segment.getKind();
                    float[] lengths;
                    // A door segment takes offsets from the placement whose door index matches the
                    // segment; the last match wins.
                    if (kind == SegmentKind.DOOR) {
                        lengths = null;
                        for (DoorPlacement2 doorPlacement : doorPlacements) {
                            if (cItem.getDoors().indexOf(doorPlacement.door) == segment.getIndex()) {
                                lengths = ContourItem.measureOffsets(Arrays.asList(doorPlacement), startPoint, endPoint);
                            }
                        }
                    } else {
                        lengths = ContourItem.measureOffsets(doorPlacements, startPoint, endPoint);
                    }

                    // Extra distance beyond baseOffset: textScale for walls, the matching door's
                    // absolute second offset for doors, and 0 for windows. With baseOffset 55 and
                    // textScale 20, a wall label sits at +75 or -75.
                    float maxDeltaY = kind != SegmentKind.WALL_CONVEX && kind != SegmentKind.WALL_SEGMENT ? (kind == SegmentKind.DOOR ? Math.abs(lengths[1]) : 0) : textScale;
                    drawLabel(canvas, cItem, planItems, cp1, cp2, (1 * (changeText ? 1 : -1)) * (baseOffset + maxDeltaY), tempMatrix, tempMatrixInverted, capOffset, changeText, text);
                    canvas.restore();
                    changeText = !changeText;
                } else {
                    changeText = !changeText;
                }
            }
            // With at least one opening, the whole wall also gets an overall label at
            // max(3·textScale + baseOffset, first offset + baseOffset): with 20, 55 and 80 that is
            // max(115, 135) = 135. Its side follows changeAngle.
            if(points.size()>2){
                SegmentSpec segment = new SegmentSpec(wallContour.lengths.get(wallToMeasureIndex), SegmentKind.WALL_CONVEX);
                Vector2 labelCenter = Vector2.lerp(startPoint, endPoint, 0.5f);
                canvas.save();
                Matrix tempMatrix = new Matrix();
                tempMatrix.setRotate(angle, labelCenter.x, labelCenter.y);
                Matrix tempMatrixInverted = new Matrix();
                tempMatrix.invert(tempMatrixInverted);
                canvas.concat(tempMatrix);
                String text = MeasureObject.convertLengthToCustomString(segment.getLength(), wallContour.units);

                Rect bounds = new Rect();
                textPaint.getTextBounds(text, 0, text.length(), bounds);

                float[] lengths = ContourItem.measureOffsets(doorPlacements, startPoint, endPoint);
                float maxDeltaY = lengths[0];
                maxDeltaY = Math.max(textScale*3 + baseOffset, maxDeltaY + baseOffset);
                drawLabel(canvas, cItem, planItems, cpStart, cpEnd, (maxDeltaY * (changeAngle ? 1 : -1)), tempMatrix, tempMatrixInverted, capOffset, changeAngle, text);
                canvas.restore();
            }
        }
    }

    /**
     * Draws one dimension in the rotated frame set up by the caller. The two points fix the length
     * and midpoint; xOffset shifts the base line off the wall and moves the line ends at corners;
     * yOffset places the measuring line; flipLabel picks the side. transform maps the frame to
     * canvas coordinates, and inverseTransform undoes it.
     */
    public final void drawLabel(Canvas canvas, ContourItem targetItem, List allItems, ContourPoint leftPoint, ContourPoint rightPoint, float yOffset, Matrix transform, Matrix inverseTransform, float xOffset, boolean flipLabel, String labelText) {
        Rect textBounds = new Rect();
        textPaint.getTextBounds(labelText, 0, labelText.length(), textBounds);

        Vector2 labelCenter = Vector2.lerp(leftPoint.position, rightPoint.position, 0.5f);
        float centerX = labelCenter.x;
        float baseY = labelCenter.y + (flipLabel ? xOffset : -xOffset);
        float lineY = baseY + yOffset;

        float targetLineWidth = leftPoint.position.distance(rightPoint.position);
        float halfTextWidth = textBounds.width() * 0.5f;
        float halfTextHeight = textBounds.height() * 0.5f;
        float padding = textPadding;

        // The segment direction in the rotated frame; its x sign shows whether leftPoint lies at
        // the left end, so each corner kind goes to its own line end.
        Vector2 normalizedY = rightPoint.position.minus(leftPoint.position).transformed(inverseTransform);

        Vector2 textTopLeft = new Vector2(centerX - halfTextWidth - padding, lineY - halfTextHeight - padding);
        Vector2 textBottomRight = new Vector2(centerX + halfTextWidth + padding, lineY + halfTextHeight + padding);
        Vector2 startLinePoint = new Vector2(centerX - targetLineWidth * 0.5f, lineY);
        Vector2 endLinePoint = new Vector2(centerX + targetLineWidth * 0.5f, lineY);

        int startType = (normalizedY.x > 0 ? leftPoint.type : rightPoint.type);
        int endType = (normalizedY.x > 0 ? rightPoint.type : leftPoint.type);

        // line ends move inwards at corner kind 3 and outwards at corner kind 4
        if (startType == 3)
            startLinePoint.x += xOffset;
        else if (startType == 4)
            startLinePoint.x -= xOffset;

        if (endType == 3)
            endLinePoint.x -= xOffset;
        else if (endType == 4)
            endLinePoint.x += xOffset;


        Vector2 textTopRight = new Vector2(textBottomRight.x, textTopLeft.y),
                textBottomLeft = new Vector2(textTopLeft.x, textBottomRight.y);


        Path boxes = new Path();

        // Collision points: the padded text box corners and both line ends, mapped by transform
        // into canvas coordinates to compare with other walls' contours.
        ArrayList<Vector2> boxPoints = new ArrayList<>();
        boxPoints.addAll(Arrays.asList(textTopLeft, textTopRight, textBottomRight, textBottomLeft));
        boxPoints.add(new Vector2(startLinePoint.x, startLinePoint.y));
        boxPoints.add(new Vector2(endLinePoint.x, endLinePoint.y));
        for (Vector2 point : boxPoints)
            point.transform(transform);

        // Each element is cast to TransformableWall. Items sharing targetItem's contour item are
        // skipped. The first point found inside another wall's contour cancels this label. A null
        // list skips the check.
        boolean shouldStop = false;
        if (allItems != null) {
            for (int i = 0; i < allItems.size() && !shouldStop; ++i) {
                PlanItem item = (TransformableWall) allItems.get(i);
                MeasuredContour otherWall = item.owner.source.getContourItem().getContour();

                if (targetItem != item.owner.source.getContourItem()) {
                    for (int j = 0; j < boxPoints.size() && !shouldStop; ++j)
                        shouldStop = PolygonUtils.isPointInside(otherWall.contour, boxPoints.get(j).x, boxPoints.get(j).y);
                }
            }
        }
        if (shouldStop)
            return;

        // At text width 80 the threshold is 140: a 200-long line is split around the text box,
        // while a 120-long line is drawn whole, and the text then moves 1.25 text heights toward
        // the flipLabel side.
        boolean drawMainLine = textBounds.width() * 1.75f < targetLineWidth;

        if (drawMainLine) {
            canvas.drawLine(startLinePoint.x, startLinePoint.y, centerX - halfTextWidth - padding, lineY, linePaint);
            canvas.drawLine(centerX + halfTextWidth + padding, lineY, endLinePoint.x, endLinePoint.y, linePaint);
        } else {
            canvas.drawLine(startLinePoint.x, startLinePoint.y, endLinePoint.x, endLinePoint.y, linePaint);
        }

        // Open arrowheads stroked with linePaint: the right-hand vectors at the start point, the
        // left-hand ones at the end.
        Path arrowPath = new Path();
        arrowPath.moveTo(startLinePoint.x + arrowUpRight.x, startLinePoint.y + arrowUpRight.y);
        arrowPath.lineTo(startLinePoint.x, startLinePoint.y);
        arrowPath.lineTo(startLinePoint.x + arrowDownRight.x, startLinePoint.y + arrowDownRight.y);
        canvas.drawPath(arrowPath, linePaint);

        arrowPath = new Path();
        arrowPath.moveTo(endLinePoint.x + arrowUpLeft.x, endLinePoint.y + arrowUpLeft.y);
        arrowPath.lineTo(endLinePoint.x, endLinePoint.y);
        arrowPath.lineTo(endLinePoint.x + arrowDownLeft.x, endLinePoint.y + arrowDownLeft.y);
        canvas.drawPath(arrowPath, linePaint);


        float tickHeight = flipLabel ? tickLength : -tickLength;
        canvas.drawLine(startLinePoint.x, baseY, startLinePoint.x, lineY + tickHeight, dashPaint);
        canvas.drawLine(endLinePoint.x, baseY, endLinePoint.x, lineY + tickHeight, dashPaint);

        float verticalOffset = 0;
        if (textBounds.width() * 1.75f > targetLineWidth)
            verticalOffset += textBounds.height() * 1.25f * (flipLabel ? 1 : -1);
        // Text starts half its width left of centre, with the baseline half its height below the
        // line, roughly centring it unless verticalOffset moved it.
        canvas.drawText(labelText, centerX - halfTextWidth, verticalOffset + lineY + halfTextHeight, textPaint);
    }

}
