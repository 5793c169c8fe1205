/*
 * Robolectric tests that reach the room screen the way a user does, by writing a sample room,
 * clicking its project in the archive list and launching the intent the archive starts. Two
 * helpers walk the info tab's Compose semantics tree to find a node by test tag and invoke its
 * click action, idling the main looper so each step's posted work runs before the next check. The
 * tests then cover tab switching, taking and deleting a photo, and how map-picked and typed
 * coordinates round-trip through the room model.
 */
package com.alreno.arplan.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alreno.arplan.R;
import com.alreno.arplan.archive.activities.ArchiveActivity;
import com.alreno.arplan.cloud.sync.SyncService;
import com.alreno.arplan.presentation.ui.main.MainActivity;
import com.alreno.arplan.room.info_section.MapActivity;
import com.alreno.arplan.room.info_section.MapActivityTest;
import com.google.android.gms.maps.model.LatLng;
import com.xwray.groupie.Item;
import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsConfigurationKt;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Opening a saved room from the archive: the room screen shows it in its four tabs. */
@RunWith(RobolectricTestRunner.class)
public class ShareRoomActivityTest {

    /** Writes the test room and opens it from the archive as a user would; returns the room screen. */
    private static ShareRoomActivity openFromArchive() {
        // Built first because the later steps depend on what its setup binds.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();   // binds Paths
        // paths[1] is the room path, which the archive's started intent is later checked against
        // by file name.
        String[] paths = RoomProjects.write(main);
        // the archive binds the sync service, as Android would serve it
        shadowOf(main.getApplication()).setComponentNameAndServiceForBindService(new ComponentName(main, SyncService.class),
                Robolectric.buildService(SyncService.class).create().get().onBind(null));
        // Built only after the SyncService binder is registered, so the archive's bind request
        // receives it.
        ArchiveActivity archive = Robolectric.buildActivity(ArchiveActivity.class).setup().get();
        // Runs posted work so the adapter is filled before it is scanned.
        shadowOf(Looper.getMainLooper()).idle();
        // The loop keeps the last ProjectItemCustom in the adapter and skips other item types.
        Item project = null;
        for (int i = 0; i < archive.groupAdapter.getItemCount(); i++)
            if (archive.groupAdapter.getItem(i) instanceof com.alreno.arplan.archive.view_models.ProjectItemCustom) project = archive.groupAdapter.getItem(i);
        // Fails here if the archive listed no project at all.
        assertNotNull(project);
        // The click is driven through the listener directly with a null view, as the test has no
        // row view to pass.
        archive.getOnItemClickListener().onItemClick(project, null);
        // Robolectric records the started intent instead of launching it, so the room screen is
        // built from it by hand below.
        Intent sent = shadowOf(archive).getNextStartedActivity();
        // (the archive may first move the projects to the app's Documents folder)
        assertEquals(new java.io.File(paths[1]).getName(), new java.io.File(sent.getStringExtra("Room path")).getName());

        // Built from the archive's own intent, so the room screen reads the same "Room path"
        // extra.
        return Robolectric.buildActivity(ShareRoomActivity.class, sent).setup().get();
    }

    /** The info tab's Compose node that carries the test tag, or null. */
    private static SemanticsNode find(ShareRoomActivity room, String tag) {
        // Runs pending work so the semantics tree reflects the latest composition.
        shadowOf(Looper.getMainLooper()).idle();
        java.util.ArrayDeque<SemanticsNode> nodes = new java.util.ArrayDeque<>();
        // The compose view's first child is the Compose root; the unmerged tree is used so tagged
        // children appear as separate nodes instead of being merged into their parents.
        nodes.add(((ViewRootForTest) ((ViewGroup) room.infoFragment.getView().findViewById(R.id.composeView)).getChildAt(0))
                .getSemanticsOwner().getUnmergedRootSemanticsNode());
        // Breadth-first search: while the head lacks the tag, it is polled and its children
        // queued; getOrNull gives null for untagged nodes, which never equals the tag. The loop
        // ends with the match at the head or an empty queue, where peek returns null.
        while (!nodes.isEmpty() && !tag.equals(SemanticsConfigurationKt.getOrNull(nodes.peek().getConfig(), SemanticsProperties.INSTANCE.getTestTag())))
            nodes.addAll(nodes.poll().getChildren());
        return nodes.peek();
    }

    /** Clicks the info tab's Compose action that carries the test tag. */
    private static void click(ShareRoomActivity room, String tag) {
        // A missing tag makes find return null, so this throws rather than clicking nothing.
        find(room, tag).getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
        // Lets the click's posted effects, such as dialogs or started activities, happen before
        // the caller checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theArchiveOpensASavedRoomInItsTabs() {
        ShareRoomActivity room = openFromArchive();
        // The room screen did not reject the intent and finish itself.
        assertFalse(room.isFinishing());
        assertEquals("Kitchen", ((TextView) room.findViewById(R.id.room_name_tv)).getText().toString());
        // The first contour loaded from the saved file has five points.
        assertEquals(5, room.roomModel.getPlanData().contours.get(0).contour.size());
        room.findViewById(R.id.tab_3d).performClick();
        assertFalse(room.viewerFragment.isHidden());
        room.findViewById(R.id.tab_info).performClick();
        assertEquals(View.VISIBLE, room.infoFragment.getView().getVisibility());
    }

