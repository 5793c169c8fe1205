/*
 * Builds a full-screen share preview for a flat and exports the pages the user picks from it. A
 * background task renders page images for the flat and for each of its rooms (floor plan, walls
 * evolvent, 3D screenshots, photos) into collapsible sections, and each section ends with a card
 * of export formats. The user checks or clears pages, edits plan and walls views through preview
 * activities, and adds or deletes 3D pages. Sharing runs a second cancellable task that walks
 * every section, writes the checked images and the chosen DXF, OBJ and DAE files into a temp
 * folder, zips that folder and hands the archive to a send intent. Three maps keyed by card view
 * tie the preview to the export, and show_pdf_preview_dialog must run first because it creates the
 * inflater, containers and page generator context the other methods use.
 */
package com.alreno.arplan.flat;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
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
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareFlat_Custom_Manager {
    private static final String TAG = "||||" + "ShareFlat_Custom_Manager" + " :";

    /**
     * Holds the bitmap each page card currently shows, keyed by the card view. create_zip_element
     * writes these bitmaps as JPGs, so every insert, replace and delete of a card must update this
     * entry at the same time.
     */
    private final Map<View, Bitmap> bitmap_data_map = new HashMap<>();
    /**
     * Links each 3D page card to the screenshot file it was rendered from, so delete_card can take
     * that file out of the project's 3D list and delete it from storage.
     */
    private final Map<View, File> threed_files_map = new HashMap<>();
    /**
     * Kind of a card inside a section. create_zip_element switches on it to pick file names and
     * extra outputs; FORMATS marks the per-section format selector, which is exempt from the page
     * check box test.
     */
    private enum VIEW_TYPE{
        PLAN, WALLS, THREE_D, PHOTO, FORMATS
    }
    /**
     * For each section, keyed by the project folder path (flat or room), maps every registered
     * card view to its kind. Views missing from the inner map, such as the add-3D button, are
     * ignored by the export.
     */
    private final Map<String, Map<View, VIEW_TYPE>> views_data_map = new HashMap<>();

    private final FullScreenFragmentActivity fragmentActivity;
    private final BillingManager billingManager;
    private final FlatDataModel flatDataModel;
    private final OnErrorMessageListener adsErrorListener;

    /**
     * Only stores its collaborators; no views exist until show_pdf_preview_dialog builds them.
     */
    public ShareFlat_Custom_Manager(@NonNull FullScreenFragmentActivity _fragmentActivity,
                                    @NonNull BillingManager billingManager,
                                    @NonNull FlatDataModel _flatDataModel,
                                    @NonNull OnErrorMessageListener adsErrorListener){
        Log.e(TAG, "CONSTRUCTOR");
        this.fragmentActivity = _fragmentActivity;
        this.flatDataModel = _flatDataModel;
        this.billingManager = billingManager;
        this.adsErrorListener =adsErrorListener;
    }

    /**
     * The preview dialog; the export task dismisses it when it finishes, whether or not it was
     * cancelled.
     */
    private Dialog alertDialog;

    private View dialog_view;
    private ScrollView preview_sv;
    /**
     * Holds one section per project in creation order: index 0 is the flat and index i+1 is the
     * flat's room i. create_zip_element finds a section by that index.
     */
    private LinearLayout pages_container;

    /**
     * Set in show_pdf_preview_dialog and used to inflate every card and section.
     */
    private LayoutInflater inflater;

    /**
     * Shared page generator state (current room, page number, locked flag). zip_creation_core, the
     * popup menu and the add-3D callbacks each change it before generating, so the room and page
     * must be set before any generate call.
     */
    private PDFUtilsNew.GeneratorContext pdf_context;
    /**
     * Created fresh at the start of each export run from the flat and read by create_zip_element
     * for OBJ and DAE output; it stays null until the first create_zip_and_share run.
     */
    private ObjPlan objPlan;

    /**
     * One flag per room, indexed as in the flat's room list, telling whether that room's floor
     * plan page shows all values. It selects the popup menu variant and is passed to plan
     * regeneration.
     */
    private boolean[] all_values_showed;

    /**
     * Appends the format selector card as the last child of a section. Each row toggles its own
     * check box and dims itself when cleared. create_zip_element reads the section's last child as
     * this card, so later page inserts must land before it.
     */
    private View add_formats_card(@NonNull LinearLayout pages_container_local){
        Log.e(TAG, "add_formats_card");
        View view = inflater.inflate(R.layout.share_custom_formats_item, pages_container_local, false);
        // Get views
        View jpg_container = view.findViewById(R.id.jpg_format_btn);
        View dxf_container = view.findViewById(R.id.dxf_format_btn);
        View txt_container = view.findViewById(R.id.txt_format_btn);
        View obj_container = view.findViewById(R.id.obj_format_btn);
        View dae_container = view.findViewById(R.id.dae_format_btn);
        ImageView jpg_checkbox = view.findViewById(R.id.jpg_cb_iv);
        ImageView dxf_checkbox = view.findViewById(R.id.dxf_cb_iv);
        ImageView txt_checkbox = view.findViewById(R.id.txt_cb_iv);
        ImageView obj_checkbox = view.findViewById(R.id.obj_cb_iv);
        ImageView dae_checkbox = view.findViewById(R.id.dae_cb_iv);


        // Give functionality to views
        jpg_container.setOnClickListener(v->{
            toggle_view_checking(jpg_container, jpg_checkbox);
        });
        dxf_container.setOnClickListener(v->{
            toggle_view_checking(dxf_container, dxf_checkbox);
        });
        txt_container.setOnClickListener(v->{
            toggle_view_checking(txt_container, txt_checkbox);
        });
        obj_container.setOnClickListener(v->{
            toggle_view_checking(obj_container, obj_checkbox);
        });
        dae_container.setOnClickListener(v->{
            toggle_view_checking(dae_container, dae_checkbox);
        });

        // Add view
        pages_container_local.addView(view);

        return view;
    }

    /**
     * Appends the page at the end of the section, since the index given is the current child
     * count.
     */
    private View add_new_content_page(@NonNull ProjectModel projectModel, @NonNull Bitmap bitmap, @NonNull LinearLayout pages_container_local){
        return add_new_content_page(projectModel, bitmap, pages_container_local.getChildCount(), false, pages_container_local);
    }

    /**
     * Inserts at page_number, which moves the child at that index and every later child down by
     * one.
     */
    private View add_new_content_page(@NonNull ProjectModel projectModel, @NonNull Bitmap bitmap, int page_number, @NonNull LinearLayout pages_container_local){
        return add_new_content_page(projectModel, bitmap, page_number, false, pages_container_local);
    }
    /**
     * Builds a page card around the bitmap, inserts it at page_number and records it in
     * bitmap_data_map. The caller registers its VIEW_TYPE and any buttons. With replace set, the
     * child at page_number is removed first, so the new card takes its slot instead of pushing it
     * down.
     */
    private View add_new_content_page(@NonNull ProjectModel projectModel, @NonNull Bitmap bitmap, int page_number, boolean replace, @NonNull LinearLayout pages_container_local){
        Log.e(TAG, "add_new_content_page");

        // Page generation returns null on failure. Returning null here tells callers to skip
        // registering a card, which is why they test the result.
        if(bitmap == null) return null;

        // pages_container is used only for layout parameters because attach is false; the card is
        // added to the local section container further down.
        View view = inflater.inflate(R.layout.share_custom_content_item, pages_container, false);
        // For a locked flat the watermark overlay is shown over the page; otherwise it is
        // INVISIBLE and still keeps its space in the layout.
        boolean is_locked = flatDataModel.is_locked();
        if(is_locked)
            view.findViewById(R.id.watermarks_iv).setVisibility(View.VISIBLE);
        else
            view.findViewById(R.id.watermarks_iv).setVisibility(View.INVISIBLE);

        ImageView image_iv = view.findViewById(R.id.image_iv);
        image_iv.setImageBitmap(bitmap);

        CardView cardButton = view.findViewById(R.id.card_btn);
        ImageView checkbox = view.findViewById(R.id.cb_iv);

        // The check box and the whole card run the same toggle, so tapping either one includes the
        // page in the export or leaves it out.
        checkbox.setOnClickListener(v->{
            toggle_cv(checkbox, cardButton);
        });
        cardButton.setOnClickListener(v->{
            toggle_cv(checkbox, cardButton);
        });


        // The old card's bitmap entry is removed while getChildAt still returns that card, that
        // is, before the view is removed.
        if(replace){
            bitmap_data_map.remove(pages_container_local.getChildAt(page_number));
            pages_container_local.removeViewAt(page_number);
        }

        bitmap_data_map.put(view, bitmap);
        pages_container_local.addView(view, page_number);

        return view;
    }

    /**
     * Creates a collapsible section titled with the given name and appends it to the outer
     * container, so the order of calls fixes the section indexes.
     */
    private View add_section(String name){
        Log.e(TAG, "add_section");
        View section = inflater.inflate(R.layout.share_custom_room_item, pages_container, false);
        TextView room_name_tv = section.findViewById(R.id.room_name_tv);

        room_name_tv.setText(name);

        View expand_collapse_view = section.findViewById(R.id.expand_collapse_btn);
        View expand_collapse_container = section.findViewById(R.id.share_custom_content_container_ll);
        View arrow = section.findViewById(R.id.arrow_iv);


        // Collapses every other expanded section first and then toggles this one, so after a click
        // this section is the only one that can be open. The arrow's rotation records this
        // section's state for close_expanded_sections.
        expand_collapse_view.setOnClickListener(v->{
            close_expanded_sections(section);

            Animations.rotate180(arrow, true, 300);
            Animations.toggle_view_visibility(expand_collapse_container);
        });
        // The header bar behaves exactly like the arrow button.
        section.findViewById(R.id.section_header_btn).setOnClickListener(v->{
            close_expanded_sections(section);

            Animations.rotate180(arrow, true, 300);
            Animations.toggle_view_visibility(expand_collapse_container);
        });


        pages_container.addView(section);

        return section;
    }

    /**
     * Appends a tappable card that starts an add-3D flow. The listener receives a null parent, the
     * button itself, a position and id -1.
     */
    private void add_select_threed_btn(@NonNull LinearLayout pages_container_local, AdapterView.OnItemClickListener listener){
        Log.e(TAG, "add_select_threed_btn");
        View select_threed_btn = inflater.inflate(R.layout.share_custom_add_threed, pages_container_local, false);
        // Captured once, when the button is created, so this number goes stale when pages are
        // inserted before the button; the callers find the button's current index from the view
        // instead.
        int position = pages_container_local.getChildCount();

        select_threed_btn.setOnClickListener(v->{
            listener.onItemClick(null, select_threed_btn, position, -1);
        });

        pages_container_local.addView(select_threed_btn, pages_container_local.getChildCount());
    }

    /**
     * Linear scan of the children; returns -1 when the view is no longer a child, for example
     * after it has been deleted.
     */
    private int getPositionInContainer(View view, @NonNull LinearLayout pages_container_local){
        Log.e(TAG, "getPositionInContainer");
        for(int i = 0; i < pages_container_local.getChildCount(); i++){
            if(pages_container_local.getChildAt(i).equals(view)){
                return i;
            }
        }
        return -1;
    }

    /**
     * Waits 500 ms and then animates scrollY to y over 1000 ms. The animation is skipped if by
     * then the activity is finishing or destroyed.
     */
    private void scroll_to(int y){
        Log.e(TAG, "scroll_to");
        new Handler().postDelayed(()->{
            if (fragmentActivity.isFinishing()) return;
            if (fragmentActivity.isDestroyed()) return;

            ObjectAnimator.ofInt(preview_sv, "scrollY", y).setDuration(1000).start();
        }, 500);
    }

    /**
     * Receives the path of a 3D screenshot returned by a preview activity; goTo3DPreview always
     * passes done as true.
     */
    interface OnImageResultListener{
        void gotImage(String path, boolean done);
    }
    /**
     * Opens the room 3D preview with request code 10 when a room is given, otherwise the flat 3D
     * preview with request code 11. The result listener is set on the activity before the activity
     * starts, and it calls back only for RESULT_OK with the matching code, reading the path from
     * that preview's own extra key.
     */
    private void goTo3DPreview(RoomDataModel roomDataModel, OnImageResultListener onImageResultListener){
        Log.e(TAG, "goTo3DPreview");

        if (roomDataModel != null)
        {
            // open 3D preview of the room
            Intent i = new Intent(fragmentActivity, ThreedPreviewActivity.class);
            i.putExtra("came from", "ShareFlatActivity");
            i.putExtra("Room path", roomDataModel.getPathToFolder());

            fragmentActivity.setOnActivityResultListener(new onActivityResultListener() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    // check if get result data from succesfull activity
                    if(resultCode == Activity.RESULT_OK && requestCode == 10) {

                        String path = data.getStringExtra("3D screenshot path key");
                        onImageResultListener.gotImage(path, true);
                    }
                }
            });
            fragmentActivity.startActivityForResult(i,10);
        }
        else {
            // open 3D preview of the flat
            Intent i = new Intent(fragmentActivity, ThreedFlatPreviewActivity.class);
            i.putExtra("came from", "ShareFlatActivity");
            i.putExtra("Flat path", flatDataModel.getPathToFolder());

            fragmentActivity.setOnActivityResultListener(new onActivityResultListener() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    // check if get result data from succesfull activity
                    if(resultCode == Activity.RESULT_OK && requestCode == 11) {

                        String path = data.getStringExtra("3D flat screenshot path key");
                        onImageResultListener.gotImage(path, true);
                    }
                }
            });
            fragmentActivity.startActivityForResult(i,11);
        }
    }

    /**
     * A format check box counts as selected only when its view alpha is exactly 1;
     * toggle_view_checking sets 1 for on and 0.9 for off.
     */
    private boolean is_checked(View button){
        return button.getAlpha() == 1f;
    }

    private boolean is_checked(ImageView checkbox){
        return checkbox.getImageAlpha() == 255;
    }

    /**
     * Swaps the card's image and its bitmap_data_map entry together, so the export writes what the
     * preview shows. A null bitmap leaves both unchanged.
     */
    private void replace_image(@NonNull View cardview, Bitmap new_bitmap){
        if(new_bitmap == null) return;

        ImageView image_iv = cardview.findViewById(R.id.image_iv);
        image_iv.setImageBitmap(new_bitmap);
        bitmap_data_map.put(cardview, new_bitmap);
    }

