package com.alreno.arplan.room.data_format;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alreno.math.Vector2f;

import com.alreno.arplan.presentation.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.ContourType;
import unnamed.GeometryUtils;

/** Job 3: the plan figures the editors and the AR code read from PlanData (rooms, walls, doors, windows). */
@RunWith(RobolectricTestRunner.class)
public class PlanDataTest {

    @Before
    public void start() {
        // the start binds the stored settings, whose units every new contour takes
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** A room 2.5 m high as the plan stores it: the floor contour first (its edge lengths, then the area and perimeter slots). */
    static PlanData room(Vector2f... floor) {
        List<Vector2f> pts = new ArrayList<>(Arrays.asList(floor));
        List<Float> lengths = new ArrayList<>();
        for (int i = 0; i < pts.size() - 1; i++) lengths.add(pts.get(i).distanceTo(pts.get(i + 1)));
        lengths.add(-1f); // area and perimeter slots (marked)
        lengths.add(-2f);
        List<Contour2D> contours = new ArrayList<>();
        contours.add(new Contour2D(ContourType.POLYGON, lengths, GeometryUtils.boundingBox(pts), pts, -1, true, true));
        PlanData plan = new PlanData();
        plan.setData(contours, 0, 0, 2.5f, 0, 0, 0, 0);
        return plan;
    }

    /** One wall polygon per wall as the AR writes them (x a fraction of the wall, y up): top, bottom at its start, bottom, top at its end. */
    static PlanData walled(PlanData plan) {
        for (int i = 0; i < plan.getFloor().contour.size() - 1; i++)
            plan.getContours().add(new Contour2D(ContourType.POLY_WALL, null, null, new ArrayList<>(Arrays.asList(new Vector2f(0, 2.5f),
                    new Vector2f(0, 0), new Vector2f(1, 0), new Vector2f(1, 2.5f))), i, true, true));
        return plan;
    }

    /** A 4 x 3 m room with its wall polygons, a door and a window. */
    static PlanData kitchen() {
        PlanData plan = walled(room(new Vector2f(0, 0), new Vector2f(4, 0), new Vector2f(4, 3), new Vector2f(0, 3), new Vector2f(0, 0)));
        // a 0.9 x 2 m door on wall 0, 1 m from its start; a 1.2 x 1.2 m window on wall 1, 0.9 m above the floor
        plan.addDoorWindow(plan.generateNewDoorOrWindow(new Vector2f(1, 0), new Vector2f(1.9f, 0), 2f, true, 0, 0, 0));
        plan.addDoorWindow(plan.generateNewDoorOrWindow(new Vector2f(4, 1), new Vector2f(4, 2.2f), 1.2f, false, 0.9f, 1, 0));
        return plan;
    }

    @Test
    public void roomFiguresWallsAndOpenings() {
        PlanData plan = kitchen();
        assertEquals(12f, plan.getFloorArea(), 1e-4f);
        assertEquals(14f, plan.getPerimeter(), 1e-4f);
        assertEquals(35f, plan.getSideArea(), 1e-4f);
        assertEquals(30f, plan.getVolume(), 1e-4f);
        assertEquals(1.8f, plan.getDoorsArea(), 1e-4f);
        assertEquals(1.44f, plan.getWindowsArea(), 1e-4f);
        assertEquals(35f - 1.8f - 1.44f, plan.getWallsArea(), 1e-4f);

        assertFalse(plan.isCurvedCeilingPlan());
        assertEquals(12f, plan.getCeilingArea(), 1e-3f);

        assertEquals(4, plan.getWallsNumber());
        assertEquals(3f, plan.getWallLength(1), 1e-5f);
        assertEquals(7f, plan.getOffsetForSelectedEdgeId(2), 1e-5f);
        assertEquals(4f * 2.5f - 1.8f, plan.getAreaForWall(0), 1e-4f);
        assertEquals(3f * 2.5f - 1.44f, plan.getAreaForWall(1), 1e-4f);

        Contour2D door = plan.getDoors(0).get(0);
        assertEquals(0.9f, door.lengths.get(0), 1e-5f);   // width
        assertEquals(1f, door.lengths.get(1), 1e-5f);     // from the wall's start
        assertEquals(2.1f, door.lengths.get(2), 1e-5f);   // to the wall's end
        assertEquals(1, plan.getWindows(1).size());
        assertTrue(plan.getWindows(0).isEmpty());
        // a wall section holds the openings whose middle lies inside it
        assertEquals(1, plan.getDoors(0, new float[]{0.25f, 0.5f}).size());
        assertTrue(plan.getDoors(0, new float[]{0.5f, 1f}).isEmpty());

        // a new height lifts the tops of the wall polygons and the figures follow
        plan.setHeight(3f);
        assertEquals(3f, plan.getPolyWalls().get(2).contour.get(3).y, 0f);
        assertEquals(42f, plan.getSideArea(), 1e-4f);
        assertEquals(36f, plan.getVolume(), 1e-4f);
    }

    @Test
    public void ceilingOfAnLShapedRoomCoversItsFloorOnly() {
        PlanData plan = walled(room(new Vector2f(0, 0), new Vector2f(5, 0), new Vector2f(5, 2), new Vector2f(3, 2),
                new Vector2f(3, 4.5f), new Vector2f(0, 4.5f), new Vector2f(0, 0)));
        plan.update_integral_pars();
        assertEquals(17.5f, plan.getFloorArea(), 1e-4f);
        assertEquals(17.5f, plan.getCeilingArea(), 1e-3f);
    }

    @Test
    public void orientationIsMadeClockwiseAndOpeningsFollowTheirWalls() {
        // the same room drawn the other way round
        PlanData plan = room(new Vector2f(0, 0), new Vector2f(0, 3), new Vector2f(4, 3), new Vector2f(4, 0), new Vector2f(0, 0));
        plan.addDoorWindow(plan.generateNewDoorOrWindow(new Vector2f(3, 0), new Vector2f(2.1f, 0), 2f, true, 0, 3, 0));
        plan.getFloor().lengths.set(0, 9f); // marks the first edge's stored length
        plan.check_cw_orientation();

        List<Vector2f> floor = plan.getFloor().contour;
        assertEquals(4f, floor.get(1).x, 0f);
        assertEquals(0f, floor.get(1).y, 0f);
        // per-edge lengths reversed, the area and perimeter slots kept at the end
        assertEquals(Arrays.asList(4f, 3f, 4f, 9f, -1f, -2f), plan.getFloor().lengths);
        // the door was on edge 3, (4,0)-(0,0): now on edge 0, (0,0)-(4,0), its offsets swapped
        Contour2D door = plan.getDoors().get(0);
        assertEquals(0, door.seleted_edge_id);
        assertEquals(2.1f, door.contour.get(0).x, 1e-5f);
        assertEquals(2.1f, door.lengths.get(1), 1e-5f);
        assertEquals(1f, door.lengths.get(2), 1e-5f);
        // a clockwise plan is left as it is
        PlanData cw = kitchen();
        cw.check_cw_orientation();
        assertEquals(4f, cw.getFloor().contour.get(1).x, 0f);
    }

    @Test
    public void openFloorIsClosedAndUnknownHeightGivesNoSideFigures() {
        PlanData plan = room(new Vector2f(0, 0), new Vector2f(4, 0), new Vector2f(4, 3), new Vector2f(0, 3));
        assertEquals(11f, plan.getPerimeter(), 1e-4f); // no closing edge yet
        assertTrue(plan.checkContourClosure());
        assertEquals(5, plan.getFloor().contour.size());
        assertEquals(14f, plan.getPerimeter(), 1e-4f);
        assertEquals(12f, plan.getFloorArea(), 1e-4f);
        // the closing edge's length goes before area and perimeter
        assertEquals(3f, plan.getFloor().lengths.get(3), 1e-5f);
        assertFalse(plan.checkContourClosure());

        plan.setHeight(-1);
        assertEquals(-1f, plan.getSideArea(), 0f);
        assertEquals(-1f, plan.getVolume(), 0f);
    }

    @Test
    public void paintsScaledBeforeTheyExistTakeTheImageSize() throws Exception {
        // as before any paints were made: no base paints and no screen coefficient yet
        Contour2D.values_line_paint = null;
        java.lang.reflect.Field coeff = Contour2D.class.getDeclaredField("coeff_screen");
        coeff.setAccessible(true);
        coeff.setFloat(null, 0f);
        Contour2D.scalePaints(1600, 1200); // 1.25 * 1600 / 2000 = 1.0: the full sizes
        assertEquals(18f, Contour2D.downscaled_path_paint.getStrokeWidth(), 1e-4f);
        assertEquals(70f, Contour2D.downscaled_values_paint.getTextSize(), 1e-4f);
    }
}
