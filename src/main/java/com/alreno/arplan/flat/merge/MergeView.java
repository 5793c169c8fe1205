/*
 * Shows two rooms of a flat, one that joins and one that is the target, and lets the user move the
 * joining room and link a door on each so the rooms merge. setData builds the two rooms, and
 * init_this, run once the view has a size, fits them to the screen and builds the door links and
 * the touch manager. onTouch either drags a door link or moves the selected room through
 * MergeTouchManager. Both paths end in an attaching animation that sets a connection on the moving
 * room, and then apply_connection asks the user to confirm it or to settle which door type wins.
 * Every cancel path goes through cancelConnection, which puts the room back at the starting matrix
 * that the animation saved.
 */
package com.alreno.arplan.flat.merge;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.app.Dialog;
import android.widget.ImageView;

import com.alreno.arplan.R;
import com.alreno.arplan.app_global.AppData;
import com.alreno.arplan.flat.merge.connections.created.Connection;
import com.alreno.arplan.flat.merge.connections.realtime.DoorMergeviewConnection;
import com.alreno.arplan.flat.merge.connections.realtime.MergeviewConnection;
import com.alreno.arplan.flat.utils.DoorLink;
import com.alreno.arplan.flat.utils.PlanOnCanvas;
import com.alreno.arplan.flat.utils.RoomDrawerForFlat;
import com.alreno.arplan.flat.utils.RoomOnMergeView;
import com.alreno.arplan.flat.utils.PlanGeometry;
import com.alreno.arplan.measure_ar.ar_objects.DoorGeometry;
import com.alreno.arplan.room.data_format.Contour2D;
import com.alreno.arplan.room.door_type.DoorDeserializer;
import com.alreno.arplan.room.utils.BaseRoomView;
import com.alreno.arplan.ui.DoorTypeView;
import com.alreno.arplan.ui.ImmersiveDialog;
import com.alreno.arplan.utils.AlrenoAlertDialog;
import com.alreno.arplan.utils.AlrenoToast;
import com.alreno.arplan.utils.interfaces.OnEventListener;
import com.alreno.math.Vector2f;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import measure.DoorTypeCode;

import com.alreno.arplan.archive.models.FlatDataModel;
import com.alreno.arplan.archive.models.RoomDataModel;

public class MergeView extends BaseRoomView {
    /**
     * Maps plan coordinates to screen coordinates; it is filled by transform_rooms_to_screen_cs in
     * init_this, and its inverse is kept in the next field.
     */
    private final Matrix to_screen_cs = new Matrix();
    private final Matrix to_screen_cs_inversed = new Matrix();
    /**
     * Keyed by room index in the flat's room list; setData puts two entries, or only the target
     * one when both ids are equal, because the second put then overwrites the first.
     */
    private final Map<Integer, PlanOnCanvas> rooms_on_canvas = new HashMap<>();
    /**
     * Null until init_this runs; onTouch and hit_room_test do nothing with it while it is null.
     */
    MergeTouchManager mergeTouchManager;
    private RoomDrawerForFlat roomDrawer;
    private MergeActivity activity;
    /**
     * Set to 75% of the view size in init_this and divided by the current zoom before each frame.
     */
    private int w_scale_pars, h_scale_pars;
    /**
     * Keys into rooms_on_canvas, taken from index 0 and index 1 of the array passed to setData.
     */
    private int joining_room_id;
    private int target_room_id;
    private MergeviewConnection.OnConnectionApplied onConnectionAppliedListener = null;
    /**
     * True when the joining room's door type (the left button) wins in the conflict dialog; its
     * current value is passed into each new DoorMergeviewConnection.
     */
    private boolean is_left_doortype_seleted;

    public MergeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // init_this reads getWidth and getHeight, so it has to wait until the view has been
        // measured.
        addOnInitListener(new InitListener() {
            @Override
            public void onInit(int width, int height) {
                init_this();
            }
        });
        // A tap on a room selects it, or releases it when it is selected.
        setOnSingleTapUpListener(this::hit_room_test);

