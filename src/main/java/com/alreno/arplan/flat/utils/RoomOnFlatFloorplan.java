/*
 * Represents one room on the flat floorplan, together with an optional pop-up menu view and a wave
 * hint animation. setupMenu docks the menu at the bottom center of the parent and shows it. It
 * also decides whether the attach button offers detach, attach or nothing, using the flat's
 * connections graph and merge checks; hideMenu hides the menu again. A small plan view inside the
 * menu draws the room lazily and is initialised on its first draw after each hideMenu. Click
 * callbacks are bound to menu buttons, the attach button being shared by the attach and detach
 * actions, and a separate flag marks the room as chosen for a merge.
 */
package com.alreno.arplan.flat.utils;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alreno.arplan.R;
import com.alreno.arplan.archive.models.FlatDataModel;
import com.alreno.arplan.archive.models.RoomDataModel;
import com.alreno.arplan.archive.views.DetailsIconPlanView;
import com.alreno.math.Vector2f;
import com.alreno.ui.helpers.WaveCircleHelpAnimation;
import com.alreno.arplan.utils.interfaces.OnDrawListener;

import java.util.List;

public class RoomOnFlatFloorplan extends PlanOnCanvas {

    /** Told which room's menu button was pressed. */
    public interface OnSelectedClickListener { void onClick(RoomOnFlatFloorplan room); }

    /**
     * May be null; the constructor, hideMenu, removeMenu, setupMenu, getMenuUpNode and the
     * listener setters then skip their menu work.
     */
    private final ViewGroup selectedRoomMenu;
    private final WaveCircleHelpAnimation wave_help_anim;
    private DetailsIconPlanView iconPlanView;
    /**
     * Kept so setupMenu can rebind to the shared attach button whichever of the two fits the
     * room's current connection state.
     */
    private OnSelectedClickListener detach_click_listener, attach_click_listener;
    /**
     * Merge-selection mark kept apart from state; only the flag methods below change it.
     */
    private boolean selected_for_merge;
    private static final String TAG = "||||"+RoomOnFlatFloorplan.class.getSimpleName()+" :";


    public RoomOnFlatFloorplan(FlatDataModel flat_data_model, RoomDataModel room_data_model, STATE_ON_CANVAS state, ViewGroup selected_menu, WaveCircleHelpAnimation wave_help_anim)
    {
        super(room_data_model, flat_data_model, state);
        this.wave_help_anim = wave_help_anim;
        selectedRoomMenu = selected_menu;
        this.room_data_model = room_data_model;
        this.state = state;

        selected_for_merge = false;

        if (selectedRoomMenu != null) {
            iconPlanView = selectedRoomMenu.findViewById(R.id.details_icon);
            iconPlanView.setOnDrawListener(new OnDrawListener() {
                // Room handed to the icon view when it initialises, built once per listener from
                // the model passed to the constructor.
                final RoomDataModel room = new RoomDataModel(room_data_model);

                @Override
                public void onDraw(Canvas canvas) {
                    // hideMenu clears the initiated flag, so the icon is rebuilt the first time it
                    // draws after the menu is hidden and shown again.
                    if (!iconPlanView.isInitiated()) {
                        iconPlanView.init_this(room);
                        iconPlanView.setInitiated(true);
                    }
                    iconPlanView.draw_room(canvas);
                }
            });
        }
        // Starts with the menu hidden, which also leaves the icon uninitialised.
        hideMenu();
    }

    /**
     * True when the room's folder name is in the flat's connections graph; setupMenu then offers
     * detach instead of attach.
     */
    private boolean hasActiveConnections()
    {
        String room_folder_name = room_data_model.getFolder_name();
        return (flat_data_model.getConnectionsGraph().contains(room_folder_name));
    }

    public void clearSelectedToMergeFlag()
    {
        selected_for_merge = false;
    }
    public void clearSelection()
    {
        state = STATE_ON_CANVAS.NOT_SELECTED;
        hideMenu();
    }

