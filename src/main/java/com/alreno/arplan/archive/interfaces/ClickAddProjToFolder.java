/*
 * Single-method callback that receives a FolderItem when it is chosen.
 */
package com.alreno.arplan.archive.interfaces;

import com.alreno.arplan.archive.view_models.FolderItem;

public interface ClickAddProjToFolder {
    void onClick(FolderItem folderItem);
}
