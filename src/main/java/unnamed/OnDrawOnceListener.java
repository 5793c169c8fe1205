/*
 * Draw listener that acts on the first draw only. It hands itself and the view to a
 * DrawListenerRemover registered as a global layout listener, then posts the action to the front
 * of the main thread's queue.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.concurrent.atomic.AtomicReference;

public final class OnDrawOnceListener implements ViewTreeObserver.OnDrawListener {

    public final AtomicReference<View> viewRef;
    public final Runnable postedAction;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public OnDrawOnceListener(View view, Runnable postedAction) {
        this.viewRef = new AtomicReference<>(view);
        this.postedAction = postedAction;
    }

    @Override
    public final void onDraw() {
        // getAndSet(null) lets exactly one call take the view; later or concurrent draws see null
        // and return.
        View view = viewRef.getAndSet(null);
        if (view == null) return;
        view.getViewTreeObserver().addOnGlobalLayoutListener(new DrawListenerRemover(this, view));
        handler.postAtFrontOfQueue(postedAction);
    }
}
