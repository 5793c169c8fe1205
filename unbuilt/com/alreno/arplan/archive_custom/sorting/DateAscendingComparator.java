/*
 * Orders top-level archive groups. Any ExpandableGroup counts as a folder and is read through the
 * FolderItem at its child 0; it always comes before any other group. Folders compare by creation
 * date, oldest first. Other groups are cast to ProjectItemCustom and also compare by creation
 * date, oldest first.
 */
package com.alreno.arplan.archive_custom.sorting;

import com.alreno.arplan.archive_custom.models.FolderModel;
import com.alreno.arplan.archive_custom.models.ProjectModel;
import com.alreno.arplan.archive_custom.view_models.FolderItem;
import com.alreno.arplan.archive_custom.view_models.ProjectItemCustom;
import com.xwray.groupie.ExpandableGroup;
import com.xwray.groupie.Group;

import java.util.Comparator;

public class DateAscendingComparator implements Comparator<Group> {
    @Override
    public int compare(Group a, Group b) {
        if (a instanceof ExpandableGroup && b instanceof ExpandableGroup) {

            // Child 0 of each group must be a FolderItem, and in the last branch each group must
            // be a ProjectItemCustom, or the casts throw ClassCastException.
            FolderModel folderModel_a = ((FolderItem) ((ExpandableGroup) a).getGroup(0)).getFolderModel();
            FolderModel folderModel_b = ((FolderItem) ((ExpandableGroup) b).getGroup(0)).getFolderModel();

            return folderModel_a.getCreationDate().compareTo(folderModel_b.getCreationDate());
        } else if(a instanceof ExpandableGroup)
            return -1;
        else if(b instanceof ExpandableGroup)
            return 1;
        else {

            ProjectModel projectModel_a = ((ProjectItemCustom) a).getProjectModel();
            ProjectModel projectModel_b = ((ProjectItemCustom) b).getProjectModel();

            return projectModel_a.getCreationDate().compareTo(projectModel_b.getCreationDate());
        }
    }
}
