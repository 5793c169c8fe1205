/*
 * Inflates the floor-plan screen and keeps its plan view and two buttons in public fields. It also
 * attaches a measurer click listener that is handed this fragment.
 */
package com.alreno.arplan.room.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alreno.arplan.R;
import com.alreno.arplan.room.views.FloorPlanView;

import base.BaseFragment;

import roomactions.MeasurerClickListener;

public class PlanViewFragment extends BaseFragment {

    public FloorPlanView floorPlanView;
    public View editEvolventButton, measurerButton;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base-class setup runs before inflation, and only when the base-class flag asks for
        // it.
        if (initRequired) initViews();
        View rootView = inflater.inflate(R.layout.planview_fragment_layout, container, false);
        floorPlanView = rootView.findViewById(R.id.floor_planview);
        editEvolventButton = rootView.findViewById(R.id.edit_evolvent_btn);
        measurerButton = rootView.findViewById(R.id.planview_fragment_measurer_button);
        // The listener gets the fragment itself, so it reaches the public fields rather than a
        // single view.
        measurerButton.setOnClickListener(new MeasurerClickListener(this));
        return rootView;
    }
}
