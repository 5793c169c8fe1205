/*
 * Converts between a pose's local plane and world space, and converts pixels to dp. A 2D point (x,
 * y) is treated as (x, 0, y) in the pose's frame, which puts plane coordinates in the local XZ
 * plane.
 */
package com.alreno.arplan.room.utils.threed;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.google.ar.core.Pose;
import com.google.ar.sceneform.math.Quaternion;
import com.alreno.arplan.realtime.ForRuler.Utils.Structures.Vector2f_custom;
import com.alreno.arplan.realtime.ForRuler.Utils.Structures.Vector3f_custom;
import com.alreno.arplan.utils.SceneformUtils;

import java.util.ArrayList;
import java.util.List;

public class SceneUtils {
    public static List<Vector3f_custom> applyToPoint(Pose cs, List<Vector2f_custom> local_p) {
        final List<Vector3f_custom> res = new ArrayList<>();

        for(Vector2f_custom v : local_p)
            res.add(applyToPoint(cs, v));

        return res;
    }
    /**
     * Applies the pose's rotation and translation.
     */
    public static Vector3f_custom applyToPoint(Pose cs, Vector2f_custom local_p) {
        return new Vector3f_custom(cs.transformPoint(new float[]{local_p.x, 0f, local_p.y}));
    }
    /**
     * Applies only the rotation, for directions, so the pose's translation does not move the
     * result.
     */
    public static Vector3f_custom applyToVector(Pose cs, Vector2f_custom local_p) {
        return new Vector3f_custom(cs.rotateVector(new float[]{local_p.x, 0f, local_p.y}));
    }
    public static Quaternion constructRotation(Pose cs, Vector2f_custom forward, Vector2f_custom normal_to_forward) {//both directions in 2d plane coords
        final Vector3f_custom forward_3d = applyToVector(cs, forward), up_3d = applyToVector(cs, normal_to_forward);
        return Quaternion.lookRotation(SceneformUtils.convertVector(forward_3d), SceneformUtils.convertVector(up_3d));
    }

    /**
     * Uses the physical horizontal density from the system display metrics. For example, at xdpi
     * 480, 1 px gives 1/3 dp.
     */
    static float convertPxToDp(int px) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        float dp = px / (metrics.xdpi / 160f);
        return dp;
    }
}
