package com.alreno.arplan.room.editor.wallsevolvent_new;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.alreno.arplan.app_global.AppData;
import com.alreno.arplan.archive.models.FlatDataModel;
import com.alreno.arplan.archive.models.RoomDataModel;
import com.alreno.arplan.measure_ar.ar_objects.MeasureUtils;
import com.alreno.arplan.room.data_format.Contour2D;
import com.alreno.arplan.room.data_format.PlanData;
import com.alreno.arplan.room.utils.SelectedObject;
import com.alreno.math.Vector2f;

import java.util.ArrayList;
import java.util.List;

import geometry.ContourUtils;
import hittest.HitArea;

/**
 * Paints, sizes and drawing of the walls editor (WallsEditorView): the unfolded strip's fit into
 * the view, the selection and the handles of the selected object. Sizes are static, set for the
 * current zoom by WallsEditorView.updatePaintSizes.
 */
public class EditorPaints {

    /** How the unfolded strip sits in the view: view size, model units per pixel, offset (model units). */
    public static class ViewportTransform {
        public final float width, height, scale;
        public final Vector2f translation;

        public ViewportTransform(float width, float height, float scale, Vector2f translation) {
            this.width = width;
            this.height = height;
            this.scale = scale;
            this.translation = translation;
        }
    }

    public static float lineWidth = 4f, thickLineWidth = 4f, thinLineWidth = 2f, markSize = 8f;
    public static float handleRadius = 30f, triangleSize = 20f, smallSize = 10f;
    public static float baseTextSize = 30f, textSize = 30f, dashLength = 10f;
    public static Vector2f triangleRightUp, triangleRightDown, triangleLeftUp, triangleLeftDown;

    public ViewportTransform viewportTransform = new ViewportTransform(1, 1, 1, new Vector2f());
    public final EdgeRenderer edgeRenderer = new EdgeRenderer();
    public PlanData planData;
    public float zoomScale = 1f, wallScale = 1f;

