/*
 * Draws the AR aiming overlays onto an Android Canvas: a reticle turned toward a direction on the
 * hit plane, a half-circled reticle from a wall hit test, an arrow for extruding a quad, a height
 * arrow, and helper lines for the ray and a 90° hint. World points are projected with
 * RulerType.vpm into a RulerType.w by RulerType.h space. The canvas is then scaled inside
 * save/restore so that space fills the canvas. Paints are built once in the static block, and red
 * variants are picked when a placement is invalid. Static state carries the last plane
 * orientations and the last wall hit result from one frame to the next.
 */
package com.alreno.arplan.measure_ar.utils;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

import com.google.ar.core.PoseCS;
import com.alreno.arplan.app_global.AppData;
import com.alreno.arplan.app_global.AppSettings;
import com.alreno.arplan.measure_ar.ar_objects.DoorAR;
import com.alreno.arplan.measure_ar.ar_objects.HeightMA;
import com.alreno.arplan.measure_ar.ar_objects.RoomAR;
import com.alreno.arplan.measure_ar.ar_objects.RulerType;
import com.alreno.arplan.measure_ar.ar_objects.WindowAR;
import com.alreno.arplan.measure_ar.utils.structures.Vector2fl;
import com.alreno.arplan.measure_ar.utils.structures.Vector3fl;
import com.alreno.arplan.utils.From3Dto2D;
import com.alreno.arplan.utils.PointRotator;
import com.alreno.arplan.utils.VibrationUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AimPainter {

	private static final float
			aim_edge_l_coeff                 = 1.2f;

	/**
	 * Since sin45 equals cos45, both default orientation vectors are unit diagonals. The aim is
	 * drawn 0.15 world units long with a fill circle of 0.15*0.4 = 0.06. Its screen size is
	 * min(width, height)/8.5, for example 1080/8.5 ≈ 127 on a 1080x1920 canvas.
	 */
	private static final float
			sin45                = 0.70710677f, cos45 = sin45,
			default_aim_side     = 0.15f,
			min_aim_size_coeff   = 8.5f,
			z_line_length_coeff  = 5,
			circle_fill_area_coeff  =0.4f;

	private static final int extrude_axis_with_default      = 4,
			extrude_axis_baseline_with_default = 6;
	/**
	 * reinit_screen_dependable_pars recomputes these from the screen width, starting from the
	 * defaults above.
	 */
	private static int extrude_axis_with = extrude_axis_with_default, extrude_axis_baseline_with = extrude_axis_baseline_with_default;
	private static final float dashing_start_end_line_default = 15, start_end_line_thickness_default = 10;
	private static float dashing_start_end_line = dashing_start_end_line_default, start_end_line_thickness = start_end_line_thickness_default;


	/**
	 * A single Path shared by draw_extrude_arrow and draw_height_aim; each call resets and
	 * rebuilds it, so its shape lasts only until the next of those calls.
	 */
	private static final Path arrow_path = new Path();

	public static final String TAG = "||||" + AimPainter.class.getSimpleName() + " :";

    private static final Paint aim_filled_paint;
	/**
	 * Public and mutable; draw_aim copies the stroke width of whichever aim paint it gets onto
	 * vertical_line_paint.
	 */
	public static Paint aim_paint;

	/**
	 * The red variants are chosen when a placement is invalid. Some set Color.RED, while others
	 * keep the colour copied from their source and only lower the alpha.
	 */
	private static final Paint aim_center_paint_ext, aim_center_paint_int,
			aim_center_red_paint_ext, aim_center_red_paint_int,
			vertical_line_paint,
			first_last_node_paint,
			advise_90_line_paint,
			door_center_mark_paint, door_center_mark_red_paint,
			door_dotted_line_paint, door_dotted_red_line_paint,
			aim_red_paint, aim_filled_red_paint;

	private static final Paint
			arrow_path_paint,
			arrow_filled_paint,
			extrude_axis_paint, extrude_arrow_baseline_paint;


	/**
	 * Kept between frames so the wall-based draw_door_aim vibrates only when the hit state
	 * changes, not on every frame.
	 */
	private static RulerType.CustomWallHitTestResult last_door_center_hit_result = null;
	/**
	 * Used only until a centre hit test has stored an orientation for that plane kind.
	 */
	private static final Vector3fl
			world_orientation_horiz_default = new Vector3fl(cos45, 0, sin45),
			world_orientation_vert_default = new Vector3fl(0, cos45, sin45);

	/**
	 * Separate caches for vertical and horizontal planes, written by draw_floor_aim and
	 * draw_red_floor_aim when the centre hit test succeeds.
	 */
	private static Vector3fl last_orientation_horiz,
							 last_orientation_vert;

	// region INITIALIZATION
	static {
		// new Paint(other) copies colour, style, antialias, stroke width and path effect, so each
		// copy below overrides only what differs. This block reads extrude_axis_with,
		// extrude_axis_baseline_with and start_end_line_thickness once, when the class loads.
		aim_filled_paint = new Paint();
        aim_filled_paint.setColor(AppData.plandoc_contour_color);
        aim_filled_paint.setAlpha(150);
		aim_filled_paint.setAntiAlias(true);
		aim_filled_paint.setStyle( Paint.Style.FILL);

		aim_center_paint_ext = new Paint();
		aim_center_paint_ext.setColor(AppData.themeColor);
		aim_center_paint_ext.setStyle( Paint.Style.FILL);
		aim_center_paint_ext.setAntiAlias(true);

		// Same fill and antialias as the outer centre paint, with only the colour changed, so the
		// centre shows as two colours.
		aim_center_paint_int = new Paint(aim_center_paint_ext);
		aim_center_paint_int.setColor(AppData.plandoc_contour_color);

		aim_center_red_paint_ext = new Paint(aim_center_paint_ext);
		aim_center_red_paint_ext.setAlpha(150);

		aim_center_red_paint_int =  new Paint(aim_center_paint_int);
		aim_center_red_paint_int.setAlpha(150);

		aim_paint = new Paint();
		aim_paint.setColor(AppData.themeColor);
		aim_paint.setStyle( Paint.Style.STROKE);
		aim_paint.setAntiAlias(true);

		// Its stroke width is overwritten in draw_aim before each use.
		vertical_line_paint = new Paint(aim_paint);
		vertical_line_paint.setColor(AppData.themeColor);
		vertical_line_paint.setAlpha(200);

		first_last_node_paint = new Paint(vertical_line_paint);
		// Takes start_end_line_thickness as it stands at class load, which is the default of 10.
		first_last_node_paint.setStrokeWidth(start_end_line_thickness);
		first_last_node_paint.setAlpha(50);

		// Starts identical to first_last_node_paint; the 90° hint line shares its width and alpha.
		advise_90_line_paint = new Paint(first_last_node_paint);

		door_center_mark_paint = new Paint(aim_center_paint_ext);

		door_center_mark_red_paint = new Paint(aim_center_paint_ext);
		door_center_mark_red_paint.setColor(Color.RED);
		door_center_mark_red_paint.setAlpha(150);

		door_dotted_line_paint = new Paint(aim_paint);
		door_dotted_line_paint.setColor(AppData.themeColor);
		door_dotted_line_paint.setStyle( Paint.Style.STROKE);
		door_dotted_line_paint.setStrokeWidth(6);
		// Dashes of 10 on and 10 off.
		door_dotted_line_paint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));

		door_dotted_red_line_paint = new Paint(door_dotted_line_paint);
		door_dotted_red_line_paint.setColor(Color.RED);
		door_dotted_red_line_paint.setAlpha(130);

		aim_red_paint = new Paint(aim_paint);
		aim_red_paint.setAlpha(130);

		aim_filled_red_paint = new Paint(aim_filled_paint);
		aim_filled_red_paint.setColor(Color.RED);
		aim_filled_red_paint.setAlpha(90);



		arrow_path_paint = new Paint();
		arrow_path_paint.setColor(AppData.themeColor);
		arrow_path_paint.setStyle( Paint.Style.STROKE);
		arrow_path_paint.setAntiAlias(true);


		arrow_filled_paint = new Paint();
		arrow_filled_paint.setColor( AppData.plandoc_contour_color);
		arrow_filled_paint.setAntiAlias(true);
		arrow_filled_paint.setStyle( Paint.Style.FILL);

		extrude_axis_paint = new Paint();
		// draw_extrude_arrow and draw_height_aim later replace this width with a distance-based
		// thickness.
		extrude_axis_paint.setStrokeWidth(extrude_axis_with);
		extrude_axis_paint.setColor(AppData.themeColor);
		extrude_axis_paint.setStyle( Paint.Style.STROKE);
		extrude_axis_paint.setAntiAlias(true);
		// Dashes of 10 on and 20 off, so the axis reads differently from the door's dotted line.
		extrude_axis_paint.setPathEffect(new DashPathEffect(new float[]{10, 20}, 0));

		extrude_arrow_baseline_paint = new Paint(aim_paint);
		extrude_arrow_baseline_paint.setStrokeWidth(extrude_axis_baseline_with);
	}
	// endregion

	// =========================== DRAWING ===============================================
	// =========================== BASICS =========================================
	private static void check_z_line(Vector2fl scr_center, Vector2fl scr_point, float w, float h) {
		// Moves scr_point along its line from scr_center so that its distance lands between h and
		// w. If it is beyond w the ratio is w/d, and if it is inside h the ratio is h/d. The
		// result is written back into scr_point, for example d = 500 with w = 200 gives a ratio of
		// 0.4.
		float d = scr_center.distanceTo(scr_point);
		Vector2fl tmp = new Vector2fl(scr_point);
		if (d > w)
			tmp = Vector2fl.ratioPoint(scr_center, scr_point, w/d);
		else if (d < h)
			tmp = Vector2fl.ratioPoint(scr_center, scr_point, h/d);
		scr_point.set(tmp);
	}

	/**
	 * Hands the reticle to PoseCS.draw_aim with a world side of 0.15 and a screen size a. If a
	 * HeightMA is given, it adds a vertical line of that height and its label in the scaled canvas
	 * space. is_computable is passed straight through to PoseCS.
	 */
	private static void draw_aim(Canvas canvas, PoseCS pose_cs, Vector3fl direction,
								 Paint aim_paint, Paint aim_filled_paint, Paint aim_center_paint_int, Paint aim_center_paint_ext,
								 HeightMA ma, boolean is_computable
	) {
		Vector3fl origin = new Vector3fl(pose_cs.getOrigin());

		float a = Math.min(canvas.getWidth(), canvas.getHeight())/ min_aim_size_coeff;
		direction.normalize(default_aim_side);

		From3Dto2D.ScreenPoint screenPoint =
			From3Dto2D.get(RulerType.vpm, pose_cs.getOrigin(), RulerType.w, RulerType.h);
		// If the origin projects behind the camera, nothing is drawn, not even the height line.
		if(!screenPoint.is_front) return;

		pose_cs.draw_aim(canvas, pose_cs.getOrigin(), direction, default_aim_side, default_aim_side*circle_fill_area_coeff, 0.10800001f ,
				Float.MAX_VALUE, a, aim_filled_paint, aim_paint, aim_paint, aim_center_paint_int, aim_center_paint_ext, is_computable);
		// Maps RulerType's projection space to canvas pixels; for example a 1080-wide canvas over
		// RulerType.w = 540 gives k1 = 2. The save/restore pair keeps this scale from leaking into
		// later drawing.
		float k1 =  (float)canvas.getWidth()/RulerType.w;
		float k2 =  (float)canvas.getHeight()/RulerType.h;

		canvas.save();
		canvas.scale(k1, k2);
		if(ma != null) {
			vertical_line_paint.setStrokeWidth(aim_paint.getStrokeWidth());
			Vector3fl[] tmp_arr = new Vector3fl[2];
			tmp_arr[0] = new Vector3fl(origin);
			// The line's sign comes from the plane normal: a normal facing up gives +height and
			// one facing down gives -height. A normal perpendicular to up gives signum 0, which
			// makes the line zero-length.
			Vector3fl pt = new Vector3fl(tmp_arr[0].add(Vector3fl.up().normalize_ret(Math.signum(pose_cs.getNormal().dot(Vector3fl.up()))*ma.getHeight())));
			tmp_arr[1] = pt;

			// The path can be null; then only the label is drawn.
			List<Vector3fl> tmp_list = RulerType.find_poly_path_world_3D(Arrays.asList(tmp_arr));
            ma.drawText(canvas, RulerType.fromWorld3DtoScreen(RulerType.get_cut_edge_by_screen_center_3D(tmp_arr[0], tmp_arr[1])));

			if (tmp_list != null) {
				Path p = RulerType.convert_polyline_to_path(tmp_list);
				canvas.drawPath(p, vertical_line_paint);
			}

		}
		canvas.restore();
	}
	// =========================== CONCRETE =========================================
	private static void draw_aim(Canvas canvas, PoseCS pose_cs, Vector3fl direction, HeightMA ma, boolean is_computable){
		draw_aim(canvas, pose_cs, direction, aim_paint,
				aim_filled_paint, aim_center_paint_int,
				aim_center_paint_ext, ma, is_computable);
	}
	/**
	 * A plain reticle with no height line.
	 */
	private static void draw_aim(Canvas canvas, PoseCS pose_cs, Vector3fl direction, boolean is_computable){
		draw_aim(canvas, pose_cs, direction, null, is_computable);
	}

	/**
	 * Turns red when the room's last door intersects another object. The reticle points along the
	 * pose X axis and is always marked computable.
	 */
	public static void draw_door_aim(Canvas canvas,  PoseCS pose_cs, RoomAR pd){
		if (canvas==null || pose_cs==null) return;
		boolean is_empty = false;
		DoorAR last_door = pd.getLastDoor();
		if(last_door != null && pd.isIntersectWithOther(last_door))
			is_empty = true;
		draw_aim(canvas, pose_cs, new Vector3fl(pose_cs.getPose().getXAxis()),
				is_empty? aim_red_paint : aim_paint,
				is_empty? aim_filled_red_paint : aim_filled_paint,
				is_empty? aim_center_red_paint_int : aim_center_paint_int,
				is_empty? aim_center_red_paint_ext : aim_center_paint_ext,
				null, true);
	}
	/**
	 * Hit-tests the given wall and turns red when there is no hit or the hit is out of bounds. The
	 * hit is compared with the previous frame before it is stored, so a change between hit, miss
	 * and in-bounds state vibrates once.
	 */
	public static void draw_door_aim(boolean isFloor, Activity activity, Canvas canvas, RoomAR.VerticalWall vwall, PoseCS pose_cs, RoomAR pd) {
		if (canvas==null || pose_cs==null) return;


		float a = Math.min(canvas.getWidth(), canvas.getHeight())/ min_aim_size_coeff;
		RulerType.CustomWallHitTestResult win_h = RulerType.hitTestCustom(vwall);
		boolean is_empty = win_h == null || !win_h.is_in_bounds;

		if(is_different_hit_results(last_door_center_hit_result, win_h))
			VibrationUtil.start_vibration_UI_thread(activity, 3);

		last_door_center_hit_result = win_h;

		pose_cs.draw_half_circled_aim(isFloor, canvas, win_h, default_aim_side, default_aim_side*circle_fill_area_coeff, Float.MAX_VALUE, a,
		                              is_empty? aim_filled_red_paint :aim_filled_paint,
		                              is_empty? aim_red_paint : aim_paint,
		                              is_empty? door_dotted_red_line_paint :door_dotted_line_paint,
		                              is_empty?  door_center_mark_red_paint :door_center_mark_paint,
		                              is_empty?  aim_center_red_paint_int : aim_center_paint_int,
		                              is_empty? aim_center_red_paint_ext : aim_center_paint_ext
				);
	}
	/**
	 * Projects quad[0], the centroid and a point a quarter of quad[1] from it, so quad needs at
	 * least two entries. From these it draws an arrowhead along quad[1]'s screen direction, a
	 * baseline back to the centroid, and a dashed axis through quad[0].
	 */
	public static void draw_extrude_arrow(Canvas canvas, Vector3fl centroid, Vector3fl[] quad){
		if(canvas==null) return;

		From3Dto2D.ScreenPoint scr_p0 = From3Dto2D.get(RulerType.vpm, quad[0], RulerType.w, RulerType.h);
		From3Dto2D.ScreenPoint scr_pc = From3Dto2D.get(RulerType.vpm, centroid, RulerType.w, RulerType.h);
		From3Dto2D.ScreenPoint scr_U = From3Dto2D.get(RulerType.vpm, centroid.add(quad[1].scaled(0.25f)), RulerType.w, RulerType.h);

		// Computed before the front check, which only tests the centroid.
		Vector2fl scr_npU = scr_U.coords.sub(scr_pc.coords);
		if(!scr_pc.is_front)
			return;

		// With f = min(width, height)/4, for example 270 on 1080x1920, S sits 270 from the
		// centroid and F sits 54 from S toward it. Rotating by ±π/6 with S and F gives the
		// arrowhead's other two corners.
		float f = Math.min(canvas.getWidth(), canvas.getHeight())/4;
		scr_U.coords = scr_pc.coords.add(scr_npU.normalize_ret(f));
		Vector2fl scr_S = scr_U.coords;
		Vector2fl scr_E = scr_pc.coords;
		Vector2fl scr_SE = scr_E.sub(scr_S).normalize_ret(f/5);
		Vector2fl scr_F = scr_SE.add(scr_S);
		Vector2fl scr_PSF = PointRotator.rotate_rhcs(scr_S, scr_F, (float) Math.PI/6);
		Vector2fl scr_PFS = PointRotator.rotate_rhcs(scr_S, scr_F, -(float) Math.PI/6);


		Path p = arrow_path;
		p.reset();
		p.moveTo(scr_S.x, scr_S.y);
		p.lineTo(scr_PSF.x, scr_PSF.y);
		p.lineTo(scr_PFS.x, scr_PFS.y);

		p.close();

		// A thickness based on distance to the camera keeps strokes readable as the quad moves
		// away. It is also written to extrude_axis_paint, which draw_height_aim changes too.
		float dist_to_cam = RulerType.camera_p.distanceTo(centroid);
		float thickness = PoseCS.thickness_func(dist_to_cam);
		arrow_path_paint.setStrokeWidth(thickness);
		extrude_axis_paint.setStrokeWidth(thickness);

		float k1 =  (float)canvas.getWidth()/RulerType.w;
		float k2 =  (float)canvas.getHeight()/RulerType.h;

		canvas.save();
		canvas.scale(k1, k2);

		// The axis end is the centroid plus the unnormalized screen direction times 100000, which
		// puts it far off-screen so the dashed line reads as unbounded.
		canvas.drawLine(scr_p0.coords.x, scr_p0.coords.y, scr_pc.coords.add(scr_npU.scale_ret(100000f)).x,
				scr_pc.coords.add(scr_npU.scale_ret(100000f)).y, extrude_axis_paint);

		canvas.drawLine(scr_E.x, scr_E.y, scr_S.x, scr_S.y, extrude_arrow_baseline_paint);

		canvas.drawCircle(scr_E.x, scr_E.y, 10, arrow_path_paint);
		canvas.drawPath(p, arrow_path_paint);

		canvas.restore();
	}

	/**
	 * Picks the reticle direction in one of two ways. When there is a centre hit with an
	 * orientation point, the direction is found on the plane toward that point and cached per
	 * plane kind. Otherwise the cached or default orientation is used, aiming at origin minus
	 * orientation. After draw_aim, it optionally draws the ray segment and the 90° hint in scaled
	 * space.
	 */
	public static void draw_floor_aim(Canvas canvas, Vector3fl prev, Vector3fl orientation_hit_pt,
									  Vector3fl ray_pt_1, Vector3fl ray_pt_2,
									  PoseCS pose_cs, HeightMA ma,
									  boolean center_hit_test, boolean is_computable
	) {
		if (canvas==null) return;
		if (pose_cs==null) return;

		Vector3fl origin = new Vector3fl(pose_cs.getOrigin());
		Vector3fl target_dir;
		if(orientation_hit_pt!= null && center_hit_test){
			target_dir = pose_cs.findDirOnPlaneInWorld(orientation_hit_pt, origin, RulerType.camera_p);
			if(pose_cs.is_vertical()) last_orientation_vert = target_dir.normalized();
			else last_orientation_horiz  = target_dir.normalized();
		} else {
			Vector3fl cur_orientation = pose_cs.is_vertical() ?
				(last_orientation_vert != null ? last_orientation_vert : world_orientation_vert_default) :
				(last_orientation_horiz != null ? last_orientation_horiz : world_orientation_horiz_default);
			Vector3fl target_pt = origin.sub(cur_orientation);
			target_dir = pose_cs.findDirOnPlaneInWorld(target_pt, origin, RulerType.camera_p);
		}
		draw_aim(canvas, pose_cs, target_dir, ma, is_computable);

		if(ray_pt_1!=null && ray_pt_2!=null){
			float k1 =  (float)canvas.getWidth()/RulerType.w;
			float k2 =  (float)canvas.getHeight()/RulerType.h;

			canvas.save();
			canvas.scale(k1, k2);

			List<Vector3fl> tmp_list_ray = RulerType.find_poly_path_world_3D(Arrays.asList(ray_pt_1, ray_pt_2));
			List<From3Dto2D.ScreenPoint> tmp_screen_list = new ArrayList<>();
			if (tmp_list_ray != null) {
				for (int i = 0; i < tmp_list_ray.size(); i++)
					tmp_screen_list.add(RulerType.fromWorld3DtoScreenCustom(tmp_list_ray.get(i)));

				// Only the first two projected points of the returned path are used.
				canvas.drawLine(tmp_screen_list.get(0).coords.x, tmp_screen_list.get(0).coords.y,
							    tmp_screen_list.get(1).coords.x, tmp_screen_list.get(1).coords.y, first_last_node_paint);
			}
			// The 90° hint turns the last segment prev→hit into its horizontal perpendicular (-z,
			// 0, x) and flips it toward ray_pt_2. Its length is set to that of hit→ray_pt_2. For
			// example, segment (1,0,0) becomes (0,0,1); with tan (0,0,-2) the dot product is -2,
			// so it flips to (0,0,-1) and is scaled to (0,0,-2).
			if(prev!=null && AppSettings.check_90 && orientation_hit_pt != null){
				Vector3fl seg_n = orientation_hit_pt.sub(prev);
				// Skips segments under 0.001 long, whose perpendicular has no usable direction.
				if(seg_n.length()>0.001){
					Vector3fl tan = ray_pt_2.sub(orientation_hit_pt);
					seg_n.set(-seg_n.z, 0, seg_n.x);
					if(tan.dot(seg_n)<0)
						seg_n.scale(-1);
					seg_n.normalize(tan.length());
					tmp_list_ray = RulerType.find_poly_path_world_3D(Arrays.asList(orientation_hit_pt, orientation_hit_pt.add(seg_n)));
					if(tmp_list_ray != null && tmp_list_ray.size()>1) {
						tmp_screen_list = new ArrayList<>();
						for (int i = 0; i < tmp_list_ray.size(); i++)
							tmp_screen_list.add(RulerType.fromWorld3DtoScreenCustom(tmp_list_ray.get(i)));
						Vector2fl dir = tmp_screen_list.get(1).coords.sub(tmp_screen_list.get(0).coords).normalize_ret(4000);
						Vector2fl p_tmp = new Vector2fl(tmp_screen_list.get(1).coords);
						tmp_screen_list.get(1).coords.set(p_tmp.add(dir));
						tmp_screen_list.get(0).coords.set(p_tmp.sub(dir));
						canvas.drawLine(tmp_screen_list.get(0).coords.x, tmp_screen_list.get(0).coords.y, tmp_screen_list.get(1).coords.x, tmp_screen_list.get(1).coords.y, advise_90_line_paint);
					}
				}
			}
			canvas.restore();
		}
	}
	public static void draw_floor_aim(Canvas canvas, Vector3fl prev, Vector3fl orientation_hit_pt,
									  Vector3fl ray_pt_1, Vector3fl ray_pt_2,
									  PoseCS pose_cs, boolean center_hit_test, boolean is_computable) {
		draw_floor_aim(canvas, prev, orientation_hit_pt, ray_pt_1, ray_pt_2, pose_cs, null, center_hit_test, is_computable);
	}


	/**
	 * Builds a flat arrow on the pose plane. The shaft runs 0.25 along the X axis to O2, and the
	 * head's tip P lies 0.0625 further out, with side corners ±0.0625 along Z. A dashed axis runs
	 * 100 units on from P. The path goes origin, O2, O2+v, P, O2−v, O2, and close() runs back
	 * along the shaft.
	 */
	public static void draw_height_aim(Canvas canvas, RoomAR.VerticalWall wall, PoseCS pose_cs){
		if (canvas==null) return;
		if (pose_cs==null) return;

		Vector3fl origin = new Vector3fl(pose_cs.getOrigin());


		float a = 0.25f;
		float
				w_2 = 0.25f * a,
				l_2 = 0.25f * a;

		Vector3fl d = new Vector3fl(pose_cs.getPose().getXAxis()).normalize_ret(a),
				  v = new Vector3fl(pose_cs.getPose().getZAxis()).normalize_ret(w_2),
				  O2 = origin.add(d),
				  P = O2.add(d.normalize_ret(l_2));



		Vector2fl p1 = RulerType.fromWorld3DtoScreen(origin);
		Vector2fl p2 = RulerType.fromWorld3DtoScreen(O2);

		Vector2fl p3 = RulerType.fromWorld3DtoScreen(O2.add(v.scaled(-1)));
		Vector2fl p4 = RulerType.fromWorld3DtoScreen(O2.add(v));

		Vector2fl p5 = RulerType.fromWorld3DtoScreen(P);


		Vector3fl P2 = P.add(d.normalize_ret(100));
		RulerType.fromWorld3DtoScreen(P2);

		Path p_32 = RulerType.find_poly_path_world(Arrays.asList(P, P2));



		Path p = arrow_path;
		p.reset();
		p.moveTo(p1.x, p1.y);
		p.lineTo(p2.x, p2.y);
		p.lineTo(p4.x, p4.y);
		p.lineTo(p5.x, p5.y);
		p.lineTo(p3.x, p3.y);
		p.lineTo(p2.x, p2.y);

		p.close();

		float dist_to_cam = RulerType.camera_p.distanceTo(pose_cs.getOrigin());
		float thickness = PoseCS.thickness_func(dist_to_cam);
		arrow_path_paint.setStrokeWidth(thickness);
		extrude_axis_paint.setStrokeWidth(thickness);

		float k1 =  (float)canvas.getWidth()/RulerType.w;
		float k2 =  (float)canvas.getHeight()/RulerType.h;

		canvas.save();
		canvas.scale(k1, k2);


		// The centre dot's radius and the stroke width both follow the camera distance. The arrow
		// is filled before it is stroked so the outline stays on top.
		canvas.drawCircle(p1.x, p1.y, PoseCS.center_aim_func(dist_to_cam), aim_center_paint_int);
		canvas.drawPath(p, arrow_filled_paint);
		canvas.drawPath(p, arrow_path_paint);
		canvas.drawPath(p_32, extrude_axis_paint);


		canvas.restore();

	}


	/**
	 * Always red, pointing along the pose X axis.
	 */
	public static void draw_red_aim(Canvas canvas, PoseCS pose_cs){
		if (canvas==null || pose_cs==null) return;

		draw_aim(canvas, pose_cs, new Vector3fl(pose_cs.getPose().getXAxis()), aim_red_paint, aim_filled_red_paint, aim_center_red_paint_int, aim_center_red_paint_ext, null, true);
	}
	/**
	 * Uses the same orientation choice and caching as draw_floor_aim, but calls
	 * findDirOnPlaneInWorld without the camera point. It always draws red and not computable, with
	 * no height line, ray or hint.
	 */
	public static void draw_red_floor_aim(Canvas canvas, Vector3fl hit_pt_ort,
										  PoseCS pose_cs, boolean center_hit_test){
		if (canvas==null) return;
		if (pose_cs==null) return;

		Vector3fl origin = new Vector3fl(pose_cs.getOrigin());
		Vector3fl target_dir;
		if(hit_pt_ort!= null && center_hit_test){
			target_dir = pose_cs.findDirOnPlaneInWorld(hit_pt_ort, origin);
			if(pose_cs.is_vertical()) last_orientation_vert = target_dir.normalized();
			else last_orientation_horiz  = target_dir.normalized();
		} else {
			Vector3fl cur_orientation = pose_cs.is_vertical() ?
					(last_orientation_vert != null ? last_orientation_vert : world_orientation_vert_default) :
					(last_orientation_horiz != null ? last_orientation_horiz : world_orientation_horiz_default);
			Vector3fl target_pt = origin.sub(cur_orientation);
			target_dir = pose_cs.findDirOnPlaneInWorld(target_pt, origin);
		}
		draw_aim(canvas, pose_cs, target_dir, aim_red_paint, aim_filled_red_paint, aim_center_red_paint_int, aim_center_red_paint_ext, null, false);
	}
	/**
	 * Same rule as the single-room draw_door_aim, using the room's last window.
	 */
	public static void draw_window_aim(Canvas canvas,  PoseCS pose_cs, RoomAR pd){
		if (canvas==null || pose_cs==null) return;
		boolean is_empty = false;
		WindowAR last_wind = pd.getLastWindow();
		if(last_wind != null && pd.isIntersectWithOther(last_wind))
			is_empty = true;
		draw_aim(canvas, pose_cs, new Vector3fl(pose_cs.getPose().getXAxis()),
				is_empty? aim_red_paint : aim_paint,
				is_empty? aim_filled_red_paint : aim_filled_paint,
				is_empty? aim_center_red_paint_int : aim_center_paint_int,
				is_empty? aim_center_red_paint_ext : aim_center_paint_ext, null, true);
	}

	/**
	 * True when exactly one result is null, or both exist with different is_in_bounds. Two nulls
	 * count as unchanged, so a miss repeated across frames does not vibrate again.
	 */
	private static boolean is_different_hit_results(RulerType.CustomWallHitTestResult hit_result0, RulerType.CustomWallHitTestResult hit_result1){
		if(hit_result0 == null && hit_result1 != null)
			return true;
		else if(hit_result0 != null && hit_result1 == null)
			return true;
		else if(hit_result0 == null && hit_result1 == null)
			return false;
		else return  hit_result0.is_in_bounds != hit_result1.is_in_bounds;
	}

	// region RESIZE
	public static void reinit_screen_dependable_pars(int screen_w, int screen_h){
		// Scales the widths by screen_w over the default screen width. For example, a screen twice
		// the default width gives k_def = 2, axis widths 8 and 12, dashing 30 and thickness 20.
		// The int casts truncate any fraction.
		float
			k_def = screen_w/ AppData.default_screen_size.x;
		extrude_axis_with = (int)(extrude_axis_with_default*k_def);
		extrude_axis_baseline_with = (int)(extrude_axis_baseline_with_default*k_def);
		dashing_start_end_line = dashing_start_end_line_default * k_def;
		start_end_line_thickness = start_end_line_thickness_default * k_def;
    }
	// endregion

}
