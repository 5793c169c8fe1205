/*
 * A list capped at a fixed capacity. add drops the oldest element once the list is full, and
 * has_data reports whether it is full.
 */
package com.alreno.arplan.utils;

import java.util.ArrayList;

public class PoolStruct<Range> extends ArrayList<Range> {
    int capacity;
    public PoolStruct(int cap) { this.capacity = cap; }
    public boolean add(Range r) {
        if(this.size()==capacity) this.remove(0);
        return super.add(r);
    }
    public boolean has_data() { return this.size()==capacity; }
}
