/*
 * Draws an unfolded wall elevation of a room. The edges of the first contour are laid end to end
 * along x as wall panels, and doors, windows and polygonal walls are placed on them with dimension
 * ticks and size labels; on a PlanCanvas a second copy and a text block of areas are added.
 * computeLayout fits the strip to the canvas and sets scale and origin. setupPaints stores the
 * plan and sizes the paints from those values. drawPlan draws geometry in world units under a
 * 1/scale transform, while drawMeasurementLabels draws text in pixel space and divides world
 * positions by scale itself.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextPaint;
import android.util.Log;

import com.alreno.arplan.appglobal.ArPlanApplication;
import com.alreno.arplan.domain.model.MeasurementUnit;
import com.alreno.arplan.measure_ar.ar_objects.DoorMetrics;
import com.alreno.arplan.measure_ar.ar_objects.UnitFormatter;
import com.alreno.arplan.measure_ar.ar_objects.WindowMetrics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds layout and paint state that is reused between calls; the numeric fields are rewritten by
 * computeLayout and setupPaints, which read each other's results, so both must run before either
 * draw method.
 */
public final class FloorPlanRenderer
{
    /**
     * Used only by the error log in the door label pass of drawMeasurementLabels.
     */
    public static final String LOG_TAG =
            "||||" + FloorPlanRenderer.class.getSimpleName() + " :";

    /**
     * setupPaints sets this to whether the canvas is a PlanCanvas. computeLayout reads it for the
     * tick length, so there it sees the value left by the previous setupPaints call.
     */
    public boolean isExportCanvas;
    /**
     * computeLayout sets this to the requested size, and setupPaints then overwrites it with the
     * real canvas size, or with 2000 for a PlanCanvas.
     */
    public float canvasWidth;
    public float canvasHeight;
    /**
     * Wall height in world units, taken from the layout by computeLayout; it is the y extent of
     * every panel.
     */
    public float wallHeight;
    /**
     * Layout perimeter, which is the total strip length. It is also handed to the door renderer as
     * wallLength.
     */
    public float planWidth;
    /**
     * Offset of the strip's lower-left corner in world units. drawPlan applies it after scaling by
     * 1/scale, and the label passes divide it by scale instead.
     */
    public Point2 origin;
    /**
     * World units per pixel, chosen by computeLayout so that the strip plus margins fits. Drawing
     * multiplies by 1/scale, so paint widths are premultiplied by scale to come out in pixels.
     */
    public float scale = 1.0f;
    /**
     * Holds the zoom passed to setupPaints while the paints are sized, and its reciprocal
     * afterwards; the door renderer's zoomFactor and the poly-wall label offsets use the
     * reciprocal.
     */
    public float inverseZoom;
    public FloorPlan plan;
    /**
     * Factor applied to world lengths before UnitFormatter formats them, taken from the units of
     * contour 0.
     */
    public float unitCoefficient;

    /**
     * marginBase times zoom, in pixels; pointRadius is derived from it.
     */
    public float margin;
    /**
     * In world units: 1% of planWidth, or 0.5% when isExportCanvas was set.
     */
    public float tickLength;
    /**
     * margin times scale, in world units, so that under the 1/scale transform the vertex dots come
     * out with a radius of margin pixels.
     */
    public float pointRadius;

    /**
     * The door renderer receives this same object as its wallPaint, so stroke changes made here
     * also apply to door drawing.
     */
    public final Paint wallPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts as a copy of wallPaint's style; drawPlan resets its stroke to half the wall stroke
     * before each use.
     */
    public final Paint boundaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Translucent accent fill used for wall panels and closed poly-wall paths.
     */
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint dimensionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * White on screen. setupPaints switches it to the primary color for export canvases, and
     * nothing here sets it back to white.
     */
    public final Paint windowFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Stroke paint passed together with labelPaint to every drawDimensionLabel call.
     */
    public final Paint labelTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Handed to the door renderer as its fill paint in setupPaints.
     */
    public final Paint selectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Rescaled by computeLayout to 4 pixels per 2000 pixels of canvas width.
     */
    public float textStrokeWidth = 4;

    /**
     * Both base sizes are given for a 2000 pixel wide canvas; computeLayout rescales them in
     * proportion to the actual width.
     */
    public float marginBase = 8.0f;
    public float strokeBase = 8.0f;

    /**
     * Reused for every poly wall. It is rewound before and after each one, so each wall's path
     * starts empty.
     */
    public final Path polyPath = new Path();

    /**
     * Configured in setupPaints. drawPlan toggles its drawDetails flag for each door.
     */
    public final DoorRenderer doorRenderer 
            = new DoorRenderer();

