/*
 * Shows a stored room as a 3D scene and returns a screenshot of it to the caller. onCreate reads
 * the room path from the launching intent and loads the room model. It closes with an error toast
 * if the path or model is missing or the room is incomplete. After the container's first layout it
 * hands the model and the container size to the scene fragment. The OK button copies the scene
 * view's pixels into a bitmap, writes a JPEG into the room's 3D views folder and finishes with
 * that path as the result, or with RESULT_CANCELED on failure.
 */
package com.alreno.arplan.room.threed_preview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.PixelCopy;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.fragment.app.FragmentManager;

import com.google.ar.sceneform.SceneView;
import com.alreno.arplan.R;
import com.alreno.arplan.archive_custom.ArchiveDataManager;
import com.alreno.arplan.archive_custom.models.DataModel;
import com.alreno.arplan.archive_custom.models.RoomDataModel;
import com.alreno.arplan.help_activities.FullScreenFragmentActivity;
import com.alreno.arplan.realtime.ForRuler.AR.RulerType;
import com.alreno.arplan.room.fragments.SceneViewFragment;
import com.alreno.arplan.settings.AppSettings;
import com.alreno.arplan.utils.AlrenoToast;
import com.alreno.arplan.utils.StorageUtils;

import java.util.Date;

public class ThreedPreviewActivity extends FullScreenFragmentActivity {
    private RoomDataModel dataModel;

    private String doc_path;

    private RulerType.UNITS metric_system;

    private FragmentManager fragmentManager;
    private SceneViewFragment sceneViewFragment;



    /**
     * Extra key under which the saved JPEG path is put in the result intent; it is set only
     * together with RESULT_OK.
     */
    public static final String SCREENSHOT_PATH_KEY ="3D screenshot path key";

    public static final int request_code = 10;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // set dataModel with data from intent, if error - close
        Intent intent = getIntent();
        if(intent!=null){
            doc_path = intent.getStringExtra("Room path");
            if(doc_path==null){AlrenoToast.showErrorToast(this); finish();return;}
            else{
                // init structures and fields
                {
                    // Loading can return null. A null model or one that reports itself incomplete
                    // both end the screen through interrupted_finish, and the return keeps the
                    // rest of onCreate from running on a finishing activity.
                    dataModel = (RoomDataModel) ArchiveDataManager.read_project_item(doc_path, DataModel.TYPE.ROOM);
                    if(dataModel==null){interrupted_finish();return;}
                    if(!dataModel.isComplete()){interrupted_finish();return;}
                }
                // The unit system is taken from the first contour of the plan.
                metric_system = dataModel.getPlanData().contours.get(0).units;
            }
        }
        else{
            AlrenoToast.showErrorToast(this);
            AppSettings.AlrenoLog("TEST", "Intent is null " + this.getClass().getSimpleName());
            finish();
            return;
        }



        setContentView(R.layout.activity_threed_preview_selection);
        // for fragment
        fragmentManager = getSupportFragmentManager();
        sceneViewFragment = (SceneViewFragment)fragmentManager.findFragmentById(R.id.threeD_fragment);
        View fragment_container = findViewById(R.id.fragments_container_rl);
        // The container has no size until it is laid out, so the fragment gets its data from the
        // first global layout callback, with the measured width and height.
        fragment_container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes setData run once, not on every later layout
                // pass.
                fragment_container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                sceneViewFragment.setData(dataModel, fragment_container.getWidth(), fragment_container.getHeight());
            }
        });

        findViewById(R.id.back_btn).setOnClickListener(v -> {
            finish();
        });

        findViewById(R.id.ok_btn).setOnClickListener(v -> {
            create3DPlanImage();
        });
    }

    private void interrupted_finish(){//in case of errors
        AlrenoToast.showErrorToast(ThreedPreviewActivity.this);
        finish();
    }

    /**
     * A non-null path gives RESULT_OK with the path under SCREENSHOT_PATH_KEY. Null gives
     * RESULT_CANCELED and an error toast. Either way the activity closes.
     */
    private void finish_with_result(String path_to_screenshot){
        if(path_to_screenshot!=null) {
            Intent result = new Intent();
            result.putExtra(SCREENSHOT_PATH_KEY, path_to_screenshot);
            setResult(RESULT_OK, result);
        }
        else{
            setResult(RESULT_CANCELED);
            AlrenoToast.showErrorToast(this);
        }
        finish();
    }

    /**
     * Copies the current frame of the scene view into an ARGB_8888 bitmap the size of the view.
     * PixelCopy reports its result asynchronously, and the callback is posted on the main looper,
     * so saving and finishing happen on the UI thread.
     */
    public void create3DPlanImage() {
        SceneView view = sceneViewFragment.getSceneView();

        try{
            // Create a bitmap the size of the scene view.
            final Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);

            // Make the request to copy.
            PixelCopy.request(view, bitmap, (copyResult) -> {
                if (copyResult == PixelCopy.SUCCESS) {

                    // The file name comes from the current date in the archive's creation format,
                    // made unique within the room's 3D views folder; the .jpg extension is
                    // appended on the next line.
                    String file_name = StorageUtils.createUniqueFileName(dataModel.getPath_to_threed_views(), ArchiveDataManager.dateCreationFormat.format(new Date()), "jpg");
                    String image_full_path = dataModel.getPath_to_threed_views()+file_name+".jpg";

                    StorageUtils.writeImageToStorage(bitmap, image_full_path);
                    finish_with_result(image_full_path);
                } else {
                    finish_with_result(null);
                }
            }, new Handler(getMainLooper()));
        }catch (OutOfMemoryError | Exception e){
            finish_with_result(null);
        }
    }


}
