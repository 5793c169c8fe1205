/*
 * Builds Sceneform meshes for a room: wall surfaces with door and window openings, the floor, a
 * band along the wall tops, a thin frame on each wall, and the sides of each opening. Each public
 * create method first builds a list of Triangle3D in world space, then loads a .sfb model only to
 * borrow its material. When that load completes it turns the triangles into a ModelRenderable with
 * makeMesh and hands a new Node to the listener. tesselateWalls also appends frame triangles to
 * the skeletonTriangles list it is given, so createSkeleton shows those frames only if createWalls
 * ran first on the same list.
 */
package com.alreno.arplan.room.utils.threed;

import android.app.Activity;
import android.net.Uri;

import com.google.ar.core.Pose;
import com.google.ar.sceneform.Node;
import com.google.ar.sceneform.math.Quaternion;
import com.google.ar.sceneform.math.Vector3;
import com.google.ar.sceneform.rendering.Color;
import com.google.ar.sceneform.rendering.Material;
import com.google.ar.sceneform.rendering.ModelRenderable;
import com.google.ar.sceneform.rendering.RenderableDefinition;
import com.google.ar.sceneform.rendering.Vertex;
import com.alreno.arplan.realtime.ForRuler.Utils.Structures.Vector2f_custom;
import com.alreno.arplan.realtime.ForRuler.Utils.Structures.Vector3f_custom;
import com.alreno.arplan.utils.PolyUtils;
import com.alreno.arplan.utils.SceneformUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

public class RoomMeshCreator {
    private static final float critical_gap = 0.02f;

    /**
     * Receives the finished node from the load callback, and only when the model loads; on failure
     * the exception handler returns null and the listener is not called.
     */
    public interface OnResultListener{
        void onResult(Node node);
    }

