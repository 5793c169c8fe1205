package com.alreno.arplan.archive.activities;

import com.alreno.arplan.archive.sorting.DateAscendingComparator;
import com.alreno.arplan.archive.sorting.DateDescendingComparator;
import com.alreno.arplan.archive.sorting.NameAZComparator;
import com.alreno.arplan.archive.sorting.NameZAComparator;
import com.alreno.arplan.archive.view_models.FolderItem;
import com.xwray.groupie.ExpandableGroup;
import com.xwray.groupie.Group;

import java.util.Comparator;

import settings.SortSettings;

public class SortableArchiveActivity extends ArchiveBaseActivity{

    @Override
    public final void scrollToItem(Group item){
        int index = groupAdapter.getAdapterPosition(item);
        mRecyclerView.scrollToPosition(index);
    }

    /**
     * sortType codes: 6 area, 1 index, 5 date, 2 name. Any other value leaves the order unchanged.
     * Keep in step with createSortComparator. The tree holds no area or index comparator: 2 and 5
     * sort by name A-Z and by date oldest first, 1 (the default) newest first, 6 name Z-A.
     */
    @Override
    public final void updateSorting() {
        if(isReleased()) return;

        // sorting
        if(SortSettings.sortType==6) sortItems(new NameZAComparator());
        if(SortSettings.sortType==1) sortItems(new DateDescendingComparator());
        if(SortSettings.sortType==5) sortItems(new DateAscendingComparator());
        if(SortSettings.sortType==2) sortItems(new NameAZComparator());

        // A saved listState restores the scroll position; otherwise the list scrolls to the top.
        synchronized (lock_adapter){
            if(savedLinearManagerState!=null) { // scroll to the restored position
                mLinearLayoutManager.onRestoreInstanceState(savedLinearManagerState);
            }else {// scroll to top
                mRecyclerView.scrollToPosition(0);
            }
        }

        onListSorted();
    }

    /**
     * All under listLock. For each row, rooms and the previous info item are detached, the rooms
     * are sorted, and they are re-added after child 0.
     */
    public final void sortItems(Comparator<Group> comparator){
        if(isReleased()) return;

        synchronized (lock_adapter) {
            all_items.sort(comparator);

            for (FolderSectionHelper rowHolder : folders_items) {
                ExpandableGroup group_item = rowHolder.getParent();
                group_item.removeAll(rowHolder.getItems());
                if (group_item.getChildCount() > 0) {
                    group_item.remove(group_item.getGroup(1));
                }
                // sort rooms inside group
                rowHolder.getItems().sort(comparator);
                // re-attach the group info
                FolderItem groupInfoItem = (FolderItem) rowHolder.getParent().getGroup(0);
                group_item.addAll(rowHolder.getItems());
                // A new info item is built from child 0 on every sort and always ends up last.
                group_item.add(createAddToFolderItem(groupInfoItem));
                group_item.notifyChanged();
            }
            // With no adapter yet, only all_items is reordered.
            if (groupAdapter != null) {
                corner_section.update(all_items);
            }
        }
    }

    /**
     * Returns null for an unknown sortType, so callers must handle null.
     */
    @Override
    public final Comparator<Group> getActualSortingComparator(){
        if(SortSettings.sortType==6) return new NameZAComparator();
        if(SortSettings.sortType==1) return new DateDescendingComparator();
        if(SortSettings.sortType==5) return new DateAscendingComparator();
        if(SortSettings.sortType==2) return new NameAZComparator();
        return null;
    }

    /** True once the screen is finishing or gone, when the list must no longer change. */
    public boolean isReleased() {
        return isFinishing() || isDestroyed();
    }

    public void onListSorted() { }

}