    /**
     * x is the horizontal center of the menu's visible rectangle and y is the menu's top edge on
     * screen, so the point is the middle of the menu's upper border; the menu must exist.
     */
    public Vector2f getCentralPoint()
    {
        Rect bounds = new Rect();
        int[] location = new int[2];
        selectedRoomMenu.getGlobalVisibleRect(bounds);
        selectedRoomMenu.getLocationOnScreen(location);
        return new Vector2f(bounds.centerX(), location[1]);
    }

    /**
     * Top-center point for the menu so that its bottom touches the parent's bottom: a 1080x1920
     * parent and a 400-pixel-high menu give (540, 1520). Returns null without a menu.
     */
    public Vector2f getMenuUpNode(ViewGroup parentView)
    {
        if (selectedRoomMenu == null) return null;

        return new Vector2f(parentView.getWidth() * 0.5f, parentView.getHeight() - selectedRoomMenu.getHeight());
    }

    public WaveCircleHelpAnimation getWave_help_anim() {
        return wave_help_anim;
    }

    public void hideMenu()
    {
        if (selectedRoomMenu != null){
            selectedRoomMenu.setVisibility(View.INVISIBLE);
            // Makes the icon run init_this again on its next draw.
            iconPlanView.setInitiated(false);
        }
    }

    public void hideWaveAnimation()
    {
        if (wave_help_anim.animator != null) wave_help_anim.animator.cancel();
        wave_help_anim.setVisibility(View.INVISIBLE);
    }

    public boolean isSelectedForMerge()
    {
        return selected_for_merge;
    }

    /**
     * Hides first so the icon flag is reset too; the menu is removed only from the layout passed
     * in.
     */
    public void removeMenu(ViewGroup all_layout)
    {
        hideMenu();
        if (selectedRoomMenu != null)
            all_layout.removeView(selectedRoomMenu);
    }

    /**
     * This and setDetachClickListener both bind attach_to_btn, so the most recent call decides
     * which action the button runs.
     */
    public void setAttachToClickListener(final OnSelectedClickListener attach_click_listener)
    {
        this.attach_click_listener = attach_click_listener;
        if (selectedRoomMenu != null)
            selectedRoomMenu.findViewById(R.id.attach_to_btn).setOnClickListener(view -> {
                if (attach_click_listener != null)
                    attach_click_listener.onClick(this);
                else
                    Log.e(TAG, "setAttachToClickListener :: attach_click_listener is NULL !!!");
            });
    }

    /**
     * The delete listener is not stored, so it is bound only here and setupMenu never rebinds it.
     */
    public void setDeleteClickListener(final OnSelectedClickListener delete_click_listener)
    {
        if (selectedRoomMenu != null)
            selectedRoomMenu.findViewById(R.id.delete_btn).setOnClickListener(view -> {
                if (delete_click_listener != null)
                    delete_click_listener.onClick(this);
                else
                    Log.e(TAG, "setDeleteClickListener :: delete_click_listener is NULL !!!");
            });
    }

    public void setDetachClickListener(final OnSelectedClickListener detach_click_listener)
    {
        this.detach_click_listener = detach_click_listener;
        if (selectedRoomMenu != null)
            selectedRoomMenu.findViewById(R.id.attach_to_btn).setOnClickListener(view -> {
                if (detach_click_listener != null)
                    detach_click_listener.onClick(this);
                else
                    Log.e(TAG, "setDetachClickListener :: detach_click_listener is NULL !!!");
            });
    }

    /**
     * The same callback is bound to two buttons, the details button and the details card button.
     */
    public void setDetailsClickListener(final OnSelectedClickListener details_click_listener)
    {
        if (selectedRoomMenu != null) {
            selectedRoomMenu.findViewById(R.id.selected_room_button_details).setOnClickListener(view -> {
                if (details_click_listener != null)
                    details_click_listener.onClick(this);
                else
                    Log.e(TAG, "setDetailsClickListener :: details_click_listener is NULL !!!");
            });
            selectedRoomMenu.findViewById(R.id.details_card_btn).setOnClickListener(view -> {
                if (details_click_listener != null)
                    details_click_listener.onClick(this);
                else
                    Log.e(TAG, "setDetailsClickListener :: details_click_listener is NULL !!!");
            });
        }
    }

