/*
 * Binds the auth button layout, a FrameLayout root holding an AppCompatButton and an ImageView;
 * bind finds each by id once and keeps them as final fields.
 */
package com.alreno.arplan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.appcompat.widget.AppCompatButton;
import com.alreno.arplan.R;

/**
 * View binding for layout view_auth_button: the views the code uses, looked up by id.
 */
public final class ViewAuthButtonBinding {
    /**
     * The root must be a FrameLayout, or the cast in bind throws ClassCastException.
     */
    private final FrameLayout rootView;
    public final AppCompatButton viewAuthButton;
    public final ImageView viewAuthButtonIvImage;

    private ViewAuthButtonBinding(FrameLayout rootView, AppCompatButton viewAuthButton, ImageView viewAuthButtonIvImage) {
        this.rootView = rootView;
        this.viewAuthButton = viewAuthButton;
        this.viewAuthButtonIvImage = viewAuthButtonIvImage;
    }

    public FrameLayout getRoot() { return rootView; }

    public static ViewAuthButtonBinding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }

    public static ViewAuthButtonBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates unattached, so the returned view is the layout root; it is added to parent only
        // when attachToParent is true.
        View root = inflater.inflate(R.layout.view_auth_button, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ViewAuthButtonBinding bind(View rootView) {
        // A missing id leaves its field null, because findViewById returns null.
        return new ViewAuthButtonBinding((FrameLayout) rootView,
                (AppCompatButton) rootView.findViewById(R.id.viewAuthButton),
                (ImageView) rootView.findViewById(R.id.viewAuthButtonIvImage));
    }
}
