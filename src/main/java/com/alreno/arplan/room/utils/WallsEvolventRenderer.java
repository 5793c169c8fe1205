/*
 * Draws a room's walls unrolled into one long strip (the "evolvent") on an Android Canvas or on a
 * DXFCanvas export, with doors, windows, dimension lines and length labels.
 * reinit_screen_dependable_pars must run first, because it sets the plan size, the stroke and node
 * sizes and the fit scale and offset that init then turns into paint widths and text sizes. The
 * public draw_lines pass sets the unit coefficient and draws the geometry, and draw_text then
 * reads that coefficient to write every label. Geometry is drawn in plan units on a flipped and
 * scaled canvas. Text is drawn in pixels on an unscaled canvas, so text positions are divided by
 * scale_draw_factor. Windows and doors are placed along the strip by summing the lengths of the
 * edges before their selected wall edge.
 */
package com.alreno.arplan.room.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.Log;

import com.alreno.arplan.app_global.AppData;
import com.alreno.arplan.archive.models.FlatDataModel;
import com.alreno.arplan.archive.models.RoomDataModel;
import com.alreno.arplan.flat.merge.connections.created.Connection;
import com.alreno.arplan.flat.merge.connections.created.FlatConnections;
import com.alreno.arplan.measure_ar.ar_objects.DoorAR;
import com.alreno.arplan.measure_ar.ar_objects.RulerType;
import com.alreno.arplan.measure_ar.ar_objects.WindowAR;
import com.alreno.arplan.measure_ar.utils.structures.Vector2fl;
import com.alreno.arplan.domain.model.MeasurementUnit;
import com.alreno.math.Vector2f;
import com.alreno.arplan.room.data_format.Contour2D;
import com.alreno.arplan.room.data_format.PlanData;
import com.alreno.arplan.room.door_type.DoorPainter;
import com.alreno.arplan.room.door_type.DoorType;
import com.alreno.arplan.utils.PaintUtils;
import com.jsevy.adxf.DXFCanvas;

import unnamed.ContourType;
import unnamed.WallDirection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Renderer for the walls evolvent mode.
 * Draws the evolvent with walls, doors and windows and their dimensions onto a canvas.
 *
 * @see Contour2D
 * **/
public class WallsEvolventRenderer {

    /**
     * Log tag, used only by the negative-left-offset error in draw_doors_text.
     */
    private static final String TAG = "||||" + "WallsEvolventRenderer" + " :";

    /**
     * Base wall stroke width for a 2000-pixel-wide screen; reinit_screen_dependable_pars scales it
     * to the real screen width.
     */
    private static final float wall_path_stroke_w_default = 8;

    private static final float text_contour_stroke_w_default = 4;

    /**
     * Fraction of the room height by which the dashed adjacent-wall markers reach above and below
     * the strip.
     */
    private static final float adjacent_wall_vert_offset_default = 0.1f;

    /**
     * Base node radius; reinit_screen_dependable_pars overwrites radius with the same
     * screen-scaled value as the wall stroke width.
     */
    private static final float radius_default = 8;
    private static final float doors_stroke_width_default = 1;


    private final Paint wall_path_paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint fill_walls_paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint wall_offsets_line_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint node_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint window_paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Converts stored lengths into the plan's display unit. It is set only in the public
     * draw_lines, so draw_text labels are only right after at least one draw_lines call.
     */
    private float units_coeff;

    private final Paint text_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text_contour_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Screen-scaled in reinit_screen_dependable_pars, then multiplied by the zoom in init.
     */
    private float text_contour_stroke_w = text_contour_stroke_w_default;

    private final Paint dashed_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint white_fill_paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float radius = radius_default;
    /**
     * node_r_default is the radius after zoom only; node_r also multiplies by scale_draw_factor so
     * that circles keep their pixel size once the canvas is scaled by 1/scale_draw_factor.
     */
    private float node_r, node_r_default;
    /**
     * Length of the short extension ticks under doors and windows: 1% of the perimeter on screen,
     * half that for DXF.
     */
    private float note_l;

    private float wall_path_stroke_w = wall_path_stroke_w_default;


    /**
     * Stored in plan units: the geometry pass translates by it after scaling, and the text passes
     * divide it by scale_draw_factor to get pixels.
     */
    private Vector2fl canvas_offset; /// offset of the drawing inside the canvas
    /**
     * Plan units per pixel; the largest of the two axis ratios in reinit_screen_dependable_pars,
     * so that the whole strip plus margins fits.
     */
    private float scale_draw_factor = 1f;//scale_factor_to_fit_on_screen
    /**
     * init first stores the zoom here and then replaces it with its reciprocal, which is the value
     * the door painter and adjacent-wall drawing receive.
     */
    private float scale_draw_factor_zoom;//scale_factor_zoom_dependable
    private float canvas_w, canvas_h;
    /**
     * Set by init; reinit_screen_dependable_pars also reads it for note_l, so it reflects the
     * canvas from the previous init call.
     */
    private boolean is_dxf_canvas;

    /**
     * Cached from PlanData in reinit_screen_dependable_pars; used for node positions, the fit and
     * the DXF text offset.
     */
    private float planPerimeter, planHeight;

    private final DoorPainter doorPainter = new DoorPainter();

    private RoomDataModel roomDataModel;


    /**
     * Only colours and styles are set here; stroke widths and text size depend on zoom and screen
     * and are set in init and reinit_screen_dependable_pars.
     */
    public WallsEvolventRenderer() {
        wall_path_paint.setColor(AppData.textColor);
        wall_path_paint.setStyle(Paint.Style.STROKE);

        window_paint.setColor(Color.WHITE);
        window_paint.setStyle(Paint.Style.FILL);

        wall_offsets_line_paint.setStyle(Paint.Style.STROKE);


        fill_walls_paint.setColor(AppData.arplanThemeColor);
        // A low alpha leaves the wall fill translucent, so lines drawn over it stay visible.
        fill_walls_paint.setAlpha(40);
        fill_walls_paint.setStyle(Paint.Style.FILL);


        white_fill_paint.setColor(Color.WHITE);
        white_fill_paint.setStyle(Paint.Style.FILL_AND_STROKE);


        dashed_paint.setColor(AppData.textColor);
        dashed_paint.setStyle(Paint.Style.STROKE);


        node_paint.setColor(AppData.textColor);
        node_paint.setStyle(Paint.Style.FILL);


        text_paint.setTypeface(AppData.textTypeface);

        text_contour_paint.setColor(AppData.textColor);
        text_contour_paint.setStyle(Paint.Style.STROKE);

    }


    public Vector2fl getCanvasOffset() {
        return canvas_offset;
    }

    public float getCanvasW() {
        return canvas_w;
    }

    public float getScaleFactor() {
        return scale_draw_factor;
    }

