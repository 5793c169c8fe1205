/*
 * Loads a flat and one of its rooms from the paths in the start intent and shows them in four
 * fragments that share one container, with only the selected tab visible. The same paths are
 * handed on to the editor activities, and a result code meaning "saved" reloads both models from
 * disk and refills every tab. Deleting an opening or picking a door type changes the room's plan
 * in memory, rewrites its saved data and refills the tabs. The fragment views are wired in
 * onStart, not onCreate, and showRoom relies on loadModels having succeeded.
 */
package com.alreno.arplan.room;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alreno.arplan.R;
import com.alreno.arplan.archive.models.FlatDataModel;
import com.alreno.arplan.archive.models.RoomDataModel;
import com.alreno.arplan.cloud.model.PrimitiveContainerDataImpl;
import com.alreno.arplan.cloud.ui.fragments.ContainerDialogFragment;
import com.alreno.arplan.monetization.BillingManager;
import com.alreno.arplan.room.data_format.Contour2D;
import com.alreno.arplan.room.data_format.PlanData;
import com.alreno.arplan.room.door_type.DoorType;
import com.alreno.arplan.room.door_type.OnDoorTypeClickListener;
import com.alreno.arplan.flat.editor.FlatEditorActivity;
import com.alreno.arplan.room.editor.floorplan.PlanEditorActivity;
import com.alreno.arplan.room.editor.wallsevolvent_new.WallsEditorActivity;
import com.alreno.arplan.room.editor.wallsevolvent_new.WallsObjectsManagerActivity;
import com.alreno.arplan.room.fragments.PlanViewFragment;
import com.alreno.arplan.room.fragments.WallsEvolventViewFragment;
import com.alreno.arplan.room.info_section.InfoFragment;
import com.alreno.arplan.room.threed.opengl_viewer.ViewerFragment;
import com.alreno.arplan.room.utils.SelectedObject;
import com.alreno.arplan.utils.AlrenoToast;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * The room screen: one room of a project in four tabs (floor plan, walls, 3D, info). The plan and
 * walls tabs open the editors; their results (13 plan saved, 23 walls saved) reload the room.
 * Started from the archive with "Room path" (absent for a project with no room yet: the flat's
 * first room is used), "Flat path", "Folder path" and "came from".
 */
