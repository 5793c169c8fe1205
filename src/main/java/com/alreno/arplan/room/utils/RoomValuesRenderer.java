/*
 * Draws the dimension annotations for one wall of a room floor plan onto an Android Canvas. A
 * caller first calls adopt_drawing_pars_to_current_screen to scale sizes and build the paints from
 * the bitmap width, may then call change_minimal_seg_criteria, and then calls
 * draw_dimensions_for_wall once per edge index. That method splits the wall into wall pieces and
 * door or window openings, ordered by distance from the wall's start vertex. It labels each piece
 * in a canvas rotated to the wall direction, alternating sides from piece to piece, and adds the
 * full wall length further out when the wall has openings. draw_text_with_offset does the drawing
 * itself and draws nothing when any label corner or arrow end falls inside another room's floor.
 */
package com.alreno.arplan.room.utils;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.alreno.arplan.app_global.AppData;
import com.alreno.arplan.flat.utils.PlanOnCanvas;
import com.alreno.arplan.flat.utils.RoomOnFlatFloorplan;
import com.alreno.arplan.measure_ar.ar_objects.DoorGeometry;
import com.alreno.arplan.measure_ar.ar_objects.MeasureUtils;
import com.alreno.arplan.measure_ar.ar_objects.RulerType;
import com.alreno.arplan.measure_ar.ar_objects.WindowAR;
import com.alreno.arplan.measure_ar.utils.structures.Vector2fl;
import com.alreno.arplan.room.data_format.Contour2D;
import com.alreno.arplan.room.data_format.PlanData;
import com.alreno.arplan.room.editor.structures.Rect2D_custom;
import com.alreno.arplan.room.editor.structures.Rect2D_custom_extended;
import com.alreno.arplan.room.editor.structures.TypedNode;
import com.alreno.arplan.utils.PolyUtils;
import com.alreno.math.Vector2f;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import unnamed.ContourType;

public class RoomValuesRenderer {

    private final static String TAG="||||"+"RoomValuesRenderer"+" :";

    /**
     * Sizes for a bitmap as wide as AppData.default_screen_size.x;
     * adopt_drawing_pars_to_current_screen multiplies each one by the ratio of the real bitmap
     * width to that reference width.
     */
    private final static float default_text_size_default=30;
    private final static float line_text_offs_default=30;
    private final static float mark_vert_line_l_default=10;
    private final static float minimal_seg_length_default=200;
    private final static float node_external_circle_r_default=55;
    private final static float polyline_stroke_width_default =3;
    private final static float arrow_size_default =20;
    private final static float arrow_line_stroke_width_default=3;
    private final static float default_dashing_vertical_markers_arrow=6;

    /**
     * minimal_seg_length_external starts at -1, meaning not set, and while it is negative the
     * screen-adopted threshold is used; once change_minimal_seg_criteria sets it, later adopt
     * calls do not affect it until that method is called again.
     */
    private float minimal_seg_length_screen_adopted, minimal_seg_length_external=-1;
    /**
     * All of these stay zero and the paints stay null until adopt_drawing_pars_to_current_screen
     * runs, so drawing must not happen before that call.
     */
    private float node_external_circle_r, text_size, line_text_offs, dashing_vertical_markers_arrow, arrow_line_stroke_width,
            mark_vert_line_l, arrow_size;
    private float polyline_stroke_width;

    /**
     * Arrowhead offset templates, scaled by arrow_size and added to the arrow-line end points to
     * form the two strokes of each head.
     */
    private Vector2fl triangle_horiz_dir_right_up, triangle_horiz_dir_right_down, triangle_horiz_dir_left_up, triangle_horiz_dir_left_down;
    private Paint text_paint, arrow_vertical_dashing_paint, arrow_line_paint, polyline_paint;

    /**
     * default_text_height is measured once at class load; text_height is static, so the latest
     * adopt call on any instance sets it for all instances.
     */
    private static float default_text_height, text_height;
    static {
        // A sample label is measured at the same size 30 as default_text_size_default, so later
        // sizes can be derived by scaling instead of measuring again.
        Paint text_paint=new Paint();
        text_paint.setTextSize(30);
        text_paint.setColor(AppData.textColor);
        text_paint.setTypeface(AppData.textTypeface);
        Rect bounds = new Rect();
        text_paint.getTextBounds("5.74 m", 0, "5.74 m".length(), bounds);
        default_text_height=bounds.height();
    }


