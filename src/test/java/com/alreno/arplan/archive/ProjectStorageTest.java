/*
 * Exercises the project archive under Robolectric by writing real project folders on disk and
 * reading them back through the same model classes. Most tests call start first, then saveFlat,
 * which creates a flat folder with createBillet and writes one room plan into a new room
 * subfolder, so later reads find a flat with rooms. The shared fixture plan() is a closed
 * rectangular floor with one door, and its area, height, perimeter and door span are checked after
 * the round trips. Other tests cover the door connection graph, deleting a folder, recursive
 * moves, merging flats and the copy from the older root folder into Documents.
 */
package com.alreno.arplan.archive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alreno.arplan.app_global.Paths;
import com.alreno.arplan.archive.models.FlatDataModel;
import com.alreno.arplan.archive.models.FolderModel;
import com.alreno.arplan.archive.models.ProjectModel;
import com.alreno.arplan.archive.models.RoomDataModel;
import com.alreno.arplan.cloud.utils.SharedPreferencesManager;
import com.alreno.arplan.domain.model.MeasurementUnit;
import com.alreno.arplan.flat.merge.connections.created.DoorConnection;
import com.alreno.arplan.measure_ar.ar_objects.RulerType;
import com.alreno.arplan.presentation.ui.main.MainActivity;
import com.alreno.arplan.room.data_format.Contour2D;
import com.alreno.arplan.room.data_format.PlanData;
import com.alreno.arplan.utils.StorageUtils;
import com.alreno.arplan.utils.TxtUtils;
import com.alreno.math.Vector2f;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ContourType;
import unnamed.FileUtils;
import unnamed.GeometryUtils;

/** Job 1: a project saved and read back through the archive's own code, in the folders and files it writes. */
@RunWith(RobolectricTestRunner.class)
public class ProjectStorageTest {

    /** A 4 x 3 m room, 2.5 m high, with a door on its first wall. */
    private static PlanData plan() {
        // The polygon repeats its first point at the end, so four walls take five points; the
        // loading test removes this closing point to imitate an open floor and expects it back.
        List<Vector2f> pts = new ArrayList<>(Arrays.asList(new Vector2f(0, 0), new Vector2f(4, 0), new Vector2f(4, 3), new Vector2f(0, 3), new Vector2f(0, 0)));
        List<Contour2D> contours = new ArrayList<>();
        // The values 4, 3, 4, 3 equal the rectangle's wall lengths, and 12 and 14 equal its area
        // (4 x 3) and perimeter (2 x (4 + 3)), the figures later expected from getFloorArea and
        // getPerimeter.
        contours.add(new Contour2D(ContourType.POLYGON, new ArrayList<>(Arrays.asList(4f, 3f, 4f, 3f, 12f, 14f)), GeometryUtils.boundingBox(pts), pts, -1, true, true));
        PlanData plan = new PlanData();
        // The third float, 2.5, is the value the first test reads back through getHeight.
        plan.setData(contours, 0, 0, 2.5f, 0, 0, 0, 0);
        // The door runs from x = 1 to x = 1.9 on the wall along y = 0, so its span is 0.9, the
        // value checked as its first length after saving.
        plan.addDoorWindow(plan.generateNewDoorOrWindow(new Vector2f(1, 0), new Vector2f(1.9f, 0), 2f, true, 0, 0, 0));
        return plan;
    }

    /** The start binds paths and settings; the archive screen, finding no projects, moves the root to the app's Documents folder. */
    private static Activity start() {
        // The migration test only builds the activity; this helper also sets the copy flag and
        // re-initialises Paths, after which the default folder is the Recent folder under
        // Documents that the first test checks.
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SharedPreferencesManager.INSTANCE.setCopySuccess(true);
        Paths.init(activity);
        return activity;
    }

    /** A flat holding one room, as createBillet and write_plan_to_archive write it under the given folder. */
    private static String saveFlat(Activity activity, String under, String flatName, String roomName, PlanData plan) {
        // The returned flat path ends with a separator, since every caller appends file names such
        // as name.txt directly to it.
        String flatPath = FlatDataModel.createBillet(activity, under, flatName, false);
        // getAbsolutePath gives no trailing slash, so one is added; every call to
        // write_plan_to_archive in this file passes a slash-ended room folder.
        String roomPath = StorageUtils.create_new_folder(flatPath, "Doc ").getAbsolutePath() + "/";
        // A null result means the plan was not written, so the test fails here rather than at a
        // later read.
        assertNotNull(ArchiveDataManager.write_plan_to_archive(activity, roomPath, roomName, plan));
        return flatPath;
    }

