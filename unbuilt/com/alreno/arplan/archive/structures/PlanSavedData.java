package com.alreno.arplan.archive.structures;

import com.alreno.arplan.room.data_format.PlanData;

/**
 * Names of the image files stored alongside saved plan data.
 */
public class PlanSavedData extends SavedData {
    //--------------- plan image ---------------//
    public static final String PLAN_IMAGE_FILENAME = "plan_img.jpg";
    //--------------- walls evolvent image ---------------//
    public static final String WALLS_EVOLVENT_IMAGE_FILENAME = "walls_evolvent_img.jpg";


    /**
     * Both constructors only delegate to SavedData.
     */
    public PlanSavedData(SavedData room_saved_scan_data) {
        super(room_saved_scan_data);
    }

    public PlanSavedData(PlanData plan_data) {
        super(plan_data);
    }
}
