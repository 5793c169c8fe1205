/*
 * Exports room and flat plans as DXF text files by drawing onto a canvas that records into a DXF
 * document. Every generate method follows the same order: create the document, fit the geometry to
 * a square of PlanRenderer.plan_size to get a plan-to-canvas scale, store the inverse of that
 * scale as the header scale factor, draw through Contour2D or the walls evolvent renderer, then
 * write the text to a file. When a name is given, the file gets a unique name with a suffix inside
 * the filepath folder; otherwise filepath itself is the full target path. draw_legend uses static
 * paints that are reset on every call.
 */
package com.alreno.arplan.room.utils;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.alreno.arplan.app_global.AppData;
import com.alreno.arplan.archive.models.FlatDataModel;
import com.alreno.arplan.archive.models.RoomDataModel;
import com.alreno.arplan.flat.utils.RoomDrawerForFlat;
import com.alreno.arplan.measure_ar.ar_objects.RulerType;
import com.alreno.arplan.measure_ar.utils.structures.Vector2fl;
import com.alreno.arplan.room.data_format.Contour2D;
import com.alreno.arplan.room.data_format.PlanData;
import com.alreno.arplan.utils.PaintUtils;
import com.alreno.arplan.utils.StorageUtils;
import com.alreno.arplan.utils.TxtUtils;
import com.jsevy.adxf.DXFCanvas;
import com.jsevy.adxf.DXFDocument;
import com.jsevy.adxf.DXFHeader;

public class PlanDXF_Generator {
    /**
     * Legend labels, read from AppData once when this class loads.
     */
    private static final String door_text = AppData.door, window_text = AppData.window, scale_text = AppData.scale;

    /**
     * Static paints reused across calls; reinit_paints sets their style, color and size from the
     * current AppData and Contour2D values each time.
     */
    private static final Paint door_rect_paint = new Paint(), window_rect_paint = new Paint(), scale_line_paint = new Paint(),
    door_text_paint = new Paint(), window_text_paint = new Paint();
    /**
     * Not final, because reinit_paints replaces it with a fresh copy of door_text_paint on each
     * call.
     */
    private static Paint scale_text_paint = new Paint();

