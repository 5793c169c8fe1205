/*
 * Pairs a value rectangle with the two TypedNodes it lies between. getStart and getEnd return
 * these nodes as they were passed in.
 */
package com.alreno.arplan.room.editor.structures;

public class ValueActiveArea {
    private Rect2D_custom value_rect;
    private TypedNode prev_node, next_node;

    public ValueActiveArea(Rect2D_custom r, TypedNode start, TypedNode end){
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