    /**
     * Must follow reinit_screen_dependable_pars, because every width computed here multiplies by
     * scale_draw_factor, wall_path_stroke_w, radius or planPerimeter set there. Widths meant for
     * the scaled geometry canvas are multiplied by scale_draw_factor to cancel the later
     * canvas.scale(1/scale_draw_factor).
     */
    public void init(Canvas canvas, RoomDataModel roomDataModel, float scale_factor_zoom, float scale_factor_zoom_max, boolean is_wall_plan) {
        this.roomDataModel = roomDataModel;
        is_dxf_canvas = canvas instanceof DXFCanvas;
        this.scale_draw_factor_zoom = scale_factor_zoom;

        // The canvas is later scaled by 1/scale_draw_factor, so multiplying by it here keeps the
        // stroke at wall_path_stroke_w × zoom pixels.
        this.wall_path_paint.setStrokeWidth(wall_path_stroke_w * scale_factor_zoom * this.scale_draw_factor);
        if (is_dxf_canvas)
            this.window_paint.setColor(AppData.textColor);
        // White fill is 35% wider than the wall stroke so that it fully covers the wall line under
        // door openings.
        this.white_fill_paint.setStrokeWidth(wall_path_stroke_w * scale_factor_zoom * 1.35f * this.scale_draw_factor);
        // Node stroke is not multiplied by scale_draw_factor, unlike the other geometry paints;
        // nodes use FILL style, so the radius sets their size.
        this.node_paint.setStrokeWidth(wall_path_stroke_w * scale_factor_zoom);

        // A DXF canvas gets a fixed 2000×2000 drawing area instead of its reported size.
        canvas_w = is_dxf_canvas ? 2000 : canvas.getWidth();
        canvas_h = is_dxf_canvas ? 2000 : canvas.getHeight();

        // Adjust main-text size
        int max_text_size = PaintUtils.adoptTextSizeToWidth("2.035 m", (int) ((canvas_w*5f/6f) / 12f));
        float plandoc_text_size_coeff = 2;
        float max_zoom_reversed_pos = 1 / scale_factor_zoom;
        float zoom_reversed_min = 1;
        float zoom_reversed_max = scale_factor_zoom_max;
        // Maps the reciprocal zoom linearly from the range [1, scale_factor_zoom_max] onto a text
        // factor in [1, 2]. Example: zoom 0.5 and max 4 give 1/zoom = 2, (2−1)/(4−1) = 1/3, factor
        // 1 + 1/3 ≈ 1.33; zoom 1 gives factor 1.
        float text_scale_factor = ((max_zoom_reversed_pos - zoom_reversed_min) / (zoom_reversed_max - zoom_reversed_min))
                * (plandoc_text_size_coeff - 1f) + 1f;
        max_text_size = (int) (max_text_size * text_scale_factor);
        this.text_paint.setColor(is_dxf_canvas ? AppData.textColor: AppData.plandoc_values_color);
        // On screen the text follows the zoom; in DXF it is fixed at half the computed size.
        this.text_paint.setTextSize(is_dxf_canvas ? max_text_size * 0.5f : max_text_size * scale_factor_zoom);

        this.text_contour_paint.setStrokeWidth(text_contour_stroke_w * scale_factor_zoom);
        this.node_r_default = radius * scale_factor_zoom;

        this.wall_offsets_line_paint.setColor(is_dxf_canvas ? Color.GRAY : AppData.textColor);
        this.wall_offsets_line_paint.setStrokeWidth(wall_path_stroke_w * scale_factor_zoom * 0.25f * this.scale_draw_factor);


        node_r = node_r_default * scale_draw_factor;

        float stroke_w = doors_stroke_width_default * wall_path_stroke_w * scale_factor_zoom * scale_draw_factor;
        this.dashed_paint.setStrokeWidth(stroke_w);
        // Dash and gap lengths are each 1.7 stroke widths, so the dash pattern scales with zoom.
        float dashes = stroke_w * 1.7f;
        this.dashed_paint.setPathEffect(new DashPathEffect(new float[]{dashes, dashes}, 0));

        // From here on this field holds 1/zoom, the value handed to the door painter and to the
        // adjacent-wall drawing.
        this.scale_draw_factor_zoom = 1f / scale_draw_factor_zoom;

        doorPainter.initPaints(wall_path_paint,white_fill_paint,dashed_paint);

        // Passes the already finished wall stroke and node radius, so this must stay after those
        // are set.
        doorPainter.initDimensions(wall_path_paint.getStrokeWidth(),node_r,text_scale_factor, planPerimeter,this.scale_draw_factor_zoom);

    }


    /**
     * Computes the fit of the whole strip (perimeter wide, height tall) into the screen, plus
     * screen-relative sizes. Everything is scaled against a 2000-pixel reference width, so a
     * 1000-pixel screen halves the stroke and node radius.
     */
    public void reinit_screen_dependable_pars(PlanData planData, int screen_width, int screen_height){
        float screen_coeff = ((float)screen_width)/2000f;
        radius = wall_path_stroke_w = wall_path_stroke_w_default * screen_coeff;

        text_contour_stroke_w = screen_coeff * text_contour_stroke_w_default;

        planPerimeter = planData.getPerimeter();
        // The division planPerimeter / planHeight below needs a non-zero height.
        planHeight = planData.getHeight();

        canvas_w = screen_width;
        canvas_h = screen_height;

        // fit the evolvent into the canvas with a margin around it
        float max_dim =  planPerimeter / planHeight > canvas_w / canvas_h ? planPerimeter: planHeight;
        float d = max_dim / 12f;

        note_l = (is_dxf_canvas ? 0.5f : 1.0f) * planPerimeter / 100f;

        // k1 and k2 are the strip size with a margin d on both sides; dividing by the canvas size
        // gives units per pixel for each axis.
        float k1 = 2* d +planPerimeter;
        float k2 = 2* d + planHeight;
        // The larger ratio wins, so both axes fit. Example: perimeter 20, height 2.5, canvas
        // 2000×1000 gives d ≈ 1.667, k1 ≈ 23.33, k2 ≈ 5.83, and a scale of max(0.01167, 0.00583) =
        // 0.01167.
        scale_draw_factor = Math.max(k1 / canvas_w, k2 / canvas_h);
        // On the limiting axis the offset is just the margin d. On the other axis the leftover
        // space is split in half to centre the strip, then converted back to plan units by
        // multiplying by scale_draw_factor.
        float horiz_offset = planPerimeter / planHeight > canvas_w / canvas_h ? d : (canvas_w - (canvas_h - 2*d /scale_draw_factor)* (planPerimeter / planHeight)) * 0.5f *scale_draw_factor;
        // Continuing the example: (1000 − (2000 − 285.7)/8) × 0.5 × 0.01167 ≈ 4.58 plan units,
        // which is 392.9 px. That centres the 214.3-pixel-tall strip in the 1000-pixel height,
        // while the horizontal offset is d ≈ 142.9 px.
        float vert_offset = planPerimeter / planHeight > canvas_w / canvas_h ? (canvas_h - (canvas_w - 2*d /scale_draw_factor) / (planPerimeter / planHeight)) *0.5f *scale_draw_factor : d;
        canvas_offset = new Vector2fl(horiz_offset, vert_offset);
    }


