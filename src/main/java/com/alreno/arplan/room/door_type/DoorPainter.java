/*
 * Draws plan-view door symbols inside a door-local box from (0,0) to (doorWidth, doorHeight) on an
 * Android Canvas. When the canvas is a DXFCanvas, the output is reduced. drawDoor picks a branch
 * by DoorType subclass and orientation, then builds outlines, hinge marks, handles, swing arcs,
 * sliding panels and gradient shadows through small helpers. Those helpers share the static
 * DOOR_PATH and DRAWING_RECT_F. initPaints must run before drawDoor, because the trim and fill
 * paints start null. initDimensions should follow initPaints, because copying nodePaint into
 * doorDashPaint replaces the stroke width that initDimensions sets.
 */
package com.alreno.arplan.room.door_type;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.Log;

import com.alreno.arplan.app_global.AppData;
import com.alreno.arplan.measure_ar.utils.structures.Vector2fl;
import com.alreno.arplan.room.data_format.Contour2D;
import com.jsevy.adxf.DXFCanvas;

import java.util.List;
import java.util.Vector;

/**
 * Each instance keeps its own paints and scale values, while the path, rect and shadow paints are
 * static and so shared by every instance. A paint style or stroke width changed for one shape is
 * set back before its branch ends, so the next shape and the next call start from the same state.
 */
public class DoorPainter {
    private final static String TAG = "||||"+"DoorPainter"+" :";

    /**
     * Stroke paints for the gradient bands along each edge of an outward leaf. drawShadow sets
     * their width and shader on every call, so only color and style are fixed here.
     */
    private final static Paint LEFT_TO_RIGHT_SHADOW_PAINT = new Paint();
    private final static Paint RIGHT_TO_LEFT_SHADOW_PAINT = new Paint();
    private final static Paint TOP_TO_BOTTOM_SHADOW_PAINT = new Paint();
    private final static Paint BOTTOM_TO_TOP_SHADOW_PAINT = new Paint();
    static {
        LEFT_TO_RIGHT_SHADOW_PAINT.setColor(Color.GRAY);
        LEFT_TO_RIGHT_SHADOW_PAINT.setStyle(Paint.Style.STROKE);

        RIGHT_TO_LEFT_SHADOW_PAINT.setColor(Color.GRAY);
        RIGHT_TO_LEFT_SHADOW_PAINT.setStyle(Paint.Style.STROKE);

        TOP_TO_BOTTOM_SHADOW_PAINT.setColor(Color.GRAY);
        TOP_TO_BOTTOM_SHADOW_PAINT.setStyle(Paint.Style.STROKE);

        BOTTOM_TO_TOP_SHADOW_PAINT.setColor(Color.GRAY);
        BOTTOM_TO_TOP_SHADOW_PAINT.setStyle(Paint.Style.STROKE);
    }
    /**
     * Each band fades from this translucent start color at the door edge to the fully transparent
     * end color toward the inside.
     */
    private final static int SHADOW_START_COLOR = Color.argb(91, 149, 149, 184);
    private final static int SHADOW_END_COLOR = Color.argb(0f, 0f, 0f, 0f);

    /**
     * Reused for every rounded rect, so drawRoundedRect allocates nothing per shape. The helpers
     * append to DOOR_PATH without rewinding it, so a caller rewinds before building a new shape.
     */
    private final static RectF DRAWING_RECT_F = new RectF();
    private final static Path DOOR_PATH = new Path();

    /**
     * Owned here and used for leaves, arcs and inner handle parts. Branches switch it to FILL and
     * back to STROKE, and change its width or color for single shapes, undoing each change before
     * the branch returns.
     */
    private final Paint doorPathPaint;
    /**
     * Replaces the outline paints when isStandardDrawing is false. Every attribute comes from
     * nodePaint, copied in initPaints.
     */
    private final Paint doorDashPaint;
    /**
     * Supplied by the caller in initPaints and null before that. drawDoor changes their stroke
     * width and style for single shapes and sets them back, so the caller's values survive a call.
     */
    private Paint doorTrimPaint, doorFillPaint;

    /**
     * Placeholder sizes only. drawShadow recomputes both from the outline stroke width before each
     * use.
     */
    private float shadowSize = 0.1f, shadowOffset = shadowSize * 0.5f;
    private boolean shaderIsCreated = false;
    /**
     * Door size from the last shadow drawing. The value -1 makes the first call differ from any
     * real size.
     */
    private float savedDoorWidth = -1f, savedDoorHeight = -1f;
    /**
     * Set in initDimensions and zero until then. scaleFactorZoom divides doorWidth in the
     * all-directions branches, so it must be nonzero before those draw. wallsPerimeter shrinks the
     * trim offset in drawDoorTrim.
     */
    private float zoomFactor, scaleFactorZoom, nodeRadius, wallsPerimeter;

    /**
     * When false, the outlines switch to doorDashPaint; see setStandardDrawing.
     */
    private boolean isStandardDrawing = true;

    /**
     * Halves the band along y = 0, and sets shadowOffset to half the band width so that each
     * stroked band lies flush with its edge.
     */
    private static final float BOTTOM_SHADOW_RATIO = 0.5f;

    /**
     * Stores the scale values and sets both owned stroke widths to the base width times
     * zoomFactor, for example 2 * 1.5 = 3. doorTrimPaint and doorFillPaint are left alone;
     * drawDoor multiplies their widths by zoomFactor per shape instead. Call this after
     * initPaints, because that call's copy of nodePaint overwrites the dash width.
     */
    public void initDimensions(float doorLineBaseStrokeWidth, float nodeRadius, float zoomFactor, float wallsPerimeter, float scaleFactorZoom) {
        this.nodeRadius = nodeRadius;
        this.scaleFactorZoom = scaleFactorZoom;
        this.zoomFactor = zoomFactor;
        this.wallsPerimeter = wallsPerimeter;

        float baseStrokeWidth = doorLineBaseStrokeWidth * zoomFactor;
        doorPathPaint.setStrokeWidth(baseStrokeWidth);
        doorDashPaint.setStrokeWidth(baseStrokeWidth);
    }