    /**
     * Returns the same flag as isSelectedForMerge.
     */
    public boolean isSelectedToMerge()
    {
        return selected_for_merge;
    }

    public void setSelectedToMergeFlag()
    {
        selected_for_merge = true;
    }

    public void setupMenu(ViewGroup parentView)
    {
        if (selectedRoomMenu == null) return;

        // Uses the current sizes of parent and menu; before layout these are 0 and the menu is
        // placed at the parent's top-left corner.
        final Vector2f up_point = getMenuUpNode(parentView);

        // setup menu location
        final int width = selectedRoomMenu.getWidth();
        // Centers the menu on up_point: with up_point.x 540 and a 600-pixel-wide menu, x becomes
        // 240.
        selectedRoomMenu.setX(up_point.x - width*0.5f);
        selectedRoomMenu.setY(up_point.y);

        selectedRoomMenu.setVisibility(View.VISIBLE);

        final var tv_attach = (TextView)selectedRoomMenu.findViewById(R.id.attach_to_tv);
        final var iv_attach = (ImageView)selectedRoomMenu.findViewById(R.id.attach_iv);
        // Rooms that already have connections get a detach action on the attach button.
        if (hasActiveConnections())
        {
            selectedRoomMenu.findViewById(R.id.attach_to_btn).setVisibility(View.VISIBLE);
            tv_attach.setText(R.string.detach);
            iv_attach.setImageResource(R.drawable.detach_96);
            setDetachClickListener(detach_click_listener);
        } else
        {
            List<RoomDataModel> rooms_for_merge = flat_data_model.filter_rooms_for_merge(room_data_model);
            // Attach is offered only when the flat allows merging this room and at least one
            // candidate room passes the filter; otherwise GONE removes the button from the layout.
            if (flat_data_model.checkMergePossibility(room_data_model) && rooms_for_merge.size()>0) {
                selectedRoomMenu.findViewById(R.id.attach_to_btn).setVisibility(View.VISIBLE);
                tv_attach.setText(R.string.attach);
                iv_attach.setImageResource(R.drawable.attach_96);
                setAttachToClickListener(attach_click_listener);
            }
            else selectedRoomMenu.findViewById(R.id.attach_to_btn).setVisibility(View.GONE);
        }

        // Redraw runs the icon's draw listener, which re-initialises it after a hideMenu.
        iconPlanView.invalidate();
    }

    public void showWaveAnimation(Matrix toScreenM)
    {
        // Unlike hideWaveAnimation and updateWaveAnimationPosition, this returns quietly when
        // there is no animation view.
        if (wave_help_anim == null) return;

        wave_help_anim.setVisibility(View.VISIBLE);
        final int width = wave_help_anim.getWidth();
        final int height = wave_help_anim.getHeight();

        // Center of mass of the floor contour in plan coordinates, mapped to screen by toScreenM;
        // the view is then offset by half its size so its middle sits on that point.
        final Vector2f com = PlanGeometry.centerOfMass(room_data_model.getPlanData().getFloor().contour).transformPointRet(toScreenM);

        wave_help_anim.setX(com.x - width*0.5f);
        wave_help_anim.setY(com.y - height*0.5f);
        // With no animator the view is only shown and placed.
        if (wave_help_anim.animator != null) wave_help_anim.animator.start();
    }



    /**
     * Repositions without touching visibility or the animator, for when the plan-to-screen matrix
     * changes.
     */
    public void updateWaveAnimationPosition(Matrix toScreenM)
    {
        final int width = wave_help_anim.getWidth();
        final int height = wave_help_anim.getHeight();

        final Vector2f com = PlanGeometry.centerOfMass(room_data_model.getPlanData().getFloor().contour).transformPointRet(toScreenM);

        wave_help_anim.setX(com.x - width*0.5f);
        wave_help_anim.setY(com.y - height*0.5f);
    }
}
