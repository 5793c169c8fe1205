package com.alreno.arplan;

import android.content.Intent;
import android.graphics.Matrix;
import android.util.Log;

import com.alreno.arplan.archive.structures.PlanSavedData;
import com.alreno.arplan.room.data_format.Contour2D;
import com.alreno.arplan.room.data_format.PlanData;
import com.alreno.arplan.room.editor.floorplan.PlanEditorActivity;
import com.alreno.arplan.utils.JsonUtils;
import com.alreno.math.Vector2f;
import com.google.ar.core.Pose;
import com.google.ar.core.PoseJson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.ContourType;
import unnamed.DoorData;
import unnamed.GeometryUtils;
import unnamed.Quaternion;
import unnamed.RoomDataSource;
import unnamed.Vec3;
import unnamed.Vector3;
import unnamed.WindowData;
import utils.PlanStorage;

/**
 * Turns the measured room into a plan, saves it as the room's saveddata.txt and opens the plan
 * editor on it ("came from" ARMainActivity). The plan: contour 0 is the floor (its lengths hold
 * one value per edge, then floor area, then perimeter), then one POLY_WALL contour per wall (three
 * walls or more), then the windows and the doors as two-point contours on their wall's edge with
 * lengths 0 width, 1 left, 2 right, 3 area, 4 floor slot, 5 height, 6 ceiling slot (a door: its type code). Corners within
 * 3 degrees of a right angle are squared and the outline is closed; then the photo poses stored
 * beside the photos are rewritten against the plan.
 */
public final class GeneratePlanTask implements Runnable {
    private static final String TAG = "GeneratePlanTask";

    private final ARBaseActivity activity;

    public GeneratePlanTask(ARBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        RoomDataSource room = activity.getMeasuredRoom();
        if (room == null || activity.projectPath == null) {
            Log.e(TAG, "run :: nothing measured or no room folder");
            return;
        }
        PlanData plan = buildPlan(room);
        rewritePhotoPoses(plan, room.getPhotoFilePaths());
        new File(activity.projectPath).mkdirs();
        PlanStorage.save(activity.projectPath + "saveddata.txt", new PlanSavedData(plan));
        activity.runOnUiThread(() -> {
            Intent intent = new Intent(activity, PlanEditorActivity.class);
            intent.putExtra("Room path", activity.projectPath);
            intent.putExtra("Flat path", activity.flatPath);
            intent.putExtra("Folder path", activity.folderPath);
            intent.putExtra("came from", "ARMainActivity");
            intent.putExtra("creating new flat", activity.creatingNewFlat);
            intent.putExtra("com.alreno.arplan.intent.extra.IS_CURVED_CEILING", activity.isCurvedCeilingMode());
            activity.startActivity(intent);
            activity.finish();
        });
    }

    /** The plan of the measured room, its corners squared and its outline closed. */
    public static PlanData buildPlan(RoomDataSource room) {
        List<Contour2D> list = new ArrayList<>();
        List<Vector2f> floorPoints = toPoints2D(room.getNodesLocal());
        ArrayList<Float> floorLengths = edgeLengths(floorPoints);
        floorLengths.add(room.getFloorArea());
        floorLengths.add(room.getPerimeter());
        list.add(new Contour2D(ContourType.POLYGON, floorLengths, GeometryUtils.boundingBox(floorPoints), floorPoints, -1, true, true));

        List<List<Vector3>> walls = room.getWalls3dPoints();
        if (walls.size() >= 3) {
            for (int i = 0; i < walls.size(); i++) {
                List<Vector3> wall = walls.get(i);
                list.add(new Contour2D(ContourType.POLY_WALL, null, null,
                        wallPolygon(wall, wall.get(1), wall.get(2).minus(wall.get(1))), i, true, true));
            }
        }
        for (WindowData w : room.getWindowsData())
            list.add(opening(ContourType.WINDOW, w.points, w.distanceLeft, w.distanceRight, w.distanceFloor, w.distanceCeiling, w.wallIndex));
        for (DoorData d : room.getDoorsData())
            list.add(opening(ContourType.DOOR, d.points, d.distanceLeft, d.distanceRight, d.distanceFloor, d.distanceCeiling, d.wallIndex));

        PlanData plan = new PlanData();
        plan.setData(list, room.getPerimeter(), room.getFloorArea(), room.getHeight(), room.getVolume(),
                room.getSideArea(), room.getWindowsArea(), room.getDoorsArea());

        if (squareCorners(plan)) closeOutline(plan);
        for (Contour2D c : plan.contours) if (c.contour != null) c.bounding_box = GeometryUtils.boundingBox(c.contour);
        return plan;
    }

