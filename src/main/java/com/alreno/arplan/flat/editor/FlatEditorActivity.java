package com.alreno.arplan.flat.editor;

import android.os.Bundle;
import android.view.View;

import com.alreno.arplan.R;
import com.alreno.arplan.archive.models.FlatDataModel;
import com.alreno.arplan.archive.models.RoomDataModel;
import com.alreno.arplan.help_activities.FullScreenActivity;
import com.alreno.arplan.measure_ar.ar_objects.DoorGeometry;
import com.alreno.arplan.room.door_type.DoorType;
import com.alreno.arplan.room.door_type.OnDoorTypeClickListener;
import com.alreno.arplan.utils.AlrenoToast;

/**
 * Host of the flat editor: the rooms of the flat at "Flat path", the block of "Room path" active
 * first. The door pickers hand their choice to it, and the editor view tells it which door was
 * tapped. The cancel button undoes the last change; accept writes every room's saveddata.txt and
 * answers 13.
 */
public class FlatEditorActivity extends FullScreenActivity implements OnDoorTypeClickListener {

    public static final int REQUEST_CODE = 33;

    public FlatDataModel flatModel;
    public FlatEditorView flatEditorView;
    public View cancelButton;
    private int doorClickedIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String flatPath = getIntent().getStringExtra("Flat path"), roomPath = getIntent().getStringExtra("Room path");
        flatModel = flatPath == null ? null : new FlatDataModel(flatPath);
        if (flatModel == null || !flatModel.isComplete() || flatModel.getRooms().isEmpty()) {
            AlrenoToast.showErrorToast(this);
            finish();
            return;
        }
        RoomDataModel room = roomPath == null ? null : flatModel.getRoomForPath(roomPath);
        setContentView(R.layout.activity_flat_editor);
        flatEditorView = findViewById(R.id.flat_editor_view);
        cancelButton = findViewById(R.id.back_btn);
        flatEditorView.setEditorData(this, flatModel, room == null ? 0 : flatModel.getRooms().indexOf(room), true);
        flatEditorView.setStartChangeListener(() -> cancelButton.setVisibility(View.VISIBLE));
        cancelButton.setOnClickListener(v -> undo());
        findViewById(R.id.activity_plan_editor_back_button).setOnClickListener(v -> finish());
        findViewById(R.id.accept_btn).setOnClickListener(v -> save());
    }

    /** Takes back the last change of the active block, else the last switch of the active block. */
    public void undo() {
        FlatEditorView.EditState state = flatEditorView.currentState;
        if (!state.planHistory.isEmpty()) {
            flatEditorView.getActiveBlock().goBackChanges(state.planHistory);
            flatEditorView.applyState(state); // the block edits the restored plans
        } else if (!flatEditorView.undoStack.isEmpty()) {
            flatEditorView.applyState(flatEditorView.currentState = flatEditorView.undoStack.pop());
        }
        flatEditorView.invalidate();
    }

    /** Writes every room back in its own coordinates and answers 13 (saved). */
    public void save() {
        flatEditorView.applyInverseTransform();
        for (RoomDataModel room : flatModel.getRooms()) room.rewrite_saveddata();
        flatModel.checkForUpdateSyncState(this);
        setResult(13);
        finish();
    }

    public void setDoorClickedIndex(int index) {
        doorClickedIndex = index;
    }

    /** The type picked for the tapped door of the active room; undone like a drag. */
    @Override
    public void onDoorTypeClicked(DoorType doorType) {
        RoomOnEditorViewActive block = flatEditorView.getActiveBlock();
        if (doorClickedIndex < 0) return;
        flatEditorView.currentState.planHistory.push(block.generate_snapshot());
        flatEditorView.startChangeNotifier.fireStartChange();
        DoorGeometry.applyLength(doorType.getDoorFloatRepresentation(),
                block.getRoomDataModel().getPlanData().getDoors().get(doorClickedIndex).lengths);
        flatEditorView.invalidate();
    }
}
