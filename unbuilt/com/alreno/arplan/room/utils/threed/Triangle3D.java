/*
 * Holds a 3D triangle with one normal for the whole face and lifts 2D triangles into 3D by placing
 * each corner through a Pose. The list form of make calls the single form once per triangle in
 * order, and every result takes the Pose's Y axis as its normal.
 */
package com.alreno.arplan.room.utils.threed;

import androidx.annotation.NonNull;

import com.google.ar.core.Pose;
import com.alreno.arplan.realtime.ForRuler.Utils.Structures.Vector3f_custom;

import java.util.ArrayList;
import java.util.List;

public class Triangle3D {
    private Vector3f_custom p1, p2, p3,
                            norm;

    public Vector3f_custom getNorm() {
        return norm;
    }
    public Vector3f_custom getP1() {
        return p1;
    }
    public Vector3f_custom getP2() {
        return p2;
    }
    public Vector3f_custom getP3() {
        return p3;
    }

    public Triangle3D(Vector3f_custom p1, Vector3f_custom p2, Vector3f_custom p3, Vector3f_custom norm) {
        this.p1 = p1;
        this.p2 = p2;
        this.p3 = p3;
        this.norm = norm;
    }

    // **********************************************
    // ******************** utils *******************
    // **********************************************

    public static List<Triangle3D> make(@NonNull Pose cs, @NonNull List<Triangle2D> triangles2D) {
        // Empty input gives an empty list.
        List<Triangle3D> triangles3D = new ArrayList<>();
        for(Triangle2D tri2D: triangles2D)
            triangles3D.add(make(cs, tri2D));
        return triangles3D;
    }

    public static Triangle3D make(@NonNull Pose cs, @NonNull Triangle2D triangle2D) {
        Vector3f_custom p1 = SceneUtils.applyToPoint(cs, triangle2D.getP1()),
                        p2 = SceneUtils.applyToPoint(cs, triangle2D.getP2()),
                        p3 = SceneUtils.applyToPoint(cs, triangle2D.getP3());
        // The normal comes from the Pose, not from the corners, so winding order does not affect
        // it.
        return new Triangle3D(p1,p2,p3, new Vector3f_custom(cs.getYAxis()));
    }
}
