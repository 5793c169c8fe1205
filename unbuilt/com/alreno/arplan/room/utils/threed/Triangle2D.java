/*
 * Holds the three corners of a 2D triangle, as returned by PolyUtils.tesselate_face and lifted
 * into 3D by Triangle3D.make.
 */
package com.alreno.arplan.room.utils.threed;

import com.alreno.arplan.realtime.ForRuler.Utils.Structures.Vector2f_custom;

public class Triangle2D {
    private Vector2f_custom p1, p2, p3;

    public Vector2f_custom getP1() {
        return p1;
    }
    public Vector2f_custom getP2() {
        return p2;
    }
    public Vector2f_custom getP3() {
        return p3;
    }

    public Triangle2D(Vector2f_custom p1, Vector2f_custom p2, Vector2f_custom p3) {
        this.p1 = p1;
        this.p2 = p2;
        this.p3 = p3;
    }
}
