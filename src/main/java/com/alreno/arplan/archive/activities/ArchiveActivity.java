/*
 * Drives the projects archive screen on its inherited list, selection and search state: row taps
 * either toggle selection or open a project or folder, long taps start a selection mode chosen by
 * the row's kind, and the toolbar items shown follow that mode. Actions that need pro go through
 * showUpgradeToPro, which parks a callback in onGotPremium until onActivityResult sees the upgrade
 * screen's request code come back; the callback then runs only if AppSettings.is_pro is set by
 * then. onCreate reads the sort order and storage paths before the list is checked and mail links
 * are handled.
 */
package com.alreno.arplan.archive.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;

import com.alreno.arplan.R;
import com.alreno.arplan.app_global.AppSettings;
import com.alreno.arplan.app_global.Paths;
import com.alreno.arplan.archive.interfaces.OnItemClickListenerRecyclerView;
import com.alreno.arplan.archive.models.FlatDataModel;
import com.alreno.arplan.archive.models.ProjectModel;
import com.alreno.arplan.archive.models.RoomDataModel;
import com.alreno.arplan.archive.view_models.FolderItem;
import com.alreno.arplan.archive.view_models.ProjectInFolderItem;
import com.alreno.arplan.archive.view_models.ProjectItem;
import com.alreno.arplan.archive.view_models.ProjectItemCustom;
import com.alreno.arplan.cloud.auth.AuthManager;
import com.alreno.arplan.cloud.auth.AuthMethod;
import com.alreno.arplan.cloud.auth.DeepLinkUrl;
import com.alreno.arplan.cloud.model.PrimitiveContainerDataImpl;
import com.alreno.arplan.cloud.model.SignIn2ContainerDataImpl;
import com.alreno.arplan.cloud.sync.SyncDataFileManager;
import com.alreno.arplan.cloud.ui.fragments.ContainerDialogFragment;
import com.alreno.arplan.cloud.ui.fragments.LogInSignUpFragment;
import com.alreno.arplan.cloud.utils.ErrorMessages;
import com.alreno.arplan.cloud.utils.ExtensionsKt;
import com.alreno.arplan.monetization.SubscriptionManagementActivity;
import com.alreno.arplan.utils.AlrenoToast;
import com.google.firebase.auth.FirebaseUser;
import com.xwray.groupie.Group;
import com.xwray.groupie.Item;
import com.xwray.groupie.OnItemClickListener;
import com.xwray.groupie.OnItemLongClickListener;

import java.util.ArrayList;
import java.util.List;

import dagger.hilt.android.AndroidEntryPoint;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import settings.SortSettings;

/**
 * The projects archive: folders and projects read from storage, opened by a tap, selected by a
 * long tap, and handled from the toolbar menu (search, sort, new folder, move, merge, delete) or
 * from each row's menu and swipe.
 */
@AndroidEntryPoint
public class ArchiveActivity extends Hilt_ArchiveActivity {

    /** What to do once the user has become pro through the upgrade screen. */
    public enum GOT_PREMIUM_POSTPROC { LOGIN, UNLOCK }

    /**
     * Matched in onActivityResult to tell the upgrade screen's return from other results.
     */
    public static final int REQUEST_CODE_UPGRADE_TO_PRO = 7301;

    /** Sort codes kept in SortSettings.sortType (see SortableArchiveActivity). */
    public static final int SORT_NAME_AZ = 2, SORT_NAME_ZA = 6, SORT_DATE_NEWEST = 1, SORT_DATE_OLDEST = 5;

