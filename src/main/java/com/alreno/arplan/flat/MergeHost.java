package com.alreno.arplan.flat;

import com.alreno.arplan.flat.views.FlatView;

/**
 * The flat screen as the flat view's merge listener: the view starts MergeActivity through the
 * host's activity, and running the host (when the screen is back) reloads the flat, which may now
 * have a new door connection.
 */
public class MergeHost implements FlatView.OnMergeListener, Runnable {
    public final ShareFlatActivity activity;

    public MergeHost(ShareFlatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.reloadFlat();
    }
}
