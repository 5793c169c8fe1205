package com.alreno.arplan.room.threed.opengl_viewer.shapes;

import java.util.List;

import unnamed.Vector3;

/** A selectable shape made of one outline of points (a measured wall or ceiling part). */
public abstract class ContourShape extends SelectableShape {
    /** The outline. */
    public static class Contour {
        public final List<Vector3> points;

        public Contour(List<Vector3> points) {
            this.points = points;
        }
    }

    public Contour contour;
}
