/*
 * Provides the shared base for measurement objects in an AR scene, combining static camera and
 * screen state with per-object paints, unit formatting and drawing helpers. setFrameData (each
 * camera frame) and reinitScreenDependablePars (on each surface size change) fill the static
 * matrices, screen border segments, central ray and scaled UI sizes that every projection,
 * clipping and hit-test helper reads; centralRay and the border arrays stay null until those calls
 * run. Geometry flows from a world point through fromWorldToScreenPoint, then near-plane clipping
 * in the findPath and findPolyPath family, into an Android Path drawn on a Canvas. Values in
 * metres are converted with getCoeff, formatted per unit and given a postfix, all steered by the
 * shared volatile measUnits. The hit tests intersect the central ray or a screen-point ray with
 * the plane of a pose or a wall, optionally checking the wall's bounds.
 */
package com.alreno.arplan.measure_ar.ar_objects;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.text.TextPaint;

import com.google.ar.core.Pose;
import com.alreno.arplan.appglobal.ArPlanApplication;
import com.alreno.arplan.domain.model.MeasurementUnit;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.CenterHitResult;
import unnamed.EditState;
import unnamed.EdgeHit;
import unnamed.EdgeHitComparator;
import unnamed.ObjectState;
import unnamed.ArrowDirection;
import unnamed.ObjectType;
import unnamed.Vector3;
import unnamed.PreDrawCallback;
import unnamed.Ray;
import unnamed.InchFractions;
import unnamed.RayHit;
import unnamed.StringAppend;
import com.alreno.arplan.utils.PaintUtils;
import unnamed.MeasuringHelpers;
import unnamed.ScreenPoint;
import unnamed.ProjectionUtils;
import unnamed.FormattedValue;
import unnamed.Contour2D;
import unnamed.SelectedPlane;
import unnamed.ScreenRays;
import unnamed.Vector2;

/**
 * Static fields are shared by every instance, so per-frame and per-screen values are written once
 * and read by all objects; instance fields hold the object's plane, color, state and node ids.
 */
public abstract class MeasureObject implements Serializable {

    //////////////////////////
    //  Default parameters //
    private static final int DEFAULT_TEXT_SIZE_DEFAULT = 40;
    /**
     * Reference sizes in pixels at scale 1; reinitScreenDependablePars multiplies each by the
     * screen scale and stores the result in the matching current field.
     */
    private static final float W_OFFS_TEXT_BCG_DEFAULT = 16f, H_OFFS_TEXT_BCG_DEFAULT = 12f;
    private static final float CRITICAL_DISTANCE_DEFAULT = 60.0f;
    /**
     * 25.98 is 30 × 0.866, the height of an equilateral triangle with side 30, so once both are
     * scaled triangle_h stays matched to triangleSide.
     */
    private static final float TRIANGLE_H_DEFAULT = 25.98f;
    public static final float triangle_side_default = 30.0f;
    private static final int LINE_WIDTH_DEFAULT = 6;
    private static final int SIDE_LINE_VOLUME_WIDTH_DEFAULT = 2;
    private static final float NODE_SMALL_RADIUS_DEFAULT = 9.0f;
    private static final float NODE_MEDIUM_RADIUS_DEFAULT = 13.5f;
    /**
     * Unscaled arc and text offsets, read by reinitScreenDependablePars each time it rescales;
     * being public and non-final, a change here takes effect at the next rescale.
     */
    public static int angleArcOffsetDefault = 40;
    public static int angleTextOffsetIntDefault = 60;
    /////////////////////
    // Current parameters (can be changed according to the screen dimensions) //
    public static int angleArcOffset   = 40;
    /**
     * Current values start equal to the defaults and are overwritten by
     * reinitScreenDependablePars; the integer ones are truncated after scaling.
     */
    public static int angleTextOffsetInt  = 60;
    public static int defaultTextSize  = DEFAULT_TEXT_SIZE_DEFAULT;
    public static float criticalDistance = CRITICAL_DISTANCE_DEFAULT;
    /**
     * Set only by reinitScreenDependablePars, as 3.2 and 0.1 times criticalDistance; both stay 0
     * until it runs.
     */
    public static float critialDistanceEdit;
    public static float critialDistanceStickingChecking;
    private static float wOffsTextBcg = W_OFFS_TEXT_BCG_DEFAULT, hOffsTextBcg = H_OFFS_TEXT_BCG_DEFAULT;
    private static float triangle_h = TRIANGLE_H_DEFAULT;
    private static float triangleSide = triangle_side_default;
    public static float textOffsY = 20f;
    public static int lineWidth = LINE_WIDTH_DEFAULT;
    public static int sideLineVolumeWidth = SIDE_LINE_VOLUME_WIDTH_DEFAULT;
    public static float node_medium_radius = NODE_MEDIUM_RADIUS_DEFAULT;
    public static float node_small_radius = NODE_SMALL_RADIUS_DEFAULT;

    public static final float ZOOM_OFFSET = 0.01f, ZOOM_AREA_R = 0.1f, ZOOM_MAX = 2f;

//////////////////////

    private final EdgeHit[] lastEdgeResults = new EdgeHit[6];

    public PreDrawCallback onPreDrawCallback;

    /**
     * Camera position and Z axis in world coordinates, refreshed in place by setFrameData; the
     * near-plane clipping routines read both.
     */
    public static final Vector3 CAMERA_POSITION_WCS = new Vector3();
    public static final Vector3 CAMERA_Z_DIRECTION  = new Vector3();
    public static final Vector3 VERTICAL_WORLD_DIR_PLUS = new Vector3(0f, 1f, 0f), VERTICAL_WORLD_DIR_MINUS = new Vector3(0f, -1f, 0f);
    /**
     * setFrameData replaces these by reference, so after the first frame they alias the caller's
     * arrays rather than holding copies.
     */
    public static float[] viewMatrix = new float[16], projectionMatrix = new float[16], viewProjectionMatrix = new float[16];
    /**
     * Derived from the projection matrix in setFrameData; the clipping code uses nearCameraPlane
     * as the distance of its clip plane from the camera.
     */
    public static float nearCameraPlane, farCameraPlane;
    /**
     * Starts at 1080×1920 and is overwritten by setFrameData with the preview size of each frame.
     */
    public static final Vector2 PREVIEW_RESOLUTION = new Vector2(1080,1920);
    public static final Vector2 SCREEN_CENTER = new Vector2();
    public static float previewScreenRatio;
    /**
     * Ray through the screen centre, rebuilt by setFrameData; it is null before the first frame,
     * so the central-ray hit tests need setFrameData to have run.
     */
    public static Ray centralRay;

    public static Ray centralScreenRay;

    /**
     * Shared paint objects: setupPaints and initStaticPaints change them in place, so a change
     * alters the drawing of every object.
     */
    public static final Paint TEXT_BACKGROUND_PAINT = new Paint(Paint.ANTI_ALIAS_FLAG), TEXT_PAINT = new TextPaint(Paint.ANTI_ALIAS_FLAG),
                               PVS_BCG_PAINT = new Paint(Paint.ANTI_ALIAS_FLAG), NODES_PAINT = new Paint(Paint.ANTI_ALIAS_FLAG),
                               TRIANGLE_PAINT = new Paint(Paint.ANTI_ALIAS_FLAG), LINE_PAINT = new Paint(Paint.ANTI_ALIAS_FLAG);


    /**
     * Recreated on each setupPaints call as copies of TEXT_PAINT and PVS_BCG_PAINT that differ
     * only in colour.
     */
    public static Paint textPVSHPaint, heightBcgPaint;

    /**
     * Unit vectors at 30 degrees from the horizontal or vertical (0.866 and 0.5 are cos 30° and
     * sin 30°); each pair gives the two side directions of one triangle pointer.
     */
    public static final Vector2 TRIANGLE_HORIZ_DIR_RIGHT_UP_DEFAULT   = new Vector2(0.866f, -0.5f),
                                 TRIANGLE_HORIZ_DIR_RIGHT_DOWN_DEFAULT = new Vector2(0.866f, 0.5f),
                                 TRIANGLE_VERT_DIR_UP_LEFT_DEFAULT     = new Vector2(-0.5f, -0.866f),
                                 TRIANGLE_VERT_DIR_UP_RIGHT_DEFAULT    = new Vector2(0.5f, -0.866f),
                                 TRIANGLE_HORIZ_DIR_LEFT_UP_DEFAULT    = new Vector2(-0.866f, -0.5f),
                                 TRIANGLE_HORIZ_DIR_LEFT_DOWN_DEFAULT  = new Vector2(-0.866f, 0.5f),
                                 TRIANGLE_VERT_DIR_DOWN_LEFT_DEFAULT   = new Vector2(-0.5f, 0.866f),
                                 TRIANGLE_VERT_DIR_DOWN_RIGHT_DEFAULT  = new Vector2(0.5f, 0.866f);
    /**
     * Scaled by triangleSide in reinitScreenDependablePars and null until then, so drawText with
     * an arrow needs that call to have run.
     */
    private static Vector2 triangleHorizDirRightUp, triangleHorizDirRightDown, triangleVertDirUpLeft, triangleVertDirUpRight,
                           triangleHorizDirLeftUp, triangleHorizDirLeftDown, triangleVertDirDownLeft, triangleVertDirDownRight;

    /**
     * The '#' patterns drop trailing zeros, so 2.0 prints as "2" and 1.50 as "1.5"; both use the
     * default locale's decimal symbols.
     */
    private static final DecimalFormat DECIMAL_FORMAT_1 = new DecimalFormat("#.#"), DECIMAL_FORMAT_2 = new DecimalFormat("#.##");

    /**
     * Shared by all instances; updateCameraPars writes projection × view into it, with no model
     * factor.
     */
    public static final float[] modelViewProjectionMatrix = new float[16];
    private final float[] modelMatrix = new float[16];
    /**
     * Screen border segments in surface pixels, each a two-point array passed to
     * MeasuringHelpers.intersectSegments.
     */
    private static Vector2[] topEdge,      //initiated in reinitScreenDependablePars
                             bottomEdge,   //initiated in reinitScreenDependablePars
                             leftEdge,     //initiated in reinitScreenDependablePars
                             rightEdge;    //initiated in reinitScreenDependablePars

    public EditState editState;
    public static Vector3 verticalWorldDir = new Vector3(0f, 1f, 0f);

    /**
     * previewWhRatio starts at 1080 / 1920 = 0.5625; whRatioScreen stays 1 until a surface with
     * nonzero height is reported.
     */
    public static float previewWhRatio = PREVIEW_RESOLUTION.x / PREVIEW_RESOLUTION.y,
                        whRatioScreen  = 1f;  //initiated in reinitScreenDependablePars()

    /**
     * Unit used by every formatting helper that takes no explicit unit; volatile so a change
     * written on one thread is visible to others without locking.
     */
    public static volatile MeasurementUnit measUnits = MeasurementUnit.METERS;

    //update screen info (size of the screen)
    public static int surfaceWidth;
    /**
     * Surface size in pixels, set by reinitScreenDependablePars; projection, ray and border code
     * all read it, so it is 0 before that call.
     */
    public static int surfaceHeight;

    /**
     * Plane the object is built on; set in init and read by getEditingPlanePose and
     * getNodesProjectionsLocal.
     */
    public SelectedPlane targetPlane;

    public static final float text_offs_y_default=20f;

