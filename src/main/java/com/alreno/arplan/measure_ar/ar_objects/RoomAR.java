/*
 * Runs one AR room measurement: a floor polygon traced on a detected plane, walls raised from its
 * edges, a height marker, and doors and windows placed on walls. The measureState field picks the
 * active step, and testHit, createNode, processRoom and updateEnd each switch on it. testHit uses
 * static hit tests while the object state is START or END and process variants otherwise;
 * createNodeRoom commits taps and processRoom and updateEnd move the live end point between taps.
 * Geometry is kept in step across the floorPolygon nodes, the WallEdge list in walls, and the
 * FloorPlanner walling's WallShape contours, after which gridRenderer.update() redraws. draw
 * paints the result on a Canvas, and the getters export contours, areas and door and window data.
 */
package com.alreno.arplan.measure_ar.ar_objects;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.opengl.Matrix;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.ar.core.CustomHitResult;
import com.google.ar.core.Pose;
import com.google.ar.core.PoseCS;
import com.alreno.arplan.R;
import com.alreno.arplan.app_global.AppSettings;
import com.alreno.arplan.utils.VibrationUtil;
import com.alreno.arplan.appglobal.ArPlanApplication;
import com.alreno.arplan.room.threed.opengl_viewer.shapes.Line;
import com.alreno.arplan.room.threed.opengl_viewer.shapes.WallShape;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.ArRenderer;
import unnamed.ArrowDirection;
import unnamed.Attributes;
import unnamed.RoomEventListener;
import unnamed.CeilingPointHandler;
import unnamed.CeilingPointListener;
import unnamed.ConfirmClickListener;
import unnamed.DismissClickListener;
import unnamed.DoorData;
import unnamed.EditState;
import unnamed.Float3;
import unnamed.FloatUtils;
import unnamed.FloorEditAction;
import unnamed.FloorPlanner;
import unnamed.GridRenderer;
import unnamed.HeightMarker;
import unnamed.HeightMeasurement;
import unnamed.EdgeHit;
import unnamed.HitMode;
import unnamed.HitNoticeAction;
import unnamed.LineIntersection;
import unnamed.MatrixUtils;
import unnamed.MeasureState;
import unnamed.ObjectList;
import unnamed.ObjectListener;
import unnamed.ObjectState;
import unnamed.ObjectType;
import unnamed.ObjectUtils;
import unnamed.Contour2D;
import unnamed.PolygonClipper;
import unnamed.PolygonFinishAction;
import unnamed.PolygonUtils;
import unnamed.Quaternion;
import unnamed.Ray;
import unnamed.RoomContourShape;
import unnamed.RoomDataSource;
import unnamed.RoomHolder;
import unnamed.ScreenPoint;
import unnamed.SimpleDialog;
import unnamed.Triangle;
import unnamed.Vector2;
import unnamed.Vector3;
import unnamed.SelectedPlane;
import unnamed.WallHit;
import unnamed.WallUtils;
import unnamed.WindowData;
import unnamed.WindowSymbol;

/**
 * Relies on MeasureObject for the camera state and helpers it calls without qualification
 * (hitTest, centralRay, fromWorldToScreenPoint, criticalDistance, surfaceWidth and others), and
 * implements RoomDataSource so other code can read perimeter, areas, wall points and door and
 * window data.
 */
public class RoomAR extends MeasureObject implements RoomDataSource {
    private static final String TAG = "||||RoomAR";

    /**
     * Fraction of a wall's width, measured between contour points 1 and 2, within which an aim
     * near the line through points 1 and 0 is pulled toward it; a 4 m wide wall gives a 0.6 m
     * band. Used by hitTestCeilingPerimeterStatic and isAimCloseToWallLeftEdge.
     */
    public static final float MIN_WALL_EDGE_STICK_DISTANCE_COEFF = 0.15f; // 15 % of wall width
    /**
     * Compared with squared distances, so 0.0049 equals 0.07 squared: a 4 m wall has squared width
     * 16, giving a squared threshold of 0.0784, which is 0.28 m.
     */
    public static final float WALL_RIGHT_EDGE_SQUARED_STICK_DISTANCE_COEFF = 0.0049f; // 7% of wall width
    /**
     * Vertical band for pulling a wall hit onto the first window's bottom or top baseline: with a
     * baseline at y 1.00, a hit at 1.02 snaps and a hit at 1.04 does not.
     */
    public static final float BASELINE_STICKING_D = 0.03f; // 3cm
    /**
     * Wall height used instead of a measured height when the ceiling is curved, and the amount
     * added to contour corners when a wall contour is regrown on undo or when the region above a
     * wall is built for overlap tests.
     */
    public static final float INIT_HEIGHT_FOR_CEILING = 10f;

    /**
     * Height marker; null until initHeight or createHeight runs and set back to null by a HEIGHT
     * undo or by deleteLastObj, so isHeightMeasured, getHeight, getVolume and getSideArea all
     * depend on it.
     */
    private HeightMarker heightCustom;
    private GridRenderer gridRenderer;
    /**
     * Floor outline. Its nodes list is handed by reference to walling.floorPoints and to
     * WallEdge.sharedPoints, so moving a floor node moves what the walls and planner read. Set to
     * null when the floor is deleted.
     */
    PolygonAR floorPolygon;

    /**
     * Kept in creation order: the last entry is the object being placed or edited, as getLastDoor
     * and getLastWindow read it, and windows.get(0) defines the window baselines once it is
     * finished.
     */
    private final ObjectList
            doors = new ObjectList(),
            windows = new ObjectList();
    /**
     * Every deletable item in the order added: each door and window, and the floor once finishPoly
     * runs. getLast gives what deleteLastObj offers to remove.
     */
    private final ObjectList objectsContainer = new ObjectList();
    /**
     * Builds and marks the 3D wall shapes from the floor points; its walls list is indexed by each
     * WallEdge's baseEdgeId, and wallsInProcess holds the indexes of walls that have been marked.
     */
    private final FloorPlanner walling;
    /**
     * Last aim point returned by the ceiling-perimeter hit tests; it is the start of the 0.35 lerp
     * that eases snapping, and the first hit seeds it.
     */
    private Vector3 prevIntersectionPoint;
    /**
     * World position of the first floor tap; its y pins every later floor end point to the same
     * height in updateEnd.
     */
    private Vector3 startFloorPoint;
    /**
     * Fixed per room. A curved ceiling sizes walls with INIT_HEIGHT_FOR_CEILING, draws the plan
     * instead of extruded wall faces, and after the floor moves on to ceiling-perimeter marking.
     */
    private final boolean isCurvedCeiling;
    private ArRenderer previewRenderer;
    private ObjectListener onQuadSizeListener;
    private List<String> photoFilePaths;
    private CeilingPointListener onCeilingPointAddedListener;
    /**
     * Set for 300 ms after a wall point is added; while set, isPointIntersectPreviousVector
     * returns false unless called manually.
     */
    private boolean previousVectorCheckingDelayActivated = false;
    /**
     * One WallEdge per floor edge, wall i spanning floor nodes i and i+1; hit tests turn an edge
     * index straight into an index in this list.
     */
    ObjectList walls = new ObjectList();
    /**
     * Wall chosen by the previous static test; isDifferentHitResults compares it with the new one
     * so a notice is posted only when the wall changes, including to or from none.
     */
    private WallEdge last_hit_wall = null;
    private MeasureState measureState;
    /**
     * Each listener is optional and is called with no arguments before the matching removal
     * (floor, door, window) or after destroy clears data.
     */
    private RoomEventListener onDestroyListener;
    private RoomEventListener doorDeleteListener;
    private RoomEventListener floorDeleteListener;
    private RoomEventListener windowDeleteListener;

    /**
     * Starts in step NONE and unfinished; init must follow to create the floor and height. The
     * room is published through the static WindowObject.roomRef, so a newer room replaces the link
     * and onDestroy clears it.
     */
    public RoomAR(Context context, boolean isCurvedCeiling, ObjectListener onQuadSizeListener) {
        super(context);
        this.onQuadSizeListener = onQuadSizeListener;
        this.isCurvedCeiling = isCurvedCeiling;

        walling = new FloorPlanner();

        type = ObjectType.ROOM;
        measureState = MeasureState.NONE;

        isFinished = false;

        WindowObject.roomRef = new RoomHolder(this);
    }

    /**
     * Snaps a wall hit's height to the first window's bottom baseline, or else to its top
     * baseline, when within BASELINE_STICKING_D; bottom 0.90 and hit 0.92 gives 0.90. Once
     * baselines exist the returned pose takes the wall's rotation instead of the hit's, even when
     * no snap happens; without baselines the pose is returned unchanged.
     */
    private Pose consider_baseline(WallEdge wall, Pose _pose) {
        if (isHaveWindowsBaselines()) {
            float b_baseline_h = get_bottom_windows_baseline();
            float t_baseline_h = get_top_windows_baseline();

            Vector3 hit_v = new Vector3(_pose.getTranslation());

            // The bottom baseline is checked first, so when both lie within the band the bottom
            // one wins.
            if (Math.abs(hit_v.y - b_baseline_h) < BASELINE_STICKING_D) {
                hit_v.y = b_baseline_h;
            } else if (Math.abs(hit_v.y - t_baseline_h) < BASELINE_STICKING_D) {
                hit_v.y = t_baseline_h;
            }

            Pose pose = new Pose(hit_v.toArray(), wall.pose.getRotationQuaternion());
            return pose;
        } else {
            return _pose;
        }
    }

    /**
     * Draws the P, S, V and H label at the floor point the central ray finds through
     * getNodeBottomWorld(true, 4); nothing is drawn while the floor or the room is being edited or
     * when that point is off-screen. Length is scaled by getCoeff once, area twice and volume
     * three times, so with coeff 100 a 2 m² floor shows 20000.
     */
    private void drawHeightPerimeterAreaVolumeValues(Canvas canvas) {
        if ((canvas != null) && (floorPolygon.editState != EditState.ON) && (editState != EditState.ON)) {
            Vector3 three_d = getNodeBottomWorld(true, 4);

            if (three_d != null) {
                ScreenPoint screen_point = fromWorldToScreenPoint(three_d);

                if (screen_point.visible) {
                    // Screen points are in surface pixels; scaling the canvas by canvas size over
                    // surface size keeps them in place when the two differ, e.g. a 1080 wide
                    // canvas over a 540 wide surface scales by 2.
                    float w_koeff = (float) canvas.getWidth() / surfaceWidth,
                            h_koeff = (float) canvas.getHeight() / surfaceHeight;

                    float coeff = getCoeff();
                    String STR_P = "P = " + convertDefineLengthToString(getPerimeter() * coeff) + getPostfix(),
                            STR_S = "S = " + convertDefineMeasurementToString(getFloorArea() * coeff * coeff) + getAreaPostfix(),
                            STR_V = "V = " + convertDefineMeasurementToString(getVolume() * coeff * coeff * coeff) + getVolumePostfix(),
                            STR_H = "H = " + convertDefineLengthToString(getHeight() * coeff) + getPostfix();

                    canvas.save();
                    canvas.scale(w_koeff, h_koeff);

                    drawPathText(canvas, screen_point.point.x, screen_point.point.y,
                            STR_P,
                            STR_S,
                            STR_V,
                            STR_H);
                    canvas.restore();
                }
            }
        }
    }

    /**
     * Same anchor and guards as the four-value label, used when walls are not extruded, so only
     * perimeter and floor area are shown.
     */
    private void drawPerimeterAreaValues(Canvas canvas) {
        if ((canvas != null) && (floorPolygon.editState != EditState.ON) && (editState != EditState.ON)) {
            Vector3 three_d = getNodeBottomWorld(true, 4);

            if (three_d != null) {
                ScreenPoint screen_point = fromWorldToScreenPoint(three_d);

                if (screen_point.visible) {
                    float w_koeff = (float) canvas.getWidth() / surfaceWidth,
                            h_koeff = (float) canvas.getHeight() / surfaceHeight;

                    String STR_P = "P = " + convertDefineLengthToString(getCoeff() * getPerimeter()) + getPostfix();
                    String STR_S = "S = " + convertDefineMeasurementToString(getCoeff() * (getCoeff() * getFloorArea())) + getAreaPostfix();
                    canvas.save();
                    canvas.scale(w_koeff, h_koeff);

                    drawPerimeterAreaText(canvas, screen_point.point.x, screen_point.point.y, STR_P, STR_S);
                    canvas.restore();
                }
            }

        }
    }

    /**
     * Shared white stroke for window baselines. Width and dash are only set by
     * reinit_screen_dependable_pars, so until that runs it draws with Paint defaults and no dash.
     */
    public static final Paint WINDOW_BASELINE_PAINT;
    static {
        WINDOW_BASELINE_PAINT = new Paint(Paint.ANTI_ALIAS_FLAG);
        WINDOW_BASELINE_PAINT.setColor(Color.WHITE);
        WINDOW_BASELINE_PAINT.setStyle(Paint.Style.STROKE);
    }
    private static final float WINDOW_BASELINE_WIDTH_DEFAULT = 3.0f;
    private static final float DASHING_WINDOW_BASELINE = 12.5f;
    /**
     * Scales the stroke width and dash to the screen by the shorter side over
     * ArPlanApplication.referenceSize.x; with a 1080 short side and a reference of 540 the width
     * becomes 6 and each dash and gap 25.
     */
    public static void reinit_screen_dependable_pars(int width, int height){
        float koeff = Math.min(width, height) / ArPlanApplication.referenceSize.x;
        WINDOW_BASELINE_PAINT.setStrokeWidth(WINDOW_BASELINE_WIDTH_DEFAULT * koeff);
        WINDOW_BASELINE_PAINT.setPathEffect(new DashPathEffect(new float[] {DASHING_WINDOW_BASELINE*koeff, DASHING_WINDOW_BASELINE*koeff}, 0));
    }

    /**
     * Draws, for every wall, paths through its windowBottomNodes and windowTopNodes, but only once
     * baselines exist and a window is being placed or one is in edit. The canvas scale is saved
     * and restored even when nothing is drawn.
     */
    private void drawWindowBaselines(Canvas canvas){
        float w_koeff = (float) canvas.getWidth() / surfaceWidth,
                h_koeff = (float) canvas.getHeight() / surfaceHeight;
        canvas.save();
        canvas.scale(w_koeff, h_koeff);

        if(isHaveWindowsBaselines() && (measureState==MeasureState.WINDOW || isHaveEditableWindow())) {
            for (Object o : walls) {
                WallEdge wall = (WallEdge) o;
                Path bottom_p = findPolyPathWorld(wall.windowBottomNodes),
                        top_p = findPolyPathWorld(wall.windowTopNodes);

                canvas.drawPath(bottom_p, WINDOW_BASELINE_PAINT);
                canvas.drawPath(top_p, WINDOW_BASELINE_PAINT);
            }
        }

        canvas.restore();
    }

