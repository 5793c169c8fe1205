package com.alreno.arplan.measure_ar.ar_objects;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.opengl.Matrix;
import android.text.TextPaint;

import com.google.ar.core.Pose;
import com.alreno.arplan.ARBaseActivity;
import com.alreno.arplan.app_global.AppData;
import com.alreno.arplan.app_global.AppSettings;
import com.alreno.arplan.help_activities.CameFromKnowActivity;
import com.alreno.arplan.measure_ar.utils.opengl.UI_GL_renderer;
import com.alreno.arplan.measure_ar.utils.structures.Ray;
import com.alreno.arplan.measure_ar.utils.structures.Vector2fl;
import com.alreno.arplan.measure_ar.utils.structures.Vector3fl;
import com.alreno.arplan.room.data_format.Contour2D;
import com.alreno.arplan.utils.From2Dto3D;
import com.alreno.arplan.utils.From3Dto2D;
import com.alreno.arplan.utils.IntersectionFinder;
import com.alreno.arplan.utils.PaintUtils;
import com.alreno.arplan.utils.VectorTransformer;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Holds both process-wide state (static fields shared by every ruler and rewritten each frame) and
 * per-ruler state (colour, state fields, paints, transforms). Its constructors reassign several
 * static Paint fields, so the colour of the most recently constructed ruler is what nodesPaint and
 * line_paint carry for every ruler.
 */
public class RulerType implements Serializable {

    // static fields:

    public static volatile UNITS meas_units = null;

    /**
     * Screen size in pixels from the last set_frame_data call; every projection through From3Dto2D
     * and the screen-border checks use it.
     */
    public static int w, h;

    public static float wh_ratio_screen;
    /**
     * Width over height of the screen, and the preview's width/height ratio divided by it, both
     * recomputed in set_frame_data. With a 1080×1920 preview on a 1080×2340 screen,
     * previewScreenRatio = 0.5625 / 0.4615 ≈ 1.219.
     */
    public static float previewScreenRatio;

    /**
     * Camera position and axes in world space, overwritten in place by set_frame_data from the
     * frame pose; the near-plane clipping code builds its plane from camera_p and camera_z.
     */
    public static final Vector3fl camera_p = new Vector3fl();
    public static final Vector3fl camera_z = new Vector3fl();
    public static final Vector3fl camera_y = new Vector3fl();
    public static final Vector3fl camera_x = new Vector3fl();

    /**
     * View, projection and combined view-projection matrices in column-major OpenGL layout.
     * set_frame_data replaces vm and pm with the caller's arrays and writes vpm = pm × vm into the
     * array held here.
     */
    public static float[] vm = new float[16];
    public static float[] pm = new float[16];
    public static float[] vpm = new float[16];

    /**
     * Direction treated as world up by is_vertical and hitEdgeTest; it is a replaceable reference,
     * while the two constants below are fixed up and down vectors.
     */
    public static Vector3fl vertical_world_dir = new Vector3fl(0f, 1f, 0f);
    public static final Vector3fl VERTICAL_WORLD_DIR_PLUS = new Vector3fl(0f, 1f, 0f);
    public static final Vector3fl VERTICAL_WORLD_DIR_MINUS = new Vector3fl(0f, -1f, 0f);

    /**
     * Distances to the near and far clipping planes, recovered from the projection matrix in
     * set_frame_data.
     */
    public static float near_camera_plane, far_camera_plane;

    /**
     * Per-ruler model matrix (identity, see update_1_order_anchor_dep_pars), model-view and
     * model-view-projection matrices; update_camera_pars refreshes mvm and mvpm from the static vm
     * and pm.
     */
    private final float[] modelMatrix = new float[16];
    public float[] mvpm = new float[16];
    private final float[] mvm = new float[16];

    /**
     * Camera preview resolution; set_frame_data overwrites it and recomputes preview_wh_ratio from
     * the new values.
     */
    public static Vector2fl preview_resolution = new Vector2fl(1080, 1920);
    public static float preview_wh_ratio = preview_resolution.x / preview_resolution.y;
    /**
     * screen_size mirrors w and h as floats for From2Dto3D; screen_center is the point used by the
     * hit-test overloads that take no screen point.
     */
    public static Vector2fl screen_size = new Vector2fl();
    public static final Vector2fl screen_center = new Vector2fl();

    /**
     * Unit normals of the four planes through the camera and each pair of neighbouring corner
     * rays, computed in set_frame_data from cross products of those rays' directions.
     */
    private static final Vector3fl norm_top = new Vector3fl();
    private static final Vector3fl norm_bottom = new Vector3fl();
    private static final Vector3fl norm_left = new Vector3fl();
    private static final Vector3fl norm_right = new Vector3fl();

    public static final boolean attach_nodes_to_plane = false;

    /**
     * Margin in pixels around the screen used by is_inside_screen and the border edges;
     * set_frame_data resets it to 0, so those tests use the exact screen rectangle.
     */
    private static float offset;

    public final static float EPS = 1e-5f;

    /**
     * Rays through the screen centre and through the four corners widened by offset, rebuilt each
     * frame.
     */
    public static Ray look_ray;
    public static Ray left_up_ray, left_down_ray, right_up_ray, right_down_ray;

    public static Pose camera_pose;

    /// Visual Pars:

    public static int angle_arc_offset_default = 40;
    public static int angle_text_offset_int_default = 60;

    // used pars:
    private static float w_offs_text_bcg = RulerType.values_offset_x_default, h_offs_text_bcg = RulerType.h_offs_text_bcg_default;
    /**
     * Pixel sizes in use. They start at the defaults, and reinit_screen_dependable_pars replaces
     * them with the defaults multiplied by the screen-width factor.
     */
    private static float triangle_side = RulerType.triangle_side_default;
    private static float triangle_h = RulerType.triangle_h_default;
    public static float text_offs_y = RulerType.text_offs_y_default;
    public static int line_width = RulerType.line_width_default;
    public static int side_line_volume_width = RulerType.side_line_volume_width_default;
    public static float node_small_radius = RulerType.node_small_radius_default, node_medium_radius = RulerType.node_medium_radius_default;
    public static int angle_arc_offset = RulerType.angle_arc_offset_default;

    public static int angle_text_offset_int = RulerType.angle_text_offset_int_default;
    private static int arc_width = RulerType.arc_width_default;
    public static int default_text_size = RulerType.default_text_size_default;

    /**
     * Pixel distance thresholds: critical_distance is the scaled base value, and
     * reinit_screen_dependable_pars derives the edit threshold as 3.2 times it and the
     * sticking-check threshold as 0.1 times it. The two derived values stay 0 until that method
     * runs.
     */
    public static float critical_distance = RulerType.critical_distance_default, critial_distance_edit, critial_distance_sticking_checking;
    private static float values_offset_x = RulerType.values_offset_x_default;
    private static float values_offset_y = RulerType.values_offset_y_default;

    /**
     * Pointer-triangle side vectors in pixels: the unit directions further down scaled by
     * triangle_side. They are null until reinit_screen_dependable_pars runs, and the static
     * draw_text dereferences them.
     */
    private static Vector2fl
            triangle_horiz_dir_right_up,
            triangle_horiz_dir_right_down,

    triangle_vert_dir_up_left,
            triangle_vert_dir_up_right,

    triangle_horiz_dir_left_up,
            triangle_horiz_dir_left_down,

    triangle_vert_dir_down_left,
            triangle_vert_dir_down_right;
    /**
     * The four screen borders as 2D segments, rebuilt in set_frame_data and passed to
     * IntersectionFinder when an edge must be cut at the screen border.
     */
    private static Vector2fl[] top_edge, bottom_edge, left_edge, right_edge;

    // default pars:

    private static final float w_offs_text_bcg_default = 16f;
    private static final float h_offs_text_bcg_default = 12f;
    public static final float triangle_side_default = 30f;
    /**
     * Equals triangle_side_default × 0.866, the horizontal reach of a side vector, so the label
     * box edge placed by draw_text meets the base of the pointer triangle.
     */
    private static final float triangle_h_default = 25.98f;
    public static final float text_offs_y_default = 20f;
    private static final int line_width_default = 6;
    private static final int side_line_volume_width_default = 2;
    private static final float node_small_radius_default = 9f;
    private static final float node_medium_radius_default = 13.5f;

    private static final int arc_width_default = 4;
    public static final float ZOOM_OFFSET = 0.01f;
    public static final float ZOOM_MAX = 2f;
    public static final float ZOOM_AREA_R = 0.1f;
    private static final int default_text_size_default = 40;

    private static final float critical_distance_default = 60f;
    private static final float values_offset_x_default = 16f;
    private static final float values_offset_y_default = 12f;

    /**
     * Each (±0.866, ±0.5) pair has unit length, so scaling by triangle_side gives sides of
     * triangle_side pixels; two of them from the anchor form the pointer for each TEXT_POSITION.
     */
    public static final Vector2fl triangle_horiz_dir_right_up_default = new Vector2fl(0.866f, -0.5f);
    public static final Vector2fl triangle_horiz_dir_right_down_default = new Vector2fl(0.866f, 0.5f);

    public static final Vector2fl triangle_vert_dir_up_left_default = new Vector2fl(-0.5f, -0.866f);
    public static final Vector2fl triangle_vert_dir_up_right_default = new Vector2fl(0.5f, -0.866f);

    public static final Vector2fl triangle_horiz_dir_left_up_default = new Vector2fl(-0.866f, -0.5f);
    public static final Vector2fl triangle_horiz_dir_left_down_default = new Vector2fl(-0.866f, 0.5f);

    public static final Vector2fl triangle_vert_dir_down_left_default = new Vector2fl(-0.5f, 0.866f);
    public static final Vector2fl triangle_vert_dir_down_right_default = new Vector2fl(0.5f, 0.866f);

    /**
     * #.# and #.## keep at most one or two decimals and drop trailing zeros, so 2.50 prints as 2.5
     * and 3.00 as 3; they use the default locale's decimal separator.
     */
    private static final DecimalFormat DECIMAL_FORMAT_1 = new DecimalFormat("#.#");
    private static final DecimalFormat DECIMAL_FORMAT_2 = new DecimalFormat("#.##");

    /**
     * Activity used by firebase_event; only the two-argument constructor sets it.
     */
    public CameFromKnowActivity activity;

    /**
     * insidePaint and sidePaint are translucent fills in the ruler colour and sideLinesPaint a
     * thin stroke. The static paints on the next line are shared by all rulers and recreated by
     * every constructor.
     */
    public Paint insidePaint, sidePaint, sideLinesPaint;
    public static Paint PVS_bcg_Paint, line_paint, textPaint, textBackgrPaint, trianglePaint, height_bcg_Paint, textPVSH_Paint, nodesPaint;

    // END


    public float get_dimensions(){
        // Base implementation reports no dimension.
        return 0;
    }

    // static methods:
    public static float clip_value_max(float value, float max) {
        // Caps value at max, so clip_value_max(5, 3) is 3; clip_value_min below raises a value to
        // min the same way.
        return Math.min(value, max);
    }

    public static float clip_value_min(float value, float min) {
        return Math.max(value, min);
    }

    public static float get_coeff() {
        // meas_units is handed to AppSettings.restore_units for filling when unset, before it is
        // passed on.
        if (meas_units == null) {
            AppSettings.restore_units();
        }
        return get_coeff(meas_units);
    }

    /**
     * Multiplier from metres to the given unit, e.g. 2.5 m × 39.37008 ≈ 98.43 in. The area and
     * volume converters square and cube it.
     */
    public static float get_coeff(UNITS custom_units) {
        if (custom_units == null) {
            AppSettings.restore_units();
        }
        switch (custom_units) {
            case CENTIMETERS:
                return 100f;
            case METERS:
                return 1f; //meters
            case MILLIMETERS:
                return 1000f; //millimeters
            case INCHES:
                return 39.37008f; //inches
            case FOOT:
                return 3.28084f; //feet
            case YARD:
                return 1.0936133f; //yards
            default:
                return 100f; //cm
        }

    }

