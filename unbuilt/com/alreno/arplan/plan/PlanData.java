/*
 * Holds a room plan as an ordered list of 2D contours. Entry 0 is the floor outline, and each
 * later entry is a door or window tied to one floor edge through seleted_edge_id. The class also
 * caches metrics: area, perimeter, volume and opening areas. Editing calls such as setHeight,
 * addDoorWindow, remove and checkContourClosure refresh those metrics through
 * update_integral_pars. Geometry calls move the contour nodes in place, then rebuild each
 * contour's bounding_box and the union general_bounding_box. check_square_angles snaps near-right
 * floor corners and rescales the stored lengths by the same ratios, and per-wall queries filter
 * openings by edge index and position to give wall areas and outlines.
 */
package com.alreno.arplan.plan;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.google.ar.core.Pose;
import com.google.ar.sceneform.math.Quaternion;
import com.google.ar.sceneform.math.Vector3;
import com.alreno.arplan.R;
import com.alreno.arplan.archive_custom.models.FlatDataModel;
import com.alreno.arplan.realtime.ForRuler.AR.DoorAR;
import com.alreno.arplan.realtime.ForRuler.AR.RoomAR;
import com.alreno.arplan.realtime.ForRuler.AR.RulerType;
import com.alreno.arplan.realtime.ForRuler.AR.WindowAR;
import com.alreno.arplan.realtime.ForRuler.Utils.Structures.Vector2f_custom;
import com.alreno.arplan.realtime.ForRuler.Utils.Structures.Vector3f_custom;
import com.alreno.arplan.settings.AppSettings;
import com.alreno.arplan.utils.AlrenoToast;
import com.alreno.arplan.utils.IntersectionFinder;
import com.alreno.arplan.utils.PolyUtils;
import com.alreno.arplan.utils.SceneformUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static com.alreno.arplan.realtime.ForRuler.AR.DoorAR.extract_door_contour;
import static com.alreno.arplan.realtime.ForRuler.AR.DoorAR.extract_offset_from_left;
import static com.alreno.arplan.realtime.ForRuler.AR.RulerType.TYPE.DOOR;
import static com.alreno.arplan.realtime.ForRuler.AR.RulerType.TYPE.WINDOW;
import static com.alreno.arplan.realtime.ForRuler.AR.RulerType.calculate_bounds;
import static java.lang.Math.abs;
import static java.lang.Math.atan2;
import static java.lang.Math.min;

/**
 * Most methods read contours.get(0) without a check, so they need a non-null list whose first
 * entry is the floor.
 */
public class PlanData {

    /**
     * Index 0 is the floor and the rest are openings. setData stores the caller's list itself
     * rather than a copy.
     */
    public List<Contour2D> contours;
    /**
     * Nine values in the row-major order filled by android.graphics.Matrix.getValues. The default
     * is the identity matrix.
     */
    public float[] to_parent_matrix_values;
    /**
     * Holds min x, min y, max x, max y over all contours, the layout produced by
     * calculate_general_floor_bounding_box.
     */
    public float[] general_bounding_box;

    /**
     * A value of -1 means unknown. setData(List) passes -1 for all of them, and
     * update_integral_pars writes -1 to the height-dependent ones while height is negative.
     */
    private float volume, floor_area, side_area, height, perimeter, windows_area, doors_area;

    /**
     * contours stays null until setData is called. Of the methods here, only draw_floor_plan
     * checks for that.
     */
    public PlanData(){
        // Default transformation matrix
        to_parent_matrix_values = generate_default_matrix_values();
    }
    /**
     * Makes a deep copy: both arrays are cloned and every contour goes through the Contour2D copy
     * constructor. plan_data.contours must be non-null, because it is iterated without a check.
     */
    public PlanData(PlanData plan_data){
        // This calls Object's constructor, not this(). That is why the matrix fallback below has
        // to build the identity values itself.
        super();

        general_bounding_box = plan_data.general_bounding_box!=null? plan_data.general_bounding_box.clone(): null;
        volume = plan_data.volume;
        floor_area = plan_data.floor_area;
        side_area = plan_data.side_area;
        height = plan_data.height;
        perimeter = plan_data.perimeter;
        windows_area = plan_data.windows_area;
        doors_area = plan_data.doors_area;

        // Copy transformation matrix
        if(plan_data.to_parent_matrix_values!=null)
            to_parent_matrix_values = plan_data.to_parent_matrix_values.clone();
        else to_parent_matrix_values = generate_default_matrix_values();

        contours = new ArrayList<>();
        for(Contour2D main_c: plan_data.contours) {
            contours.add(new Contour2D(main_c));
        }
    }
    /**
     * A freshly created Matrix is the identity, so the result is {1,0,0, 0,1,0, 0,0,1}.
     */
    private float[] generate_default_matrix_values(){
        float[] default_values;
        Matrix temp = new Matrix();
        default_values = new float[9];
        temp.getValues(default_values);
        return default_values;
    }
    /**
     * Every metric becomes -1 (unknown) and nothing is recomputed from the contours.
     */
    public void setData(List<Contour2D> contour) {
        setData(contour, -1, -1, -1, -1, -1, -1, -1);
    }

    /**
     * After this call both objects refer to the same contour list, so a change through one is seen
     * by the other.
     */
    public void setData(PlanData plan_data_new) {
        setData(plan_data_new.contours, plan_data_new.perimeter, plan_data_new.floor_area, plan_data_new.height, plan_data_new.volume, plan_data_new.side_area,plan_data_new.windows_area,plan_data_new.doors_area);
    }
    /**
     * Values are stored exactly as given, with no recomputation. Note the argument order:
     * perimeter, floor area, height, volume, side area, windows area, doors area.
     */
    public void setData(List<Contour2D> contour, float perimeter, float floor_area, float height, float volume, float side_area, float windows_area, float doors_area) {
        this.contours = contour;
        this.perimeter = perimeter;
        this.volume = volume;
        this.floor_area = floor_area;
        this.side_area = side_area;
        this.height = height;
        this.windows_area = windows_area;
        this.doors_area = doors_area;
    }
    /**
     * height is assigned before the refresh, because every derived area and the volume depend on
     * it. A negative value turns them into -1.
     */
    public void setHeight(float height_new) {
        height = height_new;
        // update metrics
        update_integral_pars();
    }
    /**
     * The opening is appended after the floor. Its seleted_edge_id must already name the floor
     * edge it sits on for the per-wall queries to find it.
     */
    public void addDoorWindow(Contour2D door_window){
        contours.add(door_window);
        // update metrics
        update_integral_pars();
    }

