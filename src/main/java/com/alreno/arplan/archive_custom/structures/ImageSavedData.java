/*
 * Saved plan record that pairs the PlanData handed to SavedData with a photo path; the constructor
 * and setPath store that path, and getPath_to_photo_image returns the latest one.
 */
package com.alreno.arplan.archive_custom.structures;

import com.alreno.arplan.archive.structures.SavedData;
import com.alreno.arplan.room.data_format.PlanData;

public class ImageSavedData extends SavedData {
    public final static String image_name = "img.jpg";

    private String path_to_image;
    public ImageSavedData(PlanData planData, String path_to_image) {
        super(planData);
        this.path_to_image = path_to_image;
    }

    public String getPath_to_photo_image() {
        return path_to_image;
    }

    @Override
    public void setPath(String path) {
        this.path_to_image = path;
    }
}