    /**
     * Draws a three-row legend (scale bar, door sample, window sample) with its bottom-left corner
     * at position; scale converts one canvas unit to meters for the scale bar label.
     */
    public static void draw_legend(DXFCanvas canvas, Vector2fl position, float scale){
        // Paint sizes depend on Contour2D values, so the paints are refreshed before any text is
        // measured.
        reinit_paints();

        int door_text_height = PaintUtils.getTextHeight(door_text, door_text_paint),
                window_text_height = PaintUtils.getTextHeight(window_text, window_text_paint),
                scale_text_height = PaintUtils.getTextHeight(scale_text, scale_text_paint);
        // Label column width is the text plus five "f" characters as padding, times 1.2; the scale
        // label is measured with the window paint, which has the same text size and typeface as
        // the scale paint.
        int door_text_width = (int)(PaintUtils.getTextWidth(door_text + "fffff", door_text_paint) * 1.2f),
                window_text_width = (int)(PaintUtils.getTextWidth(window_text + "fffff", window_text_paint) * 1.2f),
                scale_text_width = (int)(PaintUtils.getTextWidth(scale_text + "fffff", window_text_paint) * 1.2f);
        // The symbol height is the mean of the door and window text heights: heights 20 and 30
        // give 25, so the bar and sample rectangles are 4 × 25 = 100 units long.
        int symbol_side = (int) ((door_text_height + window_text_height) * .5f);
        int scale_line_lenght = 4 * symbol_side;
        // Each row is as tall as the larger of its text and the symbol; symbol_width is the x at
        // which symbols start, to the right of the widest label.
        int door_height =  Math.max(door_text_height, symbol_side),
                window_height =  Math.max(window_text_height, symbol_side),
                symbol_width = Math.max( Math.max(door_text_width, window_text_width), scale_text_width);

        // The save/restore pair keeps the translations below from affecting the caller; restore
        // still runs after a caught exception.
        canvas.save();

        try {
            canvas.translate(position.x, position.y);
            // Moves up by the full legend height. The later downward shifts (scale_text_height,
            // symbol_side + door_height, symbol_side + window_height) add up to exactly this
            // amount, so the last row's baseline lands on position.y.
            canvas.translate(0, - (door_height + 0 + window_height + scale_text_height + 2 * symbol_side));

            //// scale draw
            canvas.translate(0, scale_text_height);
            // A baseline at -(symbol_side - text height)/2 centers the label on y =
            // -symbol_side/2, the middle of the symbol band.
            canvas.drawText(scale_text, 0, -.5f * (symbol_side - scale_text_height), scale_text_paint);
            canvas.drawLine(symbol_width,-.5f * symbol_side, symbol_width + scale_line_lenght,-.5f * symbol_side, scale_line_paint);
            Vector2fl point = new Vector2fl(symbol_width + .5f * scale_line_lenght, -.5f * symbol_side);
            // The label shows the bar's real length, scale × its length in canvas units; for
            // example, 100 units at 0.01 m per unit gives 1 meter.
            String value = RulerType.convertLengthToCustomString(scale * scale_line_lenght, RulerType.UNITS.METERS);
            // The value is placed at the bar's midpoint in the floor-value text style.
            Contour2D.draw_text_with_offset(canvas, Contour2D.TEXT_PLAN_STYLE.FLOOR_VALUES, point.x, point.y, scale_line_lenght, false, value);

            //// ---------------------------------------------------------

            //// door rect draw
            canvas.translate(0, symbol_side + door_height);
            canvas.drawText(door_text, 0, -.5f * (symbol_side - door_height), door_text_paint);
            // The sample rectangle fills the symbol band, from -symbol_side down to the row
            // baseline, and is as long as the scale bar.
            canvas.drawRect(symbol_width, -symbol_side ,symbol_width + scale_line_lenght, 0, door_rect_paint);
            //// --------------------------------------------------------

            //// window rect draw
            canvas.translate(0, symbol_side + window_height);
            canvas.drawText(window_text, 0, -.5f * (symbol_side - window_height), window_text_paint);
            canvas.drawRect(symbol_width, -symbol_side ,symbol_width + scale_line_lenght, 0, window_rect_paint);
        }
        catch (Exception e){
            // Failures are only logged, so part of the legend may already be on the canvas.
            e.printStackTrace();
        }

        canvas.restore();
    }

    /**
     * Writes a 3D DXF of every room of a flat and returns the path written. The scale comes from
     * the same matrix that fits the rooms into a plan_size square for on-screen plans.
     */
    public static String generate_3D_adxf(FlatDataModel flatDataModel, String filepath, String roomName){

        DXFDocument doc = new DXFDocument(roomName, 1000);
        DXFCanvas canvas = doc.getCanvas();

        Matrix m = new Matrix();
        RoomDrawerForFlat.transform_rooms_to_screen_cs_canonical(flatDataModel.getRooms(), PlanRenderer.plan_size, PlanRenderer.plan_size, -1.0f, m); // prepare matrix for displaying the rooms on the plan

        float[] mValues = new float[9];
        m.getValues(mValues);
        // The x-scale entry of the fitting matrix is taken as the plan-to-canvas factor.
        float canvas_scale = mValues[Matrix.MSCALE_X];

        // Stored inverted, so a canvas scale of 200 gives 0.005 plan units per canvas unit in the
        // header.
        float scale_factor_to_meters = 1.0f / canvas_scale;
        doc.getHeader().setScaleFactor(scale_factor_to_meters);



        Contour2D.draw_flat_3D_dxf(canvas, flatDataModel, canvas_scale);

        String path = "";
        final String extention = "dxf";

        // The whole DXF text is built in memory before anything is written.
        String dxf_str = doc.toDXFString();

        // With a name, the unique name built from name + "_room" is appended to filepath with no
        // separator added, then ".dxf" follows; with no name, filepath is used unchanged as the
        // file path.
        if(roomName!=null) {
            roomName+= "_room";
            path = filepath + StorageUtils.createUniqueFileName(filepath, roomName, extention) + ("."+ extention);
            TxtUtils.writeStringToFile(path, dxf_str);
        }
        else{
            path = filepath;
            TxtUtils.writeStringToFile(path, dxf_str);
        }

        // The returned path is the one written to, whichever branch ran.
        return path;
    }

