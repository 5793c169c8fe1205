/*
 * Builds and maintains the archive screen's list of projects and folders on a Groupie adapter, and
 * keeps that list in step with storage on disk and with the cloud sync service. Reading callbacks
 * from ArchiveDataManager feed items into all_items, corner_section and folders_items, which
 * change together under lock_adapter. ArchiveDataMapper is told about the list after each change,
 * except while is_reading_projects is true, when it gets the whole list once at the end.
 * SyncService is bound in onStart and unbound in onPause or onStop, and the observers registered
 * on it patch sync statuses and finish pending deletions. Deletion by swipe, popup menu or
 * selection records deletingItem, deletingItems and deletingType, then either deletes locally at
 * once or waits for the service's syncDone; hooks such as updateSorting and isSearchViewExpanded
 * do nothing or return null or false in this class.
 */
package com.alreno.arplan.archive.activities;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alreno.arplan.app_global.AppData;
import com.alreno.arplan.PermissionHelper;
import com.alreno.arplan.R;
import com.alreno.arplan.archive.ArchiveDataManager;
import com.alreno.arplan.archive.StorageData;
import com.alreno.arplan.archive.helpers.SwipeTouchCallback;
import com.alreno.arplan.archive.helpers.MoveToFolderListAdapter;
import com.alreno.arplan.archive.interfaces.OnItemClickListenerRecyclerView;
import com.alreno.arplan.archive.interfaces.OnProgressArchiveReading;
import com.alreno.arplan.archive.models.ProjectModel;
import com.alreno.arplan.archive.models.FlatDataModel;
import com.alreno.arplan.archive.models.FolderModel;
import com.alreno.arplan.archive.view_models.AddProjectToFolderItem;
import com.alreno.arplan.archive.view_models.FolderItem;
import com.alreno.arplan.archive.view_models.ProjectInFolderItem;
import com.alreno.arplan.archive.view_models.ProjectItem;
import com.alreno.arplan.archive.view_models.ProjectItemCustom;
import com.alreno.arplan.cloud.auth.AuthManager;
import com.alreno.arplan.cloud.auth.AuthMethod;
import com.alreno.arplan.cloud.helpers.ArchiveDataMapper;
import com.alreno.arplan.cloud.model.CloudSizeLimitationContainerDataImpl;
import com.alreno.arplan.cloud.model.SignIn2ContainerDataImpl;
import com.alreno.arplan.cloud.model.SyncDataModel;
import com.alreno.arplan.cloud.sync.CloudSizeLimitationListener;
import com.alreno.arplan.cloud.sync.SyncDataFileManager;
import com.alreno.arplan.cloud.sync.SyncDataFileObserver;
import com.alreno.arplan.cloud.sync.SyncFilesCountObserver;
import com.alreno.arplan.cloud.sync.SyncService;
import com.alreno.arplan.cloud.sync.SyncStatus;
import com.alreno.arplan.cloud.ui.fragments.CloudSizeLimitationFragment;
import com.alreno.arplan.cloud.ui.fragments.ContainerDialogFragment;
import com.alreno.arplan.cloud.ui.fragments.LogInSignUpFragment;
import com.alreno.arplan.cloud.utils.ExtensionsKt;
import com.alreno.arplan.cloud.utils.SharedPreferencesManager;
import com.alreno.arplan.help_activities.ToolbarDrawerActivity;
import com.alreno.arplan.app_global.AppSettings;
import com.alreno.arplan.app_global.Paths;
import com.alreno.arplan.ui.ImmersiveDialog;
import com.alreno.arplan.utils.DelayedClickListener;
import com.alreno.arplan.utils.AlrenoAlertDialog;
import com.alreno.arplan.utils.AlrenoToast;
import com.alreno.arplan.utils.StorageUtils;
import com.alreno.arplan.utils.TasksUtils;
import com.alreno.arplan.utils.interfaces.OnEventListener;
import com.alreno.arplan.utils.interfaces.OnFinishCancellableAction;
import com.alreno.arplan.utils.interfaces.OnNewNameListener;
import com.alreno.arplan.utils.interfaces.OnProgressUpdate;
import com.xwray.groupie.ExpandableGroup;
import com.xwray.groupie.Group;
import com.xwray.groupie.GroupAdapter;
import com.xwray.groupie.Item;
import com.xwray.groupie.OnItemClickListener;
import com.xwray.groupie.OnItemLongClickListener;
import com.xwray.groupie.Section;
import com.xwray.groupie.TouchCallback;
import com.xwray.groupie.databinding.BindableItem;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * selection_mode and set_selection_mode are not declared here, so they come from
 * ToolbarDrawerActivity or one of its supertypes.
 */
public class ArchiveBaseActivity extends ToolbarDrawerActivity {
    private static final String TAG = "ArchiveBaseActivity";
    // Declare a GroupAdapter, which accepts Group items
    public GroupAdapter groupAdapter;
    /**
     * The one Section placed in groupAdapter, holding every top-level group: corner ProjectItems
     * and folder ExpandableGroups. Each create_adapter call replaces it with a new Section, and
     * add_folder_item_to_adapter creates one if it is still null.
     */
    public Section corner_section;
    /**
     * Top-level groups, each a ProjectItem or a folder ExpandableGroup, kept in step with
     * corner_section under lock_adapter.
     */
    public List<Group> all_items = new ArrayList<Group>();
    /**
     * One helper per folder group in all_items.
     */
    public List<FolderSectionHelper> folders_items = new ArrayList<>();
    // Declare RecyclerView
    public RecyclerView mRecyclerView;
    /**
     * Created once in setContentView and attached to mRecyclerView again on every create_adapter
     * call, so its scroll state survives adapter rebuilds.
     */
    public RecyclerView.LayoutManager mLinearLayoutManager;
    /**
     * Written in onPause, before renames and on each swipe. It is set to null before a new folder
     * is created, so restore_linear_manager_state then scrolls to the top instead.
     */
    public Parcelable savedLinearManagerState;
    /**
     * Created in setContentView. Every archive read and the folder creation in this class go
     * through this instance.
     */
    public ArchiveDataManager dataManager;
    /**
     * Chooses where the service is unbound. While false, the service stays bound through onPause
     * and is unbound in onStop.
     */
    protected boolean forceUnbind = false;
    /**
     * Set in onServiceConnected. The sync observers read the current sync type from it to decide
     * how to react.
     */
    private SyncService syncServiceInstance;
    /**
     * Loading dialog shown while a DELETE run is in progress. It may stay null, because it comes
     * from createLoadingDialogAndShowOrNull, so cancelDeletingDialog checks it first.
     */
    private Dialog deletingDialog;
    /**
     * Volatile because reading callbacks and UI code both read and write it.
     */
    public volatile boolean is_reading_projects = false;
    /**
     * Pending deletion state, held from confirmation until syncDone or local deletion consumes it.
     */
    private DELETING_TYPE deletingType;
    /**
     * The single item of a SWIPE or MENU deletion. For a swipe it has already left the adapter,
     * and for a menu deletion it is still shown.
     */
    private Item deletingItem;
    /**
     * Items of a SELECTING deletion that wait for the service's syncDone before they are deleted
     * locally.
     */
    private List<BindableItem<?>> deletingItems;

    /**
     * Registered on the service in onServiceConnected, and cleared again only while it is still
     * the service's current observer.
     */
    private final SyncFilesCountObserver syncFilesCountObserver = new SyncFilesCountObserver() {

        // File counts and progress are not shown on this screen, so both count callbacks are left
        // empty.
        @Override
        public void filesCount(int filesCount) {

        }

        @Override
        public void filesLoaded(int filesLoaded) {

        }

        // Runs when a sync run finishes. The loading dialog is closed first. Local deletion then
        // happens only for a DELETE run with a pending deletingType. Each branch clears the
        // pending item or items after handling them, so a repeated syncDone deletes nothing twice.
        @Override
        public void syncDone() {
            cancelDeletingDialog();

            // syncServiceInstance is assigned in onServiceConnected before this observer is
            // registered on it, so it is set whenever this callback fires.
            SyncService.SyncType syncType = syncServiceInstance.getCurrentSyncType();
            // A finishing UPLOAD, UPDATE or DOWNLOAD run never reaches the switch, so only a
            // DELETE run can trigger local deletion.
            if (syncType == SyncService.SyncType.DELETE && deletingType != null) {
                switch (deletingType) {
                    case SWIPE:
                        if (deletingItem != null) {
                            // The swiped view item is already gone, so only the files, the folder
                            // model, the search view and the mapper diff are handled here.
                            manageItemDeletionAfterSwipe();
                            deletingItem = null;
                        }
                        break;
                    case MENU:
                        if (deletingItem != null) {
                            // Menu deletion removes the still-visible view item and its files now
                            // that the service has finished.
                            manageItemDeletionAfterPopupMenu();
                            deletingItem = null;
                        }
                        break;
                    case SELECTING:
                        if(deletingItems != null) {
                            // Runs deleteArchiveItem for each waiting item and then clears
                            // deletingType.
                            manageItemsDeletion();
                            deletingItems = null;
                        }
                        break;
                }
            }
        }
    };

    /**
     * The service calls this per changed project, passing the project's path and its new status,
     * and the reaction depends on the type of the current sync run.
     */
    private final SyncDataFileObserver syncDataFileObserver = new SyncDataFileObserver() {
        @Override
        public void onProjectChanged(SyncDataModel projectModel) {
            Log.d(TAG, "onProjectChanged");
            // UPLOAD, UPDATE, REPLACE and DELETE patch statuses in place. DOWNLOAD rebuilds the
            // adapter from read_archive_data(), unless the reported project is DELETED.
            if(syncServiceInstance.getCurrentSyncType() == SyncService.SyncType.UPLOAD ||
                    syncServiceInstance.getCurrentSyncType() == SyncService.SyncType.UPDATE ||
                    syncServiceInstance.getCurrentSyncType() == SyncService.SyncType.REPLACE ||
                    syncServiceInstance.getCurrentSyncType() == SyncService.SyncType.DELETE) {
                // Both lists are fresh snapshots built from all_items. The status changes below go
                // into the shared models they point to, so the adapter rows see them.
                List<FolderItem> folderItems = get_folder_items();
                List<ProjectItem> projectItems = get_corner_project_items();

                // The predicate has a side effect. While searching, it writes the reported status
                // into the first project whose folder path starts with the reported path.
                // findFirst stops at the first folder holding such a project, so at most one
                // folder and one project per folder are updated.
                folderItems.stream().filter(item -> {
                    // A project matches when its folder path begins with the reported path. Only
                    // the first match in each folder is considered.
                    ProjectModel pr = item.getFolderModel().getItems().stream()
                            .filter(i -> i.getPathToFolder().startsWith(projectModel.getPath()))
                            .findFirst()
                            .orElse(null);
                    if (pr == null) return false;
                    pr.setSyncStatus(projectModel.getSyncStatus());
                    return true;
                }).findFirst()
                        .ifPresent(i -> {
                            Log.d(TAG, "filesCount:folder:accept");
                            List<SyncStatus> statuses = i.getFolderModel().getItems().stream().map(ProjectModel::getSyncStatus).collect(Collectors.toList());
                            // Folder status is derived from its projects in this order: empty
                            // gives UNKNOWN, any PROCESSING gives PROCESSING, all SYNCED gives
                            // SYNCED, anything else gives NOT_SYNCED. The empty check must stay
                            // first because allMatch on an empty stream is true, so an empty
                            // folder would otherwise show as SYNCED. For example, [SYNCED,
                            // PROCESSING] gives PROCESSING and [SYNCED, NOT_SYNCED] gives
                            // NOT_SYNCED.
                            boolean isEmptyFolder = statuses.isEmpty();
                            boolean hasProcessing = statuses.stream().anyMatch(it -> it == SyncStatus.PROCESSING);
                            boolean isSynced = statuses.stream().allMatch(it -> it == SyncStatus.SYNCED);

                            if (isEmptyFolder) {
                                i.getFolderModel().setLoadingStatus(SyncStatus.UNKNOWN);
                                // The status is passed as the change payload, at the adapter
                                // position of the folder header row.
                                groupAdapter.notifyItemChanged(groupAdapter.getAdapterPosition(i), SyncStatus.UNKNOWN);
                            } else if (hasProcessing) {
                                i.getFolderModel().setLoadingStatus(SyncStatus.PROCESSING);
                                groupAdapter.notifyItemChanged(groupAdapter.getAdapterPosition(i), SyncStatus.PROCESSING);
                            } else if (isSynced) {
                                i.getFolderModel().setLoadingStatus(SyncStatus.SYNCED);
                                groupAdapter.notifyItemChanged(groupAdapter.getAdapterPosition(i), SyncStatus.SYNCED);
                            } else {
                                i.getFolderModel().setLoadingStatus(SyncStatus.NOT_SYNCED);
                                groupAdapter.notifyItemChanged(groupAdapter.getAdapterPosition(i), SyncStatus.NOT_SYNCED);
                            }
                            // The expandable group is notified too, so that the project rows
                            // inside the folder rebind with their new statuses.
                            i.getExpandableGroup().notifyChanged();
                        });
                // This search runs whether or not a folder matched above, so one report can update
                // a folder project and a corner project with the same path prefix.
                projectItems.stream().filter(it -> it.getProjectModel().getPathToFolder().startsWith(projectModel.getPath())).findFirst().ifPresent(pi -> {
                    // After a corner project changes, folders left empty but not yet UNKNOWN are
                    // reset to UNKNOWN.
                    folderItems.forEach(vm -> {
                        final boolean isEmptyFolder = vm.getFolderModel().getItems().isEmpty();
                        if (isEmptyFolder && vm.getFolderModel().getSyncStatus() != SyncStatus.UNKNOWN) {
                            vm.getFolderModel().setLoadingStatus(SyncStatus.UNKNOWN);
                            groupAdapter.notifyItemChanged(groupAdapter.getAdapterPosition(vm), SyncStatus.UNKNOWN);
                        }
                    });
                    Log.d(TAG, "filesCount:project:ifPresent");
                    pi.getProjectModel().setSyncStatus(projectModel.getSyncStatus());
                    // Only the matched corner row is redrawn, with the new status as its payload.
                    groupAdapter.notifyItemChanged(groupAdapter.getAdapterPosition(pi), projectModel.getSyncStatus());
                });
            } else if (syncServiceInstance.getCurrentSyncType() == SyncService.SyncType.DOWNLOAD) {
                // A DELETED report during a download changes nothing on screen. Any other report
                // rebuilds the list from a synchronous read.
                if (projectModel.getSyncStatus() != SyncStatus.DELETED) {
                    is_reading_projects = true;
                    // is_reading_projects is true during this call, so create_adapter skips the
                    // mapper diff while tearing down the old content.
                    create_adapter(dataManager.read_archive_data());
                    ArchiveDataMapper.INSTANCE.setArchiveData(ArchiveBaseActivity.this, all_items);
                    is_reading_projects = false;
                    // The rebuild may leave the list empty, so the empty-archive state is checked
                    // after the flag is cleared.
                    check_empty_archive();
                }
            }
        }
    };

