package com.alreno.arplan.room.editor.wallsevolvent_new;

import android.content.Context;
import android.util.AttributeSet;

import android.graphics.RectF;

import com.alreno.arplan.measure_ar.utils.structures.Vector2fl;
import com.alreno.arplan.room.data_format.Contour2D;
import com.alreno.arplan.room.data_format.PlanData;
import com.alreno.arplan.room.utils.Contour2DExtension;
import com.alreno.arplan.room.utils.SelectedObject;
import com.alreno.math.Vector2f;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import geometry.ContourUtils;
import unnamed.ContourType;

import listeners.ObjectZoomListener;

public class WallsObjsManagerEditorView extends WallsEditorView {

    public static final int DEFAULT_CODE=0;

    public WallsObjsManagerEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set in the constructor, before any model is loaded.
        super.setPauseFlag(true);
    }

    public void setUpSelectedObj(SelectedObject selectedObject) {
        // The object comes from another screen (JSON): this view's own instance of it is used.
        SelectedObject own = findMatchingObject(selectedObject);
        if (own == null) return;
        zoomToObject(own, false, new ObjectZoomListener(this, own));
    }

    /**
     * Adds a new door (lengths[6] its type code) or window in the middle of the wall or section:
     * 80% of its width, at most 1 (door) or 2 (window); a door min(0.75 height, 2) high on the
     * floor, a window min(0.5 height, section height - 2 gaps) high, a gap (10% of the width) above
     * the section's bottom. It becomes the selection; returns it, or null if the wall is not found.
     */
    public SelectedObject generate_new_door_window(SelectedObject wallOrSection, boolean isDoor, float doorType) {
        SelectedObject own = findMatchingObject(wallOrSection);
        if (own == null) return null;
        PlanData plan = getDataModel();
        int edge = own.getPoly().getID();
        float xMin = plan.getOffsetForSelectedEdgeId(edge), height = plan.getHeight();
        RectF r = ContourUtils.getBounds(own.getPoly().getOriginalContour());
        float gap = r.width() * 0.1f, w = Math.min(isDoor ? 1f : 2f, r.width() - 2 * gap);
        float h = isDoor ? Math.min(height * 0.75f, 2f) : Math.min(height * 0.5f, r.height() - 2 * gap);
        float left = r.centerX() - w / 2, bottom = isDoor ? r.bottom : r.bottom - gap;
        List<Vector2f> floor = plan.getFloor().contour;
        Contour2D opening = new Contour2D(isDoor ? ContourType.DOOR : ContourType.WINDOW, Arrays.asList(0f, 0f, 0f, 0f, 0f, 0f, doorType),
                null, Arrays.asList(floor.get(edge), floor.get(edge + 1)), edge, true, true);
        WallsEditorTouchManager.ObservableArray.pack_contour_to_native_format(new Vector2fl(xMin, 0), new Vector2fl(xMin + plan.getWallLength(edge), 0),
                Arrays.asList(new Vector2fl(left, bottom), new Vector2fl(left, bottom - h), new Vector2fl(left + w, bottom - h), new Vector2fl(left + w, bottom)), opening, height);
        plan.addDoorWindow(opening);
        int id = (isDoor ? plan.getDoors() : plan.getWindows()).indexOf(opening);
        synchronized (stateLock) {
            selectedObject = new SelectedObject(isDoor ? SelectedObject.ObjectType.DOOR : SelectedObject.ObjectType.WINDOW, new Contour2DExtension(opening, new ArrayList<>(), id));
        }
        initObjects();
        return selectedObject;
    }

    /**
     * метод сравнивает два отрезка, заданных на оси x, на предметное наложение или его отсутствие
     * @param a1 - первый массив {@link Vector2f}, первый и второй элементы которого задают начало и конец отрезка
     * @param a2 - второй массив {@link Vector2f}, первый и второй элементы которого задают начало и конец отрезка
     */
    public static boolean isOverlapping(Vector2f[] a1, Vector2f[] a2) {
        // Only x is compared, and bounds are exclusive. [0,3] and [1,2] overlap because 1 lies
        // inside, while [0,1] and [1,2] do not, since they only share 1.
        return (isXWithinRange(a1, a2[0]) ||
                isXWithinRange(a1, a2[1]) ||
                isXWithinRange(a2, a1[0]) ||
                isXWithinRange(a2, a1[1]));
    }
    public static boolean isXWithinRange(Vector2f[] a, Vector2f p){
        // Expects a[0].x below a[1].x. A reversed range contains no point.
        return (a[0].x < p.x) && (p.x < a[1].x);
    }
}
