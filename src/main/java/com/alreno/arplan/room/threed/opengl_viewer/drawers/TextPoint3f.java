/*
 * World-space label with a position, text and a dimension-or-title flag. The static helpers
 * project labels through the camera's view-projection matrix, stored column-major as in OpenGL,
 * into TextPoint2f pixel positions. They also record a viewing-angle cosine and a scaled distance
 * that TextDrawer uses to fade and size titles.
 */
package com.alreno.arplan.room.threed.opengl_viewer.drawers;

import com.alreno.arplan.measure_ar.utils.structures.Vector3fl;
import com.alreno.arplan.room.threed.opengl_viewer.Camera;

import java.util.ArrayList;
import java.util.List;

public class TextPoint3f{
    public static final String TAG = "||||" + "TextPoint3f" + " :";

    public float x,y,z;
    /**
     * Only the three-argument constructor can set this to false; set() leaves it unchanged.
     */
    private boolean isDimensionString = true;
    public String text;

    public TextPoint3f(float x, float y, float z, String text){
        this.x = x;
        this.y = y;
        this.z = z;
        this.text = text;
    }

    public TextPoint3f(Vector3fl v, String text, boolean isDimensionString){
        this.x = v.x;
        this.y = v.y;
        this.z = v.z;
        this.text = text;
        this.isDimensionString = isDimensionString;
    }

    private boolean isDimensionString(){
        return isDimensionString;
    }

    public Vector3fl getPosition(){
        // Returns a new vector each call, so the caller can change it without moving the label.
        return new Vector3fl(x,y,z);
    }

    public void set(Vector3fl v, String text){
        this.x = v.x;
        this.y = v.y;
        this.z = v.z;
        this.text = text;
    }

    @Override
    public String toString() {
        return "TextPoint3f{" +
                "x=" + x +
                ", y=" + y +
                ", z=" + z +
                ", text='" + text + '\'' +
                '}';
    }

    public static TextPoint2f convertToScreenPoint(TextPoint3f point, int w, int h, float[] viewProjectionMatrix, float[] camera_point)
    {
        float[] v = new float[3], Vh = new float[2];
        float x=point.x, y=point.y, z=point.z;

        // Rows 0, 1 and 3 of the column-major matrix give clip x, y and w; the z row is skipped
        // because depth is not used.
        v[0] = viewProjectionMatrix[0] * x + viewProjectionMatrix[4] * y + viewProjectionMatrix[8] * z + viewProjectionMatrix[12];
        v[1] = viewProjectionMatrix[1] * x + viewProjectionMatrix[5] * y + viewProjectionMatrix[9] * z + viewProjectionMatrix[13];
        v[2] = viewProjectionMatrix[3] * x + viewProjectionMatrix[7] * y + viewProjectionMatrix[11] * z + viewProjectionMatrix[15];

        // Converts to normalised coordinates and then to pixels, flipping y because screen y grows
        // downward. Example: w=1000 and x/w=0.2 give 600; h=800 and y/w=0.5 give 200.
        Vh[0] = (v[0] / v[2] + 1) * 0.5f * w;
        Vh[1] = (1 - v[1] / v[2]) * 0.5f * h;

        TextPoint2f res = new TextPoint2f(Vh[0], Vh[1]);
        res.text = point.text;
        res.isDimensionString = point.isDimensionString;

        // compute semi-spherical cos
        float distance_to_camera_point = (float) Math.sqrt((point.x-camera_point[0])*(point.x-camera_point[0])+(point.y-camera_point[1])*(point.y-camera_point[1])+(point.z-camera_point[2])*(point.z-camera_point[2]));
        // Cosine between straight down and the camera-to-label direction. A camera at (0,10,0)
        // above a label at (0,0,0) gives 1, which hides a title.
        res.angleCos = (camera_point[1]-point.y)/ distance_to_camera_point;
        // Example: a distance of 20 gives 0.5.
        res.relativeDistanceToCamera = distance_to_camera_point / 40;

        return res;
    }

    public static List<TextPoint2f> convertToScreenPoints(List<TextPoint3f> text_points3d, int w, int h, Camera camera){
        List<TextPoint2f> result = new ArrayList<>();
        // The camera's translation is used as its position; both arrays are read once for the
        // whole batch.
        float[] camera_point = camera.getTranslation(), viewProjectionMatrix = camera.getViewProjectionMatrix();

        for (int i = 0; i < text_points3d.size(); i++) {
            // The output order matches the input, which keeps indices aligned with TextDrawer's
            // per-entry alpha array.
            result.add(convertToScreenPoint(text_points3d.get(i), w,h, viewProjectionMatrix, camera_point));
        }

        return result;
    }
}