    /**
     * Sets only colors, styles and the typeface. Stroke widths, text sizes and the dash effect
     * stay unset until setupPaints runs.
     */
    public FloorPlanRenderer() {
        wallPaint.setColor(ArPlanApplication.primaryColor);
        wallPaint.setStyle(Paint.Style.STROKE);

        // Paint.set copies every attribute that wallPaint has at this moment, so later changes to
        // wallPaint do not carry over to boundaryPaint.
        boundaryPaint.set(wallPaint);

        windowFillPaint.setColor(Color.WHITE);
        windowFillPaint.setStyle(Paint.Style.FILL);

        dimensionPaint.setStyle(Paint.Style.STROKE);

        fillPaint.setColor(ArPlanApplication.accentColor);
        // An alpha of 40 out of 255 gives roughly 16% opacity.
        fillPaint.setAlpha(40);
        fillPaint.setStyle(Paint.Style.FILL);

        selectionPaint.setColor(Color.WHITE);
        selectionPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        dashPaint.setColor(ArPlanApplication.primaryColor);
        dashPaint.setStyle(Paint.Style.STROKE);

        pointPaint.setColor(ArPlanApplication.primaryColor);
        pointPaint.setStyle(Paint.Style.FILL);

        labelPaint.setTypeface(ArPlanApplication.typeface);

        labelTextPaint.setColor(ArPlanApplication.primaryColor);
        labelTextPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Formats length times unitCoefficient in the given unit, appends the unit postfix and draws
     * the label at the current canvas origin. Callers translate to the edge midpoint first, for
     * example with translateToMidpoint. The offset and scale are passed through unchanged.
     */
    public final void
    drawLengthLabel(Canvas canvas, MeasurementUnit unit, EdgeSide side, float length, float offset) {
        float textLen = length * unitCoefficient;
        String text = String.format("%s", UnitFormatter.convertLengthToString(textLen, unit))
                + UnitFormatter.getLengthPostfix(unit);

        Paint textPaint = labelTextPaint;

        RoomObject.drawDimensionLabel(canvas, 0, 0, true, side, labelPaint, text,
                textPaint, offset, scale);
    }

    /**
     * Requires setupPaints to have stored plan and computeLayout to have set scale and origin.
     * Contour 0 must exist, because openings address its vertices through seleted_edge_id. hc may
     * be null, and is_preview matters only for window ticks. The flip, scale and origin transforms
     * applied at the start are not undone before return.
     */
    public final void drawPlan(ConnectionHolder hc, Canvas canvas, boolean is_preview)
    {
        boolean is_plan_canvas = canvas instanceof PlanCanvas;
        // Every later use of hc is guarded by this flag, which makes a null hc or an empty
        // connection list safe.
        boolean has_connections = hc != null && hc.flatConnections != null
                && hc.flatConnections.getConnections().size() > 0;
        FloorPlan plan_object = plan;
        FloorLayout floor_object = plan_object.layoutHolder.getLayout();
        // Openings and poly walls position themselves along this base contour's edges.
        RoomObject rect_obj = floor_object.contours.get(0);
        // Mirrors y about the canvas center so that y grows upward: the floor line is y = 0 and
        // the wall top is y = wallHeight.
        canvas.translate(canvasWidth * 0.5f, canvasHeight * 0.5f);
        canvas.scale(1.0f, -1.0f);
        canvas.translate(canvasWidth * -0.5f, canvasHeight * -0.5f);
        // Because scale is in world units per pixel, scaling by 1/scale turns world lengths into
        // pixels, so the origin translate that follows is in world units.
        float s = 1.0f / scale;
        canvas.scale(s, s);
        Point2 o = origin;
        canvas.translate(o.x, o.y);
        boolean is_poly_wall = floor_object.isPolyWall();

        // Outer frame of the whole strip. Layouts made of poly walls skip it, together with the
        // panels drawn below.
        if(!is_poly_wall) canvas.drawRect(0.0f, 0.0f, floor_object.getPerimeter(), wallHeight, wallPaint);
        // Corner dots are drawn only on screen canvases. They use planWidth, which equals the
        // perimeter when computeLayout ran on the same layout.
        if (!is_plan_canvas && !is_poly_wall) {
            canvas.drawCircle(0.0f, 0.0f, pointRadius, pointPaint);
            canvas.drawCircle(planWidth, 0.0f, pointRadius, pointPaint);
            canvas.drawCircle(planWidth, wallHeight, pointRadius, pointPaint);
            canvas.drawCircle(0.0f, wallHeight, pointRadius, pointPaint);
        }

        // Balanced by the restore at the end. Each branch also saves and restores its own
        // transforms, so every element starts from the strip origin.
        canvas.save();
        for (int i = 0; i < floor_object.contours.size(); ++i) {
            RoomObject el_item = floor_object.contours.get(i);
            Paint fpaint = fillPaint;
            // Only the base contour at index 0 draws panels, and only when the layout is not a
            // poly wall. In a poly-wall layout, index 0 falls through to the type checks below.
            if(i == 0 && !is_poly_wall){
                /// draw contour edges
                canvas.save();
                // n vertices give n - 1 panels. The translate stays in force between iterations,
                // so each panel starts where the previous one ended; with edges of 4 and 3, the
                // second panel is drawn at x = 4.
                for(int j = 1; j < el_item.contour.size(); ++j){
                    Point2 vect_p1 = el_item.contour.get(j-1), vect_p2 = el_item.contour.get(j);
                    float ed_len = vect_p2.distanceTo(vect_p1);
                    /// draw rect with border
                    canvas.drawRect(0.0f, 0.0f, ed_len, wallHeight, fpaint);
                    canvas.translate(ed_len, 0);
                    // After the translate, x = 0 is the panel's right end, and this line separates
                    // it from the next panel.
                    canvas.drawLine(0.0f, 0.0f, 0.0f, wallHeight, wallPaint);

                    if(has_connections){
                        // Dashed boundary lines overshoot the floor and the top by 10% of the wall
                        // height, for example 0.25 for a 2.5 wall.
                        float gap_len = 0.1f * wallHeight;

                        float half_stroke_w = wallPaint.getStrokeWidth() * 0.5f;
                        Paint tmp_boundary_paint = boundaryPaint;
                        // This mutates the shared boundaryPaint on every panel; the stroke is half
                        // of the wall stroke.
                        tmp_boundary_paint.setStrokeWidth(half_stroke_w);
                        // Asks for the boundaries of edge j-1. Because the canvas already sits at
                        // the panel's right end, -ed_len shifts drawing back to its left end.
                        List<WallBoundary> boundaries = hc.flatConnections.getAdjacentBoundaries(plan_object, j-1, hc);
                        for(WallBoundary bound_line : boundaries){
                            // offsets.x and offsets.y are positions measured from the panel's left
                            // end for the start and end lines.
                            Point2 bound_offset = bound_line.getOffsets();
                            bound_line.draw(canvas, -ed_len, 1.0f, tmp_boundary_paint);
                            if(bound_line.hasStartLine()) {
                                /// boundary line at the start offset
                                canvas.save();
                                canvas.translate(-ed_len + bound_offset.x, 0);
                                canvas.drawLine(0.0f, -gap_len, 0.0f, wallHeight + gap_len, dashPaint);
                                canvas.restore();
                            }
                            if(bound_line.hasEndLine()) {
                                /// boundary line at the end offset
                                canvas.save();
                                canvas.translate(-ed_len + bound_offset.y, 0);
                                canvas.drawLine(0.0f, -gap_len, 0.0f, wallHeight + gap_len, dashPaint);
                                canvas.restore();
                            }
                        }
                    }

                    // Dots at the bottom and top of each panel's right end, drawn on screen
                    // canvases only.
                    if(!is_plan_canvas) {
                        canvas.drawCircle(0.0f, 0.0f, pointRadius, pointPaint);
                        canvas.drawCircle(0.0f, wallHeight, pointRadius, pointPaint);
                    }
                }
                canvas.restore();
            } else if(el_item.type == ElementType.DOOR){
                canvas.save();
                // Moves to the start of the door's edge, then along that edge by the distance from
                // the edge's start vertex to the door's first contour point.
                translateAlongEdges(canvas, el_item.seleted_edge_id, rect_obj.contour);
                Point2 pzero = rect_obj.contour.get(el_item.seleted_edge_id);
                Point2 np = el_item.contour.get(0);
                float offset_v34 = np.distanceTo(pzero);
                canvas.translate(offset_v34, 0);

                // Can be null, in which case the left-offset tick is skipped.
                OpeningOffset wind_offs = findOpeningOffsets(el_item, floor_object.contours);

                float length = DoorMetrics.getWidth(el_item.lengths);
                float height = DoorMetrics.getHeight(el_item.lengths);
                DoorDimension dimension = DoorMetrics.getDimension(el_item.lengths);

                DoorRenderer door = doorRenderer;

                // Doors that have a door connection are drawn without details. The flag is set
                // back to true right after the draw, so the next door starts with details on.
                if(has_connections && hc.flatConnections.checkExistancyOfConnection(plan_object,
                        el_item, ConnectionType.DOOR_CONNECTION)) {
                    door.drawDetails = false;
                }

                door.draw(canvas, el_item, dimension, length, height);

                door.drawDetails = true;

                // Passes null for the two paints that the window branch fills with wallPaint and
                // windowFillPaint.
                RoomObject.drawOpeningRect(canvas, length, height, null, null, pointPaint, pointRadius);

                Paint dev = dimensionPaint;

                // Ticks are skipped on export canvases. Since y points up, a negative y lies below
                // the floor line.
                if(!isExportCanvas) {
                    /// draw upper left tick...
                    canvas.drawLine(0.0f, 0.0f, 0.0f, -tickLength, dev);
                    /// draw left offset line
                    if (wind_offs != null) {
                        // The left offset is the gap back to the previous opening's right side, or
                        // to the edge start when this is the first opening, so its tick sits at
                        // -left_offset.
                        float left_offset = wind_offs.leftOffset;
                        // When the offset carries a drop, the line starts at dropY and a
                        // horizontal tick of tickLength marks that height.
                        if (wind_offs.hasDrop) {
                            canvas.drawLine(-left_offset, wind_offs.dropY, -left_offset, -tickLength, dev);
                            canvas.drawLine(-left_offset, wind_offs.dropY, -left_offset + tickLength, wind_offs.dropY, dev);
                        } else
                            canvas.drawLine(-left_offset, 0.0f, -left_offset, -tickLength, dev);
                    }
                    /// draw right line
                    if (isLastOpeningOnEdge(el_item, floor_object.contours)) {
                        // Doors read their right offset from index 2 of lengths, while windows use
                        // WindowMetrics.getRightOffset. Ticks mark the door's right side and the
                        // end of that offset.
                        float right_offset = el_item.lengths.get(2);
                        float val = length + right_offset;
                        canvas.drawLine(length, 0.0f, length, -tickLength, dev);
                        canvas.drawLine(val, 0.0f, val, -tickLength, dev);
                    }
                }

                canvas.restore();
            } else if(el_item.type == ElementType.WINDOW){
                // True for a PlanCanvas outside the preview call. drawMeasurementLabels passes
                // true for preview, so its export copy has this false.
                boolean is_plan = is_plan_canvas && !is_preview;
                canvas.save();
                translateAlongEdges(canvas, el_item.seleted_edge_id, rect_obj.contour);
                OpeningOffset wind_offs = findOpeningOffsets(el_item, floor_object.contours);

                float elevation = WindowMetrics.getElevation(el_item.lengths);
                Point2 pt_start = rect_obj.contour.get(el_item.seleted_edge_id);
                Point2 np = el_item.contour.get(0);
                float offset_loc = np.distanceTo(pt_start);
                // Moves the origin to the window's lower-left corner: y = 0 is the sill, and the
                // floor is at -elevation.
                canvas.translate(offset_loc, elevation);

                float length = WindowMetrics.getWidth(el_item.lengths);
                float height = WindowMetrics.getHeight(el_item.lengths);

                RoomObject.drawOpeningRect(canvas, length, height, wallPaint, windowFillPaint,
                        pointPaint, pointRadius);

                Paint dev = dimensionPaint;
                // On screen the ticks are always drawn; on a PlanCanvas only outside the preview,
                // and then without the short horizontal ticks.
                if(!isExportCanvas || is_plan) {
                    // Vertical line from the sill down past the floor by tickLength.
                    canvas.drawLine(0.0f, 0.0f, 0.0f, -(elevation + tickLength), dev);
                    if(!is_plan)
                        canvas.drawLine(-tickLength, 0.0f, 0.0f, 0.0f, dev);

                    if (wind_offs != null) {
                        float left_offset = wind_offs.leftOffset;
                        if(wind_offs.hasDrop){
                            // Converts a height measured from the floor into window-local y; with
                            // dropY 0.9 and elevation 1.0 the line starts at -0.1.
                            float drop_y = wind_offs.dropY - elevation;
                            canvas.drawLine(-left_offset, drop_y, -left_offset, -(tickLength + elevation), dev);
                            if(!is_plan)
                                canvas.drawLine(-left_offset, drop_y, -left_offset + tickLength, drop_y, dev);
                        } else if(!is_plan){
                            canvas.drawLine(-left_offset, -elevation, -left_offset, -(tickLength + elevation), dev);
                        }
                    }

                    if (isLastOpeningOnEdge(el_item, floor_object.contours)) {
                        // Window right offset, ticked from the window's right side down past the
                        // floor.
                        float right_offset = WindowMetrics.getRightOffset(el_item.lengths);
                        float val = length + right_offset;
                        canvas.drawLine(length, 0.0f, length, -(elevation + tickLength), dev);
                        if(!is_plan) {
                            canvas.drawLine(val, -elevation, val, -(tickLength + elevation), dev);
                            canvas.drawLine(length, 0f, length + tickLength, 0f, dev);
                        }

                    }
                }

                canvas.restore();
            } else if(el_item.type == ElementType.POLY_WALL){
                canvas.save();
                // Moves to the start of the poly wall's edge; the wall points from getWallPoints
                // are drawn relative to that spot.
                translateAlongEdges(canvas, el_item.seleted_edge_id, rect_obj.contour);
                /// polygon wall vertices
                ArrayList<Point2> polygon_wall_pts = el_item.getWallPoints(rect_obj);
                // The PlanCanvas cast relies on this being the same canvas that setupPaints
                // checked.
                if(isExportCanvas){
                    ((PlanCanvas) canvas).drawPolygon(polygon_wall_pts, wallPaint);
                } else {

                    Path tpath = polyPath;
                    tpath.rewind();
                    // Builds one closed path with a dot at every vertex. The last point closes
                    // back to point 0 before stroking and filling. A single point gets only its
                    // dot, because the closing branch is never reached when the last index is 0.
                    for(int j = 0; j < polygon_wall_pts.size(); ++j){
                        Point2 wall_pt = polygon_wall_pts.get(j);
                        canvas.drawCircle(wall_pt.x, wall_pt.y, pointRadius, pointPaint);
                        if(j == 0){
                            tpath.moveTo(wall_pt.x, wall_pt.y);
                        } else if(j < polygon_wall_pts.size()-1) {
                            tpath.lineTo(wall_pt.x, wall_pt.y);
                        } else if(j == polygon_wall_pts.size()-1) {
                            tpath.lineTo(wall_pt.x, wall_pt.y);
                            tpath.lineTo(polygon_wall_pts.get(0).x, polygon_wall_pts.get(0).y);
                            canvas.drawPath(tpath, wallPaint);
                            // The fill is drawn after the stroke, so the translucent fill lies
                            // over the inner half of the outline.
                            canvas.drawPath(tpath, fpaint);
                            tpath.rewind();
                        }
                    }
                }

                canvas.restore();
            }
        }
        canvas.restore();
    }

    /**
     * Linear scan over doors and windows; an empty list returns false.
     */
    public static boolean hasOpeningAtEdge(int ed_id, List<RoomObject> contours){
        for (RoomObject el_item : contours) {
            if ((el_item.type == ElementType.DOOR || el_item.type == ElementType.WINDOW) &&
                    el_item.seleted_edge_id == ed_id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Collects the doors and windows on el_item's edge, sorts them with EdgeComparator relative to
     * the edge's start vertex, and checks whether el_item ends up last.
     */
    public static boolean isLastOpeningOnEdge(RoomObject el_item, List<RoomObject> items){
        List<RoomObject> tmp_copy = new ArrayList<>();
        for (RoomObject item : items) {
            if ((item.type == ElementType.DOOR || item.type == ElementType.WINDOW) &&
                    item.seleted_edge_id == el_item.seleted_edge_id) {
                tmp_copy.add(item);
            }
        }
        // items.get(0) is taken as the base contour, and pzero is the start vertex of the edge.
        Point2 pzero = items.get(0).contour.get(el_item.seleted_edge_id);
        tmp_copy.sort(new EdgeComparator(pzero, (byte) 2));

        // el_item normally sits in items, which keeps the list non-empty; an empty list would make
        // get(-1) throw IndexOutOfBoundsException. The match uses RoomObject.equals.
        int pos = tmp_copy.size() - 1;
        return tmp_copy.get(pos).equals(el_item);
    }

    /**
     * Returns the gap to the left of el_item on its edge: the distance back to the previous
     * opening's right side, or el_item's own left offset when it comes first. The previous opening
     * is found by sorting with a different comparator mode than isLastOpeningOnEdge.
     */
    public static OpeningOffset findOpeningOffsets(RoomObject el_item, List<RoomObject> items){
        // get offset from the previous opening on the same edge
        List<RoomObject> tmp_copy = new ArrayList<>();
        for (RoomObject item : items) {
            if ((item.type == ElementType.DOOR || item.type == ElementType.WINDOW) &&
                    item.seleted_edge_id == el_item.seleted_edge_id) {
                tmp_copy.add(item);
            }
        }
        Point2 pzero = items.get(0).contour.get(el_item.seleted_edge_id);
        tmp_copy.sort(new EdgeComparator(pzero, (byte) 3));
        for(int i = 0; i < tmp_copy.size(); ++i){
            RoomObject item = tmp_copy.get(i);
            /// compare with left item
            if(!item.equals(el_item)){
                continue;
            }
            if(item.type == ElementType.WINDOW) {
                // First opening on the edge: its own left offset is measured from the edge start.
                if(i == 0) {
                    return new OpeningOffset(WindowMetrics.getLeftOffset(item.lengths));
                }
                RoomObject prev_el = tmp_copy.get(i-1);
                if(prev_el.type == ElementType.WINDOW) {
                    // Left offsets are measured from the edge start, so subtracting the previous
                    // window's left offset and width leaves the gap. A left offset of 2.0 against
                    // a previous window at 0.5 with width 1.0 gives 0.5.
                    float gap_between = WindowMetrics.getLeftOffset(item.lengths)
                            - WindowMetrics.getLeftOffset(prev_el.lengths)
                            - WindowMetrics.getWidth(prev_el.lengths);
                    // When the previous opening is a window, its elevation is passed as a second
                    // argument.
                    return new OpeningOffset(gap_between, WindowMetrics.getElevation(prev_el.lengths));
                }
                float gap_between = WindowMetrics.getLeftOffset(item.lengths)
                        - DoorMetrics.getLeftOffset(prev_el.lengths)
                        - DoorMetrics.getWidth(prev_el.lengths);
                return new OpeningOffset(gap_between);
            }
            // Mirrors the window case, reading the item's own offset through DoorMetrics and the
            // predecessor's values through the accessors for its type.
            if(item.type == ElementType.DOOR) {
                if(i == 0) {
                    return new OpeningOffset(DoorMetrics.getLeftOffset(item.lengths));
                }
                RoomObject prev_el = tmp_copy.get(i-1);
                if(prev_el.type == ElementType.WINDOW) {
                    float gap_between = DoorMetrics.getLeftOffset(item.lengths)
                            - WindowMetrics.getLeftOffset(prev_el.lengths)
                            - WindowMetrics.getWidth(prev_el.lengths);
                    return new OpeningOffset(gap_between, WindowMetrics.getElevation(prev_el.lengths));
                }
                float gap_between = DoorMetrics.getLeftOffset(item.lengths)
                        - DoorMetrics.getLeftOffset(prev_el.lengths)
                        - DoorMetrics.getWidth(prev_el.lengths);
                return new OpeningOffset(gap_between);
            }
        }
        // Reached when el_item is not a door or window among items on its edge. drawPlan tolerates
        // null, and the label passes skip that opening.
        return null;
    }

    /**
     * Moves along x by the summed lengths of edges 0 to seleted_edge_id - 1, which is where that
     * edge's panel begins; with edges 4 and 3 and an id of 2, that is x = 7. An id of 0 leaves the
     * canvas unchanged.
     */
    public static void
    translateAlongEdges(Canvas canvas, int seleted_edge_id, List<Point2> contours) {
        for(int j = 0; j < seleted_edge_id; ++j){
            canvas.translate(contours.get(j + 1).distanceTo(contours.get(j)),
                    0);
        }
    }

    /**
     * Same walk as translateAlongEdges but multiplied by s. The label passes pass 1/scale because
     * their canvas is not scaled, so 7 world units at scale 0.01 become 700 pixels.
     */
    public static void
    translateAlongScaledContour(Canvas canvas, int edge_id, float s, List<Point2> rect) {
        for (int j = 0; j < edge_id; j++) {
            canvas.translate(
                    rect.get(j + 1).distanceTo(rect.get(j)) * s,
                    0);
        }
    }

    /**
     * Midpoint in world units divided by scale gives a pixel offset on an unscaled canvas.
     */
    public final void translateToMidpoint(Canvas canvas, Point2 start, Point2 end) {
        Point2 midpoint = Point2.lerp(start, end, 0.5f);
        canvas.translate(midpoint.x / scale, midpoint.y / scale);
    }

    /**
     * Runs after setupPaints on a canvas that drawPlan has not scaled, so text sizes stay in
     * pixels and every world position is divided by scale. The wall-height block and the non-poly
     * length block translate to the origin without flipping y; the door, window and poly-wall
     * blocks apply the same flip that drawPlan uses. On export canvases it also draws the preview
     * copy and the area summary.
     */
    public final void drawMeasurementLabels(Canvas canvas) {
        EdgeSide pos_left = EdgeSide.LEFT, pos_right = EdgeSide.RIGHT;
        Paint text_paint = labelTextPaint;
        Paint label_paint = labelPaint;
        EdgeSide side_down = EdgeSide.DOWN, side_up = EdgeSide.UP;
        {
            FloorPlan plan_object = plan;
            {
                /// wall height
                FloorLayout floor_object = plan_object.layoutHolder.getLayout();
                boolean is_poly_wall = floor_object.isPolyWall();
                ElementType door_type = ElementType.DOOR;
                ElementType wind_type = ElementType.WINDOW;
                // Poly-wall layouts have no single wall height, so this label is skipped for them.
                if(!is_poly_wall) {
                    canvas.save();
                    Point2 o = origin;
                    canvas.translate(o.x / scale, o.y / scale);
                    RoomObject rect_obj = plan_object.layoutHolder.getLayout().contours.get(0);
                    float frame_len = wallHeight * unitCoefficient;
                    String frame_hs = String.format("%s",
                            UnitFormatter.convertLengthToString(frame_len, rect_obj.units)) + UnitFormatter.getLengthPostfix(rect_obj.units);
                    // Half the wall height in pixels, which centers the label vertically on the
                    // panel.
                    float gap_y = wallHeight * 0.5f / scale;
                    labelPlacement:
                    {
                        // Puts the wall-height label on the first panel that has no opening: on
                        // edge 0 if it is free; when edge 0 is taken and the last edge is free, at
                        // the strip's right end; otherwise on the first free edge, or at the right
                        // end when every edge has an opening.
                        if(!hasOpeningAtEdge(0, floor_object.contours)) {
                            RoomObject.drawDimensionLabel(canvas, 0f, gap_y, false, pos_right, label_paint,
                                    frame_hs, text_paint, 0f, 0f);
                        } else if(hasOpeningAtEdge(rect_obj.contour.size()-2, floor_object.contours)) {
                            int j = 0;
                            eloop:
                            while (j < rect_obj.contour.size() - 1) {
                                for(RoomObject el_item : floor_object.contours){
                                    if((el_item.type == door_type || el_item.type == wind_type) &&
                                            el_item.seleted_edge_id == j) {
                                        ++j;
                                        continue eloop;
                                    }
                                }
                                /// some edge has no openings: label the first such edge
                                for(int i = 0; i < rect_obj.contour.size()-2; ++i){
                                    Point2 np1 = rect_obj.contour.get(i), np2 = rect_obj.contour.get(i+1);
                                    float offset_loc = np2.distanceTo(np1) / scale;
                                    if(!hasOpeningAtEdge(i, floor_object.contours)){
                                        RoomObject.drawDimensionLabel(canvas, 0f, gap_y, false, pos_right, label_paint,
                                                frame_hs, text_paint, 0f, 0f);
                                        break;
                                    } else
                                        canvas.translate(offset_loc, 0);
                                }
                                // Leaves the labelled block, so the all-occupied fallback below
                                // runs only when the while loop ends normally.
                                break labelPlacement;
                            }
                            /// every edge has an opening
                            float offset_loc = floor_object.getPerimeter() / scale;
                            RoomObject.drawDimensionLabel(canvas, offset_loc, gap_y, false, pos_left, label_paint,
                                    frame_hs, text_paint, 0f, 0f);
                        } else {
                            // Edge 0 is occupied but the last edge is free, so the label goes at
                            // the strip's right end.
                            float offset_loc = floor_object.getPerimeter() / scale;
                            RoomObject.drawDimensionLabel(canvas, offset_loc, gap_y, false, pos_left, label_paint,
                                    frame_hs, text_paint, 0f, 0f);
                        }
                    }
                    canvas.restore();
                }
            }

            {
                /// wall lengths
                FloorLayout floor_object = plan_object.layoutHolder.getLayout();
                boolean is_poly = floor_object.isPolyWall();
                ElementType poly_type = ElementType.POLY_WALL;

                canvas.save();
                // Lays out poly walls in sequence: the first wall's left side, every wall's right
                // side and bottom, then an advance by the bottom length so the next wall's labels
                // follow.
                if(is_poly){
                    canvas.translate(canvasWidth * 0.5f, canvasHeight * 0.5f);
                    canvas.scale(1.0f, -1.0f);
                    canvas.translate(canvasWidth * -0.5f, canvasHeight * -0.5f);
                    Point2 o = origin;
                    canvas.translate(o.x / scale, o.y / scale);
                    boolean left_len = true;
                    floor_object = plan_object.layoutHolder.getLayout();
                    List<RoomObject> items = floor_object.contours;
                    for(int i = 0; i < items.size(); ++i){
                        RoomObject roomObj = items.get(i);
                        if(roomObj.type == poly_type){
                            ArrayList<Point2> poly_pts = roomObj.getWallPoints(floor_object.getBaseContour());
                            // Only the first poly wall gets a label for the side between points 0
                            // and 1.
                            if(left_len){
                                Point2 pt1 = poly_pts.get(0), pt2 = poly_pts.get(1);
                                float frame_len = pt1.distanceTo(pt2);
                                canvas.save();
                                translateToMidpoint(canvas, pt1, pt2);
                                drawLengthLabel(canvas, roomObj.units, pos_left, frame_len, 0f);
                                canvas.restore();
                                left_len = false;
                            }

                            // Points 2 and 3 form the right side, labelled at their midpoint.
                            Point2 pt1 = poly_pts.get(2), pt2 = poly_pts.get(3);
                            float frame_len = pt1.distanceTo(pt2);
                            canvas.save();
                            translateToMidpoint(canvas, pt1, pt2);
                            drawLengthLabel(canvas, roomObj.units, pos_right, frame_len, 0f);
                            canvas.restore();

                            // Points 1 and 2 form the bottom edge. Its label sits halfway along,
                            // and the translate by its pixel length below moves to where the next
                            // poly wall starts.
                            pt1 = poly_pts.get(1);
                            pt2 = poly_pts.get(2);

                            frame_len = pt1.distanceTo(pt2);
                            float offset_loc = frame_len / scale;
                            String frame_hs = String.format("%s",
                                    UnitFormatter.convertLengthToString(frame_len * unitCoefficient, roomObj.units)) + UnitFormatter.getLengthPostfix(roomObj.units);
                            RoomObject.drawDimensionLabel(canvas, offset_loc * 0.5f, 0f, true, side_down, label_paint,
                                    frame_hs, text_paint, 0f, 0f);
                            canvas.translate(offset_loc, 0);
                        }
                    }
                } else {
                    Point2 o = origin;
                    canvas.translate(o.x / scale, o.y / scale);
                    floor_object = plan_object.layoutHolder.getLayout();
                    RoomObject rect_obj = floor_object.contours.get(0);
                    // Each base edge is labelled a quarter of the way along its panel, above it,
                    // and then the canvas advances by the edge's pixel length.
                    for (int i = 1; i < rect_obj.contour.size(); ++i) {
                        Point2 np1 = rect_obj.contour.get(i - 1), np2 = rect_obj.contour.get(i);
                        float frm_len = np2.distanceTo(np1);
                        float offset_loc = frm_len / scale;
                        String frame_hs = String.format("%s",
                                UnitFormatter.convertLengthToString(frm_len * unitCoefficient, rect_obj.units)) + UnitFormatter.getLengthPostfix(rect_obj.units);
                        RoomObject.drawDimensionLabel(canvas, offset_loc * 0.25f, 0f, false, side_up, label_paint,
                                frame_hs, text_paint, 0f, 0f);
                        canvas.translate(offset_loc, 0);
                    }
                }

                canvas.restore();
            }
        }
        {
            FloorLayout floor_object = plan.layoutHolder.getLayout();
            /// doors
            canvas.save();
            canvas.translate(canvasWidth * 0.5f, canvasHeight * 0.5f);
            canvas.scale(1f,-1f);
            canvas.translate(canvasWidth * -0.5f, canvasHeight * -0.5f);
            Point2 o = origin;
            canvas.translate(o.x / scale, o.y / scale);
            RoomObject rect_obj = floor_object.contours.get(0);

            // Starting at 1 skips the base contour.
            for(int i = 1; i < floor_object.contours.size(); ++i){
                RoomObject el_item = floor_object.contours.get(i);
                if(el_item.type == ElementType.DOOR){
                    canvas.save();
                    // The scaled walk is needed because this canvas is not scaled by 1/scale.
                    translateAlongScaledContour(canvas, el_item.seleted_edge_id, 1f / scale, rect_obj.contour);

                    Point2 offset_pt = el_item.contour.get(0);
                    Point2 zero_pt1 = rect_obj.contour.get(el_item.seleted_edge_id);
                    float offset_vt = offset_pt.distanceTo(zero_pt1) / scale;
                    canvas.translate(offset_vt, 0);

                    float frm_len = DoorMetrics.getWidth(el_item.lengths);
                    float wall_height = DoorMetrics.getHeight(el_item.lengths);

                    /// draw door offset metrics
                    OpeningOffset wind_offs = findOpeningOffsets(el_item, floor_object.contours);
                    // Restoring before continue keeps the save and restore calls balanced.
                    if(wind_offs == null){
                        canvas.restore();
                        continue;
                    }

                    // A negative left offset is only logged; the labels are still drawn with that
                    // value.
                    if(wind_offs.leftOffset < 0){
                        String msg = "drawDoorsText :: ARPLO-6 :: left_offset.value = " + wind_offs.leftOffset;
                        Log.e(LOG_TAG, msg);
                    }

                    float offset_loc = frm_len / scale;
                    String frm_hs = String.format("%s",
                            UnitFormatter.convertLengthToString(frm_len * unitCoefficient, rect_obj.units)) + UnitFormatter.getLengthPostfix(rect_obj.units);
                    String wall_hs = String.format("%s",
                            UnitFormatter.convertLengthToString(wall_height * unitCoefficient, rect_obj.units)) + UnitFormatter.getLengthPostfix(rect_obj.units);
                    String offset_hs = String.format("%s",
                            UnitFormatter.convertLengthToString(wind_offs.leftOffset * unitCoefficient, rect_obj.units)) + UnitFormatter.getLengthPostfix(rect_obj.units);

                    /// up length
                    RoomObject.drawDimensionLabel(canvas, offset_loc * 0.5f, 0f, true, side_up, label_paint,
                            frm_hs, text_paint, 0f, 0f);
                    /// right length
                    float wall_height_pxls = wall_height / scale;
                    RoomObject.drawDimensionLabel(canvas, 0f, wall_height_pxls * 0.5f, true, pos_right, label_paint,
                            wall_hs, text_paint, 0f, 0f);
                    /// down length
                    float offset_pxls = wind_offs.leftOffset / scale;
                    // Left-offset label centered in the gap to the door's left, at -offset/2.
                    RoomObject.drawDimensionLabel(canvas, -offset_pxls * 0.5f, 0f, true, side_down, label_paint,
                            offset_hs, text_paint, 0f, 0f);
                    /// draw right last door metrics

                    if(isLastOpeningOnEdge(el_item, floor_object.contours)){
                        // The right offset comes from lengths index 2, as in drawPlan. Its label
                        // is centered in the space after the door: half the offset in pixels plus
                        // the door width in pixels.
                        float right_offset = el_item.lengths.get(2);
                        /// offset
                        String frm_hs1 = String.format("%s",
                                UnitFormatter.convertLengthToString(right_offset * unitCoefficient, rect_obj.units))
                                + UnitFormatter.getLengthPostfix(rect_obj.units);
                        RoomObject.drawDimensionLabel(canvas, right_offset / scale * 0.5f + offset_loc, 0f, true, side_down, label_paint,
                                frm_hs1, text_paint, 0f, 0f);
                    }
                    canvas.restore();
                }
            }
            canvas.restore();
        }
        {
            FloorLayout floor_object = plan.layoutHolder.getLayout();
            /// windows
            canvas.save();
            canvas.translate(canvasWidth * 0.5f, canvasHeight * 0.5f);
            canvas.scale(1f,-1f);
            canvas.translate(canvasWidth * -0.5f, canvasHeight * -0.5f);
            Point2 o = origin;
            canvas.translate(o.x / scale, o.y / scale);
            RoomObject rect_obj = floor_object.contours.get(0);

            for(int i = 1; i < floor_object.contours.size(); ++i){
                RoomObject el_item = floor_object.contours.get(i);
                if(el_item.type == ElementType.WINDOW){
                    /// draw window metrics
                    canvas.save();
                    translateAlongScaledContour(canvas, el_item.seleted_edge_id, 1f / scale, rect_obj.contour);

                    Point2 offset_pt = el_item.contour.get(0);
                    Point2 zero_pt1 = rect_obj.contour.get(el_item.seleted_edge_id);
                    float offset_vt = offset_pt.distanceTo(zero_pt1) / scale;
                    float wind_elev = WindowMetrics.getElevation(el_item.lengths) / scale;

                    // Translates to the window's lower-left corner in pixels, so y = 0 is the
                    // sill.
                    canvas.translate(offset_vt, wind_elev);

                    float length = WindowMetrics.getWidth(el_item.lengths);
                    float height = WindowMetrics.getHeight(el_item.lengths);
                    float length_pxls = length / scale;
                    float height_pxls = height / scale;

                    /// draw window offset metrics
                    OpeningOffset wind_offs = findOpeningOffsets(el_item, floor_object.contours);

                    float win_gy = WindowMetrics.getElevation(el_item.lengths);
                    if(wind_offs == null){
                        canvas.restore();
                        continue;
                    }

                    float offset_loc = wind_offs.leftOffset;

                    // Elevation in pixels; the labels below use it to reach back down to the floor
                    // line.
                    float offset_loc1 = win_gy / scale;
                    String offset_hs = String.format("%s",
                            UnitFormatter.convertLengthToString(offset_loc * unitCoefficient, rect_obj.units)) + UnitFormatter.getLengthPostfix(rect_obj.units);
                    String elev_hs = String.format("%s",
                            UnitFormatter.convertLengthToString(win_gy * unitCoefficient, rect_obj.units)) + UnitFormatter.getLengthPostfix(rect_obj.units);
                    String length_hs = String.format("%s",
                            UnitFormatter.convertLengthToString(length * unitCoefficient, rect_obj.units)) + UnitFormatter.getLengthPostfix(rect_obj.units);
                    String height_hs = String.format("%s",
                            UnitFormatter.convertLengthToString(height * unitCoefficient, rect_obj.units)) + UnitFormatter.getLengthPostfix(rect_obj.units);

                    /// up length
                    RoomObject.drawDimensionLabel(canvas, length_pxls * 0.5f, 0f, true, side_up, label_paint,
                            length_hs, text_paint, 0f, 0f);
                    /// right length
                    RoomObject.drawDimensionLabel(canvas, 0f, height_pxls * 0.5f, true, pos_right, label_paint,
                            height_hs, text_paint, 0f, 0f);
                    /// down length
                    float offset_pxls = offset_loc / scale;
                    // The left-offset label sits at floor level, offset_loc1 below the sill,
                    // centered in the gap to the left.
                    RoomObject.drawDimensionLabel(canvas, -offset_pxls * 0.5f, -offset_loc1, true, side_down, label_paint,
                            offset_hs, text_paint, 0f, 0f);
                    /// right height
                    RoomObject.drawDimensionLabel(canvas, 0f, -offset_loc1 * 0.5f, true, pos_right, label_paint,
                            elev_hs, text_paint, 0f, 0f);
                    /// draw right last window metrics

                    if(isLastOpeningOnEdge(el_item, floor_object.contours)){
                        float right_offset = WindowMetrics.getRightOffset(el_item.lengths);
                        /// offset
                        String frm_hs2 = String.format("%s",
                                UnitFormatter.convertLengthToString(right_offset * unitCoefficient, rect_obj.units))
                                + UnitFormatter.getLengthPostfix(rect_obj.units);
                        // The right-offset label sits at floor level, centered after the window's
                        // right side.
                        RoomObject.drawDimensionLabel(canvas, right_offset / scale * 0.5f + length_pxls, -offset_loc1, true, side_down, label_paint,
                                frm_hs2, text_paint, 0f, 0f);
                    }
                    canvas.restore();
                }
            }
            canvas.restore();
        }
        {
            /// poly-wall sizes
            canvas.save();
            canvas.translate(canvasWidth * 0.5f, canvasHeight * 0.5f);
            canvas.scale(1f,-1f);
            canvas.translate(canvasWidth * -0.5f, canvasHeight * -0.5f);
            Point2 o = origin;
            canvas.translate(o.x / scale, o.y / scale);
            FloorPlan plan_object = plan;
            FloorLayout floor_object = plan_object.layoutHolder.getLayout();
            List<RoomObject> items = floor_object.contours;
            for(int i = 0; i < items.size(); ++i){
                RoomObject roomObj = items.get(i);
                if(roomObj.type == ElementType.POLY_WALL) {
                    ArrayList<Point2> poly_pts = roomObj.getWallPoints(floor_object.getBaseContour());

                    // With more than four points, each edge from (3, 4) onward gets a label, plus
                    // the closing edge back to point 0; exactly four points label only the closing
                    // edge; fewer than four get no edge labels.
                    if (poly_pts.size() > 4) {
                        for (int k = 4; k < poly_pts.size(); ++k) {
                            Point2 poly_pt1 = poly_pts.get(k - 1);
                            Point2 poly_pt2 = poly_pts.get(k);
                            Point2 poly_pt3 = k+1 == poly_pts.size() ? poly_pts.get(0) : poly_pts.get(k+1);
                            canvas.save();
                            translateToMidpoint(canvas, poly_pt1, poly_pt2);
                            float length = poly_pt1.distanceTo(poly_pt2);
                            Point2 pt12 = Point2.lerp(poly_pt1, poly_pt2, 0.5f);
                            Point2 pt23 = Point2.lerp(poly_pt2, poly_pt3, 0.5f);
                            // The label offset is the distance from this edge's midpoint to the
                            // next edge's midpoint times the reciprocal zoom stored by
                            // setupPaints; midpoints 1.0 apart at a zoom of 0.5 give 2.0.
                            float label_offset = pt12.distance(pt23.x, pt23.y) * inverseZoom;
                            drawLengthLabel(canvas, roomObj.units, side_up, length, label_offset);
                            // On the last k, the midpoint transform is restored before the closing
                            // edge and then saved again. The restore at the end of the iteration
                            // closes that second save, which keeps the calls balanced.
                            if(k == poly_pts.size() - 1) {
                                /// closing edge
                                canvas.restore();
                                Point2 poly_pt_1 = poly_pts.get(0);
                                // The closing edge runs from point 0 to
                                // ListUtil.elementFromEnd(poly_pts, 1), and its label offset comes
                                // from the neighbouring edge toward elementFromEnd(poly_pts, 2).
                                Point2 poly_pt_2 = (Point2) ListUtil.elementFromEnd(poly_pts, 1);
                                Point2 poly_pt_3 = (Point2) ListUtil.elementFromEnd(poly_pts, 2);
                                float dist = poly_pt_1.distanceTo(poly_pt_2);
                                Point2 poly_pt_12 = Point2.lerp(poly_pt_1, poly_pt_2, 0.5f);
                                Point2 poly_pt_23 = Point2.lerp(poly_pt_2, poly_pt_3, 0.5f);
                                float label_offset_1 = poly_pt_12.distance(poly_pt_23.x, poly_pt_23.y) * inverseZoom;
                                canvas.save();
                                translateToMidpoint(canvas, poly_pt_1, poly_pt_2);
                                drawLengthLabel(canvas, roomObj.units, side_up, dist, label_offset_1);
                            }

                            canvas.restore();
                        }
                    } else if(poly_pts.size() == 4){
                        Point2 poly_pt_1 = poly_pts.get(0);
                        Point2 poly_pt_2 = (Point2) ListUtil.elementFromEnd(poly_pts, 1);
                        float dist = poly_pt_1.distanceTo(poly_pt_2);
                        canvas.save();
                        translateToMidpoint(canvas, poly_pt_1, poly_pt_2);
                        drawLengthLabel(canvas, roomObj.units, side_up, dist, 0);
                        canvas.restore();
                    }

                    // Advances by the length of edge 1-2, matching the wall-length pass, so the
                    // next poly wall's labels line up.
                    float offset_v = poly_pts.get(1).distanceTo(poly_pts.get(2)) / scale;
                    canvas.translate(offset_v, 0);
                }
            }
            canvas.restore();
        }


        // isExportCanvas is true only for a PlanCanvas, which makes the casts in this block hold
        // when the same canvas was passed to setupPaints.
        if(isExportCanvas) {
            {
                // draw export canvas
                canvas.save();
                // Shifts the second drawing along y by 1.5 × canvasWidth × wallHeight / perimeter;
                // with 2000, 2.5 and 20 that is 375.
                float diag_len = canvasWidth * 1.5f;
                canvas.translate(0, diag_len * wallHeight / plan.layoutHolder.getLayout().getPerimeter());
                // hc null turns off connections and boundaries. With preview true on an export
                // canvas, both the door and the window tick blocks are skipped, so this copy shows
                // geometry only.
                drawPlan(null, canvas, true);
                canvas.restore();

            }
            {

                canvas.save();

                float s = 1f;
                // Anchors the text block at the right edge and half height, using right alignment.
                canvas.translate(canvasWidth * s, canvasHeight * 0.5f);

                String[] sb = new String[6];
                {
                    FloorLayout floorObj = plan.layoutHolder.getLayout();
                    // A fresh Paint is built on each call. Its size is 0.35 × 0.65 = 0.2275 of the
                    // size of downscaled_values_paint.
                    Paint p = new Paint();
                    p.setColor(RoomObject.PATH_PAINT.getColor());
                    p.setTextSize(RoomObject.downscaled_values_paint.getTextSize() * 0.35f * 0.65f);
                    p.setTypeface(ArPlanApplication.typeface);
                    RoomObject rect_obj = floorObj.contours.get(0);
                    // The six lines are walls area, walls plus ceiling plus floor surface area,
                    // perimeter, wall height, floor area and ceiling area, all in contour 0's
                    // units.
                    sb[0] = "S "
                            + ArPlanApplication.wallsLabel
                            + " = "
                            + UnitFormatter.convertAreaToCustomString(floorObj.getWallsArea(), rect_obj.units);

                    sb[1] = "S "
                            + ArPlanApplication.wallsLabel
                            + " + "
                            + ArPlanApplication.ceilingLabel
                            + " + "
                            + ArPlanApplication.floorLabel
                            + " = "
                            + UnitFormatter.convertAreaToCustomString(floorObj.getWallsSurfaceArea() + floorObj.getFloorArea() + floorObj.getCeilingArea(), rect_obj.units);

                    sb[2] = "P = " + UnitFormatter.convertLengthToCustomString(floorObj.getPerimeter(), rect_obj.units);
                    sb[3] = "H = " + UnitFormatter.convertLengthToCustomString(wallHeight, rect_obj.units);
                    sb[4] = "S " + ArPlanApplication.floorLabel + " = " + UnitFormatter.convertAreaToCustomString(floorObj.getFloorArea(), rect_obj.units);
                    sb[5] = "S " + ArPlanApplication.ceilingLabel + " = " + UnitFormatter.convertAreaToCustomString(floorObj.getCeilingArea(), rect_obj.units);

                    Point2 textPos = new Point2(0f, 0f);
                    RoomObject.drawTextBlock((PlanCanvas) canvas, Arrays.asList(sb), p, textPos, TextAlignment.RIGHT);

                }
                canvas.restore();

            }
        }
    }

    /**
     * Must run after computeLayout, because it reads scale and planWidth. Widths for paints used
     * under drawPlan's 1/scale transform are multiplied by scale so that they come out in pixels;
     * widths for text paints are not.
     */
    public final void setupPaints(Canvas canvas, FloorPlan plan, float inverseZoom) {
        FloorPlan plan_object = plan;
        this.plan = plan_object;
        // Contour 0 supplies the unit for every label.
        unitCoefficient = UnitFormatter.getCoeff(plan.layoutHolder.getLayout().contours.get(0).units);
        isExportCanvas = canvas instanceof PlanCanvas;
        this.inverseZoom = inverseZoom;
        // strokeBase 8, zoom 1 and scale 0.005 give 0.04 world units, which is 8 pixels on screen.
        float wall_stroke = strokeBase * inverseZoom * scale;
        wallPaint.setStrokeWidth(wall_stroke);
        if(isExportCanvas)
            windowFillPaint.setColor(ArPlanApplication.primaryColor);
        selectionPaint.setStrokeWidth(strokeBase * inverseZoom * 1.35f * scale);
        // pointPaint fills, so this width does not change the dot size, which comes from
        // pointRadius.
        pointPaint.setStrokeWidth(strokeBase * inverseZoom);
        // Export always sizes its text and paints for a fixed 2000 × 2000 page.
        canvasWidth = !isExportCanvas ? canvas.getWidth() : 2000;
        canvasHeight = !isExportCanvas ? canvas.getHeight() : 2000;
        // The target label width is 5/72 of the canvas width; 2000 gives 138 after the int cast.
        int etalon_len = (int) (canvasWidth * 5f / 6f / 12f);
        Paint fitText = new TextPaint();
        fitText.setColor(Color.BLACK);
        fitText.setTypeface(ArPlanApplication.typeface);
        fitText.setAntiAlias(true);
        final String text = "2.035 m";
        // Scales the default text size so that the sample label "2.035 m" measures about 138
        // pixels.
        float fit_ratio = (float) etalon_len / fitText.measureText(text);
        int text_height = (int) (fitText.getTextSize() * fit_ratio);

        float ftext_multiplier = 1f;
        // A zoom of 0.5 gives (2 - 1) / 7 + 1 ≈ 1.143, and a zoom of 1 gives exactly 1.
        float ftext_offset = (1.0f / inverseZoom - ftext_multiplier) * 1f / 7f + 1f;
        int offset = (int) (text_height * ftext_offset);
        int text_color = isExportCanvas ? ArPlanApplication.primaryColor : ArPlanApplication.textColor;
        labelPaint.setColor(text_color);
        // Export text is half of the fitted size, while screen text grows with the zoom.
        labelPaint.setTextSize(isExportCanvas ? offset * 0.5f : offset * inverseZoom);
        labelTextPaint.setStrokeWidth(textStrokeWidth * inverseZoom);

        margin = marginBase * inverseZoom;

        int color = isExportCanvas ? Color.GRAY : ArPlanApplication.primaryColor;
        dimensionPaint.setColor(color);
        dimensionPaint.setStrokeWidth(strokeBase * inverseZoom * 0.25f * scale);

        // margin pixels times scale gives world units, so the dots stay margin pixels wide under
        // drawPlan's transform.
        float dash_offset = margin * scale;
        pointRadius = dash_offset;
        float wall_width = strokeBase * inverseZoom * scale;
        dashPaint.setStrokeWidth(wall_width);
        // Dashes and gaps are each 1.7 times the dash stroke width.
        dashPaint.setPathEffect(new DashPathEffect(new float[] {wall_width * 1.7f, wall_width * 1.7f}, 0));

        // From here on inverseZoom holds the reciprocal of the value passed in. The door renderer
        // and the poly-wall label offsets see this reciprocal.
        this.inverseZoom = 1f / this.inverseZoom;

        DoorRenderer doorRenderer = this.doorRenderer;
        doorRenderer.fillPaint = selectionPaint;
        doorRenderer.overlayPaint = null;
        // Paint.set copies the dash effect and color. The stroke width is overridden again below.
        doorRenderer.dashPaint.set(dashPaint);
        // Shared by reference, so later changes to wallPaint also affect door drawing.
        doorRenderer.wallPaint = wallPaint;;
        float door_stroke_width = wallPaint.getStrokeWidth();
        float dist_from_corner = pointRadius;
        float arc_gap_ratio = this.inverseZoom;
        float door_length = planWidth;
        doorRenderer.pointRadius = dist_from_corner;
        doorRenderer.zoomFactor = arc_gap_ratio;
        doorRenderer.strokeScale = ftext_offset;
        // planWidth comes from computeLayout, which must already have run.
        doorRenderer.wallLength = door_length;
        Paint a = doorRenderer.linePaint;
        Paint b = doorRenderer.dashPaint;
        // Door lines and dashes use the wall stroke scaled by the text factor.
        float dash_height = door_stroke_width * ftext_offset;
        a.setStrokeWidth(dash_height);
        b.setStrokeWidth(dash_height);
    }

    /**
     * Fits the strip of perimeter by height, plus a margin on every side, into the canvas, and
     * derives scale, origin, tick length and the base sizes. A zero height makes plan_aspect_ratio
     * infinite.
     */
    public final void computeLayout(FloorLayout floor_object, int canvas_w, int canvas_h) {
        int default_screen_w = 2000;
        // A 1000 pixel wide canvas gives 0.5, which makes strokeBase 4 and textStrokeWidth 2.
        float size_ratio = canvas_w / (float) default_screen_w;
        strokeBase = 8.0f * size_ratio;
        marginBase = strokeBase;
        textStrokeWidth = 4.0f * size_ratio;
        float plan_w = floor_object.getPerimeter();
        wallHeight = floor_object.getHeight();
        canvasWidth = canvas_w;
        canvasHeight = canvas_h;
        planWidth = plan_w;
        float plan_aspect_ratio = plan_w / wallHeight;
        float canvas_aspect_ratio = canvas_w / (float) canvas_h;
        // The margin is 1/12 of whichever dimension limits the fit.
        float margin_s = (plan_aspect_ratio > canvas_aspect_ratio ? planWidth : wallHeight) / 12.0f;
        // Reads isExportCanvas from the last setupPaints call.
        float tick_len = (isExportCanvas ? 0.5f : 1f) * planWidth / 100.0f;

        tickLength = tick_len;
        float f = 2.0f * margin_s;
        float A = planWidth + f;
        float B = wallHeight + f;
        float AspectRatio_a = A / canvasWidth;
        float AspectRatio_b = B / canvasHeight;

        // Taking the larger ratio makes both dimensions fit. A 20 × 2.5 strip on 2000 × 1000 gives
        // margin 1.667, A = 23.33, B = 5.83 and scale ≈ 0.01167.
        scale = Math.max(AspectRatio_a, AspectRatio_b);

        // The limiting axis gets the margin and the other is centered. In that example x = 1.667;
        // the wall is 214.3 pixels tall, so y = (1000 - 214.3) / 2 pixels ≈ 4.58 world units.
        float canvas_translate_x = plan_aspect_ratio > canvas_aspect_ratio ? margin_s :
                (canvasWidth - (canvasHeight - f / scale) * plan_aspect_ratio) * 0.5f * scale;
        float canvas_translate_y = plan_aspect_ratio > canvas_aspect_ratio ?
                (canvasHeight - (canvasWidth - f / scale) / plan_aspect_ratio) * 0.5f * scale : margin_s;

        origin = new Point2(canvas_translate_x, canvas_translate_y);
    }
}
