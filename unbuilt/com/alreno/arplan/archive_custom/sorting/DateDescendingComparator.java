/*
 * Orders top-level archive groups with folders (ExpandableGroup, read through the FolderItem at
 * child 0) ahead of all other groups, which are cast to ProjectItemCustom. Within each kind, items
 * are sorted newest first by creation date.
 */
package com.alreno.arplan.archive_custom.sorting;

import com.alreno.arplan.archive_custom.models.FolderModel;
import com.alreno.arplan.archive_custom.models.ProjectModel;
import com.alreno.arplan.archive_custom.view_models.FolderItem;
import com.alreno.arplan.archive_custom.view_models.ProjectItemCustom;
import com.xwray.groupie.ExpandableGroup;
import com.xwray.groupie.Group;

import java.util.Comparator;

public class DateDescendingComparator implements Comparator<Group> {
    @Override
    public int compare(Group a, Group b) {
        if (a instanceof ExpandableGroup && b instanceof ExpandableGroup) {

            FolderModel folderModel_a = ((FolderItem) ((ExpandableGroup) a).getGroup(0)).getFolderModel();
            FolderModel folderModel_b = ((FolderItem) ((ExpandableGroup) b).getGroup(0)).getFolderModel();

            // invert_int turns a negative result into 1 and a positive one into -1, so an earlier
            // a sorts after b; equal dates stay 0. The folders-first branches below are not
            // inverted.
            return CompareIntInvertor.invert_int(folderModel_a.getCreationDate().compareTo(folderModel_b.getCreationDate()));
        } else if(a instanceof ExpandableGroup)
            return -1;
        else if(b instanceof ExpandableGroup)
            return 1;
        else {

            ProjectModel projectModel_a = ((ProjectItemCustom) a).getProjectModel();
            ProjectModel projectModel_b = ((ProjectItemCustom) b).getProjectModel();

            return CompareIntInvertor.invert_int(projectModel_a.getCreationDate().compareTo(projectModel_b.getCreationDate()));
        }
    }
}
