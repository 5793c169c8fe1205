/*
 * Ceiling editor for one room. onCreate loads the room and its flat from intent paths and ends
 * through interruptedFinish if either is missing or incomplete. It then builds a
 * CeilingPlanEditor, an OpenGL surface with a CeilingRenderer, a 2D drawer overlay and click
 * listeners. Chosen points form PolygonShapes; hideEditor leaves editing mode, and onBackPressed
 * in editing mode restores the base shapes. saveCeiling turns the shapes into ceiling contours and
 * a summed area, stores the plan and finishes with a result code chosen by the caller and by
 * creatingNewFlat. The GL surface is paused and resumed with the activity.
 */
package com.alreno.arplan.room.editor.ceiling;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alreno.arplan.HideHintAction;
import com.alreno.arplan.R;
import com.alreno.arplan.archive.models.FlatDataModel;
import com.alreno.arplan.archive.models.RoomDataModel;
import com.alreno.arplan.archive.structures.PlanSavedData;
import com.alreno.arplan.help_activities.FullScreenActivity;
import com.alreno.arplan.HideRollbackAction;
import com.alreno.arplan.ShowEditButtonAction;
import com.alreno.arplan.CeilingEglConfigChooser;
import com.alreno.arplan.room.data_format.Contour2D;
import com.alreno.arplan.room.data_format.PlanData;
import com.alreno.arplan.room.threed.opengl_viewer.ViewerGLSurfaceView;
import com.alreno.arplan.room.threed.opengl_viewer.drawers.DrawerView;
import com.alreno.arplan.room.threed.opengl_viewer.shapes.PolygonShape;
import com.alreno.arplan.HideEditButtonAction;
import com.alreno.arplan.ui.views.AcceptButton;
import com.alreno.arplan.ui.views.CancelButton;
import com.alreno.arplan.ClearSelectionTask;
import com.alreno.math.Vector2f;
import com.alreno.math.Vector3f;

import compat.DisplayCutoutCompat;

import java.util.ArrayList;
import java.util.List;

import utils.DataErrorHandler;
import utils.PlanStorage;

import ps.BackClickListener;
import ps.CeilingPlanEditor;
import ps.CeilingPoint;
import ps.CeilingRenderer;
import ps.ContinueClickListener;
import ps.DrawerController;
import ps.EditClickListener;
import ps.ResetPointConsumer;
import ps.RollbackClickListener;

import unnamed.ContourType;

import zs.RendererCallback;

public class CeilingEditorActivity extends FullScreenActivity {

    public static final int NO_RESULT = Activity.RESULT_CANCELED;
    public String roomPath, flatPath;
    public RoomDataModel roomDataModel = null;

    public ViewerGLSurfaceView surfaceView;
    public CeilingRenderer renderer;

    public LinearLayout editButtonLayout;
    public TextView hintTextView;
    public AcceptButton continueButton;
    public CancelButton rollbackButton;

    public DrawerController drawerController;

    public int animationDuration;

    /**
     * fromArOrDrawing is set in onCreate and creatingNewFlat comes from an intent extra; together
     * they pick the result in saveCeiling and interruptedFinish.
     */
    public boolean creatingNewFlat, fromArOrDrawing;

    /**
     * editing decides whether a back press undoes the selection or leaves the activity.
     */
    public boolean editing = false, hasUnsavedChanges = false, pointSelectionActive = false;

    /**
     * Besides fading to half alpha, the button is disabled and made unclickable, so taps do
     * nothing while it is dimmed.
     */
    public final void disableContinueButton() {
        continueButton.animate().alpha(.5f).setDuration(300).start();
        continueButton.setEnabled(false);
        continueButton.setClickable(false);
    }

    public final void enableContinueButton() {
        continueButton.animate().alpha(1).setDuration(300).start();
        continueButton.setEnabled(true);
        continueButton.setClickable(true);
    }

    /**
     * lastChangeTime and animationDuration are refreshed together here and in the renderer
     * callback's onContentChanged.
     */
    public long lastChangeTime;
    public final void hideEditor(){
        Log.e("||||CeilingEditorActivity", "hideCeilingEditor");
        editing = false;

        hideRollbackButton();

        hintTextView.animate()
                .translationX(-surfaceView.getWidth())
                .setDuration(500)
                .withEndAction(new HideHintAction(this, 2))
                .start();
        drawerController.selectedShape = null;

        lastChangeTime = System.currentTimeMillis();
        // animationDuration has to be recomputed before showAcceptButton and the edit layout
        // animation run, because both read it for their durations.
        animationDuration = renderer.computeAnimationDuration(planEditor);

        continueButton.setIcon(R.drawable.ok);
        showAcceptButton();
        editButtonLayout.setVisibility(View.VISIBLE);
        editButtonLayout.animate()
                .alpha(1)
                .scaleX(1)
                .scaleY(1)
                .setInterpolator(new OvershootInterpolator())
                .setDuration(animationDuration)
                .withEndAction(new ShowEditButtonAction(this, 1))
                .start();

        // Taking the drawer controller's listener off the surface touch listener stops further
        // touches from changing shapes outside editing mode.
        surfaceView.surfaceTouchListener.shapeChangeListeners.remove(drawerController.shapeChangeListener);
    }