    /**
     * Reads the stroke widths, dash length and text size that adopt_drawing_pars_to_current_screen
     * has just computed, which is why that method calls this last.
     */
    private void init_paints(){
        polyline_paint = new Paint();
        polyline_paint.setColor(AppData.textColor);
        polyline_paint.setAntiAlias(true);
        polyline_paint.setStyle(Paint.Style.STROKE);
        polyline_paint.setStrokeWidth(polyline_stroke_width);


        // Copies color, anti-aliasing and stroke style from the polyline paint, so only the width
        // is set again.
        arrow_line_paint=new Paint(polyline_paint);
        arrow_line_paint.setStrokeWidth(arrow_line_stroke_width);

        arrow_vertical_dashing_paint =new Paint(arrow_line_paint);
        // Dashes and gaps have equal length with phase 0, both scaled with the screen.
        arrow_vertical_dashing_paint.setPathEffect(new DashPathEffect(new float[]{dashing_vertical_markers_arrow,dashing_vertical_markers_arrow}, 0));

        text_paint=new Paint();
        text_paint.setTextSize(text_size);
        text_paint.setColor(AppData.textColor);
        text_paint.setTypeface(AppData.textTypeface);
    }

    public void adopt_drawing_pars_to_current_screen(int bitmap_width, int bitmap_height){
        // k is the scale from the reference screen width to this bitmap; for example, a bitmap
        // twice as wide gives k = 2, a minimal segment length of 400 and a node circle radius of
        // 110.
        float k=bitmap_width/ AppData.default_screen_size.x;
        minimal_seg_length_screen_adopted =minimal_seg_length_default*k;
        node_external_circle_r=node_external_circle_r_default*k;

        polyline_stroke_width=arrow_line_stroke_width=polyline_stroke_width_default*k;

        arrow_size=arrow_size_default*k;
        mark_vert_line_l=mark_vert_line_l_default*k;
        // Text size and the gap between the text and the arrow line share the same scaled value,
        // 30*k.
        text_size=line_text_offs=default_text_size_default*k;
        dashing_vertical_markers_arrow=default_dashing_vertical_markers_arrow*k;

        // Dividing by 0.5 doubles the scaled sample height, so text_height is two text heights; it
        // is the step used to push wall labels away from the wall.
        text_height=default_text_height*k/0.5f;

        triangle_horiz_dir_right_up= RulerType.triangle_horiz_dir_right_up_default.scale_ret(arrow_size);
        triangle_horiz_dir_right_down= RulerType.triangle_horiz_dir_right_down_default.scale_ret(arrow_size);
        triangle_horiz_dir_left_up= RulerType.triangle_horiz_dir_left_up_default.scale_ret(arrow_size);
        triangle_horiz_dir_left_down= RulerType.triangle_horiz_dir_left_down_default.scale_ret(arrow_size);

        // Paints are built last because init_paints reads the sizes set above.
        init_paints();
    }

    public void change_minimal_seg_criteria(float scale){

        // Dividing by the plan's scale keeps the threshold constant on screen; with an adopted
        // threshold of 200 and a scale of 2, segments down to 100 plan units are labeled. Calling
        // this before adopt gives 0, and a scale of 0 gives infinity.
        minimal_seg_length_external =(minimal_seg_length_screen_adopted /scale);
    }

