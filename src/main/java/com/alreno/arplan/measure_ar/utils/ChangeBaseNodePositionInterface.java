/*
 * Declares a callback that receives a base node's new position and height.
 */
package com.alreno.arplan.measure_ar.utils;

import com.alreno.arplan.measure_ar.utils.structures.Vector3fl;

public interface ChangeBaseNodePositionInterface {
    void change_base_node_position(Vector3fl new_position, int new_height);
}