    /**
     * Returns a new list on each call, keeping the order of contours. Changing the list does not
     * change the plan, but the elements are the live contours.
     */
    public List<Contour2D> extract_doors(){
        List<Contour2D> doors_res = new ArrayList<>();
        for(Contour2D c_2d: contours)
            if(c_2d.type== DOOR)
                doors_res.add(c_2d);
        return doors_res;
    }
    public List<Contour2D> extract_windows(){
        List<Contour2D> windows_res = new ArrayList<>();
        for(Contour2D c_2d: contours)
            if(c_2d.type== WINDOW)
                windows_res.add(c_2d);
        return windows_res;
    }

    public void setGeneral_bounding_box(float[] bounding_box){
        this.general_bounding_box = bounding_box;
    }
    public float[] getGeneral_bounding_box(){
        return this.general_bounding_box;
    }

    public List<Contour2D> getContours(){
        return contours;
    }

    /**
     * The union box is rebuilt from each contour's bounding_box field after scaling, so it follows
     * the scaled geometry only as far as those fields were updated.
     */
    public void scale_contours(float ratio_x, float ratio_y){
        for(Contour2D contour_i: contours){
            contour_i.scale(ratio_x, ratio_y);
        }
        calculate_general_floor_bounding_box();
    }

    /**
     * Reads general_bounding_box, so that box must have been computed, for example by
     * calculate_general_floor_bounding_box or a transform.
     */
    public float[] getBoundsRectDim(){
        return new float[]{getBoundsW(), getBoundsH()};
    }

    /**
     * Floor area is the absolute value of the signed polygon area, so it does not depend on the
     * winding order. Example: a 3 by 3 floor with perimeter 12 and height 2.5 gives floor_area 9,
     * side_area 30 and volume 22.5. With height -1, side_area, volume and both opening areas
     * become -1.
     */
    public void update_integral_pars(){
        floor_area = Math.abs(PolyUtils.getArea(contours.get(0).contour));
        perimeter = PolyUtils.getPerimeter(contours.get(0).contour);

        side_area = height<0?-1:perimeter * height;
        volume = height<0?-1:floor_area * height;

        // Both lists are sorted out in one pass over contours. The floor at index 0 falls into
        // neither list unless its type is DOOR or WINDOW.
        List<Contour2D> windows = new ArrayList<>(), doors = new ArrayList<>();
        for(Contour2D door_or_window: contours){
            if(door_or_window.type == WINDOW){
                windows.add(door_or_window);
            }else
            if(door_or_window.type == DOOR){
                doors.add(door_or_window);
            }
        }

        // Starts at 0 so the loop can add into it. When height is unknown it stays -1 even if
        // openings exist, and the loop is skipped.
        windows_area = height<0?-1:0;
        if(height>=0)
        for (Contour2D window : windows) {
            windows_area += WindowAR.extract_area_from_plandata(window.lengths);
        }
        doors_area = height<0?-1:0;
        if(height>=0)
        for (Contour2D door : doors) {
            doors_area += DoorAR.extract_area_from_plandata(door.lengths);
        }
    }
    /**
     * The floor is passed separately from the window and door lists, so the drawing code gets the
     * outline and the openings apart.
     */
    public void draw_floor_plan(Canvas canvas){
        if(contours==null)
            return;

        List<Contour2D> windows = getWindows(),
                     doors   = getDoors();
        RoomAR.draw_plan(canvas, contours.get(0), windows, doors);
    }

    public List<Contour2D> getWindows(){
        List<Contour2D> windows = new ArrayList<>();
        for(int i=0; i<contours.size(); i++){
            if(contours.get(i).type == WINDOW){
                windows.add(contours.get(i));
            }
        }
        return windows;
    }
    public List<Contour2D> getDoors(){
        List<Contour2D> doors = new ArrayList<>();
        for(int i=0; i<contours.size(); i++){
            if(contours.get(i).type == DOOR){
                doors.add(contours.get(i));
            }
        }
        return doors;
    }

    /**
     * Requires at least one door; an empty list makes doors.get(0) throw. The strict comparison
     * keeps the earliest door when several have the same area.
     */
    public Contour2D getBiggestDoor(){
        List<Contour2D> doors = getDoors();
        Contour2D biggest_door = doors.get(0);
        float door_0_area = DoorAR.extract_area_from_plandata(biggest_door.lengths);
        for(int i=1; i<doors.size(); i++){
            Contour2D door_i = doors.get(i);
            float door_i_area = DoorAR.extract_area_from_plandata(door_i.lengths);
            if(door_0_area < door_i_area){
                biggest_door = door_i;
                door_0_area = door_i_area;
            }
        }
        return biggest_door;
    }
    /**
     * Requires at least one window. The strict comparison keeps the earliest window when areas
     * tie.
     */
    public Contour2D getBiggestWindow(){
        List<Contour2D> windows = getWindows();
        Contour2D biggest_window = windows.get(0);
        float window_0_area = WindowAR.extract_area_from_plandata(biggest_window.lengths);
        for(int i=1; i<windows.size(); i++){
            Contour2D window_i = windows.get(i);
            float window_i_area = WindowAR.extract_area_from_plandata(window_i.lengths);
            if(window_0_area < window_i_area){
                biggest_window = window_i;
                window_0_area = window_i_area;
            }
        }
        return biggest_window;
    }
    public List<Contour2D> getWindows(int edge_id){
        return getWindows(edge_id, null);
    }
    public List<Contour2D> getDoors(int edge_id){
        return getDoors(edge_id, null);
    }
    /**
     * The wall runs from floor node edge_id to edge_id+1, so edge_id can be at most the node count
     * minus 2. If t_edge is given, a window is kept only when its center lies strictly between
     * t_edge[0] and t_edge[1]. The center is the midpoint of the window's first two nodes, and its
     * fraction is the straight-line distance from the edge start divided by the edge length.
     * Example: edge length 4 and center 1 from the start gives t 0.25, which passes {0, 0.5} but
     * not {0.25, 0.5}.
     */
    public List<Contour2D> getWindows(int edge_id, float[] t_edge){
        List<Contour2D> windows = new ArrayList<>();
        Contour2D floor = getFloor();
        Vector2f_custom edge_start = floor.contour.get(edge_id);
        float edge_length = edge_start.distance(floor.contour.get(edge_id + 1));
        for(Contour2D door_or_window: getWindows()){
            if(door_or_window.seleted_edge_id==edge_id) {
                if(t_edge==null)
                    windows.add(door_or_window);
                else{
                    Vector2f_custom door_center = Vector2f_custom.ratio_point(door_or_window.contour.get(0), door_or_window.contour.get(1), 0.5f);
                    float t_door_center = door_center.distance(edge_start)/edge_length;
                    if(t_edge[0]<t_door_center && t_door_center<t_edge[1])
                        windows.add(door_or_window);
                }
            }
        }
        return windows;
    }
    /**
     * Works like the window version: the edge runs from node edge_id to edge_id+1, and t_edge, if
     * given, keeps doors whose center fraction along the edge lies strictly inside the range.
     */
    public List<Contour2D> getDoors(int edge_id, float[] t_edge){
        List<Contour2D> doors = new ArrayList<>();
        Contour2D floor = getFloor();
        Vector2f_custom edge_start = floor.contour.get(edge_id);
        float edge_length = edge_start.distance(floor.contour.get(edge_id + 1));
        for(Contour2D door_or_window: getDoors()){
            if(door_or_window.seleted_edge_id==edge_id) {
                if(t_edge==null)
                    doors.add(door_or_window);
                else{
                    Vector2f_custom door_center = Vector2f_custom.ratio_point(door_or_window.contour.get(0), door_or_window.contour.get(1), 0.5f);
                    float t_door_center = door_center.distance(edge_start)/edge_length;
                    if(t_edge[0]<t_door_center && t_door_center<t_edge[1])
                        doors.add(door_or_window);
                }
            }
        }
        return doors;
    }

