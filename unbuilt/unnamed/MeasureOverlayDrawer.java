/*
 * Draws AR measurement overlays on an Android Canvas: aim markers at a pose, a height title with
 * its height line, direction arrows and guide lines between measured points. World points are
 * projected with MeasureObject's view-projection matrix into surface coordinates. The canvas is
 * then scaled by the canvas-to-surface ratio, so each drawing call uses surface coordinates.
 * Paints are built once in the static initializer, and several are mutated per call, such as
 * stroke widths. drawAim, drawTranslucentAim and drawMeasureLine all draw through drawHeightLabel.
 * drawMeasureLine remembers its last aim direction per pose orientation for frames that lack a
 * projection point.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Looper;

import com.google.ar.core.PoseCS;
import com.alreno.arplan.appglobal.ArPlanApplication;
import com.alreno.arplan.measure_ar.ar_objects.MeasureObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class MeasureOverlayDrawer {
    /**
     * Last aim direction found by drawMeasureLine for a non-vertical pose. It stays null until the
     * first projection, and until then defaultHorizontal is used.
     */
    public static Vector3 horizontalDir;
    /**
     * Same as horizontalDir, but for vertical poses, with defaultVertical as the fallback.
     */
    public static Vector3 verticalDir;

    // main paints
    public static final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static final Paint accentFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static final Paint arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Dashed line from 10 on, 20 off. drawDirectionArrow overwrites its stroke width on every
     * call, so the width outlives that call.
     */
    public static final Paint directionDashPaint;
    public static int dashedStrokeWidth;
    public static int thickStrokeWidth;
    public static float baseStrokeWidth;
    /**
     * Shared path for the arrow head. It is reset before each use, so its contents are valid only
     * during one drawDirectionArrow call.
     */
    public static final Path scratchPath;
    // "default" directions in world 3D for horizontal/vertical aims
    public static final Vector3 defaultHorizontal;
    public static final Vector3 defaultVertical;
    public static final Handler mainHandler;
    /**
     * When true, drawHeightLabel skips the "H = ..." text but still draws the height line.
     */
    public static boolean labelHidden;
    /**
     * Built in the static initializer by copying base paints. A copy takes the attributes the
     * source has at that moment, so later changes to fillPaint or strokePaint do not reach these.
     */
    public static final Paint
            accentFill, translucentFill, accentFillTranslucent, labelLinePaint, guideLinePaint,
            guideLineFaint, plainFill, redFill, dashedGuidePaint, redDashedGuidePaint,
            translucentStroke, redFillTranslucent, thickStrokePaint;
    public static DrawState cachedDrawState;

    static  {
        Paint accentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        directionDashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dashedStrokeWidth = 4;
        thickStrokeWidth = 6;
        baseStrokeWidth = 10f;
        scratchPath = new Path();
        // Both components are 1/√2, so each default is a unit vector halfway between two axes.
        defaultHorizontal = new Vector3(0.70710677f, 0f, 0.70710677f);
        defaultVertical   = new Vector3(0f, 0.70710677f, 0.70710677f);
        mainHandler = new Handler(Looper.getMainLooper());
        labelHidden = false;

        // Alpha 150 of 255 makes the accent fill about 59% opaque.
        accentFillPaint.setColor(ArPlanApplication.accentColor);
        accentFillPaint.setAlpha(150);
        accentFillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.WHITE);
        fillPaint.setStyle(Paint.Style.FILL);

        // Each copy inherits FILL style and anti-aliasing from fillPaint, and only its color or
        // alpha is changed.
        accentFill = new Paint(fillPaint);
        accentFill.setColor(ArPlanApplication.accentColor);
        translucentFill = new Paint(fillPaint);
        translucentFill.setAlpha(150);
        accentFillTranslucent = new Paint(accentFill);
        accentFillTranslucent.setAlpha(150);

        strokePaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);
        // Its stroke width is later overwritten in drawHeightLabel with the width of the stroke
        // paint passed in.
        labelLinePaint = new Paint(strokePaint);
        labelLinePaint.setColor(Color.WHITE);
        labelLinePaint.setAlpha(200);

        // Wide (10) and faint (alpha 50). guideLineFaint starts identical to it.
        guideLinePaint = new Paint(labelLinePaint);
        guideLinePaint.setStrokeWidth(baseStrokeWidth);
        guideLinePaint.setAlpha(50);
        guideLineFaint = new Paint(guideLinePaint);

        plainFill = new Paint(fillPaint);
        redFill = new Paint(fillPaint);
        redFill.setColor(Color.RED);
        redFill.setAlpha(150);

        dashedGuidePaint = new Paint(strokePaint);
        dashedGuidePaint.setColor(Color.WHITE);
        dashedGuidePaint.setStyle(Paint.Style.STROKE);
        dashedGuidePaint.setStrokeWidth(6f);
        // Dashes of 10 on, 10 off, at width 6.
        dashedGuidePaint.setPathEffect(new DashPathEffect(new float[]{10f, 10f}, 0f));
        redDashedGuidePaint = new Paint(dashedGuidePaint);
        redDashedGuidePaint.setColor(Color.RED);
        redDashedGuidePaint.setAlpha(130);

        translucentStroke = new Paint(strokePaint);
        translucentStroke.setAlpha(130);
        // Copied from accentFillPaint to keep its FILL style, then recolored red at alpha 90.
        redFillTranslucent = new Paint(accentFillPaint);
        redFillTranslucent.setColor(Color.RED);
        redFillTranslucent.setAlpha(90);

        arrowPaint.setColor(ArPlanApplication.arrowColor);
        arrowPaint.setStyle(Paint.Style.STROKE);
        accentPaint.setColor(ArPlanApplication.accentColor);
        accentPaint.setStyle(Paint.Style.FILL);
        directionDashPaint.setStrokeWidth(dashedStrokeWidth);
        directionDashPaint.setColor(ArPlanApplication.arrowColor);
        directionDashPaint.setStyle(Paint.Style.STROKE);
        directionDashPaint.setPathEffect(new DashPathEffect(new float[]{10f, 20f}, 0f));

        // thick measure-line
        thickStrokePaint = new Paint(strokePaint);
        // Width 6. Used for the arrow shaft from base to tip.
        thickStrokePaint.setStrokeWidth(thickStrokeWidth);

        cachedDrawState = null;
    }

    /**
     * Draws the aim of the pose along its X axis.
     * @param is_translucent - selects the translucent paints
     */
    public static void drawAim(Canvas canvas, PoseCS poseCS, boolean is_translucent){
        if (canvas == null) return;

        // A new Vector3 is passed because drawHeightLabel normalizes and scales its direction
        // argument in place.
        Vector3 vertical = new Vector3(poseCS.getPose().getXAxis());

        // With hm null, only the aim is drawn: no height title and no height line.
        drawHeightLabel(canvas, poseCS, vertical,
                is_translucent? translucentStroke : strokePaint,
                is_translucent? redFillTranslucent : accentFillPaint,
                is_translucent? accentFillTranslucent : accentFill,
                is_translucent? translucentFill : fillPaint,
                null, true);
    }

    /**
     * Draws a dashed line from the first point through the origin and an arrow from the origin
     * along the second vector.
     */
    public static void drawDirectionArrow(Canvas canvas, Vector3 origin, Vector3[] points) {
        if (canvas == null) return;

        // All three points are projected, but the tip is used only for its screen direction from
        // the base. Its final position is recomputed below at a fixed length.
        ScreenPoint2 start = AppUtilsKt.projectToScreen(MeasureObject.viewProjectionMatrix, points[0],
                MeasureObject.surfaceWidth, MeasureObject.surfaceHeight);
        ScreenPoint2 base = AppUtilsKt.projectToScreen(MeasureObject.viewProjectionMatrix, origin,
                MeasureObject.surfaceWidth, MeasureObject.surfaceHeight);
        ScreenPoint2 tip = AppUtilsKt.projectToScreen(MeasureObject.viewProjectionMatrix, origin.plus(points[1].scaledBy(0.25f)),
                MeasureObject.surfaceWidth, MeasureObject.surfaceHeight);
        // The direction is normalized only when nonzero. A zero direction leaves tip, back and
        // both wings on the base point, so the head collapses.
        Vector2 dir = tip.point.minus(base.point);
        float dirLength = (float) Math.hypot(dir.x, dir.y);
        if (dirLength > 0f) dir = dir.times(1f / dirLength);
        // Only the base must be visible. The start point is used even when it is off-screen.
        if (!base.visible) return;

        // The arrow length depends on the canvas size, not on the 3D length. For example, a
        // 1080x1920 canvas gives 1080/4 = 270, with the head 54 long.
        float arrowLength = Math.min(canvas.getWidth(), canvas.getHeight()) / 4.0f;
        // This overwrites the projected tip with base + dir·arrowLength.
        Vector2 tipPoint = tip.point = base.point.plus(dir.times(arrowLength));
        Vector2 back = tipPoint.minus(dir.times(arrowLength / 5.0f));
        // arrow head wings at +/- 30 degrees
        Vector2 left = Geometry2D.rotateAround(tip.point, back, 0.5235988f);
        Vector2 right = Geometry2D.rotateAround(tip.point, back, -0.5235988f);

        Path path = scratchPath;
        path.reset();
        path.moveTo(tip.point.x, tip.point.y);
        path.lineTo(left.x, left.y);
        path.lineTo(right.x, right.y);
        path.close();

        // The stroke width is derived from the camera-to-origin distance. It is stored on two
        // shared paints, so the next caller sees it unless it resets the width.
        float thickness = PoseCS.thickness_func(MeasureObject.CAMERA_POSITION_WCS.distance(origin));
        arrowPaint.setStrokeWidth(thickness);
        directionDashPaint.setStrokeWidth(thickness);

        // Maps surface coordinates to canvas pixels. For example, a 540-wide surface on a
        // 1080-wide canvas gives coeff_x = 2.
        float coeff_x = (float) canvas.getWidth() / MeasureObject.surfaceWidth, coeff_y = (float) canvas.getHeight() / MeasureObject.surfaceHeight;
        canvas.save();
        canvas.scale(coeff_x, coeff_y);

        // A point 100000 units along the arrow direction, so the dashed line from the start point
        // runs past the base and off-screen.
        Vector2 far = base.point.plus(dir.times(100000f));
        canvas.drawLine(start.point.x, start.point.y, far.x, far.y, directionDashPaint);
        canvas.drawLine(base.point.x, base.point.y, tip.point.x, tip.point.y, thickStrokePaint);
        canvas.drawCircle(base.point.x, base.point.y, 10f, arrowPaint);
        canvas.drawPath(path, arrowPaint);
        canvas.restore();
    }

    /**
     * Same paints and result as drawAim(canvas, poseCS, true).
     */
    public static void drawTranslucentAim(Canvas canvas, PoseCS poseCS){
        if (canvas == null) return;

        Vector3 vertical = new Vector3(poseCS.getPose().getXAxis());

        drawHeightLabel(canvas, poseCS, vertical,
                translucentStroke,
                redFillTranslucent,
                accentFillTranslucent,
                translucentFill,
                null, true);
    }

    /**
     * Draws the aim of the pose and, when a height measurement is given, its title "H = h" with the height line.
     * @param _vertical - direction of the aim, normalized and scaled in place
     */
    public static void drawHeightLabel(Canvas canvas, PoseCS poseCS, Vector3 _vertical, Paint strokePaint, Paint textTitlePaint, Paint textFillPaint, Paint textStrokePaint, HeightMeasurement hm, boolean rotate) {
        // root is a copy of the pose origin, so offsetting it for the height line does not touch
        // the pose.
        Vector3 vertical,
                root = new Vector3(poseCS.getOrigin());

        final float aim_length = 0.15f;
        // For example, 1080 / 8.5 ≈ 127.06 on a 1080-wide canvas. This value is passed on to
        // draw_aim.
        final float l = Math.min(canvas.getWidth(), canvas.getHeight()) / 8.5f;

        // The caller's vector itself becomes a unit direction scaled to 0.15, so callers that keep
        // the vector must pass a copy.
        vertical = _vertical;
        vertical.normalize();
        vertical.scaleSelf(aim_length);

        {
            ScreenPoint2 sp = AppUtilsKt.projectToScreen(MeasureObject.viewProjectionMatrix, poseCS.getOrigin(), MeasureObject.surfaceWidth, MeasureObject.surfaceHeight);
            // If the origin projects off-screen, nothing is drawn, neither the aim nor the title.
            if (!sp.visible) return;
        }

        // draw aim
        {
            poseCS.draw_aim(canvas, poseCS.getOrigin(), vertical, aim_length, 0.060000002f, 0.10800001f, Float.MAX_VALUE, l, textTitlePaint, strokePaint, strokePaint, textFillPaint, textStrokePaint, rotate);
        }
        // draw title:
        {
            float coeff_x = (float) canvas.getWidth() / MeasureObject.surfaceWidth, coeff_y = (float) canvas.getHeight() / MeasureObject.surfaceHeight;
            canvas.save();
            canvas.scale(coeff_x, coeff_y);

            // Without a height measurement, only the save/restore pair runs here.
            if (hm != null) {
                // The height line matches the width of the aim stroke passed in.
                labelLinePaint.setStrokeWidth(strokePaint.getStrokeWidth());

                // The line goes up when the pose normal points up and down when it points down. A
                // normal with no vertical component gives a sign of 0, so both ends sit at root.
                float sign = Math.signum(poseCS.getNormal().dot(Vector3.up()));
                // polyline to 3D scene:
                Vector3[] pp = {
                        new Vector3(root),
                        root.plus(Vector3.up().times(sign * hm.height))
                };
                // The two-point segment is turned into a world polyline, which is later converted
                // to a screen path.
                List<Vector3> list_p = MeasureObject.findPolyPathWorld3D(Arrays.asList(pp));

                // The title is anchored where the height segment meets the screen-centre cut edge,
                // not at either end.
                Vector2 screenPoint = MeasureObject.fromWorld3DtoScreenVector2(MeasureObject.getCutEdgeByScreenCenter3D(pp[0], pp[1]));

                if (!labelHidden)
                {
                    float h = (hm.height);
                    // The height in world units is multiplied by the unit coefficient before
                    // formatting, and the unit postfix is appended.
                    String text = "H = " + MeasureObject.convertDefineLengthToString(h * MeasureObject.getCoeff()) + MeasureObject.getPostfix();

                    Paint textPaint = hm.textPaint;
                    // The measured bounds are stored in hm.textBounds, so each call overwrites the
                    // measurement's previous bounds.
                    textPaint.getTextBounds(text, 0, text.length(), hm.textBounds);
                    MeasureObject.drawText(canvas, screenPoint.x, screenPoint.y, text, ArrowDirection.RIGHT, textPaint, hm.labelBackground);
                }
                // Drawn whether or not the label is hidden.
                canvas.drawPath(MeasureObject.convertPolylineToPath(list_p), labelLinePaint);
            }
            canvas.restore();
        }
    }

    /**
     * Draws the aim of the pose and, when both height points are given, the guide line between them.
     * @param fixedHorizontalProjection - point that sets the aim direction on the pose plane
     */
    public static void drawMeasureLine(Canvas canvas, Vector3 fixedHorizontal, Vector3 fixedHorizontalProjection,
                                       Vector3 lastClickedPointHeight, Vector3 pointToMarkHeight,
                                       PoseCS poseCS, HeightMeasurement hm, boolean rotate) {
        if (canvas == null) return;

        Vector3 root = new Vector3(poseCS.getOrigin());
        Vector3 a = root;

        // With a projection point, the aim direction comes from it and is remembered by
        // orientation. A copy is stored because drawHeightLabel normalizes and scales a in place.
        if (fixedHorizontalProjection != null) {
            a = poseCS.findDirOnPlaneInWorld(fixedHorizontalProjection, a, MeasureObject.CAMERA_POSITION_WCS);
            if (poseCS.is_vertical())
                verticalDir = a.copy();
            else
                horizontalDir = a.copy();
        }
        else {
            // Without a projection point, the last remembered direction for this orientation is
            // reused, falling back to the 45° defaults.
            Vector3 dir;
            if (poseCS.is_vertical())
                dir = verticalDir != null ? verticalDir : defaultVertical;
            else
                dir = horizontalDir != null ? horizontalDir : defaultHorizontal;

            // The point root − dir is resolved against root into a direction on the pose plane.
            a = a.minus(dir);
            a = poseCS.findDirOnPlaneInWorld(a, root, MeasureObject.CAMERA_POSITION_WCS);
        }


        // drawHeightLabel may return early when the origin is off-screen, but the guide lines
        // below are still attempted.
        drawHeightLabel(canvas, poseCS, a,
                strokePaint,
                accentFillPaint,
                accentFill,
                fillPaint,
                hm, rotate);

        // The guide lines need both height points. Without them, only the aim and title are drawn.
        if (lastClickedPointHeight == null || pointToMarkHeight == null) return;

        // scale from surface to canvas coordinates
        float coeff_x = (float) canvas.getWidth() / MeasureObject.surfaceWidth, coeff_y = (float) canvas.getHeight() / MeasureObject.surfaceHeight;
        canvas.save();
        canvas.scale(coeff_x, coeff_y);

        final Vector3 scr = pointToMarkHeight,
                       fixed;
        fixed = lastClickedPointHeight;


        // polyline to 3D scene:
        List<Vector3> list_p = MeasureObject.findPolyPathWorld3D(Arrays.asList(scr, fixed));

        // Each world polyline point is projected. Only the first two are used for the line.
        ArrayList<ScreenPoint2> list = new ArrayList<>();
        for (int i = 0; i < list_p.size(); i++)
            list.add( MeasureObject.fromWorldToScreenPoint(list_p.get(i)) );

        if (list.size() > 1)
            canvas.drawLine(list.get(0).point.x, list.get(0).point.y,
                    list.get(1).point.x, list.get(1).point.y,
                    guideLinePaint);

        // The perpendicular guide also needs ComposeHelpers.initialized and both horizontal
        // points.
        if (fixedHorizontal != null && ComposeHelpers.initialized && fixedHorizontalProjection != null) {
            Vector3 perp = fixedHorizontalProjection.minus(fixedHorizontal);
            // Lengths of 0.001 or less are skipped, so that a near-zero vector is never
            // normalized.
            if (perp.length() > 0.001) {
                Vector3 dd = fixed.minus(fixedHorizontalProjection);
                // turn by 90 degrees in the horizontal plane, towards the fixed point
                perp.set(-perp.z, 0, perp.x);
                if (dd.dot(perp) < 0)
                    perp.scaleSelf(-1f);

                // The guide is made as long as the distance from the projection to the fixed
                // point.
                float len = dd.length();
                perp.normalize();
                perp.scaleSelf(len);

                List<Vector3> ff_l = Arrays.asList(
                        fixedHorizontalProjection,
                        fixedHorizontalProjection.plus(perp)
                );
                list_p = MeasureObject.findPolyPathWorld3D(ff_l);
                //draw _line
                if (list_p.size() > 1) {
                    Vector2 p1 , p2 ;
                    p1 = MeasureObject.fromWorld3DtoScreenVector2(list_p.get(0));
                    p2 = MeasureObject.fromWorld3DtoScreenVector2(list_p.get(1));

                    Vector2 dir = p2.minus(p1);

                    // Example: p1 (100,100) and p2 (110,100) give dir (40000,0), so p1 moves to
                    // (-39900,100) and p2 to (40110,100), which is well past any screen edge.
                    dir.scaleSelf(4000f);

                    // extend the line beyond both ends
                    p1.x = p1.x - dir.x;
                    p1.y = p1.y - dir.y;
                    p2.x = p2.x + dir.x;
                    p2.y = p2.y + dir.y;

                    canvas.drawLine(p1.x, p1.y,
                            p2.x, p2.y,
                            guideLineFaint);
                }
            }
        }

        // Pairs with the save above. Each early return after the save happens before it, so the
        // canvas is always restored.
        canvas.restore();
    }
}
