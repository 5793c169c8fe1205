/*
 * Binds the password field layout, a FrameLayout root with an EditText and an ImageView.
 * PasswordEditText's listeners reach the EditText through its bindings to set its text colour by
 * validity, swap its transformation method and move the cursor to the end.
 */
package com.alreno.arplan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import com.alreno.arplan.R;

/**
 * View binding for layout view_password_edit_text: the views the code uses, looked up by id.
 */
public final class ViewPasswordEditTextBinding {
    private final FrameLayout rootView;
    /**
     * The listeners change this view's colour, transformation and selection, so it must stay an
     * EditText in the layout for the cast in bind to hold.
     */
    public final EditText viewPasswordEt;
    public final ImageView viewPasswordIv;

    private ViewPasswordEditTextBinding(FrameLayout rootView, EditText viewPasswordEt, ImageView viewPasswordIv) {
        this.rootView = rootView;
        this.viewPasswordEt = viewPasswordEt;
        this.viewPasswordIv = viewPasswordIv;
    }

    public FrameLayout getRoot() { return rootView; }

    public static ViewPasswordEditTextBinding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }

    public static ViewPasswordEditTextBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_password_edit_text, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ViewPasswordEditTextBinding bind(View rootView) {
        // The root must be a FrameLayout, and absent ids give null fields.
        return new ViewPasswordEditTextBinding((FrameLayout) rootView,
                (EditText) rootView.findViewById(R.id.viewPasswordEt),
                (ImageView) rootView.findViewById(R.id.viewPasswordIv));
    }
}