    /**
     * Draws in layers: the floor polygon; once the floor is finished, doors and windows, then
     * either extruded wall faces with an animated height label (flat ceiling with a height) or
     * walling's plan, then window baselines and, when no step is active, the summary label. Before
     * the floor is finished only the floor and the plan are drawn.
     */
    public void draw(Canvas canvas) {
        if (isInitiated && (canvas != null)) {

            if ((floorPolygon != null) && floorPolygon.isInitiated()) { // floor polygon was created
                floorPolygon.draw(canvas);

                if (floorPolygon.isFinished) { // floor polygon was finished

                    // An area this close to zero means it has not been computed since the floor
                    // changed, so it is recomputed before the S and V labels read it.
                    if (floorPolygon.area < 1e-05f) {
                        floorPolygon.updateArea();
                    }

                    for (Object door : doors) {
                        ((PolygonAR) door).draw(canvas);
                    }

                    for (Object window : windows) {
                        ((PolygonAR) window).draw(canvas);
                    }

                    // Extruded faces need a height and a flat ceiling; in every other case walling
                    // draws the floor plan.
                    if ((heightCustom != null) && (!isCurvedCeiling)) {
                        //draw prism walls
                        for (Object o : walls) {
                            WallEdge wall = (WallEdge) o;
                            float w_koeff = (float) canvas.getWidth() / surfaceWidth,
                                    h_koeff = (float) canvas.getHeight() / surfaceHeight;
                            canvas.save();
                            canvas.scale(w_koeff, h_koeff);

                            // edgeNodes holds the wall's corners, index 3 being the ceiling
                            // corner, which gets the small node dot.
                            Path poly_p = findPolyPathWorld(wall.edgeNodes);
                            MeasureState wallMeasureState = wall.room.getMeasureState();
                            // Faces are filled only for the enabled wall, the one last chosen by a
                            // hit test, and only outside the HEIGHT and NONE steps; the outline is
                            // always drawn.
                            boolean is_high = wallMeasureState == MeasureState.HEIGHT || wallMeasureState == MeasureState.NONE;
                            if (wall.isEnabled && (!is_high)) {
                                canvas.drawPath(poly_p, WallEdge.fillPaint);
                            }

                            canvas.drawPath(poly_p, WallEdge.strokePaint);

                            ScreenPoint topNodeScreen = fromWorldToScreenPoint(wall.edgeNodes.get(3));
                            if (topNodeScreen.visible) {
                                Vector2 sp = topNodeScreen.point;
                                canvas.drawCircle(sp.x, sp.y, node_small_radius, NODES_PAINT);
                            }
                            canvas.restore();
                        }

                        // height label, animated along the ceiling edges
                        HeightMarker hm = this.heightCustom;
                        // The label is placed by casting a ray through a screen position and
                        // hitting the ceiling loop, so it lies on a ceiling edge.
                        RoomAR room = hm.room;
                        float w_koeff = (float) canvas.getWidth() / surfaceWidth,
                                h_koeff = (float) canvas.getHeight() / surfaceHeight;
                        canvas.save();
                        canvas.scale(w_koeff, h_koeff);
                        ArrayList<Vector3> topNodes = new ArrayList<>();
                        for (Object o : room.walls) {
                            topNodes.add(((WallEdge) o).edgeNodes.get(3));
                        }
                        // Repeating the first ceiling corner closes the loop, so edge k runs from
                        // corner k to corner k+1, including the last wall back to the first.
                        topNodes.add(topNodes.get(0));
                        boolean isProcessing = room.state == ObjectState.PROCESS && room.getMeasureState() == MeasureState.HEIGHT;
                        Vector2 labelPoint = hm.startScreenPoint;
                        Vector2 targetPoint = hm.targetScreenPoint;
                        // While the height is being dragged the label sits on the target point and
                        // the animation clock keeps restarting, so after release it moves for one
                        // second.
                        if (isProcessing) {
                            hm.animationStart = System.currentTimeMillis();
                            labelPoint = targetPoint;
                        } else {
                            // t counts seconds since the last restart; from t 1 on the label stays
                            // at startScreenPoint.
                            float t = (System.currentTimeMillis() - hm.animationStart) / 1000.0f;
                            if (!(t >= 1.0f)) {
                                // Weight is 1 − asin((1 − t)²)/(π/2): 0 at t 0, about 0.84 at t
                                // 0.5 and 1 at t 1, so the blend between target and start points
                                // changes fast at first and settles slowly.
                                labelPoint = Vector2.interpolate(targetPoint, labelPoint,
                                        (float) (1.0
                                        - Math.asin(Math.pow(Math.abs(t - 1.0f), 2.0)) / 1.5707963267948966));
                            }
                        }
                        // The label points are stored scaled to the surface, so multiplying by its
                        // size gives pixels, e.g. 0.5 × 1080 = 540.
                        EdgeHit hitEdge = room.hitEdgeTest(topNodes, screenPointToRay(labelPoint.x * surfaceWidth, labelPoint.y * surfaceHeight),
                                2);
                        // The label sits at the hit ratio along that ceiling edge, lerped between
                        // its two corners.
                        ScreenPoint labelScreenPoint = fromWorldToScreenPoint(Vector3.lerp(topNodes.get(hitEdge.edgeIndex), topNodes.get(hitEdge.edgeIndex + 1), hitEdge.hit.ratio));
                        if (labelScreenPoint.visible) {
                            float height = hm.height;
                            String STR_H = "H = " + convertDefineLengthToString(getCoeff() * height) + getPostfix();
                            TEXT_PAINT.getTextBounds(STR_H, 0, STR_H.length(), room.textRect);
                            Vector2 sp = labelScreenPoint.point;
                            drawText(canvas, sp.x, sp.y, STR_H, ArrowDirection.UP);
                        }
                        canvas.restore();

                    } else {
                        //draw floor plan
                        walling.drawPlan(canvas);
                    }

                    drawWindowBaselines(canvas);

                    // The summary shows only once no step is active and the room has reached END.
                    if ((measureState == MeasureState.NONE) && (state == ObjectState.END)) {
                        if ((heightCustom != null) && (!isCurvedCeiling)) {
                            drawHeightPerimeterAreaVolumeValues(canvas);
                        } else {
                            drawPerimeterAreaValues(canvas);
                        }
                    }

                } else {
                    walling.drawPlan(canvas);
                }
            }
        }
    }

    /**
     * Resets any previous wall data, builds the floor from the first tap and the height marker
     * from an earlier height measurement, then sizes the walls: INIT_HEIGHT_FOR_CEILING for a
     * curved ceiling, the measured height otherwise. gridRenderer is used here and in initFloor,
     * so setGridRenderer must be called first.
     */
    public void init(SelectedPlane selectedPlane, HeightMeasurement heightMeasurement, Pose firstNodePose) {
        super.init(selectedPlane, firstNodePose);
        walling.walls.clear();
        walling.wallsInProcess.clear();
        initFloor(firstNodePose);
        initHeight(heightMeasurement);
        if (isCurvedCeiling) {
            walling.setWallsHeight(INIT_HEIGHT_FOR_CEILING);
        } else {
            walling.setWallsHeight(heightMeasurement.height);
        }
        gridRenderer.update();
    }

    /**
     * Creates the floor polygon on the target plane and one WallEdge for edge 0, and hooks the
     * floor's end-updated, node-added and node-removed callbacks to FloorEditAction with codes 0,
     * 1 and 2. walling.floorPoints and the grid's walls are bound to the same lists, so later
     * edits only need rebuildWalls and update.
     */
    public void initFloor(Pose firstNodePose) {
        floorPolygon = new PolygonAR(context, color);
        floorPolygon.init(targetPlane, firstNodePose);

        walls.add(new WallEdge(0, this));

        floorPolygon.onEndUpdatedCallback = new FloorEditAction(this, (byte) 0);
        floorPolygon.onNodeAddedCallback = new FloorEditAction(this, (byte) 1);
        floorPolygon.onNodeRemovedCallback = new FloorEditAction(this, (byte) 2);

        startFloorPoint = new Vector3(firstNodePose.getTranslation());

        // Assignment shares the floor's node list with the planner rather than copying it.
        walling.floorPoints = floorPolygon.nodes;
        walling.rebuildWalls();

        gridRenderer.walls = walling.walls;
        gridRenderer.update();

        floorPolygon.roomLink = new RoomHolder(this);
    }

    /**
     * Creates a height marker without taking points from a measurement; isHeightMeasured is true
     * from here on.
     */
    public void initHeight() {
        heightCustom = new HeightMarker(this);

    }

    /**
     * Sets the marker's points from the measurement and its height to their distance, e.g. bottom
     * (0,0,0) and top (0,2.5,0) give 2.5.
     */
    private void initHeight(HeightMeasurement heightMeasurement) {
        heightCustom = new HeightMarker(this);

        Vector3 fv = heightMeasurement.bottomPoint;
        Vector3 sv = heightMeasurement.topPoint;

        heightCustom.bottomPoint = new Vector3(fv);
        heightCustom.topPoint = new Vector3(sv);
        heightCustom.height = heightCustom.topPoint.minus(heightCustom.bottomPoint).length();

    }

    /**
     * Attaches a new window to the wall that the last static wall test enabled, then registers it
     * on that wall in walling, in windows and in the delete order. A wall must have been enabled
     * by a prior hit test; getLastHitVerticalWall returns null otherwise.
     */
    public void initWindow(Pose firstNodePose) {
        WallEdge baseWall = getLastHitVerticalWall();

        WindowObject window = new WindowObject(context);
        window.init(targetPlane, firstNodePose);
        window.attachToEdge(baseWall, firstNodePose);
        // The quad-size listener is passed on only when one was given.
        if (onQuadSizeListener != null)
            window.listener = onQuadSizeListener;

        walling.addObjectToWall(baseWall.baseEdgeId, window);

        windows.add(window);
        objectsContainer.add(window);
    }

    /**
     * Like initWindow for a door, but takes the wall carried by the hit result and falls back to
     * the enabled wall, logging when it has to.
     */
    public void initDoor(CustomHitResult hitResult) {

        WallEdge baseWall = hitResult.selected_wall;

        if (baseWall == null) {
            Log.e(TAG, "initDoor :: hitWall == null");
            baseWall = getLastHitVerticalWall();
        }

        DoorAR door = new DoorAR(context);
        door.init(targetPlane, hitResult.pose);
        door.attachToEdge(baseWall, hitResult.pose);
        if (onQuadSizeListener != null)
            door.listener = onQuadSizeListener;

        walling.addObjectToWall(baseWall.baseEdgeId, door);

        doors.add(door);
        objectsContainer.add(door);
    }

    /**
     * Adds the floor to the delete order; doors and windows added later are offered for removal
     * before it.
     */
    public void finishPoly() {
        objectsContainer.add(floorPolygon);
    }

    /**
     * Hits the floor plane along the central ray; the result carries the plane pose, no wall and
     * the non-vertical flag.
     */
    public CustomHitResult hit_test_floor_static() {
        Pose hitPose = hitTest(targetPlane.getPlanePose());
        return new CustomHitResult(hitPose, targetPlane.getPlanePose(), null, false);
    }

    private CustomHitResult hit_test_floor_process() {
        Pose _p = hitTest(targetPlane.getPlanePose());
        // With AppSettings.check_90 on, the aim is first squared to the previous edge and the
        // result then squared to the line back to the first node.
        Pose pose = AppSettings.check_90 ? correct_aim_90_start_end_line(correct_aim_hit_pose_90(_p)) : _p;
        return new CustomHitResult(pose, targetPlane.getPlanePose(), null, false);
    }

    /**
     * Snaps the floor aim so the new edge meets the line back to the first node at a right angle.
     * With more than two nodes, start is node 0 and end the node before the last; the candidate is
     * the foot of the perpendicular from start onto the line from end through the aim. It replaces
     * the aim only when its screen position is within 0.7 × criticalDistance pixels of the aim's.
     */
    public Pose correct_aim_90_start_end_line(Pose _p) {
        if (_p == null)
            return null;
        if (isActive()) {
            List nodes_array = floorPolygon.getNodesLocal();
            // last_index is the node count, so last_index − 2 is the node before the last.
            int last_index = nodes_array.size();
            int critical_count = 2;
            if (nodes_array.size() > critical_count) {
                Vector3 line_v_l = new Vector3((Vector3) nodes_array.get(last_index - 2));
                Vector3 hit_v = new Vector3(_p.getTranslation());
                Vector3 line_v_c = new Vector3((Vector3) nodes_array.get(0));

                Vector3 start_v = findPolyPathWorld3D(Arrays.asList(line_v_c, hit_v)).get(0);
                Vector3 end_v = findPolyPathWorld3D(Arrays.asList(line_v_l, hit_v)).get(0);

                Vector3 dir_start = hit_v.minus(start_v);
                Vector3 dir_end = hit_v.minus(end_v);

                // Zeroing y keeps both directions in the floor plane so a height difference does
                // not tilt the snap.
                dir_start.y = 0;
                dir_end.y = 0;
                dir_start.normalize();
                dir_end.normalize();
                // A perpendicular of the end-to-aim direction, used from start to drop the
                // perpendicular onto the end line.
                Vector2 line2D_perp = new Vector2(dir_end.x, dir_end.z).perpendicular();

                Vector2 intersection = LineIntersection.intersectLines(new Vector2(start_v.x, start_v.z),
                        new Vector2(start_v.x + line2D_perp.x, start_v.z + line2D_perp.y),
                        new Vector2(end_v.x, end_v.z), new Vector2(end_v.x + dir_end.x, end_v.z + dir_end.z));

                if (intersection != null) {
                    Vector3 new_perp_end_v = new Vector3(intersection.x, end_v.y, intersection.y);
                    Vector2 new_perp_end_sp = fromWorld3DtoScreenVector2(new_perp_end_v);
                    // Distance is measured in screen pixels so the snap radius looks the same at
                    // any range.
                    if (fromWorld3DtoScreenVector2(hit_v).distance(new_perp_end_sp) < criticalDistance * 0.7f)
                        return new Pose(new_perp_end_v.toArray(), _p.getRotationQuaternion());
                }
            }
        }

        return _p;
    }

    /**
     * Squares the new floor edge to the previous one. With A and B the third- and second-last
     * nodes, the aim is projected onto the line through B perpendicular to AB when it is within
     * 0.7 × criticalDistance pixels of that line on screen. Example: A (0,0,0), B (2,0,0), aim
     * (2.1,0,1.5) give the perpendicular (0,0,1) and the result (2,0,1.5).
     */
    public Pose correct_aim_hit_pose_90(Pose _p) {
        if (_p == null)
            return null;
        if (!isActive())
            return _p;

        final float EPS = 0.1f;

        List nodes_array = floorPolygon.getNodesLocal();
        int last_index = nodes_array.size();
        int critical_count = 2;
        // With two nodes or fewer there is no previous edge to square to.
        if (nodes_array.size() <= critical_count)
            return _p;

        Vector3 nodeA = new Vector3((Vector3) nodes_array.get(last_index - 3)), // A
                nodeB = new Vector3((Vector3) nodes_array.get(last_index - 2)); // B

        // Horizontal offset from B; its length sets how far out the perpendicular guide is drawn.
        Vector3 vector_Bv = new Vector3(_p.getTranslation()).minus(nodeB);
        vector_Bv.y = 0;

        // Don't make any corrections in VERY CLOSE area to prev node
        if (vector_Bv.length() < EPS)
            return _p;

        // The previous edge direction, flattened; normalizeSafe is used since A and B may
        // coincide.
        Vector3 vector_BA = nodeB.minus(nodeA);
        vector_BA.y = 0;
        vector_BA.normalizeSafe();

        // Rotating (x, z) to (−z, x) gives the horizontal perpendicular.
        Vector3 perp_dir = new Vector3(-vector_BA.z, 0, vector_BA.x);
        perp_dir.normalize();
        // Flipped so the perpendicular points to the aim's side of AB.
        if (perp_dir.dot(vector_Bv) < 0)
            perp_dir.scaleSelf(-1f);

        // Guide from B out along the perpendicular as far as the aim and back, taken to world
        // points and projected to screen.
        List<Vector3> extreme_line_nodes = findPolyPathWorld3D(Arrays.asList(nodeB, nodeB.plus(perp_dir.scaled(vector_Bv.length())), nodeB));
        List<ScreenPoint> extreme_line_sp = new ArrayList<>();
        for (int i = 0; i < extreme_line_nodes.size(); ++i) {
            extreme_line_sp.add(fromWorldToScreenPoint(extreme_line_nodes.get(i)));
        }
        // Without at least two screen points there is no guide direction, so the aim is returned
        // as is.
        if (extreme_line_sp.size() >= 2) {
            Vector2 extreme_line_vec = extreme_line_sp.get(1).point.minus(extreme_line_sp.get(0).point);
            Vector2 _p_v_to_extreme_line = fromWorld3DtoScreenVector2(new Vector3(_p.getTranslation())).minus(extreme_line_sp.get(1).point);
            // Absolute distance of the aim from the guide line on screen, measured along its unit
            // perpendicular from the guide's far end.
            float proj = Math.abs(_p_v_to_extreme_line.dot(extreme_line_vec.withLength(1f).perpendicular()));
            if (proj < criticalDistance * 0.7f) {
                // The result keeps B's height because perp_dir has zero y.
                Vector3 new_hit = nodeB.plus(perp_dir.scaled(vector_Bv.dot(perp_dir)));
                return new Pose(new float[]{new_hit.x, new_hit.y, new_hit.z}, _p.getRotationQuaternion());
            }
        }
        return _p;
    }

    /**
     * Hits every wall along the center, snaps each hit to window baselines and picks the hit
     * nearest the camera. All walls are disabled first and only the chosen one enabled, which is
     * how getLastHitVerticalWall later finds the target. A HitNoticeAction goes to the UI thread
     * only when the chosen wall differs from the last, with code 3 on a miss and 4 on a hit; a
     * miss returns null.
     */
    private CustomHitResult hit_test_wall_static() {
        ArrayList<WallHit> wallHits = new ArrayList<>();
        for (int i = 0; i < walls.size(); ++i)
            ((WallEdge) walls.get(i)).isEnabled = false;

        for (Object o : walls) {
            WallEdge wall = (WallEdge) o;
            Pose hit_pose = wallCenterHitTest(wall, false);

            if (hit_pose != null) {
                Pose pose = consider_baseline(wall, hit_pose);
                WallHit wallHit = new WallHit();
                wallHit.pose = pose;
                wallHit.wall = wall;
                wallHits.add(wallHit);
            }
        }
        if (wallHits.size() == 0) {
            if (isDifferentHitResults(last_hit_wall, null))
                runOnUiThread(new HitNoticeAction(this, (byte) 3));
            last_hit_wall = null;
            return null;
        }
        // sort wall_poses array in proximity order
        wallHits.sort(Comparator.comparingDouble(h -> CAMERA_POSITION_WCS.distance(new Vector3(h.pose.getTranslation()))));

        // After the sort by camera distance, entry 0 is the nearest hit, so a wall behind another
        // is not chosen.
        WallEdge hitWall = wallHits.get(0).wall;
        if (isDifferentHitResults(last_hit_wall, hitWall)) {
            runOnUiThread(new HitNoticeAction(this, (byte) 4));
        }
        hitWall.isEnabled = true;
        last_hit_wall = hitWall;
        return new CustomHitResult(wallHits.get(0).pose, null, hitWall, true);
    }

    /**
     * While a window is being drawn the aim stays on that window's wall, with the same baseline
     * snap as consider_baseline; with no window yet the room drops back to START and uses the
     * static test. If the wall is missed the result carries a null pose.
     */
    private CustomHitResult hit_test_wall_process() {
        if (windows.isEmpty()) {
            // Setting START makes the next testHit take the static branch too.
            state = ObjectState.START;
            return hit_test_wall_static();
        } else {
            // The newest window is the one being drawn.
            ArWallObject w = (WindowObject) windows.get(windows.size() - 1);
            if (isHaveWindowsBaselines()) {
                float b_baseline_h = get_bottom_windows_baseline();
                float t_baseline_h = get_top_windows_baseline();

                Pose _pose = hitWallCenterTest(w.edge, false);

                if (_pose != null) {
                    WallEdge baseWall = w.edge;
                    Vector3 hit_v = new Vector3(_pose.getTranslation());

                    if (Math.abs(hit_v.y - b_baseline_h) < BASELINE_STICKING_D) {
                        hit_v.y = b_baseline_h;
                    } else if (Math.abs(hit_v.y - t_baseline_h) < BASELINE_STICKING_D) {
                        hit_v.y = t_baseline_h;
                    }

                    _pose = new Pose(hit_v.toArray(), baseWall.pose.getRotationQuaternion());
                }

                return new CustomHitResult(_pose, null, w.edge, true);
            } else {
                Pose _pose = hitWallCenterTest(w.edge, false);
                return new CustomHitResult(_pose, null, w.edge, true);
            }
        }
    }

