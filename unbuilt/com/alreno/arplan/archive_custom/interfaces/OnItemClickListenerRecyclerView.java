/*
 * Click callbacks for a list of projects and folders, with one method per row kind, each given the
 * item and its view.
 */
package com.alreno.arplan.archive_custom.interfaces;

import android.view.View;

import com.alreno.arplan.archive_custom.view_models.FolderItem;
import com.alreno.arplan.archive_custom.view_models.ProjectItemCustom;

public interface OnItemClickListenerRecyclerView {
    void onProjectClick(ProjectItemCustom<?> data, View view);
    void onFolderClick(FolderItem data, View view);
}