    private static Contour2D opening(ContourType type, List<Vector3> pts, float left, float right, float floor,
                                     float ceiling, int wallIndex) {
        List<Vector3> base = new ArrayList<>();
        base.add(pts.get(0));
        base.add(pts.get(1));
        List<Vector2f> pts2D = toPoints2D(base);
        float l = pts.get(0).distance(pts.get(1));
        float h = pts.get(0).distance(pts.get(3));
        ArrayList<Float> lengths = new ArrayList<>();
        lengths.add(l);
        lengths.add(left);
        lengths.add(right);
        lengths.add(Math.abs(l * h));
        lengths.add(floor);
        lengths.add(h);
        lengths.add(ceiling);   // a door's slot 6 is its type code: RoomAR.getDoorsData hands it on in this place
        return new Contour2D(type, lengths, GeometryUtils.boundingBox(pts2D), pts2D, wallIndex, true, true);
    }

    /**
     * Squares every inner corner within 3 degrees of 90 by moving the next point onto the
     * perpendicular; the edge lengths and the openings on the moved edges follow. Points move in
     * place, so later corners see earlier results. Returns whether the last corner was squared.
     */
    static boolean squareCorners(PlanData plan) {
        Contour2D floor = plan.contours.get(0);
        List<Vector2f> p = floor.contour;
        List<Float> lengths = floor.lengths;
        boolean lastSquared = false;
        int numEdges = p.size() - 2;
        for (int i = 0; i < numEdges; i++) {
            Vector2f s0 = p.get(i + 1);
            Vector2f a = p.get(i).sub(s0);
            Vector2f b = p.get(i + 2).sub(s0);
            a.normalize();
            b.normalize();
            double angle = Math.toDegrees(-Math.atan2(a.x * b.y - a.y * b.x, a.dot(b)));
            if (angle < 0) angle += 360;
            if (Math.abs((float) angle - 90f) >= 3f) continue;
            boolean lastCorner = i == numEdges - 1;
            if (lastCorner) lastSquared = true;

            List<Contour2D> startEdge = new ArrayList<>(), endEdge = new ArrayList<>();
            for (int j = 1; j < plan.contours.size(); j++) {
                Contour2D c = plan.contours.get(j);
                if (c.type == ContourType.POLY_WALL || c.type == ContourType.CEILING_POLYGON) continue;
                if (c.seleted_edge_id == i + 1) startEdge.add(c);
                else if (c.seleted_edge_id == i + 2 && !lastCorner) endEdge.add(c);
            }

            Vector2f center = p.get(i + 1);
            Vector2f dirA = p.get(i + 2).sub(center);
            Vector2f dirB = center.sub(p.get(i)).getPerpToThis();
            dirB.normalize();
            float oldLength = dirA.length();
            Vector2f aligned = center.add(dirB.scaled(dirA.dot(dirB)));
            Vector2f corner = p.get(i + 2);
            float oldNext = lastCorner ? 0f : p.get(i + 3).distanceTo(corner);
            corner.set(aligned);
            float newLength = corner.sub(center).length();
            if (oldLength > 0) lengths.set(i + 1, lengths.get(i + 1) * newLength / oldLength);
            if (oldNext > 0) lengths.set(i + 2, lengths.get(i + 2) * p.get(i + 3).distanceTo(corner) / oldNext);

            Vector2f edgeDir = corner.sub(s0);
            edgeDir.normalize();
            for (Contour2D c : startEdge) projectOnEdge(c, s0, edgeDir);
            if (!lastCorner) {
                Vector2f nextDir = p.get(i + 3).sub(corner);
                nextDir.normalize();
                for (Contour2D c : endEdge) projectOnEdge(c, corner, nextDir);
            }
        }
        return lastSquared;
    }

    /**
     * Joins the first and the last edge: both end points go to where their lines cross (the
     * lengths and openings of both edges scale with them); parallel edges just snap the last point
     * onto the first.
     */
    static void closeOutline(PlanData plan) {
        Contour2D floor = plan.contours.get(0);
        List<Vector2f> p = floor.contour;
        int last = p.size() - 1;
        float oldFirst = p.get(0).distanceTo(p.get(1));
        float oldLast = p.get(last).distanceTo(p.get(last - 1));
        Vector2f cross = intersectLines(p.get(0), p.get(1), p.get(last - 1), p.get(last));
        List<Contour2D> firstEdge = new ArrayList<>(), lastEdge = new ArrayList<>();
        for (int j = 1; j < plan.contours.size(); j++) {
            Contour2D c = plan.contours.get(j);
            if (c.type == ContourType.POLY_WALL || c.type == ContourType.CEILING_POLYGON) continue;
            if (c.seleted_edge_id == 0) firstEdge.add(c);
            else if (c.seleted_edge_id == last - 1) lastEdge.add(c);
        }
        if (cross == null) {
            p.get(last).set(p.get(0));
        } else {
            p.get(0).set(cross);
            p.get(last).set(cross);
        }
        float t = oldFirst > 0 ? p.get(0).distanceTo(p.get(1)) / oldFirst : 1f;
        float t2 = oldLast > 0 ? p.get(last).distanceTo(p.get(last - 1)) / oldLast : 1f;
        List<Float> lengths = floor.lengths;
        lengths.set(0, lengths.get(0) * t);
        lengths.set(last - 1, lengths.get(last - 1) * t2);
        if (cross != null) {
            scaleOpenings(t, firstEdge);
            scaleOpenings(t2, lastEdge);
        }
    }