    /**
     * Same as the window variant for doors, with no baseline snap.
     */
    private CustomHitResult hitTestDoorProcess() {
        if (doors.isEmpty()) {
            state = ObjectState.START;
            return hit_test_door_static();
        } else {
            ArWallObject w = (DoorAR) doors.get(doors.size() - 1);
            Pose _pose = hitWallCenterTest(w.edge, false);
            return new CustomHitResult(_pose, null, w.edge, true);
        }
    }

    /**
     * Finds the wall for a new door by hitting the central ray against an edge loop: the ceiling
     * loop when the target plane is vertical, the floor loop otherwise. The edge index is used
     * directly as the index into walls. The pose is the hit point on the edge with the wall's
     * rotation, and notices use codes 0 for a miss and 1 for a new wall.
     */
    private CustomHitResult hit_test_door_static() {
        EdgeHit hitEdge;
        for (int i = 0; i < walls.size(); ++i)
            ((WallEdge) walls.get(i)).isEnabled = false;
        Ray ray = centralRay;
        if (targetPlane.isVertical()) {
            hitEdge = hitEdgeTest(getTopNodesWorld(), ray, 0);
        } else {
            hitEdge = hitEdgeTest(floorPolygon.getNodesWorld(), ray, 0);
        }

        if (hitEdge == null) {
            if (isDifferentHitResults(last_hit_wall, null))
                runOnUiThread(new HitNoticeAction(this, (byte) 0));
            last_hit_wall = null;
            return null;
        }

        WallEdge wall = (WallEdge) walls.get(hitEdge.edgeIndex);

        if (isDifferentHitResults(last_hit_wall, wall))
            runOnUiThread(new HitNoticeAction(this, (byte) 1));

        wall.isEnabled = true;
        last_hit_wall = wall;

        Pose _p = new Pose(hitEdge.hit.point.toArray(), wall.pose.getRotationQuaternion());
        return new CustomHitResult(_p, null, wall, true);
    }

    /**
     * Picks the floor edge under the central ray for the height step and enables only its wall;
     * unlike the door test it posts no notice and leaves last_hit_wall as it is. Returns null on a
     * miss.
     */
    private CustomHitResult hit_test_height_static() {
        Ray ray = centralRay;

        EdgeHit hitEdge = hitEdgeTest(floorPolygon.getNodesWorld(), ray, 3);

        if (hitEdge == null)
            return null;

        WallEdge wall = (WallEdge) walls.get(hitEdge.edgeIndex);

        for (int i = 0; i < walls.size(); ++i)
            ((WallEdge) walls.get(i)).isEnabled = false;

        wall.isEnabled = true;

        Pose _p = new Pose(hitEdge.hit.point.toArray(), wall.pose.getRotationQuaternion());

        return new CustomHitResult(_p, null, wall, true);
    }

    /**
     * Measures height while dragging: the bottom is fixed at the floor-edge point along the center
     * ray, and a vertical plane through it, turned to face the camera, is hit to find the top.
     * Only the hit's y is kept, so the top stays straight above the bottom; null when either hit
     * misses.
     */
    private CustomHitResult hit_test_height_process() {

        HeightMarker hm = heightCustom;

        RoomAR room = hm.room;

        // BOTTOM POINT, final
        Vector3 bottom_point_v = room.getNodeBottomWorld(true, 1);
        if(bottom_point_v==null)
            return null;
        hm.bottomPoint = new Vector3(bottom_point_v);

        Vector3 cr = centralRay.direction;
        float[] cv_3d_world = new float[]{cr.x, cr.y, cr.z};
        float[] cv_3d_local = new float[3];

        Pose floorPose = room.targetPlane.getPlanePose();

        // The view direction is brought into the floor plane's frame, flattened and negated so it
        // points back toward the camera.
        floorPose.inverse().rotateVector(cv_3d_world, 0, cv_3d_local, 0);
        Vector3 rotateAroundYVector = new Vector3(cv_3d_local);
        rotateAroundYVector.y = 0;
        rotateAroundYVector.normalize();
        rotateAroundYVector.scaleSelf(-1f);

        // Yaw about the plane's up axis from atan2(x, z), halved for the quaternion (0, sin(a/2),
        // 0, cos(a/2)); a direction along +x gives 90° and a half-angle of 45°.
        double halfAngle = (float) Math.atan2(rotateAroundYVector.x, rotateAroundYVector.z) / 2f;

        float cos = (float) Math.cos(halfAngle);

        Pose p1 = Pose.makeRotation(0.0f, (float) Math.sin(halfAngle), 0.0f, cos);
        // A quarter turn about X, (sin 45°, 0, 0, cos 45°), stands the yawed plane upright.
        Pose p2 = Pose.makeRotation(0.70710677f, 0.0f, 0.0f, 0.70710677f);
        Pose resultPose = floorPose.compose(p1).compose(p2);

        float[] _q = new float[4];
        resultPose.getRotationQuaternion(_q, 0);

        float[] t_v = hm.bottomPoint.toArray();
        Pose _p = new Pose(t_v, _q);

        Pose pose = hitTest(_p);
        if(pose==null)
            return null;
        // x and z come from the bottom point and only y from the hit, so sideways drift of the aim
        // does not tilt the height line.
        float[] p_v = new float[]{bottom_point_v.x, pose.ty(), bottom_point_v.z};
        float[] p_q = pose.getRotationQuaternion();
        Pose h_pose = new Pose(p_v, p_q);

        return new CustomHitResult(h_pose, null, null, true);
    }

    /**
     * Point where a ray meets the floor edge loop: the central ray in center mode, otherwise the
     * ray through 75 % width and 25 % height of the surface; null on a miss. corner_index is
     * passed unchanged to hitEdgeTest.
     */
    public Vector3 getNodeBottomWorld(boolean center_mode, int corner_index) {
        Ray r;
        if (center_mode)
            r = centralRay;
        else
            r = screenPointToRay(surfaceWidth * 0.75f, surfaceHeight * 0.25f);

        EdgeHit result = hitEdgeTest(floorPolygon.getNodesWorld(), r, corner_index);
        if (result == null)
            return null;

        return result.hit.point;
    }

    /**
     * First enabled wall in list order. The static wall, door and height tests enable at most one
     * wall, so after them this is the one last hit, or null.
     */
    private WallEdge getLastHitVerticalWall() {
        for (Object o : walls) {
            WallEdge wall = (WallEdge) o;
            if (wall.isEnabled)
                return wall;
        }
        return null;
    }

    /**
     * While a ceiling line is being marked, takes the first wall whose PROCESSING hit test
     * succeeds and snaps near the edge through contour points 2 and 3. The squared length of the
     * miter vector u is compared with 0.49 % of the squared width between points 1 and 2. Inside
     * that band the aim locks onto the edge when very close, or eases 35 % from the previous point
     * toward the next wall's first contour point (next wall finished) or toward p_3 + u; returns
     * null when no wall is hit.
     */
    private CustomHitResult hitTestCeilingPerimeterProcess() {
        for (Object o : walls) {
            WallEdge wall = (WallEdge) o;
            Pose p = wall.hitTest(HitMode.PROCESSING);
            if (p != null) {
                float[] intersectionPointArray = p.getTranslation();
                Vector3 p_3 = new Vector3(intersectionPointArray);
                // The first hit seeds the easing start point.
                if (prevIntersectionPoint == null)
                    prevIntersectionPoint = p_3;

                FloorPlanner walling = this.walling;
                int baseEdgeId = wall.baseEdgeId;
                WallShape p_shape = walling.getNextWall();
                ArrayList wallShapePoints = walling.walls.get(baseEdgeId).firstSide.contourPoints;
                Vector3 r_w = (Vector3) wallShapePoints.get(2),
                        v_b = (Vector3) wallShapePoints.get(3);
                // Squared width, so it matches the squared miter length it is compared with.
                float wall_w = ((Vector3) wallShapePoints.get(1)).distanceSquared((Vector3) wallShapePoints.get(2));
                Vector3 u = Line.miterPoint(r_w, v_b, p_3);
                float w_koeff = u.lengthSquared();

                if (w_koeff < wall_w * WALL_RIGHT_EDGE_SQUARED_STICK_DISTANCE_COEFF) {
                    // A finished next wall supplies its first contour point, so the new line joins
                    // the corner that wall already has.
                    if ((p_shape != null) && p_shape.finished) {
                        v_b = p_shape.firstSide.contourPoints.get(0);
                    } else {
                        v_b = p_3.plus(u);
                    }
                    // 0.0001 × 2 is a squared distance, about 0.014 units; this close the aim
                    // takes point 2's x and z at v_b's height.
                    if (w_koeff < 0.0001f * 2) {
                        p_3 = new Vector3(r_w.x, v_b.y, r_w.z);
                    } else {
                        // Easing takes 35 % of the way, e.g. from (0,0,0) toward (1,0,0) gives
                        // (0.35,0,0), which damps jumps between frames.
                        p_3 = Vector3.lerp(prevIntersectionPoint, v_b, 0.35f);
                    }
                }
                float[] p_coords = {p_3.x, p_3.y, p_3.z};
                p = new Pose(p_coords, p.getRotationQuaternion());
                // Remembered so the next frame's lerp starts from the point just returned.
                prevIntersectionPoint = p_3;
                return new CustomHitResult(p, null, wall, true);
            }
        }
        return null;
    }

    /**
     * Finds the wall to start or continue ceiling marking: among walls whose NOT_INITIATED hit
     * test succeeds it keeps the one nearest the camera. The aim is then pulled toward the line
     * through contour points 1 and 0 when within 15 % of the wall width, easing 35 % from the
     * previous point; null when no wall is hit.
     */
    private CustomHitResult hitTestCeilingPerimeterStatic() {

        final FloorPlanner walling = this.walling;
        // True before any wall has been marked; the early return below applies only once marking
        // has started.
        final boolean is_not_drawing = walling.wallsInProcess.isEmpty();
        ArrayList wallShapes = walling.walls;

        // 9999 stands for no hit yet, so any real camera distance replaces it.
        float min_w_dist = 9999f;
        Pose nearest_hit_pose = null;
        WallEdge wall, nearest_wall = null;
        for (int i = 0, n = this.walls.size(); i < n; ++i) {
            wall = (WallEdge) this.walls.get(i);
            Pose p = wall.hitTest(HitMode.NOT_INITIATED);
            if (p != null) {
                // While walls are being marked, the first hit wall that is already finished, or
                // whose previous wall is unfinished, ends the search at once. Its hit returns
                // with no wall, so marking cannot start from it.
                if (!is_not_drawing) {
                    int baseEdgeId = wall.baseEdgeId;
                    int previousWallBaseEdgeId = getPreviousWallBaseEdgeId(baseEdgeId);
                    WallShape p_shape = (WallShape) wallShapes.get(previousWallBaseEdgeId);

                    WallShape c_shape = (WallShape) wallShapes.get(baseEdgeId);

                    if (c_shape.finished || (!p_shape.finished))
                        return new CustomHitResult(p, null, null, true);
                }

                float[] p_t = p.getTranslation();

                // Nearest by camera distance, so a wall behind another does not win.
                float w_dist = CAMERA_POSITION_WCS.distanceTo(p_t);
                if (w_dist < min_w_dist) {
                    nearest_wall = wall;
                    min_w_dist = w_dist;
                    nearest_hit_pose = p;
                }
            }
        }
        if (nearest_hit_pose != null) {
            float[] intersectionPointArray = nearest_hit_pose.getTranslation();
            Vector3 p_3 = new Vector3(intersectionPointArray);

            if (prevIntersectionPoint == null) {
                prevIntersectionPoint = p_3;
            }

            ArrayList wallShapePoints = walling.walls.get(nearest_wall.baseEdgeId).firstSide.contourPoints;
            Vector3 s_v = (Vector3) wallShapePoints.get(1),
                    v_b = (Vector3) wallShapePoints.get(0);
            // Wall width between contour points 1 and 2; with width 3 the pull band is 0.45.
            float d1 = ((Vector3) wallShapePoints.get(1)).distance((Vector3) wallShapePoints.get(2));
            Vector3 u = Line.miterPoint(s_v, v_b, p_3);
            float w_koeff = u.length();
            if (w_koeff < d1 * MIN_WALL_EDGE_STICK_DISTANCE_COEFF) {
                p_3 = Vector3.lerp(prevIntersectionPoint, p_3.plus(u), 0.35f);
            }

            float[] p_coords = {p_3.x, p_3.y, p_3.z};
            nearest_hit_pose = new Pose(p_coords, nearest_hit_pose.getRotationQuaternion());

            prevIntersectionPoint = p_3;
            return new CustomHitResult(nearest_hit_pose, null, nearest_wall, true);
        }
        return null;
    }

    /**
     * Index of the neighbour that counts as the previous wall, wrapping at the ends: for a
     * clockwise floor (negative signed area) it is id − 1, otherwise id + 1. With 4 walls,
     * clockwise 0 gives 3 and counter-clockwise 3 gives 0.
     */
    private int getPreviousWallBaseEdgeId(int baseEdgeId) {
        boolean isClockwise = PolygonClipper.signedArea(getFloor().nodes) < 0.0f;
        int size = walls.size();
        if (isClockwise) {
            return (baseEdgeId == 0) ? size - 1 : baseEdgeId - 1;
        } else {
            return (baseEdgeId == size - 1) ? 0 : baseEdgeId + 1;
        }
    }

    /**
     * Per-frame hit test for the active step: START and END use the static variants, which choose
     * a target, and any other state uses the process variants, which follow the object being
     * drawn. Steps without a case, such as NONE, return null.
     */
    public CustomHitResult testHit() {
        CustomHitResult hitResult = null;

        if (state == ObjectState.END || state == ObjectState.START) {
            switch (measureState) {
                case FLOOR: {
                    hitResult = hit_test_floor_static();
                    break;
                }
                case CEILING_PERIMETER: {
                    hitResult = hitTestCeilingPerimeterStatic();
                    break;
                }
                case HEIGHT: {
                    hitResult = hit_test_height_static();
                    break;
                }
                case DOOR: {
                    hitResult = hit_test_door_static();
                    break;
                }
                case WINDOW: {
                    hitResult = hit_test_wall_static();
                    break;
                }
            }
        } else {
            switch (measureState) {
                case FLOOR: {
                    hitResult = hit_test_floor_process();
                    break;
                }
                case CEILING_PERIMETER: {
                    hitResult = hitTestCeilingPerimeterProcess();
                    break;
                }
                case HEIGHT: {
                    hitResult = hit_test_height_process();
                    break;
                }
                case DOOR: {
                    hitResult = hitTestDoorProcess();
                    break;
                }
                case WINDOW: {
                    hitResult = hit_test_wall_process();
                    break;
                }
            }
        }

        return hitResult;
    }

    /**
     * Hit test for dragging a node of an existing object at screenPoint: floor nodes hit the floor
     * plane, window nodes their own wall, and door nodes their own wall followed by
     * getCorrectedHitForDoor. Other object types return null.
     */
    public CustomHitResult testHitEdit(MeasureObject object, Vector2 screenPoint, int nodeIndex) {
        switch (object.type) {
            case POLYGON:
                // hit floor
                Pose result = hitTest(targetPlane.getPlanePose(), screenPoint);
                return new CustomHitResult(result, targetPlane.getPlanePose(), null, false);
            case WINDOW:
                ArWallObject window = (WindowObject) object;
                result = hitTest(window.edge, screenPoint, true);
                return new CustomHitResult(result, null, window.edge, true);
            case DOOR:
                DoorAR door = (DoorAR) object;
                result = hitTest(door.edge, screenPoint, true);
                CustomHitResult hitResult = new CustomHitResult(result, null, door.edge, true);
                return getCorrectedHitForDoor(door, hitResult, nodeIndex);
        }
        return null;
    }

    /**
     * Constrains door nodes 0 and 1 in wall space (wall.inversePose): coordinate 2 is clamped to
     * 0..wallHeight; coordinate 0 becomes 0 on a horizontal target plane, or on a vertical one the
     * local x of the point lerped from edgeNodes 3 to 2 by coordinate 2 over wallHeight. The point
     * then returns to world space; other node indices pass through.
     */
    private CustomHitResult getCorrectedHitForDoor(DoorAR door, CustomHitResult hitResult, int nodeIndex) {
        if (nodeIndex == 0 || nodeIndex == 1) {
            WallEdge wall = door.edge;
            Pose inversePose = wall.inversePose;
            float[] hitPoint = inversePose.transformPoint(hitResult.pose.getTranslation());
            // Clamping keeps the node between floor and wall top, e.g. −0.1 becomes 0 and 3.1 on a
            // 2.5 wall becomes 2.5.
            if (hitPoint[2] < 0f) hitPoint[2] = 0f;
            if (hitPoint[2] > wall.wallHeight)
                hitPoint[2] = wall.wallHeight;

            if (!targetPlane.isVertical()) {
                hitPoint[0] = 0f;
            } else {
                Vector3 p3 = Vector3.lerp(wall.edgeNodes.get(3), wall.edgeNodes.get(2), hitPoint[2] / wall.wallHeight);
                float[] pp = inversePose.transformPoint(p3.toArray());
                hitPoint[0] = pp[0];
            }

            // Inverting inversePose returns the point to world space.
            float[] newHitPoint = inversePose.inverse().transformPoint(hitPoint);

            Pose p = new Pose(newHitPoint, hitResult.pose.getRotationQuaternion());
            return new CustomHitResult(p, hitResult.plane_pose, hitResult.selected_wall, hitResult.isVerticalPlane());
        }
        return hitResult;
    }

    public boolean isAllWallsFinished() {
        return walling.isAllWallsFinished();
    }

    /**
     * Sets the delay flag and posts HitNoticeAction code 2 on the room's handler after 300 ms.
     * With no handler nothing is posted and the flag stays set until
     * resetPreviousVectorCheckingDelay runs.
     */
    private void enablePreviousVectorIntersectionCheckingDelay() {
        previousVectorCheckingDelayActivated = true;
        Handler handler = this.handler;
        if (handler != null)
            handler.postDelayed(new HitNoticeAction(this, (byte) 2), 300L);
    }
    /**
     * Static entry that clears the delay flag of the given room.
     */
    public static void resetPreviousVectorCheckingDelay(RoomAR r){
        r.resetPreviousVectorCheckingDelayInternal();
    }
    private void resetPreviousVectorCheckingDelayInternal() {
        previousVectorCheckingDelayActivated = false;
    }

