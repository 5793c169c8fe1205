/*
 * Renders a room as an unrolled wall strip: the edges of the first contour are laid end to end
 * along X, each planHeight tall, with doors, windows and poly-wall polygons placed at their edge's
 * running offset, and dimension labels drawn over them. layout fits the strip to a view and
 * computes viewScale and origin. prepare binds the model source and derives stroke widths, text
 * size and the shared symbol painter from the zoom. drawPlan and drawLabels then read those
 * fields. drawPlan works in plan units by scaling the canvas, while drawLabels stays in pixels and
 * divides each plan length by viewScale; drawPlan and most label blocks mirror Y so heights grow
 * upward from the floor line.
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
import com.alreno.arplan.measure_ar.ar_objects.DoorAR;
import com.alreno.arplan.measure_ar.ar_objects.MeasureObject;
import com.alreno.arplan.measure_ar.ar_objects.WindowObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds mutable drawing state shared by all methods, so layout and prepare must run before a draw
 * call: drawPlan dereferences planSource and origin, which only prepare and layout assign.
 */
public final class FlatPlanRenderer {

    public static final String TAG = "||||" + FlatPlanRenderer.class.getSimpleName() + " :";

    /**
     * Set by layout to the model perimeter, which is the full length of the unrolled strip in plan
     * units; drawPlan also uses it as the right-hand corner of the rectangular outline.
     */
    public float planWidth;
    /**
     * Wall height from the model; every wall rectangle and separator in the strip is this tall.
     */
    public float planHeight;
    /**
     * Pixel size of the view; layout sets it from its arguments and prepare overwrites it with the
     * canvas size, or a fixed 2000 for a ScalableCanvas.
     */
    public float viewWidth;
    public float viewHeight;
    /**
     * Offset of the strip's bottom-left corner in plan units, measured after the Y mirror;
     * drawPlan applies it after scaling, drawLabels divides it by viewScale to get pixels.
     */
    public Point2D2 origin;
    /**
     * Length of the small tick marks at opening offsets: 1% of the perimeter, or half of that if
     * isVectorCanvas was already true when layout ran.
     */
    public float markLength;

    public final Paint wallPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts as a copy of wallPaint's colour and style; drawPlan overwrites its width with half
     * the wall stroke before drawing adjacency boundaries.
     */
    public final Paint boundaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public final Paint roomFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint doorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public final Paint dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Base sizes for a 2000-pixel-wide view; layout rescales them to the real width and prepare
     * then multiplies them by the zoom.
     */
    public float labelStroke = 4f;
    public float pointSizeBase = 8f;
    public float wallStrokeBase = 8f;
    /**
     * Dot radius in plan units (scaledRadius times viewScale), so on drawPlan's scaled canvas it
     * appears scaledRadius pixels wide.
     */
    public float pointRadius;

    public final Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public float scaledRadius;
    /**
     * Holds the zoom passed to prepare only until prepare ends, then its reciprocal; drawLabels
     * and the symbol painter read the reciprocal.
     */
    public float zoomFactor;

    /**
     * Reused for every poly wall; it is rewound before and after each polygon so no segments carry
     * over.
     */
    public final Path polyPath = new Path();

    /**
     * Set by prepare; every draw call reads the model through planSource.modelHolder.getModel().
     */
    public BoundaryContext planSource;
    /**
     * Plan units per pixel, computed by layout; stays 1 until layout runs.
     */
    public float viewScale = 1f;

    /**
     * Factor from MeasureObject.getCoeff for the room's units, applied to every length before it
     * is formatted as text.
     */
    public float unitScale;
    /**
     * True when prepare received a ScalableCanvas; drawPlan's offset-line checks read this field
     * rather than its own canvas test.
     */
    public boolean isVectorCanvas;


