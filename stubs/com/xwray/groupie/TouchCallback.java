// Stand-in for Groupie (com.xwray.groupie, github.com/lisawray/groupie), because Groupie is not served
// here. A small working copy of the list machinery the archive and PDF screens call: groups of
// items flattened into one RecyclerView adapter, expandable groups, sections, item clicks, swipes.
package com.xwray.groupie;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/** Swipe and drag directions come from each row's Item. */
public abstract class TouchCallback extends ItemTouchHelper.SimpleCallback {

    public TouchCallback() {
        super(0, 0);
    }

    @Override
    public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return ((GroupieViewHolder) viewHolder).getSwipeDirs();
    }

    @Override
    public int getDragDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return ((GroupieViewHolder) viewHolder).getDragDirs();
    }
}
