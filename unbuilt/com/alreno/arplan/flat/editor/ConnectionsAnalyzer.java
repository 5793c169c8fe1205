/*
 * Answers questions about door connections between one chosen room and the others in a flat,
 * through the flat's connections graph. For a dragged floor node, analyze_floor_node_movement
 * finds door connections on the edge leaving the node and the edge ending at it. It records the
 * nearest door node and the unit edge direction for each in a ConstrainedNode. apply_constrain on
 * that object then accepts or rejects each drag offset. The remaining methods are thin queries on
 * the graph for this room's folder name.
 */
package com.alreno.arplan.flat.editor;

import com.alreno.arplan.archive.models.FlatDataModel;
import com.alreno.arplan.archive.models.RoomDataModel;
import com.alreno.arplan.flat.merge.connections.created.Connection;
import com.alreno.arplan.flat.merge.connections.created.DoorConnection;
import com.alreno.arplan.flat.utils.Chain;
import com.alreno.math.Vector2f;
import com.alreno.arplan.room.data_format.Contour2D;
import com.alreno.arplan.room.editor.floorplan.PlanEditorTouchManager;

import java.util.Comparator;
import java.util.List;

/*
This class is only for one Room edited.
*/
public class ConnectionsAnalyzer {
    private final FlatDataModel flatDataModel;
    private final RoomDataModel selectedRoom;

    public enum NODE_TYPE {DOOR, FLOOR};

    public ConnectionsAnalyzer(FlatDataModel flatDataModel, RoomDataModel selectedRoom) {
        this.flatDataModel = flatDataModel;
        this.selectedRoom = selectedRoom;
    }

    /**
     * Sorts in place by how far each connection's door midpoint lies from last_point, nearest
     * first; the door contour is looked up in the room on the other side of the connection.
     */
    private void sort_connections_nearest_to(List<DoorConnection> connections, Vector2f last_point) {
        connections.sort(new Comparator<DoorConnection>() {
            @Override
            public int compare(DoorConnection o1, DoorConnection o2) {
                String id_1 = o1.getOppositeId(selectedRoom.getFolder_name());
                String id_2 = o2.getOppositeId(selectedRoom.getFolder_name());
                Contour2D c1 = o1.getDoorFor(flatDataModel.getRoom(id_1));
                Contour2D c2 = o2.getDoorFor(flatDataModel.getRoom(id_2));
                Vector2f p1 = Vector2f.ratioPoint(c1.contour.get(0), c1.contour.get(1), .5f);
                Vector2f p2 = Vector2f.ratioPoint(c2.contour.get(0), c2.contour.get(1), .5f);
                float diff = p1.distanceTo(last_point)-p2.distanceTo(last_point);
                // The float difference is turned into -1, 0 or 1, not cast to int, so differences
                // smaller than 1 still order correctly.
                return diff<0 ? -1 : diff==0 ? 0 : 1;
            }
        });
    }

    /**
     * Builds the constraint for moving floor node id_floor_node, using door connections on its
     * outgoing edge (next) and its incoming edge (prev).
     */
    public ConstrainedNode analyze_floor_node_movement(PlanEditorTouchManager.NearestNodeInfo nearestFaceInfo) {
        int last_id = selectedRoom.getPlanData().getFloor().contour.size() - 1;

        // With 5 nodes (last_id 4): node 2 gives next edge 2 and prev edge 1; both node 0 and the
        // closing node 4 give next edge 0 and prev edge 3.
        int next_edge_id = nearestFaceInfo.id_floor_node==last_id ? 0 : nearestFaceInfo.id_floor_node;
        int prev_edge_id = (nearestFaceInfo.id_floor_node!=0?nearestFaceInfo.id_floor_node:last_id)-1;

        List<DoorConnection> prev_node_connections = getConnections(prev_edge_id);
        List<DoorConnection> current_node_connections = getConnections(next_edge_id);
        ConstrainedNode res = new ConstrainedNode(nearestFaceInfo);

        // With no doors on either edge, the node is left without constraints.
        if (current_node_connections.size()==0 && prev_node_connections.size()==0)   return res;    // no connections to consider

        if (current_node_connections.size()>0) {    // if current node is involved in the room connections
            Vector2f[] current_edge = current_node_connections.get(0).getEdgeFor(selectedRoom);
            Vector2f dr = current_edge[1].sub(current_edge[0]).normalizeRet();
            sort_connections_nearest_to(current_node_connections, current_edge[0]);
            // Sorting by distance to the edge start picks the door nearest the moved node, and its
            // node 0 becomes nearest_next.
            res.setNearest_next(current_node_connections.get(0).getDoorFor(selectedRoom).contour.get(0));
            res.setDr_next(dr);
        }
        if (prev_node_connections.size()>0) {    // if previous edge is involved in the room connections
            Vector2f[] prev_edge = prev_node_connections.get(0).getEdgeFor(selectedRoom);
            Vector2f dr = prev_edge[1].sub(prev_edge[0]).normalizeRet();
            sort_connections_nearest_to(prev_node_connections, prev_edge[1]);
            // On the incoming edge, the moved node is the edge end, so the sort is by distance to
            // prev_edge[1] and the door's node 1 is used.
            res.setNearest_prev(prev_node_connections.get(0).getDoorFor(selectedRoom).contour.get(1));
            res.setDr_prev(dr);
        }

        return res;
    }

