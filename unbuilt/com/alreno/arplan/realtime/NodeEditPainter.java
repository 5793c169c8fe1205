/*
 * Holds process-wide paints and screen-scaled sizes for the translucent circle that highlights a
 * node being edited, and draws that circle. init_static_paints must run before
 * reinit_screen_dependable_pars, which sets the border stroke width. It must also run before
 * anything copies getFillPaint or getBorderPaint. drawHighlighAreaOnPlane projects a world-sized
 * circle lying in the editing plane around the chosen node.
 */
package com.alreno.arplan.realtime;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.google.ar.core.Pose;
import com.google.ar.core.PoseCS;
import com.alreno.arplan.AppData;
import com.alreno.arplan.realtime.ForRuler.AR.RulerType;
import com.alreno.arplan.realtime.ForRuler.Utils.Structures.Vector3f_custom;

public class NodeEditPainter {
    private static final float max_circle_size_default = 350.0f;
    /**
     * Limits in screen pixels passed to PoseCS.get_circle_path; they stay 0 until
     * reinit_screen_dependable_pars runs.
     */
    public static float max_circle_size;
    private static final float min_circle_size_default = 80.0f;
    public static float min_circle_size;
    /**
     * Circle radius in world units around the edited node.
     */
    public static float radius_3D = 0.15f;

    private static Paint fill_paint, border_paint;
    private static final float border_stroke_width_default = 4.0f;
    public static float border_stroke_width = border_stroke_width_default;

    public static Paint getFillPaint() {
        return fill_paint;
    }
    public static Paint getBorderPaint() {
        return border_paint;
    }

    public static void init_static_paints() {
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

    /**
     * Sizes are scaled linearly by screen width relative to AppData.default_screen_size.x.
     * Example: a screen twice the default width gives stroke 8, max 700, min 160. screen_height is
     * not used.
     */
    public static void reinit_screen_dependable_pars(int screen_width, int screen_height) {
        float screen_coeff = (float)screen_width / AppData.default_screen_size.x;
        border_stroke_width = border_stroke_width_default * screen_coeff;
        max_circle_size = max_circle_size_default * screen_coeff;
        min_circle_size = min_circle_size_default * screen_coeff;

        border_paint.setStrokeWidth(border_stroke_width);
    }

    public static void drawHighlighAreaOnPlane(Canvas canvas, RulerType editable_obj, int editable_node_id) {
        drawHighlighAreaOnPlane(canvas, editable_obj, editable_node_id, fill_paint, border_paint);
    }
    public static void drawHighlighAreaOnPlane(Canvas canvas, RulerType editable_obj, int editable_node_id, Paint fill_paint, Paint border_paint) {
        if(canvas == null) return;
        // Node ids index the object's local node list; the node is converted to world space before
        // the circle is built.
        Vector3f_custom node_3D = editable_obj.fromLocalToWorldCSRet( editable_obj.get_nodes_local().get(editable_node_id) );

        Vector3f_custom up_norm = new Vector3f_custom( editable_obj.getEditingPlanePose().getYAxis() );
        up_norm.normalize();
        // plane normal within 20 degrees of the world vertical (cos 20deg)
        boolean is_vertical_target = Math.abs( up_norm.dot(RulerType.vertical_world_dir) ) > 0.9396926f;
        // The circle's frame sits at the node with the editing plane's orientation, so the circle
        // lies flat in that plane.
        PoseCS poseCS = new PoseCS(new Pose(node_3D.extract(), editable_obj.getEditingPlanePose().getRotationQuaternion()),
                is_vertical_target);

        Path circle_path;
        circle_path = poseCS.get_circle_path(node_3D, radius_3D, max_circle_size, min_circle_size);

        canvas.save();
        // get_circle_path output is in RulerType's w×h screen space, so the canvas is scaled to
        // its own size for the duration of the draw.
        canvas.scale((float)canvas.getWidth()/RulerType.w, (float)canvas.getHeight()/RulerType.h);
        try {
            canvas.drawPath(circle_path, fill_paint);
            canvas.drawPath(circle_path, border_paint);
        } catch (Exception e) { e.printStackTrace(); }
        canvas.restore();
    }
}