    public final Paint mainPaint = stroke(AppData.textColor),
            secondaryPaint = stroke(AppData.textColor),
            thickPaint = stroke(AppData.arplanThemeColor),
            thickOutlinePaint = stroke(AppData.arplanThemeColor),
            thinPaint = stroke(AppData.textColor),
            thinDashedPaint = stroke(AppData.textColor),
            outlinePaint = stroke(AppData.textColor),
            dashedOutlinePaint = stroke(AppData.textColor),
            handleStrokePaint = stroke(AppData.arplanThemeColor),
            fineLinePaint = stroke(AppData.textColor),
            finerLinePaint = stroke(AppData.textColor),
            finestLinePaint = stroke(AppData.textColor),
            textPaint = new Paint(Paint.ANTI_ALIAS_FLAG),
            handleFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG),
            openingPaint = new Paint(Paint.ANTI_ALIAS_FLAG),
            intersectingOpeningPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public EditorPaints() {
        // the wall panels: a light fill of the theme colour
        secondaryPaint.setStyle(Paint.Style.FILL);
        secondaryPaint.setColor(AppData.arplanThemeColor);
        secondaryPaint.setAlpha(40);
        textPaint.setColor(AppData.textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        handleFillPaint.setStyle(Paint.Style.FILL);
        handleFillPaint.setColor(0xFFFFFFFF);
        openingPaint.setStyle(Paint.Style.FILL);
        openingPaint.setColor(AppData.arplanThemeColor);
        openingPaint.setAlpha(100);
        // an opening that overlaps another is shown in red
        intersectingOpeningPaint.setStyle(Paint.Style.FILL);
        intersectingOpeningPaint.setColor(0xFFE53935);
        intersectingOpeningPaint.setAlpha(140);
    }

    private static Paint stroke(int color) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setStyle(Paint.Style.STROKE);
        p.setColor(color);
        return p;
    }

    /** The selected object's fill and outline. */
    public void drawSelection(Canvas canvas, SelectedObject selected) {
        selected.drawFillInside(canvas);
        canvas.drawPath(path(selected.getPoly().getScaledContour()), thickOutlinePaint);
    }

    /**
     * The selected object's sizes and handles. A door or window gets a handle at each corner and
     * one at its centre. Returns the
     * handles, in that order, for the touch handling.
     */
    public ArrayList<HitArea> drawSelectedObject(Canvas canvas, SelectedObject selected, List<SelectedObject> objects,
                                                 ViewportTransform transform, RoomDataModel roomModel,
                                                 RoomDataModel roomPlan, FlatDataModel connectionsModel) {
        ArrayList<HitArea> handles = new ArrayList<>();
        List<Vector2f> contour = selected.getPoly().getScaledContour();
        if (contour == null || contour.size() < 4) return handles;
        // contour: bottom-left, top-left, top-right, bottom-right (view pixels)
        float scale = transform.scale;
        float w = contour.get(0).distanceTo(contour.get(3)) * scale;
        float h = contour.get(0).distanceTo(contour.get(1)) * scale;
        Contour2D c2d = selected.getPoly().getContour2D();
        final com.alreno.arplan.domain.model.MeasurementUnit units = c2d != null && c2d.units != null ? c2d.units : MeasureUtils.measUnits();
        Vector2f top = mid(contour.get(1), contour.get(2));
        Vector2f side = mid(contour.get(2), contour.get(3));
        canvas.drawText(MeasureUtils.convertLengthToCustomString(w, units), top.x, top.y - textSize * 0.5f, textPaint);
        canvas.drawText(MeasureUtils.convertLengthToCustomString(h, units), side.x + textSize * 2f, side.y, textPaint);

        // Walls are changed through the height dialog, so only doors and windows get handles.
        if (!selected.isWallSectionType()) {
            for (int i = 0; i < 4; i++)
                handles.add(new HitArea(new Vector2f(contour.get(i)), handleRadius));
            handles.add(new HitArea(ContourUtils.getCenter(contour), handleRadius));
        }
        for (HitArea handle : handles)
            drawHandle(canvas, handle.getCenter());
        return handles;
    }

    public void drawHandle(Canvas canvas, Vector2f point) {
        canvas.drawCircle(point.x, point.y, handleRadius, handleFillPaint);
        canvas.drawCircle(point.x, point.y, handleRadius, handleStrokePaint);
    }

    /** A triangle pointing left, its tip at point. */
    public void drawLeftArrow(Canvas canvas, Vector2f point) {
        drawArrow(canvas, point, triangleLeftUp, triangleLeftDown);
    }

    /** A triangle pointing right, its tip at point. */
    public void drawRightArrow(Canvas canvas, Vector2f point) {
        drawArrow(canvas, point, triangleRightUp, triangleRightDown);
    }

    private void drawArrow(Canvas canvas, Vector2f tip, Vector2f up, Vector2f down) {
        if (up == null || down == null) return;
        // the triangle's sides run back from the tip, against its pointing direction
        Path p = new Path();
        p.moveTo(tip.x, tip.y);
        p.lineTo(tip.x - up.x, tip.y - up.y);
        p.lineTo(tip.x - down.x, tip.y - down.y);
        p.close();
        Paint fill = new Paint(handleStrokePaint);
        fill.setStyle(Paint.Style.FILL);
        canvas.drawPath(p, fill);
    }

    /** With nothing selected: each wall's outline. */
    public void drawWallOutlines(Canvas canvas, ViewportTransform transform, List<SelectedObject> walls) {
        for (SelectedObject wall : walls)
            canvas.drawPath(path(wall.getPoly().getScaledContour()), outlinePaint);
    }

    private static Vector2f mid(Vector2f a, Vector2f b) {
        return new Vector2f((a.x + b.x) * 0.5f, (a.y + b.y) * 0.5f);
    }

    private static Path path(List<Vector2f> contour) {
        Path p = new Path();
        for (int i = 0; i < contour.size(); i++) {
            if (i == 0) p.moveTo(contour.get(i).x, contour.get(i).y);
            else p.lineTo(contour.get(i).x, contour.get(i).y);
        }
        p.close();
        return p;
    }
}
