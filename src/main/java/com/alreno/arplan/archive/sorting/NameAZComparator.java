/*
 * Orders archive list groups by name, ascending, with every folder group ahead of every project
 * item.
 */
package com.alreno.arplan.archive.sorting;

import com.alreno.arplan.archive.view_models.FolderItem;
import com.alreno.arplan.archive.view_models.ProjectItemCustom;
import com.xwray.groupie.ExpandableGroup;
import com.xwray.groupie.Group;

import java.util.Comparator;

public class NameAZComparator implements Comparator<Group> {

    @Override
    public int compare(Group o1, Group o2) {
        if ((o1 instanceof ExpandableGroup) && (o2 instanceof ExpandableGroup)) {
            FolderItem folderItem1 = (FolderItem) ((ExpandableGroup) o1).getGroup(0),
                    folderItem2 = (FolderItem) ((ExpandableGroup) o2).getGroup(0);
            // String.compareTo is case-sensitive by character code, so "Zeta" sorts before "alpha"
            // because 'Z' is 90 and 'a' is 97.
            return folderItem1.getFolderModel().getName().compareTo(folderItem2.getFolderModel().getName());
        } else if (o1 instanceof ExpandableGroup) return -1;
        else if (o2 instanceof ExpandableGroup) return 1;

        ProjectItemCustom projectItem1 = (ProjectItemCustom) o1,
                projectItem2 = (ProjectItemCustom) o2;

        return projectItem1.getProjectModel().getName().compareTo(projectItem2.getProjectModel().getName());
    }
}