    /**
     * Same flow for a single room, except that PlanData first aligns the plan horizontally and
     * then fits it to the view, returning the scale directly.
     */
    public static String generate_3D_adxf(RoomDataModel roomDataModel, String filepath, String roomName){

        DXFDocument doc = new DXFDocument(roomName, 1000);
        DXFCanvas canvas = doc.getCanvas();

        PlanData planData = roomDataModel.getPlanData();
        // Aligned before fitting, so the returned scale is computed for the aligned shape.
        planData.to_align_horizontally();
        float canvas_scale = planData.transform_floor_plan_to_view(PlanRenderer.plan_size, PlanRenderer.plan_size);
        float scale_factor_to_meters = 1f / canvas_scale;
        doc.getHeader().setScaleFactor(scale_factor_to_meters);

        Contour2D.draw_room_3D_dxf(canvas, roomDataModel, canvas_scale);

        String path = "";
        final String extention = "dxf";

        String dxf_str = doc.toDXFString();

        if(roomName!=null) {
            roomName+= "_room";
            path = filepath + StorageUtils.createUniqueFileName(filepath, roomName, extention) + ("."+ extention);
            TxtUtils.writeStringToFile(path, dxf_str);
        }
        else{
            path = filepath;
            TxtUtils.writeStringToFile(path, dxf_str);
        }

        return path;
    }

    /**
     * Writes a flat's 2D floor plan with the "_floor" suffix. Unlike the 3D export, the drawer
     * receives the inverted scale and two offsets derived from the flat's bounds width, 1.5 × and
     * -0.5 × boundsW; a width of 10 gives 15 and -5.
     */
    public static String generate_plan_2D_adxf(FlatDataModel flatDataModel, String filepath, String flatName){

        DXFDocument doc = new DXFDocument(flatName, 1000);
        DXFCanvas canvas = doc.getCanvas();

        Matrix m = new Matrix();
        RoomDrawerForFlat.transform_rooms_to_screen_cs_canonical(flatDataModel.getRooms(), PlanRenderer.plan_size, PlanRenderer.plan_size, -1.0f, m); // prepare matrix for displaying the rooms on the plan

        float[] mValues = new float[9];
        m.getValues(mValues);
        float canvas_scale = mValues[Matrix.MSCALE_X];

        float scale_factor_to_meters = 1.0f / canvas_scale;
        doc.getHeader().setScaleFactor(scale_factor_to_meters);

        Contour2D.draw_flat_floor_dxf(canvas, flatDataModel, scale_factor_to_meters, 1.5f * flatDataModel.getBoundsW(), -.5f * flatDataModel.getBoundsW());

        String path = "";
        final String extention = "dxf";

        String dxf_str = doc.toDXFString();

        if(flatName!=null) {
            flatName+= "_floor";
            path = filepath + StorageUtils.createUniqueFileName(filepath, flatName, extention) + ("." + extention);
            TxtUtils.writeStringToFile(path, dxf_str);
        }
        else{
            path = filepath;
            TxtUtils.writeStringToFile(path, dxf_str);
        }

        return path;
    }