    /**
     * Builds the two owned paints. The text color is read once here, so later changes to
     * AppData.textColor do not reach this painter. The dash paint keeps default attributes until
     * initPaints copies nodePaint into it.
     */
    public DoorPainter(){
        doorPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        doorPathPaint.setColor(AppData.textColor);
        doorPathPaint.setStyle(Paint.Style.STROKE);

        doorDashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Keeps references to the trim and fill paints, not copies, so their attributes are shared
     * with the caller. The temporary changes made in drawDoor are undone before it returns.
     * Paint.set copies every attribute of nodePaint into doorDashPaint, stroke width included.
     */
    public void initPaints(Paint doorTrimPaint, Paint doorFillPaint, Paint nodePaint){
        this.doorFillPaint = doorFillPaint;
        doorDashPaint.set(nodePaint);
        this.doorTrimPaint = doorTrimPaint;
    }

    /**
     * Draws one door in local coordinates, with x from 0 to doorWidth and y from 0 to doorHeight.
     * Positions are percentages of the size: percentOfFullSizing is 0.01, so 34f * doorHeight *
     * 0.01 with doorHeight 200 gives 68. A type or orientation outside the tested classes falls
     * through and gets only the first fill rectangle, plus the trim for the hinged and
     * double-hinged kinds.
     */
    public void drawDoor(Canvas c, DoorType type, float doorWidth, float doorHeight){
        // Runs before any branch, so every later shape is painted over this rectangle.
        Contour2D.draw_rect(c, doorWidth, doorHeight, null, doorFillPaint, null, nodeRadius);

        // The owned stroke width already includes zoomFactor from initDimensions; here it is
        // scaled by zoomFactor again and then halved. Width 3 at zoom 1.5 gives 2.25. The result
        // serves as the corner radius of the hinge marks.
        float lineCompensation = doorPathPaint.getStrokeWidth() * zoomFactor * 0.5f;
        final float HALF_LINE_COMPENSATION = lineCompensation;
        float strokeWidth, p1X, p1Y, p2X, p2Y, p3X, p3Y, p4X, p4Y, p5X, p5Y, p6X, p6Y, p7X;
        final float percentOfFullSizing = 0.01F;

        // Vertical bounds of the crossbar across the all-directions leaves. With doorHeight 200,
        // the bar runs 68 to 88 on the hinge side and 66 to 90 on the far side, so it widens away
        // from the hinge.
        final float SMALL_ROUND_RECT_TOP = doorHeight * 34f * percentOfFullSizing;
        final float SMALL_ROUND_RECT_BOTTOM = 44f * doorHeight * percentOfFullSizing;
        final float SMALL_ROUND_RECT_TOP_SMALL_RECT = 33f * doorHeight * percentOfFullSizing;
        final float SMALL_ROUND_RECT_BOTTOM_SMALL_RECT = 45f * doorHeight * percentOfFullSizing;

        strokeWidth = doorPathPaint.getStrokeWidth();
        float arcPadding;
        // Length of each arrowhead bar: 3% of the width, for example 3 for a door 100 wide.
        float offset = doorWidth * 3f * percentOfFullSizing;
        // Swing arc anchors for the all-directions leaves. The arc starts at 18% of the height,
        // has its control at 22% and ends at 26%; with doorHeight 200 these are 36, 44 and 52.
        float arcStartY = 26f * doorHeight * percentOfFullSizing;

        float arcControlY = 22f * doorHeight * percentOfFullSizing;
        float arcEndY = 18f * doorHeight * percentOfFullSizing;

        // Clears what the previous call left in the static path.
        DOOR_PATH.rewind();

        // Branches switch this paint to FILL and back, so every branch starts from a stroked paint
        // whatever the previous call left.
        doorPathPaint.setStyle(Paint.Style.STROKE);

        // Opening without a leaf: trim outside, then the door's left, bottom and right edges, with
        // no top edge on a screen canvas.
        if(type instanceof OpeningDoor){
            drawDoorTrim(c, doorWidth, doorHeight);
            // The trim was appended to DOOR_PATH. Without this rewind it would be stroked a second
            // time with the door paint.
            DOOR_PATH.rewind();

            DOOR_PATH.moveTo(0, 0);
            DOOR_PATH.lineTo(0, doorHeight);
            DOOR_PATH.lineTo(doorWidth, doorHeight);
            DOOR_PATH.lineTo(doorWidth, 0);
            // DXF output gets all four corners from getDoorVectorList instead of the three-sided
            // DOOR_PATH.
            if(c instanceof DXFCanvas)
                ((DXFCanvas) c).drawPath(getDoorVectorList(doorWidth, doorHeight), (isStandardDrawing ? doorPathPaint : doorDashPaint), true);
            else c.drawPath(DOOR_PATH, (isStandardDrawing ? doorPathPaint : doorDashPaint));

        }
        else if(type instanceof HingedDoor){
            // Each of the six hinged orientations has its own branch. Any other orientation draws
            // only the trim.
            final HingedDoor.HingedDoorOrientation orientation = ((HingedDoor) type).getDoorOrientation();

            drawDoorTrim(c, doorWidth, doorHeight);

            // Drops the trim segments before drawDoorRectangle appends the leaf outline.
            DOOR_PATH.rewind();
            // Inward leaf: outline in doorPathPaint or the dash paint, the handle away from the
            // hinges, then hinge marks on the left edge.
            if(orientation instanceof HingedDoor.LeftInward) {
                float roundRectWidth = doorWidth * 5f * percentOfFullSizing;
                drawDoorRectangle(c, doorWidth, doorHeight, (isStandardDrawing ? doorPathPaint : doorDashPaint));

                drawRightHandle(c, doorWidth, doorHeight, percentOfFullSizing);

                // Hinge marks. FILL makes the doorPathPaint rects solid. Each solid rect, 4% of
                // the width wide at 7–13% and 87–93% of the height, sits inside a trim-paint rect
                // 5% wide at 6–14% and 86–94%. STROKE is restored at the end because later shapes
                // stroke with this paint.
                doorPathPaint.setStyle(Paint.Style.FILL);
                drawRoundedRect(c,
                        0, 6f * doorHeight * percentOfFullSizing,
                        roundRectWidth, 14f * doorHeight * percentOfFullSizing,
                        HALF_LINE_COMPENSATION, doorTrimPaint);

                drawRoundedRect(c,
                        0, 7f * doorHeight * percentOfFullSizing,
                        4f * doorWidth * percentOfFullSizing, 13f * doorHeight * percentOfFullSizing,
                        HALF_LINE_COMPENSATION, doorPathPaint);

                drawRoundedRect(c,
                        0, 86f * doorHeight * percentOfFullSizing,
                        roundRectWidth, 94f * doorHeight * percentOfFullSizing,
                        HALF_LINE_COMPENSATION, doorTrimPaint);

                drawRoundedRect(c,
                        0, 87f * doorHeight * percentOfFullSizing,
                        4f * doorWidth * percentOfFullSizing, 93f * doorHeight * percentOfFullSizing,
                        HALF_LINE_COMPENSATION, doorPathPaint);

                doorPathPaint.setStyle(Paint.Style.STROKE);
            }
            else if(orientation instanceof HingedDoor.RightInward) {
                // Mirror of LeftInward: the handle is on the left, and the hinge marks run from
                // 95% (outer) and 96% (inner) of the width out to doorWidth.
                drawDoorRectangle(c,doorWidth, doorHeight, (isStandardDrawing ? doorPathPaint : doorDashPaint));

                drawLeftHandle(c, doorWidth, doorHeight, percentOfFullSizing);

                doorPathPaint.setStyle(Paint.Style.FILL);
                drawRoundedRect(c,
                        95f * doorWidth * percentOfFullSizing, 6f * doorHeight * percentOfFullSizing,
                        doorWidth, 14f * doorHeight * percentOfFullSizing,
                        HALF_LINE_COMPENSATION, doorTrimPaint);
                drawRoundedRect(c,
                        96f * doorWidth * percentOfFullSizing, 7f * doorHeight * percentOfFullSizing,
                        doorWidth, 13f * doorHeight * percentOfFullSizing,
                        HALF_LINE_COMPENSATION, doorPathPaint);
                drawRoundedRect(c,
                        95f * doorWidth * percentOfFullSizing, 86f * doorHeight * percentOfFullSizing,
                        doorWidth, 94f * doorHeight * percentOfFullSizing,
                        HALF_LINE_COMPENSATION, doorTrimPaint);
                drawRoundedRect(c,
                        96f * doorWidth * percentOfFullSizing, 87f * doorHeight * percentOfFullSizing,
                        doorWidth, 93f * doorHeight * percentOfFullSizing,
                        HALF_LINE_COMPENSATION, doorPathPaint);
                doorPathPaint.setStyle(Paint.Style.STROKE);
            }
            else if(orientation instanceof HingedDoor.LeftOutward){
                // Outward leaves are outlined with the trim paint instead of doorPathPaint, then
                // shaded with gradient bands inside the outline.
                Paint paint= (isStandardDrawing ? doorTrimPaint : doorDashPaint);
                drawDoorRectangle(c, doorWidth, doorHeight, paint);

                drawRightHandle(c, doorWidth, doorHeight, percentOfFullSizing);
                drawShadow(c, doorWidth, doorHeight, paint);

            } else if (orientation instanceof HingedDoor.RightOutward) {
                // Mirror of LeftOutward, with the handle on the left.
                Paint paint= (isStandardDrawing ? doorTrimPaint : doorDashPaint);
                drawDoorRectangle(c, doorWidth, doorHeight, paint);

                drawLeftHandle(c, doorWidth, doorHeight, percentOfFullSizing);
                drawShadow(c, doorWidth, doorHeight, paint);
            } else if (orientation instanceof HingedDoor.LeftAllDirections) {
                // Swinging both ways: a plain box, then the leaf as a quadrilateral from a
                // hinge-side inset near x = 0 to 80% of the width. The hinge edge spans 3% to 97%
                // of the height while the far edge spans nearly the full height, which gives the
                // leaf a tapered look.
                c.drawRect(new RectF(0, 0, doorWidth, doorHeight), (isStandardDrawing ? doorTrimPaint : doorDashPaint));
                // Hinge-side inset is the stroke width plus 3% of doorWidth / scaleFactorZoom.
                // With width 100, scale 2 and stroke 1, that is 1 + 1.5 = 2.5.
                p1X = strokeWidth + doorWidth / scaleFactorZoom * 0.03f;
                p1Y = doorHeight * 0.03f + strokeWidth;
                DOOR_PATH.moveTo(p1X, p1Y);
                DOOR_PATH.lineTo(p1X, doorHeight * 0.97f - strokeWidth);

                DOOR_PATH.lineTo(doorWidth * 0.80f, doorHeight - strokeWidth * 0.5f);
                DOOR_PATH.lineTo(doorWidth * 0.80f, strokeWidth * 0.5f);
                // Ends at height p1Y, half a stroke left of p1X, so the closing segment runs into
                // the first one.
                DOOR_PATH.lineTo(strokeWidth * 0.5f + doorWidth / scaleFactorZoom * 0.03f, p1Y);
                drawDoorPath(c);

                DOOR_PATH.rewind();
                // Crossbar band between the leaf's edges, filled, with its bounds taken from the
                // SMALL_ROUND_RECT values.
                doorPathPaint.setStyle(Paint.Style.FILL);
                DOOR_PATH.moveTo(p1X, SMALL_ROUND_RECT_TOP);
                DOOR_PATH.lineTo(p1X, SMALL_ROUND_RECT_BOTTOM);
                DOOR_PATH.lineTo(doorWidth * 0.80f, SMALL_ROUND_RECT_BOTTOM_SMALL_RECT);
                DOOR_PATH.lineTo(doorWidth * 0.80f, SMALL_ROUND_RECT_TOP_SMALL_RECT);
                DOOR_PATH.lineTo(strokeWidth * 0.5f + doorWidth / scaleFactorZoom * 0.03f, SMALL_ROUND_RECT_TOP);
                drawDoorPath(c);

                // Two hinge tabs, each one stroke wide, at a slightly larger inset: one from y = 0
                // down to p1Y, one from 97% of the height to the bottom. They are appended to the
                // band's path and filled by the same drawDoorPath call.
                p1X = 2f * strokeWidth + doorWidth / scaleFactorZoom * 0.04f;
                DOOR_PATH.moveTo(p1X, 0);
                DOOR_PATH.lineTo(p1X, p1Y);
                DOOR_PATH.lineTo(p1X + strokeWidth, p1Y);
                DOOR_PATH.lineTo(p1X + strokeWidth, 0);
                DOOR_PATH.lineTo(p1X, 0);

                DOOR_PATH.moveTo(p1X, doorHeight);
                DOOR_PATH.lineTo(p1X, doorHeight * 0.97f - strokeWidth);
                DOOR_PATH.lineTo(p1X + strokeWidth, doorHeight * 0.97f - strokeWidth);
                DOOR_PATH.lineTo(p1X + strokeWidth, doorHeight);
                DOOR_PATH.lineTo(p1X, doorHeight);
                drawDoorPath(c);
                doorPathPaint.setStyle(Paint.Style.STROKE);

                DOOR_PATH.rewind();
                // Swing arc near the leaf's far edge, from 70% to 85% of the width, with its
                // control at 110% so that it bows past the right side. With width 100 and height
                // 200 it runs from (70,36) to (85,52) via (110,44).
                p1X = doorWidth * 70f * percentOfFullSizing;
                p2X = doorWidth * 85f * percentOfFullSizing;
                DOOR_PATH.moveTo(p1X, arcEndY);
                DOOR_PATH.quadTo(doorWidth * 1.1f, arcControlY, p2X, arcStartY);
                drawDoorPath(c);

                // Arrowhead at the arc's first end. p3X, one fifth of the stroke width, is the
                // half-size of the joint square and the corner radius of the bars. The canvas is
                // rotated 52 degrees about the endpoint so the bars align with the arc, and
                // save/restore keeps the rotation off later shapes.
                p3X = 0.2f * doorPathPaint.getStrokeWidth();
                p1X -= p3X;
                c.save();
                c.rotate(52f, p1X, arcEndY);
                // The square fills the joint where the two bars meet. A DXFCanvas gets no
                // arrowhead at all, since drawRoundedRect also skips it.
                if(!(c instanceof DXFCanvas))
                    c.drawRect(p1X - p3X, arcEndY - p3X, p1X + p3X, arcEndY + p3X, doorPathPaint);

                p4X = p1X - p3X;
                p5X = p4X + offset;
                p6Y = arcEndY + p3X;
                // In the rotated frame, one bar reaches offset to the right of the joint and the
                // other reaches offset upward from it.
                drawRoundedRect(c, p4X, arcEndY, p5X, p6Y, p3X, doorPathPaint);
                drawRoundedRect(c, p4X, arcEndY - p3X, p1X, p6Y - offset, p3X, doorPathPaint);

                // Shifted before restore. Only the value is used afterwards, as the pivot of the
                // second rotation.
                p2X -= p3X;
                c.restore();

                c.save();
                // The same arrowhead at the arc's other end, rotated 34 degrees.
                c.rotate(34f, p2X, arcStartY);
                if(!(c instanceof DXFCanvas))
                    c.drawRect(p2X - p3X, arcStartY - p3X, p2X + p3X, arcStartY + p3X, doorPathPaint);

                p5X = p2X - p3X;
                p4X = p5X + offset;
                p6Y = arcStartY + p3X;
                drawRoundedRect(c, p5X, arcStartY, p4X, p6Y, p3X, doorPathPaint);
                drawRoundedRect(c, p5X, arcStartY - p3X, p2X, p6Y - offset, p3X, doorPathPaint);

                c.restore();
            } else if (orientation instanceof HingedDoor.RightAllDirections) {
                // Mirror of LeftAllDirections: the leaf runs from an inset near the right edge to
                // 20% of the width. In this branch p1Y and p2Y hold x positions.
                c.drawRect(new RectF(0, 0, doorWidth, doorHeight), (isStandardDrawing ? doorTrimPaint : doorDashPaint));
                DOOR_PATH.rewind();
                p1X = doorWidth * 20f * percentOfFullSizing;
                p1Y = doorWidth - doorWidth / scaleFactorZoom * 0.03f;
                DOOR_PATH.moveTo(p1Y - strokeWidth, strokeWidth + doorHeight * 0.03f);
                DOOR_PATH.lineTo(p1Y - strokeWidth, doorHeight * 0.97f - strokeWidth);

                DOOR_PATH.lineTo(doorWidth * 0.2f, doorHeight - strokeWidth * 0.5f);
                DOOR_PATH.lineTo(doorWidth * 0.2f, strokeWidth * 0.5f);
                DOOR_PATH.lineTo(p1Y - strokeWidth * 0.5f, doorHeight * 0.03f + strokeWidth);
                drawDoorPath(c);

                DOOR_PATH.rewind();
                doorPathPaint.setStyle(Paint.Style.FILL);
                DOOR_PATH.moveTo(p1X, SMALL_ROUND_RECT_TOP_SMALL_RECT);
                DOOR_PATH.lineTo(p1X, SMALL_ROUND_RECT_BOTTOM_SMALL_RECT);
                DOOR_PATH.lineTo(doorWidth-strokeWidth*1.5f, SMALL_ROUND_RECT_BOTTOM);
                DOOR_PATH.lineTo(doorWidth-strokeWidth*1.5f, SMALL_ROUND_RECT_TOP);
                DOOR_PATH.lineTo(p1X, SMALL_ROUND_RECT_TOP_SMALL_RECT);
                drawDoorPath(c);

                // Right-side hinge tabs. p1Y is inset by 4% of doorWidth / scaleFactorZoom plus
                // two strokes, and p2Y lies one stroke further left.
                p1Y = doorWidth - doorWidth / scaleFactorZoom * 0.04f - 2f * strokeWidth;
                p2Y = p1Y - strokeWidth;
                DOOR_PATH.moveTo(p1Y, 0);
                DOOR_PATH.lineTo(p1Y, strokeWidth + doorHeight * 0.03f);
                DOOR_PATH.lineTo(p2Y, doorHeight * 0.03f + strokeWidth);
                DOOR_PATH.lineTo(p2Y, 0);
                DOOR_PATH.lineTo(p1Y, 0);

                DOOR_PATH.moveTo(p1Y, doorHeight);
                DOOR_PATH.lineTo(p1Y, doorHeight * 0.97f - strokeWidth);
                DOOR_PATH.lineTo(p2Y, doorHeight * 0.97f - strokeWidth);
                DOOR_PATH.lineTo(p2Y, doorHeight);
                DOOR_PATH.lineTo(p1Y, doorHeight);
                drawDoorPath(c);
                doorPathPaint.setStyle(Paint.Style.STROKE);

                DOOR_PATH.rewind();
                // Arc from 30% to 15% of the width, with its control at doorWidth - 1.1 *
                // doorWidth, that is -10% of the width, so it bows past the left edge.
                p1X = doorWidth * 30f * percentOfFullSizing;
                p2X = doorWidth * 15f * percentOfFullSizing;
                DOOR_PATH.moveTo(p1X, arcEndY);
                DOOR_PATH.quadTo(doorWidth - doorWidth * 1.1f, arcControlY, p2X, arcStartY);
                drawDoorPath(c);

                p3X = 0.2f * doorPathPaint.getStrokeWidth();
                p1X -= p3X;
                c.save();
                // Arrowheads as in the left branch, but at 38 and 56 degrees. Here the bars extend
                // leftward to p4X - offset and downward to p6Y + offset.
                c.rotate(38f, p1X, arcEndY);
                if(!(c instanceof DXFCanvas))
                    c.drawRect(p1X - p3X, arcEndY - p3X, p1X + p3X, arcEndY + p3X, doorPathPaint);

                p5X = p1X + p3X ;
                p4X = p1X - p3X;
                p5Y = arcEndY - p3X;
                p6Y = arcEndY + p3X;

                drawRoundedRect(c, p5X, p5Y, p4X - offset, p6Y, p3X, doorPathPaint);
                drawRoundedRect(c, p5X, p6Y, p4X, p6Y + offset, p3X, doorPathPaint);
                p2X -= p3X;
                c.restore();

                c.save();
                c.rotate(56f, p2X, arcStartY);
                if(!(c instanceof DXFCanvas))
                    c.drawRect(p2X - p3X, arcStartY - p3X, p2X + p3X, arcStartY + p3X, doorPathPaint);

                p5X = p2X + p3X ;
                p4X = p2X - p3X;
                p5Y = arcStartY - p3X;
                p6Y = arcStartY + p3X;

                drawRoundedRect(c, p5X, p5Y, p4X - offset, p6Y, p3X, doorPathPaint);
                drawRoundedRect(c, p5X, p5Y, p4X, p6Y + offset, p3X, doorPathPaint);
                c.restore();
            }

        }
        else if(type instanceof DoubleHingedDoor){
            final DoubleHingedDoor.DoubleHingedDoorOrientation orientation = ((DoubleHingedDoor) type).getDoorOrientation();

            // Two leaves meeting at the middle, with hinge marks at both outer edges.
            if(orientation instanceof DoubleHingedDoor.Inward) {
                drawDoorTrim(c, doorWidth, doorHeight);
                DOOR_PATH.rewind();

                Paint paint= (isStandardDrawing ? doorPathPaint : doorDashPaint);
                drawDoorRectangle(c, doorWidth, doorHeight, paint);
                // drawDoorDivider appends to DOOR_PATH, which still holds the outline, so the
                // outline is stroked again together with the divider in the same paint.
                drawDoorDivider(c, DOOR_PATH, doorWidth * 0.5f, doorHeight, paint);

                DOOR_PATH.rewind();
                // Each leaf is half the door wide, and both handles sit next to the centre line.
                drawDoubleHingedHandles(c, doorWidth/2f, doorHeight, percentOfFullSizing);
                // Hinge marks on the left edge (from 0 to 4–5% of the width) and on the right edge
                // (from 95–96% to doorWidth), at 6–14% and 86–94% of the height. They use the same
                // trim-around-fill nesting as the single inward doors.
                doorPathPaint.setStyle(Paint.Style.FILL);
                drawRoundedRect(c,
                        0, 6f * doorHeight * percentOfFullSizing,
                        doorWidth * 5f * percentOfFullSizing, 14f * doorHeight * percentOfFullSizing,
                        HALF_LINE_COMPENSATION, doorTrimPaint);

                drawRoundedRect(c,
                        0, 7f * doorHeight * percentOfFullSizing,
                        4f * doorWidth * percentOfFullSizing, 13f * doorHeight * percentOfFullSizing,
                        HALF_LINE_COMPENSATION, doorPathPaint);

                drawRoundedRect(c,
                        0, 86f * doorHeight * percentOfFullSizing,
                        5f * doorWidth * percentOfFullSizing, 94f * doorHeight * percentOfFullSizing,
                        HALF_LINE_COMPENSATION, doorTrimPaint);

                drawRoundedRect(c,
                        0, 87f * doorHeight * percentOfFullSizing,
                        4f * doorWidth * percentOfFullSizing, 93f * doorHeight * percentOfFullSizing,
                        HALF_LINE_COMPENSATION, doorPathPaint);

                drawRoundedRect(c,
                        95f * doorWidth * percentOfFullSizing, 6f * doorHeight * percentOfFullSizing,
                        doorWidth, 14f * doorHeight * percentOfFullSizing,
                        HALF_LINE_COMPENSATION, doorTrimPaint);

                drawRoundedRect(c,
                        96f * doorWidth * percentOfFullSizing, 7f * doorHeight * percentOfFullSizing,
                        doorWidth, 13f * doorHeight * percentOfFullSizing,
                        HALF_LINE_COMPENSATION, doorPathPaint);

                drawRoundedRect(c,
                        95f * doorWidth * percentOfFullSizing, 86f * doorHeight * percentOfFullSizing,
                        doorWidth, 94f * doorHeight * percentOfFullSizing,
                        HALF_LINE_COMPENSATION, doorTrimPaint);

                drawRoundedRect(c,
                        96f * doorWidth * percentOfFullSizing, 87f * doorHeight * percentOfFullSizing,
                        doorWidth, 93f * doorHeight * percentOfFullSizing,
                        HALF_LINE_COMPENSATION, doorPathPaint);

                doorPathPaint.setStyle(Paint.Style.STROKE);
            }
            else if(orientation instanceof DoubleHingedDoor.Outward) {
                drawDoorTrim(c, doorWidth, doorHeight);
                DOOR_PATH.rewind();

                // Outward pair: outline and divider in the trim paint, then the handles, then
                // shading.
                Paint paint=(isStandardDrawing ? doorTrimPaint : doorDashPaint);
                drawDoorRectangle(c, doorWidth, doorHeight, paint);

                // Drops the outline so the divider is drawn alone, with its own stroke width.
                DOOR_PATH.rewind();
                // Only the caller-owned trim paint is widened by zoomFactor for the divider, and
                // it is restored right after. The dash paint is used at its own width.
                if(paint==doorTrimPaint) {
                    float pathStrokeWidth = paint.getStrokeWidth();
                    paint.setStrokeWidth(pathStrokeWidth * zoomFactor);
                    drawDoorDivider(c, DOOR_PATH, doorWidth * 0.5f, doorHeight, paint);
                    paint.setStrokeWidth(pathStrokeWidth);
                }else
                    drawDoorDivider(c, DOOR_PATH, doorWidth * 0.5f, doorHeight, paint);
                DOOR_PATH.rewind();
                drawDoubleHingedHandles(c, doorWidth * 0.5f, doorHeight, percentOfFullSizing);

                // The shadow reads the trim paint's restored width, so the bands match the outline
                // rather than the widened divider.
                drawShadow(c, doorWidth, doorHeight, paint);

                doorPathPaint.setStyle(Paint.Style.STROKE);
            }
            else if (orientation instanceof DoubleHingedDoor.AllDirections) {
                // Two leaves that swing both ways, one on each side of the middle, each a tapered
                // quadrilateral like the single all-directions leaf.
                drawDoorTrim(c, doorWidth, doorHeight);
                DOOR_PATH.rewind();

                c.drawRect(new RectF(0, 0, doorWidth, doorHeight), (isStandardDrawing ? doorTrimPaint : doorDashPaint));

                strokeWidth = doorPathPaint.getStrokeWidth();
                doorPathPaint.setStrokeWidth(strokeWidth);

                // p4X and p3X mark the leaves' inner edges at 47% and 53% of the width. p6X is
                // doorWidth / scaleFactorZoom, the base for every small inset below.
                p4X = doorWidth * 47f * percentOfFullSizing;
                p6X = doorWidth / scaleFactorZoom;
                p1X = p6X * 0.03f + strokeWidth;
                p1Y = doorHeight * 0.03f + strokeWidth;
                DOOR_PATH.moveTo(p1X, p1Y);
                DOOR_PATH.lineTo(p1X, doorHeight * 0.97f - strokeWidth);

                DOOR_PATH.lineTo(doorWidth * 0.47f, doorHeight - strokeWidth * 0.5f);
                p3X = doorWidth * 53f * percentOfFullSizing;
                DOOR_PATH.lineTo(doorWidth * 0.47f, strokeWidth * 0.5f);
                DOOR_PATH.lineTo(strokeWidth * 0.5f + p6X * 0.03f, p1Y);

                doorPathPaint.setStyle(Paint.Style.STROKE);
                drawDoorPath(c);

                DOOR_PATH.rewind();
                // Right leaf: its hinge edge is a stroke inside p5X, and its inner edge at 53% of
                // the width spans only 6% to 94% of the height.
                p5X = doorWidth - p6X * 0.03f;
                p2X = p5X - strokeWidth;
                DOOR_PATH.moveTo(p2X, p1Y);
                DOOR_PATH.lineTo(p2X, doorHeight * 0.97f - strokeWidth);

                DOOR_PATH.lineTo(doorWidth * 0.53f, doorHeight * 0.94f - strokeWidth);
                DOOR_PATH.lineTo(doorWidth * 0.53f, doorHeight * 0.06f + strokeWidth);
                DOOR_PATH.lineTo(p5X - strokeWidth * 0.5f, p1Y);
                drawDoorPath(c);

                // Translucent gray fill over the right leaf. setAlpha must follow setColor,
                // because setColor also sets the alpha from the color. Restoring the saved color
                // last brings back its original alpha as well.
                int color = doorPathPaint.getColor();
                doorPathPaint.setColor(Color.GRAY);
                doorPathPaint.setAlpha(50);
                doorPathPaint.setStyle(Paint.Style.FILL);
                drawDoorPath(c);
                doorPathPaint.setAlpha(255);
                doorPathPaint.setStyle(Paint.Style.STROKE);
                doorPathPaint.setColor(color);

                // Crossbar bands for both leaves and four hinge tabs, two on each outer edge, are
                // built into one path and filled together.
                DOOR_PATH.rewind();

                doorPathPaint.setStyle(Paint.Style.FILL);
                DOOR_PATH.moveTo(p1X, SMALL_ROUND_RECT_TOP);
                DOOR_PATH.lineTo(p1X, SMALL_ROUND_RECT_BOTTOM);
                DOOR_PATH.lineTo(p4X, SMALL_ROUND_RECT_BOTTOM_SMALL_RECT);
                DOOR_PATH.lineTo(p4X, SMALL_ROUND_RECT_TOP_SMALL_RECT);
                DOOR_PATH.lineTo(p1X, SMALL_ROUND_RECT_TOP);

                DOOR_PATH.moveTo(p3X, SMALL_ROUND_RECT_TOP);
                DOOR_PATH.lineTo(p3X, SMALL_ROUND_RECT_BOTTOM);
                DOOR_PATH.lineTo(doorWidth - strokeWidth - p6X * 0.03f, SMALL_ROUND_RECT_BOTTOM_SMALL_RECT);
                DOOR_PATH.lineTo(doorWidth - strokeWidth - p6X * 0.03f, SMALL_ROUND_RECT_TOP_SMALL_RECT);
                DOOR_PATH.lineTo(p3X + strokeWidth + p6X * 0.03f, SMALL_ROUND_RECT_TOP);

                p1X = strokeWidth * 2f + p6X * 0.04f;
                DOOR_PATH.moveTo(p1X, 0);
                DOOR_PATH.lineTo(p1X, p1Y);
                DOOR_PATH.lineTo(p1X + strokeWidth, p1Y);
                DOOR_PATH.lineTo(p1X + strokeWidth, 0);
                DOOR_PATH.lineTo(p1X, 0);

                DOOR_PATH.moveTo(p1X, doorHeight);
                DOOR_PATH.lineTo(p1X, doorHeight * 0.97f - strokeWidth);
                DOOR_PATH.lineTo(p1X + strokeWidth, doorHeight * 0.97f - strokeWidth);
                DOOR_PATH.lineTo(p1X + strokeWidth, doorHeight);
                DOOR_PATH.lineTo(p1X, doorHeight);

                p1X = doorWidth - p6X * 0.04f - 2f * strokeWidth;
                p2X = p1X - strokeWidth;
                DOOR_PATH.moveTo(p1X, 0);
                DOOR_PATH.lineTo(p1X, p1Y);
                DOOR_PATH.lineTo(p2X, p1Y);
                DOOR_PATH.lineTo(p2X, 0);
                DOOR_PATH.lineTo(p1X, 0);

                DOOR_PATH.moveTo(p1X, doorHeight);
                DOOR_PATH.lineTo(p1X, doorHeight * 0.97f - strokeWidth);
                DOOR_PATH.lineTo(p2X, doorHeight * 0.97f - strokeWidth);
                DOOR_PATH.lineTo(p2X, doorHeight);
                DOOR_PATH.lineTo(p1X, doorHeight);
                drawDoorPath(c);

                doorPathPaint.setStrokeWidth(strokeWidth);
            }
        }
        else if(type instanceof SlidingDoor){
            final SlidingDoor.SlidingDoorOrientation orientation = ((SlidingDoor) type).getDoorOrientation();

            if(orientation instanceof SlidingDoor.Left){
                // Sliding door: a track strip along the bottom, a panel between 15% and 65% of the
                // width with two rails, and a recessed handle. ROUND_RECT_OFFSET is 3% of the
                // height; with doorHeight 200, p2Y = 194 is the top of the strip.
                final float ROUND_RECT_OFFSET = doorHeight * 3f * percentOfFullSizing;
                p2Y = doorHeight - ROUND_RECT_OFFSET;

                strokeWidth = doorPathPaint.getStrokeWidth();
                // The strip is drawn with the owned paint at the trim width times zoomFactor. The
                // owned width is restored before the panel is drawn.
                doorPathPaint.setStrokeWidth(doorTrimPaint.getStrokeWidth() * zoomFactor);
                c.drawRect(0, doorHeight, doorWidth, p2Y, doorPathPaint);
                doorPathPaint.setStrokeWidth(strokeWidth);
                c.drawLine(0, 0, doorWidth, 0, doorTrimPaint);

                // Half a stroke keeps the panel's top and bottom edges inside the door box. p1Y
                // holds the panel's right x, at 65% of the width.
                arcPadding = doorPathPaint.getStrokeWidth() / 2f;
                p1X = doorWidth * 15f * percentOfFullSizing;
                p1Y = doorWidth * 65f * percentOfFullSizing;
                c.drawRect(p1X, 0 + arcPadding, p1Y, doorHeight - arcPadding, doorPathPaint);

                p3X = p1X + arcPadding;
                p3Y = p1Y - arcPadding;
                strokeWidth = doorFillPaint.getStrokeWidth();
                doorFillPaint.setStrokeWidth(doorTrimPaint.getStrokeWidth() * 1.3f * zoomFactor);
                // The fill-paint line across the panel at the strip's top is drawn only when
                // zoomFactor exceeds 1.1, so it is skipped at 1.0. The fill paint's width is set
                // for it and then restored.
                if(zoomFactor>1.1f)
                    c.drawRect(p3X, p2Y, p3Y, p2Y, doorFillPaint);
                doorFillPaint.setStrokeWidth(strokeWidth);

                Paint paint = (isStandardDrawing ? doorTrimPaint : doorDashPaint);
                // The left side line stops at the strip top p2Y, while the right one runs the full
                // height.
                c.drawLine(0,0, 0, p2Y, paint);
                c.drawLine(doorWidth,0, doorWidth, doorHeight, paint);

                // Rails at 28% and 68% of the height across the panel, in trim paint widened by
                // zoomFactor for these two lines only.
                strokeWidth = doorTrimPaint.getStrokeWidth();
                doorTrimPaint.setStrokeWidth(strokeWidth * zoomFactor);
                p4Y = doorHeight * 28f * percentOfFullSizing;
                c.drawLine( p1X, p4Y, p1Y, p4Y, doorTrimPaint);
                p4Y = doorHeight * 68f * percentOfFullSizing;
                c.drawLine( p1X, p4Y, p1Y, p4Y, doorTrimPaint);
                doorTrimPaint.setStrokeWidth(strokeWidth);

                // Handle: an outlined rounded rect from 21.5% to 25.5% of the width and 36% to 55%
                // of the height, then a filled one inset to 22.75–24.25% and 37–54%. The corner
                // radius is a fixed 1, not scaled. doorTrimPaint goes back to STROKE afterwards
                // because later shapes and the caller stroke with it.
                p2X = doorWidth * 21.5f * percentOfFullSizing;
                p5X = doorWidth * 25.5f * percentOfFullSizing;
                p4Y = doorHeight * 36f * percentOfFullSizing;
                p2Y = doorHeight * 55f * percentOfFullSizing;
                c.drawRoundRect(p2X, p4Y, p5X, p2Y, 1, 1, doorTrimPaint);
                doorTrimPaint.setStyle(Paint.Style.FILL);
                p2X = doorWidth * 22.75f * percentOfFullSizing;
                p5X = doorWidth * 24.25f * percentOfFullSizing;
                p4Y = doorHeight * 37f * percentOfFullSizing;
                p2Y = doorHeight * 54f * percentOfFullSizing;
                c.drawRoundRect(p2X, p4Y, p5X, p2Y, 1, 1, doorTrimPaint);
                doorTrimPaint.setStyle(Paint.Style.STROKE);

            }else if(orientation instanceof SlidingDoor.Right){
                // Mirror of the left sliding door: the panel spans 35% to 85% of the width and the
                // handle 74.5% to 78.5%. Here p3X is the panel's right x and p1Y its left x.
                final float ROUND_RECT_OFFSET = doorHeight * 3f * percentOfFullSizing;
                p2Y = doorHeight - ROUND_RECT_OFFSET;
                strokeWidth = doorPathPaint.getStrokeWidth();
                doorPathPaint.setStrokeWidth(doorTrimPaint.getStrokeWidth() * zoomFactor);
                c.drawRect(0, doorHeight, doorWidth, p2Y, doorPathPaint);
                doorPathPaint.setStrokeWidth(strokeWidth);
                c.drawLine(0, 0, doorWidth, 0, doorTrimPaint);

                arcPadding = doorPathPaint.getStrokeWidth() / 2f;
                p3X = doorWidth * 85f * percentOfFullSizing;
                p1Y = doorWidth * 35f * percentOfFullSizing;
                c.drawRect(p3X, 0 + arcPadding, p1Y, doorHeight - arcPadding, doorPathPaint);

                p5X = p3X - arcPadding;
                p3Y = p1Y + arcPadding;
                strokeWidth = doorFillPaint.getStrokeWidth();
                doorFillPaint.setStrokeWidth(doorTrimPaint.getStrokeWidth() * 1.3f * zoomFactor);
                if(zoomFactor>1.1f)
                    c.drawRect(p5X, p2Y, p3Y, p2Y, doorFillPaint);
                doorFillPaint.setStrokeWidth(strokeWidth);

                Paint paint = (isStandardDrawing ? doorTrimPaint : doorDashPaint);
                c.drawLine(0,0, 0, p2Y, paint);
                c.drawLine(doorWidth,0, doorWidth, doorHeight, paint);

                strokeWidth = doorTrimPaint.getStrokeWidth();
                doorTrimPaint.setStrokeWidth(strokeWidth * zoomFactor);
                p4Y = doorHeight * 28f * percentOfFullSizing;
                c.drawLine( p3X, p4Y, p1Y, p4Y, doorTrimPaint);
                p4Y = doorHeight * 68f * percentOfFullSizing;
                c.drawLine( p3X, p4Y, p1Y, p4Y, doorTrimPaint);
                doorTrimPaint.setStrokeWidth(strokeWidth);

                p1X = doorWidth * 78.5f * percentOfFullSizing;
                p5X = doorWidth * 74.5f * percentOfFullSizing;
                p4Y = doorHeight * 36f * percentOfFullSizing;
                p2Y = doorHeight * 55f * percentOfFullSizing;
                c.drawRoundRect(p1X, p4Y, p5X, p2Y, 1, 1, doorTrimPaint);
                doorTrimPaint.setStyle(Paint.Style.FILL);
                p1X = doorWidth * 77.25f * percentOfFullSizing;
                p5X = doorWidth * 75.75f * percentOfFullSizing;
                p4Y = doorHeight * 37f * percentOfFullSizing;
                p2Y = doorHeight * 54f * percentOfFullSizing;
                c.drawRoundRect(p1X, p4Y, p5X, p2Y, 1, 1, doorTrimPaint);
                doorTrimPaint.setStyle(Paint.Style.STROKE);

            }
        }
        else if(type instanceof DoubleSlidingDoor){
            // Two sliding panels, at 12–47% and 53–88% of the width, with handles beside the
            // centre line at 36.5–40.5% and 59.5–63.5%. Unlike the single sliding doors, both side
            // lines run the full height.
            final float ROUND_RECT_OFFSET = doorHeight * 3f * percentOfFullSizing;
            p2Y = doorHeight - ROUND_RECT_OFFSET;

            strokeWidth = doorPathPaint.getStrokeWidth();
            doorPathPaint.setStrokeWidth(doorTrimPaint.getStrokeWidth() * zoomFactor);
            c.drawRect(0, doorHeight, doorWidth, p2Y, doorPathPaint);
            doorPathPaint.setStrokeWidth(strokeWidth);
            c.drawLine(0, 0, doorWidth, 0, doorTrimPaint);

            arcPadding = doorPathPaint.getStrokeWidth() / 2f;
            p1X = doorWidth * 12f * percentOfFullSizing;
            p1Y = doorWidth * 47f * percentOfFullSizing;
            c.drawRect(p1X, 0 + arcPadding, p1Y, doorHeight - arcPadding, doorPathPaint);

            p3X = doorWidth * 53f * percentOfFullSizing;
            p6X = doorWidth * 88f * percentOfFullSizing;
            c.drawRect(p3X, 0 + arcPadding, p6X, doorHeight - arcPadding, doorPathPaint);

            // The panel edges are moved half a stroke inward for the two fill-paint lines at the
            // strip top, which are drawn only when zoomFactor is above 1.1.
            p5X = p1X + arcPadding;
            p7X = p1Y - arcPadding;
            p4X = p3X + arcPadding;
            p3Y = p6X - arcPadding;
            strokeWidth = doorFillPaint.getStrokeWidth();
            doorFillPaint.setStrokeWidth(doorTrimPaint.getStrokeWidth() * 1.3f * zoomFactor);
            if(zoomFactor>1.1f) {
                c.drawRect(p5X, p2Y, p7X, p2Y, doorFillPaint);
                c.drawRect(p4X, p2Y, p3Y, p2Y, doorFillPaint);
            }
            doorFillPaint.setStrokeWidth(strokeWidth);

            Paint paint = (isStandardDrawing ? doorTrimPaint : doorDashPaint);
            c.drawLine(0,0, 0, doorHeight, paint);
            c.drawLine(doorWidth,0, doorWidth, doorHeight, paint);

            strokeWidth = doorTrimPaint.getStrokeWidth();
            doorTrimPaint.setStrokeWidth(strokeWidth * zoomFactor);
            p4Y = doorHeight * 28f * percentOfFullSizing;
            c.drawLine( p1X, p4Y, p1Y, p4Y, doorTrimPaint);
            c.drawLine( p3X, p4Y, p6X, p4Y, doorTrimPaint);
            p4Y = doorHeight * 68f * percentOfFullSizing;
            c.drawLine( p1X, p4Y, p1Y, p4Y, doorTrimPaint);
            c.drawLine( p3X, p4Y, p6X, p4Y, doorTrimPaint);
            doorTrimPaint.setStrokeWidth(strokeWidth);

            p1X = doorWidth * 36.5f * percentOfFullSizing;
            p5X = doorWidth * 40.5f * percentOfFullSizing;
            p4Y = doorHeight * 36f * percentOfFullSizing;
            p2Y = doorHeight * 55f * percentOfFullSizing;
            c.drawRoundRect(p1X, p4Y, p5X, p2Y, 1, 1, doorTrimPaint);
            doorTrimPaint.setStyle(Paint.Style.FILL);
            p1X = doorWidth * 37.75f * percentOfFullSizing;
            p5X = doorWidth * 39.25f * percentOfFullSizing;
            p4Y = 37f * doorHeight * percentOfFullSizing;
            p2Y = 54f * doorHeight * percentOfFullSizing;
            c.drawRoundRect(p1X, p4Y, p5X, p2Y, 1, 1, doorTrimPaint);
            doorTrimPaint.setStyle(Paint.Style.STROKE);

            p1X = doorWidth * 59.5f * percentOfFullSizing;
            p5X = doorWidth * 63.5f * percentOfFullSizing;
            p4Y = doorHeight * 36f * percentOfFullSizing;
            p2Y = doorHeight * 55f * percentOfFullSizing;
            c.drawRoundRect(p1X, p4Y, p5X, p2Y, 1, 1, doorTrimPaint);
            doorTrimPaint.setStyle(Paint.Style.FILL);
            p1X = doorWidth * 60.75f * percentOfFullSizing;
            p5X = doorWidth * 62.25f * percentOfFullSizing;
            p4Y = 37f * doorHeight * percentOfFullSizing;
            p2Y = 54f * doorHeight * percentOfFullSizing;
            c.drawRoundRect(p1X, p4Y, p5X, p2Y, 1, 1, doorTrimPaint);
            doorTrimPaint.setStyle(Paint.Style.STROKE);
        }
    }

    /**
     * Appends the leaf outline to DOOR_PATH without rewinding, so callers rewind first. The top
     * edge sits half a stroke below y = 0, and the closing segment runs half a stroke past x = 0
     * so it covers the left edge's stroke at the corner. DXF output gets the four plain corners
     * instead.
     */
    private void drawDoorRectangle(Canvas c, float doorWidth, float doorHeight, Paint paint) {
        float lineCompensation = paint.getStrokeWidth() * 0.5f;
        DOOR_PATH.moveTo(0, lineCompensation);
        DOOR_PATH.lineTo(0, doorHeight);
        DOOR_PATH.lineTo(doorWidth, doorHeight);
        DOOR_PATH.lineTo(doorWidth, lineCompensation);
        DOOR_PATH.lineTo(-lineCompensation, lineCompensation);
        if(c instanceof DXFCanvas)
            ((DXFCanvas) c).drawPath(getDoorVectorList(doorWidth, doorHeight), paint, true);
        else c.drawPath(DOOR_PATH, paint);
    }

    /**
     * Appends a U-shaped frame around the left, bottom and right sides, pushed outward by an
     * offset that shrinks as wallsPerimeter grows. Stroke 2, zoom 1 and perimeter 65 give 2 * 1.5
     * * 65 / 130 = 1.5; a perimeter of 130 or more gives 0. The frame is not drawn on a DXFCanvas,
     * but its segments stay in DOOR_PATH until the caller rewinds.
     */
    private void drawDoorTrim(Canvas c, float doorWidth, float doorHeight) {
        float lineCompensation = doorPathPaint.getStrokeWidth() * 1.5f * zoomFactor * ( 130f - wallsPerimeter ) / 130f ;
        lineCompensation = lineCompensation < 0 ? 0 : lineCompensation;
        DOOR_PATH.moveTo(-lineCompensation, 0);
        DOOR_PATH.lineTo(-lineCompensation, doorHeight+lineCompensation);
        DOOR_PATH.lineTo(doorWidth+lineCompensation, doorHeight+lineCompensation);
        DOOR_PATH.lineTo(doorWidth+lineCompensation, 0);
        DOOR_PATH.lineTo(0, 0);
        if(!(c instanceof DXFCanvas)) c.drawPath(DOOR_PATH, (isStandardDrawing ? doorTrimPaint : doorDashPaint));
    }

    /**
     * Appends a vertical line at xPos to whatever the path already holds, then strokes the whole
     * path, so what appears depends on the caller's rewinds.
     */
    private void drawDoorDivider(Canvas c, Path path, float xPos,float doorHeight, Paint paint) {
        path.moveTo(xPos, 0);
        path.lineTo(xPos, doorHeight);
        if(!(c instanceof DXFCanvas)) c.drawPath(path, paint);
    }

    /**
     * Draws DOOR_PATH with doorPathPaint in whatever style the caller set, stroked or filled.
     * Nothing is drawn on a DXFCanvas.
     */
    private void drawDoorPath(Canvas c) {
        if(!(c instanceof DXFCanvas)) c.drawPath(DOOR_PATH, doorPathPaint);
    }

    /**
     * Handle for a leaf hinged on the right. It draws an outlined trim-paint plate at 10–20% of
     * the width and 45–60% of the height, then a filled inner plate. A lever runs from 15% to 35%
     * of the width at 55–56.5% of the height, and a fill-paint dot sits at 14–16%, 47–49%. The
     * corner radius is 2.5 times the zoom-scaled stroke width, and doorPathPaint ends as STROKE.
     */
    private void drawLeftHandle(Canvas c, float doorWidth, float doorHeight, float percentOfFullSizing){
        float arcPadding = doorPathPaint.getStrokeWidth() * zoomFactor * 2.5f;
        drawRoundedRect(c,
                10f * doorWidth * percentOfFullSizing, 45f * doorHeight * percentOfFullSizing,
                20f * doorWidth * percentOfFullSizing, 60f * doorHeight * percentOfFullSizing,
                arcPadding, doorTrimPaint);

        doorPathPaint.setStyle(Paint.Style.FILL);
        drawRoundedRect(c,
                11f * doorWidth * percentOfFullSizing, 45.5f * doorHeight * percentOfFullSizing,
                19f * doorWidth * percentOfFullSizing, 59.5f * doorHeight * percentOfFullSizing,
                arcPadding, doorPathPaint);

        drawRoundedRect(c,
                15f * doorWidth * percentOfFullSizing, 55f * doorHeight * percentOfFullSizing,
                35f * doorWidth * percentOfFullSizing, 56.5f * doorHeight * percentOfFullSizing,
                arcPadding, doorPathPaint);

        drawRoundedRect(c,
                14f * doorWidth * percentOfFullSizing, 47f * doorHeight * percentOfFullSizing,
                16f * doorWidth * percentOfFullSizing, 49f * doorHeight * percentOfFullSizing,
                arcPadding, doorFillPaint);
        doorPathPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Mirror of drawLeftHandle for leaves hinged on the left: each x is 100% minus the matching
     * left-handle percentage, so the plate spans 80–90% of the width and the lever 65–85%.
     */
    private void drawRightHandle(Canvas c, float doorWidth, float doorHeight, float percentOfFullSizing){
        float arcPadding = doorPathPaint.getStrokeWidth() * zoomFactor * 2.5f;
        drawRoundedRect(c,
                90f * doorWidth * percentOfFullSizing, 45f * doorHeight * percentOfFullSizing,
                80f * doorWidth * percentOfFullSizing, 60f * doorHeight * percentOfFullSizing,
                arcPadding, doorTrimPaint);

        doorPathPaint.setStyle(Paint.Style.FILL);
        drawRoundedRect(c,
                89f * doorWidth * percentOfFullSizing, 45.5f * doorHeight * percentOfFullSizing,
                81f * doorWidth * percentOfFullSizing, 59.5f * doorHeight * percentOfFullSizing,
                arcPadding, doorPathPaint);

        drawRoundedRect(c,
                85f * doorWidth * percentOfFullSizing, 55f * doorHeight * percentOfFullSizing,
                65f * doorWidth * percentOfFullSizing, 56.5f * doorHeight * percentOfFullSizing,
                arcPadding, doorPathPaint);

        drawRoundedRect(c,
                84f * doorWidth * percentOfFullSizing, 47f * doorHeight * percentOfFullSizing,
                86f * doorWidth * percentOfFullSizing, 49f * doorHeight * percentOfFullSizing,
                arcPadding, doorFillPaint);
        doorPathPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Shades the inside of an outward leaf with four gradient bands; on a DXFCanvas it only logs
     * and returns. The band width is ten times half the outline stroke, so stroke 2 gives
     * shadowSize 10 and shadowOffset 5. Each band is a line stroked shadowSize wide and centred
     * shadowOffset from its edge, covering 0 to 10 in from that edge. This matches its gradient,
     * which fades to transparent 10 units in.
     */
    private void drawShadow(Canvas c, float doorWidth, float doorHeight, Paint paint){
        if(c instanceof DXFCanvas) {
            Log.e(TAG, "drawShadow :: DXFCanvas");
            return;
        }

        // Records the size shaded last. The shaders below are rebuilt on every call anyway, since
        // their endpoints depend on doorWidth and doorHeight and the paints are static.
        if(doorHeight!=savedDoorHeight) {
            shaderIsCreated = false;
            savedDoorHeight = doorHeight;
        }
        if(doorWidth!=savedDoorWidth) {
            shaderIsCreated = false;
            savedDoorWidth = doorWidth;
        }

        float doorLineCompensation = paint.getStrokeWidth() * 0.5f;
        Log.e(TAG, "drawShadow :: doorLineCompensation = " + doorLineCompensation);

        shadowSize = 10 * doorLineCompensation;
        shadowOffset = shadowSize * BOTTOM_SHADOW_RATIO;

        LEFT_TO_RIGHT_SHADOW_PAINT.setStrokeWidth(shadowSize);
        RIGHT_TO_LEFT_SHADOW_PAINT.setStrokeWidth(shadowSize);
        TOP_TO_BOTTOM_SHADOW_PAINT.setStrokeWidth(shadowSize);
        BOTTOM_TO_TOP_SHADOW_PAINT.setStrokeWidth(shadowSize * BOTTOM_SHADOW_RATIO);

        LEFT_TO_RIGHT_SHADOW_PAINT.setShader( new LinearGradient(
                0, 0, shadowSize, 0,
                SHADOW_START_COLOR, SHADOW_END_COLOR,
                Shader.TileMode.REPEAT
        ));

        // The right and bottom gradients start at doorWidth and doorHeight, so each fits only the
        // size it was built for.
        RIGHT_TO_LEFT_SHADOW_PAINT.setShader( new LinearGradient(
                doorWidth, 0, doorWidth - shadowSize, 0,
                SHADOW_START_COLOR, SHADOW_END_COLOR,
                Shader.TileMode.REPEAT
        ));

        TOP_TO_BOTTOM_SHADOW_PAINT.setShader( new LinearGradient(
                0, doorHeight, 0, doorHeight - shadowSize,
                SHADOW_START_COLOR, SHADOW_END_COLOR,
                Shader.TileMode.REPEAT
        ));

        BOTTOM_TO_TOP_SHADOW_PAINT.setShader( new LinearGradient(
                0, 0, 0, shadowSize * BOTTOM_SHADOW_RATIO,
                SHADOW_START_COLOR, SHADOW_END_COLOR,
                Shader.TileMode.REPEAT
        ));

        if(!shaderIsCreated) {
            shaderIsCreated = true;
            savedDoorWidth = doorWidth;
            savedDoorHeight = doorHeight;
        }

        // The side bands run from the outline's top at y = doorLineCompensation down to
        // doorHeight, and the band at doorHeight spans the full width. The band along y = 0 is
        // centred at a quarter of shadowSize with half its width, covering 0 to 5 when shadowSize
        // is 10.
        c.drawLine(shadowOffset, doorLineCompensation, shadowOffset, doorHeight, LEFT_TO_RIGHT_SHADOW_PAINT);
        c.drawLine(0, doorHeight - shadowOffset, doorWidth, doorHeight - shadowOffset, TOP_TO_BOTTOM_SHADOW_PAINT);
        c.drawLine(doorWidth - shadowOffset, doorLineCompensation, doorWidth - shadowOffset, doorHeight, RIGHT_TO_LEFT_SHADOW_PAINT);
        c.drawLine(doorLineCompensation, shadowOffset * BOTTOM_SHADOW_RATIO, doorWidth, shadowOffset * BOTTOM_SHADOW_RATIO, BOTTOM_TO_TOP_SHADOW_PAINT);
    }

    /**
     * Handles for two leaves, each shiftWidth wide. The left leaf's set is the drawRightHandle
     * layout at half scale, next to the centre, and the right leaf's set is the drawLeftHandle
     * layout shifted by shiftWidth. With doorWidth 200, shiftWidth is 100, which puts the plates
     * at x 80–90 and 110–120.
     */
    private void drawDoubleHingedHandles(Canvas c, float shiftWidth, float doorHeight, float percentOfFullSizing){
        float arcPadding = doorPathPaint.getStrokeWidth() * zoomFactor * 2.5f;
        drawRoundedRect(c,
                80f * shiftWidth * percentOfFullSizing, 45f * doorHeight * percentOfFullSizing,
                90f * shiftWidth * percentOfFullSizing, 60f * doorHeight * percentOfFullSizing,
                arcPadding, doorTrimPaint);

        drawRoundedRect(c,
                10f * shiftWidth * percentOfFullSizing + shiftWidth, 45f * doorHeight * percentOfFullSizing,
                20f * shiftWidth * percentOfFullSizing + shiftWidth, 60f * doorHeight * percentOfFullSizing,
                arcPadding, doorTrimPaint);

        doorPathPaint.setStyle(Paint.Style.FILL);
        drawRoundedRect(c,
                81f * shiftWidth * percentOfFullSizing, 45.5f * doorHeight * percentOfFullSizing,
                89f * shiftWidth * percentOfFullSizing, 59.5f * doorHeight * percentOfFullSizing,
                arcPadding, doorPathPaint);

        drawRoundedRect(c,
                11f * shiftWidth * percentOfFullSizing + shiftWidth, 45.5f * doorHeight * percentOfFullSizing,
                19f * shiftWidth * percentOfFullSizing + shiftWidth, 59.5f * doorHeight * percentOfFullSizing,
                arcPadding, doorPathPaint);

        drawRoundedRect(c,
                85f * shiftWidth * percentOfFullSizing, 55f * doorHeight * percentOfFullSizing,
                65f * shiftWidth * percentOfFullSizing, 56.5f * doorHeight * percentOfFullSizing,
                arcPadding, doorPathPaint);

        drawRoundedRect(c,
                15f * shiftWidth * percentOfFullSizing + shiftWidth, 55f * doorHeight * percentOfFullSizing,
                35f * shiftWidth * percentOfFullSizing + shiftWidth, 56.5f * doorHeight * percentOfFullSizing,
                arcPadding, doorPathPaint);

        drawRoundedRect(c,
                84f * shiftWidth * percentOfFullSizing, 47f * doorHeight * percentOfFullSizing,
                86f * shiftWidth * percentOfFullSizing, 49f * doorHeight * percentOfFullSizing,
                arcPadding, doorFillPaint);

        drawRoundedRect(c,
                14f * shiftWidth * percentOfFullSizing + shiftWidth, 47f * doorHeight * percentOfFullSizing,
                16f * shiftWidth * percentOfFullSizing + shiftWidth, 49f * doorHeight * percentOfFullSizing,
                arcPadding, doorFillPaint);
        doorPathPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Loads the shared rect and draws it with equal corner radii. Nothing is drawn on a DXFCanvas.
     */
    private void drawRoundedRect(Canvas c, float p1X, float p1Y, float p2X, float p2Y, float arcPadding, Paint paint) {
        DRAWING_RECT_F.set(p1X, p1Y, p2X, p2Y );
        if(!(c instanceof DXFCanvas)) c.drawRoundRect(DRAWING_RECT_F, arcPadding, arcPadding, paint);
    }

    /**
     * The four door corners in order around the box, starting at (0,0), in a new list on each
     * call. Used for DXF output instead of DOOR_PATH.
     */
    private List<Vector2fl> getDoorVectorList(float doorWidth, float doorHeight) {
        List<Vector2fl> vectorList = new Vector<>();
        vectorList.add(new Vector2fl(0, 0));
        vectorList.add(new Vector2fl(doorWidth, 0));
        vectorList.add(new Vector2fl(doorWidth, doorHeight));
        vectorList.add(new Vector2fl(0, doorHeight));
        return vectorList;
    }

    /**
     * Applies to later drawDoor calls: false moves the outlines and trim to doorDashPaint, while
     * handles, hinge marks and arcs keep their own paints.
     */
    public void setStandardDrawing(boolean standardDrawing) {
        isStandardDrawing = standardDrawing;
    }
}