    public int color;
    public ObjectState state;
    public ObjectType type;
    public List<Integer> editableNodesIds = new ArrayList<>();
    public String name;

    public Context context;

    /**
     * Reused by the instance drawText overload, which overwrites it with the bounds of the latest
     * label.
     */
    public Rect textRect = new Rect();

    /**
     * Bound to the main looper, so runOnUiThread posts work to the UI thread whatever thread calls
     * it.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());

    /**
     * volatile so a write on one thread is visible to readers on other threads without locking.
     */
    public volatile boolean isInitiated, isFinished;

    /**
     * Both constructors go through setupPaints; this colour-only one leaves context null.
     */
    public MeasureObject(int color) {
        setupPaints(color);
    }

    /**
     * -1 is 0xFFFFFFFF, so an object built from a Context paints nodes and lines opaque white
     * until another object's setupPaints repaints the shared paints.
     */
    public MeasureObject(Context context) {
        this.context = context;
        setupPaints(-1);
    }

    /**
     * isInitiated is set before updateCameraPars because that method does nothing while the flag
     * is false.
     */
    public void init(SelectedPlane selectedPlane, Pose pose) {
        this.targetPlane = selectedPlane;

        isInitiated = true;
        updateCameraPars();
    }

    /**
     * Returns the middle of the part of edge AB that lies on screen. Example: with A inside the
     * screen and B beyond the right border, the result lies midway between A and the point where
     * AB crosses that border; when no border crossing maps back to 3D, the plain midpoint of AB is
     * returned instead.
     */
    public static Vector3 getCutEdgeByScreenCenter3D(Vector3 localA, Vector3 localB){
        ScreenPoint sA = fromWorldToScreenPoint(localA), sB = fromWorldToScreenPoint(localB);
        Vector3 res = Vector3.lerp(localA, localB, 0.5f);
        // Both endpoints are behind the camera, so there is nothing to clip and the full midpoint
        // is used.
        if(!sA.visible && !sB.visible) return res;

        boolean[] inScreenFlag = new boolean[]{isInsideScreen(sA), isInsideScreen(sB)};

        if(inScreenFlag[0] && inScreenFlag[1]) return res;

        Vector3[] edge = new Vector3[]{localA, localB};
        // Exactly one end is hidden here. Its projection cannot be used for border tests, so the
        // edge is first cut at the near plane and both ends reprojected; inScreenFlag keeps its
        // earlier values, so the hidden end still counts as off screen.
        if(!sB.visible || !sA.visible){
            List<Vector3> cut_edge_points_light = findPolyPath3DWorld(Arrays.asList(edge), Arrays.asList(sA, sB));
            for(int i=0;i<2;i++)     // clip the edge by the near camera plane
                edge[i].set(cut_edge_points_light.get(i));
            sA = fromWorldToScreenPoint(edge[0]);
            sB = fromWorldToScreenPoint(edge[1]);
        }

        Vector3[] intersectionEdge = findScreenIntersectionWithEdge3DWorld(edge, new Vector2[]{sA.point, sB.point}, inScreenFlag);

        // Any missing crossing falls back to the plain midpoint computed at the start.
        if (intersectionEdge == null || intersectionEdge[0] == null || intersectionEdge[1] == null) return res;

        return Vector3.lerp(intersectionEdge[0], intersectionEdge[1], 0.5f);
    }

    /**
     * The Y axis is normalized first so the dot product is the cosine of its angle to world up; a
     * pose whose Y axis points down gives a negative value and is not vertical.
     */
    public static boolean isVertical(Pose pose){
        return (new Vector3(pose.getYAxis())).normalized().dot(verticalWorldDir) > 0.9396926f; // < 20 degrees
    }

    /**
     * Uses the shared modelViewProjectionMatrix, which updateCameraPars fills with projection ×
     * view only, so the point is projected as if it were in world coordinates.
     */
    public static ScreenPoint fromLocal3DtoScreen(Vector3 localPoint3D){
        return ProjectionUtils.projectToScreen(modelViewProjectionMatrix, localPoint3D, surfaceWidth, surfaceHeight);
    }

    /**
     * Returns the full ScreenPoint, whose visible flag the clipping code relies on;
     * fromWorld3DtoScreenVector2 drops that flag.
     */
    public static ScreenPoint fromWorldToScreenPoint(Vector3 worldPoint3D){
        return ProjectionUtils.projectToScreen(viewProjectionMatrix, worldPoint3D, surfaceWidth, surfaceHeight);
    }

    public static Vector2 fromWorld3DtoScreenVector2(Vector3 worldPoint3D){
        return ProjectionUtils.projectToScreen(viewProjectionMatrix, worldPoint3D, surfaceWidth, surfaceHeight).point;
    }

    /**
     * The bounds are strict: a point exactly on a border, such as x == 0 or x == surfaceWidth,
     * counts as outside.
     */
    public static boolean isInsideScreen(ScreenPoint screenPoint){
        if(!screenPoint.visible) return false;
        if(screenPoint.point.x > 0f && screenPoint.point.x < surfaceWidth &&
                screenPoint.point.y > 0f && screenPoint.point.y < surfaceHeight) return true;
        return false;
    }

    /**
     * Crosses the screen-space edge with all four borders, maps each crossing back to a 3D point
     * on the world edge through MeasuringHelpers.intersectRayWithPlane, and returns the 3D
     * sub-segment that is on screen. It needs reinitScreenDependablePars to have set the border
     * arrays first.
     */
    public static Vector3[] findScreenIntersectionWithEdge3DWorld(Vector3[] worldEdge, Vector2[] screenEdge, boolean[] inScreenFlag){
        Vector2 scrP_top    = MeasuringHelpers.intersectSegments(topEdge, screenEdge),
                scrP_bottom = MeasuringHelpers.intersectSegments(bottomEdge, screenEdge),
                scrP_left   = MeasuringHelpers.intersectSegments(leftEdge, screenEdge),
                scrP_right  = MeasuringHelpers.intersectSegments(rightEdge, screenEdge);

        if(scrP_top==null && scrP_bottom==null && scrP_left==null && scrP_right==null) return null;

        //////////////
        Vector3 intersection_top    = MeasuringHelpers.intersectRayWithPlane(scrP_top, worldEdge[0], worldEdge[1]),
                intersection_bottom = MeasuringHelpers.intersectRayWithPlane(scrP_bottom, worldEdge[0], worldEdge[1]),
                intersection_left   = MeasuringHelpers.intersectRayWithPlane(scrP_left, worldEdge[0], worldEdge[1]),
                intersection_right  = MeasuringHelpers.intersectRayWithPlane(scrP_right, worldEdge[0], worldEdge[1]);

        if(intersection_top==null && intersection_bottom==null && intersection_left==null && intersection_right==null) return null;

        // The first point comes from the first border hit in the order top, left, right, bottom;
        // it can stay null if that border's 3D mapping failed.
        Vector3 first_intersection = null;

        if(scrP_top!=null) first_intersection = intersection_top;
        else if(scrP_left!=null) first_intersection = intersection_left;
        else if(scrP_right!=null) first_intersection = intersection_right;
        else if(scrP_bottom!=null) first_intersection = intersection_bottom;

        // Both ends are off screen, so the segment enters and leaves through borders; second stays
        // null when only one distinct crossing exists.
        if(!inScreenFlag[0] && !inScreenFlag[1]){
            // the last matching screen border gives the second point
            Vector3 second = null;
            if(scrP_top!=null && intersection_top!=null && !intersection_top.isSameAs(first_intersection))
                second = intersection_top;
            if(scrP_bottom!=null && intersection_bottom!=null && !intersection_bottom.isSameAs(first_intersection))
                second = intersection_bottom;
            if(scrP_left!=null && intersection_left!=null && !intersection_left.isSameAs(first_intersection))
                second = intersection_left;
            if(scrP_right!=null && intersection_right!=null && !intersection_right.isSameAs(first_intersection))
                second = intersection_right;

            return new Vector3[]{first_intersection, second};
        }
        // One end is on screen: that endpoint and the single border crossing bound the visible
        // part.
        if(inScreenFlag[0] && !inScreenFlag[1]) return new Vector3[]{worldEdge[0], first_intersection};
        if(!inScreenFlag[0] && inScreenFlag[1]) return new Vector3[]{first_intersection, worldEdge[1]};
        // Both ends are on screen, so the whole edge is visible.
        return worldEdge;
    }

    /**
     * Every initiated instance writes the same static product, so calling this on any one object
     * updates the projections used by all of them.
     */
    public void updateCameraPars(){
        if(isInitiated)
            Matrix.multiplyMM(modelViewProjectionMatrix, 0, projectionMatrix, 0, viewMatrix, 0);
    }

    /**
     * Called once per camera frame, before any projection or hit test. near and far come from the
     * column-major OpenGL perspective entries m[10] = -(f+n)/(f-n) and m[14] = -2fn/(f-n): for n =
     * 0.1 and f = 100, m[10] ≈ -1.002 and m[14] ≈ -0.2002, so near = -0.2002 / -2.002 = 0.1 and
     * far = 0.1 × (-2.002) / (-0.002) ≈ 100.
     */
    public static void setFrameData(Pose pose, float[] view_matrix, float[] projection_m, float[] viewProjection_m, int preview_w, int preview_h){
        CAMERA_Z_DIRECTION.setFromArray(pose.getZAxis());
        CAMERA_POSITION_WCS.set(pose.tx(), pose.ty(), pose.tz());
        nearCameraPlane = projection_m[14] / (projection_m[10] - 1f);
        farCameraPlane = nearCameraPlane * (projection_m[10] - 1f) / (projection_m[10] + 1f);


        // The arrays are stored, not copied, so the caller's later writes to them change every
        // projection until the next frame replaces them.
        viewMatrix = view_matrix;
        projectionMatrix = projection_m;
        viewProjectionMatrix = viewProjection_m;

        PREVIEW_RESOLUTION.x = preview_w;
        PREVIEW_RESOLUTION.y = preview_h;
        SCREEN_CENTER.x = 0.5f*preview_w;
        SCREEN_CENTER.y = 0.5f*preview_h;

        previewWhRatio = PREVIEW_RESOLUTION.x/PREVIEW_RESOLUTION.y;
        // Uses whRatioScreen from the latest reinitScreenDependablePars; before that it is 1, so
        // this ratio equals previewWhRatio.
        previewScreenRatio = previewWhRatio/whRatioScreen;

        ///Central ray update
        float[] far_world = new float[4], near_world = new float[4], mat = new float[16];
        Matrix.setIdentityM(mat, 0);
        Matrix.invertM(mat, 0, viewProjectionMatrix, 0);
        Matrix.multiplyMV(near_world, 0, mat, 0, ScreenRays.NEAR_CENTER_NDC, 0);
        Matrix.multiplyMV(far_world, 0, mat, 0, ScreenRays.FAR_CENTER_NDC, 0);
        Vector3 origin_v = new Vector3(far_world[0]/far_world[3], far_world[1]/far_world[3], far_world[2]/far_world[3]);
        Vector3 o = new Vector3(near_world[0]/near_world[3], near_world[1]/near_world[3], near_world[2]/near_world[3]);
        origin_v.subtractInPlace(o);
        origin_v.normalize();
        centralRay = new Ray(o, origin_v);
    }

