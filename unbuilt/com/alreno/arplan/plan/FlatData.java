/*
 * Holds the room PlanData list of a flat and derives geometry for the whole flat: a combined
 * center of mass, the greatest room height and a bounding box over each room's first contour. The
 * bounding-box methods build on one another: getBoundingBoxMax uses getBoundingBoxRect, which
 * wraps the float array from getBoundingBox.
 */
package com.alreno.arplan.plan;

import android.graphics.RectF;

import com.alreno.arplan.realtime.ForRuler.Utils.Structures.Vector2f_custom;
import com.alreno.arplan.utils.PolyUtils;

import java.util.ArrayList;
import java.util.List;

public class FlatData {
    List<PlanData> rooms = new ArrayList<>();

    public FlatData() {}

    public FlatData(List<PlanData> rooms) {
        // The caller's list is stored by reference, so later edits to that list also show up here.
        this.rooms = rooms;
    }

    public static FlatData makeCopy(FlatData obj) {
        FlatData copy = new FlatData();
        for (PlanData p : obj.getRooms()) {
            // The copy gets a new list, and each room goes through PlanData's copy constructor
            // instead of being shared.
            copy.getRooms().add(new PlanData(p));
        }
        return copy;
    }

    public Vector2f_custom getCenterOfMass() {
        List<Vector2f_custom> centers_of_masses = new ArrayList<>();
        for (PlanData p : rooms) {
            centers_of_masses.add(PolyUtils.centerOfMass(p.getFloor().contour));
        }
        // One room returns its own center, two rooms return the midpoint (ratio 0.5), and three or
        // more rooms use the room centers as a polygon for PolyUtils.centerOfMass.
        if (centers_of_masses.size() == 1) return centers_of_masses.get(0);
        else if (centers_of_masses.size() == 2)
            return Vector2f_custom.ratio_point(centers_of_masses.get(0), centers_of_masses.get(1), 0.5f);
        else {
            return PolyUtils.centerOfMass(centers_of_masses);
        }
    }

    public float getMaxHeight() {
        // Because max starts at 0, an empty flat or rooms with only negative heights give 0.
        float max = 0f;
        for (PlanData p : rooms) {
            if (max < p.getHeight()) max = p.getHeight();
        }
        return max;
    }

    public float[] getBoundingBox(){
        List<Contour2D> floors = new ArrayList<>();
        for (PlanData p: rooms) {
            // The floor here is taken as contours.get(0), while getCenterOfMass uses
            // getFloor().contour. A room with no contours makes get(0) throw.
            Contour2D floor = p.contours.get(0);
            floors.add(floor);
        }
        float[] box = PlanData.calculate_general_floor_bounding_box(floors);
        return box;
    }

    public RectF getBoundingBoxRect() {
        float[] box = getBoundingBox();
        // The array is read in RectF's left, top, right, bottom order.
        return new RectF(box[0], box[1], box[2], box[3]);
    }

    public float getBoundingBoxMax() {
        RectF rect = getBoundingBoxRect();
        // For a 400 x 250 box this returns 400.
        return Math.max(rect.width(), rect.height());
    }

    public List<PlanData> getRooms() {
        return rooms;
    }
}
