/*
 * Links one door in one room to one door in another room. The two room ids come from Connection,
 * and map ties each room id to the index of its door in that room's door list. Lookups by id also
 * try the "Doc "-prefixed form, and update_ids_format switches both ids and keys to that form. The
 * Contour2D and edge getters resolve the stored index against a room's plan data, so the room
 * passed in has to be one of the two ends.
 */
package com.alreno.arplan.flat.merge.connections.created;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

import com.alreno.arplan.archive.models.RoomDataModel;
import com.alreno.arplan.room.data_format.Contour2D;
import com.alreno.math.Vector2f;

public class DoorConnection extends Connection{

    private final Map<String, Integer> map;

    /**
     * Each room id maps to its own door index. If both ids are equal, the second put wins and only
     * target_door_id is kept.
     */
    public DoorConnection(String target_id, String this_id, int target_door_id, int this_door_id) {
        super(target_id, this_id);
        this.map = new HashMap<>();
        this.map.put(this_id, this_door_id);
        this.map.put(target_id, target_door_id);
        setType(TYPE.DOOR_CONNECTION);
    }
    /**
     * Builds a separate map, so renaming the copy leaves dc unchanged.
     */
    public DoorConnection(@NonNull DoorConnection dc) {
        super(dc.getTargetId(), dc.getThisId());
        this.map = new HashMap<>();
        this.map.put(dc.getThisId(), dc.getDoorIdFor(dc.getThisId()));
        this.map.put(dc.getTargetId(), dc.getDoorIdFor(dc.getTargetId()));
        setType(TYPE.DOOR_CONNECTION);
    }

    //CHECKING METHODS
    public boolean checkPair(String dcUID, int edgeIndex){
        // Returns false when dcUID is not a key. Otherwise it compares the unboxed door index with
        // edgeIndex.
        return map.get(dcUID)!=null && map.get(dcUID) == edgeIndex;
    }

    public boolean check_ids_format(){
        return getThisId().startsWith("Doc ") && getTargetId().startsWith("Doc ");
    }

    //GETTERS
    public Contour2D getDoorFor(RoomDataModel cs){
        return cs.getPlanData().getDoors().get(getDoorIdFor(cs.getFolder_name()));
    }
    /**
     * Returns the two floor contour points that bound the door's selected wall, in contour order.
     * A door on edge 2 yields points 2 and 3.
     */
    public Vector2f[] getEdgeFor(RoomDataModel cs){
        Contour2D door = getDoorFor(cs);
        return new Vector2f[]{
                cs.getPlanData().getFloor().contour.get(door.seleted_edge_id),
                cs.getPlanData().getFloor().contour.get(door.seleted_edge_id+1)
        };
    }
    public Vector2f[] getInversedEdgeFor(RoomDataModel cs){
        Contour2D door = getDoorFor(cs);
        return new Vector2f[]{
                cs.getPlanData().getFloor().contour.get(door.seleted_edge_id+1),
                cs.getPlanData().getFloor().contour.get(door.seleted_edge_id)
        };
    }
    public Integer getDoorIdFor(String uid){
        // Falls back to the "Doc "-prefixed key, so a bare room id still finds its door after
        // update_ids_format. Returns null when neither key exists.
        return map.get(uid)!=null ? map.get(uid) : map.get("Doc "+uid);
    }

    public void update_ids_format(){
        Integer target_id = getDoorIdFor(getTargetId());
        Integer this_id = getDoorIdFor(getThisId());
        // Leaves ids and map untouched when either door index is missing, so the two ids are only
        // ever renamed together.
        if(target_id==null||this_id==null)
            return;
        String new_t_id = "Doc "+getTargetId();
        String new_th_id = "Doc "+getThisId();
        setTargetId(new_t_id);
        setThisId(new_th_id);

        // The old keys must go: otherwise the map would hold both the bare and the prefixed id of
        // each room.
        map.clear();
        map.put(new_th_id, this_id);
        map.put(new_t_id, target_id);
    }

}
