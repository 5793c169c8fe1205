/*
 * Holds the result of one archive scan: the project list and the folder list, stored as passed in.
 */
package com.alreno.arplan.archive;

import com.alreno.arplan.archive.models.FolderModel;
import com.alreno.arplan.archive.models.ProjectModel;

import java.util.List;

public class StorageData {
    private final List<FolderModel> folders;
    private final List<ProjectModel> projects;

    public List<FolderModel> getFolders() {
        return folders;
    }

    public List<ProjectModel> getProjects() {
        return projects;
    }

    /**
     * Arguments come projects first, the reverse of the field order; projects may be null.
     */
    public StorageData(List<ProjectModel> projects, List<FolderModel> folders) {
        this.projects = projects;
        this.folders = folders;
    }
}
