package com.alreno.arplan.utils;

import com.alreno.arplan.measure_ar.utils.structures.Vector2fl;

public class PointRotator {

    // RHCS (right-hand coordinate system) -- point rotation in mathematically right positive counter
    public static Vector2fl rotate_rhcs(Vector2fl center, Vector2fl vector, float angle_rad){
        float cosa = (float)Math.cos(angle_rad);
        float sina = (float)Math.sin(angle_rad);

        Vector2fl vector2 = vector.sub(center);

        // Turns counter-clockwise for positive angles. Example: (1,0) rotated about the origin by
        // pi/2 gives (0,1).
        return new Vector2fl(vector2.x*cosa -vector2.y*sina + center.x, vector2.x*sina + vector2.y*cosa + center.y);
    }

    // LHCS (left-hand coordinate system) -- point rotation is reversed: in mathematically right positive clockwise
    public static Vector2fl rotate_lhcs(Vector2fl center, Vector2fl point, float angle_rad){
        float cosa = (float)Math.cos(angle_rad);
        float sina = (float)Math.sin(angle_rad);

        Vector2fl vector2 = point.sub(center);

        // Uses the transposed matrix, so positive angles turn the other way: (1,0) rotated about
        // the origin by pi/2 gives (0,-1).
        return new Vector2fl(vector2.x*cosa + vector2.y*sina + center.x, -vector2.x*sina + vector2.y*cosa + center.y);
    }
}
