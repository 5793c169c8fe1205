/*
 * Holds the door connections between the rooms of a flat and answers three kinds of query: which
 * connections touch a room, whether a given door is already linked, and which connections sit on
 * one wall edge. Rooms are identified by folder name and doors by their index in the room's door
 * list, matching DoorConnection's map. getAdjacentBoundaries runs collectConnectionsOnEdge, then
 * getAdjacentBoundary for each result, turning each connection on a wall into an
 * AdjacentBoundaries. That object records where the neighbouring room's wall lies along this wall
 * and can draw it.
 */
package com.alreno.arplan.flat.merge.connections.created;

import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.alreno.arplan.archive.models.FlatDataModel;
import com.alreno.arplan.archive.models.RoomDataModel;
import com.alreno.arplan.measure_ar.ar_objects.DoorLengths;
import com.alreno.arplan.measure_ar.utils.structures.Vector2fl;
import com.alreno.arplan.room.data_format.Contour2D;
import com.alreno.arplan.room.data_format.PlanData;
import com.alreno.math.Vector2f;

import java.util.ArrayList;
import java.util.List;

public class FlatConnections {

    private final List<DoorConnection> connections;

    /**
     * Copies the given list into a new one, so adding or removing on either list leaves the other
     * unchanged. The DoorConnection objects themselves are shared.
     */
    public FlatConnections(List<DoorConnection> connections) {
        this.connections = new ArrayList<>();
        this.connections.addAll(connections);
    }
    /**
     * Shares fcs's DoorConnection objects; copy() is the variant that duplicates them.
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
        // Connection does not override equals, so only the very same instance is removed.
        connections.remove(connection);
    }

    //GETTERS
    public List<DoorConnection> getConnections() {
        // Returns the live list, so changes made through it change this instance.
        return connections;
    }

    /**
     * Only door connections are checked; any other type yields false. e_i is a door index in room
     * t_id, and a connection matches only when t_id's side stores exactly that index.
     */
    public boolean checkExistancyOfConnection(String t_id, int e_i, Connection.TYPE connection_type){
        if(connection_type==Connection.TYPE.DOOR_CONNECTION){
            for(DoorConnection dc : extractDoorConnections(t_id))
                if(dc.checkPair(t_id, e_i))
                    return true;
        }
        return false;
    }
    public boolean checkExistancyOfConnection(RoomDataModel cs, Contour2D r, Connection.TYPE connection_type){
        List<Contour2D> elements = cs.getPlanData().getDoors();
        // Finds r's index in the room's door list by equals and checks that index. If several
        // doors are equal to r, each matching index is tried.
        for(int ei=0;ei<elements.size();ei++){
            if(elements.get(ei).equals(r))
                if(checkExistancyOfConnection(cs.getFolder_name(), ei, connection_type))
                    return true;
        }
        return false;
    }

    @NonNull
    public List<Connection> getConnectionsFor(String target_id){
        List<Connection> res = new ArrayList<>();
        // Matches either end, so connections where target_id is the this side are included too.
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
        // i only advances when nothing is removed, because a removal shifts the next element into
        // slot i. For [A, A, B], clearing A removes at index 0 twice and then stops at B.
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
            if(temp.getType()==Connection.TYPE.DOOR_CONNECTION){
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
            if(temp.getType()==Connection.TYPE.DOOR_CONNECTION){
                if(temp.contains(target_id)){
                    // Keeps target_id's connections whose stored door index for target_id differs
                    // from edge_index.
                    if(!((DoorConnection) temp).checkPair(target_id, edge_index))
                        res.add((DoorConnection) temp);
                }
            }
        }
        return res;
    }
    /**
     * Returns the first connection linking door edge_index of target_id, or null when none does.
     */
    public DoorConnection extractDoorConnection(String target_id, int edge_index){
        for(Connection temp : connections){
            if(temp.getType()==Connection.TYPE.DOOR_CONNECTION){
                if(temp.contains(target_id)){
                    if(((DoorConnection) temp).checkPair(target_id, edge_index))
                        return (DoorConnection) temp;
                }
            }
        }
        return null;
    }

