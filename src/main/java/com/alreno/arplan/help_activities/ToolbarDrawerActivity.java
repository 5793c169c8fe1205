/*
 * Wires the archive screen's views once its layout is set. setContentView looks up the toolbar,
 * search bar, dim layer and drawer, makes the toolbar the action bar with a drawer toggle, and
 * fills the drawer container with the signed-in or signed-out cloud panel. Later helpers check for
 * null, so layouts without a drawer or dim view still work. The cloud actions close the drawer
 * first. Deleting the account clears the cloud files, deletes the user once metadata arrives, and
 * then swaps the panel on the UI thread.
 */
package com.alreno.arplan.help_activities;

import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.alreno.arplan.R;
import com.alreno.arplan.archive.activities.ArchiveBaseActivity;
import com.alreno.arplan.cloud.auth.AuthManager;
import com.alreno.arplan.cloud.model.PrimitiveContainerDataImpl;
import com.alreno.arplan.cloud.sync.CloudObserver;
import com.alreno.arplan.cloud.sync.SyncManager;
import com.alreno.arplan.cloud.ui.fragments.ContainerDialogFragment;
import com.alreno.arplan.cloud.ui.fragments.DrawerSignInActiveFragment;
import com.alreno.arplan.cloud.ui.fragments.DrawerSignInInactiveFragment;
import com.alreno.arplan.cloud.ui.fragments.StorageInfoDialogFragment;
import com.alreno.arplan.cloud.utils.ErrorMessages;
import com.alreno.arplan.cloud.utils.ExtensionsKt;
import com.alreno.arplan.utils.TasksUtils;
import com.google.firebase.auth.FirebaseUser;

/**
 * Base of the archive screen: a toolbar as the action bar, a side drawer that holds the cloud
 * sign-in panel, a search bar over the toolbar with a dim layer, and the selection mode the
 * toolbar menu follows.
 */
public class ToolbarDrawerActivity extends FullScreenActivity {

    /**
     * Starts OFF. set_selection_mode only stores the new mode, and nothing in this class redraws
     * the menu.
     */
    public ArchiveBaseActivity.SELECTION_MODE selection_mode = ArchiveBaseActivity.SELECTION_MODE.OFF;

    /** The toolbar; hidden while the search bar is shown. */
    public View actionBarView;
    /** The search bar (search_layout); null in layouts without one. */
    public View searchLayout;
    /** The layer that dims the list while searching. */
    public View dimView;
    public DrawerLayout drawerLayout;
    /** Height of the display in pixels. */
    public int displayHeight;

    /**
     * The lookups need the layout already inflated, so they run after super.setContentView. Any id
     * missing from the layout leaves its field null.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Taken from the resources' display metrics each time a layout is set, so it is the
        // display height, not the window height.
        displayHeight = metrics.heightPixels;

        Toolbar toolbar = findViewById(R.id.toolbar);
        actionBarView = toolbar;
        searchLayout = findViewById(R.id.search_layout);
        dimView = findViewById(R.id.dim_view);
        drawerLayout = findViewById(R.id.drawer_layout);

        // Without a toolbar there is no action bar and no toggle. With a toolbar but no drawer,
        // the action bar is set but gets no toggle.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (drawerLayout != null) {
                ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                        R.string.archive_drawer_open, R.string.archive_drawer_close);
                drawerLayout.addDrawerListener(toggle);
                // syncState makes the toggle's icon match whether the drawer is open right now.
                toggle.syncState();
            }
        }

        // The cloud panel is built only when the layout has a container for it.
        if (findViewById(R.id.drawer_container) != null) {
            FirebaseUser user = AuthManager.INSTANCE.getUser();
            // The signed-in panel needs both a user object and a signed-in state; anything else
            // gets the signed-out panel.
            if (user != null && AuthManager.INSTANCE.isUserSignedIn()) {
                setUpSignInActiveFragment(user);
            } else {
                setUpSignInInactiveFragment();
            }
        }
    }

    public void set_selection_mode(ArchiveBaseActivity.SELECTION_MODE new_selection_mode) {
        selection_mode = new_selection_mode;
    }

    /** Closes the drawer, then runs the action a moment later on the UI thread. */
    public void delayed_run(Runnable action) {
        // The drawer is closed first, so the delayed action runs while it slides shut.
        closeDrawer();
        TasksUtils.delayed_run(action);
    }

    public void closeDrawer() {
        if (drawerLayout != null) drawerLayout.closeDrawer(Gravity.START);
    }

    public void showDimEffect() {
        if (dimView != null) dimView.setVisibility(View.VISIBLE);
    }

    public void hideDimEffect() {
        if (dimView != null) dimView.setVisibility(View.GONE);
    }

    //----- cloud panel in the drawer -----//

    public void setUpSignInActiveFragment(FirebaseUser user) {
        // replace swaps out whichever panel is in the container. commitAllowingStateLoss lets the
        // swap go through even after the activity's state was saved, as can happen from the
        // account deletion callback.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.drawer_container, DrawerSignInActiveFragment.Companion.newInstance(user))
                .commitAllowingStateLoss();
    }

    public void setUpSignInInactiveFragment() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.drawer_container, new DrawerSignInInactiveFragment())
                .commitAllowingStateLoss();
    }

    public void showConfirmLogOutDialog() {
        closeDrawer();
        // The log-out confirmation is a child of the shared container dialog and is shown under
        // its TAG.
        ContainerDialogFragment.Companion.newInstance(
                new PrimitiveContainerDataImpl(ContainerDialogFragment.ChildType.CONFIRM_LOG_OUT))
                .show(getSupportFragmentManager(), ContainerDialogFragment.TAG);
    }

    public void showStorageInfoDialog() {
        closeDrawer();
        new StorageInfoDialogFragment().show(getSupportFragmentManager(), "StorageInfoDialogFragment");
    }

    /** Deletes the user's cloud files and the account, then shows the signed-out panel. */
    public void clearCloudAndDeleteUser() {
        // Only metadataReceived acts; the other callbacks ignore their data. The account is
        // deleted only after the cloud reports back, not right when the clear starts.
        SyncManager.INSTANCE.clearCloud(null, new CloudObserver() {
            @Override public void cloudProjectsCount(int count) {}
            @Override public void onCloudSpaceSizeUpdated(long size) {}
            @Override public void onCloudFileSizeReceivingFailure(String message) {}
            @Override public void metadataReceived() {
                AuthManager.INSTANCE.deleteUser(() -> {
                    // The delete callbacks are posted with runOnUiThread, so the fragment swap and
                    // the toast run on the UI thread whichever thread calls back.
                    runOnUiThread(ToolbarDrawerActivity.this::setUpSignInInactiveFragment);
                    return kotlin.Unit.INSTANCE;
                }, msg -> {
                    // A null failure message falls back to the shared default error text.
                    runOnUiThread(() -> ExtensionsKt.toast(ToolbarDrawerActivity.this, msg != null ? msg : ErrorMessages.defaultErrorMessage));
                    return kotlin.Unit.INSTANCE;
                });
            }
        });
    }
}
