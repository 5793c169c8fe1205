/*
 * Shows the unfolded walls of one room in a zoomable view and lets the user pick a wall, a wall
 * section, a door or a window by tapping it. Once the view knows its size, or when a plan is set
 * after that, rebuildSelectableObjects fits the plan to the view and builds one tappable shape per
 * object in canvas coordinates. A tap runs selectAtPoint, which maps the point back through the
 * inverse view matrix, takes the first shape that contains it and starts a ripple. When the ripple
 * is released, rippleCallback fills in and shows the matching menu and zooms to the object.
 * selectedObject is shared by drawing and selection under lock, and the menu views must be
 * assigned before any selection completes.
 */
package com.alreno.arplan.room.views;

import geometry.ContourUtils;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alreno.arplan.app_global.AppData;
import com.alreno.arplan.archive.models.FlatDataModel;
import com.alreno.arplan.archive.models.RoomDataModel;
import com.alreno.arplan.domain.model.MeasurementUnit;
import com.alreno.arplan.flat.utils.RippleEffect;
import com.alreno.arplan.measure_ar.ar_objects.MeasureUtils;
import com.alreno.arplan.room.data_format.Contour2D;
import com.alreno.arplan.room.data_format.PlanData;
import com.alreno.arplan.room.fragments.WallsEvolventViewFragment;
import com.alreno.arplan.room.utils.Contour2DExtension;
import com.alreno.arplan.room.utils.ScalableTranslatableImageView;
import com.alreno.arplan.room.utils.SelectedObject;
import com.alreno.arplan.room.utils.WallsEvolventManager;
import com.alreno.arplan.room.utils.WallsEvolventRenderer;
import com.alreno.math.Vector2f;

import java.util.ArrayList;
import java.util.List;

import unnamed.GeometryUtils;
import utils.AnimationUtils;

/**
 * The view keeps the room plan, the list of tappable shapes, the current selection and the menu
 * views that selection fills in.
 */
public class WallsEvolventView extends ScalableTranslatableImageView {

    public static final int DEFAULT_MODE = 0;

    //** draws the evolvent (walls, doors, windows, their values) and gives its canvas placement **
    public final WallsEvolventManager wallsEvolventManager = new WallsEvolventManager();
    /**
     * Guards selectedObject: onDraw reads it and selectAtPoint replaces it, each inside this
     * monitor.
     */
    public final Object lock = new Object();

    public Vector2f pivotPoint;

    /**
     * Room whose plan is unfolded. While it is null, drawing returns early and no shapes are
     * built.
     */
    public RoomDataModel planSource;
    /**
     * Flat whose connections graph marks wall edges shared with other rooms. When it is null,
     * walls are never split into sections.
     */
    public FlatDataModel connections;

    /**
     * The current selection. It is cleared by hideSelectionInfo, set by selectAtPoint only while
     * editListener is non-null, and looked up again in each rebuild.
     */
    public SelectedObject selectedObject;