    /**
     * Builds a Chain starting from the door id and room on the far side of the given connection.
     */
    public Chain getChainForConnectedRoom(DoorConnection connectionToThis) {
        String targetRoomId = connectionToThis.getOppositeId(selectedRoom.getFolder_name());
        return new Chain(
                connectionToThis.getDoorIdFor(targetRoomId),
                flatDataModel.getRoom(targetRoomId),
                flatDataModel
        );
    }

    //returns opposite strict connection for door by <door_id> in room
    public DoorConnection getConnectionFor(int door_id) {
        return flatDataModel.getConnectionsGraph().extractDoorConnection(selectedRoom.getFolder_name(), door_id);
    }

    //returns the set of connections for the edge by <edge_id> in room
    public List<DoorConnection> getConnections(int edge_id) {
        return  flatDataModel.getConnectionsGraph().collectConnectionsOnEdge(selectedRoom, edge_id);
    }

    public FlatDataModel getFlat() {
        return flatDataModel;
    }

    public RoomDataModel getThisRoom() {
        return selectedRoom;
    }

    //returns true if the <edge_id> is involved in some room connections
    public boolean have_connection(int edge_id) {
        return flatDataModel.getConnectionsGraph().checkExistancyOfConnection(selectedRoom.getFolder_name(), edge_id, Connection.TYPE.DOOR_CONNECTION);
    }
    public boolean have_connection(Contour2D room_item) {
        return flatDataModel.getConnectionsGraph().checkExistancyOfConnection(selectedRoom, room_item, Connection.TYPE.DOOR_CONNECTION);
    }

    /**
     * Same test as a non-empty getConnections(edge_id).
     */
    public boolean have_connections(int edge_id) {
            return flatDataModel.getConnectionsGraph().collectConnectionsOnEdge(selectedRoom, edge_id).size()>0;
    }

    /**
     * Holds the dragged node plus, for each adjacent edge with a door, the nearest door node and
     * the unit edge direction; a null pair means that side is unconstrained.
     */
    public static class ConstrainedNode {
        PlanEditorTouchManager.NearestNodeInfo node;
        Vector2f nearest_prev, nearest_next, dr_prev, dr_next;

        public ConstrainedNode(PlanEditorTouchManager.NearestNodeInfo current_node) {
            this.node = current_node;
        }

        /**
         * Note the parameter order: dr_next comes before dr_prev.
         */
        public ConstrainedNode(PlanEditorTouchManager.NearestNodeInfo node, Vector2f nearest_prev, Vector2f nearest_next, Vector2f dr_next, Vector2f dr_prev) {
            this.node = node;
            this.nearest_prev = nearest_prev;
            this.nearest_next = nearest_next;
            this.dr_next = dr_next;
            this.dr_prev = dr_prev;
        }

        /**
         * Returns offset_vector if the move is allowed and null if not, so callers must check for
         * null. Only a one-sided constraint is ever checked.
         */
        public Vector2f apply_constrain(Vector2f offset_vector, Vector2f new_node_pos) {
            Vector2f res = null;

            if (nearest_next == null && nearest_prev == null) {
                res = offset_vector;
            }   // there is no constrains
            else
            if (nearest_next != null && nearest_prev != null) {
                // With doors on both sides, the offset is passed through unchecked.
                res = offset_vector;
            } // there are both constrains
            else {  // only one constrain: compare the distance from current position to the nearest node with the dot product (line length) constrained by values of  doors width
                if (nearest_next != null) {
                    // The offset is projected on the outgoing edge direction. For example, dr_next
                    // (1,0), a door node 3 from start_p and offset (2,1) give 2 < 3, so the offset
                    // is accepted; offset (4,0) is rejected.
                    float dot_next = offset_vector.dot(dr_next);
                    if (dot_next<this.nearest_next.distanceTo(node.start_p)) {  // acceptable movement
                        res = offset_vector;
                    }
                } else {
                    if (nearest_prev != null) {
                        // The sign is flipped because moving back along the incoming edge is what
                        // brings the node toward the door on that edge.
                        float dot_prev = -offset_vector.dot(dr_prev);
                        if (dot_prev<nearest_prev.distanceTo(node.start_p)) {   // acceptable movement
                            res = offset_vector;
                        }
                    }
                }
            }
            return res;
        }

        public void setNearest_next(Vector2f nearest_next) {
            this.nearest_next = nearest_next;
        }
        public void setNearest_prev(Vector2f nearest_prev) {
            this.nearest_prev = nearest_prev;
        }
        public void setDr_next(Vector2f dr_next) {
            this.dr_next = dr_next;
        }
        public void setDr_prev(Vector2f dr_prev) {
            this.dr_prev = dr_prev;
        }
    }
}
