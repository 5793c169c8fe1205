/*
 * Extends SavedData with the file paths of a plan image and a walls evolvent image. One
 * constructor takes both paths along with the PlanData. The other is built from an existing
 * SavedData and starts both paths empty. setPath sets only the plan image path; the evolvent path
 * has its own setter.
 */
package com.alreno.arplan.archive_custom.structures;

import com.alreno.arplan.plan.PlanData;

public class PlanSavedData extends SavedData{
    public static final String plan_image_filename = "plan_img.jpg";
    public static final String walls_evolvent_image_filename = "walls_evolvent_img.jpg";
    String path_to_plan_image, path_to_walls_evolvent_image;

    public PlanSavedData(PlanData planData, String path_to_plan_image, String path_to_walls_evolvent_image) {
        super(planData);
        this.path_to_plan_image = path_to_plan_image;
        this.path_to_walls_evolvent_image = path_to_walls_evolvent_image;
    }
    public PlanSavedData(SavedData savedData) {
        super(savedData);
        // Both paths start as empty strings rather than null until the setters fill them.
        path_to_plan_image = "";
        path_to_walls_evolvent_image = "";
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
