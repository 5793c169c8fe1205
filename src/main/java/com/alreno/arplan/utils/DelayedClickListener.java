/*
 * Applies the same throttle with a fixed 1000 ms window: a click within a second of the last
 * accepted one is dropped, and an accepted click's handler runs 150 ms later.
 */
package com.alreno.arplan.utils;

import android.os.Handler;
import android.os.SystemClock;
import android.view.View;

import com.alreno.arplan.utils.interfaces.OnEventListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class DelayedClickListener implements View.OnClickListener {
    private static final int defaultTime = 1000;
    private static final int delayTime = 150;

    /**
     * new Handler() binds to the constructing thread's Looper, so this object must be built on a
     * thread that has one; the delayed handler runs on that thread.
     */
    private final Handler handler;
    private long lastTimeClicked = 0;
    private View.OnClickListener clickListener;
    private OnEventListener preDelayedEventListener;
    private Function1<View, Unit> function;

    public DelayedClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        handler = new Handler();
    }
    public DelayedClickListener(View.OnClickListener clickListener, OnEventListener preDelayedEventListener) {
        this.clickListener = clickListener;
        this.preDelayedEventListener = preDelayedEventListener;
        handler = new Handler();
    }
    public DelayedClickListener(Function1<View, Unit> function){
        this.function = function;
        handler = new Handler();
    }

    @Override
    public void onClick(View v) {
        if (SystemClock.elapsedRealtime() - lastTimeClicked < defaultTime) {
            return;
        }
        lastTimeClicked = SystemClock.elapsedRealtime();
        handler.postDelayed(()->{
            // Both the listener and the Kotlin function run if they are set, though each
            // constructor sets only one of them.
            if (clickListener != null)
                clickListener.onClick(v);
            if (function != null)
                function.invoke(v);
        }, delayTime);
    }
}
