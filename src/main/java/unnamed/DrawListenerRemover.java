/*
 * Global-layout callback holding a draw listener and a view. On each layout pass it asks that
 * view's current tree observer to drop the draw listener.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

public final class DrawListenerRemover implements ViewTreeObserver.OnGlobalLayoutListener {
    public final OnDrawOnceListener drawListener;
    public final View view;

    public DrawListenerRemover(OnDrawOnceListener onDrawOnceListener, View view) {
        this.drawListener = onDrawOnceListener;
        this.view = view;
    }

    @Override
    public final void onGlobalLayout() {
        // The observer is fetched fresh on each call because a view's ViewTreeObserver can be
        // replaced once the view attaches to a window.
        this.view.getViewTreeObserver().removeOnDrawListener(this.drawListener);
    }
}