    /**
     * Advances the global unit one step and persists the new choice through AppSettings under the
     * key "values system"; an unmatched value leaves the unit unchanged but is still written.
     */
    public static void next_measure_system() {
        // after CM -> M -> MM -> INCHES -> FOOT -> YARD -> CM
        if (meas_units == null) {
            AppSettings.restore_units();
        }
        switch (meas_units) {
            case CENTIMETERS:
                meas_units = UNITS.METERS;
                break;
            case METERS:
                meas_units = UNITS.MILLIMETERS;
                break;
            case MILLIMETERS:
                meas_units = UNITS.INCHES;
                break;
            case INCHES:
                meas_units = UNITS.FOOT;
                break;
            case FOOT:
                meas_units = UNITS.YARD;
                break;
            case YARD:
                meas_units = UNITS.CENTIMETERS;
                break;
            default:
        }
        AppSettings.writeValuesSystemType("values system", meas_units);
    }

    /**
     * Same cycle as next_measure_system but pure: it returns the successor without touching
     * meas_units or settings.
     */
    public static UNITS get_next_measure_system(UNITS units) {
        // after CM -> M -> MM -> INCHES -> FOOT -> YARD -> CM
        switch (units) {
            case CENTIMETERS:
                return UNITS.METERS;
            case METERS:
                return UNITS.MILLIMETERS;
            case MILLIMETERS:
                return UNITS.INCHES;
            case INCHES:
                return UNITS.FOOT;
            case FOOT:
                return UNITS.YARD;
            case YARD:
                return UNITS.CENTIMETERS;
        }
        return null;
    }

    /**
     * Rescales every pixel-size parameter by the ratio of the new width to
     * AppData.default_screen_size.x. Integer fields are truncated by the casts: with a factor of
     * 0.5, line_width becomes 3, arc_width 2 and side_line_volume_width 1.
     */
    public static void reinit_screen_dependable_pars(int width, int height) {

        float actual_width = width;
        // Example: a width of twice the default gives coeff_ = 2, so triangle_side is 60,
        // critical_distance 120, critial_distance_edit 384 and critial_distance_sticking_checking
        // 12.
        float coeff_ = actual_width / (AppData.default_screen_size.x);// adaptive to screen-width

        RulerType.w_offs_text_bcg = RulerType.w_offs_text_bcg_default * coeff_;
        RulerType.h_offs_text_bcg = RulerType.h_offs_text_bcg_default * coeff_;

        RulerType.triangle_side = RulerType.triangle_side_default * coeff_;
        RulerType.triangle_h = RulerType.triangle_h_default * coeff_;

        RulerType.text_offs_y = RulerType.text_offs_y_default * coeff_;
        RulerType.line_width = (int) (RulerType.line_width_default * coeff_);
        RulerType.node_small_radius = RulerType.node_small_radius_default * coeff_;
        RulerType.node_medium_radius = RulerType.node_medium_radius_default * coeff_;
        RulerType.angle_arc_offset = (int) (RulerType.angle_arc_offset_default * coeff_);
        RulerType.angle_text_offset_int = (int) (RulerType.angle_text_offset_int_default * coeff_);
        RulerType.arc_width = (int) (RulerType.arc_width_default * coeff_);
        RulerType.default_text_size = (int) (RulerType.default_text_size_default * coeff_);
        RulerType.side_line_volume_width = (int) (RulerType.side_line_volume_width_default * coeff_);
        RulerType.critical_distance = RulerType.critical_distance_default * coeff_;
        // Both derived thresholds must follow the critical_distance assignment above, since they
        // read the freshly scaled value.
        critial_distance_edit = RulerType.critical_distance * 3.2f;
        critial_distance_sticking_checking = RulerType.critical_distance * 0.1f;

        // Label value offsets follow the scaled background offsets rather than their own defaults.
        RulerType.values_offset_x = RulerType.w_offs_text_bcg;
        RulerType.values_offset_y = RulerType.h_offs_text_bcg;

        // The pointer vectors are scaled last because they depend on the new triangle_side.
        RulerType.triangle_horiz_dir_right_up = RulerType.triangle_horiz_dir_right_up_default.scale_ret(RulerType.triangle_side);
        RulerType.triangle_horiz_dir_right_down = RulerType.triangle_horiz_dir_right_down_default.scale_ret(RulerType.triangle_side);

        RulerType.triangle_vert_dir_up_left = RulerType.triangle_vert_dir_up_left_default.scale_ret(RulerType.triangle_side);
        RulerType.triangle_vert_dir_up_right = RulerType.triangle_vert_dir_up_right_default.scale_ret(RulerType.triangle_side);

        RulerType.triangle_horiz_dir_left_up = RulerType.triangle_horiz_dir_left_up_default.scale_ret(RulerType.triangle_side);
        RulerType.triangle_horiz_dir_left_down = RulerType.triangle_horiz_dir_left_down_default.scale_ret(RulerType.triangle_side);

        RulerType.triangle_vert_dir_down_left = RulerType.triangle_vert_dir_down_left_default.scale_ret(RulerType.triangle_side);
        RulerType.triangle_vert_dir_down_right = RulerType.triangle_vert_dir_down_right_default.scale_ret(RulerType.triangle_side);

    }

    /**
     * Draws one world-space segment after clipping it at the camera near plane. The path is built
     * in w×h frame pixels and the canvas is scaled by its own size over w and h so the line fits a
     * canvas of another resolution; save and restore keep that scale from affecting later drawing.
     */
    public static void draw_edge_world(Canvas canvas, Vector3fl p1, Vector3fl p2, Paint paint) {
        List<Vector3fl> poly = new ArrayList<>();
        poly.add(p1);
        poly.add(p2);
        Path p = find_poly_path_world(poly);
        if (canvas == null) return;
        canvas.save();
        canvas.scale((float) canvas.getWidth() / w, (float) canvas.getHeight() / h);
        canvas.drawPath(p, paint);
        canvas.restore();
    }

    // static colors

