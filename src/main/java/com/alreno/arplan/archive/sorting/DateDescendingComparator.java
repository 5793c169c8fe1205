/*
 * Orders archive list groups by creation date, newest first; folder groups still come before
 * project items, since only the date comparisons are inverted.
 */
package com.alreno.arplan.archive.sorting;

import com.alreno.arplan.archive.view_models.FolderItem;
import com.alreno.arplan.archive.view_models.ProjectItemCustom;
import com.xwray.groupie.ExpandableGroup;
import com.xwray.groupie.Group;

import java.util.Comparator;

public class DateDescendingComparator implements Comparator<Group> {

    @Override
    public int compare(Group o1, Group o2) {
        if ((o1 instanceof ExpandableGroup) && (o2 instanceof ExpandableGroup)) {
            FolderItem folderItem1 = (FolderItem) ((ExpandableGroup) o1).getGroup(0),
                    folderItem2 = (FolderItem) ((ExpandableGroup) o2).getGroup(0);
            // invert_int flips the sign: when the first folder is older, compareTo gives -1, which
            // becomes 1, so the older folder sorts after the newer one.
            return CompareIntInvertor.invert_int(folderItem1.getFolderModel().getCreationDate().compareTo(folderItem2.getFolderModel().getCreationDate()));
        } else if (o1 instanceof ExpandableGroup) return -1;
        else if (o2 instanceof ExpandableGroup) return 1;

        ProjectItemCustom projectItem1 = (ProjectItemCustom) o1,
                projectItem2 = (ProjectItemCustom) o2;

        return CompareIntInvertor.invert_int(projectItem1.getProjectModel().getCreationDate().compareTo(projectItem2.getProjectModel().getCreationDate()));
    }
}
