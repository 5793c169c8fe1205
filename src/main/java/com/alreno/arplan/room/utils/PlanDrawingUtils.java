/*
 * Static helpers that draw plan elements on an Android Canvas. They draw closed outline paths,
 * door symbols through a DoorPlanPainter, window rectangles aligned to each window's first
 * segment, and a room's name and area centered on its outline. getBorderPath turns a list of
 * either of two point types into a closed Path, and both draw_path overloads use it. draw_poly_ps
 * also stores the label's bounding box in the PlanOnCanvas model.
 */
package com.alreno.arplan.room.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.alreno.arplan.flat.utils.PlanOnCanvas;
import com.alreno.arplan.flat.utils.RoomDrawerForFlat;
import com.alreno.arplan.measure_ar.ar_objects.MeasureUtils;
import com.alreno.arplan.measure_ar.utils.structures.Vector2fl;
import com.alreno.arplan.room.data_format.Contour2D;
import com.alreno.arplan.room.door_type.DoorPlanPainter;
import com.alreno.arplan.room.editor.structures.Rect2D_custom_extended;
import com.alreno.arplan.utils.PaintUtils;
import com.alreno.math.Vector2f;

import java.util.List;
import java.util.Map;

import unnamed.GeometryUtils;

public final class PlanDrawingUtils {
    /**
     * Private constructor: the class only holds static helpers.
     */
    private PlanDrawingUtils() {}

    /**
     * Sets the door painter's alpha to match path_paint and widens its white fill stroke before it
     * draws; these paint changes remain on the painter after the call, and the returned map comes
     * straight from drawDoors.
     */
    public static Map<Integer, Rect2D_custom_extended> draw_doors(Canvas canvas, List<Contour2D> doors,
                                                                  Paint path_paint, DoorPlanPainter doorPlanRectangleBuilderPainter) {
        doorPlanRectangleBuilderPainter.setAlphaForPaints(path_paint.getAlpha());
        doorPlanRectangleBuilderPainter.increaseWhiteFillPaintWidth(true);
        return doorPlanRectangleBuilderPainter.drawDoors(canvas, doors);
    }

    public static void draw_path(Canvas canvas, List<?> points, Paint paint) {
        canvas.drawPath(getBorderPath(points), paint);
    }

    /**
     * paint may be null, in which case only the separator stroke is drawn; when both are drawn,
     * the separator goes on top.
     */
    public static void draw_path(Canvas canvas, List<?> points, Paint paint, Paint separator) {
        Path path = getBorderPath(points);
        if(paint!=null) canvas.drawPath(path, paint);
        canvas.drawPath(path, separator);
    }

    /**
     * Draws the room name, and optionally its area, as a centered two-line label at the centroid
     * of the room's first contour, and records the label's box in plan_model.
     */
    public static void draw_poly_ps(Canvas canvas, PlanOnCanvas plan_model, RoomDrawerForFlat.RoomPSdrawPars pars, boolean show_area) {
        Vector2f com_p = GeometryUtils.centroid(plan_model.getRoomDataModel().getPlanData().contours.get(0).contour);
        canvas.save();

        String name_text = plan_model.getRoomDataModel().getName();
        float text_width = PaintUtils.getTextWidth(name_text, pars.text_paint), text_height = PaintUtils.getTextHeight(name_text, pars.text_paint);

        float value_area = plan_model.getRoomDataModel().getPlanData().getFloorArea();

        String area_txt = "";
        if(show_area)
            area_txt = MeasureUtils.convertAreaToCustomString(value_area, plan_model.getRoomDataModel().getPlanData().getFloor().units);

        // When the area is hidden its text counts as zero width and height, so the box fits the
        // name alone.
        float area_text_width = show_area ? PaintUtils.getTextWidth(area_txt, pars.text_paint) : 0,
                area_text_height = show_area ? PaintUtils.getTextHeight(area_txt, pars.text_paint) : 0;

        // The gap between the lines is half the name height: a height of 40 gives an interval of
        // 20 and an inter_height of 10.
        float interval = 0.5f * text_height;
        float inter_height = 0.5f * interval;

        // Box width is that of the wider line. With name and area heights of 40 and the centroid
        // at y 500, the top is 500 - 10 - 40 = 450 and the bottom is 500 + 10 + 40 = 550, which
        // matches where the text is drawn.
        plan_model.setParametersRect(new RectF(
                com_p.x - 0.5f * Math.max(text_width, area_text_width),
                com_p.y - inter_height - text_height,
                com_p.x + 0.5f * Math.max(text_width, area_text_width),
                com_p.y + inter_height + area_text_height));

        canvas.translate(com_p.x, com_p.y);
        // The name's baseline sits half an interval above the centroid, so the name occupies the
        // span just above it.
        canvas.translate(0, -.5f * interval);
        canvas.drawText(name_text, -.5f * text_width, 0, pars.text_paint);
        if(show_area) {
            // Moving a full interval down puts the origin half an interval below the centroid;
            // offsetting the baseline by the area height then makes the area text start there.
            canvas.translate(0, interval);
            canvas.drawText(area_txt, -.5f * area_text_width, area_text_height, pars.text_paint);
        }
        canvas.restore();
    }


