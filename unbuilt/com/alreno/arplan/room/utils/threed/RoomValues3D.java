/*
 * Prepares 3D dimension lines for the floor edges of a room. For each edge longer than 2 cm, it
 * creates red cube nodes under a given base node, sized and labelled from the matching edge length
 * in the plan data. The line material is created asynchronously, and the nodes are attached only
 * after it and a view renderable have loaded.
 */
package com.alreno.arplan.room.utils.threed;

import android.app.Activity;
import android.graphics.Paint;

import com.google.ar.sceneform.Node;
import com.google.ar.sceneform.math.Vector3;
import com.google.ar.sceneform.rendering.Color;
import com.google.ar.sceneform.rendering.MaterialFactory;
import com.google.ar.sceneform.rendering.ModelRenderable;
import com.google.ar.sceneform.rendering.ShapeFactory;
import com.google.ar.sceneform.rendering.ViewRenderable;
import com.alreno.arplan.R;
import com.alreno.arplan.plan.PlanData;
import com.alreno.arplan.realtime.ForRuler.Utils.Structures.Vector2f_custom;

import java.util.List;

public class RoomValues3D {
    private static final Color line_color = new Color(1f, 0f, 0f, 1f);
    private static final float line_thickness_3D = 1e-4f;
    private static final float critical_distance = 2e-2f;
    private Paint values_paint;

    private RoomDrawing roomDrawing;

    private ModelRenderable lineRenderable;
    private List<ViewRenderable> textRenderables;

    public RoomValues3D(RoomDrawing roomDrawing){
        this.roomDrawing = roomDrawing;

        // Red, anti-aliased, 30 px text paint that is passed to every dimension line.
        values_paint = new Paint();
        values_paint.setColor(android.graphics.Color.RED);
        float textSize = 30; //px
        values_paint.setTextSize(textSize);
        values_paint.setAntiAlias(true);
    }

    public Node createExternalValuesNode(){
        return null;
    }
    public Node createInternalValuesNode(){
        return null;
    }
    /**
     * Scales the dimension labels by xdpi/160 (px per dp), divided by dp_to_meters_scale_factor
     * and multiplied by scale_factor. For example, xdpi 320, dp_to_meters 100 and scale 1 give 2 ×
     * 0.01 = 0.02.
     */
    public void prepareNodes(Activity activity_context, Node base, float dp_to_meters_scale_factor, float scale_factor) {
        MaterialFactory.makeOpaqueWithColor(activity_context, line_color)
        .thenAccept(
        material -> {
            // A single unit cube renderable is shared by every line node; each node's own
            // transform gives it its size.
            lineRenderable = ShapeFactory.makeCube(new Vector3(1f, 1f, 1f), new Vector3(0f, 0f, 0f), material);

            List<Vector2f_custom> floor = roomDrawing.getRoomDrawingData().getFloor();
            PlanData planData = roomDrawing.getPlanData();
            // Plan edge lengths are read by the same index i as the floor edge, so both lists must
            // list edges in the same order.
            final List<Float> edgesLengths = planData.getFloor().lengths;
            for(int i = 0; i< floor.size()-1; i++){

                final Vector2f_custom p1 = floor.get(i), p2 = floor.get(i+1);
                // Edges shorter than 2 cm get no dimension line, but the index still advances so
                // that lengths stay aligned.
                if(p1.distance(p2) < critical_distance)
                    continue;

                OneDimension3DMaker three_dimension_line = OneDimension3DMaker.create(p1, p2, edgesLengths.get(i), 0.3f, 0.01f, values_paint, planData.getFloor().units, 1f/SceneUtils.convertPxToDp(1) * (1f/dp_to_meters_scale_factor) * scale_factor);
                ViewRenderable.builder().setView(activity_context, R.layout.testtext)
                .build()
                .thenAccept(rendarable -> {
                    for (Node line_cube : three_dimension_line.createNodes(roomDrawing.getFloorNode())) {
                        line_cube.setRenderable(lineRenderable);
                        line_cube.setParent(base);
                    }
                });
            }
        }
        ).exceptionally(
                throwable -> null);
    }
}
