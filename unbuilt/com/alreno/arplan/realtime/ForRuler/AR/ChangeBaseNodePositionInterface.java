/*
 * Callback contract for moving the base node numbered node_id to a world-space point.
 */
package com.alreno.arplan.realtime.ForRuler.AR;

import com.alreno.arplan.realtime.ForRuler.Utils.Structures.Vector3f_custom;

public interface ChangeBaseNodePositionInterface {
    void change_base_node_position(Vector3f_custom world_p, int node_id);
}
