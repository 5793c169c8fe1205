/*
 * Draws measurement overlays for a plan on an Android Canvas: dimension lines with length labels
 * for walls and for window and door openings, gaps from an opening to its nearest neighbours,
 * arrow-cross handles and contour points. drawDimension does all dimension drawing. The build and
 * wall methods only derive segment endpoints from scaled contours and pass a numeric kind, which
 * changes the side of the line and how its witness lines end. Each dimension yields a NodeHandle
 * with the label's rectangle, object and kind, returned in drawing order. Sizes are static and
 * shared by all instances.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.TextPaint;

import com.alreno.arplan.appglobal.ArPlanApplication;
import com.alreno.arplan.measure_ar.ar_objects.MeasureObject;
import com.alreno.arplan.room.utils.SelectedObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PlanDimensionRenderer {

    public static float scaleA;
    /**
     * Radius of handle circles and point rings, and also the distance between a measured segment
     * and its dimension line, and how far witness lines overshoot it.
     */
    public static float handleRadius;
    public static float tickSpacingC;
    public static float tickSpacingD;
    /**
     * Padding around label frames and the extra break on each side of a label in a split dimension
     * line.
     */
    public static float textGap;
    public static float lineWidthF;
    public static float lineWidthG;
    /**
     * Shaft length of the handle arrows; their heads use half of it.
     */
    public static float arrowLength;
    /**
     * Tick stroke offsets for the left (I, J) and right (K, L) ends of a dimension line; as static
     * references they start null and must be assigned before drawDimension runs.
     */
    public static Vector2 tickOffsetI, tickOffsetJ;
    public static Vector2 tickOffsetK, tickOffsetL;
    /**
     * Radius of the filled dot drawPoints places on each contour point.
     */
    public static float pointRadius;
    public static float unusedZ;

    public Vector4 sceneState;
    public ScaleState2 sceneInfo;
    public float auxScale;

    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint pointStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint dimensionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint dimensionLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public final Paint whiteStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint redAlphaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint whiteFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint frameStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint colorStrokePaintO;
    public final Paint colorStrokePaintP;
    public final Paint colorStrokePaintQ;
    public final Paint arrowPaint;
    public final Paint circlePaint;
    public float zoomScale = 1;
    public final PlanSymbolPainter touchHelper = new PlanSymbolPainter();

    public PlanDimensionRenderer() {
        // Colors and typeface are read from ArPlanApplication here, so they must be set before a
        // renderer is built; colors assigned later do not reach existing paints.
        fillPaint.setColor(ArPlanApplication.primaryColor);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setColor(ArPlanApplication.primaryColor);
        strokePaint.setStyle(Paint.Style.STROKE);
        shadowPaint.setColor(ArPlanApplication.secondaryColor);
        // setAlpha must follow setColor, because setColor also replaces the alpha channel.
        shadowPaint.setAlpha(40);
        shadowPaint.setStyle(Paint.Style.FILL);
        pointStrokePaint.setColor(ArPlanApplication.primaryColor);
        pointStrokePaint.setStyle(Paint.Style.STROKE);
        dimensionPaint.setColor(ArPlanApplication.primaryColor);
        dimensionPaint.setStyle(Paint.Style.STROKE);
        dimensionLinePaint.setColor(ArPlanApplication.primaryColor);
        dimensionLinePaint.setStyle(Paint.Style.STROKE);
        highlightPaint.setColor(ArPlanApplication.primaryColor);
        highlightPaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setColor(ArPlanApplication.primaryColor);
        outlinePaint.setStyle(Paint.Style.STROKE);
        guidePaint.setColor(ArPlanApplication.primaryColor);
        guidePaint.setStyle(Paint.Style.STROKE);
        textPaint.setColor(ArPlanApplication.primaryColor);
        textPaint.setTypeface(ArPlanApplication.mainTypeface);
        arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arrowPaint.setColor(ArPlanApplication.primaryColor);
        arrowPaint.setStyle(Paint.Style.STROKE);
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(ArPlanApplication.primaryColor);
        circlePaint.setAlpha(80);
        circlePaint.setStyle(Paint.Style.FILL);
        // As ARGB ints, -1 is opaque white and -65536 is opaque red; redAlphaPaint then gets alpha
        // 80.
        whiteStrokePaint.setColor(-1);
        whiteStrokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        redAlphaPaint.setColor(-65536);
        redAlphaPaint.setAlpha(80);
        redAlphaPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        whiteFillPaint.setColor(-1);
        whiteFillPaint.setStyle(Paint.Style.FILL);
        frameStrokePaint.setColor(ArPlanApplication.primaryColor);
        frameStrokePaint.setStyle(Paint.Style.STROKE);
        colorStrokePaintO = new Paint(Paint.ANTI_ALIAS_FLAG);
        colorStrokePaintO.setColor(ArPlanApplication.accentColor);
        colorStrokePaintO.setStyle(Paint.Style.STROKE);
        colorStrokePaintP = new Paint(Paint.ANTI_ALIAS_FLAG);
        colorStrokePaintP.setColor(ArPlanApplication.accentColor);
        colorStrokePaintP.setStyle(Paint.Style.STROKE);
        colorStrokePaintQ = new Paint(Paint.ANTI_ALIAS_FLAG);
        colorStrokePaintQ.setColor(ArPlanApplication.accentColor);
        colorStrokePaintQ.setStyle(Paint.Style.STROKE);
    }

    // Finds the wall's height above the object's second corner by interpolating along the wall's upper points.
    public static float interpolateHeight(List<Vector2> wallContour, List<Vector2> objectContour, boolean slopedCeiling) {
        // Without a sloped ceiling, or when no span matches, the height is wallContour[0].y.
        if (slopedCeiling) {
            Vector2 target = (Vector2) objectContour.get(1);
            // The points from index 3 onward are reversed and led by wallContour[0]; subList
            // throws if the wall has fewer than three points. Example: points w0 to w5 give w0,
            // w5, w4, w3.
            ArrayList edgePoints = new ArrayList(wallContour.subList(3, wallContour.size()));
            Collections.reverse(edgePoints);
            edgePoints.add(0, (Vector2) wallContour.get(0));
            for (int i = 0; i < edgePoints.size(); i++) {
                int next = i + 1;
                if (next < edgePoints.size()) {
                    Vector2 from = (Vector2) edgePoints.get(i);
                    Vector2 to = (Vector2) edgePoints.get(next);
                    // Only a span whose x rises strictly past the target matches, so a target
                    // exactly on a vertex falls through. The *100 and *0.01 cancel, leaving the
                    // span fraction: from (0,10), to (4,6), target x 1 gives 0.25 and a height of
                    // 9.
                    if (from.x < target.x && target.x < to.x) {
                        return Vector2.lerp(from, to, (((target.x - from.x) * 100.0f) / (to.x - from.x)) * 0.01f).y;
                    }
                }
            }
        }
        return ((Vector2) wallContour.get(0)).y;
    }

    /**
     * Measures the free distance left and right of an opening on its wall, to the nearest other
     * opening or adjacent boundary, and draws them as kinds 15 and 16.
     */
    public final ArrayList buildWallDimensions(Canvas canvas, FlatProject flatProject, Event event, SelectedObject selectedObject, List<SelectedObject> list, ScaleState2 scaleState2) {
        ArrayList arrayList = new ArrayList();
        List<Vector2> scaledContour = selectedObject.getPoly().getScaledContour();
        MeasuredContour contour2D = selectedObject.getPoly().getContour2D();
        // With no 2D contour nothing is measured and the list comes back empty.
        if (contour2D != null) {
            List<Vector2> wallContour = SelectedObject.getWallWithId(contour2D.seleted_edge_id, list).getPoly().getScaledContour();
            float scale = scaleState2.scale;
            List<SelectedObject> quadObjectsOnWall = SelectedObject.getQuadObjectsOnWall(contour2D.seleted_edge_id, list);
            // Drops the opening itself so it is not measured against its own corners.
            quadObjectsOnWall.remove(selectedObject);
            // The gaps start at Float.MAX_VALUE so any real distance wins; the flags tell a found
            // gap from the unchanged start value.
            float rightGap = Float.MAX_VALUE;
            float leftGap = Float.MAX_VALUE;
            boolean hasLeftGap = false;
            boolean hasRightGap = false;
            for (SelectedObject otherObject : quadObjectsOnWall) {
                List<Vector2> otherContour = otherObject.getPoly().getScaledContour();
                List<Vector2> ownContour = selectedObject.getPoly().getScaledContour();
                Vector2 center = PolygonUtils.centroid(ownContour);
                // A neighbour whose centroid lies left of the opening's is measured from its
                // corner 2 to the opening's corner 0, otherwise from its corner 0 to the opening's
                // corner 2; equal centroid x counts as right. The absolute value keeps overlapping
                // neighbours positive.
                if (PolygonUtils.centroid(otherContour).x < center.x) {
                    float abs = Math.abs(ownContour.get(0).x - ((Vector2) otherContour.get(2)).x);
                    if (abs < leftGap) {
                        hasLeftGap = true;
                        leftGap = abs;
                    }
                } else {
                    float abs2 = Math.abs(otherContour.get(0).x - ((Vector2) ownContour.get(2)).x);
                    if (abs2 < rightGap) {
                        hasRightGap = true;
                        rightGap = abs2;
                    }
                }
            }
            for (DoorHatchPainter adjacentBoundary : flatProject.connections.getAdjacentBoundaries(event, contour2D.seleted_edge_id, flatProject)) {
                float leftToEnd;
                float rightToEnd;
                List<Vector2> ownContour = selectedObject.getPoly().getScaledContour();
                // offsets.x carries the left boundary position and offsets.y the right one, both
                // along the wall, not a point.
                Vector2 offsets = adjacentBoundary.getOffsets();
                if (adjacentBoundary.hasLeftOffset()) {
                    // Converts from real units to contour space along the wall: offset 150, scale
                    // 0.5 and wall start x 20 give 320.
                    offsets.x = (offsets.x / scale) + wallContour.get(0).x;
                }
                if (adjacentBoundary.hasRightOffset()) {
                    offsets.y = (offsets.y / scale) + wallContour.get(0).x;
                }
                // A distance of -1 marks a side the boundary lacks. The start distances are
                // positive when the boundary lies before the opening, the end distances when it
                // lies after.
                float leftToStart = !adjacentBoundary.hasLeftOffset() ? -1.0f : ((Vector2) ownContour.get(0)).x - offsets.x;
                float rightToStart = !adjacentBoundary.hasRightOffset() ? -1.0f : ((Vector2) ownContour.get(0)).x - offsets.y;
                if (!adjacentBoundary.hasLeftOffset()) {
                    leftToEnd = -1.0f;
                } else {
                    leftToEnd = offsets.x - ((Vector2) ownContour.get(2)).x;
                }
                if (!adjacentBoundary.hasRightOffset()) {
                    rightToEnd = -1.0f;
                } else {
                    rightToEnd = offsets.y - ((Vector2) ownContour.get(2)).x;
                }
                float leftCandidate = OverscrollPadding.combine(new float[]{leftToStart, rightToStart});
                float rightCandidate = OverscrollPadding.combine(new float[]{leftToEnd, rightToEnd});
                // The combined value is kept only when positive and below the gap found so far, so
                // a -1 result never replaces a gap.
                if (leftCandidate > 0.0f && leftCandidate < leftGap) {
                    hasLeftGap = true;
                    leftGap = leftCandidate;
                }
                if (rightCandidate > 0.0f && rightCandidate < rightGap) {
                    hasRightGap = true;
                    rightGap = rightCandidate;
                }
            }
            if (hasLeftGap) {
                // Both gaps are drawn on the horizontal line at the wall's first point y: the left
                // one ends at corner 0, and the right one starts at corner 3.
                Vector2 leftAnchor = new Vector2(((Vector2) scaledContour.get(0)).x, ((Vector2) wallContour.get(0)).y);
                arrayList.add(drawDimension(canvas, selectedObject, 15, (leftAnchor.subtract(new Vector2(leftGap, 0.0f))), leftAnchor, true, true, scaleState2.scale));
            }
            if (hasRightGap) {
                Vector2 rightAnchor = new Vector2(((Vector2) scaledContour.get(3)).x, ((Vector2) wallContour.get(0)).y);
                arrayList.add(drawDimension(canvas, selectedObject, 16, rightAnchor, rightAnchor.add(new Vector2(rightGap, 0.0f)), true, true, scaleState2.scale));
            }
        }
        return arrayList;
    }

    /**
     * Draws a tinted handle disc with an outline, then four arrows pointing outward from its edge.
     */
    public final void drawArrowCross(Canvas canvas, Vector2 center) {
        canvas.drawCircle(center.x, center.y, handleRadius, circlePaint);
        canvas.drawCircle(center.x, center.y, handleRadius, arrowPaint);
        float headSize = arrowLength * 0.5f;
        Vector2 leftStart = center.offset(-handleRadius, 0.0f);
        drawLeftArrow(canvas, leftStart);
        drawRightArrow(canvas, center.offset(handleRadius, 0.0f));
        Vector2 topStart = center.offset(0.0f, -handleRadius);
        // Canvas y grows downward, so the up arrow subtracts arrowLength, and its barbs use the
        // downward directions so they point back toward the disc.
        Vector2 topEnd = new Vector2(topStart.x, topStart.y - arrowLength);
        Path path = new Path();
        path.moveTo(topStart.x, topStart.y);
        path.lineTo(topEnd.x, topEnd.y);
        Vector2 headLeft = topEnd.add(MeasureObject.TRIANGLE_VERT_DIR_DOWN_LEFT_DEFAULT.scale(headSize));
        Vector2 headRight = topEnd.add(MeasureObject.TRIANGLE_VERT_DIR_DOWN_RIGHT_DEFAULT.scale(headSize));
        path.moveTo(headLeft.x, headLeft.y);
        path.lineTo(topEnd.x, topEnd.y);
        path.lineTo(headRight.x, headRight.y);
        canvas.drawPath(path, arrowPaint);
        Vector2 bottomStart = center.offset(0.0f, handleRadius);
        Vector2 bottomEnd = new Vector2(bottomStart.x, bottomStart.y + arrowLength);
        path = new Path();
        path.moveTo(bottomStart.x, bottomStart.y);
        path.lineTo(bottomEnd.x, bottomEnd.y);
        headSize = arrowLength * 0.5f;
        headLeft = bottomEnd.add(MeasureObject.TRIANGLE_VERT_DIR_UP_LEFT_DEFAULT.scale(headSize));
        headRight = bottomEnd.add(MeasureObject.TRIANGLE_VERT_DIR_UP_RIGHT_DEFAULT.scale(headSize));
        path.moveTo(headLeft.x, headLeft.y);
        path.lineTo(bottomEnd.x, bottomEnd.y);
        path.lineTo(headRight.x, headRight.y);
        canvas.drawPath(path, arrowPaint);
    }

    // Draws a dimension line between two points with its length label and returns the label's touch area.
    public final NodeHandle drawDimension(Canvas canvas, SelectedObject selectedObject, int kind, Vector2 start, Vector2 end, boolean withOffset, boolean withFrame, float scale) {
        Vector2 direction = end.subtract(start);
        // Segment angle in degrees, from -180 to 180; on a canvas a positive angle turns
        // clockwise.
        float angle = (float) ((Math.atan2((double) direction.y, (double) direction.x) * 180.0d) / 3.141592653589793d);
        // Turning by 180 keeps the label upright: a segment from (100,0) to (0,0) has angle 180
        // and is drawn at 0, with its start now at the right end.
        boolean flipped = Math.abs(angle) > 90.0f;
        if (flipped) {
            angle -= 180.0f;
        }
        Vector2 middle = Vector2.lerp(start, end, 0.5f);
        // Every drawing until restore happens in a frame rotated about the midpoint, where the
        // segment runs horizontally from centerX - length/2 to centerX + length/2 at centerY.
        canvas.save();
        Matrix matrix = new Matrix();
        matrix.setRotate(angle, middle.x, middle.y);
        canvas.concat(matrix);
        float length = start.distanceTo(end.x, end.y);
        // Contour lengths times scale give the real length shown in the label.
        String convertLengthToString = MeasureObject.convertLengthToString(length * scale);
        float centerX = middle.x;
        float centerY = middle.y;
        Rect rect = new Rect();
        int textLength = convertLengthToString.length();
        TextPaint textPaint = this.textPaint;
        textPaint.getTextBounds(convertLengthToString, 0, textLength, rect);
        float width = (float) rect.width();
        float height = (float) rect.height();
        // With withOffset, the dimension line sits handleRadius from the segment, at centerY + r
        // when exactly one of flipped and kind 1 holds, and at centerY - r otherwise. Without it,
        // the line lies on the segment.
        float lineY = flipped != (kind == 1) ? centerY - (withOffset ? (float) (-handleRadius) : (float) 0) : centerY + (withOffset ? (float) (-handleRadius) : (float) 0);
        float gap = textGap;
        float left = centerX - (0.5f * length);
        float right = centerX + length * 0.5f;
        // When the label is wider than 95% of the segment, the plain line and ticks are skipped, a
        // highlight line takes their place and no text is drawn.
        boolean textTooWide = width > length * 0.95f;
        Paint paint = this.dimensionLinePaint;
        if (!textTooWide) {
            // A label narrower than length/2.2 splits the line around it. Example: length 200 and
            // width 50 leave pieces ending 25 + textGap either side of the centre; length 100 with
            // width 50 keeps one unbroken line.
            if ((width * 2.2f) < length) {
                float halfWidth = width * 0.5f;
                canvas.drawLine(left, lineY, (centerX - halfWidth) - gap, lineY, paint);
                canvas.drawLine((halfWidth + centerX) + textGap, lineY, right, lineY, paint);
            } else {
                canvas.drawLine(left, lineY, right, lineY, paint);
            }
            // Two tick strokes meet at each end of the dimension line.
            canvas.drawLine(tickOffsetI.x + left, lineY + tickOffsetI.y, left, lineY, paint);
            canvas.drawLine(left, lineY, left + tickOffsetJ.x, lineY + tickOffsetJ.y, paint);
            canvas.drawLine(right + tickOffsetK.x, lineY + tickOffsetK.y, right, lineY, paint);
            canvas.drawLine(right, lineY, right + tickOffsetL.x, lineY + tickOffsetL.y, paint);
        }
        // Witness lines run from the segment past the dimension line by handleRadius. The kind 1
        // sign mirrors how lineY was placed: kind 4 unflipped has lineY at centerY - r and witness
        // ends at centerY - 2r.
        if (kind == 1) {
            canvas.drawLine(left, centerY, left, lineY - (flipped ? 1.0f : -1.0f) * handleRadius, paint);
        } else {
            canvas.drawLine(left, centerY, left, lineY + (flipped ? 1.0f : -1.0f) * handleRadius, paint);
        }
        // For the height kinds 11, 12 and 13 the right witness starts handleRadius off the segment
        // instead of on it.
        if (kind == 12 || kind == 11 || kind == 13) {
            canvas.drawLine(right, centerY + handleRadius, right, lineY + (flipped ? 1.0f : -1.0f) * handleRadius, paint);
        } else if (kind == 1) {
            canvas.drawLine(right, centerY, right, lineY - (flipped ? 1.0f : -1.0f) * handleRadius, paint);
        } else {
            canvas.drawLine(right, centerY, right, lineY + (flipped ? 1.0f : -1.0f) * handleRadius, paint);
        }
        float labelY = lineY;
        // When the line was left unbroken, the label moves 1.1 label heights further from the
        // segment. Example: length 100, width 50, height 20 shifts it by 22.
        if ((2.2f * width) > length) {
            if (!textTooWide) {
                if (kind == 1) {
                    labelY -= 1.1f * height * ((float) (flipped ? 1 : -1));
                } else {
                    labelY += 1.1f * height * ((float) (flipped ? 1 : -1));
                }
            }
        }
        // Normally the frame half-size matches the text bounds, plus textGap; for a too-wide label
        // it shrinks to 0.425 and only serves as the touch area.
        float frameScale = (textTooWide ? 0.85f : 1.0f) * 0.5f;
        float halfFrameWidth = frameScale * width;
        float halfFrameHeight = frameScale * height;
        Vector2 topLeft = new Vector2((centerX - halfFrameWidth) - gap, (labelY - halfFrameHeight) - gap);
        Vector2 bottomRight = new Vector2((halfFrameWidth + centerX) + gap, (halfFrameHeight + labelY) + gap);
        // Corners run top-left, top-right, bottom-right, bottom-left.
        Vector2[] vector2Arr = new Vector2[4];
        vector2Arr[0] = topLeft;
        vector2Arr[1] = new Vector2(bottomRight.x, topLeft.y);
        vector2Arr[2] = bottomRight;
        vector2Arr[3] = new Vector2(topLeft.x, bottomRight.y);
        Rect2D rect2D = new Rect2D(vector2Arr);
        if (textTooWide) {
            canvas.drawLine(left, lineY, right, lineY, highlightPaint);
        } else {
            if (withFrame) {
                canvas.drawRect(topLeft.x, topLeft.y, bottomRight.x, bottomRight.y, whiteFillPaint);
                canvas.drawRect(topLeft.x, topLeft.y, bottomRight.x, bottomRight.y, frameStrokePaint);
            }
            // The text is centred horizontally, with its baseline half the bounds height below
            // labelY.
            canvas.drawText(convertLengthToString, centerX - (width * 0.5f), (height * 0.5f) + labelY, textPaint);
        }
        // The same rotation maps the frame into the caller's coordinates, so the handle matches
        // where the label appears.
        rect2D.transform(matrix);
        NodeHandle nodeHandle = new NodeHandle(rect2D, selectedObject, kind);
        // Pairs with the save above; the rotation must be undone before the next dimension is
        // drawn.
        canvas.restore();
        return nodeHandle;
    }

    /**
     * Draws the dimensions of a window or door and returns their handles, with the neighbour gaps
     * appended last. Any other type, or a missing 2D contour, returns an empty list. Contours need
     * at least four points and the wall at least three.
     */
    public final ArrayList buildOpeningDimensions(Canvas canvas, SelectedObject selectedObject, List<SelectedObject> list, ScaleState2 scaleState2, Event event, Event event2, FlatProject flatProject) {
        ArrayList arrayList = new ArrayList();
        List scaledContour = selectedObject.getPoly().getScaledContour();
        MeasuredContour contour2D = selectedObject.getPoly().getContour2D();
        if (contour2D != null) {
            List wallContour = SelectedObject.getWallWithId(contour2D.seleted_edge_id, list).getPoly().getScaledContour();
            // The room ceiling comes from the first event, while the second event only feeds the
            // neighbour gap search.
            boolean slopedCeiling = event.room.getCeiling().isSloped();
            if (selectedObject.getType() == SelectionKind.WINDOW) {
                NodeHandle drawDimension = drawDimension(canvas, selectedObject, 4, (Vector2) scaledContour.get(1), (Vector2) scaledContour.get(2), true, true, scaleState2.scale);
                NodeHandle drawDimension2 = drawDimension(canvas, selectedObject, 6, (Vector2) scaledContour.get(0), (Vector2) scaledContour.get(1), true, true, scaleState2.scale);
                // The vertical height dimensions pass withOffset false, so their lines lie on the
                // measured segment.
                NodeHandle drawDimension3 = drawDimension(canvas, selectedObject, 11, new Vector2(((Vector2) scaledContour.get(0)).x, ((Vector2) wallContour.get(1)).y), new Vector2(((Vector2) scaledContour.get(0)).x, ((Vector2) scaledContour.get(0)).y), false, true, scaleState2.scale);
                NodeHandle drawDimension4 = drawDimension(canvas, selectedObject, 12, new Vector2(((Vector2) scaledContour.get(1)).x, ((Vector2) scaledContour.get(1)).y), new Vector2(((Vector2) scaledContour.get(1)).x, interpolateHeight(wallContour, scaledContour, slopedCeiling)), false, true, scaleState2.scale);
                Vector2 leftBase = new Vector2(((Vector2) scaledContour.get(0)).x, ((Vector2) wallContour.get(1)).y);
                Vector2 rightBase = new Vector2(((Vector2) scaledContour.get(3)).x, ((Vector2) wallContour.get(1)).y);
                NodeHandle drawDimension5 = drawDimension(canvas, selectedObject, 9, leftBase, (Vector2) wallContour.get(1), true, true, scaleState2.scale);
                NodeHandle drawDimension6 = drawDimension(canvas, selectedObject, 10, (Vector2) wallContour.get(2), rightBase, true, true, scaleState2.scale);
                // A plain line, not a dimension, joins corner 2 to the right base point; it adds
                // no handle.
                canvas.drawLine(((Vector2) scaledContour.get(2)).x, ((Vector2) scaledContour.get(2)).y, rightBase.x, rightBase.y, dimensionLinePaint);
                arrayList.add(drawDimension);
                arrayList.add(drawDimension2);
                arrayList.add(drawDimension3);
                arrayList.add(drawDimension4);
                arrayList.add(drawDimension5);
                arrayList.add(drawDimension6);
                arrayList.addAll(buildWallDimensions(canvas, flatProject, event2, selectedObject, list, scaleState2));
            } else if (selectedObject.getType() == SelectionKind.DOOR) {
                NodeHandle drawDimension7 = drawDimension(canvas, selectedObject, 3, (Vector2) scaledContour.get(1), (Vector2) scaledContour.get(2), true, true, scaleState2.scale);
                NodeHandle drawDimension8 = drawDimension(canvas, selectedObject, 5, (Vector2) scaledContour.get(0), (Vector2) scaledContour.get(1), true, true, scaleState2.scale);
                NodeHandle drawDimension9 = drawDimension(canvas, selectedObject, 13, new Vector2(((Vector2) scaledContour.get(1)).x, ((Vector2) scaledContour.get(1)).y), new Vector2(((Vector2) scaledContour.get(1)).x, interpolateHeight(wallContour, scaledContour, slopedCeiling)), false, true, scaleState2.scale);
                Vector2 leftBase = new Vector2(((Vector2) scaledContour.get(0)).x, ((Vector2) wallContour.get(1)).y);
                Vector2 rightBase = new Vector2(((Vector2) scaledContour.get(3)).x, ((Vector2) wallContour.get(1)).y);
                NodeHandle drawDimension10 = drawDimension(canvas, selectedObject, 7, leftBase, (Vector2) wallContour.get(1), true, true, scaleState2.scale);
                NodeHandle drawDimension11 = drawDimension(canvas, selectedObject, 8, (Vector2) wallContour.get(2), rightBase, true, true, scaleState2.scale);
                arrayList.add(drawDimension7);
                arrayList.add(drawDimension8);
                arrayList.add(drawDimension9);
                arrayList.add(drawDimension10);
                arrayList.add(drawDimension11);
                arrayList.addAll(buildWallDimensions(canvas, flatProject, event2, selectedObject, list, scaleState2));
            }
        }
        return arrayList;
    }

    /**
     * The shaft runs arrowLength to the left of start, and the head barbs use the rightward
     * directions so they point back along the shaft.
     */
    public final void drawLeftArrow(Canvas canvas, Vector2 start) {
        Vector2 tip = new Vector2(start.x - arrowLength, start.y);
        Path path = new Path();
        path.moveTo(start.x, start.y);
        path.lineTo(tip.x, tip.y);
        float headSize = arrowLength * 0.5f;
        Vector2 headDown = tip.add(MeasureObject.TRIANGLE_HORIZ_DIR_RIGHT_DOWN_DEFAULT.scale(headSize));
        Vector2 headUp = tip.add(MeasureObject.TRIANGLE_HORIZ_DIR_RIGHT_UP_DEFAULT.scale(headSize));
        path.moveTo(headDown.x, headDown.y);
        path.lineTo(tip.x, tip.y);
        path.lineTo(headUp.x, headUp.y);
        canvas.drawPath(path, arrowPaint);
    }

    /**
     * Mirror of drawLeftArrow, extending right.
     */
    public final void drawRightArrow(Canvas canvas, Vector2 start) {
        Vector2 tip = new Vector2(start.x + arrowLength, start.y);
        Path path = new Path();
        path.moveTo(start.x, start.y);
        path.lineTo(tip.x, tip.y);
        float headSize = arrowLength * 0.5f;
        Vector2 headDown = tip.add(MeasureObject.TRIANGLE_HORIZ_DIR_LEFT_DOWN_DEFAULT.scale(headSize));
        Vector2 headUp = tip.add(MeasureObject.TRIANGLE_HORIZ_DIR_LEFT_UP_DEFAULT.scale(headSize));
        path.moveTo(headDown.x, headDown.y);
        path.lineTo(tip.x, tip.y);
        path.lineTo(headUp.x, headUp.y);
        canvas.drawPath(path, arrowPaint);
    }

    /**
     * Each wall gets a kind 1 dimension along contour points 1 to 2 without a label frame; only
     * the first wall also gets kind 2 along points 1 to 0. An empty list draws nothing.
     */
    public final void drawWallDimensions(Canvas canvas, ScaleState2 scaleState2, List<SelectedObject> list) {
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            SelectedObject selectedObject = (SelectedObject) list.get(i);
            List scaledContour = selectedObject.getPoly().getScaledContour();
            arrayList.add(drawDimension(canvas, selectedObject, 1, (Vector2) scaledContour.get(1), (Vector2) scaledContour.get(2), true, false, scaleState2.scale));
            if (i == 0) {
                arrayList.add(drawDimension(canvas, selectedObject, 2, (Vector2) scaledContour.get(1), (Vector2) scaledContour.get(0), true, false, scaleState2.scale));
            }
        }
    }

    /**
     * Each contour point gets a filled dot of pointRadius inside a ring of handleRadius.
     */
    public final void drawPoints(Canvas canvas, SelectedObject selectedObject) {
        for (Vector2 point : selectedObject.getPoly().getScaledContour()) {
            canvas.drawCircle(point.x, point.y, pointRadius, fillPaint);
            canvas.drawCircle(point.x, point.y, handleRadius, pointStrokePaint);
        }
    }
}
