/*
 * Represents one wall of a room as a segment of the room's floor polygon (or of its top nodes, for
 * negative ids), plus a local pose built from the horizontal edge direction and
 * MeasureObject.verticalWorldDir. updatePose recomputes the endpoints, the five-point edgeNodes
 * outline, pose, inversePose, wallHeight and the window baseline nodes. It then notifies every
 * registered EdgeListener, which is how attached wall objects follow changes; the constructor and
 * setWallLength both go through it. hitTest and getContourPoints instead build the pose from the
 * static sharedPoints list, which must be populated and contain baseEdgeId+1 before they are
 * called.
 */
package com.alreno.arplan.measure_ar.ar_objects;

import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

import com.google.ar.core.Pose;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.EdgeListener;
import unnamed.EdgeState;
import unnamed.HitMode;
import unnamed.PolygonUtils;
import unnamed.Quaternion;
import unnamed.Vec3;
import unnamed.Vector2;
import unnamed.Vector3;

public final class WallEdge {

    /**
     * Static paints shared by all edges; every constructor call resets them to the same white fill
     * and stroke.
     */
    public static final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static final String TAG = "||||"+ WallEdge.class.getSimpleName();

    /**
     * Notified at the end of each updatePose; ArWallObject registers its updater here.
     */
    public final ArrayList<EdgeListener> listeners = new ArrayList<>();
    public final RoomAR room;
    /**
     * Index of the start point in the room's nodes and in sharedPoints; index+1 must also exist.
     */
    public int baseEdgeId;
    /**
     * The edge vector's z in the local frame, set by updatePose and used by isOutOfBounds and
     * setWallLength.
     */
    public float wallHeight;
    public Pose pose, inversePose;
    public boolean isEnabled;
    public final ArrayList<Vector3> windowBottomNodes = new ArrayList<>(2);
    public final ArrayList<Vector3> windowTopNodes = new ArrayList<>(2);
    public final EdgeState edgeState = new EdgeState();
    /**
     * Read by hitTest in mode ordinal 2 to choose the contour the hit must lie in.
     */
    public HitMode mode = HitMode.NOT_INITIATED;
    /** The wall's highlight while a measuring step shows it; the measuring screen clears it when height drawing ends. */
    public Object highlight;

    public WallEdge(int baseEdgeId, RoomAR roomAR) {
        this.room = roomAR;
        // A negative id is still accepted; updatePose then reads the room's top nodes at its
        // absolute value.
        if(baseEdgeId <0) Log.e(TAG, "constructor :: base_edge_id = "+baseEdgeId+"; something going wrong check call !!!");
        this.baseEdgeId = baseEdgeId;
        // Two placeholder entries per list let updatePose use set(0) and set(1), which would throw
        // on an empty list.
        windowBottomNodes.add(new Vector3());
        windowBottomNodes.add(new Vector3());
        windowTopNodes.add(new Vector3());
        windowTopNodes.add(new Vector3());

        fillPaint.setColor(Color.WHITE);
        fillPaint.setAlpha(60);
        fillPaint.setStyle(Paint.Style.FILL);

        strokePaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(6.0F);

        updatePose(baseEdgeId);
    }

    public Vector3 startPoint;
    public Vector3 endPoint;
    /**
     * Used by updatePose as the distance to raise points along the vertical world direction, and
     * by isOutOfBounds as the limit on local x.
     */
    public float wallLength = 0;

    /**
     * Filled by updatePose with start, end, raised end, raised start, and start again.
     */
    public List<Vector3> edgeNodes = new ArrayList<>(4);

    /**
     * Builds the pose from sharedPoints: the negated horizontal direction a→b is the look axis,
     * its cross with the vertical world direction is the up axis, and a is the origin. Zeroing y
     * before renormalising ignores any height difference between a and b.
     */
    public final Pose getEdgePose() {
        Vector3 a = sharedPoints.get(baseEdgeId);
        Vector3 b = sharedPoints.get(baseEdgeId+1);
        Vector3 normal = b.subtract(a).normalized();

        normal.y = 0;
        normal.normalize();

        Vector3 up = Vector3.crossProduct(normal, MeasureObject.verticalWorldDir);

        Quaternion q = Quaternion.lookRotation(new Vec3(-normal.x, -normal.y, -normal.z), new Vec3(up.x, up.y, up.z));

        return new Pose(a.toArray(), new float[]{q.x, q.y, q.z, q.w});
    }

