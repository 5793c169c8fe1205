/*
 * Measures a vertical height from a tapped base point and draws it on a 2D canvas over the AR
 * view. The constructor fixes the bottom node from a hit pose. While extruding, hitTestExtrusion
 * casts the screen-centre ray against a vertical helper plane through that node, and set_up_point
 * turns a candidate top point into the up node and the height. draw renders the edge and an "H =
 * …" label. When the top is seen at more than max_angle_height degrees from the bottom, it shows a
 * red, length-capped preview instead. After finish, the label moves to the edge's midpoint.
 */
package com.alreno.arplan.realtime;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;

import com.google.ar.core.CustomHitResult;
import com.google.ar.core.Pose;
import com.alreno.arplan.AppData;
import com.alreno.arplan.realtime.ForRuler.AR.RulerType;
import com.alreno.arplan.realtime.ForRuler.AR.RulerType.TEXT_POSITION;
import com.alreno.arplan.realtime.ForRuler.AR.RulerType.onDrawSimpleListener;
import com.alreno.arplan.realtime.ForRuler.Utils.Structures.Ray;
import com.alreno.arplan.realtime.ForRuler.Utils.Structures.Vector2f_custom;
import com.alreno.arplan.realtime.ForRuler.Utils.Structures.Vector3f_custom;
import com.alreno.arplan.utils.From2Dto3D;
import com.alreno.arplan.utils.From3Dto2D.ScreenPoint;

import java.util.Arrays;
import java.util.List;

import javax.vecmath.Vector2f;

import static com.alreno.arplan.realtime.ForRuler.AR.RulerType.camera_p;
import static com.alreno.arplan.realtime.ForRuler.AR.RulerType.convertLengthToString;
import static com.alreno.arplan.realtime.ForRuler.AR.RulerType.default_text_size;
import static com.alreno.arplan.realtime.ForRuler.AR.RulerType.draw_edge_world;
import static com.alreno.arplan.realtime.ForRuler.AR.RulerType.draw_text;
import static com.alreno.arplan.realtime.ForRuler.AR.RulerType.find_poly_path_world_3D;
import static com.alreno.arplan.realtime.ForRuler.AR.RulerType.fromWorld3DtoScreenCustom;
import static com.alreno.arplan.realtime.ForRuler.AR.RulerType.getPostfix;
import static com.alreno.arplan.realtime.ForRuler.AR.RulerType.get_coeff;
import static com.alreno.arplan.realtime.ForRuler.AR.RulerType.h;
import static com.alreno.arplan.realtime.ForRuler.AR.RulerType.line_width;
import static com.alreno.arplan.realtime.ForRuler.AR.RulerType.node_medium_radius;
import static com.alreno.arplan.realtime.ForRuler.AR.RulerType.vertical_world_dir;
import static com.alreno.arplan.realtime.ForRuler.AR.RulerType.vertical_world_dir_minus;
import static com.alreno.arplan.realtime.ForRuler.AR.RulerType.vertical_world_dir_plus;
import static com.alreno.arplan.realtime.ForRuler.AR.RulerType.vpm;
import static com.alreno.arplan.realtime.ForRuler.AR.RulerType.w;
import static com.alreno.arplan.settings.AppSettings.is_special_landscape_version;
import static com.alreno.arplan.utils.PaintUtils.getTextRect;

public class HeightMA {
    /**
     * max_angle_height is in degrees and is compared with the angle at the camera between the rays
     * to the two nodes; past it, draw switches to the red capped preview.
     */
    public static final float max_angle_height = 70.0f, min_distance_height = 1.0f;
    private onDrawSimpleListener onDrawSimpleListener;
    /**
     * node_up stays null until the first setUpNode call; after that the same object is reused and
     * overwritten in place.
     */
    private Vector3f_custom node_bottom, node_up = null;
    private boolean extruding;

    /**
     * Straight-line distance between the nodes in world units, set by setUpNode, or 0 when the
     * candidate is clamped; get_coeff scales it only for display.
     */
    private float height;

    /**
     * Rebuilt on every hitTestExtrusion call: positioned at the bottom node and rotated into an
     * upright plane that faces the camera's horizontal viewing direction.
     */
    public Pose help_plane;