    /**
     * Rescales every pixel-based UI size by min(width, height) /
     * ArPlanApplication.referenceSize.x. Example: if the shorter side is twice that reference, the
     * scale is 2, so lineWidth becomes 12, criticalDistance 120, critialDistanceEdit 384 and
     * critialDistanceStickingChecking 12; at scale 0.75 lineWidth truncates from 4.5 to 4.
     */
    public static void reinitScreenDependablePars(int surfaceWidth, int surfaceHeight){
        MeasureObject.surfaceWidth = surfaceWidth;
        MeasureObject.surfaceHeight = surfaceHeight;
        // A zero height keeps the previous ratio and avoids dividing by zero.
        if(surfaceHeight > 0) whRatioScreen = (float) surfaceWidth / surfaceHeight;

        float w = surfaceWidth, h = surfaceHeight;
        // Borders run corner to corner with the origin at top-left;
        // findScreenIntersectionWithEdge3DWorld crosses edges against these four segments.
        topEdge = new Vector2[]{new Vector2(), new Vector2(w, 0f)};
        bottomEdge = new Vector2[]{new Vector2(0f, h), new Vector2(w, h)};
        leftEdge = new Vector2[]{new Vector2(), new Vector2(0f, h)};
        rightEdge = new Vector2[]{new Vector2(w, 0f), new Vector2(w, h)};

        // scale of the UI relative to the reference screen size
        float scale = Math.min(surfaceWidth, surfaceHeight) / ArPlanApplication.referenceSize.x;
        wOffsTextBcg = W_OFFS_TEXT_BCG_DEFAULT * scale;
        hOffsTextBcg = H_OFFS_TEXT_BCG_DEFAULT * scale;
        triangleSide = triangle_side_default * scale;
        triangle_h = TRIANGLE_H_DEFAULT * scale;
        textOffsY = text_offs_y_default * scale;
        lineWidth = (int) (LINE_WIDTH_DEFAULT * scale);
        node_small_radius = NODE_SMALL_RADIUS_DEFAULT * scale;
        node_medium_radius = NODE_MEDIUM_RADIUS_DEFAULT * scale;
        angleArcOffset = (int) (angleArcOffsetDefault * scale);
        angleTextOffsetInt = (int) (angleTextOffsetIntDefault * scale);
        // TEXT_PAINT only picks up the new defaultTextSize when setupPaints next runs; paints
        // already set keep the old size.
        defaultTextSize = (int) (DEFAULT_TEXT_SIZE_DEFAULT * scale);
        sideLineVolumeWidth = (int) (SIDE_LINE_VOLUME_WIDTH_DEFAULT * scale);
        criticalDistance = scale * CRITICAL_DISTANCE_DEFAULT;
        critialDistanceEdit = 3.2f * criticalDistance;
        critialDistanceStickingChecking = criticalDistance * 0.1f;
        triangleHorizDirRightUp = TRIANGLE_HORIZ_DIR_RIGHT_UP_DEFAULT.times(triangleSide);
        triangleHorizDirRightDown = TRIANGLE_HORIZ_DIR_RIGHT_DOWN_DEFAULT.times(triangleSide);
        triangleVertDirUpLeft = TRIANGLE_VERT_DIR_UP_LEFT_DEFAULT.times(triangleSide);
        triangleVertDirUpRight = TRIANGLE_VERT_DIR_UP_RIGHT_DEFAULT.times(triangleSide);
        triangleHorizDirLeftUp = TRIANGLE_HORIZ_DIR_LEFT_UP_DEFAULT.times(triangleSide);
        triangleHorizDirLeftDown = TRIANGLE_HORIZ_DIR_LEFT_DOWN_DEFAULT.times(triangleSide);
        triangleVertDirDownLeft = TRIANGLE_VERT_DIR_DOWN_LEFT_DEFAULT.times(triangleSide);
        triangleVertDirDownRight = TRIANGLE_VERT_DIR_DOWN_RIGHT_DEFAULT.times(triangleSide);
    }

    /**
     * Builds a world ray through a surface pixel from the current viewProjectionMatrix, so it
     * reflects the last setFrameData call.
     */
    public static Ray screenPointToRay(float x, float y){
        return ScreenRays.coordsToRay(x, y, surfaceWidth, surfaceHeight, viewProjectionMatrix);
    }

    public static float clipValueMax(float value, float max){
        return Math.min(value, max);
    }

    public static float clipValueMin(float value, float min){
        return Math.max(value, min);
    }

    /**
     * Any unit not listed, CENTIMETERS included, falls to the centimetre symbol; the leading space
     * separates the number from the unit.
     */
    public static String getUnitPostfix(MeasurementUnit measurementUnit){
        switch (measurementUnit){
            case METERS: return " "+ ArPlanApplication.metresSymbol;
            case MILLIMETERS: return " "+ArPlanApplication.millimetresSymbol;
            case INCHES: return " "+ArPlanApplication.inchesSymbol;
            case FOOT: return " "+ArPlanApplication.feetSymbol;
            case YARD: return " "+ArPlanApplication.yardsSymbol;
            default: return " "+ArPlanApplication.centimetresSymbol;
        }
    }
    /**
     * Imperial lengths get no postfix because their formatted strings already carry inch, foot or
     * yard marks from formatInchFraction, formatFeetInches and the yard branch.
     */
    public static String getLengthPostfix(MeasurementUnit measurementUnit){
        return switch (measurementUnit) {
            case METERS -> " " + ArPlanApplication.metresSymbol;
            case MILLIMETERS -> " " + ArPlanApplication.millimetresSymbol;
            case INCHES, FOOT, YARD -> "";
            default -> " " + ArPlanApplication.centimetresSymbol;
        };
    }
    /**
     * Area and volume postfixes always use the symbol form, imperial included, because
     * convertMeasurementToString prints bare decimals.
     */
    public static String getAreaPostfix(MeasurementUnit measurementUnit){
        return getUnitPostfix(measurementUnit)+"²";
    }
    public static String getVolumePostfix(MeasurementUnit measurementUnit){
        return getUnitPostfix(measurementUnit)+"³";
    }
    // factor converting meters to the given unit
    public static float getCoeff(MeasurementUnit units) {
        // Example: 2.5 m in INCHES gives 2.5 × 39.37008 ≈ 98.43; areas and volumes use the square
        // or cube of this factor. A null unit is reported and yields -1.
        if(units!=null) {
            switch (units) {
                case METERS:
                    return 1.0f;
                case MILLIMETERS:
                    return 1000.0f;
                case INCHES:
                    return 39.37008f;
                case FOOT:
                    return 3.28084f;
                case YARD:
                    return 1.0936133f;
                default:
                    return 100.0f;
            }
        }
        else MeasuringHelpers.reportLocaleUnit();
        return -1f;
    }
    /**
     * Same as getCoeff(measUnits); when no unit is set it reports and returns -1.
     */
    public static float getCoeff(){
        if(measUnits!=null) return getCoeff(measUnits);
        MeasuringHelpers.reportLocaleUnit();
        return -1;
    }
    /**
     * The no-argument postfix and conversion helpers read measUnits and, when it is null, call
     * MeasuringHelpers.reportLocaleUnit and return null, which callers must handle.
     */
    public static String getLengthPostfix(){
        if(measUnits!=null) return getLengthPostfix(measUnits);
        MeasuringHelpers.reportLocaleUnit();
        return null;
    }
    public static String getAreaPostfix(){
        if(measUnits!=null) return getAreaPostfix(measUnits);
        MeasuringHelpers.reportLocaleUnit();
        return null;
    }
    public static String getVolumePostfix(){
        if(measUnits!=null) return getVolumePostfix(measUnits);
        MeasuringHelpers.reportLocaleUnit();
        return null;
    }

    /**
     * Gives the same result as getLengthPostfix().
     */
    public static String getPostfix(){
        if(measUnits!=null) return getLengthPostfix(measUnits);
        MeasuringHelpers.reportLocaleUnit();
        return null;
    }


    /**
     * Formats a value already in the target unit. The tens rounding feeds only the millimetre
     * branch: 1234 becomes 1230, 1237 becomes 1240, and 12345 becomes 12350, which has five digits
     * and prints as formatPowerOfTen(12350) = "1.2·10⁴". Centimetres test the unrounded integer
     * part for five digits and otherwise use "%.0f".
     */
    public static String convertLengthToString(float result_val, MeasurementUnit measurementUnit){

        String result_str = "",
               result_temp = String.valueOf((int) result_val);
        // (int) truncates toward zero, so 12.9 mm counts as 12 before rounding.
        long result_long_cur = (int) result_val;
        long mod_after_point = result_long_cur%10;
        result_long_cur = mod_after_point==0 ? result_long_cur : (mod_after_point>=5 ? result_long_cur-mod_after_point+10 : result_long_cur-mod_after_point);
        String result_str2 = String.valueOf(result_long_cur);

        switch (measurementUnit) {
            case METERS:
                // "%.2f" follows the default locale, so the decimal separator can be a comma.
                result_str = String.format("%.2f", result_val);
                break;
            case MILLIMETERS:
                result_str = result_str2.length() >= 5 ? formatPowerOfTen(result_long_cur) : result_str2;
                break;
            case INCHES:
                result_str = formatInchFraction(result_val);
                break;
            case FOOT:
                result_str = formatFeetInches(result_val);
                break;
            case YARD:
                // Whole yards followed by the remainder converted to feet: 2.5 yd gives "2yd "
                // plus formatFeetInches(1.5), that is 1 foot and 6 inches.
                result_str = (int)(result_val) + "yd "+formatFeetInches(3*(result_val-(int)(result_val)));
                break;
            default:
                // Example in centimetres: 153.6 prints as "154", while 12345.6 has a five-digit
                // integer part and prints as "1.2·10⁴".
                result_str = result_temp.length() >= 5 ? formatPowerOfTen((int) result_val) : String.format("%.0f", result_val);
                break;
        }
        return result_str;
    }
    /**
     * Like convertLengthToString but meant for area and volume values already in squared or cubed
     * units: imperial units print plain decimals instead of feet-and-inches forms, and the long
     * casts allow integer parts beyond the int range.
     */
    public static String convertMeasurementToString(float result_val, MeasurementUnit measurementUnit){

        String result_str = "",
               result_temp = String.valueOf((long) result_val);
        long result_long_cur = (long) result_val;
        long mod_after_point = result_long_cur%10;
        result_long_cur = mod_after_point==0 ? result_long_cur : (mod_after_point>=5 ? result_long_cur-mod_after_point+10 : result_long_cur-mod_after_point);
        String result_str2 = String.valueOf(result_long_cur);

        switch (measurementUnit) {
            case METERS:
                // Example: 1.5 prints "1.5" and 2.0 prints "2", since the '#' digits are optional.
                result_str = DECIMAL_FORMAT_2.format(result_val);
                break;
            case MILLIMETERS:
                result_str = result_str2.length() >= 5 ? formatPowerOfTen(result_long_cur) : result_str2;
                break;
            case INCHES:
                // Inches with a five-digit integer part switch to power-of-ten form, for example
                // 15800.4 gives "1.6·10⁴"; smaller values keep one decimal.
                result_str = result_temp.length() >= 5 ? formatPowerOfTen((long) result_val) : DECIMAL_FORMAT_1.format(result_val);
                break;
            case FOOT:
                result_str = DECIMAL_FORMAT_2.format(result_val);
                break;
            case YARD:
                result_str = DECIMAL_FORMAT_2.format(result_val);
                break;
            default:
                result_str = result_temp.length() >= 5 ? formatPowerOfTen((long) result_val) : String.format("%.0f", result_val);
                break;
        }
        return result_str;
    }