    /**
     * Set by showUpgradeToPro and cleared on the next upgrade-screen result whether or not it ran,
     * so each parked callback fires at most once.
     */
    private Function0<Unit> onGotPremium;
    /**
     * Names the kind of action waiting in onGotPremium; set and cleared together with it.
     */
    private GOT_PREMIUM_POSTPROC gotPremiumPostproc;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SortSettings.refresh(this);
        // The storage root is chosen once per process; the archive's reading and writing need it.
        if (Paths.getPathToProjectsFolder() == null) Paths.init(this);
        setContentView(R.layout.activity_archive);
        // Runs after setContentView because it looks up empty_archive_tv, and it does nothing
        // while that view is absent.
        check_empty_archive();
        handleMailLink();
    }

    /** A cloud mail link that opened the archive: a reset opens the new-password dialog, a verification signs in. */
    private void handleMailLink() {
        // The first callback gets the link's target and mail; the second gets an error message,
        // which may be null and then falls back to the default text.
        AuthManager.INSTANCE.handleFirebaseDynamicLink(getIntent(), (url, email) -> {
            FirebaseUser user = AuthManager.INSTANCE.getUser();
            // A reset link needs no signed-in user; any other link leads on only when a user is
            // present and signed in.
            if (url == DeepLinkUrl.UPDATE_PASSWORD) ContainerDialogFragment.Companion.newInstance(new PrimitiveContainerDataImpl(
                    ContainerDialogFragment.ChildType.UPDATE_PASSWORD)).show(getSupportFragmentManager(), ContainerDialogFragment.TAG);
            else if (user != null && AuthManager.INSTANCE.isUserSignedIn()) setUpSignInActiveFragment(user);
            return Unit.INSTANCE;
        }, message -> {
            ExtensionsKt.toast(this, message != null ? message : ErrorMessages.defaultErrorMessage);
            return Unit.INSTANCE;
        });
    }

    //----- rows -----//

    @Override
    public OnItemClickListener getOnItemClickListener() {
        // In selection mode a tap toggles only rows of the kind being selected: projects inside a
        // folder only in PROJECT_INNER, corner projects and folders only outside it, other rows
        // never. Outside selection mode a project opens and a folder expands or collapses.
        return (Item item, View view) -> {
            if (isSelectionMode()) {
                if (item instanceof ProjectInFolderItem) {
                    if (getSelectionMode() != SELECTION_MODE.PROJECT_INNER) return;
                    ((ProjectInFolderItem) item).switchSelection();
                } else if (item instanceof ProjectItem || item instanceof FolderItem) {
                    if (getSelectionMode() == SELECTION_MODE.PROJECT_INNER) return;
                    if (item instanceof ProjectItem) ((ProjectItem) item).switchSelection();
                    else ((FolderItem) item).switchSelection();
                } else return;
                // Redraws the toggled row and refreshes the toolbar, then returns so the tap never
                // also opens the row.
                item.notifyChanged();
                update_toolbar();
                return;
            }
            if (item instanceof ProjectItemCustom<?>) {
                openProject((ProjectItemCustom<?>) item);
            } else if (item instanceof FolderItem) {
                ((FolderItem) item).getExpandableGroup().onToggleExpanded();
                ((FolderItem) item).toggleExpandIcon();
            }
        };
    }

    @Override
    public OnItemLongClickListener getOnItemLongClickListener() {
        return (Item item, View view) -> {
            // Returns false while already selecting, so the long tap is left unhandled; otherwise
            // the pressed row sets the mode, e.g. a project inside a folder starts PROJECT_INNER.
            if (isSelectionMode()) return false;
            SELECTION_MODE mode;
            if (item instanceof ProjectInFolderItem) mode = SELECTION_MODE.PROJECT_INNER;
            else if (item instanceof ProjectItem) mode = SELECTION_MODE.PROJECT_CORNER;
            else if (item instanceof FolderItem) mode = SELECTION_MODE.FOLDER;
            else return false;
            setSelectionMode(mode, true);
            // The pressed row starts out selected, so it is the first pick.
            if (item instanceof ProjectItemCustom<?>) ((ProjectItemCustom<?>) item).setSelected(true);
            else ((FolderItem) item).setSelected(true);
            item.notifyChanged();
            return true;
        };
    }

    @Override
    public OnItemClickListenerRecyclerView getMoreBtnClickListener() {
        // Each row's more button opens the popup menu for that row's kind.
        return new OnItemClickListenerRecyclerView() {
            @Override
            public void onProjectClick(ProjectItemCustom<?> projectItem, View view) {
                showProjectPopupMenu(view, projectItem);
            }

            @Override
            public void onFolderClick(FolderItem folderItem, View view) {
                showFolderPopupMenu(view, folderItem);
            }
        };
    }

    @Override
    public OnItemClickListenerRecyclerView getUnlockBtnClickListener() {
        // Folders have no unlock action, so their tap does nothing.
        return new OnItemClickListenerRecyclerView() {
            @Override
            public void onProjectClick(ProjectItemCustom<?> projectItem, View view) {
                unlock_project(projectItem);
            }

            @Override
            public void onFolderClick(FolderItem folderItem, View view) {
            }
        };
    }

    /** Upload taps of users who are not pro or not signed in lead to the upgrade, then to sign-in. */
    @Override
    public OnItemClickListenerRecyclerView getOnUploadClickListener() {
        return new OnItemClickListenerRecyclerView() {
            @Override
            public void onProjectClick(ProjectItemCustom<?> projectItem, View view) {
                startSignInForUpload();
            }

            @Override
            public void onFolderClick(FolderItem folderItem, View view) {
                startSignInForUpload();
            }
        };
    }

    private void startSignInForUpload() {
        // The sign-in step is built once, then run at once for pro users or parked until the
        // upgrade returns as pro; it opens the second sign-in dialog when known auth methods
        // exist, else the plain one.
        Function0<Unit> signIn = () -> {
            List<AuthMethod> knownAuthMethods = SyncDataFileManager.INSTANCE.getKnownAuthMethods();
            if (knownAuthMethods.isEmpty()) showSignInFlow();
            else showSignIn2Flow(knownAuthMethods);
            return Unit.INSTANCE;
        };
        if (!AppSettings.is_pro) showUpgradeToPro(signIn, GOT_PREMIUM_POSTPROC.LOGIN);
        else signIn.invoke();
    }

    /** A locked project is unlocked only by becoming pro; the lock state is then read again. */
    @Override
    public void unlock_project(ProjectItemCustom<?> project) {
        // Runs only when the user returns as pro; the lock state is then read again and the list
        // redrawn.
        showUpgradeToPro(() -> {
            update_projects_locked_state();
            updateAdapter();
            return Unit.INSTANCE;
        }, GOT_PREMIUM_POSTPROC.UNLOCK);
    }

    /**
     * Opens the project's screen: a project of several rooms opens the flat screen (as the plan
     * editor does for a new flat), one room opens its room screen; with the folder it is in.
     */
    private void openProject(ProjectItemCustom<?> projectItem) {
        ProjectModel model = projectItem.getProjectModel();
        Intent intent = new Intent();
        // One-room flats open as a room: a FlatDataModel with 2 rooms goes to ShareFlatActivity,
        // one with 1 room to ShareRoomActivity, and any other model also to the room screen.
        boolean isFlat = model instanceof FlatDataModel && ((FlatDataModel) model).getRooms().size() > 1;
        intent.setClassName(this, isFlat ? "com.alreno.arplan.flat.ShareFlatActivity" : "com.alreno.arplan.room.ShareRoomActivity");
        // Room path is put only when the flat has a room, and is its first room's folder; Flat
        // path is the model's own folder in every case.
        if (model instanceof FlatDataModel && !((FlatDataModel) model).getRooms().isEmpty()) {
            RoomDataModel room = ((FlatDataModel) model).getRooms().get(0);
            intent.putExtra("Room path", room.getPathToFolder());
        }
        intent.putExtra("Flat path", model.getPathToFolder());
        // Only projects inside a folder carry Folder path; corner projects leave it out.
        if (projectItem instanceof ProjectInFolderItem) {
            intent.putExtra("Folder path", ((ProjectInFolderItem) projectItem).getFolderItem().getFolderModel().getCornerPath());
        }
        intent.putExtra("came from", "ArchiveActivity");
        // The screen is named by string, so an absent activity shows up only here, as
        // ActivityNotFoundException, and is reported with an error toast.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AlrenoToast.showErrorToast(this);
        }
    }

    /** The "+" row of a folder: measure a new room with the AR screen, saved into that folder. */
    @Override
    public void startNewDocumentWithCamera(FolderItem folderItem) {
        Intent intent = new Intent();
        intent.setClassName(this, "com.alreno.arplan.ARMainActivity");
        // Only the folder is passed, with no Room or Flat path, so the AR screen starts a new
        // project inside that folder.
        intent.putExtra("Folder path", folderItem.getFolderModel().getCornerPath());
        intent.putExtra("came from", "ArchiveActivity");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AlrenoToast.showErrorToast(this);
        }
    }

    @Override
    public void check_empty_archive() {
        View empty = findViewById(R.id.empty_archive_tv);
        if (empty == null) return;
        // The empty text shows only when the list is empty, no search is open and projects are not
        // still being read, so a search with no hits or a read in progress keeps it hidden.
        empty.setVisibility(is_empty_adapter() && !isSearchViewExpanded() && !is_reading_projects ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateSorting(FolderItem folderItem) {
        updateSortingForFolderItem(folderItem);
    }

    //----- toolbar -----//

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.archive_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Browsing items (search, sort, new folder, select) and selection items (move, merge,
        // delete) show in opposite states; move up shows only in PROJECT_INNER, where the picked
        // projects sit inside a folder.
        boolean selecting = isSelectionMode();
        menu.findItem(R.id.archive_action_search).setVisible(!selecting);
        menu.findItem(R.id.archive_action_sort).setVisible(!selecting);
        menu.findItem(R.id.archive_action_new_folder).setVisible(!selecting);
        menu.findItem(R.id.archive_action_select).setVisible(!selecting);
        menu.findItem(R.id.archive_action_move_to).setVisible(selecting);
        menu.findItem(R.id.archive_action_move_up).setVisible(getSelectionMode() == SELECTION_MODE.PROJECT_INNER);
        menu.findItem(R.id.archive_action_merge).setVisible(selecting);
        menu.findItem(R.id.archive_action_delete).setVisible(selecting);
        int checked;
        // Any code other than the three named ones checks newest first, e.g. SORT_DATE_NEWEST (1)
        // or an unknown stored value.
        switch (SortSettings.sortType) {
            case SORT_NAME_AZ: checked = R.id.archive_sort_name_az; break;
            case SORT_NAME_ZA: checked = R.id.archive_sort_name_za; break;
            case SORT_DATE_OLDEST: checked = R.id.archive_sort_date_old; break;
            default: checked = R.id.archive_sort_date_new; break;
        }
        MenuItem checkedItem = menu.findItem(checked);
        if (checkedItem != null) checkedItem.setChecked(true);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(selecting
                    ? getString(R.string.archive_menu_select)
                    : getString(R.string.archive_title));
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.archive_action_search) {
            showSearch();
        } else if (id == R.id.archive_sort_name_az) {
            setSorting(SORT_NAME_AZ);
        } else if (id == R.id.archive_sort_name_za) {
            setSorting(SORT_NAME_ZA);
        } else if (id == R.id.archive_sort_date_new) {
            setSorting(SORT_DATE_NEWEST);
        } else if (id == R.id.archive_sort_date_old) {
            setSorting(SORT_DATE_OLDEST);
        } else if (id == R.id.archive_action_new_folder) {
            showAddFolderDialog(null);
        } else if (id == R.id.archive_action_select) {
            // Select starts in PROJECT_CORNER, where taps pick corner projects and folders;
            // projects inside folders cannot be picked in this mode, since taps skip them and long
            // taps are ignored while selecting.
            setSelectionMode(SELECTION_MODE.PROJECT_CORNER, true);
        } else if (id == R.id.archive_action_move_to) {
            move_to_btn_impl();
        } else if (id == R.id.archive_action_move_up) {
            move_up_btn_impl();
        } else if (id == R.id.archive_action_merge) {
            // Once merged, selection ends, the list is re-sorted and scrolled to the resulting
            // project when one is given.
            merge_btn_implementation(projectItem -> {
                setSelectionMode(SELECTION_MODE.OFF, true);
                updateSorting();
                if (projectItem != null) scrollToItem(projectItem);
            });
        } else if (id == R.id.archive_action_delete) {
            delete_selected_btn_impl();
        } else {
            // Items not handled here go to the base class; every branch above returns true as
            // handled.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /** Stores the sort order in the settings and re-sorts the list. */
    public void setSorting(int sortType) {
        // The in-memory code is set before saving, so the re-sort and the menu's check mark use it
        // even when no preferences are loaded.
        SortSettings.sortType = sortType;
        if (SortSettings.preferences != null) {
            // apply saves in the background; the value set above already governs this session.
            SortSettings.preferences.edit().putInt("Sorting Method", sortType).apply();
        }
        updateSorting();
        invalidateOptionsMenu();
    }

    /** Opens the search bar; the rows shown now become the originals the search filters. */
    public void showSearch() {
        // Returns early while search is open, so the originals are not filled again from the rows
        // already shown.
        if (isSearchViewExpanded()) return;
        displayItems.clear();
        // Iterates over a snapshot of all_items, so changes to all_items during the loop do not
        // affect it.
        for (Group group : new ArrayList<>(all_items)) add_item_to_search_originals(group);
        actionBarView.setVisibility(View.GONE);
        searchLayout.setVisibility(View.VISIBLE);
        searchEditText.addTextChangedListener(searchWatcher);
        searchEditText.requestFocus();
    }

    @Override
    public void onBackPressed() {
        // Back closes the innermost state first: search, then selection, and only then leaves the
        // screen.
        if (isSearchViewExpanded()) {
            collapseSearchView();
        } else if (isSelectionMode()) {
            setSelectionMode(SELECTION_MODE.OFF, true);
        } else {
            super.onBackPressed();
        }
    }

    //----- pro and cloud -----//

    /**
     * Opens the upgrade screen. onGotPremium runs when the user comes back as pro; otherwise
     * nothing changes.
     */
    public void showUpgradeToPro(Function0<Unit> onGotPremium, GOT_PREMIUM_POSTPROC postproc) {
        // Only one pending callback is kept; a second call before the result replaces the first.
        this.onGotPremium = onGotPremium;
        this.gotPremiumPostproc = postproc;
        startActivityForResult(new Intent(this, SubscriptionManagementActivity.class), REQUEST_CODE_UPGRADE_TO_PRO);
    }

    public void showSignInFlow() {
        ContainerDialogFragment.Companion.newInstance(
                new PrimitiveContainerDataImpl(ContainerDialogFragment.ChildType.SIGN_IN))
                .show(getSupportFragmentManager(), ContainerDialogFragment.TAG);
    }

    public void showSignIn2Flow(List<AuthMethod> authMethods) {
        ContainerDialogFragment.Companion.newInstance(new SignIn2ContainerDataImpl(
                ContainerDialogFragment.ChildType.SIGN_IN_2, authMethods, LogInSignUpFragment.Type.ENTER, true))
                .show(getSupportFragmentManager(), ContainerDialogFragment.TAG);
    }

    /** After signing in: every project of the archive goes to the sync service. */
    public void startUploading() {
        List<String> paths = new ArrayList<>();
        // Gathers corner projects and every project inside each folder, e.g. 2 corner projects and
        // a folder of 3 give 5 paths.
        for (ProjectItem item : get_corner_project_items()) paths.add(item.getProjectModel().getPathToFolder());
        for (FolderItem folder : get_folder_items()) {
            for (ProjectModel model : folder.getFolderModel().getItems()) paths.add(model.getPathToFolder());
        }
        // An empty archive starts no service.
        if (!paths.isEmpty()) manageService(paths);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_UPGRADE_TO_PRO) {
            // The callback is taken and both fields cleared before it runs, so a cancelled upgrade
            // drops it and a later result cannot run it again.
            Function0<Unit> callback = onGotPremium;
            onGotPremium = null;
            gotPremiumPostproc = null;
            // The result code is not checked; only is_pro decides whether the callback runs.
            if (AppSettings.is_pro && callback != null) callback.invoke();
        }
    }
}
