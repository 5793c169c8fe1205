/*
 * A ViewGroup that takes part in no layout. It reports zero children, measures itself as 0 by 0
 * and ignores layout requests, and it stops child invalidation by returning a null parent. Its one
 * active method, drawChildWithCanvas, lets outside code draw a child view.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public abstract class LayoutlessViewGroup extends ViewGroup {
    public LayoutlessViewGroup(Context context) {
        super(context);
    }

    /**
     * Accepts only an AndroidCanvasWrapper, since it casts to reach the native Canvas. It then
     * calls the protected ViewGroup.drawChild with the given drawing time.
     */
    public final void drawChildWithCanvas(CanvasWrapper canvasWrapper, View view, long j) {
        Canvas canvas = Canvases.emptyCanvas;
        Canvas canvas2 = ((AndroidCanvasWrapper) canvasWrapper).nativeCanvas;
        super.drawChild(canvas2, view, j);
    }

    @Override // android.view.View
    public final void forceLayout() {
    }

    @Override // android.view.ViewGroup
    public int getChildCount() {
        return 0;
    }

    @Override // android.view.ViewGroup, android.view.ViewParent
    public final ViewParent invalidateChildInParent(int[] iArr, Rect rect) {
        return null;
    }

    @Override // android.view.ViewGroup
    public final void onLayout(boolean z, int i, int i2, int i3, int i4) {
    }

    @Override // android.view.View
    public final void onMeasure(int i, int i2) {
        setMeasuredDimension(0, 0);
    }

    @Override // android.view.View, android.view.ViewParent
    public final void requestLayout() {
    }
}