    /**
     * Room counterpart of the flat floor export, with the same offsets computed from the room's
     * PlanData bounds width.
     */
    public static String generate_plan_2D_adxf(RoomDataModel roomDataModel, String filepath, String roomName){

        DXFDocument doc = new DXFDocument(roomName, 1000);
        DXFCanvas canvas = doc.getCanvas();

        PlanData planData = roomDataModel.getPlanData();
        planData.to_align_horizontally();
        // The fitting scale is inverted inline, since only its inverse is used below.
        float scale_factor_to_meters = 1f / planData.transform_floor_plan_to_view(PlanRenderer.plan_size, PlanRenderer.plan_size);
        doc.getHeader().setScaleFactor(scale_factor_to_meters);

        Contour2D.draw_room_floor_dxf(canvas, roomDataModel, scale_factor_to_meters, true, true, 1.5f * roomDataModel.getPlanData().getBoundsW(), -.5f * roomDataModel.getPlanData().getBoundsW());

        String path = "";
        final String extention = "dxf";

        String dxf_str = doc.toDXFString();

        if(roomName!=null) {
            roomName+= "_floor";
            path = filepath + StorageUtils.createUniqueFileName(filepath, roomName, extention) + ("."+ extention);
            TxtUtils.writeStringToFile(path, dxf_str);
        }
        else{
            path = filepath;
            TxtUtils.writeStringToFile(path, dxf_str);
        }

        return path;
    }

    /**
     * Writes a room's walls evolvent with the "_walls" suffix. Here the scale comes back from
     * draw_lines, so the header factor can be set only after the drawing is done.
     */
    public static String generate_walls_evolvent_2D_adxf(RoomDataModel roomDataModel, String filepath, String roomName) {
        DXFDocument doc = new DXFDocument(roomName, 1000);
        DXFCanvas canvas = doc.getCanvas();

        PlanData planData = roomDataModel.getPlanData();
        // The bounding box is computed before the renderer reads planData.
        planData.calculate_general_floor_bounding_box();

        WallsEvolventManager wallsEvolventManager = new WallsEvolventManager();
        // The renderer is set up for a plan_size square, then initialised with the DXF canvas
        // before draw_lines is called.
        wallsEvolventManager.getWallsEvolventRenderer().reinit_screen_dependable_pars(planData, PlanRenderer.plan_size, PlanRenderer.plan_size);
        wallsEvolventManager.getWallsEvolventRenderer().init(canvas, roomDataModel, 1f, 8f, false);
        float scale_factor_to_meters = 1f / wallsEvolventManager.getWallsEvolventRenderer().draw_lines(canvas, null, null);
        doc.getHeader().setScaleFactor(scale_factor_to_meters);

        String path = "";
        final String extention = "dxf";

        String dxf_str = doc.toDXFString();

        if (roomName != null) {
            roomName += "_walls";
            path = filepath + StorageUtils.createUniqueFileName(filepath, roomName, extention) + ("." + extention);
            TxtUtils.writeStringToFile(path, dxf_str);
        } else {
            path = filepath;
            TxtUtils.writeStringToFile(path, dxf_str);
        }

        return path;
    }

    /**
     * Every stroke uses the Contour2D path stroke width; the text size is Contour2D's downscaled
     * value size × 0.35 × 1.25 = 0.4375, so a size of 40 becomes 17.5.
     */
    private static void reinit_paints(){
        door_rect_paint.setStyle(Paint.Style.STROKE);
        door_rect_paint.setColor(Color.RED);
        door_rect_paint.setStrokeWidth(Contour2D.PATH_PAINT.getStrokeWidth());

        window_rect_paint.setStyle(Paint.Style.STROKE);
        window_rect_paint.setColor(Color.GREEN);
        window_rect_paint.setStrokeWidth(door_rect_paint.getStrokeWidth());

        scale_line_paint.setStyle(Paint.Style.STROKE);
        scale_line_paint.setColor(AppData.plandoc_contour_color);
        scale_line_paint.setStrokeWidth(door_rect_paint.getStrokeWidth());

        door_text_paint.setColor(Color.RED);
        door_text_paint.setTextSize(Contour2D.downscaled_values_paint.getTextSize() * 0.35f * 1.25f);
        door_text_paint.setTypeface(AppData.textTypeface);

        window_text_paint.setColor(Color.GREEN);
        window_text_paint.setTextSize(door_text_paint.getTextSize());
        window_text_paint.setTypeface(AppData.textTypeface);

        // A new copy on each call gives the scale paint the door text size and typeface, and then
        // its own color.
        scale_text_paint = new Paint(door_text_paint);
        scale_text_paint.setColor(AppData.plandoc_contour_color);
    }


}
