/*
 * Draws a translucent white disc with a white outline around one ruler node, laid flat in the
 * ruler's editing plane, and holds the shared paints and size bounds for such discs.
 * init_static_paints must run first, since both paints start null, and
 * reinit_screen_dependable_pars then sets the stroke width and the circle size bounds from the
 * screen width; the bounds stay 0 until it runs. Other classes copy the two paints through the
 * getters.
 */
package com.alreno.arplan.measure_ar.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.google.ar.core.Pose;
import com.google.ar.core.PoseCS;
import com.alreno.arplan.app_global.AppData;
import com.alreno.arplan.measure_ar.ar_objects.RulerType;
import com.alreno.arplan.measure_ar.utils.structures.Vector3fl;

import unnamed.Vector3;

public class NodeEditPainter {

    private static Paint border_paint, fill_paint;
    public static float border_stroke_width = 4;
    private static final float border_stroke_width_default = 4;
    public static float max_circle_size, min_circle_size;
    private static final float max_circle_size_default = 350;
    private static final float min_circle_size_default = 80;

    /**
     * Circle radius in world units, metres in ARCore; NodesEditHelpCircle also uses it as the full
     * size of its growing rings.
     */
    public static float radius_3D = 0.15f;

    public static void drawHighlightAreaOnPlane(Canvas canvas, RulerType rulerType, int node_index) {
        drawHighlightAreaOnPlane(canvas, rulerType, node_index, fill_paint, border_paint);
    }
    public static void drawHighlightAreaOnPlane(Canvas canvas, RulerType rulerType, int node_index, Paint fill_paint, Paint border_paint) {
        if(canvas == null) return;
        Vector3fl node_3d = rulerType.get_nodes_local().get(node_index);
        Vector3fl node_3d_world = rulerType.fromLocalToWorldCSRet(node_3d);
        Vector3fl plane_y_dir = new Vector3fl(rulerType.getEditingPlanePose().getYAxis()).normalized();
        // plane normal within 20 degrees of the vertical direction (cos 20deg)
        boolean is_vertical = Math.abs(plane_y_dir.dot(RulerType.vertical_world_dir)) > 0.9396926f;

        // The pose is centred on the node's world position but keeps the editing plane's rotation,
        // so the circle lies in that plane around the node.
        PoseCS plane_pose_cs = new PoseCS(new Pose(node_3d_world.extract(), rulerType.getEditingPlanePose().getRotationQuaternion()), is_vertical);
        Path path = plane_pose_cs.getCirclePath(new Vector3(node_3d_world.extract()), radius_3D, max_circle_size, min_circle_size);

        canvas.save();
        // Path coordinates are in the RulerType.w by RulerType.h frame; the scale maps them onto
        // the real canvas, and save/restore stops the scale from leaking into later draws.
        canvas.scale((float) canvas.getWidth() / RulerType.w, (float) canvas.getHeight() / RulerType.h);
        canvas.drawPath(path, fill_paint);
        canvas.drawPath(path, border_paint);
        canvas.restore();
    }

    public static Paint getBorderPaint() {
        return border_paint;
    }
    public static Paint getFillPaint() {
        return fill_paint;
    }

    public static void init_static_paints(){
        fill_paint = new Paint();
        fill_paint.setColor(Color.WHITE);
        fill_paint.setAlpha(125);
        fill_paint.setAntiAlias(true);
        fill_paint.setStyle(Paint.Style.FILL);

        border_paint = new Paint();
        border_paint.setColor(Color.WHITE);
        border_paint.setAntiAlias(true);
        border_paint.setStyle(Paint.Style.STROKE);
    }
    public static void reinit_screen_dependable_pars(int screenWidth, int screenHeight){
        // Scale factor against the reference screen width; e.g. a screen twice that wide gives sf
        // 2, a stroke of 8 and circle bounds of 700 and 160.
        float sf = (float)screenWidth / AppData.default_screen_size.x;

        // reinit border stroke width
        border_stroke_width = sf*border_stroke_width_default;

        // reinit circle size parameters
        max_circle_size = sf * max_circle_size_default;
        min_circle_size = sf * min_circle_size_default;

        // reinit Paint objects
        border_paint.setStrokeWidth(border_stroke_width);
    }
}
