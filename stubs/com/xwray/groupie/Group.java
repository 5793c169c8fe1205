// Stand-in for Groupie (com.xwray.groupie, github.com/lisawray/groupie), because Groupie is not served
// here. A small working copy of the list machinery the archive and PDF screens call: groups of
// items flattened into one RecyclerView adapter, expandable groups, sections, item clicks, swipes.
package com.xwray.groupie;

public interface Group {
    int getItemCount();

    Item getItem(int position);

    int getPosition(Item item);

    void registerGroupDataObserver(GroupDataObserver groupDataObserver);

    void unregisterGroupDataObserver(GroupDataObserver groupDataObserver);
}