    /**
     * The service calls this when cloud storage runs out of room. It opens the size-limit dialog
     * at most once at a time.
     */
    private final CloudSizeLimitationListener cloudSizeLimitationListener = this::showCloudSizeLimitationFragment;

    /**
     * Passed to bindService in manageServiceBinding and to unbindService in onPause or onStop.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG, "onServiceConnected");
            // Statuses come from SyncDataFileManager, not from the service. During a read they are
            // skipped here, and the read's onFinish applies them.
            if (!is_reading_projects) updateAdapterItemsSyncStatuses();
            // The binder is cast to SyncService.LocalBinder, so this connection works only with a
            // service that returns that binder type.
            SyncService.LocalBinder binder = (SyncService.LocalBinder) service;
            syncServiceInstance = binder.getService();
            // All three listeners are registered on each connect, so a reconnect after an unbind
            // registers them again.
            syncServiceInstance.setSyncFilesCountObserver(syncFilesCountObserver);
            syncServiceInstance.setProjectsListener(syncDataFileObserver);
            syncServiceInstance.setCloudSizeListener(cloudSizeLimitationListener);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(TAG, "onServiceDisconnected");
            // clearServiceListeners clears only the files-count observer. The project listener and
            // the size listener stay on the service.
            clearServiceListeners();
        }
    };

    /**
     * Called after a full archive read in updateArchive, in setContentView, in the read started by
     * updateAdapterItemsSyncStatuses and after the local-to-SD copy. The LOCAL-only read does not
     * call it.
     */
    private OnEventListener finishArchiveReadingListener = null;
    /**
     * Guards finishArchiveReadingListener between the setter and the finish callbacks.
     */
    private final Object lock_reading_callback = new Object();
    /**
     * Guards all_items, corner_section and folders_items. It is public, so other code can hold it
     * while it works on the same lists.
     */
    public final Object lock_adapter = new Object();