    public Paint textPaint, textBackgrPaint, line_paint, nodesPaint;
    /**
     * Variants for the over-angle preview, kept private because only draw uses them.
     */
    private Paint line_red_paint, textBackgrRedPaint, textRedPaint, nodesRedPaint;
    public Rect text_rect = new Rect();

    public HeightMA(Pose start_hit_pose) {
        node_bottom = new Vector3f_custom( start_hit_pose.getTranslation() );
        extruding = true;
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(AppData.textColor);
        textPaint.setTextSize(default_text_size);
        textPaint.setTypeface(AppData.textTypeface);
        textBackgrPaint = new Paint();
        textBackgrPaint.setColor(Color.WHITE);
        textBackgrPaint.setStyle(Paint.Style.FILL);
        textBackgrPaint.setAntiAlias(true);
        line_paint = new Paint();
        line_paint.setAntiAlias(true);
        line_paint.setColor(Color.WHITE);
        line_paint.setStyle(Paint.Style.STROKE);
        line_paint.setStrokeWidth(line_width);
        nodesPaint = new Paint();
        nodesPaint.setAntiAlias(true);
        nodesPaint.setColor(Color.WHITE);
        nodesPaint.setStyle(Paint.Style.FILL);

        // Copying the configured white paints keeps stroke width, text size and typeface. setAlpha
        // must come after setColor, because setColor also overwrites the alpha.
        line_red_paint = new Paint(line_paint); line_red_paint.setColor(Color.RED); line_red_paint.setAlpha(100);
        textBackgrRedPaint = new Paint(textBackgrPaint); textBackgrRedPaint.setColor(Color.RED); textBackgrRedPaint.setAlpha(100);
        textRedPaint = new Paint(textPaint); textRedPaint.setColor(Color.WHITE); textRedPaint.setAlpha(150);
        nodesRedPaint = new Paint(nodesPaint); nodesRedPaint.setColor(Color.RED); nodesRedPaint.setAlpha(100);
    }

    public boolean is_extruding() {
        return extruding;
    }

    public float getUpCameraDownAngle() {
        return getUpCameraDownAngle(node_up);
    }

    /**
     * Angle at the camera between the directions to the up node and to the bottom node. It returns
     * 0 for a null up node or nodes closer than 0.3, so short heights never trigger the red cap.
     * Example: camera level with the bottom, 1 away, with the top 1 above the bottom, gives 45°.
     */
    public float getUpCameraDownAngle(Vector3f_custom node_up) {
        if(node_up == null) return 0.0f;
        if(node_up.distance(node_bottom) < 0.3f) return 0.0f;
        return (float)Math.toDegrees(Math.acos(camera_p.sub(node_up).normalize_ret().dot(camera_p.sub(getBottom()).normalize_ret())));
    }
    /**
     * Angle at the bottom node between the direction to the given up node and the direction to
     * the camera.
     */
    private float getCameraDownUpAngle(Vector3f_custom node_up) {
        if(node_up == null) return 0.0f;
        return (float)Math.toDegrees(Math.acos(camera_p.sub(getBottom()).normalize_ret().dot(node_up.sub(getBottom()).normalize_ret())));
    }

    /**
     * Law of sines in the triangle camera, bottom, capped top: the angle at the camera is
     * max_angle_height, the angle at the bottom is β, so the angle at the top is 110 − β. Length =
     * distance(camera, bottom) · sin 70° / sin(110° − β). Example: β = 90°, distance 1 → 0.940 /
     * 0.342 ≈ 2.75, which matches tan 70° for a level camera.
     */
    private float get_max_height_length() {
        return (float)(camera_p.distance( getBottom() ) / Math.sin(Math.toRadians( 110 - getCameraDownUpAngle(node_up) )) * Math.sin(Math.toRadians( (double)max_angle_height ) ));
    }

    public void set_up_point(Vector3f_custom node, boolean from_up_to_down) {
        setUpNode(node, from_up_to_down);
    }

