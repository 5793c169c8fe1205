/*
 * Decides whether two ARCore planes, or two InfinityPlanes, count as the same surface. Both
 * overloads treat two nulls as equal and one null as different, then accept a match by equality or
 * by nearly parallel normals with the second centre close to the first plane's level.
 */
package com.alreno.arplan.measure_ar.utils;

import com.google.ar.core.Plane;
import com.google.ar.core.Pose;
import com.alreno.arplan.ARBaseActivity;
import com.alreno.arplan.measure_ar.utils.structures.Vector3fl;

public class PlaneUtils {
    public static boolean is_equal(Plane a, Plane b){
        if(a==null && b!=null) return false;
        if(a!=null && b==null) return false;
        if(a==null && b==null) return true;
        // Walks each subsumedBy chain to the plane that absorbed it, so two pieces merged by
        // ARCore compare as one plane.
        while (a.getSubsumedBy() != null)
            a = a.getSubsumedBy();
        while (b.getSubsumedBy() != null)
            b = b.getSubsumedBy();
        if(a.equals(b)) return true;

        Pose a_pose = a.getCenterPose();
        Pose b_pose = b.getCenterPose();
        Vector3fl a_y = new Vector3fl(a_pose.getYAxis()).normalized();
        Vector3fl b_y = new Vector3fl(b_pose.getYAxis()).normalized();
        // b's centre in a's local frame; its y component is the offset along a's normal, e.g. a
        // floor patch 5 cm above another gives 0.05, under the 0.1 limit.
        float[] transformed_v = a_pose.inverse().transformPoint(b_pose.getTranslation());
        // normals within 5 degrees (cos 5deg) and centers at nearly the same height
        if(a_y.dot(b_y)>0.9961947f)
            if(Math.abs(transformed_v[1])<0.1f)
                return true;

        return false;
    }
    public static boolean is_equal(ARBaseActivity.InfinityPlane a, ARBaseActivity.InfinityPlane b){
        if(a==null && b!=null) return false;
        if(a!=null && b==null) return false;
        if(a==null && b==null) return true;
        Pose a_pose = a.getAnchorPose();
        Pose b_pose = b.getAnchorPose();
        if(a_pose.equals(b_pose)) return true;

        Vector3fl a_y = new Vector3fl(a_pose.getYAxis()).normalized();
        Vector3fl b_y = new Vector3fl(b_pose.getYAxis()).normalized();
        // Same test as for planes, using anchor poses in place of centre poses.
        float[] transformed_v = a_pose.inverse().transformPoint(b_pose.getTranslation());
        // normals within 5 degrees (cos 5deg) and anchors at nearly the same height
        if(a_y.dot(b_y)>0.9961947f)
            if(Math.abs(transformed_v[1])<0.1f)
                return true;

        return false;
    }
}
