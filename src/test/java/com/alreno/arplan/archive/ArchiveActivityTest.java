/*
 * Drives the projects archive screen end to end against real directories and files. Before each
 * test, storage permissions are granted, MainActivity is started to bind paths and settings, and
 * the sync service is registered for binding. Three projects are then written with the app's own
 * writers: two in the default Recent folder and one inside a new folder. Each test starts
 * ArchiveActivity and waits out the project read with idle(). It acts through listeners, dialogs,
 * popup menus or the toolbar, then checks both the adapter items and the directories on disk. The
 * helpers find items by their displayed name, lay out the RecyclerView so rows exist, and click
 * buttons in the latest dialog, while close() restores is_pro and tears the activity down.
 */
package com.alreno.arplan.archive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alreno.arplan.R;
import com.alreno.arplan.app_global.AppSettings;
import com.alreno.arplan.app_global.Paths;
import com.alreno.arplan.archive.activities.ArchiveActivity;
import com.alreno.arplan.archive.activities.ArchiveBaseActivity;
import com.alreno.arplan.archive.models.FlatDataModel;
import com.alreno.arplan.archive.view_models.FolderItem;
import com.alreno.arplan.archive.view_models.ProjectInFolderItem;
import com.alreno.arplan.archive.view_models.ProjectItem;
import com.alreno.arplan.cloud.sync.SyncService;
import com.alreno.arplan.monetization.SubscriptionManagementActivity;
import com.alreno.arplan.cloud.utils.SharedPreferencesManager;
import com.alreno.arplan.presentation.ui.main.MainActivity;
import com.alreno.arplan.room.data_format.Contour2D;
import com.alreno.arplan.room.data_format.PlanData;
import com.alreno.arplan.room.info_section.AdditionalDocumentInfo;
import com.alreno.arplan.utils.JsonUtils;
import com.alreno.arplan.utils.TxtUtils;
import com.alreno.math.Vector2f;
import com.xwray.groupie.Group;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import settings.SortSettings;
import unnamed.ContourType;

/**
 * The projects archive, started as the program starts it, on projects written to disk in the
 * app's format (Projects/Recent/Doc ../ with a room Doc ../ inside; Projects/Folder ../).
 */
@RunWith(RobolectricTestRunner.class)
public class ArchiveActivityTest {

    /**
     * Kept so close() can walk the activity back through pause, stop and destroy; it stays null in
     * a test that never calls start().
     */
    private ActivityController<ArchiveActivity> controller;
    /**
     * Set by start() and used by every helper, so the helpers must not run before start().
     */
    private ArchiveActivity archive;
    private String projects, recent;

    @Before
    public void writeProjects() {
        // an install whose projects already live in the app's Documents folder, storage granted
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SharedPreferencesManager.INSTANCE.setCopySuccess(true);
        // the program's start: MainActivity binds the storage root and the settings
        Activity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the archive binds the sync service, as Android would serve it
        SyncService service = Robolectric.buildService(SyncService.class).create().get();
        // Robolectric has no real service binding; registering the binder here makes the archive's
        // bindService connect to this service instance.
        shadowOf(host.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(host, SyncService.class), service.onBind(null));
        projects = Paths.getPathToProjectsFolder();
        recent = Paths.getPathToDefaultProjectFolder();
        // Kitchen is dated February and Bathroom March, so name order and date order differ, which
        // the sorting test relies on; each project also gets its own internal code.
        writeProject(host, recent, "Kitchen", 73L * 11, "01.02.2024 10 00 00");
        writeProject(host, recent, "Bathroom", 73L * 12, "01.03.2024 10 00 00");
        // The new folder's corner path is the directory that receives Hall, dated January.
        String folder = new ArchiveDataManager().create_new_folder(projects, "Ground floor").getCornerPath();
        writeProject(host, folder, "Hall", 73L * 13, "01.01.2024 10 00 00");
    }

    @After
    public void close() {
        // Some tests set is_pro to false; restoring it here keeps the static flag from reaching
        // the next test.
        AppSettings.is_pro = true;
        if (controller != null) controller.pause().stop().destroy();
    }