    /**
     * Only candidates on the reference side of the bottom are accepted: from_up_to_down picks the
     * downward world vertical, otherwise the upward one. A candidate behind that direction is
     * replaced by a point 0.001 along it, so node_up never coincides with node_bottom and the
     * direction stays defined. Example: upward mode, bottom y=0, candidate y=−0.2 → node_up
     * y=0.001 and height 0.
     */
    private void setUpNode(Vector3f_custom up_node, boolean from_up_to_down) {
        if (node_up == null) node_up = new Vector3f_custom();
        Vector3f_custom reference_dir = from_up_to_down ? vertical_world_dir_minus : vertical_world_dir_plus;
        if (up_node.sub(node_bottom).dot(reference_dir) < 0.0f) {
            Vector3f_custom new_up_dir = reference_dir.scale_ret(0.001f);
            node_up.set( node_bottom.add( new_up_dir ) );
            height = 0.0f;
        } else {
            node_up.set( up_node );
            height = node_up.sub(node_bottom).length();
        }
    }

    /**
     * Builds an upright plane through node_bottom facing the camera and hit-tests it, so the
     * extruded top always lies on the vertical line above or below the bottom.
     */
    public CustomHitResult hitTestExtrusion(Pose centerPose) {
        Ray central_ray = From2Dto3D.screenPointToRay(new Vector2f_custom(w * 0.5f, h * 0.5f), new Vector2f(w, h), vpm);
        float[] dir = {central_ray.direction.x, central_ray.direction.y, central_ray.direction.z};

        // The centre ray is moved into centerPose's local frame, and its local y is dropped, so
        // only the horizontal heading relative to the plane remains; negating it points back
        // toward the camera.
        Pose poseInverted = centerPose.inverse();
        float[] result_dir = new float[3];
        poseInverted.rotateVector(dir, 0, result_dir, 0);
        Vector3f_custom dir_local = new Vector3f_custom(result_dir);
        dir_local.y = 0;
        dir_local.normalize();
        dir_local.scale(-1);

        // Yaw of that heading around the plane's y axis; atan2 of x over z gives 0 when the
        // heading is along +z.
        float xz_angle = (float) Math.atan2( dir_local.x, dir_local.z );

        // y component of the half-angle quaternion rotating around the plane's y axis
        float height_v = 1.0f * (float) Math.sin( xz_angle / 2 );
        Pose test_rot = Pose.makeRotation(0, height_v, 0, (float) Math.cos( xz_angle / 2 ));

        // quarter turn around the local x axis
        Pose additional_rotation = Pose.makeRotation(( (float) Math.sqrt(2) )/2.0f, 0, 0, ( (float) Math.sqrt(2) )/2.0f);

        Pose virtual_plane = centerPose.compose( test_rot ).compose( additional_rotation );
        float[] help_rot = new float[4]; virtual_plane.getRotationQuaternion(help_rot, 0);
        float[] help_coords = node_bottom.extract();
        help_plane = new Pose(help_coords, help_rot);

        // A miss (null) means no height update this frame. On a hit, x and z are snapped back to
        // the bottom node and only the hit's height is kept.
        Pose hit_result = RulerType.hitTest(help_plane);
        if(hit_result == null) return null;
        Pose pol_pose = new Pose(new float[]{node_bottom.x, hit_result.ty(), node_bottom.z}, hit_result.getRotationQuaternion());
        return new CustomHitResult(pol_pose, null, null, true);
    }

    public float getHeight() {
        return height;
    }

