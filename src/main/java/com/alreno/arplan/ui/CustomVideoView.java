package com.alreno.arplan.ui;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

/** A VideoView that plays a raw resource, looping when asked to. */
public class CustomVideoView extends VideoView {
    private boolean looping;

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnPreparedListener(mp -> mp.setLooping(looping));
    }

    /** Whether the next video set loops. */
    public void setLoopingFlag(boolean looping) {
        this.looping = looping;
    }

    /** Plays the raw resource from its start. */
    public void setVideoResource(int rawRes) {
        setVideoURI(Uri.parse("android.resource://" + getContext().getPackageName() + "/" + rawRes));
        start();
    }
}
