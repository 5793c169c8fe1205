/*
 * Models a vertical height measurement in an AR scene: a bottom point fixed from the first hit
 * pose and a top point that moves while the user extrudes, until finish() freezes it.
 * hitTestExtrusion aims a camera-facing helper plane through the bottom and snaps its hit onto the
 * vertical line there, and set_up_point stores that top and recomputes the height. draw renders
 * the segment and its label each frame. When the angle at the camera between top and bottom passes
 * 70 degrees, it switches to red and cuts the line to a length found by the law of sines.
 */
package com.alreno.arplan.measure_ar.ar_objects;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;

import com.google.ar.core.CustomHitResult;
import com.google.ar.core.Pose;
import com.alreno.arplan.app_global.AppData;
import com.alreno.arplan.app_global.AppSettings;
import com.alreno.arplan.measure_ar.utils.structures.Ray;
import com.alreno.arplan.measure_ar.utils.structures.Vector2fl;
import com.alreno.arplan.measure_ar.utils.structures.Vector3fl;
import com.alreno.arplan.utils.From2Dto3D;
import com.alreno.arplan.utils.From3Dto2D;

import java.util.Arrays;
import java.util.List;

public class HeightMA {
    /**
     * Fixed bottom point, taken from the translation of the initial hit pose.
     */
    private final Vector3fl node_bottom;
    /**
     * Null until the first set_up_point call; after that the same object is updated in place.
     */
    private Vector3fl node_up=null;
    /**
     * Distance from bottom to top, or 0 when the top was clamped.
     */
    private float height;
    /**
     * Rebuilt on every hitTestExtrusion call, positioned at the bottom point.
     */
    public Pose help_plane;

    /**
     * Reused bounds buffer that getTextBounds fills for each label.
     */
    public Rect text_rect=new Rect();
    public Paint line_paint, nodesPaint, textPaint, textBackgrPaint;
    /**
     * Semi-transparent red variants, used when the height exceeds what the camera angle allows.
     */
    private final Paint line_red_paint, textRedPaint, textBackgrRedPaint, nodesRedPaint;

    /**
     * True from construction until finish(); in draw it selects a label at the top over a label at
     * the midpoint.
     */
    private boolean extruding;
    private RulerType.onDrawSimpleListener onDrawSimpleListener;

    /**
     * max_angle_height is in degrees and is compared with getUpCameraDownAngle.
     */
    public final static float min_distance_height = 1, max_angle_height = 70;

    public HeightMA(Pose initial_hit_pose){
        node_bottom = (new Vector3fl(initial_hit_pose.getTranslation()));

        extruding = true;

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(AppData.textColor);
        textPaint.setTextSize(RulerType.default_text_size);
        textPaint.setTypeface(AppData.textTypeface);
        textBackgrPaint = new Paint();
        textBackgrPaint.setColor(Color.WHITE);
        textBackgrPaint.setStyle(Paint.Style.FILL);
        textBackgrPaint.setAntiAlias(true);

        line_paint = new Paint();
        line_paint.setAntiAlias(true);
        line_paint.setColor(Color.WHITE);
        line_paint.setStyle(Paint.Style.STROKE);
        line_paint.setStrokeWidth(RulerType.line_width);

        nodesPaint = new Paint();
        nodesPaint.setAntiAlias(true);
        nodesPaint.setColor(Color.WHITE);
        nodesPaint.setStyle(Paint.Style.FILL);

        // The red paints are copies of the white ones, so they keep stroke width, text size and
        // typeface and change only colour and alpha.
        line_red_paint = new Paint(line_paint);
        line_red_paint.setColor(Color.RED);
        line_red_paint.setAlpha(100);
        textBackgrRedPaint = new Paint(textBackgrPaint);
        textBackgrRedPaint.setColor(Color.RED);
        textBackgrRedPaint.setAlpha(100);
        textRedPaint = new Paint(textPaint);
        textRedPaint.setColor(Color.WHITE);
        textRedPaint.setAlpha(150);
        nodesRedPaint = new Paint(nodesPaint);
        nodesRedPaint.setColor(Color.RED);
        nodesRedPaint.setAlpha(100);
    }

    ///GETTERS
    public Vector3fl getBottom(){
        return node_bottom;
    }
    public Vector3fl getUp(){
        return node_up;
    }

    public float getUpCameraDownAngle(){
        return getUpCameraDownAngle(node_up);
    }
    /**
     * Gives the angle at the camera, in degrees, between the rays to p and to the bottom point.
     * Points closer than 0.3 to the bottom give 0, so a tiny height never triggers the red limit.
     */
    public float getUpCameraDownAngle(Vector3fl p){
        if (p==null)
            return 0;
        if (p.distanceTo(node_bottom)<0.3f)
            return 0;
        return (float) Math.toDegrees(Math.acos(RulerType.camera_p.sub(p).normalized().dot(
                RulerType.camera_p.sub(getBottom()).normalized())));
    }
    private float getCameraDownUpAngle(Vector3fl p){
        if (p==null)
            return 0;
        // Angle at the bottom node between the directions to p and to the camera.
        return (float) Math.toDegrees(Math.acos(RulerType.camera_p.sub(getBottom()).normalized().dot(p.sub(getBottom()).normalized())));
    }

