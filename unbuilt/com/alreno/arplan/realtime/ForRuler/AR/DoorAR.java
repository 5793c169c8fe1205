/*
 * Measures a rectangular door on a chosen vertical wall in AR. While measuring, the two placed
 * nodes are a diagonal, and draw_not_finished rebuilds a five-node preview rectangle (node 4
 * repeats node 0) by splitting the diagonal along the wall's horizontal (pose Z) and vertical
 * (pose X) axes. finish reorders that rectangle through check_final_nodes_order and keeps each
 * corner in the wall's own frame in nodes_wall_local. onWallUpdateListener and
 * change_base_node_position then rebuild nodes_3D from those wall-frame corners. reinit must run
 * before drawing or finishing, because it sets selected_wall and the axis vectors; the static
 * helpers read and write the six-entry lengths list a Contour2D carries.
 */
package com.alreno.arplan.realtime.ForRuler.AR;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.Log;

import com.google.ar.core.CustomHitResult;
import com.google.ar.core.Pose;
import com.alreno.arplan.ARBaseActivity;
import com.alreno.arplan.AppData;
import com.alreno.arplan.plan.Contour2D;
import com.alreno.arplan.realtime.ForRuler.Utils.Structures.Vector2f_custom;
import com.alreno.arplan.realtime.ForRuler.Utils.Structures.Vector3f_custom;
import com.alreno.arplan.realtime.UI_GL_renderer;
import com.alreno.arplan.settings.AppSettings;
import com.alreno.arplan.utils.From3Dto2D;
import com.alreno.arplan.utils.PolyUtils;
import com.alreno.arplan.utils.interfaces.OnEventListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class DoorAR extends PolygonAR_GL {
    /**
     * Wall the door lies on, set by reinit; its pose axes fix the door's horizontal and vertical
     * directions, and its toLocal pose maps world points into the wall frame.
     */
    private RoomAR.VerticalWall selected_wall;

    /**
     * Volatile so that a value written by set_draw_values_flag on one thread is seen by another
     * thread reading can_draw_values.
     */
    private volatile boolean draw_values = false;
    /**
     * Five preallocated corner slots, filled in place each frame by draw_not_finished. finish
     * wraps them with Arrays.asList, so nodes_3D and nodes_2D start out backed by these arrays.
     */
    private Vector3f_custom[] nodes3D = new Vector3f_custom[5];
    private From3Dto2D.ScreenPoint[] nodes2D = new From3Dto2D.ScreenPoint[5];

    /**
     * Corners in the wall's own frame, filled by finish; every later rebuild of nodes_3D reads
     * from here, so edits must go through this list to survive a wall update.
     */
    private List<Vector3f_custom> nodes_wall_local = new ArrayList<>();
    /**
     * When the wall pose changes, the axes are refreshed and each wall-frame corner is mapped
     * through the new pose into world space, then into this ruler's local frame. Before finish the
     * list is empty and the loop does nothing.
     */
    private OnEventListener onWallUpdateListener = new OnEventListener() {
        @Override
        public void event() {
            horiz_world= new Vector3f_custom(selected_wall.pose.getZAxis());
            vert_world= new Vector3f_custom(selected_wall.pose.getXAxis());
            for (int i = 0; i < nodes_wall_local.size(); i++)
                nodes_3D.set(i, fromWorldToLocalCSRet(selected_wall.pose.transformPoint(nodes_wall_local.get(i).extract())));
        }
    };

    public DoorAR(Activity activity_context, int color) {
        super(activity_context, color);
        // Two placed nodes while measuring; draw_not_finished treats them as opposite corners of
        // the door.
        set_limit_number_nodes(2);
        setIs_closed(false);
        setIs_draw_inside(true);

        door_fill_paint = new Paint();
        door_fill_paint.setStyle(Paint.Style.FILL);
        door_fill_paint.setAntiAlias(true);
        door_fill_paint.setColor(AppData.door_plan_color);
        // Alpha 100 of 255 keeps the door fill translucent over the camera image.
        door_fill_paint.setAlpha(100);

        type = RulerType.TYPE.DOOR;

        // Fill both arrays so draw_not_finished can call set on existing objects instead of
        // allocating each frame.
        for(int i=0; i<nodes3D.length; ++i)
            nodes3D[i] = new Vector3f_custom();
        for(int i=0; i<nodes2D.length; ++i)
            nodes2D[i] = new From3Dto2D.ScreenPoint();
    }

    // door rectangle in wall coordinates, optionally flipped vertically within height h
    public static List<Vector2f_custom> extract_door_contour(float offset_x, Contour2D door, boolean invert, float h) {
        // With offset_x 1, left offset 0.5, width 0.9 and height 2, x runs from 1.5 to 2.4 and y
        // from 0 to 2. With invert and h 2.7, the y values become 2.7 and 0.7.
        float x_left = offset_x + extract_offset_from_left(door.lengths);
        float x_right = x_left + extract_width_from_plandata(door.lengths);
        float y_top = extract_height_from_plandata(door.lengths);
        List<Vector2f_custom> contour = new LinkedList<>(Arrays.asList(new Vector2f_custom[]{
                new Vector2f_custom(x_left, 0.0f),
                new Vector2f_custom(x_left, y_top),
                new Vector2f_custom(x_right, y_top),
                new Vector2f_custom(x_right, 0.0f)}));
        if (invert)
            for (Vector2f_custom p : contour)
                p.set(p.x, h - p.y);
        return contour;
    }

    public void set_draw_values_flag(boolean is_draw) {
        draw_values = is_draw;
    }
    public boolean can_draw_values() {
        return draw_values;
    }

    @Override
    public void finish(boolean is_opened) {
        // The lists are fixed-size views of the arrays: set works, but add or remove would throw.
        nodes_3D = Arrays.asList(nodes3D);
        nodes_2D = Arrays.asList(nodes2D);

        // check nodes order
        nodes_3D = check_final_nodes_order(nodes_3D);

        // Each reordered corner goes back to world space and then into the wall frame, so later
        // wall moves can re-place the door.
        Pose global_to_local = selected_wall.toLocal;
        nodes_wall_local.clear();
        for(int i=0; i<nodes_3D.size(); ++i) {
            Vector3f_custom pp = fromLocalToWorldCSRet(nodes_3D.get(i));
            nodes_wall_local.add(new Vector3f_custom(global_to_local.transformPoint(pp.extract())));
        }

        // Once finished, the ruler holds four corners plus the closing repeat and is drawn as a
        // closed polygon.
        set_limit_number_nodes(4);
        setIs_closed(true);
        setIs_draw_inside(true);
        state = RulerType.STATE.END;

        calculate_area();

        // debug
        if(AppSettings.draw_logs_permission)
            Log.e("TEST", "Gauss area = " + area);
        // The polygon area comes out signed by winding order, so a negative value is flipped to
        // positive.
        if(!(area>0))
            area*=(-1);
    }

    @Override
    public void init(ARBaseActivity.InfinityPlane target_plane, Pose plane_pose) {
        super.init(target_plane, plane_pose);

        name =  AppData.door;
    }

    private List<Vector3f_custom> check_final_nodes_order(List<Vector3f_custom> nodes_3D) {
        // Width and height are read from the local corners before they are changed: node 0 to 1 is
        // the horizontal edge, node 0 to 3 the vertical one.
        float w = nodes_3D.get(0).distance(nodes_3D.get(1));
        float h = nodes_3D.get(0).distance(nodes_3D.get(3));

        // Converted in place to world space so the sort below can compare them with the wall's
        // world translation.
        for (int i=0; i<nodes_3D.size(); ++i)
            fromLocalToWorldCS(nodes_3D.get(i));

        // Sorting by distance to the wall pose origin makes node 0 the corner nearest that origin.
        // The rectangle is then regrown from it along the wall axes, so the corner order no longer
        // depends on which diagonal the user drew.
        Collections.sort(nodes_3D, new Comparator<Vector3f_custom>() {
            @Override
            public int compare(Vector3f_custom t1, Vector3f_custom t2) {
                float diff = t1.distance(selected_wall.pose.getTranslation()) - t2.distance(selected_wall.pose.getTranslation());
                if (diff < 0)
                    return -1;
                else if (diff == 0)
                    return 0;
                return 1;
            }
        });

        // With anchor A, w 0.9 and h 2, the corners are A, A+0.9Z, A+0.9Z+2X, A+2X and A again,
        // where Z and X are the wall pose axes.
        Vector3f_custom[] nodes_4 = new Vector3f_custom[]{new Vector3f_custom(nodes_3D.get(0)),                                                                      // bottom left corner
                new Vector3f_custom(nodes_3D.get(0).add(new Vector3f_custom(selected_wall.pose.getZAxis()).scale_ret(w))),                                     // bottom right corner
                new Vector3f_custom(nodes_3D.get(0).add(new Vector3f_custom(selected_wall.pose.getZAxis()).scale_ret(w).add(new Vector3f_custom(selected_wall.pose.getXAxis()).scale_ret(h)))),          // top right corner
                new Vector3f_custom(nodes_3D.get(0).add(new Vector3f_custom(selected_wall.pose.getXAxis()).scale_ret(h))),           // top left corner
                new Vector3f_custom(nodes_3D.get(0))};
        // For a downward-facing plane the bottom and top rows swap (0 with 3, 1 with 2), and the
        // closing node is reset to the new node 0.
        if(target_plane.is_downward_facing_considering_reverse_flag()) {
            Vector3f_custom tmp = new Vector3f_custom(nodes_4[0]);
            Vector3f_custom tmp1 = new Vector3f_custom(nodes_4[1]);
            nodes_4[0] = new Vector3f_custom(nodes_4[3]);
            nodes_4[1] = new Vector3f_custom(nodes_4[2]);
            nodes_4[2] = tmp1;
            nodes_4[3] = tmp;
            nodes_4[4] = new Vector3f_custom(nodes_4[0]);
        }

        // Converted back to the ruler's local frame, the frame nodes_3D is kept in.
        for(int i=0; i<nodes_4.length; ++i)
            fromWorldToLocalCS(nodes_4[i]);

        return Arrays.asList(nodes_4);
    }

    /**
     * Registers the wall-update listener and captures the current wall axes; finish, drawing and
     * hit tests all dereference selected_wall, so this must come first.
     */
    public void reinit(Pose plane_pose, RoomAR.VerticalWall selected_wall) {
        super.reinit(plane_pose);

        this.selected_wall = selected_wall;
        selected_wall.addOnUpdateListener(onWallUpdateListener);
        horiz_world= new Vector3f_custom(selected_wall.pose.getZAxis());
        vert_world= new Vector3f_custom(selected_wall.pose.getXAxis());
    }

    public void calculate_area() {
        // Area of the corners projected onto the wall plane given by its pose.
        area = PolyUtils.getArea(get_nodes_projections(nodes_3D, selected_wall.pose));
    }
    public Contour2D generate_contour_for_plan() {
        // Returns null until the ruler has been initialised.
        if(!is_initiated)
            return null;
        List<Vector3f_custom> l;
        // An unfinished door is reordered from the live preview slots. The sort reorders the
        // nodes3D array itself, since the list is backed by it.
        if (is_finished)
            l = nodes_3D;
        else
            l = check_final_nodes_order(Arrays.asList(nodes3D));
        // Only the bottom edge (nodes 0 and 1) is projected, so in the plan the door is a segment
        // along the wall line.
        List<Vector3f_custom> edge_segment = new ArrayList<>();
        edge_segment.add(l.get(0)); edge_segment.add(l.get(1));
        List<Vector2f_custom> contour_door = get_nodes_projections_y_global(edge_segment);
        float[] bounds = calculate_bounds(contour_door);

        // Order must match the extract_* helpers: 0 width, 1 left offset, 2 right offset, 3 area,
        // 4 dimension value divided by get_coeff(), 5 height.
        List<Float> lengths = new ArrayList<>();
        float door_w = l.get(0).distance(l.get(1));
        float door_h = l.get(0).distance(l.get(3));
        lengths.add(door_w);
        // Offsets are measured in world space from node 0 to the wall's left end and from node 1
        // to its right end.
        lengths.add(selected_wall.get_left_offset_horiz(fromLocalToWorldCSRet(l.get(0))));
        lengths.add(selected_wall.get_right_offset_horiz(fromLocalToWorldCSRet(l.get(1))));
        lengths.add(door_w*door_h);

        lengths.add(get_dimensions() / get_coeff());
        lengths.add(door_h);
        // base_edge_id ties the contour to the wall edge it sits on.
        Contour2D contour_2d = new Contour2D(type, meas_units, lengths, bounds, contour_door, selected_wall.base_edge_id, is_closed, is_finished);
        return contour_2d;
    }

    /**
     * Same index layout as generate_contour_for_plan; out needs at least six slots. For width 0.9
     * and height 2: area 1.8, perimeter 5.8.
     */
    public static void pack_lengths(float door_w, float door_h, float l_offset, float r_offset, Float[] out) {
        out[0] = door_w;
        out[1] = l_offset;
        out[2] = r_offset;
        out[3] = door_w*door_h;
        out[4] = 2*door_w + 2*door_h;
        out[5] = door_h;
    }
    /**
     * Rebuilds the door's two plan points on the segment start to end: one stepped from start by
     * the left offset, one stepped back from end by the right offset, along the segment's
     * direction.
     */
    public static void updateContourPointsFromLengths(Contour2D contour_2d_door, Vector2f_custom start, Vector2f_custom end) {
        float left_offset = extract_offset_from_left(contour_2d_door.lengths);
        float right_offset = extract_offset_from_right(contour_2d_door.lengths);
        Vector2f_custom dir = end.sub(start).normalize_ret();
        Vector2f_custom[] points = new Vector2f_custom[]{start.add(dir.normalize_ret(left_offset)),
        end.add(dir.normalize_ret(-right_offset))};
        contour_2d_door.contour = Arrays.asList(points);
    }

    /**
     * Swaps the left and right offsets; tmp_left holds the left value before it is overwritten.
     */
    public static void reverse_lengths(List<Float> lengths) {
        float tmp_left = extract_offset_from_left(lengths);
        change_door_left_offset_in_plandata(lengths, extract_offset_from_right(lengths));
        change_door_right_offset_in_plandata(lengths, tmp_left);
    }

    /**
     * Each getter reads one fixed index of the layout packed by pack_lengths, and each change_*
     * setter below writes the matching index.
     */
    public static float extract_height_from_plandata(List<Float> lengths) {
        return lengths.get(5);
    }
    public static float extract_perimeter_from_plandata(List<Float> lengths) {
        return lengths.get(4);
    }
    public static float extract_area_from_plandata(List<Float> lengths) {
        return lengths.get(3);
    }
    public static float extract_offset_from_right(List<Float> lengths) {
        return lengths.get(2);
    }
    public static float extract_offset_from_left(List<Float> lengths) {
        return lengths.get(1);
    }
    public static float extract_width_from_plandata(List<Float> lengths) {
        return lengths.get(0);
    }

    /**
     * Midpoint of the first contour edge, which is the door's segment in the plan.
     */
    public static Vector2f_custom extract_door_bottom_center(List<Vector2f_custom> contour) {
        return Vector2f_custom.ratio_point(contour.get(0), contour.get(1), .5f);
    }
    /**
     * Not normalised, so its length equals the distance between the first two contour points.
     */
    public static Vector2f_custom extract_door_direction(List<Vector2f_custom> contour) {
        return contour.get(1).sub(contour.get(0));
    }

    public static void change_door_width_in_plandata(List<Float> lengths, float door_w) {
        lengths.set(0, door_w);
    }
    public static void change_door_left_offset_in_plandata(List<Float> lengths, float l_offset) {
        lengths.set(1, l_offset);
    }
    public static void change_door_right_offset_in_plandata(List<Float> lengths, float r_offset) {
        lengths.set(2, r_offset);
    }
    public static void change_door_area_in_plandata(List<Float> lengths, float door_a) {
        lengths.set(3, door_a);
    }
    /**
     * Returns the previous height, as List.set does.
     */
    public static float change_door_height_in_plandata(List<Float> lengths, float door_h) {
        return lengths.set(5, door_h);
    }

    @Override
    public void draw(UI_GL_renderer viewer) {
        // Finished doors use the base polygon drawing; otherwise only the live preview is drawn.
        if(is_finished)
            super.draw(viewer);
        else
            draw_runtime_ui(viewer.getCanvas());
    }

    /**
     * Preview path. It hides the superclass field of the same name, and draw_path chooses between
     * the two by is_finished.
     */
    public Path poly_draw_path;
    private Paint door_fill_paint;
    @Override
    public void draw_runtime_ui(Canvas canvas) {
        if(!is_initiated)
            return;

        if (canvas==null)
            return;

        if(is_finished)
            super.draw_runtime_ui(canvas);
        else
            draw_not_finished(canvas);
    }
    /**
     * For diagonal A to C with a world difference of 0.9 along the wall horizontal and 2 along the
     * vertical, node 1 becomes A plus 0.9 horizontally and node 3 becomes A plus 2 vertically.
     * This keeps the preview a right-angled rectangle in the wall plane whatever the camera angle.
     * The pose axes are unit vectors, so the dot products give true lengths.
     */
    private void draw_not_finished(Canvas canvas) {
        // right angle mode

        // take diagonal
        nodes3D[0].set(nodes_3D.get(0));
        nodes3D[2].set(nodes_3D.get(1));
        Vector3f_custom diff_world = fromLocalDirectionToWorldCSRet(nodes3D[2].sub(nodes3D[0]));
        Vector3f_custom transformed_diff_horiz = horiz_world.scale_ret(diff_world.dot(horiz_world));
        Vector3f_custom transformed_diff_vert = vert_world.scale_ret(diff_world.dot(vert_world));

        nodes3D[1].set(fromWorldDirectionToLocalCSRet(transformed_diff_horiz).add(nodes3D[0]));
        nodes3D[3].set(fromWorldDirectionToLocalCSRet(transformed_diff_vert).add(nodes3D[0]));
        // Node 4 repeats node 0 so the contour closes.
        nodes3D[4].set(nodes3D[0]);

        // Each corner is projected to screen space with the current matrix and the w by h
        // viewport.
        for(int i=0; i<nodes3D.length; ++i)
            nodes2D[i] = From3Dto2D.get(mvpm, nodes3D[i], w, h);

        poly_draw_path = find_poly_path(Arrays.asList(nodes3D), Arrays.asList(nodes2D), w, h);

        draw_path(canvas);
        draw_contour(canvas, Arrays.asList(nodes3D), Arrays.asList(nodes2D));
    }

    @Override
    public void draw_path(Canvas canvas) {
        if (canvas==null)
            return;

        // Paths are built in w by h coordinates. With w 1080 and a 2160-wide canvas, x is scaled
        // by 2. save and restore keep the scaling from leaking into later drawing.
        Vector2f_custom scale = new Vector2f_custom((float)canvas.getWidth()/w, (float)canvas.getHeight()/h);
        canvas.save();
        canvas.scale(scale.x, scale.y);
        try {
            // Fill first, then the outline on top.
            canvas.drawPath(is_finished ? super.poly_draw_path : poly_draw_path, door_fill_paint);
            canvas.drawPath(is_finished ? super.poly_draw_path : poly_draw_path, line_paint);
        } catch (Exception e) {
            e.printStackTrace();
        }
        canvas.restore();
    }

    public CustomHitResult hitTest() {
        // Hit tests are made against the selected wall only, so placed nodes always lie on its
        // plane.
        Pose cur_hit = hitTest(selected_wall, RulerType.screen_center);
        return new CustomHitResult(cur_hit, null, selected_wall, true);
    }
    public CustomHitResult hitTest (Vector2f_custom screen_position, boolean is_final) {
        Pose cur_hit = hitTest(selected_wall, screen_position, is_final);
        return new CustomHitResult(cur_hit, null, selected_wall, true);
    }

    public RoomAR.VerticalWall getSelected_wall() {
        return selected_wall;
    }

    @Override
    public Pose getEditingPlanePose() {
        // Edits happen in the wall's plane, not the floor plane the ruler was initialised with.
        return selected_wall.pose;
    }

    @Override
    public void change_base_node_position(int base_node_id, Vector3f_custom new_node_world) {
        super.change_base_node_position(base_node_id, new_node_world);

        // The moved node is mapped into the wall frame. In that frame x runs along the wall's
        // vertical axis and z along its horizontal axis.
        Vector3f_custom new_node_local = new Vector3f_custom(selected_wall.toLocal.transformPoint(fromLocalToWorldCSRet(nodes_3D.get(base_node_id)).extract()));
        nodes_wall_local.get(base_node_id).set(new_node_local);
        // Neighbours are adjusted so the shape stays an axis-aligned rectangle in the wall frame:
        // a node sharing a vertical edge gets the same z, and one sharing a horizontal edge gets
        // the same x. Node 4 duplicates node 0, so a change to either is mirrored to the other.
        switch (base_node_id) {
            case 0:
                nodes_wall_local.get(3).z = new_node_local.z;
                nodes_wall_local.get(1).x = new_node_local.x;
                nodes_wall_local.get(4).set(new_node_local);
                break;
            case 1:
                nodes_wall_local.get(2).z = new_node_local.z;
                nodes_wall_local.get(0).x = new_node_local.x;
                nodes_wall_local.get(4).x = new_node_local.x;
                break;
            case 2:
                nodes_wall_local.get(1).z = new_node_local.z;
                nodes_wall_local.get(3).x = new_node_local.x;
                break;
            case 3:
                nodes_wall_local.get(2).x = new_node_local.x;
                nodes_wall_local.get(0).z = new_node_local.z;
                nodes_wall_local.get(4).z = new_node_local.z;
                break;
            case 4:
                nodes_wall_local.get(3).z = new_node_local.z;
                nodes_wall_local.get(1).x = new_node_local.x;
                nodes_wall_local.get(0).set(new_node_local);
                break;
        }

        // All corners are rebuilt from the wall frame so nodes_3D matches the edited rectangle.
        for(int i=0; i<nodes_wall_local.size(); ++i)
            nodes_3D.set(i, fromWorldToLocalCSRet(selected_wall.pose.transformPoint(nodes_wall_local.get(i).extract())));
    }

    /**
     * Unit wall axes in world space: horizontal from the pose Z axis, vertical from the pose X
     * axis; set by reinit and refreshed by the wall listener.
     */
    private Vector3f_custom horiz_world;
    private Vector3f_custom vert_world;
}
