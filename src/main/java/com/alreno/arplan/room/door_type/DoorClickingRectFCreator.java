/*
 * Builds axis-aligned RectF hit areas around a door from its left and right endpoints, padded by a
 * bias on the sides. Every method is static and keeps no state. Inward variants stretch the bottom
 * edge (larger y) by the length of the direction vector, and outward variants stretch the top edge
 * by it. All-directions variants read only the points' x and take top and bottom straight from the
 * bias arguments.
 */
package com.alreno.arplan.room.door_type;

import android.graphics.RectF;

import com.alreno.arplan.measure_ar.utils.structures.Vector2fl;

public class DoorClickingRectFCreator {

    /**
     * up_bias and down_bias are used as absolute top and bottom coordinates, not as offsets from
     * the points.
     */
    public static RectF getDoubleHingedAllDirectionsClickingRectF(final Vector2fl left_point, final Vector2fl right_point, final float up_bias, final float down_bias, final float left_right_bias){
        return new RectF(left_point.x - left_right_bias, up_bias, right_point.x + left_right_bias, down_bias);
    }
    public static RectF getDoubleHingedInwardClickingRectF(final Vector2fl left_point, final Vector2fl right_point, final Vector2fl direction_in, final float bias){
        // Example: left (0,5), right (10,5), direction length 3, bias 1 gives RectF(-1, 4, 11, 8).
        // Left must have the smaller x, because the RectF is not sorted here.
        return new RectF(left_point.x - bias, left_point.y - bias, right_point.x + bias, right_point.y + direction_in.length());
    }
    public static RectF getDoubleHingedOutwardClickingRectF(final Vector2fl left_point, final Vector2fl right_point, final Vector2fl direction_in, final float bias){
        // This mirrors the inward case: with the same inputs the result is RectF(-1, 2, 11, 6).
        return new RectF(left_point.x - bias, left_point.y - direction_in.length(), right_point.x + bias, right_point.y + bias);
    }

    public static RectF getHingedAllDirectionsClickingRectF(final Vector2fl left_point, final Vector2fl right_point, final float up_bias, final float down_bias, final float left_right_bias){
        return new RectF(left_point.x - left_right_bias, up_bias, right_point.x + left_right_bias, down_bias);
    }
    /**
     * Uses the same formula as the double-hinged inward variant.
     */
    public static RectF getHingedInwardClickingRectF(final Vector2fl left_point, final Vector2fl right_point, final Vector2fl direction_in, final float bias){
        return new RectF(left_point.x - bias, left_point.y - bias, right_point.x + bias, right_point.y + direction_in.length());
    }
    public static RectF getHingedOutwardClickingRectF(final Vector2fl left_point, final Vector2fl right_point, final Vector2fl direction_out, final float bias){
        return new RectF(left_point.x - bias, left_point.y - direction_out.length(), right_point.x + bias, right_point.y + bias);
    }
    /**
     * Pads the segment evenly by bias on all four sides.
     */
    public static RectF getSimpleDoorRectF(final Vector2fl left_point, final Vector2fl right_point, final float bias){
        return new RectF(left_point.x - bias, left_point.y - bias, right_point.x + bias, right_point.y + bias);
    }
}