    @Test
    public void savesProjectsInRecentAndInAFolderAndReadsThemBack() throws Exception {
        Activity activity = start();
        String recent = Paths.getPathToDefaultProjectFolder();
        assertTrue(recent, recent.endsWith("/Documents/ARPlan 3D/Projects/Recent/"));

        String flatPath = saveFlat(activity, recent, "Flat on Main St", "Kitchen", plan());
        // The folder's directory gets a generated name starting with "Folder ", while the display
        // name comes back through getName.
        FolderModel folder = new ArchiveDataManager().create_new_folder(Paths.getPathToProjectsFolder(), "Site A");
        assertTrue(new File(folder.getCornerPath()).getName().startsWith("Folder "));
        saveFlat(activity, folder.getCornerPath(), "Garage flat", "Garage", plan());

        // The root is read as loose projects plus folders: the Recent flat is the only project,
        // and the garage flat appears only among the folder's items.
        StorageData data = new ArchiveDataManager().read_archive_data();
        assertEquals(1, data.getProjects().size());
        FlatDataModel flat = (FlatDataModel) data.getProjects().get(0);
        assertEquals("Flat on Main St", flat.getName());
        // The folder name is the flat's directory name, not its display name.
        assertTrue(flat.getFolder_name().startsWith("Doc "));
        assertNotNull(flat.getCreationDate());
        RoomDataModel room = flat.getRooms().get(0);
        assertEquals("Kitchen", room.getName());
        PlanData back = room.getPlanData();
        // 12 is the 4 x 3 floor area; the tolerance absorbs float rounding after the text round
        // trip.
        assertEquals(12f, back.getFloorArea(), 1e-4f);
        assertEquals(2.5f, back.getHeight(), 0f);
        assertEquals(1, back.getDoors().size());
        // 0.9 is 1.9 minus 1, the door's span along its wall.
        assertEquals(0.9f, back.getDoors().get(0).lengths.get(0), 1e-5f);
        assertEquals(0, flat.getAdd_info().internal_code % 73);

        // Both levels carry name, creation date and additional info files; the flat adds the
        // connections graph, and the room adds saveddata.txt plus Photo and ThreeD folders.
        for (String f : new String[]{"name.txt", "creation_date.txt", "additional_info.txt", "connections_graph.txt"})
            assertTrue(f, new File(flatPath + f).isFile());
        String roomPath = room.getPathToFolder();
        for (String f : new String[]{"name.txt", "creation_date.txt", "additional_info.txt", "saveddata.txt"})
            assertTrue(f, new File(roomPath + f).isFile());
        assertTrue(new File(roomPath + "Photo").isDirectory());
        assertTrue(new File(roomPath + "ThreeD").isDirectory());
        assertTrue(TxtUtils.readStringFromFile(roomPath + "saveddata.txt", false).contains("\"contours\""));

        // The folder's first item is the flat saved into it, so a nested save reads back the same
        // way as one in Recent.
        FolderModel folderBack = data.getFolders().get(0);
        assertEquals("Site A", folderBack.getName());
        assertEquals("Garage", ((FlatDataModel) folderBack.getItems().get(0)).getRooms().get(0).getName());
    }

