/*
 * Callback that receives the folder a user picked for a project.
 */
package com.alreno.arplan.archive_custom.interfaces;

import com.alreno.arplan.archive_custom.view_models.FolderItem;

public interface ClickAddProjToFolder {
    void onClick(FolderItem folder);
}
