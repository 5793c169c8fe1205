package com.alreno.arplan.room.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.alreno.arplan.app_global.AppData;
import com.alreno.arplan.domain.model.MeasurementUnit;
import com.alreno.arplan.flat.AnimatorEndAction;
import com.alreno.arplan.flat.utils.RippleEffect;
import com.alreno.arplan.measure_ar.ar_objects.ArConstants;
import com.alreno.arplan.measure_ar.ar_objects.DoorGeometry;
import com.alreno.arplan.measure_ar.ar_objects.WindowGeometry;
import com.alreno.arplan.room.data_format.Contour2D;
import com.alreno.arplan.room.fragments.WallsEvolventViewFragment;
import com.alreno.arplan.room.utils.AnimatorEndListener;
import com.alreno.arplan.room.utils.AnimatorUpdateAction;
import com.alreno.arplan.room.utils.Contour2DExtension;
import com.alreno.arplan.room.utils.GridState;
import com.alreno.arplan.room.utils.SelectedObject;
import com.alreno.arplan.room.utils.ZoomableView;
import com.alreno.math.Vector2f;

import gestures.GestureListener;
import gestures.TapListener;

import java.util.ArrayList;
import java.util.List;

import helpers.AnimationUtils;
import helpers.ContourUtils;

import models.FlatDataModel;
import models.RoomDataModel;

public class WallsEvolventView extends ZoomableView {

    public static final int DEFAULT_MODE = 0;

    //** optimal object positions logic **
    public final GridState gridState = new GridState();
    public final Object lock = new Object();

    public Vector2f pivotPoint;

    public RoomDataModel planSource;
    public FlatDataModel connections;

    public SelectedObject selectedObject;