    /**
     * Finds the gap that a dimension line should show to the left of a window or door. Returns the
     * offset from the wall start if the object is first on its wall. Otherwise it returns the
     * clear space after the previous object on the same edge. Returns null only when wnd_contour
     * is not a window or door and so is not among the collected objects.
     */
    private LeftOffsetInfo getWindowLeftOffset(Contour2D wnd_contour, List<Contour2D> contours){
        List<Contour2D> all_windows = new ArrayList<>();
        for (Contour2D contour : contours) {
            if ((contour.type == ContourType.WINDOW || contour.type == ContourType.DOOR)) {
                if (contour.seleted_edge_id == wnd_contour.seleted_edge_id)
                    all_windows.add(contour);
            }
        }
        // The sort key is the distance from the start vertex of the selected wall edge, taken from
        // the room boundary in contours[0].
        Vector2f start = contours.get(0).contour.get(wnd_contour.seleted_edge_id);

        all_windows.sort(new Comparator<Contour2D>() {
            @Override
            public int compare(Contour2D o1, Contour2D o2) {
                // Objects are ordered by how far their first vertex lies from the wall start,
                // which is their left-to-right order along that wall.
                float delta = o1.contour.get(0).distanceTo(start) - o2.contour.get(0).distanceTo(start);
                return delta < 0 ? -1 : delta == 0 ? 0 : 1;
            }
        });

        for (int i = 0; i < all_windows.size(); i++) {
            Contour2D cur_wnd = all_windows.get(i);
            if (cur_wnd.equals(wnd_contour)) {
                if (cur_wnd.type == ContourType.WINDOW) {
                    if (i == 0) {
                        return new LeftOffsetInfo(WindowAR.extract_offset_from_left(cur_wnd.lengths), false);
                    } else {
                        Contour2D prev_obj = all_windows.get(i - 1);
                        if (prev_obj.type == ContourType.WINDOW) {
                            // Gap after a window is its own left offset minus the window's left
                            // offset and width. Example: window at 1.0 with width 0.8, this window
                            // at 2.5, gives 0.7. The flag and the window's vertical offset let the
                            // extension line start at the window's bottom edge rather than at the
                            // floor.
                            return new LeftOffsetInfo(WindowAR.extract_offset_from_left(cur_wnd.lengths) -
                                    WindowAR.extract_offset_from_left(prev_obj.lengths) -
                                    WindowAR.extract_width_from_plandata(prev_obj.lengths),
                                    true, WindowAR.extract_vert_offset_from_plandata(prev_obj.lengths));
                        } else {
                            // A door before it: the same subtraction, using the door's offset and
                            // width; the line starts at floor level.
                            return new LeftOffsetInfo(WindowAR.extract_offset_from_left(cur_wnd.lengths) -
                                    DoorAR.extract_offset_from_left(prev_obj.lengths) -
                                    DoorAR.extract_width_from_plandata(prev_obj.lengths),
                                    false);
                        }
                    }
                } else if (cur_wnd.type == ContourType.DOOR) {
                    if (i == 0) {
                        return new LeftOffsetInfo(DoorAR.extract_offset_from_left(cur_wnd.lengths), false);
                    } else {
                        Contour2D prev_obj = all_windows.get(i - 1);
                        if (prev_obj.type == ContourType.WINDOW) {
                            return new LeftOffsetInfo(DoorAR.extract_offset_from_left(cur_wnd.lengths) -
                                    WindowAR.extract_offset_from_left(prev_obj.lengths) -
                                    WindowAR.extract_width_from_plandata(prev_obj.lengths),
                                    true, WindowAR.extract_vert_offset_from_plandata(prev_obj.lengths));
                        } else {
                            return new LeftOffsetInfo(DoorAR.extract_offset_from_left(cur_wnd.lengths) -
                                    DoorAR.extract_offset_from_left(prev_obj.lengths) -
                                    DoorAR.extract_width_from_plandata(prev_obj.lengths),
                                    false);
                        }
                    }
                }
        }
        }
        return null;
    }


    /**
     * True when this object is the farthest from the start of its wall, using the same filter and
     * sort as getWindowLeftOffset. Both callers pass only contours typed DOOR or WINDOW, so the
     * list always contains at least the object itself.
     */
    private boolean is_last_obj_on_wall(Contour2D wnd_contour, List<Contour2D> contours){
        List<Contour2D> all_windows = new ArrayList<>();
        for (Contour2D contour : contours) {
            if ((contour.type == ContourType.WINDOW || contour.type == ContourType.DOOR)) {
                if (contour.seleted_edge_id == wnd_contour.seleted_edge_id)
                    all_windows.add(contour);
            }
        }
        Vector2f start = contours.get(0).contour.get(wnd_contour.seleted_edge_id);

        all_windows.sort(new Comparator<Contour2D>() {
            @Override
            public int compare(Contour2D o1, Contour2D o2) {
                float delta = o1.contour.get(0).distanceTo(start) - o2.contour.get(0).distanceTo(start);
                return delta < 0 ? -1 : delta == 0 ? 0 : 1;
            }
        });

        return all_windows.get(all_windows.size()-1).equals(wnd_contour);
    }


    private void draw_lines(Canvas canvas, FlatDataModel flatDataModel){
        // save/restore keeps the flip, scale and translations of the geometry pass from leaking
        // into later text drawing.
        canvas.save();

        draw_walls_evolvent_lines(flatDataModel, canvas, false);

        canvas.restore();
    }


    /**
     * Writes each wall's length centred above its segment, on an unflipped canvas in pixels,
     * advancing the origin by each wall's pixel length in turn.
     */
    private void draw_walls_text(Canvas canvas){
        canvas.save();

        canvas.translate(canvas_offset.x / scale_draw_factor,   canvas_offset.y / scale_draw_factor );
        Contour2D bounds = roomDataModel.getPlanData().contours.get(0);
        int N = bounds.contour.size();
        // A boundary of N points gives N−1 walls, numbered 0 to N−2, in the order they are
        // unrolled.
        for (int i = 1; i < N; i++) {
            float l = bounds.contour.get(i).distanceTo(bounds.contour.get(i-1));
            float scaled_l = l / scale_draw_factor;
            // The stored length is multiplied by units_coeff and formatted in the plan's unit,
            // with the unit postfix appended.
            String text = RulerType.convertMeasurementToString(l * units_coeff, units(bounds.units)) + RulerType.getLengthPostfix(units(bounds.units));
            Contour2D.draw_text_for_wall_evolvent(canvas, scaled_l * 0.5f, 0, false, WallDirection.UP, text_paint,  text, text_contour_paint);
            canvas.translate(scaled_l, 0);
        }

        canvas.restore();
    }


