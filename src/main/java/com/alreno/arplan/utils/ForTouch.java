/*
 * Holds the mutable state of one touch gesture in public fields that callers read and write
 * directly.
 */
package com.alreno.arplan.utils;

import com.alreno.arplan.measure_ar.utils.structures.Vector2fl;
import com.alreno.arplan.utils.interfaces.OnEventListener;

import java.util.ArrayList;
import java.util.List;

public class ForTouch {
    public boolean isFindLine;
    public List<Vector2fl> start_offsets;
    public Vector2fl start_touch_p;
    public boolean isActive;
    public boolean canTouchMove;
    public int index;
    public List<Integer> ID_objs;
    public List<Integer> ID_nodes;
    public long timeTouch;
    public boolean touch_down_flag;
    public boolean canChangeID;
    public boolean isMoveMarker;
    public OnEventListener onTouchUpListener;

    /**
     * start_touch_p stays null until clearValues runs, and index and isActive start at Java
     * defaults.
     */
    public ForTouch(){
        start_offsets = new ArrayList<>();
        canTouchMove = true;
        ID_objs = new ArrayList<>();
        ID_nodes = new ArrayList<>();
        timeTouch = 0;
        touch_down_flag = true;
        canChangeID = true;
        isMoveMarker = false;
    }

    /**
     * Resets the state for the next gesture but keeps touch_down_flag, index and
     * onTouchUpListener. start_offsets is cleared in place while the ID lists are replaced, so old
     * references to those lists keep their contents.
     */
    public void clearValues(){
        start_offsets.clear();
        start_touch_p = new Vector2fl();
        ID_objs = new ArrayList<>();
        ID_nodes = new ArrayList<>();
        timeTouch = 0;
        isActive = false;
        isFindLine = false;
        canTouchMove = true;
        canChangeID = true;
        isMoveMarker = false;
    }

    public void setOnTouchUpListener(OnEventListener listener){
        onTouchUpListener = listener;
    }
}
