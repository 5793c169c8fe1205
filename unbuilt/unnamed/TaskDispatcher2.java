/*
 * Packs one deferred action into a Runnable: the constructor stores a target, an argument and a
 * byte type code, and run() switches on the code, casts both objects to the types that branch
 * expects and performs the action on whichever thread runs the task. Most branches forward to a
 * single callback or static method. A few do real work: branch 3 refreshes the camera matrices and
 * position from a view matrix, and branch 6 turns room measurements into floor-plan contours,
 * squares near-right corners, closes the outline and rewrites stored photo poses. Other branches
 * update registries under their locks, and any code without its own case falls to the default
 * branch, which updates a room editor view's selection. The dispatcher keeps no state beyond its
 * three final fields.
 */
package unnamed;

import android.graphics.Typeface;
import android.opengl.Matrix;

import com.google.ar.core.Pose;
import com.google.ar.core.PoseJson;
import com.alreno.arplan.measure_ar.ar_objects.RoomAR;
import com.alreno.arplan.presentation.ui.main.MainActivity;
import com.alreno.arplan.room.utils.SelectedObject;
import com.ironsource.Nd;
import com.ironsource.O9;
import com.ironsource.Pd;
import com.ironsource.Qf;
import com.ironsource.Rd;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.tenjin.android.store.TenjinDatasource;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ironsourceads.rewarded.RewardedAd;
import com.unity3d.services.ads.UnityAdsImplementation;
import com.unity3d.services.ads.operation.show.ShowOperationState;
import com.unity3d.services.store.core.api.Store;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;

public final class TaskDispatcher2 implements Runnable {
    /**
     * Selects the branch of run(); each value from 0 to 28 has its own case, and every other
     * value, negatives included, goes to the default branch.
     */
    public final byte type;
    /**
     * Object the action is performed on; run() casts it to the type its branch expects, so a
     * target that does not match the type code fails with ClassCastException when the task runs,
     * not when it is built.
     */
    public final Object target;
    /**
     * Second input of the action, cast per branch like the target; in branch 6 it is the floor
     * plan that receives every result.
     */
    public final Object argument;

