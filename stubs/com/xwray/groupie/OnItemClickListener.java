// Stand-in for Groupie (com.xwray.groupie, github.com/lisawray/groupie), because Groupie is not served
// here. A small working copy of the list machinery the archive and PDF screens call: groups of
// items flattened into one RecyclerView adapter, expandable groups, sections, item clicks, swipes.
package com.xwray.groupie;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(Item item, View view);
}
