/*
 * Orders archive list groups by creation date, oldest first, with every expandable folder group
 * placed before any single project item.
 */
package com.alreno.arplan.archive.sorting;

import com.alreno.arplan.archive.view_models.FolderItem;
import com.alreno.arplan.archive.view_models.ProjectItemCustom;
import com.xwray.groupie.ExpandableGroup;
import com.xwray.groupie.Group;

import java.util.Comparator;

public class DateAscendingComparator implements Comparator<Group> {

    @Override
    public int compare(Group o1, Group o2) {
        // A folder group's first child is cast to its FolderItem header; two folders compare by
        // their models' creation dates, and a folder against a project always sorts first.
        if ((o1 instanceof ExpandableGroup) && (o2 instanceof ExpandableGroup)) {
            FolderItem folderItem1 = (FolderItem) ((ExpandableGroup) o1).getGroup(0),
                    folderItem2 = (FolderItem) ((ExpandableGroup) o2).getGroup(0);
            return folderItem1.getFolderModel().getCreationDate().compareTo(folderItem2.getFolderModel().getCreationDate());
        } else if (o1 instanceof ExpandableGroup) return -1;
        else if (o2 instanceof ExpandableGroup) return 1;

        ProjectItemCustom projectItem1 = (ProjectItemCustom) o1,
                projectItem2 = (ProjectItemCustom) o2;

        return projectItem1.getProjectModel().getCreationDate().compareTo(projectItem2.getProjectModel().getCreationDate());
    }
}
