/*
 * Orders top-level archive groups with folders (ExpandableGroup, read through the FolderItem at
 * child 0) ahead of all other groups, which are cast to ProjectItemCustom. Within each kind, items
 * sort by name in ascending order.
 */
package com.alreno.arplan.archive_custom.sorting;

import com.alreno.arplan.archive_custom.models.FolderModel;
import com.alreno.arplan.archive_custom.models.ProjectModel;
import com.alreno.arplan.archive_custom.view_models.FolderItem;
import com.alreno.arplan.archive_custom.view_models.ProjectItemCustom;
import com.xwray.groupie.ExpandableGroup;
import com.xwray.groupie.Group;

import java.util.Comparator;

public class NameAZComparator implements Comparator<Group> {
    @Override
    public int compare(Group a, Group b) {
        if ((a instanceof ExpandableGroup) && (b instanceof ExpandableGroup)) {

            FolderModel folderModel_a = ((FolderItem) ((ExpandableGroup) a).getGroup(0)).getFolderModel();
            FolderModel folderModel_b = ((FolderItem) ((ExpandableGroup) b).getGroup(0)).getFolderModel();

            // String.compareTo is case-sensitive and compares UTF-16 code units, so "Zebra" sorts
            // before "apple".
            return folderModel_a.getName().compareTo(folderModel_b.getName());
        } else if(a instanceof ExpandableGroup)
            return -1;
        else if(b instanceof ExpandableGroup)
            return 1;
        else {

            ProjectModel projectModel_a = ((ProjectItemCustom) a).getProjectModel();
            ProjectModel projectModel_b = ((ProjectItemCustom) b).getProjectModel();

            return projectModel_a.getName().compareTo(projectModel_b.getName());
        }
    }
}
