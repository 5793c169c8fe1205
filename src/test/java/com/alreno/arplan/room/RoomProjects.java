package com.alreno.arplan.room;

import android.app.Activity;
import android.content.Intent;

import com.alreno.arplan.GeneratePlanTask;
import com.alreno.arplan.app_global.Paths;
import com.alreno.arplan.archive.structures.PlanSavedData;
import com.alreno.arplan.room.data_format.PlanData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import unnamed.DoorData;
import unnamed.RoomDataSource;
import unnamed.Vector3;
import unnamed.WindowData;
import utils.PlanStorage;

/**
 * Test data: a project as the AR screen leaves it, written by the code's own save path: a flat
 * folder and a room folder (FlatDataModel.createBillet) in the default projects folder, the room's
 * plan made by GeneratePlanTask.buildPlan from a measured 4 x 3 m room, 2.5 m high, with a door
 * on wall 0 and a window on wall 1, saved with PlanStorage as saveddata.txt.
 */
public final class RoomProjects {
    static final float W = 4f, D = 3f, H = 2.5f;

    /** Writes the project; returns {flat path, room path}. Paths.init must have run. */
    public static String[] write(Activity activity) {
        String flat = com.alreno.arplan.archive.models.FlatDataModel.createBillet(activity, Paths.getPathToDefaultProjectFolder(), "Flat A", false);
        String room = com.alreno.arplan.archive.models.FlatDataModel.createBillet(activity, flat, "Kitchen", false);
        PlanStorage.save(room + "saveddata.txt", new PlanSavedData(GeneratePlanTask.buildPlan(new Measured())));
        return new String[]{flat, room};
    }

    /** The intent the archive sends for the project (ArchiveActivity.openProject). */
    public static Intent roomIntent(Activity from, String[] paths) {
        return new Intent().setClassName(from, "com.alreno.arplan.room.ShareRoomActivity")
                .putExtra("Room path", paths[1]).putExtra("Flat path", paths[0]).putExtra("came from", "ArchiveActivity");
    }

    private static Vector3 v(float x, float y, float z) { return new Vector3(x, y, z); }

    private static final class Measured implements RoomDataSource {
        final List<Vector3> floor = Arrays.asList(v(0, 0, 0), v(W, 0, 0), v(W, 0, D), v(0, 0, D), v(0, 0, 0));
        public List<Vector3> getNodesLocal() { return floor; }
        public List<List<Vector3>> getWalls3dPoints() {
            List<List<Vector3>> walls = new ArrayList<>();
            for (int i = 0; i < 4; i++) {
                Vector3 a = floor.get(i), b = floor.get(i + 1);
                // as RoomAR lays a wall out: top above the start, start, end, top above the end
                walls.add(Arrays.asList(v(a.x, H, a.z), a, b, v(b.x, H, b.z)));
            }
            return walls;
        }
        // 1.2 m wide, 1.4 m high, on wall 1 (x = W); lengths[4] its perimeter, lengths[6] its sill 0.9 m (WindowGeometry)
        public List<WindowData> getWindowsData() {
            return Collections.singletonList(new WindowData(0.9f, 0.9f, 5.2f, 0.9f, 1,
                    Arrays.asList(v(W, 0.9f, 0.9f), v(W, 0.9f, 2.1f), v(W, 2.3f, 2.1f), v(W, 2.3f, 0.9f))));
        }
        public List<DoorData> getDoorsData() {       // 0.8 m wide, 2 m high, on wall 0 (z = 0), 1 m from its start; type code 0 (opening) in lengths[6]
            return Collections.singletonList(new DoorData(1f, 2.2f, 0f, 0f, 0,
                    Arrays.asList(v(1f, 0, 0), v(1.8f, 0, 0), v(1.8f, 2f, 0), v(1f, 2f, 0))));
        }
        public float getPerimeter() { return 2 * (W + D); }
        public float getFloorArea() { return W * D; }
        public float getHeight() { return H; }
        public float getVolume() { return W * D * H; }
        public float getSideArea() { return 2 * (W + D) * H; }
        public float getWindowsArea() { return 1.2f * 1.4f; }
        public float getDoorsArea() { return 0.8f * 2f; }
        public List<String> getPhotoFilePaths() { return new ArrayList<>(); }
    }
}