    public final void hideAcceptButton() {
        continueButton.animate()
                .alpha(0)
                .scaleX(0.1f)
                .scaleY(0.1f)
                .setInterpolator(new OvershootInterpolator())
                .setDuration(300)
                .withEndAction(new HideEditButtonAction(this, 2))
                .start();
    }

    public final void showAcceptButton() {
        continueButton.setVisibility(View.VISIBLE);
        continueButton.animate()
                .alpha(1)
                .scaleX(1)
                .scaleY(1)
                .setInterpolator(new OvershootInterpolator())
                .setDuration(animationDuration)
                .start();
    }

    public final void hideRollbackButton() {
        rollbackButton.setEnabled(false);
        rollbackButton.animate()
                .setDuration(500)
                .alpha(0)
                .withEndAction(new HideRollbackAction(this, 1))
                .start();
    }

    /**
     * Reports the error. When launched from AR or drawing, it sets RESULT_OK instead of leaving a
     * cancel result. That intent has FLAG_ACTIVITY_FORWARD_RESULT, a "came from" marker and the
     * room path. Other callers get no result set here.
     */
    public final void interruptedFinish(String mes) {
        Log.e("||||CeilingEditorActivity", "interruptedFinish :: error = " + mes);
        DataErrorHandler.handle(this);
        if (fromArOrDrawing) {
            Intent res = new Intent();
            res.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            res.putExtra("came from", "PlanEditorActivity");
            res.putExtra("Room path", roomPath);
            setResult(RESULT_OK, res);
        }
        finish();
    }

    public CeilingPlanEditor planEditor;
    public final void saveCeiling() {
        PlanData planData = roomDataModel.getPlanData();
        // contours is read after clearCeiling, so the new ceiling polygons are appended to the
        // list that remains after clearing.
        planData.clearCeiling();
        List<Contour2D> housingContours = planData.contours;

        // building porticoes
        List<Contour2D> porticoes = new ArrayList<>();

        List<CeilingPoint> ceilingPoints = planEditor.planPoints;
        List<PolygonShape> polygonShapes = planEditor.shapes;
        // Each shape vertex is compared with every plan point by almostEqual, and each match adds
        // that point's 2D x and y. A vertex matching two points adds both, and an unmatched vertex
        // adds nothing, so a contour can have a different size than its shape.
        for (PolygonShape shape : polygonShapes) {
            List<Vector3f> shapePoints = shape.points;
            List<Vector2f> porticoPoints = new ArrayList<>();
            for (Vector3f shapePoint : shapePoints) {
                for (CeilingPoint point : ceilingPoints) {
                    if (Vector3f.almostEqual(shapePoint, point.position))
                        porticoPoints.add(new Vector2f(point.x, point.y));
                }
            }
            porticoes.add(new Contour2D(ContourType.CEILING_POLYGON, null, null, porticoPoints, 0, true, true));
        }
        housingContours.addAll(porticoes);

        // calculating ceiling area
        float ceilingArea = 0;
        // The area is the plain sum of shape areas; for example, shapes of 4.5 and 3.0 give 7.5.
        for (PolygonShape shape : planEditor.shapes) {
            ceilingArea += shape.area();
        }
        planData.setCeilingArea(ceilingArea);

        PlanSavedData savedData = new PlanSavedData(planData);
        // The file path is plain concatenation with no separator added, so it relies on the form
        // getPathToFolder returns.
        PlanStorage.save(roomDataModel.getPathToFolder() + "saveddata.txt", savedData);


        // From AR or drawing, a new flat gets 54523 with an empty intent and an existing flat gets
        // RESULT_OK; any other caller gets 13.
        if (fromArOrDrawing) {
            if (creatingNewFlat) {
                Intent resultIntent = new Intent();
                setResult(54523, resultIntent);
            } else {
                setResult(RESULT_OK);
            }
        } else {
            setResult(13);
        }
        finish();
    }