    /**
     * Vertical when the x component is within 1e-8 of zero; every other edge, diagonals included,
     * counts as horizontal.
     */
    private EDGE_TYPE getEdgeType(Vector2fl edge_vec){
        if (Math.abs(edge_vec.x) < 1e-8f){
            return EDGE_TYPE.VERTICAL;
        }else{
            return EDGE_TYPE.HORIZONTAL;
        }
    }


    /**
     * Draws the strip geometry in plan units: outline, wall fills and separators, adjacent-wall
     * markers, doors, then windows, each with extension lines. is_text marks the second DXF copy
     * drawn by draw_dxf_text, which skips the extension lines so that only the outlines repeat.
     */
    private void draw_walls_evolvent_lines(final FlatDataModel flatDataModel, final Canvas canvas, final boolean is_text){
        boolean is_dxf = canvas instanceof DXFCanvas;
        boolean is_dxf_lines = is_dxf && !is_text;

        // Connections are used only when a FlatDataModel with a non-empty connection graph is
        // given; a null model, as draw_dxf_text passes, turns them off.
        boolean is_have_connections = flatDataModel != null && flatDataModel.getConnectionsGraph()!=null ?
                flatDataModel.getConnectionsGraph().getConnections().size()>0 : false;

        PlanData planData_scaled = roomDataModel.getPlanData();
        Contour2D bounds_scaled = planData_scaled.contours.get(0);

        // Mirrors y about the canvas centre so that positive y goes up and the floor line is the
        // bottom of the strip.
        canvas.translate(canvas_w * 0.5f, canvas_h * 0.5f);
        canvas.scale(1, -1);
        canvas.translate(canvas_w * -0.5f, canvas_h * -0.5f);          //flip vertically to fit the normal coordinate system


        // Scale comes before the offset translation, so canvas_offset is applied in plan units.
        canvas.scale(1 / scale_draw_factor, 1 / scale_draw_factor);      //scaling our drawing from metrics to pixels
        canvas.translate(canvas_offset.x, canvas_offset.y);     //moving the drawing by the fitting offset

        //draw outer boundary of the walls
        canvas.drawRect(0, 0, planData_scaled.getPerimeter(), planData_scaled.getHeight(), wall_path_paint);
        if (!is_dxf) {
            canvas.drawCircle(0, 0, node_r, node_paint);
            // Corner nodes use the cached planPerimeter and planHeight, while the rectangle above
            // uses the PlanData getters.
            canvas.drawCircle(planPerimeter, 0, node_r, node_paint);
            canvas.drawCircle(planPerimeter, planHeight, node_r, node_paint);
            canvas.drawCircle(0, planHeight, node_r, node_paint);
        }


        //draw walls and vertical lines between them
        canvas.save();
        int N = bounds_scaled.contour.size();
        // For each wall, fill its rectangle, then move to its end and draw the separator there; so
        // the origin is always at the end of wall i−1 while its adjacent walls are drawn.
        for (int i = 1; i < N; i++) {
            float l = bounds_scaled.contour.get(i).distanceTo(bounds_scaled.contour.get(i-1));

            canvas.drawRect(0, 0, l, planData_scaled.getHeight(), fill_walls_paint);
            canvas.translate(l, 0);

            canvas.drawLine(0, 0, 0, planData_scaled.getHeight(), wall_path_paint);
            if (is_have_connections) {
                // Dashed markers reach 10% of the room height beyond the floor and ceiling lines.
                float height_offset = planData_scaled.getHeight() * adjacent_wall_vert_offset_default;

                // A copy of the wall paint at half width, so that adjacent walls look lighter
                // without changing the shared paint.
                Paint adjacent_wall_paint = new Paint(wall_path_paint);
                adjacent_wall_paint.setStrokeWidth(wall_path_paint.getStrokeWidth() * 0.5f);

                //pars of adjacent wall
                List<FlatConnections.AdjacentBoundaries> adjacent_boundaries = flatDataModel.getConnectionsGraph().getAdjacentBoundaries(roomDataModel, i-1, flatDataModel);
                for (FlatConnections.AdjacentBoundaries adjacent_boundary : adjacent_boundaries) {
                    Vector2fl b_offsets = adjacent_boundary.getB_offsets();

                    // Passes −l because the origin is at the wall's end, so adjacent geometry is
                    // placed relative to its start.
                    adjacent_boundary.draw_adjacent_wall(canvas,-l, 1.0f, scale_draw_factor_zoom, adjacent_wall_paint);

                    if (adjacent_boundary.check_x()) {
                        canvas.save();
                        // b_offsets are measured from the wall's start, hence the −l shift from
                        // the current origin at its end.
                        canvas.translate(-l + b_offsets.x, 0);
                        canvas.drawLine(0, -height_offset, 0, planData_scaled.getHeight() + height_offset, dashed_paint);
                        canvas.restore();
                    }
                    if (adjacent_boundary.check_y()){
                        canvas.save();
                        canvas.translate(-l + b_offsets.y, 0);
                        canvas.drawLine(0, -height_offset, 0, planData_scaled.getHeight() + height_offset, dashed_paint);
                        canvas.restore();
                    }
                }
            }
            if(!is_dxf) {
                canvas.drawCircle(0, 0, node_r, node_paint);
                canvas.drawCircle(0, planData_scaled.getHeight(), node_r, node_paint);
            }
        }
        canvas.restore();

        //draw doors
        canvas.save();
        // Index 0 is the room boundary, so openings start at 1.
        for (int door_id = 1; door_id < planData_scaled.contours.size(); door_id++) {
            Contour2D contour_scaled = planData_scaled.contours.get(door_id);
            if (contour_scaled.type == ContourType.DOOR) {
                canvas.save();

                // Moves the origin to the start of the door's wall by summing the preceding edge
                // lengths, then along the wall to the door's first vertex.
                offset_canvas_base_on_selected_edge_id(canvas, contour_scaled.seleted_edge_id, bounds_scaled.contour);

                canvas.translate(contour_scaled.contour.get(0).distanceTo(bounds_scaled.contour.get(contour_scaled.seleted_edge_id)), 0);

                LeftOffsetInfo left_offset = getWindowLeftOffset(contour_scaled, planData_scaled.contours);
                float width_scaled = DoorAR.extract_width_from_plandata(contour_scaled.lengths);
                float height_scaled = DoorAR.getHeightParam(contour_scaled.lengths);

                DoorType doorType = DoorAR.extract_door_type_from_plandata(contour_scaled.lengths);

                if (is_have_connections) {
                    if (flatDataModel.getConnectionsGraph().checkExistancyOfConnection(roomDataModel, contour_scaled, Connection.TYPE.DOOR_CONNECTION)) {
                        // A door with a recorded connection is drawn in the non-standard style.
                        // The style is reset to standard right after drawing, so the flag never
                        // carries over to the next door.
                        doorPainter.setStandardDrawing(false);
                    }
                }
                // *** DRAW BOUNDARIES OF DOOR *** //
                doorPainter.drawDoor(canvas, doorType, width_scaled, height_scaled);
                doorPainter.setStandardDrawing(true);
                Contour2D.draw_rect(canvas, width_scaled, height_scaled, null, null, node_paint, node_r);


                if (!is_dxf) {
                    // Extension lines go to negative y, below the floor line on the flipped
                    // canvas, where draw_doors_text puts the offset labels.
                    canvas.drawLine(0, 0, 0, -note_l, wall_offsets_line_paint);

                    if (left_offset != null) {
                        if (left_offset.to_right_of_window) {
                            // When the object before is a window, the line starts at that window's
                            // bottom and a tick of length note_l runs right along it, marking
                            // where the gap is measured from.
                            canvas.drawLine(-left_offset.value, left_offset.window_vert_offset, -left_offset.value, -note_l, wall_offsets_line_paint);
                            canvas.drawLine(-left_offset.value, left_offset.window_vert_offset, -left_offset.value + note_l, left_offset.window_vert_offset, wall_offsets_line_paint);
                        } else {
                            canvas.drawLine(-left_offset.value, 0, -left_offset.value, -note_l, wall_offsets_line_paint);
                        }

                    }

                    if (is_last_obj_on_wall(contour_scaled, planData_scaled.contours)) {
                        float right_offset = doorOffsetFromRight(contour_scaled.lengths);

                        canvas.drawLine(width_scaled, 0, width_scaled, -note_l, wall_offsets_line_paint);
                        // Marks the door's right side and the wall end, bounding the right-offset
                        // label that draw_doors_text writes.
                        canvas.drawLine(width_scaled + right_offset, 0, width_scaled + right_offset, -note_l, wall_offsets_line_paint);

                    }
                }

                canvas.restore();
            }
        }
        canvas.restore();



        canvas.save();
        for (int window_id = 1; window_id < planData_scaled.contours.size(); window_id++) {
            Contour2D contour_scaled = planData_scaled.contours.get(window_id);

            if (contour_scaled.type == ContourType.WINDOW) {
                canvas.save();

                offset_canvas_base_on_selected_edge_id(canvas, contour_scaled.seleted_edge_id, bounds_scaled.contour);
                LeftOffsetInfo left_offset = getWindowLeftOffset(contour_scaled, planData_scaled.contours);
                float offset_up_scaled = WindowAR.extract_vert_offset_from_plandata(contour_scaled.lengths);
                // Windows are also lifted by their vertical offset, so their local y=0 is the
                // window's bottom edge; floor-level lines therefore use −offset_up_scaled.
                canvas.translate(contour_scaled.contour.get(0).distanceTo(bounds_scaled.contour.get(contour_scaled.seleted_edge_id)),
                        offset_up_scaled);
                float width_scaled = WindowAR.extract_width_from_plandata(contour_scaled.lengths);
                Contour2D.draw_rect(canvas, width_scaled , WindowAR.extract_height_from_plandata(contour_scaled.lengths), wall_path_paint, window_paint, node_paint, node_r);


                // Extension lines are drawn on screen and in the main DXF geometry pass, not in
                // the DXF text copy. In DXF only the vertical lines reaching the floor are kept,
                // and the short horizontal ticks are skipped.
                if(!is_dxf || is_dxf_lines) {
                    canvas.drawLine(0, 0, 0, -(offset_up_scaled + note_l), wall_offsets_line_paint);
                    if(!is_dxf_lines) {
                        canvas.drawLine(-note_l, 0, 0, 0, wall_offsets_line_paint);
                    }

                    if (left_offset != null) {
                        if (left_offset.to_right_of_window) {
                            // Subtracting the window's own lift converts the previous window's
                            // vertical offset into this window's local coordinates.
                            canvas.drawLine(-left_offset.value, left_offset.window_vert_offset - offset_up_scaled, -left_offset.value, -(note_l + offset_up_scaled), wall_offsets_line_paint);
                            if(!is_dxf_lines) {
                                canvas.drawLine(-left_offset.value, left_offset.window_vert_offset - offset_up_scaled, -left_offset.value + note_l, left_offset.window_vert_offset - offset_up_scaled, wall_offsets_line_paint);
                            }
                        }else{
                            if(!is_dxf_lines) {
                                canvas.drawLine(-left_offset.value, -offset_up_scaled, -left_offset.value, -(note_l + offset_up_scaled), wall_offsets_line_paint);
                            }
                        }
                    }
                    if (is_last_obj_on_wall(contour_scaled, planData_scaled.contours)) {
                        float right_offset = WindowAR.extract_offset_from_right(contour_scaled.lengths);

                        canvas.drawLine(width_scaled, 0, width_scaled, -(offset_up_scaled + note_l), wall_offsets_line_paint);
                        if(!is_dxf_lines) {
                            canvas.drawLine(width_scaled + right_offset, -offset_up_scaled, width_scaled + right_offset, -(note_l + offset_up_scaled), wall_offsets_line_paint);
                            canvas.drawLine(width_scaled, 0, width_scaled + note_l, 0, wall_offsets_line_paint);
                        }
                    }
                }
                canvas.restore();
            }
        }
        canvas.restore();

    }



