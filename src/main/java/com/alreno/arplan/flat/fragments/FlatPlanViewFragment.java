package com.alreno.arplan.flat.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alreno.arplan.R;
import com.alreno.arplan.archive.models.FlatDataModel;
import com.alreno.arplan.flat.views.FlatView;

/**
 * The flat screen's plan: a FlatView showing every room of the flat; the view's parent also holds
 * the selected room's menu and the merge help animations.
 */
public class FlatPlanViewFragment extends Fragment {

    /** Told when a room's selection starts and when every selection is cleared. */
    public interface SelectionCallback {
        void onSelectionStarted();
        void onSelectionCleared();
    }

    public FlatView flatView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_flat_plan_view, container, false);
        flatView = root.findViewById(R.id.flat_view);
        return root;
    }

    /** Shows the flat's rooms; callback gets the selection changes. */
    public void setData(Activity activity, FlatDataModel flat, SelectionCallback callback) {
        flatView.setSelectionCallback(callback);
        flatView.setData(activity, flat, true);
        flatView.invalidate();
    }
}
