/*
 * Renders one top-level project row in the archive list, on top of ProjectItemCustom, which stores
 * the model, the selection flags and the search text. A full bind shows the name (with any search
 * match highlighted), the icon, the creation date, the more, lock and checkbox controls, and the
 * sync status. A bind with a payload only refreshes the sync status. Selection mode counts for any
 * mode except OFF and PROJECT_INNER, so selecting inside a folder leaves these rows alone. Tapping
 * the status area hands off to the upload callback, shows a network toast, or asks the host
 * ArchiveBaseActivity to sync the project's folder.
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
import com.alreno.arplan.databinding.ArchiveLinearItemBinding;
import com.alreno.arplan.app_global.AppSettings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ProjectItem extends ProjectItemCustom<ArchiveLinearItemBinding> {
    /**
     * Each callback receives this item and the tapped view, so the receiver can find the model and
     * anchor menus or dialogs.
     */
    OnItemClickListenerRecyclerView moreClickListner, unlockClickListener, uploadClickListener;
    /**
     * Static, so all rows share one formatter. It gives weekday, day, month, year and 24-hour time
     * in the default locale.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("E, dd MMM yyyy HH:mm");

    public ProjectItem(ProjectModel dataModel, OnItemClickListenerRecyclerView moreCallback, OnItemClickListenerRecyclerView unlockClickListener, OnItemClickListenerRecyclerView uploadClickListener) {
        super(dataModel);
        moreClickListner = moreCallback;
        this.unlockClickListener = unlockClickListener;
        this.uploadClickListener = uploadClickListener;
    }

    /**
     * The first payload must be a SyncStatus; any other payload type throws ClassCastException. An
     * empty payload list runs the full bind.
     */
    @Override
    public void bind(@NonNull ArchiveLinearItemBinding viewBinding, int position, @NonNull List<Object> payloads) {
        if(!payloads.isEmpty()) {
            bindSyncStatusIcon(viewBinding, (SyncStatus) payloads.get(0));
        } else
            super.bind(viewBinding, position, payloads);
    }

    @Override
    public void bind(@NonNull ArchiveLinearItemBinding viewBinding, int position) {
        ProjectModel model =  getProjectModel();
        String project_name = model.getName();

        String search_text = getSearch_text();
        // The plain name is shown for null search text, for the default search string, and when
        // the name does not contain the search text.
        if(search_text == null) viewBinding.nameTv.setText(project_name);
        else if( !(search_text.contentEquals(AppData.default_search_string)) ){
            // Case-insensitive match. For example, name "Kitchen Plan" with search "plan" gives
            // indexes 8 to 12, so "Plan" is highlighted.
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

        // Requires the ProjectModel to also be a FlatDataModel, otherwise the cast throws
        // ClassCastException.
        viewBinding.iconAipv.setData((FlatDataModel) model);
        viewBinding.dateTv.setText(dateFormat.format(model.getCreationDate()));

        // Listeners are reattached on each bind because the view may last have shown another item.
        viewBinding.addLayout.setOnClickListener(v -> moreClickListner.onProjectClick(this, viewBinding.addLayout));
        viewBinding.lockBtn.setOnClickListener(v -> unlockClickListener.onProjectClick(this, viewBinding.lockBtn));

        // The lock button is shown only when the project is locked and the list is not in
        // selection mode.
        if(getProjectModel().is_locked()){
            viewBinding.lockBtn.setVisibility( isSelectionMode()?View.GONE:View.VISIBLE );
        } else viewBinding.lockBtn.setVisibility( View.GONE );

        // The more area and the checkbox swap with INVISIBLE, which keeps their space so the row
        // does not reflow.
        viewBinding.addLayout.setVisibility(isSelectionMode()? View.INVISIBLE : View.VISIBLE);
        viewBinding.checkboxIv.setVisibility(!isSelectionMode() ? View.INVISIBLE : View.VISIBLE);

        viewBinding.checkboxIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Updates the item's own flag and image without notifying the adapter, so no
                // rebind follows.
                setSelected(!isSelected());
                updateCheckbox(viewBinding.checkboxIv);
            }
        });
        // Draws the checkbox from the stored flag, since the reused view may show another row's
        // state.
        updateCheckbox(viewBinding.checkboxIv);


        // A full bind reads the status from the model; payload binds supply it directly.
        bindSyncStatusIcon(viewBinding, model.getSyncStatus());
        ExtensionsKt.setOnDelayedClickListener(viewBinding.itemArchiveLinearIvStatusBackground,
                (v)->{
                    // Without pro or sign-in the upload callback handles the click; otherwise sync the project folder
                    if(!AppSettings.is_pro){
                        uploadClickListener.onProjectClick(this, viewBinding.itemArchiveLinearIvStatusBackground);
                    }else if(!AuthManager.INSTANCE.isUserSignedIn()){
                        uploadClickListener.onProjectClick(this, viewBinding.itemArchiveLinearIvStatusBackground);
                    }else{
                        // The app's one network callback tells whether a connection is up.
                        AlrenoNetworkCallback networkCallback = AlrenoNetworkCallback.Companion.of(v.getContext());
                        // Without a connection only a toast is shown and nothing is synced.
                        if(!networkCallback.isInternetConnectionAvailable()){
                            ExtensionsKt.toast(v.getContext(), ErrorMessages.networkErrorMessage);
                        }else{
                            Context context = viewBinding.getRoot().getContext();
                            // A sync starts only when the row's context is an ArchiveBaseActivity;
                            // otherwise the tap has no effect.
                            if(context instanceof ArchiveBaseActivity){
                                String project_path = model.getPathToFolder();
                                // The service gets a one-element list holding this project's
                                // folder path.
                                List<String> files_list = new ArrayList<>();
                                files_list.add(project_path);
                                ((ArchiveBaseActivity) context).manageService(files_list);
                            }
                        }
                    }
                    // Returning null satisfies the Kotlin Unit-returning listener type.
                    return null;
                });

    }


    /**
     * Selection mode hides both status views without reading the status. Otherwise PROCESSING
     * shows the progress bar and sets model.runAnimation; a later SYNCED plays the fade and bounce
     * once and clears the flag. A SYNCED bind without that earlier PROCESSING shows the icon at
     * once. Only NOT_SYNCED and PENDING leave the status tap enabled. A null status throws in the
     * switch.
     */
    private void bindSyncStatusIcon(ArchiveLinearItemBinding viewBinding, SyncStatus syncStatus) {
        if(isSelectionMode()){ // hide status in selection mode
            viewBinding.itemArchiveLinearIvStatusBackground.setVisibility(View.GONE);
            viewBinding.itemArchiveLinearIvStatusIcon.setVisibility(View.GONE);
        }
        else {
            viewBinding.itemArchiveLinearIvStatusBackground.setVisibility(View.VISIBLE);
            viewBinding.itemArchiveLinearIvStatusIcon.setVisibility(View.VISIBLE);
            ProjectModel model = getProjectModel();
            switch (syncStatus){
                case NOT_SYNCED: case PENDING:
                    viewBinding.itemArchiveLinearIvStatusIcon.setAlpha(1f);
                    // The progress bar is hidden through alpha so the SYNCED fade can animate it
                    // out from full opacity.
                    viewBinding.itemArchiveLinearPbStatus.setAlpha(0f);
                    viewBinding.itemArchiveLinearIvStatusIcon.setBackgroundResource(R.drawable.loading_96);
                    viewBinding.itemArchiveLinearIvStatusBackground.setEnabled(true);
                    break;
                case PROCESSING:
                    // The flag lives on the model rather than on the view, so it survives view
                    // reuse until SYNCED is bound.
                    model.runAnimation = true;
                    viewBinding.itemArchiveLinearIvStatusIcon.setAlpha(0f);
                    viewBinding.itemArchiveLinearPbStatus.setAlpha(1f);
                    viewBinding.itemArchiveLinearIvStatusBackground.setEnabled(false);
                    break;
                case SYNCED:
                    viewBinding.itemArchiveLinearIvStatusIcon.setBackgroundResource(R.drawable.loaded_96);
                    viewBinding.itemArchiveLinearIvStatusBackground.setEnabled(false);
                    if(model.runAnimation){
                        model.runAnimation = false;
                        // Fades the loaded icon in and the progress bar out over the same
                        // duration, with a bounce on the icon.
                        AnimationsKt.animateAlpha(viewBinding.itemArchiveLinearIvStatusIcon, 0, 1, 300);
                        AnimationsKt.animateViewScaleBounceEffect(viewBinding.itemArchiveLinearIvStatusIcon, 0.65f, 0.75f, 600);
                        AnimationsKt.animateAlpha(viewBinding.itemArchiveLinearPbStatus, 1f, 0, 300);
                    }else{
                        viewBinding.itemArchiveLinearIvStatusIcon.setAlpha(1f);
                        viewBinding.itemArchiveLinearPbStatus.setAlpha(0f);
                    }
                    break;
            }
        }
    }

    /**
     * Excludes PROJECT_INNER, so selecting projects inside a folder does not put top-level rows
     * into selection mode.
     */
    @Override
    public boolean isSelectionMode() {
        return selected_mode != ArchiveBaseActivity.SELECTION_MODE.OFF && selected_mode != ArchiveBaseActivity.SELECTION_MODE.PROJECT_INNER;
    }

    @Override
    public int getLayout() {
        return R.layout.archive_linear_item;
    }
}
