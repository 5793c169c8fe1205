/*
 * Throttles clicks: a click is accepted only if at least defaultTime ms have passed since the last
 * accepted one, and the wrapped handler then runs 150 ms later through TasksUtils.delayed_run.
 */
package com.alreno.arplan.utils;

import android.os.SystemClock;
import android.view.View;

import com.alreno.arplan.utils.interfaces.OnEventListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class CustomizableDelayedClickListener implements View.OnClickListener {
    private final static int delayTime = 150;
    /**
     * Every constructor overwrites this 1000 with its default_time argument.
     */
    private int defaultTime = 1000;

    private long lastTimeClicked = 0;
    View.OnClickListener clickListener;
    private Function1<View, Unit> function;

    OnEventListener preDelayedEventListener;
    public CustomizableDelayedClickListener(int default_time, View.OnClickListener clickListener) {
        this.defaultTime = default_time;
        this.clickListener = clickListener;
    }
    public CustomizableDelayedClickListener(int default_time, View.OnClickListener clickListener, OnEventListener preDelayedEventListener) {
        this.defaultTime = default_time;
        this.clickListener = clickListener;
        this.preDelayedEventListener = preDelayedEventListener;
    }
    public CustomizableDelayedClickListener(int default_time, Function1<View, Unit> function){
        this.defaultTime = default_time;
        this.function = function;
    }

    @Override
    public void onClick(View v) {
        // With defaultTime 500 and an accepted click at 1000 ms, a tap at 1300 ms is dropped and
        // one at 1600 ms passes. The timestamp is taken when the click is accepted, not when the
        // delayed handler runs.
        if (SystemClock.elapsedRealtime() - lastTimeClicked < defaultTime) {
            return;
        }
        lastTimeClicked = SystemClock.elapsedRealtime();
        TasksUtils.delayed_run(()->{
            if (clickListener != null)
                clickListener.onClick(v);
            if (function != null)
                function.invoke(v);

        }, delayTime);
    }
}
