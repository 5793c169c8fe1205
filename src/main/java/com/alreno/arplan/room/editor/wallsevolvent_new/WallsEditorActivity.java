/*
 * Lets the user edit the walls and the height of one room of a flat, then either writes the edited
 * plan back or leaves without saving. onCreate reads the room folder path, the flat path and an
 * optional JSON-encoded selection from the launching intent. It loads both models and closes
 * through the data-error handler if either path is missing or a model is incomplete. The editing
 * itself happens in WallsEditorView. This activity wires its buttons to the view's undo history,
 * zoom and height, and reads the view's zoomPending flag to decide whether back is shown and
 * whether exit or accept must ask first. Accepting edits saves and returns result 23; leaving
 * without saving returns 24.
 */
package com.alreno.arplan.room.editor.wallsevolvent_new;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.alreno.arplan.R;
import com.alreno.arplan.archive.structures.PlanSavedData;
import com.alreno.arplan.domain.model.MeasurementUnit;
import com.alreno.arplan.help_activities.FullScreenActivity;
import com.alreno.arplan.measure_ar.ar_objects.ArConstants;
import com.alreno.arplan.room.data_format.Contour2D;
import com.alreno.arplan.room.utils.SelectedObject;
import com.alreno.arplan.ui.views.MeasurementInputView;

import java.lang.ref.WeakReference;

import com.alreno.arplan.archive.models.FlatDataModel;
import com.alreno.arplan.archive.models.RoomDataModel;
import com.alreno.arplan.measure_ar.ar_objects.MeasureObject;
import com.alreno.arplan.measure_ar.ar_objects.MeasureUtils;
import com.alreno.arplan.utils.AlrenoToast;
import com.alreno.arplan.utils.DelayedClickListener;

import callbacks.Callback;
import utils.DataErrorHandler;
import utils.DialogUtils;
import utils.PlanStorage;

public class WallsEditorActivity extends FullScreenActivity {

    public static final int DEFAULT_CODE=0;

    private WallsEditorView editorView;

    private RoomDataModel roomDataModel=null;
    private FlatDataModel flatDataModel=null;
    private TextView heightTextView;
    /**
     * Selection decoded from the "selected obj" extra, or null when that extra is absent; it is
     * only handed to the view through updateModels.
     */
    private SelectedObject selectedObject;
    /** Leaves the editor without saving (result 24). */
    private final Runnable exitAction = () -> {
        setResult(24);
        finish();
    };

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