    /**
     * Places one height label on a wall with no door or window, so that it does not overlap their
     * lines. It tries the first wall (label at its left end), then the last wall (label at the
     * strip's right end), then the first clear wall in between. If no wall is clear, it falls back
     * to the right end.
     */
    private void draw_height_text(Canvas canvas){
        PlanData planData_scaled = roomDataModel.getPlanData();
        canvas.save();
        canvas.translate( canvas_offset.x / scale_draw_factor, canvas_offset.y / scale_draw_factor );
        Contour2D bounds = roomDataModel.getPlanData().contours.get(0);
        String text = RulerType.convertMeasurementToString(planData_scaled.getHeight() * units_coeff, units(bounds.units)) + RulerType.getLengthPostfix(units(bounds.units));
        //the method checks whether we have a door or a window in current position, otherwise, it will overlap text and lines
        if (!is_have_at_least_one_window_or_door_on_selected_edge(0,  planData_scaled.contours)) {
            Contour2D.draw_text_for_wall_evolvent(canvas, 0, planData_scaled.getHeight() * 0.5f / scale_draw_factor, false, WallDirection.RIGHT, text_paint, text, text_contour_paint);
        }else if (!is_have_at_least_one_window_or_door_on_selected_edge(bounds.contour.size()-2,  planData_scaled.contours)){
            Contour2D.draw_text_for_wall_evolvent(canvas, planData_scaled.getPerimeter() / scale_draw_factor, planData_scaled.getHeight() * 0.5f / scale_draw_factor, false, WallDirection.LEFT, text_paint, text, text_contour_paint);
        }else{
            // size−1 is the number of walls, so every wall 0 to size−2 is checked.
            if (is_have_at_least_one_clear_edge(bounds.contour.size()-1,  planData_scaled.contours)){
                // The last wall is already known to hold an object in this branch, so the scan
                // stops before it. The origin moves one wall length for each occupied wall, so the
                // label lands at the start of the first clear one.
                for (int i = 0; i < bounds.contour.size() - 2; i++) {
                    Vector2f start = bounds.contour.get(i);
                    Vector2f end = bounds.contour.get(i+1);
                    float l = end.distanceTo(start) / scale_draw_factor;

                    if (!is_have_at_least_one_window_or_door_on_selected_edge(i, planData_scaled.contours)) {
                        Contour2D.draw_text_for_wall_evolvent(canvas, 0, planData_scaled.getHeight() * 0.5f / scale_draw_factor, false, WallDirection.RIGHT, text_paint, text, text_contour_paint);
                        break;
                    }else{
                        canvas.translate(l, 0);
                    }
                }
            }else{
                Contour2D.draw_text_for_wall_evolvent(canvas, planData_scaled.getPerimeter() / scale_draw_factor, planData_scaled.getHeight() * 0.5f / scale_draw_factor, false, WallDirection.LEFT, text_paint, text, text_contour_paint);
            }
        }
        canvas.restore();
    }