    @Test
    public void loadingRepairsOlderRoomFilesAndSkipsIncompleteOnes() {
        Activity activity = start();
        String recent = Paths.getPathToDefaultProjectFolder();
        // a room saved with an open floor and no units (older files)
        String flatPath = saveFlat(activity, recent, "Old flat", "Hall", plan());
        // The room is reached by reading the flat folder back, so its path is the one the archive
        // uses.
        RoomDataModel room = new FlatDataModel(flatPath).getRooms().get(0);
        // The first text is kept to prove at the end of this block that the file on disk really
        // changed.
        String saved = TxtUtils.readStringFromFile(room.getPathToFolder() + "saveddata.txt", false);
        PlanData open = room.getPlanData();
        // Dropping index 4, the repeated closing point, and the fourth wall length leaves an open
        // floor like older files.
        open.getFloor().contour.remove(4);
        open.getFloor().lengths.remove(3);
        // The edited plan is written back, so the file now holds the open floor.
        room.rewrite_saveddata();
        // Each "units":"..." pair, with an optional trailing comma, is cut out, imitating files
        // saved before units were stored.
        String stripped = TxtUtils.readStringFromFile(room.getPathToFolder() + "saveddata.txt", false).replaceAll("\"units\":\"[A-Z]+\",?", "");
        TxtUtils.writeStringToFile(room.getPathToFolder() + "saveddata.txt", stripped);
        assertFalse(saved.equals(stripped));

        // The file has no units, so the reader takes the ruler's current unit: setting FOOT here
        // is why the floor later reports FOOT.
        RulerType.meas_units = RulerType.UNITS.FOOT;
        RoomDataModel reread = new RoomDataModel(room.getPathToFolder());
        assertTrue(reread.isComplete());
        // Five points again: reading closed the floor.
        assertEquals(5, reread.getPlanData().getFloor().contour.size());
        assertEquals(MeasurementUnit.FOOT, reread.getPlanData().getFloor().units);
        // 14 is 2 x (4 + 3), the perimeter of the whole rectangle, so the repaired floor counts
        // all four walls.
        assertEquals(14f, reread.getPlanData().getPerimeter(), 1e-4f);
        // the repairs were written back
        assertEquals(5, RoomDataModel.readPlanDataStatic(room.getPathToFolder()).getPlanData().getFloor().contour.size());

        // a room folder without its plan, and a project whose name file is empty, are incomplete
        String bare = StorageUtils.create_new_folder(flatPath, "Doc ").getAbsolutePath() + "/";
        // The bare folder has a name file but no saveddata.txt, which is enough to make the room
        // incomplete.
        TxtUtils.writeStringToFile(bare + "name.txt", "Bare");
        assertFalse(new RoomDataModel(bare).isComplete());
        // The flat still lists one room, so incomplete room folders are left out of getRooms.
        assertEquals(1, new FlatDataModel(flatPath).getRooms().size());
        TxtUtils.writeStringToFile(flatPath + "name.txt", "");
        // A path that does not exist yields null rather than an incomplete model.
        assertNull(ArchiveDataManager.read_project_item(flatPath + "missing/", ProjectModel.TYPE.FLAT));
        assertFalse(new FlatDataModel(flatPath).isComplete());
        // meas_units is static, so it is cleared here for other tests.
        RulerType.meas_units = null;
    }

    @Test
    public void removingAConnectedDoorKeepsTheRoomsOtherConnection() {
        Activity activity = start();
        PlanData twoDoors = plan();
        // The second door sits on the x = 4 wall, from y = 1 to y = 1.9.
        twoDoors.addDoorWindow(twoDoors.generateNewDoorOrWindow(new Vector2f(4, 1), new Vector2f(4, 1.9f), 2f, true, 0, 1, 0));
        String flatPath = saveFlat(activity, Paths.getPathToDefaultProjectFolder(), "Flat", "Hall", twoDoors);
        // Two more rooms in the same flat give Hall's two doors something to connect to.
        for (String name : new String[]{"Kitchen", "Bath"})
            assertNotNull(ArchiveDataManager.write_plan_to_archive(activity, StorageUtils.create_new_folder(flatPath, "Doc ").getAbsolutePath() + "/", name, plan()));
        FlatDataModel flat = new FlatDataModel(flatPath);
        Map<String, String> id = new HashMap<>();
        // Room folder names serve as the room ids that the connections graph and getRoom take.
        for (RoomDataModel room : flat.getRooms()) id.put(room.getName(), room.getFolder_name());
        // The fourth argument is the door index on Hall's side: after door 0 is removed, the Bath
        // link made with index 1 is found at index 0.
        flat.getConnectionsGraph().put(new DoorConnection(id.get("Kitchen"), id.get("Hall"), 0, 0));
        flat.getConnectionsGraph().put(new DoorConnection(id.get("Bath"), id.get("Hall"), 0, 1));

        RoomDataModel hall = flat.getRoom(id.get("Hall"));
        // Removing Hall's first door also drops its Kitchen connection, and the remaining door and
        // its link move down to index 0.
        flat.removeObjFrom(hall, hall.getPlanData().getDoors().get(0));

        // Reading the flat again from disk shows that the removal was saved and not only changed
        // in memory.
        FlatDataModel back = new FlatDataModel(flatPath);
        assertEquals(1, back.getRoom(id.get("Hall")).getPlanData().getDoors().size());
        DoorConnection left = back.getConnectionsGraph().extractDoorConnection(id.get("Hall"), 0);
        assertNotNull(left);
        assertEquals(id.get("Bath"), left.getOppositeId(id.get("Hall")));
    }