    public void calculate_general_floor_bounding_box() {
        general_bounding_box = calculate_general_floor_bounding_box(contours);
    }

    /**
     * Rotates every node about the first floor node by minus the angle of the first edge, so that
     * edge ends up along +x. Example: an edge from (0,0) to (0,2) has angle 90, and rotating by
     * -90 takes (0,2) to (2,0). Each contour's box and the union box are refreshed. The matrix is
     * returned so other data can be turned the same way.
     */
    public Matrix to_align_horizontally(){
        Contour2D floor = contours.get(0);
        Vector2f_custom edge_from = floor.contour.get(0);
        Vector2f_custom edge_vec = floor.contour.get(1).sub(edge_from).normalize_ret();
        float rotate_angle_deg = (float) Math.toDegrees(atan2(edge_vec.y, edge_vec.x));
        Matrix rotate_matrix = new Matrix();
        rotate_matrix.setRotate(-rotate_angle_deg, edge_from.x, edge_from.y);
        for(Contour2D contour_i: contours){
            for(Vector2f_custom node: contour_i.contour){
                node.transform_point(rotate_matrix);
            }
            contour_i.bounding_box = RulerType.calculate_bounds(contour_i.contour);
        }
        calculate_general_floor_bounding_box();
        return rotate_matrix;
    }

