/*
 * A RelativeLayout holding the same pair of fade flags for other code to set and read. It has no
 * reset method, so each flag must be cleared on its own.
 */
package com.alreno.arplan.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class InOutRelativeLayout extends RelativeLayout {
    private boolean is_fade_out = false, is_fade_in = false;

    public InOutRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean getFadeInStatus() {
        return is_fade_in;
    }
    public boolean getFadeOutStatus() {
        return is_fade_out;
    }

    public void setFadeInStatus(boolean status) {
        is_fade_in = status;
    }
    public void setFadeOutStatus(boolean status) {
        is_fade_out = status;
    }
}
