/*
 * Geometry helpers that intersect edges, lines and planes in 2D screen space and 3D world space.
 * Each 2D routine writes the first edge as a line n·x + d1 = 0 with a unit normal n. It puts the
 * second edge as start + t·direction into that equation and solves t = (-d1 -
 * n·start)/(n·direction). The 3D edge routines do the same against a given plane. Near-parallel
 * inputs, where the absolute dot of the normal and the unit direction is under about 0.0175,
 * return null rather than a far-off point. Plane and Edge only hold points.
 */
package com.alreno.arplan.utils;

import com.google.ar.core.Pose;
import com.alreno.arplan.measure_ar.ar_objects.RulerType;
import com.alreno.arplan.measure_ar.utils.structures.Ray;
import com.alreno.arplan.measure_ar.utils.structures.Vector2fl;
import com.alreno.arplan.measure_ar.utils.structures.Vector3fl;

public class IntersectionFinder {

    public static Vector2fl getEdgeEdgeIntersection(Vector2fl first_edge_start, Vector2fl first_edge_end, Vector2fl second_edge_start, Vector2fl second_edge_end){
        Vector2fl edge1 = first_edge_end.sub(first_edge_start);
        Vector2fl plane1_normal = edge1.get_normal_to_this().normalize_ret();
        float d1 = - plane1_normal.dot(first_edge_start);

        Vector2fl edge2 = second_edge_end.sub(second_edge_start);
        Vector2fl edge2_direct = edge2.normalize_ret();

        // The test uses the unit direction, but t below uses the unscaled edge2, so t runs 0..1
        // from second_edge_start to second_edge_end.
        if(Math.abs(plane1_normal.dot(edge2_direct)) < 0.017452406f) return null;

        float t = (-d1 - plane1_normal.dot(second_edge_start)) / plane1_normal.dot(edge2);
        if ((t < 0) || (t > 1) )
            return null;

        // Example: edge1 (0,0)-(2,0) and edge2 (1,-1)-(1,1) give a normal (0,±1), d1 = 0 and t =
        // 0.5 for either sign, so the point is (1,0).
        Vector2fl intersection_point = second_edge_start.add(edge2.scaled(t));

        Vector2fl intersect_p = intersection_point.sub(first_edge_start);
        // A negative dot means the point lies before first_edge_start, and a distance beyond
        // edge1's length means it lies past first_edge_end; points exactly on either end still
        // count as hits.
        float scalar_intersect_p = intersect_p.dot(edge1);

        //on the left side of first edge start
        if(scalar_intersect_p < 0) return null;

        //on the right side of first edge start
        if(intersect_p.length() > edge1.length()) return null;

        return intersection_point;
    }
    public static Vector2fl getEdgeEdgeIntersection(Vector2fl[] edge_1, Vector2fl[] edge_2){
        return getEdgeEdgeIntersection(edge_1[0], edge_1[1], edge_2[0], edge_2[1]);
    }
    public static class CustomEdgeEdgeIntersectionResult{
        public Vector2fl intersect_p;
        public boolean is_inside_any_edge;