    /**
     * For a selected wall-type object, labels each edge of its polygon at its midpoint with the
     * original (unscaled) length in metres. y is mirrored as height/scale − y because this canvas
     * is not flipped. Horizontal edges take a DOWN label and vertical edges a LEFT label.
     */
    private void draw_selected_obj_text(Canvas canvas, PlanData planData, WallsEvolventManager.SelectedObject selected_object){
        canvas.save();
        canvas.translate( canvas_offset.x / scale_draw_factor, canvas_offset.y / scale_draw_factor );
        List<Vector2fl> scaled_contour = selected_object.poly_ext.getScaledContour();
        List<Vector2fl> original_contour = selected_object.poly_ext.getOriginalContour();


        if (WallsEvolventManager.SelectedObject.isWallType(selected_object)) {
            for (int i = 0; i < scaled_contour.size() - 1; i++) {
                Vector2fl edge_vec = scaled_contour.get(i + 1).sub(scaled_contour.get(i));
                Vector2fl mid_point = Vector2fl.ratioPoint(scaled_contour.get(i), scaled_contour.get(i + 1), 0.5f);
                float edge_lenght = original_contour.get(i + 1).distanceTo(original_contour.get(i));

                String value_text = RulerType.convertMeasurementToString(edge_lenght, RulerType.UNITS.METERS);

                if (getEdgeType(edge_vec) == EDGE_TYPE.HORIZONTAL) {
                    Contour2D.draw_text_for_wall_evolvent(canvas, mid_point.x, planData.getHeight() / scale_draw_factor - mid_point.y, false, WallDirection.DOWN, text_paint, value_text, text_contour_paint);
                } else {
                    Contour2D.draw_text_for_wall_evolvent(canvas, mid_point.x, planData.getHeight() / scale_draw_factor - mid_point.y, false, WallDirection.LEFT, text_paint, value_text, text_contour_paint);
                }
            }
        } else if (WallsEvolventManager.SelectedObject.isDoorType(selected_object)) {
        } else if (WallsEvolventManager.SelectedObject.isWindowType(selected_object)) {
        }
        canvas.restore();
    }



    /**
     * Writes door width, height, gap to the left and, for the last object on a wall, the gap to
     * the wall end. It uses the same flip as the geometry but no scaling, so every plan length is
     * divided by scale_draw_factor to get pixels.
     */
    private void draw_doors_text(Canvas canvas){
        PlanData planData_scaled = roomDataModel.getPlanData();
        canvas.save();
        canvas.translate(canvas_w * 0.5f, canvas_h * 0.5f);
        canvas.scale(1, -1);
        canvas.translate(canvas_w * -0.5f, canvas_h * -0.5f);          //flip vertically to fit the normal coordinate system

        canvas.translate(canvas_offset.x / scale_draw_factor, canvas_offset.y / scale_draw_factor);

        Contour2D bounds = planData_scaled.contours.get(0);

        for (int connection_id = 1; connection_id < planData_scaled.contours.size(); connection_id++) {
            Contour2D contour_scaled = planData_scaled.contours.get(connection_id);
            if (contour_scaled.type == ContourType.DOOR) {
                canvas.save();

                // The scaled overload multiplies each edge length by 1/scale_draw_factor, giving
                // the pixel position of the wall start.
                offset_canvas_base_on_selected_edge_id(canvas, contour_scaled.seleted_edge_id, 1.0f / scale_draw_factor ,bounds.contour);
                canvas.translate(contour_scaled.contour.get(0).distanceTo(bounds.contour.get(contour_scaled.seleted_edge_id)) / scale_draw_factor, 0);


                float width_scaled = DoorAR.extract_width_from_plandata(contour_scaled.lengths);
                float height_scaled = DoorAR.getHeightParam(contour_scaled.lengths);
                float scaled_width_for_text = (width_scaled) / scale_draw_factor;
                float scaled_height_for_text = (height_scaled) / scale_draw_factor;


                LeftOffsetInfo left_offset = getWindowLeftOffset(contour_scaled, planData_scaled.contours);
                // No left offset means nothing to dimension; restore before continue keeps the
                // save/restore pairs balanced.
                if (left_offset == null) {
                    canvas.restore();
                    continue;
                }
                if(left_offset.value < 0){
                    Log.e(TAG, "draw_doors_text :: ARPLO-6 :: left_offset.value = "+left_offset.value);
                }
                float scaled_left_offset = left_offset.value / scale_draw_factor;

                String text_wnd_width = RulerType.convertMeasurementToString(width_scaled * units_coeff, units(bounds.units)) + RulerType.getLengthPostfix(units(bounds.units));
                String text_wnd_height = RulerType.convertMeasurementToString(height_scaled * units_coeff, units(bounds.units)) + RulerType.getLengthPostfix(units(bounds.units));
                // The left-offset label uses the same value as the extension line drawn in the
                // geometry pass, so both agree.
                String text_wnd_left_offset = RulerType.convertMeasurementToString(left_offset.value * units_coeff, units(bounds.units)) + RulerType.getLengthPostfix(units(bounds.units));

                Contour2D.draw_text_for_wall_evolvent(canvas, scaled_width_for_text * 0.5f, 0, true, WallDirection.UP, text_paint, text_wnd_width, text_contour_paint);
                Contour2D.draw_text_for_wall_evolvent(canvas, 0, scaled_height_for_text * 0.5f, true, WallDirection.RIGHT, text_paint, text_wnd_height, text_contour_paint);
                Contour2D.draw_text_for_wall_evolvent(canvas, -scaled_left_offset * 0.5f, 0, true, WallDirection.DOWN, text_paint, text_wnd_left_offset, text_contour_paint);


                if (is_last_obj_on_wall(contour_scaled, planData_scaled.contours)) {
                    float right_offset = doorOffsetFromRight(contour_scaled.lengths);
                    float scaled_right_offset = right_offset / scale_draw_factor;
                    String text_wnd_right_offset = RulerType.convertMeasurementToString(right_offset * units_coeff, units(bounds.units)) + RulerType.getLengthPostfix(units(bounds.units));
                    // Centred between the door's right side and the wall end, matching the two
                    // lines drawn in the geometry pass.
                    Contour2D.draw_text_for_wall_evolvent(canvas, scaled_width_for_text + scaled_right_offset * 0.5f, 0, true, WallDirection.DOWN, text_paint, text_wnd_right_offset, text_contour_paint);
                }


                canvas.restore();
            }
        }
        canvas.restore();
    }