    /**
     * Example: 2 m² in CENTIMETERS uses coeff 100, so 2 × 100 × 100 = 20000, which has five digits
     * and prints "2·10⁴" before the area postfix.
     */
    public static String convertAreaToCustomString(float displayed_m2, MeasurementUnit measurementUnit){
        float coeff = getCoeff(measurementUnit);
        float result_val = displayed_m2*coeff*coeff;
        return convertMeasurementToString(result_val, measurementUnit)+getAreaPostfix(measurementUnit);
    }
    public static String convertAreaToString(float displayed_m2){
        if(measUnits != null) {
            float coeff = getCoeff(measUnits);
            float result_val = displayed_m2 * coeff * coeff;
            return convertMeasurementToString(result_val, measUnits) + getAreaPostfix(measUnits);
        }
        else MeasuringHelpers.reportLocaleUnit();
        return null;
    }
    /**
     * Example: 2.5 m in INCHES becomes 98.4252 and is formatted by formatInchFraction with its own
     * inch mark and an empty postfix; 2.5 m in METERS gives "2.50" plus the metre postfix.
     */
    public static String convertLengthToCustomString(float metric_value, MeasurementUnit units) {
        float coeff = getCoeff(units);
        float displayed_m = coeff * metric_value;
        return convertLengthToString(displayed_m, units) + getLengthPostfix(units);
    }

    /**
     * Volume scales by the cube: 0.5 m³ in MILLIMETERS is 0.5 × 10⁹ = 500000000, shown as "5·10⁸"
     * before the volume postfix.
     */
    public static String convertVolumeToCustomString(float displayed_m3, MeasurementUnit measurementUnit){
        float coeff = getCoeff(measurementUnit);
        float result_val = displayed_m3*coeff*coeff*coeff;
        return convertMeasurementToString(result_val, measurementUnit)+getVolumePostfix(measurementUnit);
    }
    public static String convertVolumeToString(float displayed_m3){
        if(measUnits != null) {
            float coeff = getCoeff(measUnits);
            float result_val = displayed_m3 * coeff * coeff * coeff;
            return convertMeasurementToString(result_val, measUnits) + getVolumePostfix(measUnits);
        }
        else MeasuringHelpers.reportLocaleUnit();
        return null;
    }

    /**
     * Float.parseFloat trims surrounding whitespace but throws NumberFormatException for text such
     * as "1,5" and NullPointerException for null.
     */
    public static float convertStringToMeasurement(String string){
        return Float.parseFloat(string);
    }

    /**
     * Formats a value already in measUnits without converting from metres, unlike
     * convertLengthToString(float) below, which takes metres.
     */
    public static String convertDefineLengthToString(float attachedLength) {
        if(measUnits != null) return convertLengthToString(attachedLength, measUnits);
        else MeasuringHelpers.reportLocaleUnit();
        return null;
    }

    public static String convertDefineMeasurementToString(float value) {
        if(measUnits != null) return convertMeasurementToString(value, measUnits);
        else MeasuringHelpers.reportLocaleUnit();
        return null;
    }
    /**
     * Takes metres, converts them with the current unit's factor and appends the length postfix.
     */
    public static String convertLengthToString(float metric_value){
        if(measUnits != null) return convertLengthToCustomString(metric_value, measUnits);
        else MeasuringHelpers.reportLocaleUnit();
        return null;
    }

    /**
     * Projects each point directly with no near-plane clipping, so points behind the camera land
     * wherever the projection puts them; findPolyPathWorld clips instead. An empty list gives an
     * empty path.
     */
    public static Path convertPolylineToPath(List<Vector3> worldPoints){
        Path path = new Path();
        for(int i=0;i<worldPoints.size();i++){
            Vector2 screenPoint = fromWorld3DtoScreenVector2(worldPoints.get(i));
            if(i==0) path.moveTo(screenPoint.x, screenPoint.y);
            else path.lineTo(screenPoint.x, screenPoint.y);
        }
        return path;
    }

    /**
     * Projects and clips the segment before the null check, then scales the canvas so
     * surface-pixel coordinates fit a canvas of a different size: a 540-wide canvas over a
     * 1080-wide surface halves every x. save and restore keep the scale from affecting later
     * draws.
     */
    public static void drawEdgeWorld(Canvas canvas, Vector3 start, Vector3 end, Paint paint){
        Path path = findPolyPathWorld(Arrays.asList(start, end));
        if(canvas==null) return;
        canvas.save();
        canvas.scale((float) canvas.getWidth() / surfaceWidth, (float) canvas.getHeight() / surfaceHeight);
        canvas.drawPath(path, paint);
        canvas.restore();
    }

    /**
     * Cycle: CENTIMETERS, METERS, MILLIMETERS, INCHES, FOOT, YARD, then back to CENTIMETERS; any
     * other unit gives null.
     */
    public static MeasurementUnit getNextMeasureSystem(MeasurementUnit measurementUnit){
        return switch (measurementUnit) {
            case CENTIMETERS -> MeasurementUnit.METERS;
            case METERS -> MeasurementUnit.MILLIMETERS;
            case MILLIMETERS -> MeasurementUnit.INCHES;
            case INCHES -> MeasurementUnit.FOOT;
            case FOOT -> MeasurementUnit.YARD;
            case YARD -> MeasurementUnit.CENTIMETERS;
            default -> null;
        };
    }

    /**
     * Advances measUnits along the same cycle as getNextMeasureSystem; when measUnits is null the
     * method only reports it.
     */
    public static void nextMeasureSystem() {
        if(measUnits!=null) {
            switch (measUnits) {
                case CENTIMETERS:
                    measUnits = MeasurementUnit.METERS;
                    break;
                case METERS:
                    measUnits = MeasurementUnit.MILLIMETERS;
                    break;
                case MILLIMETERS:
                    measUnits = MeasurementUnit.INCHES;
                    break;
                case INCHES:
                    measUnits = MeasurementUnit.FOOT;
                    break;
                case FOOT:
                    measUnits = MeasurementUnit.YARD;
                    break;
                case YARD:
                    measUnits = MeasurementUnit.CENTIMETERS;
                    break;
            }
            try {
                // always fails and only logs the exception
                throw null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else MeasuringHelpers.reportLocaleUnit();
    }


    public void setOnPreDrawListener(PreDrawCallback onPreDrawCallback) {
        this.onPreDrawCallback = onPreDrawCallback;
    }


    /**
     * Maps 1 to 14 to superscript digits; 0 and every other number give a superscript zero.
     */
    public static String stringDegreeLiteralConvertor(int degree){
        return switch (degree) {
            case 14 -> "¹⁴";
            case 13 -> "¹³";
            case 12 -> "¹²";
            case 11 -> "¹¹";
            case 10 -> "¹⁰";
            case 9 -> "⁹";
            case 8 -> "⁸";
            case 7 -> "⁷";
            case 6 -> "⁶";
            case 5 -> "⁵";
            case 4 -> "⁴";
            case 3 -> "³";
            case 2 -> "²";
            case 1 -> "¹";
            default -> "⁰";
        };
    }

    /**
     * degree is the digit count minus one, so for positive values the mantissa lies in [1, 10):
     * 12350 gives degree 4 and mantissa 1.235, printed "1.2·10⁴".
     */
    public static String formatPowerOfTen(long value) {
        int degree = String.valueOf(value).length() - 1;
        String operation = "10"+stringDegreeLiteralConvertor(degree);
        float preOperation = (float)value;
        preOperation/=Math.pow(10, degree);
        return DECIMAL_FORMAT_1.format(preOperation)+"·"+operation;
    }

    /**
     * Splits decimal feet into whole feet and the remainder times 12: 5.75 gives 5 feet and 9.0
     * inches, and the inch part goes through formatInchFraction.
     */
    public static String formatFeetInches(float valueInFeet) {
        int feet = (int) valueInFeet;
        float inches = (valueInFeet - feet) * 12;
        return feet + "' " + formatInchFraction(inches);
    }

    /**
     * Snaps the fractional part to the nearest entry of InchFractions.fractionValues by comparing it
     * with midpoints between neighbours; indices 0 to 16 of fractionValues and 0 to 15 of
     * fractionLabels are read. When the nearest entry is 1 the whole part is bumped instead, and
     * when nothing matches the whole number alone is used.
     */
    public static String formatInchFraction(float inches) {
        // sign comes from the whole part, so a negative value rounds away from zero: for -2.9,
        // whole is -2 and frac is -0.9, and a round-up makes whole -3.
        StringBuilder result = new StringBuilder();

        double valI = inches;
        int whole = (int) valI;
        int sign = whole < 0 ? -1 : 1;
        double frac = valI - whole;

        FormattedValue formatPair = null;

        for (int i = 1; i < 17; i++) {
            double abs = Math.abs(frac);
            // The chosen entry is index i - 1, the larger neighbour of the first midpoint that
            // |frac| exceeds; this gives the nearest value when the table descends from 1.
            if (!(abs > (InchFractions.fractionValues[i] + InchFractions.fractionValues[i - 1]) / 2)) continue;

            if (InchFractions.fractionValues[i - 1] == 1) { // Rounded up to a whole number
                whole += 1 * sign;
                formatPair = new FormattedValue(String.valueOf(whole), (double) whole);
            } else {
                formatPair = new FormattedValue(whole + " " +
                        InchFractions.fractionLabels[i - 1], whole + sign * InchFractions.fractionValues[i - 1]);
            }
            break;
        }
        // No midpoint was exceeded, so the fractional part is dropped and only the whole number is
        // printed.
        if(formatPair==null) formatPair = new FormattedValue(String.valueOf(whole), (double) whole);

        // Appends the two-apostrophe inch mark, which is why getLengthPostfix adds nothing for
        // inches.
        return StringAppend.appendAndBuild(result, (String) formatPair.label, "''");
    }

    /**
     * An object counts as active from init until its state reaches ObjectState.END.
     */
    public boolean isActive() {
        return this.isInitiated && state!=ObjectState.END;
    }

    public boolean isInitiated() {
        return isInitiated;
    }

    public float getDimensions(){
        return 0f;
    }

    public Contour2D generateContourForPlan(){
        return null;
    }

    public void drawRuntimeUI(Canvas canvas) {}

    /**
     * The only place TRIANGLE_PAINT gets a colour and fill style; the pointers drawn by drawText
     * use whatever it holds until this runs.
     */
    public static void initStaticPaints(){
        Paint paint = TRIANGLE_PAINT;
        paint.setColor(ArPlanApplication.textColor);
        paint.setStyle(Paint.Style.FILL);
    }

    //Set PAINTs
    public final void setupPaints(int color){
        // The static paints are shared, so the last object to run this sets the node and line
        // colour for all objects; the call also resets this object's state to OFF.
        this.color = color;

        state = ObjectState.OFF;

        Paint paint = TEXT_PAINT;
        paint.setColor(ArPlanApplication.textColor);
        // Text size is defaultTextSize as scaled at the time of this call.
        paint.setTextSize(defaultTextSize);
        paint.setTypeface(ArPlanApplication.customTypeface);

        paint = PVS_BCG_PAINT;
        paint.setColor(ArPlanApplication.pvsBcgColor);
        paint.setStyle(Paint.Style.FILL);

        // Copied after PVS_BCG_PAINT receives its fill style, so heightBcgPaint inherits it and
        // changes only the colour.
        heightBcgPaint = new Paint(paint);
        heightBcgPaint.setColor(ArPlanApplication.heightBcgColor);

        // Copied after TEXT_PAINT's size and typeface are set, so the white variant matches them.
        textPVSHPaint = new Paint(TEXT_PAINT);
        textPVSHPaint.setColor(Color.WHITE);

        paint = NODES_PAINT;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);

        paint = TEXT_BACKGROUND_PAINT;
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);

        paint = LINE_PAINT;
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(lineWidth);
    }