    @Test
    public void aFolderWithoutItsTextFilesCanBeDeleted() {
        Activity activity = start();
        String path = new ArchiveDataManager().create_new_folder(Paths.getPathToProjectsFolder(), "Site A").getCornerPath();
        saveFlat(activity, path, "Shed", "Shed", plan());
        // The && stops at the first failed delete, so the assertion covers both files.
        assertTrue(new File(path + "name.txt").delete() && new File(path + "creation_date.txt").delete());
        // The whole tree, including the flat saved inside, must go even though the folder's own
        // name and date files are gone.
        new FolderModel(path).delete_folder();
        assertFalse(new File(path).exists());
    }

    /** FileUtils on a saved flat: a move keeps the source when asked to or when the copy fails; a lone file's last change is its own. */
    @Test
    public void movingAFlatKeepsTheSourceWhenAskedOrWhenTheCopyFails() {
        Activity activity = start();
        String flatPath = saveFlat(activity, Paths.getPathToDefaultProjectFolder(), "Moved", "Hall", plan());
        File target = new File(Paths.getPathToProjectsFolder(), "Moved copy");
        // With false as the third argument the move leaves the source, so both trees read back
        // with the Hall room.
        assertTrue(FileUtils.moveRecursively(new File(flatPath), target, false));
        assertTrue(new File(flatPath + "name.txt").isFile());
        assertEquals("Hall", new FlatDataModel(flatPath).getRooms().get(0).getName());
        assertEquals("Hall", new FlatDataModel(target.getAbsolutePath() + "/").getRooms().get(0).getName());
        // a move whose copy fails (the target's parent folder is missing) leaves the source in place
        assertFalse(FileUtils.moveRecursively(new File(flatPath), new File(target, "missing/Moved"), true));
        assertEquals("Hall", new FlatDataModel(flatPath).getRooms().get(0).getName());
        File name = new File(flatPath + "name.txt");
        assertEquals(name.lastModified(), FileUtils.lastModifiedRecursive(name));
    }

    @Test
    public void mergingThreeFlatsPlacesThemSideBySide() {
        Activity activity = start();
        List<ProjectModel> flats = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            String flatPath = FlatDataModel.createBillet(activity, Paths.getPathToDefaultProjectFolder(), "Flat " + i, false);
            // The room folder is named directly here instead of through create_new_folder, so
            // mkdirs must create it before the plan is written.
            String roomPath = flatPath + "Doc 0" + i + ".01.2024 10 00 00/";
            assertTrue(new File(roomPath).mkdirs());
            assertNotNull(ArchiveDataManager.write_plan_to_archive(activity, roomPath, "Room " + i, plan()));
            flats.add(new FlatDataModel(flatPath));
        }
        // merge writes a new flat named All under the default folder from the three flats and
        // returns its path.
        String merged = ProjectModel.merge(activity, "All", Paths.getPathToDefaultProjectFolder(), flats);
        // three 4 m wide rooms, 0.2 m apart
        assertEquals(12.4f, new FlatDataModel(merged).getBoundsW(), 1e-3f);
    }

    @Test
    public void projectsUnderTheOlderRootAreCopiedIntoDocumentsWhenRead() {
        // before the archive's first read the root is the app's external files folder
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without start this flat lands under the older root, outside Documents.
        String flatPath = saveFlat(activity, Paths.getPathToDefaultProjectFolder(), "Before", "Hall", plan());
        assertFalse(flatPath.contains("/Documents/"));

        // The first archive read copies the flat into the Documents tree and lists the copy
        // instead of the original.
        List<ProjectModel> read = new ArchiveDataManager().read_archive_data().getProjects();
        assertEquals(1, read.size());
        // convertOldPathToNewPath gives exactly the folder the copy was placed in.
        assertEquals(Paths.convertOldPathToNewPath(flatPath), read.get(0).getPathToFolder());
        assertTrue(read.get(0).getPathToFolder().contains("/Documents/ARPlan 3D/Projects/Recent/Doc "));
        assertEquals("Hall", ((FlatDataModel) read.get(0)).getRooms().get(0).getName());
        // Copying leaves the original files in place.
        assertTrue(new File(flatPath + "name.txt").isFile());
    }
}