    /**
     * Window labels: width, height, gap to the left, gap to the right for the last object, plus
     * the height of the sill above the floor. The origin is at the window's bottom-left corner, so
     * the floor-level labels sit at −offset_up in pixels.
     */
    private void draw_windows_text(Canvas canvas){
        PlanData planData_scaled = roomDataModel.getPlanData();
        canvas.save();
        canvas.translate(canvas_w * 0.5f, canvas_h * 0.5f);
        canvas.scale(1, -1);
        canvas.translate(canvas_w * -0.5f, canvas_h * -0.5f);          //flip vertically to fit the normal coordinate system

        canvas.translate(canvas_offset.x / scale_draw_factor, canvas_offset.y / scale_draw_factor);

        Contour2D bounds = planData_scaled.contours.get(0);

        for (int window_id = 1; window_id < planData_scaled.contours.size(); window_id++) {
            Contour2D contour_scaled = planData_scaled.contours.get(window_id);
            if (contour_scaled.type == ContourType.WINDOW) {
                canvas.save();

                offset_canvas_base_on_selected_edge_id(canvas, contour_scaled.seleted_edge_id, 1.0f / scale_draw_factor ,bounds.contour);
                float offset_up_scaled = WindowAR.extract_vert_offset_from_plandata(contour_scaled.lengths);
                // Both translations are divided by scale_draw_factor because this canvas is
                // unscaled.
                canvas.translate(contour_scaled.contour.get(0).distanceTo(bounds.contour.get(contour_scaled.seleted_edge_id)) / scale_draw_factor, offset_up_scaled / scale_draw_factor);


                float width_scaled = WindowAR.extract_width_from_plandata(contour_scaled.lengths);
                float height_scaled = WindowAR.extract_height_from_plandata(contour_scaled.lengths);
                float scaled_width_for_text = (width_scaled) / scale_draw_factor;
                float scaled_height_for_text = (height_scaled) / scale_draw_factor;


                LeftOffsetInfo left_offset = getWindowLeftOffset(contour_scaled, planData_scaled.contours);
                if (left_offset == null) {
                    canvas.restore();
                    continue;
                }
                float scaled_left_offset = left_offset.value / scale_draw_factor;

                String text_wnd_width = RulerType.convertMeasurementToString(width_scaled * units_coeff, units(bounds.units)) + RulerType.getLengthPostfix(units(bounds.units));
                String text_wnd_height = RulerType.convertMeasurementToString(height_scaled * units_coeff, units(bounds.units)) + RulerType.getLengthPostfix(units(bounds.units));
                String text_wnd_left_offset = RulerType.convertMeasurementToString(left_offset.value * units_coeff, units(bounds.units)) + RulerType.getLengthPostfix(units(bounds.units));
                String text_wnd_up_offset = RulerType.convertMeasurementToString(offset_up_scaled * units_coeff, units(bounds.units)) + RulerType.getLengthPostfix(units(bounds.units));

                Contour2D.draw_text_for_wall_evolvent(canvas, scaled_width_for_text * 0.5f, 0, true, WallDirection.UP, text_paint, text_wnd_width, text_contour_paint);
                Contour2D.draw_text_for_wall_evolvent(canvas, 0, scaled_height_for_text * 0.5f, true, WallDirection.RIGHT, text_paint, text_wnd_height, text_contour_paint);
                Contour2D.draw_text_for_wall_evolvent(canvas, -scaled_left_offset * 0.5f, -offset_up_scaled / scale_draw_factor, true, WallDirection.DOWN, text_paint, text_wnd_left_offset, text_contour_paint);
                // The sill-height label sits halfway between the floor and the window bottom,
                // along the window's left side.
                Contour2D.draw_text_for_wall_evolvent(canvas, 0, -offset_up_scaled / scale_draw_factor * 0.5f, true, WallDirection.RIGHT, text_paint, text_wnd_up_offset, text_contour_paint);


                if (is_last_obj_on_wall(contour_scaled, planData_scaled.contours)) {
                    float right_offset = WindowAR.extract_offset_from_right(contour_scaled.lengths);
                    float scaled_right_offset = right_offset / scale_draw_factor;
                    String text_wnd_right_offset = RulerType.convertMeasurementToString(right_offset * units_coeff, units(bounds.units)) + RulerType.getLengthPostfix(units(bounds.units));
                    Contour2D.draw_text_for_wall_evolvent(canvas, scaled_width_for_text + scaled_right_offset * 0.5f, -offset_up_scaled / scale_draw_factor, true, WallDirection.DOWN, text_paint, text_wnd_right_offset, text_contour_paint);
                }

                canvas.restore();

            }
        }
        canvas.restore();
    }

    /**
     * True if any window or door is attached to this wall index.
     */
    private boolean is_have_at_least_one_window_or_door_on_selected_edge(int selected_edge_id, List<Contour2D> contours){
      for (Contour2D object : contours) {
          if ((object.type == ContourType.WINDOW || object.type == ContourType.DOOR)) {
              if (object.seleted_edge_id == selected_edge_id)
                  return true;
          }
      }
      return false;
    }

