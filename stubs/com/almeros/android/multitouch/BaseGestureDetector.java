/* Stand-in for almeros android-gesture-detectors (com.almeros.android.multitouch), because no served artifact holds it. Same behaviour: the focus (mean of the pointers) delta between move events. */
package com.almeros.android.multitouch;

import android.content.Context;
import android.view.MotionEvent;

public abstract class BaseGestureDetector {
    protected final Context mContext;
    protected boolean mGestureInProgress;

    protected BaseGestureDetector(Context context) {
        mContext = context;
    }

    public abstract boolean onTouchEvent(MotionEvent event);

    public boolean isInProgress() {
        return mGestureInProgress;
    }
}