    /**
     * Clears the adapter and list, then reads everything again. While is_reading_projects is true,
     * per-item adds skip calculateDifference and status updates are deferred. onFinish runs those
     * steps once the full list is known.
     */
    public void updateArchive() {
        // groupAdapter is still null before the first create_adapter call, so it is cleared only
        // when it exists.
        if (groupAdapter != null) groupAdapter.clear();
        if (all_items != null) all_items.clear();
        is_reading_projects = true;
        // Items arrive one at a time through archive_reader_callback. Because all_items was just
        // cleared, the first item builds a new adapter and the rest are appended.
        dataManager.read_archive_data(this,
                true,
                new OnFinishCancellableAction() {
                    @Override
                    public void onFinish(boolean is_cancelled) {
                        // The mapper is given the whole list at once after reading, not item by
                        // item.
                        ArchiveDataMapper.INSTANCE.setArchiveData(ArchiveBaseActivity.this, all_items);
                        is_reading_projects = false;

                        // Sorting, the special-code check, the sign-in prompt and the status
                        // update all need the complete list, so they run only once the read has
                        // finished.
                        updateSorting();
                        check_special_code_uniqueness();
                        showSignIn2FragmentIfNeeded();
                        // is_reading_projects was set to false just above, so this call applies
                        // statuses instead of returning early.
                        updateAdapterItemsSyncStatuses();
                        // The listener is read under lock_reading_callback, so
                        // setOnFinishArchiveReadingListener cannot swap it during the call.
                        synchronized (lock_reading_callback) {
                            if (finishArchiveReadingListener != null) finishArchiveReadingListener.event();
                        }
                    }
                },
                archive_reader_callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each newly created activity starts with selection switched off.
        selection_mode = SELECTION_MODE.OFF;
    }

    /**
     * Clears the observer only if it is still this activity's own, so any other observer set on
     * the service is left alone.
     */
    private void clearServiceListeners() {
        // Before the first connection syncServiceInstance is null, and then nothing is cleared.
        if (syncServiceInstance != null) {
            if (syncServiceInstance.getSyncFilesCountObserver() == syncFilesCountObserver) syncServiceInstance.setSyncFilesCountObserver(null);
        }
    }

    /**
     * Final step of a confirmed swipe, and also reused by delete_folder. Deletes files on disk,
     * closes search if open, runs the mapper diff and clears deletingType.
     */
    private void manageItemDeletionAfterSwipe() {
        // A corner project needs only its files removed, because delete_item_only already took it
        // out of all_items and corner_section.
        if (deletingItem instanceof ProjectItem) {
            ((ProjectItemCustom<?>) deletingItem).getProjectModel().delete_folder();

            if (isSearchViewExpanded()) {
                collapseSearchView();
            }
            check_empty_archive();
            ExtensionsKt.toast(this, getString(R.string.project_successfully_deleted));
        } else if (deletingItem instanceof ProjectInFolderItem) {
            ((ProjectInFolderItem) deletingItem).getFolderItem().getFolderModel().getItems().remove(((ProjectInFolderItem) deletingItem).getProjectModel());
            ((ProjectInFolderItem) deletingItem).getProjectModel().delete_folder();
            update_folder_modification_date((ProjectInFolderItem) deletingItem, new Date());
            if (!isSearchViewExpanded()) {
                // Re-sorting happens only outside search. While searching, the search is closed
                // instead.
                updateSorting();
            } else {
                collapseSearchView();
            }
            ExtensionsKt.toast(this, getString(R.string.project_successfully_deleted));
        } else if (deletingItem instanceof FolderItem) {
            ((FolderItem) deletingItem).getFolderModel().delete_folder();
            if (isSearchViewExpanded()) {
                collapseSearchView();
            }
            check_empty_archive();
        }

        // The mapper diff runs once here, after the view removal and the file deletion, because
        // delete_item_only skipped it for SWIPE.
        ArchiveDataMapper.INSTANCE.calculateDifference(all_items, this, null);
        deletingType = null;
    }

    private void manageItemDeletionAfterPopupMenu() {
        // A menu deletion reaches this point with the item still in the adapter, so delete_folder
        // and delete_item remove the view item first and then the files.
        if (deletingItem instanceof FolderItem) {
            delete_folder((FolderItem) deletingItem);
        } else if (deletingItem instanceof ProjectItemCustom<?>) {
            delete_item((ProjectItemCustom<?>) deletingItem);
            // update_folder_modification_date changes a date only for a ProjectInFolderItem, so
            // for a corner project this line has no effect.
            update_folder_modification_date((ProjectItemCustom<?>) deletingItem, new Date());
            updateSorting();
        }

        deletingType = null;
    }

    /**
     * Called from syncDone for SELECTING, or directly from delete_selected when no service run is
     * needed.
     */
    private void manageItemsDeletion() {
        deletingItems.forEach(this::deleteArchiveItem);

        // While searching, the list is not re-sorted.
        if (!isSearchViewExpanded()) {
            updateSorting();
        }
        deletingType = null;
    }

    /**
     * Puts back an item swiped out but not deleted. Outside search it is re-added, re-sorted and
     * the scroll restored. Inside search it is added to the search originals and the search is
     * closed.
     */
    private void manageCancelItemDeletion() {
        // Called from the cancel button of a swipe's confirmation dialog. deletingType is left as
        // SWIPE here.
        if (deletingItem != null) {
            if (deletingItem instanceof ProjectItem) {
                if (!isSearchViewExpanded()) {
                    // A null folder puts the project back as a corner item. If the swipe emptied
                    // the list, add_item_to_adapter builds a fresh adapter from it.
                    add_item_to_adapter(((ProjectItemCustom<?>) deletingItem).getProjectModel(),
                            null);
                    updateSorting();
                    restore_linear_manager_state();
                }else{
                    add_item_to_search_originals((ProjectItemCustom<?>) deletingItem);
                    collapseSearchView();
                }
            } else if (deletingItem instanceof ProjectInFolderItem) {
                FolderItem folderItem = ((ProjectInFolderItem) deletingItem).getFolderItem();
                if (!isSearchViewExpanded()) {
                    // The project goes back into its FolderItem's group through getFolderHelper.
                    // The folder model still lists it, because delete_item_only never removed it
                    // from the model.
                    add_item_to_adapter(((ProjectInFolderItem) deletingItem).getProjectModel(),
                            folderItem);
                    updateSorting();
                    restore_linear_manager_state();
                }else{
                    add_item_to_search_originals((ProjectInFolderItem) deletingItem);
                    collapseSearchView();
                }
            } else if (deletingItem instanceof FolderItem) {
                if (!isSearchViewExpanded()) {
                    // A new FolderItem and ExpandableGroup are built from the same model, and the
                    // swiped FolderItem object itself is not reused.
                    add_folder_item_to_adapter(((FolderItem) deletingItem).getFolderModel());
                    updateSorting();
                    restore_linear_manager_state();
                }else{
                    add_item_to_search_originals((FolderItem) deletingItem);
                    collapseSearchView();
                }
            }

            // Clearing the item makes a later syncDone for this swipe do nothing.
            deletingItem = null;
        }
    }

    private void cancelDeletingDialog() {
        if (deletingDialog != null) {
            // cancel also runs any cancel listener the dialog has and then dismisses it.
            deletingDialog.cancel();
        }
    }

    /**
     * The mapper turns the new paths into the upload list before an UPLOAD run starts.
     */
    public void manageService(List<String> newProjectsPaths) {
        // ArchiveDataMapper builds the list of paths sent to the service from the new project
        // paths.
        List<String> uploadProjectsPaths = ArchiveDataMapper.INSTANCE.getCommonUploadList(newProjectsPaths);
        final Intent servIntent = SyncService.SyncServiceIntents.Companion.createIntentWithFolderList(this,
                SyncService.SyncType.UPLOAD,
                uploadProjectsPaths);
        // The run is started with startService, so it does not depend on this activity's binding.
        startService(servIntent);
    }

    /**
     * Each call resets the list, the mapper and the reading state, and then starts loading from
     * whichever storage holds projects. The layout must contain R.id.recycler_view.
     */
    @Override
    public void setContentView(int layout_id){
        super.setContentView(layout_id);

        // Find the RecyclerView
        mRecyclerView = findViewById(R.id.recycler_view);
        // Give the RecyclerView a fixed size
        mRecyclerView.setHasFixedSize(true);

        // Create the layout manager for RecyclerView
        mLinearLayoutManager = new LinearLayoutManager(this);

        // A new data manager replaces any earlier one on every call.
        dataManager = new ArchiveDataManager();
        // Called right after construction and before any read starts.
        dataManager.getSyncFileData();

        // Clears the list and the mapper, then gives the mapper the empty list before any reading
        // starts.
        all_items.clear();
        ArchiveDataMapper.INSTANCE.clearMappedList();
        ArchiveDataMapper.INSTANCE.calculateDifference(all_items, this, null);

        // Any adapter left from an earlier call is emptied before loading starts again.
        if (groupAdapter != null) groupAdapter.clear();

        // Reset to false here, then set to true again by whichever reading branch starts below.
        is_reading_projects = false;

        // There are four start-up cases. With permission and projects on SD, LOCAL projects are
        // copied to SD first if any exist; otherwise SD is read directly. Without permission or SD
        // projects, LOCAL projects are read in place. With no projects anywhere, the copy is
        // marked successful and paths are initialised.
        if (PermissionHelper.hasReadWritePermissions(ArchiveBaseActivity.this) && Paths.check_projects_in_storage(ArchiveBaseActivity.this, Paths.STORAGE_TYPE.SD)){ // Projects exist on SD
            if (Paths.check_projects_in_storage(ArchiveBaseActivity.this, Paths.STORAGE_TYPE.LOCAL)){ // Projects exist in LOCAL
                // The copy then reads the SD archive itself, so no separate read is started in
                // this branch.
                copy_projects_from_local_folder_to_sd();
            }else {
                // load projects in the regular way
                is_reading_projects = true;
                // The same finish steps as updateArchive, without first clearing the adapter.
                dataManager.read_archive_data(this,
                                                        true,
                                                        new OnFinishCancellableAction() {
                                                            @Override
                                                            public void onFinish(boolean is_cancelled) {
                                                                // The mapper gets the complete list once, because
                                                                // the per-item adds skipped calculateDifference
                                                                // during the read.
                                                                ArchiveDataMapper.INSTANCE.setArchiveData(ArchiveBaseActivity.this, all_items);

                                                                is_reading_projects = false;

                                                                updateSorting();
                                                                check_special_code_uniqueness();
                                                                showSignIn2FragmentIfNeeded();
                                                                updateAdapterItemsSyncStatuses();
                                                                synchronized (lock_reading_callback) {
                                                                    if (finishArchiveReadingListener != null) finishArchiveReadingListener.event();
                                                                }
                                                            }
                                                        },
                                                        archive_reader_callback);
            }
        }else if (Paths.check_projects_in_storage(ArchiveBaseActivity.this, Paths.STORAGE_TYPE.LOCAL)){ // Projects exist in LOCAL
            // load projects from LOCAL
            load_projects_from_local_folder();
        }else{
            // No projects exist in either location, so nothing is read and the list stays empty.
            SharedPreferencesManager.INSTANCE.setCopySuccess(true);
            Paths.init(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Binding happens on every start. The matching unbind is in onPause or onStop, depending
        // on forceUnbind.
        manageServiceBinding();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the scroll position so a rebuilt list can return to it. forceUnbind picks where
        // the service is unbound: here when true, in onStop when false. Binding always happens in
        // onStart.
        savedLinearManagerState = mLinearLayoutManager.onSaveInstanceState();
        if (forceUnbind) {
            Log.d(TAG, "unbindService");
            unbindService(serviceConnection);
            // Clears this screen's observer on the service right after unbinding.
            clearServiceListeners();
        }
    }

    @Override
    protected void onStop() {
        Log.d(TAG, "onStop");
        if (!forceUnbind) {
            Log.d(TAG, "unbindService");
            unbindService(serviceConnection);
            clearServiceListeners();
        }
        // The service is unbound before the superclass's onStop runs.
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected void manageServiceBinding() {
        Intent serviceBindIntent = SyncService.SyncServiceIntents.Companion.createServiceIntent(this);
        // BIND_AUTO_CREATE creates the service if it isn't running yet. The result is only logged.
        boolean isSyncServiceBind = bindService(serviceBindIntent, serviceConnection, BIND_AUTO_CREATE);
        Log.d(TAG, "isSyncServiceBind: " + isSyncServiceBind);
    }

    /**
     * Pushes statuses from SyncDataFileManager into folders and corner projects. It does nothing
     * while a read is in progress. Signed-out users see everything as NOT_SYNCED, and with no
     * adapter yet it reads the archive first if sync records exist.
     */
    public void updateAdapterItemsSyncStatuses() {
        Log.d(TAG, "updateAdapterItemsSyncStatuses start");
        if (!is_reading_projects) {
            if (groupAdapter != null) {
                List<FolderItem> folderItems = get_folder_items();
                List<ProjectItem> cornerProjects = get_corner_project_items();
                if (AuthManager.INSTANCE.isUserSignedIn()) {
                    List<SyncDataModel> syncDataList = SyncDataFileManager.INSTANCE.getSyncDataList();
                    // Each sync record is applied to at most one folder, through its first
                    // matching project, and to at most one corner project.
                    for (SyncDataModel projectModel : syncDataList) {
                        folderItems.stream().filter(item -> {
                            ProjectModel pr = item.getFolderModel().getItems().stream()
                                    .filter(i -> i.getPathToFolder().startsWith(projectModel.getPath()))
                                    .findFirst()
                                    .orElse(null);
                            if (pr == null) return false;
                            // The status is written into the project model inside the filter,
                            // before the folder's overall status is derived.
                            pr.setSyncStatus(projectModel.getSyncStatus());
                            return true;
                        }).findFirst()
                                .ifPresent(i -> {
                                    Log.d(TAG, "filesCount:folder:accept");
                                    List<SyncStatus> folderItemsStatuses = i.getFolderModel().getItems().stream().map(ProjectModel::getSyncStatus).collect(Collectors.toList());

                                    // No empty-folder case is needed here. A folder reaches this
                                    // point only when the filter above found one of its projects,
                                    // so the status list has at least one entry.
                                    boolean hasProcessing = folderItemsStatuses.stream().anyMatch(it -> it == SyncStatus.PROCESSING);
                                    boolean isSynced = folderItemsStatuses.stream().allMatch(it -> it == SyncStatus.SYNCED);

                                    // For example, project statuses [SYNCED, SYNCED] give SYNCED,
                                    // [SYNCED, PROCESSING] give PROCESSING, and [NOT_SYNCED] gives
                                    // NOT_SYNCED.
                                    if (hasProcessing) {
                                        i.getFolderModel().setLoadingStatus(SyncStatus.PROCESSING);
                                        groupAdapter.notifyItemChanged(groupAdapter.getAdapterPosition(i), SyncStatus.PROCESSING);
                                    } else if (isSynced) {
                                        i.getFolderModel().setLoadingStatus(SyncStatus.SYNCED);
                                        groupAdapter.notifyItemChanged(groupAdapter.getAdapterPosition(i), SyncStatus.SYNCED);
                                    } else {
                                        i.getFolderModel().setLoadingStatus(SyncStatus.NOT_SYNCED);
                                        groupAdapter.notifyItemChanged(groupAdapter.getAdapterPosition(i), SyncStatus.NOT_SYNCED);
                                    }
                                    i.getExpandableGroup().notifyChanged();
                                });
                        cornerProjects.stream().filter(it -> it.getProjectModel().getPathToFolder().startsWith(projectModel.getPath())).findFirst().ifPresent(it -> {
                            Log.d(TAG, "filesCount:project:ifPresent");
                            it.getProjectModel().setSyncStatus(projectModel.getSyncStatus());
                            groupAdapter.notifyItemChanged(groupAdapter.getAdapterPosition(it), projectModel.getSyncStatus());
                        });
                    }
                } else {
                    // When signed out, every folder and every project inside it is set to
                    // NOT_SYNCED, and each folder row is redrawn.
                    folderItems.forEach(item -> {
                        item.getFolderModel().setLoadingStatus(SyncStatus.NOT_SYNCED);
                        groupAdapter.notifyItemChanged(groupAdapter.getAdapterPosition(item), item.getFolderModel().getSyncStatus());
                        item.getFolderModel().getItems().forEach(i -> i.setSyncStatus(SyncStatus.NOT_SYNCED));
                        item.getExpandableGroup().notifyChanged();
                    });
                    // Corner projects are also set to NOT_SYNCED, each redrawn with that status as
                    // payload.
                    cornerProjects.forEach(item -> {
                        item.getProjectModel().setSyncStatus(SyncStatus.NOT_SYNCED);
                        groupAdapter.notifyItemChanged(groupAdapter.getAdapterPosition(item), item.getProjectModel().getSyncStatus());
                    });
                }
            } else {
                // With no adapter yet and sync records present, the archive is read first. The
                // finish callback calls this method again once reading ends.
                if (!SyncDataFileManager.INSTANCE.getSyncDataList().isEmpty()) {
                    // Marks reading before it starts, so calls made during the read return early.
                    is_reading_projects = true;
                    dataManager.read_archive_data(this,
                            true,
                            new OnFinishCancellableAction() {
                                @Override
                                public void onFinish(boolean is_cancelled) {
                                    ArchiveDataMapper.INSTANCE.setArchiveData(ArchiveBaseActivity.this, all_items);
                                    is_reading_projects = false;

                                    updateSorting();
                                    check_special_code_uniqueness();
                                    showSignIn2FragmentIfNeeded();
                                    // is_reading_projects is false by now, so this recursive call
                                    // applies the statuses to the items that were just read.
                                    updateAdapterItemsSyncStatuses();
                                    synchronized (lock_reading_callback) {
                                        if (finishArchiveReadingListener != null)
                                            finishArchiveReadingListener.event();
                                    }
                                }
                            },
                            archive_reader_callback);
                }
            }
        }
        Log.d(TAG, "updateAdapterItemsSyncStatuses end");
    }

    private void showSignIn2FragmentIfNeeded() {
        Runnable r = () -> {
            // The pro flag and the known auth methods are read when the runnable runs, not when it
            // is posted.
            if (AppSettings.is_pro) {
                List<AuthMethod> knownAuthMethods = AuthManager.INSTANCE.getKnownAuthMethodsIfSignOut();
                if (!knownAuthMethods.isEmpty()) {
                    showSignIn2Fragment(knownAuthMethods);
                }
            }
        };
        // The no-argument Handler posts to the looper of the calling thread.
        Handler handler = new Handler();

        // Shown 1 s later, and only for pro users who are signed out but have known auth methods.
        handler.postDelayed(r, 1000);
    }

    private void showCloudSizeLimitationFragment() {
            // The tag check keeps a second size-limit dialog from stacking on an open one.
            if (getSupportFragmentManager().findFragmentByTag("ContainerDialogFragment") == null) {
                // Opens the container dialog with the size-limitation child, with the archive as
                // its caller.
                ContainerDialogFragment containerDialogFragment = ContainerDialogFragment.Companion.newInstance(new CloudSizeLimitationContainerDataImpl(
                        ContainerDialogFragment.ChildType.CLOUD_SIZE_LIMITATION,
                        CloudSizeLimitationFragment.Caller.ARCHIVE)
                );
                // Shown under the same tag the check above looks for.
                containerDialogFragment.show(getSupportFragmentManager(), "ContainerDialogFragment");
            }
    }

    public void setOnFinishArchiveReadingListener(OnEventListener finishArchiveReadingListener) {
        // Swapping the listener under the same lock as the finish callbacks keeps a reader from
        // seeing a half-made change.
        synchronized (lock_reading_callback) {
            this.finishArchiveReadingListener = finishArchiveReadingListener;
        }
    }

    /**
     * First copies LOCAL projects to SD, then reads the SD archive. Unlike updateArchive, its
     * finish step does not call setArchiveData, showSignIn2FragmentIfNeeded or
     * updateAdapterItemsSyncStatuses.
     */
    private void copy_projects_from_local_folder_to_sd(){
        is_reading_projects = true;
        dataManager.copy_projects_from_local_to_sd(ArchiveBaseActivity.this,
                new OnFinishCancellableAction() { // On finish
                    @Override
                    public void onFinish(boolean is_cancelled) {
                        // The read starts only after the copy reports that it has finished.
                        dataManager.read_archive_data(ArchiveBaseActivity.this,
                                true,
                                new OnFinishCancellableAction() { // on finish
                                    @Override
                                    public void onFinish(boolean is_cancelled) {
                                        // Cleared here, after both the copy and the read, because
                                        // it was set before the copy began.
                                        is_reading_projects = false;

                                        updateSorting();
                                        check_special_code_uniqueness();
                                        synchronized (lock_reading_callback) {
                                            if (finishArchiveReadingListener != null) finishArchiveReadingListener.event();
                                        }
                                    }
                                },
                                archive_reader_callback);
                    }
                },
                new OnProgressUpdate() { // on progress update
                    // Copy progress is not shown.
                    @Override
                    public void onProgressUpdate(int percent) {
                    }
                });
    }

    /**
     * Reads projects in place from the local projects folder, using the default local project
     * folder as the second path. The finish step only clears the reading flag and sorts.
     */
    private void load_projects_from_local_folder() {
        is_reading_projects = true;
        dataManager.read_archive_data(ArchiveBaseActivity.this,
                                                true,
                                                false,
                                                Paths.getPathToLocalProjectsFolder(ArchiveBaseActivity.this),
                                                Paths.getPathToDefaultLocalProjectFolder(ArchiveBaseActivity.this),
                                                new OnFinishCancellableAction() {
                                                    @Override
                                                    public void onFinish(boolean is_cancelled) {
                                                        is_reading_projects = false;

                                                        updateSorting();
                                                    }
                                                },
                                                archive_reader_callback);
    }

    /**
     * Shared by every read in this class, so each read builds its list through
     * add_new_project_to_corner and add_new_folder.
     */
    private OnProgressArchiveReading archive_reader_callback = new OnProgressArchiveReading() {
        @Override
        public void onProgressUpdateProjects(int progress_percent, ProjectModel project_model) {
            // Progress may arrive off the UI thread, so adapter changes are run on it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The model reaches this runnable through the effectively final parameter.
                    add_new_project_to_corner(project_model);
                }
            });
        }

        @Override
        public void onProgressUpdateFolders(int progress_percent, FolderModel folderModel) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Folders read from disk are added collapsed, because substantive defaults to
                    // false.
                    add_new_folder(folderModel);
                }
            });
        }
    };

    /**
     * The first item read builds the adapter, and later ones are appended. The lock covers only
     * the emptiness check.
     */
    private void add_new_project_to_corner(ProjectModel project_model){
        // Shared by read progress, add_item_to_adapter_and_folder_model and the move paths for
        // corner projects.
        boolean is_empty_adapter;
        synchronized (lock_adapter){
            is_empty_adapter = (all_items.size()==0);
        }

        // create_adapter takes lock_adapter itself, so the emptiness check and the build are two
        // separate locked steps.
        if (is_empty_adapter) create_adapter(project_model);
        else{
            add_project_item_to_adapter(project_model);
        }

        // Checked after every single add, so the empty state clears as soon as the first item
        // appears.
        check_empty_archive();
    }

    private void add_new_folder(FolderModel folderModel){
        add_new_folder(folderModel, false);
    }
    /**
     * Package-private and final. substantive opens the new folder, which is how a newly created
     * folder is shown expanded.
     */
    final void add_new_folder(FolderModel folderModel, boolean substantive){
        boolean is_empty_adapter;
        synchronized (lock_adapter){
            is_empty_adapter = (all_items.size()==0);
        }
        // With an empty list, the folder becomes the first item of a new adapter. Otherwise it is
        // appended to the current section.
        if (is_empty_adapter) create_adapter(folderModel, substantive);
        else add_folder_item_to_adapter(folderModel, substantive);

        check_empty_archive();
    }

    private void create_adapter(ProjectModel init_project){
        // Wraps the single project as StorageData with no folders, so the general builder can be
        // reused.
        StorageData storageData = new StorageData(Arrays.asList(init_project), new ArrayList<>());
        AppSettings.AlrenoLog("TEST", "init adapter by 1 project");
        create_adapter(storageData);
    }

    private void create_adapter(FolderModel init_folder) {
        create_adapter(init_folder, false);
    }
    private void create_adapter(FolderModel init_folder, boolean substantive) {
        // The single folder goes in as the only folder, with no corner projects.
        StorageData storageData = new StorageData(new ArrayList<>(), Arrays.asList(init_folder));
        AppSettings.AlrenoLog("TEST", "init adapter by 1 folder");
        create_adapter(storageData);

        // With substantive set, the single folder the adapter was just built from, at index 0, is
        // expanded.
        if(substantive) ((ExpandableGroup) all_items.get(0)).onToggleExpanded();
    }

    public void create_adapter(StorageData storageData){
        // The default search string means no project inside a folder is filtered out.
        create_adapter(storageData, AppData.default_search_string);
    }

    /**
     * Maps each collected special code to every project carrying it, across folder contents and
     * corner projects.
     */
    private Map<Long, List<ProjectModel>> get_special_codes_map(){
        // Only the items shown in all_items are scanned, so search originals that aren't shown are
        // not checked.
        List<FolderItem> list_of_folders_items = get_folder_items();
        List<ProjectItem> list_of_corner_items = get_corner_project_items();

        // The key is the special code, and the value lists every project that carries it.
        Map<Long, List<ProjectModel>> map_of_special_codes_and_pathes = new HashMap<>();
        for (FolderItem fi: list_of_folders_items){
            for (ProjectModel proj : fi.getFolderModel().getItems()){
                long special_code = proj.getAdd_info().internal_code;
                // Only nonzero codes divisible by 73 are collected. For example, 146 is collected,
                // while 0 and 100 are skipped.
                if (special_code==0L || special_code%73L != 0L) continue;
                // The first project with a code creates its list, and later ones are appended.
                List<ProjectModel> list = map_of_special_codes_and_pathes.get(special_code);
                if (list==null){
                    list = new ArrayList<>();
                    list.add(proj);
                    map_of_special_codes_and_pathes.put(special_code, list);
                }else{
                    list.add(proj);
                }
            }
        }
        // Corner projects are added to the same map, so a code shared between a folder project and
        // a corner project also counts as a duplicate.
        for (ProjectItem pi: list_of_corner_items){
            long special_code = pi.getProjectModel().getAdd_info().internal_code;
            if (special_code==0L || special_code%73L != 0L) continue;
            List<ProjectModel> list = map_of_special_codes_and_pathes.get(special_code);
            if (list==null){
                list = new ArrayList<>();
                list.add(pi.getProjectModel());
                map_of_special_codes_and_pathes.put(special_code, list);
            }else{
                list.add(pi.getProjectModel());
            }
        }

        return map_of_special_codes_and_pathes;
    }

    /**
     * Reads each project's info from its file again and then recomputes the lock state, for folder
     * projects and corner projects alike.
     */
    public void update_projects_locked_state(){
        List<FolderItem> list_of_folders_items = get_folder_items();
        List<ProjectItem> list_of_corner_items = get_corner_project_items();

        for (FolderItem fi: list_of_folders_items){
            for (ProjectModel proj : fi.getFolderModel().getItems()){
                proj.readInfoFromFile();
                proj.update_locked_status();
            }
        }
        for (ProjectItem pi: list_of_corner_items) {
            pi.getProjectModel().readInfoFromFile();
            pi.getProjectModel().update_locked_status();
        }
    }

    /**
     * Called after each full read. Locks are only ever set to true here, so a code that becomes
     * unique later does not unlock anything in this method.
     */
    public void check_special_code_uniqueness() {
        Map<Long, List<ProjectModel>> special_code_map = get_special_codes_map();
        for (Long key : special_code_map.keySet()) {
            // A code held by two or more projects locks all of them, and the lock is saved to
            // file. A code held by one project changes nothing.
            if (special_code_map.get(key).size()>1){ // not unique special code
                for (ProjectModel proj_model : special_code_map.get(key)){
                    // The locked state is written to each project's file as well as to the model.
                    proj_model.setLockedStateWithSavingToFile(true);
                }
            }
        }
    }

    /**
     * Builds a brand-new GroupAdapter and Section, so groupAdapter and corner_section are
     * different objects afterwards and nothing should keep the old ones.
     */
    public void create_adapter(StorageData storageData, String search_text) {
        AppSettings.AlrenoLog("TEST", "create_adapter");
        synchronized (lock_adapter){
            // Tears down the previous content before building the new adapter. The mapper diff on
            // the emptied list runs only outside a read and outside search.
            if (all_items.size() > 0){
                // The old groups leave the old section before the list is emptied, so the section
                // and all_items stay in step.
                corner_section.removeAll(all_items);
                all_items.clear();
                if(!is_reading_projects) {
                    if(!isSearchViewExpanded()) ArchiveDataMapper.INSTANCE.calculateDifference(all_items, this, null);
                }
                // folders_items is emptied as well, because every folder gets a new helper when it
                // is added again below.
                groupAdapter.clear();
                folders_items.clear();
            }

            // A fresh adapter gets new click listeners and a new touch helper below, and any
            // earlier adapter is replaced in the RecyclerView.
            groupAdapter = new GroupAdapter();

            // init folders
            corner_section = new Section();
            // A null or empty folder list is skipped, so a StorageData with only projects works.
            if(storageData.getFolders()!=null && !storageData.getFolders().isEmpty()) {
                for (FolderModel folderModel : storageData.getFolders()) {
                    // Deleted folders and projects are skipped, and so are incomplete projects.
                    if (folderModel.isDeleted()) continue;
                    // search_text filters the projects inside each folder. Corner projects below
                    // are only tagged with the text, not filtered.
                    add_folder_item_to_adapter(folderModel, false, search_text);
                }
            }

            // init projects
            if(storageData.getProjects()!=null && !storageData.getProjects().isEmpty()) {
                for (ProjectModel dataModel : storageData.getProjects()) {
                    if (dataModel.isDeleted()) continue;
                    // An incomplete corner project is dropped without any message.
                    if (dataModel.isComplete()) {
                        ProjectItem projectItem = new ProjectItem(dataModel,
                                getMoreBtnClickListener(),
                                getUnlockBtnClickListener(),
                                getOnUploadClickListener());
                        // Each corner item gets the search text and the current selection mode,
                        // and starts unselected.
                        projectItem.setSearch_text(search_text);
                        projectItem.setSelected(false);
                        projectItem.setSelectionMode(getSelectionMode());
                        // Added to the section and to all_items together, keeping both lists in
                        // the same order.
                        corner_section.add(projectItem);
                        all_items.add(projectItem);
                    }
                }
            }

            // Folders are added before corner projects, so they come first until the list is
            // sorted.
            groupAdapter.add(corner_section);     // Add that header section to the adapter

            // Attach the layout manager to the RecyclerView
            mRecyclerView.setLayoutManager(mLinearLayoutManager);

            // Setup ItemClickListener
            groupAdapter.setOnItemClickListener(getOnItemClickListener());
            // The listener getters return null here, so the adapter has no click handling unless
            // they return something else.
            groupAdapter.setOnItemLongClickListener(getOnItemLongClickListener());

            mRecyclerView.setAdapter(groupAdapter);

            // A new ItemTouchHelper is attached on every build, wired to the swipe callback below.
            new ItemTouchHelper(touchCallback).attachToRecyclerView(mRecyclerView);
        }
    }

    /**
     * Appends a corner project at the end of the section. Its place in the order comes later from
     * updateSorting.
     */
    private void add_project_item_to_adapter(ProjectModel projectModel){
        AppSettings.AlrenoLog("TEST", "add_project_item_to_adapter");
        ProjectItem projectItem = new ProjectItem( projectModel,
                getMoreBtnClickListener(),
                getUnlockBtnClickListener(),
                getOnUploadClickListener());
        synchronized (lock_adapter){
            corner_section.add(projectItem);
            all_items.add(projectItem);

            // During a read the diff is skipped, and the finish step gives the mapper the whole
            // list at once.
            if(!is_reading_projects) ArchiveDataMapper.INSTANCE.calculateDifference(all_items, this, null);
        }
    }

    private void add_folder_item_to_adapter(FolderModel folderModel){
        AppSettings.AlrenoLog("TEST", "add_folder_item_to_adapter");
        // Delegates with substantive false, so the folder is added collapsed.
        add_folder_item_to_adapter(folderModel, false);
    }
    private FolderItem add_folder_item_to_adapter(FolderModel folderModel, boolean substantive){
        // Uses the default search string, so every project in the folder is shown.
        return add_folder_item_to_adapter(folderModel, substantive, AppData.default_search_string);
    }
    /**
     * Builds one folder group: the FolderItem header, its project rows, and outside search an
     * add-to-folder row. The group is then registered in folders_items, corner_section and
     * all_items.
     */
    private FolderItem add_folder_item_to_adapter(FolderModel folderModel, boolean substantive, String search_text){
        // Folder rows get the more and upload listeners but, unlike project rows, no unlock
        // listener.
        FolderItem folderItem = new FolderItem(folderModel, getMoreBtnClickListener(), getOnUploadClickListener());

        folderItem.setSelected(false);
        folderItem.setSelectionMode(getSelectionMode());
        folderItem.setSearch_text(search_text);

        // The FolderItem becomes group 0 of the ExpandableGroup. getFolderItem, get_folder_items
        // and FolderSectionHelper all rely on that.
        ExpandableGroup expandableGroup = new ExpandableGroup(folderItem);

        // Holds only the project rows. This list becomes the helper's items, separate from the
        // group's own children.
        List<Group> subgroups = new ArrayList<>();
        // Any text other than AppData.default_search_string counts as a search. Matching is a
        // case-insensitive substring test on the project name: "kit" matches "Kitchen". Projects
        // that don't match are left out of both the group and the helper list.
        boolean is_searching = !search_text.contentEquals(AppData.default_search_string);
        boolean is_any_filerred_matches = false;
        for (ProjectModel projctModel: folderModel.getItems()) {
            if (is_searching) {
                if (!projctModel.getName().toLowerCase().contains(search_text.toLowerCase())) continue;
                is_any_filerred_matches = true;
            }

            ProjectInFolderItem projectInFolderItem = new ProjectInFolderItem(folderItem,
                                                                                     projctModel,
                                                                                     getMoreBtnClickListener(),
                                                                                     getUnlockBtnClickListener(),
                                                                                     getOnUploadClickListener());
            projectInFolderItem.setSearch_text(search_text);
            projectInFolderItem.setSelectionMode(getSelectionMode());
            projectInFolderItem.setSelected(false);
            expandableGroup.add(projectInFolderItem);
            subgroups.add(projectInFolderItem);
        }
        synchronized (lock_adapter){
            // The helper is registered even when a search matched nothing in this folder, and then
            // its list is empty.
            folders_items.add(new FolderSectionHelper(subgroups, expandableGroup));

            // The add-to-folder item is added after all projects. Once updateSortingForFolderItem
            // removes the projects, it therefore sits at index 1, right after the header at index
            // 0. It is left out while searching.
            if(!is_searching) expandableGroup.add(createAddToFolderItem(folderItem));
            // A folder opens when it was just created (substantive) or when a search matched at
            // least one of its projects.
            if(substantive || (is_searching && is_any_filerred_matches))  expandableGroup.onToggleExpanded();

            // Creates the section and list if they don't exist yet.
            if(corner_section==null) corner_section = new Section();
            // The folder group goes into the section and into all_items together, so their orders
            // match.
            corner_section.add(expandableGroup);
            if(all_items==null) all_items = new ArrayList<>();
            all_items.add(expandableGroup);

            // The FolderItem is returned so callers can reach the header without looking it up by
            // path.
            return folderItem;
        }
    }

    /**
     * Returns null when no folder has the same corner path, and callers that use the result go on
     * without checking for null.
     */
    public FolderSectionHelper getFolderHelper(FolderItem folderItemEtalon) {
        for (FolderSectionHelper folderItem : folders_items){
            // Folders are matched by corner path, not by object identity.
            if(folderItem.getFolderItem().getFolderModel().getCornerPath().contentEquals(folderItemEtalon.getFolderModel().getCornerPath())){
                return folderItem;
            }
        }
        return null;
    }

    /**
     * Read under the lock, so a concurrent add or clear is not seen half-done.
     */
    public boolean is_empty_adapter(){
        synchronized (lock_adapter) {
            return (all_items.size() == 0);
        }
    }

    /**
     * Corner items are searched first, then the project rows of each folder. Paths must match
     * exactly, and the method returns null when nothing matches.
     */
    public ProjectItemCustom<?> getProjectItem(String path_to_project) {
        synchronized (lock_adapter) {
            for (Group group : all_items) {
                if (group instanceof ProjectItem) {
                    if (((ProjectItem) group).getProjectModel().getPathToFolder().contentEquals(path_to_project))
                        return (ProjectItemCustom<?>) group;
                }
            }
            for (FolderSectionHelper folderSectionHelper : folders_items) {
                for (Group projectGroup : folderSectionHelper.getItems()) {
                    // The cast holds because helper lists only ever receive ProjectInFolderItem.
                    // The header and the add-to-folder item go only into the ExpandableGroup.
                    if (((ProjectInFolderItem) projectGroup).getProjectModel().getPathToFolder().contentEquals(path_to_project))
                        return (ProjectItemCustom<?>) projectGroup;
                }
            }
        }
        return null;
    }

    /**
     * Returns the header of the folder whose corner path equals the argument exactly, or null when
     * none does.
     */
    public FolderItem getFolderItem(String path_to_folder) {
        synchronized (lock_adapter) {
            for (Group group : all_items) {
                if (group instanceof ExpandableGroup) {
                    // Every ExpandableGroup in all_items is built with its FolderItem header as
                    // group 0.
                    FolderItem folderItem = (FolderItem) ((ExpandableGroup) group).getGroup(0);
                    if (folderItem.getFolderModel().getCornerPath().contentEquals(path_to_folder))
                        return folderItem;
                }
            }
        }
        return null;
    }

    /**
     * Redraws every row without changing any list.
     */
    public void updateAdapter(){
        groupAdapter.notifyDataSetChanged();
    }

    /**
     * Reads the project from disk as FLAT and adds it as a corner item when folder_item is null,
     * or into that folder otherwise. A failed read or an incomplete project shows an error toast.
     */
    public void add_item_to_adapter_and_folder_model(String path_to_project_folder, FolderItem folder_item){
        ProjectModel projectModel = ArchiveDataManager.read_project_item(path_to_project_folder, ProjectModel.TYPE.FLAT);
        // A null read means the project couldn't be read, and nothing is added.
        if (projectModel == null) { AlrenoToast.showErrorToast(this); return; }// error reading project

        if (projectModel.isComplete()) {
            if (folder_item==null){
                // Goes through add_new_project_to_corner, which also builds the adapter if it is
                // empty and updates the empty-archive state.
                add_new_project_to_corner(projectModel);
            }else{
                // The folder model is updated here, because add_item_to_adapter changes only view
                // items.
                folder_item.getFolderModel().getItems().add(projectModel);
                add_item_to_adapter(projectModel, folder_item);
            }
        } else {
            AlrenoToast.showErrorToast(this);
        }
    }
    /**
     * Adds only view items. It never touches a folder model, so callers that move data into a
     * folder update the model themselves.
     */
    public void add_item_to_adapter(ProjectModel projectModel, FolderItem folder_item){
        boolean is_empty_adapter;
        synchronized (lock_adapter){
            is_empty_adapter = (all_items.size()==0);
        }

        // With an empty adapter, a fresh adapter is built from this project as a corner item,
        // whatever folder_item is.
        if (is_empty_adapter) {
            create_adapter(projectModel);
        } else {
            // An incomplete project is refused with an error toast and nothing is added.
            if (projectModel.isComplete()) {
                synchronized (lock_adapter){
                    if(folder_item==null){
                        ProjectItem projectItem = new ProjectItem( projectModel,
                                getMoreBtnClickListener(),
                                getUnlockBtnClickListener(),
                                getOnUploadClickListener());
                        // The new corner row starts unselected, in the current selection mode.
                        projectItem.setSelected(false);
                        projectItem.setSelectionMode(getSelectionMode());

                        corner_section.add(projectItem);
                        all_items.add(projectItem);
                    }else{
                        // The helper is found by corner path, so a FolderItem that differs from
                        // the helper's own header still reaches the right group.
                        FolderSectionHelper folderSectionHelper = getFolderHelper(folder_item);

                        ProjectInFolderItem projectInFolderItem = new ProjectInFolderItem(folderSectionHelper.getFolderItem(),
                                                                                                 projectModel,
                                                                                                 getMoreBtnClickListener(),
                                                                                                 getUnlockBtnClickListener(),
                                                                                                 getOnUploadClickListener());
                        projectInFolderItem.setSelected(false);
                        projectInFolderItem.setSelectionMode(getSelectionMode());
                        // The project row goes to the end of the group, after the add-to-folder
                        // row, until updateSortingForFolderItem reorders the group.
                        folderSectionHelper.getParent().add(projectInFolderItem);
                        folderSectionHelper.getItems().add(projectInFolderItem);
                        // Adding a project inside a folder sets that folder's modification date to
                        // now.
                        update_folder_modification_date(projectInFolderItem, new Date());
                    }
                    // During a read the diff is skipped here too, and the read's finish step sends
                    // the mapper the full list.
                    if(!is_reading_projects) ArchiveDataMapper.INSTANCE.calculateDifference(all_items, this, null);
                }
            } else {
                AlrenoToast.showErrorToast(ArchiveBaseActivity.this);
            }
        }
    }

    /**
     * Clicking the add item opens the camera for that folder through delayed_run.
     */
    public AddProjectToFolderItem createAddToFolderItem(FolderItem folder_item){
        // Each call creates a new row object, which is why updateSortingForFolderItem can remove
        // the old row and add a new one.
        return new AddProjectToFolderItem(folder_item, item -> delayed_run(()-> startNewDocumentWithCamera(item)));
    }

    /**
     * Called after a cancelled swipe puts an item back, to return to the position saved when the
     * swipe started.
     */
    public void restore_linear_manager_state(){
        if (savedLinearManagerState!=null) {
            try {
                // A failed restore is only logged. With no saved state, the list scrolls to the
                // top.
                mLinearLayoutManager.onRestoreInstanceState(savedLinearManagerState);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            // With no saved state, the list goes to its first position.
            mRecyclerView.scrollToPosition(0);
        }
    }

    /**
     * Removes a project row from the helper of the given folder group. It stops at the first
     * helper whose parent equals the group.
     */
    private void remove(List<FolderSectionHelper> list_of_data, ExpandableGroup folder_exp_group, ProjectItemCustom<?> selected_item){
        for(FolderSectionHelper folderSectionHelper : list_of_data){
            if(folderSectionHelper.parent.equals(folder_exp_group)){
                // A toast appears when the project isn't in that folder's helper list.
                if(!folderSectionHelper.items.remove(selected_item)) AlrenoToast.showErrorToast(ArchiveBaseActivity.this);
                return;
            }
        }
    }
    /**
     * Removes the whole helper for a folder group. Used when the folder's view is deleted.
     */
    private void remove(List<FolderSectionHelper> list_of_data, ExpandableGroup folder_exp_group){
        for(FolderSectionHelper folderSectionHelper : list_of_data){
            if(folderSectionHelper.parent.equals(folder_exp_group)){
                // Removing inside the for-each is allowed here only because the loop returns at
                // once and never calls next() again.
                list_of_data.remove(folderSectionHelper);
                return;
            }
        }
    }

    /**
     * Returns null here, so create_adapter installs no row click handling from this method.
     */
    public OnItemClickListener getOnItemClickListener() {
        return null;
    }

    /**
     * Returns null here, so create_adapter installs no long-click handling from this method.
     */
    public OnItemLongClickListener getOnItemLongClickListener() {
        return null;
    }

    /**
     * The more, unlock and upload listeners are null here and are passed into every row this class
     * builds.
     */
    public OnItemClickListenerRecyclerView getMoreBtnClickListener() { return null; }

    public OnItemClickListenerRecyclerView getUnlockBtnClickListener() { return null; }

    public OnItemClickListenerRecyclerView getOnUploadClickListener() {
        return null;
    }

    /**
     * Does nothing in this class.
     */
    public void unlock_project(ProjectItemCustom<?> project){ }

    /**
     * Shows rename and delete for a single project. Renaming saves the scroll state and re-sorts,
     * and deletion asks for confirmation and then removes the project at once or through the sync
     * service.
     */
    public void showProjectPopupMenu(View v, ProjectItemCustom<?> projectItem) {
        //creating a popup menu
        ContextThemeWrapper wrapper = new ContextThemeWrapper(this, R.style.CustomPopupTheme);
        // The wrapper gives the popup the custom popup theme.
        PopupMenu popup = new PopupMenu(wrapper, v);
        //inflating menu from xml resource
        popup.getMenuInflater().inflate(R.menu.popupforarchiveitem, popup.getMenu());
        // Makes the menu show its item icons.
        setForceShowIcon(popup);
        //adding click listener
        popup.setOnMenuItemClickListener(item -> {
            // The popup assumes the project model is a FlatDataModel.
            FlatDataModel dm = (FlatDataModel) projectItem.getProjectModel();
            switch (item.getItemId()) {
                case R.id.renameDoc:
                    AlrenoAlertDialog.show_new_name_dialog(this, dm.getName(),
                                                                  (new_name, old_name) -> {
                                                                  // The scroll position is saved before renaming so it
                                                                  // can be restored after re-sorting.
                                                                  savedLinearManagerState=mLinearLayoutManager.onSaveInstanceState();
                                                                  // The name is changed on the model, which is then
                                                                  // marked modified now, together with its folder when
                                                                  // the project sits inside one.
                                                                  dm.changeProjectName(new_name);
                                                                  dm.update_modification_date(new Date());
                                                                  update_folder_modification_date(projectItem, new Date());
                                                                  // Lets the model decide whether the rename needs a
                                                                  // new sync state.
                                                                  dm.checkForUpdateSyncState(this);
                                                                  // Sorting runs last, so the list order reflects the
                                                                  // new name and date.
                                                                  updateSorting();
                                                          });
                    return true;
                case R.id.deleteDoc:
                    // The dialog is not cancellable and has no cancel listener here, so only a
                    // confirmed delete records the pending deletion.
                    show_delete_project_dialog(() -> {
                        // Recorded before branching, so both the local path and a later syncDone
                        // find the item.
                        deletingItem = projectItem;
                        deletingType = DELETING_TYPE.MENU;

                        // Menu deletion keeps the item in the adapter until deletion really
                        // happens, unlike swipe. NOT_SYNCED is removed at once. Any other status,
                        // including PROCESSING, goes through the service, and syncDone then calls
                        // manageItemDeletionAfterPopupMenu.
                        if (projectItem.getProjectModel().getSyncStatus() == SyncStatus.NOT_SYNCED) {
                            manageItemDeletionAfterPopupMenu();
                        } else {
                            // ArchiveDataMapper builds the list of cloud paths to delete for this
                            // project.
                            final Intent servIntentDelete = SyncService.SyncServiceIntents.Companion.createIntentWithFolderList(this,
                                    SyncService.SyncType.DELETE,
                                    ArchiveDataMapper.INSTANCE.getCommonDeleteList((ProjectItemCustom<?>) deletingItem));
                            startService(servIntentDelete);
                            // Kept in deletingDialog so that syncDone can close it.
                            deletingDialog = ExtensionsKt.createLoadingDialogAndShowOrNull(this);
                        }
                    }, false, projectItem);

                    return true;
                default:
                    return false;
            }
        });

        //displaying the popup
        popup.show();
    }

    /**
     * Changes nothing for corner projects, because only a ProjectInFolderItem has an enclosing
     * folder model.
     */
    public void update_folder_modification_date(ProjectItemCustom<?> project_item, Date date){
        if (project_item instanceof ProjectInFolderItem){
            // With a null date, the folder model's no-argument update is used.
            if (date!=null) ((ProjectInFolderItem) project_item).getFolderItem().getFolderModel().update_modification_date(date);
            else ((ProjectInFolderItem) project_item).getFolderItem().getFolderModel().update_modification_date();
        }
    }

    /**
     * Shows rename and delete for a folder, with the same menu resource as projects.
     */
    public void showFolderPopupMenu(View v, FolderItem folderItem) {
        //creating a popup menu
        ContextThemeWrapper wrapper = new ContextThemeWrapper(this, R.style.CustomPopupTheme);
        PopupMenu popup = new PopupMenu(wrapper, v);
        //inflating menu from xml resource
        popup.getMenuInflater().inflate(R.menu.popupforarchiveitem, popup.getMenu());
        setForceShowIcon(popup);
        //adding click listener
        popup.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.renameDoc:
                    // The model is captured, so the rename callback works on it even if the row is
                    // rebuilt.
                    FolderModel folderModel = folderItem.getFolderModel();
                    AlrenoAlertDialog.show_new_name_dialog(this, folderModel.getName(),
                                                                  (new_name, old_name) -> {
                                                                  savedLinearManagerState=mLinearLayoutManager.onSaveInstanceState();
                                                                  // The folder is renamed and marked modified now, and
                                                                  // the list is re-sorted.
                                                                  folderModel.changeName(new_name);
                                                                  folderModel.update_modification_date(new Date());
                                                                  updateSorting();
                                                          });
                    return true;
                case R.id.deleteDoc:
                    // Folder deletion goes through its own dialog, which shows the folder's
                    // project count.
                    show_delete_folder_dialog(() -> {
                        deletingItem = folderItem;
                        deletingType = DELETING_TYPE.MENU;

                        // The folder's status is the one derived from its projects by the sync
                        // observers, or UNKNOWN when empty.
                        SyncStatus syncStatus = folderItem.getFolderModel().getSyncStatus();
                        // Empty folders carry UNKNOWN, so they are deleted locally like unsynced
                        // ones.
                        if (syncStatus == SyncStatus.NOT_SYNCED || syncStatus == SyncStatus.UNKNOWN) {
                            manageItemDeletionAfterPopupMenu();
                        } else {
                            final Intent servIntentDelete = SyncService.SyncServiceIntents.Companion.createIntentWithFolderList(ArchiveBaseActivity.this,
                                    SyncService.SyncType.DELETE,
                                    ArchiveDataMapper.INSTANCE.getCommonDeleteList(folderItem.getFolderModel()));
                            startService(servIntentDelete);
                            deletingDialog = ExtensionsKt.createLoadingDialogAndShowOrNull(ArchiveBaseActivity.this);
                        }
                    }, folderItem);
                    return true;
                default:
                    return false;
            }
        });

        //displaying the popup
        popup.show();
    }

    private void show_delete_project_dialog(OnEventListener delete_click_listener, OnEventListener cancel_click_listener, boolean is_cancellable, ProjectItemCustom<?> project_Item){
        // The title is built as the delete action text followed by the quoted project name and a
        // question mark.
        AlrenoAlertDialog.show_custom_simple_dialog(this, delete_click_listener, cancel_click_listener, is_cancellable,
                                                           getString(R.string.action_delete)+" '"+project_Item.getProjectModel().getName()+"' ?");
    }
    private void show_delete_project_dialog(OnEventListener delete_click_listener, boolean is_cancellable,ProjectItemCustom<?> project_Item){
        // No cancel listener, so cancelling only closes the dialog.
        show_delete_project_dialog(delete_click_listener, null, is_cancellable, project_Item);
    }

    /**
     * Builds its own immersive dialog instead of the shared simple dialog, so it can show the
     * project count in the title.
     */
    private void show_delete_folder_dialog(OnEventListener delete_click_listener, OnEventListener cancel_click_listener, FolderItem current_folder_item){
        // Build the confirmation dialog
        final View customLayout = getLayoutInflater().inflate(R.layout.delete_dialog_layout, null);
        final Dialog alertDialog = new ImmersiveDialog(this, R.style.AlertDialogFlamingo);
        alertDialog.setContentView(customLayout);
        // Not cancellable, so closing it always runs one of the two button listeners.
        alertDialog.setCancelable(false);
        TextView title_tv = customLayout.findViewById(R.id.title_tv);
        FolderModel folder_model = current_folder_item.getFolderModel();
        // The title reads: action_delete 'Name' (3 projects) ?, using the resource strings and the
        // folder's item count.
        title_tv.setText(getString(R.string.action_delete)+" '"+folder_model.getName()+"' ("+
                                 folder_model.getItems().size()+" "+getString(R.string.projects)+") ?");

        customLayout.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so a listener that opens
                // another dialog doesn't stack on this one.
                alertDialog.dismiss();
                if(cancel_click_listener!=null) cancel_click_listener.event();
            }
        });
        customLayout.findViewById(R.id.yes_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // The yes button dismisses and then runs the delete listener, if one was given.
                if(delete_click_listener!=null) delete_click_listener.event();
            }
        });
        // Shown through the helper that keeps the navigation bar hidden, and the helper's resume
        // step is applied as well.
        AlrenoAlertDialog.show_with_prevention_of_navigation_bar(alertDialog);
        AlrenoAlertDialog.navigation_bar_prevention_resume(this, alertDialog);
    }
    private void show_delete_folder_dialog(OnEventListener delete_click_listener, FolderItem current_folder_item){
        // No cancel listener, so cancelling only closes the dialog.
        show_delete_folder_dialog(delete_click_listener, null, current_folder_item);
    }

    /**
     * Removes only the view item. Files on disk and folder models are untouched, and the same item
     * is returned for chaining.
     */
    public ProjectItemCustom<?> delete_item_only(ProjectItemCustom<?> project_item){
        synchronized (lock_adapter) {
            if (project_item instanceof ProjectInFolderItem) {
                // A project inside a folder leaves its ExpandableGroup and its helper list, while
                // all_items, which holds only the folder group, is unchanged.
                ExpandableGroup expandableGroup = ((ProjectInFolderItem) project_item).getFolderItem().getExpandableGroup();
                expandableGroup.remove(project_item);
                remove(this.folders_items, expandableGroup, project_item);
            } else {
                // A corner project leaves both all_items and corner_section, keeping the two lists
                // in step.
                all_items.remove(project_item);
                corner_section.remove(project_item);
            }

            // Swipe deletion skips the mapper diff here. The swiped item may still come back
            // through manageCancelItemDeletion. On confirmation, manageItemDeletionAfterSwipe runs
            // calculateDifference once at its end.
            if (this.deletingType != DELETING_TYPE.SWIPE) {
                ArchiveDataMapper.INSTANCE.calculateDifference(all_items, this, null);
            }

            return project_item;
        }
    }

    /**
     * View-only removal of a whole folder group from the section, the helper list and all_items.
     */
    private FolderItem delete_folder_item_only(FolderItem current_folder_item){
        // The folder group leaves the section, its helper and all_items together. The folder model
        // and the files on disk are left alone.
        synchronized (lock_adapter) {
            corner_section.remove(current_folder_item.getExpandableGroup());
            remove(this.folders_items, current_folder_item.getExpandableGroup());
            all_items.remove(current_folder_item.getExpandableGroup());
            return current_folder_item;
        }
    }

    /**
     * Used by menu deletion, selection deletion and moves. It removes the view and deletes the
     * files at once, without any sync check of its own.
     */
    private void delete_folder(FolderItem current_folder_item){
        // The folder view is removed first, then the swipe finishing path deletes its files. This
        // overwrites deletingItem.
        deletingItem = delete_folder_item_only(current_folder_item);
        manageItemDeletionAfterSwipe();
    }

    /**
     * Full local deletion of one project: model entry for folder projects, view item, then files
     * on disk.
     */
    private void delete_item(ProjectItemCustom<?> project_item){
        if (project_item instanceof ProjectInFolderItem){
            FolderItem fi = ((ProjectInFolderItem) project_item).getFolderItem();
            // The folder model drops the project before its view item and files are removed.
            fi.getFolderModel().getItems().remove(((ProjectInFolderItem) project_item).getProjectModel());
        }
        // Files are deleted after the view item is gone.
        delete_item_only(project_item).getProjectModel().delete_folder();
        // Checked after the view item is gone, so deleting the last project shows the empty state.
        check_empty_archive();
    }

    /**
     * Receives the merged project's new row, or null when the merge result couldn't be read or was
     * incomplete.
     */
    public interface OnMergeIntoFlatFinished{
        void onFinished(ProjectItemCustom<?> projectItem);
    }

    /**
     * Offers two merges of the current selection: into a new folder or into a single new flat
     * project.
     */
    protected void showMergeDialog(OnMergeIntoFlatFinished mergeCallback){
        // Build the merge dialog
        final View customLayout = getLayoutInflater().inflate(R.layout.merge_archive_dialog_layout_new, null);
        final Dialog alertDialog = new ImmersiveDialog(this, R.style.AlertDialogFlamingo);
        alertDialog.setContentView(customLayout);

        // Cancellable, and a tap on the background area also closes it.
        alertDialog.setCancelable(true);

        customLayout.findViewById(R.id.background_rl).setOnClickListener((v)->alertDialog.dismiss());

        customLayout.findViewById(R.id.close_btn).setOnClickListener(new DelayedClickListener((v)->{alertDialog.dismiss();}));

        // Opens the new-folder dialog with a callback that creates the folder and moves the
        // selection into it. The merge dialog is closed right after the name dialog is opened.
        customLayout.findViewById(R.id.to_folder_btn).setOnClickListener(new DelayedClickListener((v)->{
                                                                                       showAddFolderDialog(
                                                                                               new OnNewNameListener() {
                                                                                                   @Override
                                                                                                   public void onFinish(String new_name, String old_name) {
                                                                                                       // Create the folder and move the selected items into it
                                                                                                       savedLinearManagerState = null;
                                                                                                       boolean is_in_search_mode = isSearchViewExpanded();
                                                                                                       // create_new_folder may return null, and then
                                                                                                       // nothing is moved. While searching, the folder item
                                                                                                       // is built outside the adapter, and
                                                                                                       // move_selected_to_folder adds it to the search
                                                                                                       // originals because is_new_folder is true.
                                                                                                       FolderModel folderModel = dataManager.create_new_folder(Paths.getPathToProjectsFolder(), new_name);
                                                                                                       // A folder that can't be created ends the callback
                                                                                                       // with no move and with selection still on.
                                                                                                       if (folderModel == null) return;
                                                                                                       FolderItem folderItem;
                                                                                                       if (is_in_search_mode) {
                                                                                                           folderItem = createFolderItem(folderModel);
                                                                                                       } else {
                                                                                                           add_new_folder(folderModel, true);
                                                                                                           // The new folder's header is found by its corner
                                                                                                           // path after add_new_folder has placed it.
                                                                                                           folderItem = getFolderItem(folderModel.getCornerPath());
                                                                                                       }
                                                                                                       if (folderItem == null) return;
                                                                                                       // is_new_folder is true, so in search mode the new
                                                                                                       // folder is added to the search originals.
                                                                                                       move_selected_to_folder(folderItem, true, is_in_search_mode);
                                                                                                       // Selection is switched off after the move and
                                                                                                       // before sorting, so rows rebind without selection
                                                                                                       // controls.
                                                                                                       setSelectionMode(SELECTION_MODE.OFF, true);
                                                                                                       // Sorts with the new folder passed in, so the hook
                                                                                                       // can treat it specially.
                                                                                                       updateSorting(folderItem);
                                                                                                   }
                                                                                               }
                                                                                       );
                                                                                       alertDialog.dismiss();
                                                                               }));

        // The merge dialog closes in both cases: after the explanation has been shown, or after
        // the locked-projects toast.
        customLayout.findViewById(R.id.to_flat_btn).setOnClickListener(new DelayedClickListener((v)->{
                                                                                       // A merge into a flat is refused, with a toast, when
                                                                                       // any selected project is locked. Otherwise an
                                                                                       // explanation dialog is shown, then a name dialog,
                                                                                       // then the merge.
                                                                                       if(!check_locked_projects()) {
                                                                                           // The explanation dialog's cancel listener does
                                                                                           // nothing, so cancelling ends the merge.
                                                                                           AlrenoAlertDialog.show_custom_simple_dialog(this,
                                                                                                                                              () -> {
                                                                                                                                              AlrenoAlertDialog.show_new_name_dialog(this,
                                                                                                                                                                                            R.string.enter_new_name,
                                                                                                                                                                                            getString(R.string.default_flat_name),
                                                                                                                                                                                            getString(R.string.create),
                                                                                                                                                                                            new OnNewNameListener() {
                                                                                                                                                                                                @Override
                                                                                                                                                                                                public void onFinish(String new_name, String old_name) {
                                                                                                                                                                                                    // The flat name comes from the name dialog,
                                                                                                                                                                                                    // prefilled with the default flat name.
                                                                                                                                                                                                    merge_into_flat_impl(new_name, mergeCallback);
                                                                                                                                                                                                }
                                                                                                                                                                                            }
                                                                                                                                              );
                                                                                                                                      },
                                                                                                                                              () -> {
                                                                                                                                              },
                                                                                                                                              R.string.merge_to_flat_explanation);
                                                                                       }
                                                                                       alertDialog.dismiss();
                                                                               }));
        AlrenoAlertDialog.show_with_prevention_of_navigation_bar(alertDialog);
        AlrenoAlertDialog.navigation_bar_prevention_resume(this, alertDialog);
    }

    /**
     * Returns true as soon as it finds a locked project, and false for an empty list or an element
     * type it doesn't handle.
     */
    private boolean check_locked_projects(List<?> list_of_selected_items){
        // Each list is assumed to hold one item type, checked on its first element. An empty list
        // counts as having no locked projects.
        if(list_of_selected_items.size()==0) return false;
        if(list_of_selected_items.get(0) instanceof FolderItem) {
            for(int i=0; i<list_of_selected_items.size(); i++){
                // Every project inside each selected folder is checked, so one locked project
                // blocks the whole folder.
                for (ProjectModel projectModel : ((FolderItem) list_of_selected_items.get(i)).getFolderModel().getItems()) {
                    if (projectModel.is_locked()) return true;
                }
            }
        }else if(list_of_selected_items.get(0) instanceof ProjectItem){
            for(int i=0; i<list_of_selected_items.size(); i++){
                if (((ProjectItem) list_of_selected_items.get(i)).getProjectModel().is_locked()) return true;
            }
        }else if(list_of_selected_items.get(0) instanceof ProjectInFolderItem){
            for(int i=0; i<list_of_selected_items.size(); i++){
                if (((ProjectInFolderItem) list_of_selected_items.get(i)).getProjectModel().is_locked()) return true;
            }
        }

        return false;
    }
    /**
     * Checks folders, then corner projects, then inner projects, and shows the toast for the first
     * locked group found. The result is true when anything is locked.
     */
    private boolean check_locked_projects() {
        List<ProjectInFolderItem>   list_of_selected_inner_items  = get_selected_inner_project_items();
        List<ProjectItem>           list_of_selected_corner_items = get_selected_corner_project_items();
        List<FolderItem>            list_of_selected_folder_items = get_selected_folder_items();

        if(check_locked_projects(list_of_selected_folder_items)){
            AlrenoToast.showNewToast(this, R.string.locked_projects_cant_be_merged);
            return true;
        }else if(check_locked_projects(list_of_selected_corner_items)){
            AlrenoToast.showNewToast(this, R.string.locked_projects_cant_be_merged);
            return true;
        }else if(check_locked_projects(list_of_selected_inner_items)){
            AlrenoToast.showNewToast(this, R.string.locked_projects_cant_be_merged);
            return true;
        }
        return false;
    }

    /**
     * Merges every selected project, including all projects of selected folders, into one new flat
     * named new_project_name, and adds its row to the list.
     */
    private void merge_into_flat_impl(String new_project_name, OnMergeIntoFlatFinished mergeCallback){
        List<ProjectInFolderItem>   list_of_selected_inner_items  = get_selected_inner_project_items();
        List<ProjectItem>           list_of_selected_corner_items = get_selected_corner_project_items();
        List<FolderItem>            list_of_selected_folder_items = get_selected_folder_items();
        // The search is closed first, so the new item goes into the visible list rather than into
        // search results.
        if (isSearchViewExpanded()) collapseSearchView();

        boolean is_new_project_in_folder = false;
        // The default target is the default project folder, and it is replaced below when the
        // merge goes into a folder.
        String new_project_path = Paths.getPathToDefaultProjectFolder();
        // The merged flat goes into a folder only when the selection has inner projects and no
        // corner projects. It then goes into the folder of the first inner item, and selected
        // whole folders don't affect this. For example, two projects from folder A plus folder B
        // selected puts the flat into A.
        if (list_of_selected_inner_items.size() > 0 && list_of_selected_corner_items.size() == 0){
            is_new_project_in_folder=true;
            new_project_path=list_of_selected_inner_items.get(0).getFolderItem().getFolderModel().getCornerPath();
        }

        // Models are gathered in the order folders, corner projects, inner projects, and passed to
        // merge in that order.
        List<ProjectModel> list_of_projects_models = new ArrayList<>();
        for (FolderItem fi: list_of_selected_folder_items) list_of_projects_models.addAll(fi.getFolderModel().getItems());
        for (ProjectItem pi: list_of_selected_corner_items) list_of_projects_models.add(pi.getProjectModel());
        for (ProjectInFolderItem pi: list_of_selected_inner_items) list_of_projects_models.add(pi.getProjectModel());

        // merge returns the new project's path, which is read back as FLAT. A null or incomplete
        // result reports null to the callback and adds nothing.
        String PATH = ProjectModel.merge(this, new_project_name, new_project_path, list_of_projects_models);

        // The merged project is read back as FLAT from the path merge returned.
        ProjectModel projectModel = ArchiveDataManager.read_project_item(PATH, ProjectModel.TYPE.FLAT);
        if (projectModel == null) { mergeCallback.onFinished(null); return; }// error reading project
        if (projectModel.isComplete()) {
            // A corner result is appended to the section and to all_items, with a mapper diff when
            // not searching.
            if(!is_new_project_in_folder){
                ProjectItem projectItem = new ProjectItem( projectModel,
                                                                 getMoreBtnClickListener(),
                                                                 getUnlockBtnClickListener(),
                                                                 getOnUploadClickListener());
                synchronized (lock_adapter) {
                    corner_section.add(projectItem);
                    all_items.add(projectItem);

                    // The search was closed above, so the diff runs unless closing it left search
                    // mode still reported as on.
                    if(!isSearchViewExpanded()) ArchiveDataMapper.INSTANCE.calculateDifference(all_items, this, null);
                }
                mergeCallback.onFinished(projectItem);
            }else {
                // The merged project is added to the target folder's model and then appended to
                // its group and helper list.
                FolderItem folderItem = list_of_selected_inner_items.get(0).getFolderItem();
                folderItem.getFolderModel().getItems().add(projectModel);
                FolderSectionHelper folderSectionHelper = getFolderHelper(folderItem);

                ProjectInFolderItem projectInFolderItem = new ProjectInFolderItem(folderSectionHelper.getFolderItem(),
                                                                                         projectModel,
                                                                                         getMoreBtnClickListener(),
                                                                                         getUnlockBtnClickListener(),
                                                                                         getOnUploadClickListener());
                projectInFolderItem.setSelected(false);
                projectInFolderItem.setSelectionMode(getSelectionMode());
                folderSectionHelper.getParent().add(projectInFolderItem);
                folderSectionHelper.getItems().add(projectInFolderItem);
                update_folder_modification_date(projectInFolderItem, new Date());
                // Unlike the corner branch, this branch runs no mapper diff.
                mergeCallback.onFinished(projectInFolderItem);
            }
        } else {
            mergeCallback.onFinished(null);
        }
    }

    /**
     * With a null callback, the default handler creates the folder, adds it expanded and re-sorts.
     * Otherwise the given callback handles the name.
     */
    protected void showAddFolderDialog(OnNewNameListener new_folder_callback){
        // The suggested name is the default folder name made unique inside the projects folder.
        AlrenoAlertDialog.show_new_name_dialog(this,
                                                      R.string.create_new_folder,
                                                      StorageUtils.createUniqueDirectoryName(Paths.getPathToProjectsFolder(), AppData.getDefaultFoldername()),
                                                      getString(R.string.create),
                                                      (new_folder_callback==null) ? ((new_name, old_name)->{
                                                          // Clearing the saved state makes a later restore
                                                          // scroll to the top.
                                                          savedLinearManagerState=null;
                                                          FolderModel folderModel = dataManager.create_new_folder(Paths.getPathToProjectsFolder(), new_name);
                                                          if (folderModel == null) return;
                                                          add_new_folder(folderModel, true);
                                                          updateSorting();
                                                      }) :
                                                      new_folder_callback
        );
    }

    /**
     * Moves selected inner projects out of their folders to the default project folder as corner
     * projects.
     */
    public void move_up_btn_impl(){
        // A move is a copy followed by a delete. It runs through mRecyclerView.post, so adapter
        // changes happen on the UI thread. The mapper stays blocked until 1000 ms after selection
        // is switched off and the list re-sorted, and then the diff is recomputed once.
        TasksUtils.start_new_static_simply_task(this, ()-> {
            // The work itself is posted to the RecyclerView, and the second lambda runs after the
            // task.
            mRecyclerView.post(()->{
                mRecyclerView.stopScroll();
                // The mapper is blocked while items come and go one by one, and unblocked later by
                // the delayed step.
                ArchiveDataMapper.INSTANCE.setBlocked(true);
                List<ProjectInFolderItem> selected_inner_items = get_selected_inner_project_items();
                // Every moved project lands under this folder, in its own subfolder named after
                // the project folder.
                String new_project_path = Paths.getPathToDefaultProjectFolder();

                List<String> old_project_paths = new ArrayList<>();
                List<String> new_project_paths = new ArrayList<>();
                for (ProjectInFolderItem projectInFolderItem : selected_inner_items) {
                    String project_name = projectInFolderItem.getProjectModel().getFolder_name();
                    String path_to_project_folder = projectInFolderItem.getProjectModel().getPathToFolder();
                    // Example: folder name "Room1" gives the default project folder path +
                    // "Room1/".
                    String new_path_to_project_folder = new_project_path + project_name + "/";

                    // The copy is made and read into the list before delete_item removes the
                    // original.
                    StorageUtils.copy(path_to_project_folder, new_path_to_project_folder);
                    // old_project_paths and new_project_paths are filled in copy order.
                    old_project_paths.add(path_to_project_folder);
                    new_project_paths.add(new_path_to_project_folder);

                    // While searching, the new corner item goes to the search originals, not the
                    // visible adapter.
                    if(isSearchViewExpanded()) {
                        ProjectModel projectModel = ArchiveDataManager.read_project_item(new_project_path + project_name + "/", ProjectModel.TYPE.FLAT);
                        if (projectModel!=null && projectModel.isComplete())
                        {
                            ProjectItem projectItem = createProjectItem(projectModel);
                            add_item_to_search_originals(projectItem);
                        }
                    }else{
                        // Outside search the copy is read back and added as a corner item. A
                        // failed read shows an error toast, and the original is still deleted
                        // below.
                        add_item_to_adapter_and_folder_model(new_project_path + project_name + "/", null);
                    }
                    // Removes the original's model entry, view row and files.
                    delete_item(projectInFolderItem);
                }
            });
        }, ()->{
            // Selection ends and the list is re-sorted before the delayed mapper update.
            setSelectionMode(SELECTION_MODE.OFF, true);
            updateSorting();
            new Handler().postDelayed(()-> {
                ArchiveDataMapper.INSTANCE.setBlocked(false);
                ArchiveDataMapper.INSTANCE.calculateDifference(all_items, this, null);
            }, 1000);
        });
    }

    /**
     * Does nothing in this class.
     */
    public void add_item_to_search_originals(Group group) { }

    /**
     * Lets the user pick a target folder and then moves the selection into it, with the same
     * blocked-mapper pattern as move_up_btn_impl.
     */
    public void move_to_btn_impl() {
        show_folders_dialog(new MoveToFolderListAdapter.CustomItemClickListener() {
            @Override
            public void onItemClick(View v, FolderItem folderItem) {
                TasksUtils.start_new_static_simply_task(ArchiveBaseActivity.this, ()-> {
                    mRecyclerView.post(()-> {
                        // Here the mapper is blocked before scrolling stops, which is the reverse
                        // of the order in move_up_btn_impl.
                        ArchiveDataMapper.INSTANCE.setBlocked(true);
                        mRecyclerView.stopScroll();
                        // is_new_folder is false, so the target folder isn't added to the search
                        // originals again.
                        move_selected_to_folder(folderItem, false, isSearchViewExpanded());
                    });
                    }, ()->{
                    // Selection ends first, then only the target folder is re-sorted and scrolled
                    // to.
                    setSelectionMode(SELECTION_MODE.OFF, true);
                    updateSortingForFolderItem(folderItem);
                    scrollToItem(folderItem.getExpandableGroup());
                    // The mapper is unblocked 1000 ms later and given the final list.
                    new Handler().postDelayed(()-> {
                        ArchiveDataMapper.INSTANCE.setBlocked(false);
                        ArchiveDataMapper.INSTANCE.calculateDifference(all_items, ArchiveBaseActivity.this, null);
                    }, 1000);
                });
            }
        });
    }

    /**
     * Does nothing in this class.
     */
    public void scrollToItem(Group expandableGroup) { }

    /**
     * Lists the folders in a dialog. While searching it uses getSearchOriginals, otherwise
     * all_items, so folders hidden by the search can still be chosen.
     */
    private void show_folders_dialog(MoveToFolderListAdapter.CustomItemClickListener itemClickListener){
        final View customLayout = getLayoutInflater().inflate(R.layout.move_to_folders_layout, null);
        final Dialog alertDialog = new ImmersiveDialog(this, R.style.AlertDialogFlamingo);
        alertDialog.setContentView(customLayout);

        alertDialog.setCancelable(true);

        RecyclerView recyclerView = customLayout.findViewById(R.id.container_rv);
        recyclerView.setHasFixedSize(true);

        // Set the layout manager for RecyclerView
        LinearLayoutManager manager = new LinearLayoutManager(this);

        // The folder list is built once, when the dialog opens.
        recyclerView.setLayoutManager(manager);
        // Declare an adapter
        MoveToFolderListAdapter groupAdapter = new MoveToFolderListAdapter(recyclerView,
                                                                                 get_folder_items(isSearchViewExpanded()?getSearchOriginals():all_items)
        );
        recyclerView.setAdapter(groupAdapter);
        // The caller's listener runs first, then the dialog closes.
        groupAdapter.setCustomItemClickListener(new MoveToFolderListAdapter.CustomItemClickListener() {
            @Override
            public void onItemClick(View v, FolderItem folderItem) {
                itemClickListener.onItemClick(v, folderItem);
                alertDialog.dismiss();
            }
        });

        // The cancel button and the background both only close the dialog.
        customLayout.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        customLayout.findViewById(R.id.background_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        AlrenoAlertDialog.show_with_prevention_of_navigation_bar(alertDialog);
        AlrenoAlertDialog.navigation_bar_prevention_resume(this, alertDialog);
    }

    /**
     * Returns null here, so show_folders_dialog would pass null to get_folder_items during a
     * search unless this is overridden.
     */
    public List<Group> getSearchOriginals() {
        return null;
    }

    /**
     * Builds a corner row with this activity's listeners without adding it anywhere.
     */
    private ProjectItem createProjectItem(ProjectModel projectModel){
        return new ProjectItem(projectModel,
                getMoreBtnClickListener(),
                getUnlockBtnClickListener(),
                getOnUploadClickListener());
    }

    /**
     * Builds a folder header without a group, for use in search mode.
     */
    final FolderItem createFolderItem(FolderModel folderModel){
        return new FolderItem(folderModel,
                getMoreBtnClickListener(),
                getOnUploadClickListener());
    }

    private void foo(List<String> new_projects_paths) {
    }

    /**
     * Only opens the merge dialog, and the callback gets the result.
     */
    public void merge_btn_implementation(OnMergeIntoFlatFinished mergeCallback) {
        showMergeDialog(mergeCallback);
    }

    public SELECTION_MODE getSelectionMode(){
        return selection_mode;
    }

    /**
     * Any mode other than OFF counts as selecting.
     */
    public boolean isSelectionMode(){
        return selection_mode != SELECTION_MODE.OFF;
    }

    public void startNewDocumentWithCamera(FolderItem folderItem) { }

    public void update_toolbar() {
        // Invalidating the options menu makes the toolbar rebuild it, for example with the new
        // selected count.
        getSupportActionBar().invalidateOptionsMenu();
    }

    /**
     * After confirmation, deletes the selection and then switches selection off.
     */
    public void delete_selected_btn_impl() {
        show_delete_selected_dialog(new OnEventListener() {
            @Override
            public void event() {
                // The search mode is read when the user confirms, not when the dialog opens.
                delete_selected(isSearchViewExpanded());
                setSelectionMode(SELECTION_MODE.OFF, true);
            }
        });
    }

    private void show_delete_selected_dialog(OnEventListener delete_finish_callback) {
        // No cancel listener, so cancelling only closes the dialog.
        AlrenoAlertDialog.show_custom_simple_dialog(this, delete_finish_callback, null,
                                                           getString(R.string.delete_selected_items));
    }

    /**
     * Deletes every selected item. Items that don't need the cloud go at once, and the rest wait
     * for a service DELETE run when signed in.
     */
    private void delete_selected(boolean is_in_search_mode){
        List<ProjectInFolderItem>   list_of_selected_inner_items  = get_selected_inner_project_items();
        List<ProjectItem>           list_of_selected_corner_items = get_selected_corner_project_items();
        List<FolderItem>            list_of_selected_folder_items = get_selected_folder_items();

        // Collected in the order inner projects, corner projects, folders.
        List<BindableItem<?>> deletingItemsList = new ArrayList<>();
        deletingItemsList.addAll(list_of_selected_inner_items);
        deletingItemsList.addAll(list_of_selected_corner_items);
        deletingItemsList.addAll(list_of_selected_folder_items);

        // Synced projects and folders go through the sync service, the rest are deleted locally right away
        Map<Boolean, List<BindableItem<?>>> map = deletingItemsList.stream()
                .collect(Collectors.partitioningBy((item) -> {
                    // A project goes to the true side only when SYNCED. Every folder goes there
                    // whatever its status. For example, a SYNCED corner project, a NOT_SYNCED
                    // inner project and one folder give true [corner project, folder] and false
                    // [inner project].
                    if (item instanceof ProjectItemCustom<?>) {
                        boolean isSynced = ((ProjectItemCustom<?>) item).getProjectModel().getSyncStatus() == SyncStatus.SYNCED;
                        return isSynced;

                    } else if (item instanceof FolderItem) {
                        return true;
                    }
                    return false;
                }));

        // partitioningBy always creates both keys, so neither list is null.
        List<BindableItem<?>> downLoadedList = map.get(true);
        List<BindableItem<?>> otherList = map.get(false);
        // Number of items whose deletion goes through the sync service.
        int NeedToUploadListSize = downLoadedList.size();

        // Items that are local-only are deleted right away, before any service run starts.
        otherList.forEach(this::deleteArchiveItem);
        // Kept for the SELECTING branch of syncDone.
        deletingItems = downLoadedList;

        // When signed out, everything left is deleted locally. When signed in with an empty delete
        // path list, local deletion also happens at once.
        if (AuthManager.INSTANCE.isUserSignedIn()) {
            // Signed in with an empty true list, no service run starts and deletingType is left as
            // it was.
            if (NeedToUploadListSize > 0) {
                this.deletingType = DELETING_TYPE.SELECTING;
                List<String> delList = ArchiveDataMapper.INSTANCE.getCommonDeleteList(downLoadedList);
                // The mapper may give no cloud paths for these items, and then they are deleted
                // locally now.
                if (!delList.isEmpty()) {
                    final Intent servIntentDelete = SyncService.SyncServiceIntents.Companion.createIntentWithFolderList(ArchiveBaseActivity.this,
                            SyncService.SyncType.DELETE,
                            delList);
                    startService(servIntentDelete);

                    // Kept so syncDone can close the dialog after the run.
                    deletingDialog = ExtensionsKt.createLoadingDialogAndShowOrNull(ArchiveBaseActivity.this);
                } else {
                    manageItemsDeletion();
                }
            }
        } else {
            // Signed out, the waiting items are deleted locally at once, including synced ones and
            // all folders.
            manageItemsDeletion();
        }
    }

    /**
     * Picks the deletion path by type. Folders lose their view and directory, and projects lose
     * their model entry, view row and files.
     */
    private void deleteArchiveItem(BindableItem<?> bindableItem) {
        if (bindableItem instanceof FolderItem) {
            delete_folder((FolderItem) bindableItem);
        } else if (bindableItem instanceof ProjectItem) {
            delete_item((ProjectItem) bindableItem);
        } else if (bindableItem instanceof ProjectInFolderItem) {
            delete_item((ProjectInFolderItem) bindableItem);
        }
    }

    /**
     * Does nothing in this class.
     */
    public void check_empty_archive() { }

    /**
     * Copies each selected project into the target folder and deletes the originals: whole folders
     * first, then corner projects, then inner projects. Outside search each copy is added to the
     * target's model and view, and in search only the model gets it.
     */
    final void move_selected_to_folder(FolderItem move_to_folder_item, boolean is_new_folder, boolean is_in_search_mode){
        List<ProjectInFolderItem>   list_of_selected_inner_items  = get_selected_inner_project_items();
        List<ProjectItem>           list_of_selected_corner_items = get_selected_corner_project_items();
        List<FolderItem>            list_of_selected_folder_items = get_selected_folder_items();

        String new_folder_path = move_to_folder_item.getFolderModel().getCornerPath();

        List<String> old_project_paths = new ArrayList<>();
        List<String> new_project_paths = new ArrayList<>();
        for (FolderItem folderItem : list_of_selected_folder_items) {
            // A folder can't be moved into itself, and it is skipped without being deleted.
            if(folderItem.equals(move_to_folder_item)) continue;
            for (ProjectModel projectModel : folderItem.getFolderModel().getItems()) {
                String project_name = projectModel.getFolder_name();
                String path_to_project_folder = projectModel.getPathToFolder();
                // New path = target folder corner path + project folder name + "/".
                String new_path_to_project_folder = new_folder_path + project_name + "/";

                // The copy goes to target corner path + project folder name + "/".
                StorageUtils.copy(path_to_project_folder, new_path_to_project_folder);
                old_project_paths.add(path_to_project_folder);
                new_project_paths.add(new_path_to_project_folder);
                if(!is_in_search_mode) {
                    // Reads the copy back, adds it to the target folder's model and, through
                    // add_item_to_adapter, to its view.
                    add_item_to_adapter_and_folder_model(new_path_to_project_folder, move_to_folder_item);
                }else {
                    ProjectModel dataModel = ArchiveDataManager.read_project_item(new_path_to_project_folder, ProjectModel.TYPE.FLAT);
                    // While searching, only the target folder model receives the project, and the
                    // adapter is left as is.
                    if (dataModel!=null && dataModel.isComplete()) move_to_folder_item.getFolderModel().getItems().add(dataModel);
                }
            }
            // The source folder is deleted only after all its projects have been copied.
            delete_folder(folderItem);
        }

        for (ProjectItem projectItem : list_of_selected_corner_items) {
            String project_name = projectItem.getProjectModel().getFolder_name();
            String path_to_project_folder = projectItem.getProjectModel().getPathToFolder();
            String new_path_to_project_folder = new_folder_path + project_name + "/";

            StorageUtils.copy(path_to_project_folder, new_path_to_project_folder);
            old_project_paths.add(path_to_project_folder);
            new_project_paths.add(new_path_to_project_folder);
            if(!is_in_search_mode) {
                add_item_to_adapter_and_folder_model(new_path_to_project_folder, move_to_folder_item);
            }else {
                ProjectModel dataModel = ArchiveDataManager.read_project_item(new_path_to_project_folder, ProjectModel.TYPE.FLAT);
                if (dataModel!=null && dataModel.isComplete()) move_to_folder_item.getFolderModel().getItems().add(dataModel);
            }
            // The corner original is deleted after its copy has been added.
            delete_item(projectItem);
        }

        for (ProjectInFolderItem projectInFolderItem : list_of_selected_inner_items) {
            // Projects already in the target folder are skipped and stay selected.
            if(projectInFolderItem.getFolderItem().equals(move_to_folder_item)) continue;
            String project_name = projectInFolderItem.getProjectModel().getFolder_name();
            String path_to_project_folder = projectInFolderItem.getProjectModel().getPathToFolder();
            String new_path_to_project_folder = new_folder_path + project_name + "/";

            StorageUtils.copy(path_to_project_folder, new_path_to_project_folder);
            old_project_paths.add(path_to_project_folder);
            new_project_paths.add(new_path_to_project_folder);
            if(!is_in_search_mode) {
                add_item_to_adapter_and_folder_model(new_path_to_project_folder, move_to_folder_item);
            }else {
                ProjectModel dataModel = ArchiveDataManager.read_project_item(new_path_to_project_folder, ProjectModel.TYPE.FLAT);
                if (dataModel!=null && dataModel.isComplete()) move_to_folder_item.getFolderModel().getItems().add(dataModel);
            }
            // The inner original is deleted from its source folder's model, view and disk.
            delete_item(projectInFolderItem);
        }

        if(is_in_search_mode){
            // A new folder built outside the adapter during search is wrapped in a fresh group and
            // added to the search originals.
            if (is_new_folder) add_item_to_search_originals(new ExpandableGroup(move_to_folder_item));
        }

        List<Group> list_of_selected_items = new ArrayList<>();
        list_of_selected_items.addAll(list_of_selected_inner_items);
        list_of_selected_items.addAll(list_of_selected_corner_items);
        list_of_selected_items.addAll(list_of_selected_folder_items);
    }

    /**
     * Collects selected project rows from every folder helper, so rows filtered out by a search
     * are not included.
     */
    public List<ProjectInFolderItem> get_selected_inner_project_items(){
        List<ProjectInFolderItem> list = new ArrayList<>();
        for(FolderSectionHelper fldrSctn : folders_items){
            for(Group fldrItem : fldrSctn.items){
                if(fldrItem instanceof ProjectInFolderItem) {
                    if (((ProjectInFolderItem) fldrItem).isSelected()){
                        list.add((ProjectInFolderItem)fldrItem);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Returns how many items count as selected for the current mode, for example for the toolbar.
     */
    public int get_selected_items_count(){
        // The count depends on mode. PROJECT_INNER counts only projects inside folders. The other
        // active modes count corner projects plus folders.
        if(selection_mode == SELECTION_MODE.OFF){
            return 0;
        }else if(selection_mode == SELECTION_MODE.PROJECT_INNER){
            return get_selected_inner_project_items().size();
        }else{
            return get_selected_corner_project_items().size() + get_selected_folder_items().size();
        }
    }

    /**
     * Filters the corner projects currently in all_items by their selected flag.
     */
    public List<ProjectItem>       get_selected_corner_project_items(){
        List<ProjectItem>           list_of_corner_items = get_corner_project_items();
        List<ProjectItem> list_of_selected_corner_items = new ArrayList<>();

        for (ProjectItem item : list_of_corner_items) {
            if (item.isSelected()) list_of_selected_corner_items.add(item);
        }
        return list_of_selected_corner_items;
    }

    /**
     * Filters the folder headers of all_items by their selected flag, and ignores selection of
     * projects inside them.
     */
    public List<FolderItem>        get_selected_folder_items() {
        List<FolderItem>            list_of_folders_items = get_folder_items();
        List<FolderItem> list_of_selected_folder_items = new ArrayList<>();

        for (FolderItem item : list_of_folders_items) {
            if (item.isSelected()) list_of_selected_folder_items.add(item);
        }
        return list_of_selected_folder_items;
    }

    /**
     * Keeps only corner ProjectItems from all_items, leaving out folder groups.
     */
    public List<ProjectItem> get_corner_project_items(){
        List<ProjectItem> list_of_corner_items = new ArrayList<>();
        for(Group item : all_items){
            if(item instanceof  ProjectItem){
                list_of_corner_items.add((ProjectItem) item);
            }
        }
        return list_of_corner_items;
    }

    /**
     * Works on any group list, so it also serves the search originals. Any ExpandableGroup must
     * have a FolderItem as item 0.
     */
    public List<FolderItem> get_folder_items(List<Group> list){
        List<FolderItem> list_of_folder_items = new ArrayList<>();
        for(Group g : list){
            if(g instanceof ExpandableGroup){
                // Item 0 of each folder group is its FolderItem header.
                list_of_folder_items.add((FolderItem) g.getItem(0));
            }
        }
        return list_of_folder_items;
    }
    public List<FolderItem> get_folder_items(){
        return get_folder_items(all_items);
    }

    /**
     * Same scan as get_folder_items, but returns the models behind the headers.
     */
    public List<FolderModel> get_folder_models(){
        List<FolderModel> list_of_folder_models = new ArrayList<>();
        for(Group g : all_items){
            if(g instanceof ExpandableGroup){
                list_of_folder_models.add(((FolderItem)g.getItem(0)).getFolderModel());
            }
        }
        return list_of_folder_models;
    }

    /**
     * Switches selection mode on the activity and on every corner, folder and inner project row,
     * and then optionally rebinds the rows and refreshes the toolbar.
     */
    public void setSelectionMode(SELECTION_MODE new_selection_mode, boolean update_adapter){
        // This runs before the early return, so switching to OFF closes the search even when the
        // mode is already OFF.
        if (new_selection_mode == SELECTION_MODE.OFF && isSearchViewExpanded()) {
            collapseSearchView();
        }
        // Nothing else changes when the mode is unchanged.
        if (new_selection_mode == selection_mode) return;
        // The superclass records the new mode, which getSelectionMode then reads.
        super.set_selection_mode(new_selection_mode);

        List<ProjectItem> project_items = get_corner_project_items();
        for (ProjectItem item: project_items){
            item.setSelectionMode(new_selection_mode);
        }

        List<FolderItem> folders = get_folder_items();
        for (FolderItem item: folders){
            item.setSelectionMode(new_selection_mode);
        }

        // Inner projects are reached through the helpers, because all_items holds only their
        // folder groups.
        for(FolderSectionHelper fldrSctn : folders_items) {
            for (Group fldrItem : fldrSctn.items) {
                if (fldrItem instanceof ProjectInFolderItem) {
                    ((ProjectInFolderItem) fldrItem).setSelectionMode(new_selection_mode);
                }
            }
        }

        if(update_adapter) {
            // Items are notified and the section is re-set from all_items so each row rebinds with
            // its new selection mode.
            corner_section.notifyChanged();
            // update diffs the section against all_items, so the section ends up with exactly the
            // groups in all_items.
            corner_section.update(all_items);
        }

        // The toolbar is refreshed on every real mode change, even when update_adapter is false.
        update_toolbar();
    }

    /**
     * Opens the sign-in dialog in ENTER mode with the known auth methods.
     */
    private void showSignIn2Fragment(List<AuthMethod> authMethods) {
        SignIn2ContainerDataImpl signInContainerData = new SignIn2ContainerDataImpl(ContainerDialogFragment.ChildType.SIGN_IN_2, authMethods, LogInSignUpFragment.Type.ENTER, true);
        ContainerDialogFragment containerDialogFragment = ContainerDialogFragment.Companion.newInstance(signInContainerData);
        // Uses the same tag as the size-limit dialog, but no existing-fragment check is made here.
        containerDialogFragment.show(getSupportFragmentManager(), "ContainerDialogFragment");
    }

    /**
     * Re-sorts the project rows of one folder with the current comparator. Every helper whose
     * header equals the given FolderItem is processed.
     */
    final void updateSortingForFolderItem(FolderItem folderItem) {
        for (FolderSectionHelper folderSectionHelper : folders_items) {
            if (folderSectionHelper.getFolderItem().equals(folderItem)) {
                ExpandableGroup parent = folderSectionHelper.getParent();
                // The projects are removed and then re-added in comparator order, so the group's
                // order always follows the helper list.
                parent.removeAll(folderSectionHelper.getItems());
                // after removing the projects, the "add to folder" item sits right after the header
                parent.remove(parent.getGroup(1));
                // The helper list itself is sorted in place, so later lookups see the same order
                // as the group.
                Collections.sort(folderSectionHelper.getItems(), getActualSortingComparator());
                parent.addAll(folderSectionHelper.getItems());
                // Adding it back after the sorted projects keeps the add-to-folder item last.
                parent.add(createAddToFolderItem(folderItem));
                // Notifies the group so its rows are redrawn in the new order.
                parent.notifyChanged();
            }
        }
    }

    /**
     * Swipe handler attached in create_adapter. It removes the swiped row from view at once, then
     * confirms, and then deletes locally or through the service.
     */
    private TouchCallback touchCallback = new SwipeTouchCallback(Color.GREEN) {
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder1) {
            // Returning false disables drag reordering, so only swipes act.
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            // The item is looked up by its adapter position at the moment of the swipe.
            Item projectItem = groupAdapter.getItem(viewHolder.getAdapterPosition());
            // The scroll position is saved so manageCancelItemDeletion can restore it if the user
            // cancels.
            savedLinearManagerState = mLinearLayoutManager.onSaveInstanceState();
            // Set before the view removal, so delete_item_only skips the mapper diff for swipes.
            deletingType = DELETING_TYPE.SWIPE;

            if (projectItem instanceof ProjectItem) {
                // The swiped item leaves the adapter before the dialog appears. The dialog is not
                // cancellable, so it ends only through delete, which finishes the deletion, or
                // cancel, which puts the item back through manageCancelItemDeletion.
                deletingItem = delete_item_only((ProjectItemCustom<?>) projectItem);

                show_delete_project_dialog(() -> {
                    // An unsynced project is deleted on disk immediately. Any other status starts
                    // a SyncService DELETE run, and local deletion waits for syncDone, which
                    // dispatches on deletingType == SWIPE.
                    if (((ProjectItemCustom<?>) deletingItem).getProjectModel().getSyncStatus() == SyncStatus.NOT_SYNCED) {
                        manageItemDeletionAfterSwipe();
                    } else {
                        final Intent servIntentDelete = SyncService.SyncServiceIntents.Companion.createIntentWithFolderList(ArchiveBaseActivity.this,
                                SyncService.SyncType.DELETE,
                                ArchiveDataMapper.INSTANCE.getCommonDeleteList((ProjectItemCustom<?>) deletingItem));
                        startService(servIntentDelete);

                        deletingDialog = ExtensionsKt.createLoadingDialogAndShowOrNull(ArchiveBaseActivity.this);
                    }
                }, () -> manageCancelItemDeletion(), false,
                        (ProjectItemCustom<?>) deletingItem);

            } else if (projectItem instanceof ProjectInFolderItem) {
                // The item is removed from its folder group and helper, while the folder model
                // still lists it until deletion is confirmed.
                deletingItem = (ProjectInFolderItem) delete_item_only((ProjectItemCustom<?>) projectItem);

                show_delete_project_dialog(() -> {
                    if (((ProjectInFolderItem) deletingItem).getProjectModel().getSyncStatus() == SyncStatus.NOT_SYNCED) {
                        manageItemDeletionAfterSwipe();
                    } else {
                        final Intent action = SyncService.SyncServiceIntents.Companion.createIntentWithFolderList(ArchiveBaseActivity.this,
                                SyncService.SyncType.DELETE,
                                ArchiveDataMapper.INSTANCE.getCommonDeleteList((ProjectInFolderItem) deletingItem));
                        startService(action);

                        deletingDialog = ExtensionsKt.createLoadingDialogAndShowOrNull(ArchiveBaseActivity.this);
                    }
                }, () -> manageCancelItemDeletion(), false,
                        (ProjectInFolderItem) deletingItem);

            } else if (projectItem instanceof FolderItem) {
                // The whole folder group leaves the view before its dialog appears.
                deletingItem = delete_folder_item_only((FolderItem) projectItem);

                show_delete_folder_dialog(() -> {
                    // UNKNOWN counts as local-only, like NOT_SYNCED. That is the status given to
                    // empty folders, so nothing is sent to the service for them.
                    final SyncStatus folderStatus = ((FolderItem) deletingItem).getFolderModel().getSyncStatus();
                    if (folderStatus == SyncStatus.NOT_SYNCED || folderStatus == SyncStatus.UNKNOWN) {
                        manageItemDeletionAfterSwipe();
                    } else {
                        final Intent action = SyncService.SyncServiceIntents.Companion.createIntentWithFolderList(ArchiveBaseActivity.this,
                                SyncService.SyncType.DELETE,
                                ArchiveDataMapper.INSTANCE.getCommonDeleteList(((FolderItem) deletingItem).getFolderModel()));
                        startService(action);

                        deletingDialog = ExtensionsKt.createLoadingDialogAndShowOrNull(ArchiveBaseActivity.this);
                    }
                }, () -> manageCancelItemDeletion(), (FolderItem) deletingItem);

            }
        }
    };

    /**
     * Pairs a folder's ExpandableGroup with the list of its project items. The list excludes the
     * header, which is group 0 of parent, and the add-to-folder item. Selection, lookup and
     * per-folder sorting work on this list rather than on the group.
     */
    public static class FolderSectionHelper{
        /**
         * Project rows of this folder only. It is shared with code that adds, removes and sorts
         * rows.
         */
        private List<Group> items;
        /**
         * The folder's ExpandableGroup, with the FolderItem header as group 0.
         */
        private ExpandableGroup parent;

        /**
         * Private, so only the enclosing activity creates helpers.
         */
        private FolderSectionHelper(List<Group> items, ExpandableGroup prnt){
            this.items = items;
            this.parent = prnt;
        }

        /**
         * The header cast holds because every folder group is built with its FolderItem first.
         */
        public FolderItem getFolderItem(){
            return (FolderItem) parent.getGroup(0);
        }
        public ExpandableGroup getParent(){
            return parent;
        }
        public List<Group> getItems(){return items;}
    }

    /**
     * Tells syncDone which deletion path to finish.
     */
    public enum DELETING_TYPE {SWIPE, MENU, SELECTING}

    /**
     * Listener the sync service can hold for the archive screen.
     */
    public interface SyncStateListener { }

    /**
     * Recomputes the sync status of the folder whose directory is named folderName from its
     * projects, the same way onProjectChanged does, and redraws its row.
     */
    public void updateAdapterFolderItemSyncStatus(String folderName) {
        // Only folders currently in all_items are checked, and every folder whose directory name
        // matches is updated.
        for (FolderItem folderItem : get_folder_items()) {
            FolderModel folderModel = folderItem.getFolderModel();
            // Compares only the last component of the folder's corner path.
            if (!new java.io.File(folderModel.getCornerPath()).getName().contentEquals(folderName)) continue;
            List<SyncStatus> statuses = folderModel.getItems().stream().map(ProjectModel::getSyncStatus).collect(Collectors.toList());
            SyncStatus status;
            if (statuses.isEmpty()) status = SyncStatus.UNKNOWN;
            else if (statuses.stream().anyMatch(it -> it == SyncStatus.PROCESSING)) status = SyncStatus.PROCESSING;
            else if (statuses.stream().allMatch(it -> it == SyncStatus.SYNCED)) status = SyncStatus.SYNCED;
            else status = SyncStatus.NOT_SYNCED;
            folderModel.setLoadingStatus(status);
            // The folder's model is updated even when there is no adapter yet, and only the redraw
            // is skipped.
            if (groupAdapter != null) groupAdapter.notifyItemChanged(groupAdapter.getAdapterPosition(folderItem), status);
        }
    }

    /**
     * OFF means no selection. The other three modes name what can be selected: corner projects,
     * projects inside folders, or folders.
     */
    public enum SELECTION_MODE{
        PROJECT_CORNER,
        PROJECT_INNER,
        FOLDER,
        OFF
    }

    /**
     * Does nothing in this class, so callers that sort after changes don't reorder the list here.
     */
    public void updateSorting() { }
    /**
     * Returns null here, and updateSortingForFolderItem then sorts with a null comparator.
     */
    public Comparator<Group> getActualSortingComparator() { return null; }
    public void collapseSearchView() { }
    /**
     * Always false here, so the search branches in this class run only when this method is
     * overridden.
     */
    public boolean isSearchViewExpanded() { return false; }

    public void updateSorting(FolderItem create_folder_item) { }

    // Makes the popup menu show item icons through the hidden menu method
    public static void setForceShowIcon(PopupMenu popupMenu) {
        // The hidden method is found through reflection on the menu's runtime class. Any failure
        // is printed and the popup shows without icons.
        try {
            Method m = popupMenu.getMenu().getClass()
                    .getDeclaredMethod("setOptionalIconsVisible", boolean.class);
            m.setAccessible(true);
            m.invoke(popupMenu.getMenu(), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
