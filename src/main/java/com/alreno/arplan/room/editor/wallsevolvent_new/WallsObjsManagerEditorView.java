package com.alreno.arplan.room.editor.wallsevolvent_new;

import android.content.Context;
import android.util.AttributeSet;

import com.alreno.arplan.room.utils.SelectedObject;
import com.alreno.math.Vector2f;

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