    @Override
    public final void onBackPressed(){
        // In editing mode the editor is reset to its base shapes and stays open; otherwise the
        // activity finishes.
        if(editing){
            firebase_event("ceiling_manual_editor_back");
            Log.e("||||CeilingEditorActivity", "undoAllChanges");
            CeilingPlanEditor planEditor = this.planEditor;
            Log.e(CeilingPlanEditor.TAG, "undoAllPointSelection");
            // Every plan point is reset and the selection and shapes are cleared. The matching
            // GL-side clear is queued with queueEvent so it runs on the renderer's thread.
            planEditor.planPoints.forEach(new ResetPointConsumer());
            planEditor.selectedPoints.clear();
            planEditor.shapes.clear();
            hintTextView.setText(R.string.select_points);
            pointSelectionActive = false;
            CeilingRenderer renderer = this.renderer;
            renderer.glSurfaceView.queueEvent(new ClearSelectionTask(renderer, 2));

            hideRollbackButton();

            // render with initial contours
            planEditor.shapes = planEditor.rebuildShapes(null, planEditor.baseShapes);

            // hideEditor runs after the shapes are rebuilt from baseShapes, so its animation
            // duration comes from the restored plan; the continue button is then enabled again.
            hideEditor();
            enableContinueButton();
        }
        else {
            firebase_event("ceiling_editor_back");
            // Outside editing mode a back press always cancels, with no plan saved.
            setResult(NO_RESULT);
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("||||CeilingEditorActivity", "onCreate");
        // fromArOrDrawing is true when came_from equals either activity name; the display cutout
        // setting is applied only for other callers on API 28 and up.
        fromArOrDrawing = came_from.contentEquals("ARMainActivity") || came_from.contentEquals("PlanByDrawingActivity");
        if (!fromArOrDrawing && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            DisplayCutoutCompat.apply(getWindow().getAttributes());
        }

        Intent i = getIntent();
        if (i != null) {
            roomPath = i.getStringExtra("Room path");
            creatingNewFlat = i.getBooleanExtra("creating new flat", false);
            flatPath = i.getStringExtra("Flat path");

            i.getStringExtra("Folder path");

            // Each check returns right after interruptedFinish, so the rest of onCreate never runs
            // with missing data and surfaceView stays null.
            if (roomPath == null) { interruptedFinish("onCreate :: roomPath == null"); return; }
            if (flatPath == null) { interruptedFinish("onCreate :: flatPath == null"); return; }

            roomDataModel = new RoomDataModel(roomPath);
            FlatDataModel flatDataModel = new FlatDataModel(flatPath);

            if(roomDataModel==null){ interruptedFinish("onCreate :: roomDataModel == null"); return; }
            if(flatDataModel==null){ interruptedFinish("onCreate :: flatDataModel == null"); return; }

            if(!roomDataModel.isComplete()){ interruptedFinish("onCreate :: !roomDataModel.isComplete()"); return; }
            if(!flatDataModel.isComplete()){ interruptedFinish("onCreate :: !flatDataModel.isComplete()"); return; }

            // planEditor is built before any view; hideEditor, onBackPressed and saveCeiling all
            // use it.
            planEditor = new CeilingPlanEditor(roomDataModel);

            setContentView(R.layout.ceiling_editor);

            TextView title = findViewById(R.id.ceiling_editor_title);
            ImageView backButton = findViewById(R.id.ceiling_editor_back_button);

            DrawerView drawerView = findViewById(R.id.ceiling_editor_drawer_view);
            editButtonLayout = findViewById(R.id.ceiling_editor_edit_button);
            hintTextView = findViewById(R.id.ceiling_editor_tv_hint);
            continueButton = findViewById(R.id.ceiling_editor_continue_button);
            rollbackButton = findViewById(R.id.ceiling_editor_button_rollback);

            // The controller is added to the drawer view's drawers and given an ActivityRef to
            // this activity.
            drawerController = new DrawerController();
            drawerController.drawerView = drawerView;
            drawerView.drawers.add(drawerController);
            drawerController.activityRef = new ActivityRef(this);

            surfaceView = findViewById(R.id.ceiling_editor_surface_view);

            // GLSurfaceView accepts the client version and EGL config chooser only before
            // setRenderer, so this order is required.
            surfaceView.setEGLContextClientVersion(3);
            renderer = new CeilingRenderer(this, surfaceView);
            renderer.callback = new RendererCallback() {
                @Override
                public void onContentChanged() {
                    lastChangeTime = System.currentTimeMillis();
                    animationDuration = renderer.computeAnimationDuration(planEditor);
                }

                @Override
                public void onProgress(int progress) {

                }

                @Override
                public void onRedraw() {
                    // postInvalidate queues the redraw on the UI thread, so onRedraw may be called
                    // from the renderer's thread.
                    drawerView.postInvalidate();
                }
            };
            // The EGL context is kept across pause where the device allows it. Continuous mode
            // renders every frame, and the translucent format lets views behind the surface show
            // through.
            surfaceView.setPreserveEGLContextOnPause(true);
            surfaceView.setEGLConfigChooser(new CeilingEglConfigChooser());
            surfaceView.setRenderer(renderer);
            surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
            surfaceView.requestFocus();
            surfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);

            continueButton.setOnClickListener(new ContinueClickListener(this));
            rollbackButton.setOnClickListener(new RollbackClickListener(this));
            editButtonLayout.setOnClickListener(new EditClickListener(this));
            backButton.setOnClickListener(new BackClickListener(this));
        } else {
            interruptedFinish("onCreate :: extras == null");
        }
    }

    @Override
    public final void onPause() {
        super.onPause();

        // surfaceView is null when onCreate ended early. GLSurfaceView needs onPause and onResume
        // forwarded to stop and restart its render thread.
        if (surfaceView != null) {
            surfaceView.onPause();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        if (surfaceView != null) {
            surfaceView.onResume();
        }
    }

    /**
     * Wraps the activity in a final field so the drawer controller can reach it.
     */
    public static final class ActivityRef {
        public final CeilingEditorActivity activity;

        public ActivityRef(CeilingEditorActivity a) {
            activity = a;
        }
    }
}