        public CustomEdgeEdgeIntersectionResult(Vector2fl intersect_p, boolean is_inside_any_edge) {
            this.intersect_p = intersect_p;
            this.is_inside_any_edge = is_inside_any_edge;
        }
    }
    public static CustomEdgeEdgeIntersectionResult getEdgeEdgeIntersectionCustom(Vector2fl first_edge_start, Vector2fl first_edge_end, Vector2fl second_edge_start, Vector2fl second_edge_end){
        Vector2fl edge1 = first_edge_end.sub(first_edge_start);
        Vector2fl plane1_normal = edge1.get_normal_to_this().normalize_ret();
        float d1 = - plane1_normal.dot(first_edge_start);

        Vector2fl edge2 = second_edge_end.sub(second_edge_start);
        Vector2fl edge2_direct = edge2.normalize_ret();

        if(Math.abs(plane1_normal.dot(edge2_direct)) < 0.017452406f) return null;

        // Unlike getEdgeEdgeIntersection, t is not range-checked, so a point on the infinite lines
        // is returned whenever the edges are not near-parallel.
        float t = (-d1 - plane1_normal.dot(second_edge_start)) / plane1_normal.dot(edge2);

        Vector2fl intersection_point = second_edge_start.add(edge2.scaled(t));

        Vector2fl intersect_p = intersection_point.sub(first_edge_start);
        float scalar_intersect_p = intersect_p.dot(edge1);

        // strictly inside the second edge and between the ends of the first edge
        boolean is_inside_any_edge = t > 0 && t < 1
                && scalar_intersect_p > 0
                && intersect_p.length() < edge1.length();

        return new CustomEdgeEdgeIntersectionResult(intersection_point, is_inside_any_edge);
    }
    public static CustomEdgeEdgeIntersectionResult getEdgeEdgeIntersectionCustom (Vector2fl[] edge_1, Vector2fl[] edge_2){
        return getEdgeEdgeIntersectionCustom(edge_1[0], edge_1[1], edge_2[0], edge_2[1]);
    }

    public static Vector3fl getEdgePlaneIntersection(Vector2fl screen_point, Vector3fl plane_p1, Vector3fl plane_p2){
        if(screen_point == null) return null;

        // Casts a ray through the screen point with the RulerType viewport values and builds the
        // plane through the ray origin and both edge points. That plane's normal is crossed with
        // the ray direction, so the returned point is where the edge crosses the plane that holds
        // the ray and is perpendicular to the first plane.
        Ray ray = From2Dto3D.screenPointToRay(screen_point, new Vector2fl(RulerType.w, RulerType.h), RulerType.vpm);
        Vector3fl ray_plane_normal = new Vector3fl();
        ray_plane_normal.cross(ray.origin.sub(plane_p1), ray.origin.sub(plane_p2));
        ray_plane_normal.normalize();
        ray_plane_normal.cross(ray_plane_normal, ray.direction);

        return getEdgePlaneIntersection(ray_plane_normal, ray.origin, plane_p1, plane_p2);
    }
    public static Vector3fl getEdgePlaneIntersection(Vector3fl normal, Vector3fl p1, Vector3fl plane_edge_start, Vector3fl plane_edge_end){
        Ray edge_in_3D = new Ray(plane_edge_start, plane_edge_end.sub(plane_edge_start));

        if(Math.abs(edge_in_3D.direction.normalized().dot(normal)) < 0.01745f) return null;

        // Solves n·(start + t·dir) + d1 = 0 for the plane through p1; t outside -0.01..1.01
        // rejects points more than 1% of the edge length past either end.
        float d1 = - normal.dot(p1), t = (-d1 - edge_in_3D.origin.dot(normal)) / edge_in_3D.direction.dot(normal);
        if ((t < -0.01f) || (t > 1.01f))    return null;

        return edge_in_3D.origin.add(edge_in_3D.direction.scaled(t));
    }
    public static class CustomEdgePlaneIntersectionResult{
        public Vector3fl intersect_p;
        public boolean is_inside_any_edge;

        public CustomEdgePlaneIntersectionResult(Vector3fl intersect_p, boolean is_inside_any_edge) {
            this.intersect_p = intersect_p;
            this.is_inside_any_edge = is_inside_any_edge;
        }
    }
    public static CustomEdgePlaneIntersectionResult getEdgePlaneIntersectionCustom(Vector3fl normal, Vector3fl p1, Vector3fl plane_edge_start, Vector3fl plane_edge_end){
        Ray edge_in_3D = new Ray(plane_edge_start, plane_edge_end.sub(plane_edge_start));
        if(Math.abs(edge_in_3D.direction.normalized().dot(normal)) < 0.01745f) return null;

        // Same t as getEdgePlaneIntersection, but the point is returned even when it lies off the
        // edge.
        float d1 = - normal.dot(p1), t = (-d1 - edge_in_3D.origin.dot(normal)) / edge_in_3D.direction.dot(normal);

        // The flag is true when t lies within -0.01..1.01.
        return new CustomEdgePlaneIntersectionResult(edge_in_3D.origin.add(edge_in_3D.direction.scaled(t)), (t >= -0.01f) && (t <= 1.01f));
    }


