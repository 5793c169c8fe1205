/*
 * Models a window drawn on a vertical AR wall as a rectangle whose sides follow the wall's
 * horizontal (Z) and vertical (X) axes. While the window is being created, two opposite corners
 * are kept in nodes_3D, and each frame draw_not_finished expands them into five corner points in
 * nodes3D and projects them to the screen. finish then copies those points, rebuilds the rectangle
 * from the corner nearest the wall origin, and stores a wall-local copy so that the wall's update
 * listener can move the window with the wall. Corner drags, baseline snapping and baseline updates
 * all rewrite nodes_3D and nodes_wall_local together. generate_contour_for_plan and the static
 * helpers store the plan data as a seven-slot lengths list: width, left offset, right offset,
 * area, perimeter, height and vertical offset.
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

public class WindowAR extends PolygonAR_GL{
    /**
     * Screen path of the preview rectangle before the window is finished; draw_path switches to
     * the parent's field of the same name once is_finished is set.
     */
    public Path poly_draw_path;
    public RoomAR.VerticalWall selected_wall;       // стена на которой находится объект
    /**
     * Copies of nodes_3D in the wall's local frame, built from selected_wall.toLocal; index i
     * always matches nodes_3D index i.
     */
    private List<Vector3f_custom> nodes_wall_local = new ArrayList<>();
    /**
     * Wall Z and X axes in world space, captured once in reinit; the wall update listener does not
     * refresh them.
     */
    private Vector3f_custom horiz_world;
    private Vector3f_custom vert_world;

    /**
     * Maps each wall-local point through the wall's current pose to world space and then into this
     * object's local frame, so a moved or rotated wall carries the window's corners with it.
     */
    private OnEventListener onWallUpdateListener = new OnEventListener() {
        @Override
        public void event() {
            // обновляет 3D точки объекта который стоит на стене при передвижении/повороте стены
            for (int i = 0; i < nodes_wall_local.size(); i++)
                nodes_3D.set(i, fromWorldToLocalCSRet(selected_wall.pose.transformPoint(nodes_wall_local.get(i).extract())));
        }
    };
    public interface OnChangeBaselines{
        void onChange(float vertical_offset_bottom, float vertical_offset_top);
    }
    /**
     * Static, so one listener is shared by every WindowAR instance, and each call to
     * setOnChangeBaselineListener replaces it.
     */
    private static OnChangeBaselines onChangeBaselinesListener;     // слушатель изменения одной из линеек
    /**
     * Set from outside; change_base_node_position reads these flags only to decide whether to
     * notify the baseline listener after a drag.
     */
    private boolean was_attached_to_bottom_baseline;        // flag, указывающий к какой бейзлайн была прикреплена ось(объект)
    private boolean was_attached_to_top_baseline;

    /**
     * Scratch rectangle for the preview: indices 0-3 are corners, and index 4 repeats index 0 to
     * close the outline.
     */
    private Vector3f_custom[] nodes3D = new Vector3f_custom[5]; // точки объекта в 3D
    private From3Dto2D.ScreenPoint[] nodes2D = new From3Dto2D.ScreenPoint[5];           // проекции точек объекта в 2D

    private Paint window_fill_paint;
    /**
     * Creation starts open with a two-node limit, for two opposite corners; finish later raises
     * the limit to four and closes the polygon.
     */
    public WindowAR(Activity activity_context, int color) {
        super(activity_context, color);
        set_limit_number_nodes(2);  //возможное кол-во точек для создания окна
        setIs_closed(false);
        setIs_draw_inside(true);

        window_fill_paint = new Paint();
        window_fill_paint.setColor(AppData.window_plan_color);
        window_fill_paint.setStyle(Paint.Style.FILL);
        // An alpha of 100 out of 255 lets the camera image show through the fill.
        window_fill_paint.setAlpha(100);
        window_fill_paint.setAntiAlias(true);

        type = RulerType.TYPE.WINDOW;       // тип объекта - окно

        for (int i = 0; i < nodes3D.length; i++) nodes3D[i] = new Vector3f_custom();
        for (int i = 0; i < nodes2D.length; i++) nodes2D[i] = new From3Dto2D.ScreenPoint();

        was_attached_to_bottom_baseline = false;
        was_attached_to_top_baseline = false;
    }

    /*
    * В плане окно отмечается обычным 2D прямоугольником
    * */
    public static List<Vector2f_custom> extract_window_contour(float global_wall_map_y_offset, Contour2D cont_data, boolean draw_from_top, float top_height){
        // Builds the corners in the order (left, 0), (left, h), (left+w, h), (left+w, 0) from the
        // lengths slots; for example, with left 0.5, width 1.0 and height 1.2, x runs from 0.5 to
        // 1.5 and y from 0 to 1.2 before the shift.
        List<Vector2f_custom> nodes = new LinkedList<>(Arrays.asList(
                new Vector2f_custom(extract_offset_from_left(cont_data.lengths), 0),
                new Vector2f_custom(extract_offset_from_left(cont_data.lengths), extract_height_from_plandata(cont_data.lengths)),
                new Vector2f_custom(extract_offset_from_left(cont_data.lengths) + extract_width_from_plandata(cont_data.lengths), extract_height_from_plandata(cont_data.lengths)),
                new Vector2f_custom(extract_offset_from_left(cont_data.lengths) + extract_width_from_plandata(cont_data.lengths), 0)
        ));
        // The first argument shifts x and the vertical offset shifts y; for example, with offsets
        // 3.0 and 0.9, the corners span x 3.5..4.5 and y 0.9..2.1.
        for (Vector2f_custom n : nodes) n.add(global_wall_map_y_offset, extract_vert_offset_from_plandata(cont_data.lengths));
        // Mirrors y against top_height; for example, with top_height 2.7, the y range 0.9..2.1
        // becomes 1.8..0.6.
        if(draw_from_top)
            for (Vector2f_custom n : nodes) n.set(n.x, top_height - n.y);
        return nodes;
    }

    /*
    * сортирует 3D точки окна по расстоянию до начала координат стены и строит от ближайшей
    * прямоугольник вдоль осей стены
    * */
    private List<Vector3f_custom> check_final_nodes_order(List<Vector3f_custom> nodes){
        // Width and height are measured from the input corners 0-1 and 0-3 before any conversion;
        // the passed list itself is then sorted in place, so it must support set.
        float width_horiz = nodes.get(0).distance(nodes.get(1));
        float height_vert = nodes.get(0).distance(nodes.get(3));
        for (Vector3f_custom node : nodes) fromLocalToWorldCS(node);

        // After sorting, the corner closest to the wall pose's translation becomes the anchor of
        // the new rectangle.
        Collections.sort(nodes, new Comparator<Vector3f_custom>() {
            @Override
            public int compare(Vector3f_custom n1, Vector3f_custom n2) {
                float dist = n1.distance(selected_wall.pose.getTranslation()) - n2.distance(selected_wall.pose.getTranslation());
                // Maps the float difference to -1, 0 or 1, because truncating a small float
                // difference to int would make distinct distances compare equal.
                return dist < 0 ? -1 : (float) dist == 0.0f ? 0 : 1;
            }
        });

        // From the anchor, node 1 steps width along wall Z, node 2 steps along both axes, node 3
        // steps height along wall X, and node 4 closes the loop.
        Vector3f_custom[] poly_nodes = new Vector3f_custom[]{
                new Vector3f_custom(nodes.get(0)),
                new Vector3f_custom(nodes.get(0).add(new Vector3f_custom(selected_wall.pose.getZAxis()).scale_ret(width_horiz))),
                new Vector3f_custom(nodes.get(0).add(new Vector3f_custom(selected_wall.pose.getZAxis()).scale_ret(width_horiz).add(new Vector3f_custom(selected_wall.pose.getXAxis()).scale_ret(height_vert)))),
                new Vector3f_custom(nodes.get(0).add(new Vector3f_custom(selected_wall.pose.getXAxis()).scale_ret(height_vert))),
                new Vector3f_custom(nodes.get(0))
        };

        for (int i = 0; i < 5; i++) fromWorldToLocalCS(poly_nodes[i]);
        return Arrays.asList(poly_nodes);
    }

    @Override
    public void finish(boolean closed) {
        // Clones the five preview points so that later preview edits to nodes3D and nodes2D do not
        // change the finished polygon.
        nodes_3D = Arrays.asList(nodes3D.clone());
        nodes_2D = Arrays.asList(nodes2D.clone());
        nodes_3D = check_final_nodes_order(nodes_3D);
        Pose toLocal = selected_wall.toLocal;
        nodes_wall_local.clear();
        // Wall-local copies are taken after reordering, so onWallUpdateListener reproduces the
        // reordered rectangle.
        for (int i = 0; i < nodes_3D.size(); i++)
            nodes_wall_local.add(new Vector3f_custom(toLocal.transformPoint(fromLocalToWorldCSRet(nodes_3D.get(i)).extract())));

        set_limit_number_nodes(4);
        setIs_closed(true);
        setIs_draw_inside(true);
        state = RulerType.STATE.END;
        calculate_area();
        if(AppSettings.draw_logs_permission) Log.e("TEST", "Gauss area = "+area);
        // The area from calculate_area is signed, and its sign depends on the corner winding, so a
        // negative value is flipped to positive.
        if(!(area > 0))
            area *= -1;
    }

    @Override
    public void calculate_area(){
        // Projects the corners onto the wall plane and takes the polygon area in that 2D frame, so
        // the result is the window's area on the wall surface.
        area = PolyUtils.getArea(get_nodes_projections(nodes_3D, selected_wall.pose));
    }

    @Override
    public void init(ARBaseActivity.InfinityPlane target_plane, Pose start_hit_pose) {
        super.init(target_plane, start_hit_pose);
        name = AppData.window;
    }

    /**
     * Must run before drawing or finishing, because those steps read selected_wall, horiz_world
     * and vert_world.
     */
    public void reinit(Pose hitPose, RoomAR.VerticalWall selected_wall) {
        super.reinit(hitPose);
        this.selected_wall = selected_wall;
        this.selected_wall.addOnUpdateListener(onWallUpdateListener);
        horiz_world = new Vector3f_custom(selected_wall.pose.getZAxis());
        vert_world = new Vector3f_custom(selected_wall.pose.getXAxis());
    }

    @Override
    public void draw(UI_GL_renderer render) {
        // Finished windows are rendered by the parent's GL path, and unfinished ones by the canvas
        // preview.
        if (is_finished) super.draw(render);
        else draw_runtime_ui(render.getCanvas());
    }

    @Override
    public void draw_runtime_ui(Canvas canvas) {
        if(!is_initiated) return;
        if(null == canvas)  return;

        if (is_finished)
            super.draw_runtime_ui(canvas);
        else
            draw_not_finished(canvas);
    }

    /**
     * Expects nodes_3D to hold the two corners placed so far; index 0 is the start and index 1 is
     * the opposite corner.
     */
    private void draw_not_finished(Canvas canvas) {
        // по двум противоположным углам строится прямоугольник, стороны которого идут вдоль осей стены

        nodes3D[0].set(nodes_3D.get(0));
        nodes3D[2].set(nodes_3D.get(1));

        // Splits the diagonal into its parts along the wall axes; for example, dot products of 1.2
        // with horizontal and 0.8 with vertical put node 1 1.2 along the wall and node 3 0.8 up
        // from node 0.
        Vector3f_custom horiz_vec = fromLocalDirectionToWorldCSRet(nodes3D[2].sub(nodes3D[0]));
        Vector3f_custom horiz_vec_proj = horiz_world.scale_ret(horiz_vec.dot(horiz_world));
        Vector3f_custom vert_vec_proj = vert_world.scale_ret(horiz_vec.dot(vert_world));

        nodes3D[1].set(fromWorldDirectionToLocalCSRet(horiz_vec_proj).add(nodes3D[0]));
        nodes3D[3].set(fromWorldDirectionToLocalCSRet(vert_vec_proj).add(nodes3D[0]));
        nodes3D[4].set(nodes3D[0]);

        // Projects each of the five points with the current mvpm and viewport size w×h.
        for (int i = 0; i < nodes3D.length; i++)
            nodes2D[i] = From3Dto2D.get(mvpm, nodes3D[i], w, h);

        poly_draw_path = find_poly_path(Arrays.asList(nodes3D), Arrays.asList(nodes2D), w, h);

        draw_path(canvas);
        draw_contour(canvas, Arrays.asList(nodes3D), Arrays.asList(nodes2D));
    }

    /*
    * формирование данных для plan.json
    * 1. ширина
    * 2., 3. отступы от левого и правого концов стены
    * 4. площадь
    * 5. периметр
    * 6. высота
    * 7. вертикальный отступ
    * */
    @Override
    public Contour2D generate_contour_for_plan() {
        // Returns null when the window has not been initiated, so callers must handle a missing
        // contour.
        if(!is_initiated) return null;

        //take nodes
        List<Vector3f_custom> nodes = is_finished ? this.nodes_3D: check_final_nodes_order(Arrays.asList(nodes3D));
        List<Vector3f_custom> nodes_horiz = new ArrayList<>();
        nodes_horiz.add(nodes.get(0));
        nodes_horiz.add(nodes.get(1));

        // Only the bottom edge, nodes 0 and 1, is projected for the plan contour and its bounds.
        List<Vector2f_custom> contour = get_nodes_projections_y_global(nodes_horiz);
        float[] contour_bounds = calculate_bounds(contour);

        float width_horiz = nodes.get(0).distance(nodes.get(1));
        float height_vert = nodes.get(0).distance(nodes.get(3));

        List<Float> lengths = new ArrayList<>();
        lengths.add(width_horiz);   // width obj
        lengths.add(selected_wall.get_left_offset_horiz(fromLocalToWorldCSRet(nodes.get(0))));  // left offset
        lengths.add(selected_wall.get_right_offset_horiz(fromLocalToWorldCSRet(nodes.get(1)))); // right offset
        // The area is recomputed as width × height rather than taken from the area field.
        lengths.add(Math.abs(width_horiz * height_vert));
        lengths.add(get_dimensions() / get_coeff());
        lengths.add(height_vert);
        // Brings node 0 into the wall's frame, where x is the height along the wall's vertical
        // axis.
        Vector3f_custom nodes_local = new Vector3f_custom(selected_wall.pose.inverse().transformPoint(fromLocalToWorldCSRet(nodes.get(0)).extract()));
        // For a downward-facing plane the offset is measured from the top; for example, wall
        // height 2.7, x 0.9 and height 1.2 give 0.6.
        lengths.add(target_plane.is_downward_facing_considering_reverse_flag() ? selected_wall.height - nodes_local.x - height_vert : nodes_local.x);

        return new Contour2D(type, meas_units, lengths, contour_bounds, contour, selected_wall.base_edge_id, is_closed, is_finished);
    }

    /**
     * The lengths array must have at least seven slots; for example, width 1.5 and height 1.2
     * store area 1.8 and perimeter 5.4.
     */
    public static void pack_lengths(float width, float height, float offset_from_left, float offset_from_right, float vert_offset, Float[] lengths){
        lengths[0] = width;
        lengths[1] = offset_from_left;
        lengths[2] = offset_from_right;
        lengths[3] = width * height;
        lengths[4] = width * 2 + height * 2;
        lengths[5] = height;
        lengths[6] = vert_offset;
    }

    /**
     * Both offsets are read before either is written, so the swap does not lose a value; for
     * example, left 0.4 and right 1.1 become left 1.1 and right 0.4.
     */
    public static void reverse_lengths(List<Float> lengths){
        float left_offset = extract_offset_from_left(lengths);
        float right_offset = extract_offset_from_right(lengths);
        change_window_left_offset_in_plandata(lengths, right_offset);
        change_window_right_offset_in_plandata(lengths, left_offset);
    }

    public static float extract_vert_offset_from_plandata(List<Float> lengths){
        return lengths.get(6);
    }

    public static float extract_height_from_plandata(List<Float> lengths){
        return lengths.get(5);
    }
    public static float extract_perimeter_from_plandata(List<Float> lengths){
        return lengths.get(4);
    }
    public static float extract_area_from_plandata(List<Float> lengths){
        return lengths.get(3);
    }

    public static void change_window_width_in_plandata(List<Float> lengths, float new_width){
        lengths.set(0, new_width);
    }

    public static void change_window_left_offset_in_plandata(List<Float> lengths, float new_offset){
        lengths.set(1, new_offset);
    }

    public static void change_window_right_offset_in_plandata(List<Float> lengths, float new_offset){
        lengths.set(2, new_offset);
    }

    /**
     * Writes slot 3, which holds the area in the window layout.
     */
    public static void change_door_area_in_plandata(List<Float> lengths, float new_area){
        lengths.set(3, new_area);
    }

    public static float change_window_height_in_plandata(List<Float> lengths, float new_height){
        // List.set returns the value it replaces, so the caller receives the previous height.
        return lengths.set(5, new_height);
    }

    public static float extract_offset_from_right(List<Float> lengths){
        return lengths.get(2);
    }

    public static float extract_offset_from_left(List<Float> lengths){
        return lengths.get(1);
    }

    public static float extract_width_from_plandata(List<Float> lengths){
        return lengths.get(0);
    }

    @Override
    public void draw_path(Canvas canvas){
        // функция рисования окна как прямоугольника
        if(canvas == null)  return;

        // Paths are built in the w×h projection space; for example, w 1080 on a 2160-pixel-wide
        // canvas scales x by 2.
        Vector2f_custom coeff = new Vector2f_custom((float) canvas.getWidth() / w, (float) canvas.getHeight() / h);

        canvas.save();
        canvas.scale(coeff.x, coeff.y);
        // The fill and the outline are drawn from the same path, and any drawing exception is only
        // printed.
        try {
            canvas.drawPath(is_finished ? super.poly_draw_path : poly_draw_path, window_fill_paint);
            canvas.drawPath(is_finished ? super.poly_draw_path : poly_draw_path, line_paint);
        } catch (Exception ex){ex.printStackTrace();}
        canvas.restore();
    }

    /**
     * The bottom baseline is tested first, so a point within 3 cm of both baselines snaps to the
     * bottom one; the returned pose keeps the snapped position but takes the wall's rotation.
     */
    private Pose consider_baseline(RoomAR.VerticalWall wall, Pose hitpose, float bottom_baseline_offset, float top_baseline_offset){
        Vector3f_custom translation = new Vector3f_custom(hitpose.getTranslation());
        float eps_area_to_consider_baseline = .03f;    // 3 сантиметра максимальная разница по высоте между данной точкой и одной из линеек при которой линейка
                                                     // считается привязываемой
        // в данной функции если же высота между точкой и одной из линеек меньше eps_area_to_consider_baseline, то последней присваивается высота линейки

        if(Math.abs(translation.y - bottom_baseline_offset) < eps_area_to_consider_baseline)
            translation.y = bottom_baseline_offset;
        else if(Math.abs(translation.y - top_baseline_offset) < eps_area_to_consider_baseline)
            translation.y = top_baseline_offset;


        return new Pose(translation.extract(), wall.pose.getRotationQuaternion());
    }

    public CustomHitResult hitTest(float bottom_baseline_offset, float top_baseline_offset){
        // Casts from the screen centre onto the selected wall; the result is wrapped even when no
        // pose was hit, so callers check the pose inside.
        Pose hitpose = hitTest(selected_wall, RulerType.screen_center);
        if(hitpose != null)
            hitpose = consider_baseline(selected_wall, hitpose, bottom_baseline_offset, top_baseline_offset);
        return new CustomHitResult(hitpose, null, selected_wall, true);
    }

    public CustomHitResult hitTest(){
        Pose hitpose = hitTest(selected_wall, RulerType.screen_center);
        return new CustomHitResult(hitpose, null, selected_wall, true);
    }

    public CustomHitResult hitTest(Vector2f_custom screen_point, boolean with_prolongation){
        Pose hitpose = hitTest(selected_wall, screen_point, with_prolongation);
        return new CustomHitResult(hitpose, null, selected_wall, true);
    }

    public CustomHitResult hitTest(Vector2f_custom screen_point){
        Pose hitpose = hitTest(selected_wall, screen_point);
        return new CustomHitResult(hitpose, null, selected_wall, true);
    }

    //--------------------------------------------------------------------------------------------------
    @Override
    public Pose getEditingPlanePose() {
        // Node edits are made in the wall's plane rather than in the plane the object was started
        // on.
        return selected_wall.pose;
    }

    public static void setOnChangeBaselineListener(OnChangeBaselines onChangeBaselines){
        onChangeBaselinesListener = onChangeBaselines;
    }

    /**
     * Nodes 0, 1 and 4 form the bottom edge; after their world y changes, every wall-local copy is
     * rebuilt to keep the two lists in step.
     */
    public void updateBottomBaseline(float y_pos){
        // нижним точкам окна выставляется высота нижней линейки

        set_world_y(nodes_3D.get(0), y_pos);
        set_world_y(nodes_3D.get(4), y_pos);
        set_world_y(nodes_3D.get(1), y_pos);

        for (int i = 0; i < nodes_3D.size(); i++)
            nodes_wall_local.set(i, new Vector3f_custom(selected_wall.toLocal.transformPoint(fromLocalToWorldCSRet(nodes_3D.get(i)).extract())));
    }

    /**
     * Converts to world space, replaces only the height, then converts back, so the node's
     * position along the wall is kept.
     */
    private void set_world_y(Vector3f_custom node, float y_pos){
        Vector3f_custom bottom_node = fromLocalToWorldCSRet(node);  //to world
        bottom_node.y = y_pos;
        node.set(fromWorldToLocalCSRet(bottom_node));   //to local
    }

    public void updateTopBaseline(float y_pos){
        // верхним точкам окна выставляется высота верхней линейки

        set_world_y(nodes_3D.get(2), y_pos);
        set_world_y(nodes_3D.get(3), y_pos);
        for (int i = 0; i < nodes_3D.size(); i++)
            nodes_wall_local.set(i, new Vector3f_custom(selected_wall.toLocal.transformPoint(fromLocalToWorldCSRet(nodes_3D.get(i)).extract())));
    }

    @Override
    public void update_end(Vector3f_custom new_end) {
        // The wall-local list is cleared and refilled rather than updated index by index, so it
        // follows any change in node count made by the parent.
        super.update_end(new_end);
        nodes_wall_local.clear();
        for (int i = 0; i < nodes_3D.size(); i++)
            nodes_wall_local.add(new Vector3f_custom(selected_wall.toLocal.transformPoint(fromLocalToWorldCSRet(nodes_3D.get(i)).extract())));
    }

    @Override
    public boolean create_node(Pose pose) {
        // Whenever the parent accepts the node, the window is finished at once.
        boolean res = super.create_node(pose);
        if (res)
            finish(true);
        return res;
    }

    @Override
    public void change_base_node_position(int id, Vector3f_custom new_pos) {
        super.change_base_node_position(id, new_pos);

        // In wall-local coordinates x is vertical and z is horizontal, so each neighbour copies
        // one component to keep the sides on the wall axes.
        Vector3f_custom local_pos = new Vector3f_custom(selected_wall.toLocal.transformPoint(fromLocalToWorldCSRet(nodes_3D.get(id)).extract()));
        nodes_wall_local.get(id).set(local_pos);

        // For example, dragging node 0 to x 0.9, z 0.5 sets node 3's z to 0.5, node 1's x to 0.9
        // and node 4 to the same point; node 4 mirrors the case for node 0.
        switch (id) {
            case 0:
                nodes_wall_local.get(3).z = local_pos.z;
                nodes_wall_local.get(1).x = local_pos.x;
                nodes_wall_local.get(4).set(local_pos);
                break;
            case 1:
                nodes_wall_local.get(2).z = local_pos.z;
                nodes_wall_local.get(0).x = local_pos.x;
                nodes_wall_local.get(4).x = local_pos.x;
                break;
            case 3:
                nodes_wall_local.get(2).x = local_pos.x;
                nodes_wall_local.get(0).z = local_pos.z;
                nodes_wall_local.get(4).z = local_pos.z;
                break;
            case 4:
                nodes_wall_local.get(3).z = local_pos.z;
                nodes_wall_local.get(1).x = local_pos.x;
                nodes_wall_local.get(0).set(local_pos);
                break;
            case 2:
                nodes_wall_local.get(1).z = local_pos.z;
                nodes_wall_local.get(3).x = local_pos.x;
                break;
        }

        // World positions are rebuilt from the wall-local copies, so the neighbour adjustments
        // above take effect.
        for (int i = 0; i < nodes_wall_local.size(); i++)
            nodes_3D.set(i, fromWorldToLocalCSRet(selected_wall.pose.transformPoint(nodes_wall_local.get(i).extract())));

        // The listener receives the new bottom and top world heights only when the window was
        // attached to a baseline.
        if(was_attached_to_bottom_baseline || was_attached_to_top_baseline)
            if(onChangeBaselinesListener != null)
                onChangeBaselinesListener.onChange(getVerticalOffsetBottom(), getVerticalOffsetTop());
    }
    //--------------------------------------------------------------------------------------------------
    public List<Vector3f_custom> getNodesInWallCS() {
        // Returns fresh copies in the wall's frame and leaves nodes_wall_local untouched.
        Pose toLocal = selected_wall.toLocal;
        List<Vector3f_custom> nodes = new ArrayList<>();
        for (int i = 0; i < nodes_3D.size(); i++)
            nodes.add(new Vector3f_custom(toLocal.transformPoint(fromLocalToWorldCSRet(nodes_3D.get(i)).extract())));
        return nodes;
    }

    public float getArea(){
        return Math.abs(area);
    }

    public float getVerticalOffsetBottom(){
        // Before finishing, the preview points are used, so the offset follows the corner being
        // placed.
        List<Vector3f_custom> nodes = is_finished ? this.nodes_3D: Arrays.asList(nodes3D);
        return fromLocalToWorldCSRet(nodes.get(0)).y;
    }

    public float getVerticalOffsetTop(){
        List<Vector3f_custom> nodes = is_finished ? this.nodes_3D: Arrays.asList(nodes3D);
        // Node 3 lies on the top edge, so its world y is the top height.
        return fromLocalToWorldCSRet(nodes.get(3)).y;
    }

    public void set_was_attached_to_bottom_baseline(boolean flag){
        was_attached_to_bottom_baseline = flag;
    }

    public void set_was_attached_to_top_baseline(boolean flag){
        was_attached_to_top_baseline = flag;
    }

    public boolean was_attached_to_bottom_baseline() {
        return was_attached_to_bottom_baseline;
    }

    public boolean was_attached_to_top_baseline() {
        return was_attached_to_top_baseline;
    }

    public boolean is_attaching_to_top_baseline(float top_baseline_offset){
        List<Vector3f_custom> nodes = is_finished ? this.nodes_3D: Arrays.asList(nodes3D);
        // Uses the same 3 cm threshold as consider_baseline, with a strict comparison, so a gap of
        // exactly 0.03 does not attach.
        float max_area_to_consider_baseline = .03f;    // 3 сантиметра максимальная разница по высоте между данной точкой и одной из линеек при которой линейка
        // считается привязываемой

        return (Math.abs(fromLocalToWorldCSRet(nodes.get(3)).y - top_baseline_offset) < max_area_to_consider_baseline);
    }

    public boolean is_attaching_to_bottom_baseline(float bottom_baseline_offset){
        // Node 0 lies on the bottom edge, so its world y is compared with the bottom baseline.
        List<Vector3f_custom> nodes = is_finished ? this.nodes_3D: Arrays.asList(nodes3D);
        float max_area_to_consider_baseline = .03f;    // 3 сантиметра максимальная разница по высоте между данной точкой и одной из линеек при которой линейка
        // считается привязываемой

        return (Math.abs(fromLocalToWorldCSRet(nodes.get(0)).y - bottom_baseline_offset) < max_area_to_consider_baseline);
    }
}