    /**
     * Renderables loaded from the .sfb files and kept only for their materials; each call
     * overwrites the field it uses.
     */
    private static ModelRenderable materialRenderable, materialRenderableColored, materialRenderableFloor;
    /**
     * Builds the wall mesh once along the inflated floor outline and once along the floor outline,
     * giving two surfaces per wall, and appends frame triangles to the given skeleton list.
     */
    public static void createWalls(Activity context, RoomDrawingData roomDrawingData, float walls_thickness, final OnResultListener onResultListener){
        final List<Triangle3D> meshTriangles = new ArrayList<>();
        meshTriangles.addAll(tesselateWalls(roomDrawingData.getInflated_floor(), roomDrawingData.getWindows(), roomDrawingData.getDoors(), roomDrawingData.getSkeletonTriangles(), roomDrawingData.getHeight(), walls_thickness));
        meshTriangles.addAll(tesselateWalls(roomDrawingData.getFloor(), roomDrawingData.getWindows(), roomDrawingData.getDoors(), roomDrawingData.getSkeletonTriangles(), roomDrawingData.getHeight(), walls_thickness));

        ModelRenderable.builder().setSource(context, Uri.parse("cube.sfb"))
                .build()
                .thenAccept(
                        r -> {
                            materialRenderable = r;

                            Node node = new Node();
                            node.setRenderable(makeMesh(meshTriangles, materialRenderable.getMaterial()));
                            onResultListener.onResult(node);
                        })
                .exceptionally(
                        e -> {
                            return null;
                        });
    }
    /**
     * Fills the inflated floor polygon, with no holes, and places it with the identity pose.
     */
    public static void createFloor(Activity context, RoomDrawingData roomDrawingData, final OnResultListener onResultListener){
        final List<Triangle3D> meshTriangles = new ArrayList<>();
        List<Triangle2D> tris = PolyUtils.tesselate_face(roomDrawingData.getInflated_floor(), null);
        meshTriangles.addAll(Triangle3D.make(Pose.IDENTITY, tris));

        ModelRenderable.builder().setSource(context, Uri.parse("cubeFloor.sfb"))
                .build()
                .thenAccept(
                        r -> {
                            materialRenderableFloor = r;

                            Node node = new Node();
                            node.setRenderable(makeMesh(meshTriangles, materialRenderableFloor.getMaterial()));
                            onResultListener.onResult(node);
                        })
                .exceptionally(
                        e -> {
                            return null;
                        });
    }
    /**
     * Builds the strip between the inflated floor outline and the floor outline, using the floor
     * outline as a hole, and raises it to room height so it covers the tops of the walls.
     */
    public static void create_up_walls_tape(Activity context, RoomDrawingData roomDrawingData, final OnResultListener onResultListener){
        final List<Triangle3D> meshTriangles = new ArrayList<>();
        List<Triangle2D> tris = PolyUtils.tesselate_face(roomDrawingData.getInflated_floor(), Collections.singletonList(roomDrawingData.getFloor()));
        meshTriangles.addAll(Triangle3D.make(new Pose(new float[]{0f, roomDrawingData.getHeight(), 0f}, Pose.IDENTITY.getRotationQuaternion()), tris));

        ModelRenderable.builder().setSource(context, Uri.parse("cubeColored.sfb"))
                .build()
                .thenAccept(
                        r -> {
                            materialRenderableColored = r;

                            Node node = new Node();
                            node.setRenderable(makeMesh(meshTriangles, materialRenderableColored.getMaterial()));
                            onResultListener.onResult(node);
                        })
                .exceptionally(
                        e -> {
                            return null;
                        });
    }
    /**
     * Renders the skeleton triangle list as it is at call time, without copying it.
     */
    public static void createSkeleton(Activity context, RoomDrawingData roomDrawingData, final OnResultListener onResultListener){
        final List<Triangle3D> meshTriangles = roomDrawingData.getSkeletonTriangles();

        ModelRenderable.builder().setSource(context, Uri.parse("cubeColored.sfb"))
                .build()
                .thenAccept(
                        r -> {
                            materialRenderableColored = r;

                            Node node = new Node();
                            node.setRenderable(makeMesh(meshTriangles, materialRenderableColored.getMaterial()));
                            onResultListener.onResult(node);
                        })
                .exceptionally(
                        e -> {
                            return null;
                        });
    }
    /**
     * Joins the side faces of every window and door opening into one mesh, windows first and then
     * doors.
     */
    public static void create_doors_windows_tape(Activity context, List<SceneformHoleInWall> windows, List<SceneformDoor> doors, List<Triangle3D> skeletonTriangles, float walls_thickness, final OnResultListener onResultListener){
        final List<Triangle3D> meshTriangles = new ArrayList<>();
        for(SceneformHoleInWall w : windows)
            meshTriangles.addAll(w.generate_wall_cross_section_mesh(walls_thickness, skeletonTriangles));
        for( SceneformDoor d: doors)
            meshTriangles.addAll(d.generate_wall_cross_section_mesh(walls_thickness, skeletonTriangles));

        ModelRenderable.builder().setSource(context, Uri.parse("cubeColored.sfb"))
                .build()
                .thenAccept(
                        r -> {
                            materialRenderableColored = r;

                            Node node = new Node();
                            node.setRenderable(makeMesh(meshTriangles, materialRenderableColored.getMaterial()));
                            onResultListener.onResult(node);
                        })
                .exceptionally(
                        e -> {
                            return null;
                        });
    }