    public final ArrayList<SelectedObject> selectableObjects = new ArrayList<SelectedObject>();
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG),
                        fadedFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG),
                        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WallsEvolventViewFragment.SelectionCallback selectionCallback;

    //** EVENTS **
    public OnDeleteItemListener deleteListener = null;
    public OnEditItemListener editListener = null;
    public OnAddDoorListener addDoorListener = null;
    public OnAddWindowListener addWindowListener = null;
    public OnDoorTypeListener doorTypeListener = null;
    public interface OnDeleteItemListener{ }
    public interface OnEditItemListener{ }
    public interface OnAddDoorListener{ }
    public interface OnAddWindowListener{ }
    public interface OnDoorTypeListener{ }

    public WallsEvolventView(Context context, AttributeSet attrs) {
        super(context, attrs);

        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(AppData.themeColor);
        fillPaint.setAlpha(255);

        fadedFillPaint.setStyle(Paint.Style.FILL);
        fadedFillPaint.setColor(AppData.themeColor);
        // setColor also replaces the alpha, so setAlpha has to come after it for the faded paint
        // to stay translucent.
        fadedFillPaint.setAlpha(100);

        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(AppData.themeColor);
        strokePaint.setStrokeWidth(3);

        // Setup listeners
        setOnSingleTapUpListener(new TapListener(this));
        GestureListener gestureListener = new GestureListener(this);
        synchronized (this) {
            gestureListeners.add(gestureListener);
        }
        setOnDrawListener(new ZoomableView.OnDrawListener() {});
    }


    public View wallInfoView;
    public TextView wallInfoText;

    public View sectionAdjacentView;
    public TextView sectionAdjacentText;

    public View sectionInfoView;
    public TextView sectionInfoText;

    public View doorTypeView;

    public View doorPanelHost;
    public View doorPanelView;

    public View windowPanelHost;
    public View windowPanelView;

    public final void hideSelectionInfo(boolean animation){
        if(selectionCallback!=null) {selectionCallback.onSelectionCleared();}
        AnimationUtils.fadeOut(200, wallInfoView);
        AnimationUtils.fadeOut(200, sectionInfoView);
        AnimationUtils.fadeOut(200, sectionAdjacentView);
        if (selectedObject!=null) {
            selectedObject.clearSelection();
        }
        selectedObject = null;
        redraw();
        // The zoom is reset only when animation is requested and the view is zoomed in.
        if(animation && currentScale>1) resetZoom();
    }


    /**
     * Rebuilds every hit-test shape from the plan data and the view size, w and h. Objects
     * selected before the rebuild are replaced by new instances, so the selection is looked up
     * again at the end.
     */
    public final void rebuildSelectableObjects(int w, int h) {
        //** find optimal object positions **
        gridState.layout.compute(planSource.room.getPlanData(), w, h);
        Vector2f O = gridState.layout.origin;
        float s = gridState.layout.scale;
        Contour2D fixed_floor = planSource.room.getPlanData().getFloor();

        // add walls, doors and windows to the selectableObjects
        selectableObjects.clear();

        // Poly-wall plans use their own grid rectangles. Otherwise the plain wall rectangles are
        // converted to point lists, so the loop below handles both alike.
        List rect_walls = planSource.room.getPlanData().isHasAtLeastOnePolyWall()?
                planSource.room.getPlanData().getGridPolyWallsRects() :
                ContourUtils.toPolygonLists(planSource.room.getPlanData().getWallsRects());
        int rect_wall_count = rect_walls.size();

        List wall_X;
        for(int i=0; i<rect_wall_count; i++){
            wall_X = (List) rect_walls.get(i);
            // Walls have no source Contour2D. Their ID is the wall index, which the area lookups
            // and getWallWithId rely on.
            Contour2DExtension poly = new Contour2DExtension(null, wall_X, i);
            SelectedObject wall = new SelectedObject(SelectedObject.ObjectType.WALL, poly);
            wall.setSectionId(i);

            // Without connections, or on an edge with no connections, the wall is added whole.
            // Split sections are added before their wall, so the hit test finds them first.
            if (connections != null) {
                if(!connections.flatConnections.collectConnectionsOnEdge(planSource, i).isEmpty()) {
                    wall.setAdjacentBoundaries(connections.flatConnections.getAdjacentBoundaries(planSource, i, connections));
                    if(wall.check_split())
                        selectableObjects.addAll(wall.split());
                }
            }

            selectableObjects.add(wall);
        }

        // add doors
        for (int i = 0; i < fixed_floor.contour.size()-1; i++) {
            List<Contour2D> doors = planSource.room.getPlanData().getDoors(i);
            for (Contour2D door : doors) {
                float offset = planSource.room.getPlanData().getOffsetForSelectedEdgeId(door.seleted_edge_id);
                // The ID is the door's index in the full door list, not its index among this
                // edge's doors.
                Contour2DExtension poly = new Contour2DExtension(door, DoorGeometry.buildContour(offset, door, planSource.room.getPlanData().getHeight()),
                        planSource.room.getPlanData().getDoors().indexOf(door));
                SelectedObject selO = new SelectedObject(SelectedObject.ObjectType.DOOR, poly);
                // Walls are already in the list at this point, so the owning wall can be looked up
                // by edge ID.
                selO.setWall(SelectedObject.getWallWithId(door.seleted_edge_id, selectableObjects));
                // Doors and windows go to the front because selectAtPoint takes the first
                // containing shape, so an opening wins over the wall it sits on.
                selectableObjects.add(0, selO);
            }
            List<Contour2D> windows = planSource.room.getPlanData().getWindows(i);
            for (Contour2D window : windows) {
                float offset = planSource.room.getPlanData().getOffsetForSelectedEdgeId(window.seleted_edge_id);
                Contour2DExtension poly = new Contour2DExtension(window, WindowGeometry.buildContour(offset, window, planSource.room.getPlanData().getHeight()),
                        planSource.room.getPlanData().getWindows().indexOf(window));
                SelectedObject selO = new SelectedObject(SelectedObject.ObjectType.WINDOW, poly);
                selO.setWall(SelectedObject.getWallWithId(window.seleted_edge_id, selectableObjects));
                selectableObjects.add(0, selO);
            }
        }


        // Maps the layout into contour space. For example, s = 2 and O = (100, 50) give scale 0.5
        // and grid_origin (50, 25).
        float scale = 1/s;
        Vector2f grid_origin = O.scaled(scale);
        for(SelectedObject so: selectableObjects)
            ContourUtils.translateAndScale(grid_origin, so.getPoly().getScaledContour(), scale);
        if(selectedObject!=null) {
            // Step 1 - Look for the selected object in the newly modified list
            selectedObject = SelectedObject.findCorrespondingTo(selectedObject, selectableObjects);
            if(selectedObject!=null) {
                // Step 2 - Preparations before selecting object
                Matrix mCVM = getmMatrix();
                Vector2f origin = ContourUtils.getCenter(selectedObject.getPoly().getScaledContour());
                origin = origin.applyMatrix(mCVM);

                // Step 3 - Select object
                selectAtPoint(origin.x, origin.y);
            }
        }

    }

    /**
     * Copies the paint and scales its alpha. For example, alpha 100 with mult 0.5 gives 50.
     */
    public static Paint copyPaintWithAlpha(WallsEvolventView view, float mult, Paint paint){
        Paint newpaint = new Paint(paint);
        int curalpha = paint.getAlpha();
        newpaint.setAlpha( (int)(mult*curalpha) );
        return newpaint;
    }


    public final void setPlanAndConnections(FlatDataModel connections, RoomDataModel planSource){
        this.connections = connections;
        this.planSource = planSource;
        // Before initialization the image size is unavailable, so the plan and connections are
        // only stored.
        if (isInitialized) {
            rebuildSelectableObjects(getImageWidth(), getImageHeight());
        }
    }


    //------ Objects selection handling --------

    // region selection

    public final Object rippleLock = new Object();

    // Listener for ripple effect end - shows the selection info and zooms to the selected object
    public final RippleEffect.ReleaseListener rippleCallback = new RippleEffect.ReleaseListener() {
        @Override
        public void onRelease(Object selectedO) {
            // Runs when the ripple is released. It fills in the info panel, then animates the view
            // matrix to frame the selection.
            SelectedObject oldSelection = (SelectedObject) selectedO;
            boolean reshapeable = (oldSelection.getType()== SelectedObject.ObjectType.SECTION && oldSelection.checkAdjacentConnection()) ||
                                  (oldSelection.getType()== SelectedObject.ObjectType.WALL && oldSelection.checkAdjacentConnectionFullWall());

            // Doors and windows frame their whole wall, not just the opening.
            Contour2DExtension poly = oldSelection.isWallSectionType() ? oldSelection.getPoly() : oldSelection.getWall().getPoly();
            Vector2f origin = ContourUtils.getCenter(poly.getScaledContour());
            RectF oldSelRect = ContourUtils.getBoundingRect(poly.getScaledContour());
            // Recentres the bounding box on the contour centre, which can differ from the box's
            // own centre.
            oldSelRect.offsetTo(origin.x - oldSelRect.width()*0.5f, origin.y - oldSelRect.height()*0.5f);

            float area;
            if(oldSelection.getType() == SelectedObject.ObjectType.DOOR) {
                area = oldSelection.getPoly().getContour2D().lengths.get(3);
            } else if(oldSelection.getType() == SelectedObject.ObjectType.WINDOW) {
                area = oldSelection.getPoly().getContour2D().lengths.get(3);
            } else if(oldSelection.getType() == SelectedObject.ObjectType.SECTION) {
                float[] h_t = oldSelection.getSection_t_Edge();
                area = planSource.room.getPlanData().getAreaForWallSection(oldSelection.getPoly().getID(),h_t);
            } else {
                area = planSource.room.getPlanData().getAreaForWall(oldSelection.getPoly().getID());
            }
            String areaStr = "S = "+ ArConstants.convertAreaToCustomString(area, MeasurementUnit.METERS);

            // Reshapeable sections get the adjacent-section panel. Other sections get the plain
            // section panel.
            if(oldSelection.isWallSectionType()) {
                if(reshapeable) {
                    AnimationUtils.fadeIn(sectionAdjacentView, 200, null);
                    sectionAdjacentText.setText(areaStr);
                } else {
                    AnimationUtils.fadeIn(sectionInfoView, 200, null);
                    sectionInfoText.setText(areaStr);
                }
            } else {
                if(oldSelection.getType()== SelectedObject.ObjectType.DOOR){
                    if (doorTypeView.getVisibility() == View.GONE) {
                        doorTypeView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (doorTypeView.getVisibility() == View.VISIBLE) {
                        doorTypeView.setVisibility(View.GONE);
                    }
                }

                AnimationUtils.fadeIn(wallInfoView, 200, null);
                wallInfoText.setText(areaStr);
            }

            AnimatorEndAction endAction = new AnimatorEndAction(this, 1);

            float maxDmn = Math.max(oldSelRect.width(), oldSelRect.height());
            // Leaves a 10% margin on each side. For example, a 500 x 200 box in a 1200-wide view
            // gives 1200 / (50 + 500 + 50) = 2.
            float sideBlank = maxDmn*0.1f;
            Matrix tempM = new Matrix();
            float tempScale = getWidth()/(2*sideBlank + maxDmn);
            tempM.setScale(tempScale, tempScale, oldSelRect.centerX(), oldSelRect.centerY());
            RectF finalOldSelRect = new RectF();
            tempM.mapRect(finalOldSelRect, oldSelRect);
            RectF cvmRect = new RectF(0, 0, getWidth(), getHeight());
            RectF tempM2RectF = new RectF(); tempM.mapRect(tempM2RectF, cvmRect);
            // Only the horizontal offset is corrected. Vertically the scale stays centred on the
            // box.
            tempM.postTranslate(cvmRect.centerX() - finalOldSelRect.centerX(), 0);

            // The 9 matrix values are interpolated from startV to endV over 400 ms.
            float[] startV = new float[9];  // values from current matrix
            float[] endV = new float[9];    // values to animate
            currentMatrix.getValues(startV);
            tempM.getValues(endV);

            // Define animation to matrix
            ValueAnimator anim = ValueAnimator.ofFloat(0.0f, 1.0f);
            anim.setDuration(400);
            anim.setInterpolator(new DecelerateInterpolator());
            anim.addUpdateListener(new AnimatorUpdateAction(WallsEvolventView.this, startV, endV));
            anim.addListener(new AnimatorEndListener(endAction));
            anim.start();
        }
    };

    public final ArrayList gridItems = new ArrayList<>();

    /**
     * Takes screen coordinates. It clears the old selection first without resetting the zoom, then
     * hit-tests in contour space.
     */
    public final void selectAtPoint(float scr_x, float scr_y){

        // Step 1 - Clear old selection
        hideSelectionInfo(false);

        // Holds lock while iterating selectableObjects.
        synchronized (lock) {
            // Step 2 - Find the object under the tapped point
            float[] pts = {scr_x, scr_y};
            Matrix inverse = new Matrix();
            // Inverts the view matrix so the tapped screen point is compared with the contours in
            // their own space.
            getmMatrix().invert(inverse);
            inverse.mapPoints(pts);
            Vector2f point = new Vector2f(pts);
            SelectedObject newSelection = null;
            for (SelectedObject so : selectableObjects) {
                if (ContourUtils.containsPoint(point, so.getPoly().getScaledContour())) {
                    newSelection = so;
                    break;
                }
            }
            if (newSelection != null) { // selection at the point found

                // Selection only proceeds while an edit listener is set.
                if(editListener!=null) {
                    selectedObject = newSelection;

                    //** Step 3 - Start expansion animating selected object
                    selectionCallback.onSelectionStarted();

                    selectedObject.startRipple(this, scr_x, scr_y, getmMatrixInverted(),
                            newSelection.isWallSectionType()? AppData.rippleWallColor : AppData.rippleDoorsWindowsColor, rippleCallback);
                }

            } else if (currentScale>1) resetZoom();
        }

        redraw();
    }

    // endregion


    public void setOnDeleteItemEventListener(OnDeleteItemListener L){
        deleteListener = L;
    }

    public void setOnEditItemEventListener(OnEditItemListener L){
        editListener = L;
    }

    public void setOnAddDoorEventListener(OnAddDoorListener L){
        addDoorListener = L;
    }

    public void setOnAddWindowEventListener(OnAddWindowListener L){
        addWindowListener = L;
    }

    public void setOnDoorTypeEventListener(OnDoorTypeListener L){
        doorTypeListener = L;
    }

    public void setSelectionCallback(WallsEvolventViewFragment.SelectionCallback L){
        selectionCallback = L;
    }
}
