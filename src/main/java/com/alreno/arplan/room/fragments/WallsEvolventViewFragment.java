/*
 * Shows a walls evolvent view and wires it to three selection menus and their controls, all found
 * in the fragment layout. The host activity becomes the selection callback only when it implements
 * SelectionCallback. onCreateView must run before setData, because setData dereferences
 * evolventView, which is assigned only during inflation. setData stores both models and passes
 * them to the view. It then either refreshes the view's layout or only invalidates it, depending
 * on the view's layoutReady flag.
 */
package com.alreno.arplan.room.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alreno.arplan.R;
import com.alreno.arplan.room.views.WallsEvolventView;

import base.BaseFragment;

import callbacks.Callback;

import com.alreno.arplan.archive.models.FlatDataModel;
import com.alreno.arplan.archive.models.RoomDataModel;

import roomactions.HelpEvolventClickListener;

public class WallsEvolventViewFragment extends BaseFragment {

    public WallsEvolventView evolventView;
    public View editEvolventButton;

    /**
     * Stays null when the hosting context does not implement the interface, and is handed to the
     * view unchanged in that case.
     */
    public WallsEvolventViewFragment.SelectionCallback selectionCallback;     // callback for selection and actions
    /**
     * The types, not the names, tell the two models apart: this field holds a RoomDataModel, and
     * roomData below holds a FlatDataModel.
     */
    public RoomDataModel projectModel;
    public FlatDataModel roomData;

    public Callback host;

    public WallsEvolventViewFragment() {
    }

    /**
     * Precondition: onCreateView has already assigned evolventView, otherwise this throws
     * NullPointerException. The flat model comes first and the room model second, the same order
     * setPlanAndConnections takes.
     */
    public final void setData(FlatDataModel roomData, RoomDataModel projectModel) {
        Log.e("||||" + WallsEvolventViewFragment.class.getSimpleName() + " :", "setData");
        this.projectModel = projectModel;
        this.roomData = roomData;
        this.evolventView.setPlanAndConnections(roomData, projectModel);
        // refreshLayout is used only once the view reports its layout ready; before that, only a
        // redraw is requested.
        if (evolventView.layoutReady)
            evolventView.refreshLayout();
        else
            evolventView.invalidate();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The context here is the hosting activity. The instanceof check leaves the callback null
        // instead of throwing ClassCastException when the activity lacks the interface.
        if (requireContext() instanceof WallsEvolventViewFragment.SelectionCallback)
            selectionCallback = (WallsEvolventViewFragment.SelectionCallback) requireContext();

        if (initRequired) initViews();
        View rootView = inflater.inflate(R.layout.wallsevolvent_fragment_layout, container, false);

        rootView.findViewById(R.id.help_evolvent_btn).setOnClickListener(new HelpEvolventClickListener(this));

        editEvolventButton = rootView.findViewById(R.id.edit_evolvent_btn);

        // Each menu root is looked up on the fragment root, and its child controls are then looked
        // up inside that root. A child id is therefore resolved within its own menu rather than
        // across the whole layout.
        View wallItemMenuRoot = rootView.findViewById(R.id.selected_wall_item_menu_rl);
        View selectedWallMenuRoot = rootView.findViewById(R.id.selected_wall_menu_rl);
        View selectedAdjacentSectionMenuRoot = rootView.findViewById(R.id.selected_adjacent_section_menu_rl);

        evolventView = rootView.findViewById(R.id.walls_evolvent_view);
        evolventView.wallItemMenuRoot = wallItemMenuRoot;
        evolventView.wallMenuRoot = selectedWallMenuRoot;
        evolventView.adjacentSectionMenuRoot = selectedAdjacentSectionMenuRoot;
        evolventView.adjacentSectionAreaText = selectedAdjacentSectionMenuRoot.findViewById(R.id.area_tv);
        evolventView.wallItemAreaText = wallItemMenuRoot.findViewById(R.id.wall_item_tv_area);
        evolventView.wallItemDeleteButton = wallItemMenuRoot.findViewById(R.id.wall_item_button_delete);
        evolventView.wallItemEditButton = wallItemMenuRoot.findViewById(R.id.wall_item_button_edit);
        evolventView.wallItemDoorTypeButton = wallItemMenuRoot.findViewById(R.id.wall_item_button_door_type);
        evolventView.wallAreaText = selectedWallMenuRoot.findViewById(R.id.wall_tv_area);
        evolventView.wallAddDoorButton = selectedWallMenuRoot.findViewById(R.id.wall_button_add_door);
        evolventView.wallAddWindowButton = selectedWallMenuRoot.findViewById(R.id.wall_button_add_window);
        // This may pass null when the host did not implement SelectionCallback.
        evolventView.setSelectionCallback(selectionCallback);

        evolventView.setOnDeleteItemEventListener(new WallsEvolventView.OnDeleteItemListener() {
        });
        // the view selects a tapped wall, door or window only while an edit listener is set
        evolventView.setOnEditItemEventListener(new WallsEvolventView.OnEditItemListener() {
        });
        return rootView;
    }

    /**
     * Only logs the change after the base handling; no menu or view state is touched here.
     */
    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e("||||" + WallsEvolventViewFragment.class.getSimpleName() + " :", "onHiddenChanged :: hidden = " + hidden);
    }

    /**
     * Implemented by the hosting context, picked up in onCreateView and handed to the evolvent
     * view. It carries add-door, add-window, delete and selection-cleared requests.
     */
    public interface SelectionCallback {
        void onAddDoorRequested();

        void onAddWindowRequested();

        void onDeleteRequested();

        void onSelectionCleared();
    }
}