    /**
     * Builds a quad from a and b, each also raised 20 units, and returns it in the edge pose's
     * local x/z, the plane hitTest tests points in.
     */
    public final ArrayList<Vector2> getContourPoints(){
        Pose inverse_pose = getEdgePose().inverse();

        Vector3[] points = new Vector3[4];
        Vector3 up = MeasureObject.verticalWorldDir;
        points[0] = sharedPoints.get(baseEdgeId);
        Vector3 b = sharedPoints.get(baseEdgeId+1);
        points[1] = points[0].add(up.scaled(20f));
        points[2] = b.add(up.scaled(20f));
        points[3] = b;
        List<Vector3> wall_corners = Arrays.asList(points);

        ArrayList<Vector2> wall_contour = new ArrayList<>();
        for(Vector3 p : wall_corners){
            float[] q = inverse_pose.transformPoint(p.toArray());
            wall_contour.add(new Vector2(q[0], q[2]));
        }

        return wall_contour;
    }

    // Hit-tests against the wall and snaps the result depending on the mode; null when the hit is outside the wall contour.
    public final Pose hitTest(HitMode mode) {
        Pose pose = getEdgePose();

        Pose marker_pose = MeasureObject.hitTest(pose);
        if (marker_pose != null) {
            Pose inverse_pose = pose.inverse();
            float[] p = inverse_pose.transformPoint(marker_pose.getTranslation());
            float x = p[0], z = p[2];
            Vector2 local_point = new Vector2(x, z);

            if(!PolygonUtils.containsPoint(getContourPoints(), local_point)){
                return null;
            }

            // Ordinal 0 snaps onto the edge line when local x is within 0.05, else falls through
            // to the raw hit. Ordinal 1 snaps x to the end point's x within 0.05 and always
            // returns the snapped pose. Ordinal 2 returns the raw hit only if it also lies in the
            // contour chosen by the field mode; any other ordinal gives null.
            switch (mode.ordinal()){
                case 0: {
                    if (Math.abs(p[0]) < 0.05f) {
                        // The snapped pose keeps the wall's rotation, not the marker's.
                        float[] translation = pose.transformPoint(new float[]{0, 0, p[2]});
                        float[] quaternion = pose.getRotationQuaternion();
                        return new Pose(translation, quaternion);
                    }
                    break;
                }
                case 1: {
                    float[] p1 = inverse_pose.transformPoint(sharedPoints.get(baseEdgeId + 1).toArray());
                    if (Math.abs(p1[0] - p[0]) < 0.05f) p[0] = p1[0];
                    float[] translation = pose.transformPoint(new float[]{p[0], 0, p[2]});
                    float[] quaternion = pose.getRotationQuaternion();
                    return new Pose(translation, quaternion);
                }
                case 2: {
                    List<Vector2> mode_contour;
                    // The field mode, not the parameter, picks the contour. Ordinals 0 and 1 reuse
                    // the wall quad; ordinal 2 builds a polygon from the origin through the
                    // edgeState points to (0, distance between the edge points).
                    switch (this.mode.ordinal()) {
                        case 0:
                        case 1:
                            mode_contour = getContourPoints();
                            break;
                        case 2: {
                            float wallHeight = sharedPoints.get(baseEdgeId + 1).distance(sharedPoints.get(baseEdgeId));
                            mode_contour = new ArrayList<>();
                            mode_contour.add(new Vector2());
                            mode_contour.addAll(edgeState);
                            mode_contour.add(new Vector2(0f, wallHeight));
                            break;
                        }
                        default:
                            mode_contour = null;
                            break;
                    }

                    if (!PolygonUtils.containsPoint(mode_contour, local_point)){
                        Log.e(TAG, "hitTest :: local wall contour not contain point");
                        return null;
                    }
                    break;
                }
                default:
                    return null;
            }
            return marker_pose;
        }
        return null;
    }

    /**
     * A point counts as out when its local z is not inside (0, wallHeight) or its local x is not
     * inside (0, wallLength), each range shrunk by 1e-5, so border points are out.
     */
    public final boolean isOutOfBounds(Vector3 point) {
        float[] p = inversePose.transformPoint(point.toArray());
        return p[2] < 1.0E-5F || p[2] > wallHeight - 1.0E-5F || p[0] < 1.0E-5F || p[0] > wallLength - 1.0E-5F;
    }

