/*
 * Saved plan record that pairs the PlanData handed to SavedData with a video file path; the
 * constructor and setPath store that path, and getPath_to_video_file returns the latest one.
 */
package com.alreno.arplan.archive_custom.structures;

import com.alreno.arplan.archive.structures.SavedData;
import com.alreno.arplan.room.data_format.PlanData;

public class VideoSavedData extends SavedData {
    public final static String video_name = "video.mp4";

    private String path_to_video_file;
    public VideoSavedData(PlanData planData, String path_to_videoFile) {
        super(planData);
        this.path_to_video_file = path_to_videoFile;
    }

    public String getPath_to_video_file() {
        return path_to_video_file;
    }

    @Override
    public void setPath(String path) {
        this.path_to_video_file = path;
    }
}
