/*
 * Draws a room plan onto an Android Canvas: the floor contour as a white-filled, bordered shape,
 * then doors and windows over it, then each wall's dimension value. Stroke widths and dash lengths
 * are kept as defaults for a reference screen width and rescaled by reinit_screen_dependable_pars,
 * which also passes the scale to the door painter and the values renderer. Only init_paints,
 * called from that method, sets stroke widths, so it should run before draw_room.
 */
package com.alreno.arplan.room.utils;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

import com.alreno.arplan.app_global.AppData;
import com.alreno.arplan.room.data_format.PlanData;
import com.alreno.arplan.room.door_type.DoorPlanPainter;
import com.alreno.arplan.room.editor.structures.Rect2D_custom_extended;

import java.util.Map;

public class RoomDrawer {

    // default sizes by screen X-width equal to "AppData.default_screen_size.x":
    private static final float default_border_line_w = 18f;
    private static final float default_door_markers_w = 12f;
    private static final float default_window_w = 20f;
    private static final float default_window_border_w = 6f;
    private static final float default_dashing_door = 14f;
    private static final float default_door_markers_l = 24f;

    private boolean show_all_values = false;

    private final RoomValuesRenderer valuesRenderer = new RoomValuesRenderer(); //object for drawing wall dimension values

    // default sizes by screen X-width equal to "AppData.default_screen_size.x":
    private float border_line_w = default_border_line_w;
    private float door_markers_w = default_door_markers_w;
    private float window_w = default_window_w;
    private float window_border_w = default_window_border_w;
    private float dashing_door = default_dashing_door;
    private float door_markers_l = default_door_markers_l;

    // drawing parameters:
    private final Paint border_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint white_fill_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint door_line_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint window_border_paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final DoorPlanPainter doorPlanPainter;

    /**
     * Sets colors and styles once. Stroke widths stay at Paint's default of 0, a hairline, until
     * reinit_screen_dependable_pars calls init_paints.
     */
    public RoomDrawer(){
        doorPlanPainter = new DoorPlanPainter(false);

        // init paints:
        border_paint.setColor(AppData.textColor);
        border_paint.setStyle(Paint.Style.STROKE);
        white_fill_paint.setColor(0xffffffff);
        white_fill_paint.setStyle(Paint.Style.FILL);
        door_line_paint.setColor(AppData.textColor);
        door_line_paint.setStyle(Paint.Style.STROKE);
        window_border_paint.setColor(AppData.textColor);
        window_border_paint.setStyle(Paint.Style.STROKE);
    }

    private void init_paints(){
        border_paint.setStrokeWidth(border_line_w);
        door_line_paint.setStrokeWidth(0.5f*border_line_w);     // thinner than border walls
        // Dash and gap have equal length, so with k = 1 the door line is 14 on and 14 off.
        door_line_paint.setPathEffect(new DashPathEffect(new float[]{dashing_door, dashing_door}, 0));
        window_border_paint.setStrokeWidth(window_border_w);
    }

    public void draw_room(Canvas canvas, PlanData data, float world_scale, float CURRENT_SCALE_FACTOR){
        // Drawn first so that the doors and windows painted afterwards cover the wall border where
        // they cut it.
        PlanDrawingUtils.draw_path(canvas, data.getFloor().contour, white_fill_paint, border_paint);

        //draw doors:
        doorPlanPainter.setAlphaForPaints(door_line_paint.getAlpha());
        doorPlanPainter.increaseWhiteFillPaintWidth(true);
        // The returned door rectangles are passed to every wall's value drawing below.
        Map<Integer, Rect2D_custom_extended> doors_rects = doorPlanPainter.drawDoors(canvas, data.getDoors());
        doorPlanPainter.decreaseWhiteFillPaintWidth();

        //draw windows:
        PlanDrawingUtils.draw_windows_rects(canvas, data.getWindows(), false, window_w, window_w, white_fill_paint, window_border_paint);

        // draw values:
        final int walls_number = data.getFloor().contour.size()-1;
        for (int i=0;i<walls_number;i++) {

            // True only when show_all_values is off and the zoom ratio exceeds 2.1. For example,
            // CURRENT_SCALE_FACTOR 3 with world_scale 1 gives 3 > 2.1, so values are forced on.
            final boolean force_show_wall_value = !show_all_values &&
                                                  (CURRENT_SCALE_FACTOR/world_scale > 2.1f);

            // Half the border stroke width is passed, so the offset grows with the scaled border
            // line.
            valuesRenderer.draw_dimensions_for_wall(canvas, data, doors_rects, null,
                    force_show_wall_value, i, 0.5f*border_paint.getStrokeWidth(), world_scale);
        }
    }

    public RoomValuesRenderer getValuesRenderer() {
        return valuesRenderer;
    }



    public void reinit_screen_dependable_pars(int CW_model, int CH_model){
        // The ratio to the reference width. A model width equal to the reference gives k = 1, and
        // double that width doubles every size, for example border 18 to 36.
        final float axis_X_k = CW_model / AppData.default_screen_size.x;
        final float k = axis_X_k;

        // reinit shared parameters:
        border_line_w = k*default_border_line_w;
        door_markers_w = k*default_door_markers_w;
        window_w = k * default_window_w;
        window_border_w = k * default_window_border_w;
        dashing_door = k * default_dashing_door;
        door_markers_l = k * default_door_markers_l;

        // Must follow the field updates above, because init_paints reads them.
        init_paints();

        // for doorPlanPainter:
        doorPlanPainter.adoptValuesWithScaleFactor(k, border_line_w);
        doorPlanPainter.initPaints(null);

        // for values renderer:
        valuesRenderer.adopt_drawing_pars_to_current_screen(CW_model, CH_model);
    }

    public void setAllValuesFlag(boolean show_all_values){
        this.show_all_values = show_all_values;
    }

    /**
     * Unlike setAllValuesFlag, this also changes the renderer's minimal segment criteria from
     * scale_factor.
     */
    public void setExternalScalefactor(boolean show_all_values, float scale_factor){
        valuesRenderer.change_minimal_seg_criteria(scale_factor);
        this.show_all_values = show_all_values;
    }
}