    /**
     * Visits each inner corner at node i+1, formed with nodes i and i+2. When the angle differs
     * from 90 by less than 3, node i+2 is moved so that edge i+1 is perpendicular to edge i.
     * Corners are handled in order, so a node moved at one corner is the input for the next.
     * Openings on edges i+1 and i+2 are reprojected, and their stored lengths rescaled. The
     * closing corner at node 0 is handled afterwards, and only when allowed.
     */
    public void check_square_angles(Activity activity, boolean allow_general_floor_corrections){
        boolean applied = false;
        boolean last_corner_check = false;

        Contour2D floor = contours.get(0);
        List<Vector2f_custom> floor_nodes = floor.contour;
        // Covers the corners at nodes 1 to size-2. The corner where the last edge meets the first
        // is not part of this loop.
        for(int i=0; i < floor_nodes.size()-2; i++){
            Vector2f_custom corner_node_central = floor_nodes.get(i+1), to_correct_node = floor_nodes.get(i), check_corner_node = floor_nodes.get(i+2);
            float abs_check_angle = abs( Vector2f_custom.angle_2PI(to_correct_node, corner_node_central, check_corner_node) - 90 );

            if(abs_check_angle<3) {// General floor corrections
                // True when node i+2 is the last node. Then there is no edge i+2 to carry
                // openings, and no neighbor edge to rescale.
                boolean is_last_corner = i == (floor_nodes.size() - 3);

                if(is_last_corner)
                    last_corner_check = true;

                List<Contour2D> doors_windows_edge_1 = new ArrayList<>();
                List<Contour2D> doors_windows_edge_2 = new ArrayList<>();
                // Starts at 1 to skip the floor. Each opening lands in at most one list, because
                // the two edge ids differ.
                for(int j=1; j<contours.size(); j++){// sequential search
                    Contour2D door_window = contours.get(j);
                    if(door_window.seleted_edge_id == i+1)
                        doors_windows_edge_1.add(door_window);
                    else
                    if(door_window.seleted_edge_id == i+2) {
                        if(!is_last_corner)
                            doors_windows_edge_2.add(door_window);
                    }
                }

                // Correcting the carrier
                {
                    // The node is moved first, so the edge direction below and the opening
                    // projections use its new position.
                    correct_floor_node(floor_nodes, floor.lengths, i + 2);
                    // Unit direction of the corrected edge. correct_door_window_90 projects each
                    // opening's nodes onto the line through the corner along this direction.
                    Vector2f_custom edge_norm = floor_nodes.get(i + 2).sub(corner_node_central).normalize_ret();
                    correct_doors_windows_90(doors_windows_edge_1, corner_node_central, floor_nodes.get(i + 2), edge_norm);
                    if (!is_last_corner) {
                        // Moving node i+2 also turned the following edge, so its openings are
                        // projected onto that edge's new direction.
                        Vector2f_custom edge_norm_2 = floor_nodes.get(i + 3).sub(floor_nodes.get(i + 2)).normalize_ret();
                        correct_doors_windows_90(doors_windows_edge_2, floor_nodes.get(i + 2), floor_nodes.get(i + 3), edge_norm_2);
                    }
                }

                // Records that at least one corner was changed. Only this flag decides whether the
                // toast below is shown.
                applied = true;
            }
        }

        // Correct the angle between the last and first nodes of the carrier
        if(last_corner_check && allow_general_floor_corrections){
            // Here the last node is taken to be the closing copy of node 0. The last edge runs
            // from last_id-1 to last_id, and the first edge from 0 to 1.
            int last_id = floor_nodes.size()-1;
            float initial_edge_length = floor_nodes.get(0).sub(floor_nodes.get(1)).length();
            float initial_neighbor_edge_length = floor_nodes.get(last_id).sub(floor_nodes.get(last_id-1)).length();

            List<Contour2D> doors_windows_edge_1 = new ArrayList<>();
            List<Contour2D> doors_windows_edge_2 = new ArrayList<>();
            // This is where the line through the first edge meets the line through the last edge.
            // Moving both end nodes to that point closes the contour with no gap, at the corner
            // those two lines form.
            Vector2f_custom intersection_node = IntersectionFinder.getLineLineIntersection(floor_nodes.get(0), floor_nodes.get(1),
                    floor_nodes.get(last_id-1), floor_nodes.get(last_id));

            // Openings on edge 0 and on the last edge, index last_id-1, are collected before the
            // nodes move.
            for(int j=1; j<contours.size(); j++){
                Contour2D door_window = contours.get(j);
                if(door_window.seleted_edge_id==0){
                    doors_windows_edge_1.add(door_window);
                }else
                if(door_window.seleted_edge_id==last_id-1){
                    doors_windows_edge_2.add(door_window);
                }
            }

            // Both the first node and the closing node are set to the same point, so the contour
            // stays closed.
            if(intersection_node!=null){// correct only if intersection is found
                floor_nodes.get(0).set(intersection_node);
                floor_nodes.get(last_id).set(intersection_node);
            }
            else{
                // Fallback when no intersection is returned: the closing node is simply snapped
                // onto node 0. Last-edge openings are then projected along the unit normal of the
                // edge before it, the direction a square corner at node last_id-1 would give the
                // last edge.
                floor_nodes.get(last_id).set(floor_nodes.get(0));
                for (Contour2D door_window : doors_windows_edge_2){
                    Vector2f_custom edge_norm = floor_nodes.get(last_id-1).sub(floor_nodes.get(last_id-2)).get_normal_to_this().normalize_ret();
                    correct_door_window_90(door_window, floor_nodes.get(last_id-1), floor_nodes.get(last_id), edge_norm);
                }
            }

            // Geometric length ratios after and before the change. Example: the first edge grows
            // from 4.0 to 4.1, so k_1 is 1.025 and a stored length of 400 becomes 410.
            float final_edge_length = floor_nodes.get(0).sub(floor_nodes.get(1)).length();
            float final_neighbor_edge_length = floor_nodes.get(last_id).sub(floor_nodes.get(last_id-1)).length();

            float k_1 = final_edge_length / initial_edge_length;
            float k_last = final_neighbor_edge_length/initial_neighbor_edge_length;

            // lengths[i] belongs to edge i, so the last edge of an n-node contour is at index n-2.
            floor.lengths.set(0, floor.lengths.get( 0) * k_1);// correct the length of the first leg
            floor.lengths.set(floor.contour.size()-2, floor.lengths.get(floor.contour.size()-2) * k_last);// correct the length of the last side

            // Only the intersection branch moves node 0 and the shared end point, so only then are
            // both groups of opening offsets scaled. In the fallback branch the last-edge openings
            // were already updated by correct_door_window_90.
            if(intersection_node!=null) {
                scale_door_window_offsets(k_1, doors_windows_edge_1);
                scale_door_window_offsets(k_last, doors_windows_edge_2);
            }
        }

        // Bounding boxes are rebuilt for every contour, even when no corner was changed.
        for(Contour2D contour_i: contours){
            contour_i.bounding_box = RulerType.calculate_bounds(contour_i.contour);
        }

        // The toast needs three things: a non-null activity, at least one corner corrected in the
        // main loop, and the draw_logs_permission setting.
        if(activity!=null && applied && AppSettings.draw_logs_permission)
            AlrenoToast.showNewToast(activity, activity.getString(R.string.ninety_degrees_correction_applied));
    }
    /**
     * Scales slots 0 to 2 of each opening's lengths by one factor. These are the width and the two
     * offsets written by correct_door_window_90. The opening nodes themselves are not moved here.
     */
    private void scale_door_window_offsets(float k_offsets_scaling, List<Contour2D> doors_windows_edge){
        for(Contour2D door_window: doors_windows_edge){
            door_window.lengths.set(0, door_window.lengths.get(0) * k_offsets_scaling);
            door_window.lengths.set(1, door_window.lengths.get(1) * k_offsets_scaling);
            door_window.lengths.set(2, door_window.lengths.get(2) * k_offsets_scaling);
        }
    }
    /**
     * id_next_node is the node being moved. The corner is at id_next_node-1, and the previous,
     * fixed edge starts at id_next_node-2.
     */
    private void correct_floor_node(List<Vector2f_custom> floor_nodes, List<Float> floor_measurements, int id_next_node){
        // This is the caller's is_last_corner test with i = id_next_node-2: the moved node is the
        // last one in the list.
        boolean is_last_corner = (id_next_node - 2) == (floor_nodes.size() - 3);

        Vector2f_custom next_edge_node = floor_nodes.get(id_next_node-1), current_edge_node = floor_nodes.get(id_next_node);
        Vector2f_custom current_vec = current_edge_node.sub(next_edge_node);
        Vector2f_custom previous_vec = next_edge_node.sub(floor_nodes.get(id_next_node-2));

        float current_length = current_vec.length();

        float initial_neighbor_edge_length, final_neighbor_edge_length;
        if(!is_last_corner) {
            initial_neighbor_edge_length = floor_nodes.get(id_next_node + 1).sub(floor_nodes.get(id_next_node)).length();
        }
        else initial_neighbor_edge_length = 0f;

        // Эвристический метод (лучшая гипотеза) ---------------------------------------------------------------------------------------------------------------------
        // Пытаемся нарисовать возможную перпендикулярную сторону к первой предыдущей.

        Vector2f_custom normal_vec = previous_vec.get_normal_to_this().normalize_ret();
        // Определить, с какой стороны проходит текущий segment...
        if(current_vec.dot(normal_vec)<0)
            normal_vec.scale(-1);
        // The new node is the corner plus the unit normal of the previous edge, scaled by the old
        // edge's component along that normal. The flip above makes that component non-negative.
        // Example: previous edge (0,0) to (4,0) and old node (4.2,3) give current_vec (0.2,3),
        // component 3, and new node (4,3).
        floor_nodes.get(id_next_node).set(next_edge_node.add(normal_vec.normalize_ret(current_vec.dot(normal_vec))));

        float final_length = floor_nodes.get(id_next_node).sub(next_edge_node).length();

        if(!is_last_corner)
            final_neighbor_edge_length = floor_nodes.get(id_next_node + 1).sub(floor_nodes.get(id_next_node)).length();
        else final_neighbor_edge_length = 0f;

        // Continuing the example, the edge shrinks from about 3.0067 to 3, so k_main is about
        // 0.9978. The neighbor edge's ratio is needed because its start node moved too. It is
        // fixed at 1 when there is no neighbor.
        float k_main = final_length/current_length;
        float k_neighbor = is_last_corner? 1: final_neighbor_edge_length/initial_neighbor_edge_length;

        // Slot id_next_node-1 holds the edge ending at the moved node. Slot id_next_node holds the
        // edge that starts there.
        floor_measurements.set(id_next_node - 1, floor_measurements.get(id_next_node - 1)*k_main);// correct the length of the corrected edge

        if(!is_last_corner)
            floor_measurements.set(id_next_node , floor_measurements.get(id_next_node )*k_neighbor);// correct the length of the neighbor edge
    }