//    /**********************************************************************************************/
//
//                                    MAIN FUNCTIONALITY
//
//    /**********************************************************************************************/
    private List<String> create_zip_element(@NonNull ProjectModel.TYPE type, @Nullable RoomDataModel roomDataModel, int room_number, @Nullable List<String> names) {
        // Writes the checked cards of one section into the temp zip folder and returns the paths
        // it wrote. FLAT uses section 0 and the flat paths. For a room, room_number must be the
        // section index (room index + 1), which is what the caller passes. Per-kind counters
        // number the JPGs _1, _2 and so on, while DXF, OBJ and DAE are written once per kind, from
        // the first checked card of that kind.
        Log.e(TAG, "create_zip_element");
        List<String> elements_paths = new ArrayList<>();

        String folder_path = (type == ProjectModel.TYPE.FLAT)?flatDataModel.getPathToFolder():roomDataModel.getPathToFolder();
        Map<View, VIEW_TYPE> views_map = views_data_map.get(folder_path);

        // Section 0 is the flat; a room's section sits at room_number.
        LinearLayout pages_container_local = (LinearLayout) pages_container.getChildAt((type == ProjectModel.TYPE.FLAT)?0:room_number).findViewById(R.id.share_custom_content_container_ll);
        // Relies on the formats card being the last child of the section; every insertion in this
        // class goes before it, and the card has no delete button.
        View formats_card = pages_container_local.getChildAt(pages_container_local.getChildCount()-1);
        View jpg_checkbox = formats_card.findViewById(R.id.jpg_cb_iv);
        View dxf_checkbox = formats_card.findViewById(R.id.dxf_cb_iv);
        View obj_checkbox = formats_card.findViewById(R.id.obj_cb_iv);
        View dae_checkbox = formats_card.findViewById(R.id.dae_cb_iv);

        android.util.Log.println(android.util.Log.ASSERT, "btn_alpha", jpg_checkbox.getAlpha()+" "+dxf_checkbox.getAlpha()+" "+obj_checkbox.getAlpha());

        // These are declared as View, so the View overload of is_checked runs and tests the alpha
        // that toggle_view_checking sets.
        boolean jpg = is_checked(jpg_checkbox);
        boolean dxf = is_checked(dxf_checkbox);
        boolean obj = is_checked(obj_checkbox);
        boolean dae = is_checked(dae_checkbox);

        Paths.ZipSavepaths.RoomPaths roomPaths = null;
        int rpc = 0;

        // Rooms sharing a name get separate folders. names holds the raw names already exported,
        // and the count of matches becomes a suffix: three rooms named Hall become Hall, Hall_1
        // and Hall_2. Without names the raw name is used.
        if(type!=ProjectModel.TYPE.FLAT){
            String room_folder_name = roomDataModel.getName();
            if(names != null){ //For rooms that can have idntical names
                int trackselected_duplicates = Collections.frequency(names, room_folder_name);
                if(trackselected_duplicates != 0) // if there is a plan in the flat with the same name
                    room_folder_name = String.join("_", room_folder_name,String.valueOf(trackselected_duplicates)); // rename name to a unique one

                roomPaths = Paths.zipSavepaths.generateRoomPaths(room_folder_name);
                names.add(roomDataModel.getName());
            }
            else{
                roomPaths = Paths.zipSavepaths.generateRoomPaths(roomDataModel.getName());
            }

        }

        // witc counts walls cards and dic counts 3D cards, in the same way rpc counts plan cards.
        int witc = 0;
        int dic = 0;

        for (int i = 0; i < pages_container_local.getChildCount(); i++){
            View view = pages_container_local.getChildAt(i);
            VIEW_TYPE view_type = views_map.get(view);
            // Views not registered for this section, such as the add-3D button, are skipped.
            if(view_type == null) continue;
            // Page cards whose check box is cleared are left out of the export.
            if(view_type != VIEW_TYPE.FORMATS && !is_checked((View) view.findViewById(R.id.cb_iv))) continue;

            switch (view_type){
                // Each checked plan card gives a numbered JPG. Only the first checked plan card
                // also produces the model-based DXF, OBJ and DAE.
                case PLAN:
                    rpc++;

                    // jpg
                    if(jpg){
                        String save_path_jpg = (type == ProjectModel.TYPE.FLAT) ?
                                Paths.zipSavepaths.path_to_flat_floorplan+"_"+ rpc +".jpg" :
                                roomPaths.floorPlanPath+"_"+rpc+".jpg";
                        StorageUtils.writeImageToStorage(bitmap_data_map.get(view), save_path_jpg);
                        elements_paths.add(save_path_jpg);
                    }
                    // dxf
                    if(dxf && rpc <= 1){
                        // rpc <= 1 limits DXF to the first checked plan card. With two checked
                        // plan cards the JPGs are _1 and _2 but there is one DXF; if the first
                        // plan card is cleared, the second one counts as 1.
                        String save_path_dxf = (type == ProjectModel.TYPE.FLAT) ?
                                Paths.zipSavepaths.path_to_flat_floorplan+".dxf" :
                                roomPaths.floorPlanPath+".dxf";
                        if(type == ProjectModel.TYPE.ROOM)
                            PlanDXF_Generator.generate_plan_2D_adxf(new RoomDataModel(roomDataModel), save_path_dxf, null);
                        else
                            PlanDXF_Generator.generate_plan_2D_adxf(new FlatDataModel(flatDataModel), save_path_dxf, null);
                        elements_paths.add(save_path_dxf);
                    }
                    // obj
                    if(obj && rpc <= 1){
                        // objPlan must already be built for the flat, which create_zip_and_share
                        // does before any call here; room_number is passed on unchanged, -1 for
                        // the flat section.
                        String save_path_obj = (type == ProjectModel.TYPE.FLAT) ?
                                Paths.zipSavepaths.path_to_flat_threed+".obj" :
                                roomPaths.threedPath+".obj";
                        objPlan.save_file(save_path_obj, room_number);
                        elements_paths.add(save_path_obj);
                    }
                    // dae
                    if(dae && rpc <= 1){
                        String save_path_dae = (type == ProjectModel.TYPE.FLAT) ?
                                Paths.zipSavepaths.path_to_flat_threed+".dae" :
                                roomPaths.threedPath+".dae";
                        {
                            // The DAE id is allFlat for the flat section and room<n> otherwise,
                            // for example room2 for section 2.
                            String id = room_number == -1 ? "allFlat":"room"+room_number;
                            DaeGenerator.generateXml(save_path_dae, objPlan.getVertexesCurrentRoom(room_number), objPlan.getIndexesOfCurrentRoom(room_number), id);
                        }
                        elements_paths.add(save_path_dae);
                    }

                    break;

                // Walls cards are created only in room sections, so roomPaths is set whenever this
                // case runs.
                case WALLS:
                    witc++;

                    // jpg
                    if(jpg){
                        String save_path_jpg = roomPaths.wallsPath+"_"+ witc +".jpg";
                        StorageUtils.writeImageToStorage(bitmap_data_map.get(view), save_path_jpg);
                        elements_paths.add(save_path_jpg);
                    }
                    // dxf
                    if(dxf && witc <= 1){
                        String save_path_dxf = roomPaths.wallsPath+".dxf";
                        PlanDXF_Generator.generate_walls_evolvent_2D_adxf(new RoomDataModel(roomDataModel), save_path_dxf, null);
                        elements_paths.add(save_path_dxf);
                    }
                    break;

                // Each checked 3D card gives a numbered JPG; the 3D DXF is generated from the
                // model once, on the first checked 3D card.
                case THREE_D:
                    dic++;
                    android.util.Log.println(android.util.Log.ASSERT, "theed_counter", ""+dic);

                    // jpg
                    if(jpg){
                        String save_path_jpg = (type == ProjectModel.TYPE.FLAT) ?
                                Paths.zipSavepaths.path_to_flat_threed+"_"+dic+".jpg" :
                                roomPaths.threedPath+"_"+dic+".jpg";
                        StorageUtils.writeImageToStorage(bitmap_data_map.get(view), save_path_jpg);
                        elements_paths.add(save_path_jpg);
                    }
                    // dxf
                    if(dxf && dic <= 1){
                        // The flat section writes the whole flat's 3D DXF; a room section writes
                        // only that room's.
                        if(type == ProjectModel.TYPE.FLAT){
                            String save_path_dxf = Paths.zipSavepaths.path_to_flat_threed+".dxf";
                            PlanDXF_Generator.generate_3D_adxf(new FlatDataModel(flatDataModel), save_path_dxf, null);
                            elements_paths.add(save_path_dxf);
                        }
                        else{
                            String save_path_dxf = roomPaths.threedPath+".dxf";
                            PlanDXF_Generator.generate_3D_adxf(new RoomDataModel(roomDataModel), save_path_dxf, null);
                            elements_paths.add(save_path_dxf);
                        }
                    }
                    break;

                // Photo cards have no counter, so each JPG gets a unique name built from
                // AppData.photo in the section root.
                case PHOTO:
                    // jpg
                    if(jpg){
                        String pathToRoot = (type == ProjectModel.TYPE.FLAT) ?
                                Paths.zipSavepaths.path_to_zip_root :
                                roomPaths.pathToRoot;
                        String save_path_jpg = pathToRoot + StorageUtils.createUniqueFileName(pathToRoot, AppData.photo, "jpg")+".jpg";
                        StorageUtils.writeImageToStorage(bitmap_data_map.get(view), save_path_jpg);
                        elements_paths.add(save_path_jpg);
                    }
                    break;
            }
        }

        return elements_paths;
    }

    /**
     * Runs the export as a cancellable task: clears the temp zip area, builds objPlan for the
     * flat, writes the flat section and then each room section, zips the temp folder and shares
     * the archive. show_pdf_preview_dialog must have run first, because this reads pdf_context and
     * the section views.
     */
    public void create_zip_and_share(){
        // Slashes in the flat name become underscores, so the name cannot add directories to the
        // archive path.
        String zip_path = Paths.pathToTemp + flatDataModel.getName().replace("/", "_") + ".zip";

        // The step count is one for the flat plus one per room, which matches the progress
        // published in run.
        final CancellableTask zipCreationTask = new CancellableTask(R.string.zip_sharing_stage, R.string.please_wait, flatDataModel.getRooms().size()+1);
        // Deletes the archive and everything inside the temp zip folder. It runs before each
        // export and again after it ends.
        final Runnable clear = ()->{
            StorageUtils.deleteRecursive(zip_path);
            StorageUtils.deleteInside(Paths.pathToTempZip);
        };
        zipCreationTask.start_new_task(fragmentActivity, new OnFinishCancellableAction() {

            @Override
            public void onFinish(boolean cancelled) {
                AlrenoAlertDialog.dismissDialog(alertDialog);
                if(!cancelled) { // if finished

                    Intent share_intent = ShareUtils.createZipSendIntent(fragmentActivity, zip_path, flatDataModel.getName());
                    fragmentActivity.startActivity(share_intent);

                    // The temp files are deleted only when the activity resumes, so the archive
                    // still exists while the share target reads it.
                    fragmentActivity.addOnResumeListener(clear::run);
                }
                else {
                    // A cancelled run can leave partial files behind, so they are removed at once.
                    clear.run();
                    AlrenoToast.showNewToast(fragmentActivity, R.string.cancelled);
                }
            }
        }, new ProgressCancellableRunnable() {
            @Override
            public void run() {
                publishProgress(0);
                // Starting from an empty temp folder keeps files from an earlier export out of
                // this archive.
                clear.run();
                // create_zip_element needs objPlan for OBJ and DAE output.
                objPlan = new ObjPlan(pdf_context.getActivity().getBaseContext());
                objPlan.updateVertexesAndIndexes(flatDataModel);

                List<String> paths = new ArrayList<>(create_zip_element(ProjectModel.TYPE.FLAT, null, -1, null));
                List<String> names = new ArrayList<>();
                // run_flag is checked before each room, so a cancel stops the export between
                // rooms. room_number + 1 is the room's section index.
                for(int room_number = 0; room_number < flatDataModel.getRooms().size() && run_flag; room_number++){
                    RoomDataModel roomDataModel = flatDataModel.getRooms().get(room_number);

                    paths.addAll(create_zip_element(ProjectModel.TYPE.ROOM, roomDataModel, room_number + 1, names));
                    publishProgress(zipCreationTask.getProgress()+1);
                }
                // The archive is made only if the run was not cancelled, and it zips the whole
                // temp zip folder rather than the collected path list.
                if(run_flag){
                    ZipManager.zipDirectory(Paths.pathToTempZip, zip_path);
                }
            }
        });
    }