    /**
     * Marking counts as started once any wall index is in wallsInProcess.
     */
    public boolean isWallMarkingStarted() {
        return !walling.wallsInProcess.isEmpty();
    }

    /**
     * True when the aim lies within 15 % of the wall width of the line through contour points 1
     * and 0 of a wall that is not finished; a 3 wide wall gives a 0.45 band. False with no wall or
     * a finished one.
     */
    public boolean isAimCloseToWallLeftEdge(CustomHitResult wallHitResult) {
        WallEdge selected_wall = wallHitResult.selected_wall;
        if (selected_wall == null) {
            Log.e(TAG, "isAimCloseToWallLeftEdge :: wallHitResult.selected_wall == null");
            return false;
        }
        if (walling.walls.get(selected_wall.baseEdgeId).finished) {
            Log.e(TAG, "isAimCloseToWallLeftEdge :: wall not finished :: index = " + selected_wall.baseEdgeId);
            return false;
        }
        Vector3 p = new Vector3(wallHitResult.pose.getTranslation());
        ArrayList wallShapePoints = walling.walls.get(selected_wall.baseEdgeId).firstSide.contourPoints;
        float wallWidth = ((Vector3) wallShapePoints.get(1)).distance((Vector3) wallShapePoints.get(2));
        return Line.miterPoint((Vector3) wallShapePoints.get(1), (Vector3) wallShapePoints.get(0), p).length()
                < wallWidth * MIN_WALL_EDGE_STICK_DISTANCE_COEFF;
    }

    /**
     * Casts the central ray against each triangle of the selected wall's first side; a triangle
     * counts as hit when the ray's plane distance is not above 100 and the plane point lies inside
     * it. Returns true when no triangle is hit and false when one is, and false as well when there
     * is no wall or contour.
     */
    public boolean isCenterIntersectWithTopUnmarkableArea(CustomHitResult wallHitResult) {
        WallEdge selected_wall = wallHitResult.selected_wall;
        boolean intersects = false;
        if (selected_wall != null) {
            Ray ray = centralRay;
            RoomContourShape roomContourShape = walling.walls.get(selected_wall.baseEdgeId).firstSide;
            if (roomContourShape != null) {
                ArrayList triangles = roomContourShape.triangles;
                int size = triangles.size();
                for (int i = 0; i < size; i++) {
                    Triangle triangle = (Triangle) triangles.get(i);
                    Vector3 origin = ray.origin;
                    Vector3 direction = ray.direction;
                    Vector3 normal = triangle.normal();
                    // Denominator is the ray direction's component along the triangle normal; the
                    // ratio below is the ray parameter at the plane.
                    float denominator = normal.dot(direction);
                    float distance = triangle.vertices[0].minus(origin).dot(normal) / denominator;
                    if (distance > 100.0f ? false : triangle.contains(ray.origin.plus(direction.times(distance)))) {
                        intersects = true;
                        break;
                    }
                }
                return !intersects;
            }
        }
        return false;
    }

    /**
     * Returns the negation of the contour's checkVerticalHorizontalAlignment for the aim, with the
     * wall's orientation flag. False when there is no wall or the wall is finished, and, unless
     * manualCall is set, during the 300 ms delay after a point was added.
     */
    public boolean isPointIntersectPreviousVector(CustomHitResult customHitResult, boolean manualCall) {
        if (customHitResult.selected_wall != null) {
            if (walling.walls.get(customHitResult.selected_wall.baseEdgeId).finished) {
                return false;
            }

            Vector3 p = new Vector3(customHitResult.pose.getTranslation());
            WallEdge wall = customHitResult.selected_wall;
            int index = wall.baseEdgeId;

            WallShape wallShape = walling.walls.get(index);
            boolean isFinished = wallShape.finished;
            RoomContourShape roomContourShape = wallShape.firstSide;
            if (isFinished) {
                Log.e(TAG, "isPointIntersectPreviousVector :: wall is finished");
                return false;
            } else {
                // A manual call skips the delay, so the check works right after a point was
                // placed.
                if (manualCall) { // when 'detach' button clicked and there is no created points on current wall
                    return !roomContourShape.checkVerticalHorizontalAlignment(p, !wallShape.reversed);
                }

                if (previousVectorCheckingDelayActivated)
                    return false;

                return !roomContourShape.checkVerticalHorizontalAlignment(p, !wallShape.reversed);
            }
        } else {
            return false;
        }
    }

    /**
     * True when the hit wall is not the one being marked (walling.currentWallIndex); false without
     * a wall.
     */
    public boolean isPointIntersectPreviousWall(CustomHitResult customHitResult) {

        WallEdge wall_hit = customHitResult.selected_wall;
        if (wall_hit == null)
            return false;

        return wall_hit.baseEdgeId != walling.currentWallIndex;
    }

    /**
     * Whether a point lies inside any window or door on the last hit wall. The newest window, and
     * then the newest door, is skipped while unfinished, so the object being drawn is not tested
     * against itself.
     */
    public boolean isPointIntersectWithFurniture(Pose p) {
        WallEdge selectedWall = getLastHitVerticalWall();
        Vector3 v3 = new Vector3(p.getTranslation());
        MeasureObject lastObj;

        lastObj = getLastWindow();
        if (lastObj != null) {
            boolean isFinished = lastObj.isFinished;
            for (int i = 0; i < windows.size(); ++i) {
                ArWallObject w = (WindowObject) windows.get(i);
                if (w.edge == selectedWall)
                    if ((w != lastObj) || isFinished) {
                        if (w.isPointInside(v3)) {
                            return true;
                        }
                    }
            }
        }
        lastObj = getLastDoor();
        if (lastObj != null) {
            boolean isFinished = lastObj.isFinished;
            for (int i = 0; i < doors.size(); ++i) {
                ArWallObject w = (DoorAR) doors.get(i);
                if (w.edge == selectedWall)
                    if ((w != lastObj) || isFinished) {
                        if (w.isPointInside(v3)) {
                            return true;
                        }
                    }
            }
        }

        return false;
    }

    /**
     * Builds a thin closed strip from the point down to the wall's start height, 0.01 wide in x
     * and z, and tests it for overlap with windows and doors on the last hit wall, skipping the
     * unfinished newest of each kind. Point (1,2,3) on a wall starting at y 0 gives (1,0,3),
     * (1,2,3), (1.01,2,3.01), (1.01,0,3.01) and (1,0,3).
     */
    public boolean isDoorPointIntersectWithOther(float[] point) {
        WallEdge selectedWall = getLastHitVerticalWall();

        if (selectedWall == null) {
            Log.e(TAG, "isDoorPointIntersectWithOther :: selectedWall is NULL");
            return false;
        }

        List<Vector3> point_nodes = new ArrayList<>();
        point_nodes.add(new Vector3(point[0], selectedWall.startPoint.y, point[2]));
        point_nodes.add(new Vector3(point));
        point_nodes.add(new Vector3(point[0] + 0.01f, point[1], point[2] + 0.01f));
        point_nodes.add(new Vector3(point[0] + 0.01f, selectedWall.startPoint.y, point[2] + 0.01f));
        point_nodes.add(new Vector3(point[0], selectedWall.startPoint.y, point[2]));

        ObjectList checkingArray;
        MeasureObject lastObj;

        checkingArray = windows;
        lastObj = getLastWindow();
        if (lastObj != null) {
            boolean isFinished = lastObj.isFinished;
            for (int i = 0; i < checkingArray.size(); ++i) {
                ArWallObject w = (WindowObject) checkingArray.get(i);
                if (w.edge == selectedWall)
                    if ((w != lastObj) || isFinished) {
                        if (w.overlapsPoints(point_nodes)) {
                            return true;
                        }
                    }
            }
        }

        checkingArray = doors;
        lastObj = getLastDoor();
        if (lastObj != null) {
            boolean isFinished = lastObj.isFinished;
            for (int i = 0; i < checkingArray.size(); ++i) {
                ArWallObject w = (DoorAR) checkingArray.get(i);
                if (w.edge == selectedWall)
                    if ((w != lastObj) || isFinished) {
                        if (w.overlapsPoints(point_nodes)) {
                            return true;
                        }
                    }
            }
        }

        return false;
    }

    /**
     * Drags node nodeIndex of an existing object to the hit at screenPoint. Floor nodes keep the
     * floor height; a door or window move is dropped when the new quad would overlap another
     * object, leave its wall, or reach the region above the wall contour. Accepted moves refresh
     * the wall's objects in walling and the grid, and a window edge not yet linked snaps to a
     * baseline it reaches.
     */
    public void changeRoomObjectNodePosition(MeasureObject obj, Vector2 screenPoint, int nodeIndex) {
        final ObjectType WINDOW = ObjectType.WINDOW;
        final ObjectType DOOR = ObjectType.DOOR;

        CustomHitResult hitResult = testHitEdit(obj, screenPoint, nodeIndex);
        // A missed hit leaves the object as it was.
        if (hitResult == null || hitResult.pose == null) return;

        Vector3 result = new Vector3(hitResult.pose.getTranslation());

        if (obj.type == ObjectType.POLYGON) {
            // Height comes from the floor's first node, else the first tap, else the hit itself.
            float z = startFloorPoint != null ? startFloorPoint.y : result.y; // Z axis
            if (floorPolygon != null && floorPolygon.isInitiated()) {
                List floorNodes = floorPolygon.getNodesLocal();
                z = floorNodes == null || floorNodes.isEmpty() ? z : ((Vector3) floorNodes.get(0)).y;
            }
            result.y = z;
        }

        ObjectType type = obj.type;
        if ((type == DOOR) || (type == WINDOW)) {
            ArWallObject quadObject = (ArWallObject) obj;
            // A separate node list lets the checks try the move before it is applied to the
            // object.
            List<Vector3> new_nodes = new ArrayList<>();

            for (int i1 = 0, n = quadObject.nodes.size(); i1 < n; ++i1) {
                new_nodes.add(new Vector3(quadObject.nodes.get(i1)));
            }

            Vector3 new_vertex = new Vector3(result);

            new_nodes.get(nodeIndex).set(new_vertex);

            // In a closed finished quad the first and last nodes are the same corner, so moving
            // one moves the other.
            if (quadObject.closed && quadObject.isFinished) {
                int lastIndex = new_nodes.size() - 1;
                if (nodeIndex == lastIndex) {
                    new_nodes.get(0).set(new_nodes.get(lastIndex));
                } else if (nodeIndex == 0) {
                    new_nodes.get(lastIndex).set(new_nodes.get(0));
                }
            }

            // check hit edge
            if (isNewQuadNodesIntersectWithOther(new_nodes, quadObject))
                return;

            // A hit on another wall is refused; objects stay on the wall they were placed on.
            if (quadObject.edge != hitResult.selected_wall)
                return;

            if (isNewQuadNodesIntersectTopUnmarkableArea(hitResult, new_nodes))
                return;
        }

        // Applied only after every check above has passed.
        obj.changeBaseNodePosition(nodeIndex, result);

        type = obj.type;
        if ((type == DOOR) || (type == WINDOW)) {
            WallEdge hitWall = ((ArWallObject) obj).edge;
            int bai = hitWall.baseEdgeId;

            walling.refreshWallObjects(bai);

            gridRenderer.update();
        }

        if (obj instanceof WindowObject) {
            WindowObject new_window = (WindowObject) obj;

            if (isHaveWindowsBaselines()) {
                float b_baseline_h = get_bottom_windows_baseline();
                float t_baseline_h = get_top_windows_baseline();

                // Only edges not yet linked are tested; a linked edge is left where it is.
                if (!new_window.linkedBottom)
                    if (new_window.isAtBottomEdge(b_baseline_h)) {
                        new_window.moveBottomEdge(b_baseline_h);
                    }

                if (!new_window.linkedTop)
                    if (new_window.isAtTopEdge(t_baseline_h)) {
                        new_window.moveTopEdge(t_baseline_h);
                    }
            }
        }
    }

    /**
     * Type of the newest deletable object, or null when none has been added.
     */
    public ObjectType getLastAddedObjectType() {
        MeasureObject lastObj = (MeasureObject) objectsContainer.getLast();
        if (lastObj != null)
            return lastObj.type;
        else
            return null;
    }

    /**
     * First wall in list order whose PROCESSING hit test succeeds, or null.
     */
    public WallEdge getHitWall() {
        for (Object o : walls) {
            WallEdge w = (WallEdge) o;
            Pose p = w.hitTest(HitMode.PROCESSING);
            if (p != null)
                return w;
        }
        return null;
    }

    /**
     * First wall whose mode equals the given one, or null.
     */
    public WallEdge getWallForState(HitMode state) {
        for (Object o : walls) {
            WallEdge w = (WallEdge) o;
            if (w.mode == state)
                return w;
        }
        return null;
    }

    public void setOnAllLastWallPointsDeletedListener(RoomEventListener listener){
        allLastWallPointsDeletedListener = listener;
    }
    /**
     * Called when a ceiling-perimeter undo leaves no wall shape finished.
     */
    private RoomEventListener allLastWallPointsDeletedListener;

    /**
     * Undoes one step of the active measure step. FLOOR removes the last floor node and its wall,
     * or the whole floor when removeLastNode returns false; CEILING_PERIMETER rolls back the last
     * marked ceiling point; HEIGHT drops the height, the walls and one floor node; DOOR and WINDOW
     * remove a node of the newest object, or the object when removeLastNode returns false.
     */
    public void deleteLastNode() {
        switch (measureState) {
            case FLOOR: {
                if (floorPolygon != null) {
                    // On true the node is gone and walls are rebuilt; on false the floor is
                    // deleted after the listener is told.
                    if (floorPolygon.removeLastNode()) {
                        // strong deleting node
                        FloorPlanner walling = this.walling;
                        walling.removeLastFloorWall();
                        walling.rebuildWalls();
                        gridRenderer.update();
                    } else {
                        if (floorDeleteListener != null)
                            floorDeleteListener.call();
                        objectsContainer.remove(floorPolygon);
                        floorPolygon = null;
                        walling.removeLastFloorWall();
                    }
                }
                break;
            }
            case CEILING_PERIMETER: {
                FloorPlanner walling = this.walling;
                RoomEventListener allFloorWallPointsDeletedListener = allLastWallPointsDeletedListener;
                ArrayList wallShapes = walling.walls;
                ArrayList allWalls = walling.walls;
                ObjectList indexesOfWallsInProcess = walling.wallsInProcess;

                // Nothing has been marked, so there is nothing to undo.
                if (indexesOfWallsInProcess.getLast() == null)
                    break;
                int lastWallInProcessIndex = (Integer) indexesOfWallsInProcess.getLast();
                // Guards against an index past the current wall shapes.
                if (wallShapes.size() <= lastWallInProcessIndex)
                    break;

                WallShape wall = (WallShape) wallShapes.get(lastWallInProcessIndex);
                RoomContourShape shape = wall.firstSide;
                RoomContourShape shape2 = wall.secondSide;

                // A finished wall is reopened by removing its corner point on both sides; the room
                // goes to END and the previous wall in process becomes current.
                if (wall.finished) {
                    shape.removeCornerPoint();
                    shape2.removeCornerPoint();

                    wall.finished = false;

                    deleteLastNodeInternal();
                    indexesOfWallsInProcess.removeLast();
                    Integer index = (Integer) indexesOfWallsInProcess.getLast();
                    if (index != null) {
                        walling.currentWallIndex = index;
                    }
                    // When no wall is left finished, the listener is told that every marked point
                    // is gone.
                    if (allWalls.stream().noneMatch(w -> ((WallShape) w).finished)) {// mark about deleting all floor wall points
                        if (allFloorWallPointsDeletedListener != null)
                            allFloorWallPointsDeletedListener.call();
                    }
                } else {
                    // The contour size is read before trimming; a six-point contour means this
                    // undo takes the wall out of wallsInProcess.
                    boolean deletingFullWallContour = shape.contourPoints.size() == 6;

                    // Reversed walls drop their last point; others are trimmed back to a quad.
                    if (wall.reversed) {
                        shape.removeLastPoint();
                        shape2.removeLastPoint();
                    } else {
                        shape.trimToQuad();
                        shape2.trimToQuad();
                    }

                    if (deletingFullWallContour) {
                        indexesOfWallsInProcess.removeLast();
                        Integer index = (Integer) indexesOfWallsInProcess.getLast();
                        // If the previous wall in process is finished, it is reopened so marking
                        // continues there, and the method returns early.
                        if (index != null && index < wallShapes.size()) {
                            WallShape wallShape = (WallShape) wallShapes.get(index);
                            RoomContourShape shape3 = wallShape.secondSide;
                            RoomContourShape shape4 = wallShape.firstSide;
                            if (wallShape.finished) {
                                ArrayList outerRectPoints = wallShape.firstContourCopy;
                                ArrayList innerRectPoints = wallShape.secondContourCopy;

                                // The saved contour copies are used when both exist, have at least
                                // four points and are the same size; new vectors are added so
                                // later edits do not change the copies.
                                if (outerRectPoints != null && innerRectPoints != null && outerRectPoints.size() >= 4 && outerRectPoints.size() == innerRectPoints.size()) {
                                    shape4.contourPoints.clear();
                                    for (Object v : outerRectPoints) {
                                        shape4.contourPoints.add(new Vector3((Vector3) v));
                                    }
                                    shape3.contourPoints.clear();
                                    for (Object v : innerRectPoints) {
                                        shape3.contourPoints.add(new Vector3((Vector3) v));
                                    }

                                    wallShape.finished = false;

                                    wallShape.refreshSides();
                                    walling.currentWallIndex = index;
                                    wall.refreshSides();
                                    return;
                                }

                                ArrayList p_outer = shape4.contourPoints,
                                        p_inner = shape3.contourPoints;
                                // Without usable copies a four-point contour is regrown to six:
                                // the corner on the open side is raised to base height +
                                // INIT_HEIGHT_FOR_CEILING and the old corner and its neighbour are
                                // appended in the order each orientation needs. With base y 0 the
                                // corner rises to 10.
                                if (p_outer.size() == 4 && p_inner.size() == 4) {
                                    float height = shape4.basePoint.y + INIT_HEIGHT_FOR_CEILING,
                                            height2 = shape3.basePoint.y + INIT_HEIGHT_FOR_CEILING;
                                    if (wallShape.reversed) {
                                        Vector3 temp_p = new Vector3((Vector3) p_outer.get(3));
                                        Vector3 temp_p2 = new Vector3((Vector3) p_inner.get(3));
                                        ((Vector3) p_outer.get(3)).y = height;
                                        ((Vector3) p_inner.get(3)).y = height2;
                                        p_outer.add(temp_p);
                                        p_outer.add(new Vector3((Vector3) p_outer.get(2)));
                                        p_inner.add(temp_p2);
                                        p_inner.add(new Vector3((Vector3) p_inner.get(2)));
                                    } else {
                                        Vector3 temp_p = new Vector3((Vector3) p_outer.get(0));
                                        Vector3 temp_p2 = new Vector3((Vector3) p_inner.get(0));
                                        ((Vector3) p_outer.get(0)).y = height;
                                        ((Vector3) p_inner.get(0)).y = height2;
                                        p_outer.add(new Vector3((Vector3) p_outer.get(1)));
                                        p_outer.add(temp_p);
                                        p_inner.add(new Vector3((Vector3) p_inner.get(1)));
                                        p_inner.add(temp_p2);
                                    }
                                    wallShape.finished = false;

                                    wallShape.refreshSides();
                                    walling.currentWallIndex = index;
                                    wall.refreshSides();
                                    return;
                                }
                            }
                        }
                        // Otherwise the previous wall in process, if any, becomes current and the
                        // room goes to END.
                        Integer lastIndex = (Integer) indexesOfWallsInProcess.getLast();
                        if (lastIndex != null) {
                            walling.currentWallIndex = lastIndex;
                        }
                        deleteLastNodeInternal();
                        if (allWalls.stream().noneMatch(w -> ((WallShape) w).finished)) {// mark about deleting all floor wall points
                            if (allFloorWallPointsDeletedListener != null)
                                allFloorWallPointsDeletedListener.call();
                        }
                    }
                }
                // Reached after every undo except the early returns, so both sides are rebuilt
                // from the trimmed contours.
                wall.refreshSides();

                break;
            }
            // The height is dropped together with all WallEdges, and one floor node is removed;
            // when that returns false the floor is deleted like deleteFloorObject, without
            // clearing the preview shapes.
            case HEIGHT: {

                heightCustom = null;

                walls.clear();

                if (!floorPolygon.removeLastNode()) {
                    if (floorDeleteListener != null)
                        floorDeleteListener.call();
                    objectsContainer.remove(floorPolygon);
                    floorPolygon = null;
                    Log.e(GridRenderer.TAG, "clearRenderer");
                }

                break;
            }
            case DOOR: {
                DoorAR la = getLastDoor();
                // True from removeLastNode means only a node went; false removes the door from its
                // wall in walling, from doors and from the delete order.
                if (la == null || la.removeLastNode()) {
                    break;
                }

                if (doorDeleteListener != null)
                    doorDeleteListener.call();

                // Read before the removal so walling drops the object from the right wall.
                int door_wall_index = la.edge.baseEdgeId;
                walling.removeLastObjectOnWall(door_wall_index);
                objectsContainer.remove(doors.remove(doors.size() - 1));
                gridRenderer.update();
                break;
            }
            case WINDOW: {
                WindowObject la = getLastWindow();
                if (la == null || la.removeLastNode()) {
                    break;
                }

                if (windowDeleteListener != null)
                    windowDeleteListener.call();

                int window_wall_index = la.edge.baseEdgeId;
                walling.removeLastObjectOnWall(window_wall_index);
                objectsContainer.remove(windows.remove(windows.size() - 1));
                gridRenderer.update();
                break;
            }
        }
    }

