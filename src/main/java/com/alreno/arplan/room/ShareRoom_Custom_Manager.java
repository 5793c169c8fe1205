/*
 * Builds a share dialog for one room of a flat. It renders preview cards into two collapsible
 * sections, one for the flat and one for the room, and lets the user tick cards and output
 * formats. The ticked items are written to a temp folder, zipped and handed to a send intent.
 * setFlatDataModel must be called before show, because building the dialog reads flatDataModel;
 * show runs preparing_core inside a staged cancellable task and reveals the dialog only when that
 * task finishes uncancelled. Every card is tracked in the shared maps (its bitmap, its 3D source
 * file, and its VIEW_TYPE keyed by section folder path), which create_zip_element reads back and
 * which popup edits, added 3D views and deletions keep in step with the screen.
 */
package com.alreno.arplan.room;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;

import com.alreno.arplan.R;
import com.alreno.arplan.app_global.AppData;
import com.alreno.arplan.app_global.Paths;
import com.alreno.arplan.archive.models.FlatDataModel;
import com.alreno.arplan.archive.models.ProjectModel;
import com.alreno.arplan.archive.models.RoomDataModel;
import com.alreno.arplan.flat.ObjPlan;
import com.alreno.arplan.flat.ThreedFlatPreviewActivity;
import com.alreno.arplan.flat.utils.DaeGenerator;
import com.alreno.arplan.help_activities.FullScreenFragmentActivity;
import com.alreno.arplan.monetization.BillingManager;
import com.alreno.arplan.pdf.PDFUtilsNew;
import com.alreno.arplan.pdf.RoomFloorplanPreviewActivity;
import com.alreno.arplan.pdf.RoomWallsPreviewActivity;
import com.alreno.arplan.room.threed.ThreedPreviewActivity;
import com.alreno.arplan.room.utils.PlanDXF_Generator;
import com.alreno.arplan.room.utils.ScalableTranslatableView;
import com.alreno.arplan.ui.ImmersiveDialog;
import com.alreno.arplan.utils.Animations;
import com.alreno.arplan.utils.CancellableTask;
import com.alreno.arplan.utils.CancellableTaskProgressLabelling;
import com.alreno.arplan.utils.DelayedClickListener;
import com.alreno.arplan.utils.AlrenoAlertDialog;
import com.alreno.arplan.utils.AlrenoToast;
import com.alreno.arplan.utils.ImageImporter;
import com.alreno.arplan.utils.JsonUtils;
import com.alreno.arplan.utils.ProgressCancellableRunnable;
import com.alreno.arplan.utils.ProgressStagedCancellableRunnable;
import com.alreno.arplan.utils.ShareUtils;
import com.alreno.arplan.utils.Stage;
import com.alreno.arplan.utils.StorageUtils;
import com.alreno.arplan.utils.ZipManager;
import com.alreno.arplan.utils.interfaces.OnErrorMessageListener;
import com.alreno.arplan.utils.interfaces.OnFinishAction;
import com.alreno.arplan.utils.interfaces.OnFinishCancellableAction;
import com.alreno.arplan.utils.interfaces.onActivityResultListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareRoom_Custom_Manager {
    public static final String TAG = "||||" + "ShareRoom_Custom_Manager" + " :";
    /**
     * Package-private and null until setFlatDataModel is called; show_pdf_preview_dialog, the
     * popup menu and the zip export all dereference it.
     */
    FlatDataModel flatDataModel;
    private final FullScreenFragmentActivity fragmentActivity;
    private final RoomDataModel room;
    private final BillingManager billingManager;
    private final OnErrorMessageListener adsErrorListener;
    /**
     * Image currently shown on each card. create_zip_element writes these as JPG files, so any
     * change to a card's image must also update this map, as replace_image does.
     */
    private final Map<View,Bitmap> bitmap_data_map = new HashMap<>();
    /**
     * Only 3D cards built from a screenshot file get an entry; delete_card uses it to remove that
     * file from the model and from disk.
     */
    private final Map<View,File> threed_files_map = new HashMap<>();

    /**
     * Key under which the single general-info stage is stored in stages_by_name; the room's stages
     * are keyed by the room's folder name instead.
     */
    final static String start_stagename = "FlatGeneral";
    /**
     * One flag per room of the flat, indexed as in flatDataModel.getRooms(). All start true,
     * matching the first room plan that preparing_core renders with true, and the show_values menu
     * item flips the entry.
     */
    private boolean[] all_values_showed;

    private enum VIEW_TYPE { PLAN, WALLS, THREE_D, PHOTO, FORMATS }
    /**
     * Outer key is a section's folder path (flat or room); the inner map gives each card view its
     * type. create_zip_element exports only children that have an entry here, so views without
     * one, such as the add-3D button, are skipped.
     */
    private final Map<String, Map<View,VIEW_TYPE>> views_data_map = new HashMap<>();
    private View dialog_view;
    private Dialog alertDialog;
    private LinearLayout pages_container;
    private PDFUtilsNew.GeneratorContext pdf_context;
    private LayoutInflater inflater;
    private ScrollView preview_sv;
    private ObjPlan objPlan;


    public ShareRoom_Custom_Manager(@NonNull FullScreenFragmentActivity fragmentActivity, BillingManager billingManager, RoomDataModel room, OnErrorMessageListener adsErrorListener) {
        this.fragmentActivity = fragmentActivity;
        this.room = room;
        this.billingManager = billingManager;
        this.adsErrorListener = adsErrorListener;
    }

    /**
     * Delegates to show_pdf_preview_dialog. Unlike that method, onFinishFadeInAnimation must be
     * non-null here, because the wrapper calls it without a null check.
     */
    public void show(int duration_ms, OnFinishAction onFinishFadeInAnimation) {
        show_pdf_preview_dialog(duration_ms, new OnFinishAction() {
            @Override
            public void onFinish() {
                onFinishFadeInAnimation.onFinish();
            }
        });
    }

    /**
     * Opens the edit menu of a room plan or walls card. It needs show to have run first, because
     * it uses all_values_showed and pdf_context. cardview is the card whose image gets replaced or
     * after which a new card is inserted; the pages_container parameter is the room's card list
     * and shadows the field.
     */
    public void showProjectPopupMenu(@NonNull LinearLayout pages_container, @NonNull View cardview, View view, RoomDataModel roomDataModel, boolean from_walls_card) {
        PopupMenu popupMenu = new PopupMenu(fragmentActivity, view, 0, R.attr.popupMenuStyle, R.style.CustomPopupTheme);
        // A room missing from the flat's list falls back to index 0, so the lookup into
        // all_values_showed stays in range.
        int room_index = flatDataModel.getRooms().indexOf(roomDataModel);
        if(room_index == -1) room_index = 0;
        final int roomIdCopy = room_index;

        // Walls cards always get one menu, while plan cards choose between two menu resources
        // depending on this room's current all-values flag.
        popupMenu.getMenuInflater().inflate(from_walls_card ? R.menu.popup_pdf_edit_walls : (all_values_showed[roomIdCopy] ? R.menu.popup_pdf_edit_floorplan_inverse : R.menu.popup_pdf_edit_floorplan), popupMenu.getMenu());
        // pdf_context is shared by every section, so it is pointed at this room and its locked
        // state before any page is regenerated.
        pdf_context.setRoomDataModel(roomDataModel);
        pdf_context.setLocked(roomDataModel.is_locked() && flatDataModel.is_locked());

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            // A null transformation renders the default view; otherwise the transformation read
            // back from the preview activity is used. The plan page reads the all-values flag at
            // render time, so toggling the flag before rendering shows the new state.
            private Bitmap generate_image(ScalableTranslatableView.ExternalTransformation et) {
                return from_walls_card ? PDFUtilsNew.generate_room_walls_evolvent(pdf_context, et) : PDFUtilsNew.generate_room_plan_page(pdf_context, all_values_showed[roomIdCopy], et);
            }
            private void change_image(ScalableTranslatableView.ExternalTransformation et) {
                Bitmap bitmap = generate_image(et);
                if(bitmap == null)
                    AlrenoToast.showErrorToast(fragmentActivity);
                else
                    replace_image(cardview, bitmap);
            }
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(fragmentActivity, from_walls_card ? RoomWallsPreviewActivity.class : RoomFloorplanPreviewActivity.class);
                intent.putExtra("Room path", roomDataModel.getPathToFolder());
                intent.putExtra("Flat path", flatDataModel.getPathToFolder());
                int item_id = item.getItemId();
                if (item_id == R.id.show_values) {
                    // The flag is flipped first and the same card is then re-rendered in place
                    // with the default view.
                    all_values_showed[roomIdCopy] = !all_values_showed[roomIdCopy];
                    change_image(null);
                    return true;
                } else if (item_id == R.id.select_view) {
                    // 131 marks walls and 130 marks plan; the result callback uses the returned
                    // request code to pick the extra key that holds the transformation file name.
                    final int request_code = from_walls_card ? 131 : 130;
                    fragmentActivity.startActivityForResult(intent, request_code);
                    fragmentActivity.setOnActivityResultListener(new onActivityResultListener() {
                        @Override
                        public void onActivityResult(int requestCode, int resultCode, Intent data) {
                            if (resultCode == Activity.RESULT_OK) {
                                // The extra holds a file name, and JsonUtils reads the
                                // ExternalTransformation from that file.
                                String filename = data.getStringExtra(requestCode == 131 ? "walls transformation key" : "floor plan transformation key");
                                ScalableTranslatableView.ExternalTransformation et = JsonUtils.readDataFromFile(filename, ScalableTranslatableView.ExternalTransformation.class);
                                // select_view replaces the image of the same card, whereas
                                // add_view below inserts a new card.
                                change_image(et);
                            }
                        }
                    });
                    return true;
                } else if (item_id == R.id.add_view) {
                    final int request_code = from_walls_card ? 131 : 130;
                    fragmentActivity.startActivityForResult(intent, request_code);
                    fragmentActivity.setOnActivityResultListener(new onActivityResultListener() {
                        @Override
                        public void onActivityResult(int requestCode, int resultCode, Intent data) {
                            if (resultCode == Activity.RESULT_OK) {
                                String filename = data.getStringExtra(requestCode == 131 ? "walls transformation key" : "floor plan transformation key");
                                ScalableTranslatableView.ExternalTransformation et = JsonUtils.readDataFromFile(filename, ScalableTranslatableView.ExternalTransformation.class);
                                Bitmap bitmap = generate_image(et);

                                if(bitmap == null)
                                    AlrenoToast.showErrorToast(fragmentActivity);
                                else {
                                    // The new card goes right after the source card: for a card at
                                    // index 0, the new one lands at index 1 and later cards shift
                                    // down, which leaves the formats card last.
                                    int position = getPositionInContainer(cardview, pages_container) + 1;
                                    View added_view = add_new_content_page(bitmap, position, pages_container);
                                    show_delete_btn(added_view, roomDataModel, pages_container);

                                    // Registering the card in the room's map makes zip export
                                    // include it, with the same type as the card it was made from.
                                    views_data_map.get(roomDataModel.getPathToFolder()).put(added_view, from_walls_card ? VIEW_TYPE.WALLS : VIEW_TYPE.PLAN);
                                    // Scrolls down by the source card's height to bring the
                                    // inserted card into view.
                                    scroll_to(preview_sv.getScrollY()+cardview.getHeight());
                                }
                            }
                        }
                    });
                    return true;
                }
                return false;
            }
        });
        popupMenu.show();
    }

    /**
     * Inflates the dialog, wires its buttons, and renders all cards in a background staged task;
     * the dialog appears only after that task completes. It requires flatDataModel to be set.
     */
    public void show_pdf_preview_dialog(int duration_animation, OnFinishAction onFinishFadeInAnimation) {
        // The inflater is kept in a field because every later card and section inflation goes
        // through it.
        inflater = fragmentActivity.getLayoutInflater();
        dialog_view = fragmentActivity.getLayoutInflater().inflate(R.layout.share_custom_layout, null);
        pages_container = dialog_view.findViewById(R.id.pdf_preview_container_ll);
        preview_sv = dialog_view.findViewById(R.id.pdf_preview_sv);
        ((View) preview_sv.getParent()).setClipToOutline(true);

        View share_btn = dialog_view.findViewById(R.id.share_btn);
        TextView share_plan_tv = share_btn.findViewById(R.id.share_plan_tv);

        // The plan counts as locked only when both the room and the flat are locked. The share
        // button then opens the upgrade dialog, and that dialog's result callback shows an error
        // toast.
        if(room.is_locked() && flatDataModel.is_locked()) {
            share_btn.setOnClickListener(v -> billingManager.show_upgrade_to_pro_dialog(fragmentActivity, null, result -> AlrenoToast.showErrorToast(fragmentActivity)));
            share_plan_tv.setText(R.string.unlock_plan);
        } else {
            // When unlocked, the share button is wired to zip sharing straight away.
            unlock_plan_ui();
        }

        alertDialog = new ImmersiveDialog(fragmentActivity, R.style.AlertDialogFlamingo);
        alertDialog.setContentView(dialog_view);
        alertDialog.setCancelable(true);

        dialog_view.findViewById(R.id.close_btn).setOnClickListener(new DelayedClickListener(view -> {
            alertDialog.dismiss();
        }));

        // Tapping the background dismisses the dialog, just like the close button.
        dialog_view.findViewById(R.id.background_rl).setOnClickListener(view -> alertDialog.dismiss());

        // stages fixes the order of the progress labels; stages_by_name lets preparing_core fetch
        // its stages by key.
        final List<Stage> stages = new ArrayList<>();
        final Map<String, Stage[]> stages_by_name = new HashMap<>();

        final String processing_str = fragmentActivity.getString(R.string.processing), floor_str = fragmentActivity.getString(R.string.floor), walls_str = fragmentActivity.getString(R.string.walls), photo_str = fragmentActivity.getString(R.string.photo);
        Stage flat_stage = new Stage(processing_str+" "+fragmentActivity.getString(R.string.general_info)); stages.add(flat_stage); stages_by_name.put(start_stagename, new Stage[]{ flat_stage });
        // Sized to all rooms of the flat even though only one room is rendered, because
        // showProjectPopupMenu indexes it by the room's position in the flat.
        all_values_showed = new boolean[flatDataModel.getRooms().size()];
        Arrays.fill(all_values_showed, true);
        // The three room stages are consumed by preparing_core in this order: floor, walls, photo.
        Stage[] arr_stages = {
                new Stage(processing_str+" (" + room.getName() + ") "+floor_str),
                new Stage(processing_str+" (" + room.getName() + ") "+walls_str),
                new Stage(processing_str + " (" + room.getName() + ") "+photo_str)
        };
        stages.addAll(Arrays.asList(arr_stages));
        stages_by_name.put(room.getFolder_name(), arr_stages);

        CancellableTaskProgressLabelling preview_task = new CancellableTaskProgressLabelling(stages);
        preview_task.start_new_task(fragmentActivity, new OnFinishCancellableAction() {
                    @Override
                    public void onFinish(boolean canceled) {
                        // A cancelled preview only shows a toast, and the dialog is never shown.
                        if(canceled)
                            AlrenoToast.showNewToast(fragmentActivity, R.string.cancelled);
                        else {
                            // The background panel slides in, and the caller's callback runs after
                            // the animation ends.
                            Animations.down_up_translate_animation(dialog_view.findViewById(R.id.background_rl), duration_animation, new OnFinishAction() {
                                @Override
                                public void onFinish() {
                                    if(onFinishFadeInAnimation!=null) onFinishFadeInAnimation.onFinish();
                                }
                            });

                            // The dialog is shown with navigation-bar prevention, and that
                            // prevention is then resumed for the activity.
                            AlrenoAlertDialog.show_with_prevention_of_navigation_bar(alertDialog);
                            AlrenoAlertDialog.navigation_bar_prevention_resume(fragmentActivity, alertDialog);
                        }
                    }
                }, new ProgressStagedCancellableRunnable() {
                    @Override
                    public void run() {
                        preparing_core(stages_by_name, this);
                    }
                }
        );
    }

    /**
     * Exports the ticked cards of the flat and room sections into a zip and opens a send intent.
     * It runs as a two-step cancellable task: step one writes the flat section's files, step two
     * the room section's, and then the whole temp zip folder is packed.
     */
    public void create_zip_and_share() {
        // The flat name has slashes replaced so it stays a single file name: a flat named "Home/1"
        // gives "Home_1.zip" under the temp path.
        String pathToZip = Paths.pathToTemp+ flatDataModel.getName().replace("/", "_")+".zip";

        CancellableTask saving_task = new CancellableTask(R.string.zip_sharing_stage, R.string.please_wait, 2);
        // Deletes the zip and empties the temp zip folder. It runs before generation so stale
        // files are not packed, on cancel, and when the activity resumes after the send intent.
        Runnable clearManager = ()->{
            StorageUtils.deleteRecursive(pathToZip);
            StorageUtils.deleteInside(Paths.pathToTempZip);
        };
        saving_task.start_new_task(fragmentActivity, new OnFinishCancellableAction() {
            @Override
            public void onFinish(boolean canceled) {
                // The share dialog is dismissed whether or not the task was cancelled.
                AlrenoAlertDialog.dismissDialog(alertDialog);
                if (!canceled) {
                    Context context = fragmentActivity;
                    Intent intent = ShareUtils.createZipSendIntent(context, pathToZip, flatDataModel.getName());
                    fragmentActivity.startActivity(intent);
                    // Cleanup waits for the activity to resume, so the zip stays on disk while the
                    // send intent is in use.
                    fragmentActivity.addOnResumeListener(() -> clearManager.run());
                } else {
                    clearManager.run();
                    AlrenoToast.showNewToast(fragmentActivity, R.string.cancelled);
                }
            }
            }, new ProgressCancellableRunnable() {
                @Override
                public void run() {
                    clearManager.run();

                    Context context = pdf_context.getActivity().getBaseContext();

                    // Built once per export from the whole flat and kept in the field, because
                    // create_zip_element uses it for OBJ and DAE output.
                    objPlan = new ObjPlan(context);
                    objPlan.updateVertexesAndIndexes(flatDataModel);

                    // Child index of the room section in pages_container; index 0 is the flat
                    // section, which preparing_core adds first.
                    final int choose_room_id = 1;

                    List<String> files_to_zip = new ArrayList<>();
                    files_to_zip.addAll(create_zip_element(ProjectModel.TYPE.FLAT, null, -1));
                    // Progress goes 0, 1, 2, matching the task's step count of 2.
                    publishProgress(saving_task.getProgress() + 1);

                    // Once run_flag is false, the remaining steps, including zipping, are skipped.
                    if (run_flag) {
                        files_to_zip.addAll(create_zip_element(ProjectModel.TYPE.ROOM, room, choose_room_id));
                        publishProgress(saving_task.getProgress() + 1);
                    }

                    if (run_flag) {
                        // The whole temp zip folder is packed, not just the paths collected in
                        // files_to_zip.
                        ZipManager.zipDirectory(Paths.pathToTempZip, pathToZip);
                    }
                }
            }
        );
    }

    /**
     * Writes one section's files and returns their paths. FLAT reads section child 0 and uses the
     * flat save paths; ROOM reads child room_id and uses paths derived from the room name. What is
     * written depends on which cards and which format boxes are ticked.
     */
    private List<String> create_zip_element(ProjectModel.TYPE type, RoomDataModel roomDataModel, int room_id) {
        List<String> zippedFiles = new ArrayList<>();
        String folder_path = type == ProjectModel.TYPE.FLAT ? flatDataModel.getPathToFolder() : roomDataModel.getPathToFolder();

        // Section map from preparing_core; it decides the type of each card and whether a child is
        // exported at all.
        Map<View,VIEW_TYPE> data_map = views_data_map.get(folder_path);

        LinearLayout files_ll = pages_container.getChildAt(type == ProjectModel.TYPE.FLAT ? 0 : room_id).findViewById(R.id.share_custom_content_container_ll);

        // The formats card must be the section's last child. add_formats_card appends it last, and
        // every later insert is placed at or before the add-3D button or right after a content
        // card.
        View format_view = files_ll.getChildAt(files_ll.getChildCount()-1);
        View jpg_cb = format_view.findViewById(R.id.jpg_cb_iv);
        View dxf_cb = format_view.findViewById(R.id.dxf_cb_iv);
        View obj_cb = format_view.findViewById(R.id.obj_cb_iv);
        View dae_cb = format_view.findViewById(R.id.dae_cb_iv);

        boolean need_jpg = is_checked(jpg_cb);
        boolean need_dxf = is_checked(dxf_cb);
        boolean need_obj = is_checked(obj_cb);
        boolean need_dae = is_checked(dae_cb);

        // Counters number the JPGs per type: the first ticked plan gives "_1.jpg" and the second
        // "_2.jpg". The single-file formats DXF, OBJ and DAE are written only for the first ticked
        // card of a type (counter <= 1).
        int floor_counter = 0, walls_counter = 0, th3d_counter = 0;
        for(int i = 0; i < files_ll.getChildCount(); i++) {
            View view = files_ll.getChildAt(i);
            VIEW_TYPE view_type = data_map.get(view);
            // Skips views that have no type, such as the add-3D button.
            if(view_type == null) continue;
            View card_cb = view.findViewById(R.id.cb_iv);
            // Skips cards whose checkbox is unticked. The formats card has no cb_iv, so it passes
            // through and reaches the no-op FORMATS case.
            if(card_cb != null && !is_checked(card_cb)) continue;

            // paths stays null for the flat, whose branches use the zipSavepaths fields directly.
            Paths.ZipSavepaths.RoomPaths paths = type == ProjectModel.TYPE.FLAT ? null : Paths.zipSavepaths.generateRoomPaths(roomDataModel.getName());
            switch (view_type) {
                case PLAN:
                    floor_counter ++;

                    if(need_jpg) {
                        String jpg_filepath = type == ProjectModel.TYPE.FLAT ? Paths.zipSavepaths.path_to_flat_floorplan + "_" + floor_counter + ".jpg" : paths.floorPlanPath + "_" + floor_counter + ".jpg";
                        StorageUtils.writeImageToStorage(bitmap_data_map.get(view), jpg_filepath);
                        zippedFiles.add(jpg_filepath);
                    }
                    // DXF comes from the model (room or whole flat), not from the card image, so
                    // only one file is written per section.
                    if(need_dxf && floor_counter <= 1) {
                        String dxf_filepath = type == ProjectModel.TYPE.FLAT ? Paths.zipSavepaths.path_to_flat_floorplan + ".dxf" : paths.floorPlanPath + ".dxf";
                        if(type==ProjectModel.TYPE.ROOM) {
                            PlanDXF_Generator.generate_plan_2D_adxf(new RoomDataModel(roomDataModel), dxf_filepath, null);
                        } else {
                            PlanDXF_Generator.generate_plan_2D_adxf(new FlatDataModel(flatDataModel), dxf_filepath, null);
                        }
                        zippedFiles.add(dxf_filepath);
                    }
                // OBJ and DAE are written inside the PLAN case, so they are produced only when at
                // least one plan card is ticked. -1 selects the whole flat, and foundRoomId
                // selects this room inside the flat's ObjPlan.
                if(need_obj && floor_counter <= 1){
                    String obj_filepath = type == ProjectModel.TYPE.FLAT ? Paths.zipSavepaths.path_to_flat_threed + ".obj" : paths.threedPath + ".obj";

                    if(type==ProjectModel.TYPE.FLAT) {
                        objPlan.save_file(obj_filepath, -1);
                    } else {
                        objPlan.save_file(obj_filepath, objPlan.foundRoomId(roomDataModel, flatDataModel));
                    }
                    zippedFiles.add(obj_filepath);
                }
                // The DAE name is "allFlat" for the flat or "room" plus the id, for example
                // "room2" for id 2.
                if(need_dae && floor_counter <= 1){
                    String dae_filepath = type == ProjectModel.TYPE.FLAT ? Paths.zipSavepaths.path_to_flat_threed + ".dae" : paths.threedPath + ".dae";
                    if(type==ProjectModel.TYPE.FLAT) {
                        DaeGenerator.generateXml(dae_filepath,objPlan.getVertexesCurrentRoom(-1), objPlan.getIndexesOfCurrentRoom(-1),"allFlat");
                    } else {
                        int room_id_current = objPlan.foundRoomId(roomDataModel, flatDataModel);
                        DaeGenerator.generateXml(dae_filepath,objPlan.getVertexesCurrentRoom(room_id_current), objPlan.getIndexesOfCurrentRoom(room_id_current), "room" + room_id_current);
                    }
                    zippedFiles.add(dae_filepath);
                }
                    break;
                // WALLS cards are only added to room sections, so paths is non-null here.
                case WALLS:
                    walls_counter ++;

                    if(need_jpg) {
                        String jpg_filepath = paths.wallsPath + "_" + walls_counter + ".jpg";
                        StorageUtils.writeImageToStorage(bitmap_data_map.get(view), jpg_filepath);
                        zippedFiles.add(jpg_filepath);
                    }
                    if(need_dxf && walls_counter <= 1) {
                        String dxf_filepath = paths.wallsPath + ".dxf";
                        PlanDXF_Generator.generate_walls_evolvent_2D_adxf(new RoomDataModel(roomDataModel), dxf_filepath, null);
                        zippedFiles.add(dxf_filepath);
                    }
                    break;
                case THREE_D:
                    th3d_counter ++;

                    if(need_jpg) {
                        String jpg_filepath = type == ProjectModel.TYPE.FLAT ? Paths.zipSavepaths.path_to_flat_threed + "_" + th3d_counter + ".jpg" : paths.threedPath + "_" + th3d_counter + ".jpg";
                        StorageUtils.writeImageToStorage(bitmap_data_map.get(view), jpg_filepath);
                        zippedFiles.add(jpg_filepath);
                    }
                    // The 3D DXF is generated from the model and attached to the first ticked 3D
                    // card only.
                    if(need_dxf && th3d_counter <= 1) {
                        if(type==ProjectModel.TYPE.FLAT){
                            String dxf_filepath = Paths.zipSavepaths.path_to_flat_threed + ".dxf";

                            PlanDXF_Generator.generate_3D_adxf(new FlatDataModel(flatDataModel), dxf_filepath, null);
                            zippedFiles.add(dxf_filepath);
                        } else {
                            String dxf_filepath = paths.threedPath + ".dxf";

                            PlanDXF_Generator.generate_3D_adxf(new RoomDataModel(roomDataModel), dxf_filepath, null);
                            zippedFiles.add(dxf_filepath);
                        }
                    }
                    break;
                case PHOTO:
                    if(need_jpg) {
                        // Photos get a unique name inside the section root folder, because they
                        // carry no counter.
                        String path_to_folder = type == ProjectModel.TYPE.FLAT ? Paths.zipSavepaths.path_to_zip_root : paths.pathToRoot;
                        String jpg_filepath = path_to_folder + StorageUtils.createUniqueFileName(path_to_folder, AppData.photo, "jpg") + ".jpg";
                        StorageUtils.writeImageToStorage(bitmap_data_map.get(view), jpg_filepath);
                        zippedFiles.add(jpg_filepath);
                    }
                    break;
                case FORMATS: break;
            }
        }

        return zippedFiles;
    }
    /**
     * Points the share button at zip sharing and relabels it. It needs dialog_view, so it works
     * only after show_pdf_preview_dialog has run.
     */
    public void unlock_plan_ui() {
        View share_btn = dialog_view.findViewById(R.id.share_btn);
        TextView share_plan_tv = share_btn.findViewById(R.id.share_plan_tv);

        share_btn.setOnClickListener(v -> create_zip_and_share());
        share_plan_tv.setText(R.string.share);
    }


    // content adding methods
    private View add_new_content_page(Bitmap bitmap, LinearLayout files_ll) {
        // Appends at the end of the list.
        return add_new_content_page(bitmap, files_ll.getChildCount(), false, files_ll);
    }
    private View add_new_content_page(Bitmap bitmap, int index, LinearLayout files_ll) {
        return add_new_content_page(bitmap, index, false, files_ll);
    }
    /**
     * Inflates a card showing bitmap and inserts it at index. A null bitmap returns null and adds
     * nothing, so callers must check. With replace, the current child at index and its bitmap
     * entry are removed first, so the new card takes its slot.
     */
    private View add_new_content_page(Bitmap bitmap, int index, boolean replace, LinearLayout files_ll) {
        if(bitmap == null) return null;

        View new_view = inflater.inflate(R.layout.share_custom_content_item, pages_container, false);

        ImageView img_iv = new_view.findViewById(R.id.image_iv);
        img_iv.setImageBitmap(bitmap);

        CardView cardView_cb_btn = new_view.findViewById(R.id.card_btn);
        ImageView cb_iv = new_view.findViewById(R.id.cb_iv);

        // The checkbox and the card both toggle the same tick state.
        cb_iv.setOnClickListener(view -> toggle_cv(cb_iv, cardView_cb_btn));
        cardView_cb_btn.setOnClickListener(view -> toggle_cv(cb_iv, cardView_cb_btn));

        if(replace) {
            bitmap_data_map.remove(files_ll.getChildAt(index));
            files_ll.removeViewAt(index);
        }

        // The bitmap is registered so export can write it as a JPG.
        bitmap_data_map.put(new_view, bitmap);
        files_ll.addView(new_view, index);
        return new_view;
    }

    /**
     * Appends a collapsible section titled root_name. Both the header and the expand button first
     * collapse any other expanded section, then rotate this arrow by 180 degrees and toggle the
     * card list.
     */
    private View add_section(String root_name) {
        View root_view = inflater.inflate(R.layout.share_custom_room_item, pages_container, false);

        TextView room_name_tv = root_view.findViewById(R.id.room_name_tv);
        room_name_tv.setText(root_name);

        View files_ll = root_view.findViewById(R.id.share_custom_content_container_ll);
        View arrow_iv = root_view.findViewById(R.id.arrow_iv);
        root_view.findViewById(R.id.expand_collapse_btn).setOnClickListener(v -> {
            close_expanded_sections(root_view);
            Animations.rotate180(arrow_iv, true, 300);
            Animations.toggle_view_visibility(files_ll);
        });
        root_view.findViewById(R.id.section_header_btn).setOnClickListener(v -> {
            close_expanded_sections(root_view);
            Animations.rotate180(arrow_iv, true, 300);
            Animations.toggle_view_visibility(files_ll);
        });

        pages_container.addView(root_view);
        return root_view;
    }
    /**
     * Appends the format selector card. Each button toggles its own checkbox alpha, which
     * create_zip_element later reads through is_checked.
     */
    private View add_formats_card(LinearLayout files_ll) {
        View format_view = inflater.inflate(R.layout.share_custom_formats_item, files_ll, false);

        View jpg_btn = format_view.findViewById(R.id.jpg_format_btn);
        View dxf_btn = format_view.findViewById(R.id.dxf_format_btn);
        View txt_btn = format_view.findViewById(R.id.txt_format_btn);
        View obj_btn = format_view.findViewById(R.id.obj_format_btn);
        View dae_btn = format_view.findViewById(R.id.dae_format_btn);

        ImageView jpg_cb = format_view.findViewById(R.id.jpg_cb_iv);
        ImageView dxf_cb = format_view.findViewById(R.id.dxf_cb_iv);
        ImageView txt_cb = format_view.findViewById(R.id.txt_cb_iv);
        ImageView obj_cb = format_view.findViewById(R.id.obj_cb_iv);
        ImageView dae_cb = format_view.findViewById(R.id.dae_cb_iv);

        jpg_btn.setOnClickListener(v -> toggle_view_checking(jpg_btn, jpg_cb));
        dxf_btn.setOnClickListener(v -> toggle_view_checking(dxf_btn, dxf_cb));
        txt_btn.setOnClickListener(v -> toggle_view_checking(txt_btn, txt_cb));
        obj_btn.setOnClickListener(v -> toggle_view_checking(obj_btn, obj_cb));
        dae_btn.setOnClickListener(v -> toggle_view_checking(dae_btn, dae_cb));

        files_ll.addView(format_view);
        return format_view;
    }
    /**
     * Appends the add-3D button after the cards added so far. Callers ignore the reported position
     * and use getPositionInContainer on the clicked view instead, so new 3D cards land right
     * before the button even after earlier inserts have shifted it.
     */
    private void add_select_threed_btn(LinearLayout files_ll, @NonNull AdapterView.OnItemClickListener onItemClickListener) {
        View add_threed_view = inflater.inflate(R.layout.share_custom_add_threed, files_ll, false);

        // position reported to the listener is the child count before this button is added
        int position = files_ll.getChildCount();
        add_threed_view.setOnClickListener(v -> {
            onItemClickListener.onItemClick(null, add_threed_view, position, -1);
        });
        files_ll.addView(add_threed_view, files_ll.getChildCount());
    }


    // listeners
    private void delete_card(View view, ProjectModel projectModel, LinearLayout files_ll) {
        // Deletion runs only after confirmation; cancelling shows a toast.
        AlrenoAlertDialog.show_custom_simple_dialog(fragmentActivity, ()-> {
            files_ll.removeView(view);

            Bitmap bitmap = bitmap_data_map.get(view);
            if (bitmap != null)
                bitmap_data_map.remove(view, bitmap);

            File threed_file = threed_files_map.get(view);
            if (threed_file != null) {
                // For 3D cards, the file is dropped from the model's 3D list and deleted from
                // disk, and the flat then checks whether its sync state needs updating.
                projectModel.get3Dviews().remove(threed_file);
                threed_file.delete();
                flatDataModel.checkForUpdateSyncState(fragmentActivity);
            }

            Map<View, VIEW_TYPE> data_map = views_data_map.get(projectModel.getPathToFolder());
            // The card is removed from its section map, so zip export no longer sees it.
            data_map.remove(view, data_map.get(view));

            // Scrolls up by the removed card's height.
            scroll_to(preview_sv.getScrollY() - view.getHeight());

        }, ()-> AlrenoToast.showNewToast(fragmentActivity, R.string.cancelled), R.string.continue_to_delete);
    }
    /**
     * Opens the 3D preview of the room, or of the whole flat when room is null. Request codes 10
     * and 11 choose which extra holds the screenshot path. The result listener is registered
     * before the activity starts, and only RESULT_OK with the matching code delivers an image.
     */
    private void goTo3DPreview(@Nullable RoomDataModel room, OnImageResultListener onImageListener) {
        if(room!=null){
            Intent intent = new Intent(fragmentActivity, ThreedPreviewActivity.class);
            intent.putExtra("came from", "ShareRoomActivity");

            intent.putExtra("Room path",room.getPathToFolder());
            fragmentActivity.setOnActivityResultListener(new onActivityResultListener() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    if(resultCode == Activity.RESULT_OK) {
                        if (requestCode == 10) {
                            String screenshot_path = data.getStringExtra("3D screenshot path key");
                            onImageListener.gotImage(screenshot_path, true);
                        }
                    }
                }
            });
            fragmentActivity.startActivityForResult(intent, 10);
        } else {
            Intent intent = new Intent(fragmentActivity, ThreedFlatPreviewActivity.class);
            intent.putExtra("came from", "ShareRoomActivity");

            intent.putExtra("Flat path",flatDataModel.getPathToFolder());
            fragmentActivity.setOnActivityResultListener(new onActivityResultListener() {
                @Override
                public void onActivityResult(int requestCode,int resultCode,Intent data) {
                    if(resultCode == Activity.RESULT_OK) {
                        if (requestCode == 11) {
                            String screenshot_path = data.getStringExtra("3D flat screenshot path key");
                            onImageListener.gotImage(screenshot_path, true);
                        }
                    }
                }
            });
            fragmentActivity.startActivityForResult(intent, 11);
        }
    }


    // add delete and edit buttons on a content image view
    private void show_delete_btn(View view, ProjectModel projectModel, LinearLayout files_ll) {
        // The delete button is hidden by default and revealed only for removable cards: 3D views
        // and cards added from the popup.
        View back = view.findViewById(R.id.delete_btn);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(v -> {
            delete_card(view, projectModel, files_ll);
        });
    }
    /**
     * The edit button opens the popup for this card, and files_ll is where any added card is
     * inserted.
     */
    private void show_edit_btn(RoomDataModel projectModel, LinearLayout files_ll, View view, boolean is_walls_card) {
        View back = view.findViewById(R.id.edit_btn);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(v -> {
            showProjectPopupMenu(files_ll, view, v, projectModel, is_walls_card);
        });
    }


    /**
     * Fills both sections while publishing stage labels: the flat stage first, then the room's
     * floor, walls and photo stages in that order through j. Each room page increments the page
     * number before rendering and takes it back if the result is null, so only produced pages
     * count. For example, flat plan is 1, room plan is 2, walls fail and the number returns to 2,
     * and photos take 3.
     */
    private void preparing_core(Map<String, Stage[]> stages_by_name, ProgressStagedCancellableRunnable runnable) {
        Stage[] arr_flat_stage = stages_by_name.get(start_stagename);
        int j=0;


        runnable.publishProgress(arr_flat_stage[0]);

        // pdf_context is created here and reused later by popup edits and added 3D views.
        pdf_context = new PDFUtilsNew.GeneratorContext(fragmentActivity, inflater, runnable, flatDataModel, null, 0, room.is_locked() && flatDataModel.is_locked(), false);

        View flat_root_view = add_section(flatDataModel.getName());
        LinearLayout files_ll = flat_root_view.findViewById(R.id.share_custom_content_container_ll);

        Map<View,VIEW_TYPE> fl_data_map = new HashMap();
        {
            // PLAN flat
            pdf_context.setPage_number(1);
            Bitmap bitmap = PDFUtilsNew.generate_flat_plan_page(pdf_context);
            // A null flat plan leaves no card and no map entry.
            View view = add_new_content_page(bitmap, files_ll);
            if (view != null) {

                fl_data_map.put(view, VIEW_TYPE.PLAN);
            }

            // get 3D flat thumbnails
            for (int i = 0; i < flatDataModel.get3Dviews().size(); i++) {
                File file = flatDataModel.get3Dviews().get(i);
                Bitmap threed_bitmap = ImageImporter.importHQbmp(file.getAbsolutePath());
                if (threed_bitmap != null) {
                    // 3D pages are rendered without changing the page counter.
                    bitmap = PDFUtilsNew.generate_flat_threed_page(pdf_context, threed_bitmap);
                    if (bitmap != null) {
                        view = add_new_content_page(bitmap, files_ll);
                        show_delete_btn(view, flatDataModel, files_ll);

                        fl_data_map.put(view, VIEW_TYPE.THREE_D);
                        threed_files_map.put(view, file);
                    }
                }
            }

            // The flat's add-3D button passes null so goTo3DPreview opens the flat preview.
            add_select_threed_btn(files_ll, (av, inner_v, pos, id) -> goTo3DPreview(null, new OnImageResultListener() {
                @Override
                public void gotImage(String path, boolean success) {
                    if (!success) {
                        AlrenoToast.showErrorToast(fragmentActivity);
                        return;
                    }
                    Bitmap bitmap = ImageImporter.importHQbmp(path);
                    if (bitmap == null) {
                        AlrenoToast.showErrorToast(fragmentActivity);
                        return;
                    }

                    Bitmap result_bitmap = PDFUtilsNew.generate_flat_threed_page(pdf_context, bitmap);
                    if (result_bitmap == null) {
                        AlrenoToast.showErrorToast(fragmentActivity);
                    } else {

                        // The button's position at click time; inserting there pushes the button
                        // down by one.
                        int position = getPositionInContainer(inner_v, files_ll);
                        View view = add_new_content_page(result_bitmap, position, files_ll);
                        show_delete_btn(view, flatDataModel, files_ll);

                        File file = new File(path);
                        // The screenshot is added to the flat's 3D list and recorded so
                        // delete_card can remove it later.
                        flatDataModel.addThreedFile(file);
                        views_data_map.get(flatDataModel.getPathToFolder()).put(view, VIEW_TYPE.THREE_D);
                        threed_files_map.put(view, file);

                        // One-shot layout listener that waits until the new card is measured, so
                        // its height is known for the scroll.
                        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                scroll_to(preview_sv.getScrollY() + view.getHeight());
                            }
                        });
                    }
                }
            }));

            // add FORMATS card
            View format_view = add_formats_card(files_ll);

            fl_data_map.put(format_view, VIEW_TYPE.FORMATS);

            // unroll panel
            fragmentActivity.runOnUiThread(() -> flat_root_view.findViewById(R.id.expand_collapse_btn).performClick());
        }
        if (fl_data_map.size() > 0) {
            views_data_map.put(flatDataModel.getPathToFolder(), fl_data_map);
        }
        Map<View,VIEW_TYPE> rm_data_map = new HashMap();
        // Same key the room's stages were stored under in show_pdf_preview_dialog.
        Stage[] arr_stages = stages_by_name.get(room.getFolder_name());


        // PLAN room
        runnable.publishProgress(arr_stages[j++]);
        pdf_context.setRoomDataModel(room);
        View root_view = add_section(room.getName());

        LinearLayout room_files_ll = root_view.findViewById(R.id.share_custom_content_container_ll);

        pdf_context.increment_page_number();
        // The initial room plan shows all values, matching the all_values_showed entries, which
        // start true.
        Bitmap bitmap = PDFUtilsNew.generate_room_plan_page(pdf_context, true,null);
        if (bitmap == null)
            pdf_context.decrement_page_number();

        View view = add_new_content_page(bitmap, room_files_ll);
        if(view!=null) {
            show_edit_btn(room, room_files_ll, view, false);

            rm_data_map.put(view, VIEW_TYPE.PLAN);
        }


        // Walls
        runnable.publishProgress(arr_stages[j++]);
        pdf_context.increment_page_number();
        bitmap = PDFUtilsNew.generate_room_walls_evolvent(pdf_context, null);
        if (bitmap == null)
            pdf_context.decrement_page_number();

        view = add_new_content_page(bitmap, room_files_ll);
        if(view!=null) {
            // true marks this card as a walls card for the popup menu and for the type it gives to
            // added cards.
            show_edit_btn(room, room_files_ll, view, true);

            rm_data_map.put(view, VIEW_TYPE.WALLS);
        }


        // get room 3D thumbnails
        for(int i  = 0; i<room.get3Dviews().size(); i++) {
            File file = room.get3Dviews().get(i);
            Bitmap threed_bitmap = ImageImporter.importHQbmp(file.getAbsolutePath());
            if(threed_bitmap != null) {
                bitmap = PDFUtilsNew.generate_room_threed_page(pdf_context, threed_bitmap);
                if (bitmap != null) {
                    view = add_new_content_page(bitmap, room_files_ll);
                    show_delete_btn(view, room, room_files_ll);

                    rm_data_map.put(view, VIEW_TYPE.THREE_D);
                    threed_files_map.put(view, file);
                }
            }
        }

        // add "add 3D view" button
        add_select_threed_btn(room_files_ll, (av, inner_v, pos, id) -> goTo3DPreview(room, new OnImageResultListener() {
                    @Override
                    public void gotImage(String path, boolean success) {
                        if(!success) {
                            AlrenoToast.showErrorToast(fragmentActivity);
                            return;
                        }
                        Bitmap bitmap = ImageImporter.importHQbmp(path);
                        if(bitmap == null) {
                            AlrenoToast.showErrorToast(fragmentActivity);
                            return;
                        }

                        // pdf_context is shared, so it is pointed at this room again before
                        // rendering.
                        pdf_context.setRoomDataModel(room);
                        Bitmap result_bitmap = PDFUtilsNew.generate_room_threed_page(pdf_context, bitmap);
                        if(result_bitmap == null) {
                            AlrenoToast.showErrorToast(fragmentActivity);
                        } else {

                            int position = getPositionInContainer(inner_v, room_files_ll);
                            View view = add_new_content_page(result_bitmap, position, room_files_ll);
                            show_delete_btn(view, room, room_files_ll);

                            File file = new File(path);
                            room.addThreedFile(file);
                            views_data_map.get(room.getPathToFolder()).put(view,VIEW_TYPE.THREE_D);
                            threed_files_map.put(view, file);

                            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    scroll_to(preview_sv.getScrollY() + view.getHeight());
                                }
                            });
                        }
                    }
                }
        ));


        // get room photos
        runnable.publishProgress(arr_stages[j++]);
        pdf_context.increment_page_number();
        // All photo pages share a single page-number increment, which is undone when no photos
        // come back.
        List<Bitmap> bitmaps = PDFUtilsNew.generate_room_photos(pdf_context);
        if(bitmaps.size() == 0) pdf_context.decrement_page_number();
        for(final Bitmap bmp : bitmaps) {
            view = add_new_content_page(bmp, room_files_ll);
            if(view != null)
                rm_data_map.put(view, VIEW_TYPE.PHOTO);
        }


        // add FORMATS block
        view = add_formats_card(room_files_ll);
        // Added last, so create_zip_element finds it as the section's last child.
        rm_data_map.put(view, VIEW_TYPE.FORMATS);


        if (rm_data_map.size() > 0)
            views_data_map.put(room.getPathToFolder(), rm_data_map);
    }
    /**
     * Replaces a card's image and its bitmap entry together, so the export matches the screen; a
     * null bitmap is ignored.
     */
    private void replace_image(View cardview, Bitmap bitmap) {
        if(bitmap == null) return;
        ImageView image_iv = cardview.findViewById(R.id.image_iv);
        image_iv.setImageBitmap(bitmap);
        bitmap_data_map.put(cardview, bitmap);
    }
    /**
     * Waits 500 ms, then animates the scroll over 1 s; nothing happens if the activity is
     * finishing or destroyed by then.
     */
    private void scroll_to(int y) {
        new Handler().postDelayed(() -> {
            if(fragmentActivity.isFinishing()) return;
            if(fragmentActivity.isDestroyed()) return;

            ObjectAnimator.ofInt(preview_sv, "scrollY", y).setDuration(1000).start();
        }, 500);
    }
    private void close_expanded_sections(View exceptive_view) {
        for(int i = 0; i<pages_container.getChildCount(); i++) {
            View view = pages_container.getChildAt(i);
            if(!view.equals(exceptive_view)) {
                View arrow = view.findViewById(R.id.arrow_iv);
                int old_angle = (int) arrow.getRotation();
                // Rotation is cast to int and divided by 180: 180 gives 1, which is odd, so the
                // section is toggled back, while 0 or 360 leave it alone.
                boolean is_collapsed = (old_angle / 180) % 2 != 0;
                if(is_collapsed) {
                    View files_ll = view.findViewById(R.id.share_custom_content_container_ll);
                    Animations.rotate180(arrow, true, 300);
                    Animations.toggle_view_visibility(files_ll);
                }
            }
        }
    }

    // utilities methods
    private boolean is_checked(View view) {
        // 0.96 sits between the unticked alpha 0.9 and the ticked alpha 1.
        return view.getAlpha()>0.96f;
    }
    private int getPositionInContainer(View v, LinearLayout container) {
        for(int i = 0; i<container.getChildCount(); i++) {
            View view = container.getChildAt(i);
            if(view.equals(v))
                return i;
        }
        // Returns -1 when v is not a child; in the popup's add_view, -1 + 1 inserts the new card
        // at the top.
        return -1;
    }
    private void toggle_cv(ImageView cb_iv, CardView cardView) {
        // Any alpha other than exactly 1 counts as unticked and becomes ticked.
        if(cb_iv.getAlpha() != 1) {
            cb_iv.setAlpha(1f);
            cb_iv.setImageResource(R.drawable.check_box_active_72);
            cardView.setAlpha(1f);
        } else {
            cb_iv.setAlpha(0.9f);
            cb_iv.setImageResource(R.drawable.check_box_72);
            cardView.setAlpha(0.75f);
        }
    }
    private void toggle_view_checking(View view, ImageView checkbox) {
        // Format boxes use a 0.95 cutoff, which still separates 0.9 from 1.
        if(checkbox.getAlpha() < 0.95) {
            checkbox.setAlpha(1f);
            checkbox.setImageResource(R.drawable.check_box_active_72);
            view.setAlpha(1f);
        } else {
            checkbox.setAlpha(0.9f);
            checkbox.setImageResource(R.drawable.check_box_72);
            view.setAlpha(0.75f);
        }
    }


    public boolean is_dialog_showing() {
        return AlrenoAlertDialog.is_alert_showing(alertDialog);
    }

    /**
     * Must be called before show or any other method that reads flatDataModel.
     */
    public void setFlatDataModel(FlatDataModel flatDataModel) {
        this.flatDataModel = flatDataModel;
    }


    /**
     * Result callback for a 3D screenshot. goTo3DPreview only calls it with success set to true;
     * the handlers still check the flag and the loaded bitmap.
     */
    interface OnImageResultListener {
        void gotImage(String path, boolean success);
    }
}
