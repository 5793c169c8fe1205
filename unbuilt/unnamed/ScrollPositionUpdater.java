/*
 * On each scroll change, re-reads the anchor's visible rectangle in global coordinates, rewrites
 * params.y from it, and has the WindowManager relayout the host's view with the new params.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

/**
 * A scroll listener that moves the window along with its anchor view.
 */
public final class ScrollPositionUpdater implements ViewTreeObserver.OnScrollChangedListener {
    public final View anchor;
    public final ViewHost host;
    public final String mode;
    public final WindowManager.LayoutParams params;
    public final int offset;
    public final WindowManager windowManager;

    public ScrollPositionUpdater(View anchor, ViewHost host, String mode, WindowManager.LayoutParams params, int offset, WindowManager windowManager) {
        this.anchor = anchor;
        this.host = host;
        this.mode = mode;
        this.params = params;
        this.offset = offset;
        this.windowManager = windowManager;
    }

    @Override
    public void onScrollChanged() {
        final Rect tempRect = new Rect();
        // Skipped when the anchor is wholly scrolled out of view or the host view has no window
        // token, since updateViewLayout needs a view already added to a window.
        if(anchor.getGlobalVisibleRect(tempRect) && host.getView().getWindowToken() != null) {
            // Modes "1" and "2" follow the anchor's bottom edge, all others its top; for example,
            // bottom 600 with offset 40 gives y 560.
            if("1".equals(mode) || "2".equals(mode)) {
                params.y = tempRect.bottom - offset;
            }
            else {
                params.y = tempRect.top - offset;
            }
            windowManager.updateViewLayout(host.getView(), params);
        }
    }
}
