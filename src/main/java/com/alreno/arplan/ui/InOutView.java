/*
 * Plain View that only carries two independent flags, fade-in and fade-out, which callers set and
 * read; nothing in the view itself acts on them.
 */
package com.alreno.arplan.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class InOutView extends View {

    private boolean is_fade_out=false, is_fade_in =false;


    public InOutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFadeInStatus(boolean status){
        is_fade_in = status;
    }

    public boolean getFadeInStatus(){
        return is_fade_in;
    }

    public void setFadeOutStatus(boolean status){
        is_fade_out = status;
    }

    public boolean getFadeOutStatus(){
        return is_fade_out;
    }
}