    /**
     * Runs the shared data-error handling before closing; no result code is set, so the caller
     * receives Android's default RESULT_CANCELED.
     */
    private void finishWithError() {
        DataErrorHandler.handle(this);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        firebase_event("WallsEditor_onCreate");
        // On Android 9 and later the window is allowed to draw into the display cutout along the
        // short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            final WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        Intent intent = getIntent();
        if (intent == null) {
            finishWithError();
            Log.e("||||WallsEditorActivity", "onCreate :: intent == null");
            return;
        }
        String roomPath = intent.getStringExtra("Room path");
        String flatPath = intent.getStringExtra("Flat path");
        String selectedJson = intent.getStringExtra("selected obj");
        // The selection is optional: without the extra, no object is preselected in the view.
        selectedObject = selectedJson == null ? null : new Gson().fromJson(selectedJson, SelectedObject.class);

        if (roomPath == null) {
            Log.e("||||WallsEditorActivity", "onCreate :: roomPath == null");
            finishWithError();
            return;
        }
        roomDataModel = new RoomDataModel(roomPath);
        // A missing flat path yields a null flat model, which the check below treats as an error,
        // so both paths are in fact required.
        flatDataModel = flatPath == null ? null : new FlatDataModel(flatPath);

        if (roomDataModel == null) {
            Log.e("||||WallsEditorActivity", "onCreate :: roomDataModel == null");
            finishWithError();
            return;
        }
        if (flatDataModel == null) {
            Log.e("||||WallsEditorActivity", "onCreate :: flatDataModel == null");
            finishWithError();
            return;
        }
        // Both models must report complete data before any view is built; otherwise the activity
        // closes before setContentView runs.
        if (!roomDataModel.isComplete()) {
            Log.e("||||WallsEditorActivity", "onCreate :: roomDataModel not completed");
            finishWithError();
            return;
        }
        if (!flatDataModel.isComplete()) {
            Log.e("||||WallsEditorActivity", "onCreate :: flatDataModel not completed");
            finishWithError();
            return;
        }

        setContentView(R.layout.activity_walls_editor);
        editorView = findViewById(R.id.walls_editor_view);
        // The view gets only a weak reference back to the activity, so it does not keep the
        // activity alive on its own.
        editorView.setActivityContext(new WeakReference<>(this));
        editorView.updateModels(roomDataModel, flatDataModel, selectedObject);
        // updateHeightUi runs once the renderer is ready and again at the start of each change,
        // keeping the back button and the height label in step with the view.
        editorView.setOnRendererInit(this::updateHeightUi);

        heightTextView=findViewById(R.id.height_tv);
        // The label shows the formatted room height with any decimal comma replaced by a point,
        // e.g. a formatted "2,5" is shown as "h = 2.5".
        heightTextView.setText("h = "+ ArConstants.convertLengthToString(roomDataModel.getPlanData().getHeight()).replace(",","."));
        View heightBtn=findViewById(R.id.height_btn);
        // Height can't be edited for plans with a curved ceiling, so the button is removed from
        // the layout in that case.
        if(roomDataModel.getPlanData().isCurvedCeilingPlan()){
            heightBtn.setVisibility(View.GONE);
        }
        else {
            heightBtn.setOnClickListener(new DelayedClickListener((View.OnClickListener) v -> showHeightDialog()));
        }

        editorView.setStartChangeListener(this::updateHeightUi);
        // While zoomed in, banners are hidden and the return-from-zoom button appears; resetting
        // the zoom reverses both.
        editorView.setOnStartZoomListener(() -> {
            hideBannerAds();
            (findViewById(R.id.back_zoom_btn)).setVisibility(View.VISIBLE);
        });
        editorView.setOnResetZoomListener(() -> {
            showBannerAds();
            (findViewById(R.id.back_zoom_btn)).setVisibility(View.INVISIBLE);
        });

        View plus_btn=findViewById(R.id.plus_btn),
            minus_btn=findViewById(R.id.minus_btn);
        plus_btn.setOnClickListener(v1 -> editorView.zoom_delta_plus());
        minus_btn.setOnClickListener(v1 -> editorView.zoom_delta_minus());

        findViewById(R.id.back_zoom_btn).setOnClickListener(v -> editorView.zoom_back());

        // Short press steps one entry back through the view's history. The label is then refreshed
        // because the undone step may have changed the height, and the button's visibility is
        // refreshed because it follows zoomPending.
        findViewById(R.id.back_btn).setOnClickListener(v -> {
            firebase_event("WallsEditor_back_btn_1axis_btn");
            // undoes the last change
            editorView.popHistory();
            editorView.invalidate();
            updateHeightUi();
        });
        findViewById(R.id.exit_btn).setOnClickListener(new DelayedClickListener((View.OnClickListener) v -> onExitRequested()));
        findViewById(R.id.back_btn).setOnLongClickListener(v -> {
            showRestoreOriginalDialog();
            return true;
        });
        findViewById(R.id.accept_btn).setOnClickListener(v -> acceptEditorChanges());

        alrenoBannerAd.onCreate(this);
        alrenoBannerAd.show_upper_banner(this);

    }

    /**
     * The back button is shown only while zoomPending is set and is removed from the layout
     * otherwise; the height label is rebuilt from the room model on each call.
     */
    private void updateHeightUi(){
        if (editorView.zoomPending) findViewById(R.id.back_btn).setVisibility(View.VISIBLE);
        else findViewById(R.id.back_btn).setVisibility(View.GONE);

        heightTextView.setText("h = "+ ArConstants.convertLengthToString(roomDataModel.getPlanData().getHeight()).replace(",","."));
    }

