/*
 * Forwards Drawable callbacks according to invocationType. Type 0 passes them to a
 * CallbackDrawable; any other type updates a DrawableStatePainter's state and does its scheduling
 * on the main Handler.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Handler;

public final class DrawableCallbackAdapter implements Drawable.Callback {
    public final Object target;
    public final byte invocationType;

    public DrawableCallbackAdapter(Object target, byte invocationType) {
        this.invocationType = invocationType;
        this.target = target;
    }

    @Override
    public final void invalidateDrawable(Drawable who) {
        switch (invocationType) {
            case 0:
                ((CallbackDrawable) target).invalidateSelf();
                break;
            default:
                // Calling getClass on a null argument throws NullPointerException before any state
                // changes.
                who.getClass();
                DrawableStatePainter painter = (DrawableStatePainter) target;
                MutableStateHolder state = painter.invalidateTick;
                // Incrementing the counter gives the state a new value on every invalidation.
                state.setValue(((Number) state.getValue()).intValue() + 1);
                Drawable drawable = painter.drawable;
                LazyValue handlerLazy = MainHandlerHolder.mainHandler;
                int width = drawable.getIntrinsicWidth();
                int height = drawable.getIntrinsicHeight();
                // Packs width and height as a float pair; the fallback is the unspecified size
                long size = width >= 0 && height >= 0
                        ? ((long) Float.floatToRawIntBits((float) width) << 32) | ((long) Float.floatToRawIntBits((float) height) & 4294967295L)
                        : 9205357640488583168L;
                DrawableStatePainter painter0 = (DrawableStatePainter) target;
                painter0.drawableSize.setValue(new PackedSize(size));
        }
    }

    @Override
    public final void scheduleDrawable(Drawable who, Runnable what, long when) {
        switch (invocationType) {
            case 0:
                ((CallbackDrawable) target).scheduleSelf(what, when);
                break;
            default:
                who.getClass();
                what.getClass();
                LazyValue handlerLazy = MainHandlerHolder.mainHandler;
                Handler handler = (Handler) handlerLazy.getValue();
                // The time comes from the drawable on the uptime clock that postAtTime expects, so
                // the runnable runs on the main thread at that moment.
                handler.postAtTime(what, when);
        }
    }

    @Override
    public final void unscheduleDrawable(Drawable who, Runnable what) {
        switch (invocationType) {
            case 0:
                ((CallbackDrawable) target).unscheduleSelf(what);
                break;
            default:
                who.getClass();
                what.getClass();
                LazyValue handlerLazy = MainHandlerHolder.mainHandler;
                Handler handler = (Handler) handlerLazy.getValue();
                // Removes every pending post of this runnable from the main handler, whichever
                // drawable scheduled it.
                handler.removeCallbacks(what);
        }
    }
}