    /**
     * Applies the law of sines to the triangle camera–bottom–top with the camera angle capped at
     * 70 degrees. The top angle is then 110 minus the bottom angle, so length =
     * cameraDistance·sin70/sin(110−bottomAngle). Example: a distance of 2 and a bottom angle of 90
     * give 2·0.940/0.342 ≈ 5.49.
     */
    private float get_max_height_length(){
        return (float) (RulerType.camera_p.distanceTo(getBottom()) / Math.sin(Math.toRadians(110-getCameraDownUpAngle(node_up))) * Math.sin(Math.toRadians(70)));
    }
    public float getHeight(){
        return height;
    }

    ///SETTERS
    private void setUpNode(Vector3fl node_up_new, boolean is_inverted){
        if (node_up==null)
            node_up = new Vector3fl();

        Vector3fl vert_dir = is_inverted ? RulerType.VERTICAL_WORLD_DIR_MINUS : RulerType.VERTICAL_WORLD_DIR_PLUS;
        // A negative projection on the chosen vertical direction puts the top on the wrong side of
        // the bottom. The top is then pinned 0.001 along that direction with height 0, instead of
        // letting the segment flip.
        if (node_up_new.sub(node_bottom).dot(vert_dir) < 0){
            node_up.set(node_bottom.add(vert_dir.scaled(0.001f)));
            height=0;
        } else {
            node_up.set(node_up_new);
            height = node_up.sub(node_bottom).length();
        }
    }
    public void set_up_point(Vector3fl vec, boolean is_inverted){
        setUpNode(vec, is_inverted);
    }

    public void finish(){
        extruding = false;
    }

    public void setOnDrawListener(RulerType.onDrawSimpleListener listener){
        onDrawSimpleListener = listener;
    }

    ///DRAWING
    public void draw(Canvas c){
        if (c == null)
            return;

        // Below the limit the full segment is drawn in white. Otherwise only the part up to the
        // capped length is drawn, in red, along the same direction.
        if (getUpCameraDownAngle() < max_angle_height) {
            RulerType.draw_edge_world(c, node_bottom, node_up, line_paint);
        } else {
            float max_height = get_max_height_length();
            Vector3fl max_node_up = getBottom().add( getUp().sub(getBottom()).getCopyOfLength(max_height) );
            RulerType.draw_edge_world(c, node_bottom, max_node_up, line_red_paint);
        }

        // Label positions live in a RulerType.w by RulerType.h screen space, so the canvas is
        // scaled to its real size. The save/restore pair also undoes the landscape rotation
        // applied below.
        float w_ratio = (float) c.getWidth() / RulerType.w;
        float h_ratio = (float) c.getHeight() / RulerType.h;
        c.save();
        c.scale(w_ratio, h_ratio);

        try {
            From3Dto2D.ScreenPoint up_point_2d;
            up_point_2d = RulerType.fromWorld3DtoScreenCustom(node_up);
            // Labels are skipped when the top point projects behind the camera.
            if (up_point_2d.is_front) {
                String height_text = "H = " + RulerType.convertDefineLengthToString(height * RulerType.get_coeff()) + RulerType.getPostfix();

                textPaint.getTextBounds(height_text, 0, height_text.length(), text_rect);

                // During extrusion the label and a node dot sit at the top point; in the landscape
                // build they are rotated -90 degrees about it.
                if (is_extruding()) {
                    if (AppSettings.is_special_landscape_version)
                        c.rotate(-90, up_point_2d.coords.x, up_point_2d.coords.y);
                    // Past the limit, the label shows the capped length and is drawn at the capped
                    // point.
                    if (getUpCameraDownAngle() > max_angle_height) {
                        float max_height = get_max_height_length();
                        Vector3fl max_node_up = getBottom().add( getUp().sub(getBottom()).getCopyOfLength(max_height) );
                        String max_height_text = "H = " + RulerType.convertDefineLengthToString(max_height * RulerType.get_coeff()) + RulerType.getPostfix();
                        up_point_2d = RulerType.fromWorld3DtoScreenCustom(max_node_up);
                        RulerType.draw_text(c, up_point_2d.coords.x, up_point_2d.coords.y, max_height_text, RulerType.TEXT_POSITION.UP, textRedPaint, textBackgrRedPaint);
                        c.drawCircle(up_point_2d.coords.x, up_point_2d.coords.y, RulerType.node_medium_radius, nodesRedPaint);
                    } else {
                        RulerType.draw_text(c, up_point_2d.coords.x, up_point_2d.coords.y, height_text, RulerType.TEXT_POSITION.UP, textPaint, textBackgrPaint);
                        c.drawCircle(up_point_2d.coords.x, up_point_2d.coords.y, RulerType.node_medium_radius, nodesPaint);
                    }
                } else {
                    // After finish, the label sits beside the middle of the first two points of
                    // the path computed for bottom and top.
                    List<Vector3fl> ans_list = RulerType.find_poly_path_world_3D(Arrays.asList(node_bottom, node_up));
                    From3Dto2D.ScreenPoint text_point = RulerType.fromWorld3DtoScreenCustom( Vector3fl.ratioPoint(ans_list.get(0),ans_list.get(1), 0.5f) );

                    RulerType.draw_text(c, text_point.coords.x, text_point.coords.y, height_text, RulerType.TEXT_POSITION.RIGHT, textPaint, textBackgrPaint);
                }
            }

        } catch (Exception e){e.printStackTrace();}

        // This runs after the catch, so a failed projection still leaves save and restore
        // balanced.
        c.restore();

        // The listener gets the canvas after restore, so it draws in the canvas's own unscaled
        // coordinates.
        if (onDrawSimpleListener !=null)
            onDrawSimpleListener.onDraw(c);
    }