    public final void setWallLength(float new_length){
        wallLength = new_length;

        // Pose, inversePose, wallHeight and edgeNodes are rebuilt for the new length before any
        // door is moved.
        updatePose(baseEdgeId);

        final RoomAR room = this.room;
        // Only on an inverted target plane: the first two nodes of each door on this edge keep
        // their local z but take the local x of the line from edgeNodes 3 to 2 at fraction z /
        // wallHeight. For example, with wallHeight 4, a node at z 1 takes its x from a quarter of
        // the way along that line.
        if (room.targetPlane.isInverted())
            for (Object o : room.getDoors()) {
                DoorAR d = (DoorAR) o;
                if (d.edge.baseEdgeId == baseEdgeId) {
                    float[] p = inversePose.transformPoint(d.nodes.get(0).toArray());
                    float[] p1 = inversePose.transformPoint(d.nodes.get(1).toArray());

                    float x = inversePose.transformPoint(Vector3.lerp(edgeNodes.get(3), edgeNodes.get(2), p[2] / wallHeight).toArray())[0];
                    Vector3 v = Vector3.lerp(edgeNodes.get(3), edgeNodes.get(2), p1[2] / wallHeight);
                    float x1 = inversePose.transformPoint(v.toArray())[0];
                    d.nodes.set(0, new Vector3(pose.transformPoint(new float[]{x, 0, p[2]})));
                    d.nodes.set(1, new Vector3(pose.transformPoint(new float[]{x1, 0, p1[2]})));
                }
            }
    }

    /**
     * Shared by all edges and read by getEdgePose, getContourPoints and hitTest, so it must be
     * assigned before they run.
     */
    public static List<Vector3> sharedPoints;
    public final void updatePose(int new_base_edge_id) {
        final RoomAR room = this.room;

        // Negative ids select the room's top nodes at the absolute index, and others select floor
        // polygon nodes; the stored id is never negative.
        if(new_base_edge_id <0) {
            Log.e(TAG, "update_pose :: base_edge_id < 0");
            List<Vector3> topNodes = room.getTopNodesWorld();
            startPoint = topNodes.get(Math.abs(new_base_edge_id));
            endPoint = topNodes.get(Math.abs(new_base_edge_id) + 1);
        } else {
            startPoint = room.floorPolygon.nodes.get(new_base_edge_id);
            endPoint = room.floorPolygon.nodes.get(new_base_edge_id + 1);
        }
        baseEdgeId = Math.abs(new_base_edge_id);

        Vector3[] points = new Vector3[5];

        // The raised points start from the target plane's height rather than the endpoints' own y.
        float plane_height = room.targetPlane.getPose().getTranslation()[1];
        Vector3 bottom_start = new Vector3(startPoint.x,plane_height, startPoint.z);
        Vector3 bottom_end = new Vector3(endPoint.x,plane_height, endPoint.z).add(MeasureObject.verticalWorldDir.scaled(wallLength));
        Vector3 top_start = bottom_start.add(MeasureObject.verticalWorldDir.scaled(wallLength));

        points[0] = new Vector3(startPoint);
        points[1] = new Vector3(endPoint);
        points[2] = bottom_end;
        points[3] = top_start;
        // The closing entry is the same instance as the first.
        points[4] = points[0];

        edgeNodes = Arrays.asList(points);
        Vector3 normal = endPoint.subtract(startPoint);

        // Same construction as getEdgePose, but from the stored endpoints.
        Vector3 vNormal = normal.normalized();
        vNormal.y = 0;
        vNormal.normalize();

        Vector3 up = Vector3.crossProduct(vNormal, MeasureObject.verticalWorldDir);
        Quaternion q = Quaternion.lookRotation(new Vec3(-vNormal.x, -vNormal.y, -vNormal.z), new Vec3(up.x, up.y, up.z));
        pose = new Pose(startPoint.toArray(), new float[]{q.x, q.y, q.z, q.w});
        inversePose = pose.inverse();
        // The edge vector is rotated into the new local frame, and its z becomes wallHeight.
        wallHeight = new Vector3(inversePose.rotateVector(normal.toArray())).z;

        // Window baseline nodes take the endpoints' x/z and the room's bottom and top baseline
        // heights; when the room has no baselines they keep their previous values.
        if(room.isHaveWindowsBaselines()){
            float bottom = room.get_bottom_windows_baseline();
            float top = room.get_top_windows_baseline();
            windowBottomNodes.set(0, new Vector3(points[0].x, bottom, points[0].z));
            windowBottomNodes.set(1, new Vector3(points[1].x, bottom, points[1].z));
            windowTopNodes.set(0, new Vector3(points[0].x, top, points[0].z));
            windowTopNodes.set(1, new Vector3(points[1].x, top, points[1].z));
        }
        // Listeners run last, after every derived field is updated.
        for (EdgeListener c: listeners) c.onEdgeUpdated();
    }
}