    // Correct all doors and windows of one edge
    private void correct_doors_windows_90(List<Contour2D> doors_windows_corrupted, Vector2f_custom previous_edge_node, Vector2f_custom current_edge_node, Vector2f_custom ortho_vec_normalized){
        // Each opening is handled on its own against the same edge line.
        for(Contour2D door_window: doors_windows_corrupted){
            // This transformation projects the window-door position onto the line given by the edge direction
            correct_door_window_90(door_window, previous_edge_node, current_edge_node, ortho_vec_normalized);
        }
    }
    /**
     * Each node becomes previous_edge_node plus the direction times the projection of (node -
     * previous_edge_node) onto it, which puts it on the line through that node. The width in
     * lengths[0] and the offsets in slots 1 and 2 are then scaled by the new-to-old ratios of
     * width, gap to the edge start, and gap to the edge end. The left gap is measured from node 0
     * and the right gap to node 1, so node 0 is taken as the end nearer the edge start. Example: a
     * width that drops from 1.0 to 0.98 turns a stored 100 into 98.
     */
    private void correct_door_window_90(Contour2D door_window, Vector2f_custom previous_edge_node, Vector2f_custom current_edge_node, Vector2f_custom ortho_vec_normalized){
        // Project the nodes onto the given direction in order to adjust the position
        float window_length = door_window.contour.get(1).sub(door_window.contour.get(0)).length(),
                initial_neighbor_offset_first_segment = door_window.contour.get(0).sub(previous_edge_node).length(),
                initial_neighbor_offset_second_segment = door_window.contour.get(1).sub(current_edge_node).length();

        for(Vector2f_custom window_node: door_window.contour){
            Vector2f_custom nw_node_vec = window_node.sub(previous_edge_node);
            window_node.set(previous_edge_node.add(ortho_vec_normalized.normalize_ret(nw_node_vec.dot(ortho_vec_normalized))));
        }

        float window_length_new = door_window.contour.get(1).sub(door_window.contour.get(0)).length(),
                neighbor_offset_first_segment_new = door_window.contour.get(0).sub(previous_edge_node).length(),
                neighbor_offset_second_segment_new = door_window.contour.get(1).sub(current_edge_node).length();

        float k_offset_first_segment = neighbor_offset_first_segment_new/initial_neighbor_offset_first_segment,// multiplication coefficient for the first segment (~ set its new value in the metric parameters)
                k_offset_second_segment = neighbor_offset_second_segment_new/initial_neighbor_offset_second_segment;// multiplication coefficient for the second segment (~ set its new value in the metric parameters)

        float k_length = window_length_new/window_length;// multiplication coefficient for the door width (~ set its new value in the metric parameters)

        door_window.lengths.set(0, door_window.lengths.get(0)*k_length);
        // Offsets are read through the packing helper that matches the type, so each reads its own
        // layout, and the results are written back to slots 1 and 2.
        if(door_window.type==WINDOW) {
            door_window.lengths.set(1, WindowAR.extract_offset_from_left(door_window.lengths) * k_offset_first_segment);
            door_window.lengths.set(2, WindowAR.extract_offset_from_right(door_window.lengths) * k_offset_second_segment);
        }
        else {
            door_window.lengths.set(1, DoorAR.extract_offset_from_left(door_window.lengths) * k_offset_first_segment);
            door_window.lengths.set(2, DoorAR.extract_offset_from_right(door_window.lengths) * k_offset_second_segment);
        }
    }

    // Move the plane relative to the center (i.e., flip it rotating by 180)
    private void check_orientation(){
        // Reflects every node through the center of the floor's bounding box, which equals a
        // 180-degree turn. Example: a box from x 0 to 4 and y 0 to 2 has center (2,1), and the
        // node (1,0) goes to (3,2). It relies on the floor's bounding_box being current.
        Contour2D floor = contours.get(0);
        float y_max = floor.bounding_box[3];
        float y_min = floor.bounding_box[1];
        float y_center = (floor.bounding_box[3] + floor.bounding_box[1]) * 0.5f;

        float x_max = floor.bounding_box[2];
        float x_min = floor.bounding_box[0];
        float x_center = (floor.bounding_box[2] + floor.bounding_box[0]) * 0.5f;

        for(Contour2D c_i: contours) {
            for (Vector2f_custom node : c_i.contour) {
                float x_new, y_new;

                float x_dif = node.x - x_center;
                x_new = x_center - x_dif;

                float y_dif = node.y - y_center;
                y_new = y_center - y_dif;

                node.set(x_new, y_new);
            }
            c_i.bounding_box = RulerType.calculate_bounds(c_i.contour);
        }
    }