    /**
     * A flat project "Doc <date>/" with one square room "Doc <date>/" inside: name.txt,
     * creation_date.txt, additional_info.txt (with the given internal code), and the room written
     * by the app's own writer (saveddata.txt).
     */
    private static String writeProject(Activity host, String parent, String name, long code, String date) {
        // The project folder is named "Doc " plus the date, so two projects with the same date in
        // one parent would share a folder.
        String flat = parent + "Doc " + date + "/";
        new File(flat).mkdirs();
        TxtUtils.writeStringToFile(flat + "name.txt", name);
        TxtUtils.writeStringToFile(flat + "creation_date.txt", date);
        AdditionalDocumentInfo info = AdditionalDocumentInfo.generate_default();
        info.internal_code = code;
        JsonUtils.saveDataToFile(flat + "additional_info.txt", info);
        // The room directory repeats the project folder's name, nested inside it.
        String room = flat + "Doc " + date + "/";
        new File(room).mkdirs();
        // The first point is repeated at the end to close the 4 by 3 rectangle.
        List<Vector2f> square = new ArrayList<>(Arrays.asList(new Vector2f(0, 0), new Vector2f(4, 0),
                new Vector2f(4, 3), new Vector2f(0, 3), new Vector2f(0, 0)));
        Contour2D floor = new Contour2D(ContourType.POLYGON, new ArrayList<>(Arrays.asList(4f, 3f, 4f, 3f)),
                new float[]{0, 0, 4, 3}, square, -1, true, true);
        PlanData plan = new PlanData();
        plan.setData(new ArrayList<>(Arrays.asList(floor)));
        ArchiveDataManager.write_plan_to_archive(host, room, name, plan);
        // Callers in this class ignore the returned path.
        return flat;
    }

    private void start() {
        // setup() creates and resumes the archive, but reading projects may still be in progress
        // (is_reading_projects), so idle() runs before anything is checked.
        controller = Robolectric.buildActivity(ArchiveActivity.class).setup();
        archive = controller.get();
        idle();
    }

    private void idle() {
        // Advances the main looper at least three times and keeps going while is_reading_projects
        // is set, for at most 20 rounds, which is about 10 s of looper time. The short real sleep
        // gives any worker thread time to post its result.
        for (int i = 0; i < 20 && (i < 3 || archive.is_reading_projects); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            try { Thread.sleep(50); } catch (InterruptedException ignored) { }
        }
        // A final 2 s pass runs delayed posts that arrived after the read finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private List<String> rowNames() {
        RecyclerView list = archive.findViewById(R.id.recycler_view);
        // Rows exist only after a layout pass; a fixed 1080×4000 pass is tall enough that the few
        // rows in these tests all bind without scrolling.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.name_tv);
            // Rows without a name_tv are skipped rather than failing the lookup.
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }

    /**
     * Returns the first top-level project with this name, or null when there is none; tests use
     * the null to check that a project was deleted or moved.
     */
    private ProjectItem corner(String name) {
        for (ProjectItem item : archive.get_corner_project_items())
            if (item.getProjectModel().getName().equals(name)) return item;
        return null;
    }

    private FolderItem folder(String name) {
        for (FolderItem item : archive.get_folder_items())
            if (item.getFolderModel().getName().equals(name)) return item;
        return null;
    }

