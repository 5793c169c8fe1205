/*
 * Two progress callbacks, each pairing an int progress value with one FolderModel or ProjectModel.
 */
package com.alreno.arplan.archive.interfaces;

import com.alreno.arplan.archive.models.FolderModel;
import com.alreno.arplan.archive.models.ProjectModel;

public interface OnProgressArchiveReading {
    void onProgressUpdateFolders(int progress, FolderModel folderModel);
    void onProgressUpdateProjects(int progress, ProjectModel projectModel);
}
