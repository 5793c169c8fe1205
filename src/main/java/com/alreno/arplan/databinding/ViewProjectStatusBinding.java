/*
 * Binds the project status layout, a LinearLayout root with an ImageView and two TextViews; bind
 * looks each one up by id and keeps it in a public final field.
 */
package com.alreno.arplan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.alreno.arplan.R;

/**
 * View binding for layout view_project_status: the views the code uses, looked up by id.
 */
public final class ViewProjectStatusBinding {
    private final LinearLayout rootView;
    public final ImageView viewProjectStatusIv;
    /**
     * Both text fields share the type TextView, so their order in the constructor and in bind must
     * agree, or the texts bind to the wrong views.
     */
    public final TextView viewProjectStatusTv;
    public final TextView viewProjectStatusTvCount;

    private ViewProjectStatusBinding(LinearLayout rootView, ImageView viewProjectStatusIv, TextView viewProjectStatusTv, TextView viewProjectStatusTvCount) {
        this.rootView = rootView;
        this.viewProjectStatusIv = viewProjectStatusIv;
        this.viewProjectStatusTv = viewProjectStatusTv;
        this.viewProjectStatusTvCount = viewProjectStatusTvCount;
    }

    public LinearLayout getRoot() { return rootView; }

    public static ViewProjectStatusBinding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }

    public static ViewProjectStatusBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, then adds the root to parent only when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.view_project_status, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ViewProjectStatusBinding bind(View rootView) {
        // The root must be a LinearLayout or the cast throws, and a missing id yields a null
        // field.
        return new ViewProjectStatusBinding((LinearLayout) rootView,
                (ImageView) rootView.findViewById(R.id.viewProjectStatusIv),
                (TextView) rootView.findViewById(R.id.viewProjectStatusTv),
                (TextView) rootView.findViewById(R.id.viewProjectStatusTvCount));
    }
}