    /**
     * Handles each pair of consecutive floor points as one wall edge, so n points give n-1 walls.
     * A wall is built as a 2D outline in its own frame, where the first coordinate is height and
     * the second is distance along the edge. Doors are cut into the outline and windows become
     * holes, and the result is mapped back to world space with wall_cs.
     */
    private static List<Triangle3D> tesselateWalls(final List<Vector2f_custom> floor, List<SceneformHoleInWall> windows, List<SceneformDoor> doors, List<Triangle3D> skeletonTriangles, float height, float walls_thickness) {
        final List<Triangle3D> res = new ArrayList<>();

        List<SceneformHoleInWall> invalidWalls = new ArrayList<>();

        // Each edge has its own try block, so an exception on one wall only drops that wall's
        // triangles and the loop moves on to the next edge.
        for (int i = 0; i < floor.size()-1; i++) {
            try {
                List<Vector2f_custom> contour = new ArrayList<>();
                List<List<Vector2f_custom>> holes = new ArrayList<>();

                final Vector2f_custom start = floor.get(i), end = floor.get(i + 1);

                final Vector2f_custom forward = end.sub(start).normalize_ret();
                final Vector3f_custom forward_3d = new Vector3f_custom(forward.x, 0f, forward.y);
                final Vector3f_custom up_3d = new Vector3f_custom(0f, 1f, 0f);

                // The code places the wall frame at the edge's start point. It reads local x as
                // height and local z as distance along the edge, and uses the local Y axis as the
                // wall normal (see the offset below).
                final Quaternion forward_q = Quaternion.lookRotation(SceneformUtils.convertVector(forward_3d.scale_ret(-1f)), SceneformUtils.convertVector(forward_3d.cross(up_3d)));
                final Pose wall_cs = new Pose(new float[]{start.x, 0f, start.y}, SceneformUtils.convertQuaternion(forward_q));

                // Maps world points into the wall frame, where each opening is checked against the
                // range 0..height and 0..edge_length.
                final Pose to_wall_transformer = wall_cs.inverse();

                final List<SceneformHoleInWall> windows_on_edge = SceneformHoleInWall.collect_windows_on_selected_edge(windows, i);
                final List<SceneformDoor> doors_on_edge = SceneformDoor.collect_doors_on_selected_edge(doors, i);

                final float edge_length = end.distance(start);
                for (SceneformHoleInWall w : windows_on_edge) {
                    List<Vector3f_custom> w_contour = w.generateContourWorld();
                    List<Vector2f_custom> w_converted_contour = new ArrayList<>();

                    for (Vector3f_custom p : w_contour) {
                        final float[] rp = to_wall_transformer.transformPoint(p.extract());
                        // A window point must lie strictly inside the wall on both axes. For
                        // example, with edge_length 3 and height 2.5, a point at z=3.1 rejects the
                        // whole window.
                        if (rp[0] >= height || rp[0] <= 0f) {
                            invalidWalls.add(w);
                            break;
                        }
                        if (rp[2] <= 0f || rp[2] >= edge_length) {
                            invalidWalls.add(w);
                            break;
                        }
                        w_converted_contour.add(new Vector2f_custom(rp[0], rp[2]));
                    }//todo do smth with windows_on_edge/invalidWalls and check anomaly cases
                    // The contour is complete only if no point broke out of the loop, so a
                    // rejected window adds no hole.
                    if (w_converted_contour.size() == w_contour.size())
                        holes.add(w_converted_contour);
                }
                // Doors are sorted by position along the edge so that their outlines join the
                // bottom of the outer contour in order from the start point.
                Collections.sort(doors_on_edge, new Comparator<SceneformDoor>() {
                    @Override
                    public int compare(SceneformDoor doorOnEdge1, SceneformDoor doorOnEdge2) {
                        final float[] p1 = to_wall_transformer.transformPoint(doorOnEdge1.getLocalCS().getTranslation()), p2 = to_wall_transformer.transformPoint(doorOnEdge2.getLocalCS().getTranslation());
                        float diff = p1[2] - p2[2];

                        return diff > 0f ? 1 : (diff == 0f ? 0 : -1);
                    }
                });

                contour.add(new Vector2f_custom(0f, 0f));
                for (SceneformHoleInWall d : doors_on_edge) {
                    List<Vector3f_custom> d_contour = d.generateContourWorld();

                    // This is captured before the door's points are added, so every point of the
                    // door must lie at or past the end of the previous door. An overlapping door
                    // is rejected.
                    Vector2f_custom last_contour_point = contour.get(contour.size() - 1);
                    final int contour_size_before_door = contour.size();
                    for (Vector3f_custom p : d_contour) {
                        final float[] rp = to_wall_transformer.transformPoint(p.extract());
                        if (rp[2] >= edge_length || rp[2] < last_contour_point.y || rp[0] >= height) {
                            invalidWalls.add(d);
                            // Removes any points this door had already added, leaving the contour
                            // as it was before the door.
                            contour.subList(contour_size_before_door, contour.size()).clear();
                            break;
                        }
                        contour.add(new Vector2f_custom(rp[0], rp[2]));
                    }
                }
                // Closes the outline: along the bottom to the edge end, up to height, back to the
                // start and down to the origin.
                contour.add(new Vector2f_custom(0f, edge_length));

                contour.add(new Vector2f_custom(height, edge_length));
                contour.add(new Vector2f_custom(height, 0f));
                contour.add(new Vector2f_custom(0f, 0f));


                //skeleton frame of the wall, placed slightly to both sides of the wall plane
                List<Triangle2D> tris = PolyUtils.tesselate_face(contour, Collections.singletonList(PolyUtils.deflate(contour, walls_thickness*.5f)));
                // The two copies are shifted 0.0001 to either side of the wall plane along the
                // wall normal, so the frame shows from both sides instead of sharing the wall's
                // plane.
                Vector3f_custom offset = new Vector3f_custom(wall_cs.getYAxis()).scale_ret(-0.0001f);
                skeletonTriangles.addAll(Triangle3D.make(new Pose(new float[]{wall_cs.tx() + offset.x, wall_cs.ty() + offset.y, wall_cs.tz() + offset.z}, wall_cs.getRotationQuaternion()), tris));
                skeletonTriangles.addAll(Triangle3D.make(new Pose(new float[]{wall_cs.tx() - offset.x, wall_cs.ty() - offset.y, wall_cs.tz() - offset.z}, wall_cs.getRotationQuaternion()), tris));


                //wall surface with the window holes
                {
                    res.addAll(Triangle3D.make(wall_cs, PolyUtils.tesselate_face(contour, holes)));
                }
            } catch(Exception e){
                e.printStackTrace();
            }

        }
        return res;
    }


