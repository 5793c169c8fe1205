/*
 * A rectangle lying on a vertical wall is measured in AR from two opposite corners that the user
 * places. While the rectangle is unfinished, draw_not_finished expands that diagonal into a
 * preview rectangle along two wall axes. finish builds a closed five-node ring, reorders it from
 * the corner nearest the wall pose origin, and caches the corners in wall coordinates. The wall
 * update listener then uses that cache to move the corners whenever the wall pose changes. The
 * containment, intersection and area checks project the corners onto the wall plane and work in
 * 2D.
 */
package com.alreno.arplan.measure_ar.ar_objects;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.Log;

import com.google.ar.core.CustomHitResult;
import com.google.ar.core.Pose;
import com.alreno.arplan.app_global.AppSettings;
import com.alreno.arplan.measure_ar.utils.opengl.UI_GL_renderer;
import com.alreno.arplan.measure_ar.utils.structures.Vector2fl;
import com.alreno.arplan.measure_ar.utils.structures.Vector3fl;
import com.alreno.arplan.utils.From3Dto2D;
import com.alreno.arplan.utils.PolyUtils;
import com.alreno.arplan.utils.interfaces.OnEventListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class QuadrangleOnWallAR extends PolygonAR_GL {

    private final static String TAG="||||"+"QuadrangleOnWallAR"+" :";
    /**
     * Minimum edge length accepted when a node is moved; it is compared squared (0.2 × 0.2 = 0.04)
     * against lengthSquared, so no square root is needed.
     */
    public static final float MIN_SIZE=0.2f;
    public static final float SQUARED_MIN_SIZE=MIN_SIZE*MIN_SIZE;
    /**
     * World-space axes, taken from the wall pose's X axis (vert_world) and Z axis (horiz_world);
     * they stay null until reinit, so expansion and drawing need reinit first.
     */
    protected Vector3fl vert_world;
    protected Vector3fl horiz_world;
    /**
     * Filled only in finish, so before that the wall listener updates only the axes and leaves
     * nodes_3D alone.
     */
    protected final List<Vector3fl> nodes_wall_local=new ArrayList<>();
    public Path poly_draw_path;
    protected VerticalWall selected_wall;

    public QuadrangleOnWallAR(Activity activity, int type) {
        super(activity, type);
    }

    /**
     * Binds this rectangle to a wall and subscribes to its pose updates; selected_wall and both
     * axes are read by almost every other method.
     */
    public void reinit(Pose p, VerticalWall selected_wall) {
        super.reinit(p);
        this.selected_wall=selected_wall;
        selected_wall.addOnUpdateListener(onWallUpdateListener);
        horiz_world=new Vector3fl(selected_wall.pose.getZAxis());
        vert_world=new Vector3fl(selected_wall.pose.getXAxis());
    }

    /**
     * Rewrites nodes_3D index by index from the cached wall coordinates: wall coordinates go
     * through the wall pose to world, then to this object's local frame. nodes_3D must hold at
     * least as many entries as the cache.
     */
    private final OnEventListener onWallUpdateListener = new OnEventListener() {
        @Override
        public void event() {
            // update axes
            horiz_world=new Vector3fl(selected_wall.pose.getZAxis());
            vert_world=new Vector3fl(selected_wall.pose.getXAxis());
            // update nodes
            for (int i=0;i<nodes_wall_local.size();i++)
                nodes_3D.set(i, fromWorldToLocalCSRet(selected_wall.pose.transformPoint(nodes_wall_local.get(i).extract())));
        }
    };

    public CustomHitResult hitTest(){
        // Hit-tests against the selected wall's surface at the screen centre rather than against
        // arbitrary planes.
        Pose hp = hitTest(selected_wall, RulerType.screen_center);
        return new CustomHitResult(hp, null, null, true) /* selected_wall is the older VerticalWall, not a WallEdge */;
    }

    public CustomHitResult hitTest(Vector2fl p_screen, boolean force_mode){
        Pose pose = hitTest(selected_wall, p_screen, force_mode);
        return new CustomHitResult(pose, null, null, true) /* selected_wall is the older VerticalWall, not a WallEdge */;
    }

    /**
     * A rectangle still being drawn holds only its two diagonal corners, so it is expanded first.
     * The X axis is the wall base edge with y zeroed and normalized, and the Y axis is world up.
     * Both the polygon and the point are expressed relative to start_base_edge, which makes this a
     * 2D point-in-polygon test on the wall plane.
     */
    public boolean checkIfPointInsideNodes(Vector3fl point){
        List<Vector3fl> nodes = this.nodes_3D;
        if ( this.nodes_3D.size()<4 ) nodes = getCurrentQuad();
        Vector3fl X_axis = selected_wall.end_base_edge.sub(selected_wall.start_base_edge);
        X_axis = new Vector3fl(X_axis.x, 0, X_axis.z);
        X_axis.normalize();
        Vector3fl Y_Axis = Vector3fl.up();
        List<Vector2fl> nodes2D = com.alreno.arplan.room.threed.opengl_viewer.common.PolyUtils.projectToGivenAxes(nodes, selected_wall.start_base_edge, X_axis, Y_Axis);
        Vector2fl p2D = com.alreno.arplan.room.threed.opengl_viewer.common.PolyUtils.projectToGivenAxes(point, selected_wall.start_base_edge, X_axis, Y_Axis);
        return com.alreno.arplan.room.threed.opengl_viewer.common.PolyUtils.isPointInside(nodes2D, p2D.x, p2D.y);
    }
    /**
     * Each side that is still a diagonal is expanded to its preview rectangle, and the two
     * polygons are compared with PolyUtils.intersect3.
     */
    public boolean checkIntersection(QuadrangleOnWallAR quad){
        List<Vector3fl> nodes1, nodes2;
        nodes1 = this.nodes_3D;
        nodes2 = quad.nodes_3D;
        if ( this.nodes_3D.size()<4 ) nodes1 = getCurrentQuad();
        if ( quad.nodes_3D.size()<4 ) nodes2 = quad.getCurrentQuad();
        if (nodes1.size()>3 && nodes2.size()>3)
            return PolyUtils.intersect3(nodes1, nodes2);

        for (int i = 0, size = quad.nodes_3D.size(); i < size; i++) if (checkIfPointInsideNodes(quad.nodes_3D.get(i))){
            Log.e(TAG, "checkIntersection :: is point inside"); return true;
        }
        return false;
    }
    /**
     * A list with fewer than four entries is read as a diagonal from index 0 to index 1, so it
     * must contain at least two points.
     */
    public boolean checkIntersection(List<Vector3fl> nodes2){
        List<Vector3fl> nodes1;
        nodes1 = this.nodes_3D;
        if ( this.nodes_3D.size()<4 ) nodes1 = getCurrentQuad();
        if ( nodes2.size()<4 ) nodes2 = quadrangleExpander(new Vector3fl(nodes2.get(0)),new Vector3fl(nodes2.get(1)));
        if (nodes1.size()>3 && nodes2.size()>3)
            return PolyUtils.intersect3(nodes1, nodes2);
        else return false;
    }

    /**
     * A move is accepted only if both edges meeting at the changed node keep their direction (dot
     * product ≥ 0) and are at least MIN_SIZE long. Example: the old edge is (1,0,0); a new edge of
     * (−0.1,0,0) fails the dot test, and (0.15,0,0) fails on length because 0.0225 < 0.04.
     */
    protected boolean isNewNodesInConstraints(int changed_node, Vector3fl new_node){
        Vector3fl v01, new01, v12, new12;

        // The last node repeats the first, so node 0's real predecessor is size−2, which is index
        // 3 in a five-node ring.
        int limit_index=nodes_3D.size()-2;

        if (changed_node==0) {
            v01 = nodes_3D.get(0).sub(nodes_3D.get(limit_index));
            new01 = new_node.sub(nodes_3D.get(limit_index));
        }else{
            v01 = nodes_3D.get(changed_node).sub(nodes_3D.get(changed_node-1));
            new01 = new_node.sub(nodes_3D.get(changed_node-1));
        }

        // Likewise, the edge after the last node runs to node 1, because node 0 is the same point
        // as the last node.
        if (changed_node==nodes_3D.size()-1) {
            v12 = nodes_3D.get(1).sub(nodes_3D.get(0));
            new12 = nodes_3D.get(1).sub(new_node);
        }else{
            v12 = nodes_3D.get(changed_node + 1).sub(nodes_3D.get(changed_node));
            new12 = nodes_3D.get(changed_node + 1).sub(new_node);
        }

        if(v01.dot(new01)<0) {
            Log.e(TAG, "isNewNodesInConstraints :: dot 01 product < 0");
            return false;
        }else if(new01.lengthSquared()<SQUARED_MIN_SIZE) {
            Log.e(TAG, "isNewNodesInConstraints :: new01.length < "+MIN_SIZE);
            return false;
        }else if(v12.dot(new12)<0) {
            Log.e(TAG, "isNewNodesInConstraints :: dot 12 product < 0");
            return false;
        }
        else if(new12.lengthSquared()<SQUARED_MIN_SIZE) {
            Log.e(TAG, "isNewNodesInConstraints :: new12.length < "+MIN_SIZE);
            return false;
        }else
            return true;
    }

    /**
     * Builds a candidate copy without touching nodes_3D, which lets callers validate it first. The
     * point arrives in world coordinates and is converted to the local frame.
     */
    public List<Vector3fl> getNewNodes(int point_index, Vector3fl new_point){
        List<Vector3fl> new_nodes=new ArrayList<>();
        for (int i=0;i<nodes_3D.size();i++) new_nodes.add(new Vector3fl(nodes_3D.get(i)));
        new_point = fromWorldToLocalCSRet(new_point);
        new_nodes.get(point_index).set(new_point);
        // In a closed, finished ring, moving either the first or the last node moves its duplicate
        // too, which keeps the ring closed.
        if (is_closed && is_finished){
            if (point_index==(new_nodes.size()-1))
                new_nodes.get(0).set(new_nodes.get(new_nodes.size()-1));
            else if (point_index==0)
                new_nodes.get(new_nodes.size()-1).set(new_nodes.get(0));
        }
        return new_nodes;
    }

    protected List<Vector3fl> getCurrentQuad(){
        return quadrangleExpander(new Vector3fl(nodes_3D.get(0)), new Vector3fl(nodes_3D.get(1)));
    }

    /**
     * Returns five nodes: 0 is the start, 2 is the opposite corner, 1 and 3 are the start offset
     * by the diagonal's components along horiz_world and vert_world, and 4 copies 0. Example: a
     * world diagonal of (2,1.5,0) with axes (1,0,0) and (0,1,0) gives node 1 = n0+(2,0,0) and node
     * 3 = n0+(0,1.5,0).
     */
    protected List<Vector3fl> quadrangleExpander(Vector3fl n0, Vector3fl p){
        List<Vector3fl> res=new ArrayList<>();
        for (int i=0;i<5;i++) res.add(new Vector3fl());
        res.set(0,n0);
        res.set(2,p);
        Vector3fl horiz_proj, vert_proj;

        // The diagonal is converted to world space because the axes are world vectors. The
        // projections are converted back to local space before they are added to the local n0.
        Vector3fl vec_in_world = fromLocalDirectionToWorldCSRet(res.get(2).sub(res.get(0)));

        horiz_proj = horiz_world.scaled( vec_in_world.dot(horiz_world) );
        vert_proj = vert_world.scaled( vec_in_world.dot(vert_world) );
        res.set(1, fromWorldDirectionToLocalCSRet(horiz_proj).add(res.get(0)));
        res.set(3, fromWorldDirectionToLocalCSRet(vert_proj).add(res.get(0)));
        res.set(4, new Vector3fl(res.get(0)));
        return res;
    }

    @Override
    public void finish(boolean external_control) {
        // Expects nodes 0 and 1 to be the user's two diagonal corners. Five screen-point slots are
        // created so update_screen_nodes has one per corner.
        nodes_3D = quadrangleExpander(new Vector3fl(nodes_3D.get(0)), new Vector3fl(nodes_3D.get(1)));
        nodes_2D=new ArrayList<>(5);
        for (int i=0;i<5;i++) nodes_2D.add(new From3Dto2D.ScreenPoint());
        nodes_3D=check_final_nodes_order(nodes_3D);

        // Each corner goes from local to world, then into the wall's frame through toLocal, giving
        // the listener the cache it replays.
        Pose pose = selected_wall.toLocal;
        nodes_wall_local.clear();
        for (int i=0;i<nodes_3D.size();i++)
            nodes_wall_local.add(new Vector3fl(pose.transformPoint(fromLocalToWorldCSRet(nodes_3D.get(i)).extract())));
        update_screen_nodes();

        set_limit_number_nodes(4);
        setIs_closed(true);
        setIs_draw_inside(true);

        state= RulerType.STATE.END;
        calculate_area();
        if (AppSettings.draw_logs_permission) Log.e("TEST", "Gauss area = " + area);
        // The signed area depends on the ring's winding direction, so only its magnitude is kept.
        if (area<0) area*=-1;
    }

    protected Path getParentPath(){
        return super.poly_draw_path;
    }

    protected List<Vector3fl> check_final_nodes_order(List<Vector3fl> nodes) {
        // Side lengths are measured in the local frame before the nodes are converted in place
        // below; the list passed in must therefore be mutable.
        float d1= nodes.get(0).distanceTo(nodes.get(1));
        float d3= nodes.get(0).distanceTo(nodes.get(3));

        for (Vector3fl node:nodes) fromLocalToWorldCS(node);

        // After sorting by distance to the wall pose origin, the nearest corner becomes the anchor
        // that the rectangle is rebuilt from.
        nodes.sort(new Comparator<Vector3fl>() {
            @Override
            public int compare(Vector3fl o1, Vector3fl o2) {
                float d1 = o1.distanceTo(selected_wall.pose.getTranslation()) - o2.distanceTo(selected_wall.pose.getTranslation());
                return d1 < 0 ? -1 : (d1 == 0 ? 0 : 1);
            }
        });
        // The rectangle is rebuilt from the anchor along the wall's Z axis (length d1) and X axis
        // (length d3), with node 4 closing the ring.
        Vector3fl[] res_nodes={
                new Vector3fl(nodes.get(0)),
                nodes.get(0).add(new Vector3fl(selected_wall.pose.getZAxis()).scaled(d1)),
                nodes.get(0).add(new Vector3fl(selected_wall.pose.getZAxis()).scaled(d1)
                        .add(new Vector3fl(selected_wall.pose.getXAxis()).scaled(d3))),
                nodes.get(0).add(new Vector3fl(selected_wall.pose.getXAxis()).scaled(d3)),
                new Vector3fl(nodes.get(0))
        };
        // For a door on a downward-facing target plane, nodes 0↔3 and 1↔2 are swapped so the ring
        // starts on the opposite side, and the closing node is then copied again.
        if (this.type== RulerType.TYPE.DOOR && target_plane.is_downward_facing_considering_reverse_flag()){
            Vector3fl temp_a=new Vector3fl(res_nodes[0]);
            Vector3fl temp_b=new Vector3fl(res_nodes[1]);
            res_nodes[0]=new Vector3fl(res_nodes[3]);
            res_nodes[1]=new Vector3fl(res_nodes[2]);
            res_nodes[2]=temp_b;
            res_nodes[3]=temp_a;
            res_nodes[4]=new Vector3fl(res_nodes[0]);
        }
        // Converted back to local space in place. Arrays.asList returns a fixed-size list, so
        // nodes_3D cannot grow or shrink afterwards.
        for (Vector3fl v: res_nodes) fromWorldToLocalCS(v);
        return Arrays.asList(res_nodes);
    }

    /**
     * Compares only the orientation of the planes through the first three nodes of each list. A
     * |dot| above 0.98 (about 11.5°) counts as the same wall whichever way the normal points; the
     * offset between the planes is not checked.
     */
    public boolean isNodesOnTheSameWall(List<Vector3fl> nodes){
        if (nodes.size()!=nodes_3D.size()) return false;
        else{
            Vector3fl normal1 = Vector3fl.normal(nodes.get(0), nodes.get(1), nodes.get(2));
            Vector3fl normal2 = Vector3fl.normal(nodes_3D.get(0), nodes_3D.get(1), nodes_3D.get(2));
            float dot_product = normal1.dot(normal2);
            return dot_product<-0.98f || dot_product>0.98;
        }
    }

    @Override
    public void calculate_area() {
        // The corners are projected into the wall pose's plane so the 2D polygon area applies.
        area= PolyUtils.getArea(get_nodes_projections(nodes_3D, selected_wall.pose));
    }

    @Override
    public void draw(UI_GL_renderer ui_renderer) {
        // A finished rectangle uses the parent's GL drawing; an unfinished one draws its preview
        // on the canvas.
        if (is_finished)
            super.draw(ui_renderer);
        else
            draw_runtime_ui(ui_renderer.getCanvas());
    }

    @Override
    public void draw_runtime_ui(Canvas c) {
        if (!is_initiated) return;
        if (c==null) return;

        if (is_finished)
            super.draw_runtime_ui(c);
        else
            draw_not_finished(c);
    }

    /**
     * Builds the same five-corner preview as quadrangleExpander in a temporary array, leaving
     * nodes_3D at two nodes. It projects each corner to the screen with mvpm, w and h, then fills
     * the path and draws the contour.
     */
    protected void draw_not_finished(Canvas c) {
        Vector3fl []temp_nodes=new Vector3fl[5];
        for (int i=0;i<5;i++) temp_nodes[i]=new Vector3fl();
        temp_nodes[0].set(nodes_3D.get(0));
        temp_nodes[2].set(nodes_3D.get(1));

        Vector3fl vec_in_world = fromLocalDirectionToWorldCSRet(temp_nodes[2].sub(temp_nodes[0]));

        Vector3fl horiz_proj = horiz_world.scaled(vec_in_world.dot(horiz_world));
        Vector3fl vert_proj = vert_world.scaled(vec_in_world.dot(vert_world));
        temp_nodes[1].set(fromWorldDirectionToLocalCSRet(horiz_proj).add(temp_nodes[0]));
        temp_nodes[3].set(fromWorldDirectionToLocalCSRet(vert_proj).add(temp_nodes[0]));
        temp_nodes[4].set(temp_nodes[0]);
        From3Dto2D.ScreenPoint [] temp_nodes_2D=new From3Dto2D.ScreenPoint[5];
        for (int i=0;i<5;i++) temp_nodes_2D[i]=From3Dto2D.get(mvpm, temp_nodes[i], w, h);
        poly_draw_path=find_poly_path(Arrays.asList(temp_nodes), Arrays.asList(temp_nodes_2D), w, h);
        draw_path(c);
        draw_contour(c, Arrays.asList(temp_nodes), Arrays.asList(temp_nodes_2D));
    }
}