    /**
     * Order matters for hit-testing, because the first shape containing the tap wins. Doors and
     * windows are inserted at the front, and a wall's split sections come just before the wall
     * itself.
     */
    public final ArrayList<SelectedObject> selectableObjects = new ArrayList<SelectedObject>();
    /**
     * All three paints take the theme colour: an opaque fill, a fill at alpha 100 of 255, and a 3
     * px stroke.
     */
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG),
                        fadedFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG),
                        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WallsEvolventViewFragment.SelectionCallback selectionCallback;

    //** EVENTS **
    public OnDeleteItemListener deleteListener = null;
    /**
     * A non-null editListener is what lets a tap actually select something in selectAtPoint.
     */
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
        fadedFillPaint.setAlpha(100);

        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(AppData.themeColor);
        strokePaint.setStrokeWidth(3);

        // Setup listeners
        setOnSingleTapUpListener(e -> selectAtPoint(e.getX(), e.getY()));
        // The view's size is known only at init: the evolvent is fitted to it and the selectable
        // shapes are built there.
        addOnInitListener((w, h) -> {
            layoutReady = true;
            // rebuildSelectableObjects dereferences planSource, so it is skipped here.
            // setPlanAndConnections runs it instead when the plan arrives after init.
            if (planSource != null) rebuildSelectableObjects(w, h);
        });
        setOnDrawListener(new ScalableTranslatableImageView.OnDrawListener() {
            @Override
            public void onPreDraw(Canvas canvas, Matrix matrix, float scale_real, float scale_max) {
                if (planSource == null) return;
                // Strokes and text are divided by the zoom so they keep their size on screen.
                wallsEvolventManager.getWallsEvolventRenderer().init(canvas, planSource, 1f / scale_real, scale_max, true);
            }

            @Override
            public void onDraw(Canvas canvas, Matrix matrix, float scale_real) {
                if (planSource == null) return;
                WallsEvolventRenderer renderer = wallsEvolventManager.getWallsEvolventRenderer();
                // Lines go first, then the selection fill and ripple, then text last, so the
                // labels stay on top of the highlight.
                renderer.draw_lines(canvas, connections, null);
                synchronized (lock) {
                    if (selectedObject != null) {
                        // The fill appears only once the object reports itself selected, while its
                        // ripple is drawn in every state.
                        if (selectedObject.isSelected()) selectedObject.drawFillInside(canvas);
                        selectedObject.onDrawRipple(canvas);
                    }
                }
                renderer.draw_text(canvas);
            }

            @Override
            public void onPostDraw(Canvas canvas, Matrix matrix, float scale_real) {}
        });
    }

    /** True once the view has its size (init ran), so the plan can be fitted to it. */
    public boolean layoutReady = false;

    // The selection menus of WallsEvolventViewFragment: a door or window (area, delete, edit, door
    // type), a wall or section (area, add door, add window), a section shared with another room.
    public View wallItemMenuRoot;
    public TextView wallItemAreaText;
    public View wallItemDeleteButton;
    public View wallItemEditButton;
    public View wallItemDoorTypeButton;

    public View wallMenuRoot;
    public TextView wallAreaText;
    public View wallAddDoorButton;
    public View wallAddWindowButton;

    public View adjacentSectionMenuRoot;
    public TextView adjacentSectionAreaText;

    /**
     * Clears the selection. It notifies the callback, fades all three menus out over 200 ms, drops
     * selectedObject and redraws. Only when animation is true does it also zoom back out, which
     * lets selectAtPoint pass false and keep the zoom for the next selection.
     */
    public final void hideSelectionInfo(boolean animation){
        if(selectionCallback!=null) {selectionCallback.onSelectionCleared();}
        AnimationUtils.fadeOut(200, wallItemMenuRoot);
        AnimationUtils.fadeOut(200, wallMenuRoot);
        AnimationUtils.fadeOut(200, adjacentSectionMenuRoot);
        if (selectedObject!=null) {
            selectedObject.clearSelection();
        }
        selectedObject = null;
        redraw();
        if(animation && is_zoomed()) zoom_back();
    }

    /** Redraws the evolvent into the view's bitmap (once initialised). */
    public final void redraw(){
        onDrawCustom();
    }

    /** Fits the evolvent to the view again (after new data) and redraws it. */
    public final void refreshLayout(){
        // Uses the current image size and, like the init listener, needs planSource to be set.
        rebuildSelectableObjects(getImageWidth(), getImageHeight());
        redraw();
    }

    /** Redraws with the current zoom (e.g. after setCenteredZoom). */
    public final void updateZoom(){
        redraw();
    }

    /** The room to unfold and the flat its connections come from (export pages). */
    public final void setData(RoomDataModel room, FlatDataModel flat){
        // Only swaps the argument order: setPlanAndConnections takes the flat first.
        setPlanAndConnections(flat, room);
    }


    /**
     * Needs planSource to be non-null. It asks the renderer to fit the plan to w x h, then builds
     * a shape for each wall, section, door and window in plan units. Every shape is then moved to
     * canvas space with p' = p/s + O/s. For example, with s = 2 and offset O = (100, 40), the
     * point (10, 6) becomes (5, 3) + (50, 20) = (55, 23).
     */
    public final void rebuildSelectableObjects(int w, int h) {
        //** find optimal object positions **
        final PlanData plan = planSource.getPlanData();
        WallsEvolventRenderer renderer = wallsEvolventManager.getWallsEvolventRenderer();
        // This must run before the canvas offset and scale factor are read on the next two lines,
        // since it recomputes them for the new size.
        renderer.reinit_screen_dependable_pars(plan, w, h);
        Vector2f O = new Vector2f(renderer.getCanvasOffset().x, renderer.getCanvasOffset().y);
        float s = renderer.getScaleFactor();
        Contour2D fixed_floor = plan.getFloor();

        // add walls, doors and windows to the selectableObjects
        selectableObjects.clear();

        // Each entry is one wall's list of corner points. Axis-aligned wall rectangles are turned
        // into four-point polygons so both sources take the same path.
        List rect_walls = plan.isHasAtLeastOnePolyWall()?
                plan.getGridPolyWallsRects() :
                toPolygonLists(plan.getWallsRects());
        int rect_wall_count = rect_walls.size();

        List wall_X;
        for(int i=0; i<rect_wall_count; i++){
            wall_X = (List) rect_walls.get(i);
            // The wall index i serves as both the polygon ID and the section ID. Doors and windows
            // later look up their wall among these objects by their edge ID.
            Contour2DExtension poly = new Contour2DExtension(null, wall_X, i);
            SelectedObject wall = new SelectedObject(SelectedObject.ObjectType.WALL, poly);
            wall.setSectionId(i);

            if (connections != null) {
                // Only a wall with at least one connection on edge i gets adjacent boundaries.
                // When the wall needs splitting, its sections are added before the whole wall, so
                // a tap inside a section finds the section first.
                if(!connections.getConnectionsGraph().collectConnectionsOnEdge(planSource, i).isEmpty()) {
                    wall.setAdjacentBoundaries(connections.getConnectionsGraph().getAdjacentBoundaries(planSource, i, connections));
                    if(wall.check_split())
                        selectableObjects.addAll(wall.split());
                }
            }

            selectableObjects.add(wall);
        }

        // add doors
        for (int i = 0; i < fixed_floor.contour.size()-1; i++) {
            List<Contour2D> doors = plan.getDoors(i);
            for (Contour2D door : doors) {
                // The offset of the opening's wall within the unfolded strip, passed with the plan
                // height to build the opening's outline.
                float offset = plan.getOffsetForSelectedEdgeId(door.seleted_edge_id);
                Contour2DExtension poly = new Contour2DExtension(door, Contour2DExtension.createContour(offset, door, plan.getHeight()),
                        plan.getDoors().indexOf(door));
                SelectedObject selO = new SelectedObject(SelectedObject.ObjectType.DOOR, poly);
                // The search runs over the list as built so far: walls, sections and the openings
                // already inserted.
                selO.setWall(SelectedObject.getWallWithId(door.seleted_edge_id, selectableObjects));
                // Inserting at index 0 puts every opening ahead of the walls, so a tap on a door
                // inside a wall selects the door.
                selectableObjects.add(0, selO);
            }
            List<Contour2D> windows = plan.getWindows(i);
            for (Contour2D window : windows) {
                float offset = plan.getOffsetForSelectedEdgeId(window.seleted_edge_id);
                Contour2DExtension poly = new Contour2DExtension(window, Contour2DExtension.createContour(offset, window, plan.getHeight()),
                        plan.getWindows().indexOf(window));
                SelectedObject selO = new SelectedObject(SelectedObject.ObjectType.WINDOW, poly);
                selO.setWall(SelectedObject.getWallWithId(window.seleted_edge_id, selectableObjects));
                selectableObjects.add(0, selO);
            }
        }


        float scale = 1/s;
        Vector2f grid_origin = O.scaled(scale);
        for(SelectedObject so: selectableObjects)
            translateAndScale(grid_origin, so.getPoly().getScaledContour(), scale);
        // Restores a selection across the rebuild. The matching object is found in the new list,
        // its centroid is mapped to screen coordinates with the view matrix, and it is tapped
        // there through selectAtPoint. Whatever shape contains that point is then selected, and
        // nothing is selected if editListener is null. If no match is found, selectedObject is
        // left null.
        if(selectedObject!=null) {
            // Step 1 - Look for the selected object in the newly modified list
            selectedObject = SelectedObject.findCorrespondingTo(selectedObject, selectableObjects);
            if(selectedObject!=null) {
                // Step 2 - Preparations before selecting object
                Matrix mCVM = getmMatrix();
                Vector2f origin = GeometryUtils.centroid(selectedObject.getPoly().getScaledContour());
                origin = origin.applyMatrix(mCVM);

                // Step 3 - Select object
                selectAtPoint(origin.x, origin.y);
            }
        }

    }

    /**
     * Returns a copy of paint whose alpha is scaled by mult and truncated to an int. For example,
     * an alpha of 100 with mult 0.33 gives 33. The original paint is not changed.
     */
    public static Paint copyPaintWithAlpha(WallsEvolventView view, float mult, Paint paint){
        Paint newpaint = new Paint(paint);
        int curalpha = paint.getAlpha();
        newpaint.setAlpha( (int)(mult*curalpha) );
        return newpaint;
    }


    /**
     * The shapes are built immediately only when the view already has its size. Otherwise the init
     * listener builds them once layout is done.
     */
    public final void setPlanAndConnections(FlatDataModel connections, RoomDataModel planSource){
        this.connections = connections;
        this.planSource = planSource;
        if (isInitiated()) {
            rebuildSelectableObjects(getImageWidth(), getImageHeight());
        }
    }


    //------ Objects selection handling --------

    // region selection

    public final Object rippleLock = new Object();

    // Listener for ripple effect end - shows the selection info and zooms to the selected object
    public final RippleEffect.ReleaseListener rippleCallback = new RippleEffect.ReleaseListener() {
        // Runs when the ripple started in selectAtPoint is released. It receives the object the
        // ripple was started for.
        @Override
        public void onRelease(Object selectedO) {
            SelectedObject oldSelection = (SelectedObject) selectedO;
            // A section that touches another room, or a whole wall connected along its full
            // length, gets the shared-section menu instead of the wall menu.
            boolean reshapeable = (oldSelection.getType()== SelectedObject.ObjectType.SECTION && oldSelection.checkAdjacentConnection()) ||
                                  (oldSelection.getType()== SelectedObject.ObjectType.WALL && oldSelection.checkAdjacentConnectionFullWall());

            // For a door or window, the zoom frames the wall it sits in rather than the opening
            // alone.
            Contour2DExtension poly = oldSelection.isWallSectionType() ? oldSelection.getPoly() : oldSelection.getWall().getPoly();
            Vector2f origin = GeometryUtils.centroid(poly.getScaledContour());
            RectF oldSelRect = boundingRect(poly.getScaledContour());
            // The bounding box keeps its size but is centred on the centroid instead of on its own
            // middle. For example, a 4 x 2 box with centroid (10, 5) gets its top-left corner at
            // (8, 4).
            oldSelRect.offsetTo(origin.x - oldSelRect.width()*0.5f, origin.y - oldSelRect.height()*0.5f);

            float area;
            // Doors and windows read their value from entry 3 of their contour's lengths. A
            // section's area is computed from its edge parameters, and a whole wall's area comes
            // from its ID.
            if(oldSelection.getType() == SelectedObject.ObjectType.DOOR) {
                area = oldSelection.getPoly().getContour2D().lengths.get(3);
            } else if(oldSelection.getType() == SelectedObject.ObjectType.WINDOW) {
                area = oldSelection.getPoly().getContour2D().lengths.get(3);
            } else if(oldSelection.getType() == SelectedObject.ObjectType.SECTION) {
                float[] h_t = oldSelection.getSection_t_Edge();
                area = planSource.getPlanData().getAreaForWallSection(oldSelection.getPoly().getID(),h_t);
            } else {
                area = planSource.getPlanData().getAreaForWall(oldSelection.getPoly().getID());
            }
            // The value is always formatted in meters and prefixed with "S = ".
            String areaStr = "S = "+ MeasureUtils.convertAreaToCustomString(area, MeasurementUnit.METERS);

            if(oldSelection.isWallSectionType()) {
                if(reshapeable) {
                    AnimationUtils.fadeIn(adjacentSectionMenuRoot, 200, null);
                    adjacentSectionAreaText.setText(areaStr);
                } else {
                    AnimationUtils.fadeIn(wallMenuRoot, 200, null);
                    wallAreaText.setText(areaStr);
                }
            } else {
                // The door-type button is shown only for doors and hidden for windows.
                if(oldSelection.getType()== SelectedObject.ObjectType.DOOR){
                    if (wallItemDoorTypeButton.getVisibility() == View.GONE) {
                        wallItemDoorTypeButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (wallItemDoorTypeButton.getVisibility() == View.VISIBLE) {
                        wallItemDoorTypeButton.setVisibility(View.GONE);
                    }
                }

                AnimationUtils.fadeIn(wallItemMenuRoot, 200, null);
                wallItemAreaText.setText(areaStr);
            }

            // Frames the selection: its larger side plus a 10% margin on each side fills the view
            // width, centred horizontally, animated over 400 ms.
            zoom_to(oldSelRect, null);
        }
    };

    public final ArrayList gridItems = new ArrayList<>();

    /**
     * Takes screen coordinates from a tap, or from the reselection in rebuildSelectableObjects.
     * The previous selection is always cleared first and the view is always redrawn at the end.
     */
    public final void selectAtPoint(float scr_x, float scr_y){

        // Step 1 - Clear old selection
        hideSelectionInfo(false);

        synchronized (lock) {
            // Step 2 - Find the object under the tapped point
            float[] pts = {scr_x, scr_y};
            Matrix inverse = new Matrix();
            // If the view matrix cannot be inverted, Android leaves inverse as the identity
            // matrix, and the point is tested unmapped.
            getmMatrix().invert(inverse);
            inverse.mapPoints(pts);
            Vector2f point = new Vector2f(pts);
            SelectedObject newSelection = null;
            for (SelectedObject so : selectableObjects) {
                // The scaled contours were moved to canvas space during the rebuild, which is the
                // same space as the inverse-mapped point. The first hit in list order is taken.
                if (ContourUtils.contains(point, so.getPoly().getScaledContour())) {
                    newSelection = so;
                    break;
                }
            }
            if (newSelection != null) { // selection at the point found

                if(editListener!=null) {
                    selectedObject = newSelection;

                    //** Step 3 - Start expansion animating selected object

                    selectedObject.startRipple(this, scr_x, scr_y, getmMatrixInverted(),
                            newSelection.isWallSectionType()? AppData.rippleWallColor : AppData.rippleDoorsWindowsColor, rippleCallback);
                    redraw();
                }

            } else if (is_zoomed()) zoom_back();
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

    /**
     * Wires the menu buttons to this callback. Each button must already be assigned before this
     * call, since a null button is skipped and stays unwired. A null callback wires nothing.
     */
    public void setSelectionCallback(WallsEvolventViewFragment.SelectionCallback L){
        selectionCallback = L;
        // The menus' buttons ask the host for the action on the current selection.
        if (L == null) return;
        if (wallItemDeleteButton != null) wallItemDeleteButton.setOnClickListener(v -> L.onDeleteRequested());
        if (wallAddDoorButton != null) wallAddDoorButton.setOnClickListener(v -> L.onAddDoorRequested());
        if (wallAddWindowButton != null) wallAddWindowButton.setOnClickListener(v -> L.onAddWindowRequested());
    }

    /** Each rectangle as its four corners (left-top, left-bottom, right-bottom, right-top). */
    private static List<List<Vector2f>> toPolygonLists(List<RectF> rects) {
        List<List<Vector2f>> result = new ArrayList<>();
        for (RectF r : rects) {
            List<Vector2f> poly = new ArrayList<>();
            // For example, a rect with left 0, top 0, right 2 and bottom 3 gives (0,0), (0,3),
            // (2,3), (2,0).
            poly.add(new Vector2f(r.left, r.top));
            poly.add(new Vector2f(r.left, r.bottom));
            poly.add(new Vector2f(r.right, r.bottom));
            poly.add(new Vector2f(r.right, r.top));
            result.add(poly);
        }
        return result;
    }

    /** Moves every point by origin after scaling it: p = p * scale + origin, in place. */
    private static void translateAndScale(Vector2f origin, List<Vector2f> points, float scale) {
        // Mutates the given points, so each call shifts the contour again. The rebuild relies on
        // building fresh contours every time. For example, a scale of 0.5 with origin (50, 20)
        // moves (10, 6) to (55, 23).
        for (Vector2f p : points) {
            p.scale(scale);
            p.addVoid(origin);
        }
    }

    private static RectF boundingRect(List<Vector2f> points) {
        // The four values are read as left, top, right and bottom, in the order the RectF
        // constructor takes them.
        float[] b = GeometryUtils.boundingBox(points);
        return new RectF(b[0], b[1], b[2], b[3]);
    }

}
