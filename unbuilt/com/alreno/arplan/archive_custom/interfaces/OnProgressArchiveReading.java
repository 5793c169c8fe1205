/*
 * Reports progress while an archive is read, separately for folders and projects, along with the
 * related model.
 */
package com.alreno.arplan.archive_custom.interfaces;

import com.alreno.arplan.archive_custom.models.DataModel;
import com.alreno.arplan.archive_custom.models.FolderModel;

public interface OnProgressArchiveReading {
    void onProgressUpdateFolders(int progress, FolderModel folderModel);
    void onProgressUpdateProjects(int progress, DataModel projectData);
}
