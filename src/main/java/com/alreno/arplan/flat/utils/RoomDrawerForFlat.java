/*
 * Draws room floor plans for a multi-room flat view on an Android Canvas and maps room geometry
 * into screen coordinates. A caller runs reinit_screen_dependable_pars first, so stroke widths,
 * dash lengths and the text paint scale to the screen width. The draw_room methods then paint,
 * bottom to top: fill and walls, doors, windows and an optional selection overlay, with alpha
 * chosen for an active or inactive room. The paints are instance state shared by every draw call,
 * so the alpha set by one call stays until the next call sets it. transform_rooms_to_screen_cs
 * rewrites each room's plan data in place with one matrix built from the combined bounding box,
 * then recomputes each room's box.
 */
package com.alreno.arplan.flat.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.alreno.arplan.app_global.AppData;
import com.alreno.arplan.archive.models.RoomDataModel;
import com.alreno.arplan.flat.merge.connections.created.DoorConnection;
import com.alreno.math.Vector2f;
import com.alreno.arplan.room.data_format.Contour2D;
import com.alreno.arplan.room.data_format.PlanData;
import com.alreno.arplan.room.door_type.DoorPlanPainter;
import com.alreno.arplan.room.editor.structures.Rect2D_custom_extended;
import com.alreno.arplan.room.utils.PlanDrawingUtils;
import com.alreno.arplan.room.utils.RoomValuesRenderer;
import com.alreno.arplan.utils.PaintUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RoomDrawerForFlat {

    /**
     * Holds the text paint used for room parameters; its size is the default times the given
     * factor, so a factor of 1.5 gives 67.5.
     */
    public static class RoomPSdrawPars {

        private final static float default_ps_text_size = 45f;

        public Paint text_paint;

        public RoomPSdrawPars(float scale)
        {
            text_paint = new Paint();
            text_paint.setAntiAlias(true);
            text_paint.setColor(Color.GRAY);
            text_paint.setTextSize(scale * default_ps_text_size);
            text_paint.setTypeface(AppData.textTypeface);
        }
    }

    /**
     * Assigned only in reinit_screen_dependable_pars; draw_room_pars passes it on as it stands.
     */
    private RoomPSdrawPars  psDrawPars;

    private final RoomValuesRenderer roomValuesRenderer = new RoomValuesRenderer();

    /**
     * The dot radius is derived from the line width, 3 * 4 = 12; neither value is rescaled by
     * reinit_screen_dependable_pars.
     */
    private final static float default_pointer_line_w=3.0f, default_pointer_dot_r = default_pointer_line_w*4.0f;

    /**
     * Sizes for the reference screen width, later multiplied by W / default_screen_size.x: the
     * external border is 4 * 18 = 72 and the door markers are 18 * 2 / 3 = 12.
     */
    private final static float   DEFAULT_WALLS_MARKER_SIZE = 18f,
            DEFAULT_EXTERNAL_BORDER_LINE_W = 4f*DEFAULT_WALLS_MARKER_SIZE,
            DEFAULT_DOOR_MARKERS_W = DEFAULT_WALLS_MARKER_SIZE *2f/3f,
            DEFAULT_WINDOW_W=20, DEFAULT_WINDOW_BORDER_W = 6;

    private final static float DEFAULT_DASHING_DOOR = 20;

    /**
     * Current sizes; they start at the defaults and are replaced on each
     * reinit_screen_dependable_pars call.
     */
    private float   externalBorderLineMarkerSize = DEFAULT_EXTERNAL_BORDER_LINE_W,
            wallsMarkerSize = DEFAULT_WALLS_MARKER_SIZE,
            doorMarkerSize = DEFAULT_DOOR_MARKERS_W, windowMarkerSize = DEFAULT_WINDOW_W,
            window_border_w = DEFAULT_WINDOW_BORDER_W, dashing_door = DEFAULT_DASHING_DOOR;

    /**
     * When false, the dimensions drawn by the second draw_room pass true to
     * draw_dimensions_for_wall once zoom / scale exceeds 2.1.
     */
    private boolean show_all_values = false;

    /**
     * The constructor sets colour and style, init_paints sets stroke widths, and the alpha helpers
     * change transparency per room.
     */
    private final Paint external_border_paint = new Paint(),
            wallsPaint = new Paint(),
            door_markers_paint= new Paint(),
            white_fill_paint = new Paint(),
            door_line_paint = new Paint(),
            window_border_paint = new Paint(),
            room_fill_selected_paint = new Paint(),
            pointer_node_end_paint = new Paint(), pointer_node_start_paint = new Paint(), pointer_line_paint = new Paint();
    private final DoorPlanPainter doorPlanPainter;

    /**
     * Pointer sizes stay fixed at their defaults, since only the initializer below assigns them.
     */
    private final float pointer_dot_r, pointer_line_w;

    {
        pointer_dot_r = default_pointer_dot_r;
        pointer_line_w = default_pointer_line_w;

        doorPlanPainter = new DoorPlanPainter(false);
    }

    /**
     * Only colours and styles are set here; until reinit_screen_dependable_pars runs, the strokes
     * keep the Paint default width.
     */
    public RoomDrawerForFlat() {

        wallsPaint.setColor(AppData.textColor);
        wallsPaint.setStyle(Paint.Style.STROKE);

        external_border_paint.setColor(AppData.external_border_color);
        external_border_paint.setStyle(Paint.Style.STROKE);

        room_fill_selected_paint.setStyle(Paint.Style.FILL);
        room_fill_selected_paint.setColor(AppData.arplanThemeColor);
        // This alpha is overwritten by whichever alpha helper a draw method calls first.
        room_fill_selected_paint.setAlpha(100);

        door_line_paint.setStyle(Paint.Style.STROKE);
        door_line_paint.setColor(AppData.textColor);

        door_markers_paint.setColor(AppData.textColor);
        door_markers_paint.setStyle(Paint.Style.STROKE);

        white_fill_paint.setColor(Color.WHITE);
        white_fill_paint.setStyle(Paint.Style.FILL);

        window_border_paint.setColor(AppData.textColor);
        window_border_paint.setStyle(Paint.Style.STROKE);

        //pointer paints:
        pointer_node_end_paint.setStyle(Paint.Style.FILL);
        pointer_node_end_paint.setColor(AppData.arplanThemeColor);
        pointer_node_end_paint.setAlpha(255);

        pointer_node_start_paint.setStyle(Paint.Style.FILL);
        pointer_node_start_paint.setColor(AppData.arplanThemeColor);
        pointer_node_start_paint.setAlpha(100);

        pointer_line_paint.setStyle(Paint.Style.STROKE);
        pointer_line_paint.setColor(AppData.arplanThemeColor);
    }

    /**
     * Reads the current size fields, so it must run after they are recomputed; door lines are half
     * the wall width and dashed with equal on and off lengths.
     */
    private void init_paints()
    {
        wallsPaint.setStrokeWidth(wallsMarkerSize);
        external_border_paint.setStrokeWidth(externalBorderLineMarkerSize);
        door_line_paint.setStrokeWidth(wallsMarkerSize*0.5f);
        door_line_paint.setPathEffect(new DashPathEffect(new float[]{dashing_door, dashing_door}, 0));
        door_markers_paint.setStrokeWidth(doorMarkerSize);
        window_border_paint.setStrokeWidth(window_border_w);
        pointer_line_paint.setStrokeWidth(pointer_line_w);
    }

    /**
     * Active rooms draw opaque, with the selection fill at 80 out of 255.
     */
    private void setActiveAlphaToPaints()
    {
        wallsPaint.setAlpha(255);
        room_fill_selected_paint.setAlpha(80);
        door_line_paint.setAlpha(255);
        door_markers_paint.setAlpha(255);
        window_border_paint.setAlpha(255);
    }
    /**
     * Inactive rooms drop to 80 out of 255 and the selection fill to 15; the door painter copies
     * this through door_line_paint's alpha.
     */
    private void setUnactiveAlphaToPaints()
    {
        wallsPaint.setAlpha(80);
        room_fill_selected_paint.setAlpha(15);
        door_line_paint.setAlpha(80);
        door_markers_paint.setAlpha(80);
        window_border_paint.setAlpha(80);
    }

    //---------------------------------------------------------PUBLIC METHODS---------------------------------------------------------------

    public void drawPointer(Canvas canvas, Vector2f startPoint, Vector2f endPoint){
        // The line is drawn before the dots so that the dots cover its ends; the start dot is
        // translucent and the end dot opaque.
        canvas.drawLine(startPoint.x, startPoint.y,
                endPoint.x, endPoint.y, pointer_line_paint);
        canvas.drawCircle(startPoint.x, startPoint.y,
                pointer_dot_r, pointer_node_start_paint);
        canvas.drawCircle(endPoint.x, endPoint.y,
                pointer_dot_r,pointer_node_end_paint);
    }

    public void draw_external_border(Canvas canvas, Block planBlock){
        // Nothing is drawn when the block has no border.
        BlockBorder planBorder = planBlock.getBorder();
        if(planBorder != null)
        PlanDrawingUtils.draw_path(canvas, planBorder.getBorder(), external_border_paint);
    }

    /***
     *  - [draw_room] - method to draw a whole room:
     *  canvas - our canvas where plan for this room is;
     *  obj - a room which should be drawn (PlanOnCanvas or RoomDataModel);
     *  unactive_room - shows whether it must mark plan as active (not transparent) or not active / transparent.
     *  * - the most bottom paintings should be performed first.
     *  * So such order is specified: we first draw the filled contour of the room, than doors, than windows, than the selection fill*/
    public Map<Integer, Rect2D_custom_extended> draw_room(Canvas canvas, Object obj, boolean unactive_room, boolean simple_window) {
        // Any obj that is not a PlanOnCanvas is cast to RoomDataModel, so another type throws
        // ClassCastException; contour 0 is the floor used for the fill and the selection overlay.
        boolean isPoC = obj instanceof PlanOnCanvas;

        RoomDataModel rd = isPoC ? ((PlanOnCanvas) obj).getRoomDataModel() : (RoomDataModel) obj;
        List<Vector2f> planFloorContour = rd.getPlanData().contours.get(0).contour;

        if(unactive_room) setUnactiveAlphaToPaints();
        else setActiveAlphaToPaints();

        // 1) Filling of the insides of the plan data:
        PlanDrawingUtils.draw_path(canvas, planFloorContour, white_fill_paint, wallsPaint);

        //part with doors ids:
        List<Integer> doorsIds = new ArrayList<Integer>();
        // For a PlanOnCanvas, gathers the door id this room holds in each connection, looked up by
        // the room's folder name.
        if (isPoC) {
            PlanOnCanvas poc = (PlanOnCanvas) obj;
            List<DoorConnection> doorConnections = poc.getDoorConnections();

            for (int i = 0; i < doorConnections.size(); i++) {
                doorsIds.add(doorConnections.get(i).getDoorIdFor(poc.getRoomDataModel().getFolder_name()));
            }
        }

        // The door painter follows door_line_paint's alpha, which was just set to 255 or 80.
        doorPlanPainter.setAlphaForPaints(door_line_paint.getAlpha());

        //draw doors every door on its place:
        doorPlanPainter.increaseWhiteFillPaintWidth(true);
        // The widened white fill is undone right after drawing, so it applies only to this call;
        // the returned map comes straight from drawDoors.
        Map<Integer, Rect2D_custom_extended> doors_rects = doorPlanPainter.drawDoors(canvas, rd.getPlanData().getDoors());
        doorPlanPainter.decreaseWhiteFillPaintWidth();

        // 2) Then we draw windows rects with white insides:
        PlanDrawingUtils.draw_windows_rects(canvas, rd.getPlanData().getWindows(),
                simple_window, externalBorderLineMarkerSize, windowMarkerSize, white_fill_paint, window_border_paint);

        // The selection overlay goes last so that its translucent fill tints walls, doors and
        // windows alike.
        if ( isPoC && ((PlanOnCanvas) obj).getState()==PlanOnCanvas.STATE_ON_CANVAS.SELECTED) PlanDrawingUtils.draw_path(canvas, planFloorContour, room_fill_selected_paint);

        return doors_rects;
    }

    // Draws the room like above and then the wall dimensions
    public void draw_room(Canvas canvas, List<PlanOnCanvas> all_poc, PlanOnCanvas poc, float scale, float zoom, boolean unactive_room,
                          boolean simple_window,  boolean with_door_fill)
    {
        // Same layering as the first draw_room, but the door fill widening follows with_door_fill,
        // and wall dimensions are drawn afterwards.
        List<Vector2f> planFloorContour = poc.getRoomDataModel().getPlanData().contours.get(0).contour;

        if(unactive_room) setUnactiveAlphaToPaints();
        else setActiveAlphaToPaints();

        // 1) Filling of the insides of the plan data:
        PlanDrawingUtils.draw_path(canvas, planFloorContour, white_fill_paint, wallsPaint);

        //part with doors ids:
        List<DoorConnection> doorConnections = poc.getDoorConnections();
        List<Integer> doorsIds = new ArrayList<Integer>();
        for (int i = 0; i<doorConnections.size(); i++){
            doorsIds.add(doorConnections.get(i).getDoorIdFor(poc.getRoomDataModel().getFolder_name()));
        }

        doorPlanPainter.setAlphaForPaints(door_line_paint.getAlpha());

        //draw doors every door on its place:
        doorPlanPainter.increaseWhiteFillPaintWidth(with_door_fill);
        Map<Integer, Rect2D_custom_extended> doors_rects = doorPlanPainter.drawDoors(canvas, poc.getRoomDataModel().getPlanData().getDoors());
        doorPlanPainter.decreaseWhiteFillPaintWidth();


        // 2) Then we draw windows rects with white insides:
        PlanDrawingUtils.draw_windows_rects(canvas, poc.getRoomDataModel().getPlanData().getWindows(),
                simple_window, externalBorderLineMarkerSize, windowMarkerSize, white_fill_paint, window_border_paint);


        //draw selected room if needed:
        if (poc.getState()==PlanOnCanvas.STATE_ON_CANVAS.SELECTED) PlanDrawingUtils.draw_path(canvas, planFloorContour, room_fill_selected_paint);

        //3) we draw room dimensions:
        PlanData planData = poc.room_data_model.getPlanData();
        // Visits indices 0 to size - 2 of the floor contour, so a contour of 5 points gives walls
        // 0 to 3; with zoom 3 and scale 1 the factor is 3 > 2.1, so the flag is true unless
        // show_all_values is set.
        for(int i = 0; i<planData.getFloor().contour.size()-1; i++){
            float scale_factor = zoom/scale;
            roomValuesRenderer.draw_dimensions_for_wall(canvas, planData,
                    doors_rects, all_poc, scale_factor>2.1f && !show_all_values, i, wallsMarkerSize * 0.5f, scale);
        }
    }

    /**
     * Centres the room name on the contour's centre of mass at a fixed text size of 25; y gets
     * half the text height added because drawText places text by its baseline.
     */
    public Map<Integer, Rect2D_custom_extended> draw_room_for_mergeconflict(Canvas canvas, RoomDataModel roomModel){
        List<Vector2f> planFloorContour = roomModel.getPlanData().contours.get(0).contour;
        Vector2f roomCentreCoords = PlanGeometry.centerOfMass(planFloorContour);
        Paint p = new Paint();
        p.setColor(AppData.textColor);
        p.setTextSize(25f);p.setAntiAlias(true);
        String roomTitle = roomModel.getName();
        float text_w= PaintUtils.getTextWidth(roomTitle, p),
                text_h = PaintUtils.getTextHeight(roomTitle, p);
        canvas.drawText(roomTitle, roomCentreCoords.x-text_w*0.5f, roomCentreCoords.y+text_h*0.5f, p );


        // 1) Walls contour without fill
        setUnactiveAlphaToPaints();
        // Passing null as the fill paint draws the walls alone, at the inactive alpha just set.
        PlanDrawingUtils.draw_path(canvas, planFloorContour, null, wallsPaint);

        doorPlanPainter.setAlphaForPaints(door_line_paint.getAlpha());

        doorPlanPainter.increaseWhiteFillPaintWidth(true);
        Map<Integer, Rect2D_custom_extended> doors_rects = doorPlanPainter.drawDoors(canvas, roomModel.getPlanData().getDoors());
        doorPlanPainter.decreaseWhiteFillPaintWidth();

        // 2) Then we draw windows rects
        PlanDrawingUtils.draw_windows_rects(canvas, roomModel.getPlanData().getWindows(),
                false, externalBorderLineMarkerSize, windowMarkerSize, white_fill_paint, window_border_paint);

        return doors_rects;
    }

    /**
     * Draws all values by default.
     */
    public void draw_room_pars(Canvas canvas, PlanOnCanvas poc)
    {
        draw_room_pars(canvas, poc, true);
    }
    public void draw_room_pars(Canvas canvas, PlanOnCanvas poc, boolean draw_all_values)
    {
        PlanDrawingUtils.draw_poly_ps(canvas, poc, psDrawPars, draw_all_values);
    }


    //-------------------------------------ReINITIALIZATION FUNCTIONS - TO SET PAINTS PARAMETERS--------------------------------------------

    public void reinit_screen_dependable_pars(int W, int H, float use_metric_system_f, float global_scale_factor)
    {
        // If W is twice the reference width, the factor is 2: walls become 36 and the external
        // border 144.
        float scaling_f = W / AppData.default_screen_size.x;

        externalBorderLineMarkerSize = DEFAULT_EXTERNAL_BORDER_LINE_W*scaling_f;
        wallsMarkerSize = DEFAULT_WALLS_MARKER_SIZE * scaling_f;
        doorMarkerSize  = DEFAULT_DOOR_MARKERS_W* scaling_f;
        windowMarkerSize = DEFAULT_WINDOW_W * scaling_f;
        window_border_w = DEFAULT_WINDOW_BORDER_W * scaling_f;
        dashing_door = DEFAULT_DASHING_DOOR * scaling_f;

        // A new text paint is built on each call, so the text size follows the latest factor.
        psDrawPars = new RoomDrawerForFlat.RoomPSdrawPars(scaling_f);

        // Must come after the size fields above, since it reads them.
        init_paints();

        // The door painter is scaled with the same factor and wall width as the walls.
        doorPlanPainter.adoptValuesWithScaleFactor(scaling_f, wallsMarkerSize);
        doorPlanPainter.initPaints(null);

        roomValuesRenderer.adopt_drawing_pars_to_current_screen(W, H);
    }

    public void setAllValuesFlag(boolean show_all_values){
        this.show_all_values = show_all_values;
    }

    /**
     * Changes the renderer's minimal segment criterion and sets the same flag as setAllValuesFlag.
     */
    public void setExternalScalefactor(boolean show_all_values, float scale_factor){
        roomValuesRenderer.change_minimal_seg_criteria(scale_factor);
        this.show_all_values = show_all_values;
    }


    //------------------------------------METHODS TO TRANSFORM ROOM WITH RESPECT TO SCREEN SIZE---------------------------------------------

    public void transform_rooms_to_screen_cs(List<PlanOnCanvas> plan_poly_array, float width, float height,
                                             float divider, Matrix temp_m, Vector2f offset, Vector2f flip_scale) {
        // Each room's box is recomputed first, then the floor contours are gathered to find the
        // combined box.
        for (PlanOnCanvas plan : plan_poly_array) plan.getRoomDataModel().getPlanData().calculate_general_floor_bounding_box();
        List<Contour2D> contours = new ArrayList<>();
        for (PlanOnCanvas plan : plan_poly_array) contours.add(plan.getRoomDataModel().getPlanData().contours.get(0));

        float[] bounding_box = PlanData.calculate_general_floor_bounding_box(contours, null); // [ x_min, y_min, x_max, y_max ]
        // The margin is min(width, height) / divider when divider is positive, or else twice the
        // external border width; for 1920 x 1080 with divider 6 it is 180, so 2 * border is 360.
        float
                border = divider > 0 ? Math.min(width, height) / divider : externalBorderLineMarkerSize*2f,
                _2border = 2 * border,
                border_w = bounding_box[2] - bounding_box[0],
                border_h = bounding_box[3] - bounding_box[1],
                W = width, H = height,
                border_ratio = border_w / border_h,
                RatioScreen = W / H;
        float scale;
        // A screen that is wider in ratio than the plan is limited by height. For a 10 x 5 plan
        // (ratio 2) on 1920 x 1080 (ratio 1.78), width limits: scale = (1920 - 360) / 10 = 156,
        // and the offset is (180, 150).
        if (RatioScreen > border_ratio) scale = (H - _2border) / (border_h);
        else scale = (W - _2border) / (border_w);

        // Only reported to the caller: (-1, 1) when the height limits the fit, else (1, -1); it is
        // not applied here.
        if(flip_scale!=null) flip_scale.set(RatioScreen > border_ratio ?
                new Vector2f( -1,  1) :
                new Vector2f(  1, -1));

        Vector2f off = new Vector2f((W-border_w*scale)*0.5f, (H-border_h*scale)*0.5f);

        // The post calls apply in order: move the minimum corner to the origin, scale uniformly,
        // then centre on the screen.
        temp_m.setTranslate( -bounding_box[0],  -bounding_box[1]);  // translate to (0;0)

        temp_m.postScale(scale, scale);                                     // appropriate scaling for screen
        temp_m.postTranslate(off.x, off.y);                                 // center on the screen
        if(offset!=null) offset.set(off);

        // Attached rooms of a merge view get the same matrix, but their contours were not in the
        // combined box, so they do not affect the fit.
        for (PlanOnCanvas plan : plan_poly_array) {
            plan.getRoomDataModel().getPlanData().transform(temp_m);

            if (plan instanceof RoomOnMergeView) {
                for (PlanOnCanvas attachedRoom : ((RoomOnMergeView) plan).getAttachedRooms()) {
                    attachedRoom.getRoomDataModel().getPlanData().transform(temp_m);
                }
            }
        }
        // The boxes are recomputed because the transform moved every point.
        for (PlanOnCanvas plan : plan_poly_array) {
            plan.getRoomDataModel().getPlanData().calculate_general_floor_bounding_box();

            if (plan instanceof RoomOnMergeView) {
                for (PlanOnCanvas attachedRoom : ((RoomOnMergeView) plan).getAttachedRooms()) {
                    attachedRoom.getRoomDataModel().getPlanData().calculate_general_floor_bounding_box();
                }
            }
        }
    }

    /**
     * With to_adopt_sizes the margin is one sixth of the shorter side; otherwise divider -1 gives
     * a margin of twice the external border width; no offset or flip is reported.
     */
    public void transform_rooms_to_screen_cs(List<PlanOnCanvas> plan_poly_array, int width, int height,
                                             boolean to_adopt_sizes, Matrix temp_m) {
        transform_rooms_to_screen_cs(plan_poly_array, width, height, to_adopt_sizes ? 6:-1, temp_m, null, null);
    }

    /**
     * Scales by the shorter screen side over the longer plan extent, so the plan fits a min(W, H)
     * square in either orientation. On 1000 x 800 with divider 10, the border is 80; a 20 x 10
     * plan gets scale (800 - 160) / 20 = 32 and offset (180, 240).
     */
    public static void transform_rooms_to_screen_cs_canonical(List<RoomDataModel> plan_poly_array, int width, int height,
                                                              float divider, Matrix temp_m) {
        for (RoomDataModel plan : plan_poly_array) plan.getPlanData().calculate_general_floor_bounding_box();
        List<Contour2D> contours = new ArrayList<>();
        for (RoomDataModel plan : plan_poly_array) contours.add(plan.getPlanData().contours.get(0));

        float[] bounding_box = PlanData.calculate_general_floor_bounding_box(contours, null); // [ x_min, y_min, x_max, y_max ]
        float
                border = divider > 0 ? Math.min(width, height) / divider : 0,
                _2border = 2 * (border),
                W = width, H = height,
                border_w = bounding_box[2] - bounding_box[0],
                border_h = bounding_box[3] - bounding_box[1],
                scale = (Math.min(W, H) - _2border) / Math.max(border_w, border_h);

        Vector2f off = new Vector2f((W-border_w*scale)*0.5f,(H-border_h*scale)*0.5f);

        temp_m.setTranslate(-bounding_box[0], -bounding_box[1]);  // translate to (0;0)

        temp_m.postScale(scale, scale);                                     // appropriate scaling for screen
        temp_m.postTranslate(off.x, off.y);

        for (RoomDataModel plan : plan_poly_array) plan.getPlanData().transform(temp_m);
        // Each box is refreshed after the transform, as in the instance method.
        for (RoomDataModel plan : plan_poly_array) plan.getPlanData().calculate_general_floor_bounding_box();
    }

}
