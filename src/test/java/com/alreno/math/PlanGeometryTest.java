package com.alreno.math;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** Job 3 (plan geometry) through the project's vector helpers: contour area, polyline length, openings on a wall. */
public class PlanGeometryTest {

    /** A closed room contour as the plan stores it: the first point repeated at the end. */
    private static List<Vector2f> room(float w, float h) {
        return Arrays.asList(new Vector2f(0, 0), new Vector2f(w, 0), new Vector2f(w, h), new Vector2f(0, h), new Vector2f(0, 0));
    }

    @Test
    public void closedContourAreaAndWinding() {
        List<Vector2f> rect = room(4f, 3f);
        assertEquals(12f, Math.abs(Vector2fHelper.getArea(rect)), 1e-4f);

        // the sign tells the winding, which PlanData.check_cw_orientation relies on
        List<Vector2f> reversed = new java.util.ArrayList<>(rect);
        Collections.reverse(reversed);
        assertEquals(-Vector2fHelper.getArea(rect), Vector2fHelper.getArea(reversed), 1e-4f);

        // without the repeated first point the closing edge is missing from the sum
        List<Vector2f> fromTopLeft = Arrays.asList(new Vector2f(0, 3), new Vector2f(0, 0), new Vector2f(4, 0), new Vector2f(4, 3), new Vector2f(0, 3));
        assertEquals(12f, Math.abs(Vector2fHelper.getArea(fromTopLeft)), 1e-4f);
        assertEquals(0f, Vector2fHelper.getArea(fromTopLeft.subList(0, 4)), 1e-4f);
    }

    @Test
    public void perimeterAndWallLengths() {
        List<Vector3f> walls = Arrays.asList(new Vector3f(0, 0, 0), new Vector3f(4, 0, 0), new Vector3f(4, 0, 3),
                new Vector3f(0, 0, 3), new Vector3f(0, 0, 0));
        assertEquals(14f, Vector3fHelper.getLength(walls), 1e-4f);
        assertEquals(0f, Vector3fHelper.getLength(null), 0f);
        assertEquals(0f, Vector3fHelper.getLength(Collections.singletonList(new Vector3f(1, 2, 3))), 0f);

        List<Vector2f> rect = room(4f, 3f);
        assertEquals(3f, rect.get(1).distanceTo(rect.get(2)), 1e-5f);
    }

    @Test
    public void openingLiesOnItsWall() {
        Vector2f wallStart = new Vector2f(0, 0), wallEnd = new Vector2f(4, 0);
        assertTrue(new Vector2f(1.2f, 0).isBetween(wallStart, wallEnd));
        // the wall's own end points do not count as lying between them
        assertFalse(new Vector2f(0, 0).isBetween(wallStart, wallEnd));
        assertFalse(new Vector2f(5f, 0).isBetween(wallStart, wallEnd));
        assertFalse(new Vector2f(2f, 1f).isBetween(wallStart, wallEnd));
    }

    @Test
    public void pointsEqualWithinTheToleranceAreOneKey() {
        assertEquals(1, new java.util.HashSet<>(Arrays.asList(new Vector2f(1f, 2f), new Vector2f(1.00005f, 2f))).size());
    }
}
