/*
 * Keeps the list of room drawings of a flat, held by reference from the caller, for building nodes
 * with external and internal values.
 */
package com.alreno.arplan.room.utils.threed;

import com.google.ar.sceneform.Node;

import java.util.List;

public class FlatValues3D {

    private List<RoomDrawing> roomDrawings;

    public FlatValues3D(List<RoomDrawing> roomDrawingData){
        roomDrawings = roomDrawingData;
    }




        // external:


    public Node createExternalValuesNode(){
        return null;
    }


        // internal:

    public Node createInternalValuesNode(){
        return null;
    }

}
