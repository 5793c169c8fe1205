/*
 * Click callbacks for the two row kinds, a project item or a folder item, each passed with the
 * clicked view.
 */
package com.alreno.arplan.archive.interfaces;

import android.view.View;

import com.alreno.arplan.archive.view_models.FolderItem;
import com.alreno.arplan.archive.view_models.ProjectItemCustom;

public interface OnItemClickListenerRecyclerView {

    void onProjectClick(ProjectItemCustom<?> viewHolder, View viewForClick);

    void onFolderClick(FolderItem folderItem, View viewForClick);

}