public class ShareRoomActivity extends Hilt_ShareRoomActivity
        implements WallsEvolventViewFragment.SelectionCallback, InfoFragment.InfoHost, OnDoorTypeClickListener {

    /**
     * Each constant's name is also sent to firebase_event as "VIEW_MODE." plus the name, so
     * renaming a constant changes the logged event.
     */
    public enum VIEW_MODE { FLOOR, WALLS, THREE_D, INFO }

    public static final int REQUEST_PLAN_EDITOR = 13;
    public static final int REQUEST_WALLS_EDITOR = 23;
    /**
     * Its result carries "latitude" and "longitude" extras; either one defaults to 0 when absent.
     */
    public static final int REQUEST_MAP = 2001;

    /**
     * roomPath may be null in the intent; loadModels then fills it with the first room's folder,
     * and every editor intent passes it on.
     */
    public String roomPath, flatPath, folderPath;
    public RoomDataModel roomModel;
    public FlatDataModel flatModel;
    /**
     * onStart re-applies this on every start, so the last chosen tab comes back after returning
     * from an editor.
     */
    public VIEW_MODE viewMode = VIEW_MODE.FLOOR;

    public PlanViewFragment planViewFragment;
    public WallsEvolventViewFragment wallsFragment;
    public ViewerFragment viewerFragment;
    public InfoFragment infoFragment;
    private TextView nameView;
    private final BillingManager billingManager = new BillingManager();
    /**
     * Stays null until the share button is pressed, which is why both billing callbacks check it.
     */
    private SharingRoomManager sharingRoomManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        firebase_event("ShareRoomActivity_onCreate");

        Intent intent = getIntent();
        flatPath = intent == null ? null : intent.getStringExtra("Flat path");
        roomPath = intent == null ? null : intent.getStringExtra("Room path");
        folderPath = intent == null ? null : intent.getStringExtra("Folder path");
        // A null flatPath skips loadModels. Closing before setContentView means no view is ever
        // bound, and the return keeps the rest of setup from running.
        if (flatPath == null || !loadModels()) {
            closeWithError();
            return;
        }

        setContentView(R.layout.activity_share_room);
        nameView = findViewById(R.id.room_name_tv);

        FragmentManager fm = getSupportFragmentManager();
        // On a fresh start the four fragments are created and added under fixed tags. commitNow
        // applies the adds at once, so the fields and later findFragmentByTag calls agree.
        if (savedInstanceState == null) {
            planViewFragment = new PlanViewFragment();
            wallsFragment = new WallsEvolventViewFragment();
            viewerFragment = new ViewerFragment();
            infoFragment = new InfoFragment();
            fm.beginTransaction()
                    .add(R.id.room_fragments_container, planViewFragment, "plan")
                    .add(R.id.room_fragments_container, wallsFragment, "walls")
                    .add(R.id.room_fragments_container, viewerFragment, "3d")
                    .add(R.id.room_fragments_container, infoFragment, "info")
                    .commitNow();
        } else {
            // After recreation the fragment manager has restored the fragments; these tags must
            // match the ones used when adding, or the fields stay null.
            planViewFragment = (PlanViewFragment) fm.findFragmentByTag("plan");
            wallsFragment = (WallsEvolventViewFragment) fm.findFragmentByTag("walls");
            viewerFragment = (ViewerFragment) fm.findFragmentByTag("3d");
            infoFragment = (InfoFragment) fm.findFragmentByTag("info");
        }

        findViewById(R.id.tab_floor).setOnClickListener(v -> showViewMode(VIEW_MODE.FLOOR));
        findViewById(R.id.tab_walls).setOnClickListener(v -> showViewMode(VIEW_MODE.WALLS));
        findViewById(R.id.tab_3d).setOnClickListener(v -> showViewMode(VIEW_MODE.THREE_D));
        findViewById(R.id.tab_info).setOnClickListener(v -> showViewMode(VIEW_MODE.INFO));
        findViewById(R.id.room_close_btn).setOnClickListener(v -> finish());
        findViewById(R.id.room_share_btn).setOnClickListener(v -> {
            // Each tap builds a new manager, replacing the previous one; its error callback only
            // shows the error toast.
            sharingRoomManager = new SharingRoomManager(this, billingManager, roomModel, r -> AlrenoToast.showErrorToast(this));
            sharingRoomManager.show(flatModel);
        });
        // Both billing callbacks do the same thing: once the share dialog exists, they unlock its
        // plan UI.
        billingManager.init(this, result -> { if (sharingRoomManager != null) sharingRoomManager.unlock_plan_ui(); },
                (type, isInitialUpdate) -> { if (sharingRoomManager != null) sharingRoomManager.unlock_plan_ui(); });
    }

    /** The fragments' views exist only from the activity's start on: fill them then, once. */
    @Override
    protected void onStart() {
        super.onStart();
        // Two guards. A null plan fragment means onCreate closed early. An edit button that
        // already has a listener means the wiring is done, so a later start (for example after an
        // editor returns) skips both the rewiring and the refresh below.
        if (planViewFragment == null || planViewFragment.editEvolventButton.hasOnClickListeners()) return;
        planViewFragment.editEvolventButton.setOnClickListener(v -> openPlanEditor());
        planViewFragment.floorPlanView.setOnSingleTapUpListener(e -> openFlatEditor()); // a tap on the plan edits the flat
        wallsFragment.editEvolventButton.setOnClickListener(v -> openWallsEditor(null));
        // The walls view's current selection is serialised to JSON at tap time and handed to the
        // walls editor.
        wallsFragment.evolventView.wallItemEditButton.setOnClickListener(v -> openWallsEditor(new Gson().toJson(wallsFragment.evolventView.selectedObject)));
        wallsFragment.evolventView.wallItemDoorTypeButton.setOnClickListener(v -> ContainerDialogFragment.Companion.newInstance(new PrimitiveContainerDataImpl(ContainerDialogFragment.ChildType.DOOR_TYPE))
                .show(getSupportFragmentManager(), "ContainerDialogFragment"));

        showRoom();
        showViewMode(viewMode);
    }

    /** Reads the flat and the room from disk; false when either is missing or incomplete. */
    private boolean loadModels() {
        flatModel = new FlatDataModel(flatPath);
        if (!flatModel.isComplete()) return false;
        if (roomPath == null) {
            if (flatModel.getRooms().isEmpty()) return false;
            // With no room path, the flat's first room is used. The path stays set, so later
            // reloads open the same room.
            roomPath = flatModel.getRooms().get(0).getPathToFolder();
        }
        roomModel = new RoomDataModel(roomPath);
        return roomModel.isComplete();
    }

    private void closeWithError() {
        AlrenoToast.showErrorToast(this);
        finish();
    }

    /** Puts the loaded room into the tabs. */
    private void showRoom() {
        nameView.setText(roomModel.getName());
        planViewFragment.floorPlanView.setData(roomModel.getPlanData());
        planViewFragment.floorPlanView.invalidate();
        wallsFragment.setData(flatModel, roomModel);
        viewerFragment.setData(roomModel);
        // All three info fields share one handler, which saves both the name and the info file
        // whichever field changed.
        HashMap<InfoFragment.InfoField, callbacks.Callback> listeners = new HashMap<>();
        listeners.put(InfoFragment.InfoField.NAME, this::onInfoChanged);
        listeners.put(InfoFragment.InfoField.GEO, this::onInfoChanged);
        listeners.put(InfoFragment.InfoField.NOTE, this::onInfoChanged);
        infoFragment.showFlatData(flatModel, roomModel, listeners);
    }

    /** The info tab changed the room's name, place or notes: write them to the room's files. */
    private void onInfoChanged() {
        // Writes the name file first, then the info file, then shows the possibly changed name in
        // the header.
        roomModel.saveNameFile();
        roomModel.writeInfoToFile();
        nameView.setText(roomModel.getName());
    }

    public void showViewMode(VIEW_MODE mode) {
        viewMode = mode;
        firebase_event("VIEW_MODE." + mode.name());
        // A single transaction shows exactly one fragment and hides the other three. commitNow
        // makes the switch visible before this method returns.
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        showOrHide(t, planViewFragment, mode == VIEW_MODE.FLOOR);
        showOrHide(t, wallsFragment, mode == VIEW_MODE.WALLS);
        showOrHide(t, viewerFragment, mode == VIEW_MODE.THREE_D);
        showOrHide(t, infoFragment, mode == VIEW_MODE.INFO);
        t.commitNow();
    }

    private static void showOrHide(FragmentTransaction t, Fragment f, boolean show) {
        if (show) t.show(f);
        else t.hide(f);
    }

    /**
     * Uses the same extra keys this activity reads in onCreate, plus "came from" naming this
     * screen.
     */
    private Intent editorIntent(Class<?> editor) {
        Intent intent = new Intent(this, editor);
        intent.putExtra("Room path", roomPath);
        intent.putExtra("Flat path", flatPath);
        intent.putExtra("Folder path", folderPath);
        intent.putExtra("came from", "ShareRoomActivity");
        return intent;
    }

    public void openPlanEditor() {
        startActivityForResult(editorIntent(PlanEditorActivity.class), REQUEST_PLAN_EDITOR);
    }

    public void openFlatEditor() {
        // The flat editor has its own request code, but onActivityResult treats its result as
        // saved only when the code is 13, the same as the plan editor.
        startActivityForResult(editorIntent(FlatEditorActivity.class), FlatEditorActivity.REQUEST_CODE);
    }

    /** Opens the walls editor, on the selected object (JSON) when there is one. */
    public void openWallsEditor(String selectedObjectJson) {
        Intent intent = editorIntent(WallsEditorActivity.class);
        if (selectedObjectJson != null) intent.putExtra("selected obj", selectedObjectJson);
        startActivityForResult(intent, REQUEST_WALLS_EDITOR);
    }

    /**
     * door is true for a door and false for a window. Both use REQUEST_WALLS_EDITOR, so result 23
     * reloads the room as after the walls editor.
     */
    private void openObjectsManager(boolean door) {
        Intent intent = editorIntent(WallsObjectsManagerActivity.class);
        intent.putExtra("door or window", door);
        SelectedObject selected = wallsFragment.evolventView.selectedObject;
        if (selected != null) intent.putExtra("selected obj", new Gson().toJson(selected));
        startActivityForResult(intent, REQUEST_WALLS_EDITOR);
    }

    @Override
    public void onAddDoorRequested() {
        openObjectsManager(true);
    }

    @Override
    public void onAddWindowRequested() {
        openObjectsManager(false);
    }

    /** The door or window selected on the walls tab, as stored in the room's plan; else null. */
    private Contour2D selectedOpening() {
        // The opening is looked up in the plan's doors or windows by the selected polygon's ID.
        // Anything that is neither type gives null.
        SelectedObject selected = wallsFragment.evolventView.selectedObject;
        PlanData plan = roomModel.getPlanData();
        if (SelectedObject.isDoorType(selected)) return plan.getDoors().get(selected.getPoly().getID());
        if (SelectedObject.isWindowType(selected)) return plan.getWindows().get(selected.getPoly().getID());
        return null;
    }

    @Override
    public void onDeleteRequested() {
        Contour2D opening = selectedOpening();
        if (opening == null) return;
        // The opening is removed through the flat model, then the room's files are rewritten and
        // the tabs redrawn from the changed plan.
        flatModel.removeObjFrom(roomModel, opening);
        roomModel.rewrite_saveddata();
        showRoom();
    }

    @Override
    public void onSelectionCleared() {
    }

    @Override
    public void onDialogHidden() {
    }

    @Override
    public void onDialogShown() {
    }

    /** A door type picked for the door selected on the walls tab. */
    @Override
    public void onDoorTypeClicked(DoorType doorType) {
        Contour2D door = selectedOpening();
        // selectedOpening also returns windows, so the door-type check keeps a selected window's
        // lengths from being changed.
        if (door == null || !SelectedObject.isDoorType(wallsFragment.evolventView.selectedObject)) return;
        // lengths[6] holds the door type code (see DoorDeserializer)
        door.lengths.set(6, doorType.getDoorFloatRepresentation());
        roomModel.rewrite_saveddata();
        showRoom();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // the map's pick is stored before the info tab's own callback runs
        if (requestCode == REQUEST_MAP && resultCode == RESULT_OK && data != null) {
            // Only a RESULT_OK with data is stored. A missing coordinate extra becomes 0, and the
            // info file is rewritten at once.
            roomModel.getAdd_info().geoCoords = new LatLng(data.getDoubleExtra("latitude", 0), data.getDoubleExtra("longitude", 0));
            roomModel.writeInfoToFile();
        }
        super.onActivityResult(requestCode, resultCode, data);
        // An editor's result counts only with its own code. For example, the walls editor
        // returning 13 is not treated as saved, and nothing is reloaded.
        boolean saved = ((requestCode == REQUEST_PLAN_EDITOR || requestCode == FlatEditorActivity.REQUEST_CODE) && resultCode == 13)
                || (requestCode == REQUEST_WALLS_EDITOR && resultCode == 23);
        if (saved) {
            // Both models are read again from disk. If the room has since become incomplete, the
            // screen closes with the error toast instead of showing stale data.
            if (!loadModels()) {
                closeWithError();
                return;
            }
            showRoom();
        }
    }
}