    /**
     * Keeps the margin, which is a coefficient of 6 through the boolean overload.
     */
    public float transform_floor_plan_to_view(float w, float h)  {
        return transform_floor_plan_to_view(w, h, true);
    }
    /**
     * Aligns, flips, then multiplies the coordinates by the unit coefficient of the floor's units.
     * A zero origin and zero offset are passed, so only that coefficient acts on the nodes. The
     * union box is rebuilt both before and after the scaling.
     */
    public void transform_to_current_meas_sys() {
        to_align_horizontally();
        check_orientation();
        calculate_general_floor_bounding_box();
        float units_coeff = RulerType.get_coeff(contours.get(0).units);
        for(Contour2D contour_i: contours){
            contour_i.transform_to_view(new Vector2f_custom(0, 0), units_coeff, new Vector2f_custom(0, 0));
        }
        calculate_general_floor_bounding_box();
    }
    public float transform_floor_plan_to_view(float w, float h, boolean use_offset, Matrix out_transform_matrix)  {
        return transform_floor_plan_to_view(w, h, use_offset, out_transform_matrix, null, null);
    }
    /**
     * Fits the union box into a w by h view with a margin and centers it. The margin is
     * 2*min(w,h)/coeff_offset, or zero when coeff_offset is not positive. Example: w 1080, h 1920,
     * coeff 6 and a 4 by 3 box give a margin of 360. The room ratio 1.33 beats the view ratio
     * 0.5625, so k = (1080-360)/4 = 180 and offset_now = (180, 690).
     */
    public float transform_floor_plan_to_view(float w, float h, float coeff_offset, Matrix out_transform_matrix, Vector2f_custom out_offset, Vector2f_custom out_align_vec)  {
        float k;
        calculate_general_floor_bounding_box();
        float min_parameter = min(w, h);
        float offset = coeff_offset >0 ? min_parameter/coeff_offset : 0;
        offset*=2;

        float  l_w = general_bounding_box[2] - general_bounding_box[0],
                l_h = general_bounding_box[3] - general_bounding_box[1];

        float ratio_view = w / h;
        float ratio_room = l_w / l_h;

        // The side that runs out of room first sets the scale. A wider view than room means height
        // is the limit.
        if (ratio_view > ratio_room)
            k = (h-offset)/l_h;
        else k = (w-offset)/l_w;

        // Apply transformation
        if(out_align_vec!=null)
            out_align_vec.set(ratio_view>ratio_room? new Vector2f_custom(-1, 1): new Vector2f_custom(1, -1));
        // This centers the scaled box in the view on both axes. Along the limiting axis that
        // leaves half the margin on each side.
        Vector2f_custom offset_now = new Vector2f_custom((w - l_w * k) * 0.5f, (h - l_h * k) * 0.5f);
        for(Contour2D contour_i: contours){
            contour_i.transform_to_view(new Vector2f_custom(general_bounding_box[0], general_bounding_box[1]), k, offset_now);
        }
        // Set up the transformation matrix
        if(out_transform_matrix!=null){
            // Builds the same mapping that was applied to the nodes: move the min corner to the
            // origin, scale by k, then shift by offset_now. Callers can use it to map other points
            // the same way.
            out_transform_matrix.setTranslate(-general_bounding_box[0], -general_bounding_box[1]);
            out_transform_matrix.postScale(k, k);
            out_transform_matrix.postTranslate(offset_now.x, offset_now.y);
        }
        if(out_offset!=null){
            out_offset.set(offset_now);
        }

        // Rebuilt so general_bounding_box is now in view coordinates, matching the moved nodes.
        calculate_general_floor_bounding_box();
        return k;// return the scaling coefficient
    }
    /**
     * use_offset true means a margin coefficient of 6. false passes -1, which makes the margin
     * zero.
     */
    public float transform_floor_plan_to_view(float w, float h, boolean use_offset, Matrix out_transform_matrix, Vector2f_custom out_offset, Vector2f_custom out_vec)  {
        return transform_floor_plan_to_view(w, h, use_offset?6f:-1, out_transform_matrix, out_offset, out_vec);
    }
    public float transform_floor_plan_to_view(float w, float h, boolean use_offset)  {
        return transform_floor_plan_to_view(w, h, use_offset, null, null, null);
    }

    /**
     * Aligns and flips the stored contours in place, then returns scaled copies and leaves the
     * stored ones unscaled. The scale uses the longer box side against the shorter view side, so
     * the plan fits a min(w,h) square whatever the view shape. Example: w 1080, h 1920 and a 4 by
     * 3 box give margin 360 and k = 720/4 = 180. out_transform_matrix must be non-null here.
     */
    public List<Contour2D> transform_floor_plan_to_view(float w, float h, Matrix out_transform_matrix)  {
        float k;
        to_align_horizontally();
        check_orientation();
        calculate_general_floor_bounding_box();
        float min_parameter = min(w, h);
        final float coeff = 6f;
        float offset = min_parameter/coeff*2;

        float  l_w = general_bounding_box[2] - general_bounding_box[0],
                l_h = general_bounding_box[3] - general_bounding_box[1];

        k = (min_parameter-offset) / java.lang.Math.max(l_w, l_h);// plan scaling coefficient

        Vector2f_custom offset_now = new Vector2f_custom((w - l_w * k) * 0.5f, (h - l_h * k) * 0.5f);

        List<Contour2D> contours_trasformed = new ArrayList<>(contours.size());
        for (Contour2D obj: contours){
            Contour2D trasformed_contour = new Contour2D(obj);
            for(int i=0; i<trasformed_contour.contour.size(); i++){
                Vector2f_custom v = trasformed_contour.contour.get(i);
                v.sub(general_bounding_box[0], general_bounding_box[1]);
                v.scale(k, k);
                v.add(offset_now.x, offset_now.y);
            }
            contours_trasformed.add(trasformed_contour);
        }
        // Set up the transformation matrix
        out_transform_matrix.setTranslate(-general_bounding_box[0], -general_bounding_box[1]);
        out_transform_matrix.postScale(k, k);
        out_transform_matrix.postTranslate(offset_now.x, offset_now.y);
        return contours_trasformed;
    }

    /**
     * Width and height are both taken as absolute values, so they do not depend on which corner
     * holds the minimum.
     */
    public float getBoundsW(){
        return abs(general_bounding_box[2] - general_bounding_box[0]);
    }
    public float getBoundsH(){
        return abs(general_bounding_box[3] - general_bounding_box[1]);
    }

    /**
     * mapPoints treats the four values as two x,y points, (min x, min y) and (max x, max y). The
     * mapped corners are returned as they come, with no reordering.
     */
    public static float[] transform_bounding_box(float[] bound_box, Matrix matrix){
        float[] buttom_left_c = bound_box.clone();
        matrix.mapPoints(buttom_left_c);
        return buttom_left_c;
    }
    /**
     * Union of the contour bounding boxes. When matrices is given, matrices.get(i) transforms the
     * box of contour i. An empty list returns the starting sentinel {MAX, MAX, -MAX, -MAX}.
     */
    public static float[] calculate_general_floor_bounding_box(List<Contour2D> out_contours, List<Matrix> matrices) {
        // This method receives an array of contours and optionally matrices
        // Returns the coordinates of the minimum and maximum points (bounding box) in which all contours are contained

        float[] bounding_box_res = new float[]{Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};// min x, min y, max x, max y
        for(int i=0; i<out_contours.size(); i++){
            Contour2D contour_obj = out_contours.get(i);
            float[] transformed_contour_bound_box = contour_obj.bounding_box;
            if(matrices!=null)
                transformed_contour_bound_box = transform_bounding_box(transformed_contour_bound_box, matrices.get(i));

            if(bounding_box_res[0] > transformed_contour_bound_box[0])
                bounding_box_res[0] = transformed_contour_bound_box[0];
            if(bounding_box_res[1] > transformed_contour_bound_box[1])
                bounding_box_res[1] = transformed_contour_bound_box[1];
            if(bounding_box_res[2] < transformed_contour_bound_box[2])
                bounding_box_res[2] = transformed_contour_bound_box[2];
            if(bounding_box_res[3] < transformed_contour_bound_box[3])
                bounding_box_res[3] = transformed_contour_bound_box[3];
        }
        return bounding_box_res;
    }
    public static float[] calculate_general_floor_bounding_box(List<Contour2D> out_contours) {
        return calculate_general_floor_bounding_box(out_contours, null);
    }

    /**
     * Only the units tag changes. Coordinates and stored lengths keep their values.
     */
    public void changeContoursMetricSystem(RulerType.UNITS new_ms) {
        for(Contour2D obj: contours){
            obj.units = new_ms;
        }
    }