    public static void drawText(Canvas canvas, float text_x, float text_y, String text, ArrowDirection direction){
        drawText(canvas, text_x, text_y, text, direction, TEXT_PAINT, TEXT_BACKGROUND_PAINT);
    }

    // label with a triangle pointer at (text_x, text_y); direction 0: label on the left, 1: right, 2: above, 3: below
    public static void drawText(Canvas canvas, float text_x, float text_y, String text, ArrowDirection direction, Paint textPaint, Paint bcgPaint){
        // The triangle tip sits at (text_x, text_y) and the label box starts triangle_h away,
        // which equals 0.866 × triangleSide, so the box edge meets the triangle's base. Example
        // for ordinal 1 at scale 1, anchor (100, 200), text 50×20: the base is at x 125.98, the
        // text starts at x 141.98 on baseline y 210, and the box spans x 125.98 to 207.98.
        Rect rect = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), rect);
        float height_offs = rect.height() * 0.5f, width_offs = rect.width() * 0.5f;
        float text_w = rect.width(), text_h = rect.height();
        Path path = new Path();
        path.moveTo(text_x, text_y);
        float text_offs_x = wOffsTextBcg, text_offs_y = textOffsY;
        // Switches on the enum's declaration order, so reordering the ArrowDirection constants
        // changes which side each value draws on; any other ordinal draws no triangle and leaves
        // the text at the anchor.
        switch (direction.ordinal()) {
            case 0:
                path.lineTo(triangleHorizDirLeftUp.x + text_x, triangleHorizDirLeftUp.y + text_y);
                path.lineTo(triangleHorizDirLeftDown.x + text_x, triangleHorizDirLeftDown.y + text_y);
                path.close();
                text_y += height_offs;
                text_x = text_x - triangle_h - text_offs_x - text_w;
                break;
            case 1:
                path.lineTo(triangleHorizDirRightUp.x + text_x, triangleHorizDirRightUp.y + text_y);
                path.lineTo(triangleHorizDirRightDown.x + text_x, triangleHorizDirRightDown.y + text_y);
                path.close();
                text_y += height_offs;
                text_x = text_x + triangle_h + text_offs_x;
                break;
            case 2:
                path.lineTo(triangleVertDirUpLeft.x + text_x, triangleVertDirUpLeft.y + text_y);
                path.lineTo(triangleVertDirUpRight.x + text_x, triangleVertDirUpRight.y + text_y);
                path.close();
                text_y = text_y - triangle_h - text_offs_y;
                text_x -= width_offs;
                break;
            case 3:
                path.lineTo(triangleVertDirDownLeft.x + text_x, triangleVertDirDownLeft.y + text_y);
                path.lineTo(triangleVertDirDownRight.x + text_x, triangleVertDirDownRight.y + text_y);
                path.close();
                text_y = text_y + triangle_h + text_h + text_offs_y;
                text_x -= width_offs;
                break;
        }
        // The box is padded by wOffsTextBcg horizontally and textOffsY vertically, with a corner
        // radius of half the text height; it is drawn before the triangle and the text so both
        // stay on top.
        canvas.drawRoundRect(new RectF(text_x - text_offs_x, text_y - text_h - text_offs_y, text_w + text_x + text_offs_x, text_offs_y + text_y),
                height_offs, height_offs, bcgPaint);
        canvas.drawPath(path, TRIANGLE_PAINT);
        canvas.drawText(text, text_x, text_y, textPaint);
    }

    /**
     * Draws two stacked pills centred on text_x above the anchor, leaving room below for a length
     * label of height textHeight. The first array entry is drawn lowest and each later one a step
     * of pill height plus 0.3 × textOffsY higher. Both strings must be non-null, because their
     * lengths are read to measure them.
     */
    public void drawPerimeterAreaText(Canvas canvas, float text_x, float text_y, String top, String bottom){
        float text_offs_x = wOffsTextBcg, text_offs_y = textOffsY, add_offs = 0.3f*text_offs_y;

        float textHeight = triangle_h + PaintUtils.getTextHeight("2.0m", textPVSHPaint) + 2 * text_offs_y + add_offs; // length label height

        String[] data = new String[2];
        data[0] = top;
        data[1] = bottom;

        Rect r1 = new Rect(), r2 = new Rect();
        textPVSHPaint.getTextBounds(top, 0, top.length(), r1);
        textPVSHPaint.getTextBounds(bottom, 0, bottom.length(), r2);

        float text_bg_w = 2 * text_offs_x + Math.max(r1.width(), r2.width());
        float text_bg_h = Math.max(r1.height(), r2.height()) + 2 * text_offs_y;
        float step = text_bg_h + add_offs;

        // textLeft is set so that bgLeft = text_x − text_bg_w / 2, centring the pill on text_x;
        // the baseline sits textOffsY above the pill's bottom.
        float textLeft = text_x - 0.5f * text_bg_w + text_offs_x;
        float textBottom = text_y - textHeight - text_offs_y;
        float bgLeft = textLeft - text_offs_x;
        float bgBottom = textBottom + text_offs_y;
        float bgRight = bgLeft + text_bg_w;
        float bgTop = bgBottom - text_bg_h;

        for(int i = 0; i < 2; i++){
            canvas.drawRoundRect(bgLeft, bgTop, bgRight, bgBottom, text_offs_y, text_offs_y, PVS_BCG_PAINT);
            canvas.drawText(data[i], textLeft, textBottom, textPVSHPaint);
            bgBottom -= step;
            textBottom -= step;
            bgTop -= step;
        }

    }

    /**
     * Uses the same stacking as drawPerimeterAreaText with up to four pills, drawn from the lowest
     * in the order right, top, bottom, left; the right entry sits on heightBcgPaint and the rest
     * on PVS_BCG_PAINT. All four strings must be non-null, since their bounds are measured first.
     */
    public void drawPathText(Canvas canvas, float text_x, float text_y, String top, String bottom, String left, String right){
        float text_offs_x = wOffsTextBcg, text_offs_y = textOffsY, add_offs = 0.3f*text_offs_y;

        float textHeight = triangle_h + PaintUtils.getTextHeight("2.0m", textPVSHPaint) + 2 * text_offs_y + add_offs; // length label height

        String[] data = new String[4];
        data[0] = right;
        data[1] = top;
        data[2] = bottom;
        data[3] = left;

        Rect r1 = new Rect(), r2 = new Rect(), r3 = new Rect(), r4 = new Rect();
        textPVSHPaint.getTextBounds(top, 0, top.length(), r1);
        textPVSHPaint.getTextBounds(bottom, 0, bottom.length(), r2);
        textPVSHPaint.getTextBounds(left, 0, left.length(), r3);
        textPVSHPaint.getTextBounds(right, 0, right.length(), r4);

        // Only the maxima of these arrays are used, so their order need not match data; every pill
        // gets the widest and tallest size so the stack lines up.
        float[] text_w = new float[4], text_h = new float[4];
        text_w[0] = r1.width();
        text_w[1] = r2.width();
        text_w[2] = r4.width();
        text_w[3] = r3.width();
        text_h[0] = r1.height();
        text_h[1] = r2.height();
        text_h[2] = r4.height();
        text_h[3] = r3.height();

        float max_w = 0;
        for (float v : text_w) {
            max_w = Math.max(v, max_w);
        }
        float max_h = 0;
        for (float v : text_h) {
            max_h = Math.max(v, max_h);
        }
        float text_bg_w = max_w + 2 * text_offs_x;
        float text_bg_h = max_h + 2 * text_offs_y;
        float step = text_bg_h + add_offs;

        float textLeft = text_x - 0.5f * text_bg_w + text_offs_x;
        float textBottom = text_y - textHeight - text_offs_y;
        float bgLeft = textLeft - text_offs_x;
        float bgBottom = textBottom + text_offs_y;
        float bgRight = bgLeft + text_bg_w;
        float bgTop = bgBottom - text_bg_h;

        for(int i = 0; i < 4; i++){
            if(data[i]!=null) {
                if (i == 0) {
                    canvas.drawRoundRect(bgLeft, bgTop, bgRight, bgBottom, text_offs_y, text_offs_y, heightBcgPaint);
                } else {
                    canvas.drawRoundRect(bgLeft, bgTop, bgRight, bgBottom, text_offs_y, text_offs_y, PVS_BCG_PAINT);
                }
                canvas.drawText(data[i], textLeft, textBottom, textPVSHPaint);
                bgBottom -= step;
                textBottom -= step;
                bgTop -= step;
            }
        }
    }

    /**
     * Centred label above (cur_x, cur_y), or two text heights lower when shouldDrawUnderNode is
     * set; the padding comes from wOffsTextBcg and hOffsTextBcg, and the baseline sits textOffsY
     * above cur_y.
     */
    public void drawText(Canvas canvas, float cur_x, float cur_y, boolean shouldDrawUnderNode, String length_text){
        TEXT_PAINT.getTextBounds(length_text, 0, length_text.length(), textRect);
        final float height_offs   = 0.5f*textRect.height(), width_offs = 0.5f*textRect.width();
        if(shouldDrawUnderNode) cur_y+= 2*textRect.height();

        canvas.drawRoundRect(cur_x-width_offs - wOffsTextBcg, cur_y-textOffsY-2*height_offs - hOffsTextBcg, cur_x+width_offs + wOffsTextBcg, cur_y-textOffsY + hOffsTextBcg, height_offs, height_offs, TEXT_BACKGROUND_PAINT);
        canvas.drawText(length_text, cur_x-width_offs, cur_y - MeasureObject.textOffsY, TEXT_PAINT);
    }

    //Convertation MeasureUnit to Id
    public static int fromValuesToInt(MeasurementUnit measurementUnit){
        // Ids round-trip with fromIntToValues; CENTIMETERS and any unlisted unit map to 0.
        return switch (measurementUnit) {
            case METERS -> 1;
            case MILLIMETERS -> 2;
            case INCHES -> 3;
            case FOOT -> 4;
            case YARD -> 5;
            default -> 0;
        };
    }
    //Convertation Id to MeasureUnit
    public static MeasurementUnit fromIntToValues(int id){
        // Unknown ids, 0 included, fall back to CENTIMETERS.
        return switch (id) {
            case 1 -> MeasurementUnit.METERS;
            case 2 -> MeasurementUnit.MILLIMETERS;
            case 3 -> MeasurementUnit.INCHES;
            case 4 -> MeasurementUnit.FOOT;
            case 5 -> MeasurementUnit.YARD;
            default -> MeasurementUnit.CENTIMETERS;
        };
    }

    public abstract List getNodesLocal();

    public abstract List getScreenNodes();

    public List getExtrudedNodesLocal(){
        return null;
    }
    public List getExtrudedScreenNodes(){
        return null;
    }

    /**
     * For ROOM and HEIGHT types the base screen nodes come first and the extruded ones follow, so
     * an index below the base count still names a base node; other types, or a null extruded list,
     * get the base list itself.
     */
    public List<ScreenPoint> getScreenNodesIncludeExtruded(){
        List<ScreenPoint> list_standard = getScreenNodes();
        if(list_standard == null) return null;

        if(type==ObjectType.ROOM || type==ObjectType.HEIGHT) {
            List<ScreenPoint> list_extruded = getExtrudedScreenNodes();
            if (list_extruded != null) {
                int N_equal = list_standard.size();
                List<ScreenPoint> list_all = new ArrayList<>(N_equal + list_extruded.size());
                list_all.addAll(list_standard);
                list_all.addAll(list_extruded);
                return list_all;
            }
        }

        return list_standard;
    }

    public int getColor(){return color;}

    public String getName(){return name;}

    /**
     * Needs init to have set targetPlane; otherwise this dereferences null.
     */
    public Pose getEditingPlanePose() {
        return targetPlane.getPose();
    }

    public void changeBaseNodePosition(int nodeIdx, Vector3 localPosition){}

    /**
     * Moves each world point into the plane's frame with the inverse pose and keeps local x and z,
     * the in-plane axes when the plane's Y axis is its normal, as the hit tests assume. Returns
     * null before init.
     */
    public List<Vector2> getNodesProjectionsLocal(List<Vector3> nodes3D) {
        if (targetPlane==null) return null;

        List<Vector2> nodesProjections = new ArrayList<>();
        Pose objectPose = targetPlane.getPose();
        Pose world2local = objectPose.inverse();
        for (Vector3 node_3D : nodes3D) {
            float[] nodeProjectionLocalF = world2local.transformPoint(node_3D.toArray());
            nodesProjections.add(new Vector2(nodeProjectionLocalF[0], nodeProjectionLocalF[2])); //xy = xz
        }
        return nodesProjections;
    }


    public boolean createNode(Vector3 startWorld){
        return true;
    }
    public void extrude(Vector2 startSc, Vector3 startWorld){}


    /**
     * Intersects the central ray with the plane through the pose translation whose normal is the
     * pose's Y axis: k = (n·T − n·O) / (n·d). Example: O = (0, 1.5, 0), d = (0, −1, 0) and the
     * plane y = 0 with n = (0, 1, 0) give k = (0 − 1.5) / −1 = 1.5 and a hit at (0, 0, 0).
     * Near-parallel rays and hits behind the origin (k < 0) give null; the result keeps the
     * plane's rotation.
     */
    public static Pose hitTest(Pose pose){
        Vector3 centralRayDir = centralRay.direction, centralRayOrigin = centralRay.origin;
        float[] nY = pose.getYAxis();

        if(Math.abs(centralRayDir.dotWith(nY)) < 0.043619387f) return null;
        float k = (-centralRayOrigin.dotWith(nY) - (-Vector3.dotArrays(nY, pose.getTranslation()))) / centralRayDir.dotWith(nY);

        if(k < 0f) return null;
        Vector3 p = centralRayOrigin.plus( centralRayDir.times(k));

        return new Pose(p.toArray(), pose.getRotationQuaternion());
    }
    /**
     * Same plane test as hitTest(Pose), but for the ray through a screen point, so it needs both
     * setFrameData and reinitScreenDependablePars to have run.
     */
    public static Pose hitTest(Pose pose, Vector2 point){
        Ray ray = ScreenRays.pointToRay(point, surfaceWidth, surfaceHeight, viewProjectionMatrix);
        Vector3 centralRayOrigin = ray.origin;
        float[] nY = pose.getYAxis();
        Vector3 centralRayDir = ray.direction;

        if(Math.abs(centralRayDir.dotWith(nY)) < 0.043619387f) return null;
        float k = (-centralRayOrigin.dotWith(nY) - (-Vector3.dotArrays(nY, pose.getTranslation()))) / centralRayDir.dotWith(nY);

        if(k < 0f) return null;
        Vector3 p = centralRayOrigin.plus( centralRayDir.times(k));

        return new Pose(p.toArray(), pose.getRotationQuaternion());
    }

    /**
     * Screen-point ray against a wall's plane, with a smaller parallel threshold than the plane
     * tests above, so more grazing rays are accepted; the hit is returned only if it lies within
     * the wall's bounds or ignoreBounds is set.
     */
    public static Pose hitTest(WallEdge wall, Vector2 point, boolean ignoreBounds){
        Ray ray = ScreenRays.pointToRay(point, surfaceWidth, surfaceHeight, viewProjectionMatrix);
        Vector3 rayOrigin = ray.origin;
        float[] nY = wall.pose.getYAxis();
        Vector3 rayDir = ray.direction;

        if(Math.abs(rayDir.dotWith(nY)) < 0.01745f) return null;
        float k = (-rayOrigin.dotWith(nY) - (-new Vector3(nY).dotWith(wall.pose.getTranslation()))) / rayDir.dotWith(nY);

        if(k < 0f) return null;
        Vector3 p = rayOrigin.plus(rayDir.times(k));

        if(!wall.isOutOfBounds(p) || ignoreBounds) return new Pose(p.toArray(), wall.pose.getRotationQuaternion());
        return null;
    }

    /**
     * Variant that takes a ready ray, such as one from screenPointToRay, instead of a screen
     * point.
     */
    public static Pose hitTest(WallEdge wall, Ray ray, boolean ignoreBounds){
        float[] nY = wall.pose.getYAxis();
        Vector3 rayDir = ray.direction, rayOrigin = ray.origin;

        if(Math.abs(rayDir.dotWith(nY)) < 0.01745f) return null;
        float k = (-rayOrigin.dotWith(nY) - (-new Vector3(nY).dotWith(wall.pose.getTranslation()))) / rayDir.dotWith(nY);

        if(k < 0f) return null;
        Vector3 p = rayOrigin.plus(rayDir.times(k));

        if(!wall.isOutOfBounds(p) || ignoreBounds) return new Pose(p.toArray(), wall.pose.getRotationQuaternion());
        return null;
    }

    /**
     * Central-ray wall test; wallCenterHitTest computes the same result using Vector3.dotArrays
     * for the plane offset.
     */
    public static Pose hitWallCenterTest(WallEdge wall, boolean ignoreBounds){
        Vector3 centralRayDir = centralRay.direction, centralRayOrigin = centralRay.origin;
        float[] nY = wall.pose.getYAxis();

        if(Math.abs(centralRayDir.dotWith(nY)) < 0.01745f) return null;
        float k = (-centralRayOrigin.dotWith(nY) - (-new Vector3(nY).dotWith(wall.pose.getTranslation()))) / centralRayDir.dotWith(nY);

        if(k < 0f) return null;
        Vector3 p = centralRayOrigin.plus(centralRayDir.times(k));

        if(!wall.isOutOfBounds(p) || ignoreBounds) return new Pose(p.toArray(), wall.pose.getRotationQuaternion());
        return null;
    }

    public static Pose wallCenterHitTest(WallEdge wall, boolean ignoreBounds){
        Vector3 centralRayDir = centralRay.direction, centralRayOrigin = centralRay.origin;
        float[] nY = wall.pose.getYAxis();

        if(Math.abs(centralRayDir.dotWith(nY)) < 0.01745f) return null;
        float k = (-centralRayOrigin.dotWith(nY) - (-Vector3.dotArrays(nY, wall.pose.getTranslation()))) / centralRayDir.dotWith(nY);

        if(k < 0f) return null;
        Vector3 p = centralRayOrigin.plus(centralRayDir.times(k));

        if(!wall.isOutOfBounds(p) || ignoreBounds) return new Pose(p.toArray(), wall.pose.getRotationQuaternion());
        return null;
    }

    /**
     * Unlike the other wall tests this never drops a hit for bounds: it returns the hit pose with
     * an inside flag, and null only for a near-parallel ray or a hit behind the origin.
     */
    public static CenterHitResult centerHitTest(WallEdge wall){
        Vector3 centralRayDir = centralRay.direction, centralRayOrigin = centralRay.origin;
        float[] nY = wall.pose.getYAxis();

        if(Math.abs(centralRayDir.dotWith(nY)) < 0.01745f) return null;
        float k = (-centralRayOrigin.dotWith(nY) - (-new Vector3(nY).dotWith(wall.pose.getTranslation()))) / centralRayDir.dotWith(nY);

        if(k < 0f) return null;
        Vector3 p = centralRayOrigin.plus(centralRayDir.times(k));

        Pose hitPose = new Pose(p.toArray(), wall.pose.getRotationQuaternion());
        boolean inside = !wall.isOutOfBounds(p);
        CenterHitResult result = new CenterHitResult();
        result.pose = hitPose;
        result.inside = inside;
        return result;
    }

    /**
     * Finds where the vertical plane containing the ray direction cuts the object's polyline. temp
     * = up × dir is that plane's normal and the plane passes through the camera position; in =
     * temp × up is the ray's horizontal heading, used to keep only hits in front of the camera.
     * Only consecutive node pairs are tested, so no closing edge from last to first is checked.
     */
    public EdgeHit hitEdgeTest(List<Vector3> nodesLocal, Ray ray, int rayIdx){
        final Vector3 origin = CAMERA_POSITION_WCS;

        Vector3 temp = new Vector3();
        temp.setCross(verticalWorldDir, ray.direction);
        temp.normalize();
        Vector3 in = new Vector3();
        in.setCross(temp, verticalWorldDir);

        RayHit result;
        //check all the sides
        List<EdgeHit> results = new ArrayList<>();
        EdgeHit tempEdgeHit;
        // Each segment goes through hitTest(normal, point, start, end), which accepts only hits
        // between the two nodes.
        for(int i = 0; i < nodesLocal.size() - 1; i++){
            result = hitTest(temp, origin, nodesLocal.get(i), nodesLocal.get(i+1));
            if(result!=null&&in.dot(result.point.minus(origin))>0f){
                tempEdgeHit = new EdgeHit(i, result);
                results.add(tempEdgeHit);
            }
        }


        // With no hit, rayIdx 0 gets null, while rayIdx 1 to 5 get the last remembered hit or, the
        // first time, a fallback at node 0 with k 0 that is then cached; rayIdx must stay below 6,
        // the cache length.
        if(results.size()==0) {
            return rayIdx>0 ? lastEdgeResults[rayIdx]==null ? (lastEdgeResults[rayIdx]=new EdgeHit(0, new RayHit(0f, nodesLocal.get(0)))) : lastEdgeResults[rayIdx] : null;
        }

        // EdgeHitComparator decides which of several crossings wins; for rayIdx > 0 the winner
        // replaces the cached result.
        results.sort(new EdgeHitComparator());
        if(rayIdx>0) lastEdgeResults[rayIdx] = results.get(0);

        return results.get(0);
    }

    // intersection of the segment [start, end] with the plane through planePoint with the given normal
    public RayHit hitTest(Vector3 normal, Vector3 planePoint, Vector3 start, Vector3 end){
        // dir is the unnormalized edge, so k is the fraction along it and 0 ≤ k ≤ 1 keeps the hit
        // on the segment. Example: start (0,0,−1), end (0,0,1) and the plane z = 0 with normal
        // (0,0,1) give k = (0 − (−1)) / 2 = 0.5 and a hit at (0,0,0). The parallel check uses the
        // normalized direction so it does not depend on edge length.
        Vector3 edge = end.minus(start);
        Vector3 origin = new Vector3(start);
        Vector3 dir = new Vector3(edge);

        if(Math.abs(dir.normalized().dot(normal)) < 0.01745f) return null;
        float k = (-(-normal.dot(planePoint)) - origin.dot(normal)) / dir.dot(normal);

        if(k < 0f || k > 1f) return null;
        Vector3 p = origin.plus(dir.times(k));
        return new RayHit(k, p);
    }

    /**
     * Posts to the main-looper handler; the runnable runs later on the UI thread, not before this
     * returns.
     */
    public void runOnUiThread(Runnable runnable){
        handler.post(runnable);
    }

    /**
     * Null-aware comparison: two nulls are equal, exactly one null differs, and otherwise equals()
     * decides.
     */
    public static boolean isDifferentHitResults(Object res_old, Object res_new){
        if(res_old==null&&res_new!=null) return true;
        if(res_old!=null&&res_new==null) return true;
        if(res_old==null&&res_new==null) return false;

        return !res_old.equals(res_new);
    }

    /**
     * Projects a closed polygon, including the edge from the last node back to the first, and
     * clips it at the near camera plane. allNotVisible becomes true when any node is hidden and
     * allVisible when any node is visible, so a polygon with no hidden node is drawn as is, a mix
     * is drawn clipped, and an all-hidden polygon gives an empty path.
     */
    public static Path findPath(Vector3[] mExtrudedNodesLocal) {
        Path path = new Path();

        List<ScreenPoint> nodes = new ArrayList<>();
        for(int i=0;i<mExtrudedNodesLocal.length;i++)
            nodes.add(ProjectionUtils.projectToScreen(viewProjectionMatrix, mExtrudedNodesLocal[i], surfaceWidth, surfaceHeight));

        Vector3 normal = MeasureObject.CAMERA_Z_DIRECTION;

        // The clip plane is x·n = C·n − near, with n the camera Z axis and C the camera position;
        // the expressions below solve mm·n + t·(dir·n) = −D for t. Example: a camera at the origin
        // with n = (0,0,1) and near 0.1 gives D = 0.1; an edge from (0,0,−1) to (0,0,1) gives t =
        // (−0.1 + 1) / 1 = 0.9 and a clip point at (0,0,−0.1).
        float D = nearCameraPlane - MeasureObject.CAMERA_POSITION_WCS.dot(normal);

        boolean allNotVisible = false, allVisible = false;
        boolean first_v, second_v;
        for(int i=0;i<nodes.size();i++){
            if(!allNotVisible&&!nodes.get(i).visible) allNotVisible = true;
            if(!allVisible&&nodes.get(i).visible) allVisible = true;
        }

        if(!allNotVisible){
            path.moveTo(nodes.get(0).point.x, nodes.get(0).point.y);
            for(int i=1;i<nodes.size();i++) path.lineTo(nodes.get(i).point.x, nodes.get(i).point.y);
        }
        else if(allVisible){
            // first records whether the path has started: the first drawn edge begins with moveTo
            // and later ones continue with lineTo, so the outline stays connected across clip
            // points.
            boolean first = true;
            for(int i=0;i<mExtrudedNodesLocal.length;i++){
                first_v  = nodes.get(i).visible;
                // The last index pairs with node 0, closing the polygon.
                second_v = i!=mExtrudedNodesLocal.length-1 ? nodes.get(i+1).visible : nodes.get(0).visible;
                if(first_v && second_v){
                    if(first) {
                        first = !first;
                        path.moveTo(nodes.get(i).point.x, nodes.get(i).point.y);
                        path.lineTo(i!=mExtrudedNodesLocal.length-1 ? nodes.get(i+1).point.x : nodes.get(0).point.x, i!=mExtrudedNodesLocal.length-1 ? nodes.get(i+1).point.y : nodes.get(0).point.y);
                    }
                    else
                        path.lineTo(i!=mExtrudedNodesLocal.length-1 ? nodes.get(i+1).point.x : nodes.get(0).point.x, i!=mExtrudedNodesLocal.length-1 ? nodes.get(i+1).point.y : nodes.get(0).point.y);
                }
                else if(first_v || second_v){

                    // Exactly one end is visible: the edge is cut at the near plane and the
                    // projected cut point stands in for the hidden end.
                    if(i==mExtrudedNodesLocal.length-1) {
                        Vector3 dir = mExtrudedNodesLocal[0].minus(mExtrudedNodesLocal[i]).normalized();
                        Vector3 mm = mExtrudedNodesLocal[i];

                        // intersection of the edge with the near camera plane
                        Vector3 p = mm.plus(dir.times((-D-mm.dot(normal))/ dir.dot(normal)));

                        Vector2 midPoint = ProjectionUtils.projectToScreen(viewProjectionMatrix, p, surfaceWidth, surfaceHeight).point;

                        if(first) {
                            first = !first;
                            if(second_v){
                                path.moveTo(midPoint.x, midPoint.y);
                                path.lineTo(i!=mExtrudedNodesLocal.length-1 ? nodes.get(i+1).point.x : nodes.get(0).point.x, i!=mExtrudedNodesLocal.length-1 ? nodes.get(i+1).point.y : nodes.get(0).point.y);
                            }
                            else{
                                path.moveTo(nodes.get(i).point.x, nodes.get(i).point.y);
                                path.lineTo(midPoint.x, midPoint.y);
                            }
                        }
                        else {
                            path.lineTo(midPoint.x, midPoint.y);

                            if(second_v)
                                path.lineTo(i!=mExtrudedNodesLocal.length-1 ? nodes.get(i+1).point.x : nodes.get(0).point.x, i!=mExtrudedNodesLocal.length-1 ? nodes.get(i+1).point.y : nodes.get(0).point.y);
                        }

                    }
                    else{
                        Vector3 dir = mExtrudedNodesLocal[i+1].minus(mExtrudedNodesLocal[i]).normalized();
                        Vector3 mm = mExtrudedNodesLocal[i];

                        // intersection of the edge with the near camera plane
                        Vector3 p = mm.plus(dir.times( (-D-mm.dot(normal))/ dir.dot(normal)));

                        Vector2 midPoint = ProjectionUtils.projectToScreen(viewProjectionMatrix, p, surfaceWidth, surfaceHeight).point;

                        if(first) {
                            first = !first;
                            if(second_v){
                                path.moveTo(midPoint.x, midPoint.y);
                                path.lineTo(nodes.get(i+1).point.x, nodes.get(i+1).point.y);
                            }
                            else{
                                path.moveTo(nodes.get(i).point.x, nodes.get(i).point.y);
                                path.lineTo(midPoint.x, midPoint.y);
                            }
                        }
                        else {
                            path.lineTo(midPoint.x, midPoint.y);

                            if(second_v)
                                path.lineTo(nodes.get(i+1).point.x, nodes.get(i+1).point.y);
                        }
                    }


                }
            }
        }

        // Closing joins the last point back to the first moveTo, which also bridges the stretch
        // skipped behind the camera.
        path.close();

        return path;
    }
    /**
     * List overload of findPath with the same clipping and closing steps as the array overload.
     */
    public static Path findPath(List<Vector3> mExtrudedNodesLocal) {
        Path path = new Path();

        List<ScreenPoint> nodes = new ArrayList<>();
        for(int i=0;i<mExtrudedNodesLocal.size();i++)
            nodes.add(ProjectionUtils.projectToScreen(viewProjectionMatrix, mExtrudedNodesLocal.get(i), surfaceWidth, surfaceHeight));

        Vector3 normal = MeasureObject.CAMERA_Z_DIRECTION;

        float D = nearCameraPlane - MeasureObject.CAMERA_POSITION_WCS.dot(normal);

        boolean allNotVisible = false, allVisible = false;
        boolean first_v, second_v;
        for(int i=0;i<nodes.size();i++){
            if(!allNotVisible&&!nodes.get(i).visible) allNotVisible = true;
            if(!allVisible&&nodes.get(i).visible) allVisible = true;
        }

        if(!allNotVisible){
            path.moveTo(nodes.get(0).point.x, nodes.get(0).point.y);
            for(int i=1;i<nodes.size();i++) path.lineTo(nodes.get(i).point.x, nodes.get(i).point.y);
        }
        else if(allVisible){
            boolean first = true;
            for(int i=0;i<mExtrudedNodesLocal.size();i++){
                first_v  = nodes.get(i).visible;
                second_v = i!=mExtrudedNodesLocal.size()-1 ? nodes.get(i+1).visible : nodes.get(0).visible;
                if(first_v && second_v){
                    if(first) {
                        first = !first;
                        path.moveTo(nodes.get(i).point.x, nodes.get(i).point.y);
                        path.lineTo(i!=mExtrudedNodesLocal.size()-1 ? nodes.get(i+1).point.x : nodes.get(0).point.x, i!=mExtrudedNodesLocal.size()-1 ? nodes.get(i+1).point.y : nodes.get(0).point.y);
                    }
                    else
                        path.lineTo(i!=mExtrudedNodesLocal.size()-1 ? nodes.get(i+1).point.x : nodes.get(0).point.x, i!=mExtrudedNodesLocal.size()-1 ? nodes.get(i+1).point.y : nodes.get(0).point.y);
                }
                else if(first_v || second_v){

                    if(i==mExtrudedNodesLocal.size()-1) {
                        Vector3 dir = mExtrudedNodesLocal.get(0).minus(mExtrudedNodesLocal.get(i)).normalized();
                        Vector3 mm = mExtrudedNodesLocal.get(i);

                        // intersection of the edge with the near camera plane
                        Vector3 p = mm.plus(dir.times((-D-mm.dot(normal))/ dir.dot(normal)));

                        Vector2 midPoint = ProjectionUtils.projectToScreen(viewProjectionMatrix, p, surfaceWidth, surfaceHeight).point;

                        if(first) {
                            first = !first;
                            if(second_v){
                                path.moveTo(midPoint.x, midPoint.y);
                                path.lineTo(i!=mExtrudedNodesLocal.size()-1 ? nodes.get(i+1).point.x : nodes.get(0).point.x, i!=mExtrudedNodesLocal.size()-1 ? nodes.get(i+1).point.y : nodes.get(0).point.y);
                            }
                            else{
                                path.moveTo(nodes.get(i).point.x, nodes.get(i).point.y);
                                path.lineTo(midPoint.x, midPoint.y);
                            }
                        }
                        else {
                            path.lineTo(midPoint.x, midPoint.y);

                            if(second_v)
                                path.lineTo(i!=mExtrudedNodesLocal.size()-1 ? nodes.get(i+1).point.x : nodes.get(0).point.x, i!=mExtrudedNodesLocal.size()-1 ? nodes.get(i+1).point.y : nodes.get(0).point.y);
                        }

                    }
                    else{
                        Vector3 dir = mExtrudedNodesLocal.get(i+1).minus(mExtrudedNodesLocal.get(i)).normalized();
                        Vector3 mm = mExtrudedNodesLocal.get(i);

                        // intersection of the edge with the near camera plane
                        Vector3 p = mm.plus(dir.times( (-D-mm.dot(normal))/ dir.dot(normal)));

                        Vector2 midPoint = ProjectionUtils.projectToScreen(viewProjectionMatrix, p, surfaceWidth, surfaceHeight).point;

                        if(first) {
                            first = !first;
                            if(second_v){
                                path.moveTo(midPoint.x, midPoint.y);
                                path.lineTo(nodes.get(i+1).point.x, nodes.get(i+1).point.y);
                            }
                            else{
                                path.moveTo(nodes.get(i).point.x, nodes.get(i).point.y);
                                path.lineTo(midPoint.x, midPoint.y);
                            }
                        }
                        else {
                            path.lineTo(midPoint.x, midPoint.y);

                            if(second_v)
                                path.lineTo(nodes.get(i+1).point.x, nodes.get(i+1).point.y);
                        }
                    }


                }
            }
        }

        path.close();

        return path;
    }

    /**
     * Open-polyline clipping that returns 3D points instead of a path, using screen points the
     * caller already projected; both lists must have the same length and order. With no hidden
     * point it returns worldPoints itself, not a copy, and with every point hidden an empty list.
     * A two-point edge with one visible end yields exactly two points, which
     * getCutEdgeByScreenCenter3D depends on.
     */
    public static List<Vector3> findPolyPath3DWorld(List<Vector3> worldPoints, List<ScreenPoint> screenPoints){
        List<Vector3> res = new ArrayList<>();

        Vector3 normal = MeasureObject.CAMERA_Z_DIRECTION;
        float D = nearCameraPlane - MeasureObject.CAMERA_POSITION_WCS.dot(normal);
        boolean allNotVisible = false, allVisible = false;
        for(int i=0;i<screenPoints.size();i++){
            if(!allNotVisible&&!screenPoints.get(i).visible) allNotVisible = true;
            if(!allVisible&&screenPoints.get(i).visible) allVisible = true;
        }
        if(!allNotVisible){
            return worldPoints;
        }
        else if(allVisible){
            boolean first = true;
            // Only consecutive pairs are walked, so unlike findPath there is no closing edge.
            for(int i=0;i<worldPoints.size()-1;i++){
                boolean first_v  = screenPoints.get(i).visible;
                boolean second_v = screenPoints.get(i+1).visible;
                // Both ends visible: only the far end is appended once the run has started, since
                // the near end is already in the list.
                if(first_v && second_v){
                    if(first) {
                        first = !first;
                        res.add(worldPoints.get(i));
                        res.add(worldPoints.get(i+1));
                    }
                    else
                        res.add(worldPoints.get(i+1));
                }
                else if(first_v || second_v){
                    Vector3 dir = worldPoints.get(i+1).minus(worldPoints.get(i)).normalized();
                    Vector3 mm = worldPoints.get(i);

                    // intersection of the edge with the near camera plane
                    Vector3 p = mm.plus(dir.times( (-D-mm.dot(normal))/ dir.dot(normal)));

                    // A run that starts with a clip gives the clip point then the visible end; a
                    // run that starts visible gives the visible start then the clip point.
                    if(first) {
                        first = !first;
                        if(second_v){
                            res.add(p);
                            res.add(worldPoints.get(i+1));
                        }
                        else{
                            res.add(worldPoints.get(i));
                            res.add(p);
                        }
                    }
                    else {
                        // Later mixed edges append the clip point, then the next node if it is the
                        // visible one, so an edge leaving view and a later edge entering it are
                        // joined through their two clip points.
                        res.add(p);

                        if(second_v)
                            res.add(worldPoints.get(i+1));
                    }
                }
            }
        }

        return res;
    }

    /**
     * Projects the points itself and returns an open screen path clipped at the near plane; an
     * all-hidden input gives an empty path.
     */
    public static Path findPolyPathWorld(List<Vector3> worldPoints){
        List<ScreenPoint> screenPoints = new ArrayList<>();
        for(int i=0;i<worldPoints.size();i++){
            screenPoints.add(fromWorldToScreenPoint(worldPoints.get(i)));
        }
        Vector3 normal = MeasureObject.CAMERA_Z_DIRECTION;
        float D = nearCameraPlane - MeasureObject.CAMERA_POSITION_WCS.dot(normal);
        boolean allNotVisible = false, allVisible = false;
        for(int i=0;i<screenPoints.size();i++){
            if(!allNotVisible&&!screenPoints.get(i).visible) allNotVisible = true;
            if(!allVisible&&screenPoints.get(i).visible) allVisible = true;
        }
        Path path = new Path();
        if(!allNotVisible){
            path.moveTo(screenPoints.get(0).point.x, screenPoints.get(0).point.y);
            for(int i=1;i<screenPoints.size();i++) path.lineTo(screenPoints.get(i).point.x, screenPoints.get(i).point.y);
        }
        else if(allVisible){
            boolean first = true;
            for(int i=0;i<worldPoints.size()-1;i++){
                boolean first_v  = screenPoints.get(i).visible;
                boolean second_v = screenPoints.get(i+1).visible;
                if(first_v && second_v){
                    if(first) {
                        first = !first;
                        path.moveTo(screenPoints.get(i).point.x, screenPoints.get(i).point.y);
                        path.lineTo(screenPoints.get(i+1).point.x, screenPoints.get(i+1).point.y);
                    }
                    else
                        path.lineTo(screenPoints.get(i+1).point.x, screenPoints.get(i+1).point.y);
                }
                else if(first_v || second_v){

                    Vector3 dir = worldPoints.get(i+1).minus(worldPoints.get(i)).normalized();
                    Vector3 mm = worldPoints.get(i);

                    // intersection of the edge with the near camera plane
                    Vector3 p = mm.plus(dir.times( (-D-mm.dot(normal))/ dir.dot(normal)));

                    // The clip point is projected with viewProjectionMatrix, matching how
                    // screenPoints were computed above.
                    Vector2 midPoint = ProjectionUtils.projectToScreen(viewProjectionMatrix, p, surfaceWidth, surfaceHeight).point;

                    if(first) {
                        first = !first;
                        if(second_v){
                            path.moveTo(midPoint.x, midPoint.y);
                            path.lineTo(screenPoints.get(i+1).point.x, screenPoints.get(i+1).point.y);
                        }
                        else{
                            path.moveTo(screenPoints.get(i).point.x, screenPoints.get(i).point.y);
                            path.lineTo(midPoint.x, midPoint.y);
                        }
                    }
                    else {
                        path.lineTo(midPoint.x, midPoint.y);

                        if(second_v)
                            path.lineTo(screenPoints.get(i+1).point.x, screenPoints.get(i+1).point.y);
                    }
                }
            }
        }
        return path;
    }

    /**
     * Same as findPolyPath3DWorld, except that it projects the points itself.
     */
    public static List<Vector3> findPolyPathWorld3D(List<Vector3> worldPoints){
        List<Vector3> res = new ArrayList<>();

        List<ScreenPoint> screenPoints = new ArrayList<>();
        for(int i=0;i<worldPoints.size();i++){
            screenPoints.add(fromWorldToScreenPoint(worldPoints.get(i)));
        }
        Vector3 normal = MeasureObject.CAMERA_Z_DIRECTION;
        float D = nearCameraPlane - MeasureObject.CAMERA_POSITION_WCS.dot(normal);
        boolean allNotVisible = false, allVisible = false;
        for(int i=0;i<screenPoints.size();i++){
            if(!allNotVisible&&!screenPoints.get(i).visible) allNotVisible = true;
            if(!allVisible&&screenPoints.get(i).visible) allVisible = true;
        }
        if(!allNotVisible){
            return worldPoints;
        }
        else if(allVisible){
            boolean first = true;
            for(int i=0;i<worldPoints.size()-1;i++){
                boolean first_v  = screenPoints.get(i).visible;
                boolean second_v = screenPoints.get(i+1).visible;
                if(first_v && second_v){
                    if(first) {
                        first = !first;
                        res.add(worldPoints.get(i));
                        res.add(worldPoints.get(i+1));
                    }
                    else
                        res.add(worldPoints.get(i+1));
                }
                else if(first_v || second_v){
                    Vector3 dir = worldPoints.get(i+1).minus(worldPoints.get(i)).normalized();
                    Vector3 mm = worldPoints.get(i);

                    // intersection of the edge with the near camera plane
                    Vector3 p = mm.plus(dir.times( (-D-mm.dot(normal))/ dir.dot(normal)));

                    if(first) {
                        first = !first;
                        if(second_v){
                            res.add(p);
                            res.add(worldPoints.get(i+1));
                        }
                        else{
                            res.add(worldPoints.get(i));
                            res.add(p);
                        }
                    }
                    else {
                        res.add(p);

                        if(second_v)
                            res.add(worldPoints.get(i+1));
                    }
                }
            }
        }

        return res;
    }


    /**
     * Instance variant that reuses the caller's path through rewind and takes precomputed screen
     * nodes; clip points are projected with modelViewProjectionMatrix and the given screenW and
     * screenH, so they line up with nodes2D only when those nodes were projected the same way.
     */
    public Path findPolyPath(List<Vector3> nodes3D, List<ScreenPoint> nodes2D, int screenW, int screenH, Path path){
        if(path==null) path = new Path();
        else path.rewind();

        Vector3 normal = MeasureObject.CAMERA_Z_DIRECTION;
        Vector3 camPoint  = MeasureObject.CAMERA_POSITION_WCS;
        float D = nearCameraPlane - camPoint.dot(normal);

        boolean allNotVisible = false, allVisible = false;
        for(int i=0;i<nodes2D.size();i++){
            if(!allNotVisible&&!nodes2D.get(i).visible) allNotVisible = true;
            if(!allVisible&&nodes2D.get(i).visible) allVisible = true;
        }

        // No hidden node: the projected nodes are joined in order, without closing the path.
        if(!allNotVisible){
            path.moveTo(nodes2D.get(0).point.x, nodes2D.get(0).point.y);
            for(int i=1;i<nodes2D.size();i++) path.lineTo(nodes2D.get(i).point.x, nodes2D.get(i).point.y);
        }
        else if(allVisible){
            boolean first = true;
            for(int i=0;i<nodes3D.size()-1;i++){
                boolean first_v  = nodes2D.get(i).visible;
                boolean second_v = nodes2D.get(i+1).visible;
                if(first_v && second_v){
                    if(first) {
                        first = !first;
                        path.moveTo(nodes2D.get(i).point.x, nodes2D.get(i).point.y);
                        path.lineTo(nodes2D.get(i+1).point.x, nodes2D.get(i+1).point.y);
                    }
                    else
                        path.lineTo(nodes2D.get(i+1).point.x, nodes2D.get(i+1).point.y);
                }
                else if(first_v || second_v){
                    Vector3 dir = nodes3D.get(i+1).minus(nodes3D.get(i)).normalized();
                    Vector3 mm = nodes3D.get(i);

                    // intersection of the edge with the near camera plane
                    Vector3 p = mm.plus(dir.times( (-D-mm.dot(normal))/ dir.dot(normal)));

                    Vector2 midPoint = ProjectionUtils.projectToScreen(modelViewProjectionMatrix, p, screenW, screenH).point;

                    if(first) {
                        first = !first;
                        if(second_v){
                            path.moveTo(midPoint.x, midPoint.y);
                            path.lineTo(nodes2D.get(i+1).point.x, nodes2D.get(i+1).point.y);
                        }
                        else{
                            path.moveTo(nodes2D.get(i).point.x, nodes2D.get(i).point.y);
                            path.lineTo(midPoint.x, midPoint.y);
                        }
                    }
                    else {
                        path.lineTo(midPoint.x, midPoint.y);

                        if(second_v)
                            path.lineTo(nodes2D.get(i+1).point.x, nodes2D.get(i+1).point.y);
                    }
                }
            }
        }

        return path;
    }
}