    /**
     * For each window, uses the segment between its first two contour points and rotates the
     * canvas about the segment's midpoint to the segment's angle. This lets both rectangles be
     * built axis-aligned, centered on that midpoint and as long as the segment, and it requires at
     * least two points per window.
     */
    public static void draw_windows_rects(Canvas canvas, List<Contour2D> windows, boolean is_calculate_detailed_PS_height, float PS_value_windows_height,
                                          float scaled_detailed_windows_height, Paint main_rect_paint, Paint sep_line_paint) {
        int windows_count = windows.size();
        for (int i = 0; i < windows_count; i++) {
            Contour2D window = windows.get(i);
            Vector2fl p1 = new Vector2fl(window.contour.get(0).x, window.contour.get(0).y), p2 = new Vector2fl(window.contour.get(1).x, window.contour.get(1).y);
            float main_R = p1.distanceTo(p2);

            Vector2fl mid_p = Vector2fl.ratioPoint(p1, p2, 0.5f); // middle point of a window

            Vector2fl AB = p2.sub(p1);

            {
                canvas.save();

                // Canvas.rotate takes degrees, so the atan2 radians are converted; a segment from
                // (0,0) to (0,5) gives 90.
                canvas.rotate((float) (Math.atan2(AB.y, AB.x) * 180 / Math.PI), mid_p.x, mid_p.y);

                // The outer rectangle's bottom is always 0.55 × detailed height below the center.
                // Its top is half the PS height above when is_calculate_detailed_PS_height is set,
                // otherwise 0.55 × detailed height; with detailed 20 and PS 30 that gives -15 and
                // +11.
                RectF main_rectf = new RectF(mid_p.x - .5f * main_R, mid_p.y - (is_calculate_detailed_PS_height ? .5f * PS_value_windows_height : .55f * scaled_detailed_windows_height),
                        mid_p.x + .5f * main_R, mid_p.y + .55f * scaled_detailed_windows_height);

                canvas.drawRect(main_rectf, main_rect_paint);

                // The inner rectangle is exactly the detailed height tall and is drawn after the
                // outer one, so its lines lie on top.
                RectF sep_rectf = new RectF(mid_p.x - .5f * main_R, mid_p.y - .5f * scaled_detailed_windows_height,
                        mid_p.x + .5f * main_R, mid_p.y + .5f * scaled_detailed_windows_height);

                canvas.drawRect(sep_rectf, sep_line_paint);

                // Restored for each window so that the rotations do not accumulate.
                canvas.restore();
            }
        }
    }

    /**
     * The first point starts the path, each later point adds a straight segment, and close joins
     * the last point back to the first; an empty list gives a path with no segments.
     */
    public static Path getBorderPath(List<?> border){
        Path watercolor_path = new Path();
        for (int i = 0; i < border.size(); i++) {
            float[] wall_p = xy(border.get(i));
            if (i == 0)
                watercolor_path.moveTo(wall_p[0], wall_p[1]);
            else // if i > 0: adding of a wall >= 2
                watercolor_path.lineTo(wall_p[0], wall_p[1]);

        }
        watercolor_path.close();
        return watercolor_path;
    }

    /**
     * Plan contours hold com.alreno.math.Vector2f points (Contour2D), editor contours
     * Vector2fl (a javax.vecmath Tuple2f): both are drawn.
     */
    private static float[] xy(Object point) {
        if (point instanceof Vector2f) return new float[]{((Vector2f) point).x, ((Vector2f) point).y};
        // Any element that is neither a Vector2f nor a Tuple2f fails this cast with a
        // ClassCastException.
        javax.vecmath.Tuple2f p = (javax.vecmath.Tuple2f) point;
        return new float[]{p.x, p.y};
    }
}
