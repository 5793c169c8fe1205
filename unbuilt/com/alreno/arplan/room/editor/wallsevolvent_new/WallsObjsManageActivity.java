/*
 * Hosts the screen where a new door or window is placed on a chosen wall or section and saved into
 * the room plan. onCreate reads the room and flat paths, the door type, the door/window flag and
 * the selected object as JSON from the intent. It loads both models and leaves with an error toast
 * if any of them is missing or incomplete. When the renderer is ready, the selected object is
 * matched to its counterpart in the view, and the new object is generated and selected. Accepting
 * after confirmation writes the plan to disk and returns WAS_CHANGES_RESULT; the exit button
 * returns WASNT_CHANGES_RESULT.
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
import com.alreno.arplan.app_global.AppSettings;
import com.alreno.arplan.archive.ArchiveDataManager;
import com.alreno.arplan.archive.models.FlatDataModel;
import com.alreno.arplan.archive.models.ProjectModel;
import com.alreno.arplan.archive.models.RoomDataModel;
import com.alreno.arplan.archive.structures.PlanSavedData;
import com.alreno.arplan.help_activities.FullScreenActivity;
import com.alreno.arplan.measure_ar.ar_objects.DoorAR;
import com.alreno.arplan.room.data_format.Contour2D;
import com.alreno.arplan.room.utils.WallsEvolventManager;
import com.alreno.arplan.utils.DelayedClickListener;
import com.alreno.arplan.utils.AlrenoAlertDialog;
import com.alreno.arplan.utils.AlrenoToast;
import com.alreno.arplan.utils.JsonUtils;

import java.lang.ref.WeakReference;
import java.util.Arrays;

public class WallsObjsManageActivity extends FullScreenActivity {

    /**
     * Intent extra keys; DOOR_WINDOW_KEY carries a boolean that is kept as is_add_door.
     */
    public static final String DOOR_WINDOW_KEY = "door or window";
    public static final String SELECTED_OBJ_KEY = "selected obj";
    public static final String DOOR_TYPE_FLOAT_REPRESENTATION = "door type float representation";

    /**
     * Result codes for the caller: 33 after a save, 34 after the exit button.
     */
    public static final int WAS_CHANGES_RESULT = 33;
    public static final int WASNT_CHANGES_RESULT = 34;

    private static final String TAG = "||||"+WallsObjsManageActivity.class.getSimpleName()+" :";
    private RoomDataModel current_data_model = null;
    private FlatDataModel flatDataModel = null;
    private float doorTypeFloatRepresentation;
    private boolean is_add_door;

    /**
     * selected_wall_or_section starts as the copy deserialized from the intent and is replaced by
     * the view's match once the renderer is ready. new_obj is the object generated at that point
     * and stays null until then.
     */
    private WallsEvolventManager.SelectedObject selected_wall_or_section, new_obj;
    private WallsObjsManagerEditorView managerView;

    private float getHeight(){
        return current_data_model.getPlanData().getHeight();
    }

    private void interrupted_finish(){
        interrupted_finish(true);
    }
    /**
     * Ends the screen, by default with an error toast; no result code is set here.
     */
    private void interrupted_finish(boolean showToast){
        if(showToast) AlrenoToast.showErrorToast(this);
        finish();
    }

    private void save_changes_and_quit() {
        Log.e(TAG, "save_changes_and_quit");
        // Converts the view's working data back to the stored format before anything is read from
        // the model.
        managerView.transform_data_to_original_format(selected_wall_or_section, new_obj);

        if (new_obj.getType() == WallsEvolventManager.SelectedObject.TYPE.DOOR) {
            // For a door, the saved contour is found by comparing its bounding box with the new
            // object's Contour2D, and the chosen door type is written into that contour's lengths;
            // if nothing matches, only a log entry is written.
            Contour2D contour = current_data_model.getPlanData().getDoors().stream().filter(c -> {
                if(new_obj!=null && new_obj.getPoly().getContour2D()!=null)
                    return Arrays.equals(c.bounding_box, new_obj.getPoly().getContour2D().bounding_box);
                return false;
            }).findFirst().orElse(null);

            if(contour!=null){
                DoorAR.change_door_type_in_plandata(contour.lengths, doorTypeFloatRepresentation);
            } else Log.e(TAG, "onDoorTypeClicked :: contour is NULL !!!");
        }
        // Every room of the flat rewrites its saved data, then this room's plan, taken from the
        // view, is stored as saveddata.txt in the room folder.
        for (RoomDataModel m : flatDataModel.getRooms()) m.rewrite_saveddata();
        JsonUtils.saveDataToFile(current_data_model.getPathToFolder() + "saveddata.txt", new PlanSavedData(managerView.getDataModel(), null, null), PlanSavedData.class);

        flatDataModel.checkForUpdateSyncState(this);

        setResult(WAS_CHANGES_RESULT);
        finish();
    }

    private void setListeners() {
        managerView.setStartChangeListener(this::update_ui);

        findViewById(R.id.exit_btn).setOnClickListener(new DelayedClickListener(view -> {
            setResult(WASNT_CHANGES_RESULT);
            finish();
        }));
        // A tap undoes one change and a long press asks before restoring everything; both redraw
        // the view and refresh the back button.
        findViewById(R.id.back_btn).setOnClickListener(view -> {
            managerView.goBackChanges();
            managerView.invalidate();
            update_ui();
        });
        findViewById(R.id.back_btn).setOnLongClickListener(view -> {
            AlrenoAlertDialog.show_custom_simple_dialog(this, () -> {
                managerView.goBackAllChanges();
                managerView.invalidate();
                update_ui();
            }, () -> {
                // do nothing
            }, R.string.restore_original_message);
            return false;
        });
        findViewById(R.id.accept_btn).setOnClickListener(view -> {
            Log.e(TAG, "setListeners :: accept button clicked :: new_obj.getType() = " + new_obj.getType());
            AlrenoAlertDialog.show_custom_simple_dialog(this, this::save_changes_and_quit, () -> {
                // do nothing
            }, R.string.save_changes);
        });
    }
    /**
     * The back button is visible only while the view reports changes.
     */
    private void update_ui(){
        if (managerView.isWas_changes()) {
            findViewById(R.id.back_btn).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.back_btn).setVisibility(View.GONE);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        firebase_event("WallsEditor_(onCreate)");

        // On Android P and later the window extends into the short-edge display cutout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        // get data from intent
        Intent intent = getIntent();
        if (intent != null) {
            String current_model_path = intent.getStringExtra("Room path");
            String flat_path = intent.getStringExtra("Flat path");
            intent.getStringExtra("Folder path");
            doorTypeFloatRepresentation = intent.getFloatExtra(DOOR_TYPE_FLOAT_REPRESENTATION, 0);
            is_add_door = intent.getBooleanExtra(DOOR_WINDOW_KEY, false);
            String selected_wall_or_section_json = intent.getStringExtra(SELECTED_OBJ_KEY);
            // Gson builds a new object from the JSON, so it is not the instance held by the view;
            // it is matched again in the renderer callback below.
            selected_wall_or_section = new Gson().fromJson(selected_wall_or_section_json, WallsEvolventManager.SelectedObject.class);

            // check if data isn't valid
            if (current_model_path == null){
                interrupted_finish();
                return;
            }

            // Missing paths, unreadable models or incomplete measurements end the activity before
            // any layout is set.
            current_data_model = ((RoomDataModel) ArchiveDataManager.read_project_item(current_model_path, ProjectModel.TYPE.ROOM));
            flatDataModel = (FlatDataModel) ArchiveDataManager.read_project_item(flat_path, ProjectModel.TYPE.FLAT);

            if (current_data_model == null || flatDataModel == null) {
                interrupted_finish();
                return;
            }

            // check if measurements are completed
            if (!current_data_model.isComplete() || !flatDataModel.isComplete()){
                interrupted_finish();
                return;
            }
            // check if the selected object was passed
            if (selected_wall_or_section == null){
                interrupted_finish();
                return;
            }
        } else {
            // Without an intent the activity finishes with a toast and logs the class name.
            interrupted_finish();
            AppSettings.AlrenoLog("TEST", "Intent is null " + this.getClass().getSimpleName());
            return;
        }

        setContentView(R.layout.walls_manager_activity);

        // get views
        managerView = findViewById(R.id.walls_editor_view);
        managerView.setActivityContext(new WeakReference<>(this));

        // initialize main layout
        managerView.setData(current_data_model, flatDataModel, null);

        // Runs when the renderer reports it is initialized; if no new door or window can be
        // generated, the activity closes without a toast.
        managerView.setOnRendererInit(()->{
            final WallsEvolventManager.SelectedObject new_selected_wall_or_section = managerView.findCorrespondingTo(selected_wall_or_section);
            selected_wall_or_section = new_selected_wall_or_section;
            new_obj = managerView.generate_new_door_window(selected_wall_or_section, is_add_door, doorTypeFloatRepresentation);

            if(new_obj==null){
                // new door or window could not be generated
                interrupted_finish(false);
                return;
            }

            managerView.setUpSelectedObj(new_obj);
        });

        setListeners();
    }
}
