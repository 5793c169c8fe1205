/*
 * Renders one project row inside a folder listing, on top of ProjectItemCustom, which holds the
 * model, the selection flags and the search text. A full bind fills in the name (with the search
 * match highlighted), the icon, the creation date, the more, lock and checkbox controls, and the
 * sync status. A bind that carries a payload refreshes only the sync status. Selection mode here
 * means the shared mode is PROJECT_INNER; in that mode the lock, more and status controls are
 * hidden and the checkbox is shown. Tapping the status area goes to the upload callback, shows a
 * network toast, or asks the host ArchiveBaseActivity to sync the project's folder.
 */
package com.alreno.arplan.archive.view_models;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.alreno.arplan.app_global.AppData;
import com.alreno.arplan.R;
import com.alreno.arplan.archive.activities.ArchiveBaseActivity;
import com.alreno.arplan.archive.interfaces.OnItemClickListenerRecyclerView;
import com.alreno.arplan.archive.models.ProjectModel;
import com.alreno.arplan.archive.models.FlatDataModel;
import com.alreno.arplan.cloud.auth.AuthManager;
import com.alreno.arplan.cloud.sync.SyncStatus;
import com.alreno.arplan.cloud.utils.AlrenoNetworkCallback;
import com.alreno.arplan.cloud.utils.AnimationsKt;
import com.alreno.arplan.cloud.utils.ErrorMessages;
import com.alreno.arplan.cloud.utils.ExtensionsKt;
import com.alreno.arplan.databinding.ProjectInnerItemBinding;
import com.alreno.arplan.app_global.AppSettings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ProjectInFolderItem extends ProjectItemCustom<ProjectInnerItemBinding> {
    /**
     * Static, so every row shares one formatter. The pattern gives weekday, day, month, year and
     * 24-hour time, and the names follow the default locale.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("E, dd MMM yyyy HH:mm");
    /**
     * Each callback receives this item and the view that was tapped, so the receiver can reach the
     * model and anchor any UI to that view.
     */
    OnItemClickListenerRecyclerView moreClickCallback, unlockClickListener, uploadClickListener;
    /**
     * The folder row this project is listed under, returned as given by getFolderItem.
     */
    FolderItem folderItem;

    public ProjectInFolderItem(FolderItem folderItem, ProjectModel dataModel, OnItemClickListenerRecyclerView moreCallback, OnItemClickListenerRecyclerView unlockClickListener, OnItemClickListenerRecyclerView uploadClickListener) {
        super(dataModel);
        this.folderItem = folderItem;
        this.moreClickCallback = moreCallback;
        this.unlockClickListener = unlockClickListener;
        this.uploadClickListener = uploadClickListener;
    }

    /**
     * Only the first payload is read and it is cast to SyncStatus, so a change notification with a
     * payload of any other type throws ClassCastException. With no payloads the superclass runs
     * the full bind.
     */
    @Override
    public void bind(@NonNull ProjectInnerItemBinding viewBinding, int position, @NonNull List<Object> payloads) {
        if(!payloads.isEmpty()) {
            bindSyncStatusIcon(viewBinding, (SyncStatus) payloads.get(0));
        } else super.bind(viewBinding, position, payloads);
    }

    @Override
    public void bind(@NonNull ProjectInnerItemBinding viewBinding, int position) {
        ProjectModel model = getProjectModel();
        String project_name = getProjectModel().getName();

        // Sets the plain name first; the search branches below may replace it with a highlighted
        // copy.
        viewBinding.nameTv.setText(project_name);
        String search_text = getSearch_text();
        // A null search text, the default search string, or a name without a match all leave the
        // plain name.
        if(search_text == null) viewBinding.nameTv.setText(project_name);
        else if( !(search_text.contentEquals(AppData.default_search_string)) ){
            // Matching ignores case. For example, name "Kitchen Plan" and search "plan" give start
            // 8 and end 12, so "Plan" gets the highlight colour.
            if(project_name.toLowerCase().contains(search_text.toLowerCase())){
                // Create a SpannableString from the original text
                int start_highlight_pos = project_name.toLowerCase().indexOf(search_text.toLowerCase());
                int end_highlight_pos = start_highlight_pos + search_text.length();

                SpannableString spannableString = new SpannableString(project_name);

                // Create a BackgroundColorSpan with the desired background color
                BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(AppData.searchHighlightColor);

                // Apply the BackgroundColorSpan to the range
                spannableString.setSpan(backgroundColorSpan, start_highlight_pos, end_highlight_pos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewBinding.nameTv.setText(spannableString);
            }else viewBinding.nameTv.setText(model.getName());
        }else viewBinding.nameTv.setText(model.getName());

        // The cast requires the ProjectModel to also be a FlatDataModel, otherwise it throws
        // ClassCastException.
        viewBinding.iconAipv.setData((FlatDataModel) model);
        viewBinding.dateTv.setText(dateFormat.format(model.getCreationDate()));

        // Listeners are set again on every bind because row views are reused for other items.
        viewBinding.addLayout.setOnClickListener(v -> moreClickCallback.onProjectClick(this, viewBinding.addLayout));
        viewBinding.lockBtn.setOnClickListener(v -> unlockClickListener.onProjectClick(this, viewBinding.lockBtn));

        // The lock button appears only for locked projects, and only outside selection mode.
        if(getProjectModel().is_locked()){
            viewBinding.lockBtn.setVisibility( isSelectionMode()?View.GONE:View.VISIBLE );
        } else viewBinding.lockBtn.setVisibility( View.GONE );

        // The more area and the checkbox swap places. INVISIBLE keeps each view's space, so the
        // row layout does not shift when selection mode toggles.
        viewBinding.addLayout.setVisibility(isSelectionMode() ? View.INVISIBLE : View.VISIBLE);
        viewBinding.checkboxIv.setVisibility(!isSelectionMode() ? View.INVISIBLE : View.VISIBLE);

        viewBinding.checkboxIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the stored selection flag and redraws the checkbox directly. No change
                // notification is sent, so the adapter does not rebind the row.
                setSelected(!isSelected());
                updateCheckbox(viewBinding.checkboxIv);
            }
        });
        // Draws the checkbox from the stored flag so a reused view does not show the previous
        // item's state.
        updateCheckbox(viewBinding.checkboxIv);

        // A full bind takes the status from the model; a payload bind passes the status in
        // instead.
        bindSyncStatusIcon(viewBinding, model.getSyncStatus());
        ExtensionsKt.setOnDelayedClickListener(viewBinding.itemProjectInnerIvStatusBackground,
                (v)->{
                    // Without pro or sign-in the upload callback handles the click; otherwise sync the project folder
                    if(!AppSettings.is_pro){
                        uploadClickListener.onProjectClick(this, viewBinding.itemProjectInnerIvStatusBackground);
                    }else if(!AuthManager.INSTANCE.isUserSignedIn()){
                        uploadClickListener.onProjectClick(this, viewBinding.itemProjectInnerIvStatusBackground);
                    }else{
                        // The app's one network callback tells whether a connection is up.
                        AlrenoNetworkCallback networkCallback = AlrenoNetworkCallback.Companion.of(v.getContext());
                        // With no connection the user only sees a toast and no sync is started.
                        if(!networkCallback.isInternetConnectionAvailable()){
                            ExtensionsKt.toast(v.getContext(), ErrorMessages.networkErrorMessage);
                        }else{
                            Context context = viewBinding.getRoot().getContext();
                            // The request is made only when the row's context is an
                            // ArchiveBaseActivity; in any other context the tap does nothing.
                            if(context instanceof ArchiveBaseActivity){
                                String project_path = model.getPathToFolder();
                                // The service is given a list holding just this project's folder
                                // path.
                                List<String> files_list = new ArrayList<>();
                                files_list.add(project_path);
                                ((ArchiveBaseActivity) context).manageService(files_list);
                            }
                        }
                    }
                    // Returns null because the Kotlin listener expects a Unit-returning function.
                    return null;
                });

    }

    /**
     * In selection mode both status views are hidden and the status is not read. Otherwise the
     * switch picks the icon, the progress alpha and whether the tap is enabled. PROCESSING sets
     * model.runAnimation; a later SYNCED sees that flag, plays the reveal once and clears it. A
     * SYNCED bind without an earlier PROCESSING just shows the icon. A null status throws in the
     * switch.
     */
    private void bindSyncStatusIcon(ProjectInnerItemBinding viewBinding, SyncStatus syncStatus) {
        if(isSelectionMode()){ // hide status in selection mode
            viewBinding.itemProjectInnerIvStatusBackground.setVisibility(View.GONE);
            viewBinding.itemProjectInnerIvStatusIcon.setVisibility(View.GONE);
        }
        else {
            viewBinding.itemProjectInnerIvStatusBackground.setVisibility(View.VISIBLE);
            viewBinding.itemProjectInnerIvStatusIcon.setVisibility(View.VISIBLE);
            ProjectModel model = getProjectModel();
            switch (syncStatus){
                case NOT_SYNCED:case PENDING:
                    viewBinding.itemProjectInnerIvStatusIcon.setAlpha(1f);
                    // The progress bar is hidden with alpha 0 rather than by changing its
                    // visibility, so the fade animations can bring it back.
                    viewBinding.itemArchiveInnerPbStatus.setAlpha(0f);
                    viewBinding.itemProjectInnerIvStatusIcon.setBackgroundResource(R.drawable.loading_96);
                    // The status tap is enabled only in NOT_SYNCED and PENDING, so a sync cannot
                    // be started again while one is processing or done.
                    viewBinding.itemProjectInnerIvStatusBackground.setEnabled(true);
                    break;
                case PROCESSING:
                    model.runAnimation = true;
                    viewBinding.itemProjectInnerIvStatusIcon.setAlpha(0f);
                    viewBinding.itemArchiveInnerPbStatus.setAlpha(1f);
                    viewBinding.itemProjectInnerIvStatusBackground.setEnabled(false);
                    break;
                case SYNCED:
                    viewBinding.itemProjectInnerIvStatusIcon.setBackgroundResource(R.drawable.loaded_96);
                    viewBinding.itemProjectInnerIvStatusBackground.setEnabled(false);
                    if(model.runAnimation){
                        model.runAnimation = false;
                        // Fades the loaded icon in while the progress bar fades out over the same
                        // duration, with a scale bounce on the icon.
                        AnimationsKt.animateAlpha(viewBinding.itemProjectInnerIvStatusIcon, 0, 1, 300);
                        AnimationsKt.animateViewScaleBounceEffect(viewBinding.itemProjectInnerIvStatusIcon, 0.65f, 0.75f, 600);
                        AnimationsKt.animateAlpha(viewBinding.itemArchiveInnerPbStatus, 1f, 0f, 300);
                    }else{
                        viewBinding.itemProjectInnerIvStatusIcon.setAlpha(1f);
                        viewBinding.itemArchiveInnerPbStatus.setAlpha(0f);
                    }
                    break;
            }
        }
    }

    /**
     * True only for PROJECT_INNER; the top-level ProjectItem uses the opposite test for this mode.
     */
    @Override
    public boolean isSelectionMode() {
        return selected_mode == ArchiveBaseActivity.SELECTION_MODE.PROJECT_INNER;
    }

    @Override
    public int getLayout() {
        return R.layout.project_inner_item;
    }

    public FolderItem getFolderItem() { return folderItem; }

}