    /**
     * Callers read the metrics by position in this order. Entries of -1 mean unknown, for example
     * because height was not set.
     */
    public float[] getMetrics() {
        return new float[]{perimeter, floor_area, height, volume, side_area,windows_area,doors_area};
    }

    /**
     * A null matrix is ignored. Each contour's box is recomputed before the union, so the union
     * matches the new geometry.
     */
    public void transform(Matrix matrix) {
        if(matrix==null)
            return;
        for(Contour2D obj: contours){
            obj.transform(matrix);
            obj.bounding_box = RulerType.calculate_bounds(obj.contour);
        }
        calculate_general_floor_bounding_box();
    }

    public Contour2D getFloor(){
        return contours.get(0);
    }
    /**
     * The floor is reversed first, because each opening is rewired against the reversed floor that
     * it receives as an argument.
     */
    private void reverse_room_nodes_ordering() {
        Contour2D floor = getFloor();
        floor.reverse_floor();

        for(Contour2D door: getDoors()){
            door.reverse_door_window(floor);
        }
        for(Contour2D window: getWindows()){
            window.reverse_door_window(floor);
        }
    }

    // If the signed area of the floor is positive, the node ordering is reversed in all objects.
    public void check_cw_orientation(){
        // This is the signed area, unlike update_integral_pars, so its sign reveals the winding
        // order. A positive value triggers the reversal.
        float floor_area_now = PolyUtils.getArea(contours.get(0).contour);
        if(floor_area_now>0)
            reverse_room_nodes_ordering();// reverse all objects' order
    }

    /**
     * Unlike transform, this does not recompute each contour's bounding_box before rebuilding the
     * union box from those fields.
     */
    public void applyMatrix(Matrix matrix) {
        for(Contour2D contour: getContours()){
            contour.transform(matrix);
        }
        calculate_general_floor_bounding_box();
    }

    /**
     * The pose sits at the floor's center of mass at height 0 and looks from the center toward the
     * first floor node. Plan x and y become world x and z, and +Y is up.
     */
    public Pose generateLCS() {
        Vector2f_custom floor_mc = PolyUtils.centerOfMass(getFloor().contour);

        Vector2f_custom first_node = getFloor().contour.get(0);
        Vector3 forward_vec_v3 = new Vector3(first_node.x - floor_mc.x, 0, first_node.y - floor_mc.y).normalized();
        Vector3 up_vec_v3 = new Vector3(0, 1, 0);
        Quaternion look_rotation_q = Quaternion.lookRotation(forward_vec_v3, up_vec_v3);
        Vector3f_custom position_v = new Vector3f_custom(floor_mc.x,0, floor_mc.y);
        Pose initial_world_frame = new Pose(position_v.extract(), SceneformUtils.convertQuaternion(look_rotation_q));
        return initial_world_frame;
    }

    /**
     * When the last node is more than 0.01 from the first, a copy of the first node is appended.
     * The gap length is inserted into lengths at index size-2, and the metrics are refreshed. The
     * return value is true only when that closing edge was added.
     */
    public boolean checkContourClosure() {
        final float waiting_gap_length = 1e-2f;
        Vector2f_custom first_node = getFloor().contour.get(0), last_node = getFloor().contour.get(getFloor().contour.size()-1);
        if(first_node.distance(last_node)>waiting_gap_length) {
            getFloor().contour.add(new Vector2f_custom(first_node));
            getFloor().lengths.add(getFloor().lengths.size() - 2, Float.valueOf(first_node.distance(last_node)));
            update_integral_pars();
            return true;
        }
        else return false;
    }

    /**
     * Adds the lengths of all edges before selected_edge_id to place the walls side by side.
     * Example: edges of 3, 4 and 3 give an offset of 7 for edge 2.
     */
    public float get_offset_for_selected_edge_id(int selected_edge_id){
        List<Vector2f_custom> floor_contour = getFloor().contour;
        float offset  = 0;
        for(int i=0; i<selected_edge_id; i++){
            offset += floor_contour.get(i+1).distance(floor_contour.get(i));
        }
        return offset;
    }
    /**
     * Gives one rectangle per wall in an unrolled strip: x runs from the wall's offset to offset
     * plus length, and top is height with bottom 0. A negative height, which means unknown,
     * carries straight into the rectangles.
     */
    public List<RectF> getWallsRects(){
        Contour2D floor = getFloor();

        List<RectF> rectList = new ArrayList<>();
        for(int i=0; i<floor.contour.size()-1; i++) {
            float x_coord = get_offset_for_selected_edge_id(i);
            float w = floor.contour.get(i+1).distance(floor.contour.get(i)),
                    h = height;
            RectF rect = new RectF(0, h, w, 0);
            rect.offset(x_coord, 0);
            rectList.add(rect);
        }
        return rectList;
    }

    /**
     * Builds the same rectangles as getWallsRects, one per floor edge placed at its cumulative
     * offset.
     */
    public List<RectF> getWallsRectsIncludeSections(FlatDataModel flatDataModel){
        Contour2D floor = getFloor();

        List<RectF> rectList = new ArrayList<>();
        for(int i=0; i<floor.contour.size()-1; i++) {
            float x_coord = get_offset_for_selected_edge_id(i);
            float w = floor.contour.get(i+1).distance(floor.contour.get(i)),
                    h = height;
            RectF rect = new RectF(0, h, w, 0);
            rect.offset(x_coord, 0);
            rectList.add(rect);
        }
        return rectList;
    }

