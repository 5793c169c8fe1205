/*
 * Opens a room from a path given in the intent, shows it in a 3D viewer fragment and returns a
 * screenshot path to the caller. Missing or incomplete input is reported through DataErrorHandler,
 * and the activity finishes before any layout is set. The model reaches the viewer only after the
 * container's first global layout pass.
 */
package com.alreno.arplan.room.threed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import com.alreno.arplan.R;
import com.alreno.arplan.help_activities.FullScreenFragmentActivity;
import com.alreno.arplan.room.threed.opengl_viewer.ViewerFragment;

import com.alreno.arplan.archive.models.RoomDataModel;

import utils.DataErrorHandler;

import previewactions.BackClickListener;
import previewactions.OkClickListener;

public class ThreedPreviewActivity extends FullScreenFragmentActivity {

    public static final int DEFAULT_RESULT_CODE = 0;    // if failed

    public RoomDataModel projectModel;

    public ViewerFragment viewerFragment;

    /**
     * A non-null path gives the caller RESULT_OK with the path under the extra "3D screenshot path
     * key". A null path gives DEFAULT_RESULT_CODE, which is 0 and equal to RESULT_CANCELED, and
     * runs the error handler; the activity finishes in both cases.
     */
    public final void finishWithScreenshot(String screenshotPath){
        if (screenshotPath != null) {
            Intent intent = new Intent();
            intent.putExtra("3D screenshot path key", screenshotPath);
            setResult(Activity.RESULT_OK, intent);
        }
        else {
            setResult(DEFAULT_RESULT_CODE);
            DataErrorHandler.handle(this);
        }
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // instance of intent that opens the project
        Intent intent = getIntent();
        if (intent != null) {
            // The extra holds the key the RoomDataModel constructor loads the room from.
            final String dataMapKey = intent.getStringExtra("Room path");
            if (dataMapKey == null) {
                DataErrorHandler.handle(this);
                finish();
                return;
            }

            projectModel = new RoomDataModel(dataMapKey);
            if (projectModel == null) {
                DataErrorHandler.handle(this);
                finish();
                return;
            }
            // Returning here means an incomplete room never reaches setContentView or the viewer.
            if (!projectModel.isComplete()) {
                DataErrorHandler.handle(this);
                finish();
                return;
            }

            setContentView(R.layout.activity_threed_preview_selection);

            // The viewer fragment is declared in the layout just set, so it can only be found
            // after setContentView.
            viewerFragment = (ViewerFragment) getSupportFragmentManager().findFragmentById(R.id.threeD_fragment);

            // wait for layouts width and height when layout ready
            final View container = findViewById(R.id.fragments_container_rl);
            // The listener removes itself on its first call, so setData runs once. Without the
            // removal, every later layout pass would hand the model over again.
            container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    viewerFragment.setData(projectModel);
                }
            });

            findViewById(R.id.back_btn).setOnClickListener(new BackClickListener(this));
            findViewById(R.id.ok_btn).setOnClickListener(new OkClickListener(this));
        } else {
            DataErrorHandler.handle(this);
            finish();
        }
    }

}
