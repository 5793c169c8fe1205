/*
 * A LinearLayout that carries two independent fade-in and fade-out flags for other code to set and
 * read. It runs no animation itself, and reset_flags clears both flags at once.
 */
package com.alreno.arplan.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class InOutLinearLayout extends LinearLayout {
    private boolean is_fade_out = false, is_fade_in = false;

    public InOutLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean getFadeInStatus() {
        return is_fade_in;
    }
    public boolean getFadeOutStatus() {
        return is_fade_out;
    }
    public void reset_flags(){
        is_fade_in = false;
        is_fade_out = false;
    }

    public void setFadeInStatus(boolean status) {
        is_fade_in = status;
    }
    public void setFadeOutStatus(boolean status) {
        is_fade_out = status;
    }
}