    /**
     * Redraws and leaves the room at END, so the next testHit takes the static branch.
     */
    private void deleteLastNodeInternal() {
        gridRenderer.update();
        state = ObjectState.END;
    }

    /**
     * Deletes the floor after telling its listener, and clears previewRenderer's shapes; false
     * when there is no floor.
     */
    public boolean deleteFloorObject() {
        if (floorPolygon == null)
            return false;
        if (floorDeleteListener != null)
            floorDeleteListener.call();
        objectsContainer.remove(floorPolygon);
        floorPolygon = null;
        Log.e(GridRenderer.TAG, "clearRenderer");
        previewRenderer.shapes.clear();
        return true;
    }

    /**
     * Removes the newest door from its wall in walling, from doors and from the delete order after
     * telling the listener; false when there are no doors.
     */
    public boolean deleteLastDoorObject() {
        ArWallObject lastDoor = getLastDoor();
        if (lastDoor == null)
            return false;
        if (doorDeleteListener != null)
            doorDeleteListener.call();
        walling.removeLastObjectOnWall(lastDoor.edge.baseEdgeId);
        doors.remove(doors.size() - 1);
        objectsContainer.remove(lastDoor);
        gridRenderer.update();
        return true;
    }

    /**
     * Same as deleteLastDoorObject for the newest window.
     */
    public boolean deleteLastWindowObject() {
        ArWallObject lastWindow = getLastWindow();
        if (lastWindow == null)
            return false;
        if (windowDeleteListener != null)
            windowDeleteListener.call();
        walling.removeLastObjectOnWall(lastWindow.edge.baseEdgeId);
        windows.remove(windows.size() - 1);
        objectsContainer.remove(lastWindow);
        gridRenderer.update();
        return true;
    }

    /**
     * Asks for confirmation before deleting the newest object. listener is set as the dialog's
     * dismiss listener; Cancel and a tap on the background only dismiss.
     */
    public void deleteLastObj(DialogInterface.OnDismissListener listener) {
        MeasureObject last = (MeasureObject) objectsContainer.getLast();
        // The floor shows the room string, any other object its own name, and an empty delete
        // order the height string.
        String objectName = last != null ? last.equals(floorPolygon) ? this.context.getString(R.string.room) : last.name
                : this.context.getString(R.string.height);
        Context context = this.context;
        context.getString(R.string.delete_last_obj_title);
        String message = this.context.getString(R.string.delete_last_obj_message) + " '" + objectName + "' ?";
        // Yes removes the object the dialog names: the floor, the last door or window, or the height.
        Runnable deleteAction = () -> {
            // The newest object is read again when Yes is pressed, not when the dialog opens.
            Object lastObj = objectsContainer.getLast();
            if (lastObj == null) heightCustom = null;
            else if (lastObj == floorPolygon) deleteFloorObject();
            else if (doors.contains(lastObj)) deleteLastDoorObject();
            else if (windows.contains(lastObj)) deleteLastWindowObject();
        };
        View view = LayoutInflater.from(context).inflate(R.layout.simple_dialog_layout, null);
        SimpleDialog dialog = new SimpleDialog(context, R.style.AlertDialogFlamingo, (byte) 1);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setOnDismissListener(listener);
        ((TextView) view.findViewById(R.id.title_tv)).setText(message);
        // Byte codes tell each click listener which button it serves.
        view.findViewById(R.id.cancel_btn).setOnClickListener(new DismissClickListener(dialog, (byte) 0));
        view.findViewById(R.id.yes_btn).setOnClickListener(new ConfirmClickListener(dialog, deleteAction, (byte) 0));
        view.findViewById(R.id.background_rl).setOnClickListener(new DismissClickListener(dialog, (byte) 1));
        dialog.show();
    }

    /**
     * Clears the wall shapes, the in-process indexes and the delete order, tells the destroy
     * listener and resets the step to NONE; the floor, door, window and WallEdge lists are left as
     * they are.
     */
    public void destroy() {
        Log.e(TAG, "destroy");
        FloorPlanner walling = this.walling;
        walling.walls.clear();
        walling.wallsInProcess.clear();
        objectsContainer.clear();
        if (onDestroyListener != null)
            onDestroyListener.call();
        measureState = MeasureState.NONE;
    }

    /**
     * Drops the static room link set in the constructor.
     */
    public void onDestroy() {
        WindowObject.roomRef = null;
    }

    /**
     * True when the entry ObjectUtils.getFromEnd(1, …) takes from getObjectsList is active; that
     * list runs room, floor, windows, doors. An empty list returns true.
     */
    public boolean isLastNullOrActive() {
        List<MeasureObject> objectsList = getObjectsList();
        if (objectsList.size() > 0) {
            MeasureObject lastObject = (MeasureObject) ObjectUtils.getFromEnd(1, objectsList);
            return lastObject.isActive();
        }
        return true;
    }

    /**
     * Commits a tap for the active step. createNodeRoom reads false as "keep marking". FLOOR adds
     * a node and rebuilds walls; CEILING_PERIMETER inserts a contour point on the hit wall and
     * moves the hit WallEdge's mode on; HEIGHT marks the room finished; DOOR and WINDOW add a node
     * unless the object overlaps another or the region above the wall. Steps without a case return
     * true.
     */
    public boolean createNode(CustomHitResult hitResult) {
        switch (measureState) {
            case FLOOR: {
                PolygonAR floor = floorPolygon;
                // A finished floor takes no more nodes; the break falls through to return true.
                if (floor.state == ObjectState.END)
                    break;
                boolean result = floor.createNode(hitResult);
                walling.rebuildWalls();
                gridRenderer.update();
                return result;
            }
            case CEILING_PERIMETER: {
                if (hitResult.selected_wall != null) {
                    float[] intersectionPointArray = hitResult.pose.getTranslation();
                    Vector3 prePoint = new Vector3(intersectionPointArray);
                    int wall_str_index = hitResult.selected_wall.baseEdgeId;
                    WallShape wall = walling.walls.get(wall_str_index);
                    RoomContourShape shape = wall.secondSide,
                            d1 = wall.firstSide;
                    String TAG = WallShape.LOG_TAG;
                    // A finished wall takes no points; fewer than five contour points is logged
                    // and nothing is inserted.
                    if (wall.finished) {
                        Log.e(TAG, "addPointOnWall :: wall is finished");
                    } else if (d1.contourPoints.size() < 5) {
                        Log.e(TAG, "addPointOnWall :: contourPoints.size() < 5");
                    } else {
                        Vector3 insidePoint = d1.contourPoints.get(2);
                        // A point within about 1e-4 of contour point 2 in both x and z counts as a
                        // repeat and is not inserted.
                        if (!FloatUtils.isClose(prePoint.x, insidePoint.x, 9.999999747378752E-5)
                                || !FloatUtils.isClose(prePoint.z, insidePoint.z, 9.999999747378752E-5)) {
                            // The second side gets the same point shifted by the wall's offset.
                            Vector3 postPoint = prePoint.plus(wall.offset);
                            boolean isRightSided = wall.reversed;
                            ArrayList points = d1.contourPoints;
                            // Reversed walls insert at index 5, others two before the end, on both
                            // sides.
                            if (isRightSided) {
                                points.add(5, prePoint);
                                shape.contourPoints.add(5, postPoint);
                            } else {
                                points.add(points.size() - 2, prePoint);
                                ArrayList points2 = shape.contourPoints;
                                points2.add(points2.size() - 2, postPoint);
                            }

                            wall.refreshSides();

                            gridRenderer.markerPoint.set(prePoint);
                            gridRenderer.update();

                            if (onCeilingPointAddedListener != null)
                                ((CeilingPointHandler) onCeilingPointAddedListener).onPointAdded(prePoint);

                            // Starts the delay so the next alignment check does not fire against
                            // the point just added.
                            enablePreviousVectorIntersectionCheckingDelay();
                        }
                    }
                } else {
                    Log.e(RoomAR.TAG, "createNode :: wallIndex is NULL !!!");
                }
                //=====================================================================
                WallEdge wall = getHitWall();
                if (wall == null)
                    break;

                // Mode is read before the changes below, so only a wall already FINISHED makes
                // this return true.
                HitMode mode = wall.mode;
                // NOT_INITIATED gets two start nodes in the wall's edge frame at the hit height,
                // the first at x 0, and turns PROCESSING; PROCESSING copies the last edge point so
                // updateEnd moves a new one.
                if (mode == HitMode.NOT_INITIATED) {
                    Pose p = hitResult.pose;

                    // convert current _pose position to POLY TARGET PLANE CS
                    float[] p_wcs = p.getTranslation();
                    float[] q_3 = wall.getEdgePose().inverse().transformPoint(p_wcs);

                    // adding 2 start nodes
                    List nodes = wall.edgeState;
                    nodes.add(new Vector2(0.0f, q_3[1]));
                    nodes.add(new Vector2(q_3[0], q_3[1]));

                    wall.mode = HitMode.PROCESSING;
                } else if (mode == HitMode.PROCESSING) {
                    // adding point in processing line
                    List nodes = wall.edgeState;
                    Vector2 last_edge_point = (Vector2) Attributes.fromEnd(1, nodes);
                    if (last_edge_point != null) {
                        Vector2 new_point = new Vector2(last_edge_point);
                        nodes.add(new_point);
                    }
                }

                if (mode == HitMode.FINISHED) return true;

                return false;
            }
            case HEIGHT: {
                HeightMarker hm = heightCustom;
                // The height step ends on the first tap; updateEnd has already set the height.
                hm.room.isFinished = true;

                return true;
            }
            case DOOR: {
                DoorAR door = getLastDoor();
                // Any overlap refuses the tap and keeps the door open for more input.
                if (door == null || isIntersectWithOther(door) || isQuadIntersectTopUnmarkableArea(hitResult)) {
                    return false;
                }

                // A door already at END counts as done without a new node.
                if (door.state != ObjectState.END)
                    return door.createNode(hitResult);
                return true;
            }
            case WINDOW: {
                WindowObject window = getLastWindow();
                if (window == null || isIntersectWithOther(window) || isQuadIntersectTopUnmarkableArea(hitResult)) {
                    return false;
                }

                if (window.state == ObjectState.END)
                    return true;

                boolean result = window.createNode(hitResult);
                // The first window defines the baselines, so both its edges are linked; later
                // windows link to the baselines they reach.
                if (windows.size() == 1) { // attaching new windows baselines
                    window.linkedTop = true;
                    window.linkedBottom = true;
                } else {
                    checkWindowBaselineAttaching(window); // checking new window to drawing on existed baseline
                }
                // update floor plan
                int baseEdgeId = window.edge.baseEdgeId;
                // Refreshes the wall's objects in the floor plan after the window changed.
                walling.updateWallObjects(baseEdgeId);

                return result;
            }
        }
        return true;
    }

    /**
     * Moves walling's floor to the marker's bottom y and adjusts wall heights when asked;
     * applyCreateNodeHeight is the static entry.
     */
    private void applyCreateNodeHeightInternal(boolean adjustWallsHeight) {
        walling.setFloorHeight(heightCustom.bottomPoint.y, adjustWallsHeight);
    }

    public static void applyCreateNodeHeight(RoomAR roomAR, boolean adjust) {
        roomAR.applyCreateNodeHeightInternal(adjust);
    }

    /**
     * Builds a height of h directly: one WallEdge per floor edge, the top placed h along
     * verticalWorldDir above the marker's bottom point, and every wall set to that length. h 2.6
     * with up (0,1,0) puts the top 2.6 above the bottom.
     */
    public void createHeight(float h) {
        create_vertical_poses();

        HeightMarker hm = new HeightMarker(this);
        heightCustom = hm;
        hm.height = h;

        Vector3 d = verticalWorldDir.times(h);
        hm.setTopPoint(hm.bottomPoint.plus(d));

        for (int i = 0, n = walls.size(); i < n; ++i) {
            WallEdge wall = (WallEdge) walls.get(i);
            wall.setWallLength(heightCustom.height);
        }
    }

    /**
     * One WallEdge per floor edge: n stored nodes give n − 1 walls, e.g. 5 give 4.
     */
    public void create_vertical_poses() {
        walls.clear();

        for (int i = 0; i < floorPolygon.nodes.size() - 1; ++i) {
            WallEdge wall = new WallEdge(i, this);
            walls.add(wall);
        }
    }

    /**
     * Finishes the WallEdge in PROCESSING mode: its last edge point takes, as y, coordinate 2 of
     * the next floor node in the wall's frame, mode becomes FINISHED, and the result is true when
     * the following wall is FINISHED too. False when no wall is in process.
     */
    public boolean closeWall() {
        Log.e(TAG, "closeWall");
        WallEdge wall = getWallForState(HitMode.PROCESSING);
        if (wall != null) {
            Pose wallPose = wall.getEdgePose();
            Pose wallInversePose = wallPose.inverse();

            // calculating third coord (Z) of last local point
            Vector3 p = WallEdge.sharedPoints.get(wall.baseEdgeId + 1);
            // Reads WallEdge.sharedPoints, so updateCameraPars must have published the current
            // floor nodes.
            float[] last_poly_point = wallInversePose.transformPoint(p.toArray());

            // updating last point
            Vector2 last_edge_point = (Vector2) Attributes.fromEnd(1, wall.edgeState);
            if (last_edge_point != null) {
                last_edge_point.y = last_poly_point[2];
            }

            // make last wall to be final
            wall.mode = HitMode.FINISHED;

            int last_wall_line_index = wall.baseEdgeId;

            int wallIndex;
            // Wraps to wall 0 when the finished wall has the last floor index, otherwise takes the
            // next id.
            if (last_wall_line_index == floorPolygon.getNodesLocal().size() - 1) {
                wallIndex = 0;
            } else {
                wallIndex = last_wall_line_index + 1;
            }

            // finding next possible wall
            WallEdge finishedWall = null;
            for (Object o : walls) {
                WallEdge w = (WallEdge) o;
                if (w.baseEdgeId == wallIndex) {
                    finishedWall = w;
                    break;
                }
            }

            return finishedWall != null && finishedWall.mode == HitMode.FINISHED;
        }
        return false;
    }