//    /**********************************************************************************************/
//
//                                       AUXILIARY FUNCTIONALITY
//
//    /**********************************************************************************************/

    private void close_expanded_sections(View exception_section){
        // Collapses every section except exception_section whose arrow shows it as expanded.
        for(int i =0; i<pages_container.getChildCount(); i++){

            View section = pages_container.getChildAt(i);
            if(section.equals(exception_section)) continue; // when section is the exception -> skip it

            View arrow = section.findViewById(R.id.arrow_iv);
            int rotation = (int) arrow.getRotation();
            // The arrow rotation encodes the state as a count of half turns, where odd means
            // expanded: 180 gives 1, so expanded, and 360 gives 2, so collapsed.
            boolean is_expanded =  rotation/180%2!=0;
            if(is_expanded){
                View expand_collapse_container = section.findViewById(R.id.share_custom_content_container_ll);
                Animations.rotate180(arrow, true, 300);
                Animations.toggle_view_visibility(expand_collapse_container);

            }
        }
    }

    /**
     * Shows the card's edit button, which opens the plan or walls popup menu for this card.
     */
    private void show_edit_btn(@NonNull RoomDataModel roomDataModel, @NonNull LinearLayout pages_container_local, @NonNull View cardview, boolean from_walls_card){
        Log.e(TAG, "show_edit_btn");
        View edit_btn = cardview.findViewById(R.id.edit_btn);

        edit_btn.setVisibility(View.VISIBLE);

        edit_btn.setOnClickListener(v->{
            showProjectPopupMenu(pages_container_local, cardview, v, roomDataModel, from_walls_card);
        });

    }

    /**
     * Shows the card's delete button. Only 3D pages and pages added through the popup get one, so
     * the generated plan, walls and photo pages cannot be deleted.
     */
    private void show_delete_btn(@NonNull View view, @NonNull ProjectModel projectModel, @NonNull LinearLayout pages_container_local){
        Log.e(TAG, "show_delete_btn");
        View delete_btn = view.findViewById(R.id.delete_btn);

        delete_btn.setVisibility(View.VISIBLE);

        delete_btn.setOnClickListener(v->{
            delete_card(view, projectModel, pages_container_local);
        });
    }

    /**
     * After the user confirms, removes the card and all its bookkeeping: the bitmap entry, the
     * views_data_map entry and, for a 3D page, the screenshot, which is removed from the project's
     * 3D list and from storage and then triggers a sync-state check.
     */
    private void delete_card(@NonNull View view, @NonNull ProjectModel projectModel, @NonNull LinearLayout pages_container_local){
        Log.e(TAG, "delete_card");
        AlrenoAlertDialog.show_custom_simple_dialog(fragmentActivity, ()->{
            pages_container_local.removeView(view);
            Bitmap bitmap = bitmap_data_map.get(view);
            if(bitmap != null)
                bitmap_data_map.remove(view, bitmap);
            File threed_file = threed_files_map.get(view);
            if(threed_file != null){
                List<File> threedList = projectModel.get3Dviews();
                threedList.remove(threed_file);
                threed_file.delete();

                flatDataModel.checkForUpdateSyncState(fragmentActivity);
            }
            Map<View, VIEW_TYPE> map = views_data_map.get(projectModel.getPathToFolder());
            VIEW_TYPE bitmap_data = map.get(view);
            map.remove(view, bitmap_data);

            // getHeight still returns the removed card's last measured height, so the preview
            // scrolls up by the space the card took.
            int new_scroll = preview_sv.getScrollY() - view.getHeight();
            scroll_to(new_scroll);
        }, ()->{
            Log.e(TAG, "delete_card");
            AlrenoToast.showNewToast(fragmentActivity, R.string.cancelled);
        }, R.string.continue_to_delete);

    }

    /**
     * Builds the edit menu for a plan or walls card and points pdf_context at this room, this
     * card's page index and the current lock state before any item regenerates the image.
     */
    public void showProjectPopupMenu(@NonNull LinearLayout pages_container_local, @NonNull View cardview, @NonNull View view, RoomDataModel roomDataModel, boolean from_walls_card) {
        Log.e(TAG, "showProjectPopupMenu");
        PopupMenu popupMenu = new PopupMenu(fragmentActivity, view, Gravity.NO_GRAVITY ,R.attr.popupMenuStyle, R.style.CustomPopupTheme);
        // When indexOf gives -1, the all-values flag at index 0 is used.
        int roomIndex = flatDataModel.getRooms().indexOf(roomDataModel);
        int roomIdCopy = roomIndex == -1 ? 0 : roomIndex;
        // Walls cards get the walls menu. Plan cards get the inverse floor plan menu while all
        // values are shown for this room, and the normal one otherwise.
        popupMenu.getMenuInflater().inflate( from_walls_card? R.menu.popup_pdf_edit_walls:(all_values_showed[roomIdCopy]? R.menu.popup_pdf_edit_floorplan_inverse:R.menu.popup_pdf_edit_floorplan), popupMenu.getMenu());

        pdf_context.setRoomDataModel(roomDataModel);
        pdf_context.setPage_number(getPositionInContainer(cardview, pages_container_local));
        pdf_context.setLocked(flatDataModel.is_locked());

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            // Regenerates the walls evolvent or the floor plan page with an optional view
            // transformation; the plan also uses the room's current all-values flag.
            private Bitmap generate_image(ScalableTranslatableView.ExternalTransformation transformation){
                return from_walls_card ? PDFUtilsNew.generate_room_walls_evolvent(pdf_context, transformation) :
                        PDFUtilsNew.generate_room_plan_page(pdf_context, all_values_showed[roomIdCopy], transformation);
            }
            private void change_image(ScalableTranslatableView.ExternalTransformation transformation){
                Bitmap new_bitmap = generate_image(transformation);
                if(new_bitmap == null)
                    AlrenoToast.showErrorToast(fragmentActivity);
                else{
                    replace_image(cardview, new_bitmap);
                }
            }
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Both preview-based items start the same activity with the room and flat paths.
                Intent preview_intent = new Intent(fragmentActivity, from_walls_card ? RoomWallsPreviewActivity.class : RoomFloorplanPreviewActivity.class);
                preview_intent.putExtra("Room path", roomDataModel.getPathToFolder());
                preview_intent.putExtra("Flat path", flatDataModel.getPathToFolder());

                // show_values flips this room's flag and redraws the card in place with no
                // transformation.
                if(item.getItemId() == R.id.show_values){
                    all_values_showed[roomIdCopy] = !all_values_showed[roomIdCopy];
                    change_image(null);
                    return true;
                }
                else if (item.getItemId() == R.id.select_view) {
                    // 131 is used for walls and 130 for floor plans; the listener uses the code to
                    // pick the extra that holds the serialized transformation.
                    int request_code = from_walls_card ? 131 : 130;
                    fragmentActivity.startActivityForResult(preview_intent, request_code);
                    fragmentActivity.setOnActivityResultListener(new onActivityResultListener() {
                        @Override
                        public void onActivityResult(int requestCode, int resultCode, Intent data) {
                            if (resultCode == Activity.RESULT_OK){ // if the preview returned a transformation
                                String serialized_matrix = data.getStringExtra(requestCode == 131 ? "walls transformation key" : "floor plan transformation key");
                                // The transformation is read from the string extra. The card keeps
                                // its slot and only its image and bitmap entry change.
                                ScalableTranslatableView.ExternalTransformation transformation = JsonUtils.readDataFromFile(serialized_matrix, ScalableTranslatableView.ExternalTransformation.class);
                                change_image(transformation);

                            }
                        }
                    });

                    return true;
                }
                else if(item.getItemId() == R.id.add_view){
                    // add_view keeps the original card and adds a new page rendered with the
                    // chosen transformation.
                    int request_code = from_walls_card ? 131 : 130;
                    fragmentActivity.startActivityForResult(preview_intent, request_code);
                    fragmentActivity.setOnActivityResultListener(new onActivityResultListener() {
                        @Override
                        public void onActivityResult(int requestCode, int resultCode, Intent data) {
                            if (resultCode == Activity.RESULT_OK){ // if the preview returned a transformation
                                String serialized_matrix = data.getStringExtra(requestCode == 131 ? "walls transformation key" : "floor plan transformation key");
                                ScalableTranslatableView.ExternalTransformation transformation = JsonUtils.readDataFromFile(serialized_matrix, ScalableTranslatableView.ExternalTransformation.class);
                                Bitmap new_bitmap = generate_image(transformation);

                                if(new_bitmap == null)
                                    AlrenoToast.showErrorToast(fragmentActivity);
                                else{
                                    // Inserted at the card's index + 1, so it follows the edited
                                    // card and stays ahead of the formats card.
                                    View page_view = add_new_content_page(roomDataModel, new_bitmap, getPositionInContainer(cardview, pages_container_local)+1, pages_container_local);
                                    // Registered as a second plan or walls card, so when both are
                                    // checked the export writes them as _1 and _2 in card order.
                                    views_data_map.get(roomDataModel.getPathToFolder()).put(page_view, from_walls_card ? VIEW_TYPE.WALLS : VIEW_TYPE.PLAN);
                                    show_delete_btn(page_view, roomDataModel, pages_container_local);

                                    // Scrolls down by the edited card's height to bring the new
                                    // page into view.
                                    scroll_to(preview_sv.getScrollY() + cardview.getHeight());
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

//    /**********************************************************************************************/
//
//                                         MONETIZATION
//
//    /**********************************************************************************************/

    public void unlock_plan_ui(){
        // Points the share button at the real export and relabels it. show_pdf_preview_dialog
        // calls this for unlocked flats; it needs dialog_view, so it only works after that method
        // has run.
        Log.e(TAG, "unlock_plan_ui");

        View share_btn = dialog_view.findViewById(R.id.share_btn);
        TextView share_plan_tv = share_btn.findViewById(R.id.share_plan_tv);
        share_btn.setOnClickListener(v->{
            create_zip_and_share();
        });
        share_plan_tv.setText(R.string.share);
    }

//    /**********************************************************************************************/
//
//                                         GENERATION OF ALL CONTENT
//
//    /**********************************************************************************************/
    private static final String start_stagename = "FlatGeneral";

    /**
     * Keys of the first and last progress stages in the map built by show_pdf_preview_dialog; room
     * stages are keyed by room folder name.
     */
    private static final String end_stagename = "Content";

    /**
     * Runs inside the staged task and builds every section and card: first the flat section, then
     * one section per room in list order, which fixes the indexes create_zip_element relies on.
     * Progress moves to the matching stage from stagesMap at each step.
     */
    private void zip_creation_core(@NonNull Map<String, Stage[]> stagesMap, @NonNull ProgressStagedCancellableRunnable cancellableRunnable){
        Log.e(TAG, "zip_creation_core");

        cancellableRunnable.publishProgress(stagesMap.get(start_stagename)[0]);

        // Create context for process of generation pdf-pages
        pdf_context = new PDFUtilsNew.GeneratorContext(fragmentActivity, inflater, cancellableRunnable, flatDataModel, null, 0, flatDataModel.is_locked(), false);

        // Add section for whole flat
        View view_section = add_section(flatDataModel.getName());
        LinearLayout pages_container_local = view_section.findViewById(R.id.share_custom_content_container_ll);

        // Generate flat plan page
        pdf_context.setPage_number(1);
        // The flat plan is page 1; each room page later increments the number before it is
        // generated.
        Bitmap flat_plan_bitmap = PDFUtilsNew.generate_flat_plan_page(pdf_context);
        View flat_plan_page_view = add_new_content_page(flatDataModel, flat_plan_bitmap, pages_container_local);

        Map<View, VIEW_TYPE> flat_views_map = new HashMap<>();

        // Generate 3D pages
        for(int i = 0; i < flatDataModel.get3Dviews().size(); i++) {
            // Stored 3D screenshots that fail to import or render are skipped and get no card.
            File file = flatDataModel.get3Dviews().get(i);
            Bitmap bitmap = ImageImporter.importHQbmp(file.getAbsolutePath());
            if(bitmap == null) continue;

            Bitmap result_bitmap = PDFUtilsNew.generate_flat_threed_page(pdf_context, bitmap);
            if(result_bitmap == null) continue;

            View view = add_new_content_page(flatDataModel, result_bitmap, pages_container_local);
            show_delete_btn(view, flatDataModel, pages_container_local);
            flat_views_map.put(view, VIEW_TYPE.THREE_D);
            threed_files_map.put(view, file);
        }

        // Create add "3D" button
        add_select_threed_btn(pages_container_local, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Captures a new flat screenshot, renders it as a flat 3D page and inserts it at
                // the button's current index, which pushes the button down so the new page sits
                // just before it.
                goTo3DPreview(null, new OnImageResultListener() {
                    @Override
                    public void gotImage(String path, boolean done) {
                        if(!done) {
                            AlrenoToast.showErrorToast(fragmentActivity); return;
                        }

                        Bitmap threed_bitmap = ImageImporter.importHQbmp(path);
                        if(threed_bitmap == null){AlrenoToast.showErrorToast(fragmentActivity); return;}
                        // The lock flag is read again when the result arrives, not taken from when
                        // generation started.
                        pdf_context.setLocked(flatDataModel.is_locked());
                        Bitmap result_bitmap = PDFUtilsNew.generate_flat_threed_page(pdf_context, threed_bitmap); // Here we create a bitmap of the flat 3D preview page
                        if(result_bitmap == null){AlrenoToast.showErrorToast(fragmentActivity); return;}

                        // Update all data due to result image from 3D preview
                        int clicked_view_position = getPositionInContainer(view, pages_container_local);
                        View page_view = add_new_content_page(flatDataModel, result_bitmap, clicked_view_position, pages_container_local); // Here we create the page itself with the image of the 3D preview
                        show_delete_btn(page_view, flatDataModel, pages_container_local);

                        // The screenshot joins the flat's 3D list and is linked to the card, so
                        // deleting the card deletes the file as well.
                        File page_file = new File(path);
                        flatDataModel.addThreedFile(page_file);
                        views_data_map.get(flatDataModel.getPathToFolder()).put(page_view, VIEW_TYPE.THREE_D); // Here we put new element into map
                        threed_files_map.put(page_view, page_file);

                        // Waits for the new card's first layout to learn its height, scrolls by
                        // that height and unregisters itself, so it runs once.
                        page_view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                page_view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                scroll_to(preview_sv.getScrollY()+page_view.getHeight());
                            }
                        });
                    }
                });
            }
        });

        // Create Formats card
        View formats_card_view = add_formats_card(pages_container_local);

        flat_views_map.put(formats_card_view, VIEW_TYPE.FORMATS);

        // Expand section so user can see content pages
        View expand_collapse_view = view_section.findViewById(R.id.expand_collapse_btn);
        // Only the flat section exists at this point, so this click just expands it.
        fragmentActivity.runOnUiThread(expand_collapse_view::performClick);

        // Update main flat map
        if(flat_plan_page_view != null)
            flat_views_map.put(flat_plan_page_view, VIEW_TYPE.PLAN);
        // The flat plan is registered only if its bitmap was generated. The add-3D listener above
        // reads views_data_map only when it is clicked, by which time this entry exists.
        views_data_map.put(flatDataModel.getPathToFolder(), flat_views_map);


        // Generate pages for each room in flat
        for(RoomDataModel roomDataModel : flatDataModel.getRooms()){

            Map<View, VIEW_TYPE> room_views_map = new HashMap<>();

            // show_pdf_preview_dialog creates three stages per room folder name: floor, walls and
            // photos.
            Stage[] current_stages = stagesMap.get(roomDataModel.getFolder_name());
            cancellableRunnable.publishProgress(current_stages[0]);

            // Add section for room
            pdf_context.setRoomDataModel(roomDataModel);
            LinearLayout new_pages_container_local = add_section(roomDataModel.getName()).findViewById(R.id.share_custom_content_container_ll);
            // Generate FloorPlan page
            pdf_context.increment_page_number();
            // The page number is incremented before generating and rolled back on failure, so
            // numbers have no gaps: if the plan gets page 2 and walls fail, walls take 3 and give
            // it back, and the photos get 3.
            Bitmap room_plan_bitmap = PDFUtilsNew.generate_room_plan_page(pdf_context, true, null);
            if(room_plan_bitmap == null) pdf_context.decrement_page_number();

            // A null bitmap gives no card, so there is no edit button or map entry for it.
            View room_plan_page_view = add_new_content_page(roomDataModel, room_plan_bitmap, new_pages_container_local);
            if(room_plan_page_view != null) {
                show_edit_btn(roomDataModel, new_pages_container_local, room_plan_page_view, false);
                room_views_map.put(room_plan_page_view, VIEW_TYPE.PLAN);
            }

            cancellableRunnable.publishProgress(current_stages[1]);
            pdf_context.increment_page_number();
            Bitmap room_walls_evolvent_bitmap = PDFUtilsNew.generate_room_walls_evolvent(pdf_context, null);
            if(room_walls_evolvent_bitmap == null) pdf_context.decrement_page_number();

            View walls_page_view = add_new_content_page(roomDataModel, room_walls_evolvent_bitmap, new_pages_container_local);
            if(walls_page_view != null) {
                show_edit_btn(roomDataModel, new_pages_container_local, walls_page_view, true);
                room_views_map.put(walls_page_view, VIEW_TYPE.WALLS);
            }

            // Generating 3D pages
            for(int i = 0; i < roomDataModel.get3Dviews().size(); i++) {
                // A room's stored 3D screenshots follow the same skip-on-failure rule as the
                // flat's.
                File file = roomDataModel.get3Dviews().get(i);
                Bitmap bitmap = ImageImporter.importHQbmp(file.getAbsolutePath());
                if(bitmap == null) continue;

                Bitmap result_bitmap = PDFUtilsNew.generate_room_threed_page(pdf_context, bitmap);
                if(result_bitmap == null) continue;

                View view = add_new_content_page(roomDataModel, result_bitmap, new_pages_container_local);
                show_delete_btn(view, roomDataModel, new_pages_container_local);
                room_views_map.put(view, VIEW_TYPE.THREE_D);
                threed_files_map.put(view, file);
            }

            // Add "select 3D" button
            add_select_threed_btn(new_pages_container_local, (parent, view, position, id) -> {
                // Same flow as the flat's add-3D button, but for this room's preview, section and
                // 3D list.
                goTo3DPreview(roomDataModel, new OnImageResultListener() {
                    @Override
                    public void gotImage(String path, boolean done) {
                        if(!done) {
                            AlrenoToast.showErrorToast(fragmentActivity); return;
                        }

                        Bitmap threed_bitmap = ImageImporter.importHQbmp(path);
                        if(threed_bitmap == null){AlrenoToast.showErrorToast(fragmentActivity); return;}
                        // pdf_context is shared and by now may point at another room, so it is
                        // pointed back at this room before rendering.
                        pdf_context.setRoomDataModel(roomDataModel);
                        pdf_context.setLocked(flatDataModel.is_locked()); // here we set 'is_locked' flag
                        Bitmap result_bitmap = PDFUtilsNew.generate_room_threed_page(pdf_context, threed_bitmap); // Here we create a bitmap of the 3D preview page
                        if(result_bitmap == null){AlrenoToast.showErrorToast(fragmentActivity); return;}

                        // The button's current index, so the new page lands just before the
                        // button.
                        int clicked_view_position = getPositionInContainer(view, new_pages_container_local);
                        View new_view = add_new_content_page(roomDataModel, result_bitmap, clicked_view_position, new_pages_container_local); // Here we create a page object

                        // Update all data due to result image from 3D preview
                        show_delete_btn(new_view, roomDataModel, new_pages_container_local);

                        File page_file = new File(path);
                        roomDataModel.addThreedFile(page_file);
                        views_data_map.get(roomDataModel.getPathToFolder()).put(new_view, VIEW_TYPE.THREE_D); // Put new view data into map
                        threed_files_map.put(new_view, page_file);

                        new_view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                new_view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                scroll_to(preview_sv.getScrollY()+new_view.getHeight());
                            }
                        });
                    }
                });
            });

            cancellableRunnable.publishProgress(current_stages[2]);

            // Generate Photo page
            pdf_context.increment_page_number();
            // All of a room's photos take a single page-number step.
            List<Bitmap> photos_bitmap = PDFUtilsNew.generate_room_photos(pdf_context);

            // The step is rolled back when the room has no photos.
            if(photos_bitmap.size()==0){
                pdf_context.decrement_page_number();
            }

            // Photo cards are registered as PHOTO but get no edit or delete button.
            for(Bitmap photo_bitmap : photos_bitmap){
                View photo_page_view = add_new_content_page(roomDataModel, photo_bitmap, new_pages_container_local);
                if(photo_page_view != null)
                    room_views_map.put(photo_page_view, VIEW_TYPE.PHOTO);
            }

            // Create Formats card
            View room_formats_card_view = add_formats_card(new_pages_container_local);

            // The formats card is registered so the export loop exempts it from the check box
            // test.
            room_views_map.put(room_formats_card_view, VIEW_TYPE.FORMATS);

            // Keyed by the room folder path, which is the key create_zip_element and the popup use
            // to find this section's map.
            views_data_map.put(roomDataModel.getPathToFolder(), room_views_map);
        }

        cancellableRunnable.publishProgress(stagesMap.get(end_stagename)[0]);
    }

    public boolean is_dialog_showing(){
        return AlrenoAlertDialog.is_alert_showing(alertDialog);
    }

    /**
     * Passes straight through to show_pdf_preview_dialog.
     */
    public void show(int fade_in_duration, @NonNull OnFinishAction onFinishFadeInAnimation){
        show_pdf_preview_dialog(fade_in_duration, new OnFinishAction() {
            @Override
            public void onFinish() {
                onFinishFadeInAnimation.onFinish();
            }
        });
    }

    /**
     * Builds the dialog views, wires the share, close and background buttons, defines the progress
     * stages and runs zip_creation_core as a cancellable staged task. The dialog appears, with its
     * slide-in animation, only if that task was not cancelled.
     */
    public void show_pdf_preview_dialog(int fade_in_duration, @NonNull OnFinishAction onFinishFadeInAnimation){
        Log.e(TAG, "show_pdf_preview_dialog");

        // Stored for every later card and section inflation.
        inflater = fragmentActivity.getLayoutInflater();

        // Init layouts
        dialog_view = fragmentActivity.getLayoutInflater().inflate(R.layout.share_custom_layout, null);
        pages_container = dialog_view.findViewById(R.id.pdf_preview_container_ll);

        // Init preview scroll view
        preview_sv = dialog_view.findViewById(R.id.pdf_preview_sv);
        ((View)preview_sv.getParent()).setClipToOutline(true);

        // Init share_btn
        View share_btn = dialog_view.findViewById(R.id.share_btn);
        TextView share_plan_tv = share_btn.findViewById(R.id.share_plan_tv);
        // A locked flat shows an unlock label, and its button opens the upgrade dialog instead of
        // exporting; the result callback given there shows an error toast.
        if(flatDataModel.is_locked()){
            share_btn.setOnClickListener(v->{
                billingManager.show_upgrade_to_pro_dialog(fragmentActivity, null, result -> AlrenoToast.showErrorToast(fragmentActivity));
            });
            share_plan_tv.setText(R.string.unlock_plan);
        }
        else{
            unlock_plan_ui();
        }
        // Init alertDialog
        alertDialog = new ImmersiveDialog(fragmentActivity, R.style.AlertDialogFlamingo);
        alertDialog.setContentView(dialog_view);
        alertDialog.setCancelable(true);
        // Init close_btn
        dialog_view.findViewById(R.id.close_btn).setOnClickListener(new DelayedClickListener(v->{
            alertDialog.dismiss();
        }));

        View background_rl = dialog_view.findViewById(R.id.background_rl);
        background_rl.setOnClickListener(v->{
            alertDialog.dismiss();
        });


        // Stages in display order: one general stage, three per room (floor, walls, photo) and one
        // finishing stage, so a flat with two rooms has 8. The map gives zip_creation_core the
        // same Stage objects by key.
        List<Stage> progress_stages = new ArrayList<>();
        Map<String, Stage[]> progress_stages_map = new HashMap<>();

        String start_str = fragmentActivity.getString(R.string.processing);
        String floor_str = fragmentActivity.getString(R.string.floor);
        String walls_str = fragmentActivity.getString(R.string.walls);
        String photo_str = fragmentActivity.getString(R.string.photo);

        {
            Stage general_stage= new Stage(start_str+" "+fragmentActivity.getString(R.string.general_info));
            progress_stages.add(general_stage);
            progress_stages_map.put(start_stagename, new Stage[]{general_stage});
        }
        {
            // Sized to the room count and filled with true, matching the initial room plan pages,
            // which are generated with all values shown.
            all_values_showed = new boolean[flatDataModel.getRooms().size()];
            Arrays.fill(all_values_showed, true);

            for (RoomDataModel rdm : flatDataModel.getRooms()) {
                Stage[] stages = new Stage[]{
                        new Stage(start_str+" ("+rdm.getName()+") "+floor_str),
                        new Stage(start_str+" ("+rdm.getName()+") "+walls_str),
                        new Stage(start_str+" ("+rdm.getName()+") "+photo_str)
                };

                progress_stages.add(stages[0]);
                progress_stages.add(stages[1]);
                progress_stages.add(stages[2]);
                progress_stages_map.put(rdm.getFolder_name(), stages);
            }
        }
        {
            Stage content_stage = new Stage(fragmentActivity.getString(R.string.finishing));
            progress_stages.add(content_stage);
            progress_stages_map.put(end_stagename, new Stage[]{content_stage});
        }

        CancellableTaskProgressLabelling cancellableTaskProgressLabelling = new CancellableTaskProgressLabelling(progress_stages);

        // When the task is not cancelled, the dialog runs its slide-in animation and is shown; the
        // caller's callback runs after the animation ends.
        cancellableTaskProgressLabelling.start_new_task(fragmentActivity, new OnFinishCancellableAction() {
            @Override
            public void onFinish(boolean cancelled) {
                if(cancelled){
                    AlrenoToast.showNewToast(fragmentActivity, R.string.cancelled);
                }
                else{
                    // Perform fade in animation
                    Animations.down_up_translate_animation(dialog_view.findViewById(R.id.background_rl), fade_in_duration, new OnFinishAction() {
                        @Override
                        public void onFinish() {
                            if(onFinishFadeInAnimation != null) onFinishFadeInAnimation.onFinish();
                        }
                    });
                    // show alertDialog
                    AlrenoAlertDialog.show_with_prevention_of_navigation_bar(alertDialog);
                    // Sets the navigation bar handling for the dialog on the activity's resume as
                    // well.
                    AlrenoAlertDialog.navigation_bar_prevention_resume(fragmentActivity, alertDialog);
                }
            }
        }, new ProgressStagedCancellableRunnable() {
            @Override
            public void run() {
                zip_creation_core(progress_stages_map, this);
            }
        });
    }

    // The same check box toggles as ShareRoom_Custom_Manager's.
    private void toggle_cv(ImageView cb_iv, CardView cardView) {
        // Any alpha other than exactly 1 counts as cleared, so a tap checks it. Checked cards are
        // fully opaque; cleared ones dim to 0.75, with the check box at 0.9.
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
        // The 0.95 threshold separates the two alphas this toggle sets, 1 and 0.9; the resulting
        // alpha is what is_checked(View) reads during export.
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
}
