/*
 * Shows a flat's 3D model and returns a JPEG snapshot of the current view. onCreate checks the
 * "Flat path" extra and the flat's completeness, then hands the model to the viewer fragment only
 * after its container's first layout. Back answers DEFAULT_RESULT_CODE. OK reads the pixels on the
 * GL thread, writes the file, and returns to the UI thread to finish through finishWithScreenshot.
 */
package com.alreno.arplan.flat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import com.alreno.arplan.R;
import com.alreno.arplan.app_global.Paths;
import com.alreno.arplan.archive.models.FlatDataModel;
import com.alreno.arplan.help_activities.FullScreenFragmentActivity;
import com.alreno.arplan.room.threed.opengl_viewer.ViewerFragment;
import com.alreno.arplan.utils.CaptureGLSurfaceImageToBitmap;

import java.io.FileOutputStream;

import utils.DataErrorHandler;

/**
 * Shows a flat ("Flat path") in 3D; OK returns a picture of the current view under
 * "3D flat screenshot path key", as ThreedPreviewActivity does for one room.
 */
public class ThreedFlatPreviewActivity extends FullScreenFragmentActivity {
    /**
     * Same value as Activity.RESULT_CANCELED, so callers see back and failed captures as a cancel.
     */
    public static final int DEFAULT_RESULT_CODE = 0;

    public FlatDataModel flatDataModel;
    public ViewerFragment viewerFragment;

    /** A null path returns DEFAULT_RESULT_CODE and reports an error. */
    public final void finishWithScreenshot(String screenshotPath) {
        if (screenshotPath != null) {
            Intent intent = new Intent();
            intent.putExtra("3D flat screenshot path key", screenshotPath);
            setResult(Activity.RESULT_OK, intent);
        } else {
            setResult(DEFAULT_RESULT_CODE);
            DataErrorHandler.handle(this);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String flatPath = intent == null ? null : intent.getStringExtra("Flat path");
        if (flatPath == null) {
            DataErrorHandler.handle(this);
            finish();
            return;
        }
        flatDataModel = new FlatDataModel(flatPath);
        // Incomplete flat data ends the screen before any layout is set, so viewerFragment stays
        // null.
        if (!flatDataModel.isComplete()) {
            DataErrorHandler.handle(this);
            finish();
            return;
        }
        setContentView(R.layout.activity_threed_flat_preview);
        viewerFragment = (ViewerFragment) getSupportFragmentManager().findFragmentById(R.id.threeD_fragment);

        // The viewer gets the flat once its container has a size.
        final View container = findViewById(R.id.fragments_container_rl);
        container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so setData runs once; later layout passes would otherwise reload
                // the flat.
                container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                viewerFragment.setData(flatDataModel);
            }
        });

        findViewById(R.id.back_btn).setOnClickListener(v -> {
            setResult(DEFAULT_RESULT_CODE);
            finish();
        });
        findViewById(R.id.ok_btn).setOnClickListener(v -> takeScreenshot());
    }

    /** Reads the 3D view's pixels on its GL thread, writes them as a JPEG in the temp folder. */
    private void takeScreenshot() {
        final View surface = viewerFragment.glSurfaceView;
        // Size is read here on the UI thread, because the queued lambda runs on the GL thread.
        final int w = surface.getWidth(), h = surface.getHeight();
        // The timestamp gives each capture its own file in the temp folder.
        final String path = Paths.pathToTemp + "threed_flat_" + System.currentTimeMillis() + ".jpg";
        viewerFragment.glSurfaceView.queueEvent(() -> {
            String result = null;
            try {
                // Pixels can only be read where the GL context is current, hence queueEvent.
                Bitmap bmp = CaptureGLSurfaceImageToBitmap.createBitmapFromGLSurface(0, 0, w, h);
                try (FileOutputStream out = new FileOutputStream(path)) {
                    bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                result = path;
            } catch (Exception | OutOfMemoryError e) {
                e.printStackTrace();
            }
            final String screenshot = result;
            // finish and setResult belong on the UI thread.
            runOnUiThread(() -> finishWithScreenshot(screenshot));
        });
    }
}