    public static Vector2fl getLineLineIntersection(Vector2fl first_edge_start, Vector2fl first_edge_end, Vector2fl second_edge_start, Vector2fl second_edge_end){
        Vector2fl plane1_normal = first_edge_start.sub(first_edge_end).get_normal_to_this().normalize_ret();
        float d1 = - plane1_normal.dot(first_edge_start);

        Vector2fl edge2_direct = second_edge_end.sub(second_edge_start).normalize_ret();

        if(Math.abs(plane1_normal.dot(edge2_direct)) < 0.017452406f) return null;

        // Because edge2_direct has unit length, t here is a distance from second_edge_start, not a
        // 0..1 fraction; both lines are treated as infinite.
        float t = (-d1 - plane1_normal.dot(second_edge_start)) / plane1_normal.dot(edge2_direct) ;
        Vector2fl intersection_point = second_edge_start.add(edge2_direct.scaled(t));

        return intersection_point;
    }
    public static Vector2fl getLineLineIntersection2(Vector2fl first_edge_start, Vector2fl first_edge_direction, Vector2fl second_edge_start, Vector2fl second_edge_direction){
        // Takes directions instead of end points; neither needs unit length.
        Vector2fl plane1_normal = first_edge_direction.get_normal_to_this().normalize_ret();
        float d1 = - plane1_normal.dot(first_edge_start);

        Vector2fl edge2_direct = second_edge_direction.normalize_ret();

        if(Math.abs(plane1_normal.dot(edge2_direct)) < 0.017452406f) return null;

        float t = (-d1 - plane1_normal.dot(second_edge_start)) / plane1_normal.dot(edge2_direct) ;
        Vector2fl intersection_point = second_edge_start.add(edge2_direct.scaled(t));

        return intersection_point;
    }

    public static Vector3fl getPlanePlaneIntersectionDirection(Plane plane1, Pose arcore_camera_pose){
        // The plane normal comes from the cross product of two in-plane vectors, so the three
        // points must not be collinear, or the normal is zero.
        Vector3fl normal1 = plane1.p1.sub(plane1.p2).cross(plane1.p1.sub(plane1.p3));
        Vector3fl camera_view_normal =  new Vector3fl(arcore_camera_pose.getYAxis());

        // Crossing with the camera's Y axis gives the direction of the line where the plane meets
        // the plane perpendicular to that axis.
        return normal1.cross(camera_view_normal).normalized();
    }
    public static Vector3fl getPlanePlaneIntersectionDirection(Plane plane1, Plane plane2){
        Vector3fl normal1 = plane1.p1.sub(plane1.p2).cross(plane1.p1.sub(plane1.p3));
        Vector3fl normal2 = plane2.p1.sub(plane2.p2).cross(plane2.p1.sub(plane2.p3));

        // Direction of the two planes' line of intersection; normal lengths do not matter because
        // the result is normalized.
        return normal1.cross(normal2).normalized();
    }

    public static class Plane{
        public Vector3fl p1, p2, p3;
        public Plane(Vector3fl p1, Vector3fl p2, Vector3fl p3) {
            this.p1 = p1;
            this.p2 = p2;
            this.p3 = p3;
        }
    }
    public static class Edge{
        public Vector3fl p1, p2;

        public Edge(Vector3fl p1, Vector3fl p2) {
            this.p1 = p1;
            this.p2 = p2;
        }
    }
}
