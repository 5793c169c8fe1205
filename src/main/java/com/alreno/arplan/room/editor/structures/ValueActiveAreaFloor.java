/*
 * Pairs a value rectangle with the two TypedNodes it lies between, like ValueActiveArea, but all
 * fields are final and so cannot be reassigned after construction.
 */
package com.alreno.arplan.room.editor.structures;

public class ValueActiveAreaFloor {
    private final Rect2D_custom value_rect;
    private final TypedNode prev_node, next_node;

    public ValueActiveAreaFloor(final Rect2D_custom r, final TypedNode start, final TypedNode end){
        this.value_rect=r;
        this.prev_node =start;
        this.next_node =end;
    }

    public TypedNode getEnd() {
        return next_node;
    }

    public Rect2D_custom getRect() {
        return value_rect;
    }

    public TypedNode getStart() {
        return prev_node;
    }
}