        addOnDrawListener(new DrawListener() {
            @Override
            public void onDraw(Canvas canvas, Matrix mMatrix, float mPivot_x, float mPivot_y) {
                // HashMap order decides which room is drawn on top, and that order is not fixed.
                for (Integer id : rooms_on_canvas.keySet()) {
                    RoomOnMergeView B = (RoomOnMergeView) rooms_on_canvas.get(id);
                    // Each room concatenates its own transformation, so save and restore keep one
                    // room's matrix out of the next; restore sits after the catch so it also runs
                    // when drawing throws.
                    canvas.save();
                    try {
                        canvas.concat(B.getCurrentTransformationM());
                        if (B.isJoining()) {
                            roomDrawer.draw_room(canvas, B, false, false);
                            roomDrawer.draw_room_pars(canvas, B);
                        } else if (B.isTarget()) {
                            // Rooms already attached to the target are drawn first with the true
                            // flag, and the target is drawn over them.
                            for (PlanOnCanvas child : B.getAttachedRooms()) {
                                roomDrawer.draw_room(canvas, child, true, false);
                                roomDrawer.draw_room_pars(canvas, child);
                            }

                            roomDrawer.draw_room(canvas, B, false, false);
                            roomDrawer.draw_room_pars(canvas, B);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    canvas.restore();

                    // Each link draws its circle (under its lock) and, for a manual link in the
                    // ACTIVATED state, the dashed line to the finger.
                    for (DoorLink d : B.getDoorLinks())
                        d.onDraw(canvas);
                    // The connection is drawn after restore, outside the room's transformation.
                    if (B.get_connenction() != null)
                        B.get_connenction().draw(canvas);
                }
            }

            @Override
            public void onPreDraw(Canvas canvas, Matrix mMatrix, float mScale, float mScale_correction) {
                // Divides by the zoom so sizes keep their on-screen size: 810 at scale 2 becomes
                // 405.
                int w_scale_local_pars = (int) ((float) w_scale_pars / mScale);
                int h_scale_local_pars = (int) ((float) h_scale_pars / mScale);
                roomDrawer.reinit_screen_dependable_pars(w_scale_local_pars, h_scale_local_pars, 1f, 1f);
                MergeviewConnection.rescale_screen_dependable_pars(w_scale_local_pars, h_scale_local_pars);
            }

            @Override
            public void onPostDraw(Canvas canvas, Matrix mMatrix, float mScale) {
                int w_scale_local_pars = (int) ((float) w_scale_pars / mScale);
                int h_scale_local_pars = (int) ((float) h_scale_pars / mScale);
                // Connection sizes are static, so they are set again after drawing with the same
                // zoomed values.
                MergeviewConnection.rescale_screen_dependable_pars(w_scale_local_pars, h_scale_local_pars);
            }
        });
    }

    /**
     * Returns null before setData has put the room in the map.
     */
    public RoomOnMergeView getJoiningRoom() {
        return (RoomOnMergeView) rooms_on_canvas.get(joining_room_id);
    }

    public RoomOnMergeView getTargetRoom() {
        return (RoomOnMergeView) rooms_on_canvas.get(target_room_id);
    }

    /**
     * Returns the field itself, so a caller that changes it changes this view's inverse matrix.
     */
    public Matrix getToScreenMinversed() {
        return to_screen_cs_inversed;
    }

    private void init_this() {
        is_left_doortype_seleted = false;
        w_scale_pars = (int) (0.75f * getWidth());
        h_scale_pars = (int) (0.75f * getHeight());
        roomDrawer = new RoomDrawerForFlat();

        // Door-link sizes scale with the view width relative to the reference screen width. If the
        // view is exactly twice the reference width, the radius is 80. These sizes and paints are
        // static on DoorLink, so they are shared by every link and rebuilt on each init.
        DoorLink.reinit_screen_dependable_pars(getWidth(), getHeight());

        // Fits every room's plan into the view and writes the mapping into to_screen_cs.
        roomDrawer.transform_rooms_to_screen_cs(getRoomsList(), getWidth(), getHeight(), 6f, to_screen_cs, null, null);
        // The inverse is kept for code that maps screen points back to plan coordinates.
        to_screen_cs.invert(to_screen_cs_inversed);

        for (PlanOnCanvas icon : getRoomsList()) {
            RoomOnMergeView room = (RoomOnMergeView) icon;
            room.initDoorLinks();
            room.setToScreenM(to_screen_cs);
            // Moves the stored center of mass into screen coordinates in place; onTouch later
            // applies the room's current transformation on top of it.
            room.getCenterOfMass().transformPoint(to_screen_cs);
        }

        // Built after the rooms are positioned and handed a fresh list of them.
        mergeTouchManager = new MergeTouchManager(this);
        mergeTouchManager.setData(getRoomsList());
    }

    /**
     * Builds a new list on each call, in the map's iteration order.
     */
    private List<PlanOnCanvas> getRoomsList() {
        List<PlanOnCanvas> res = new ArrayList<>();
        for (int id : rooms_on_canvas.keySet()) {
            res.add(rooms_on_canvas.get(id));
        }
        return res;
    }

    /**
     * Requires the target room to be in the map. It pairs the ACTIVATED link on this room with the
     * SELECTED_TO_ATTACH link on the target. Equal door type codes get a plain confirmation;
     * different codes get the conflict dialog; a missing link gets an error toast and a cancel.
     */
    private void apply_connection(final RoomOnMergeView this_room) {
        final RoomOnMergeView target_room = (RoomOnMergeView) rooms_on_canvas.get(target_room_id);

        // Serves as the cancel callback for both dialogs and for the missing-link branch; it calls
        // cancelConnection for this room.
        final OnboardingContextListener onboardingContextListener = new OnboardingContextListener(this, this_room);
        DoorLink a_ = this_room.filterLinks(DoorLink.STATE.ACTIVATED),
                d_ = target_room.filterLinks(DoorLink.STATE.SELECTED_TO_ATTACH);

        if (a_ != null && d_ != null) {
            DoorTypeCode _1d = new DoorTypeCode(a_.getThisDoor().lengths.get(DoorGeometry.INDEX_TYPE));
            DoorTypeCode _2d = new DoorTypeCode(d_.getThisDoor().lengths.get(DoorGeometry.INDEX_TYPE));

            // Banner ads stay hidden while a dialog is open and are shown again on each way out.
            activity.hideBannerAds();

            // Both codes are built from the INDEX_TYPE entry of each door's lengths.
            if (_1d.value() == _2d.value())
            {
                Dialog confirmation = AlrenoAlertDialog.create_custom_simple_dialog(
                        this.activity,
                        () -> {
                            // The room is reset to its starting matrix before the connection
                            // applies its own transform, so that transform starts from the initial
                            // placement rather than the animated one.
                            this_room.apply_connection();
                            if (onConnectionAppliedListener != null)
                                onConnectionAppliedListener.onFinish(this_room.get_connenction(), true);
                        },
                        onboardingContextListener,
                        activity.getString(R.string.merge_confirmation), true);
                // Shows the banner however the confirmation closes.
                confirmation.setOnDismissListener(d -> activity.showBannerAds());
                confirmation.show();
            }
            else {
                View dialog_view = LayoutInflater.from(activity).inflate(R.layout.merge_dialog_new_layout, null);
                final DoorsConflictView doorsConflictView = dialog_view.findViewById(R.id.flatview_merge_dialog);
                final DoorTypeView left_dtw = dialog_view.findViewById(R.id.left_btn_cv), right_dtw = dialog_view.findViewById(R.id.right_btn_cv);
                final ImageView right_btn_check_iv = dialog_view.findViewById(R.id.right_btn_check_iv), left_btn_check_iv = dialog_view.findViewById(R.id.left_btn_check_iv);
                left_dtw.setOnClickListener((v -> {
                    // Acts only when the other door is active, so a second tap on the same button
                    // does not switch back.
                    if (!doorsConflictView.isLeftDoorActive()) {
                        doorsConflictView.switchActiveDoor();
                        left_dtw.setAlpha(1f);
                        right_dtw.setAlpha(0.5f);
                        left_btn_check_iv.setVisibility(VISIBLE);
                        right_btn_check_iv.setVisibility(INVISIBLE);
                        is_left_doortype_seleted = true;
                    }
                }));
                right_dtw.setOnClickListener((v -> {
                    if (doorsConflictView.isLeftDoorActive()) {
                        doorsConflictView.switchActiveDoor();
                        right_dtw.setAlpha(1f);
                        left_dtw.setAlpha(0.5f);
                        right_btn_check_iv.setVisibility(VISIBLE);
                        left_btn_check_iv.setVisibility(INVISIBLE);
                        is_left_doortype_seleted = false;
                    }
                }));
                // The conflict dialog opens with the left door type selected.
                is_left_doortype_seleted = true;
                doorsConflictView.setActiveDoor(true);

                final ImmersiveDialog dialog = new ImmersiveDialog(activity, R.style.AlertDialogFlamingo);
                dialog.setContentView(dialog_view);
                dialog.setCancelable(true);
                // Back or outside cancel drops the whole connection.
                dialog.setOnCancelListener(d -> onboardingContextListener.event());

                final DoorLink finalA = a_, finalD = d_;

                // The conflict view has no size until layout, so the preview is built in the first
                // layout pass.
                doorsConflictView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed at once so the setup runs only once.
                        doorsConflictView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        final float w = doorsConflictView.getWidth(), h = doorsConflictView.getHeight();
                        final Vector2f center = new Vector2f(w * 0.5f, h * 0.5f);
                        // The joining room's current, already animated transformation.
                        final Matrix A = this_room.getCurrentTransformationM();

                        final RoomDataModel this_room_dm;
                        left_dtw.setDoorType(DoorDeserializer.INSTANCE.deserialize(finalA.getThisDoor().lengths.get(DoorGeometry.INDEX_TYPE)));
                        right_dtw.setDoorType(DoorDeserializer.INSTANCE.deserialize(finalD.getThisDoor().lengths.get(DoorGeometry.INDEX_TYPE)));

                        final Contour2D Ds = finalD.getThisDoor();

                        // Direction of the target door from its first two contour points; the
                        // normal is perpendicular to it, with length one twelfth of the dialog
                        // height.
                        Vector2f dir_d_ = Ds.contour.get(1).sub(Ds.contour.get(0)).normalizeRet();
                        Vector2f normal_d_ = new Vector2f(-dir_d_.y, dir_d_.x).setLengthNew(h / 12f);

                        // make the offset point away from the joining room's floor center
                        if (normal_d_.dot(PlanGeometry.centerOfMass(this_room.getRoomDataModel().getPlanData().getFloor().contour).transformPointRet(A).sub(PlanGeometry.centerOfMass(target_room.getRoomDataModel().getPlanData().getFloor().contour)).normalizeRet()) > 0f)
                            normal_d_.scale(-1f);

                        // Built from the normal with length -1f, giving the small shift applied to
                        // the joining room in the preview.
                        Vector2f d_direction = normal_d_.setLengthNew(-1f);

                        Vector2f pd = DoorGeometry.doorCenter(Ds.contour);

                        Matrix d_translate = new Matrix();

                        // The sum of both translations moves the target door center pd to the
                        // dialog center. With pd (300,500), a 1080x1920 view and a 600x400 dialog,
                        // d0 is (240,460) and d1 is (-240,-760), so pd lands at (300,200).
                        Vector2f t_ = new Vector2f(MergeView.this.getWidth() * 0.5f, MergeView.this.getHeight() * 0.5f);
                        Vector2f d0 = t_.sub(pd);
                        Vector2f d1 = center.sub(t_);
                        d_translate.setTranslate(d0.x, d0.y);
                        d_translate.postTranslate(d1.x, d1.y);

                        // The preview works on new RoomDataModel objects built from each room's
                        // model.
                        this_room_dm = new RoomDataModel(this_room.getRoomDataModel());
                        final RoomDataModel other_room_dm = new RoomDataModel(target_room.getRoomDataModel());

                        // The joining room gets its on-screen transformation first, so both rooms
                        // keep the relative placement seen on the canvas before they are centered
                        // together.
                        this_room_dm.getPlanData().transform(A);
                        this_room_dm.getPlanData().transform(d_translate);

                        other_room_dm.getPlanData().transform(d_translate);

                        final Matrix Ap = new Matrix();
                        Ap.setTranslate(d_direction.x, d_direction.y);

                        final Matrix Ad_ = new Matrix();
                        Ad_.setTranslate(normal_d_.x, normal_d_.y);

                        // The two rooms are pushed apart along the door normal so that both doors
                        // stay visible in the preview.
                        this_room_dm.getPlanData().transform(Ap);
                        other_room_dm.getPlanData().transform(Ad_);
                        doorsConflictView.setData(this_room_dm, other_room_dm, finalA, finalD);

                        doorsConflictView.setActiveDoor(true);
                        dialog_view.findViewById(R.id.ok_btn).setOnClickListener((v -> {
                            activity.showBannerAds();
                            dialog.dismiss();
                            DoorMergeviewConnection connection = (DoorMergeviewConnection) this_room.get_connenction();
                            // With no connection set, OK only closes the dialog and applies
                            // nothing.
                            if (connection != null) {
                                connection.setIsLeftDoortypeSelected(doorsConflictView.isLeftDoorActive());
                            } else return;
                            this_room.apply_connection();
                            if (onConnectionAppliedListener != null)
                                onConnectionAppliedListener.onFinish(this_room.get_connenction(), doorsConflictView.isLeftDoorActive());
                        }));
                    }
                });

                // A tap on the dialog background shows the banner, dismisses the dialog and
                // cancels the connection.
                final Runnable dismiss_dialog = new DismissAction(this, dialog, onboardingContextListener);

                dialog_view.findViewById(R.id.background_fl).setOnClickListener(view -> dismiss_dialog.run());
                dialog_view.findViewById(R.id.background_ll).setOnClickListener(view -> dismiss_dialog.run());

                AlrenoAlertDialog.show_with_prevention_of_navigation_bar(dialog);
            }
        }
        else {
            AlrenoToast.showErrorToast(this.activity);
            onboardingContextListener.event();
        }
    }

    /**
     * Moves the room of a_ so its door lands on d_'s door, facing the opposite way. Both door
     * directions are taken into screen space. The angle between the reversed a_ direction and d_'s
     * direction comes from acos, with its sign from cross. The translation is pd minus pa, and the
     * rotation turns about pd.
     */
    private void startAttaching(DoorLink a_, DoorLink d_, OnEventListener onFinish) {
            AlrenoToast.showNewToast(activity, R.string.start_attaching);

            RoomOnMergeView A_ = a_.getThisRoom(), D_ = d_.getThisRoom();
            final Contour2D Ca_ = a_.getThisDoor(), Cd_ = d_.getThisDoor();

            Vector2f da_ = DoorGeometry.doorDirection(Ca_.contour)
                    .transformVectorRet(A_.getCurrentTransformationM()).normalizeRet();
            Vector2f da_inv = da_.scaled(-1f);
            Vector2f dd_ = DoorGeometry.doorDirection(Cd_.contour)
                    .transformVectorRet(D_.getCurrentTransformationM()).normalizeRet();
            float rotation_angle_k = Math.signum(da_inv.cross(dd_));
            float cos = da_inv.dot(dd_);
            // Float error can push the dot product just past plus or minus one, and acos would
            // return NaN there.
            if (cos > 1f) cos = 1f;
            if (cos < -1f) cos = -1f;
            float rotation_angle = (float) Math.toDegrees((float) Math.acos(cos)) * rotation_angle_k;

            float rotation_angle2;
            // The second candidate differs by 180 degrees: 30 with a positive sign gives -150, and
            // -30 with a negative sign gives 210.
            if (rotation_angle_k > 0f) rotation_angle2 = rotation_angle - 180f;
            else rotation_angle2 = 180f - rotation_angle;

            Vector2f pa = DoorGeometry.doorCenter(Ca_.contour).transformPointRet(A_.getCurrentTransformationM()),
                    pd = DoorGeometry.doorCenter(Cd_.contour).transformPointRet(D_.getCurrentTransformationM());
            Vector2f dr_ = pd.sub(pa);

            Matrix Rot = new Matrix(), Rot2 = new Matrix();
            Rot.setTranslate(dr_.x, dr_.y);
            Rot2.setTranslate(dr_.x, dr_.y);
            Rot.postRotate(rotation_angle, pd.x, pd.y);
            Rot2.postRotate(rotation_angle2, pd.x, pd.y);

            Vector2f da_2 = da_.transformVectorRet(Rot);
            da_.transformVectorRet(Rot2);

            // Picks the candidate whose rotation leaves the moving door direction opposed to the
            // target door's direction, with a negative dot product.
            if (da_2.dot(dd_) < 0f)
                startAttachingAnimation(A_, new MergeviewConnection.MergeAnimationData(pa, pd, rotation_angle), onFinish);
            else
                startAttachingAnimation(A_, new MergeviewConnection.MergeAnimationData(pa, pd, rotation_angle2), onFinish);
    }

    /**
     * Replays the animation data that the connection already holds.
     */
    private void startAttachingAnimation(final DoorMergeviewConnection connection, final OnEventListener onFinish) {
        final MergeviewConnection.MergeAnimationData data = connection.getAnimationData();
        startAttachingAnimation(connection.getThisRoom(), data, onFinish);
    }
    private void startAttachingAnimation(final RoomOnMergeView this_room, final MergeviewConnection.MergeAnimationData data, final OnEventListener animation_finish) {
        // Copied before the animation so every frame is built from the placement at the start.
        final Matrix starting_matrix = new Matrix(this_room.getCurrentTransformationM());
        // The starting matrix is set to the room's initial matrix here (the identity: the layout
        // moved the plan itself onto the screen). The apply paths and cancelConnection both
        // restore from it.
        this_room.saveStartingMatrix(new Matrix());

        final Vector2f starting_door_center = data.getStart_p();
        final Vector2f dr = data.getDr();
        final float angle = data.getRotation_angle();

        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(700);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float value = (float) animator.getAnimatedValue();

                // At value 0.5 the room is shifted by half of dr and turned by half the angle
                // around the door center's halfway position; preConcat applies the starting matrix
                // first.
                Vector2f p = dr.scaled(value);
                Vector2f door_center = starting_door_center.add(p);

                Matrix matrix = new Matrix();
                matrix.setTranslate(dr.x * value, dr.y * value);
                matrix.postRotate(angle * value, door_center.x, door_center.y);
                matrix.preConcat(starting_matrix);

                this_room.setCurrentTransformation(matrix);
                invalidate();
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) { }

            @Override
            public void onAnimationEnd(Animator animation) {
                Vector2f door_center = starting_door_center.add(dr);
                Matrix matrix = new Matrix(starting_matrix);
                matrix.setTranslate(dr.x, dr.y);
                matrix.setRotate(angle, door_center.x, door_center.y);
                matrix.preConcat(starting_matrix);

                // The finish callback runs on end and on cancel alike, so the follow-up step
                // always happens. The last update at value 1 leaves the room fully placed.
                animation_finish.event();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animation_finish.event();
            }

            @Override
            public void onAnimationRepeat(Animator animation) { }
        });
        valueAnimator.start();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (mergeTouchManager != null) {
            // Dragging a door link takes priority over moving a room.
            if (mergeTouchManager.isDoorLinkActive(event, getmMatrix())) {
                DoorLink.STATE activated = DoorLink.STATE.ACTIVATED,
                        selected_to_attach = DoorLink.STATE.SELECTED_TO_ATTACH;

                MergeTouchManager.RESULT res = mergeTouchManager.moveDoorLink(event, getmMatrix());
                if (res == MergeTouchManager.RESULT.CANCELLED) {
                    // A cancelled drag resets every link state and returns false, so the event
                    // goes no further.
                    mergeTouchManager.clear_links_state();
                    invalidate();
                    return false;
                } else if (res == MergeTouchManager.RESULT.MOVED) {
                    invalidate();
                    return true;
                } else if (res == MergeTouchManager.RESULT.ATTACHED) {
                    DoorLink a_ = mergeTouchManager.getDoorLinkInState(activated);
                    DoorLink d_ = mergeTouchManager.getDoorLinkInState(selected_to_attach);
                    DoorLink a_2, d_2;
                    RoomOnMergeView A_ = d_.getThisRoom();
                    // when the target link lies on the joining room, the roles of both links are swapped
                    if (A_.isJoining()) {
                        // In the joining case, new links are built for the same rooms and ids.
                        // d_2, on the joining room, becomes ACTIVATED, and a_2 becomes
                        // SELECTED_TO_ATTACH; both replace the old links in their rooms' lists.
                        d_2 = new DoorLink(A_, d_.getId());
                        a_2 = new DoorLink(a_.getThisRoom(), a_.getId());
                    }
                    else
                    {
                        // In both branches d_2 is the link whose room is moved by startAttaching.
                        d_2 = a_;
                        a_2 = d_;
                    }
                    if (A_.isJoining()) {
                        d_2.setState(activated, false);
                        List<DoorLink> a__room_doorlinks = a_.getThisRoom().getDoorLinks();
                        a__room_doorlinks.set(a__room_doorlinks.indexOf(a_), a_2);
                        a_2.setState(selected_to_attach, false);
                        List<DoorLink> d__room_doorlinks = d_.getThisRoom().getDoorLinks();
                        A_.getDoorLinks().set(d__room_doorlinks.indexOf(d_), d_2);
                    }
                    // After the animation the connection stores the two door indices; indexOf
                    // returns -1 for a door that is not in the list.
                    startAttaching(d_2, a_2, () -> {
                        RoomOnMergeView a = d_2.getThisRoom();
                        a.set_connection(new DoorMergeviewConnection(a, a_2.getThisRoom(),
                                a.getRoomDataModel().getPlanData().getDoors().indexOf(d_2.getThisDoor()),
                                a_2.getThisRoom().getRoomDataModel().getPlanData().getDoors().indexOf(a_2.getThisDoor()),
                                is_left_doortype_seleted));
                        apply_connection(a);
                    });
                    return true;
                }
            }

            PlanOnCanvas selected_room = getSelectedRoom();
            // With no room selected, links are cleared and the base view handles pan and zoom.
            if (selected_room == null) {
                mergeTouchManager.clearConnections();
                return super.onTouch(v, event);
            } else {
                // A tap here can deselect the room, so the selection is read again afterwards.
                getOnSingleTapUpGestureDetector().onTouchEvent(event);

                selected_room = getSelectedRoom();
                if (selected_room == null) {
                    mergeTouchManager.clearConnections();
                    return false;
                } else {
                    RoomOnMergeView selectedRoom = (RoomOnMergeView) selected_room;
                    // The room's center in its current placement, handed to the touch manager
                    // along with the event.
                    Vector2f center_point = new Vector2f(selectedRoom.getCenterOfMass());
                    center_point.transformPoint(selectedRoom.getCurrentTransformationM());
                    selectedRoom.setCurrentTransformation(mergeTouchManager.onTouch(event, center_point, getmMatrix()));
                    mergeTouchManager.checkBindings();
                    // Until the finger is lifted the room only follows the touch; on ACTION_UP an
                    // existing connection is animated and then applied.
                    if (event.getActionMasked() != MotionEvent.ACTION_UP) {
                        invalidate();
                        return true;
                    }

                    DoorMergeviewConnection connection = (DoorMergeviewConnection) selectedRoom.get_connenction();
                    if (connection == null) {
                        return true;
                    }

                    startAttachingAnimation(connection, () -> apply_connection(selectedRoom));
                    return true;
                }
            }
        } else return true;
    }

    /**
     * Returns the first SELECTED room in map order, or null.
     */
    private PlanOnCanvas getSelectedRoom() {
        for (PlanOnCanvas B : getRoomsList()) {
            if (B.getState() == PlanOnCanvas.STATE_ON_CANVAS.SELECTED)
                return B;
        }

        return null;
    }

    private void hit_room_test(MotionEvent ev) {
        if (mergeTouchManager != null) {
            Vector2f center = new Vector2f();
            mergeTouchManager.onTouch(ev, center, getmMatrix());
            // Hit-testing runs on raw event coordinates together with the view matrix.
            PlanOnCanvas selectedRoom = mergeTouchManager.hitInsideTest(ev.getX(), ev.getY(), getmMatrix());
            if (selectedRoom != null) {
                // The touch manager starts from the hit room's current transformation before the
                // room changes state.
                mergeTouchManager.setMatrix(((RoomOnMergeView) selectedRoom).getCurrentTransformationM());

                selectedRoom.switchState();
                invalidate();
            }
        }
    }

    /**
     * rooms_ids_arr needs at least two entries, joining first and target second, each an index
     * into the flat's room list. The joining room starts SELECTED so it can be moved at once.
     * Before the first init the InitListener calls init_this; after it, setData calls init_this
     * itself.
     */
    public void setData(MergeActivity mergeActivity, FlatDataModel flatDataModel, final int[] rooms_ids_arr) {
        this.activity = mergeActivity;

        rooms_on_canvas.clear();

        joining_room_id = rooms_ids_arr[0];
        target_room_id = rooms_ids_arr[1];

        rooms_on_canvas.put(
                joining_room_id,
                new RoomOnMergeView(activity, flatDataModel, this, flatDataModel.getRooms().get(joining_room_id),
                        true, false, PlanOnCanvas.STATE_ON_CANVAS.SELECTED));
        rooms_on_canvas.put(
                target_room_id,
                new RoomOnMergeView(activity, flatDataModel, this, flatDataModel.getRooms().get(target_room_id),
                        false, true, PlanOnCanvas.STATE_ON_CANVAS.NOT_SELECTED));

        if (is_initiated)
            this.init_this();
    }

    /**
     * Static so that DismissAction can close the dialog and cancel the connection through any view
     * instance.
     */
    public static void finishConnectionDialog(MergeView this_element, ImmersiveDialog dialog, OnEventListener onboardingContextListener) {
        this_element.activity.showBannerAds();
        dialog.dismiss();
        onboardingContextListener.event();
    }


    /**
     * Returns the room to its starting matrix, clears link states and the room's connection, and tells
     * the user the merge was cancelled.
     */
    public static void cancelConnection(MergeView this_elem, RoomOnMergeView target_room) {
        // mergeTouchManager is only set by init_this, so this must not run before the view is
        // initialised.
        this_elem.mergeTouchManager.clear_links_state();
        target_room.restoreStartingMatrix();
        AlrenoToast.showNewToast(this_elem.activity, R.string.merge_cancelled_message);
        target_room.clear_all_connections();
        this_elem.invalidate();
        this_elem.activity.showBannerAds();
    }

    /**
     * The listener gets the connection and the chosen door side after each applied connection;
     * null disables it.
     */
    public void setOnNonNullConnectionApplied(MergeviewConnection.OnConnectionApplied onConnectionAppliedListener) {
        this.onConnectionAppliedListener = onConnectionAppliedListener;
    }

    /**
     * Dialog background action holding the view, the dialog and the cancel callback.
     */
    private static class DismissAction implements Runnable {
        private final MergeView merge_view;
        private final ImmersiveDialog dialog;
        private final OnEventListener onboardingContextListener;

        public DismissAction(MergeView merge_view, ImmersiveDialog dialog, OnEventListener onboardingContextListener) {
            this.merge_view = merge_view;
            this.dialog = dialog;
            this.onboardingContextListener = onboardingContextListener;
        }

        @Override
        public void run() {
            finishConnectionDialog(merge_view, dialog, onboardingContextListener);
        }
    }

    /**
     * Cancel callback that cancels the connection of one given room on one view.
     */
    private static class OnboardingContextListener implements OnEventListener {
        private final RoomOnMergeView this_room;
        private final MergeView view;

        public OnboardingContextListener(MergeView view, RoomOnMergeView this_room) {
            this.this_room = this_room;
            this.view = view;
        }

        @Override
        public void event() {
            cancelConnection(view, this_room);
        }
    }
}
