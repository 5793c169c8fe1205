/*
 * Keeps RulerType objects in an ArrayList that calls destroy on elements removed through clear or
 * remove(int). It notifies optional listeners when the list gains its first element or becomes
 * empty.
 */
package com.alreno.arplan.realtime.ForRuler.Utils.Structures;

import com.alreno.arplan.realtime.ForRuler.AR.RulerType;
import com.alreno.arplan.utils.interfaces.OnEventListener;

import java.util.ArrayList;

public class RulerObjList extends ArrayList<RulerType> {
    private OnEventListener firstElementListener;
    private OnEventListener emptyListener;
    /**
     * Returns null instead of throwing when the list is empty.
     */
    public RulerType getLast() {
        if(size() < 1)
            return null;
        return get(size()-1);
    }   //RulerObjList::getLast

    @Override
    public void clear() {
        // Destroys elements from the end to the front, then fires the empty listener even if the
        // list was already empty.
        for(int i = super.size()-1; i >= 0; i--)
            super.get(i).destroy();
        super.clear();
        if(emptyListener!=null) emptyListener.event();
    }   //RulerObjList::clear

    @Override
    public RulerType remove(int index) {
        // destroy runs before removal; an invalid index throws from get before anything is
        // destroyed or removed.
        super.get(index).destroy();
        RulerType result = super.remove(index);
        if(super.size() == 0 && emptyListener!=null) emptyListener.event();
        return result;
    }   //RulerObjList::remove

    // LISTENERS:
    @Override
    public boolean add(RulerType new_obj) {
        boolean result = super.add(new_obj);
        // Fires only when this add leaves exactly one element, i.e. on the step from empty to
        // non-empty.
        if(size() == 1 && firstElementListener !=null) firstElementListener.event();
        return result;
    }   //RulerObjList::add

    public void setFirstElementListener(OnEventListener listener) {
        this.firstElementListener = listener;
    }   //RulerObjList::setFirstElementListener

    public void setEmptyListener(OnEventListener listener) {
        this.emptyListener = listener;
    }   //RulerObjList::setEmptyListener
}   //RulerObjList
