/*
 * Binds the storage space layout, a FrameLayout root with a CircleProgressBar and a percent
 * TextView. ProgressUpdateHandler writes the formatted percent into that TextView through
 * CloudStorageSpaceProgress's bindings, while the bar draws a value from 0 to 100 as a ring.
 */
package com.alreno.arplan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.alreno.arplan.cloud.ui.views.CircleProgressBar;
import com.alreno.arplan.R;

/**
 * View binding for layout view_cloud_storage_space_progress: the views the code uses, looked up by id.
 */
public final class ViewCloudStorageSpaceProgressBinding {
    private final FrameLayout rootView;
    /**
     * Takes progress from 0 to 100; its setProgress clamps anything outside that range and
     * redraws.
     */
    public final CircleProgressBar viewCloudStorageSpaceProgressBar;
    public final TextView viewCloudStorageSpaceProgressTvPercent;

    private ViewCloudStorageSpaceProgressBinding(FrameLayout rootView, CircleProgressBar viewCloudStorageSpaceProgressBar, TextView viewCloudStorageSpaceProgressTvPercent) {
        this.rootView = rootView;
        this.viewCloudStorageSpaceProgressBar = viewCloudStorageSpaceProgressBar;
        this.viewCloudStorageSpaceProgressTvPercent = viewCloudStorageSpaceProgressTvPercent;
    }

    /**
     * Returns the FrameLayout that was passed to bind.
     */
    public FrameLayout getRoot() { return rootView; }

    public static ViewCloudStorageSpaceProgressBinding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }

    public static ViewCloudStorageSpaceProgressBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so bind receives the layout root itself.
        View root = inflater.inflate(R.layout.view_cloud_storage_space_progress, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ViewCloudStorageSpaceProgressBinding bind(View rootView) {
        // Both casts must match the layout's view classes, and findViewById gives null for an
        // absent id.
        return new ViewCloudStorageSpaceProgressBinding((FrameLayout) rootView,
                (CircleProgressBar) rootView.findViewById(R.id.viewCloudStorageSpaceProgressBar),
                (TextView) rootView.findViewById(R.id.viewCloudStorageSpaceProgressTvPercent));
    }
}
