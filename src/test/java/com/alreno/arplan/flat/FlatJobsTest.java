/*
 * Robolectric tests of the flat screens, run on a flat written to storage before each test: a
 * Kitchen floor at x 0 to 4 and a Hall at x 6 to 10, 2 m apart. Each test opens ShareFlatActivity,
 * or a screen it leads to, on that flat's path. It drives the views with synthetic touches after
 * drawing them once, then rereads the flat or its rooms from storage to check what was saved.
 * Helpers map plan points through each view's matrix into pixels, so touches land on rooms
 * wherever the view placed them. Each step that posts work is followed by idle(), which runs the
 * queued main-looper tasks.
 */
package com.alreno.arplan.flat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alreno.arplan.R;
import com.alreno.arplan.app_global.AppSettings;
import com.alreno.arplan.archive.models.RoomDataModel;
import com.alreno.arplan.flat.merge.MergeActivity;
import com.alreno.arplan.flat.merge.MergeView;
import com.alreno.arplan.flat.merge.connections.created.DoorConnection;
import com.alreno.arplan.flat.merge.connections.created.FlatConnections;
import com.alreno.arplan.flat.utils.DoorLink;
import com.alreno.arplan.flat.utils.RoomOnMergeView;
import com.alreno.arplan.flat.views.FlatView;
import com.alreno.arplan.room.ShareRoomActivity;
import com.alreno.arplan.room.editor.floorplan.PlanEditorActivity;
import com.alreno.arplan.app_global.Paths;
import com.alreno.arplan.archive.ArchiveDataManager;
import com.alreno.arplan.archive.models.FlatDataModel;
import com.alreno.arplan.room.data_format.Contour2D;
import com.alreno.arplan.room.data_format.PlanData;
import com.alreno.arplan.utils.StorageUtils;
import com.alreno.math.Vector2f;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rendering.ViewerRenderer;
import unnamed.ContourType;
import unnamed.GeometryUtils;

/** The flat jobs, on a flat of two 4 x 3 m rooms, each with a door in its first wall, written by the app's own writers. */
@RunWith(RobolectricTestRunner.class)
public class FlatJobsTest {
    /**
     * Plain activity used as the Context for path and settings setup, for writing the flat and as
     * the origin of the tests' intents; built anew before each test.
     */
    private Activity host;
    /**
     * Folder of the flat written in writeFlat; every test opens or rereads the flat through this
     * path, and the room folders are made inside it.
     */
    private String flatPath;

