/*
 * Represents one colored vertex drawn with GL_POINTS. getDrawingListVertices packs it into one
 * 12-float interleaved record (position, normal, RGBA color, texture coordinates), which matches
 * the fixed pointsCount of 1. The contour, normal, mesh, text, texture and ray-intersection
 * queries report nothing (null or 0), so a point takes no part in picking. set changes the stored
 * vector in place, so any other holder of the same Vector3fl sees the move.
 */
package com.alreno.arplan.room.threed.opengl_viewer.shapes;

import android.opengl.GLES20;

import com.alreno.arplan.measure_ar.utils.structures.Ray;
import com.alreno.arplan.measure_ar.utils.structures.Vector3fl;
import com.alreno.arplan.room.threed.opengl_viewer.common.RayHit;
import com.alreno.arplan.room.threed.opengl_viewer.drawers.TextPoint3f;

import java.util.ArrayList;
import java.util.List;

public class Point extends Shape {
    private final static String TAG = "||||" + "Point" + " :";

    /**
     * Opaque RGBA red used when no color is given; the same array is shared by every Point that
     * falls back to it.
     */
    private static final float[] POINT_DEFAULT_COLOR = {0.8f,0.1f,0.1f,1f};

    private final Vector3fl point;

    /**
     * Keeps the given vector object itself, so later set calls write through to the caller's
     * instance.
     */
    public Point(Vector3fl point){
        this.point = point;

        color = POINT_DEFAULT_COLOR;
        pointsCount = 1;
    }

    public Point(Vector3fl point, float[] color){
        this.point = point;

        pointsCount = 1;
        // A null color falls back to the default so a null argument never reaches the color[0..3]
        // reads when vertices are built.
        if(color==null)
            this.color = POINT_DEFAULT_COLOR;
        else
            this.color = color;
    }

    public Vector3fl getCenter() {
        return new Vector3fl(point);
    }
    @Override
    public List<Float> getDrawingListVertices() {
        List<Float> listVertexArrayData = new ArrayList<>();

        // vertex
        listVertexArrayData.add(point.x);
        listVertexArrayData.add(point.y);
        listVertexArrayData.add(point.z);

        // normal
        listVertexArrayData.add(point.x);
        listVertexArrayData.add(point.y);
        listVertexArrayData.add(point.z);

        // color
        listVertexArrayData.add(color[0]);
        listVertexArrayData.add(color[1]);
        listVertexArrayData.add(color[2]);
        listVertexArrayData.add(color[3]);

        // texture coordinates
        listVertexArrayData.add(0.0f);
        listVertexArrayData.add(0.0f);

        return listVertexArrayData;
    }
    @Override
    public List<Shape> getMesh() {
        return null;
    }
    @Override
    public int getDrawingMethod() {
        return GLES20.GL_POINTS;
    }
    @Override
    public int getContourPointsCount() {
        return 0;
    }
    @Override
    public int getContourDrawingMethod() {
        return 0;
    }
    @Override
    public List<Float> getContourVertices() {
        return null;
    }
    public int getNormalsPointsCount() {
        return 0;
    }
    @Override
    public List<Float> getNormalsVertices() {
        return null;
    }
    @Override
    public int getTexture() {
        return 0;
    }
    @Override
    public List<TextPoint3f> getTextPoints() {
        return null;
    }
    @Override
    public boolean isComplex() {
        return false;
    }
    public RayHit rayIntersection(Ray ray) {
        return null;
    }

    /**
     * Moves the point in place through the shared vector; a null color leaves the current color
     * unchanged.
     */
    public void set(Vector3fl point, float[] color){
        this.point.set(point);
        if(color!=null)
            this.color = color;
    }
}