    @Test
    public void aPhotoTakenShowsInTheTabAndDeletedGoes() throws Exception {
        ShareRoomActivity room = openFromArchive();
        // FileProvider keeps the roots of the first test's files dir in a static cache
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
        room.findViewById(R.id.tab_info).performClick();
        click(room, "info.photo.take");                     // asks for the camera first
        shadowOf(room.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The result is delivered by hand; 0 is PackageManager.PERMISSION_GRANTED, so the activity
        // goes on to launch the camera.
        room.onRequestPermissionsResult(5, new String[]{Manifest.permission.CAMERA}, new int[]{0});
        // The camera is started for a result, which is fed back below with receiveResult.
        Intent camera = shadowOf(room).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI comes from the app's FileProvider and points into the room folder's Photo
        // directory.
        assertEquals(room.getPackageName() + ".provider", output.getAuthority());
        assertTrue(output.getPath(), output.getPath().contains("/" + new java.io.File(room.roomPath).getName() + "/Photo/"));
        // Writes one byte through the content resolver, as the camera app would, so the file
        // exists when the result arrives.
        try (java.io.OutputStream out = room.getContentResolver().openOutputStream(output)) {
            out.write(new byte[]{1});
        }
        // No data intent is given; the photo's location is already known from EXTRA_OUTPUT.
        shadowOf(room).receiveResult(camera, android.app.Activity.RESULT_OK, null);
        java.io.File photo = room.roomModel.getPhotos().get(0);
        assertEquals(1, room.roomModel.getPhotos().size());   // one row, for the file the camera wrote
        assertTrue(photo.exists());
        // Tapping the first photo opens the gallery dialog as a child fragment of the info tab.
        click(room, "info.photo.0");
        assertTrue(room.infoFragment.getChildFragmentManager().findFragmentByTag("TAG") instanceof com.alreno.arplan.room.utils.ImageGalleryDialog);

        // Deleting asks for confirmation; only the positive button removes the file and the row.
        click(room, "info.photo.0.delete");
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(photo.exists());
        assertTrue(room.roomModel.getPhotos().isEmpty());
        // find returns null once no node carries the first photo's tag.
        assertEquals(null, find(room, "info.photo.0"));
    }

    @Test
    public void aPlacePickedWestOfGreenwichIsWhereTheMapReopensAndTypedOnesAreKept() {
        ShareRoomActivity room = openFromArchive();
        room.findViewById(R.id.tab_info).performClick();
        // The map button starts MapActivity for a result, carrying the current coordinates.
        click(room, "info.coords.map");
        Intent toMap = shadowOf(room).getNextStartedActivityForResult().intent;
        MapActivity map = Robolectric.buildActivity(MapActivity.class, toMap).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The drag moves the map so the overlay's position ends west of Greenwich (negative
        // longitude).
        MapActivityTest.drag(map.getSupportFragmentManager().findFragmentById(R.id.map).getView(), 100, 100, 300, 200);
        map.findViewById(R.id.ok_btn).performClick();
        LatLng picked = map.mapOverlay.getPosition();
        assertTrue(picked.longitude < 0);
        // The map's result code and intent are handed back to the room screen, which stores the
        // picked place.
        shadowOf(room).receiveResult(toMap, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());

        click(room, "info.coords.map");
        // A second map launch must start at the stored place, compared within 1e-4 degrees.
        MapActivity reopened = Robolectric.buildActivity(MapActivity.class, shadowOf(room).getNextStartedActivityForResult().intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(picked.latitude, reopened.mapOverlay.getPosition().latitude, 1e-4);
        assertEquals(picked.longitude, reopened.mapOverlay.getPosition().longitude, 1e-4);

        // typed coordinates are kept on confirm
        click(room, "info.coords.edit");
        // The edit button opens a plain dialog with latitude and longitude fields.
        android.app.Dialog typing = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((TextView) typing.findViewById(R.id.latitude_et)).setText("48.8566");
        ((TextView) typing.findViewById(R.id.longitude_et)).setText("2.3522");
        typing.findViewById(R.id.yes_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A 1e-9 tolerance requires the stored values to match the typed decimals.
        assertEquals(48.8566, room.roomModel.getAdd_info().geoCoords.latitude, 1e-9);
        assertEquals(2.3522, room.roomModel.getAdd_info().geoCoords.longitude, 1e-9);
    }
}