    /**
     * Labels the edge from floor.contour[index_edge] to floor.contour[index_edge + 1];
     * floor_distances_delta moves the labels off the wall and trims the arrows at corners, and
     * around_floorplans supplies the other rooms that labels must not overlap.
     */
    public void draw_dimensions_for_wall(Canvas canvas, PlanData planData, Map<Integer, Rect2D_custom_extended> Rect2D_customs_doors, List<PlanOnCanvas> around_floorplans, boolean check_box_min_sides_size_expr, int index_edge, float floor_distances_delta, float ceil_distances_delta) {

        Contour2D floor=planData.getFloor();

        List<Contour2D> doors_in_this_wall=planData.getDoors(index_edge);
        List<Contour2D> windows_in_this_wall=planData.getWindows(index_edge);
        // Door rectangles on this edge give the vertical room taken by drawn doors, which door
        // labels and the overall label must clear.
        List<Rect2D_custom_extended> Rect2D_customs_on_this_edge =planData.collect_door_rects_on_edge(index_edge, Rect2D_customs_doors);
        List<Contour2D> all_openings_on_this_edge = new ArrayList<>();
        all_openings_on_this_edge.addAll(doors_in_this_wall);
        all_openings_on_this_edge.addAll(windows_in_this_wall);

        Vector2f startNodeM=floor.contour.get(index_edge), endNodeM=floor.contour.get(index_edge + 1);
        Vector2fl startNode=toFl(startNodeM), endNode=toFl(endNodeM);

        // The externally set threshold wins as soon as it is non-negative.
        float minimal_seg_length = minimal_seg_length_external < 0 ? minimal_seg_length_screen_adopted : minimal_seg_length_external;

        // With the size check on, a wall shorter than the threshold gets no labels at all.
        if(!check_box_min_sides_size_expr || startNode.distanceTo(endNode)>=minimal_seg_length) {

            // These indices treat the contour as closed with its last point repeating the first:
            // edge 0 takes size-2 as its previous vertex, and the last edge wraps to index 1 as
            // its next vertex.
            Vector2f prev_node=floor.contour.get(index_edge != 0 ? index_edge - 1 : floor.contour.size() - 2);
            Vector2f next_node=floor.contour.get(index_edge + 2 != floor.contour.size() ? index_edge + 2 : 1);
            // Whether each end vertex is concave sets the TypedNode polytype, which later
            // lengthens or shortens the arrow line at that end by floor_distances_delta.
            boolean start_is_concave_vertex= Contour2D.check_concave(prev_node, startNodeM, endNodeM),
                    end_is_concave_vertex= Contour2D.check_concave(startNodeM, endNodeM, next_node);

            // These carry the floor contour and are used only for the overall wall label drawn
            // after the loop.
            TypedNode start_TypedNode =new TypedNode(floor, startNode, TypedNode.getPolytype(start_is_concave_vertex), index_edge),
                    end_TypedNode=new TypedNode(floor, endNode, TypedNode.getPolytype(end_is_concave_vertex), index_edge);

            // An effectively final copy, because the anonymous comparator below can capture only
            // such locals.
            Vector2f startNode_temp=startNodeM;
            // Sorts openings by the distance from the wall start to each opening's first contour
            // point, so doors and windows interleave in their order along the wall.
            all_openings_on_this_edge.sort(new Comparator<Contour2D>() {
                @Override
                public int compare(Contour2D point_1, Contour2D point_2) {
                    float diff = point_1.contour.get(0).distanceTo(startNode_temp) - point_2.contour.get(0).distanceTo(startNode_temp);
                    if (diff < 0) return -1;
                    else if (diff == 0) return 0;
                    else return 1;
                }
            });

            // Parallel lists: with m openings there are 2m+2 nodes (start, two per opening, end)
            // and 2m+1 infos (m+1 wall pieces and m openings), so the segment from node i to node
            // i+1 is described by info i.
            List<TypedNode> sequential_segment_nodes=new ArrayList<>();
            List<Contour2D.SegmentInfo> sequential_segment_infos=new ArrayList<>();

            sequential_segment_nodes.add(new TypedNode(null, startNode, TypedNode.getPolytype(start_is_concave_vertex), index_edge));   // Start with the starting node
            Contour2D opening;

            for(int i=0;i<all_openings_on_this_edge.size();i++){
                opening=all_openings_on_this_edge.get(i);
                if(opening.type == ContourType.WINDOW){
                    // The wall piece before the first opening is that opening's offset from the
                    // left end.
                    if(i==0)    sequential_segment_infos.add(new Contour2D.SegmentInfo(WindowAR.extract_offset_from_left(opening.lengths), Contour2D.SegmentInfo.TYPE.WALL_SEGMENT));
                    if(i>0) {
                        Contour2D prev_opening=all_openings_on_this_edge.get(i-1);
                        // The gap between openings is this offset minus the previous opening's
                        // offset and width; for example, previous offset 1.0 and width 0.8 with
                        // current offset 2.5 leaves a 0.7 wall piece.
                        sequential_segment_infos.add(new Contour2D.SegmentInfo(WindowAR.extract_offset_from_left(opening.lengths)- WindowAR.extract_offset_from_left(prev_opening.lengths)- WindowAR.extract_width_from_plandata(prev_opening.lengths), Contour2D.SegmentInfo.TYPE.WALL_SEGMENT));
                    }

                    // Stores the window's index in the plan's full window list, so the segment can
                    // be matched to its window.
                    sequential_segment_infos.add(new Contour2D.SegmentInfo(WindowAR.extract_width_from_plandata(opening.lengths), Contour2D.SegmentInfo.TYPE.WINDOW, planData.getWindows().indexOf(opening)));
                }
                else if(opening.type == ContourType.DOOR){
                    if(i==0)    sequential_segment_infos.add(new Contour2D.SegmentInfo(DoorGeometry.getStartOffset(opening.lengths), Contour2D.SegmentInfo.TYPE.WALL_SEGMENT));
                    if(i>0) {
                        Contour2D prev_opening=all_openings_on_this_edge.get(i-1);
                        sequential_segment_infos.add(new Contour2D.SegmentInfo(DoorGeometry.getStartOffset(opening.lengths)-DoorGeometry.getStartOffset(prev_opening.lengths)-DoorGeometry.getWidth(prev_opening.lengths), Contour2D.SegmentInfo.TYPE.WALL_SEGMENT));
                    }

                    // The door's index in the plan's full door list is what the door-rectangle
                    // search in the rendering loop matches against.
                    sequential_segment_infos.add(new Contour2D.SegmentInfo(WindowAR.extract_width_from_plandata(opening.lengths), Contour2D.SegmentInfo.TYPE.DOOR, planData.getDoors().indexOf(opening)));
                }
                TypedNode.TYPE opening_type = opening.type == ContourType.WINDOW ? TypedNode.TYPE.WINDOW : TypedNode.TYPE.DOOR;
                // An opening's first two contour points become the nodes bounding its segment, in
                // the order they appear along the wall.
                sequential_segment_nodes.add(new TypedNode(opening, toFl(opening.contour.get(0)), opening_type, index_edge));
                sequential_segment_nodes.add(new TypedNode(opening, toFl(opening.contour.get(1)), opening_type, index_edge));
            }
            sequential_segment_nodes.add(new TypedNode(null, endNode, TypedNode.getPolytype(end_is_concave_vertex), index_edge));

            // With no openings the only piece is the whole floor edge length; otherwise the final
            // piece is the last opening's offset from the right end.
            if(sequential_segment_infos.size()==0) sequential_segment_infos.add(new Contour2D.SegmentInfo(floor.lengths.get(index_edge).floatValue(), Contour2D.SegmentInfo.TYPE.WALL_SEGMENT));
            else {
                Contour2D last_opening=all_openings_on_this_edge.get(all_openings_on_this_edge.size()-1);
                sequential_segment_infos.add(new Contour2D.SegmentInfo(WindowAR.extract_offset_from_right(last_opening.lengths), Contour2D.SegmentInfo.TYPE.WALL_SEGMENT));
            }


            Vector2fl ev_line_direction=endNode.sub(startNode);
            // The wall angle in degrees, from atan2, which lies between -180 and 180.
            float ev_line_rotation_deg=(float) (Math.atan2(ev_line_direction.y, ev_line_direction.x) * 180.0 / Math.PI);

            TypedNode x, y;
            Contour2D.SegmentInfo info;

            boolean above_side=false;

            // Beyond ±90 degrees the text would read upside-down, so the canvas is turned 180
            // degrees less and the starting side is flipped; for example, 135 becomes -45 with
            // above_side true.
            if (Math.abs(ev_line_rotation_deg) > 90) {  // if it's upside-down
                ev_line_rotation_deg-=180;
                above_side=true;
            }
            // Keeps the starting side for the overall label, because above_side keeps toggling in
            // the loop below.
            final boolean upside_down=above_side;


            // Rendering
            for (int i = 0; i < sequential_segment_nodes.size() - 1; i++) {

                // Segment i runs between node i and node i+1.
                x = sequential_segment_nodes.get(i);
                y = sequential_segment_nodes.get(i + 1);

                // skip the segment if it's too small
                if (check_box_min_sides_size_expr && x.position.distanceTo(y.position) < minimal_seg_length) {

                    // A skipped segment still flips the side, so the labels that remain keep the
                    // same alternation as if every segment were drawn.
                    above_side = !above_side;
                    continue;

                }

                info = sequential_segment_infos.get(i);

                // Rotating about the segment midpoint lays the segment horizontal in canvas space;
                // M_R maps label points back to plan space and M_R_INV turns the plan direction
                // into that frame.
                Vector2fl rotation_point = Vector2fl.ratioPoint(x.position, y.position, 0.5f);
                canvas.save();
                // rotate a canvas
                Matrix M_R = new Matrix();
                M_R.setRotate(ev_line_rotation_deg, rotation_point.x, rotation_point.y);   // rotate around the midpoint of this line
                Matrix M_R_INV = new Matrix();
                M_R.invert(M_R_INV);
                canvas.concat(M_R);

                // The length is formatted in the floor's units.
                String seg_string = MeasureUtils.convertLengthToCustomString(info.getLength(),floor.units);
                Rect bounds = new Rect();
                text_paint.getTextBounds(seg_string, 0, seg_string.length(), bounds);


                Contour2D.SegmentInfo.TYPE segment_type=info.getType();

                float maximum_vertical_offset=0, waist_offset=0;

                // vertical offset of the door borders for a door segment
                if (segment_type == Contour2D.SegmentInfo.TYPE.DOOR) {


                    // The door rectangle whose door index equals the segment's door id supplies
                    // the clearance; its second value, made positive, pushes the label past the
                    // drawn door.
                    float[] offs=null;

                    for(Rect2D_custom_extended door_rect:Rect2D_customs_on_this_edge){
                        if(planData.getDoors().indexOf(door_rect.getDoor())==info.getDoorId()) {
                            offs=PlanData.calculateMaxVertOffset(Arrays.asList(door_rect), startNodeM, endNodeM);
                        }
                    }

                    maximum_vertical_offset=Math.abs(offs[1]);
                }
                // Plain wall pieces get one more text_height of offset, which opening labels do
                // not get.
                if (segment_type == Contour2D.SegmentInfo.TYPE.WALL_SEGMENT || segment_type == Contour2D.SegmentInfo.TYPE.WALL_CONVEX) {
                    waist_offset = text_height;
                }
                // Total offset is signed by side; for example, radius 55, no door clearance and
                // text_height 20 give +75 above and -75 below.
                float text_off=(node_external_circle_r+maximum_vertical_offset+waist_offset) *(above_side?1:-1);
                draw_text_with_offset(canvas, planData, around_floorplans, Contour2D.TEXT_PLAN_STYLE.FLOOR_VALUES, segment_type, x, y, text_off, M_R, M_R_INV, floor_distances_delta, above_side, seg_string);

                // the canvas should be restored back in any case!
                canvas.restore();

                // switch the side of drawing
                above_side = !above_side;
            }

            // More than two nodes means the wall has openings, so the whole wall length is also
            // labeled, outside the piece labels.
            if(sequential_segment_nodes.size()>2){
                info=new Contour2D.SegmentInfo(floor.lengths.get(index_edge).floatValue(), Contour2D.SegmentInfo.TYPE.WALL_CONVEX);

                Vector2fl ev_line_center=Vector2fl.ratioPoint(startNode, endNode, 0.5f);
                canvas.save();
                // rotate a canvas
                Matrix M_R = new Matrix();
                M_R.setRotate(ev_line_rotation_deg, ev_line_center.x, ev_line_center.y);   // rotate around the midpoint of this line
                Matrix M_R_INV = new Matrix();
                M_R.invert(M_R_INV);
                canvas.concat(M_R);

                String seg_string = MeasureUtils.convertLengthToCustomString(info.getLength(),floor.units);
                Rect bounds = new Rect();
                text_paint.getTextBounds(seg_string, 0, seg_string.length(), bounds);


                Contour2D.SegmentInfo.TYPE segment_type=info.getType();

                // Clearance of all door rectangles on this edge.
                float[] distances_vertical_upper = PlanData.calculateMaxVertOffset(Rect2D_customs_on_this_edge, startNodeM, endNodeM);

                // The overall label sits at least three text heights plus the node radius out, or
                // past the upper door clearance if that is larger, so it clears the piece labels.
                float text_off = Math.max(3 * text_height + node_external_circle_r, distances_vertical_upper[0] + node_external_circle_r);
                draw_text_with_offset(canvas, planData, around_floorplans, Contour2D.TEXT_PLAN_STYLE.FLOOR_VALUES, segment_type, start_TypedNode, end_TypedNode, text_off*(upside_down?1:-1), M_R, M_R_INV, floor_distances_delta, upside_down, seg_string);

                // the canvas should be restored back in any case!
                canvas.restore();
            }
        }
    }

