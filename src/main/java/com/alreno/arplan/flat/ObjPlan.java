/*
 * updateVertexesAndIndexes must run first, since it rebuilds one vertex list and one triangle list
 * per room from each room's floor contour and height. The getters return a room's own lists or,
 * for any number below 1, a merged flat mesh whose indices are shifted past earlier rooms'
 * vertices. save_file writes either one as OBJ text.
 */
package com.alreno.arplan.flat;

import android.content.Context;

import com.alreno.arplan.archive.models.FlatDataModel;
import com.alreno.arplan.archive.models.RoomDataModel;
import com.alreno.arplan.room.data_format.PlanData;
import com.alreno.math.Vector2f;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The 3D mesh of a flat's rooms (floor, ceiling and walls of each, Y up, in metres), kept as a
 * vertex and a triangle list per room, written as Wavefront OBJ and handed to the DAE writer.
 * Rooms are numbered from 1 in getRooms() order (as the share sections are); -1 stands for the whole flat.
 */
public class ObjPlan {
    private final Context context;
    /**
     * Entry r of vertexes and entry r of indexes belong to the same room, and triangle indices
     * count from 0 within that room's vertex list.
     */
    private final List<ArrayList<float[]>> vertexes = new ArrayList<>();
    private final List<ArrayList<int[]>> indexes = new ArrayList<>();

    public ObjPlan(Context context) {
        this.context = context;
    }

    public void updateVertexesAndIndexes(FlatDataModel flat) {
        vertexes.clear();
        indexes.clear();
        for (RoomDataModel room : flat.getRooms()) {
            ArrayList<float[]> v = new ArrayList<>();
            ArrayList<int[]> t = new ArrayList<>();
            build(room.getPlanData(), v, t);
            // A room with fewer than 3 contour points still gets empty lists, so list positions
            // keep matching getRooms().
            vertexes.add(v);
            indexes.add(t);
        }
    }

    /** Number (from 1) of room among the flat's rooms, as the lists here are ordered. */
    public int foundRoomId(RoomDataModel room, FlatDataModel flat) {
        List<RoomDataModel> rooms = flat.getRooms();
        for (int i = 0; i < rooms.size(); i++)
            if (rooms.get(i).getFolder_name().equals(room.getFolder_name()))
                return i + 1;
        // Returns -1 when no room has that folder name, and the getters treat -1 as the whole
        // flat.
        return -1;
    }

    public ArrayList<float[]> getVertexesCurrentRoom(int room) {
        // Returns the stored list itself; any number below 1 builds a merged copy instead.
        if (room >= 1) return vertexes.get(room - 1);
        ArrayList<float[]> all = new ArrayList<>();
        for (ArrayList<float[]> v : vertexes) all.addAll(v);
        return all;
    }

    public ArrayList<int[]> getIndexesOfCurrentRoom(int room) {
        if (room >= 1) return indexes.get(room - 1);
        ArrayList<int[]> all = new ArrayList<>();
        int offset = 0;
        for (int r = 0; r < indexes.size(); r++) {
            for (int[] t : indexes.get(r))
                all.add(new int[]{t[0] + offset, t[1] + offset, t[2] + offset});
            // If room 1 has 8 vertices, room 2's triangle {0,1,5} is added as {8,9,13}.
            offset += vertexes.get(r).size();
        }
        return all;
    }