    /**
     * Gives every triangle three vertices of its own, with the triangle's normal on all three and
     * a fixed color, so no vertex is shared.
     */
    private static ModelRenderable makeMesh(List<Triangle3D> meshTriangles, Material material) {
        List<Vertex> vertices = new ArrayList<>();
        List<Integer> triangleIndices = new ArrayList<>();

        int i = 0;
        for(Triangle3D tri : meshTriangles){

            Vector3 p1 = SceneformUtils.convertVector(tri.getP1());
            Vector3 p2 = SceneformUtils.convertVector(tri.getP2());
            Vector3 p3 = SceneformUtils.convertVector(tri.getP3());
            Vector3 norm = SceneformUtils.convertVector(tri.getNorm());

            vertices.add(
                    Vertex.builder()
                            .setPosition(p1)
                            .setNormal(norm)
                            .setColor(new Color(255f, 255f, 255f, 255f))
                            .build());
            vertices.add(
                    Vertex.builder()
                            .setPosition(p2)
                            .setNormal(norm)
                            .setColor(new Color(255f, 255f, 255f, 255f))
                            .build());
            vertices.add(
                    Vertex.builder()
                            .setPosition(p3)
                            .setNormal(norm)
                            .setColor(new Color(255f, 255f, 255f, 255f))
                            .build());

            // Each triangle is indexed twice with opposite winding (0,2,1 and then 0,1,2), so it
            // renders from both sides whatever way it faces.
            triangleIndices.add(i * 3);
            triangleIndices.add(i * 3 + 2);
            triangleIndices.add(i * 3 + 1);

            triangleIndices.add(i * 3);
            triangleIndices.add(i * 3 + 1);
            triangleIndices.add(i * 3 + 2);
            i++;
        }
        RenderableDefinition.Submesh submesh =
                RenderableDefinition.Submesh.builder()
                        .setTriangleIndices(triangleIndices)
                        .setMaterial(material)
                        .build();

        RenderableDefinition renderableDefinition =
                RenderableDefinition.builder()
                        .setVertices(vertices)
                        .setSubmeshes(Arrays.asList(submesh))
                        .build();

        CompletableFuture<ModelRenderable> future =
                ModelRenderable.builder()
                        .setSource(renderableDefinition)
                        .build();

        try {
            // Blocks until the renderable is built. Any failure, or a null result, is rethrown as
            // an AssertionError.
            ModelRenderable res = future.get();
            if(res == null)
                throw new AssertionError("Error creating renderable.");

            return res;
        } catch (InterruptedException | ExecutionException throwable) {
            throw new AssertionError("Error creating renderable.", throwable);
        }
    }
}