    /** Keeps each point's distance from the edge start, laid along the edge's new direction. */
    private static void projectOnEdge(Contour2D c, Vector2f edgeStart, Vector2f dir) {
        for (Vector2f q : c.contour) {
            float d = q.distanceTo(edgeStart);
            q.set(edgeStart.add(dir.scaled(d)));
        }
    }

    /** Scales an opening's distances along its edge (left, right) with the edge. */
    private static void scaleOpenings(float t, List<Contour2D> openings) {
        for (Contour2D c : openings) {
            if (c.lengths == null || c.lengths.size() < 3) continue;
            c.lengths.set(1, c.lengths.get(1) * t);
            c.lengths.set(2, c.lengths.get(2) * t);
        }
    }

    /** Where the lines a0-a1 and b0-b1 cross; null when they are within 1 degree of parallel. */
    static Vector2f intersectLines(Vector2f a0, Vector2f a1, Vector2f b0, Vector2f b1) {
        Vector2f da = a1.sub(a0), db = b1.sub(b0);
        float la = da.length(), lb = db.length();
        if (la == 0 || lb == 0) return null;
        float denom = da.x * db.y - da.y * db.x;
        if (Math.abs(denom / (la * lb)) < 0.017452406f) return null;
        Vector2f w = b0.sub(a0);
        float s = (w.x * db.y - w.y * db.x) / denom;
        return a0.add(da.scaled(s));
    }

    /** x, z of each point. */
    static List<Vector2f> toPoints2D(List<Vector3> points) {
        List<Vector2f> out = new ArrayList<>(points.size());
        for (Vector3 v : points) out.add(new Vector2f(v.x, v.z));
        return out;
    }

    static ArrayList<Float> edgeLengths(List<Vector2f> points) {
        ArrayList<Float> out = new ArrayList<>();
        for (int i = 0; i + 1 < points.size(); i++) out.add(points.get(i).distanceTo(points.get(i + 1)));
        return out;
    }

    /** The wall's corners in the wall's own plane: x a fraction of direction from origin (0..1 along the wall), y up. */
    static List<Vector2f> wallPolygon(List<Vector3> wall, Vector3 origin, Vector3 direction) {
        Vector3 x = direction.normalized();
        Vector3 y = Vector3.up();
        List<Vector2f> out = new ArrayList<>();
        for (Vector3 v : wall) {
            Vector3 d = v.minus(origin);
            out.add(new Vector2f(d.dot(x) / direction.length(), d.dot(y)));
        }
        return out;
    }

    /**
     * Rewrites the pose stored beside each photo (".jpg" -> ".txt"): its horizontal part is taken
     * through the plan's transform, then the pose is expressed against a reference at the floor's
     * centroid facing its first point. Photos without a pose file are skipped.
     */
    static void rewritePhotoPoses(PlanData plan, List<String> photos) {
        if (photos == null || photos.isEmpty()) return;
        Matrix m = new Matrix();
        m.setValues(plan.to_parent_matrix_values);
        List<Vector2f> floor = plan.contours.get(0).contour;
        Vector2f c = new Vector2f();
        for (Vector2f v : floor) c.addVoid(v);
        c.scale(1f / floor.size());
        Vector2f p0 = floor.get(0);
        Quaternion rq = Quaternion.lookRotation(new Vec3(p0.x - c.x, 0, p0.y - c.y).normalize(), new Vec3(0, 1, 0));
        Pose ref = new Pose(new float[]{c.x, 0, c.y}, new float[]{rq.x, rq.y, rq.z, rq.w}).inverse();
        for (String photo : photos) {
            String posePath = photo.replace(".jpg", ".txt");
            if (!new File(posePath).exists()) continue;
            try {
                Pose pose = JsonUtils.readDataFromFile(posePath, PoseJson.class).getPose();
                float[] z = pose.getZAxis(), y = pose.getYAxis(), t = pose.getTranslation();
                float[] zz = {z[0], z[2]}, yy = {y[0], y[2]}, tt = {t[0], t[2]};
                m.mapVectors(zz);
                m.mapVectors(yy);
                m.mapPoints(tt);
                // The pose's -Z is its forward, so the mapped Z axis is handed on negated.
                Quaternion q = Quaternion.lookRotation(new Vec3(-zz[0], -z[1], -zz[1]), new Vec3(yy[0], y[1], yy[1]));
                Pose mapped = new Pose(new float[]{tt[0], t[1], tt[1]}, new float[]{q.x, q.y, q.z, q.w});
                JsonUtils.saveDataToFile(posePath, (Object) new PoseJson(mapped.compose(ref)));
            } catch (Exception e) {
                Log.e(TAG, "photo pose not rewritten: " + posePath, e);
            }
        }
    }
}
