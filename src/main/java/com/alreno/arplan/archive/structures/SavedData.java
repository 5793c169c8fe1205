package com.alreno.arplan.archive.structures;

import com.alreno.arplan.room.data_format.PlanData;

/**
 * What a room folder keeps in saveddata.txt (as JSON): the room's plan. Subclasses add the paths of
 * the images made from it.
 */
public abstract class SavedData {
    public static final String saved_data_filename = "saveddata.txt";
    PlanData planData;

    public SavedData(PlanData planData) {
        this.planData = planData;
    }

    /** A copy with its own copy of the other's plan (pages and DXF files draw on copies). */
    public SavedData(SavedData other) {
        this.planData = other.planData == null ? null : new PlanData(other.planData);
    }

    public final PlanData getPlanData() {
        return planData;
    }

    public final void setPlanData(PlanData planData) {
        this.planData = planData;
    }

    /** Sets the path of the image this data was saved with. */
    public abstract void setPath(String path);
}
