/*
 * Holds three 2D vertices of a triangle, set once in the constructor and returned by the getters;
 * the references are stored exactly as passed in.
 */
package com.alreno.arplan.room.threed.utils;

import com.alreno.arplan.measure_ar.utils.structures.Vector2fl;

public class Triangle2D {
    private final Vector2fl p1, p2, p3;

    public Triangle2D(Vector2fl p1, Vector2fl p2, Vector2fl p3) {
        this.p1 = p1;
        this.p2 = p2;
        this.p3 = p3;
    }

    public Vector2fl getP1() {
        return p1;
    }

    public Vector2fl getP2() {
        return p2;
    }

    public Vector2fl getP3() {
        return p3;
    }
}