    /**
     * Refreshes the screen positions of floor, door and window nodes after the camera moved; does
     * nothing before init.
     */
    public void updateScreenNodes() {
        if (isInitiated) {
            if ((floorPolygon != null) && floorPolygon.isInitiated()) {
                floorPolygon.updateScreenNodes();
            }

            for (Object door : doors) {
                ((PolygonAR) door).updateScreenNodes();
            }

            for (Object window : windows) {
                ((PolygonAR) window).updateScreenNodes();
            }
        }
    }

    /**
     * True when any other window or door on the same wall intersects the given one by
     * checkIntersection; objects are compared by identity, so the given one is skipped. A null
     * argument logs and returns false.
     */
    public boolean isIntersectWithOther(ArWallObject quadOnWall) {
        if (quadOnWall == null) {
            Log.e(TAG, "isIntersectWithOther :: quadOnWall is NULL !!!");
            return false;
        }

        ObjectList checkingArray;

        checkingArray = windows;
        for (int i = 0; i < checkingArray.size(); ++i) {
            ArWallObject qow = (WindowObject) checkingArray.get(i);
            if ((qow != null) && (qow != quadOnWall)) {
                if (qow.edge == quadOnWall.edge)
                    if (qow.checkIntersection(quadOnWall)) {
                        return true;
                    }
            }
        }

        checkingArray = doors;
        for (int i = 0; i < checkingArray.size(); ++i) {
            ArWallObject qow = (DoorAR) checkingArray.get(i);
            if ((qow != null) && (qow != quadOnWall)) {
                if (qow.edge == quadOnWall.edge)
                    if (qow.checkIntersection(quadOnWall)) {
                        return true;
                    }
            }
        }

        return false;
    }