    @NonNull
    public List<DoorConnection> collectConnectionsOnEdge(RoomDataModel cs, int edge_index){
        // A missing room or plan yields an empty list rather than an exception.
        if(cs==null||cs.getPlanData()==null) return new ArrayList<>();
        List<DoorConnection> all_dcs = extractDoorConnections(cs.getFolder_name());
        List<DoorConnection> res = new ArrayList<>();
        List<Contour2D> elements = cs.getPlanData().getDoors();
        for(int ei=0;ei<elements.size();ei++){
            // Here edge_index is a wall index of the floor contour. Doors whose selected edge is
            // that wall are found, and their door indices ei are matched against the room's
            // connections. A connection is added once for each door that matches.
            if(elements.get(ei).seleted_edge_id==edge_index){
                for(DoorConnection dc : all_dcs){
                    if(dc.checkPair(cs.getFolder_name(), ei))
                        res.add(dc);
                }
            }
        }
        return res;
    }
    @NonNull
    public AdjacentBoundaries getAdjacentBoundary(RoomDataModel cs, DoorConnection dc, @NonNull FlatDataModel rs){
        // Precondition: the room at the other end of dc has to be found in rs, and its door index
        // has to be valid for that room's door list.
        String connected_to_cs_id = dc.getOppositeId(cs.getFolder_name());
        RoomDataModel connected_to_cs = rs.getRoom(connected_to_cs_id);
        // Unboxes the Integer from getDoorIdFor, so the index has to be stored for
        // connected_to_cs_id or its "Doc " form.
        int opposite_edge_index = dc.getDoorIdFor(connected_to_cs_id);
        Contour2D opposite_element = connected_to_cs.getPlanData().getDoors().get(opposite_edge_index);
        float opposite_element_width = DoorLengths.I(opposite_element.lengths);
        float opposite_element_d_extra = opposite_element.lengths.get(2);

        int edge_index = dc.getDoorIdFor(cs.getFolder_name());
        Contour2D element = cs.getPlanData().getDoors().get(edge_index);
        float element_width = DoorLengths.I(element.lengths);
        Contour2D opposite_room = cs.getPlanData().getFloor();
        Vector2fl opposite_vec = new Vector2fl(-1.0f, -1.0f);
        // x = element_width - opposite d_extra, and y = H(element) + element_width +
        // opposite_element_width. With widths 0.8 and 0.9, H 0.1 and extra 0.2, this gives x 0.6
        // and y 1.8.
        opposite_vec.x = element_width-opposite_element_d_extra;
        opposite_vec.y = DoorLengths.H(element.lengths)+element_width+opposite_element_width;
        // Wall length is this room's floor contour length at the door's selected edge;
        // opposite_room holds this room's floor, not the other room's.
        return new AdjacentBoundaries(element, dc, opposite_vec, opposite_room.lengths.get(element.seleted_edge_id), cs.getPlanData());
    }
    @NonNull
    public List<AdjacentBoundaries> getAdjacentBoundaries(RoomDataModel cs, int edge_index, @NonNull FlatDataModel rs){
        List<AdjacentBoundaries> res = new ArrayList<>();
        // A null room or flat yields an empty list.
        if(cs==null||rs==null)
            return res;
        List<DoorConnection> dcs = collectConnectionsOnEdge(cs, edge_index);
        for(DoorConnection dc : dcs)
            res.add(getAdjacentBoundary(cs, dc, rs));
        return res;
    }

    //CHECKING METHODS
    public boolean contains(String item_uid) {
        return getConnectionsFor(item_uid).size()>0;
    }

    /**
     * Where a door connection meets a wall: b_offsets.x and .y are the distances along the wall
     * at which the adjacent room's wall ends; check_x/check_y tell whether each lies inside the
     * wall (so the wall is cut there).
     */
    public static class AdjacentBoundaries {
        private final Contour2D element;
        private final DoorConnection connection;
        private final Vector2fl b_offsets;
        private final float wall_length;
        private float height;

        public AdjacentBoundaries(Contour2D element, DoorConnection connection, Vector2fl b_offsets, float wall_length, PlanData plan) {
            this.element = element;
            this.connection = connection;
            this.b_offsets = b_offsets;
            this.wall_length = wall_length;
            // Height is taken from the plan at construction and can later be replaced with
            // setHeight.
            this.height = plan.getHeight();
        }

        public Vector2fl getB_offsets() {
            return new Vector2fl(b_offsets);
        }

        /** The offsets when door is the element of this boundary, else none (-1, -1). */
        public Vector2f getB_offsets_for(Contour2D door) {
            // Compares by identity, not equals, so only the very same Contour2D instance gets the
            // offsets.
            return door == element ? new Vector2f(b_offsets.x, b_offsets.y) : new Vector2f(-1f, -1f);
        }

        public DoorConnection getConnection() {
            return connection;
        }

        public boolean check_x() {
            // Both bounds are strict, so an offset of exactly 0 or exactly wall_length counts as
            // outside. On a wall of 3, x = 0.6 passes and x = 3 fails.
            return b_offsets.x > 0 && b_offsets.x < wall_length;
        }

        public boolean check_y() {
            return b_offsets.y > 0 && b_offsets.y < wall_length;
        }

        public void setHeight(float height) {
            this.height = height;
        }

        /**
         * The adjacent room's wall as an outline from offset x to offset y (clamped to the wall),
         * start_x being where the wall starts on the canvas and scale turning lengths into canvas
         * units.
         */
        public void draw_adjacent_wall(Canvas canvas, float start_x, float scale, float zoom, Paint paint) {
            // Offsets are clamped to the wall. With start_x 10, scale 100, x -0.2, y 1.8 and wall
            // 3, left is 10 and right is 190.
            float left = start_x + Math.max(0f, b_offsets.x) * scale;
            float right = start_x + Math.min(wall_length, b_offsets.y) * scale;
            // The rectangle runs from canvas top 0 down to the height scaled into canvas units.
            canvas.drawRect(left, 0, right, height * scale, paint);
        }
    }
}