    /**
     * Parameters come in the order target, argument, type, which differs from the field order.
     */
    public TaskDispatcher2(Object target, Object argument, byte type) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                // Like branches 4, 5, 8 and 9, this hands the target and argument straight to a
                // static method of the target's own class.
                Nd.h(((Nd) target), ((IronSourceError) argument));
                break;
            case 1:
                ((RoomProcessor) target).process((RoomRequest) argument, Unit.INSTANCE);
                break;
            case 2: {
                ArScanController controller = (ArScanController) target;
                List planeType = (List) argument;
                controller.onError.invoke(planeType);
                break;
            }
            case 3: {
                RoomRenderer self = (RoomRenderer) target;
                float[] viewmtx = ((float[]) argument);

                ArMatrixState camera = self.camera;
                float[] m = camera.inverseViewMatrix;
                Vector3 v = camera.position;

                // A shorter array cannot fill the camera's view matrix, so the update is dropped
                // and the previous camera state stays in place.
                if (viewmtx.length < camera.viewMatrix.length) return;
                // Working on a copy trimmed to the camera's matrix length means a longer input
                // array is accepted and its extra elements are ignored.
                float[] viewmtxCopy = Arrays.copyOf(viewmtx, camera.viewMatrix.length);
                // The inverse is written straight into the camera's inverse view matrix; if the
                // matrix is singular, invertM returns false and the three stored view matrices,
                // the position and the offset are left unchanged.
                if (!Matrix.invertM(m, 0, viewmtxCopy, 0)) return;
                // The same view matrix is written to three arrays, so readers of the copy or the
                // backup see the same frame as readers of viewMatrix.
                System.arraycopy(viewmtxCopy, 0, camera.viewMatrix, 0, camera.viewMatrix.length);
                System.arraycopy(viewmtxCopy, 0, camera.viewMatrixCopy, 0, camera.viewMatrix.length);
                System.arraycopy(viewmtxCopy, 0, camera.viewMatrixBackup, 0, camera.viewMatrix.length);

                // camera position is the translation part of the inverted view matrix
                v.set(m[12], m[13], m[14]);
                // Offset is the position relative to the camera origin; e.g. position (2, 1.5, 3)
                // with origin (1, 0, 1) gives offset (1, 1.5, 2).
                camera.offset.set(v.x - camera.origin.x, v.y - camera.origin.y, v.z - camera.origin.z);

                // The tracker receives the position vector itself, only after both position and
                // offset have been updated.
                camera.tracker.update(v);
                break;
            }
            case 4:
                Pd.b((Pd) target, ((O9) argument));
                break;
            case 5:
                Pd.c((Pd) target, ((IronSourceError) argument));
                break;
            case 6: {
                ContourItem holder = (ContourItem) target;
                FloorPlan plan = (FloorPlan) argument;
                // The room data comes from the holder's secondary field, while the floor plan is
                // the task argument and receives every contour built below.
                RoomDataSource roomData = (RoomDataSource) holder.secondary;
                MeasuredContour wallsContour;
                // Order matters: the floor outline goes first, then wall polygons, windows and
                // doors, and the squaring step below treats the plan's first contour as that
                // outline.
                List<MeasuredContour> list = new ArrayList<>();
                {
                    ObjectType type = ObjectType.POLY_WALL;
                    List<Vector3> polygon = roomData.getNodesLocal();

                    List<Vector2> pointsArr2D = PointConversions.toPoints2D(polygon);
                    float[] boundingBox = PolygonUtils.calculateBounds(pointsArr2D);
                    // Edge lengths come first in this list, one per edge index, and floor area and
                    // perimeter are appended after them; the squaring step rescales entries by
                    // edge index and leaves these two totals as they are.
                    ArrayList<Float> lengths = PointConversions.edgeLengths(polygon);
                    lengths.add(roomData.getFloorArea());
                    lengths.add(roomData.getPerimeter());

                    wallsContour = new MeasuredContour(ObjectType.POLYGON, lengths, boundingBox, pointsArr2D, -1, true, true);
                    list.add(wallsContour);

                    ArrayList contours = new ArrayList();

                    List<List<Vector3>> walls = roomData.getWalls3dPoints();
                    int wallCount = walls.size();
                    // Wall polygons are built only when there are at least three walls; with
                    // fewer, the plan gets only the outline, windows and doors.
                    if (wallCount >= 3) { // walls
                        Vector3 floorNormal = Vector3.UP;
                        for (int i2 = 0; i2 < wallCount; i2++) {
                            List<Vector3> wallPoints = walls.get(i2);
                            // Each wall's direction runs from its second point to its third, and
                            // its polygon is laid out from the second point along that direction
                            // with world up as the floor normal.
                            Vector3 wallDirection = wallPoints.get(2).sub(wallPoints.get(1));
                            List<Vector2> wallPolygon = PolygonClipper.buildWallPolygon(
                                    wallPoints,
                                    wallPoints.get(1),
                                    wallDirection,
                                    floorNormal
                            );
                            // Each wall contour carries its loop index i2 in the same position
                            // where window and door contours carry their wall index.
                            MeasuredContour contour = new MeasuredContour(
                                    type, null, null,
                                    wallPolygon, i2, true, true
                            );
                            contours.add(contour);
                        }
                    }
                    list.addAll(contours);
                }
                {
                    List<WindowData> windows = roomData.getWindowsData();
                    for (WindowData window : windows) {
                        List<Vector3> pts = window.points;
                        ObjectType wallType = ObjectType.WINDOW;
                        // Only the first two of the window's points form its contour, so in the
                        // plan it is a segment; the fourth point serves only to measure the
                        // height.
                        ArrayList<Vector3> windowPts = new ArrayList<>();
                        windowPts.add(pts.get(0));
                        windowPts.add(pts.get(1));

                        List<Vector2> windowPts2D = PointConversions.toPoints2D(windowPts);
                        float[] boundingBox = PolygonUtils.calculateBounds(windowPts2D);

                        ArrayList<Float> lengths = new ArrayList<>();
                        // Width is the distance from point 0 to point 1 and height the distance
                        // from point 0 to point 3; e.g. a width of 1.2 and a height of 1.5 give an
                        // area of 1.8.
                        float l = pts.get(0).distanceTo(pts.get(1));
                        float h = pts.get(0).distanceTo(pts.get(3));
                        float area = Math.abs(l * h);
                        // The seven values always follow this index order: width, distance left,
                        // distance right, area, distance to floor, height, distance to ceiling;
                        // door contours use the same layout.
                        lengths.add(l);
                        lengths.add(window.distanceLeft);
                        lengths.add(window.distanceRight);
                        lengths.add(area);
                        lengths.add(window.distanceFloor);
                        lengths.add(h); // 5 height
                        lengths.add(window.distanceCeiling);
                        MeasuredContour contour = new MeasuredContour(
                                wallType,
                                lengths,
                                boundingBox,
                                windowPts2D,
                                window.wallIndex, true, true
                        );
                        list.add(contour);
                    }
                }
                {
                    // Doors are handled like windows, with type DOOR and the same seven-value
                    // layout.
                    List<DoorData> windows = roomData.getDoorsData();
                    for (DoorData window : windows) {
                        List<Vector3> pts = window.points;
                        ObjectType wallType = ObjectType.DOOR;
                        ArrayList<Vector3> windowPts = new ArrayList<>();
                        windowPts.add(pts.get(0));
                        windowPts.add(pts.get(1));

                        List<Vector2> windowPts2D = PointConversions.toPoints2D(windowPts);
                        float[] boundingBox = PolygonUtils.calculateBounds(windowPts2D);

                        ArrayList<Float> lengths = new ArrayList<>();
                        float l = pts.get(0).distanceTo(pts.get(1));
                        float h = pts.get(0).distanceTo(pts.get(3));
                        float area = l * h;
                        lengths.add(l);
                        lengths.add(window.distanceLeft);
                        lengths.add(window.distanceRight);
                        lengths.add(area);
                        lengths.add(window.distanceFloor);
                        lengths.add(h);
                        lengths.add(window.distanceCeiling);
                        MeasuredContour contour = new MeasuredContour(
                                wallType,
                                lengths,
                                boundingBox,
                                windowPts2D,
                                window.wallIndex, true, true
                        );
                        list.add(contour);
                    }
                }

                // setData receives the contours together with the room totals; everything after
                // this works on plan.contours rather than on the local list.
                plan.setData(
                        list,
                        roomData.getPerimeter(), roomData.getFloorArea(),
                        roomData.getHeight(), roomData.getVolume(),
                        roomData.getSideArea(), roomData.getWindowsArea(), roomData.getDoorsArea()
                );
                // set when the last corner of the contour was squared
                boolean found = false;

                // Square up corners that are close to a right angle
                {
                    // Tolerance in degrees: a corner is squared only when its angle is within 3 of
                    // 90, so 88.5 qualifies and 86.9 does not.
                    float eps = 3;
                    wallsContour = plan.contours.get(0);
                    List<Vector2> pointsArr2D = wallsContour.contour;
                    // Corner i+1 needs neighbours i and i+2, so the loop runs size - 2 times; a
                    // contour with fewer than three points skips squaring entirely.
                    int numEdges = pointsArr2D.size() - 2;
                    for (int i = 0; i < numEdges; i++) {
                        Vector2 s0 = pointsArr2D.get(i + 1);
                        Vector2 s1 = pointsArr2D.get(i);
                        // The corner vertex is s0, s1 the point before it and s2 the point after
                        // it.
                        Vector2 s2 = pointsArr2D.get(i + 2);

                        // get dir_a
                        Vector2 s1s0 = s1.sub(s0);
                        // get dir_b
                        Vector2 s2s0 = s2.sub(s0);
                        s1s0.normalize();
                        s2s0.normalize();

                        float dot = s1s0.dot(s2s0);
                        float det = (s1s0.x * s2s0.y) - (s1s0.y * s2s0.x);
                        // The signed angle from the incoming to the outgoing direction is negated
                        // and mapped into 0..360, so only corners that come out near +90 are
                        // squared; a right angle turning the other way reads near 270 and is left
                        // alone.
                        double angle = -Math.atan2(det, dot);
                        angle = 180d * angle / Math.PI;
                        if (angle < 0) angle += 360d;

                        if (Math.abs(((float) angle) - 90) < eps) {

                            // The last corner sits at the second-to-last point; its outgoing edge
                            // ends at the last point, so no following edge exists to adjust.
                            boolean lastCorner = i == (numEdges - 1);

                            {
                                if (lastCorner) found = true;

                                List<MeasuredContour> startEdges = new ArrayList<>();
                                List<MeasuredContour> endEdges = new ArrayList<>();
                                // Index 0 is skipped because it is the outline itself, and wall
                                // and ceiling polygons are excluded, leaving the window and door
                                // contours.
                                for (int j = 1; j < plan.contours.size(); j++) {
                                    MeasuredContour contourItem = plan.contours.get(j);
                                    if (contourItem.type == ObjectType.POLY_WALL || contourItem.type == ObjectType.CEILING_POLYGON)
                                        continue;
                                    // Contours on edge i+1, the edge leaving this corner, follow
                                    // the rotated edge; those on edge i+2 follow the shifted start
                                    // of the next edge, which does not exist at the last corner.
                                    if (contourItem.seleted_edge_id == i + 1)
                                        startEdges.add(contourItem);
                                    else if (contourItem.seleted_edge_id == (i + 2) && !lastCorner)
                                        endEdges.add(contourItem);
                                }

                                List<Float> lengths = wallsContour.lengths;
                                // start corner
                                {
                                    Vector2 center = pointsArr2D.get(i + 1);

                                    Vector2 dir_a = pointsArr2D.get(i + 2).sub(center);
                                    // dir_b is the unit normal of the incoming edge, flipped if
                                    // needed to point to the same side as the outgoing edge, so it
                                    // gives the exact right-angle direction.
                                    Vector2 dir_b = center.sub(pointsArr2D.get(i)).perpendicular().withLength(1.0f);
                                    if (dir_a.dot(dir_b) < 0) dir_b.scale(-1.0f);

                                    Vector2 corner = pointsArr2D.get(i + 2);
                                    // The next point is replaced by the projection of the outgoing
                                    // edge onto that normal; e.g. with the center at (0, 0), the
                                    // incoming edge along +x and the next point at (0.05, 2),
                                    // dir_b is (0, 1) and the point moves to (0, 2).
                                    Vector2 aligned = center.add(dir_b.withLength(dir_a.dot(dir_b)));
                                    // The next edge's old length is read before the point moves;
                                    // at the last corner there is no next edge and index i+3 would
                                    // be past the end.
                                    float nextEdgeOldLength = lastCorner ? 0f : pointsArr2D.get(i + 3).sub(corner).length();
                                    // Setting the fields mutates the Vector2 held by the contour,
                                    // so every later use of that point, including the next loop
                                    // iteration, sees the squared position.
                                    corner.x = aligned.x;
                                    corner.y = aligned.y;
                                    float oldValueAligned = dir_a.length();
                                    float newValueAligned = pointsArr2D.get(i + 2).sub(center).length();
                                    // Stored lengths are scaled by the ratio of new to old
                                    // geometric length rather than recomputed; in the example
                                    // above 2.0006 becomes 2.0, so a stored 2.01 becomes about
                                    // 2.009.
                                    float t = newValueAligned / oldValueAligned;
                                    lengths.set(i + 1, lengths.get(i + 1) * t);

                                    if (!lastCorner) {
                                        float oldValueAligned2 = nextEdgeOldLength;
                                        float newValueAligned2 = pointsArr2D.get(i + 3).sub(pointsArr2D.get(i + 2)).length();
                                        float t2 = newValueAligned2 / oldValueAligned2;
                                        lengths.set(i + 2, lengths.get(i + 2) * t2);
                                    }

                                    // Contours on the rotated edge are projected onto the line
                                    // from the unmoved corner s0 toward the moved point.
                                    Vector2 offsetLineDir = pointsArr2D.get(i + 2).sub(s0).withLength(1.0f);
                                    Vector2 offsetLineOrigin = pointsArr2D.get(i + 2);
                                    for (MeasuredContour contourItem : startEdges) {
                                        FloorPlan.projectOnEdge(contourItem, s0, offsetLineOrigin, offsetLineDir);
                                    }
                                }
                                // end corner
                                if (!lastCorner) {
                                    // On the next edge only its start point moved, so its contours
                                    // are projected onto the line from that point toward point
                                    // i+3.
                                    Vector2 center = pointsArr2D.get(i + 2);

                                    Vector2 offsetLineDir = pointsArr2D.get(i + 3).sub(center).withLength(1.0f);
                                    Vector2 offsetLineOrigin = pointsArr2D.get(i + 3);
                                    for (MeasuredContour contourItem : endEdges) {
                                        FloorPlan.projectOnEdge(contourItem, center, offsetLineOrigin, offsetLineDir);
                                    }
                                }
                            }
                        }
                    }
                }
                // Join the first and the last edges of the contour
                if (found) {
                    // Closing runs only when the last corner was squared; throughout this block
                    // the last edge has index size - 2.
                    wallsContour = plan.contours.get(0);
                    List<Vector2> pointsArr2D = wallsContour.contour;
                    int numEdges = pointsArr2D.size();

                    int lastIndex = numEdges - 1;
                    {
                        float oldLengthFirstEdge = pointsArr2D.get(0).sub(pointsArr2D.get(1)).length();
                        float oldLengthLastEdge = pointsArr2D.get(lastIndex).sub(pointsArr2D.get(lastIndex - 1)).length();
                        boolean foundIntersection = false;
                        // The line through the first edge is intersected with the line through the
                        // last edge; when a point is found, both ends of the contour move onto it.
                        Vector2 ceilingIntersection = Intersections.intersectLinePlane(
                                pointsArr2D.get(0),
                                pointsArr2D.get(1),
                                pointsArr2D.get(lastIndex - 1),
                                pointsArr2D.get(lastIndex)
                        );

                        List<MeasuredContour> startEdges = new ArrayList<>();
                        List<MeasuredContour> endEdges = new ArrayList<>();
                        for (int j = 1; j < plan.contours.size(); j++) {
                            MeasuredContour contourItem = plan.contours.get(j);
                            if (contourItem.type == ObjectType.POLY_WALL || contourItem.type == ObjectType.CEILING_POLYGON)
                                continue;
                            // Contours on edge 0 and on the last edge are collected so they can
                            // follow the moved end points.
                            if (contourItem.seleted_edge_id == 0)
                                startEdges.add(contourItem);
                            else if (contourItem.seleted_edge_id == (lastIndex - 1))
                                endEdges.add(contourItem);
                        }

                        // no intersection: the last point takes the place of the first one
                        if (ceilingIntersection == null) {
                            // Only the last point moves, so the first edge keeps its length;
                            // contours on the last edge are then projected using the normal of the
                            // edge before it.
                            pointsArr2D.get(lastIndex).set(pointsArr2D.get(0));

                            Vector2 offsetLineDir = pointsArr2D.get(lastIndex - 1).sub(pointsArr2D.get(lastIndex - 2)).perpendicular().withLength(1.0f);
                            Vector2 offsetLineOrigin = pointsArr2D.get(lastIndex - 1);
                            for (MeasuredContour contourItem : endEdges) {
                                FloorPlan.projectOnEdge(contourItem, offsetLineOrigin, pointsArr2D.get(lastIndex), offsetLineDir);
                            }
                        } else {
                            foundIntersection = true;
                            Vector2 first = pointsArr2D.get(0);
                            first.x = ceilingIntersection.x;
                            first.y = ceilingIntersection.y;
                            Vector2 last = pointsArr2D.get(lastIndex);
                            last.x = ceilingIntersection.x;
                            last.y = ceilingIntersection.y;
                        }

                        float newLengthFirstEdge = pointsArr2D.get(0).sub(pointsArr2D.get(1)).length();
                        float newLengthLastEdge = pointsArr2D.get(lastIndex).sub(pointsArr2D.get(lastIndex - 1)).length();
                        float t = newLengthFirstEdge / oldLengthFirstEdge;
                        float t2 = newLengthLastEdge / oldLengthLastEdge;

                        List<Float> lengths = wallsContour.lengths;
                        // Index 0 is the first edge and size - 2 the last; e.g. a first edge
                        // growing from 3.0 to 3.1 scales its stored length by about 1.033.
                        lengths.set(0, lengths.get(0) * t);
                        lengths.set(wallsContour.contour.size() - 2, lengths.get(wallsContour.contour.size() - 2) * t2);

                        // Contours are scaled only when both ends moved to the intersection; in
                        // the other path the last-edge contours were already projected.
                        if (foundIntersection) {
                            FloorPlan.scaleContours(t, startEdges);
                            FloorPlan.scaleContours(t2, endEdges);
                        }
                    }
                }

                // update bounding boxes of each contour
                for (MeasuredContour m : plan.contours) {
                    // Squaring and closing move points in place, so bounds are recomputed for
                    // every contour, touched or not.
                    m.bounding_box = PolygonUtils.calculateBounds(m.contour);
                }

                // Update photos
                android.graphics.Matrix dataMatrix = plan.getTransformMatrix();

                // Each photo's pose lives in a file named like the photo with ".jpg" replaced by
                // ".txt"; photos without such a file are skipped.
                List<String> filePaths = roomData.getPhotoFilePaths();
                // The try wraps the whole loop, so the first failing file stops the update of all
                // remaining ones; the error is only printed.
                try {
                    for (String filePath : filePaths) {
                        String poseFilePath = filePath.replace(".jpg", ".txt");
                        File f = new File(poseFilePath);
                        if (!f.exists()) continue;

                        Pose pose = ((PoseJson) JsonUtils.readFromFile(PoseJson.class, poseFilePath)).getPose();
                        // Axes and translation are reduced to their X and Z components, the floor
                        // plane, so the 2D plan transform can be applied; the Y components are
                        // taken again from the original pose below.
                        Vector2 xAxis = new Vector2(pose.getXAxis()[0], pose.getXAxis()[2]);
                        Vector2 yAxis = new Vector2(pose.getYAxis()[0], pose.getYAxis()[2]);
                        Vector2 zAxis = new Vector2(pose.getZAxis()[0], pose.getZAxis()[2]);
                        Vector2 translation = new Vector2(pose.getTranslation()[0], pose.getTranslation()[2]);

                        xAxis.mapVector(dataMatrix);
                        yAxis.mapVector(dataMatrix);
                        zAxis.mapVector(dataMatrix);
                        translation.mapPoint(dataMatrix);

                        // The rotation is rebuilt with the transformed Z axis as the look
                        // direction and the transformed Y axis as up, each keeping its original
                        // height.
                        Quaternion q = Quaternion.lookRotation(new Vec3(
                                zAxis.x,
                                pose.getZAxis()[1],
                                zAxis.y
                        ), new Vec3(
                                yAxis.x,
                                pose.getYAxis()[1],
                                yAxis.y
                        ));

                        // Height is kept from the old pose; only X and Z go through the plan
                        // transform.
                        PoseJson poseNew = new PoseJson(new float[]{
                                translation.x,
                                pose.getTranslation()[1],
                                translation.y
                        }, new float[]{
                                q.x,
                                q.y,
                                q.z,
                                q.w
                        });
                        // The new pose overwrites the same text file, and the second pass below
                        // reads these rewritten poses, so this loop must run first.
                        String json = JsonUtils.serializer().toJson(
                                PoseJson.class, poseNew
                        );
                        FileUtils.writeText(
                                poseFilePath,
                                json
                        );
                    }
                } catch (Exception exc) {
                    exc.printStackTrace();
                }

                {
                    // Reference pose at the contour centroid, looking towards its first point
                    Vector2 c = PolygonUtils.centroid(plan.getMainContour().contour);
                    // E.g. centroid (2, 3) with first point (2, 5) gives position (2, 0, 3) and
                    // look direction (0, 0, 1).
                    Vector2 p0 = plan.getMainContour().contour.get(0);

                    Vector3 position = new Vector3(
                            c.x,
                            0,
                            c.y
                    );

                    Quaternion q = Quaternion.lookRotation(
                            new Vec3(p0.x - c.x, 0.0f, p0.y - c.y).normalized(),
                            new Vec3(0.0f, 1.0f, 0.0f)
                    );
                    // The reference is inverted once and then composed onto every stored pose in
                    // the loop below.
                    Pose poseRef = new Pose(
                            position.toArray(),
                            new float[]{
                                    q.x,
                                    q.y,
                                    q.z,
                                    q.w
                            }
                    ).inverse();

                    try {
                        // A second pass over the same files, again skipping photos without a pose
                        // file and stopping at the first exception.
                        for (String filePath : filePaths) {
                            String poseFilePath = filePath.replace(".jpg", ".txt");
                            {
                                File f = new File(poseFilePath);
                                if (!f.exists()) continue;
                            }
                            Pose pose = ((PoseJson) JsonUtils.readFromFile(PoseJson.class, poseFilePath)).getPose();

                            pose = pose.compose(poseRef);

                            PoseJson poseNew = new PoseJson(pose);
                            String json = JsonUtils.serializer().toJson(
                                    PoseJson.class, poseNew
                            );
                            FileUtils.writeText(
                                    poseFilePath,
                                    json
                            );
                        }
                    } catch (Exception exc) {
                        exc.printStackTrace();
                    }
                }
                break;
            }
            case 7: {
                ObserverRegistry registry = (ObserverRegistry) target;
                UpdateEvent event = (UpdateEvent) argument;
                // Observers are called while the registry lock is held, so code that changes the
                // observer list under the same lock waits until all have been notified; each gets
                // the event with false.
                synchronized (registry.lock) {
                    ArrayList observers = registry.observers;
                    int size = observers.size();
                    for (int i = 0; i < size; i++) {
                        ((StateCallback) observers.get(i)).onResult(event, false);
                    }
                }
                break;
            }
            case 8:
                Qf.g(((Qf) target), ((String) argument));
                break;
            case 9:
                Rd.c(((Rd) target), ((IronSourceError) argument));
                break;
            case 10:
                // Here the target is the ad object and the argument the Rd instance, passed to the
                // static method in that order.
                Rd.b(((RewardedAd) target), ((Rd) argument));
                break;
            case 11: {
                StreamRestarter streamRestarter = (StreamRestarter) target;
                NetworkState networkState = (NetworkState) argument;

                StreamState streamState = (StreamState) streamRestarter.streamState;
                // Streams restart only when enabled and neither REACHABLE with status 2 nor
                // UNREACHABLE with status 3 holds; e.g. REACHABLE with status 3 restarts,
                // REACHABLE with status 2 does not.
                if ((!networkState.equals(NetworkState.REACHABLE) || !StateChecks.isState(streamState.status, 2)) && ((!networkState.equals(NetworkState.UNREACHABLE) || !StateChecks.isState(streamState.status, 3)) && streamRestarter.enabled)) {
                    Logger.log("RemoteStore", "Restarting streams for network reachability change.", 1);
                    streamRestarter.restartStreams();
                    break;
                }
                break;
            }
            case 12: {
                LatchTask self = (LatchTask) target;
                CountDownLatch countDownLatch = (CountDownLatch) argument;
                try {
                    ConnectionHolder connectionHolder = self.connection;

                    Priority priority = Priority.HIGHEST;
                    // The holder's context is given HIGHEST priority before the upload is
                    // requested.
                    TransportContext withPriority = ((TransportContext) connectionHolder.context).withPriority(priority);

                    UploadScheduler.getInstance().uploader.upload(withPriority, 1);
                } catch (Exception unused) {
                }
                // Any Exception from the upload is swallowed before this point, so a thread
                // awaiting the latch is released whether or not the upload succeeded.
                countDownLatch.countDown();
                break;
            }
            case 13: {
                FontUser fontUser = (FontUser) target;
                Typeface typeface = (Typeface) argument;

                fontUser.applyTypeface(typeface);
                break;
            }
            case 14: {
                ListenerTask self = (ListenerTask) target;
                Message2 message = (Message2) argument;

                ((Consumer2) self).accept(message);
                break;
            }
            case 15:
                RoomAR.runFinishMarking(((RoomAR) target), ((Runnable) argument));
                break;
            case 16:
                ShowOperationState.b(((ShowOperationState) target), ((String) argument));
                break;
            case 17:
                ShowOperationState.d(((ShowOperationState) target), ((UnityAds.UnityAdsShowCompletionState) argument));
                break;
            case 18: {
                ActivityTask activityTask = (ActivityTask) target;

                MultiHolder multiHolder = (MultiHolder) activityTask.holder;
                // The container is raised above its siblings before the layout refresh.
                multiHolder.getContainer().bringToFront();
                int zero = MainActivity.ZERO;
                multiHolder.refreshLayout();
                break;
            }
            case 19:
                Store.a(
                        ((Integer) target),
                        ((String) argument)
                );
                break;
            case 20: {
                CallbackRegistry registry = (CallbackRegistry) target;
                Object key = argument;

                // A null key fails this check before the lock is taken, leaving the registry
                // untouched.
                Checks.checkNotNull(key);
                // Removal from the map and the queue and the listener call all happen under one
                // lock, so other code using that lock never sees the key in only one of them.
                synchronized (((LockHolder) registry.lockHolder).lock) {
                    ((HashMap) registry.callbacks).remove(key);
                    ((ConcurrentLinkedQueue) registry.pending).remove(key);

                    RemovalListeners.DEFAULT.onRemoved(key);
                }
                break;
            }
            case 21:
                TenjinDatasource.c(
                        (TenjinDatasource) target,
                        (TenjinDatasource.TenjinCallback) argument
                );
                break;
            case 22: {
                SemaphoreTask self = (SemaphoreTask) target;
                Runnable runnable = (Runnable) argument;

                // The semaphore is released after the runnable returns, so a thread acquiring it
                // continues only once the work is done.
                runnable.run();
                ((Semaphore) self.semaphore).release();
                break;
            }
            case 23: {
                MultiRoleHolder multiRoleHolder = (MultiRoleHolder) target;
                FrameData newFrame = (FrameData) argument;

                ((MultiHolder) multiRoleHolder.holder).scheduleRequest(newFrame, 3);
                break;
            }
            case 24: {
                ConsumerTask task = (ConsumerTask) target;
                Event event = (Event) argument;
                task.onEvent.invoke(event);
                break;
            }
            case 25: {
                Runnable runnable = (Runnable) target;
                Closeable2 closeable = (Closeable2) argument;

                // The finally block closes the argument even when the runnable throws, and the
                // exception still propagates out of run().
                try {
                    runnable.run();
                } finally {
                    closeable.close();
                }
                break;
            }
            case 26: {
                StateHolder2 stateHolder2 = (StateHolder2) target;
                Pair2 pair = (Pair2) argument;

                Object ref = pair.first;
                Object result = pair.second;

                stateHolder2.update(ref, result);
                break;
            }
            case 27:
                UnityAdsImplementation.a(
                        ((IUnityAdsLoadListener) target),
                        (String) argument
                );
                break;
            case 28: {
                StoreTask storeTask = (StoreTask) target;
                Store2 store2 = (Store2) storeTask.store;

                List list = (List) argument;
                String productID = (String) storeTask.productId;

                store2.handleResult(productID, list);
                break;
            }
            // Every type without its own case lands here, so a wrong code shows up as a
            // ClassCastException on RoomEditorView.
            default: {
                RoomEditorView view = (RoomEditorView) target;
                SelectedObject object = (SelectedObject) argument;

                // Setting the selection and rebuilding the drawn objects happen under
                // selectionLock, so readers holding that lock see both together.
                synchronized (view.selectionLock) {
                    view.selectedObject = object;
                    view.initObjects();

                    view.invalidate();
                }

                // Listeners are notified after the lock is released, with the field read again at
                // that point.
                view.notifySelectionChanged(view.selectedObject);
                break;
            }
        }
    }
}
