package com.alreno.arplan.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alreno.arplan.R;
import com.alreno.arplan.archive.activities.ArchiveActivity;
import com.alreno.arplan.cloud.sync.SyncService;
import com.alreno.arplan.presentation.ui.main.MainActivity;
import com.xwray.groupie.Item;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Opening a saved room from the archive: the room screen shows it in its four tabs. */
@RunWith(RobolectricTestRunner.class)
public class ShareRoomActivityTest {

    @Test
    public void theArchiveOpensASavedRoomInItsTabs() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();   // binds Paths
        String[] paths = RoomProjects.write(main);
        // the archive binds the sync service, as Android would serve it
        shadowOf(main.getApplication()).setComponentNameAndServiceForBindService(new ComponentName(main, SyncService.class),
                Robolectric.buildService(SyncService.class).create().get().onBind(null));
        ArchiveActivity archive = Robolectric.buildActivity(ArchiveActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Item project = null;
        for (int i = 0; i < archive.groupAdapter.getItemCount(); i++)
            if (archive.groupAdapter.getItem(i) instanceof com.alreno.arplan.archive.view_models.ProjectItemCustom) project = archive.groupAdapter.getItem(i);
        assertNotNull(project);
        archive.getOnItemClickListener().onItemClick(project, null);
        Intent sent = shadowOf(archive).getNextStartedActivity();
        // (the archive may first move the projects to the app's Documents folder)
        assertEquals(new java.io.File(paths[1]).getName(), new java.io.File(sent.getStringExtra("Room path")).getName());

        ShareRoomActivity room = Robolectric.buildActivity(ShareRoomActivity.class, sent).setup().get();
        assertFalse(room.isFinishing());
        assertEquals("Kitchen", ((TextView) room.findViewById(R.id.room_name_tv)).getText().toString());
        assertEquals(5, room.roomModel.getPlanData().contours.get(0).contour.size());
        room.findViewById(R.id.tab_3d).performClick();
        assertFalse(room.viewerFragment.isHidden());
        room.findViewById(R.id.tab_info).performClick();
        assertEquals(View.VISIBLE, room.infoFragment.getView().getVisibility());
    }
}