    /** Writes the room's (or, for -1, the flat's) mesh as an OBJ file. */
    public void save_file(String path, int room) {
        ArrayList<float[]> v = getVertexesCurrentRoom(room);
        ArrayList<int[]> t = getIndexesOfCurrentRoom(room);
        try (OutputStreamWriter w = new OutputStreamWriter(new FileOutputStream(path), StandardCharsets.UTF_8)) {
            w.write("# ARPlan 3D\no " + (room < 0 ? "flat" : "room" + room) + "\n");
            for (float[] p : v)
                w.write(String.format(Locale.US, "v %.4f %.4f %.4f\n", p[0], p[1], p[2]));
            for (int[] f : t)
                w.write("f " + (f[0] + 1) + " " + (f[1] + 1) + " " + (f[2] + 1) + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void build(PlanData plan, ArrayList<float[]> v, ArrayList<int[]> t) {
        // Working on a copy keeps the removal of the repeated closing point off the plan's own
        // contour.
        List<Vector2f> pts = new ArrayList<>(plan.getFloor().contour);
        // a closed contour repeats its first point at the end
        if (pts.size() > 1 && pts.get(0).x == pts.get(pts.size() - 1).x && pts.get(0).y == pts.get(pts.size() - 1).y)
            pts.remove(pts.size() - 1);
        int n = pts.size();
        if (n < 3) return;
        float h = plan.getHeight();
        // The first n vertices lie on the floor at y 0 and the next n at ceiling height; the
        // plan's y becomes the 3D z.
        for (Vector2f p : pts) v.add(new float[]{p.x, 0f, p.y});
        for (Vector2f p : pts) v.add(new float[]{p.x, h, p.y});
        for (int[] tri : triangulate(pts)) {
            // Floor triangles take the reversed order, so their winding, and their normal, is
            // opposite to the ceiling's.
            t.add(new int[]{tri[0], tri[2], tri[1]});
            t.add(new int[]{tri[0] + n, tri[1] + n, tri[2] + n});
        }
        for (int i = 0; i < n; i++) {
            int j = (i + 1) % n;
            // Edge i-j becomes a quad of floor i, floor j, ceiling j and ceiling i, split into two
            // triangles; with n of 4, i 3 wraps to j 0.
            t.add(new int[]{i, j, j + n});
            t.add(new int[]{i, j + n, i + n});
        }
    }

    private static float cross(Vector2f a, Vector2f b, Vector2f c) {
        return (b.x - a.x) * (c.y - a.y) - (b.y - a.y) * (c.x - a.x);
    }

    /** Ear clipping of a simple polygon, either winding. */
    static List<int[]> triangulate(List<Vector2f> pts) {
        List<int[]> res = new ArrayList<>();
        List<Integer> idx = new ArrayList<>();
        float area = 0;
        for (int i = 0; i < pts.size(); i++) {
            idx.add(i);
            Vector2f a = pts.get(i), b = pts.get((i + 1) % pts.size());
            // Summing these terms gives twice the signed area, whose sign tells the contour's
            // winding, so the convexity test below works for either direction.
            area += a.x * b.y - b.x * a.y;
        }
        float sign = area >= 0 ? 1 : -1;
        int guard = 0;
        while (idx.size() > 3 && guard++ < 10000) {
            boolean clipped = false;
            for (int k = 0; k < idx.size(); k++) {
                int i0 = idx.get((k + idx.size() - 1) % idx.size()), i1 = idx.get(k), i2 = idx.get((k + 1) % idx.size());
                Vector2f a = pts.get(i0), b = pts.get(i1), c = pts.get(i2);
                // A reflex or collinear corner cannot be an ear.
                if (sign * cross(a, b, c) <= 0) continue;
                boolean inside = false;
                for (int m : idx) {
                    if (m == i0 || m == i1 || m == i2) continue;
                    Vector2f p = pts.get(m);
                    // Any remaining point inside the candidate triangle, or on its edges, blocks
                    // it.
                    if (sign * cross(a, b, p) >= 0 && sign * cross(b, c, p) >= 0 && sign * cross(c, a, p) >= 0) { inside = true; break; }
                }
                if (inside) continue;
                res.add(new int[]{i0, i1, i2});
                idx.remove(k);
                clipped = true;
                break;
            }
            // A full pass with no ear stops clipping, as does the 10000-pass guard, and whatever
            // is left goes to the fan below.
            if (!clipped) break;
        }
        if (idx.size() >= 3)
            for (int k = 1; k + 1 < idx.size(); k++) res.add(new int[]{idx.get(0), idx.get(k), idx.get(k + 1)});
        return res;
    }
}
