/*
 * Lays out one dimension line for a wall segment. The static create method computes, in 2D plan
 * coordinates, the segment ends, an offset arrow line, the gap left in it for the value text, and
 * the text box. The geometry is built in a local frame where the segment lies on the X axis
 * centred at the origin, then mapped back with an inverse matrix, so every stored point is in the
 * input's coordinates. createNodes places a node at the segment centre in a given parent's space.
 * createValueNode positions and orients the value label from a ruler pose.
 */
package com.alreno.arplan.room.utils.threed;

import android.graphics.Matrix;
import android.graphics.Paint;

import com.google.ar.core.Pose;
import com.google.ar.sceneform.Node;
import com.google.ar.sceneform.math.Vector3;
import com.alreno.arplan.plan.Contour2D;
import com.alreno.arplan.realtime.ForRuler.AR.RulerType;
import com.alreno.arplan.realtime.ForRuler.Utils.Structures.Vector2f_custom;
import com.alreno.arplan.room.editor.structures.Rect2D_custom;
import com.alreno.arplan.utils.PaintUtils;
import com.alreno.arplan.utils.SceneformUtils;

import java.util.Arrays;

public class OneDimension3DMaker {

    /**
     * The text arrow pair marks where the arrow line is broken around the value text.
     */
    private Vector2f_custom center, start_edge, end_edge, start_arrow, end_arrow, start_text_arrow, end_text_arrow;
    private Rect2D_custom text_rect;

    public OneDimension3DMaker(Vector2f_custom center, Vector2f_custom start_edge, Vector2f_custom end_edg, Vector2f_custom start_arrow, Vector2f_custom end_arrow, Vector2f_custom start_text_arrow, Vector2f_custom end_text_arrow, Rect2D_custom text_rect) {
        this.center = center;
        this.start_edge = start_edge;
        this.end_edge = end_edg;
        this.start_arrow = start_arrow;
        this.end_arrow = end_arrow;
        this.start_text_arrow = start_text_arrow;
        this.end_text_arrow = end_text_arrow;
        this.text_rect = text_rect;
    }

    public static OneDimension3DMaker create(Vector2f_custom start_point, Vector2f_custom end_point, float metric_length, float vertical_offset, float text_from_arrow_offset, Paint text_paint, RulerType.UNITS units, float scale_factor){
        Vector2f_custom centre_line = end_point.sub(start_point);

        float edge_length = centre_line.length();

        Vector2f_custom center = Vector2f_custom.ratio_point(start_point, end_point, 0.5f);

        // The segment direction is measured in degrees in (-180, 180]. Directions beyond ±90° are
        // turned by 180°, so the local frame never reads upside down. The flag then flips the
        // offset side, so the arrow stays on the same side of the segment. Example: a segment
        // along -X gives 180°, which becomes 0° with is_down_from_OX true.
        float angle = (float) (180f * Math.atan2(centre_line.y, centre_line.x) / Math.PI);
        boolean is_down_from_OX = false;
        if(Math.abs(angle) > 90f){
            is_down_from_OX = true;
            angle -=180f;
        }
        // m moves the segment middle to the origin and rotates by -angle, putting the segment on
        // the X axis; m_inv maps the local layout back. Example: start (0,0) and end (0,2) give
        // centre (0,1) and angle 90°, so m_inv sends local (-1,0) to (0,0) and (1,0) to (0,2).
        Matrix m = new Matrix();
        m.setTranslate(-center.x, -center.y);
        m.postRotate(-angle);
        Matrix m_inv = new Matrix();
        m.invert(m_inv);

        String mertic_string = RulerType.convertLengthToCustomString(metric_length, units);
        // The text box is sized from the paint's text measurements times scale_factor and centred
        // on the local origin, which m_inv maps to the segment middle.
        Rect2D_custom text_rect = new Rect2D_custom(new Vector2f_custom(), PaintUtils.getTextWidth(mertic_string, text_paint)*scale_factor, PaintUtils.getTextHeight(mertic_string, text_paint)*scale_factor);

        vertical_offset = is_down_from_OX? -vertical_offset : vertical_offset;
        // Edge ends sit at ±half the length on X. Arrow ends have the same X values shifted by
        // vertical_offset on Y. The text gap spans half the text width plus text_from_arrow_offset
        // on each side of the centre.
        Vector2f_custom start_edge = new Vector2f_custom(-0.5f * edge_length, 0f), end_edg = new Vector2f_custom(0.5f * edge_length, 0f);
        Vector2f_custom start_arrow = new Vector2f_custom(-0.5f * edge_length, vertical_offset), end_arrow = new Vector2f_custom(0.5f * edge_length, vertical_offset);
        Vector2f_custom start_text_arrow = new Vector2f_custom(-0.5f * text_rect.getWidth() - text_from_arrow_offset, vertical_offset), end_text_arrow = new Vector2f_custom(0.5f * text_rect.getWidth() + text_from_arrow_offset, vertical_offset);

        // Maps the text box and all six points from the local frame back to plan coordinates
        // before they are stored.
        text_rect.transform(m_inv);

        Contour2D.transform(Arrays.asList(start_edge, end_edg, start_arrow, end_arrow, start_text_arrow, end_text_arrow), m_inv);

        return new OneDimension3DMaker(center, start_edge, end_edg, start_arrow, end_arrow, start_text_arrow, end_text_arrow, text_rect);
    }


    /**
     * Creates a node scaled to 0.1 at the segment centre. The centre is lifted to (x, 0, y) in
     * MainScene_node's local space and converted to world space. The node gets no parent or
     * renderable here.
     */
    private Node create_extruded_Y_node_along_to(Node MainScene_node, Vector2f_custom start_point, Vector2f_custom end_point){
        Vector3 a0 = MainScene_node.localToWorldPoint(new Vector3(start_point.x, 0f, start_point.y));
        Vector3 a1 = MainScene_node.localToWorldPoint(new Vector3(end_point.x, 0f, end_point.y));

        Node final_node = new Node();
        Vector3 c = MainScene_node.localToWorldPoint(new Vector3(center.x, 0f, center.y));
        final_node.setWorldPosition(c);
        final_node.setLocalScale(new Vector3(0.1f, 0.1f, 0.1f));
        return final_node;
    }

    public Node[] createNodes(Node MainScene_node){
        Node base_node = create_extruded_Y_node_along_to(MainScene_node, start_edge, end_edge);
        return new Node[]{ base_node };
    }


    /**
     * Puts the label node at the middle of the text gap, mapped through ruler_pose. Its rotation
     * is built from the ruler pose, the segment direction and that direction's normal.
     */
    public Node createValueNode(Pose ruler_pose) {
        Node values_node = new Node();

        values_node.setWorldPosition(SceneformUtils.convertVector(SceneUtils.applyToPoint(ruler_pose, Vector2f_custom.ratio_point(start_text_arrow, end_text_arrow, 0.5f))));
        Vector2f_custom centre_line = end_edge.sub(start_edge);
        values_node.setWorldRotation(SceneUtils.constructRotation(ruler_pose, centre_line, centre_line.get_normal_to_this()));

        return values_node;
    }

}
