/*
 * Extends the saved-scan record with paths to two stored images, a plan picture and a
 * walls-evolvent picture, whose file names are the constants below. Both paths start null unless
 * the three-argument constructor sets them. The overridden setPath writes the plan-image path, and
 * setPathForEvolvent writes the evolvent path.
 */
package com.alreno.arplan.archive.structures;

import com.alreno.arplan.room.data_format.PlanData;

public class PlanSavedData extends SavedData {
    //--------------- plan image ---------------//
    public static final String PLAN_IMAGE_FILENAME = "plan_img.jpg";
    //--------------- walls evolvent image ---------------//
    public static final String WALLS_EVOLVENT_IMAGE_FILENAME = "walls_evolvent_img.jpg";
    String path_to_plan_image, path_to_walls_evolvent_image;


    /**
     * Passes the record to the base constructor only; neither image path is set here.
     */
    public PlanSavedData(SavedData room_saved_scan_data) {
        super(room_saved_scan_data);
    }

    public PlanSavedData(PlanData plan_data) {
        super(plan_data);
    }

    public PlanSavedData(PlanData planData, String path_to_plan_image, String path_to_walls_evolvent_image) {
        super(planData);
        this.path_to_plan_image = path_to_plan_image;
        this.path_to_walls_evolvent_image = path_to_walls_evolvent_image;
    }

    @Override
    public void setPath(String path_to_plan_image) {
        this.path_to_plan_image = path_to_plan_image;
    }

    public String getPath_to_walls_evolvent_image() {
        return path_to_walls_evolvent_image;
    }

    public String getPath_to_plan_image() {
        return path_to_plan_image;
    }

    public void setPathForEvolvent(String path_to_walls_evolvent_image) {
        this.path_to_walls_evolvent_image = path_to_walls_evolvent_image;
    }
}