    /**
     * Draws one dimension line, its end arrows, dashed markers and the length text in the rotated
     * canvas, and returns the label rectangle; it draws nothing when any label corner or arrow end
     * lies inside another room's floor.
     */
    private Rect2D_custom draw_text_with_offset(Canvas canvas, PlanData current_selected_plandata, List<PlanOnCanvas> around_floorplans, Contour2D.TEXT_PLAN_STYLE text_plan_style, Contour2D.SegmentInfo.TYPE type, TypedNode x, TypedNode y, float vert_off, Matrix M_R, Matrix M_R_INV, float floor_distances_delta, boolean above_side, String seg_string) {
        Rect bounds = new Rect();
        text_paint.getTextBounds(seg_string, 0, seg_string.length(), bounds);

        // The midpoint is the rotation centre, so it keeps the same coordinates in the rotated
        // frame and the label can be laid out horizontally around it.
        Vector2fl line_center_position=Vector2fl.ratioPoint(x.position, y.position, 0.5f);

        float line_center_x=line_center_position.x, line_center_y=line_center_position.y;

        // The wall level is shifted by floor_distances_delta toward the label side; above_side
        // moves it in +y.
        if(above_side) {
            line_center_y=line_center_position.y+floor_distances_delta;
        }
        else{
            line_center_y=line_center_position.y-floor_distances_delta;
        }

        // Dashed markers start from this shifted wall level, before the label offset is added.
        float marker_start_y=line_center_y;

        line_center_y+=vert_off;


        float wall_length=x.position.distanceTo(y.position);

        float offset_2_text=line_text_offs;

        // The segment direction expressed in the rotated frame; its x sign shows whether x or y is
        // the left end there.
        Vector2fl segment_direction = y.position.sub(x.position).transform_vector_ret(M_R_INV);
        Vector2fl perpendicular_to_text_dir = new Vector2fl(-segment_direction.y, segment_direction.x).scale_ret(above_side?1:-1);


        // The text box grows by offset_2_text on each side, so the overlap test and the gap in the
        // arrow line both include that margin.
        Vector2fl tl = new Vector2fl(line_center_x - bounds.width() * 0.5f - offset_2_text, line_center_y - bounds.height() * 0.5f - offset_2_text);
        Vector2fl br = new Vector2fl(line_center_x + bounds.width() * 0.5f + offset_2_text, line_center_y + bounds.height() * 0.5f + offset_2_text);

        RectF text_rect_including_offset = new RectF(tl.x, tl.y, br.x, br.y);

        // The arrow line spans the segment length, centred on the midpoint.
        float line_x1=line_center_x-wall_length *0.5f, line_x2=line_center_x+wall_length *0.5f;

        // Picks the node types of the left and right ends in the rotated frame, so the corner
        // adjustment below applies to the correct side.
        TypedNode.TYPE start_type = segment_direction.x > 0 ? x.type : y.type, end_type = segment_direction.x > 0 ? y.type : x.type;


        // Convex corners pull the line end inward by delta, concave ones push it outward, and
        // opening ends stay put; for example, a 300 long line with delta 10 and two convex ends
        // spans centre ±140.
        if (start_type == TypedNode.TYPE.POLY_CONVEX)
            line_x1 = line_x1 + floor_distances_delta;
        else if (start_type == TypedNode.TYPE.POLY_CONCAVE)
            line_x1 = line_x1 - floor_distances_delta;
        if (end_type == TypedNode.TYPE.POLY_CONVEX)
            line_x2 = line_x2 - floor_distances_delta;
        else if (end_type == TypedNode.TYPE.POLY_CONCAVE)
            line_x2 = line_x2 + floor_distances_delta;

        // calculate the corners of the rectiangle that we might place the text into
        Rect2D_custom rect = new Rect2D_custom(new Vector2fl[]{tl, new Vector2fl(br.x, tl.y), br, new Vector2fl(tl.x, br.y)});

        // The four box corners and both arrow-line ends are mapped through M_R into plan
        // coordinates, because canvas.concat affects only drawing and not these computed points.
        List<Vector2fl> points = new ArrayList<>();
        points.addAll(Arrays.asList(rect.getNodes()));
        points.add(new Vector2fl(line_x1, line_center_y));
        points.add(new Vector2fl(line_x2, line_center_y));
        for (Vector2fl point : points) point.transform_point(M_R);


        boolean is_inside_poly = false;

        // check whether the label would overlap the floor plans of other rooms
        if (around_floorplans != null) {
            // The search stops at the first point found inside another floor.
            for (int i = 0; i < around_floorplans.size() && !is_inside_poly; i++) {
                // Each entry in around_floorplans is cast to RoomOnFlatFloorplan to reach its
                // floor contour.
                RoomOnFlatFloorplan tiny = (RoomOnFlatFloorplan) around_floorplans.get(i);
                Contour2D other = tiny.getRoomDataModel().getPlanData().getFloor();
                // A reference comparison skips the plan being annotated, so a label is never
                // tested against its own room.
                if (current_selected_plandata != tiny.getRoomDataModel().getPlanData()) { // if this is not a current selected floor plan (i.e. other floor)
                    for (int j = 0; j < points.size() && !is_inside_poly; j++) {            // then check all the points...
                        if (PolyUtils.isPointInside(toFl(other.contour), points.get(j).x, points.get(j).y)) { // if any of these points is inside other room floor
                            is_inside_poly = true;                                     // mark it
                        }
                    }
                }

            }
        }

        // An overlapping label is dropped entirely, though the rectangle is still returned.
        if(is_inside_poly) {
            return rect;
        }


        // Arrow lines and markers belong only to the FLOOR_VALUES style; the text itself is drawn
        // for any style.
        if(text_plan_style == Contour2D.TEXT_PLAN_STYLE.FLOOR_VALUES) {

            // A line more than 1.75 text widths long is split around the text; for example, 100
            // wide text on a 200 long segment leaves a gap of 100 plus twice offset_2_text.
            if(bounds.width()*1.75f<wall_length) {
                canvas.drawLine(line_x1, line_center_y, line_center_x - bounds.width() * 0.5f - offset_2_text, line_center_y, arrow_line_paint);
                canvas.drawLine(line_center_x + bounds.width() * 0.5f + offset_2_text, line_center_y, line_x2, line_center_y, arrow_line_paint);
            }
            else{
                canvas.drawLine(line_x1, line_center_y, line_x2, line_center_y, arrow_line_paint);
            }


            // Each end gets an open two-stroke arrowhead drawn with the stroke paint.
            Path path_arrow_1=new Path();
            path_arrow_1.moveTo(line_x1 +triangle_horiz_dir_right_up.x, line_center_y+triangle_horiz_dir_right_up.y);
            path_arrow_1.lineTo(line_x1,line_center_y);
            path_arrow_1.lineTo(line_x1 +triangle_horiz_dir_right_down.x, line_center_y+triangle_horiz_dir_right_down.y);
            canvas.drawPath(path_arrow_1, arrow_line_paint);

            Path path_arrow_2=new Path();
            path_arrow_2.moveTo(line_x2 +triangle_horiz_dir_left_up.x, line_center_y+triangle_horiz_dir_left_up.y);
            path_arrow_2.lineTo(line_x2,line_center_y);
            path_arrow_2.lineTo(line_x2 +triangle_horiz_dir_left_down.x, line_center_y+triangle_horiz_dir_left_down.y);
            canvas.drawPath(path_arrow_2, arrow_line_paint);

            // dashed markers from the wall level to just past the arrow-line
            canvas.drawLine(line_x1, marker_start_y, line_x1, line_center_y+mark_vert_line_l*(above_side?1:-1),arrow_vertical_dashing_paint);

            canvas.drawLine(line_x2, marker_start_y, line_x2, line_center_y+mark_vert_line_l*(above_side?1:-1),arrow_vertical_dashing_paint);

        }
        // move the text off the arrow-line if it is too long for this wall
        if (bounds.width() * 1.75f > wall_length) {
            // Text too wide for the segment is moved 1.25 text heights further out so it does not
            // sit on the unbroken line; at exactly 1.75 times, neither the gap nor this shift
            // applies.
            line_center_y+=(0+bounds.height() * 1.25f )*(above_side?1:-1);
        }

        // draw text
        canvas.drawText(seg_string, line_center_x - bounds.width() * 0.5f, line_center_y + bounds.height() * 0.5f, text_paint);

        // Both callers in this class ignore this returned rectangle.
        return rect;
    }

    // Contour2D keeps its points as com.alreno.math.Vector2f; the drawing here works on Vector2fl.
    private static Vector2fl toFl(Vector2f p) { return new Vector2fl(p.x, p.y); }

    /**
     * Converts the points one by one into a new list.
     */
    private static List<Vector2fl> toFl(List<Vector2f> points) {
        List<Vector2fl> res = new ArrayList<>(points.size());
        for (Vector2f p : points) res.add(toFl(p));
        return res;
    }
}
