package com.alreno.arplan.flat.merge.connections.created;

import androidx.annotation.NonNull;

import com.alreno.arplan.measure_ar.ar_objects.ArObjectUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdjacentBoundary;
import unnamed.ConnectionType;
import unnamed.FlatRoom;
import unnamed.FlatRooms;
import unnamed.RoomObject;
import unnamed.Vec2;

public class FlatConnections {

    /**
     * getConnections hands out this same list, so a caller that mutates it changes this object.
     */
    private final List<DoorConnection> connections;

    public FlatConnections(List<DoorConnection> connections) {
        this.connections = new ArrayList<>();
        this.connections.addAll(connections);
    }
    /**
     * Shallow copy: the new list holds the same DoorConnection objects. copy() gives independent
     * ones.
     */
    public FlatConnections(@NonNull FlatConnections fcs) {
        this.connections = new ArrayList<>();
        this.connections.addAll(fcs.connections);
    }
    public FlatConnections() {
        this.connections = new ArrayList<>();
    }


    //SETTERS
    public void put(DoorConnection connection){
        connections.add(connection);
    }

    public void remove(DoorConnection connection){
        // Neither connection class overrides equals, so this removes only the first occurrence of
        // this exact instance.
        connections.remove(connection);
    }

    //GETTERS
    public List<DoorConnection> getConnections() {
        return connections;
    }

    public boolean checkExistancyOfConnection(String t_id, int e_i, ConnectionType connection_type){
        // Only door connections are checked; any other type returns false.
        if(connection_type==ConnectionType.DOOR_CONNECTION){
            for(DoorConnection dc : extractDoorConnections(t_id))
                if(dc.checkPair(t_id, e_i))
                    return true;
        }
        return false;
    }
    public boolean checkExistancyOfConnection(FlatRoom cs, RoomObject r, ConnectionType connection_type){
        ArrayList<RoomObject> elements = cs.modelHolder.getModel().getElements();
        // Door ids are element indices, so every index where r appears, by equals, is tried.
        for(int ei=0;ei<elements.size();ei++){
            if(elements.get(ei).equals(r))
                if(checkExistancyOfConnection(cs.id, ei, connection_type))
                    return true;
        }
        return false;
    }

    @NonNull
    public List<Connection> getConnectionsFor(String target_id){
        List<Connection> res = new ArrayList<>();
        for(Connection c : connections){
            if(c.contains(target_id))
                res.add(c);
        }
        return res;
    }

    public FlatConnections copy(){
        FlatConnections fcs = new FlatConnections();
        for(DoorConnection dc : connections)
            fcs.put(new DoorConnection(dc));
        return fcs;
    }

    public void clearFor(String target_id){
        // The index advances only when nothing was removed, so the element shifted into slot i is
        // not skipped.
        for(int i=0;i<connections.size();){
            if(connections.get(i).contains(target_id))
                connections.remove(i);
            else
                i++;
        }
    }

    @NonNull
    public List<DoorConnection> extractDoorConnections(String target_id){
        List<DoorConnection> res = new ArrayList<>();
        for(Connection temp : connections){
            // The type check guards the cast; an entry whose type was changed through setType is
            // left out.
            if(temp.getType()==ConnectionType.DOOR_CONNECTION){
                if(temp.contains(target_id)){
                    res.add((DoorConnection) temp);
                }
            }
        }
        return res;
    }
    @NonNull
    public List<DoorConnection> extractDoorConnectionsExcept(String target_id, int edge_index){
        List<DoorConnection> res = new ArrayList<>();
        for(Connection temp : connections){
            if(temp.getType()==ConnectionType.DOOR_CONNECTION){
                if(temp.contains(target_id)){
                    if(!((DoorConnection) temp).checkPair(target_id, edge_index))
                        res.add((DoorConnection) temp);
                }
            }
        }
        return res;
    }
    public DoorConnection extractDoorConnection(String target_id, int edge_index){
        for(Connection temp : connections){
            if(temp.getType()==ConnectionType.DOOR_CONNECTION){
                if(temp.contains(target_id)){
                    if(((DoorConnection) temp).checkPair(target_id, edge_index))
                        return (DoorConnection) temp;
                }
            }
        }
        return null;
    }

    @NonNull
    public List<DoorConnection> collectConnectionsOnEdge(FlatRoom cs, int edge_index){
        // A null room or a missing model yields an empty list instead of throwing.
        if(cs==null||cs.modelHolder.getModel()==null) return new ArrayList<>();
        List<DoorConnection> all_dcs = extractDoorConnections(cs.id);
        List<DoorConnection> res = new ArrayList<>();
        ArrayList<RoomObject> elements = cs.modelHolder.getModel().getElements();
        for(int ei=0;ei<elements.size();ei++){
            // Each element on edge_index is matched by its position ei. checkPair holds a single
            // index per room, so a connection is added at most once.
            if(elements.get(ei).seleted_edge_id==edge_index){
                for(DoorConnection dc : all_dcs){
                    if(dc.checkPair(cs.id, ei))
                        res.add(dc);
                }
            }
        }
        return res;
    }
    @NonNull
    public AdjacentBoundary getAdjacentBoundary(FlatRoom cs, DoorConnection dc, @NonNull FlatRooms rs){
        String connected_to_cs_id = dc.getOppositeId(cs.id);
        FlatRoom connected_to_cs = rs.findById(connected_to_cs_id);
        // Requires the opposite room to be present in rs and to have a door id in dc. Unboxing a
        // null id throws.
        int opposite_edge_index = dc.getDoorIdFor(connected_to_cs_id);
        RoomObject opposite_element = (RoomObject) connected_to_cs.modelHolder.getModel().getElements().get(opposite_edge_index);
        float opposite_element_width = ArObjectUtils.calcWidth(opposite_element.lengths);
        float opposite_element_d_extra = opposite_element.lengths.get(2);

        int edge_index = dc.getDoorIdFor(cs.id);
        RoomObject element = (RoomObject) cs.modelHolder.getModel().getElements().get(edge_index);
        float element_width = ArObjectUtils.calcWidth(element.lengths);
        // The edge length comes from cs's own room, indexed by the element's selected edge.
        RoomObject opposite_room = cs.modelHolder.getModel().getRoom();
        Vec2 opposite_vec = new Vec2(-1.0f, -1.0f);
        // Example: element width 0.9, opposite d_extra 0.1, offset 2.0 and opposite width 0.8 give
        // x = 0.8 and y = 3.7.
        opposite_vec.x = element_width-opposite_element_d_extra;
        opposite_vec.y = ArObjectUtils.calcOffset(element.lengths)+element_width+opposite_element_width;
        return new AdjacentBoundary(element, dc, opposite_vec, opposite_room.lengths.get(element.seleted_edge_id), cs.modelHolder.getModel().getPlan());
    }
    @NonNull
    public List<AdjacentBoundary> getAdjacentBoundaries(FlatRoom cs, int edge_index, @NonNull FlatRooms rs){
        List<AdjacentBoundary> res = new ArrayList<>();
        // Null arguments return an empty list.
        if(cs==null||rs==null)
            return res;
        List<DoorConnection> dcs = collectConnectionsOnEdge(cs, edge_index);
        for(DoorConnection dc : dcs)
            res.add(getAdjacentBoundary(cs, dc, rs));
        return res;
    }

    //CHECKING METHODS
    public boolean contains(String item_uid) {
        // True if any connection, of any type, names item_uid on either end.
        return getConnectionsFor(item_uid).size()>0;
    }

}
