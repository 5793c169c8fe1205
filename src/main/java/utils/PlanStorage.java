package utils;

import com.alreno.arplan.archive.structures.PlanSavedData;
import com.alreno.arplan.utils.JsonUtils;

/** Writes a room's plan (saveddata.txt) in the format the archive reads. */
public final class PlanStorage {
    private PlanStorage() {
    }

    public static void save(String path, PlanSavedData data) {
        JsonUtils.saveDataToFile(path, data, PlanSavedData.class);
    }
}