    /**
     * Each opening's area is read through the helper for its type. Any other type adds 0.
     */
    private float calculateAreaFor(List<Contour2D> door_or_window_list){
        float area = 0;
        for(Contour2D door_window: door_or_window_list){
            float area_ij = 0;
            if(door_window.type==DOOR)
                area_ij = DoorAR.extract_area_from_plandata(door_window.lengths);
            else if(door_window.type==WINDOW)
                area_ij = WindowAR.extract_area_from_plandata(door_window.lengths);
            area += area_ij;
        }
        return area;
    }
    /**
     * Length of the edge times height, minus the areas of windows and doors whose centers lie
     * strictly inside t_edge. Example: a 4-long edge at height 2.5 with one door of area 1.8 gives
     * 8.2.
     */
    public float getAreaForWallSection(int selected_edge_id, float[] t_edge){
        return getFloor().contour.get(selected_edge_id+1).distance(getFloor().contour.get(selected_edge_id))*height
                - calculateAreaFor(getWindows(selected_edge_id,t_edge))
                - calculateAreaFor(getDoors(  selected_edge_id,t_edge));
    }
    /**
     * Same formula as the section version, but with every window and door on the edge subtracted.
     */
    public float getAreaForWall(int selected_edge_id){
        return getFloor().contour.get(selected_edge_id+1).distance(getFloor().contour.get(selected_edge_id))*height
                - calculateAreaFor(getWindows(selected_edge_id))
                - calculateAreaFor(getDoors(  selected_edge_id));
    }
    /**
     * Builds a closed outline of one wall, with x across the height (0 to height) and y along the
     * edge. It starts at (0,0), adds each door's outline, then goes around the far corners and
     * returns to (0,0). Doors are sorted by left offset first, so their outlines follow each other
     * along the wall.
     */
    public List<Vector2f_custom> get_custom_wall_contour(int selected_edge_id) {
        List<Vector2f_custom> wall_doors_contour = new ArrayList<>();

        List<Vector2f_custom> floor_contour = getFloor().contour;
        Vector2f_custom from = floor_contour.get(selected_edge_id), to = floor_contour.get(selected_edge_id + 1);
        List<Contour2D> doors_now = getDoors(selected_edge_id);
        float edge_length = to.distance(from);

        // Sort doors according to their offset from the edge start
        Collections.sort(doors_now, new Comparator<Contour2D>() {
            @Override
            public int compare(Contour2D o1, Contour2D o2) {
                // Orders by left offset, smallest first. Equal offsets compare as 0, so the sort
                // keeps their relative order.
                float x1 = extract_offset_from_left(o1.lengths);
                float x2 = extract_offset_from_left(o2.lengths);

                return (x1 - x2) > 0 ? 1
                        : (x1 - x2) == 0 ? 0
                        : -1;
            }
        });

        // Generate contour
        float offset = 0;
        wall_doors_contour.add(new Vector2f_custom(0, 0));
        for(Contour2D door_now: doors_now){
            wall_doors_contour.addAll(extract_door_contour(offset, door_now, false, height));
        }
        wall_doors_contour.add(new Vector2f_custom(0, edge_length));
        wall_doors_contour.add(new Vector2f_custom(height, edge_length));
        wall_doors_contour.add(new Vector2f_custom(height, 0));
        wall_doors_contour.add(new Vector2f_custom(0, 0));

        return wall_doors_contour;
    }

    /**
     * List.remove(Object) drops the first element equal to the argument. The metrics are then
     * refreshed from what remains.
     */
    public void remove(Contour2D object_to_remove) {
        contours.remove(object_to_remove);
        update_integral_pars();
    }

    public float get_wall_length(int selected_edge_id) {
        Contour2D floor = getFloor();
        return floor.contour.get(selected_edge_id+1).distance(floor.contour.get(selected_edge_id));
    }

    /**
     * Doors come first, then windows, each group in contour order.
     */
    private List<Contour2D> collect_objs_on_edge(int selected_edge_id) {
        List<Contour2D> doors_windows_on_edge = new ArrayList<>();
        doors_windows_on_edge.addAll(getDoors(selected_edge_id));
        doors_windows_on_edge.addAll(getWindows(selected_edge_id));
        return doors_windows_on_edge;
    }

    /**
     * Creates an opening centered on the edge. 10% of the edge is kept free on each side, and the
     * width is capped at 1 for a door and 2 for a window. Example: an edge of 5 gives a gap of 0.5
     * and a width of 4, capped to 1 for a door. The ratio is (1-1/5)/2 = 0.4, so the door spans
     * 40% to 60% of the edge. z_sections is read only for windows, so it may be null for a door.
     */
    public Contour2D generate_new_door_window(Vector2f_custom[] max_edge, int selected_segment_id, boolean is_door, Float[] z_sections){
        float current_edge_in_px = max_edge[1].distance(max_edge[0]);
        Vector2f_custom u = max_edge[0];
        Vector2f_custom v = max_edge[1];
        float door_window_width = current_edge_in_px;
        float adaptive_gap = door_window_width *0.1f;
        float adaptive_width = door_window_width - adaptive_gap *2;
        adaptive_width = is_door? min(1f, adaptive_width): min(2f, adaptive_width);
        float ratio_to_create_door_or_window = (1 - (adaptive_width / current_edge_in_px)) * 0.5f;
        float door_or_window_height = is_door? min(height*0.75f, 2): min(height*0.5f, z_sections[0]-2f*adaptive_gap);
        return generate_new_door_or_window(
                Vector2f_custom.ratio_point(u, v, ratio_to_create_door_or_window),
                Vector2f_custom.ratio_point(u, v, 1-ratio_to_create_door_or_window),
                door_or_window_height,
                is_door,
                is_door?0:z_sections[1]+adaptive_gap,
                selected_segment_id);
    }
    /**
     * The two given points become the opening's nodes. Offsets are straight-line distances to the
     * edge's start and end nodes. The lengths array has 6 slots for a door and 7 for a window,
     * filled by the matching pack_lengths. The result is not added to the plan; addDoorWindow does
     * that.
     */
    public Contour2D generate_new_door_or_window(Vector2f_custom from, Vector2f_custom to, float relative_door_or_window_height, boolean new_object_is_door,
                                                 float relative_offset_bottom, int selected_segment_id){
        float object_length = from.distance(to);
        List<Vector2f_custom> auxiliary_contour = new ArrayList<>();
        auxiliary_contour.add(from);
        auxiliary_contour.add(to);

        Vector2f_custom start_node_parent = getFloor().contour.get(selected_segment_id),
                end_node_parent = getFloor().contour.get(selected_segment_id + 1);
        float offset_from_start = from.distance(start_node_parent),
                offset_from_end = to.distance(end_node_parent);

        Float[] lengths = new Float[new_object_is_door?6:7];
        if(new_object_is_door)
            DoorAR.pack_lengths(object_length, relative_door_or_window_height, offset_from_start, offset_from_end, lengths);
        else WindowAR.pack_lengths(object_length, relative_door_or_window_height, offset_from_start, offset_from_end, relative_offset_bottom, lengths);

        float[] bounding_box_new = calculate_bounds(auxiliary_contour);
        Contour2D new_object = new Contour2D(
                new_object_is_door? DOOR: WINDOW,
                getFloor().units,
                Arrays.asList(lengths),
                bounding_box_new,
                auxiliary_contour,
                selected_segment_id,
                true,
                true
        );
        return new_object;
    }

    /**
     * A closed contour repeats its first node at the end, so the wall count is the node count
     * minus one.
     */
    public int getWallsNumber(){return getFloor().contour.size()-1;}
    public float getVolume(){return volume;}
    public float getFloor_area(){return floor_area;}
    public float getSide_area(){return side_area;}
    public float getWindows_area(){return windows_area;}
    public float getDoors_area(){return doors_area;}
    public float getHeight(){return height;}
    public float getPerimeter(){return perimeter;}

}
