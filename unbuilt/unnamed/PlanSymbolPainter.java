/*
 * Draws floor-plan symbols for openings, doors, windows and stairs into a box of the given width
 * and height, with the origin at the box's top-left corner and y growing downward. drawSymbol
 * first draws the framed rectangle through MeasuredContour, then picks a drawing by the runtime
 * type of the symbol and, for doors, windows and stairs, by the type of its nested type field.
 * Several helpers build outlines in the shared static scratchPath and scratchRect, so the calling
 * branch rewinds scratchPath before each new shape. Paint styles and stroke widths are changed for
 * single shapes and set back afterwards in most branches. When the canvas is a DxfCanvas, path,
 * rounded-box and shadow drawing is skipped, and some outlines are sent through drawPolygon
 * instead.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.Log;

import com.alreno.arplan.appglobal.ArPlanApplication;

import java.util.Vector;

public final class PlanSymbolPainter {
    /**
     * Log tag, used only by drawShadow when it is asked to draw on a DxfCanvas.
     */
    public static final String TAG = "||||" + PlanSymbolPainter.class.getSimpleName() + " :";

    /**
     * Static paints shared by every instance. drawShadow sets their stroke widths and gradient
     * shaders on each call, so these settings stay as the most recent call left them, for all
     * instances.
     */
    public static final Paint shadowPaintLeft = new Paint(), shadowPaintRight = new Paint(), shadowPaintBottom = new Paint(), shadowPaintTop = new Paint();
    /**
     * Shadows start at SHADOW_COLOR, a blue-gray with alpha 91 of 255, and fade to
     * TRANSPARENT_COLOR, which is fully transparent because its alpha component is zero.
     */
    public static final int SHADOW_COLOR = Color.argb(91, 149, 149, 184), TRANSPARENT_COLOR = Color.argb(0f, 0f, 0f, 0f);

    /**
     * Static scratch objects reused for every draw instead of allocating new ones. A path keeps
     * growing until someone calls rewind, and a concurrent draw by another instance would build
     * into the same path and rectangle.
     */
    public static final RectF scratchRect = new RectF();
    public static final Path scratchPath = new Path();

    static {
        // Gray is only a base color. Once drawShadow installs a LinearGradient shader, the shader
        // supplies the color and these paints just keep the STROKE style.
        shadowPaintLeft.setColor(Color.GRAY);
        shadowPaintLeft.setStyle(Paint.Style.STROKE);
        shadowPaintRight.setColor(Color.GRAY);
        shadowPaintRight.setStyle(Paint.Style.STROKE);
        shadowPaintBottom.setColor(Color.GRAY);
        shadowPaintBottom.setStyle(Paint.Style.STROKE);
        shadowPaintTop.setColor(Color.GRAY);
        shadowPaintTop.setStyle(Paint.Style.STROKE);
    }

    /**
     * Main anti-aliased paint, in the application's primary color. Branches switch it between
     * STROKE and FILL to draw outlines and solid parts.
     */
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Paints assigned by the caller. drawSymbol reads defaultPaint's and wallPaint's stroke widths
     * without null checks, so both must be set before drawing. highlightPaint replaces
     * defaultPaint for the frame when the contour intersects another contour.
     */
    public Paint defaultPaint, highlightPaint, wallPaint;
    /**
     * Used in place of strokePaint or wallPaint for outlines whenever highlighted is false. Only
     * its anti-alias flag is set here.
     */
    public final Paint edgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * symbolScale is passed through to MeasuredContour. lineWidthScale multiplies stroke widths
     * and enables the stair baseline bars when above 1.1. wallOffset shrinks the margin in
     * drawBottomEdge. wallLength divides the width to get the per-unit length segLenHoriz; because
     * this is float division, a zero wallLength gives infinity or NaN rather than an exception.
     */
    public float symbolScale, lineWidthScale, wallOffset, wallLength;
    /**
     * These starting values are overwritten by drawShadow, which derives both from the stroke
     * width of the paint it is given.
     */
    public float shadowWidth = 0.1f, shadowOffset = shadowWidth * 0.5f;
    /**
     * drawShadow clears the flag and updates the stored size whenever the width or height differs
     * from the previous call, then sets the flag again. It rebuilds the gradient shaders on every
     * call either way.
     */
    public boolean shadowCacheValid = false;
    public float lastShadowX = -1f, lastShadowY = -1f;
    /**
     * Starts true, so outlines use strokePaint or wallPaint until a caller switches to edgePaint.
     */
    public boolean highlighted = true;

    /**
     * Strokes whatever scratchPath holds with strokePaint, including segments left by earlier
     * calls until a rewind. Nothing is drawn on a DxfCanvas, so shapes drawn this way are absent
     * from that output.
     */
    public final void scratchDrawPath(Canvas canvas) {
        if (!(canvas instanceof DxfCanvas))
            canvas.drawPath(scratchPath, strokePaint);
    }


    /**
     * Only the stroke paint is set up here. The other paints come from the caller.
     */
    public PlanSymbolPainter() {
        strokePaint.setColor(ArPlanApplication.primaryColor);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Appends a segment from y = 0 down to bottomY at x to the given path. It does this even for a
     * DxfCanvas, which then returns before drawing. On other canvases it strokes the whole path,
     * so any segments already in it are drawn again.
     */
    public static void drawVerticalLine(Canvas canvas, Path path, float x, float bottomY, Paint paint) {
        path.moveTo(x, 0);
        path.lineTo(x, bottomY);
        if (canvas instanceof DxfCanvas) {
            // this line is left out of the DXF output
            return;
        }
        canvas.drawPath(path, paint);
    }

    /**
     * Appends a U-shaped outline to scratchPath: down the left side, along the bottom, up the
     * right side, then back along the top at y = offset to x = -offset. offset is half the stroke
     * width. For example, a stroke of 4 puts the top edge at y = 2 and ends it 2 units left of the
     * box. The path is not rewound first, so callers rewind before calling. A DxfCanvas gets the
     * four box corners as a polygon instead of the path.
     */
    public static void drawCornerPath(Canvas canvas, float width, float height, Paint paint) {
        float offset = paint.getStrokeWidth() * 0.5f;
        scratchPath.moveTo(0, offset);
        scratchPath.lineTo(0, height);
        scratchPath.lineTo(width, height);
        scratchPath.lineTo(width, offset);
        scratchPath.lineTo(-offset, offset);
        if (canvas instanceof DxfCanvas)
            ((DxfCanvas)canvas).drawPolygon(rectanglePoints(width, height), paint);
        else
            canvas.drawPath(scratchPath, paint);
    }

    /**
     * Loads the shared scratchRect and draws it with the same x and y corner radius. A DxfCanvas
     * gets nothing, so hinges, plates and slots drawn through this helper appear only on regular
     * canvases.
     */
    public static void drawRoundedBox(Canvas canvas, float left, float top, float right, float bottom, float radius, Paint paint) {
        scratchRect.set(left, top, right, bottom);
        if (!(canvas instanceof DxfCanvas))
            canvas.drawRoundRect(scratchRect, radius, radius, paint);
    }

    /**
     * Returns a new list of the four box corners, starting at the origin: (0,0), (w,0), (w,h),
     * (0,h). With y pointing down this runs clockwise on screen. drawCornerPath and the
     * PlainOpening branch pass it to DxfCanvas.drawPolygon.
     */
    public static Vector<Vector2> rectanglePoints(float width, float height) {
        Vector<Vector2> vec = new Vector<>();
        vec.add(new Vector2(0, 0));
        vec.add(new Vector2(width, 0));
        vec.add(new Vector2(width, height));
        vec.add(new Vector2(0, height));
        return vec;
    }

    /**
     * Draws one symbol into a width × height box. The box's frame comes first, then the branch for
     * the symbol's runtime class adds the detail. A symbol or nested type that matches no branch
     * gets only the frame and, where its branch starts with one, the bottom edge.
     */
    public final void drawSymbol(Canvas canvas, MeasuredContour contour, DoorSize symbol, float width, float height) {
        // Frame paint is highlightPaint when the contour overlaps another contour and defaultPaint
        // otherwise. The frame is drawn for every symbol type, before any branch runs.
        MeasuredContour.drawRectangleWithCorners(
                canvas, width, height, null,
                contour.isIntersectWithOtherContour() ? this.highlightPaint : this.defaultPaint,
                null, this.symbolScale
        );

        // Corner radius for the small hinge plates: half of the scaled stroke width.
        float pivotRadius = strokePaint.getStrokeWidth() * this.lineWidthScale * 0.5f;
        // Every vertical position below is a percentage of the height. For height 200: upper outer
        // plate spans 12..28 and its inner plate 14..26; lower outer plate spans 172..188 and its
        // inner plate 174..186; handle spans 68..88 with an outer band of 66..90. Each inner shape
        // sits one percent inside its outer one.
        float upperOuterBottom = 14f * height * 0.01f;
        float upperInnerBottom = 13f * height * 0.01f;
        float lowerOuterTop = 86f * height * 0.01f;
        float lowerOuterBottom = 94f * height * 0.01f;
        float lowerInnerTop = 87f * height * 0.01f;
        float lowerInnerBottom = 93f * height * 0.01f;
        float handleTop = height * 34f * 0.01f;
        float handleBottom = 44f * height * 0.01f;
        float handleOuterTop = 33f * height * 0.01f;
        float upperOuterTop = 6f * height * 0.01f;
        float handleOuterBottom = 45f * height * 0.01f;
        float upperInnerTop = 7f * height * 0.01f;
        // Vertical positions for the arc in the bi-fold and sliding door branches: it starts at
        // 18%, has its control point at 22% and ends at 26% of the height.
        float arcEndY = 26f * height * 0.01f;
        float arcY1 = 18f * height * 0.01f;
        float arcCtrlY = 22f * height * 0.01f;
        float strokeWidth = strokePaint.getStrokeWidth();
        // Used only by the sliding door branch, where the handle stops 1.5 strokes short of the
        // right edge.
        float handleInset = 1.5f * strokeWidth;
        // Length of each pivot slot: 3% of the width. For example, width 300 gives 9.
        float slotLength = width * 3f * 0.01f;

        // Clears any segments a previous call left in the static path. Resetting the style is
        // needed because the casement window branch finishes with strokePaint still in FILL.
        scratchPath.rewind();
        strokePaint.setStyle(Paint.Style.STROKE);

        // Plain opening: the outer edge, then a closed box outline in strokePaint, or edgePaint
        // when not highlighted.
        if (symbol instanceof PlainOpening) {
            this.drawBottomEdge(canvas, width, height);
            // drawBottomEdge leaves its outline in scratchPath, so the path is cleared before the
            // box outline is built. Without this the edge would be drawn a second time with the
            // box's paint.
            scratchPath.rewind();
            scratchPath.moveTo(0, 0);
            scratchPath.lineTo(0, height);
            scratchPath.lineTo(width, height);
            scratchPath.lineTo(width, 0);
            // DXF output gets the four corners as a polygon instead of the path.
            if (canvas instanceof DxfCanvas)
                ((DxfCanvas)canvas).drawPolygon(rectanglePoints(width, height), this.highlighted ? strokePaint : this.edgePaint);
            else
                canvas.drawPath(scratchPath, this.highlighted ? strokePaint : this.edgePaint);

        } else if (symbol instanceof DoorSymbol) {
            // The door's look is chosen by the class of its type field. All door variants share
            // the bottom edge drawn first.
            UiHelpers2 variant = ((DoorSymbol) symbol).type;
            this.drawBottomEdge(canvas, width, height);
            scratchPath.rewind();

            if (variant instanceof LeftSwingDoor) {
                // Left-swing door: open frame outline, hinge at the right, then two pairs of
                // plates on the left edge near the top and bottom. The wallPaint plates keep
                // wallPaint's own style, while the inner strokePaint plates are filled.
                drawCornerPath(canvas, width, height, this.highlighted ? strokePaint : this.edgePaint);
                drawRightHinge(canvas, width, height);
                strokePaint.setStyle(Paint.Style.FILL);
                // The outer plate is 5% and the inner plate 4% of the width, both measured from x
                // = 0. For width 300 these are 15 and 12.
                float outerPlateRight = width * 5f * 0.01f;
                drawRoundedBox(canvas, 0, upperOuterTop, outerPlateRight, upperOuterBottom, pivotRadius, this.wallPaint);
                float innerPlateRight = width * 4f * 0.01f;
                drawRoundedBox(canvas, 0, upperInnerTop, innerPlateRight, upperInnerBottom, pivotRadius, strokePaint);
                drawRoundedBox(canvas, 0, lowerOuterTop, outerPlateRight, lowerOuterBottom, pivotRadius, this.wallPaint);
                drawRoundedBox(canvas, 0, lowerInnerTop, innerPlateRight, lowerInnerBottom, pivotRadius, strokePaint);
                // Puts strokePaint back to STROKE so later outline drawing is not filled.
                strokePaint.setStyle(Paint.Style.STROKE);

            } else if (variant instanceof RightSwingDoor) {
                // Right-swing door mirrors the left-swing one: hinge at the left and plates
                // against the right edge.
                drawCornerPath(canvas, width, height, this.highlighted ? strokePaint : this.edgePaint);
                drawLeftHinge(canvas, width, height);
                strokePaint.setStyle(Paint.Style.FILL);
                // The plates now run from 95% and 96% of the width to the right edge. For width
                // 300: 285..300 and 288..300.
                float outerPlateLeft = width * 95f * 0.01f;
                drawRoundedBox(canvas, outerPlateLeft, upperOuterTop, width, upperOuterBottom, pivotRadius, this.wallPaint);
                float innerPlateLeft = width * 96f * 0.01f;
                drawRoundedBox(canvas, innerPlateLeft, upperInnerTop, width, upperInnerBottom, pivotRadius, strokePaint);
                drawRoundedBox(canvas, outerPlateLeft, lowerOuterTop, width, lowerOuterBottom, pivotRadius, this.wallPaint);
                drawRoundedBox(canvas, innerPlateLeft, lowerInnerTop, width, lowerInnerBottom, pivotRadius, strokePaint);
                strokePaint.setStyle(Paint.Style.STROKE);

            } else if (variant instanceof LeftPivotDoor) {
                // Pivot doors draw the frame and the hinge, then drawShadow shades the inside of
                // the box. The frame paint is passed to drawShadow because the shadow width is
                // derived from that paint's stroke.
                drawCornerPath(canvas, width, height, this.highlighted ? this.wallPaint : this.edgePaint);
                this.drawRightHinge(canvas, width, height);
                this.drawShadow(canvas, width, height, this.highlighted ? this.wallPaint : this.edgePaint);

            } else if (variant instanceof RightPivotDoor) {
                drawCornerPath(canvas, width, height, this.highlighted ? this.wallPaint : this.edgePaint);
                this.drawLeftHinge(canvas, width, height);
                this.drawShadow(canvas, width, height, this.highlighted ? this.wallPaint : this.edgePaint);

            } else if (variant instanceof BiFoldDoor) {
                // Bi-fold door: a full box outline, then a leaf polygon from the left frame to 80%
                // of the width. A handle band, top and bottom stops, and an arc with two rotated
                // pivot markers follow.
                canvas.drawRect(new RectF(0, 0, width, height), this.highlighted ? this.wallPaint : this.edgePaint);
                // segLenHoriz is the width of one wallLength unit, and frameInset is 3% of it. For
                // width 300 and wallLength 3, segLenHoriz is 100 and frameInset is 3.
                float segLenHoriz = width / this.wallLength;
                float frameInset = segLenHoriz * 0.03f;
                // Leaf outline: down the inner left line, diagonally to the leaf edge at the
                // bottom, up the leaf edge, then back to the top. For stroke 2 and frameInset 3,
                // the left line is at x = 5 and runs from 3% of the height plus 2 down to 97%
                // minus 2.
                float leftSplitX = strokeWidth + frameInset;
                float topSplitY = height * 0.03f + strokeWidth;
                scratchPath.moveTo(leftSplitX, topSplitY);
                float bottomSplitY = height * 0.97f - strokeWidth;
                scratchPath.lineTo(leftSplitX, bottomSplitY);
                float leafEdgeX = width * 0.8f;
                float halfStroke = strokeWidth * 0.5f;
                scratchPath.lineTo(leafEdgeX, height - halfStroke);
                scratchPath.lineTo(leafEdgeX, halfStroke);
                float closeX = halfStroke + frameInset;
                scratchPath.lineTo(closeX, topSplitY);
                // The outline is stroked only on a regular canvas. scratchDrawPath skips a
                // DxfCanvas.
                this.scratchDrawPath(canvas);
                scratchPath.rewind();
                // Handle and stops are filled. The handle band tapers from handleTop..handleBottom
                // at the left to the wider handleOuterTop..handleOuterBottom at the leaf edge.
                strokePaint.setStyle(Paint.Style.FILL);

                scratchPath.moveTo(leftSplitX, handleTop);
                scratchPath.lineTo(leftSplitX, handleBottom);
                scratchPath.lineTo(leafEdgeX, handleOuterBottom);
                scratchPath.lineTo(leafEdgeX, handleOuterTop);
                scratchPath.lineTo(closeX, handleTop);
                this.scratchDrawPath(canvas);
                // Stops are small rectangles one stroke wide, one from the top edge down to
                // topSplitY and one from the bottom edge up to bottomSplitY. With segLenHoriz 100
                // and stroke 2: stopX = 4 + 4 = 8, ending at 10.
                float stopX = segLenHoriz * 0.04f + 2f * strokeWidth;
                scratchPath.moveTo(stopX, 0);
                scratchPath.lineTo(stopX, topSplitY);
                float stopRightX = stopX + strokeWidth;
                scratchPath.lineTo(stopRightX, topSplitY);
                scratchPath.lineTo(stopRightX, 0);
                scratchPath.lineTo(stopX, 0);
                scratchPath.moveTo(stopX, height);
                scratchPath.lineTo(stopX, bottomSplitY);
                scratchPath.lineTo(stopRightX, bottomSplitY);
                scratchPath.lineTo(stopRightX, height);
                scratchPath.lineTo(stopX, height);
                this.scratchDrawPath(canvas);
                strokePaint.setStyle(Paint.Style.STROKE);
                scratchPath.rewind();

                // The arc runs from 70% to 85% of the width. Its control point at 110% of the
                // width lies outside the box, so the curve bulges right without reaching that
                // point.
                float arcX1 = 70f * width * 0.01f;
                float arcEndX = width * 85f * 0.01f;
                scratchPath.moveTo(arcX1, arcY1);
                scratchPath.quadTo(width * 1.1f, arcCtrlY, arcEndX, arcEndY);
                this.scratchDrawPath(canvas);
                // pivotInset is 20% of the stroke. It sets both the half-size of each pivot square
                // and the thickness of its slots.
                float pivotInset = strokePaint.getStrokeWidth() * 0.2f;
                float ctrlX1 = arcX1 - pivotInset;
                // Saving and rotating about the arc start turns the first marker by 52 degrees
                // (clockwise on screen in y-down coordinates). It is restored before the arc-end
                // marker is rotated 34 degrees, so each rotation applies to one marker only.
                canvas.save();
                canvas.rotate(52f, ctrlX1, arcY1);
                boolean isDxf = canvas instanceof DxfCanvas;
                // The pivot square uses drawRect directly, so it is skipped here on DXF to match
                // drawRoundedBox, which also skips DXF.
                if (!isDxf)
                    canvas.drawRect(ctrlX1 - pivotInset, arcY1 - pivotInset, ctrlX1 + pivotInset, arcY1 + pivotInset, strokePaint);
                float slotLeft1 = ctrlX1 - pivotInset;
                float slotBottom1 = arcY1 + pivotInset;
                // Two slots meet at the pivot: one extends slotLength along the rotated x axis,
                // and one extends slotLength upward along the rotated y axis, each pivotInset
                // thick.
                drawRoundedBox(canvas, slotLeft1, arcY1, slotLeft1 + slotLength, slotBottom1, pivotInset, strokePaint);
                drawRoundedBox(canvas, slotLeft1, arcY1 - pivotInset, ctrlX1, slotBottom1 - slotLength, pivotInset, strokePaint);
                float ctrlX2 = arcEndX - pivotInset;
                canvas.restore();
                canvas.save();
                canvas.rotate(34f, ctrlX2, arcEndY);
                if (!isDxf)
                    canvas.drawRect(ctrlX2 - pivotInset, arcEndY - pivotInset, ctrlX2 + pivotInset, arcEndY + pivotInset, strokePaint);
                float slotLeft2 = ctrlX2 - pivotInset;
                float slotBottom2 = arcEndY + pivotInset;
                drawRoundedBox(canvas, slotLeft2, arcEndY, slotLeft2 + slotLength, slotBottom2, pivotInset, strokePaint);
                drawRoundedBox(canvas, slotLeft2, arcEndY - pivotInset, ctrlX2, slotBottom2 - slotLength, pivotInset, strokePaint);
                canvas.restore();

            } else if (variant instanceof SlidingDoor) {
                canvas.drawRect(new RectF(0, 0, width, height), this.highlighted ? this.wallPaint : this.edgePaint);
                scratchPath.rewind();
                float handleLeftX = 20f * width * 0.01f;
                // Same unit length as the bi-fold branch. For width 300 and wallLength 3,
                // frameRightX = 297 and, with stroke 2, rightSplitX = 295.
                float segLenHoriz = width / this.wallLength;
                float frameRightX = width - segLenHoriz * 0.03f;
                float rightSplitX = frameRightX - strokeWidth;
                float topSplitY = height * 0.03f + strokeWidth;
                scratchPath.moveTo(rightSplitX, topSplitY);
                float bottomSplitY = height * 0.97f - strokeWidth;
                scratchPath.lineTo(rightSplitX, bottomSplitY);
                float leafEdgeX = width * 0.2f;
                float halfStroke = strokeWidth * 0.5f;
                scratchPath.lineTo(leafEdgeX, height - halfStroke);
                scratchPath.lineTo(leafEdgeX, halfStroke);
                scratchPath.lineTo(frameRightX - halfStroke, topSplitY);
                this.scratchDrawPath(canvas);
                scratchPath.rewind();
                strokePaint.setStyle(Paint.Style.FILL);

                scratchPath.moveTo(handleLeftX, handleOuterTop);
                scratchPath.lineTo(handleLeftX, handleOuterBottom);
                // The handle band runs from 20% of the width to 1.5 strokes short of the right
                // edge. It is wider at the left end (outer band) and narrower at the right end.
                float handleRightX = width - handleInset;
                scratchPath.lineTo(handleRightX, handleBottom);
                scratchPath.lineTo(handleRightX, handleTop);
                scratchPath.lineTo(handleLeftX, handleOuterTop);
                this.scratchDrawPath(canvas);
                // Stops mirror the bi-fold ones. For width 300, segLenHoriz 100 and stroke 2:
                // stopX = 300 − 4 − 4 = 292, and each stop spans 290..292.
                float stopX = width - segLenHoriz * 0.04f - 2f * strokeWidth;
                scratchPath.moveTo(stopX, 0);
                scratchPath.lineTo(stopX, topSplitY);
                float stopLeftX = stopX - strokeWidth;
                scratchPath.lineTo(stopLeftX, topSplitY);
                scratchPath.lineTo(stopLeftX, 0);
                scratchPath.lineTo(stopX, 0);
                scratchPath.moveTo(stopX, height);
                scratchPath.lineTo(stopX, bottomSplitY);
                scratchPath.lineTo(stopLeftX, bottomSplitY);
                scratchPath.lineTo(stopLeftX, height);
                scratchPath.lineTo(stopX, height);
                this.scratchDrawPath(canvas);
                strokePaint.setStyle(Paint.Style.STROKE);
                scratchPath.rewind();

                float arcX1 = 30f * width * 0.01f;
                float arcEndX = width * 15f * 0.01f;
                scratchPath.moveTo(arcX1, arcY1);
                // The control x is width − 1.1·width = −0.1·width, left of the box, so the curve
                // bulges left.
                scratchPath.quadTo(width - width * 1.1f, arcCtrlY, arcEndX, arcEndY);
                this.scratchDrawPath(canvas);
                float pivotInset = strokePaint.getStrokeWidth() * 0.2f;
                float ctrlX1 = arcX1 - pivotInset;
                canvas.save();
                // Marker rotations here are 38 and 56 degrees. Each is wrapped in save/restore
                // like the bi-fold markers.
                canvas.rotate(38f, ctrlX1, arcY1);
                boolean isDxf = canvas instanceof DxfCanvas;
                if (!isDxf)
                    canvas.drawRect(ctrlX1 - pivotInset, arcY1 - pivotInset, ctrlX1 + pivotInset, arcY1 + pivotInset, strokePaint);
                float slotLeft1 = ctrlX1 + pivotInset;
                float slotRight1 = ctrlX1 - pivotInset;
                float slotBottom1 = arcY1 + pivotInset;
                // Slot boxes here are given with their x bounds swapped relative to the bi-fold
                // branch. One slot reaches slotLength toward smaller x and the other reaches
                // slotLength downward from the pivot.
                drawRoundedBox(canvas, slotLeft1, arcY1 - pivotInset, slotRight1 - slotLength, slotBottom1, pivotInset, strokePaint);
                drawRoundedBox(canvas, slotLeft1, slotBottom1, slotRight1, slotBottom1 + slotLength, pivotInset, strokePaint);
                float ctrlX2 = arcEndX - pivotInset;
                canvas.restore();
                canvas.save();
                canvas.rotate(56f, ctrlX2, arcEndY);
                if (!isDxf)
                    canvas.drawRect(ctrlX2 - pivotInset, arcEndY - pivotInset, ctrlX2 + pivotInset, arcEndY + pivotInset, strokePaint);
                float slotLeft2 = ctrlX2 + pivotInset;
                float slotTop2 = arcEndY - pivotInset;
                float slotRight2 = ctrlX2 - pivotInset;
                float slotBottom2 = arcEndY + pivotInset;
                drawRoundedBox(canvas, slotLeft2, slotTop2, slotRight2 - slotLength, slotBottom2, pivotInset, strokePaint);
                drawRoundedBox(canvas, slotLeft2, slotTop2, slotRight2, slotBottom2 + slotLength, pivotInset, strokePaint);
                canvas.restore();
            }

        } else if (symbol instanceof WindowSymbol) {
            // The window's look is chosen by the class of its type field. All window variants
            // start with the bottom edge.
            OverscrollPadding type = ((WindowSymbol) symbol).type;
            // Double window: frame outline, a middle divider, sash hardware around the divider,
            // and top and bottom plates on both side edges.
            if (type instanceof DoubleWindow) {
                this.drawBottomEdge(canvas, width, height);
                scratchPath.rewind();
                drawCornerPath(canvas, width, height, this.highlighted ? strokePaint : this.edgePaint);
                drawVerticalLine(canvas, scratchPath, width * 0.5f, height, this.highlighted ? strokePaint : this.edgePaint);
                scratchPath.rewind();
                // Passing half the width places the sash groups at 40..45% and 55..60% of the full
                // width, on either side of the divider at 50%.
                drawWindowSashes(canvas, width / 2f, height);
                strokePaint.setStyle(Paint.Style.FILL);
                // Same plate geometry as the swing doors, applied to both edges at once: 0..5% and
                // 0..4% on the left, 95..100% and 96..100% on the right.
                float outerPlateRight = width * 5f * 0.01f;
                drawRoundedBox(canvas, 0, upperOuterTop, outerPlateRight, upperOuterBottom, pivotRadius, this.wallPaint);
                float innerPlateRight = width * 4f * 0.01f;
                drawRoundedBox(canvas, 0, upperInnerTop, innerPlateRight, upperInnerBottom, pivotRadius, strokePaint);
                drawRoundedBox(canvas, 0, lowerOuterTop, outerPlateRight, lowerOuterBottom, pivotRadius, this.wallPaint);
                drawRoundedBox(canvas, 0, lowerInnerTop, innerPlateRight, lowerInnerBottom, pivotRadius, strokePaint);
                float outerPlateLeft = width * 95f * 0.01f;
                drawRoundedBox(canvas, outerPlateLeft, upperOuterTop, width, upperOuterBottom, pivotRadius, this.wallPaint);
                float innerPlateLeft = width * 96f * 0.01f;
                drawRoundedBox(canvas, innerPlateLeft, upperInnerTop, width, upperInnerBottom, pivotRadius, strokePaint);
                drawRoundedBox(canvas, outerPlateLeft, lowerOuterTop, width, lowerOuterBottom, pivotRadius, this.wallPaint);
                drawRoundedBox(canvas, innerPlateLeft, lowerInnerTop, width, lowerInnerBottom, pivotRadius, strokePaint);
                strokePaint.setStyle(Paint.Style.STROKE);

            } else if (type instanceof SlidingWindow) {
                this.drawBottomEdge(canvas, width, height);
                scratchPath.rewind();
                // Chosen once so the frame, the divider and the shadow all use the same paint.
                Paint framePaint = this.highlighted ? this.wallPaint : this.edgePaint;
                drawCornerPath(canvas, width, height, framePaint);
                scratchPath.rewind();
                // When drawing with wallPaint, the divider is thickened by lineWidthScale and the
                // width is put back at once. wallPaint is shared with the other branches and
                // helpers. edgePaint is used at its own width.
                if (framePaint == this.wallPaint) {
                    float savedStroke = framePaint.getStrokeWidth();
                    framePaint.setStrokeWidth(this.lineWidthScale * savedStroke);
                    drawVerticalLine(canvas, scratchPath, width * 0.5f, height, framePaint);
                    framePaint.setStrokeWidth(savedStroke);
                } else {
                    drawVerticalLine(canvas, scratchPath, width * 0.5f, height, framePaint);
                }
                scratchPath.rewind();
                drawWindowSashes(canvas, width * 0.5f, height);
                // Shadow goes last, over the frame and sashes, using the frame paint to size its
                // bands.
                drawShadow(canvas, width, height, framePaint);
                strokePaint.setStyle(Paint.Style.STROKE);

            } else if (type instanceof CasementWindow) {
                this.drawBottomEdge(canvas, width, height);
                scratchPath.rewind();
                canvas.drawRect(new RectF(0, 0, width, height), this.highlighted ? this.wallPaint : this.edgePaint);
                float savedStroke = strokePaint.getStrokeWidth();
                strokePaint.setStrokeWidth(savedStroke);
                float leftHandleX = width * 47f * 0.01f;
                float rightHandleX = width * 53f * 0.01f;

                // Same unit length and inset as the door branches. For width 300, wallLength 3 and
                // stroke 2: frameInset 3, leftSplitX 5, frameRightX 297.
                float segLenHoriz = width / this.wallLength;
                float frameInset = segLenHoriz * 0.03f;
                float leftSplitX = strokeWidth + frameInset;
                float topSplitY = height * 0.03f + strokeWidth;
                scratchPath.moveTo(leftSplitX, topSplitY);
                float bottomSplitY = height * 0.97f - strokeWidth;
                scratchPath.lineTo(leftSplitX, bottomSplitY);
                float leftLeafX = width * 0.47f;
                float halfStroke = strokeWidth * 0.5f;
                scratchPath.lineTo(leftLeafX, height - halfStroke);
                scratchPath.lineTo(leftLeafX, halfStroke);
                scratchPath.lineTo(halfStroke + frameInset, topSplitY);
                strokePaint.setStyle(Paint.Style.STROKE);
                this.scratchDrawPath(canvas);
                scratchPath.rewind();

                float frameRightX = width - frameInset;
                float rightSplitX = frameRightX - strokeWidth;
                scratchPath.moveTo(rightSplitX, topSplitY);
                scratchPath.lineTo(rightSplitX, bottomSplitY);
                // The right leaf edge runs from 6% to 94% of the height, minus a stroke at each
                // end, so it is shorter than the left leaf's full-height edge.
                float rightLeafX = 0.53f * width;
                scratchPath.lineTo(rightLeafX, 0.94f * height - strokeWidth);
                scratchPath.lineTo(rightLeafX, 0.06f * height + strokeWidth);
                scratchPath.lineTo(frameRightX - halfStroke, topSplitY);
                this.scratchDrawPath(canvas);
                // The right leaf is drawn twice from the same path: first stroked, then filled in
                // gray at alpha 50 of 255 to shade it. The saved color is set back last, so the
                // original color and alpha return.
                int savedColor = strokePaint.getColor();
                strokePaint.setColor(Color.GRAY);
                strokePaint.setAlpha(50);
                strokePaint.setStyle(Paint.Style.FILL);
                this.scratchDrawPath(canvas);
                strokePaint.setAlpha(255);
                strokePaint.setStyle(Paint.Style.STROKE);
                strokePaint.setColor(savedColor);
                scratchPath.rewind();
                // From here strokePaint stays in FILL for the handles and stops. It is not
                // switched back in this branch, which is why drawSymbol resets the style at its
                // start.
                strokePaint.setStyle(Paint.Style.FILL);

                // Both handle bands and all four stops are gathered into one path. Each starts
                // with moveTo, so they fill as separate shapes in the single draw below.
                scratchPath.moveTo(leftSplitX, handleTop);
                scratchPath.lineTo(leftSplitX, handleBottom);
                scratchPath.lineTo(leftHandleX, handleOuterBottom);
                scratchPath.lineTo(leftHandleX, handleOuterTop);
                scratchPath.lineTo(leftSplitX, handleTop);
                scratchPath.moveTo(rightHandleX, handleTop);
                scratchPath.lineTo(rightHandleX, handleBottom);
                float handleRightX = width - strokeWidth - frameInset;
                scratchPath.lineTo(handleRightX, handleOuterBottom);
                scratchPath.lineTo(handleRightX, handleOuterTop);
                scratchPath.lineTo(rightHandleX + strokeWidth + frameInset, handleTop);
                float doubleStroke = 2f * strokeWidth;
                float stopInset = segLenHoriz * 0.04f;
                float leftStopX = doubleStroke + stopInset;
                scratchPath.moveTo(leftStopX, 0);
                scratchPath.lineTo(leftStopX, topSplitY);
                float leftStopRightX = leftStopX + strokeWidth;
                scratchPath.lineTo(leftStopRightX, topSplitY);
                scratchPath.lineTo(leftStopRightX, 0);
                scratchPath.lineTo(leftStopX, 0);
                scratchPath.moveTo(leftStopX, height);
                scratchPath.lineTo(leftStopX, bottomSplitY);
                scratchPath.lineTo(leftStopRightX, bottomSplitY);
                scratchPath.lineTo(leftStopRightX, height);
                scratchPath.lineTo(leftStopX, height);
                // Right stops mirror the left ones. For width 300, segLenHoriz 100 and stroke 2:
                // leftStopX is 8 and rightStopX is 292.
                float rightStopX = width - stopInset - doubleStroke;
                scratchPath.moveTo(rightStopX, 0);
                scratchPath.lineTo(rightStopX, topSplitY);
                float rightStopLeftX = rightStopX - strokeWidth;
                scratchPath.lineTo(rightStopLeftX, topSplitY);
                scratchPath.lineTo(rightStopLeftX, 0);
                scratchPath.lineTo(rightStopX, 0);
                scratchPath.moveTo(rightStopX, height);
                scratchPath.lineTo(rightStopX, bottomSplitY);
                scratchPath.lineTo(rightStopLeftX, bottomSplitY);
                scratchPath.lineTo(rightStopLeftX, height);
                scratchPath.lineTo(rightStopX, height);
                this.scratchDrawPath(canvas);
                strokePaint.setStrokeWidth(savedStroke);
            }

        } else if (symbol instanceof StairSymbol) {
            // Stair variants are chosen by the class of their type field.
            SharedHelpers2 type = ((StairSymbol) symbol).type;
            // Straight stair: a thick strip along the bottom, a top line, a tread box from 15% to
            // 65% of the width with two cross lines, side lines and a knob.
            if (type instanceof StraightStair) {
                // The bottom strip spans the last 3% of the height. For height 200 it runs from y
                // = 194 to y = 200.
                float baselineY = height - height * 3f * 0.01f;

                float savedStroke = strokePaint.getStrokeWidth();
                // strokePaint is thickened to wallPaint's width times lineWidthScale for the strip
                // only, then set back.
                strokePaint.setStrokeWidth(this.wallPaint.getStrokeWidth() * this.lineWidthScale);
                canvas.drawRect(0, height, width, baselineY, strokePaint);
                strokePaint.setStrokeWidth(savedStroke);
                canvas.drawLine(0, 0, width, 0, this.wallPaint);
                float rungHalfWidth = strokePaint.getStrokeWidth() / 2f;
                float treadLeft = width * 15f * 0.01f;
                float treadRight = 65f * width * 0.01f;
                // Insetting top and bottom by half a stroke keeps the stroked tread box inside the
                // box.
                canvas.drawRect(treadLeft, rungHalfWidth, treadRight, height - rungHalfWidth, strokePaint);
                float innerLeft = treadLeft + rungHalfWidth;
                float innerRight = treadRight - rungHalfWidth;
                float savedDefaultWidth = this.defaultPaint.getStrokeWidth();
                // defaultPaint is widened to 1.3 × wallPaint's width × lineWidthScale for the
                // baseline bar. The bar is drawn only when lineWidthScale exceeds 1.1, and the
                // width is restored whether or not it is drawn.
                this.defaultPaint.setStrokeWidth(this.wallPaint.getStrokeWidth() * 1.3f * this.lineWidthScale);
                if (this.lineWidthScale > 1.1f)
                    canvas.drawRect(innerLeft, baselineY, innerRight, baselineY, this.defaultPaint);
                this.defaultPaint.setStrokeWidth(savedDefaultWidth);
                // The left side line stops at the strip, while the right one runs to the full
                // height.
                canvas.drawLine(0, 0, 0, baselineY, this.highlighted ? this.wallPaint : this.edgePaint);
                canvas.drawLine(width, 0, width, height, this.highlighted ? this.wallPaint : this.edgePaint);
                float savedWallWidth = this.wallPaint.getStrokeWidth();
                // wallPaint is thickened by lineWidthScale only for the two cross lines at 28% and
                // 68% of the height.
                this.wallPaint.setStrokeWidth(this.lineWidthScale * savedWallWidth);
                float upperLineY = height * 28f * 0.01f;
                canvas.drawLine(treadLeft, upperLineY, treadRight, upperLineY, this.wallPaint);
                float lowerLineY = height * 68f * 0.01f;
                canvas.drawLine(treadLeft, lowerLineY, treadRight, lowerLineY, this.wallPaint);
                this.wallPaint.setStrokeWidth(savedWallWidth);
                // Knob: a rounded outline spanning 21.5..25.5% of the width, then a filled inner
                // rectangle at 22.75..24.25%. wallPaint is set back to STROKE afterwards, whatever
                // style it had before.
                canvas.drawRoundRect(21.5f * width * 0.01f, height * 36f * 0.01f, 25.5f * width * 0.01f, height * 55f * 0.01f, 1f, 1f, this.wallPaint);
                this.wallPaint.setStyle(Paint.Style.FILL);
                canvas.drawRoundRect(22.75f * width * 0.01f, height * 37f * 0.01f, 24.25f * width * 0.01f, height * 54f * 0.01f, 1f, 1f, this.wallPaint);
                this.wallPaint.setStyle(Paint.Style.STROKE);

            } else if (type instanceof TurnStair) {
                float baselineY = height - height * 3f * 0.01f;

                float savedStroke = strokePaint.getStrokeWidth();
                strokePaint.setStrokeWidth(this.wallPaint.getStrokeWidth() * this.lineWidthScale);
                canvas.drawRect(0, height, width, baselineY, strokePaint);
                strokePaint.setStrokeWidth(savedStroke);
                canvas.drawLine(0, 0, width, 0, this.wallPaint);
                float rungHalfWidth = strokePaint.getStrokeWidth() / 2f;
                float treadLeft = width * 85f * 0.01f;
                float treadRight = 35f * width * 0.01f;
                canvas.drawRect(treadLeft, rungHalfWidth, treadRight, height - rungHalfWidth, strokePaint);
                float innerLeft = treadLeft - rungHalfWidth;
                float innerRight = treadRight + rungHalfWidth;
                float savedDefaultWidth = this.defaultPaint.getStrokeWidth();
                this.defaultPaint.setStrokeWidth(this.wallPaint.getStrokeWidth() * 1.3f * this.lineWidthScale);
                if (this.lineWidthScale > 1.1f)
                    canvas.drawRect(innerLeft, baselineY, innerRight, baselineY, this.defaultPaint);
                this.defaultPaint.setStrokeWidth(savedDefaultWidth);
                canvas.drawLine(0, 0, 0, baselineY, this.highlighted ? this.wallPaint : this.edgePaint);
                canvas.drawLine(width, 0, width, height, this.highlighted ? this.wallPaint : this.edgePaint);
                float savedWallWidth = this.wallPaint.getStrokeWidth();
                this.wallPaint.setStrokeWidth(this.lineWidthScale * savedWallWidth);
                float upperLineY = height * 28f * 0.01f;
                canvas.drawLine(treadLeft, upperLineY, treadRight, upperLineY, this.wallPaint);
                float lowerLineY = height * 68f * 0.01f;
                canvas.drawLine(treadLeft, lowerLineY, treadRight, lowerLineY, this.wallPaint);
                this.wallPaint.setStrokeWidth(savedWallWidth);
                canvas.drawRoundRect(78.5f * width * 0.01f, height * 36f * 0.01f, 74.5f * width * 0.01f, height * 55f * 0.01f, 1f, 1f, this.wallPaint);
                this.wallPaint.setStyle(Paint.Style.FILL);
                canvas.drawRoundRect(77.25f * width * 0.01f, height * 37f * 0.01f, 75.75f * width * 0.01f, height * 54f * 0.01f, 1f, 1f, this.wallPaint);
                this.wallPaint.setStyle(Paint.Style.STROKE);
            }

        } else if (symbol instanceof QuadWindow) {
            float savedStroke = strokePaint.getStrokeWidth();
            strokePaint.setStrokeWidth(this.wallPaint.getStrokeWidth() * this.lineWidthScale);
            float baselineY = height - height * 3f * 0.01f;
            canvas.drawRect(0, height, width, baselineY, strokePaint);
            strokePaint.setStrokeWidth(savedStroke);
            canvas.drawLine(0, 0, width, 0, this.wallPaint);
            float rungHalfWidth = strokePaint.getStrokeWidth() / 2f;
            float leftTreadLeft = 12f * width * 0.01f;
            float leftTreadRight = width * 47f * 0.01f;
            float treadBottom = height - rungHalfWidth;
            canvas.drawRect(leftTreadLeft, rungHalfWidth, leftTreadRight, treadBottom, strokePaint);
            float rightTreadLeft = width * 53f * 0.01f;
            float rightTreadRight = 88f * width * 0.01f;
            canvas.drawRect(rightTreadLeft, rungHalfWidth, rightTreadRight, treadBottom, strokePaint);
            float leftInnerLeft = leftTreadLeft + rungHalfWidth;
            float leftInnerRight = leftTreadRight - rungHalfWidth;
            float rightInnerLeft = rightTreadLeft + rungHalfWidth;
            float rightInnerRight = rightTreadRight - rungHalfWidth;
            float savedDefaultWidth = this.defaultPaint.getStrokeWidth();
            this.defaultPaint.setStrokeWidth(this.wallPaint.getStrokeWidth() * 1.3f * this.lineWidthScale);
            // Both baseline bars share the lineWidthScale > 1.1 condition and the widened
            // defaultPaint.
            if (this.lineWidthScale > 1.1f) {
                canvas.drawRect(leftInnerLeft, baselineY, leftInnerRight, baselineY, this.defaultPaint);
                canvas.drawRect(rightInnerLeft, baselineY, rightInnerRight, baselineY, this.defaultPaint);
            }
            this.defaultPaint.setStrokeWidth(savedDefaultWidth);
            canvas.drawLine(0, 0, 0, height, this.highlighted ? this.wallPaint : this.edgePaint);
            canvas.drawLine(width, 0, width, height, this.highlighted ? this.wallPaint : this.edgePaint);
            float savedWallWidth = this.wallPaint.getStrokeWidth();
            this.wallPaint.setStrokeWidth(this.lineWidthScale * savedWallWidth);
            float upperLineY = height * 28f * 0.01f;
            canvas.drawLine(leftTreadLeft, upperLineY, leftTreadRight, upperLineY, this.wallPaint);
            float lowerLineY = height * 68f * 0.01f;
            canvas.drawLine(leftTreadLeft, lowerLineY, leftTreadRight, lowerLineY, this.wallPaint);
            canvas.drawLine(rightTreadLeft, upperLineY, rightTreadRight, upperLineY, this.wallPaint);
            canvas.drawLine(rightTreadLeft, lowerLineY, rightTreadRight, lowerLineY, this.wallPaint);
            this.wallPaint.setStrokeWidth(savedWallWidth);
            // Knobs sit at 36.5..40.5% and 59.5..63.5% of the width, with filled inner parts 1.25%
            // inside each side.
            float knobOuterTop = height * 36f * 0.01f;
            float knobOuterBottom = height * 55f * 0.01f;
            canvas.drawRoundRect(36.5f * width * 0.01f, knobOuterTop, 40.5f * width * 0.01f, knobOuterBottom, 1f, 1f, this.wallPaint);
            this.wallPaint.setStyle(Paint.Style.FILL);
            float knobInnerTop = height * 37f * 0.01f;
            float knobInnerBottom = height * 54f * 0.01f;
            canvas.drawRoundRect(37.75f * width * 0.01f, knobInnerTop, 39.25f * width * 0.01f, knobInnerBottom, 1f, 1f, this.wallPaint);
            this.wallPaint.setStyle(Paint.Style.STROKE);
            canvas.drawRoundRect(59.5f * width * 0.01f, knobOuterTop, 63.5f * width * 0.01f, knobOuterBottom, 1f, 1f, this.wallPaint);
            this.wallPaint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(60.75f * width * 0.01f, knobInnerTop, 62.25f * width * 0.01f, knobInnerBottom, 1f, 1f, this.wallPaint);
            this.wallPaint.setStyle(Paint.Style.STROKE);
        }
    }

    /**
     * Appends to scratchPath a U outline around the box, outside it by a margin. The path goes
     * down the left, along the bottom, up the right, then back to the origin. It does not rewind
     * first or afterwards, so callers clear the path around it. On a DxfCanvas the path is built
     * but not drawn.
     */
    public final void drawBottomEdge(Canvas canvas, float width, float height) {
        float strokeWidth = strokePaint.getStrokeWidth() * 1.5f * this.lineWidthScale;
        // The margin shrinks linearly as wallOffset grows toward 130 and is clamped at 0 beyond
        // that. With stroke 2 and lineWidthScale 1: base 3, margin 3 at wallOffset 0, 1.5 at 65,
        // and 0 from 130 up.
        float edgeLength = (130f - this.wallOffset) * strokeWidth / 130f;
        if (edgeLength < 0f) edgeLength = 0f;
        scratchPath.moveTo(-edgeLength, 0);
        scratchPath.lineTo(-edgeLength, height + edgeLength);
        scratchPath.lineTo(width + edgeLength, height + edgeLength);
        scratchPath.lineTo(width + edgeLength, 0);
        scratchPath.lineTo(0, 0);
        if (canvas instanceof DxfCanvas) return;
        canvas.drawPath(scratchPath, this.highlighted ? wallPaint : this.edgePaint);
    }

    /**
     * Draws two mirrored hardware groups: one at 80..90% of the given width and one at 110..120%,
     * past the given width. Callers pass half the symbol width, so the groups flank the middle.
     * Each group has an outer box, a filled inner box, a lever and a pin. The corner radius is 2.5
     * × the scaled stroke.
     */
    public final void drawWindowSashes(Canvas canvas, float width, float height) {
        float offset = strokePaint.getStrokeWidth() * this.lineWidthScale * 2.5f;
        float frameTop = 45f * height * 0.01f;
        float frameBottom = 60f * height * 0.01f;
        drawRoundedBox(canvas, 80f * width * 0.01f, frameTop, 90f * width * 0.01f, frameBottom, offset, wallPaint);
        drawRoundedBox(canvas, 10f * width * 0.01f + width, frameTop, 20f * width * 0.01f + width, frameBottom, offset, wallPaint);
        float innerTop = 45.5f * height * 0.01f;
        float innerBottom = 59.5f * height * 0.01f;
        strokePaint.setStyle(Paint.Style.FILL);
        drawRoundedBox(canvas, 81f * width * 0.01f, innerTop, 89f * width * 0.01f, innerBottom, offset, strokePaint);
        drawRoundedBox(canvas, 11f * width * 0.01f + width, innerTop, 19f * width * 0.01f + width, innerBottom, offset, strokePaint);
        float leverTop = 55f * height * 0.01f;
        float leverBottom = 56.5f * height * 0.01f;
        // The levers run from the inner box toward the middle: 85% back to 65% on the first group
        // and 115% to 135% on the second.
        drawRoundedBox(canvas, 85f * width * 0.01f, leverTop, 65f * width * 0.01f, leverBottom, offset, strokePaint);
        drawRoundedBox(canvas, 15f * width * 0.01f + width, leverTop, 35f * width * 0.01f + width, leverBottom, offset, strokePaint);
        float pinTop = 47f * height * 0.01f;
        float pinBottom = 49f * height * 0.01f;
        // Pins use defaultPaint in whatever style the caller set, not the FILL applied to
        // strokePaint.
        drawRoundedBox(canvas, 84f * width * 0.01f, pinTop, 86f * width * 0.01f, pinBottom, offset, defaultPaint);
        drawRoundedBox(canvas, 14f * width * 0.01f + width, pinTop, 16f * width * 0.01f + width, pinBottom, offset, defaultPaint);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Hinge near the left edge: outer box 10..20% of the width and 45..60% of the height in
     * wallPaint, filled inner box, a lever reaching to 35%, and a pin at 14..16%. strokePaint ends
     * back in STROKE.
     */
    public final void drawLeftHinge(Canvas canvas, float width, float height) {
        float offset = strokePaint.getStrokeWidth() * this.lineWidthScale * 2.5f;
        drawRoundedBox(canvas, 10f * width * 0.01f, 45f * height * 0.01f, 20f * width * 0.01f, 60f * height * 0.01f, offset, wallPaint);
        strokePaint.setStyle(Paint.Style.FILL);
        drawRoundedBox(canvas, 11f * width * 0.01f, 45.5f * height * 0.01f, 19f * width * 0.01f, 59.5f * height * 0.01f, offset, strokePaint);
        drawRoundedBox(canvas, 15f * width * 0.01f, 55f * height * 0.01f, 35f * width * 0.01f, 56.5f * height * 0.01f, offset, strokePaint);
        drawRoundedBox(canvas, 14f * width * 0.01f, 47f * height * 0.01f, 16f * width * 0.01f, 49f * height * 0.01f, offset, defaultPaint);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Mirror of drawLeftHinge about the middle: outer box 80..90%, lever from 85% to 65%, pin at
     * 84..86%. The x bounds are passed right-to-left.
     */
    public final void drawRightHinge(Canvas canvas, float width, float height) {
        float offset = strokePaint.getStrokeWidth() * this.lineWidthScale * 2.5f;
        drawRoundedBox(canvas, 90f * width * 0.01f, 45f * height * 0.01f, 80f * width * 0.01f, 60f * height * 0.01f, offset, wallPaint);
        strokePaint.setStyle(Paint.Style.FILL);
        drawRoundedBox(canvas, 89f * width * 0.01f, 45.5f * height * 0.01f, 81f * width * 0.01f, 59.5f * height * 0.01f, offset, strokePaint);
        drawRoundedBox(canvas, 85f * width * 0.01f, 55f * height * 0.01f, 65f * width * 0.01f, 56.5f * height * 0.01f, offset, strokePaint);
        drawRoundedBox(canvas, 84f * width * 0.01f, 47f * height * 0.01f, 86f * width * 0.01f, 49f * height * 0.01f, offset, defaultPaint);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Shades the inside of the box with four gradient bands, darkest at each edge and fading
     * inward. The bands are sized from the given paint's stroke width. On a DxfCanvas it logs an
     * error and draws nothing.
     */
    public final void drawShadow(Canvas canvas, float width, float height, Paint paint) {
        if (canvas instanceof DxfCanvas) {
            Log.e(TAG, "drawShadow :: DXFCanvas");
            return;
        }

        if (height != lastShadowY) {
            shadowCacheValid = false;
            lastShadowY = height;
        }

        if (width != lastShadowX) {
            shadowCacheValid = false;
            lastShadowX = width;
        }

        // Band width is five times the paint's stroke. For stroke 2: thickness 1, shadowWidth 10,
        // shadowOffset 5, and the top band is 5 wide.
        float thickness = paint.getStrokeWidth() * 0.5f;
        shadowWidth = thickness * 10.0f;
        shadowOffset = shadowWidth * 0.5f;

        shadowPaintLeft.setStrokeWidth(shadowWidth);
        shadowPaintRight.setStrokeWidth(shadowWidth);
        shadowPaintBottom.setStrokeWidth(shadowWidth);
        shadowPaintTop.setStrokeWidth(shadowWidth * 0.5f);

        // Each gradient spans exactly one band width from the box edge inward, so with the band
        // centered at shadowOffset, REPEAT never shows a second period. For stroke 2 the left band
        // covers x 0..10 with the gradient from 0 to 10.
        shadowPaintLeft.setShader(new LinearGradient(0, 0, shadowWidth, 0, SHADOW_COLOR, TRANSPARENT_COLOR, Shader.TileMode.REPEAT));
        shadowPaintRight.setShader(new LinearGradient(width, 0, width - shadowWidth, 0, SHADOW_COLOR, TRANSPARENT_COLOR, Shader.TileMode.REPEAT));
        shadowPaintBottom.setShader(new LinearGradient(0, height, 0, height - shadowWidth, SHADOW_COLOR, TRANSPARENT_COLOR, Shader.TileMode.REPEAT));
        shadowPaintTop.setShader(new LinearGradient(0, 0, 0, shadowWidth * 0.5f, SHADOW_COLOR, TRANSPARENT_COLOR, Shader.TileMode.REPEAT));

        // Records the size used for this pass. The stored size was already updated above whenever
        // it changed.
        if (!shadowCacheValid) {
            shadowCacheValid = true;
            lastShadowX = width;
            lastShadowY = height;
        }

        // Side bands start at y = thickness, and the top band starts at x = thickness. The top
        // band is centered at shadowOffset / 2, so its half-width band lies from 0 to shadowWidth
        // / 2, matching its gradient.
        canvas.drawLine(shadowOffset, thickness, shadowOffset, height, shadowPaintLeft);
        canvas.drawLine(0, height - shadowOffset, width, height - shadowOffset, shadowPaintBottom);
        canvas.drawLine(width - shadowOffset, thickness, width - shadowOffset, height, shadowPaintRight);
        canvas.drawLine(thickness, shadowOffset * 0.5f, width, shadowOffset * 0.5f, shadowPaintTop);
    }
}
