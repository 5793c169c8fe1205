/*
 * Groups the drawings of several rooms and builds a FlatValues3D that is given the same list.
 */
package com.alreno.arplan.room.utils.threed;

import java.util.List;

public class FlatDrawing {
    private List<RoomDrawing> roomDrawings;

    private FlatValues3D flatValues3D;

    public FlatDrawing(List<RoomDrawing> roomDrawingData){
        roomDrawings = roomDrawingData;
        flatValues3D = new FlatValues3D(roomDrawingData);
    }



}
