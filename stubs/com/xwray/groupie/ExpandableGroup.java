// Stand-in for Groupie (com.xwray.groupie, github.com/lisawray/groupie), because Groupie is not served
// here. A small working copy of the list machinery the archive and PDF screens call: groups of
// items flattened into one RecyclerView adapter, expandable groups, sections, item clicks, swipes.
package com.xwray.groupie;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** A parent group (group 0) whose children show only while the group is expanded. */
public class ExpandableGroup extends NestedGroup {

    private boolean isExpanded = false;
    private final Group parent;
    private final List<Group> children = new ArrayList<>();

    public ExpandableGroup(Group expandableItem) {
        this.parent = expandableItem;
        ((ExpandableItem) expandableItem).setExpandableGroup(this);
        expandableItem.registerGroupDataObserver(this);
    }

    public ExpandableGroup(Group expandableItem, boolean isExpanded) {
        this(expandableItem);
        this.isExpanded = isExpanded;
    }

    @Override
    public Group getGroup(int position) {
        if (position == 0) return parent;
        return children.get(position - 1);
    }

    @Override
    public int getGroupCount() {
        return 1 + (isExpanded ? children.size() : 0);
    }

    public int getChildCount() {
        return children.size();
    }

    @Override
    public int getPosition(Group group) {
        if (group == parent) return 0;
        int index = children.indexOf(group);
        return index >= 0 ? index + 1 : -1;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        if (isExpanded != expanded) onToggleExpanded();
    }

    private int childrenItemCount() {
        int count = 0;
        for (Group g : children) count += g.getItemCount();
        return count;
    }

    public void onToggleExpanded() {
        int oldSize = getItemCount();
        isExpanded = !isExpanded;
        int newSize = getItemCount();
        if (oldSize > newSize) notifyItemRangeRemoved(newSize, oldSize - newSize);
        else if (newSize > oldSize) notifyItemRangeInserted(oldSize, newSize - oldSize);
    }

    @Override
    public void add(Group group) {
        super.add(group);
        if (isExpanded) {
            int start = getItemCount();
            children.add(group);
            notifyItemRangeInserted(start, group.getItemCount());
        } else {
            children.add(group);
        }
    }

    @Override
    public void add(int index, Group group) {
        super.add(index, group);
        children.add(index, group);
        if (isExpanded) notifyItemRangeInserted(getItemCountBeforeGroup(group), group.getItemCount());
    }

    @Override
    public void addAll(Collection<? extends Group> groups) {
        if (groups.isEmpty()) return;
        super.addAll(groups);
        if (isExpanded) {
            int start = getItemCount();
            int count = 0;
            for (Group g : groups) count += g.getItemCount();
            children.addAll(groups);
            notifyItemRangeInserted(start, count);
        } else {
            children.addAll(groups);
        }
    }

    @Override
    public void remove(Group group) {
        if (!children.contains(group)) return;
        super.remove(group);
        if (isExpanded) {
            int start = getItemCountBeforeGroup(group);
            children.remove(group);
            notifyItemRangeRemoved(start, group.getItemCount());
        } else {
            children.remove(group);
        }
    }

    @Override
    public void removeAll(Collection<? extends Group> groups) {
        for (Group g : new ArrayList<Group>(groups)) remove(g);
    }

    private boolean dispatchChildChanges(Group group) {
        return isExpanded || group == parent;
    }

    @Override
    public void onChanged(Group group) {
        if (dispatchChildChanges(group)) notifyChanged();
    }

    @Override
    public void onItemInserted(Group group, int position) {
        if (dispatchChildChanges(group)) super.onItemInserted(group, position);
    }

    @Override
    public void onItemChanged(Group group, int position) {
        if (dispatchChildChanges(group)) super.onItemChanged(group, position);
    }

    @Override
    public void onItemChanged(Group group, int position, Object payload) {
        if (dispatchChildChanges(group)) super.onItemChanged(group, position, payload);
    }

    @Override
    public void onItemRemoved(Group group, int position) {
        if (dispatchChildChanges(group)) super.onItemRemoved(group, position);
    }

    @Override
    public void onItemRangeChanged(Group group, int positionStart, int itemCount) {
        if (dispatchChildChanges(group)) super.onItemRangeChanged(group, positionStart, itemCount);
    }

    @Override
    public void onItemRangeInserted(Group group, int positionStart, int itemCount) {
        if (dispatchChildChanges(group)) super.onItemRangeInserted(group, positionStart, itemCount);
    }

    @Override
    public void onItemRangeRemoved(Group group, int positionStart, int itemCount) {
        if (dispatchChildChanges(group)) super.onItemRangeRemoved(group, positionStart, itemCount);
    }

    @Override
    public void onItemMoved(Group group, int fromPosition, int toPosition) {
        if (dispatchChildChanges(group)) super.onItemMoved(group, fromPosition, toPosition);
    }
}
