/*
 * Binds one archive folder row in a Groupie list. The row shows the folder name with the first
 * search match highlighted, an expand/collapse arrow driven by the owning ExpandableGroup, a
 * checkbox in multi-select modes and a sync-status icon. The full bind draws everything and wires
 * every click handler. A bind that carries a SyncStatus payload redraws only the status icon. The
 * group reference arrives through setExpandableGroup and must be set before any bind or arrow
 * update. Selection mode, selected state and search text are only read during bind, so changing
 * them needs a rebind; setSearch_text triggers one itself.
 */
package com.alreno.arplan.archive.view_models;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.alreno.arplan.app_global.AppData;
import com.alreno.arplan.R;
import com.alreno.arplan.archive.activities.ArchiveBaseActivity;
import com.alreno.arplan.archive.activities.ArchiveBaseActivity.SELECTION_MODE;
import com.alreno.arplan.archive.interfaces.OnItemClickListenerRecyclerView;
import com.alreno.arplan.archive.models.FolderModel;
import com.alreno.arplan.cloud.auth.AuthManager;
import com.alreno.arplan.cloud.helpers.ArchiveDataMapper;
import com.alreno.arplan.cloud.sync.SyncStatus;
import com.alreno.arplan.cloud.utils.AlrenoNetworkCallback;
import com.alreno.arplan.cloud.utils.AnimationsKt;
import com.alreno.arplan.cloud.utils.ErrorMessages;
import com.alreno.arplan.cloud.utils.ExtensionsKt;
import com.alreno.arplan.databinding.ArchiveFolderItemBinding;
import com.alreno.arplan.app_global.AppSettings;
import com.xwray.groupie.ExpandableGroup;
import com.xwray.groupie.ExpandableItem;
import com.xwray.groupie.databinding.BindableItem;

import java.util.List;

public class FolderItem extends BindableItem<ArchiveFolderItemBinding> implements ExpandableItem {

    /**
     * Model whose name, items and sync status drive the row; bind also writes a derived sync
     * status back into it.
     */
    FolderModel folderModel;

    OnItemClickListenerRecyclerView moreClickListner;
    /**
     * Receives status-icon taps from users who are not pro or not signed in.
     */
    OnItemClickListenerRecyclerView uploadClickListener;

    private boolean selected;

    /**
     * Starts as OFF; see isSelectionMode for which modes show checkboxes.
     */
    private SELECTION_MODE selected_mode;

    private ExpandableGroup expandableGroup;

    /**
     * Null means no search. Otherwise the name is highlighted on bind, unless this equals
     * AppData.default_search_string.
     */
    private String search_text;

    /**
     * Last binding passed to bind, kept so toggleExpandIcon can redraw the arrow without a full
     * rebind; null until the first bind.
     */
    private ArchiveFolderItemBinding bindableItem;

    public FolderModel getFolderModel() {
        return folderModel;
    }

    public FolderItem(FolderModel folderModel, OnItemClickListenerRecyclerView moreClickListener, OnItemClickListenerRecyclerView uploadClickListener) {
        this.folderModel = folderModel;
        moreClickListner = moreClickListener;
        this.uploadClickListener = uploadClickListener;
        selected_mode = SELECTION_MODE.OFF;
    }

    @Override
    public void bind(@NonNull ArchiveFolderItemBinding viewBinding, int position, @NonNull List<Object> payloads) {
        // A non-empty payload list is a partial update. The first payload must be a SyncStatus, or
        // the cast throws ClassCastException, and only the status icon is redrawn, leaving the
        // text, arrow and listeners as they were.
        if (!payloads.isEmpty()) {
            bindSyncStatusIcon(viewBinding, (SyncStatus) payloads.get(0));
        } else {
            // With no payload, Groupie's default routes to the full bind below.
            super.bind(viewBinding, position, payloads);
        }
    }