    {//Paints setup
        // Colours and styles are fixed once per instance; prepare later changes widths, text size,
        // the dash effect and some colours.
        wallPaint.setColor(ArPlanApplication.primaryColor);
        wallPaint.setStyle(Paint.Style.STROKE);

        boundaryPaint.set(wallPaint);

        backgroundPaint.setColor(Color.WHITE);
        backgroundPaint.setStyle(Paint.Style.FILL);

        doorPaint.setStyle(Paint.Style.STROKE);

        roomFillPaint.setColor(ArPlanApplication.fillColor);
        // Alpha 40 out of 255 keeps the room fill faint under the wall lines.
        roomFillPaint.setAlpha(40);
        roomFillPaint.setStyle(Paint.Style.FILL);

        highlightPaint.setColor(Color.WHITE);
        highlightPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        dashPaint.setColor(ArPlanApplication.primaryColor);
        dashPaint.setStyle(Paint.Style.STROKE);

        circlePaint.setColor(ArPlanApplication.primaryColor);
        circlePaint.setStyle(Paint.Style.FILL);

        textPaint.setTypeface(ArPlanApplication.typeface);

        labelPaint.setColor(ArPlanApplication.primaryColor);
        labelPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Shared symbol painter for doors; prepare copies paints and sizes into it, and drawPlan
     * toggles its highlighted flag per door.
     */
    public final PlanSymbolPainter doorRenderer = new PlanSymbolPainter();


    //DRAW FUNCTIONS:
    public final void drawPlan(FlatLayout flat, Canvas canvas, boolean isMiniature) {
        // This flag comes from the canvas passed in; flat may be null, as in the miniature call
        // from drawLabels, in which case no connections are drawn.
        final boolean isVectorCanvas = canvas instanceof ScalableCanvas;
        final boolean isConnections = flat != null && flat.connections != null && flat.connections.getConnections().size() > 0;

        // Contour 0 is the room outline; every opening and poly wall is positioned by walking its
        // edges.
        final BuildingModel building_model = planSource.modelHolder.getModel();
        final Contour2D room_contour = building_model.contours.get(0);

        {//align the drawing from canvas-origin to plan-origin:

            // Mirror the plan by Y around the center of the canvas:
            canvas.translate(viewWidth * 0.5f, viewHeight * 0.5f);
            // Translate to the centre, negate Y, translate back: Y is flipped about the view
            // centre so positive Y points up. These steps come before the save below, so they
            // remain on the canvas after drawPlan returns.
            canvas.scale(1f, -1);
            canvas.translate(-viewWidth * 0.5f, -viewHeight * 0.5f);

            // Scale the plan to fit in the canvas
            final float scale_to_default_canvas = 1f / viewScale;
            // After this scale one canvas unit is one plan unit; e.g. viewScale 0.0233 draws a
            // 20-unit perimeter about 857 pixels wide.
            canvas.scale(scale_to_default_canvas, scale_to_default_canvas);


            // pre-calculated origin of the plan, given according to the Ox+ and Oy+
            canvas.translate(origin.x, origin.y);
        }

        // origin was applied after the scale, so it is in plan units. Without poly walls the
        // outline is one rectangle as wide as the perimeter.
        final boolean has_poly_walls = building_model.hasPolyWalls();
        if (!has_poly_walls)
            canvas.drawRect(0, 0, building_model.getPerimeter(), planHeight, wallPaint);

        {
            // points:
            if (!isVectorCanvas) {
                // Corner dots are drawn only on a raster canvas with a rectangular strip;
                // planWidth equals the perimeter, so the right-hand dots sit on the outline's
                // right side.
                if (!has_poly_walls) {
                    canvas.drawCircle(0, 0, pointRadius, circlePaint);
                    canvas.drawCircle(planWidth, 0, pointRadius, circlePaint);
                    canvas.drawCircle(planWidth, planHeight, pointRadius, circlePaint);
                    canvas.drawCircle(0, planHeight, pointRadius, circlePaint);
                }
            }
        }

        // Paired with the final restore so the loop's translations do not leak; the Y-mirror
        // alignment above is kept.
        canvas.save();

        for (int i = 0; i < building_model.contours.size(); i++) {
            Contour2D c = building_model.contours.get(i);
            Paint used_paint = roomFillPaint;
            // Contour 0 of a rectangular strip draws the walls; with poly walls contour 0 falls
            // through to the type checks below like any other contour.
            if (i == 0 && !has_poly_walls) {
                canvas.save();

                // j walks edge end nodes, and previous_global_node_id is the edge index j-1, which
                // the connection lookup takes as the edge id; a contour of 5 nodes gives edges 0
                // to 3.
                for (int j = 1, list_size = c.contour.size(), previous_global_node_id; j < list_size; ++j) {
                    previous_global_node_id = j - 1;

                    // a current edge_width:
                    final float edge_width = c.contour.get(j).distance(c.contour.get(previous_global_node_id));

                    // The fill is drawn before translating, so it covers the current edge from its
                    // start.
                    canvas.drawRect(0, 0, edge_width, planHeight, used_paint);

                    // move to the next edge's start:
                    canvas.translate(edge_width, 0);

                    // After the translate x=0 is the edge end, so this line is the corner between
                    // this edge and the next.
                    canvas.drawLine(0, 0, 0, planHeight, wallPaint);


                    if (isConnections) {
                        // evaluate sizes of the adjacent-boundary components:
                        final float endPointY = 0.1f * planHeight;
                        // The boundary width is reset from the current wallPaint width each edge.
                        // endPointY lets the dashed marks overshoot floor and ceiling by 10% of
                        // the height, e.g. 0.25 for a height of 2.5.
                        final float adjacency_markHalfWidth = wallPaint.getStrokeWidth() * 0.5f;
                        final Paint dashConnectionPaint = boundaryPaint;
                        dashConnectionPaint.setStrokeWidth(adjacency_markHalfWidth);

                        for (final var adj_boundary : flat.connections.getAdjacentBoundaries(planSource, previous_global_node_id, flat))
                        {
                            // The canvas is at the edge end, so boundaries start at -edge_width;
                            // the x and y of these offsets are the left and right mark positions
                            // measured from the edge start.
                            Point2D2 left_right_offsets = adj_boundary.getLeftRightOffsets();
                            adj_boundary.draw(canvas, -edge_width, 1f, dashConnectionPaint);

                            if (adj_boundary.hasLeftMark())
                            {
                                canvas.save();
                                canvas.translate(-edge_width + left_right_offsets.x, 0);
                                canvas.drawLine(0, -endPointY, 0, planHeight + endPointY, dashPaint);
                                canvas.restore();
                            }
                            if (adj_boundary.hasRightMark())
                            {
                                canvas.save();
                                canvas.translate(-edge_width + left_right_offsets.y, 0);
                                canvas.drawLine(0, -endPointY, 0, planHeight + endPointY, dashPaint);
                                canvas.restore();
                            }
                        }
                    }


                    // points for room-plan
                    if (!isVectorCanvas) {
                        // Dots at the bottom and top of each separator.
                        canvas.drawCircle(0, 0, pointRadius, circlePaint);
                        canvas.drawCircle(0, planHeight, pointRadius, circlePaint);
                    }
                }

                // Returns to the strip start, so later contours translate from x=0.
                canvas.restore();
            } else {
                if (c.type == ContourType.DOOR) {
                    canvas.save();

                    // Moves to the start node of the door's edge, then along the edge by the
                    // distance from that node to the door's first point.
                    translateByEdges(canvas, c.seleted_edge_id, room_contour.contour);

                    // pre-transfer to the beginning of the door
                    canvas.translate(c.contour.get(0).distance(room_contour.contour.get(c.seleted_edge_id)), 0);

                    // Gap to the previous opening on the same edge, or to the edge start if the
                    // door is first.
                    final EdgeOffset left_offset = computeOpeningOffset(c, building_model.contours);

                    final float door_width = DoorAR.getDoorWidth(c.lengths);
                    final float door_height = DoorAR.getDoorHeight(c.lengths);
                    final DimensionInfo offset_constraint = DoorAR.getOffsetConstraint(c.lengths);

                    final var doorProvider = doorRenderer;
                    // A door with a DOOR_CONNECTION is drawn unhighlighted; the flag is set back
                    // to true right after, so the next door starts highlighted.
                    if (isConnections && flat.connections.checkExistancyOfConnection(planSource, c, ConnectionType.DOOR_CONNECTION)) {
                        doorProvider.highlighted = false;
                    }
                    doorProvider.drawSymbol(canvas, c, offset_constraint, door_width, door_height);
                    doorProvider.highlighted = true;
                    Contour2D.drawRectangleWithCorners(canvas, door_width, door_height, null, null, circlePaint, pointRadius);

                    // draw lines to display left- & right- offsets
                    if (!this.isVectorCanvas) {
                        // Negative Y is below the floor line because of the mirror; this tick
                        // marks the door's left side.
                        canvas.drawLine(0, 0, 0, -markLength, doorPaint);

                        if (left_offset != null) {
                            float left_padding = left_offset.value;
                            // After a window the left tick starts at that window's base height and
                            // gets a short horizontal arm toward this door.
                            if (left_offset.afterWindow) {
                                canvas.drawLine(-left_padding, left_offset.windowBaseY, -left_padding, -markLength, doorPaint);
                                canvas.drawLine(-left_padding, left_offset.windowBaseY, -left_padding + markLength, left_offset.windowBaseY, doorPaint);
                            } else {
                                canvas.drawLine(-left_padding, 0, -left_padding, -markLength, doorPaint);
                            }
                        }

                        // Only the last opening on an edge shows the gap to the edge end; for a
                        // door that gap is lengths index 2.
                        if (isLastOpeningOnEdge(c, building_model.contours)) {
                            float right_padding = c.lengths.get(2);
                            canvas.drawLine(door_width, 0, door_width, -markLength, doorPaint);
                            canvas.drawLine(door_width + right_padding, 0, door_width + right_padding, -markLength, doorPaint);
                        }
                    }

                    canvas.restore();
                }
                else if (c.type == ContourType.WINDOW) {
                    // compute height/min-padding of the window:
                    boolean dont_draw_window = isVectorCanvas && !isMiniature;

                    // dont_draw_window is true for a ScalableCanvas drawing the full plan; then
                    // the side lines below are drawn but the horizontal arms are skipped. A vector
                    // miniature skips the block entirely, since the field is true and
                    // dont_draw_window false.
                    canvas.save();

                    translateByEdges(canvas, c.seleted_edge_id, room_contour.contour);

                    final EdgeOffset left_offset = computeOpeningOffset(c, building_model.contours);

                    // The origin moves to the window's bottom-left corner, along the edge and up
                    // by its base height; lines back to the floor therefore use -height.
                    float height = WindowObject.getBaseY(c.lengths);

                    // pre-transfer to the beginning of the window
                    canvas.translate(c.contour.get(0).distance(room_contour.contour.get(c.seleted_edge_id)), height);

                    float width = WindowObject.getWidth(c.lengths);

                    // wallPaint outline over a backgroundPaint fill, which prepare turns to the
                    // primary colour on vector canvases.
                    Contour2D.drawRectangleWithCorners(canvas, width, WindowObject.getHeight2(c.lengths), wallPaint, backgroundPaint, circlePaint, pointRadius);

                    // draw lines to display left- & right- offsets
                    if (!this.isVectorCanvas || dont_draw_window) {

                        // Runs from the window's left side down past the floor by markLength.
                        canvas.drawLine(0, 0, 0, -(height + markLength), doorPaint);
                        if (!dont_draw_window) {
                            canvas.drawLine(-markLength, 0, 0, 0, doorPaint);
                        }

                        if (left_offset != null) {
                            float left_padding = left_offset.value;
                            if (left_offset.afterWindow) {
                                // The previous window's base measured from this window's base,
                                // e.g. 0.9 - 1.0 = -0.1.
                                float side_line_height = left_offset.windowBaseY - height;

                                canvas.drawLine(-left_padding, side_line_height, -left_padding, -(markLength + height), doorPaint);
                                if (!dont_draw_window) {
                                    canvas.drawLine(-left_padding, side_line_height, -left_padding + markLength, side_line_height, doorPaint);
                                }
                            } else {
                                if (!dont_draw_window) {
                                    canvas.drawLine(-left_padding, -height, -left_padding, -(markLength + height), doorPaint);
                                }
                            }
                        }
                        if (isLastOpeningOnEdge(c, building_model.contours)) {
                            // For windows the gap to the edge end comes from
                            // WindowObject.getOriginY.
                            float right_padding = WindowObject.getOriginY(c.lengths);
                            canvas.drawLine(width, 0, width, -(height + markLength), doorPaint);
                            if (!dont_draw_window) {
                                canvas.drawLine(width + right_padding, -height, width + right_padding, -(markLength + height), doorPaint);
                                canvas.drawLine(width, 0, width + markLength, 0, doorPaint);
                            }
                        }
                    }

                    canvas.restore();
                }
                else if (c.type == ContourType.POLY_WALL)
                {
                    canvas.save();
                    translateByEdges(canvas, c.seleted_edge_id, room_contour.contour);

                    // Polygon vertices in the frame of the edge's start node.
                    ArrayList<Point2D2> poly_verts = c.scaleContourAlongEdge(room_contour);

                    if (this.isVectorCanvas) {
                        ((ScalableCanvas) canvas).drawPolygon(poly_verts, wallPaint);
                    } else {
                        final var poly_points = poly_verts;
                        var path = polyPath;
                        path.rewind();
                        // Raster path: a dot per vertex, the path is closed back to vertex 0 at
                        // the last vertex, stroked then filled and rewound. With a single vertex
                        // the j==0 branch wins, so no path is drawn.
                        for (int j = 0; j < poly_points.size(); j++) {
                            Point2D2 p = poly_points.get(j);
                            canvas.drawCircle(p.x, p.y, pointRadius, circlePaint);
                            if (j == 0) {
                                path.moveTo(p.x, p.y);
                            } else if (j < poly_points.size() - 1) {
                                path.lineTo(p.x, p.y);
                            } else if (j == poly_points.size() - 1) {
                                path.lineTo(p.x, p.y);
                                path.lineTo(poly_points.get(0).x, poly_points.get(0).y);
                                canvas.drawPath(path, wallPaint);
                                canvas.drawPath(path, used_paint);
                                path.rewind();
                            }
                        }
                    }

                    canvas.restore();
                }
            }
        }

        canvas.restore();

    }

    /**
     * Same walk as translateByEdges with each edge length multiplied by scale; drawLabels passes
     * 1/viewScale to walk in pixels.
     */
    public static void translateByEdgesScaled(Canvas canvas, int arrow_edge, float scale, List<Point2D2> room_contour) {
        for (int ie = 0; ie < arrow_edge; ie++)
            canvas.translate(room_contour.get(ie + 1).distance(room_contour.get(ie)) * scale, 0);
    }

    /**
     * Moves right by the summed lengths of edges 0 to arrow_edge-1; for nodes (0,0),(3,0),(3,4)
     * and arrow_edge 2 it moves 3+4=7, for arrow_edge 0 not at all. arrow_edge must be below the
     * node count.
     */
    public static void translateByEdges(Canvas canvas, int arrow_edge, List<Point2D2> room_contour) {
        for (int ie = 0; ie < arrow_edge; ie++)
            canvas.translate(room_contour.get(ie + 1).distance(room_contour.get(ie)), 0);
    }

    /**
     * Draws text labels in separate save/restore blocks: wall height, edge or poly-wall lengths,
     * door sizes and gaps, window sizes and gaps, extra poly-wall sides, then on a ScalableCanvas
     * a miniature strip and an area summary. Each block works in pixels, dividing plan lengths by
     * viewScale.
     */
    public final void drawLabels(Canvas canvas)
    {
        final BuildingModel building_model = planSource.modelHolder.getModel();

        if (!building_model.hasPolyWalls())
        {
            canvas.save();
            // No Y mirror here; layout gives equal top and bottom margins, so y=0 after this
            // translate is the top of the strip and planHeight/2/viewScale its middle.
            canvas.translate(origin.x / viewScale, origin.y / viewScale);

            final Contour2D room_contour = planSource.modelHolder.getModel().contours.get(0);
            final String plan_height_text =
                    MeasureObject.convertLengthToString(planHeight * unitScale, room_contour.units)
                            + MeasureObject.getLengthPostfix(room_contour.units);

            // The height label avoids openings: at edge 0's start if free, else at the end of the
            // last edge (index size-2) if free, else on the first free edge, else at the strip's
            // end anyway.
            final boolean zero_edge_has_opening = hasOpeningOnEdge(0, building_model.contours);

            if (!zero_edge_has_opening)
                Contour2D.drawLabelWithArrow(canvas, 0, planHeight * 0.5f / viewScale, false, ArrowDirection.RIGHT, textPaint, plan_height_text, labelPaint, 0, 0);
            else
            {
                final boolean last_edge_has_opening = hasOpeningOnEdge(room_contour.contour.size() - 2, building_model.contours);
                if (!last_edge_has_opening) {
                    Contour2D.drawLabelWithArrow(canvas, building_model.getPerimeter() / viewScale, planHeight * 0.5f / viewScale, false, ArrowDirection.LEFT, textPaint, plan_height_text, labelPaint, 0, 0);
                } else {
                    boolean free_edge_found = false;
                    // The outer loop only checks whether some edge is free; the inner loop then
                    // walks from edge 0, translating past each occupied edge until it draws on the
                    // first free one.
                    for (var ie = 0; ie < room_contour.contour.size() - 1; ie++)
                    {
                        boolean opening_present = false;
                        for (Contour2D open_contour : building_model.contours) {
                            final var ct = open_contour.type;
                            if (
                                    (ct == ContourType.WINDOW || ct == ContourType.DOOR)
                                            && open_contour.seleted_edge_id == ie
                            ) {
                                opening_present = true;
                                break;
                            }
                        }

                        if (!opening_present)
                        {
                            // move ahead to the first edge without openings:
                            for (var ie2 = 0; ie2 < room_contour.contour.size() - 2; ie2++) {
                                final float edge_width_scaled = room_contour.contour.get(ie2 + 1).distance(room_contour.contour.get(ie2)) / viewScale;
                                if (!hasOpeningOnEdge(ie2, building_model.contours)) {
                                    Contour2D.drawLabelWithArrow(canvas, 0, planHeight * 0.5f / viewScale, false, ArrowDirection.RIGHT, textPaint, plan_height_text, labelPaint, 0, 0);
                                    break;
                                }
                                canvas.translate(edge_width_scaled, 0);
                            }
                            free_edge_found = true;
                            break;
                        }
                    }

                    // every edge has an opening: put the label at the end of the plan
                    if (!free_edge_found) {
                        Contour2D.drawLabelWithArrow(canvas, building_model.getPerimeter() / viewScale, planHeight * 0.5f / viewScale, false, ArrowDirection.LEFT, textPaint, plan_height_text, labelPaint, 0, 0);
                    }
                }
            }
            canvas.restore();
        }

        final boolean has_poly_walls = planSource.modelHolder.getModel().hasPolyWalls();

        canvas.save();

        if (has_poly_walls) {
            // The same mirror as drawPlan but without its scale, so positions are divided by
            // viewScale.
            canvas.translate(viewWidth * 0.5f, viewHeight * 0.5f);
            canvas.scale(1f, -1);
            canvas.translate(viewWidth * -0.5f, viewHeight * -0.5f);
            canvas.translate(origin.x / viewScale, origin.y / viewScale);

            final BuildingModel building = planSource.modelHolder.getModel();
            final List<Contour2D> contours = building.contours;
            boolean firstPoly = true;

            for (int i = 0; i < contours.size(); i++) {
                final Contour2D contour2 = contours.get(i);
                if (contour2.type != ContourType.POLY_WALL) continue;

                // Indices 0 to 3 are read below, so each poly wall needs at least four vertices.
                final ArrayList<Point2D2> polyPoints = contour2.scaleContourAlongEdge(building.getRoomContour());

                // Only the first poly wall labels its p0-p1 side, with a LEFT arrow. Each wall
                // labels p2-p3 with RIGHT and p1-p2 under its middle, then translates by p1-p2 so
                // the next wall's labels start where this span ends.
                if (firstPoly) {
                    final var p0 = polyPoints.get(0);

                    final var p1 = polyPoints.get(1);
                    final var dst = p0.distance(p1);

                    canvas.save();
                    translateToMidpoint(canvas, p0, p1);
                    drawLengthLabel(canvas, contour2.units, ArrowDirection.LEFT, dst, 0);
                    canvas.restore();
                    firstPoly = false;
                }

                {
                    final var p0 = polyPoints.get(2);
                    final var p1 = polyPoints.get(3);
                    final var dst = p0.distance(p1);

                    canvas.save();
                    translateToMidpoint(canvas, p0, p1);
                    drawLengthLabel(canvas, contour2.units, ArrowDirection.RIGHT, dst, 0);
                    canvas.restore();

                    final var dst2 = polyPoints.get(1).distance(polyPoints.get(2));
                    final float dst2_scaled = dst2 / viewScale;
                    Contour2D.drawLabelWithArrow(canvas, dst2_scaled * 0.5f, 0, true, ArrowDirection.DOWN, textPaint, MeasureObject.convertLengthToString(dst2 * unitScale, contour2.units) + MeasureObject.getLengthPostfix(contour2.units), labelPaint, 0, 0);

                    canvas.translate(dst2_scaled, 0);
                }
            }
        } else {
            // Unmirrored frame with y=0 at the strip top; each edge gets its length label at a
            // quarter of its width, arrow UP, before moving to the next edge.
            canvas.translate(origin.x / viewScale, origin.y / viewScale);
            final Contour2D c = planSource.modelHolder.getModel().contours.get(0);
            for (int i = 1, s = c.contour.size(); i < s; i++) {
                final var dst = c.contour.get(i).distance(c.contour.get(i - 1));
                final float dst_scaled = dst / viewScale;
                Contour2D.drawLabelWithArrow(canvas, 0.25f * dst_scaled, 0, false, ArrowDirection.UP, textPaint, MeasureObject.convertLengthToString(dst * unitScale, c.units) + MeasureObject.getLengthPostfix(c.units), labelPaint, 0, 0);
                canvas.translate(dst_scaled, 0);
            }
        }

        canvas.restore();

        final BuildingModel building_model2 = planSource.modelHolder.getModel();
        {
            canvas.save();
            canvas.translate(viewWidth * 0.5f, viewHeight * 0.5f);
            canvas.scale(1f, -1);
            canvas.translate(viewWidth * -0.5f, viewHeight * -0.5f);
            canvas.translate(origin.x / viewScale, origin.y / viewScale);

            final Contour2D c = building_model2.contours.get(0);
            for (int i = 1; i < building_model2.contours.size(); i++)
            {
                final Contour2D c2 = building_model2.contours.get(i);
                if (c2.type == ContourType.DOOR)
                {
                    canvas.save();
                    // Same placement as drawPlan's door branch, but each length is divided by
                    // viewScale.
                    translateByEdgesScaled(canvas, c2.seleted_edge_id, 1 / viewScale, c.contour);

                    // pre-transfer to the beginning of the door
                    final float dst2l = c2.contour.get(0).distance(c.contour.get(c2.seleted_edge_id)) / viewScale;
                    canvas.translate(dst2l, 0);
                    final float door_width = DoorAR.getDoorWidth(c2.lengths);
                    final float door_height = DoorAR.getDoorHeight(c2.lengths);

                    final EdgeOffset left_offset = computeOpeningOffset(c2, building_model2.contours);
                    // Restores before continue so the save above stays balanced.
                    if (left_offset == null) {
                        canvas.restore();
                        continue;
                    }

                    float left_padding = left_offset.value;
                    // A negative gap is only logged; its label is still drawn.
                    if (left_padding < 0) {
                        String error = "drawDoorsText :: ARPLO-6 :: left_offset.value = " + left_padding;
                        Log.e(TAG, error);
                    }
                    final float door_width_scaled = door_width / viewScale;

                    final String door_str_width = MeasureObject.convertLengthToString(door_width * unitScale, c.units) + MeasureObject.getLengthPostfix(c.units);
                    final String door_str_height = MeasureObject.convertLengthToString(door_height * unitScale, c.units) + MeasureObject.getLengthPostfix(c.units);
                    final String door_str_left_offset = MeasureObject.convertLengthToString(left_padding * unitScale, c.units) + MeasureObject.getLengthPostfix(c.units);

                    // Width above the door, height at mid-height along its left side, left gap
                    // centred between the previous opening and the door.
                    Contour2D.drawLabelWithArrow(canvas, door_width_scaled * 0.5f, 0, true, ArrowDirection.UP, textPaint, door_str_width, labelPaint, 0, 0);

                    Contour2D.drawLabelWithArrow(canvas, 0, door_height / viewScale * 0.5f, true, ArrowDirection.RIGHT, textPaint, door_str_height, labelPaint, 0, 0);

                    Contour2D.drawLabelWithArrow(canvas, -left_padding / viewScale * 0.5f, 0, true, ArrowDirection.DOWN, textPaint, door_str_left_offset, labelPaint, 0, 0);

                    if (isLastOpeningOnEdge(c2, building_model2.contours)) {
                        float right_padding = c2.lengths.get(2);
                        // The right gap is centred at door_width plus half the gap; width 0.9, gap
                        // 0.4 and viewScale 0.02 give 45 + 10 = 55 pixels.
                        Contour2D.drawLabelWithArrow(canvas, door_width_scaled + right_padding / viewScale * 0.5f, 0, true, ArrowDirection.DOWN, textPaint, MeasureObject.convertLengthToString(right_padding * unitScale, c.units) + MeasureObject.getLengthPostfix(c.units), labelPaint, 0, 0);
                    }

                    canvas.restore();
                }
            }

            canvas.restore();
        }

        final BuildingModel building_model3 = planSource.modelHolder.getModel();
        {
            canvas.save();
            canvas.translate(viewWidth * 0.5f, viewHeight * 0.5f);
            canvas.scale(1f, -1);
            canvas.translate(viewWidth * -0.5f, viewHeight * -0.5f);
            canvas.translate(origin.x / viewScale, origin.y / viewScale);

            final Contour2D c = building_model3.contours.get(0);

            for (int i = 1; i < building_model3.contours.size(); i++) {
                final Contour2D c2 = building_model3.contours.get(i);

                if (c2.type == ContourType.WINDOW) {
                    canvas.save();

                    translateByEdgesScaled(canvas, c2.seleted_edge_id, 1 / viewScale, c.contour);

                    // pre-transfer to the beginning of the window
                    final float dst2l = c2.contour.get(0).distance(c.contour.get(c2.seleted_edge_id)) / viewScale;
                    // Unlike drawPlan, height here is already in pixels.
                    float height = WindowObject.getBaseY(c2.lengths) / viewScale;
                    canvas.translate(dst2l, height);
                    final float window_width = WindowObject.getWidth(c2.lengths);
                    final float window_height = WindowObject.getHeight2(c2.lengths);

                    final float door_width_scaled = window_width / viewScale;
                    final float window_height_scaled = window_height / viewScale;

                    final var left_offset = computeOpeningOffset(c2, building_model3.contours);
                    final float base_y = WindowObject.getBaseY(c2.lengths);
                    if (left_offset == null) {
                        canvas.restore();
                        continue;
                    }
                    var left_padding = left_offset.value;
                    var str_left_offset = MeasureObject.convertLengthToString(left_padding * unitScale, c.units) + MeasureObject.getLengthPostfix(c.units);
                    var str_height = MeasureObject.convertLengthToString(base_y * unitScale, c.units) + MeasureObject.getLengthPostfix(c.units);
                    var str_width = MeasureObject.convertLengthToString(window_width * unitScale, c.units) + MeasureObject.getLengthPostfix(c.units);
                    var str_window_height = MeasureObject.convertLengthToString(window_height * unitScale, c.units) + MeasureObject.getLengthPostfix(c.units);

                    Contour2D.drawLabelWithArrow(canvas, door_width_scaled * 0.5f, 0, true, ArrowDirection.UP, textPaint, str_width, labelPaint, 0, 0);
                    Contour2D.drawLabelWithArrow(canvas, 0, window_height_scaled * 0.5f, true, ArrowDirection.RIGHT, textPaint, str_window_height, labelPaint, 0, 0);
                    // The frame sits at the window base, so gap and base-height labels use -height
                    // to reach the floor line.
                    Contour2D.drawLabelWithArrow(canvas, -left_padding / viewScale * 0.5f, -height, true, ArrowDirection.DOWN, textPaint, str_left_offset, labelPaint, 0, 0);
                    Contour2D.drawLabelWithArrow(canvas, 0, -height * 0.5f, true, ArrowDirection.RIGHT, textPaint, str_height, labelPaint, 0, 0);

                    if (isLastOpeningOnEdge(c2, building_model3.contours)) {
                        float right_padding = WindowObject.getOriginY(c2.lengths);
                        Contour2D.drawLabelWithArrow(canvas, door_width_scaled + right_padding / viewScale * 0.5f, -height, true, ArrowDirection.DOWN, textPaint, MeasureObject.convertLengthToString(right_padding * unitScale, c.units) + MeasureObject.getLengthPostfix(c.units), labelPaint, 0, 0);
                    }

                    canvas.restore();
                }
            }

            canvas.restore();
        }

        canvas.save();

        canvas.translate(viewWidth * 0.5f, viewHeight * 0.5f);
        canvas.scale(1f, -1);
        canvas.translate(viewWidth * -0.5f, viewHeight * -0.5f);
        canvas.translate(origin.x / viewScale, origin.y / viewScale);

        final BuildingModel building = planSource.modelHolder.getModel();
        final List<Contour2D> contours = building.contours;
        for (int i = 0; i < contours.size(); i++) {
            final Contour2D contour = contours.get(i);
            if (contour.type != ContourType.POLY_WALL) continue;
            final ArrayList<Point2D2> points = contour.scaleContourAlongEdge(building.getRoomContour());

            // Vertices 0 to 3 were labelled earlier; from p3-p4 on each segment gets an UP label.
            // mDst is the distance between this segment's midpoint and the next one's (wrapping to
            // vertex 0), times zoomFactor, which is 1/zoom after prepare.
            if (points.size() > 4) {
                for (int j = 4; j < points.size(); j++) {
                    final Point2D2 p0 = points.get(j - 1), p1 = points.get(j), p2 = j + 1 == points.size() ? points.get(0) : points.get(j + 1);
                    canvas.save();
                    translateToMidpoint(canvas, p0, p1);
                    final float dst = p0.distance(p1);
                    final var pm1 = Point2D2.lerp(p0, p1, 0.5f);
                    final var pm2 = Point2D2.lerp(p1, p2, 0.5f);
                    final float mDst = pm1.distanceTo(pm2.x, pm2.y) * zoomFactor;
                    drawLengthLabel(canvas, contour.units, ArrowDirection.UP, dst, mDst);
                    // At the last vertex the segment's restore comes early and p0-p1 is labelled
                    // in a fresh save, which the restore below balances.
                    if (j == points.size() - 1) {
                        canvas.restore();
                        final Point2D2 firstPoint = points.get(0), secondPoint = ListUtils.elementAt(points, 1), thirdPoint = ListUtils.elementAt(points, 2);
                        final float dst2 = firstPoint.distance(secondPoint);
                        final var pm12 = Point2D2.lerp(firstPoint, secondPoint, 0.5f);
                        final var pm22 = Point2D2.lerp(secondPoint, thirdPoint, 0.5f);
                        final float mDst2 = pm12.distanceTo(pm22.x, pm22.y) * zoomFactor;
                        canvas.save();
                        translateToMidpoint(canvas, firstPoint, secondPoint);
                        drawLengthLabel(canvas, contour.units, ArrowDirection.UP, dst2, mDst2);
                    }
                    canvas.restore();
                }
            } else

            if (points.size() == 4) {
                final Point2D2 firstPoint = points.get(0), secondPoint = ListUtils.elementAt(points, 1);
                final float dst2 = firstPoint.distance(secondPoint);
                canvas.save();
                translateToMidpoint(canvas, firstPoint, secondPoint);
                drawLengthLabel(canvas, contour.units, ArrowDirection.UP, dst2, 0);
                canvas.restore();
            }


            // Advances by p1-p2 like the edge-length block, so labels follow the same running X.
            final var dst2 = points.get(1).distance(points.get(2));
            final float dst2_scaled = dst2 / viewScale;
            canvas.translate(dst2_scaled, 0);
        }
        canvas.restore();


        if (isVectorCanvas) {
            canvas.save();
            // The drop scales with height over perimeter; viewWidth 2000, height 2.5 and perimeter
            // 20 give 375.
            canvas.translate(0, viewWidth * 1.5f * planHeight / planSource.modelHolder.getModel().getPerimeter());
            // Null flat draws no connections, and isMiniature true keeps the window side lines
            // off; this save/restore contains drawPlan's alignment transforms.
            drawPlan(null, canvas, true);
            canvas.restore();

            canvas.save();

            {
                // The text block is anchored at the right edge at mid height and right-aligned.
                final float startX = viewWidth;
                final float startY = viewHeight * 0.5f;

                canvas.translate(startX, startY);

                final BuildingModel model = planSource.modelHolder.getModel();
                final var text_paint = new Paint();
                text_paint.setColor(Contour2D.PATH_PAINT.getColor());
                // 0.35 × 0.65 = 0.2275 of the text size of Contour2D.downscaled_values_paint.
                text_paint.setTextSize(Contour2D.downscaled_values_paint.getTextSize() * 0.35f * 0.65f);
                text_paint.setTypeface(ArPlanApplication.typeface);

                // The second line's total sums walls, ceiling and getFloorSurfaceArea, while the
                // first line shows getFloorArea.
                final String[] arr = new String[]{
                        "S " + ArPlanApplication.floorLabel + " = " + MeasureObject.convertAreaToCustomString(
                                model.getFloorArea(),
                                model.contours.get(0).units
                        ),
                        "S " + ArPlanApplication.floorLabel + " + " + ArPlanApplication.wallsLabel + " + " + ArPlanApplication.ceilingLabel + " = " + MeasureObject.convertAreaToCustomString(
                                model.getWallsArea() + (model.getCeilingArea() + model.getFloorSurfaceArea()),
                                model.contours.get(0).units
                        ),
                        "P = " + MeasureObject.convertLengthToCustomString(
                                model.getPerimeter(),
                                model.contours.get(0).units
                        ),
                        "H = " + MeasureObject.convertLengthToCustomString(
                                planHeight,
                                model.contours.get(0).units
                        ),
                        "S " + ArPlanApplication.ceilingLabel + " = " + MeasureObject.convertAreaToCustomString(
                                model.getCeilingArea(),
                                model.contours.get(0).units
                        ),
                        "S " + ArPlanApplication.wallsLabel + " = " + MeasureObject.convertAreaToCustomString(
                                model.getWallsArea(),
                                model.contours.get(0).units
                        )};
                Contour2D.drawTextBlock(
                        (ScalableCanvas) canvas,
                        Arrays.asList(arr),
                        text_paint,
                        new Point2D2(0, 0),
                        Alignment2.RIGHT
                );
            }

            canvas.restore();
        }
    }

    /**
     * Must follow layout for the stroke bases, viewScale and planWidth it reads; it overwrites
     * viewWidth and viewHeight and leaves zoomFactor inverted.
     */
    public final void prepare(Canvas canvas, BoundaryContext planSource, float zoom) {
        this.planSource = planSource;
        unitScale = MeasureObject.getCoeff(planSource.modelHolder.getModel().contours.get(0).units);
        this.isVectorCanvas = canvas instanceof ScalableCanvas;
        this.zoomFactor = zoom;
        // Widths multiplied by viewScale are in plan units for drawPlan's scaled canvas;
        // circlePaint and labelPaint widths are not.
        wallPaint.setStrokeWidth(wallStrokeBase * zoom * viewScale);
        if (isVectorCanvas) {
            backgroundPaint.setColor(ArPlanApplication.primaryColor);
        }
        highlightPaint.setStrokeWidth(wallStrokeBase * zoom * 1.35f * viewScale);
        circlePaint.setStrokeWidth(wallStrokeBase * zoom);
        // A ScalableCanvas gets a fixed 2000 by 2000 view regardless of what layout set.
        viewWidth = isVectorCanvas ? 2000f : canvas.getWidth();
        viewHeight = !isVectorCanvas ? canvas.getHeight() : 2000f;

        // text size is chosen so that a sample length label fits the target width
        final int label_width = (int) (viewWidth * 5f / 6f / 12f);
        final Paint measure_paint = new TextPaint();
        measure_paint.setColor(Color.BLACK);
        measure_paint.setTypeface(ArPlanApplication.typeface);
        measure_paint.setAntiAlias(true);
        // A sample label is measured at the paint's default size and scaled to fit label_width;
        // viewWidth 1200 gives a target of 83 pixels.
        final float fit_scale = label_width / measure_paint.measureText("2.035 m");
        final int fitted_text_size = (int) (measure_paint.getTextSize() * fit_scale);
        // Equals 1 at zoom 1 and moves by 1/7 per unit of 1/zoom: zoom 0.5 gives 1.143, zoom 2
        // gives 0.929.
        final float zoom_correction = (1f / zoom - 1f) * 1f / 7f + 1f;
        final int text_size = (int) (fitted_text_size * zoom_correction);
        textPaint.setColor(isVectorCanvas ? ArPlanApplication.primaryColor : ArPlanApplication.textColor);
        // Vector output uses half the corrected size; raster output multiplies it by the zoom.
        textPaint.setTextSize(isVectorCanvas ? text_size * 0.5f : text_size * zoom);

        labelPaint.setStrokeWidth(labelStroke * zoom);
        scaledRadius = pointSizeBase * zoom;
        doorPaint.setColor(isVectorCanvas ? Color.GRAY : ArPlanApplication.primaryColor);
        doorPaint.setStrokeWidth(wallStrokeBase * zoom * 0.25f * viewScale);
        pointRadius = scaledRadius * viewScale;
        final float dash_stroke = wallStrokeBase * zoom * viewScale;
        dashPaint.setStrokeWidth(dash_stroke);
        final float dash_length = dash_stroke * 1.7f;
        // Dash and gap are each 1.7 times the stroke width.
        dashPaint.setPathEffect(new DashPathEffect(new float[]{dash_length, dash_length}, 0f));
        // from here on the zoom factor is kept inverted
        zoomFactor = 1f / zoomFactor;

        // wallPaint and highlightPaint are handed over by reference, so later width changes reach
        // the painter; dashPaint is copied with set and then gets its own width.
        final PlanSymbolPainter painter = doorRenderer;
        painter.highlightPaint = highlightPaint;
        painter.selectionPaint = null;
        painter.dashPaint.set(dashPaint);
        painter.wallPaint = wallPaint;
        final float wall_stroke = wallPaint.getStrokeWidth();
        painter.pointRadius = pointRadius;
        painter.zoomFactor = zoomFactor;
        painter.strokeScale = zoom_correction;
        painter.planWidth = planWidth;
        // Symbol lines use the wall stroke scaled by the same zoom correction as the text.
        final float symbol_stroke = wall_stroke * zoom_correction;
        painter.linePaint.setStrokeWidth(symbol_stroke);
        painter.dashPaint.setStrokeWidth(symbol_stroke);
    }

    public final void layout(BuildingModel model, int width, int height) {
        final float view_width = width;
        // Sizes are relative to a 2000-pixel width: width 1000 gives scale 0.5 and base strokes of
        // 4.
        final float scale = view_width / 2000f;
        pointSizeBase = wallStrokeBase = 8f * scale;
        labelStroke = scale * 4f;
        planWidth = model.getPerimeter();
        final float plan_height = model.getHeight();
        planHeight = plan_height;
        viewWidth = view_width;
        final float view_height = height;
        viewHeight = view_height;
        final float plan_width = planWidth;
        final float plan_aspect = plan_width / plan_height;
        final float view_aspect = view_width / view_height;
        // The margin is a twelfth of whichever plan dimension limits the fit.
        final float margin = (plan_aspect > view_aspect ? plan_width : plan_height) / 12f;
        // Reads isVectorCanvas, which only prepare sets.
        markLength = (isVectorCanvas ? 0.5f : 1f) * plan_width / 100f;
        final float margins = 2f * margin;
        // Plan units per pixel so the plan plus a margin on each side fits both ways; perimeter
        // 20, height 2.5 in a 1000 by 500 view gives margin 1.667 and max(23.33/1000, 5.83/500) =
        // 0.0233.
        final float fit_scale = Math.max((plan_width + margins) / view_width, (plan_height + margins) / view_height);
        viewScale = fit_scale;
        // center the plan along the axis with free space
        final float origin_x = plan_aspect > view_aspect ? margin : (viewWidth - (viewHeight - margins / fit_scale) * plan_aspect) * 0.5f * fit_scale;
        // Centres along the free axis; in that example the strip is 107 pixels tall with 196
        // pixels above and below, so origin_y is 196 × 0.0233 ≈ 4.58 plan units.
        final float origin_y = plan_aspect > view_aspect ? (viewHeight - (viewWidth - margins / fit_scale) / plan_aspect) * 0.5f * fit_scale : margin;
        origin = new Point2D2(origin_x, origin_y);
    }

    public final void translateToMidpoint(Canvas canvas, Point2D2 start, Point2D2 end) {
        // Moves to the segment midpoint in pixels, since labels are drawn on an unscaled canvas.
        final Point2D2 middle = Point2D2.lerp(start, end, 0.5f);
        canvas.translate(middle.x / viewScale, middle.y / viewScale);
    }

    // support functions:
    public static boolean isLastOpeningOnEdge(Contour2D contour2D, List<Contour2D> contours) {
        // Collects the windows and doors on the same edge, including the given one.
        ArrayList<Contour2D> opens = new ArrayList<>();
        for (Contour2D c2 : contours) {
            if (
                    (c2.type == ContourType.WINDOW || c2.type == ContourType.DOOR)
                            && c2.seleted_edge_id == contour2D.seleted_edge_id
            ) {
                opens.add(c2);
            }
        }

        // order the openings relative to the start node of the edge
        final Point2D2 b = contours.get(0).contour.get(contour2D.seleted_edge_id);
        // Sorted with OpeningComparator from the edge's start node; the result is whether the
        // given opening is the final element. An empty list would throw on get(-1), so the opening
        // must be a window or door in contours.
        opens.sort(new OpeningComparator(b, (byte) 2));
        return opens.get(opens.size() - 1).equals(contour2D);
    }

    /**
     * True as soon as any window or door sits on the given edge index.
     */
    public static boolean hasOpeningOnEdge(int edge, List<Contour2D> contours) {
        for (Contour2D contour2D : contours) {
            final var ct = contour2D.type;
            if (
                (ct == ContourType.WINDOW || ct == ContourType.DOOR)
                && contour2D.seleted_edge_id == edge
            ) {
                return true;
            }
        }
        return false;
    }


    public final void drawLengthLabel(Canvas canvas, MeasurementUnit units, ArrowDirection direction, float lengthMeters, float afterLabel) {
        final String text =
                MeasureObject.convertLengthToString(unitScale * lengthMeters, units)
                        + MeasureObject.getLengthPostfix(units);
        // Formats the length in the contour's units and draws it at the current origin, passing
        // afterLabel and viewScale on to the label routine.
        Contour2D.drawLabelWithArrow(canvas, 0, 0, true, direction, textPaint, text, labelPaint, afterLabel, viewScale);
    }

    public static EdgeOffset computeOpeningOffset(Contour2D opening, List<Contour2D> contours)
    {
        // Returns the clear gap to the left of an opening: from the edge start if it is first on
        // its edge, otherwise from the right side of the previous opening.
        final ArrayList<Contour2D> opens = new ArrayList<>();

        // add to opens only elements from the same edge
        for (Contour2D c2 : contours)
        {
            if((c2.type == ContourType.WINDOW || c2.type == ContourType.DOOR)
                    && c2.seleted_edge_id == opening.seleted_edge_id)
            {
                opens.add(c2);
            }
        }

        // order the openings relative to the start node of this edge
        final Point2D2 b = contours.get(0).contour.get(opening.seleted_edge_id);
        // The openings now run in order along the edge, so the neighbour at i-1 is the opening
        // directly to the left.
        opens.sort(new OpeningComparator(b, ((byte) 3)));

        // re-loop with index
        for (int i = 0; i < opens.size(); i++)
        {
            final Contour2D c = opens.get(i);

            // it's this opening
            if (c.equals(opening))
            {
                //noinspection IfCanBeSwitch
                if (c.type == ContourType.WINDOW)
                {
                    if (i == 0)
                    {
                        // First window: its getOriginX is already measured from the edge start.
                        return new EdgeOffset(WindowObject.getOriginX(c.lengths));
                    }
                    else
                    {
                        final var prev_c = opens.get(i - 1);

                        //noinspection IfCanBeSwitch
                        if (prev_c.type == ContourType.WINDOW)
                        {
                            // Gap after a window: origin 1.2, previous origin 0.2 and width 0.8
                            // give 0.2; the previous window's base height goes along so ticks can
                            // start there.
                            return new EdgeOffset(
                                WindowObject.getOriginX(c.lengths) - WindowObject.getOriginX(prev_c.lengths) - WindowObject.getWidth(prev_c.lengths),
                                WindowObject.getBaseY(prev_c.lengths)
                            );
                        }

                        // Before this window stands a door, whose right side is its offset plus
                        // its width.
                        return new EdgeOffset(WindowObject.getOriginX(c.lengths) - DoorAR.getDoorOffset(prev_c.lengths) - DoorAR.getDoorWidth(prev_c.lengths));
                    }
                }
                else if (c.type == ContourType.DOOR)
                {
                    if (i == 0)
                    {
                        // First door: its getDoorOffset is the distance from the edge start.
                        return new EdgeOffset(DoorAR.getDoorOffset(c.lengths));
                    }
                    else
                    {
                        final var prev_c = opens.get(i - 1);

                        //noinspection IfCanBeSwitch
                        if(prev_c.type == ContourType.WINDOW)
                        {
                            // Door after a window: offset 2.0, window origin 0.3 and width 1.0
                            // give 0.7, plus that window's base height.
                            return new EdgeOffset(
                                DoorAR.getDoorOffset(c.lengths) - WindowObject.getOriginX(prev_c.lengths) - WindowObject.getWidth(prev_c.lengths),
                                WindowObject.getBaseY(prev_c.lengths)
                            );
                        }

                        // Door after a door: offset 2.0, previous offset 0.5 and width 0.9 give
                        // 0.6.
                        return new EdgeOffset(DoorAR.getDoorOffset(c.lengths) - DoorAR.getDoorOffset(prev_c.lengths) - DoorAR.getDoorWidth(prev_c.lengths));
                    }
                }
            }
        }
        // Reached only when the opening is not among the collected contours, e.g. one that is
        // neither a window nor a door.
        return null;
    }

}
