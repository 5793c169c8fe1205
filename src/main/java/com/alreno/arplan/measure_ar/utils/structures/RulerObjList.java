/*
 * Keeps an ordered list of ruler objects that destroys each ruler as it leaves through clear or
 * index removal, and fires one listener when an add leaves exactly one element and another when
 * clear or index removal leaves the list empty.
 */
package com.alreno.arplan.measure_ar.utils.structures;

import com.alreno.arplan.measure_ar.ar_objects.RulerType;
import com.alreno.arplan.utils.interfaces.OnEventListener;

import java.util.ArrayList;

public class RulerObjList extends ArrayList<RulerType> {

    private OnEventListener
            firstElementListener,
            emptyListener;

    @Override
    public boolean add(RulerType rulerObj) {
        boolean b = super.add(rulerObj);

        // Fires on any add that leaves size 1, so adding again after the list was emptied fires
        // the listener again.
        if(size()==1 && firstElementListener!=null) firstElementListener.event();

        return b;
    }

    @Override
    public void clear() {
        // Walks from the last index down, destroying each ruler before the backing list is
        // cleared.
        int i = super.size()-1;
        while (i >= 0) {
            final RulerType rulerObj = super.get(i);
            rulerObj.destroy();
            i--;
        }
        super.clear();

        // Fires on every clear, even when the list was already empty.
        if(emptyListener!=null) emptyListener.event();
    }

    public RulerType getLast(){
        // Returns null rather than throwing when the list is empty.
        if(size()<1) return null;
        return get(size()-1);
    }

    @Override
    public RulerType remove(int index) {
        // Destroys the ruler before removing it, so an out-of-range index throws before anything
        // changes.
        super.get(index).destroy();
        RulerType r = super.remove(index);
        if(super.size()==0 && emptyListener!=null) emptyListener.event();
        return r;
    }

    public void setEmptyListener(OnEventListener emptyListener) {
        this.emptyListener = emptyListener;
    }

    public void setFirstElementListener(OnEventListener firstElementListener) {
        this.firstElementListener = firstElementListener;
    }
}