    /**
     * Tests a proposed node list before it is applied: any object other than quadObject counts
     * when it is parallel to the nodes and overlaps them. The wall itself is not compared.
     */
    public boolean isNewQuadNodesIntersectWithOther(List<Vector3> nodes, ArWallObject quadObject) {
        for (int i = 0; i < windows.size(); ++i) {
            ArWallObject qow = (WindowObject) windows.get(i);
            if (qow != quadObject && qow.isParallelTo(nodes) && qow.overlapsPoints(nodes)) {
                return true;
            }
        }
        for (int i = 0; i < doors.size(); ++i) {
            ArWallObject qow = (DoorAR) doors.get(i);
            if (qow != quadObject && qow.isParallelTo(nodes) && qow.overlapsPoints(nodes)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tests the newest window, or the newest door when there are no windows, against the
     * first-side contour of the hit wall, or of the last hit wall when the hit carries none. The
     * test runs only when that object's wall is the hit result's wall; otherwise false.
     */
    public boolean isQuadIntersectTopUnmarkableArea(CustomHitResult wallHitResult) {
        WallEdge selected_wall = wallHitResult.selected_wall;
        int baseEdgeId;
        if (selected_wall == null) {
            WallEdge lastHitVerticalWall = getLastHitVerticalWall();
            if (lastHitVerticalWall == null)
                return false;
            baseEdgeId = lastHitVerticalWall.baseEdgeId;
        } else {
            baseEdgeId = selected_wall.baseEdgeId;
        }
        RoomContourShape roomContourShape = walling.walls.get(baseEdgeId).firstSide;
        if (roomContourShape != null) {
            ArWallObject lastObj;
            lastObj = getLastWindow();
            if (lastObj != null) {
                if (lastObj.edge == wallHitResult.selected_wall) {
                    return lastObj.overlapsPolygonData(roomContourShape);
                }
            } else {
                lastObj = getLastDoor();
                if (lastObj != null && lastObj.edge == wallHitResult.selected_wall) {
                    return lastObj.overlapsPolygonData(roomContourShape);
                }
            }
        }
        return false;
    }

    /**
     * Builds a region above the wall from clones of its first-side contour: contour points 1 and 2
     * are lifted by INIT_HEIGHT_FOR_CEILING, or points 0 and 3 when point 1 is higher than point
     * 0. True when the proposed quad, with more than three nodes, intersects that region after
     * both are turned into rounded polygons.
     */
    public boolean isNewQuadNodesIntersectTopUnmarkableArea(CustomHitResult wallHitResult, List<Vector3> nodes) {
        WallEdge selected_wall = wallHitResult.selected_wall;
        int baseEdgeId;
        if (selected_wall == null) {
            WallEdge lastHitVerticalWall = getLastHitVerticalWall();
            if (lastHitVerticalWall == null)
                return false;
            baseEdgeId = lastHitVerticalWall.baseEdgeId;
        } else {
            baseEdgeId = selected_wall.baseEdgeId;
        }
        // creating list of points from wall top_contour
        RoomContourShape roomContourShape = walling.walls.get(baseEdgeId).firstSide;
        if (roomContourShape != null) {
            List<Vector3> wallShapePoints = new ArrayList<>();
            for (Object p : roomContourShape.contourPoints) {
                wallShapePoints.add(((Vector3) p).clone());
            }

            Vector3 tl = wallShapePoints.get(1),
                    tr = wallShapePoints.get(2),
                    bl = wallShapePoints.get(0);
            if (tl.y > bl.y) {
                tl = wallShapePoints.get(0);
                tr = wallShapePoints.get(3);
            }
            tl.y += INIT_HEIGHT_FOR_CEILING;
            tr.y += INIT_HEIGHT_FOR_CEILING;

            if (nodes.size() > 3) {
                return PolygonUtils.toPolygonRounded(nodes).intersects(PolygonUtils.toPolygonRounded(wallShapePoints));
            }
        }
        return false;
    }


    /**
     * Each frame: updates the model-view-projection, passes camera data to floor, doors and
     * windows, republishes the floor nodes as WallEdge.sharedPoints, and only then updates each
     * wall's pose.
     */
    @Override
    public void updateCameraPars() {
        if (isInitiated) {
            Matrix.multiplyMM(modelViewProjectionMatrix, 0, projectionMatrix, 0, viewMatrix, 0);
        }

        if (floorPolygon != null) {
            floorPolygon.updateCameraPars();
            WallEdge.sharedPoints = floorPolygon.nodes;
        }

        for (Object door : doors) {
            ((PolygonAR) door).updateCameraPars();
        }

        for (Object window : windows) {
            ((PolygonAR) window).updateCameraPars();
        }

        for (Object o : walls) {
            WallEdge wall = (WallEdge) o;
            wall.updatePose(wall.baseEdgeId);
        }
    }

    public void setMeasureState(MeasureState measureState) {
        this.measureState = measureState;
    }

    public boolean measureStateIsNone() {
        return measureState == MeasureState.NONE;
    }

    public MeasureState getMeasureState() {
        return measureState;
    }

    /**
     * During door or window steps, the floor hit as a PoseCS; null when the floor is missed or in
     * other steps.
     */
    public PoseCS isFloorHitTestFloorWhenDoorWindow() {
        if (getMeasureState() == MeasureState.WINDOW || getMeasureState() == MeasureState.DOOR) {
            CustomHitResult hitResult = hit_test_floor_static();
            if (hitResult != null) {
                if (hitResult.pose != null) {
                    boolean isVertical = hitResult.isVerticalPlane();
                    return new PoseCS(hitResult.pose, isVertical);
                }
            }
        }
        return null;
    }

    /**
     * Starts ceiling marking on the hit wall: it becomes current and is added to wallsInProcess,
     * and with at least three wall shapes its offset is oriented and marking starts at the hit
     * between its neighbours. The marker and delay are set, and the listener gets the previous
     * wall's contour point 3 when any wall is already finished, else the hit point.
     */
    public void startMarkingWalls(CustomHitResult hitResult) {
        if (hitResult.selected_wall != null) {
            int baseEdgeId = hitResult.selected_wall.baseEdgeId;
            Log.e(TAG, "startMarkingWalls :: wallIndex = " + baseEdgeId);

            Vector3 intersection = new Vector3(hitResult.pose.getTranslation());

            FloorPlanner walling = this.walling;
            walling.currentWallIndex = baseEdgeId;
            walling.wallsInProcess.add(baseEdgeId);
            String plannerTag = FloorPlanner.TAG;
            Log.e(plannerTag, "startMarkingWall");
            ArrayList wallShapes = walling.walls;
            // Fewer than three shapes cannot form a room, so marking is only logged.
            if (wallShapes.size() < 3) {
                Log.e(plannerTag, "startMarkingWall :: size < 3");
            } else {
                WallShape previousWall = walling.getPreviousWall();
                WallShape nextWall = walling.getNextWall();
                WallShape currentWall = (WallShape) wallShapes.get(walling.currentWallIndex);
                currentWall.orientOffset(walling.floorShape);
                currentWall.startMarking(intersection, previousWall, nextWall);
            }

            enablePreviousVectorIntersectionCheckingDelay();
            gridRenderer.markerPoint.set(intersection);
            gridRenderer.update();

            if (onCeilingPointAddedListener != null) {
                if (this.walling.walls.stream().anyMatch(w -> w.finished)) {
                    int index = getPreviousWallBaseEdgeId(this.walling.currentWallIndex);
                    CeilingPointListener listener = this.onCeilingPointAddedListener;
                    Vector3 point = this.walling.walls.get(index).firstSide.contourPoints.get(3);
                    ((CeilingPointHandler) listener).onPointAdded(point);
                    return;
                }
                ((CeilingPointHandler) onCeilingPointAddedListener).onPointAdded(intersection);
            }

        } else {
            Log.e(TAG, "startMarkingWalls :: wallIndex is NULL !!!");
        }
    }

    /**
     * Closes the floor by moving its end onto the first node, sets END, finishes the polygon, then
     * rebuilds the nodes from anchors at the first node's height and runs finalAction. The grid's
     * alpha is set to 0.1 only the first time.
     */
    public void finishFloor(Runnable finalAction) {
        PolygonAR floorPolygon = getFloor();
        List floorNodes = floorPolygon.nodes;
        floorPolygon.updateEnd(new Vector3((Vector3) floorNodes.get(0)));
        floorPolygon.state = ObjectState.END;
        floorPolygon.finishPolygon(new PolygonFinishAction(this, (byte) 0));

        updateNodesFromAnchors(((Vector3) floorNodes.get(0)).y);

        if (finalAction != null)
            finalAction.run();

        GridRenderer gridRenderer = this.gridRenderer;
        if (!gridRenderer.isColorSet) {
            gridRenderer.color[3] = 0.1f;
            gridRenderer.isColorSet = true;
        }

        gridRenderer.update();
    }

    /**
     * Rejects the newest window when it intersects another or reaches the region above the wall,
     * putting the room back to START so the next testHit takes the static branch.
     */
    public boolean checkLastWindowIntersection(CustomHitResult wallHitResult) {
        WindowObject lastObj = getLastWindow();
        boolean isIntersectPreviousWindow = isIntersectWithOther(lastObj);
        if (isIntersectPreviousWindow) {
            state = ObjectState.START;
            return true;
        }

        if (isQuadIntersectTopUnmarkableArea(wallHitResult)) {
            state = ObjectState.START;
            return true;
        }
        return false;
    }

    /**
     * Door counterpart, using the thin point strip for the overlap test.
     */
    public boolean checkLastDoorIntersection(CustomHitResult wallHitResult) {
        if (isDoorPointIntersectWithOther(wallHitResult.pose.getTranslation())) {
            state = ObjectState.START;
            return true;
        }

        if (isQuadIntersectTopUnmarkableArea(wallHitResult)) {
            state = ObjectState.START;
            return true;
        }

        return false;
    }

    /**
     * Links each window edge that sits at the matching baseline; nothing happens before baselines
     * exist.
     */
    public void checkWindowBaselineAttaching(WindowObject window) {
        if (isHaveWindowsBaselines()) {
            if (window.isAtTopEdge(get_top_windows_baseline())) {
                window.linkedTop = true;
            }
            if (window.isAtBottomEdge(get_bottom_windows_baseline())) {
                window.linkedBottom = true;
            }
        }
    }

    /**
     * Overlap test for the aim in door and window steps; doors add the strip test first. Other
     * steps return false.
     */
    public boolean isQuadIntersectWithSmth(Pose p) {
        MeasureState measureState = this.measureState;
        if (measureState == MeasureState.WINDOW) {
            return isPointIntersectWithFurniture(p);
        } else if (measureState == MeasureState.DOOR) {
            if (isDoorPointIntersectWithOther(p.getTranslation()))
                return true;

            return isPointIntersectWithFurniture(p);
        }
        return false;
    }

    /**
     * Tap handler: commits createNode, then moves the flow on. In CEILING_PERIMETER a false result
     * may add a point to the current wall and finish the room when every wall is done; any false
     * result otherwise sets PROCESS and runs startMarkingWall. A true result closes the floor or
     * door, runs markingWallPaintAction or okAction, and then either finishes the room or keeps
     * marking.
     */
    public void createNodeRoom(CustomHitResult hitResult, Runnable startMarkingWall, Runnable stopMarkingWallAndFinishRoom, Runnable markingWallPaintAction, Runnable okAction) {
        String TAG = RoomAR.TAG;
        Log.e(TAG, "createNodeRoom :: start :: measureState = " + this.measureState);
        boolean result = createNode(hitResult);

        MeasureState measureState = this.measureState;
        if (measureState == MeasureState.CEILING_PERIMETER && !result) {
            FloorPlanner walling = this.walling;
            int currentWallIndex = walling.currentWallIndex;
            if (!walling.walls.get(currentWallIndex).finished) {
                Vector3 intersection = new Vector3(hitResult.pose.getTranslation());
                // Points go on the current wall only while it is unfinished and
                // walling.canAddPoint allows it.
                if (walling.canAddPoint(currentWallIndex, intersection)) {
                    walling.addPoint(currentWallIndex, intersection, floorPolygon.isClockwise());
                    enablePreviousVectorIntersectionCheckingDelay();
                    if (onCeilingPointAddedListener != null)
                        ((CeilingPointHandler) onCeilingPointAddedListener).onPointAdded(intersection);
                    gridRenderer.markerPoint.set(intersection);
                    gridRenderer.update();
                    if (walling.isAllWallsFinished()) {
                        this.measureState = MeasureState.NONE;
                        if (stopMarkingWallAndFinishRoom != null)
                            stopMarkingWallAndFinishRoom.run();

                        state = ObjectState.END;
                        return;
                    }
                }
            }
            // Whether or not a point was added, marking carries on in PROCESS.
            state = ObjectState.PROCESS;
            startMarkingWall.run();
            return;
        }

        if (!result) {
            state = ObjectState.PROCESS;
            startMarkingWall.run();
            return;
        }

        if (measureState == MeasureState.FLOOR) {
            PolygonAR floor = getFloor();
            floor.finishPolygon(new PolygonFinishAction(this, (byte) 1));
            updateNodesFromAnchors(floor.nodes.get(0).y);
        } else if (measureState == MeasureState.DOOR) {
            ArWallObject wallObject2 = getLastDoor();
            if (wallObject2 != null) {
                wallObject2.finishInit();
                int baseEdgeId = wallObject2.edge.baseEdgeId;
                walling.updateWallObjects(baseEdgeId);
            }
        }

        MeasureState currentState = this.measureState;
        // DOOR, WINDOW and NONE run okAction; any other step, such as FLOOR, HEIGHT or
        // CEILING_PERIMETER, runs the paint action.
        if (currentState != MeasureState.DOOR && currentState != MeasureState.WINDOW && currentState != MeasureState.NONE)
            markingWallPaintAction.run();
        else
            okAction.run();

        if (this.measureState == MeasureState.CEILING_PERIMETER) {
            if (walling.isAllWallsFinished()) {
                // rooms finished
                this.measureState = MeasureState.NONE;
                if (stopMarkingWallAndFinishRoom != null)
                    stopMarkingWallAndFinishRoom.run();
            } else {
                // Not done yet: the tap also adds a point to the current wall when allowed and
                // moves the marker.
                if (hitResult.selected_wall != null) {
                    int wall_index = walling.currentWallIndex;
                    Vector3 intersection = new Vector3(hitResult.pose.getTranslation());
                    boolean canAddPoint = !walling.walls.get(wall_index).finished
                            && walling.canAddPoint(wall_index, intersection);

                    if (canAddPoint) {
                        walling.addPoint(wall_index, intersection, floorPolygon.isClockwise());
                        enablePreviousVectorIntersectionCheckingDelay();
                        if (onCeilingPointAddedListener != null)
                            ((CeilingPointHandler) onCeilingPointAddedListener).onPointAdded(intersection);
                    }

                    gridRenderer.markerPoint.set(intersection);
                    gridRenderer.update();
                }
                state = ObjectState.PROCESS;
            }
        } else {
            // Outside ceiling marking the stop action runs after every committed tap.
            if (stopMarkingWallAndFinishRoom != null) stopMarkingWallAndFinishRoom.run();
        }

        Log.e(TAG, "createNodeRoom :: end :: measureState = " + this.measureState);
    }

    /**
     * When the given polygon is open, has more than three nodes and its first node is visible
     * within criticalDistance pixels of the screen center, calls finishFloor with finalAction.
     */
    public void processPoly(PolygonAR polygon, Runnable finalAction) {
        if (polygon.state != ObjectState.END) {
            List nodes = polygon.nodes;
            if (nodes.size() > 3) {
                ScreenPoint firstNodeScreen = fromLocal3DtoScreen((Vector3) nodes.get(0));
                Vector2 offset = firstNodeScreen.point;
                // Turns the first node's screen point into an offset from the center; on a
                // 1080×1920 surface a node at (560, 950) gives (20, −10), about 22 pixels.
                offset.x -= surfaceWidth * 0.5f;
                offset.y -= surfaceHeight * 0.5f;
                if (offset.length() < criticalDistance && firstNodeScreen.visible) {
                    finishFloor(finalAction);
                }
            }
        }
    }

    /**
     * Per-frame update while a step is in progress: moves the live end to the hit, then checks
     * auto-close for the floor, refreshes the wall's objects for doors and windows, or in
     * CEILING_PERIMETER drags the current wall's open edge to the aim. In that step it also
     * finishes the room when every wall is done and closes the WallEdge in process when the aim
     * nears the next floor corner's vertical.
     */
    public void processRoom(CustomHitResult hitResult, Runnable finalAction, Runnable stopMarkingWallAndFinishRoom) {
        updateEnd(hitResult.pose);

        MeasureState measureState = this.measureState;
        if (measureState == MeasureState.FLOOR) {
            // The floor's close runs runFinishMarking, which redraws and advances the step.
            processPoly(getFloor(), () -> runFinishMarking(this, finalAction));
        } else if (measureState == MeasureState.DOOR) {
            ArWallObject wallObject2 = getLastDoor();
            if (wallObject2 != null) {
                processPoly(wallObject2, finalAction);
                int baseEdgeId = wallObject2.edge.baseEdgeId;
                walling.updateWallObjects(baseEdgeId);
            }
        } else if (measureState == MeasureState.WINDOW) {
            ArWallObject wallObject2 = getLastWindow();
            if (wallObject2 != null) {
                processPoly(wallObject2, finalAction);
                int baseEdgeId = wallObject2.edge.baseEdgeId;
                walling.updateWallObjects(baseEdgeId);
            }
        } else if (measureState == MeasureState.CEILING_PERIMETER) {
            // updating phantom nodes on exact wall shape
            Vector3 intersection = new Vector3(hitResult.pose.getTranslation());
            if (hitResult.selected_wall != null) {
                int baseEdgeId = hitResult.selected_wall.baseEdgeId;
                FloorPlanner walling = this.walling;
                // Only the wall being marked, and only while unfinished, follows the aim.
                if (baseEdgeId == walling.currentWallIndex && !walling.walls.get(baseEdgeId).finished) {
                    // update current wall phantom points
                    WallShape wallShape = walling.walls.get(baseEdgeId);
                    float upIntersection = walling.upDirection.length();
                    RoomContourShape outerContours = wallShape.secondSide;
                    RoomContourShape innerContours = wallShape.firstSide;
                    if (wallShape.finished) {
                        Log.e(WallShape.LOG_TAG, "updateMarkingPoint :: wall is finished");
                    } else if (innerContours.contourPoints.size() < 5) {
                        Log.e(WallShape.LOG_TAG, "updateMarkingPoint :: innerWallPoints.size() < 5");
                    } else {
                        // The second side follows at the wall's offset; reversed walls move their
                        // right edge, others their left, using the length of walling.upDirection.
                        Vector3 insidePoint = intersection.plus(wallShape.offset);
                        if (wallShape.reversed) {
                            innerContours.moveRightEdge(upIntersection, intersection);
                            outerContours.moveRightEdge(upIntersection, insidePoint);
                        } else {
                            innerContours.moveLeftEdge(upIntersection, intersection);
                            outerContours.moveLeftEdge(upIntersection, insidePoint);
                        }
                        wallShape.refreshSides();
                    }
                }
                gridRenderer.markerPoint.set(intersection);
                gridRenderer.update();
                // All walls done: the stop action runs, the room ends in NONE and END, and
                // onFinishMarking runs finalAction.
                if (this.walling.isAllWallsFinished()) {
                    Log.e(TAG, "processRoom :: walling.isAllWallsFinished() = " + this.walling.isAllWallsFinished());
                    stopMarkingWallAndFinishRoom.run();
                    this.measureState = MeasureState.NONE;
                    state = ObjectState.END;
                    onFinishMarking(finalAction);
                }

                WallEdge wallForProcessing = getWallForState(HitMode.PROCESSING);
                if ((wallForProcessing != null) && (wallForProcessing.mode != HitMode.FINISHED)) {
                    Pose wallClosePose = hitResult.pose;
                    Vector3 p1 = WallEdge.sharedPoints.get(wallForProcessing.baseEdgeId + 1),
                            p2 = WallEdge.sharedPoints.get(wallForProcessing.baseEdgeId);

                    Vector3 upVector = verticalWorldDir;
                    Vector3 closePoint = new Vector3(wallClosePose.getTranslation());
                    // Distance from the aim to the vertical through floor node baseEdgeId + 1,
                    // found by projecting onto verticalWorldDir.
                    float intersection_w_dist = closePoint.distance(p1.plus(upVector.times(closePoint.minus(p1).dot(upVector))));
                    float toFloorLocalDist = p2.distance(p1);
                    float y = toFloorLocalDist * 0.05f;
                    // Threshold is 5 % of the floor edge length capped at 0.02: a 0.3 edge gives
                    // 0.015 and a 3 edge gives 0.02.
                    float max_intersection_dist = Math.min(y, 0.02f/*20 mm*/);
                    if (intersection_w_dist < max_intersection_dist) {
                        // close wall overlay
                        closeWall();
                        return;
                    }
                }
            } else {
                Log.e(TAG, "process :: wallIndex is NULL !!!");
            }
        }
    }

    private void onFinishMarking(Runnable finalAction) {
        Log.e(TAG, "onFinishMarking");
        // Advances the step after one is done: FLOOR moves to CEILING_PERIMETER for a curved
        // ceiling, otherwise stays, and ends; CEILING_PERIMETER goes back to START; DOOR and
        // WINDOW go to NONE and END. finalAction runs last in every case.
        if (measureState == MeasureState.FLOOR) {
            if (isCurvedCeiling)
                measureState = MeasureState.CEILING_PERIMETER;
            state = ObjectState.END;
        } else {
            if (measureState == MeasureState.CEILING_PERIMETER || measureState == MeasureState.DOOR || measureState == MeasureState.WINDOW) {
                if (measureState == MeasureState.CEILING_PERIMETER) {
                    state = ObjectState.START;
                } else {
                    measureState = MeasureState.NONE;
                    state = ObjectState.END;
                }
            }
        }
        finalAction.run();
    }

    /**
     * Drags the room height from a screen node: a pose at fixedPoint, rotated toward the flattened
     * view direction through the node, is hit at screenNode to find the top. Walls take the new
     * length; on a vertical target plane each door node is moved by the height change and passed
     * through its wall frame and back; for a flat ceiling walling takes the new height.
     */
    @Override
    public void extrude(Vector2 screenNode, Vector3 fixedPoint) {
        Vector3 cameraViewDirection = MatrixUtils.rayFromScreen(screenNode.x, screenNode.y, surfaceWidth, surfaceHeight, viewProjectionMatrix).direction;
        // Zero y keeps the rotation horizontal so the test pose turns only about the vertical.
        cameraViewDirection.y = 0;
        cameraViewDirection.normalize();

        Vector3 verticalDir = verticalWorldDir;
        Quaternion rotation = Quaternion.fromTo(new Float3(verticalDir.x, verticalDir.y, verticalDir.z),
                new Float3(cameraViewDirection.x, cameraViewDirection.y, cameraViewDirection.z));

        // The rotation is from the up axis to the flattened view direction.
        Pose hitPose = new Pose(fixedPoint.toArray(), new float[]{rotation.x, rotation.y, rotation.z, rotation.w});

        Pose new_extrude_end_pose = hitTest(hitPose, screenNode);

        float last_height = heightCustom.height;
        heightCustom.bottomPoint = new Vector3(fixedPoint);
        // A miss leaves the top where it was, so the height is unchanged.
        if (new_extrude_end_pose != null)
            heightCustom.setTopPoint(new Vector3(new_extrude_end_pose.tx(), new_extrude_end_pose.ty(), new_extrude_end_pose.tz()));
        float new_height = heightCustom.height;

        // update poly-walls
        for (Object o : walls)
            ((WallEdge) o).setWallLength(new_height);

        // update door - wall intersection points
        if (targetPlane.isVertical()) {
            // height_v is the change along the up axis, e.g. 2.4 to 2.6 gives 0.2 up.
            Vector3 old_target_floor_point = verticalWorldDir.times(last_height),
                    height_v = verticalWorldDir.times(new_height).minus(old_target_floor_point);
            for (Object o : doors) {
                DoorAR door = (DoorAR) o;
                List edge_nodes3D_world = door.screenNodes2;

                for (int i1 = 0, n = door.nodes.size(); i1 < n; ++i1) {
                    Vector3 v3 = door.nodes.get(i1);
                    v3.set(v3.add(height_v));

                    door.screenNodes.get(i1).set(fromLocal3DtoScreen(v3));
                    // Round trip through the wall's inverse and forward poses keeps screenNodes2
                    // and nodes consistent for the updater.
                    float[] p_ = door.edge.inversePose.transformPoint(v3.toArray());
                    ((Vector3) edge_nodes3D_world.get(i1)).set(new Vector3(p_));
                    float[] p__ = door.edge.pose.transformPoint(((Vector3) edge_nodes3D_world.get(i1)).toArray());
                    door.nodes.set(i1, new Vector3(p__));
                }

                door.updater.onEdgeUpdated();

                int baseEdgeId = door.edge.baseEdgeId;
                walling.refreshWallObjects(baseEdgeId);
            }

            // Redraws the preview floor after doors moved.
            previewRenderer.updateFloor(floorPolygon.nodes);
        }

        // A curved ceiling keeps its fixed wall height in the planner.
        if (!isCurvedCeiling) walling.setWallsHeight(new_height);

        gridRenderer.update();
    }

    /**
     * Pose overload; only the translation is used.
     */
    public void updateEnd(Pose pose) {
        updateEnd(new Vector3(pose.getTranslation()));
    }

    /**
     * Moves the live end for the active step: FLOOR pins it to the first tap's height and
     * stretches the last wall shape to it; HEIGHT moves the marker's top and resizes walls; DOOR
     * and WINDOW pass it to the newest object; CEILING_PERIMETER writes it, in the last WallEdge's
     * frame, into the last edge point or adds one.
     */
    public void updateEnd(Vector3 end) {
        MeasureState measureState = this.measureState;
        if (measureState == MeasureState.FLOOR) {
            PolygonAR polygon = floorPolygon;
            // A finished floor no longer follows the aim.
            if (polygon.isFinished) return;

            // update floorPolygon
            end.y = startFloorPoint.y;
            polygon.updateEnd(end);

            // update walls
            FloorPlanner walling = this.walling;
            // The last floor point is the live end just set.
            int last_index = walling.floorPoints.size();
            Vector3 p1 = walling.floorPoints.get(last_index - 1);

            ArrayList wallShapes = walling.walls;

            WallShape lastWall = (WallShape) ObjectUtils.itemFromEnd(wallShapes, 1);

            Vector3 ud = walling.upDirection;
            Vector3 lcvd = new Vector3(0, 0, 0);
            Ray r = centralRay;
            lcvd.set(r.direction);
            lcvd.y = 0;
            lcvd.normalize();

            RoomContourShape shape = lastWall.firstSide;

            Vector3 out_wall_p = shape.computePlaneNormal();
            Vector3 in_wall_p = lastWall.offset;
            // lastWall.offset is changed in place: 0.1 times the contour normal, flipped to point
            // along the horizontal view direction, so the second side lies beyond the wall, away
            // from the camera.
            in_wall_p.set(out_wall_p);
            in_wall_p.scaleSelf(0.1f);
            if (in_wall_p.dot(lcvd) < 0)
                in_wall_p.negate();

            Vector3 p2 = p1.plus(ud);

            // Contour point 3 goes to the live end raised by upDirection.
            shape.contourPoints.get(3).set(p2);
            shape.offsetBaseEdges(ud);
            lastWall.applyOffset();

            // update plane of outer center walls
            WallUtils.updateWalls(wallShapes);
            gridRenderer.update();
        } else if (measureState == MeasureState.HEIGHT) {
            // The marker's top follows the aim and every wall takes the new height.
            heightCustom.setTopPoint(end);

            for (int i1 = 0; i1 < walls.size(); i1++) {
                ((WallEdge) walls.get(i1)).setWallLength(heightCustom.height);
            }
        } else if (measureState == MeasureState.DOOR) {
            PolygonAR wallObject2 = getLastDoor();
            if (wallObject2 == null) return;
            wallObject2.updateEnd(end);
        } else if (measureState == MeasureState.WINDOW) {
            WindowObject window = getLastWindow();
            if (window == null) return;
            window.updateEnd(end);
        } else if (measureState == MeasureState.CEILING_PERIMETER) {

            // The last WallEdge is used as the wall being marked.
            WallEdge wall = (WallEdge) walls.getLast();
            if (wall == null) {
                Log.e(TAG, "update_end :: poly wall is NULL !!!");
                return;
            }

            float[] end_f3 = end.toArray();
            Pose wall_pose = wall.getEdgePose();
            Pose inverse_wall_pose = wall_pose.inverse();
            float[] end_local = inverse_wall_pose.transformPoint(end_f3);

            List edgePoints = wall.edgeState;
            Vector2 last_edge_point = (Vector2) Attributes.fromEnd(1, edgePoints);
            if (last_edge_point != null) {
                last_edge_point.x = end_local[0];
                last_edge_point.y = end_local[1];
            } else {
                edgePoints.add(new Vector2(end_local[0], end_local[1]));
            }
        }
    }

    /**
     * Rebuilds a finished floor's nodes from its projected 2D anchors: each (x, y, 1) is
     * multiplied by identityMatrix, and the result's first two values become world x and z at
     * floorY. Screen nodes are refreshed, the closing node kept equal to the first, and the area
     * updated. Then every wall shape of the owning room is re-oriented and re-offset, entities
     * refresh, and preview and grid redraw.
     */
    public void updateNodesFromAnchors(float floorY) {
        PolygonAR floorPolygon = this.floorPolygon;
        if (floorPolygon.isFinished) {
            int size = floorPolygon.projectedNodes.size();
            for (int i1 = 0; i1 < size; i1++) {
                float[] anchor = floorPolygon.projectedNodes.get(i1);
                float[] anchorVector = {anchor[0], anchor[1], 1.0f};
                float[] transformed = MatrixUtils.multiplyVector(floorPolygon.identityMatrix, anchorVector);
                // Anchor y maps to world z; the floor height comes from floorY.
                Vector3 node = new Vector3(transformed[0], floorY, transformed[1]);
                if (floorPolygon.isInitiated) {
                    floorPolygon.nodes.get(i1).set(node);
                    floorPolygon.screenNodes.get(i1).set(fromLocal3DtoScreen(floorPolygon.nodes.get(i1)));
                    // In a closed floor node 0 and the last node are the same corner, so whichever
                    // is rebuilt is copied to the other.
                    if (floorPolygon.closed && floorPolygon.isFinished) {
                        int lastIndex = floorPolygon.nodes.size() - 1;
                        if (i1 == lastIndex) {
                            floorPolygon.nodes.get(0).set(floorPolygon.nodes.get(lastIndex));
                            floorPolygon.screenNodes.get(0).set(floorPolygon.screenNodes.get(lastIndex));
                        } else if (i1 == 0) {
                            floorPolygon.nodes.get(lastIndex).set(floorPolygon.nodes.get(0));
                            floorPolygon.screenNodes.get(lastIndex).set(floorPolygon.screenNodes.get(0));
                        }
                        floorPolygon.updateArea();
                    }
                }
            }
            // roomLink is set in initFloor, so this runs for floors created by a room.
            if (floorPolygon.roomLink != null) {
                RoomAR room = floorPolygon.roomLink.room;
                FloorPlanner walling = room.walling;
                ArrayList wallShapes = walling.walls;
                int wallsCount = wallShapes.size();
                for (int i = 0; i < wallsCount; i++) {
                    WallShape wallShape = (WallShape) wallShapes.get(i);
                    wallShape.setPivot(null);
                    wallShape.orientOffset(walling.floorShape);
                    wallShape.applyOffset();
                }
                WallUtils.updateWalls(wallShapes);
                room.updateAllEntities();
                ArRenderer previewRenderer = room.previewRenderer;
                if (previewRenderer != null) {
                    previewRenderer.updateFloor(room.floorPolygon.nodes);
                }
                room.gridRenderer.update();
            }
        }
    }

    /**
     * Stores matrices on a finished floor: modelMatrix becomes its identityMatrix, which
     * updateNodesFromAnchors uses, and viewMatrix its projectionMatrix. Ignored until the floor is
     * finished.
     */
    public void updateCorrectMatrices(float[] modelMatrix, float[] viewMatrix) {
        if (this.floorPolygon.isFinished) {
            PolygonAR floorPolygon = this.floorPolygon;
            floorPolygon.identityMatrix = modelMatrix;
            floorPolygon.projectionMatrix = viewMatrix;
        }
    }

    /**
     * Rebuilds wall poses from their edge ids, then lets each door and window follow its wall.
     */
    public void updateAllEntities() {
        for (Object o : walls) {
            WallEdge w = (WallEdge) o;
            w.updatePose(w.baseEdgeId);
        }
        for (Object d : doors)
            ((DoorAR) d).updater.onEdgeUpdated();
        for (Object w : windows)
            ((WindowObject) w).updater.onEdgeUpdated();
    }

    /**
     * Static entry to size every wall: INIT_HEIGHT_FOR_CEILING for a curved ceiling, the measured
     * height otherwise.
     */
    public static void updateWallHeights(RoomAR roomAR) {
        roomAR.applyWallHeightsInternal();
    }

    private void applyWallHeightsInternal() {
        float h;
        if (isCurvedCeiling) {
            h = INIT_HEIGHT_FOR_CEILING;
        } else {
            h = heightCustom.height;
        }
        for (int i = 0; i < walls.size(); i++) {
            ((WallEdge) walls.get(i)).setWallLength(h);
        }
    }

    /**
     * Static entries for the floor callbacks: addFloorWall appends a WallEdge, removeLastWall
     * drops the last one.
     */
    public static void addFloorWall(RoomAR roomAR) {
        roomAR.addFloorWallInternal();
    }

    /**
     * With n floor nodes the new edge index is n − 2, e.g. 4 nodes add wall 2, the edge ending at
     * the node before the live end.
     */
    private void addFloorWallInternal() {
        walls.add(new WallEdge(floorPolygon.nodes.size() - 2, this));
    }

    public static void removeLastWall(RoomAR roomAR) {
        roomAR.removeLastWallInternal();
    }

    private void removeLastWallInternal() {
        walls.removeLast();
    }

    /**
     * The four notice entries below each vibrate with the same code 3.
     */
    public static void hitWallStatic(RoomAR roomAR) {
        roomAR.hitWallStaticNotice();
    }
    private void hitWallStaticNotice(){
        VibrationUtil.start_vibration(context, 3);
    }

    public static void showWallHitNotice(RoomAR roomAR){
        roomAR.showWallHitNoticeInternal();
    }
    private void showWallHitNoticeInternal() {
        VibrationUtil.start_vibration(context, 3);
    }

    public static void showDoorHitNotice(RoomAR roomAR) {
        roomAR.showDoorHitNoticeInternal();
    }
    private void showDoorHitNoticeInternal() {
        VibrationUtil.start_vibration(context, 3);
    }

    public static void hitWallDoor(final RoomAR roomAR){
        roomAR.hitWallDoorInternal();
    }
    private void hitWallDoorInternal() {
        VibrationUtil.start_vibration(context, 3);
    }

    /**
     * Redraws, then advances the step and runs action through onFinishMarking.
     */
    public static void runFinishMarking(final RoomAR roomAR, Runnable action) {
        roomAR.runFinishMarkingInternal(action);
    }
    private void runFinishMarkingInternal(Runnable action) {
        gridRenderer.update();
        onFinishMarking(action);
    }

    /**
     * Same as applyCreateNodeHeight: floor height from the marker's bottom y, wall heights
     * adjusted on request.
     */
    public static void applyFinishFloorHeight(RoomAR roomAR, boolean walls) {
        roomAR.applyFinishFloorHeightInternal(walls);
    }
    private void applyFinishFloorHeightInternal(boolean adjustWallsHeight) {
        walling.setFloorHeight(heightCustom.bottomPoint.y, adjustWallsHeight);
    }

    /**
     * Static accessors return the room's own objects, not copies.
     */
    public static GridRenderer getGridRenderer(RoomAR roomAR) {
        return roomAR.gridRenderer;
    }

    public static ObjectList getObjectsContainer(RoomAR roomAR) {
        return roomAR.objectsContainer;
    }

    public static ArRenderer getPreviewRenderer(RoomAR roomAR) {
        return roomAR.previewRenderer;
    }

    public static FloorPlanner getWalling(RoomAR roomAR) {
        return roomAR.walling;
    }

    public static ObjectList getRoomWindows(RoomAR roomAR) {
        return roomAR.windows;
    }

    /**
     * Plan contours in order: floor, one POLY_WALL per wall shape, then windows, then doors. Each
     * wall's first-side points are projected onto the vertical plane through point 1 along the
     * point 1 to point 2 direction; with fewer than three shapes walls are left out.
     */
    public List<Contour2D> createContours() {
        ArrayList contours = new ArrayList<>();
        contours.add(floorPolygon.generateContourForPlan());
        ArrayList wallShapes = walling.walls;
        int size = wallShapes.size();
        ArrayList wallContours = new ArrayList<>();
        if (size < 3) {
            Log.e(FloorPlanner.TAG, "getWallsContours :: ERROR :: walls size < 3 :: walls size = " + size);
        } else {
            Vector3 up = Vector3.UP;
            for (int i = 0; i < size; i++) {
                ArrayList points = ((WallShape) wallShapes.get(i)).firstSide.contourPoints;
                Vector3 wallDirection = ((Vector3) points.get(2)).minus((Vector3) points.get(1));
                ArrayList projected = PolygonClipper.projectOntoPlane(points, (Vector3) points.get(1), wallDirection, up);
                wallContours.add(new Contour2D(ObjectType.POLY_WALL, null, null, projected, i, true, true));
            }
        }
        contours.addAll(wallContours);
        for (Object o : windows) {
            contours.add(((WindowObject) o).generateContourForPlan());
        }
        for (Object o : doors) {
            contours.add(((DoorAR) o).generateContourForPlan());
        }
        return contours;
    }

    public PolygonAR getFloor() {
        return floorPolygon;
    }

    public ObjectList getDoors() {
        return doors;
    }

    public ObjectList getWindows() {
        return windows;
    }

    /**
     * The double cast views the same list as WallEdge; nothing is copied.
     */
    public List<WallEdge> getWalls() {
        return (List<WallEdge>) (List<?>) walls;
    }

    public List<WallShape> getWallsForPreview() {
        return walling.walls;
    }

    /**
     * Returns the wall shapes' own contour lists, so edits to them reshape the walls.
     */
    @Override
    public List<List<Vector3>> getWalls3dPoints() {
        ArrayList wallShapes = walling.walls;
        int size = wallShapes.size();
        ArrayList points = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            points.add(((WallShape) wallShapes.get(i)).firstSide.contourPoints);
        }
        return points;
    }

    /**
     * Order is room, floor when present, windows, doors; isLastNullOrActive depends on it.
     */
    public List<MeasureObject> getObjectsList() {
        ArrayList objects = new ArrayList<>();
        objects.add(this);
        PolygonAR floorPolygon = this.floorPolygon;
        if (floorPolygon != null) {
            objects.add(floorPolygon);
        }
        objects.addAll(windows);
        objects.addAll(doors);
        return objects;
    }

    public DoorAR getLastDoor() {
        if (doors.isEmpty())
            return null;
        return (DoorAR) doors.get(doors.size() - 1);
    }

    public WindowObject getLastWindow() {
        if (windows.isEmpty())
            return null;
        return (WindowObject) windows.get(windows.size() - 1);
    }

    /**
     * Ceiling corner of every wall, with the first repeated to close the loop.
     */
    public List<Vector3> getTopNodesWorld() {
        ArrayList<Vector3> topNodes = new ArrayList<>();
        for (Object o : walls) {
            topNodes.add(((WallEdge) o).edgeNodes.get(3));
        }
        topNodes.add(((WallEdge) walls.get(0)).edgeNodes.get(3));
        return topNodes;
    }

    /**
     * True when any window is in edit, which also makes baselines visible in draw.
     */
    public boolean isHaveEditableWindow() {
        for (Object o : windows) {
            if (((WindowObject) o).editState == EditState.ON)
                return true;
        }
        return false;
    }

    /**
     * Baselines exist once the first window is finished; its end height is the bottom baseline and
     * its start height the top.
     */
    public boolean isHaveWindowsBaselines() {
        return windows.size() > 0 && ((WindowObject) windows.get(0)).isFinished;
    }

    public float get_bottom_windows_baseline() {
        return ((WindowObject) windows.get(0)).getEndHeight();
    }

    public float get_top_windows_baseline() {
        return ((WindowObject) windows.get(0)).getStartHeight();
    }

    /**
     * Last floor node when a floor is initiated, else the height marker's top, else null; unlike
     * getEndWorld it returns the stored vectors themselves.
     */
    public Vector3 getEndLocal() {
        if (!isInitiated)
            return null;

        if ((floorPolygon == null) || (!floorPolygon.isInitiated())) {
            if (heightCustom != null)
                return (heightCustom.topPoint);
            else
                return null;
        } else {
            if (floorPolygon.isInitiated) {
                Vector3 last_node_floor = (Vector3) ObjectUtils.getFromEnd(1, floorPolygon.nodes);
                return last_node_floor;
            }
        }
        return null;
    }

    /**
     * Same choice as getEndLocal, returned as new Vector3 objects.
     */
    public Vector3 getEndWorld() {
        if (!isInitiated)
            return null;

        if ((floorPolygon == null) || (!floorPolygon.isInitiated())) {
            if (heightCustom != null)
                return new Vector3(heightCustom.topPoint);
            else
                return null;
        } else {
            if (floorPolygon.isInitiated) {
                Vector3 last_node_floor = new Vector3((Vector3) ObjectUtils.getFromEnd(1, floorPolygon.nodes));
                return last_node_floor;
            }
        }
        return null;
    }

    /**
     * Floor screen nodes; null before init.
     */
    @Override
    public List<ScreenPoint> getScreenNodes() {
        if (!isInitiated)
            return null;
        return floorPolygon.getScreenNodes();
    }

    /**
     * Screen positions of the ceiling corners, one per wall; null before init or without a height.
     */
    @Override
    public List<ScreenPoint> getExtrudedScreenNodes() {
        if (!isInitiated)
            return null;

        if (heightCustom == null)
            return null;

        List<ScreenPoint> nodes_on_ceiling = new ArrayList<>(floorPolygon.getNodesLocal().size());
        for (Object o : walls) {
            nodes_on_ceiling.add(fromWorldToScreenPoint(((WallEdge) o).edgeNodes.get(3)));
        }
        return nodes_on_ceiling;
    }

    /**
     * Floor nodes while a floor exists, else a one-element list with the height bottom, else null.
     */
    public List<Vector3> getNodesWorld() {
        if (!isInitiated)
            return null;

        if ((floorPolygon != null) && (floorPolygon.isInitiated())) { // creating room
            List<Vector3> nodes = floorPolygon.getNodesWorld();
            return nodes;
        }
        else if (heightCustom != null) {
            return Collections.singletonList(new Vector3(heightCustom.bottomPoint));
        }

        return null;
    }

    /**
     * Local counterpart of getNodesWorld, returning the stored objects.
     */
    @Override
    public List<Vector3> getNodesLocal() {
        if (!isInitiated)
            return null;

        if ((floorPolygon != null) && (floorPolygon.isInitiated())) { // creating room
            return floorPolygon.getNodesLocal();
        }
        else if (heightCustom != null) {
            return Collections.singletonList(heightCustom.bottomPoint);
        }

        return null;
    }

    /**
     * Ceiling corners, one per wall, as new vectors; null before init.
     */
    @Override
    public List<Vector3> getExtrudedNodesLocal() {
        if (!isInitiated)
            return null;

        List<Vector3> nodes_on_ceiling = new ArrayList<>(floorPolygon.getNodesLocal().size());
        for (Object o : walls) {
            nodes_on_ceiling.add(new Vector3(((WallEdge) o).edgeNodes.get(3)));
        }
        return nodes_on_ceiling;
    }

    /**
     * Only in the FLOOR step: the node before the last; null otherwise.
     */
    public Vector3 getPreLastNodeWorld() {
        if (!isInitiated)
            return null;

        if (measureState == MeasureState.FLOOR) {
            PolygonAR polygonAR = floorPolygon;
            if (polygonAR.nodes == null)
                return null;
            Vector3 startLocalPoint = (Vector3) ObjectUtils.getFromEnd(2, polygonAR.nodes);
            return new Vector3(startLocalPoint);
        } else {
            return null;
        }
    }

    /**
     * init and initFloor call update on it, so it must be set before them.
     */
    public void setGridRenderer(GridRenderer gridRenderer) {
        this.gridRenderer = gridRenderer;
    }

    /**
     * The planner gets the same renderer so both draw to one preview.
     */
    public void setPreviewRenderer(ArRenderer previewRenderer) {
        this.previewRenderer = previewRenderer;
        walling.previewRenderer = previewRenderer;
    }

    public void setOnCeilingPointAddedListener(CeilingPointListener onCeilingPointAddedListener) {
        this.onCeilingPointAddedListener = onCeilingPointAddedListener;
    }

    public void setOnDestroyListener(RoomEventListener onDestroyListener) {
        this.onDestroyListener = onDestroyListener;
    }

    public void setOnDoorDeleteListener(RoomEventListener doorDeleteListener) {
        this.doorDeleteListener = doorDeleteListener;
    }

    public void setOnFloorDeleteListener(RoomEventListener floorDeleteListener) {
        this.floorDeleteListener = floorDeleteListener;
    }

    public void setOnWindowDeleteListener(RoomEventListener windowDeleteListener) {
        this.windowDeleteListener = windowDeleteListener;
    }

    /**
     * Perimeter is the floor's getDimensions.
     */
    @Override
    public float getPerimeter() {
        return floorPolygon.getDimensions();
    }

    /**
     * Absolute value, since the signed area is negative for a clockwise floor.
     */
    @Override
    public float getFloorArea() {
        return Math.abs(floorPolygon.area);
    }

    /**
     * −1 marks that no height was measured.
     */
    @Override
    public float getHeight() {
        return isHeightMeasured() ? heightCustom.height : -1.0f;
    }

    public boolean isHeightMeasured() {
        return heightCustom != null;
    }

    /**
     * −1 when there are no windows; otherwise the sum of absolute areas.
     */
    @Override
    public float getWindowsArea() {
        if (windows.isEmpty())
            return -1.0f;

        float windows_a = 0.0f;
        for (Object window : windows) {
            windows_a += Math.abs(((WindowObject) window).area);
        }

        return windows_a;
    }

    /**
     * −1 when there are no doors; otherwise the sum of absolute areas.
     */
    @Override
    public float getDoorsArea() {
        if (doors.isEmpty())
            return -1.0f;

        float doors_a = 0.0f;
        for (Object door : doors) {
            doors_a += Math.abs(((DoorAR) door).area);
        }

        return doors_a;
    }

    /**
     * For each door: bottomOffset is coordinate 2 of base-edge node 0 in wall space, and topOffset
     * the wall height minus the same coordinate of node 1, both 0 without a wall; wall height 2.7
     * with node 1 at 2.1 gives 0.6. Also packs dimensions, the door type as a float (0 without
     * one), the wall index (0 without a wall) and the base nodes.
     */
    @Override
    public List<DoorData> getDoorsData() {
        ArrayList<DoorData> doorsData = new ArrayList<>();
        for (Object o : doors) {
            DoorAR door = (DoorAR) o;
            List doorNodes = door.getBaseEdge();
            WallEdge wall = door.edge;
            float topOffset = 0.0f;
            float bottomOffset;
            if (wall == null) {
                bottomOffset = 0.0f;
            } else {
                Vector3 bottomNode = (Vector3) door.getBaseEdge().get(0);
                bottomOffset = wall.inversePose.transformPoint(bottomNode.toArray())[2];
            }
            WallEdge wall1 = door.edge;
            if (wall1 != null) {
                Vector3 topNode = (Vector3) door.getBaseEdge().get(1);
                float[] localTop = wall1.inversePose.transformPoint(topNode.toArray());
                topOffset = wall1.wallHeight - localTop[2];
            }
            float dimensions = door.getDimensions();
            WallEdge wall2 = door.edge;
            int wallIndex = wall2 == null ? 0 : wall2.baseEdgeId;
            float openingValue = door.doorType != null ? door.doorType.getDoorFloatRepresentation() : 0f;
            doorsData.add(new DoorData(bottomOffset, topOffset, dimensions, openingValue, wallIndex, doorNodes));
        }
        return doorsData;
    }

    /**
     * Same offsets as for doors; then the perimeter and the sill (corner 0 above the floor's plane),
     * which the plan stores in slots 4 and 6 (WindowAR.pack_lengths). A window without a wall gets
     * zero offsets and wall index 0.
     */
    @Override
    public List<WindowData> getWindowsData() {
        ArrayList<WindowData> windowsData = new ArrayList<>();
        for (Object o : windows) {
            WindowObject window = (WindowObject) o;
            List windowNodes = window.getCorners2();
            WallEdge wall = window.edge;
            float topOffset = 0.0f;
            float bottomOffset;
            if (wall == null) {
                bottomOffset = 0.0f;
            } else {
                Vector3 bottomNode = (Vector3) window.getCorners2().get(0);
                bottomOffset = wall.inversePose.transformPoint(bottomNode.toArray())[2];
            }
            WallEdge wall1 = window.edge;
            if (wall1 != null) {
                Vector3 topNode = (Vector3) window.getCorners2().get(1);
                float[] localTop = wall1.inversePose.transformPoint(topNode.toArray());
                topOffset = wall1.wallHeight - localTop[2];
            }
            float dimensions = window.getDimensions();
            // Sill is corner 0's y minus the target plane's y, e.g. 0.9 − 0.0 = 0.9.
            float sill = ((Vector3) windowNodes.get(0)).y - targetPlane.getPose().getTranslation()[1];
            WallEdge wall2 = window.edge;
            int wallIndex = wall2 == null ? 0 : wall2.baseEdgeId;
            windowsData.add(new WindowData(bottomOffset, topOffset, dimensions, sill, wallIndex, windowNodes));
        }
        return windowsData;
    }

    /**
     * Floor perimeter divided by getCoeff, times the height, minus window and door areas; 14 × 2.5
     * = 35, less a 1.5 window, gives 33.5 with coeff 1. −1 without a height.
     */
    @Override
    public float getSideArea() {
        if (!isHeightMeasured())
            return -1.0f;

        float perimeter = floorPolygon.getPerimeter() / getCoeff();

        float s_area = perimeter * heightCustom.height;

        for (Object window : windows) {
            s_area -= ((WindowObject) window).area;
        }

        for (Object door : doors) {
            s_area -= ((DoorAR) door).area;
        }

        return s_area;
    }

    /**
     * Absolute floor area times height, e.g. 12 × 2.5 = 30; −1 without a height.
     */
    @Override
    public float getVolume() {
        if (!isHeightMeasured())
            return -1.0f;

        float area = Math.abs(floorPolygon.area);

        return area * heightCustom.height;
    }

    /**
     * The list set by setPhotoFilePaths; null until set.
     */
    @Override
    public List<String> getPhotoFilePaths() {
        return photoFilePaths;
    }

    public void setPhotoFilePaths(List<String> photoFilePaths) {
        this.photoFilePaths = photoFilePaths;
    }

}