    public void setOnDrawListener(onDrawSimpleListener onDrawSimpleListener) {
        this.onDrawSimpleListener = onDrawSimpleListener;
    }
    /**
     * Draws the 3D edge first, then switches to screen coordinates for the label and the node
     * marker, and calls the listener last.
     */
    public void draw(Canvas canvas) {
        if(canvas == null) return;
        if(getUpCameraDownAngle() < max_angle_height ) draw_edge_world(canvas, node_bottom, node_up, line_paint);
        else {
            // Over the angle limit, the edge is drawn in red only up to the capped length along
            // the bottom-to-top direction, not to node_up itself.
            float max_length = get_max_height_length();
            Vector3f_custom node = getBottom().add( getUp().sub(getBottom()).normalize_ret(max_length) );
            draw_edge_world(canvas, node_bottom, node, line_red_paint);
        }
        // Label coordinates are in the w×h screen space of RulerType, so the canvas is scaled to
        // its own size and restored after drawing.
        Vector2f_custom coeff_canvas2screen = new Vector2f_custom( (float)canvas.getWidth()/w , (float)canvas.getHeight()/h );
        canvas.save();
        canvas.scale(coeff_canvas2screen.x, coeff_canvas2screen.y);
        try {
            ScreenPoint sp_up = fromWorld3DtoScreenCustom(node_up);
            // A node behind the camera gets no label at all.
            if(sp_up.is_front) {
                String text = "H" + " = " + convertLengthToString(height * get_coeff()) + getPostfix();
                getTextRect(text, textPaint, text_rect);
                if(is_extruding()) {
                    // This rotation is undone by the canvas.restore() after the try block, not
                    // locally.
                    if(is_special_landscape_version) canvas.rotate(-90f, sp_up.coords.x, sp_up.coords.y);
                    // Shows the capped length and position in red, not the real height, so the
                    // label matches the shortened red edge.
                    if( getUpCameraDownAngle() > max_angle_height ) {
                        float red_max_distance = get_max_height_length();
                        Vector3f_custom red_node = getBottom().add( getUp().sub(getBottom()).normalize_ret(red_max_distance) );
                        String red_text = "H" + " = " + convertLengthToString(red_max_distance * get_coeff()) + getPostfix();
                        ScreenPoint red_sp_up = fromWorld3DtoScreenCustom(red_node);
                        draw_text(canvas, red_sp_up.coords.x, red_sp_up.coords.y, red_text, TEXT_POSITION.UP, textRedPaint, textBackgrRedPaint);
                        canvas.drawCircle(red_sp_up.coords.x, red_sp_up.coords.y, node_medium_radius , nodesRedPaint);
                    } else {
                        draw_text(canvas, sp_up.coords.x, sp_up.coords.y, text, TEXT_POSITION.UP, textPaint, textBackgrPaint);
                        canvas.drawCircle(sp_up.coords.x, sp_up.coords.y, node_medium_radius , nodesPaint);
                    }
                } else {
                    // After finish, the label sits beside the midpoint of the visible part of the
                    // edge, as returned by find_poly_path_world_3D. It is not placed at the top
                    // node.
                    List<Vector3f_custom> path_poly_3D = find_poly_path_world_3D( Arrays.asList(node_bottom, node_up) );
                    Vector3f_custom node = Vector3f_custom.ratio_point( path_poly_3D.get(0), path_poly_3D.get(1) , 0.5f);
                    ScreenPoint sp = fromWorld3DtoScreenCustom(node);
                    draw_text(canvas, sp.coords.x, sp.coords.y, text, TEXT_POSITION.RIGHT, textPaint, textBackgrPaint);
                }
            }
        } catch (Exception e) { e.printStackTrace(); }
        canvas.restore();
        // Runs after restore, so the listener gets the canvas in its own unscaled coordinates.
        if(onDrawSimpleListener != null) onDrawSimpleListener.onDraw(canvas);
    }

    public void finish() {
        extruding = false;
    }

    public Vector3f_custom getBottom() {
        return node_bottom;
    }
    public Vector3f_custom getUp() {
        return node_up;
    }

    /**
     * Draws the label at a caller-given point without any projection. In landscape mode the
     * rotation is wrapped in its own save/restore, so the canvas state is unchanged on return.
     */
    public void drawText(Canvas canvas, Vector2f_custom centralPoint) {
        String text = "H" + " = " + convertLengthToString(height * get_coeff()) + getPostfix();
        getTextRect(text, textPaint, text_rect);
        if(is_special_landscape_version) canvas.save();
        if(is_special_landscape_version) canvas.rotate(-90, centralPoint.x, centralPoint.y);
        draw_text(canvas, centralPoint.x, centralPoint.y, text, TEXT_POSITION.RIGHT, textPaint, textBackgrPaint);
        if(is_special_landscape_version) canvas.restore();
    }
}
