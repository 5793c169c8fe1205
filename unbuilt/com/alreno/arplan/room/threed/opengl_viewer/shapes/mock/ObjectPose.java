/*
 * Describes one opening in a wall: an oriented cube, the inner and outer wall polygons, the hole
 * contour in each wall, and a flat rectangle built from the cube that carries color and focus.
 * focus and defocus drive highlighting on the rectangle and the outer wall, and
 * outerWallRayIntersection tests a ray against the outer hole. getLines and getSplitLines read
 * wall contour vertices by the fixed indices 0 to 3 and build slightly offset line shapes.
 * getSplitLines also overwrites the static crossSize, which all instances share.
 */
package com.alreno.arplan.room.threed.opengl_viewer.shapes.mock;

import com.alreno.arplan.measure_ar.utils.structures.Ray;
import com.alreno.arplan.measure_ar.utils.structures.Vector3fl;
import com.alreno.arplan.room.threed.opengl_viewer.common.PolyUtils;
import com.alreno.arplan.room.threed.opengl_viewer.common.RayHit;
import com.alreno.arplan.room.threed.opengl_viewer.math.OrientedCube;
import com.alreno.arplan.room.threed.opengl_viewer.math.Plane;
import com.alreno.arplan.room.threed.opengl_viewer.shapes.Line;
import com.alreno.arplan.room.threed.opengl_viewer.shapes.Polygon;
import com.alreno.arplan.room.threed.opengl_viewer.shapes.Shape;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ObjectPose {

    private static final String TAG = "||||" + "ObjectPose" + " :";

    public static final float DEFAULT_CROSS_SIZE = 0.1f;
    /**
     * Shared by every instance and overwritten by each getSplitLines call, so it holds the cross
     * size of the last pose processed.
     */
    public static float crossSize = DEFAULT_CROSS_SIZE;

    private final Polygon innerWall, outerWall;
    /**
     * Flat rectangle built by toRectXY; it holds the pose's color and focus state, and equals
     * depends on it.
     */
    private final Polygon polygonXY;
    private final Vector3fl innerHole[], outerHole[];
    private final OrientedCube orientedCube;

    public static final float[] DEFAULT_COLOR = {
            1f, 1f, 1f, 0.9f
    };

    public ObjectPose(OrientedCube orientedCube, Polygon innerWall, Polygon outerWall, Vector3fl[] innerHole, Vector3fl[] outerHole) {
        this.innerWall = innerWall;
        this.outerWall = outerWall;
        this.orientedCube = orientedCube;
        this.innerHole = innerHole;
        this.outerHole = outerHole;

        // Must run after orientedCube is assigned, because toRectXY reads it.
        Vector3fl[] quad = toRectXY();
        polygonXY = new Polygon(quad, null, DEFAULT_COLOR, 0);
    }

    /**
     * Copies references only, so the copy and the source share the same walls, holes, cube and
     * rectangle; focusing or recoloring one changes the other.
     */
    public ObjectPose(ObjectPose objectPose) {
        this.innerWall = objectPose.innerWall;
        this.outerWall = objectPose.outerWall;
        this.innerHole = objectPose.innerHole;
        this.outerHole = objectPose.outerHole;
        this.orientedCube = objectPose.orientedCube;

        this.polygonXY = objectPose.polygonXY;
    }

    public void defocus(){
        polygonXY.defocus();
        outerWall.defocus();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ObjectPose))
            return false;
        ObjectPose that = (ObjectPose) obj;
        // Compares only the cube and the rectangle, and ignores walls and holes; a null argument
        // fails the instanceof test and gives false.
        return this.orientedCube.equals(that.orientedCube) && this.polygonXY.equals(that.polygonXY);
    }

    /**
     * Highlights the rectangle and selects this pose's hole in the outer wall; defocus undoes
     * both.
     */
    public void focus(){
        polygonXY.focus();
        outerWall.holeSelection(outerHole);
    }

    public float[] getColor() { return polygonXY.getColor(); }

    public Vector3fl[] getInnerHole() {
        return innerHole;
    }

    public Polygon getInnerWall() {
        return innerWall;
    }
    /**
     * Builds four segments, two from inner-wall vertices and two from the matching outer-wall
     * vertices, each slid along the rectangle's axes by dx or dy and shifted by dist.
     */
    public List<Shape> getLines(){
        Vector3fl[] innerVertices = getInnerWall().getContourPoints();
        Vector3fl[] outerVertices = getOuterWall().getContourPoints();
        Vector3fl[] ratVertices = getPolygonXY().getContourPoints();

        // шесть интересных для нас точек:
        Vector3fl innerP1 = innerVertices[0], innerP2 = innerVertices[1], innerP3 = innerVertices[3];
        // выбираем правильные внешние точки
        //(противоположные ближайшим соседям)
        Vector3fl outerP1 = outerVertices[0], outerP2 = outerVertices[1], outerP3 = outerVertices[3];
        // измеряем расстояния между двумя соседними точками P1 and P3 (opt):
        if (innerP1.distanceTo(outerP1)>innerP1.distanceTo(outerP3)) {
            // Reached when innerP1 is nearer outer vertex 3 than outer vertex 0, meaning the outer
            // contour runs the other way; outer vertices 3, 2 and 0 are then paired with inner
            // vertices 0, 1 and 3.
            outerP1 =  outerVertices[3];
            outerP2 =  outerVertices[2];
            outerP3 =  outerVertices[0];
        }

        // можно считать, что полученные точки сдвинуты в противоположных направлениях по ЛОКАЛЬНОЙ Z
        // вычисляем это направление по двум точкам:
        Vector3fl dist = innerP1.sub(outerP1);
        // dist points from the outer point to the inner point and ends up STICKS_OUT_COEFF long,
        // so inner points move 0.01 toward the outer side and outer points 0.01 toward the inner
        // side.
        dist.normalize();
        dist.scale(STICKS_OUT_COEFF);

        // оси RAT'а
        Vector3fl xAxis = ratVertices[1].sub(ratVertices[0]).normalized();
        Vector3fl yAxis = ratVertices[3].sub(ratVertices[0]).normalized();

        // Projecting onto the unit axis keeps only the part along that axis: with xAxis (1,0,0)
        // and ratVertices[1] minus innerP1 equal to (0.3,0.2,0), dx is (0.3,0,0).
        Vector3fl dx = xAxis.scaled( ratVertices[1].sub(innerP1).dot(xAxis) );
        Vector3fl dy = yAxis.scaled( ratVertices[0].sub(innerP1).dot(yAxis) );

        // создаем 8 точек и 4 ребра:
        Vector3fl v1 = innerP1.add(dx).add( dist.negated() );
        Vector3fl v2 = innerP3.add(dx).add( dist.negated() );

        Vector3fl v3 = innerP1.add(dy).add( dist.negated() );
        Vector3fl v4 = innerP2.add(dy).add( dist.negated() );

        Vector3fl v5 = outerP1.add(dx).add( dist );
        Vector3fl v6 = outerP3.add(dx).add( dist );

        Vector3fl v7 = outerP1.add(dy).add( dist );
        Vector3fl v8 = outerP2.add(dy).add( dist );

        return Arrays.asList(
                new Line(v1, v2),
                new Line(v3, v4),
                new Line(v5, v6),
                new Line(v7, v8)
        );
    }

    public OrientedCube getOrientedCube() {
        return orientedCube;
    }

    public Vector3fl[] getOuterHole() {
        return outerHole;
    }

    public Polygon getOuterWall() {
        return outerWall;
    }

    public Polygon getPolygonXY() {
        return polygonXY;
    }

    /**
     * Returns two crossing segments for each split point of the outer hole, so N points give 2N
     * lines and no points give an empty list.
     */
    public List<Shape> getSplitLines() {
        Vector3fl[] innerVertices = getInnerWall().getContourPoints();
        Vector3fl[] outerVertices = getOuterWall().getContourPoints();

        // три интересных для нас точки:
        Vector3fl p_i_left = innerVertices[0];
        Vector3fl p_o_left  = outerVertices[0], p_o_right  = outerVertices[3];

        // измеряем расстояния между двумя соседними точками P1 and P3 (opt):
        float d_oLeft = p_i_left.distanceTo(p_o_left), d_oRight  = p_i_left.distanceTo(p_o_right);
        Vector3fl p_o_L;
        // Picks the outer corner nearer inner vertex 0, and outer vertex 0 wins a tie; dist then
        // points from the inner wall to the outer wall.
        if (d_oLeft <= d_oRight)
            p_o_L = p_o_left;
        else
            p_o_L = p_o_right;

        // можно считать, что полученные точки сдвинуты в противоположных направлениях по ЛОКАЛЬНОЙ Z
        // вычисляем это направление по двум точкам:
        Vector3fl dist = p_o_L.sub(p_i_left);
        dist.normalize();
        dist.scale(STICKS_OUT_COEFF);

        final List<Vector3fl> holes = outerWall.getSplitPoints(outerHole);
        List<Shape> lines = new ArrayList<>();
        {   // размер одного из отрезков для отображения точки ТАПа
            Vector3fl[] contourPoints = outerWall.getContourPoints();
            Vector3fl xx_axis = contourPoints[3].sub(contourPoints[0]).normalized(),
                    yy_axis = contourPoints[1].sub(contourPoints[0]).normalized();
            // Each cross arm reaches 1% of the sum of two adjacent outer-contour edges from the
            // point: edges of 2 and 3 give 0.05.
            float len = (  contourPoints[0].distanceTo(contourPoints[1])+
                    contourPoints[0].distanceTo(contourPoints[3])) * 0.01f;
            crossSize = len;
            xx_axis.scale(len);
            yy_axis.scale(len);
            int N = holes.size();
            Vector3fl p_crs;
            Vector3fl p1_1, p1_2, p2_1, p2_2;
            for (int i=0; i<N; i++){
                p_crs = holes.get(i);

                // Each arm spans p_crs minus to plus the scaled axis, moved by dist away from the
                // inner wall.
                p1_1 = p_crs.add(xx_axis.negated());
                p1_1.addVoid(dist);
                p1_2 = p_crs.add(xx_axis);
                p1_2.addVoid(dist);

                p2_1 = p_crs.add(yy_axis.negated());
                p2_1.addVoid(dist);
                p2_2 = p_crs.add(yy_axis);
                p2_2.addVoid(dist);

                lines.add(new Line(p1_1, p1_2));
                lines.add(new Line(p2_1, p2_2));
            }
        }

        return lines;
    }

    /**
     * Tests only the outer hole contour; a hit pairs the hit plane with the rectangle, and a miss
     * returns null.
     */
    public RayHit outerWallRayIntersection(Ray r) {
        Plane p=null;
        if ( (p = PolyUtils.polygonIntersection(r, getOuterHole()))!=null )
            return new RayHit(p, getPolygonXY());
        return null;
    }

    public void setColor(float[] color) { polygonXY.setColor(color); }

    /**
     * Rectangle at the cube centre's z, with scale[2] as the x half-extent and scale[1] as the y
     * half-extent; centre (0,0,0) with scale[1]=0.5 and scale[2]=1 gives the corners (-1,-0.5),
     * (-1,0.5), (1,0.5), (1,-0.5).
     */
    public Vector3fl[] toRectXY(){
        float[] hs = orientedCube.scale;
        float[] c = orientedCube.getCenter();
        return new Vector3fl[]{
                new Vector3fl(c[0]-hs[2], c[1]-hs[1], c[2]),
                new Vector3fl(c[0]-hs[2], c[1]+hs[1], c[2]),
                new Vector3fl(c[0]+hs[2], c[1]+hs[1], c[2]),
                new Vector3fl(c[0]+hs[2], c[1]-hs[1], c[2]),
        };
    }

    /**
     * Applied after normalizing, so it sets an absolute offset length of 0.01 in contour units.
     */
    public static final float STICKS_OUT_COEFF = 0.01f; // 1%
}