    /**
     * Draws the current height label at a screen point chosen by the caller, without the scaling
     * that draw applies.
     */
    public void drawText(Canvas c, Vector2fl point){
        String height_text = "H = " + RulerType.convertDefineLengthToString(height * RulerType.get_coeff()) + RulerType.getPostfix();
        textPaint.getTextBounds(height_text, 0, height_text.length(), text_rect);

        // Saving and restoring under the same flag keeps them paired only when the rotation is
        // applied.
        if (AppSettings.is_special_landscape_version)
            c.save();

        if (AppSettings.is_special_landscape_version)
            c.rotate(-90, point.x, point.y);

        RulerType.draw_text(c, point.x, point.y, height_text, RulerType.TEXT_POSITION.RIGHT, textPaint, textBackgrPaint);

        if (AppSettings.is_special_landscape_version)
            c.restore();
    }

    /**
     * Returns the hit on a vertical helper plane through the bottom, or null when
     * RulerType.hitTest finds none.
     */
    public CustomHitResult hitTestExtrusion(Pose camera_pose){
        Ray forward_ray = From2Dto3D.centerScreenPointToRay(RulerType.vpm);
        float[] forward_ray_direction = {forward_ray.direction.x, forward_ray.direction.y, forward_ray.direction.z};
        float[] tranf_vec = new float[3];
        // The inverse pose turns the world-space ray into the camera's local frame; zeroing y and
        // normalizing keeps only its horizontal heading, which is then negated. Example: a ray
        // along the camera's -z axis becomes (0,0,1), so the yaw is atan2(0,1) = 0.
        camera_pose.inverse().rotateVector(forward_ray_direction, 0, tranf_vec, 0);
        Vector3fl camera_forward = new Vector3fl(tranf_vec);
        camera_forward.y = 0;
        camera_forward.normalize();
        camera_forward.scale(-1);

        float angle = (float) Math.atan2(camera_forward.x, camera_forward.z);
        // The angle is halved because the quaternion (0, sin(a/2), 0, cos(a/2)) rotates by a about
        // the y axis.
        angle /= 2;
        float sin = (float) Math.sin(angle);
        float cos = (float) Math.cos(angle);
        Pose up_camera_pose_rotated = camera_pose.compose( Pose.makeRotation(0.0f, 1.0f * sin, 0.0f, cos) );
        // Applied after the yaw, (√½, 0, 0, √½) is a 90-degree rotation about the x axis.
        up_camera_pose_rotated = up_camera_pose_rotated.compose( Pose.makeRotation(0.70710678118654752440084436210485f, 0.0f, 0.0f, 0.70710678118654752440084436210485f) );

        float[] q = new float[4];
        up_camera_pose_rotated.getRotationQuaternion(q, 0);

        help_plane = new Pose(node_bottom.extract(), q);

        Pose normalized_pose = RulerType.hitTest(help_plane);
        if (normalized_pose == null)
            return null;
        // Only the hit's height is kept, while x and z come from the bottom point. The result
        // therefore lies on the vertical line through the bottom, carrying the hit's rotation.
        Pose res_normal_pose = new Pose(new float[]{node_bottom.x, normalized_pose.ty(), node_bottom.z }, normalized_pose.getRotationQuaternion());
        return new CustomHitResult(res_normal_pose, null, null, true);
    }


    public boolean is_extruding(){
        return extruding;
    }
}