    @Override
    public void bind(@NonNull ArchiveFolderItemBinding viewBinding, int position) {

        bindableItem = viewBinding;

        String text = folderModel.getName();

        if(search_text==null)
            viewBinding.nameTv.setText(text);
        else {
            // Highlights only the first case-insensitive match. For name "My Folder" and search
            // "fold", startIndex is 3 and endIndex is 7, so "Fold" gets the background colour.
            if (!search_text.contentEquals(AppData.default_search_string) && text.toLowerCase().contains(search_text.toLowerCase())) {
                // подсветка контента
                int startIndex = text.toLowerCase().indexOf(search_text.toLowerCase());
                int endIndex = startIndex + search_text.length();

                Spannable spanText = new SpannableString(text);
                spanText.setSpan(new BackgroundColorSpan(AppData.searchHighlightColor),
                        startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewBinding.nameTv.setText(spanText);
            }
            else
                viewBinding.nameTv.setText(folderModel.getName());
        }

        viewBinding.expandCollapseIv.setVisibility(View.VISIBLE);

        // expandableGroup must already be set here, or this throws NullPointerException.
        viewBinding.expandCollapseIv.setImageResource(expandableGroup.isExpanded() ? R.drawable.arrow_up_96 : R.drawable.arrow_down_96);

        viewBinding.moreBtn.setOnClickListener(v -> moreClickListner.onFolderClick(FolderItem.this, viewBinding.moreBtn));

        viewBinding.expandCollapseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the group first, so bindIcon reads the new expanded state.
                expandableGroup.onToggleExpanded();
                bindIcon(viewBinding);
            }
        });

        // INVISIBLE keeps the hidden view's space in the layout, unlike GONE.
        viewBinding.folderBtnsLl.setVisibility(isSelectionMode() ? View.INVISIBLE : View.VISIBLE);
        viewBinding.checkboxIv.setVisibility(isSelectionMode() ? View.VISIBLE : View.INVISIBLE);


        viewBinding.checkboxIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Updates the flag and the image directly, without notifyChanged, so no rebind
                // happens.
                setSelected(!isSelected());
                updateCheckbox(viewBinding.checkboxIv);
            }
        });
        updateCheckbox(viewBinding.checkboxIv);

        SyncStatus syncStatus = folderModel.getSyncStatus();
        // The folder status is derived from its items only while it is UNKNOWN; once set, later
        // binds keep it. For example, three items with two SYNCED and one PENDING give NOT_SYNCED.
        // An empty folder is reset to UNKNOWN, which hides the status icon.
        if (!folderModel.getItems().isEmpty()) {
            if (syncStatus == SyncStatus.UNKNOWN) {
                boolean isAllSynced = folderModel.getItems().stream()
                        .allMatch(it -> it.getSyncStatus() == SyncStatus.SYNCED);
                folderModel.setLoadingStatus(isAllSynced ? SyncStatus.SYNCED : SyncStatus.NOT_SYNCED);
            }
        } else {
            folderModel.setLoadingStatus(SyncStatus.UNKNOWN);
        }

        // Reads the status back after the derivation above.
        bindSyncStatusIcon(viewBinding, folderModel.getSyncStatus());


        ExtensionsKt.setOnDelayedClickListener(viewBinding.itemArchiveFolderIvStatusBackground, (View view) -> {
            // Pro means the pro flag plus a signed-in user; everyone else goes to
            // uploadClickListener.
            boolean isPro = AppSettings.is_pro && AuthManager.INSTANCE.isUserSignedIn();
            if (isPro) {
                if (AlrenoNetworkCallback.Companion.of(view.getContext()).isInternetConnectionAvailable()) {
                    Context context = viewBinding.getRoot().getContext();
                    // Paths are only sent when the row's context is an ArchiveBaseActivity; with
                    // any other context the tap does nothing.
                    if (context instanceof ArchiveBaseActivity) {
                        List<String> paths = ArchiveDataMapper.INSTANCE.getItemsPaths(folderModel);
                        ((ArchiveBaseActivity) context).manageService(paths);
                    }
                } else {
                    ExtensionsKt.toast(view.getContext(), ErrorMessages.networkErrorMessage);
                }
            } else {
                uploadClickListener.onFolderClick(this, viewBinding.itemArchiveFolderIvStatusBackground);
            }
            // The listener is a function that returns a value, so the lambda returns null.
            return null;
        });
    }

    /**
     * Shared by the full bind and the payload path. In selection mode both status views are GONE
     * whatever syncStatus is. syncStatus must not be null, because switching on a null enum throws
     * NullPointerException.
     */
    private void bindSyncStatusIcon(ArchiveFolderItemBinding viewBinding, SyncStatus syncStatus) {
        if (isSelectionMode()) {
            viewBinding.itemArchiveFolderIvStatusBackground.setVisibility(View.GONE);
            viewBinding.itemArchiveFolderIvStatusIcon.setVisibility(View.GONE);
        } else {
            viewBinding.itemArchiveFolderIvStatusBackground.setVisibility(View.VISIBLE);
            viewBinding.itemArchiveFolderIvStatusIcon.setVisibility(View.VISIBLE);

            FolderModel folderModel = getFolderModel();

            switch (syncStatus) {
                case NOT_SYNCED:
                case PENDING:
                    viewBinding.itemArchiveFolderIvStatusIcon.setAlpha(1f);
                    viewBinding.itemArchiveFolderPbStatus.setAlpha(0f);
                    viewBinding.itemArchiveFolderIvStatusIcon.setBackgroundResource(R.drawable.loading_96);
                    viewBinding.itemArchiveFolderIvStatusBackground.setEnabled(true);
                    break;
                case PROCESSING:
                    // Flags the model so the next SYNCED bind plays the finish animation once.
                    // Because the flag lives on the model, it survives rebinding.
                    folderModel.runAnimation = true;
                    viewBinding.itemArchiveFolderIvStatusIcon.setAlpha(0f);
                    viewBinding.itemArchiveFolderPbStatus.setAlpha(1f);
                    viewBinding.itemArchiveFolderIvStatusBackground.setEnabled(false);
                    break;
                case SYNCED:
                    viewBinding.itemArchiveFolderIvStatusIcon.setBackgroundResource(R.drawable.loaded_96);
                    viewBinding.itemArchiveFolderIvStatusBackground.setEnabled(false);
                    // Only a pass through PROCESSING animates: the icon fades in with a bounce and
                    // the progress bar fades out. The flag is then cleared, so later binds just
                    // set the alphas.
                    if (folderModel.runAnimation) {
                        folderModel.runAnimation = false;
                        AnimationsKt.animateAlpha(viewBinding.itemArchiveFolderIvStatusIcon, 0f, 1f, 300L);
                        AnimationsKt.animateViewScaleBounceEffect(viewBinding.itemArchiveFolderIvStatusIcon, 0.65f, 0.75f, 600L);
                        AnimationsKt.animateAlpha(viewBinding.itemArchiveFolderPbStatus, 1f, 0f, 300L);
                    } else {
                        viewBinding.itemArchiveFolderIvStatusIcon.setAlpha(1f);
                        viewBinding.itemArchiveFolderPbStatus.setAlpha(0f);
                    }
                    break;
                case UNKNOWN:
                    viewBinding.itemArchiveFolderIvStatusBackground.setVisibility(View.GONE);
                    viewBinding.itemArchiveFolderIvStatusIcon.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Redraws only the arrow; used after a toggle in place of a full rebind.
     */
    private void bindIcon(ArchiveFolderItemBinding viewBinding) {
        viewBinding.expandCollapseIv.setVisibility(View.VISIBLE);
        viewBinding.expandCollapseIv.setImageResource(expandableGroup.isExpanded() ? R.drawable.arrow_up_96 : R.drawable.arrow_down_96);
    }

    public void updateCheckbox(ImageView checkbox_iv) {
        checkbox_iv.setImageResource(isSelected() ? R.drawable.check_box_active_72 : R.drawable.check_box_72);
    }

    @Override
    public int getLayout() {
        return R.layout.archive_folder_item;
    }

    @Override
    public void setExpandableGroup(ExpandableGroup onToggleListener) {
        expandableGroup = onToggleListener;
    }

    @Override
    public int getSwipeDirs() {
        // Allows the row to be swiped both left and right.
        return ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
    }

    public ExpandableGroup getExpandableGroup() {
        return expandableGroup;
    }

    public boolean isSelected() {
        return selected;
    }

    public SELECTION_MODE getSelectionMode() {
        return selected_mode;
    }

    public boolean isSelectionMode() {
        // OFF and PROJECT_INNER give false; any other mode gives true.
        return (selected_mode != SELECTION_MODE.OFF  &&  selected_mode != SELECTION_MODE.PROJECT_INNER);
    }

    public void setSelectionMode(SELECTION_MODE mode) {
        this.selected_mode = mode;
        // Leaving selection mode also clears the selected flag.
        if(mode==SELECTION_MODE.OFF) setSelected(false);
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSearch_text(String search_text) {
        this.search_text = search_text;
        // notifyChanged rebinds the row so the new highlight is drawn.
        notifyChanged();
    }

    public void toggleExpandIcon() {
        // Does nothing before the first bind, when no binding is stored.
        if(bindableItem != null) {
            boolean isExpanded = expandableGroup.isExpanded();
            bindableItem.expandCollapseIv.setImageResource(isExpanded ? R.drawable.arrow_up_96 : R.drawable.arrow_down_96);
        }
    }

    public void switchSelection() {
        // Flips only the flag; the checkbox image changes on the next bind or updateCheckbox call.
        setSelected(!isSelected());
    }
}