    /**
     * Runs before each test, so every test starts from a newly written flat of two rooms; extra
     * rooms or stored connections added by a test stay within that test.
     */
    @Before
    public void writeFlat() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // pathToProjectsFolder is a static field and so outlives a single test; it is cleared
        // before Paths.init runs for this test's host.
        Paths.pathToProjectsFolder = null;
        Paths.init(host);
        AppSettings.init(host); // as the program's start (MainActivity) binds them
        // createBillet makes the flat's folder under the default project folder and returns its
        // path; each room is then written into its own folder inside it.
        flatPath = FlatDataModel.createBillet(host, Paths.getPathToDefaultProjectFolder(), "Flat", false);
        writeRoom("Kitchen", 0);
        writeRoom("Hall", 6);
    }

    /**
     * Writes one room into a new folder of the flat: a closed 4 x 3 m floor whose lower-left
     * corner is at (x, 0), with one door on its bottom wall, saved through ArchiveDataManager.
     */
    private void writeRoom(String name, float x) {
        String path = StorageUtils.create_new_folder(flatPath, "Doc ").getAbsolutePath() + "/";
        // Five points with the last repeating the first, so the outline is closed; the sides run
        // bottom (4 m), right (3 m), top (4 m), left (3 m).
        List<Vector2f> square = new ArrayList<>(Arrays.asList(new Vector2f(x, 0), new Vector2f(x + 4, 0),
                new Vector2f(x + 4, 3), new Vector2f(x, 3), new Vector2f(x, 0)));
        // The lengths list gives the four side lengths in contour order, matching the square: 4,
        // 3, 4, 3.
        Contour2D floor = new Contour2D(ContourType.POLYGON, new ArrayList<>(Arrays.asList(4f, 3f, 4f, 3f)),
                GeometryUtils.boundingBox(square), square, -1, true, true);
        PlanData plan = new PlanData();
        plan.setData(new ArrayList<>(Arrays.asList(floor)));
        // The door runs from x + 1.5 to x + 2.5 on the bottom side: 1 m wide and centred on that 4
        // m wall, so 1.5 to 2.5 for the Kitchen and 7.5 to 8.5 for the Hall.
        Contour2D door = plan.generateNewDoorOrWindow(new Vector2f(x + 1.5f, 0), new Vector2f(x + 2.5f, 0), 2f, true, 0, 0, 0);
        if (x > 0) door.lengths.set(6, 1.1f); // the Hall's door is a hinged one, the Kitchen's an opening
        plan.setData(new ArrayList<>(Arrays.asList(floor, door)));
        ArchiveDataManager.write_plan_to_archive(host, path, name, plan);
    }

    /**
     * Advances the main looper's clock by 2 s and runs every task due within that span, including
     * delayed ones posted on start or after a touch.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Starts ShareFlatActivity on this flat through the "Flat path" extra and lets its start-up
     * work run before the test touches it.
     */
    private ShareFlatActivity openFlat() {
        Intent intent = new Intent(host, ShareFlatActivity.class);
        intent.putExtra("Flat path", flatPath);
        ShareFlatActivity activity = Robolectric.buildActivity(ShareFlatActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /** Draws the view once (a view sets itself up on its first draw), as the screen would. */
    private static void draw(View view) {
        // Bitmap.createBitmap rejects a width or height of 0, which a view not yet laid out
        // reports, so each side is at least 1 px.
        view.draw(new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888)));
        idle();
    }

    /** A tap at the centre of the room's floor as the view shows it. */
    private static void tapRoom(FlatView view, int room) {
        // Points 0 and 2 of these rectangles are opposite corners, so their mean is the centre:
        // for the Kitchen, (0, 0) and (4, 3) give (2, 1.5).
        List<Vector2f> c = view.rooms.get(room).getRoomDataModel().getPlanData().getFloor().contour;
        float[] p = {(c.get(0).x + c.get(2).x) / 2, (c.get(0).y + c.get(2).y) / 2};
        // The view's matrix turns that plan point, in place, into pixels of the view, where the
        // touch must land.
        view.getmMatrix().mapPoints(p);
        long t = SystemClock.uptimeMillis();
        // Down and up at one point, 40 ms apart with no move between them, make a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, p[0], p[1], 0));
        idle();
    }

    /** A button of the menu the flat view shows under its selected room. */
    private static View menuButton(FlatView view, int id) {
        // The buttons are looked up among the flat view's siblings, through its parent's children;
        // a child that is not visible is skipped, so a hidden copy of the same button id is not
        // returned.
        ViewGroup parent = (ViewGroup) view.getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View button = parent.getChildAt(i).findViewById(id);
            if (button != null && parent.getChildAt(i).getVisibility() == View.VISIBLE) return button;
        }
        // Null when no visible child holds the id; a caller then fails on performClick.
        return null;
    }

    /** Where the merge view shows the door link of the room's first door. */
    private static float[] doorLink(MergeView view, RoomOnMergeView room) {
        // Only the first door link is read; rooms written by writeRoom have a single door.
        DoorLink link = room.getDoorLinks().get(0);
        Vector2f c = Vector2f.ratioPoint(link.getThisDoor().contour.get(0), link.getThisDoor().contour.get(1), .5f)
                .transformPointRet(room.getCurrentTransformationM());
        float[] p = {c.x, c.y};
        view.getmMatrix().mapPoints(p);
        return p;
    }

    /** Opens the merge of the flat's first two rooms and drags the joining room's door link onto the target's door. */
    private MergeActivity dragDoorLinkOntoTarget(ShareFlatActivity flat) {
        // Selects the first room, turns on attaching with its menu button, then taps the second
        // room, which makes the flat screen start the merge screen for a result.
        FlatView view = flat.planViewFragment.flatView;
        draw(view);
        tapRoom(view, 0);
        menuButton(view, R.id.attach_to_btn).performClick();
        tapRoom(view, 1);
        // Robolectric records a started activity instead of launching it, so the merge screen is
        // built here from the recorded intent.
        Intent intent = shadowOf(flat).getNextStartedActivityForResult().intent;
        MergeActivity merge = Robolectric.buildActivity(MergeActivity.class, intent).setup().get();
        MergeView mergeView = merge.mergeView;
        // Drawn once so the merge view places its rooms before the door link positions are read
        // from them.
        draw(mergeView);

        // The merge view decides which room joins and which is the target, so both are read from
        // it instead of assumed from the flat's room order.
        float[] from = doorLink(mergeView, mergeView.getJoiningRoom()), to = doorLink(mergeView, mergeView.getTargetRoom());
        long t = SystemClock.uptimeMillis();
        mergeView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from[0], from[1], 0));
        mergeView.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, to[0], to[1], 0));
        mergeView.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, to[0], to[1], 0));
        idle();
        return merge;
    }

    @Test
    public void draggingADoorLinkOntoADoorOfAnotherRoomMergesThem() {
        MergeActivity merge = dragDoorLinkOntoTarget(openFlat());
        MergeView mergeView = merge.mergeView;

        // an opening and a hinged door: the user keeps the hinged one (the Hall's; left = the joining room's)
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The Hall's hinged door is on the left button when the Hall is the joining room and on
        // the right one otherwise.
        boolean hallJoins = mergeView.getJoiningRoom().getRoomDataModel().getName().equals("Hall");
        dialog.findViewById(hallJoins ? R.id.left_btn_cv : R.id.right_btn_cv).performClick();
        dialog.findViewById(R.id.ok_btn).performClick();
        // Confirming the type completes the merge and closes the merge screen.
        assertTrue(merge.isFinishing());

        // A new FlatDataModel rereads the flat from storage, so the checks see what the merge
        // saved rather than the screen's objects.
        FlatDataModel saved = new FlatDataModel(flatPath);
        assertEquals(1, saved.getConnectionsGraph().getConnections().size());
        // Both rooms' first doors must carry the Hall's 1.1, so the kept hinged type was applied
        // to each side; the delta 0 asks for that exact value.
        for (RoomDataModel room : saved.getRooms())
            assertEquals(1.1f, room.getPlanData().getDoors().get(0).lengths.get(6), 0f);
    }

    @Test
    public void backOnTheDoorTypeDialogCancelsTheMerge() {
        MergeView mergeView = dragDoorLinkOntoTarget(openFlat()).mergeView;

        ShadowDialog.getLatestDialog().onBackPressed(); // an opening and a hinged door: the type dialog
        idle();
        // Back dismisses the type choice without a pick, so the merge is dropped and
        // get_connenction returns null for both rooms.
        assertNull(mergeView.getJoiningRoom().get_connenction());
        assertNull(mergeView.getTargetRoom().get_connenction());
    }

    /** The flat's two rooms joined through their doors, as the merge screen stores it. */
    private List<RoomDataModel> connectRooms() {
        // Reads the rooms back in the flat's order and stores a graph with one connection between
        // the first door of room 0 and the first door of room 1, written straight to storage
        // without the merge screen.
        List<RoomDataModel> rooms = new FlatDataModel(flatPath).getRooms();
        FlatDataModel.storeConnectionsGraph(flatPath, new FlatConnections(new ArrayList<>(Arrays.asList(
                new DoorConnection(rooms.get(0).getFolder_name(), rooms.get(1).getFolder_name(), 0, 0)))));
        return rooms;
    }

    /** Presses the first room's middle, then drags it 30 px to the right, and lets the view finish. */
    private static void dragFirstRoom(FlatView view) throws InterruptedException {
        // The same centre as in tapRoom, found and mapped to pixels the same way.
        List<Vector2f> c = view.rooms.get(0).getRoomDataModel().getPlanData().getFloor().contour;
        float[] p = {(c.get(0).x + c.get(2).x) / 2, (c.get(0).y + c.get(2).y) / 2};
        view.getmMatrix().mapPoints(p);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
        Thread.sleep(200); // a press (the view times it on the wall clock), then a drag
        // Two moves, 10 then 30 px right of the press, and a release at the last point: a drag of
        // 30 px to the right.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_MOVE, p[0] + 10, p[1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 350, MotionEvent.ACTION_MOVE, p[0] + 30, p[1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, p[0] + 30, p[1], 0));
        idle();
    }

    /**
     * x of the floor's first corner as stored: a new RoomDataModel is read from the room's folder,
     * so the value changes when the screen saved a move, not when a model in memory moved.
     */
    private static float floorX(RoomDataModel room) {
        return new RoomDataModel(room.getPathToFolder()).getPlanData().getFloor().contour.get(0).x;
    }

    @Test
    public void detachingARoomSeparatesTheConnectedRooms() {
        List<RoomDataModel> rooms = connectRooms();
        // First corner of room 0 before the flat is opened, kept to compare with the position
        // saved after the detach.
        Vector2f other = rooms.get(0).getPlanData().getFloor().contour.get(0);
        ShareFlatActivity activity = openFlat();
        FlatView view = activity.planViewFragment.flatView;
        draw(view);
        tapRoom(view, 1);
        menuButton(view, R.id.attach_to_btn).performClick(); // a connected room's button detaches it
        idle();

        // The stored graph is reread; the detach removed its single connection.
        assertTrue(new FlatDataModel(flatPath).getConnectionsGraph().getConnections().isEmpty());
        // the other room slid away from the door
        assertTrue(new RoomDataModel(rooms.get(0).getPathToFolder()).getPlanData().getFloor().contour.get(0).distanceTo(other) > 0.1f);
    }

    @Test
    public void draggingARoomMovesTheRoomsConnectedToIt() throws Exception {
        List<RoomDataModel> rooms = connectRooms();
        // Saved x of each room before the drag; only differences are compared, so the 6 m start
        // offset between the rooms drops out.
        float first = floorX(rooms.get(0)), second = floorX(rooms.get(1));
        ShareFlatActivity activity = openFlat();
        FlatView view = activity.planViewFragment.flatView;
        draw(view);

        dragFirstRoom(view);

        float moved = floorX(rooms.get(0)) - first;
        assertTrue(moved > 0);
        // The connected room must have moved by the same amount within 1e-3, so the pair moved as
        // one.
        assertEquals(moved, floorX(rooms.get(1)) - second, 1e-3f);
    }

    @Test
    public void draggingARoomMovesEachRoomOfALoopOnce() throws Exception {
        // A third room at x = 12, so the three floors span 0 to 4, 6 to 10 and 12 to 16.
        writeRoom("Bath", 12);
        List<RoomDataModel> rooms = new FlatDataModel(flatPath).getRooms();
        float[] before = new float[3];
        for (int i = 0; i < 3; i++) { // a second door, in the top wall
            PlanData plan = rooms.get(i).getPlanData();
            float x = plan.getFloor().contour.get(0).x;
            // The second door runs from x + 2.5 back to x + 1.5 at y = 3, against the bottom
            // door's direction and along the top side's own direction from (x + 4, 3) to (x, 3).
            plan.contours.add(plan.generateNewDoorOrWindow(new Vector2f(x + 2.5f, 3), new Vector2f(x + 1.5f, 3), 2f, true, 0, 2, 0));
            // rewrite_saveddata stores the changed plan, and before[i] is read from storage after
            // that save.
            rooms.get(i).rewrite_saveddata();
            before[i] = floorX(rooms.get(i));
        }
        // each room's first door joined to the next room's second door, the last to the first
        List<DoorConnection> loop = new ArrayList<>();
        for (int i = 0; i < 3; i++)
            loop.add(new DoorConnection(rooms.get(i).getFolder_name(), rooms.get((i + 1) % 3).getFolder_name(), 0, 1));
        FlatDataModel.storeConnectionsGraph(flatPath, new FlatConnections(loop));
        FlatView view = openFlat().planViewFragment.flatView;
        draw(view);

        dragFirstRoom(view);

        float moved = floorX(rooms.get(0)) - before[0];
        assertTrue(moved > 0);
        // A room reached twice through the loop would shift by twice the drag; equal shifts for
        // all three rooms show each moved once.
        for (int i = 1; i < 3; i++)
            assertEquals(moved, floorX(rooms.get(i)) - before[i], 1e-3f);
    }

    @Test
    public void theFlatsThreeDViewShowsEveryRoom() {
        Intent intent = new Intent(host, ThreedFlatPreviewActivity.class); // as the flat's share dialog opens it
        intent.putExtra("came from", "ShareFlatActivity");
        intent.putExtra("Flat path", flatPath);
        ThreedFlatPreviewActivity activity = Robolectric.buildActivity(ThreedFlatPreviewActivity.class, intent).setup().visible().get();
        idle();
        activity.viewerFragment.renderer.rendererCallback.onReady(); // the GL surface is up
        assertEquals(ViewerRenderer.ModelType.FLAT, activity.viewerFragment.renderer.modelType);
        // The renderer holds the flat model with two shapes, as many as the flat's rooms.
        assertEquals(2, activity.viewerFragment.renderer.state.getShapes().size());
    }

    @Test
    public void selectingARoomOpensItsDetails() {
        ShareFlatActivity activity = openFlat();
        FlatView view = activity.planViewFragment.flatView;
        draw(view);
        tapRoom(view, 1);
        menuButton(view, R.id.selected_room_button_details).performClick();
        // The recorded start must be the room screen, opened on the selected room's folder through
        // the "Room path" extra.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareRoomActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(view.rooms.get(1).getRoomDataModel().getPathToFolder(), started.getStringExtra("Room path"));
    }

    @Test
    public void openingAFlatShowsItsRooms() {
        // a room measured into a new flat: its plan editor saves and opens the flat
        Intent editor = new Intent(host, PlanEditorActivity.class);
        editor.putExtra("came from", "ARMainActivity");
        editor.putExtra("creating new flat", true);
        // The edited room is the flat's first stored room, so the editor works on a room already
        // in this flat.
        editor.putExtra("Room path", new FlatDataModel(flatPath).getRooms().get(0).getPathToFolder());
        editor.putExtra("Flat path", flatPath);
        PlanEditorActivity planEditor = Robolectric.buildActivity(PlanEditorActivity.class, editor).setup().get();
        idle();
        planEditor.finishEditing(true);
        // The flat screen is built from the intent the editor recorded and must show both stored
        // rooms, not only the edited one.
        Intent intent = shadowOf(planEditor).getNextStartedActivity();
        ShareFlatActivity activity = Robolectric.buildActivity(ShareFlatActivity.class, intent).setup().get();
        idle();
        assertEquals(2, activity.planViewFragment.flatView.rooms.size());
    }
}
