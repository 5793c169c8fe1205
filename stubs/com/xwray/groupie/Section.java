// Stand-in for Groupie (com.xwray.groupie, github.com/lisawray/groupie), because Groupie is not served
// here. A small working copy of the list machinery the archive and PDF screens call: groups of
// items flattened into one RecyclerView adapter, expandable groups, sections, item clicks, swipes.
package com.xwray.groupie;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** An ordered list of child groups. */
public class Section extends NestedGroup {

    private final List<Group> children = new ArrayList<>();

    public Section() {
    }

    public Section(Collection<? extends Group> children) {
        addAll(children);
    }

    @Override
    public Group getGroup(int position) {
        return children.get(position);
    }

    @Override
    public int getGroupCount() {
        return children.size();
    }

    @Override
    public int getPosition(Group group) {
        return children.indexOf(group);
    }

    @Override
    public void add(Group group) {
        super.add(group);
        int start = getItemCount();
        children.add(group);
        notifyItemRangeInserted(start, group.getItemCount());
    }

    @Override
    public void add(int position, Group group) {
        super.add(position, group);
        int start = getItemCountBeforeGroup(position);
        children.add(position, group);
        notifyItemRangeInserted(start, group.getItemCount());
    }

    @Override
    public void addAll(Collection<? extends Group> groups) {
        if (groups.isEmpty()) return;
        super.addAll(groups);
        int start = getItemCount();
        int count = 0;
        for (Group g : groups) count += g.getItemCount();
        children.addAll(groups);
        notifyItemRangeInserted(start, count);
    }

    @Override
    public void remove(Group group) {
        int index = children.indexOf(group);
        if (index < 0) return;
        super.remove(group);
        int start = getItemCountBeforeGroup(index);
        children.remove(index);
        notifyItemRangeRemoved(start, group.getItemCount());
    }

    @Override
    public void removeAll(Collection<? extends Group> groups) {
        for (Group g : new ArrayList<Group>(groups)) remove(g);
    }

    public void clear() {
        removeAll(new ArrayList<>(children));
    }

    /** Replaces the children with the given groups, in their order. */
    public void update(Collection<? extends Group> newGroups) {
        List<Group> copy = new ArrayList<>(newGroups);
        for (Group g : children) g.unregisterGroupDataObserver(this);
        children.clear();
        for (Group g : copy) g.registerGroupDataObserver(this);
        children.addAll(copy);
        notifyChanged();
    }

    @Override
    public void onChanged(Group group) {
        notifyChanged();
    }
}
