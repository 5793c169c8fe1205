/*
 * Places a new door or window on a wall chosen on another screen, lets the user adjust it in
 * WallsObjsManagerEditorView, and saves the room and the flat on confirmation. onCreate reads the
 * room and flat paths, a door type value, a door-or-window flag and the JSON-encoded wall or
 * section from the intent. Any missing or incomplete input ends the activity through the
 * data-error handler. Once the view's renderer is ready, the opening is created on that wall and
 * selected. Accept always asks before saving and returns 23; exit and failures finish without
 * setting a result code.
 */
package com.alreno.arplan.room.editor.wallsevolvent_new;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.alreno.arplan.R;
import com.alreno.arplan.archive.structures.PlanSavedData;
import com.alreno.arplan.help_activities.FullScreenActivity;
import com.alreno.arplan.room.data_format.Contour2D;
import com.alreno.arplan.room.utils.SelectedObject;

import java.lang.ref.WeakReference;

import com.alreno.arplan.archive.models.FlatDataModel;
import com.alreno.arplan.archive.models.RoomDataModel;
import com.alreno.arplan.utils.AlrenoToast;
import com.alreno.arplan.utils.DelayedClickListener;

import utils.DataErrorHandler;
import utils.DialogUtils;
import utils.PlanStorage;

public class WallsObjectsManagerActivity extends FullScreenActivity {

    public static final int DEFAULT_CODE=0;

    private WallsObjsManagerEditorView objectsEditorView;
    private RoomDataModel roomDataModel=null;
    private FlatDataModel flatDataModel=null;
    /**
     * selectedWallOrSection is the wall decoded from the intent and must be present.
     * newSelectedObject is the opening created on it; it stays null until the renderer is ready,
     * or when creation fails.
     */
    private SelectedObject selectedWallOrSection, newSelectedObject;
    /**
     * Type code of a new door, stored by generate_new_door_window as the seventh length value of
     * the opening.
     */
    private float doorTypeValue;
    /**
     * True creates a door and false a window; it is passed as the isDoor argument.
     */
    private boolean isDoorOrWindow;

    /**
     * метод полностью скрывает все баннеры
     */
    public void hideBannerAds() {
        alrenoBannerAd.hide_all_ads();
    }

    /**
     * метод показывает все баннеры
     */
    public void showBannerAds() {
        alrenoBannerAd.show_all_ads();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        firebase_event("WallsEditor_onCreate");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            final WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        Intent intent = getIntent();
        if (intent == null) {
            Log.e("||||WallsObjectsManagerActivity :", "onCreate :: extras is NULL");
            finishInterrupted(true);
            return;
        }

        String roomPath = intent.getStringExtra("Room path");
        String flatPath = intent.getStringExtra("Flat path");
        // When these extras are missing, the type defaults to 0 and a window is created.
        doorTypeValue = intent.getFloatExtra("door type float representation", 0.f);
        isDoorOrWindow = intent.getBooleanExtra("door or window", false);
        String selectedObj_str_my_format = intent.getStringExtra("selected obj");
        selectedWallOrSection = selectedObj_str_my_format == null ? null : new Gson().fromJson(selectedObj_str_my_format, SelectedObject.class);

        if (roomPath == null) {
            Log.e("||||WallsObjectsManagerActivity :", "onCreate :: roomPath == null");
            finishInterrupted(true);
            return;
        }
        roomDataModel = new RoomDataModel(roomPath);
        flatDataModel = flatPath == null ? null : new FlatDataModel(flatPath);
        if (roomDataModel==null || flatDataModel==null) {
            finishInterrupted(true);
            Log.e("||||WallsObjectsManagerActivity :", "onCreate :: current_data_model == null || flatDataModel == null");
            return;
        }
        else {
            if (!roomDataModel.isComplete() || !flatDataModel.isComplete()) {
                finishInterrupted(true);
                Log.e("||||WallsObjectsManagerActivity :", "onCreate :: !current_data_model.isComplete() || !flatDataModel.isComplete()");
                return;
            }
        }
        // Unlike in the walls editor, the target wall is mandatory here, because the new opening
        // is placed on it.
        if(selectedWallOrSection==null) {
            Log.e("||||WallsObjectsManagerActivity :", "onCreate :: selectedWallOrSection == null");
            finishInterrupted(true);
            return;
        }

        setContentView(R.layout.activity_walls_objects_manager);
        objectsEditorView = findViewById(R.id.walls_editor_view);
        objectsEditorView.setActivityContext(new WeakReference<>(this));
        // The view starts with no selection; the opening becomes selected only after it is
        // created.
        objectsEditorView.updateModels(roomDataModel, flatDataModel, null);
        // The opening is created only once the renderer has initialised. If the wall can't be
        // matched in this view's model, the activity closes without the error handler.
        objectsEditorView.setOnRendererInit(() -> {
            // The new door or window is placed on that wall and selected instead.
            newSelectedObject = objectsEditorView.generate_new_door_window(selectedWallOrSection, isDoorOrWindow, doorTypeValue);
            if (newSelectedObject == null) finishInterrupted(false);
            else objectsEditorView.setUpSelectedObj(newSelectedObject);
        });
        objectsEditorView.setStartChangeListener(this::updateBackButtonVisibility);

        // Exit leaves without saving and without a result code, with no confirmation even after
        // edits.
        findViewById(R.id.exit_btn).setOnClickListener(new DelayedClickListener((View.OnClickListener) v -> finishInterrupted(false)));
        // With nothing selected, back returns from zoom. Otherwise it zooms to the wall holding
        // the selection, or to the selected section itself, and redraws when the zoom ends.
        findViewById(R.id.back_btn).setOnClickListener(v -> {
            SelectedObject selectedObject = objectsEditorView.selectedObject;
            if (selectedObject == null) {
                firebase_event("WallsEditor_back_btn_3axis");
                objectsEditorView.zoom_back();
            } else {
                firebase_event("WallsEditor_back_btn_2axis");
                SelectedObject wall = selectedObject.isWallSectionType() ? selectedObject : selectedObject.getWall();
                objectsEditorView.zoomToObject(wall, false, objectsEditorView::invalidate);
            }
        });
        // Long press offers to clear the view's history; confirming also refreshes the back
        // button, and declining only brings back the banners.
        findViewById(R.id.back_btn).setOnLongClickListener(v -> {
            hideBannerAds();
            DialogUtils.showConfirmDialog(this,
                    () -> {
                        objectsEditorView.clearHistory();
                        objectsEditorView.invalidate();
                        updateBackButtonVisibility();
                        showBannerAds();
                    }, this::onRestoreCancelled, this::onRestoreCancelled,
                    getString(R.string.restore_original_message));
            return true;
        });
        findViewById(R.id.accept_btn).setOnClickListener(v -> acceptObjectChanges());

        alrenoBannerAd.onCreate(this);
        alrenoBannerAd.show_upper_banner(this);
    }
    /**
     * The back button is visible only while the view's zoomPending flag is set.
     */
    private void updateBackButtonVisibility(){
        if (objectsEditorView.zoomPending) findViewById(R.id.back_btn).setVisibility(View.VISIBLE);
        else findViewById(R.id.back_btn).setVisibility(View.GONE);
    }