    /**
     * Checks walls 0 to edges_count−1 and returns true at the first one that has no window or
     * door; an edges_count of zero gives false.
     */
    private boolean is_have_at_least_one_clear_edge(int edges_count, List<Contour2D> contours){
        for (int i = 0; i < edges_count; i++) {
            boolean is_clear_edge = true;
            for (Contour2D object : contours) {
                if ((object.type == ContourType.WINDOW || object.type == ContourType.DOOR)) {
                    if (object.seleted_edge_id == i){
                        is_clear_edge = false;
                        break;
                    }
                }
            }
            if (is_clear_edge)
                return true;
        }
        return false;
    }

    /// makes little shift of canvas, based on selected edge.
    /// Means - must be - applied if you draw windows or doors.
    private void offset_canvas_base_on_selected_edge_id(Canvas canvas, int selected_edge_id, float scale_draw_factor, List<Vector2f> contour){
        for (int j = 0; j < selected_edge_id; j++) {
            float l = contour.get(j + 1).distanceTo(contour.get(j)) * scale_draw_factor;
            canvas.translate(l, 0);
        }
    }

    /// makes little shift of canvas, based on selected edge.
    /// Means - must be - applied if you draw windows or doors.
    private void offset_canvas_base_on_selected_edge_id(Canvas canvas, int selected_edge_id, List<Vector2f> contour){
        // Adds the lengths of walls 0 to selected_edge_id−1, so the origin ends at the start of
        // the selected wall; an id of 0 leaves the canvas unmoved.
        for (int j = 0; j < selected_edge_id; j++) {
            float l = contour.get(j + 1).distanceTo(contour.get(j));
            canvas.translate(l, 0);
        }
    }


    /**
     * Entry point for geometry. It sets units_coeff from the boundary's unit before drawing, which
     * draw_text depends on, and returns the current plan-units-per-pixel factor.
     */
    public float draw_lines(Canvas canvas, FlatDataModel flatDataModel, WallsEvolventManager.SelectedObject selected_object) {
        units_coeff = RulerType.get_coeff(units(roomDataModel.getPlanData().contours.get(0).units));

        draw_lines(canvas,flatDataModel);

        return this.scale_draw_factor;
    }


    /**
     * Draws all labels. Call it after draw_lines so that units_coeff is set. For DXF it then adds
     * a second outline copy and the summary block.
     */
    public void draw_text(Canvas canvas) {
        draw_height_text(canvas);
        draw_walls_text(canvas);
        draw_doors_text(canvas);
        draw_windows_text(canvas);

        if(is_dxf_canvas) {
            draw_dxf_text(canvas);
        }
    }

    private void draw_dxf_text(Canvas canvas) {
        /** Draw DXF info text **/

        canvas.save();

        // Shifts the second copy by 1.5 canvas widths times the height/perimeter ratio, 1.5 times
        // the strip's height at full canvas width.
        canvas.translate(0,(canvas_w*1.5f)*planHeight/roomDataModel.getPlanData().getPerimeter());

        // A null FlatDataModel disables connection markers, and is_text=true suppresses extension
        // lines in this copy.
        draw_walls_evolvent_lines(null, canvas,true);
        canvas.restore();

        canvas.save();

        // The info block is anchored at the canvas's right edge, halfway down.
        canvas.translate(canvas_w, canvas_h * 0.5f);

        Paint dxf_info_paint = new Paint();
        dxf_info_paint.setColor(Contour2D.PATH_PAINT.getColor());
        // Font derived from Contour2D's downscaled values paint, multiplied by 0.35 × 0.65.
        dxf_info_paint.setTextSize( Contour2D.downscaled_values_paint.getTextSize()*0.35f*0.65f);
        dxf_info_paint.setTypeface(AppData.textTypeface);


        PlanData planData_scaled = roomDataModel.getPlanData();
        Contour2D bounds = roomDataModel.getPlanData().contours.get(0);
        String squareWalls = "S "+AppData.walls+" = " +  RulerType.convertAreaToCustomString(planData_scaled.getWallsArea(),units(bounds.units));
        // Full side area is the walls' side area plus the window and door areas, each from
        // PlanData.
        String squareFull = "S "+AppData.walls+" + "+ AppData.doors+" + "+AppData.windows+" = " +  RulerType.convertAreaToCustomString(planData_scaled.getSideArea()+planData_scaled.getWindowsArea()+planData_scaled.getDoorsArea(),units(bounds.units));
        String perimeter = "P = " + RulerType.convertLengthToCustomString(planData_scaled.getPerimeter(),units(bounds.units));
        String height = "H = " + RulerType.convertLengthToCustomString(planData_scaled.getHeight(),units(bounds.units));
        String spacingWindow = "S "+AppData.windows+" = " + RulerType.convertAreaToCustomString(planData_scaled.getWindowsArea(),units(bounds.units));
        String spacingDoor = "S "+AppData.doors+" = " + RulerType.convertAreaToCustomString(planData_scaled.getDoorsArea(),units(bounds.units));

        List<String> labels = Arrays.asList(squareWalls, squareFull, perimeter, height, spacingWindow, spacingDoor);

        // align labels to the right
        Contour2D.draw_text_labels((DXFCanvas) canvas, labels, dxf_info_paint, new Vector2f(0, 0), Contour2D.DXF_TEXT_GRAVITY.RIGHT);

        canvas.restore();
    }

    /**
     * Classifies an edge by direction for choosing a label orientation; see getEdgeType.
     */
    enum EDGE_TYPE{
        VERTICAL,
        HORIZONTAL
    }


    /**
     * Result of getWindowLeftOffset: the gap length, whether it starts after a window, and, if so,
     * that window's vertical offset; otherwise the offset is zero.
     */
    private static class LeftOffsetInfo{
        float value;
        boolean to_right_of_window;
        float window_vert_offset;

        public LeftOffsetInfo(float value, boolean to_right_of_window, float window_vert_offset) {
            this.value = value;
            this.to_right_of_window = to_right_of_window;
            this.window_vert_offset = window_vert_offset;
        }

        public LeftOffsetInfo(float value, boolean to_right_of_window) {
            this.value = value;
            this.to_right_of_window = to_right_of_window;
            this.window_vert_offset = 0;
        }
    }


    /** The plan's MeasurementUnit as RulerType's units (same order, as MeasureUtils maps them). */
    private static RulerType.UNITS units(MeasurementUnit unit) {
        // Relies on MeasurementUnit and RulerType.UNITS declaring their constants in the same
        // order; reordering either enum would silently change the unit.
        return RulerType.UNITS.values()[unit.ordinal()];
    }

    /** A door's free length from its right side to the wall end: lengths[2] (width, start offset, end offset, ...). */
    private static float doorOffsetFromRight(List<Float> lengths) {
        // Index 2 of the door's lengths list, read directly rather than through DoorAR like the
        // other door values.
        return lengths.get(2);
    }
}
