/*
 * Holds the rooms of a flat as plan data and derives whole-flat geometry from them: a bounding box
 * over each room's first contour, a centre of mass built from each room's floor centre, and the
 * largest room height. makeCopy builds a new instance whose rooms are new PlanData objects made
 * from the originals.
 */
package com.alreno.arplan.room.data_format;

import android.graphics.RectF;

import com.alreno.arplan.measure_ar.utils.structures.Vector2fl;
import com.alreno.arplan.utils.PolyUtils;

import java.util.ArrayList;
import java.util.List;

public class FlatData {

    List<PlanData> rooms = new ArrayList<>();

    //===methods====//
    public FlatData(){}
    public FlatData(List<PlanData> rooms){
        this.rooms = rooms;
    }

    //--get--//
    public static FlatData makeCopy(FlatData flatData){
        FlatData newFlatData = new FlatData();

        for(PlanData roomData : flatData.getRooms()){
            newFlatData.getRooms().add(
                    new PlanData(roomData)
            );
        }

        return  newFlatData;
    }

    // returns array of generalized bounding box coords of ALL room_s base contours:
    //  [min_x, min_y, max_x, max_y];
    public float[] getBoundingBox() {

        // extract contours
        List<Contour2D> contours2D = new ArrayList<>();
        // Only contour 0 of each room is taken as its base contour.
        for (PlanData room : rooms)
            contours2D.add(room.contours.get(0));

        float[] bb_coords = PlanData.calculate_general_floor_bounding_box(contours2D);
        return bb_coords;
    }
    public float getBoundingBoxMax(){
        RectF bbox_rect = getBoundingBoxRect();

        // Returns the larger side of the box, e.g. a 4 by 6 box gives 6.
        return Math.max(bbox_rect.width(), bbox_rect.height());
    }
    public RectF getBoundingBoxRect(){
        float[] bbox = getBoundingBox();

        // The array order min_x, min_y, max_x, max_y matches RectF's left, top, right, bottom.
        return new RectF(bbox[0], bbox[1], bbox[2], bbox[3]);
    }

    public Vector2fl getCenterOfMass(){
        List<Vector2fl> rooms_med = new ArrayList<>();

        for (PlanData room : rooms){
            rooms_med.add(PolyUtils.centerOfMass(toVector2fl(room.getFloor().contour)));
        }

        // One room returns its own centre; two are averaged at ratio 0.5, e.g. (0,0) and (4,2)
        // give (2,1); three or more centres are treated as a polygon and its centre of mass is
        // taken.
        if (rooms_med.size() == 1) return rooms_med.get(0);
        else if (rooms_med.size() == 2) return Vector2fl.ratioPoint(rooms_med.get(0), rooms_med.get(1), 0.5f);
        else return PolyUtils.centerOfMass(rooms_med);
    }

    public float getMaxHeight(){
        // Starting at 0 means no rooms, or rooms whose heights are all negative, give 0.
        float ceiling_h = 0;

        // define max_ceiling height:
        for (PlanData room : rooms){
            if (ceiling_h < room.getHeight()) ceiling_h = room.getHeight();
        }

        return ceiling_h;
    }

    public List<PlanData> getRooms() {
        return rooms;
    }

    /**
     * Copies each x and y into a new Vector2fl, keeping the point order.
     */
    private static List<Vector2fl> toVector2fl(List<com.alreno.math.Vector2f> points) {
        List<Vector2fl> res = new ArrayList<>(points.size());
        for (com.alreno.math.Vector2f p : points) res.add(new Vector2fl(p.x, p.y));
        return res;
    }
}