    /**
     * Opens a modal dialog prefilled with the current height in the user's measurement unit.
     * Banners are hidden while it is open and shown again on cancel, background tap or a valid
     * accept.
     */
    private void showHeightDialog(){
        hideBannerAds();

        final float curr_height=roomDataModel.getPlanData().getHeight();
        MeasurementUnit currentUnit = MeasureUtils.measUnits();
        View dialog_layout = getLayoutInflater().inflate(R.layout.input_height_layout, null);
        MeasurementInputView measurementInput=dialog_layout.findViewById(R.id.measurementInput);
        measurementInput.setMeasurement(curr_height, currentUnit);

        Dialog height_dialog = new Dialog(WallsEditorActivity.this, R.style.AlertDialogLight);
        height_dialog.setContentView(dialog_layout);
        // The back key and outside touches can't close it; only the cancel button, the background
        // view and accept do.
        height_dialog.setCancelable(false);
        // Only cancel() reaches this listener; accept uses dismiss() and shows the banners itself.
        height_dialog.setOnCancelListener(dialog -> {
            showBannerAds();
        });
        dialog_layout.findViewById(R.id.cancel_height_btn).setOnClickListener(new DelayedClickListener(v -> {
            dismissHeightDialog(height_dialog);
        }));
        dialog_layout.findViewById(R.id.accept_height_btn).setOnClickListener(new DelayedClickListener(v -> {
            height_dialog.dismiss();
            firebase_event("accept_btn_height_input_dialog");

            String height_str=measurementInput.getMeasurement();
            // The typed value is in the current unit and is multiplied by the inverse of that
            // unit's coefficient, e.g. with a coefficient k an entered number n is stored as n /
            // k.
            float cm_to_current_unit_coeff=1.f / MeasureUtils.getCoeff(currentUnit);
            // An unparsable string leaves the height at 0, so it falls into the too-small check
            // below instead of being stored.
            float new_height=0;
            try {
                new_height=MeasureObject.convertStringToMeasurement(height_str)*cm_to_current_unit_coeff;
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
            // Values below 0.001, including zero and negatives, are rejected with a toast, and
            // nothing is pushed to the history.
            if(new_height < 0.001f){
                AlrenoToast.showNewToast(WallsEditorActivity.this, R.string.error_value_is_too_small);
                return;
            }
            // keep the previous state for undo, then apply the new height
            editorView.roomStack.push(new RoomDataModel(editorView.roomModel));
            editorView.roomModel.getPlanData().setHeight(new_height);
            // After the height changes, the viewport is rebuilt with its current width and height.
            EditorPaints.ViewportTransform viewportSize = editorView.editorPaints.viewportTransform;
            editorView.updateViewport((int) viewportSize.width, (int) viewportSize.height);
            // zoomPending marks the edit for the back button and for save.
            editorView.zoomPending = true;
            // This calls the start-change listener by hand, which here is updateHeightUi, the same
            // as an edit made inside the view, so the back button appears.
            Callback startChangeListener = editorView.startChangeListener;
            if (startChangeListener != null) {
                startChangeListener.event();
            }
            editorView.invalidate();
            heightTextView.setText("h = "+ ArConstants.convertLengthToString(roomDataModel.getPlanData().getHeight()).replace(",","."));
            showBannerAds();
        }));
        (dialog_layout.findViewById(R.id.background_rl)).setOnClickListener(v -> {
            dismissHeightDialog(height_dialog);
            firebase_event("bcg_click_height_input_dialog");
        });
        height_dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        height_dialog.show();
    }

    /**
     * Uses cancel() rather than dismiss() so that the dialog's cancel listener also runs.
     */
    private void dismissHeightDialog(Dialog height_dialog){
        height_dialog.cancel();
        showBannerAds();
    }

    /**
     * Long press on back: confirming clears the view's history and refreshes the view and labels;
     * the other two outcomes only bring back the banners.
     */
    private void showRestoreOriginalDialog(){
        hideBannerAds();
        DialogUtils.showConfirmDialog(this,
                () -> {
                    editorView.clearHistory();
                    editorView.invalidate();
                    updateHeightUi();
                    showBannerAds();
                }, this::showBannerAds, this::showBannerAds,
                getString(R.string.restore_original_message));
    }
    /**
     * With pending edits (zoomPending set) leaving needs confirmation; with none it exits at once.
     * Either way nothing is written and the result is 24.
     */
    private void onExitRequested(){
        if(editorView.zoomPending){
            hideBannerAds();
            DialogUtils.showConfirmDialog(this, exitAction,
                this::showBannerAds, this::showBannerAds,
                getString(R.string.exit_confirmation));
        }
        else exitAction.run();
    }
    /**
     * A selected door or window whose 2D contour intersects another contour blocks saving with a
     * toast. A null selection or a null contour skips this check.
     */
    private void acceptEditorChanges(){
        // first - check if selected object intersects with other contours
        SelectedObject s_o=editorView.selectedObject;
        if(s_o!=null) {
            Contour2D contour2D = s_o.getPoly().getContour2D();
            if (contour2D != null && contour2D.isIntersectWithOtherContour()) {
                AlrenoToast.showNewToast(WallsEditorActivity.this, R.string.please_make_sure_your_door_or_window_does_not_intersect_with_other);
                return;
            }
        }

        // then - save changes
        if(editorView.zoomPending){
            hideBannerAds();
            DialogUtils.showConfirmDialog(this, () -> saveAndFinish(true), this::showBannerAds, this::showBannerAds, getString(R.string.save_changes));
        }
        else saveAndFinish(false);
    }
    /**
     * finish activity with new data
     * */
    private void saveAndFinish(boolean isDataChanged){
        // Before anything is written, the view updates door connections and every room of the flat
        // recomputes its integral parameters, since other rooms may be affected.
        if(isDataChanged) {
            editorView.updateDoorConnections();
            for (RoomDataModel roomDataModel : flatDataModel.getRooms()) {
                roomDataModel.getPlanData().update_integral_pars();
            }

            // save changed data to file
            PlanStorage.save(
                    roomDataModel.getPathToFolder() + "saveddata.txt",
                    new PlanSavedData(editorView.getDataModel()));
            // The edited room is written first from the view's model into saveddata.txt in its own
            // folder; saveFlat then writes the rest of the flat.
            WallsObjectsManagerActivity.saveFlat(flatDataModel, roomDataModel);
        }

        // Result 23 is returned only after the writes above; 24 means nothing was saved.
        if(isDataChanged)
            setResult(23);
        else
            setResult(24);
        finish();
    }
}
