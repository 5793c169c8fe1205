// Stand-in for Groupie (com.xwray.groupie, github.com/lisawray/groupie), because Groupie is not served
// here. A small working copy of the list machinery the archive and PDF screens call: groups of
// items flattened into one RecyclerView adapter, expandable groups, sections, item clicks, swipes.
package com.xwray.groupie;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** A group made of child groups; positions of items are counted through the children in order. */
public abstract class NestedGroup implements Group, GroupDataObserver {

    private final List<GroupDataObserver> observers = new ArrayList<>();

    public abstract Group getGroup(int position);

    public abstract int getGroupCount();

    public abstract int getPosition(Group group);

    @Override
    public int getItemCount() {
        int size = 0;
        for (int i = 0; i < getGroupCount(); i++) size += getGroup(i).getItemCount();
        return size;
    }

    /**
     * In this stub a group it does not hold gives the count of all items. Groupie finds the
     * group's index with getPosition(group) and sums only the groups before it, so there a missing
     * group gives 0.
     */
    protected int getItemCountBeforeGroup(Group group) {
        int count = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            Group g = getGroup(i);
            if (g == group) return count;
            count += g.getItemCount();
        }
        return count;
    }

    protected int getItemCountBeforeGroup(int groupIndex) {
        int count = 0;
        for (int i = 0; i < groupIndex && i < getGroupCount(); i++) count += getGroup(i).getItemCount();
        return count;
    }

    @Override
    public Item getItem(int position) {
        int previous = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            Group group = getGroup(i);
            int size = group.getItemCount();
            if (position < previous + size) return group.getItem(position - previous);
            previous += size;
        }
        throw new IndexOutOfBoundsException("Wanted item at position " + position + " but there are only "
                + getItemCount() + " items");
    }

    @Override
    public int getPosition(Item item) {
        int previous = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            Group group = getGroup(i);
            int position = group.getPosition(item);
            if (position >= 0) return position + previous;
            previous += group.getItemCount();
        }
        return -1;
    }

    @Override
    public void registerGroupDataObserver(GroupDataObserver groupDataObserver) {
        synchronized (observers) {
            if (!observers.contains(groupDataObserver)) observers.add(groupDataObserver);
        }
    }

    @Override
    public void unregisterGroupDataObserver(GroupDataObserver groupDataObserver) {
        synchronized (observers) {
            observers.remove(groupDataObserver);
        }
    }

    private List<GroupDataObserver> observers() {
        synchronized (observers) {
            return new ArrayList<>(observers);
        }
    }

    public void add(Group group) {
        group.registerGroupDataObserver(this);
    }

    public void add(int position, Group group) {
        group.registerGroupDataObserver(this);
    }

    public void addAll(Collection<? extends Group> groups) {
        for (Group group : groups) group.registerGroupDataObserver(this);
    }

    public void remove(Group group) {
        group.unregisterGroupDataObserver(this);
    }

    public void removeAll(Collection<? extends Group> groups) {
        for (Group group : groups) group.unregisterGroupDataObserver(this);
    }

    // ---- observing children: re-post with positions made relative to this group ----

    @Override
    public void onChanged(Group group) {
        notifyItemRangeChanged(getItemCountBeforeGroup(group), group.getItemCount());
    }

    @Override
    public void onItemInserted(Group group, int position) {
        notifyItemInserted(getItemCountBeforeGroup(group) + position);
    }

    @Override
    public void onItemChanged(Group group, int position) {
        notifyItemChanged(getItemCountBeforeGroup(group) + position);
    }

    @Override
    public void onItemChanged(Group group, int position, Object payload) {
        notifyItemChanged(getItemCountBeforeGroup(group) + position, payload);
    }

    @Override
    public void onItemRemoved(Group group, int position) {
        notifyItemRemoved(getItemCountBeforeGroup(group) + position);
    }

    @Override
    public void onItemRangeChanged(Group group, int positionStart, int itemCount) {
        notifyItemRangeChanged(getItemCountBeforeGroup(group) + positionStart, itemCount);
    }

    @Override
    public void onItemRangeInserted(Group group, int positionStart, int itemCount) {
        notifyItemRangeInserted(getItemCountBeforeGroup(group) + positionStart, itemCount);
    }

    @Override
    public void onItemRangeRemoved(Group group, int positionStart, int itemCount) {
        notifyItemRangeRemoved(getItemCountBeforeGroup(group) + positionStart, itemCount);
    }

    @Override
    public void onItemMoved(Group group, int fromPosition, int toPosition) {
        int before = getItemCountBeforeGroup(group);
        notifyItemMoved(before + fromPosition, before + toPosition);
    }

    // ---- telling the observers (the parent group or the adapter) ----

    public void notifyChanged() {
        for (GroupDataObserver o : observers()) o.onChanged(this);
    }

    public void notifyItemInserted(int position) {
        for (GroupDataObserver o : observers()) o.onItemInserted(this, position);
    }

    public void notifyItemChanged(int position) {
        for (GroupDataObserver o : observers()) o.onItemChanged(this, position);
    }

    public void notifyItemChanged(int position, Object payload) {
        for (GroupDataObserver o : observers()) o.onItemChanged(this, position, payload);
    }

    public void notifyItemRemoved(int position) {
        for (GroupDataObserver o : observers()) o.onItemRemoved(this, position);
    }

    public void notifyItemRangeChanged(int positionStart, int itemCount) {
        for (GroupDataObserver o : observers()) o.onItemRangeChanged(this, positionStart, itemCount);
    }

    public void notifyItemRangeInserted(int positionStart, int itemCount) {
        for (GroupDataObserver o : observers()) o.onItemRangeInserted(this, positionStart, itemCount);
    }

    public void notifyItemRangeRemoved(int positionStart, int itemCount) {
        for (GroupDataObserver o : observers()) o.onItemRangeRemoved(this, positionStart, itemCount);
    }

    public void notifyItemMoved(int fromPosition, int toPosition) {
        for (GroupDataObserver o : observers()) o.onItemMoved(this, fromPosition, toPosition);
    }
}