    public static void init_static_paints() {
        // Pointer-triangle paint used by the static draw_text; it is null until this runs.
        trianglePaint = new Paint();
        trianglePaint.setColor(AppData.textColor);
        trianglePaint.setAntiAlias(true);
        trianglePaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Formats a length in metres in the current unit plus its postfix, e.g. 1.234 m in centimetres
     * is 123.4, printed by %.0f as 123 followed by the centimetre label.
     */
    public static String convertLengthToString(float m) {
        if (meas_units == null) {
            AppSettings.restore_units();
        }
        return convertLengthToCustomString(m, meas_units);
    }

    public static String convertLengthToCustomString(float m, UNITS custom_units) {
        float value = get_coeff(custom_units) * m;
        return convertMeasurementToString(value, custom_units) + getLengthPostfix(custom_units);
    }

    /**
     * Areas scale by the square of the coefficient: 2 m² in centimetres is 2 × 100 × 100 = 20000,
     * whose five-digit integer part sends it to degree_creator as 2·10 with exponent 4.
     */
    public static String convertAreaToString(float length) {
        if (meas_units == null) {
            AppSettings.restore_units();
        }
        float coeff_ = get_coeff(meas_units);
        float value = length * coeff_ * coeff_;
        return convertMeasurementToString(value, meas_units) + getAreaPostfix(meas_units);
    }

    /**
     * Formats a value already in display units; no coefficient is applied and no postfix is
     * appended.
     */
    public static String convertDefineLengthToString(float m) {
        if (meas_units == null) {
            AppSettings.restore_units();
        }
        return convertMeasurementToString(m, meas_units);
    }

    public static String convertAreaToCustomString(float length, UNITS custom_units) {
        float coeff_ = get_coeff(custom_units);
        float value = length * coeff_ * coeff_;
        return convertMeasurementToString(value, custom_units) + getAreaPostfix(custom_units);
    }

    /**
     * Volumes scale by the cube: 0.5 m³ in millimetres is 0.5 × 10⁹ = 500000000, which prints
     * through degree_creator as 5·10 with exponent 8.
     */
    public static String convertVolumeToString(float length) {
        if (meas_units == null) {
            AppSettings.restore_units();
        }
        float coeff_ = get_coeff(meas_units);
        float value = length * coeff_ * coeff_ * coeff_;
        return convertMeasurementToString(value, meas_units) + getVolumePostfix(meas_units);
    }

    public static String convertVolumeToCustomString(float length, UNITS custom_units) {
        float coeff_ = get_coeff(custom_units);
        float value = length * coeff_ * coeff_ * coeff_;
        return convertMeasurementToString(value, custom_units) + getVolumePostfix(custom_units);
    }

    /**
     * Picks a style per unit from the integer part of value: metres, feet and yards always use
     * #.##, millimetres round the integer to the nearest ten, inches use #.#, and centimetres fall
     * through to %.0f. An integer string of five or more characters is shown as mantissa·10 with
     * an exponent via degree_creator. Millimetre example: 1234.7 becomes 1234 and then 1230; 98765
     * rounds to 98770 and prints as 9.9·10 with exponent 4.
     */
    public static String convertMeasurementToString(float value, UNITS custom_units) {
        String out = "";

        // The cast truncates toward zero: 12.9 gives 12 and -12.9 gives -12; the length tests
        // below also count a minus sign.
        long i_value = (long) value;
        String str_orig = String.valueOf(i_value);

        long i_value_round_to_10 = round_to_ten(i_value);
        String i_value_round_to_10_str = String.valueOf(i_value_round_to_10);

        switch (custom_units) {
            case METERS:
                out = DECIMAL_FORMAT_2.format(value);
                return out;

            case MILLIMETERS:
                if (i_value_round_to_10_str.length() >= 5)
                    out = degree_creator(i_value_round_to_10);
                else
                    out = i_value_round_to_10_str;
                return out;

            case INCHES:
                if (str_orig.length() >= 5)
                    out = degree_creator(i_value);
                else
                    out = DECIMAL_FORMAT_1.format(value);
                return out;

            case FOOT:
            case YARD:
                out = DECIMAL_FORMAT_2.format(value);
                return out;
        }

        // Reached only for CENTIMETERS; %.0f uses the default locale and rounds, so 99.6 prints as
        // 100.
        if (str_orig.length() >= 5)
            out = degree_creator(i_value);
        else
            out = String.format("%.0f", value);
        return out;
    }

    public static String getPostfix() {
        if (meas_units == null) {
            AppSettings.restore_units();
        }
        return getLengthPostfix(meas_units);
    }

    public static String getPostfix(TYPE type) {
        return getLengthPostfix(meas_units);
    }

    public static String getLengthPostfix() {
        if (meas_units == null) {
            AppSettings.restore_units();
        }
        return getLengthPostfix(meas_units);
    }

    public static String getAreaPostfix() {
        if (meas_units == null) {
            AppSettings.restore_units();
        }
        return getAreaPostfix(meas_units);
    }

    /**
     * Appends a superscript three to the length postfix; getAreaPostfix below appends a
     * superscript two.
     */
    public static String getVolumePostfix(UNITS custom_units) {
        return getLengthPostfix(custom_units) + "³";
    }

    public static String getAreaPostfix(UNITS custom_units) {
        return getLengthPostfix(custom_units) + "²";
    }

    /**
     * The leading space separates number and unit; labels come from AppData, and centimetres is
     * the fallback.
     */
    public static String getLengthPostfix(UNITS custom_units) {
        switch (custom_units) {
            case CENTIMETERS:
                return " " + AppData.cm;
            case METERS:
                return " " + AppData.m;
            case MILLIMETERS:
                return " " + AppData.mm;
            case INCHES:
                return " " + AppData.in;
            case FOOT:
                return " " + AppData.ft;
            case YARD:
                return " " + AppData.yd;
        }
        return " " + AppData.cm;
    }

    /**
     * Writes an integer as mantissa·10 with exponent n = digit count − 1, the mantissa rounded to
     * one decimal by #.#; 123456 gives 1.2·10 with exponent 5. Exponents above 14 get
     * string_degree_literal_convertor's default.
     */
    private static String degree_creator(long my_degree) {
        String my_degree_str = String.valueOf(my_degree);
        int degree = my_degree_str.length() - 1;
        String post_syb = "10" + string_degree_literal_convertor(degree);
        float result = (float) (((float) my_degree / Math.pow(10, degree)));

        String result_str = DECIMAL_FORMAT_1.format(result) + '·' + post_syb;
        return result_str;
    }

    /**
     * Rounds to the nearest multiple of ten with halves going up: 1234 → 1230, 1235 → 1240. For
     * negative input Java's % gives a negative remainder, so the value is cut toward zero instead
     * (-17 → -10).
     */
    private static long round_to_ten(long v) {
        long out = v;
        long last_sym = out % 10;
        if (last_sym == 0) return v;
        if (last_sym >= 5) {
            out -= last_sym;
            out += 10;
        } else {
            out -= last_sym;
        }
        return out;
    }

    /**
     * Maps an exponent from 0 to 14 to a string of superscript characters for the label; any other
     * value returns the same string as 0.
     */
    public static String string_degree_literal_convertor(int degree) {
        String result;
        switch (degree) {
            case 0:
                result = "\u2070";
                break;
            case 1:
                result = "\u2071";
                break;
            case 2:
                result = "\u00B2";
                break;
            case 3:
                result = "\u00B3";
                break;
            case 4:
                result = "\u2074";
                break;
            case 5:
                result = "\u2075";
                break;
            case 6:
                result = "\u2076";
                break;
            case 7:
                result = "\u2077";
                break;
            case 8:
                result = "\u2078";
                break;
            case 9:
                result = "\u2079";
                break;
            case 10:
                result = "\u2071\u2070";
                break;
            case 11:
                result = "\u2071\u2071";
                break;
            case 12:
                result = "\u2071\u00B2";
                break;
            case 13:
                result = "\u2071\u00B3";
                break;
            case 14:
                result = "\u2071\u2074";
                break;
            default:
                result = "\u2070";
        }
        return result;
    }

    /**
     * Draws a label with the shared static text and background paints; see the full overload.
     */
    public static void draw_text(Canvas canvas, float coord_x, float coord_y, String txt_to_insert, TEXT_POSITION position) {
        draw_text(canvas, coord_x, coord_y, txt_to_insert, position, textPaint, textBackgrPaint);
    }

    /**
     * Draws txt beside an anchor point with a filled triangle pointing from the box to (coord_x,
     * coord_y). The switch sets the text baseline (x, y) for the chosen side, then a rounded
     * background is laid around it, padded by w_offs_text_bcg horizontally and text_offs_y
     * vertically, with corner radius half the text height. Order is background, pointer, text so
     * the text stays on top. Needs reinit_screen_dependable_pars and init_static_paints to have
     * run.
     */
    public static void draw_text(Canvas canvas, float coord_x, float coord_y, String txt_to_insert, TEXT_POSITION position, Paint Paint_txt, Paint Paint_background) {
        Rect bounds = new Rect();
        Paint_txt.getTextBounds(txt_to_insert, 0, txt_to_insert.length(), bounds);

        float x = coord_x,
                y = coord_y;
        float text_centre_x = (bounds.width() * 0.5f),
                text_centre_y = (bounds.height() * 0.5f);

        // These local w and h are the text size and hide the static screen size fields within this
        // method.
        float w = bounds.width(),
                h = bounds.height();
        Path trianglePath = new Path();
        trianglePath.moveTo(x, y);

        float triangle_h = RulerType.triangle_h,
                triangle_side = RulerType.triangle_side,
                w_offs_text_bcg = RulerType.w_offs_text_bcg,
                text_offs_y = RulerType.text_offs_y;

        switch (position) {
            case LEFT:
                trianglePath.lineTo(x + triangle_horiz_dir_left_up.x, y + triangle_horiz_dir_left_up.y);
                trianglePath.lineTo(x + triangle_horiz_dir_left_down.x, y + triangle_horiz_dir_left_down.y);
                trianglePath.close();
                // Moving the baseline down by half the text height centres the text vertically on
                // the anchor.
                y += text_centre_y;
                // The box's right edge, x + w + w_offs_text_bcg, then lands at coord_x −
                // triangle_h, the base of the pointer.
                x = x - triangle_h - w_offs_text_bcg - w;
                break;

            case RIGHT:
                trianglePath.lineTo(x + triangle_horiz_dir_right_up.x, y + triangle_horiz_dir_right_up.y);
                trianglePath.lineTo(x + triangle_horiz_dir_right_down.x, y + triangle_horiz_dir_right_down.y);
                trianglePath.close();
                y += text_centre_y;
                x = x + triangle_h + w_offs_text_bcg;
                break;

            case UP:
                trianglePath.lineTo(x + triangle_vert_dir_up_left.x, y + triangle_vert_dir_up_left.y);
                trianglePath.lineTo(x + triangle_vert_dir_up_right.x, y + triangle_vert_dir_up_right.y);
                trianglePath.close();
                // Above the anchor the baseline sits triangle_h plus text_offs_y higher, so the
                // box bottom y + text_offs_y meets the pointer base.
                y = y - triangle_h - text_offs_y;
                x -= text_centre_x;
                break;

            case DOWN:
                trianglePath.lineTo(x + triangle_vert_dir_down_left.x, y + triangle_vert_dir_down_left.y);
                trianglePath.lineTo(x + triangle_vert_dir_down_right.x, y + triangle_vert_dir_down_right.y);
                trianglePath.close();
                // Below the anchor, adding the text height h puts the box top, y − h −
                // text_offs_y, at the pointer base.
                y = y + triangle_h + h + text_offs_y;
                x -= text_centre_x;
                break;
        }

        float x1 = x - w_offs_text_bcg,
                y1 = y - h - text_offs_y,
                x2 = x + w + w_offs_text_bcg,
                y2 = y + text_offs_y;
        RectF rect = new RectF(x1, y1, x2, y2);
        canvas.drawRoundRect(rect, text_centre_y, text_centre_y, Paint_background);
        canvas.drawPath(trianglePath, trianglePaint);
        canvas.drawText(txt_to_insert, x, y, Paint_txt);
    }

    /**
     * Returns a world point for placing an edge's label: the midpoint of the part of the edge that
     * is visible. When one end is behind the camera, the edge is first clipped at the near plane;
     * when an end lies off screen, it is then cut at the screen borders, and the midpoint of the
     * remaining piece is used.
     */
    public static Vector3fl get_cut_edge_by_screen_center_3D(Vector3fl edge_vertex_a, Vector3fl edge_vertex_b) {
        From3Dto2D.ScreenPoint point_a = fromWorld3DtoScreenCustom(edge_vertex_a);
        From3Dto2D.ScreenPoint point_b = fromWorld3DtoScreenCustom(edge_vertex_b);
        Vector3fl result = Vector3fl.ratioPoint(edge_vertex_a, edge_vertex_b, 0.5f);

        // Clipping runs only when at least one end is in front; with both behind, the full-edge
        // midpoint is returned unchanged.
        if (point_a.is_front || point_b.is_front) {
            // The inside flags are taken before clipping and decide which end
            // find_screen_intersection_with_edge_3D_world keeps.
            boolean[] fl_vert_inside_bounds = {is_inside_screen(point_a), is_inside_screen(point_b)};
            if (fl_vert_inside_bounds[0] && fl_vert_inside_bounds[1]) {
                return result;
            }
            Vector3fl[] edge = {edge_vertex_a, edge_vertex_b};
            if (!point_b.is_front || !point_a.is_front) {
                // clip the edge by the near camera plane first
                List<Vector3fl> help_list = find_poly_path_3D_world(Arrays.asList(edge_vertex_a, edge_vertex_b), Arrays.asList(point_a, point_b));
                // edge holds edge_vertex_a and edge_vertex_b themselves, so set moves the caller's
                // vectors onto the clipped positions before they are reprojected.
                for (int i = 0; i < 2; i++)
                    edge[i].set(help_list.get(i));
                point_a = fromWorld3DtoScreenCustom(edge[0]);
                point_b = fromWorld3DtoScreenCustom(edge[1]);
            }
            Vector3fl[] intersection_edge = find_screen_intersection_with_edge_3D_world(
                    edge,
                    new Vector2fl[]{point_a.coords, point_b.coords},
                    fl_vert_inside_bounds);
            // If the border cut failed or produced a null end, the plain midpoint computed at the
            // start is kept.
            if (intersection_edge != null && intersection_edge[0] != null && intersection_edge[1] != null) {
                result = Vector3fl.ratioPoint(intersection_edge[0], intersection_edge[1], 0.5f);
            }
        }
        return result;
    }


    /**
     * Projects a world polyline with the static vpm and returns a screen Path clipped at the
     * camera near plane. If no vertex is behind the camera the projected points are joined
     * directly; that branch reads vertex 0, so an empty list throws. Otherwise each segment is
     * walked: front–front segments are drawn, and a segment with one end behind is replaced by the
     * part from its front end to the near-plane crossing.
     */
    public static Path find_poly_path_world(List<Vector3fl> vertexes_world) {
        List<From3Dto2D.ScreenPoint> vertexes_points_2D = new ArrayList<>();
        for (int i = 0; i < vertexes_world.size(); i++) {
            vertexes_points_2D.add(From3Dto2D.get(vpm, vertexes_world.get(i), w, h));
        }

        Vector3fl cam_p = camera_p;
        Vector3fl normal = new Vector3fl(camera_z);
        // Near plane as n·x + d = 0 with n = camera_z through camera_p − near·camera_z; the camera
        // looks along its −Z axis, so that point lies near units in front of it.
        float d = -normal.dot(cam_p.add(camera_z.scaled(-near_camera_plane)));

        {
            From3Dto2D.ScreenPoint vertex_point_2D;
            // Records whether any vertex is in front of and whether any is behind the camera.
            boolean active_front = false, active_back = false;
            for (int j = 0; j < vertexes_points_2D.size(); j++) {
                vertex_point_2D = vertexes_points_2D.get(j);
                if (!active_front) active_front = vertex_point_2D.is_front;
                if (!active_back) active_back = !vertex_point_2D.is_front;
            }
            From3Dto2D.ScreenPoint p1_world, p2_world;
            Path result = new Path();
            // No vertex behind: straight projection of every vertex.
            if (!active_back) {
                result.moveTo(vertexes_points_2D.get(0).coords.x, vertexes_points_2D.get(0).coords.y);
                for (int i = 1; i < vertexes_points_2D.size(); i++) {
                    p1_world = vertexes_points_2D.get(i);
                    result.lineTo(p1_world.coords.x, p1_world.coords.y);
                }
            } else if (active_front) {
                boolean is_first = true;
                for (int i = 0; i < vertexes_world.size() - 1; i++) {
                    p1_world = vertexes_points_2D.get(i);
                    p2_world = vertexes_points_2D.get(i + 1);
                    boolean front1 = p1_world.is_front, front2 = p2_world.is_front;
                    if (front1 && front2) {
                        if (is_first) {
                            is_first = false;
                            result.moveTo(p1_world.coords.x, p1_world.coords.y);
                            result.lineTo(p2_world.coords.x, p2_world.coords.y);
                        } else
                            result.lineTo(p2_world.coords.x, p2_world.coords.y);
                    } else if (front1 || front2) {
                        try {
                            Vector3fl p1_w = vertexes_world.get(i), p2_w = vertexes_world.get(i + 1);
                            Vector3fl ray_d = p2_w.sub(p1_w).normalized();
                            // Ray–plane parameter along the unit direction, t = (−d −
                            // p1·n)/(ray_d·n). Example: near 0.1, camera at the origin with
                            // camera_z = (0,0,1) gives plane z = −0.1 and d = 0.1; from p1 =
                            // (0,0,−2) toward (0,0,1), t = (−0.1 + 2)/1 = 1.9, crossing at z =
                            // −0.1.
                            float t = (-d - p1_w.dot(normal)) / ray_d.dot(normal);
                            Vector3fl p_world_intersection = p1_w.add(ray_d.scaled(t));
                            Vector2fl p_intersection_whole_screen = From3Dto2D.get(vpm, p_world_intersection, w, h).coords;
                            // The first drawn piece needs a moveTo; later pieces continue the same
                            // contour, so a stretch behind the camera is bridged by a straight
                            // lineTo between its two crossing points.
                            if (is_first) {
                                if (front2) {
                                    result.moveTo(p_intersection_whole_screen.x, p_intersection_whole_screen.y);
                                    result.lineTo(p2_world.coords.x, p2_world.coords.y);
                                } else {
                                    result.moveTo(p1_world.coords.x, p1_world.coords.y);
                                    result.lineTo(p_intersection_whole_screen.x, p_intersection_whole_screen.y);
                                }
                                is_first = false;
                            } else {
                                result.lineTo(p_intersection_whole_screen.x, p_intersection_whole_screen.y);
                                if (front2)
                                    result.lineTo(p2_world.coords.x, p2_world.coords.y);
                            }
                        } catch (Exception ex) {
                            // Any exception in the crossing computation is logged and that segment
                            // is left out of the path.
                            ex.printStackTrace();
                        }
                    }
                }
            }
            return result;
        }
    }

    /**
     * Same clipping as the overload above, for points the caller has already projected; the
     * crossing point is projected with fromWorld3DtoScreen, which uses the static vpm, w and h.
     */
    public static Path find_poly_path_world(List<Vector3fl> vertexes_world, List<From3Dto2D.ScreenPoint> vertexes_points_2D, int w, int h) {
        Vector3fl cam_p = camera_p;
        Vector3fl normal = new Vector3fl(camera_z);
        float d = -normal.dot(cam_p.add(camera_z.scaled(-near_camera_plane)));

        {
            From3Dto2D.ScreenPoint vertex_point_2D;
            boolean active_front = false, active_back = false;
            for (int j = 0; j < vertexes_points_2D.size(); j++) {
                vertex_point_2D = vertexes_points_2D.get(j);
                if (!active_front) active_front = vertex_point_2D.is_front;
                if (!active_back) active_back = !vertex_point_2D.is_front;
            }
            From3Dto2D.ScreenPoint p1_world, p2_world;
            Path result = new Path();
            if (!active_back) {
                result.moveTo(vertexes_points_2D.get(0).coords.x, vertexes_points_2D.get(0).coords.y);
                for (int i = 1; i < vertexes_points_2D.size(); i++) {
                    p1_world = vertexes_points_2D.get(i);
                    result.lineTo(p1_world.coords.x, p1_world.coords.y);
                }
            } else if (active_front) {
                boolean is_first = true;
                for (int i = 0; i < vertexes_world.size() - 1; i++) {
                    p1_world = vertexes_points_2D.get(i);
                    p2_world = vertexes_points_2D.get(i + 1);
                    boolean front1 = p1_world.is_front, front2 = p2_world.is_front;
                    if (front1 && front2) {
                        if (is_first) {
                            is_first = false;
                            result.moveTo(p1_world.coords.x, p1_world.coords.y);
                            result.lineTo(p2_world.coords.x, p2_world.coords.y);
                        } else
                            result.lineTo(p2_world.coords.x, p2_world.coords.y);
                    } else if (front1 || front2) {
                        try {
                            Vector3fl p1_w = vertexes_world.get(i), p2_w = vertexes_world.get(i + 1);
                            Vector3fl ray_d = p2_w.sub(p1_w).normalized();
                            float t = (-d - p1_w.dot(normal)) / ray_d.dot(normal);
                            Vector3fl p_world_intersection = p1_w.add(ray_d.scaled(t));
                            Vector2fl p_intersection_whole_screen = fromWorld3DtoScreen(p_world_intersection);
                            if (is_first) {
                                if (front2) {
                                    result.moveTo(p_intersection_whole_screen.x, p_intersection_whole_screen.y);
                                    result.lineTo(p2_world.coords.x, p2_world.coords.y);
                                } else {
                                    result.moveTo(p1_world.coords.x, p1_world.coords.y);
                                    result.lineTo(p_intersection_whole_screen.x, p_intersection_whole_screen.y);
                                }
                                is_first = false;
                            } else {
                                result.lineTo(p_intersection_whole_screen.x, p_intersection_whole_screen.y);
                                if (front2)
                                    result.lineTo(p2_world.coords.x, p2_world.coords.y);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
            return result;
        }
    }

    /**
     * Clips a world polyline at the near plane and returns world points instead of a Path. With no
     * vertex behind, the input list itself is returned, not a copy; with all behind, an empty
     * list. Crossing points replace the parts behind the camera in the order the Path variants
     * visit them.
     */
    public static List<Vector3fl> find_poly_path_world_3D(List<Vector3fl> vertexes_world) {
        List<Vector3fl> result = new ArrayList<>();
        List<From3Dto2D.ScreenPoint> vertexes_points_2D = new ArrayList<>();
        for (int i = 0; i < vertexes_world.size(); i++) {
            vertexes_points_2D.add(From3Dto2D.get(vpm, vertexes_world.get(i), w, h));
        }

        Vector3fl cam_p = camera_p;
        Vector3fl normal = new Vector3fl(camera_z);
        float d = -normal.dot(cam_p.add(camera_z.scaled(-near_camera_plane)));

        {
            From3Dto2D.ScreenPoint vertex_point_2D;
            boolean active_front = false, active_back = false;
            for (int j = 0; j < vertexes_points_2D.size(); j++) {
                vertex_point_2D = vertexes_points_2D.get(j);
                if (!active_front) active_front = vertex_point_2D.is_front;
                if (!active_back) active_back = !vertex_point_2D.is_front;
            }
            From3Dto2D.ScreenPoint p1_world, p2_world;
            if (!active_back) {
                return vertexes_world;
            } else if (active_front) {
                boolean is_first = true;
                for (int i = 0; i < vertexes_world.size() - 1; i++) {
                    p1_world = vertexes_points_2D.get(i);
                    p2_world = vertexes_points_2D.get(i + 1);
                    boolean front1 = p1_world.is_front, front2 = p2_world.is_front;
                    if (front1 && front2) {
                        if (is_first) {
                            is_first = false;
                            result.add(vertexes_world.get(i));
                            result.add(vertexes_world.get(i + 1));
                        } else
                            result.add(vertexes_world.get(i + 1));
                    } else if (front1 || front2) {
                        try {
                            Vector3fl p1_w = vertexes_world.get(i), p2_w = vertexes_world.get(i + 1);
                            Vector3fl ray_d = p2_w.sub(p1_w).normalized();
                            float t = (-d - p1_w.dot(normal)) / ray_d.dot(normal);
                            Vector3fl p_world_intersection = p1_w.add(ray_d.scaled(t));
                            if (is_first) {
                                is_first = false;
                                if (front2) {
                                    result.add(p_world_intersection);
                                    result.add(vertexes_world.get(i + 1));
                                } else {
                                    result.add(vertexes_world.get(i));
                                    result.add(p_world_intersection);
                                }
                            } else {
                                result.add(p_world_intersection);
                                if (front2)
                                    result.add(vertexes_world.get(i + 1));
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
            return result;
        }
    }

    /**
     * Variant of find_poly_path_world_3D that takes the caller's projections instead of projecting
     * with vpm; vertexes_points_2D must line up index by index with vertexes_world.
     */
    public static List<Vector3fl> find_poly_path_3D_world(List<Vector3fl> vertexes_world, List<From3Dto2D.ScreenPoint> vertexes_points_2D) {

        List<Vector3fl> result = new ArrayList<>();

        Vector3fl cam_p = camera_p;
        Vector3fl normal = new Vector3fl(camera_z);
        float d = -normal.dot(cam_p.add(camera_z.scaled(-near_camera_plane)));

        {
            boolean active_front = false, active_back = false;
            for (From3Dto2D.ScreenPoint vertex_point : vertexes_points_2D) {
                if (!active_front) active_front = vertex_point.is_front;
                if (!active_back) active_back = !vertex_point.is_front;
            }
            if (!active_back) {
                return vertexes_world;
            } else if (active_front) {
                boolean is_first = true;
                for (int i = 0; i < vertexes_world.size() - 1; i++) {
                    From3Dto2D.ScreenPoint p1_world = vertexes_points_2D.get(i),
                            p2_world = vertexes_points_2D.get(i + 1);
                    boolean front1 = p1_world.is_front, front2 = p2_world.is_front;
                    if (front1 && front2) {
                        if (is_first) {
                            is_first = false;
                            result.add(vertexes_world.get(i));
                            result.add(vertexes_world.get(i + 1));
                        } else
                            result.add(vertexes_world.get(i + 1));
                    } else if (front1 || front2) {
                        try {
                            Vector3fl p1_w = vertexes_world.get(i), p2_w = vertexes_world.get(i + 1);
                            Vector3fl ray_d = p2_w.sub(p1_w).normalized();
                            float t = (-d - p1_w.dot(normal)) / ray_d.dot(normal);
                            Vector3fl p_world_intersection = p1_w.add(ray_d.scaled(t));
                            if (is_first) {
                                is_first = false;
                                if (front2) {
                                    result.add(p_world_intersection);
                                    result.add(vertexes_world.get(i + 1));
                                } else {
                                    result.add(vertexes_world.get(i));
                                    result.add(p_world_intersection);
                                }
                            } else {
                                result.add(p_world_intersection);
                                if (front2)
                                    result.add(vertexes_world.get(i + 1));
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
            return result;
        }
    }

    /**
     * Cuts a projected edge at the screen borders and returns the visible world segment, or null
     * when the edge crosses no border or no crossing maps back onto the world edge. Border
     * crossings are found in 2D by IntersectionFinder and mapped onto the world edge by
     * getEdgePlaneIntersection. The inside flags choose the result: one end inside keeps that end
     * with the crossing, both outside pairs two crossings.
     */
    public static Vector3fl[] find_screen_intersection_with_edge_3D_world(Vector3fl[] edge, Vector2fl[] edge_2d, boolean[] fl_vert_inside_bounds) {
        Vector2fl top_edge_int = IntersectionFinder.getEdgeEdgeIntersection(top_edge, edge_2d),
                bottom_edge_int = IntersectionFinder.getEdgeEdgeIntersection(bottom_edge, edge_2d),
                left_edge_int = IntersectionFinder.getEdgeEdgeIntersection(left_edge, edge_2d),
                right_edge_int = IntersectionFinder.getEdgeEdgeIntersection(right_edge, edge_2d);

        if (left_edge_int == null && bottom_edge_int == null && right_edge_int == null && top_edge_int == null)
            return null;

        Vector3fl top_edge_inter_w = IntersectionFinder.getEdgePlaneIntersection(top_edge_int, edge[0], edge[1]),
                bottom_edge_inter_w = IntersectionFinder.getEdgePlaneIntersection(bottom_edge_int, edge[0], edge[1]),
                left_edge_inter_w = IntersectionFinder.getEdgePlaneIntersection(left_edge_int, edge[0], edge[1]),
                right_edge_inter_w = IntersectionFinder.getEdgePlaneIntersection(right_edge_int, edge[0], edge[1]);
        if (top_edge_inter_w == null && bottom_edge_inter_w == null && left_edge_inter_w == null && right_edge_inter_w == null)
            return null;


        // The primary crossing is chosen in the order top, left, right, bottom by whether the 2D
        // crossing exists, so it may still be null if its world mapping failed; the caller checks
        // both entries.
        Vector3fl main_result = null;
        if (top_edge_int != null)
            main_result = top_edge_inter_w;
        else if (left_edge_int != null)
            main_result = left_edge_inter_w;
        else if (right_edge_int != null)
            main_result = right_edge_inter_w;
        else if (bottom_edge_int != null)
            main_result = bottom_edge_inter_w;


        // Both ends off screen: the second crossing is the last one, in the order top, bottom,
        // left, right, that differs from the primary; if all equal the primary it stays null.
        if (!fl_vert_inside_bounds[0] && !fl_vert_inside_bounds[1]) {
            Vector3fl secondary_result = null;
            if (top_edge_int != null && top_edge_inter_w != null && !top_edge_inter_w.equals(main_result))
                secondary_result = top_edge_inter_w;
            if (bottom_edge_int != null && bottom_edge_inter_w != null && !bottom_edge_inter_w.equals(main_result))
                secondary_result = bottom_edge_inter_w;
            if (left_edge_int != null && left_edge_inter_w != null && !left_edge_inter_w.equals(main_result))
                secondary_result = left_edge_inter_w;
            if (right_edge_int != null && right_edge_inter_w != null && !right_edge_inter_w.equals(main_result))
                secondary_result = right_edge_inter_w;
            return new Vector3fl[]{main_result, secondary_result};
        } else if (fl_vert_inside_bounds[0] && !fl_vert_inside_bounds[1]) {
            return new Vector3fl[]{edge[0], main_result};
        } else if (!fl_vert_inside_bounds[0] && fl_vert_inside_bounds[1]) {
            return new Vector3fl[]{main_result, edge[1]};
        }
        // Both ends inside is handled by get_cut_edge_by_screen_center_3D before it calls here, so
        // returning the input edge is only a fallback.
        return edge; // unreal situation
    }


    /**
     * Ray through a screen pixel using screen_size and vpm from the last frame.
     */
    public static Ray screenPointToRay(float x, float y) {
        return From2Dto3D.screenPointToRay(new Vector2fl(x, y), RulerType.screen_size, vpm);
    }

    /**
     * True only for points in front of the camera whose projection lies strictly within the screen
     * widened by offset, which set_frame_data sets to 0.
     */
    public static boolean is_inside_screen(From3Dto2D.ScreenPoint coords) {
        return coords.is_front &&
                coords.coords.x > -offset && coords.coords.x < w + offset &&
                coords.coords.y > -offset && coords.coords.y < h + offset;
    }

    /**
     * A pose counts as vertical when its normalised Y axis has a dot product above 0.9396926 with
     * vertical_world_dir, which is used as it stands.
     */
    public static boolean is_vertical(Pose pose) {
        return new Vector3fl(pose.getYAxis()).normalized().dot(vertical_world_dir) > 0.9396926f;
    }

    public static From3Dto2D.ScreenPoint fromWorld3DtoScreenCustom(com.alreno.arplan.measure_ar.utils.structures.Vector3fl vector) {
        return From3Dto2D.get(vpm, vector, w, h);
    }

    public static From3Dto2D.ScreenPoint fromWorld3DtoScreenCustom(com.alreno.arplan.measure_ar.utils.structures.Vector3fl vector, float[] vpm, int w, int h) {
        return From3Dto2D.get(vpm, vector, w, h);
    }

    /**
     * Returns only the coordinates; the is_front flag is dropped, so callers cannot tell a point
     * behind the camera from one in front.
     */
    public static Vector2fl fromWorld3DtoScreen(Vector3fl vector3) {
        return From3Dto2D.get(vpm, vector3, w, h).coords;
    }

    /**
     * Joins the projected points with no near-plane clipping, unlike find_poly_path_world.
     */
    public static Path convert_polyline_to_path(List<Vector3fl> vertexes_world) {
        Vector2fl screen_p;
        Path result = new Path();
        for (int i = 0; i < vertexes_world.size(); i++) {
            screen_p = fromWorld3DtoScreen(vertexes_world.get(i));
            if (i == 0)
                result.moveTo(screen_p.x, screen_p.y);
            else
                result.lineTo(screen_p.x, screen_p.y);
        }
        return result;
    }

    /**
     * Codes 0 to 5 follow the order of next_measure_system's cycle and fromValuesToInt below is
     * the inverse; any unknown code maps to CENTIMETERS.
     */
    public static UNITS fromIntToValues(int curr_sys_int) {
        switch (curr_sys_int) {
            case 1:
                return UNITS.METERS;
            case 2:
                return UNITS.MILLIMETERS;
            case 3:
                return UNITS.INCHES;
            case 4:
                return UNITS.FOOT;
            case 5:
                return UNITS.YARD;
            default:
                return UNITS.CENTIMETERS;
        }
    }

    public static int fromValuesToInt(UNITS units) {
        switch (units) {
            case CENTIMETERS:
                return 0;
            case METERS:
                return 1;
            case MILLIMETERS:
                return 2;
            case INCHES:
                return 3;
            case FOOT:
                return 4;
            case YARD:
                return 5;
        }
        return 0;
    }

    /**
     * Null-tolerant wrappers: a missing ruler is never active, finished or initiated.
     */
    public static boolean is_active(RulerType ruler) {
        if (ruler == null) return false;
        return ruler.is_active();
    }

    public static boolean is_finished(RulerType ruler) {
        if (ruler == null) return false;
        return ruler.is_finished;
    }

    public static boolean is_initiated(RulerType ruler) {
        if (ruler == null) return false;
        return ruler.is_initiated;
    }

    /**
     * Hit test at the screen centre against the wall, rejecting hits outside its bounds.
     */
    public static Pose hitTest(VerticalWall wall) {
        return hitTest(wall, screen_center);
    }

    /**
     * Intersects the centre-screen ray with the plane through plane_pose's origin whose normal is
     * the pose's Y axis. Returns null when the ray is almost parallel (|dir·normal| below
     * PI_DELTA) or the plane is behind the ray origin; otherwise a pose at the hit point carrying
     * the plane's rotation.
     */
    public static Pose hitTest(Pose plane_pose) {
        Ray camera_ray = From2Dto3D.centerScreenPointToRay(vpm);

        float[] plane_y_axis_arr = plane_pose.getYAxis();
        final float PI_DELTA = 0.043619387f;
        if (Math.abs(camera_ray.direction.dot(plane_y_axis_arr)) < PI_DELTA) return null;

        Vector3fl plane_y_axis = new Vector3fl(plane_y_axis_arr),
                plane_point = new Vector3fl(plane_pose.getTranslation());
        // −(−n·p0) is just n·p0, so t = (n·p0 − o·n)/(dir·n). Example: plane y = 0 with normal
        // (0,1,0) and a ray from (0,1.5,0) along (0,−1,0) give t = (0 − 1.5)/(−1) = 1.5, hitting
        // (0,0,0).
        float t = (-(-plane_y_axis.dot(plane_point)) - camera_ray.origin.dot(plane_y_axis_arr))
                / camera_ray.direction.dot(plane_y_axis_arr);
        // t < 0 means the plane lies behind the ray origin along its direction.
        if (t < 0f) return null;

        Vector3fl hit_p = camera_ray.origin.add(camera_ray.direction.scaled(t));
        Pose hit_pose = new Pose(hit_p.extract(), plane_pose.getRotationQuaternion());

        return hit_pose;
    }

    /**
     * Same plane intersection for an arbitrary screen point, with the ray built from the static w,
     * h and vpm.
     */
    public static Pose hitTest(Pose plane_pose, Vector2fl screen_p) {
        Ray camera_ray = From2Dto3D.screenPointToRay(screen_p, w, h, vpm);

        float[] plane_y_axis_arr = plane_pose.getYAxis();
        final float PI_DELTA = 0.043619387f;
        if (Math.abs(camera_ray.direction.dot(plane_y_axis_arr)) < PI_DELTA) return null;

        Vector3fl plane_y_axis = new Vector3fl(plane_y_axis_arr),
                plane_point = new Vector3fl(plane_pose.getTranslation());
        float t = (-(-plane_y_axis.dot(plane_point)) - camera_ray.origin.dot(plane_y_axis_arr))
                / camera_ray.direction.dot(plane_y_axis_arr);
        if (t < 0f) return null;

        Vector3fl hit_p = camera_ray.origin.add(camera_ray.direction.scaled(t));
        Pose hit_pose = new Pose(hit_p.extract(), plane_pose.getRotationQuaternion());

        return hit_pose;
    }

    /**
     * Wall hit test for a supplied ray with a tighter parallel threshold than the plane overloads;
     * unless ignore_bounds is set, a hit that wall.not_contain_pos reports as outside the wall is
     * rejected.
     */
    public static Pose hitTest(VerticalWall wall, Ray camera_ray, boolean ignore_bounds) {
        float[] plane_y_axis_arr = wall.pose.getYAxis();
        final float PI_DELTA = 0.01745f;
        if (Math.abs(camera_ray.direction.dot(plane_y_axis_arr)) < PI_DELTA) return null;

        Vector3fl plane_y_axis = new Vector3fl(plane_y_axis_arr),
                plane_point = new Vector3fl(wall.pose.getTranslation());
        float t = (-(-plane_y_axis.dot(plane_point)) - camera_ray.origin.dot(plane_y_axis_arr))
                / camera_ray.direction.dot(plane_y_axis_arr);
        if (t < 0f) return null;

        Vector3fl hit_p = camera_ray.origin.add(camera_ray.direction.scaled(t));

        // not_contain_pos is evaluated even when ignore_bounds is true; only the combined
        // condition rejects.
        if (wall.not_contain_pos(hit_p) && !ignore_bounds) return null;

        Pose hit_pose = new Pose(hit_p.extract(), wall.pose.getRotationQuaternion());

        return hit_pose;
    }

    public static Pose hitTest(VerticalWall wall, Vector2fl screen_p) {
        return hitTest(wall, screen_p, false);
    }

    /**
     * Builds the ray from screen_p and the frame's w, h and vpm, then applies the same wall test
     * as the Ray overload.
     */
    public static Pose hitTest(VerticalWall wall, Vector2fl screen_p, boolean ignore_bounds) {
        Ray camera_ray = From2Dto3D.screenPointToRay(screen_p, w, h, vpm);

        float[] plane_y_axis_arr = wall.pose.getYAxis();
        final float PI_DELTA = 0.01745f;
        if (Math.abs(camera_ray.direction.dot(plane_y_axis_arr)) < PI_DELTA) return null;

        Vector3fl plane_y_axis = new Vector3fl(plane_y_axis_arr),
                plane_point = new Vector3fl(wall.pose.getTranslation());
        float t = (-(-plane_y_axis.dot(plane_point)) - camera_ray.origin.dot(plane_y_axis_arr))
                / camera_ray.direction.dot(plane_y_axis_arr);
        if (t < 0f) return null;

        Vector3fl hit_p = camera_ray.origin.add(camera_ray.direction.scaled(t));

        if (wall.not_contain_pos(hit_p) && !ignore_bounds) return null;

        Pose hit_pose = new Pose(hit_p.extract(), wall.pose.getRotationQuaternion());

        return hit_pose;
    }

    public static Pose hitTest(VerticalWall wall, boolean ignore_bounds) {
        return hitTest(wall, screen_center, ignore_bounds);
    }

    /**
     * Centre-screen wall test that never rejects for bounds: the pose comes back with is_in_bounds
     * saying whether the wall contains it. Null still means a near-parallel ray or a wall behind
     * the camera.
     */
    public static CustomWallHitTestResult hitTestCustom(VerticalWall wall) {
        Ray camera_ray = From2Dto3D.centerScreenPointToRay(vpm);

        float[] plane_y_axis_arr = wall.pose.getYAxis();
        final float PI_DELTA = 0.01745f;
        if (Math.abs(camera_ray.direction.dot(plane_y_axis_arr)) < PI_DELTA) return null;

        Vector3fl plane_y_axis = new Vector3fl(plane_y_axis_arr),
                plane_point = new Vector3fl(wall.pose.getTranslation());
        float t = (-(-plane_y_axis.dot(plane_point)) - camera_ray.origin.dot(plane_y_axis_arr))
                / camera_ray.direction.dot(plane_y_axis_arr);
        if (t < 0f) return null;

        Vector3fl hit_p = camera_ray.origin.add(camera_ray.direction.scaled(t));

        Pose hit_pose = new Pose(hit_p.extract(), wall.pose.getRotationQuaternion());

        CustomWallHitTestResult result = new CustomWallHitTestResult(hit_pose, !wall.not_contain_pos(hit_p));
        return result;
    }

    /**
     * Per-frame entry point that refreshes all static camera and screen state read by the
     * projection, clipping and hit-test helpers. vm and pm are kept as the caller's arrays, not
     * copied, and vpm is rebuilt at the end as pm × vm.
     */
    public static void set_frame_data(Pose pose, float[] vm, float[] pm, int w, int h, int prev_width, int prev_height) {
        RulerType.camera_pose = pose;
        RulerType.w = w;
        RulerType.h = h;

        preview_resolution.set(prev_width, prev_height);
        preview_wh_ratio = preview_resolution.x / preview_resolution.y;

        screen_size.set(w, h);
        RulerType.wh_ratio_screen = (float) w / h;
        previewScreenRatio = preview_wh_ratio / wh_ratio_screen;
        // With a zero margin the corner rays and border edges lie on the exact screen rectangle.
        RulerType.offset = 0f;

        screen_center.set(0.5f * w, 0.5f * h);

        RulerType.look_ray = From2Dto3D.centerScreenPointToRay(vpm);

        RulerType.left_up_ray = From2Dto3D.screenPointToRay(-offset, -offset, w, h, vpm);
        RulerType.left_down_ray = From2Dto3D.screenPointToRay(-offset, h + offset, w, h, vpm);
        RulerType.right_up_ray = From2Dto3D.screenPointToRay(w + offset, -offset, w, h, vpm);
        RulerType.right_down_ray = From2Dto3D.screenPointToRay(w + offset, h + offset, w, h, vpm);

        // Border segments in pixels; for a 1080×2340 screen top_edge runs from (0,0) to (1080,0)
        // and right_edge from (1080,0) to (1080,2340).
        RulerType.top_edge = new Vector2fl[]{
                new Vector2fl(-offset, -offset),
                new Vector2fl(w + offset, -offset)
        };
        RulerType.bottom_edge = new Vector2fl[]{
                new Vector2fl(-offset, h + offset),
                new Vector2fl(w + offset, h + offset)
        };
        RulerType.left_edge = new Vector2fl[]{
                new Vector2fl(-offset, -offset),
                new Vector2fl(-offset, h + offset)
        };
        RulerType.right_edge = new Vector2fl[]{
                new Vector2fl(w + offset, -offset),
                new Vector2fl(w + offset, h + offset)
        };

        // Each cross product is perpendicular to two neighbouring corner rays, i.e. normal to one
        // side plane of the view frustum; normalising makes it unit length.
        norm_top.cross(left_up_ray.direction, right_up_ray.direction);
        norm_bottom.cross(left_down_ray.direction, right_down_ray.direction);
        norm_left.cross(left_up_ray.direction, left_down_ray.direction);
        norm_right.cross(right_up_ray.direction, right_down_ray.direction);
        norm_top.normalize();
        norm_bottom.normalize();
        norm_left.normalize();
        norm_right.normalize();

        // Axes come from the pose's rotation and camera_p from its translation.
        camera_z.set(pose.getZAxis());
        camera_y.set(pose.getYAxis());
        camera_x.set(pose.getXAxis());

        camera_p.set(pose.tx(), pose.ty(), pose.tz());
        // For an OpenGL perspective matrix, pm[10] = −(f+n)/(f−n) and pm[14] = −2fn/(f−n), so
        // pm[14]/(pm[10]−1) = n and n(pm[10]−1)/(pm[10]+1) = f. Example: n = 0.1, f = 100 gives
        // pm[10] ≈ −1.002 and pm[14] ≈ −0.2002, and −0.2002/−2.002 = 0.1.
        near_camera_plane = 2.0f * pm[14] / (2.0f * pm[10] - 2.0f);
        far_camera_plane = near_camera_plane * (pm[10] - 1.0f) / (pm[10] + 1.0f);

        RulerType.vm = vm;
        RulerType.pm = pm;
        // Matrix.multiplyMM computes lhs × rhs, so vpm applies the view matrix first and then the
        // projection.
        Matrix.multiplyMM(vpm, 0, pm, 0, vm, 0);
    }

    /**
     * True when exactly one hit is null, or both are non-null and not equal by equals; two nulls
     * count as the same.
     */
    public static boolean is_different_hit_results(Object hit1, Object hit2) {
        if ((hit1 == null || hit2 == null) && !(hit1 == null && hit2 == null))
            return true;

        if (hit1 == null && hit2 == null)
            return false;
        if (!hit1.equals(hit2))
            return true;

        return false;
    }

    // class region:

    public enum UNITS {
        /**
         * Declaration order matches the codes 0 to 5 used by fromValuesToInt.
         */
        CENTIMETERS, METERS, MILLIMETERS, INCHES, FOOT, YARD
    }

    public enum TEXT_POSITION {
        LEFT, RIGHT, UP, DOWN
    }

    public enum STATE {
        OFF, START, PROCESS, CREATE_NODE, END
    }

    public enum EDIT_STATE {
        ON, OFF
    }

    public enum TYPE {
        /**
         * is_volumetype tests ROOM and is_height tests HEIGHT; get_screen_nodes_include_extruded
         * adds extruded nodes only for these two.
         */
        POLYGON, HEIGHT, ROOM, WINDOW, DOOR
    }

    public interface onDrawSimpleListener {
        void onDraw(Canvas canvas);
    }

    /**
     * Pose of a wall hit paired with whether the wall contains it, as filled by hitTestCustom.
     */
    public static class CustomWallHitTestResult {
        public Pose hit_pose;
        public boolean is_in_bounds;

        public CustomWallHitTestResult(Pose hit_pose, boolean is_in_bounds) {
            this.hit_pose = hit_pose;
            this.is_in_bounds = is_in_bounds;
        }
    }

    /**
     * Index of the polyline edge that was hit, meaning the edge from node id to node id + 1, with
     * the hit details.
     */
    public static class EdgeHitResult {
        public int id;
        PlaneEdgeHitResult hit_p;

        public EdgeHitResult(int id, PlaneEdgeHitResult hit_p) {
            this.id = id;
            this.hit_p = hit_p;
        }
    }

    /**
     * t is the fraction along the segment from its first to its second point, between 0 and 1, and
     * hit_p the world point there.
     */
    public static class PlaneEdgeHitResult {
        public float t;
        public Vector3fl hit_p;

        public PlaneEdgeHitResult(float t, Vector3fl hit_p) {
            this.t = t;
            this.hit_p = hit_p;
        }
    }

    // END

    // object's pars:

    public Rect text_rect = new Rect();
    public int color;
    /**
     * A new ruler starts at OFF, and is_active treats END as inactive.
     */
    public STATE state;
    public EDIT_STATE edit_state;
    public TYPE type;
    public ARBaseActivity.InfinityPlane target_plane;
    public String name;

    /**
     * Set by init(plane, pose); update_camera_pars does nothing until is_initiated is true.
     * volatile makes writes visible to other threads at once.
     */
    public volatile boolean is_initiated, is_finished;

    /**
     * Camera position and axes in this ruler's local frame, filled by update_camera_pars; null
     * until it first runs after init.
     */
    public Vector3fl camera_p_local;
    public Vector3fl camera_z_local;
    public Vector3fl camera_y_local;
    public Vector3fl camera_x_local;

    /**
     * Both directions of the local/world transform; update_1_order_anchor_dep_pars sets both to
     * the identity pose, so local and world coordinates coincide.
     */
    private Pose from_world_to_local_pose, from_local_to_world_pose;

    public List<Integer> editable_nodes_ids = new ArrayList<>();

    /**
     * Cache of the last edge hit per caller for hitEdgeTest, indexed by unique_cache_id; only ids
     * 1 to 5 fit, and ids of 0 or less skip the cache.
     */
    private final EdgeHitResult[] lastEdgeResults = new EdgeHitResult[6];

    /**
     * Optional callback set through SetOnPreDrawListener.
     */
    public onDrawSimpleListener onPreDrawCallback;

    // END


    // Methods:

    public RulerType(int color) {
        init(color);
    }

    public RulerType(CameFromKnowActivity activity, int color) {
        this.activity = activity;
        init(color);
    }

    /**
     * Sets the colour, resets state to OFF and builds the paints. Besides this ruler's own paints
     * it recreates the static text, background and node paints and line_paint, using this ruler's
     * colour and the text size and line width scaled at that moment, so the ruler constructed last
     * decides them for all rulers.
     */
    private void init(int color) {
        this.color = color;

        state = STATE.OFF;

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(AppData.textColor);
        textPaint.setTextSize(RulerType.default_text_size);
        textPaint.setTypeface(AppData.textTypeface);

        PVS_bcg_Paint = new Paint();
        PVS_bcg_Paint.setAntiAlias(true);
        PVS_bcg_Paint.setColor(AppData.pvs_bcg_color);
        PVS_bcg_Paint.setStyle(Paint.Style.FILL);

        // Copies the fill settings of PVS_bcg_Paint and changes only the colour; textPVSH_Paint
        // likewise copies textPaint and turns it white.
        height_bcg_Paint = new Paint(PVS_bcg_Paint);
        height_bcg_Paint.setColor(AppData.height_bcg_color);

        textPVSH_Paint = new Paint(textPaint);
        textPVSH_Paint.setColor(Color.WHITE);

        nodesPaint = new Paint();
        nodesPaint.setAntiAlias(true);
        nodesPaint.setColor(color);
        nodesPaint.setStyle(Paint.Style.FILL);

        textBackgrPaint = new Paint();
        textBackgrPaint.setColor(Color.WHITE);
        textBackgrPaint.setStyle(Paint.Style.FILL);
        textBackgrPaint.setAntiAlias(true);

        insidePaint = new Paint();
        insidePaint.setAntiAlias(true);
        insidePaint.setColor(color);
        // Alpha runs 0–255, so insidePaint is about 39% opaque and sidePaint, below, about 24%.
        insidePaint.setAlpha(100);
        insidePaint.setStyle(Paint.Style.FILL);

        sidePaint = new Paint();
        sidePaint.setAntiAlias(true);
        sidePaint.setColor(color);
        sidePaint.setAlpha(60);
        sidePaint.setStyle(Paint.Style.FILL);

        line_paint = new Paint();
        line_paint.setAntiAlias(true);
        line_paint.setColor(color);
        line_paint.setStyle(Paint.Style.STROKE);
        // Stroke widths are read now; a later reinit_screen_dependable_pars does not change
        // existing paints.
        line_paint.setStrokeWidth(RulerType.line_width);

        sideLinesPaint = new Paint();
        sideLinesPaint.setAntiAlias(true);
        sideLinesPaint.setColor(color);
        sideLinesPaint.setStyle(Paint.Style.STROKE);
        sideLinesPaint.setStrokeWidth(RulerType.side_line_volume_width);
    }

    public void SetOnPreDrawListener(onDrawSimpleListener onPreDrawCallback) {
        this.onPreDrawCallback = onPreDrawCallback;
    }

    public int getColor() {
        return color;
    }

    public Pose getEditingPlanePose() {
        // Valid only after init has set target_plane.
        return target_plane.getCenterPose();
    }

    public String getName() {
        return name;
    }

    public ARBaseActivity.InfinityPlane getPlane() {
        return target_plane;
    }

    public String getVolumePostfix() {
        if (meas_units == null) {
            AppSettings.restore_units();
        }
        return getVolumePostfix(meas_units);
    }

    /**
     * Attaches the ruler to a plane and makes it live. is_initiated must be set before
     * update_camera_pars, which otherwise returns at once.
     */
    public void init(ARBaseActivity.InfinityPlane target_plane, Pose pose) {
        this.target_plane = target_plane;
        update_1_order_anchor_dep_pars();

        is_initiated = true;

        update_camera_pars();
    }

    public boolean isInitiated() {
        return is_initiated;
    }

    /**
     * Initiated and not yet in the END state.
     */
    public boolean is_active() {
        return is_initiated && state != STATE.END;
    }

    public boolean is_volumetype() {
        return type == TYPE.ROOM;
    }

    public boolean is_height() {
        return type == TYPE.HEIGHT;
    }

    public void extrude(Vector2fl point2d, Vector3fl camera_ray_direction_world) {

    }

    // traces & drawing methods:

    public Contour2D generate_contour_for_plan() {
        return null;
    }

    /**
     * Projects a local-space point with this ruler's mvpm, so update_camera_pars must have run for
     * the current frame.
     */
    public From3Dto2D.ScreenPoint fromLocal3DtoScreen(Vector3fl vector) {
        return From3Dto2D.get(mvpm, vector, w, h);
    }

    /**
     * Converts in place, overwriting the argument; the Ret variants below return new vectors and
     * do not assign to theirs.
     */
    public void fromLocalToWorldCS(Vector3fl vector) {
        vector.set(from_local_to_world_pose.transformPoint(vector.extract()));
    }

    public Vector3fl fromLocalToWorldCSRet(Vector3fl vector) {
        return new Vector3fl(from_local_to_world_pose.transformPoint(vector.extract()));
    }

    public void fromWorldToLocalCS(Vector3fl vector) {
        vector.set(from_world_to_local_pose.transformPoint(vector.extract()));
    }

    public Vector3fl fromWorldToLocalCSRet(Vector3fl vector) {
        return new Vector3fl(from_world_to_local_pose.transformPoint(vector.extract()));
    }

    public Vector3fl fromWorldToLocalCSRet(float[] point) {
        return new Vector3fl(from_world_to_local_pose.transformPoint(point));
    }

    /**
     * Direction variants use rotateVector, so the pose's translation does not apply.
     */
    public Vector3fl fromLocalDirectionToWorldCSRet(Vector3fl vector) {
        return new Vector3fl(from_local_to_world_pose.rotateVector(vector.extract()));
    }

    public Vector3fl fromWorldDirectionToLocalCSRet(Vector3fl vector) {
        return new Vector3fl(from_world_to_local_pose.rotateVector(vector.extract()));
    }

    /**
     * Lengths of consecutive segments: n nodes give n − 1 lengths and fewer than two give an empty
     * list. Example: (0,0,0), (3,0,0), (3,4,0) give 3 and 4.
     */
    public List<Float> get_lengths(List<Vector3fl> nodes) {
        List<Float> lengths_result = new ArrayList<>();

        for (int i = 0; i < nodes.size() - 1; i++) {
            Vector3fl pnt1 = nodes.get(i);
            Vector3fl pnt2 = nodes.get(i + 1);
            float l = pnt1.distanceTo(pnt2);
            lengths_result.add(l);
        }
        return lengths_result;
    }

    /**
     * Floor projection in world space: each node is converted to world and only x and z are kept,
     * dropping the vertical y.
     */
    public List<Vector2fl> get_nodes_projections_y_global(List<Vector3fl> nodes_local) {
        List<Vector2fl> projections = new ArrayList<>();
        for (int i = 0; i < nodes_local.size(); i++) {
            Vector3fl node_local = nodes_local.get(i),
                    node_global = fromLocalToWorldCSRet(node_local);
            float x = node_global.x, z = node_global.z;
            projections.add(new Vector2fl(x, z));
        }
        return projections;
    }

    /**
     * Projects into the frame of the target plane's centre pose, keeping that frame's x and z;
     * returns null when there is no target plane.
     */
    public List<Vector2fl> get_nodes_projections_local(List<Vector3fl> nodes_local) {
        if (target_plane == null) return null;

        List<Vector2fl> projections = new ArrayList<>();
        Pose target_plane_pose_inverted = target_plane.getCenterPose().inverse();
        for (int i = 0; i < nodes_local.size(); i++) {
            Vector3fl node_local = nodes_local.get(i),
                    node_global = fromLocalToWorldCSRet(node_local);
            float[] node_plane_cs = target_plane_pose_inverted.transformPoint(node_global.extract());
            float x = node_plane_cs[0], z = node_plane_cs[2];
            projections.add(new Vector2fl(x, z));
        }
        return projections;
    }

    /**
     * Same projection into the frame of a supplied pose, whose inverse is computed once for all
     * nodes.
     */
    public List<Vector2fl> get_nodes_projections(List<Vector3fl> nodes_local, Pose plan_pose) {
        List<Vector2fl> projections = new ArrayList<>();
        Pose plan_pose_inverted = plan_pose.inverse();
        for (int i = 0; i < nodes_local.size(); i++) {
            Vector3fl node_local = nodes_local.get(i),
                    node_global = fromLocalToWorldCSRet(node_local);
            float[] node_plan_cs = plan_pose_inverted.transformPoint(node_global.extract());
            float x = node_plan_cs[0], z = node_plan_cs[2];
            projections.add(new Vector2fl(x, z));
        }
        return projections;
    }

    /**
     * Base version returns null, like the other node getters here;
     * get_screen_nodes_include_extruded treats a null list as no nodes.
     */
    public List<Vector3fl> get_nodes_world() {
        return null;
    }

    public List<Vector3fl> get_nodes_local() {
        return null;
    }

    public List<Vector3fl> get_extruded_nodes_local() {
        return null;
    }

    public Vector3fl get_end_world() {
        return null;
    }

    public Vector3fl get_end_local() {
        return null;
    }

    public void change_base_node_position(int index, Vector3fl new_point_local) {

    }

    public List<From3Dto2D.ScreenPoint> get_screen_nodes() {
        return null;
    }

    public List<From3Dto2D.ScreenPoint> get_extruded_screen_nodes() {
        return null;
    }

    /**
     * Base screen nodes followed by the extruded ones for ROOM and HEIGHT rulers; other types, or
     * a null extruded list, get the base list itself.
     */
    public List<From3Dto2D.ScreenPoint> get_screen_nodes_include_extruded() {
        List<From3Dto2D.ScreenPoint> list_screen_points = get_screen_nodes();
        if (list_screen_points == null) return null;
        if (is_volumetype() || is_height()) {
            List<From3Dto2D.ScreenPoint> list_screen_points_extruded = get_extruded_screen_nodes();
            if (list_screen_points_extruded != null) {
                List<From3Dto2D.ScreenPoint> final_list = new ArrayList<>(list_screen_points.size() + list_screen_points_extruded.size());
                final_list.addAll(list_screen_points);
                final_list.addAll(list_screen_points_extruded);
                return final_list;
            }
        }
        return list_screen_points;
    }

    public boolean create_node(Vector3fl point_local) {
        return true;
    }

    public boolean create_node(Pose pose) {
        return true;
    }

    /**
     * Uses only the pose's translation and forwards it to the Vector3fl overload.
     */
    public void update_end(Pose pose) {
        update_end(new Vector3fl(pose.tx(), pose.ty(), pose.tz()));
    }

    public void update_end(Vector3fl point_local) {

    }

    public void update_screen_nodes() {

    }

    /**
     * Per-frame refresh of this ruler's matrices and camera vectors from the static frame state,
     * so it must follow set_frame_data.
     */
    public void update_camera_pars() {

        if (!is_initiated) return;

        update_1_order_anchor_dep_pars();
        // mvm = vm × model and mvpm = pm × mvm; with the identity model matrix mvpm equals vpm.
        Matrix.multiplyMM(mvm, 0, RulerType.vm, 0, modelMatrix, 0);
        Matrix.multiplyMM(mvpm, 0, RulerType.pm, 0, mvm, 0);

        // camera_p is transformed as a point, while the axes go through VectorTransformer as
        // directions.
        camera_p_local = new Vector3fl(from_world_to_local_pose.transformPoint(camera_p.extract()));
        camera_x_local = VectorTransformer.transformVector(from_world_to_local_pose, camera_x);
        camera_y_local = VectorTransformer.transformVector(from_world_to_local_pose, camera_y);
        camera_z_local = VectorTransformer.transformVector(from_world_to_local_pose, camera_z);

    }

    /**
     * Resets the model matrix and both transforms to Pose.IDENTITY.
     */
    private void update_1_order_anchor_dep_pars() {
        Pose pose = Pose.IDENTITY;
        pose.toMatrix(modelMatrix, 0);
        from_local_to_world_pose = pose;
        from_world_to_local_pose = pose;
    }

    // END

    public void destroy() {

    }

    public void draw(UI_GL_renderer m_re) {

    }

    /**
     * Draws two stacked labels, perimeter at the bottom and area above it, centred on x and rising
     * from above y. Each box is as wide as the wider text plus 2·x_offs and as tall as the taller
     * text plus 2·y_offs, and each next box starts one box height plus between_offset higher.
     */
    public void draw_perimeter_area_text(Canvas canvas, float x, float y, String txt_perimeter, String txt_area) {

        final float x_offs = RulerType.w_offs_text_bcg,
                y_offs = RulerType.text_offs_y,
                between_offset = y_offs * 0.3f;

        float helper_text_height = PaintUtils.getTextHeight("2.0m", textPVSH_Paint);
        float heather_h = this.triangle_h + helper_text_height;
        // The first baseline is lifted by the pointer height, a sample text height and padding so
        // the stack clears the anchor; drawing_point_y is then reused as the box height.
        float drawing_point_y = heather_h + 2f * y_offs + between_offset;

        float drawing_point_text_y = y - drawing_point_y - y_offs;

        // detect the longest string:

        String[] str_to_draw = new String[]{txt_perimeter, txt_area};
        Rect[] text_bounds = {new Rect(), new Rect()};

        textPVSH_Paint.getTextBounds(txt_perimeter, 0, txt_perimeter.length(), text_bounds[0]);
        textPVSH_Paint.getTextBounds(txt_area, 0, txt_area.length(), text_bounds[1]);

        float drawing_point_x = Math.max(text_bounds[0].width(), text_bounds[1].width()) + 2f * x_offs;
        drawing_point_y = Math.max(text_bounds[0].height(), text_bounds[1].height()) + 2f * y_offs;

        // Left-aligns the text x_offs inside a box centred on x.
        float drawing_point_text_x = x - 0.5f * drawing_point_x + x_offs;

        float drawing_point_x1 = drawing_point_text_x - x_offs,
                drawing_point_x2 = drawing_point_x + drawing_point_x1,
                drawing_point_y1 = drawing_point_text_y + y_offs,
                drawing_point_y2 = drawing_point_text_y + y_offs - drawing_point_y;

        for (int i = 0; i < str_to_draw.length; i++) {
            canvas.drawRoundRect(drawing_point_x1, drawing_point_y2, drawing_point_x2, drawing_point_y1, y_offs, y_offs, PVS_bcg_Paint);
            canvas.drawText(str_to_draw[i], drawing_point_text_x, drawing_point_text_y, this.textPVSH_Paint);
            // Moves every coordinate up for the next box; between_offset, 0.3 × text_offs_y, is
            // the gap between boxes.
            drawing_point_y1 -= (drawing_point_y + between_offset);
            drawing_point_y2 -= (drawing_point_y + between_offset);
            drawing_point_text_y -= (drawing_point_y + between_offset);
        }
    }

    /**
     * Four-line version drawn bottom to top as volume, perimeter, area, height; the volume box
     * uses height_bcg_Paint and the others PVS_bcg_Paint. Layout follows draw_perimeter_area_text.
     */
    public void draw_pavh_text(Canvas canvas, float x, float y, String txt_perimeter, String txt_area, String txt_height, String txt_volume) {
        // Here -> PAVH (PA -> perimeter/area, VH -> volume/height)

        final float x_offs = RulerType.w_offs_text_bcg,
                y_offs = RulerType.text_offs_y,
                between_offset = y_offs * 0.3f;

        float helper_text_height = PaintUtils.getTextHeight("2.0m", textPVSH_Paint);
        float heather_h = this.triangle_h + helper_text_height;
        float drawing_point_y = heather_h + 2f * y_offs + between_offset;

        float drawing_point_text_y = y - drawing_point_y - y_offs;

        // detect the longest string:

        String[] str_to_draw = new String[]{txt_volume, txt_perimeter, txt_area, txt_height};
        Rect[] text_bounds = {new Rect(), new Rect(), new Rect(), new Rect()};

        textPVSH_Paint.getTextBounds(txt_perimeter, 0, txt_perimeter.length(), text_bounds[0]);
        textPVSH_Paint.getTextBounds(txt_area, 0, txt_area.length(), text_bounds[1]);
        // Only the maxima of the four bounds are used, so the slot each string's bounds are
        // written to does not change the layout.
        textPVSH_Paint.getTextBounds(txt_height, 0, txt_height.length(), text_bounds[3]);
        textPVSH_Paint.getTextBounds(txt_volume, 0, txt_volume.length(), text_bounds[2]);

        float drawing_point_x = get_max(new int[]{text_bounds[0].width(), text_bounds[1].width(), text_bounds[2].width(), text_bounds[3].width()}) + 2f * x_offs;
        drawing_point_y = get_max(new int[]{text_bounds[0].height(), text_bounds[1].height(), text_bounds[2].height(), text_bounds[3].height()}) + 2f * y_offs;

        float drawing_point_text_x = x - 0.5f * drawing_point_x + x_offs;

        float drawing_point_x1 = drawing_point_text_x - x_offs,
                drawing_point_x2 = drawing_point_x + drawing_point_x1,
                drawing_point_y1 = drawing_point_text_y + y_offs,
                drawing_point_y2 = drawing_point_text_y + y_offs - drawing_point_y;

        for (int i = 0; i < str_to_draw.length; i++) {
            if (str_to_draw[i] != null) {
                if (i == 0) {
                    canvas.drawRoundRect(drawing_point_x1, drawing_point_y2, drawing_point_x2, drawing_point_y1, y_offs, y_offs, height_bcg_Paint);
                } else {
                    canvas.drawRoundRect(drawing_point_x1, drawing_point_y2, drawing_point_x2, drawing_point_y1, y_offs, y_offs, PVS_bcg_Paint);
                }
                canvas.drawText(str_to_draw[i], drawing_point_text_x, drawing_point_text_y, this.textPVSH_Paint);
                drawing_point_y1 -= (drawing_point_y + between_offset);
                drawing_point_y2 -= (drawing_point_y + between_offset);
                drawing_point_text_y -= (drawing_point_y + between_offset);
            }
        }
    }

    public void draw_runtime_ui(Canvas canvas) {
    }

    /**
     * Largest element as a float; the array needs at least one element.
     */
    private float get_max(int[] values_arr) {
        float result = values_arr[0];
        for (int i = 1; i < values_arr.length; i++)
            if (values_arr[i] > result)
                result = values_arr[i];
        return result;
    }

    /**
     * Draws txt centred above (x, y) with the static text paints.
     */
    public void draw_text(Canvas canvas, float x, float y, String txt) {
        draw_text(canvas, x, y, false, txt);
    }

    /**
     * Draws txt centred horizontally on x with its baseline text_offs_y above y, with an optional
     * rounded background padded by w_offs_text_bcg and h_offs_text_bcg. text_pos moves it down by
     * the text height plus 2·text_offs_y so it sits below the point. Bounds go into the shared
     * text_rect field.
     */
    public void draw_text(Canvas canvas, float x, float y, String txt, boolean text_pos, Paint text_paint, Paint text_bcg_paint) {

        text_paint.getTextBounds(txt, 0, txt.length(), text_rect);

        float text_centre_x = (text_rect.width() * 0.5f),
                text_centre_y = (text_rect.height() * 0.5f);

        if (text_pos) {
            y += (text_rect.height() + RulerType.text_offs_y * 2f);
        }

        // A null background paint draws the text alone.
        if (text_bcg_paint != null) {
            canvas.drawRoundRect(x - text_centre_x - RulerType.w_offs_text_bcg,
                    y - text_offs_y - 2f * text_centre_y - RulerType.h_offs_text_bcg, x + text_centre_x + RulerType.w_offs_text_bcg,
                    y - text_offs_y + RulerType.h_offs_text_bcg,
                    text_centre_y, text_centre_y, text_bcg_paint);
        }
        canvas.drawText(txt, x - text_rect.width() * 0.5f, y - RulerType.text_offs_y, text_paint);
    }

    /**
     * Same layout with the static textPaint and textBackgrPaint, except that text_pos shifts it
     * down by twice the text height.
     */
    public void draw_text(Canvas canvas, float x, float y, boolean text_pos, String txt) {

        textPaint.getTextBounds(txt, 0, txt.length(), this.text_rect);

        float text_centre_x = (this.text_rect.width() * 0.5f),
                text_centre_y = (this.text_rect.height() * 0.5f);

        if (text_pos) {
            y += (this.text_rect.height() * 2);
        }

        canvas.drawRoundRect(x - text_centre_x - w_offs_text_bcg, y - text_offs_y - 2f * text_centre_y - h_offs_text_bcg, x + text_centre_x + w_offs_text_bcg, y - text_offs_y + h_offs_text_bcg, text_centre_y, text_centre_y, textBackgrPaint);
        canvas.drawText(txt, x - this.text_rect.width() * 0.5f, y - RulerType.text_offs_y, this.textPaint);
    }

    /**
     * Near-plane clipping like find_poly_path_world, but in this ruler's local frame: the plane
     * normal is camera_z_local, its point is converted by fromWorldToLocalCSRet, and crossings are
     * projected with mvpm. vertexes_world must therefore hold local points, and update_camera_pars
     * must have run so camera_z_local is set.
     */
    public Path find_poly_path(List<Vector3fl> vertexes_world, List<From3Dto2D.ScreenPoint> vertexes_points_2D, int w, int h) {
        Vector3fl normal = new Vector3fl(camera_z_local);
        float d = -normal.dot(fromWorldToLocalCSRet(camera_p.add(camera_z.scaled(-RulerType.near_camera_plane))));

        From3Dto2D.ScreenPoint vertex_point_2D;
        boolean active_front = false, active_back = false;
        for (int j = 0; j < vertexes_points_2D.size(); j++) {
            vertex_point_2D = vertexes_points_2D.get(j);
            if (!active_front) active_front = vertex_point_2D.is_front;
            if (!active_back) active_back = !vertex_point_2D.is_front;
        }
        From3Dto2D.ScreenPoint p1_world, p2_world;
        Path res = new Path();
        if (!active_back) {
            res.moveTo(vertexes_points_2D.get(0).coords.x, vertexes_points_2D.get(0).coords.y);
            for (int i = 1; i < vertexes_points_2D.size(); i++) {
                p1_world = vertexes_points_2D.get(i);
                res.lineTo(p1_world.coords.x, p1_world.coords.y);
            }
        } else if (active_front) {
            boolean is_first = true;
            for (int i = 0; i < vertexes_world.size() - 1; i++) {
                p1_world = vertexes_points_2D.get(i);
                p2_world = vertexes_points_2D.get(i + 1);
                boolean front1 = p1_world.is_front, front2 = p2_world.is_front;
                if (front1 && front2) {
                    if (is_first) {
                        is_first = false;
                        res.moveTo(p1_world.coords.x, p1_world.coords.y);
                        res.lineTo(p2_world.coords.x, p2_world.coords.y);
                    } else
                        res.lineTo(p2_world.coords.x, p2_world.coords.y);
                } else if (front1 || front2) {
                    try {
                        Vector3fl p1_w = vertexes_world.get(i), p2_w = vertexes_world.get(i + 1);
                        Vector3fl ray_d = p2_w.sub(p1_w).normalized();
                        float t = (-d - p1_w.dot(normal)) / ray_d.dot(normal);
                        Vector3fl p_world_intersection = p1_w.add(ray_d.scaled(t));

                        Vector2fl p_intersection_whole_screen = From3Dto2D.get(mvpm, p_world_intersection, w, h).coords;
                        if (is_first) {
                            if (front2) {
                                res.moveTo(p_intersection_whole_screen.x, p_intersection_whole_screen.y);
                                res.lineTo(p2_world.coords.x, p2_world.coords.y);
                            } else {
                                res.moveTo(p1_world.coords.x, p1_world.coords.y);
                                res.lineTo(p_intersection_whole_screen.x, p_intersection_whole_screen.y);
                            }
                            is_first = false;
                        } else {
                            res.lineTo(p_intersection_whole_screen.x, p_intersection_whole_screen.y);
                            if (front2)
                                res.lineTo(p2_world.coords.x, p2_world.coords.y);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
        return res;
    }


    /**
     * Finds the polyline edge the camera ray passes nearest, judged in a vertical plane through
     * the camera that contains the ray. Each edge is intersected with that plane, hits
     * horizontally behind the camera are dropped and the hit closest to camera_p wins. With
     * unique_cache_id > 0 the winner is cached, and a miss returns the cached result, or a
     * fallback at node 0 with id 0, instead of null.
     */
    public EdgeHitResult hitEdgeTest(List<Vector3fl> poly_nodes, Ray camera_ray, int unique_cache_id) {
        // 1) find normal to plane to bound with camera ray and global 'y' axis
        Vector3fl parallel_vertical_normal = new Vector3fl();
        // vertical × ray is horizontal and perpendicular to the ray; it vanishes when the ray
        // points straight along vertical_world_dir.
        parallel_vertical_normal.cross(vertical_world_dir, camera_ray.direction);
        parallel_vertical_normal.normalize();

        // 2) horizontal direction along the camera ray, used to keep only hits in front of the camera
        Vector3fl visible_plane_normal = new Vector3fl();
        // (n × v) equals the ray direction minus its vertical part, scaled by 1/|v × r|, so only
        // its sign against a hit offset matters.
        visible_plane_normal.cross(parallel_vertical_normal, vertical_world_dir);

        // 3) find all edges with visible intersection
        List<EdgeHitResult> intersection_results_list = new ArrayList<>();
        for (int i = 0; i < poly_nodes.size() - 1; i++) {
            // The plane passes through camera_p, so every hit lies on the vertical sheet the ray
            // sweeps.
            PlaneEdgeHitResult hit = hitTest(parallel_vertical_normal, camera_p, poly_nodes.get(i), poly_nodes.get(i + 1));
            if (hit != null && visible_plane_normal.dot(hit.hit_p.sub(camera_p)) > 0f)
                intersection_results_list.add(new EdgeHitResult(i, hit));
        }

        if (intersection_results_list.size() == 0) {
            if (unique_cache_id > 0) {
                if (lastEdgeResults[unique_cache_id] == null)
                    lastEdgeResults[unique_cache_id] = new EdgeHitResult(0, new PlaneEdgeHitResult(0f, poly_nodes.get(0)));
                return lastEdgeResults[unique_cache_id];
            }
            return null;
        }

        // Ascending distance from camera_p, so index 0 is the nearest edge hit.
        intersection_results_list.sort(new Comparator<EdgeHitResult>() {
            @Override
            public int compare(EdgeHitResult edgeHitResult, EdgeHitResult edgeHitResult1) {
                float distance_to_first_intersection = edgeHitResult.hit_p.hit_p.distanceTo(camera_p) - edgeHitResult1.hit_p.hit_p.distanceTo(camera_p);
                if (distance_to_first_intersection < 0)
                    return -1;
                else if (distance_to_first_intersection == 0f)
                    return 0;
                else
                    return 1;
            }
        });

        // The cache is written only on a real hit, so later misses keep returning the last real
        // hit for that id.
        if (unique_cache_id > 0) {
            lastEdgeResults[unique_cache_id] = intersection_results_list.get(0);
        }

        return intersection_results_list.get(0);
    }

    /**
     * Intersects the segment ray_point1→ray_point2 with a plane. The direction is not normalised,
     * so t is the fraction along the segment and hits outside [0, 1] are rejected; near-parallel
     * segments (|unit dir·normal| < 0.01745) return null. Example: (0,0,0)→(2,0,0) against normal
     * (1,0,0) through (0.5,0,0) gives t = 0.5/2 = 0.25 and hit (0.5,0,0).
     */
    public PlaneEdgeHitResult hitTest(Vector3fl plane_normal, Vector3fl plane_point, Vector3fl ray_point1, Vector3fl ray_point2) {

        Ray ray = new Ray(ray_point1, ray_point2.sub(ray_point1));

        if (Math.abs(ray.direction.normalized().dot(plane_normal)) < 0.01745f)
            return null;

        float t = (-(-plane_normal.dot(plane_point)) - ray.origin.dot(plane_normal))
                / ray.direction.dot(plane_normal);
        if (t < 0 || t > 1) return null;
        Vector3fl hit_p = ray.origin.add(ray.direction.scaled(t));
        return new PlaneEdgeHitResult(t, hit_p);
    }

    /**
     * Forwards an analytics event to the activity on its UI thread; needs the activity set by the
     * two-argument constructor.
     */
    public void firebase_event(String event)
    {
        activity.runOnUiThread(() -> activity.firebase_event(event));
    }


    // LAST ORDER methods//fields:

    public Vector3fl getPreLastNodeWorld() {
        // Base version has no nodes and returns null.
        return null;
    }

}