    /**
     * Always acts on the most recently shown dialog, so calls must follow the order in which the
     * archive opens its dialogs.
     */
    private void clickDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        idle();
    }

    private void enterName(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.projectname_et)).setText(name);
        // Sets the name field first and then confirms, because yes_btn reads whatever the field
        // holds.
        clickDialog(R.id.yes_btn);
    }

    /** Picks an item of the row menu the archive just opened (popupforarchiveitem). */
    private void chooseFromPopup(int itemId) {
        idle();
        // The popup menu is found as the latest PopupWindow the application shadow recorded, so it
        // must have been opened just before.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The menu's ListView may be nested inside the popup content, so it is found recursively.
        ListView items = findList(popup.getContentView());
        // Matches by menu item id rather than position; if no item has the id, nothing is clicked
        // and the following assertions fail.
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (((MenuItem) items.getAdapter().getItem(i)).getItemId() == itemId) {
                items.performItemClick(null, i, 0);
                break;
            }
        }
        idle();
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private View rowOf(Group item) {
        // Lays the list out first so the item's view holder exists;
        // findViewHolderForAdapterPosition returns null for an unbound row, which would throw on
        // itemView.
        rowNames();
        RecyclerView list = archive.findViewById(R.id.recycler_view);
        return list.findViewHolderForAdapterPosition(archive.groupAdapter.getAdapterPosition(item)).itemView;
    }

    private static String[] dirs(String path) {
        // Only subdirectories count, so name.txt and the other files in a project folder are
        // ignored; list() returns null for a missing path, which becomes an empty array.
        String[] names = new File(path).list((d, n) -> new File(d, n).isDirectory());
        return names == null ? new String[0] : names;
    }

    @Test
    public void listsFoldersAndProjectsFromDisk() {
        start();
        // The folder comes first, then the projects newest first: Bathroom (March) before Kitchen
        // (February).
        assertEquals(Arrays.asList("Ground floor", "Bathroom", "Kitchen"), rowNames().subList(0, 3));
        RecyclerView list = archive.findViewById(R.id.recycler_view);
        // Row 1 is Bathroom; its date label must not be empty.
        TextView date = list.getChildAt(1).findViewById(R.id.date_tv);
        assertFalse(date.getText().toString().isEmpty());
        // expanding the folder shows its project and the "new project here" row
        archive.getOnItemClickListener().onItemClick(folder("Ground floor"), list.getChildAt(0));
        // Expanding runs through the same click listener a tap uses, and idle lets the folder's
        // children bind.
        idle();
        assertTrue(rowNames().contains("Hall"));
    }

    @Test
    public void aLocalFolderWhoseCopyFailsIsKept() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String local = Paths.getPathToLocalProjectsFolder(host) + "Folder 01.04.2024 10 00 00/";
        writeProject(host, local, "Porch", 73L * 14, "01.04.2024 10 00 00");
        // the copy to the projects folder fails: a file holds the folder's name there
        TxtUtils.writeStringToFile(projects + "Folder 01.04.2024 10 00 00", "");
        start();
        // The project's files must still be in the local folder after the archive starts.
        assertTrue(new File(local + "Doc 01.04.2024 10 00 00/name.txt").isFile());
    }

    @Test
    public void lockedProjectShowsLockAndCannotBeMerged() {
        AppSettings.is_pro = false;
        start();
        ProjectItem kitchen = corner("Kitchen");
        // a code shared by two projects locks both
        kitchen.getProjectModel().change_special_code(73L * 12);
        archive.check_special_code_uniqueness();
        archive.update_projects_locked_state();
        assertTrue(kitchen.getProjectModel().is_locked());
        assertTrue(corner("Bathroom").getProjectModel().is_locked());
        // Rebinding makes the rows show the new lock state; row 1 is a locked project, so its lock
        // button must be visible.
        archive.updateAdapter();
        rowNames();
        RecyclerView list = archive.findViewById(R.id.recycler_view);
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.lock_btn).getVisibility());
        // the lock's button leads to the upgrade screen; back without buying, the lock stays
        list.getChildAt(1).findViewById(R.id.lock_btn).performClick();
        // The lock button must start the subscription screen, checked by its class name.
        Intent upgrade = shadowOf(archive).getNextStartedActivity();
        assertEquals(SubscriptionManagementActivity.class.getName(), upgrade.getComponent().getClassName());
        // Returning RESULT_CANCELED must leave the lock in place.
        shadowOf(archive).receiveResult(upgrade, Activity.RESULT_CANCELED, null);
        assertTrue(kitchen.getProjectModel().is_locked());

        archive.setSelectionMode(ArchiveActivity.SELECTION_MODE.PROJECT_CORNER, true);
        kitchen.setSelected(true);
        corner("Bathroom").setSelected(true);
        // The callback passed in does nothing, so only the dialog path is exercised.
        archive.merge_btn_implementation(p -> { });
        idle();
        clickDialog(R.id.to_flat_btn);
        assertEquals(archive.getString(R.string.locked_projects_cant_be_merged), ShadowToast.getTextOfLatestToast());
        // Both project folders remain in Recent, so nothing was merged.
        assertEquals(2, dirs(recent).length);
    }

    @Test
    public void opensProjectOnItsRoomScreen() {
        start();
        ProjectItem kitchen = corner("Kitchen");
        archive.getOnItemClickListener().onItemClick(kitchen, null);
        Intent started = shadowOf(archive).getNextStartedActivity();
        assertEquals("com.alreno.arplan.room.ShareRoomActivity", started.getComponent().getClassName());
        assertEquals(kitchen.getProjectModel().getPathToFolder(), started.getStringExtra("Flat path"));
        // The room path must point to a Doc folder nested inside the project folder, as
        // writeProject created it.
        assertTrue(started.getStringExtra("Room path").startsWith(kitchen.getProjectModel().getPathToFolder() + "Doc "));
    }

    @Test
    public void createsFolder() {
        start();
        ((Toolbar) archive.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.archive_action_new_folder, 0);
        // The toolbar call above runs the menu handler as if the item were tapped; idle lets the
        // name dialog appear before enterName fills it.
        idle();
        enterName("Attic");
        assertNotNull(folder("Attic"));
        boolean onDisk = false;
        // The new folder's directory name is not fixed by the test, so each directory's name.txt
        // is read to find one that says Attic.
        for (String d : dirs(projects)) {
            File name = new File(projects + d + "/name.txt");
            if (name.exists() && TxtUtils.readStringFromFile(name.getPath(), false).trim().equals("Attic")) onDisk = true;
        }
        assertTrue(onDisk);
    }

    @Test
    public void selectionModeByLongTapEndsWithBack() {
        start();
        // The long tap enters selection mode and selects Kitchen; the next tap then adds Bathroom
        // instead of opening it, giving two selected items.
        archive.getOnItemLongClickListener().onItemLongClick(corner("Kitchen"), null);
        archive.getOnItemClickListener().onItemClick(corner("Bathroom"), null);
        assertEquals(ArchiveActivity.SELECTION_MODE.PROJECT_CORNER, archive.getSelectionMode());
        assertEquals(2, archive.get_selected_corner_project_items().size());
        rowNames();
        RecyclerView list = archive.findViewById(R.id.recycler_view);
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.checkbox_iv).getVisibility());
        // while selecting, a tap selects instead of opening the project
        for (Intent sent; (sent = shadowOf(archive).getNextStartedActivity()) != null; )
            assertFalse(sent.getComponent().getClassName().endsWith("ShareRoomActivity"));
        // Back leaves selection mode and clears every selection.
        archive.onBackPressed();
        assertFalse(archive.isSelectionMode());
        assertEquals(0, archive.get_selected_corner_project_items().size());
    }

    @Test
    public void movesProjectIntoAFolderAndBackOut() {
        start();
        ProjectItem kitchen = corner("Kitchen");
        archive.getOnItemLongClickListener().onItemLongClick(kitchen, null);
        assertTrue(archive.isSelectionMode());
        String folderPath = folder("Ground floor").getFolderModel().getCornerPath();
        archive.move_to_btn_impl();
        idle();
        RecyclerView folders = ShadowDialog.getLatestDialog().findViewById(R.id.container_rv);
        // measure(0, 0) passes UNSPECIFIED for both sides, then a 600×600 layout binds the rows;
        // child 0 is expected to be Ground floor, the only folder.
        folders.measure(0, 0);
        folders.layout(0, 0, 600, 600);
        folders.getChildAt(0).performClick();
        idle();
        // Recent drops to one project directory, and the folder now holds Hall and Kitchen.
        assertEquals(1, dirs(recent).length);
        assertEquals(2, dirs(folderPath).length);
        assertNull(corner("Kitchen"));

        ProjectInFolderItem inner = null;
        // Finds Kitchen among the folder's children, so it can be selected as an inner project.
        for (Group g : archive.getFolderHelper(folder("Ground floor")).getItems())
            if (((ProjectInFolderItem) g).getProjectModel().getName().equals("Kitchen")) inner = (ProjectInFolderItem) g;
        archive.getOnItemLongClickListener().onItemLongClick(inner, null);
        assertEquals(ArchiveActivity.SELECTION_MODE.PROJECT_INNER, archive.getSelectionMode());
        // Moving up returns Kitchen to Recent: two projects there again and one left in the
        // folder.
        archive.move_up_btn_impl();
        idle();
        assertEquals(2, dirs(recent).length);
        assertEquals(1, dirs(folderPath).length);
        assertNotNull(corner("Kitchen"));
    }

    @Test
    public void mergesSelectedProjectsIntoOneMultiRoomProject() {
        start();
        archive.getOnItemLongClickListener().onItemLongClick(corner("Kitchen"), null);
        archive.getOnItemClickListener().onItemClick(corner("Bathroom"), null);
        archive.merge_btn_implementation(p -> { });
        idle();
        // Choose to merge into a flat, confirm, then name it; the three dialogs open in this order
        // and each click acts on the latest one.
        clickDialog(R.id.to_flat_btn);
        clickDialog(R.id.yes_btn);
        enterName("Flat A");
        ProjectItem merged = corner("Flat A");
        assertNotNull(merged);
        // The merged project holds both rooms.
        assertEquals(2, ((FlatDataModel) merged.getProjectModel()).getRooms().size());
    }

    @Test
    public void mergesSelectedProjectsIntoANewFolder() {
        start();
        archive.getOnItemLongClickListener().onItemLongClick(corner("Kitchen"), null);
        archive.getOnItemClickListener().onItemClick(corner("Bathroom"), null);
        archive.merge_btn_implementation(p -> { });
        idle();
        clickDialog(R.id.to_folder_btn);
        enterName("Upstairs");
        FolderItem upstairs = folder("Upstairs");
        assertNotNull(upstairs);
        assertEquals(2, dirs(upstairs.getFolderModel().getCornerPath()).length);
        // Both projects moved into the new folder, leaving Recent with no project directories.
        assertEquals(0, dirs(recent).length);
        assertNull(corner("Kitchen"));
    }

    @Test
    public void renamesFromTheRowMenu() {
        start();
        ProjectItem kitchen = corner("Kitchen");
        // rowOf supplies the row view that the popup menu opens against.
        archive.getMoreBtnClickListener().onProjectClick(kitchen, rowOf(kitchen));
        chooseFromPopup(R.id.renameDoc);
        enterName("Big kitchen");
        // The renamed name.txt is read from the same project folder, so renaming keeps the folder
        // path.
        assertEquals("Big kitchen", TxtUtils.readStringFromFile(
                kitchen.getProjectModel().getPathToFolder() + "name.txt", false).trim());
        assertNotNull(corner("Big kitchen"));
    }

    @Test
    public void deletesByMenuBySwipeAndBySelection() throws Exception {
        start();
        // selection
        archive.getOnItemLongClickListener().onItemLongClick(corner("Kitchen"), null);
        archive.delete_selected_btn_impl();
        idle();
        clickDialog(R.id.yes_btn);
        assertNull(corner("Kitchen"));
        assertEquals(1, dirs(recent).length);
        // swipe
        RecyclerView list = archive.findViewById(R.id.recycler_view);
        rowNames();
        ProjectItem bath = corner("Bathroom");
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(archive.groupAdapter.getAdapterPosition(bath));
        // The swipe callback is a private field of the base activity, reached by reflection, so
        // renaming that field makes this test throw NoSuchFieldException; calling onSwiped
        // directly takes the place of a drag gesture.
        Field swipe = ArchiveBaseActivity.class.getDeclaredField("touchCallback");
        swipe.setAccessible(true);
        ((ItemTouchHelper.Callback) swipe.get(archive)).onSwiped(holder, ItemTouchHelper.LEFT);
        idle();
        clickDialog(R.id.yes_btn);
        assertEquals(0, dirs(recent).length);
        // folder by its row menu
        FolderItem ground = folder("Ground floor");
        String groundPath = ground.getFolderModel().getCornerPath();
        // The adapter holds the folder's expandable group, so its row is looked up through that
        // group.
        archive.getMoreBtnClickListener().onFolderClick(ground, rowOf(ground.getExpandableGroup()));
        chooseFromPopup(R.id.deleteDoc);
        clickDialog(R.id.yes_btn);
        // Deleting the folder removes its directory from disk, Hall included.
        assertFalse(new File(groundPath).exists());
        assertNull(folder("Ground floor"));
    }

    @Test
    public void sortsByNameAndByDateBothWays() {
        start();
        archive.setSorting(ArchiveActivity.SORT_NAME_ZA);
        // The folder stays first under every sort and only the projects reorder: Z to A puts
        // Kitchen before Bathroom, and oldest first also gives Kitchen (February) before Bathroom
        // (March).
        assertEquals(Arrays.asList("Ground floor", "Kitchen", "Bathroom"), rowNames().subList(0, 3));
        archive.setSorting(ArchiveActivity.SORT_DATE_OLDEST);
        assertEquals(Arrays.asList("Ground floor", "Kitchen", "Bathroom"), rowNames().subList(0, 3));
        archive.setSorting(ArchiveActivity.SORT_DATE_NEWEST);
        assertEquals(Arrays.asList("Ground floor", "Bathroom", "Kitchen"), rowNames().subList(0, 3));
        // The chosen sort is stored under "Sorting Method".
        assertEquals(ArchiveActivity.SORT_DATE_NEWEST, SortSettings.preferences.getInt("Sorting Method", 0));
    }

    @Test
    public void searchesByName() {
        start();
        // Opening search shows search_et; each text change is filtered, and idle lets the filtered
        // list rebind.
        archive.showSearch();
        ((EditText) archive.findViewById(R.id.search_et)).setText("kit");
        idle();
        // The lowercase query "kit" matches Kitchen, so matching ignores case; the folder and
        // Bathroom drop out.
        assertEquals(Arrays.asList("Kitchen"), rowNames());
        ((EditText) archive.findViewById(R.id.search_et)).setText("zzz");
        idle();
        // A query that matches nothing shows the no-results view.
        assertEquals(View.VISIBLE, archive.findViewById(R.id.no_results_rl).getVisibility());
        archive.findViewById(R.id.close_search_btn).performClick();
        idle();
        // Closing search restores the folder and both projects.
        assertEquals(3, rowNames().size());
    }
}