    /**
     * finish activity without saving changes
     * */
    private void finishInterrupted(boolean isError){
        // isError decides whether the data-error handler runs first. No result code is set, so the
        // caller receives Android's default RESULT_CANCELED.
        Log.e("||||WallsObjectsManagerActivity :", "interruptedFinish");
        if(isError) DataErrorHandler.handle(this);
        finish();
    }
    /**
     * finish activity with new data
     * */
    private void onSaveConfirmed(){
        // save changed data to file
        String path=roomDataModel.getPathToFolder() + "saveddata.txt";
        // The room is written from the view's model into saveddata.txt in its folder, and saveFlat
        // then writes the flat's other rooms and its connections graph.
        PlanSavedData planSavedData=new PlanSavedData(objectsEditorView.getDataModel());
        PlanStorage.save(path, planSavedData);
        saveFlat(flatDataModel, roomDataModel);

        setResult(23);
        finish();
    }
    private void onSaveCancelled() {
        showBannerAds();
    }
    private void onRestoreCancelled() {
        showBannerAds();
    }

    private void acceptObjectChanges() {
        Log.e("||||WallsObjectsManagerActivity :", "setListeners :: accept button clicked :: newSelectedObj = "+newSelectedObject);

        // This is the same intersection check as in the walls editor, but here the save
        // confirmation that follows is shown every time, with no zoomPending test.
        SelectedObject s_o = objectsEditorView.selectedObject;
        if (s_o != null) {
            Contour2D contour2D = s_o.getPoly().getContour2D();
            if (contour2D != null && contour2D.isIntersectWithOtherContour()) {
                AlrenoToast.showNewToast(WallsObjectsManagerActivity.this, R.string.please_make_sure_your_door_or_window_does_not_intersect_with_other);
                return;
            }
        }
        hideBannerAds();
        DialogUtils.showConfirmDialog(this,
                this::onSaveConfirmed,
                this::onSaveCancelled, this::onSaveCancelled,
                getString(R.string.save_changes));
    }

    /**
     * Writes the flat's other rooms (door connections may have changed them) and its connections
     * graph. The edited room itself is written from the editor's model, so its stale copy in the
     * flat is skipped.
     */
    static void saveFlat(FlatDataModel flat, RoomDataModel editedRoom) {
        // Rooms are matched by folder name, so the edited room is recognised even though the flat
        // holds a separately loaded copy of it.
        for (RoomDataModel room : flat.getRooms())
            if (!room.getFolder_name().equals(editedRoom.getFolder_name())) room.rewrite_saveddata();
        flat.storeConnectionsGraph();
    }
}
