/*
 * Loads one room project's plan from saveddata.txt in its folder and keeps it in savedData, next
 * to the folder state inherited from ProjectModel. The loading constructor marks the project
 * incomplete when the JSON or its plan can't be read, and may then delete the folder. Otherwise it
 * fills in missing contour units, rewrites the file when checkContourClosure reports true, and
 * deletes the cached plan, wall-evolvent and icon images. Bounding-box helpers measure only the
 * first contour. The read and rewrite helpers move PlanSavedData to and from that same file,
 * either for this instance's folder or for any given folder path.
 */
package com.alreno.arplan.archive.models;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.alreno.arplan.archive.structures.PlanSavedData;
import com.alreno.arplan.archive.structures.SavedData;
import com.alreno.arplan.room.data_format.Contour2D;
import com.alreno.arplan.room.data_format.PlanData;
import com.alreno.arplan.domain.model.MeasurementUnit;
import com.alreno.arplan.measure_ar.ar_objects.MeasureUtils;
import com.alreno.arplan.measure_ar.ar_objects.RulerType;
import com.alreno.arplan.app_global.AppSettings;
import com.alreno.arplan.utils.JsonUtils;
import com.alreno.arplan.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RoomDataModel extends ProjectModel {

    public static final String icon_name = "th.jpg";

    /**
     * Decoding options for mutable RGB_565 bitmaps, which take 2 bytes per pixel instead of the 4
     * of ARGB_8888; the static block below sets them once for the class.
     */
    private static BitmapFactory.Options icon_import_opts = new BitmapFactory.Options();
    static { icon_import_opts.inMutable = true; icon_import_opts.inPreferredConfig = Bitmap.Config.RGB_565;}

    public SavedData savedData;

    /**
     * Copy constructor: the parent copies the folder state, and the plan is wrapped in a new
     * PlanSavedData built from the source's savedData.
     */
    public RoomDataModel(RoomDataModel room_to_copy) {
        super(room_to_copy);
        savedData = new PlanSavedData( room_to_copy.savedData );
    }

    /**
     * The file is added only when StorageUtils.check_existancy accepts the path; otherwise the
     * call does nothing.
     */
    public void addNew3Dview(String filepath){
        if(StorageUtils.check_existancy(filepath))
            threed_view_files.add(new File(filepath));
    }

    public RoomDataModel(String path_to_corner) {
        super(path_to_corner, ProjectModel.TYPE.ROOM);

        // The parent constructor sets is_completed; returning here leaves savedData null.
        if(!is_completed){
            if(AppSettings.delete_incomplete_projects)
                delete_folder();
            return;
        }

        // Any read or parse failure is reduced to null so that the checks below can handle it.
        try {
            savedData = JsonUtils.readDataFromFile(path_to_corner + "saveddata.txt", PlanSavedData.class);
        } catch (Exception e) { e.printStackTrace(); savedData = null; }

        // Saved data that can't be read makes the project incomplete:
        if(savedData == null) {
            is_completed = false;
            if(AppSettings.delete_incomplete_projects)
                delete_folder();
            return;
        }else if(savedData.getPlanData()==null) {
            is_completed = false;
            if(AppSettings.delete_incomplete_projects)
                delete_folder();
            return;
        }
        else if(savedData.getPlanData().contours.get(0).units == null){
            for(Contour2D contour2D : savedData.getPlanData().contours)
                contour2D.units = MeasureUtils.measUnits();
            try { rewrite_saveddata(); } catch (Exception e) { e.printStackTrace(); }
        }
        // The closure check runs before check_cw_orientation, and only a true result writes the
        // plan back; nothing after the orientation check is saved in this constructor.
        if(savedData.getPlanData().checkContourClosure())
            rewrite_saveddata();
        savedData.getPlanData().check_cw_orientation();

        // Then deleting all unnecessary image files:
        try {
            // The cached plan, wall-evolvent and icon images are removed on every successful load;
            // a failure here is only logged and does not stop the project from being marked
            // complete.
            String path_to_plan_img = getPath_to_plan_image();
            String path_to_walls_evolvent_img = getPath_to_walls_evolvent_image();
            String path_to_icon = path_to_corner + icon_name;
            File file_plan_img = new File(path_to_plan_img);
            File file_walls_evolvent_img = new File(path_to_walls_evolvent_img);
            File file_icon = new File(path_to_icon);
            if (file_plan_img.exists()) file_plan_img.delete();
            if (file_walls_evolvent_img.exists()) file_walls_evolvent_img.delete();
            if (file_icon.exists()) file_icon.delete();
        }catch (Exception e){e.printStackTrace();}

        is_completed = true;
    }

    /**
     * Writes the in-memory savedData to saveddata.txt in this project's folder; the cast needs
     * savedData to be a PlanSavedData.
     */
    public void rewrite_saveddata(){
        JsonUtils.saveDataToFile(path_to_folder + "saveddata.txt", (PlanSavedData)savedData, PlanSavedData.class);
    }

    public void rewrite_saveddata(PlanSavedData data){
        JsonUtils.saveDataToFile(path_to_folder + "saveddata.txt", data, PlanSavedData.class);
    }

    /**
     * Uses the same file name as the instance writers; path_to_corner must end with a separator
     * because the file name is appended to it directly.
     */
    public static void rewrite_saveddata_static(PlanSavedData data, String path_to_corner){
        JsonUtils.saveDataToFile(path_to_corner + "saveddata.txt", data, PlanSavedData.class);
    }

    public String getPath_to_plan_image() {
        return path_to_folder + "plan_img.jpg";
    }

    public String getPath_to_walls_evolvent_image() {
        return path_to_folder + "walls_evolvent_img.jpg";
    }

    public PlanData getPlanData(){
        return savedData.getPlanData();
    }

    /**
     * Only the first contour goes into the box, and the array is later read by getBoundingBoxRect
     * as left, top, right, bottom.
     */
    @Override
    public float[] getBoundingBox() {
        float[] result;

        List<Contour2D> contour2DS = new ArrayList<>();
        contour2DS.add(getPlanData().contours.get(0));
        final float[] box = PlanData.calculate_general_floor_bounding_box(contour2DS);
        result = box;

        return result;
    }

    public RectF getBoundingBoxRect(){
        float[] res = getBoundingBox();
        RectF rect = new RectF(res[0], res[1], res[2], res[3]);
        return rect;
    }

    /**
     * The larger side of the box: a box from 0,0 to 4,3 has width 4 and height 3, so the result is
     * 4.
     */
    public float getBoundingBoxMax(){
        RectF rect = getBoundingBoxRect();

        return Math.max(rect.width(), rect.height());
    }

    /**
     * Reads a fresh copy from disk, transforms that copy and writes it back; the in-memory
     * savedData is not changed by this call.
     */
    public void transform_native_contour_and_save(Matrix transform){
        PlanSavedData data = readPlanData();
        data.getPlanData().transform(transform);
        rewrite_saveddata(data);
    }

    /**
     * Returns null when the file is missing or can't be parsed.
     */
    public PlanSavedData readPlanData(){
        PlanSavedData planSavedData;
        try { planSavedData = JsonUtils.readDataFromFile(path_to_folder + "saveddata.txt", PlanSavedData.class); }
        catch (Exception e) { e.printStackTrace(); planSavedData = null; }
        return planSavedData;
    }

    public static PlanSavedData readPlanDataStatic(String path_to_corner){
        PlanSavedData planSavedData;
        try { planSavedData = JsonUtils.readDataFromFile(path_to_corner + "saveddata.txt", PlanSavedData.class); }
        catch (Exception e) { e.printStackTrace(); planSavedData = null; }
        return planSavedData;
    }

    public void setPlanData(PlanData planData){
        savedData.setPlanData(planData);
    }

    /**
     * Only relabels units; coordinates and lengths are not converted here. RulerType.UNITS and
     * MeasurementUnit list the same units in the same order.
     */
    public void changeContoursMetricSystem(RulerType.UNITS new_ms) {
        for (Contour2D obj : getPlanData().contours) {
            obj.units = MeasurementUnit.values()[new_ms.ordinal()];
        }
    }
}
