/*
 * Holds the result of one archive read: the projects of the default folder and the user folders.
 * The project list can be null when read_items found no project directories.
 */
package com.alreno.arplan.archive_custom;

import com.alreno.arplan.archive_custom.models.DataModel;
import com.alreno.arplan.archive_custom.models.FolderModel;

import java.util.List;

public class StorageData {
    private List<DataModel> projects;
    private List<FolderModel> folders;

    public List<DataModel> getProjects() {
        return projects;
    }

    public List<FolderModel> getFolders() {
        return folders;
    }

    public StorageData(List<DataModel> projects, List<FolderModel> folders) {
        this.projects = projects;
        this.folders = folders;
    }
}
