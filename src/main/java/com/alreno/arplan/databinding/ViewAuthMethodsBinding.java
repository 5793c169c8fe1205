/*
 * Binds the auth methods layout, a LinearLayout root with three AuthButton views and one
 * ImageView; bind looks each one up by id and stores it in a public final field.
 */
package com.alreno.arplan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.alreno.arplan.cloud.ui.views.AuthButton;
import com.alreno.arplan.R;

/**
 * View binding for layout view_auth_methods: the views the code uses, looked up by id.
 */
public final class ViewAuthMethodsBinding {
    private final LinearLayout rootView;
    /**
     * The three AuthButton fields share one type, so swapping their constructor arguments would
     * still compile; the order in bind must match the constructor.
     */
    public final AuthButton viewAuthMethodsAbGoogle;
    public final AuthButton viewAuthMethodsAbFacebook;
    public final AuthButton viewAuthMethodsAbEmail;
    public final ImageView viewAuthMethodsIv;

    /**
     * Private: bind is the only caller, and it passes the views in field order.
     */
    private ViewAuthMethodsBinding(LinearLayout rootView, AuthButton viewAuthMethodsAbGoogle, AuthButton viewAuthMethodsAbFacebook, AuthButton viewAuthMethodsAbEmail, ImageView viewAuthMethodsIv) {
        this.rootView = rootView;
        this.viewAuthMethodsAbGoogle = viewAuthMethodsAbGoogle;
        this.viewAuthMethodsAbFacebook = viewAuthMethodsAbFacebook;
        this.viewAuthMethodsAbEmail = viewAuthMethodsAbEmail;
        this.viewAuthMethodsIv = viewAuthMethodsIv;
    }

    public LinearLayout getRoot() { return rootView; }

    public static ViewAuthMethodsBinding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }

    public static ViewAuthMethodsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToParent true, the root is added to parent after inflation rather than by the
        // inflater.
        View root = inflater.inflate(R.layout.view_auth_methods, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ViewAuthMethodsBinding bind(View rootView) {
        // The root cast needs a LinearLayout at the top of the layout, and a missing id gives a
        // null field.
        return new ViewAuthMethodsBinding((LinearLayout) rootView,
                (AuthButton) rootView.findViewById(R.id.viewAuthMethodsAbGoogle),
                (AuthButton) rootView.findViewById(R.id.viewAuthMethodsAbFacebook),
                (AuthButton) rootView.findViewById(R.id.viewAuthMethodsAbEmail),
                (ImageView) rootView.findViewById(R.id.viewAuthMethodsIv));
    }
}
