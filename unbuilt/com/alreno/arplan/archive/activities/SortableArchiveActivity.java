package com.alreno.arplan.archive.activities;

import java.util.Comparator;

import archiveitems.PlanArchiveItem;
import grouplist.ArchiveGroupItem;
import grouplist.ArchiveItem;
import ordering.ArchiveSortByIndex;
import settings.SortSettings;
import sorting.ArchiveSortByArea;
import sorting.ArchiveSortByDate;
import sorting.ArchiveSortByName;

public class SortableArchiveActivity extends ArchiveBaseActivity{

    @Override
    public final void scrollToItem(ArchiveItem item){
        int index = adapter.getAdapterPosition(item);
        recyclerView.scrollToPosition(index);
    }

    /**
     * sortType codes: 6 area, 1 index, 5 date, 2 name. Any other value leaves the order unchanged.
     * Keep in step with createSortComparator.
     */
    @Override
    public final void reloadSorted() {
        if(isReleased()) return;

        // sorting
        if(SortSettings.sortType==6) sortItems(new ArchiveSortByArea());
        if(SortSettings.sortType==1) sortItems(new ArchiveSortByIndex(1));
        if(SortSettings.sortType==5) sortItems(new ArchiveSortByDate());
        if(SortSettings.sortType==2) sortItems(new ArchiveSortByName());

        // A saved listState restores the scroll position; otherwise the list scrolls to the top.
        synchronized (listLock){
            if(listState!=null) { // scroll to the restored position
                layoutManager.onRestoreInstanceState(listState);
            }else {// scroll to top
                recyclerView.scrollToPosition(0);
            }
        }

        onListSorted();
    }

    /**
     * All under listLock. For each row, rooms and the previous info item are detached, the rooms
     * are sorted, and they are re-added after child 0.
     */
    public final void sortItems(Comparator<ArchiveItem> comparator){
        if(isReleased()) return;

        synchronized (listLock) {
            archiveItems.sort(comparator);

            for (ActivityRowHolder rowHolder : rowHolders) {
                ArchiveGroupItem group_item = rowHolder.group;
                group_item.removeAll(rowHolder.items);
                if (group_item.children.size() > 0) {
                    group_item.remove(group_item.getItem(1));
                }
                // sort rooms inside group
                rowHolder.items.sort(comparator);
                // re-attach the group info
                PlanArchiveItem groupInfoItem = (PlanArchiveItem) rowHolder.group.getItem(0);
                group_item.addAll(rowHolder.items);
                // A new info item is built from child 0 on every sort and always ends up last.
                group_item.add(createGroupInfoItem(groupInfoItem));
                group_item.notifyChanged();
            }
            // With no adapter yet, only archiveItems is reordered.
            if (adapter != null) {
                adapter.clear();
                adapter.addAll(archiveItems);
            }
        }
    }

    /**
     * Returns null for an unknown sortType, so callers must handle null.
     */
    @Override
    public final Comparator<ArchiveItem> createSortComparator(){
        if(SortSettings.sortType==6) return new ArchiveSortByArea();
        if(SortSettings.sortType==1) return new ArchiveSortByIndex(1);
        if(SortSettings.sortType==5) return new ArchiveSortByDate();
        if(SortSettings.sortType==2) return new ArchiveSortByName();
        return null;
    }

}
