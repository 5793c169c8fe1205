/*
 * Builds a preview dialog of the PDF pages for one room inside a flat, lets the user edit those
 * pages, and shares them as a PDF file. show_pdf_preview_dialog builds the dialog and runs
 * pdf_creation_core in a staged cancellable task. That method renders a title page, the flat plan,
 * the flat 3D views and then the room's floor plan, walls, 3D views and photos, and adds each
 * bitmap as a card to one Groupie Section. Popup menu actions, deletions and "add 3D" buttons
 * change both the cards and the page descriptors in the shared pdf_context;
 * update_bitmap_pagenumbers then redraws each label from those descriptors. setFlatDataModel must
 * be called before show, because the dialog setup and rendering read flatDataModel.
 */
package com.alreno.arplan.room;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.pdf.PdfDocument;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alreno.arplan.R;
import com.alreno.arplan.app_global.Paths;
import com.alreno.arplan.archive.models.FlatDataModel;
import com.alreno.arplan.archive.models.ProjectModel;
import com.alreno.arplan.archive.models.RoomDataModel;
import com.alreno.arplan.flat.ThreedFlatPreviewActivity;
import com.alreno.arplan.help_activities.FullScreenFragmentActivity;
import com.alreno.arplan.monetization.BillingManager;
import com.alreno.arplan.pdf.PDFUtilsNew;
import com.alreno.arplan.pdf.RoomFloorplanPreviewActivity;
import com.alreno.arplan.pdf.RoomWallsPreviewActivity;
import com.alreno.arplan.pdf.recyclerview.models.PDFAddThreedModel;
import com.alreno.arplan.pdf.recyclerview.models.PDFSimpleImageModel;
import com.alreno.arplan.pdf.recyclerview.view_models.PDFAddThreedItem;
import com.alreno.arplan.pdf.recyclerview.view_models.PDFSimpleImageItem;
import com.alreno.arplan.room.threed.ThreedPreviewActivity;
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
import com.alreno.arplan.utils.PaintUtils;
import com.alreno.arplan.utils.ProgressCancellableRunnable;
import com.alreno.arplan.utils.ProgressStagedCancellableRunnable;
import com.alreno.arplan.utils.ShareUtils;
import com.alreno.arplan.utils.Stage;
import com.alreno.arplan.utils.StorageUtils;
import com.alreno.arplan.utils.TasksUtils;
import com.alreno.arplan.utils.interfaces.OnErrorMessageListener;
import com.alreno.arplan.utils.interfaces.OnFinishAction;
import com.alreno.arplan.utils.interfaces.OnFinishCancellableAction;
import com.alreno.arplan.utils.interfaces.onActivityResultListener;
import com.xwray.groupie.Group;
import com.xwray.groupie.GroupAdapter;
import com.xwray.groupie.Section;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareRoom_PDF_Manager {
    private static final String TAG =  "||||" + ShareRoom_PDF_Manager.class.getSimpleName() + " :";
    private final FullScreenFragmentActivity activity;
    /**
     * The single room whose pages follow the flat pages; its folder name also keys its four
     * progress stages.
     */
    RoomDataModel room;
    /**
     * Set only through setFlatDataModel; read by rendering, sharing, locking checks and the
     * preview intents, so it must be set before show.
     */
    FlatDataModel flatDataModel;
    /**
     * The preview dialog; is_dialog_showing reports on it and the share flow dismisses it before
     * sending.
     */
    private Dialog alertDialog;
    private final BillingManager billingManager;
    private LayoutInflater inflater;
    /**
     * Created in pdf_creation_core and shared by every later step: it carries the current page
     * number, the room being rendered and the flat and room page descriptors that renumbering
     * reads.
     */
    private PDFUtilsNew.GeneratorContext pdf_context;
    /**
     * Ordered list of cards whose order is the page order written to the PDF; it also holds the
     * two "add 3D" button cards, which are not pages.
     */
    private Section corner_section;
    private GroupAdapter groupAdapter;
    private View dialog_view;
    private RecyclerView recyclerView;

    // constructor
    public ShareRoom_PDF_Manager(FullScreenFragmentActivity activity, BillingManager billingManager, RoomDataModel room, OnErrorMessageListener onErrorMessageListener){
        this.activity=activity;
        this.room=room;
        this.billingManager=billingManager;
    }

    /**
     * Wraps the bitmap in a model with its page number and the flat's locked flag, then inserts
     * the card at pos. A null bitmap adds nothing and returns null.
     */
    private PDFSimpleImageItem add_new_page(ProjectModel project, Bitmap bitmap, int pagenumber, int pos, boolean replace, PDFSimpleImageItem.TYPE type){
        if(bitmap==null) return null;
        PDFSimpleImageModel model = new PDFSimpleImageModel(bitmap, pagenumber, flatDataModel.is_locked());
        PDFSimpleImageItem item = new PDFSimpleImageItem(model, type,
                (v, del_item)->{
                    // Added floor plan or walls cards and 3D cards are deletable; other cards open
                    // the edit menu, which shows the walls menu only for WALLS cards.
                    if(PDFSimpleImageItem.isAddType(type))
                        delete_card(del_item, project);
                    else if(del_item.getType()== PDFSimpleImageItem.TYPE.THREED)
                        delete_card(del_item, project);
                    else
                        showProjectPopupMenu(del_item, v, project, type== PDFSimpleImageItem.TYPE.WALLS);
                });
        // With replace, the card at pos is removed first so the new one takes its slot; every call
        // in this class passes false.
        if(replace)
            corner_section.remove(corner_section.getGroup(pos));
        corner_section.add(pos, item);
        return item;
    }
    /**
     * Appends at the end of the section, after every card added so far.
     */
    private PDFSimpleImageItem add_new_page(ProjectModel project, Bitmap bitmap, PDFSimpleImageItem.TYPE type, int pagenumber){
        return add_new_page(project, bitmap, pagenumber, corner_section.getGroupCount(), false, type);
    }
    /**
     * The button card is not a PDFSimpleImageItem, so renumbering and PDF writing both skip it.
     */
    private void add_select_threed_btn(ProjectModel projectModel, PDFAddThreedItem.addThreedBtnCallback addThreedBtnCallback){
        PDFAddThreedModel addThreeDModel = new PDFAddThreedModel(projectModel);
        PDFAddThreedItem item = new PDFAddThreedItem(addThreeDModel, addThreedBtnCallback);
        corner_section.add(corner_section.getGroupCount(), item);
    }

    private void replace_image(PDFSimpleImageItem image_item, Bitmap bmp){
        if(bmp==null) return;
        // Only the model's bitmap changes; notifying the whole section makes the card rebind and
        // show the new image.
        image_item.getModel().setBmp(bmp);
        corner_section.notifyChanged();
    }

    /**
     * Asks for confirmation. It then drops the page from pdf_context's descriptors in a task and,
     * afterwards, removes the card and renumbers the remaining ones.
     */
    private void delete_card(PDFSimpleImageItem cardview, ProjectModel project){
        // Show "Are you sure?" dialog
        AlrenoAlertDialog.show_custom_simple_dialog(activity,
            ()->{
                // Captured before removal so the list can scroll to the card that sat just above
                // the deleted one.
                int pos = corner_section.getPosition(cardview);
                TasksUtils.start_new_static_simply_task(activity,
                    ()-> {
                        if(cardview.getType()== PDFSimpleImageItem.TYPE.FLOOR_PLAN_ADDED)
                            pdf_context.removeFloorplanPage(0);
                        else if(cardview.getType()== PDFSimpleImageItem.TYPE.WALLS_ADDED)
                            pdf_context.removeWallsEvolventPage(0);
                        else if(cardview.getType()== PDFSimpleImageItem.TYPE.THREED){
                            // Flat 3D pages pass -1 and room 3D pages pass 0, the same arguments
                            // used by setThreedPageInside when such a page is inserted.
                            pdf_context.removeThreedPage(project instanceof FlatDataModel?-1:0);
                            // Delete 3D view file
                            File f = cardview.getThreed_file();
                            // Cards built from a stored 3D file also lose that file from the
                            // project's list and from disk, and the flat's sync state is
                            // rechecked.
                            if(f != null){
                                project.get3Dviews().remove(f);
                                f.delete();
                                flatDataModel.checkForUpdateSyncState(activity);
                            }
                        }
                    },
                    /*on_post_executed = */()-> {
                        // The card is removed before renumbering, so the renumbering loop no
                        // longer sees it. The dialog shows, so its cards change on the main thread.
                        corner_section.remove(cardview);
                        // update bitmap_descriptions
                        update_bitmap_pagenumbers(pdf_context);
                        // Scrolls to the position just above where the removed card was.
                        recyclerView.scrollToPosition(pos-1);
                    });
            },
            ()-> {
                Log.e(TAG, "delete_card :: cancelled toast");
                AlrenoToast.showNewToast(activity, R.string.cancelled);
            },
            R.string.continue_to_delete);
    }

    /**
     * Must precede show and create_pdf_and_share, which dereference the flat model.
     */
    public void setFlatDataModel(FlatDataModel flatDataModel) {
        this.flatDataModel = flatDataModel;
    }

    /**
     * Unlike show_pdf_preview_dialog, which tolerates a null callback, this wrapper calls
     * onFinishFadeInAnimation directly, so callers pass a non-null one.
     */
    public void show(final int dialog_duration_animation, final OnFinishAction onFinishFadeInAnimation){
        show_pdf_preview_dialog(dialog_duration_animation, new OnFinishAction() {
            @Override
            public void onFinish() {
                onFinishFadeInAnimation.onFinish();
            }
        });
    }

    /**
     * Opens the edit menu for a floor plan or walls card. The menu layout depends on the card kind
     * and, for floor plans, on whether all values are currently shown.
     */
    public void showProjectPopupMenu(PDFSimpleImageItem item, View v, ProjectModel project, final boolean from_walls_card) {
        final PopupMenu popup = new PopupMenu(activity, v, 0, R.attr.popupMenuStyle, R.style.CustomPopupTheme);
        // The cast requires the card's project to be a RoomDataModel.
        RoomDataModel wf_project = (RoomDataModel)project;
        final PDFSimpleImageModel model = item.getModel();
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(from_walls_card?R.menu.popup_pdf_edit_walls:
                        (model.isAll_values_showed() ? R.menu.popup_pdf_edit_floorplan_inverse : R.menu.popup_pdf_edit_floorplan),
                popup.getMenu());

        // Points the generator at this card's room and page, so regenerated images draw the right
        // plan and page label.
        pdf_context.setRoomDataModel(wf_project);
        pdf_context.setPage_number(model.getPagenumber());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            // subroutines  *********************************************************************************************
            private Bitmap generate_image(ScalableTranslatableView.ExternalTransformation transformation, boolean all_values){
                return from_walls_card?PDFUtilsNew.generate_room_walls_evolvent(pdf_context, transformation):
                        PDFUtilsNew.generate_room_plan_page(pdf_context, all_values, transformation);
            }
            // Regenerates with the card's current values flag; a null result keeps the old bitmap
            // and shows an error toast.
            private void change_image(ScalableTranslatableView.ExternalTransformation transformation){
                Bitmap picture = generate_image(transformation, model.isAll_values_showed());
                if(picture==null)
                    AlrenoToast.showErrorToast(activity);
                else
                    replace_image(item, picture);
            }

            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Request code 131 is used for walls and 130 for floor plans; the result handlers
                // use it to choose which transformation extra key to read.
                Intent intent = new Intent(activity, from_walls_card?RoomWallsPreviewActivity.class:RoomFloorplanPreviewActivity.class);
                intent.putExtra("Room path", wf_project.getPathToFolder());
                intent.putExtra("Flat path", flatDataModel.getPathToFolder());
                int item_id = menuItem.getItemId();
                // The page number is set again because other actions may have moved pdf_context's
                // counter since the menu opened.
                if (item_id == R.id.show_values) {
                        model.switchAllValuesFlag();
                        pdf_context.setPage_number(model.getPagenumber());
                        change_image(null);
                        return true;
                } else if (item_id == R.id.select_view) {
                        // "Select view" re-renders this card in place with the transformation
                        // chosen in the preview activity.
                        activity.startActivityForResult(intent, from_walls_card?131:130);
                        activity.setOnActivityResultListener(new onActivityResultListener() {
                            @Override
                            public void onActivityResult(int requestcode, int resultcode, Intent intent) {
                                if(resultcode== Activity.RESULT_OK) {
                                    // The result extra carries a path to a JSON file, which is
                                    // read back as the transformation.
                                    ScalableTranslatableView.ExternalTransformation transformation = JsonUtils.readDataFromFile(intent.getStringExtra(requestcode==131?"walls transformation key":"floor plan transformation key"), ScalableTranslatableView.ExternalTransformation.class);
                                    pdf_context.setPage_number(model.getPagenumber());
                                    change_image(transformation);
                                }
                            }
                        });
                        return true;
                } else if (item_id == R.id.add_view) {
                        activity.startActivityForResult(intent, from_walls_card?131:130);
                        activity.setOnActivityResultListener(new onActivityResultListener() {
                            @Override
                            public void onActivityResult(int requestcode, int resultcode, Intent intent) {
                                if(resultcode== Activity.RESULT_OK) {
                                    // The new page takes the number after the source card's page,
                                    // so its label is drawn with that number.
                                    pdf_context.setPage_number(model.getPagenumber() + 1);
                                    ScalableTranslatableView.ExternalTransformation transformation = JsonUtils.readDataFromFile(intent.getStringExtra(requestcode==131?"walls transformation key":"floor plan transformation key"), ScalableTranslatableView.ExternalTransformation.class);
                                    // Walls pages ignore the flag; floor plans take it from the
                                    // result, falling back to the source card's setting.
                                    boolean is_all_values_showed = true;
                                    if(requestcode == 130)
                                        is_all_values_showed = intent.getBooleanExtra("floor plan all values key", model.isAll_values_showed());

                                    // generate new image
                                    Bitmap picture = generate_image(transformation, is_all_values_showed);

                                    if (picture == null)
                                        AlrenoToast.showErrorToast(activity);
                                    else {
                                        // The dialog shows, so its cards change here, on the main thread.
                                        // Inserted directly below the source card, with the
                                        // card's ADDED counterpart type.
                                        PDFSimpleImageItem new_item = add_new_page(project, picture, model.getPagenumber() + 1,
                                                corner_section.getPosition(item)+1,
                                                false, item.getAddType(item.getType()));
                                        // After the card is added, the descriptors are told that a
                                        // page was inserted, and renumbering then shifts the
                                        // labels of every card below it.
                                        if (new_item.getType() == PDFSimpleImageItem.TYPE.FLOOR_PLAN_ADDED)
                                            pdf_context.setRoomFloorplanPageInside(0);
                                        else
                                            pdf_context.setRoomWallsPageInside(0);
                                        update_bitmap_pagenumbers(pdf_context);
                                        recyclerView.scrollToPosition(corner_section.getPosition(new_item));
                                    }
                                }
                            }
                        });
                        return true;
                }
                return false;
            }
        });
        popup.show();
    }

    /**
     * A null project opens the flat-level 3D preview with request code 11, and a room opens the
     * room preview with code 10. Only an OK result with the matching code calls back, always with
     * success true; any other result produces no callback.
     */
    private void goTo3DPreview(RoomDataModel project, OnImageResultListener imageResultListener){
        if(project!=null) {
            Intent intent = new Intent(activity, ThreedPreviewActivity.class);
            intent.putExtra("came from", "ShareFlatActivity");
            intent.putExtra("Room path", project.getPathToFolder());
            activity.setOnActivityResultListener(new onActivityResultListener() {
                @Override
                public void onActivityResult(int requestcode, int resultcode, Intent intent) {
                    if(resultcode==Activity.RESULT_OK && requestcode==10){
                        String threed_path = intent.getStringExtra("3D screenshot path key");

                        imageResultListener.gotImage(threed_path, true);
                    }
                }
            });
            activity.startActivityForResult(intent, 10);
        }else{
            Intent intent = new Intent(activity, ThreedFlatPreviewActivity.class);
            intent.putExtra("came from", "ShareFlatActivity");
            intent.putExtra("Flat path", flatDataModel.getPathToFolder());
            activity.setOnActivityResultListener(new onActivityResultListener() {
                @Override
                public void onActivityResult(int requestcode, int resultcode, Intent intent) {
                    if(resultcode==Activity.RESULT_OK && requestcode==11){
                        String threed_path = intent.getStringExtra("3D flat screenshot path key");

                        imageResultListener.gotImage(threed_path, true);
                    }
                }
            });
            activity.startActivityForResult(intent, 11);
        }
    }

    /**
     * Callback for a captured 3D screenshot path.
     */
    interface OnImageResultListener{
        void gotImage(String threed_path, boolean success);
    }

    // create pdf intent:
    public void create_pdf_and_share(){
        final int task_steps = corner_section.getGroupCount()-2;
        final CancellableTask task = new CancellableTask(R.string.pdf_creation, R.string.please_wait, task_steps);

        // Slashes in the flat name become underscores so the name stays a single file name under
        // the plans folder.
        final String path_to_temp_pdf = Paths.pathToPlansPDF + flatDataModel.getName().replace("/", "_") + ".pdf";
        // An array lets the runnable record a write failure that onFinish reads afterwards.
        final boolean[] write_failed = {false};
        task.start_new_task(activity,
                new OnFinishCancellableAction() {
                    @Override
                    public void onFinish(final boolean is_cancelled) {
                        // On cancel or a failed write the partial file is deleted. Otherwise the
                        // file is kept for the share target and deleted when the activity resumes.
                        AlrenoAlertDialog.dismissDialog(alertDialog);
                        // share pdf file
                        if(is_cancelled) {
                            // A cancelled or failed run deletes the partial file and shares
                            // nothing.
                            AlrenoToast.showNewToast(activity, R.string.cancelled);
                            StorageUtils.deleteRecursive(path_to_temp_pdf);
                            return;
                        }
                        if(write_failed[0]) {
                            AlrenoToast.showErrorToast(activity);
                            StorageUtils.deleteRecursive(path_to_temp_pdf);
                            return;
                        }
                        Intent send_pdf_intent = ShareUtils.createPDFsentIntent(activity, path_to_temp_pdf, flatDataModel.getName());
                        activity.startActivity(send_pdf_intent);
                        // The file is kept for the share target and deleted the next time the
                        // activity resumes.
                        activity.addOnResumeListener(() -> StorageUtils.deleteRecursive(path_to_temp_pdf));
                    }
                },
                new ProgressCancellableRunnable() {
                    @Override
                    public void run() {
                        // generate PDF
                        publishProgress(0);
                        // Pages are numbered from 1 in section order, and each page is sized to
                        // its bitmap.
                        PdfDocument pdf_doc = new PdfDocument();
                        int page_counter = 1;
                        // put every image to pdf document
                        for (int i = 0; i < corner_section.getGroupCount() && run_flag; i++) {

                            Group casted;
                            if(corner_section.getGroup(i) instanceof PDFSimpleImageItem)
                                casted = (PDFSimpleImageItem)corner_section.getGroup(i);
                            else
                                continue;
                            Bitmap bmp = ((PDFSimpleImageItem)casted).getModel().getBmp();
                            if(bmp!=null){
                                PdfDocument.PageInfo.Builder page_info = new PdfDocument.PageInfo.Builder(bmp.getWidth(), bmp.getHeight(), page_counter);
                                PdfDocument.Page page = pdf_doc.startPage(page_info.create());
                                page.getCanvas().drawBitmap(bmp, new Matrix(), null);
                                pdf_doc.finishPage(page);
                                publishProgress(task.getProgress()+1);
                                page_counter++;
                            }
                        }

                        // write a pdf document file to the access
                        if(run_flag)
                            try(FileOutputStream fileOutputStream = new FileOutputStream(path_to_temp_pdf)) {
                                pdf_doc.writeTo(fileOutputStream);
                            } catch (Exception e) {
                                e.printStackTrace();
                                write_failed[0] = true;
                            }

                        // close
                        pdf_doc.close();
                    }
                }
        );
    }

    public boolean is_dialog_showing(){
        return AlrenoAlertDialog.is_alert_showing(alertDialog);
    }

    /**
     * Key of the flat stage in the stage map; pdf_creation_core reads it by the same literal.
     */
    static final String start_stagename = "FlatGeneral";

    /**
     * Renders every page in a fixed order and appends a card for each, keeping pdf_context's
     * counter equal to the last page used. It also records the flat and room page ranges that
     * later renumbering relies on. It runs inside the staged task, before onFinish shows the
     * dialog.
     */
    private void pdf_creation_core(final Map<String, Stage[]> stages, final ProgressStagedCancellableRunnable stagesCallbacks){
        // FlatGeneral: main document info
        // page is added
        stagesCallbacks.publishProgress(stages.get("FlatGeneral")[0]);
            // The context is locked only when both the room and the flat are locked; the page
            // counter starts at 0 for the title page.
            pdf_context = new PDFUtilsNew.GeneratorContext(activity, inflater, stagesCallbacks, flatDataModel, null, 0, room.is_locked() && flatDataModel.is_locked(), true);
            Bitmap start_page = PDFUtilsNew.generate_flat_titlepage(
                    pdf_context
            );
            // The title page is page 0 and is never renumbered, because update_bitmap_pagenumbers
            // only touches 3D cards before the first room.
            add_new_page(flatDataModel, start_page, PDFSimpleImageItem.TYPE.JUST_IMAGE, 0);

        // Floor plans *********** ********************************************************************
        // page is added
            // add flat summary page:
            int floor_plan_pages[] = {-1};
            // The flat plan is always recorded as page 1, overwriting the -1 initial value.
            floor_plan_pages[0] = 1;
            pdf_context.setPage_number(1);
            Bitmap flat_floor_plan_bmp = PDFUtilsNew.generate_flat_plan_page(pdf_context);
            add_new_page(flatDataModel, flat_floor_plan_bmp, PDFSimpleImageItem.TYPE.JUST_IMAGE, pdf_context.getPage_number());
        // 3D views *****************************************************************
        // page is added
            int threed_pages[] = null;
            Bitmap image3D;
            // Files that cannot be loaded are skipped before the counter moves, and a failed
            // render gives its number back, so 3D pages stay contiguous.
            for(int i=0;i<flatDataModel.get3Dviews().size(); i++){
                File f = flatDataModel.get3Dviews().get(i);
                image3D = ImageImporter.importHQbmp(f.getAbsolutePath());
                if(image3D==null) continue;
                pdf_context.increment_page_number();
                Bitmap threed_bmp = PDFUtilsNew.generate_flat_threed_page(pdf_context, image3D);
                if(threed_bmp==null) {
                    pdf_context.decrement_page_number();
                    continue;
                }
                PDFSimpleImageItem casted = add_new_page(flatDataModel, threed_bmp, PDFSimpleImageItem.TYPE.THREED, pdf_context.getPage_number());
                casted.setThreed_file(f);
                // Only the first and last page are kept; for example, views on pages 2, 3 and 4
                // give {2}, then {2,3}, then {2,4}.
                if(threed_pages==null){
                    threed_pages = new int[]{pdf_context.getPage_number()};
                }else
                    threed_pages = new int[]{threed_pages[0], pdf_context.getPage_number()};
            }
        // Add 3D view button
            PDFUtilsNew.ContentPagesDescriptor flat_content_pages = new PDFUtilsNew.ContentPagesDescriptor(flatDataModel.getName(), floor_plan_pages, null, threed_pages, null);
            pdf_context.setFlat_content_pages_descriptor(flat_content_pages);
            {
                // The flat "add 3D" button opens the flat preview, renders the screenshot as the
                // page after the flat's last page, and inserts the card just above the button.
                add_select_threed_btn(flatDataModel, item -> goTo3DPreview(null, new OnImageResultListener() {
                    @Override
                    public void gotImage(String threed_path, boolean success) {
                        if(!success) {
                            Log.e(TAG, "pdf_creation_core :: gotImage :: success is FALSE");
                            AlrenoToast.showErrorToast(activity);
                            return;
                        }
                        Bitmap image3D = ImageImporter.importHQbmp(threed_path);
                        if(image3D==null) {
                            Log.e(TAG, "pdf_creation_core :: gotImage :: bitmaps is NULL");
                            AlrenoToast.showErrorToast(activity);
                            return;
                        }
                        // generate threed_page_bitmap
                        pdf_context.setPage_number(pdf_context.getFlat_content_pages().getLastPagenumber()+1);
                        Bitmap picture = PDFUtilsNew.generate_flat_threed_page(pdf_context, image3D);
                        if(picture==null) {
                            Log.e(TAG, "pdf_creation_core :: gotImage :: image3D is NULL");
                            AlrenoToast.showErrorToast(activity);
                            return;
                        }
                        PDFSimpleImageItem[] new_item = {null};
                        TasksUtils.start_new_static_simply_task(activity,
                            ()-> {
                                // add threed_page
                                pdf_context.setThreedPageInside(-1);
                            },
                            /*on_post_executed = */
                            ()->{
                                // The cards change on the main thread, as the dialog shows them.
                                int index = corner_section.getPosition(item);
                                // Inserting at the button's own index puts the new card before it
                                // and pushes the button down.
                                new_item[0] = add_new_page(flatDataModel, picture, pdf_context.getPage_number(), index, false, PDFSimpleImageItem.TYPE.THREED);
                                // update bitmap_descriptions
                                update_bitmap_pagenumbers(pdf_context);
                                if(new_item[0]!=null)
                                {
                                    index = corner_section.getPosition(new_item[0]);
                                    // index+1 scrolls to the button, which now sits just after the
                                    // new card.
                                    recyclerView.scrollToPosition(index+1);
                                    File f = new File(threed_path);
                                    new_item[0].setThreed_file(f);
                                    // The file joins the flat's 3D list, so a later delete of this
                                    // card can remove it.
                                    flatDataModel.addThreedFile(f);
                                }
                            });
                    }
                }));
            }
        // Rooms ************************************************************************************
            Stage[] stage_list = stages.get(room.getFolder_name());
        // set room_data_model to pdf_context
            pdf_context.setRoomDataModel(room);
            int floor_pages[] = null;
            int walls_pages[] = null;
        // Floor plan ***********************************
        // page is added
            stagesCallbacks.publishProgress(stage_list[0]);
            // The counter is advanced before rendering and given back if the render fails; with a
            // null bitmap add_new_page adds no card.
            pdf_context.increment_page_number();
            // Passing true draws the floor plan with all values shown.
            Bitmap room_floor_bitmap = PDFUtilsNew.generate_room_plan_page(pdf_context, true, null);
            if(room_floor_bitmap==null) {
                pdf_context.decrement_page_number();
            }else
                floor_pages = new int[]{pdf_context.getPage_number()};
            add_new_page(room, room_floor_bitmap, PDFSimpleImageItem.TYPE.FLOOR_PLAN, pdf_context.getPage_number());
        // Walls ****************************************
        // page is added
            stagesCallbacks.publishProgress(stage_list[1]);
            // Same reserve-and-release pattern as the floor plan, here for the walls evolvent
            // page.
            pdf_context.increment_page_number();
            Bitmap room_walls_bitmap = PDFUtilsNew.generate_room_walls_evolvent(pdf_context, null);
            if(room_walls_bitmap==null) {
                pdf_context.decrement_page_number();
            }else
                walls_pages = new int[]{pdf_context.getPage_number()};
            add_new_page(room, room_walls_bitmap, PDFSimpleImageItem.TYPE.WALLS, pdf_context.getPage_number());
        // 3D views *****************************************************************
        // page is added
            stagesCallbacks.publishProgress(stage_list[2]);
            // The room's 3D range starts empty again; the loop repeats the flat's pattern with
            // room 3D pages.
            threed_pages = null;
            for(int i=0;i<room.get3Dviews().size(); i++){
                File f = room.get3Dviews().get(i);
                image3D = ImageImporter.importHQbmp(f.getAbsolutePath());
                if(image3D==null) continue;
                pdf_context.increment_page_number();
                Bitmap threed_bmp = PDFUtilsNew.generate_room_threed_page(pdf_context, image3D);
                if(threed_bmp==null) {
                    pdf_context.decrement_page_number();
                    continue;
                }
                PDFSimpleImageItem casted = add_new_page(room, threed_bmp, PDFSimpleImageItem.TYPE.THREED, pdf_context.getPage_number());
                casted.setThreed_file(f);
                if(threed_pages==null){
                    threed_pages = new int[]{pdf_context.getPage_number()};
                }else {
                    threed_pages = new int[]{threed_pages[0], pdf_context.getPage_number()};
                }
            }
        // Add 3D view button
            final RoomDataModel flat_room = room;
            add_select_threed_btn(room, item -> goTo3DPreview(flat_room, new OnImageResultListener() {
                @Override
                public void gotImage(String threed_path, boolean success) {
                    if(!success) {
                        AlrenoToast.showErrorToast(activity);
                        return;
                    }
                    Bitmap image3D = ImageImporter.importHQbmp(threed_path);
                    if(image3D==null) {
                        AlrenoToast.showErrorToast(activity);
                        return;
                    }
                    pdf_context.setRoomDataModel(room);
                    // generate threed_page_bitmap
                    int[] room_pages = pdf_context.getRooms_content_pages().get(0).getWalls_pages();
                    pdf_context.setPage_number(room_pages[room_pages.length-1]+1);
                    Bitmap picture = PDFUtilsNew.generate_room_threed_page(pdf_context, image3D);
                    if(picture==null) {
                        AlrenoToast.showErrorToast(activity);
                        return;
                    }
                    PDFSimpleImageItem[] new_item = {null};
                    TasksUtils.start_new_static_simply_task(activity,
                            ()-> {
                                // add threed_page
                                pdf_context.setThreedPageInside(0);
                            },
                            /*on_post_executed = */
                            ()->{
                                // The cards change on the main thread, as the dialog shows them.
                                int index = corner_section.getPosition(item);
                                new_item[0] = add_new_page(room, picture, pdf_context.getPage_number(), index, false, PDFSimpleImageItem.TYPE.THREED);
                                // update bitmap_descriptions
                                update_bitmap_pagenumbers(pdf_context);
                                if(new_item[0]!=null)
                                {
                                    index = corner_section.getPosition(new_item[0]);
                                    recyclerView.scrollToPosition(index+1);
                                    File f = new File(threed_path);
                                    new_item[0].setThreed_file(f);
                                    room.addThreedFile(f);
                                }
                            });
                }
            }));
        // photos ***************************************************************************
            stagesCallbacks.publishProgress(stage_list[3]);
            // One page is reserved for photos. If the generator returns none it is released and
            // the room gets no photo range; otherwise the range runs from the reserved page to
            // where the generator left the counter.
            pdf_context.increment_page_number();
            int[] photo_pages = {pdf_context.getPage_number()};
            List<Bitmap> pdf_photos_list = PDFUtilsNew.generate_room_photos(pdf_context);
            if(pdf_photos_list.size()==0) {
                pdf_context.decrement_page_number();
                photo_pages = null;
            }else
                photo_pages = pdf_context.getPage_number() == photo_pages[0]?new int[]{photo_pages[0]}:new int[]{photo_pages[0], pdf_context.getPage_number()};
            // Card page numbers count up from the counter minus the number of photos, advancing
            // only when a card was actually added.
            int page_number = pdf_context.getPage_number() - pdf_photos_list.size();
            for (Bitmap photo_bitmap : pdf_photos_list){
                PDFSimpleImageItem item = add_new_page(room, photo_bitmap, PDFSimpleImageItem.TYPE.PHOTO, page_number);
                if(item!=null) page_number++;
            }

            // Room descriptors are looked up by the order of FLOOR_PLAN cards during renumbering,
            // so their order must match the order of the rooms' cards.
            PDFUtilsNew.ContentPagesDescriptor content_pages = new PDFUtilsNew.ContentPagesDescriptor(room.getName(), floor_pages, walls_pages, threed_pages, photo_pages);
            pdf_context.addRoomPagesDescriptor(content_pages);
    }

    /**
     * Recomputes every card's page number from the descriptors in pdf_context and redraws its
     * label. The descriptors must already reflect the latest insertion or removal.
     */
    private void update_bitmap_pagenumbers(PDFUtilsNew.GeneratorContext pdf_context){
        int room_index=-1;
        PDFUtilsNew.ContentPagesDescriptor content_pages = pdf_context.getFlat_content_pages();
        int threed_index = 0;
        int floor_index=0;
        int walls_index=0;
        int photo_index=0;
        int threed_room_index=0;
        PDFSimpleImageModel model;
        Bitmap bmp;
        // Cards before the first FLOOR_PLAN belong to the flat; each FLOOR_PLAN card moves to the
        // next room descriptor.
        for(int i=0; i<corner_section.getGroupCount(); i++){
            Group casted = corner_section.getGroup(i);
            PDFSimpleImageItem image_item;
            if(casted instanceof PDFSimpleImageItem)
                image_item = (PDFSimpleImageItem)casted;
            else
                continue;
            if(image_item.getType() == PDFSimpleImageItem.TYPE.FLOOR_PLAN)
                room_index++;
            model = image_item.getModel();
            bmp = model.getBmp();
            if(room_index<0) {
                // flat pages placed before the first room
                if(image_item.getType() != PDFSimpleImageItem.TYPE.THREED)
                    threed_index = 0;
                if(image_item.getType() == PDFSimpleImageItem.TYPE.THREED){
                    model.setPagenumber(content_pages.getThreed_pages()[0] + threed_index);
                    threed_index++;
                    update_bmp_pagenumber(bmp, model.getPagenumber());
                }
                continue;
            }
            // From here on, page starts come from the current room's descriptor.
            content_pages = pdf_context.getRooms_content_pages().get(room_index);
            // Each kind keeps its own running offset, reset whenever another kind intervenes. Base
            // and ADDED cards share one run, so FLOOR_PLAN then FLOOR_PLAN_ADDED with floor pages
            // {4} become 4 and 5.
            if(image_item.getType() != PDFSimpleImageItem.TYPE.PHOTO)
                photo_index = 0;
            if(image_item.getType() != PDFSimpleImageItem.TYPE.THREED)
                threed_room_index = 0;
            if(image_item.getType() != PDFSimpleImageItem.TYPE.FLOOR_PLAN && image_item.getType()!= PDFSimpleImageItem.TYPE.FLOOR_PLAN_ADDED)
                floor_index = 0;
            if(image_item.getType() != PDFSimpleImageItem.TYPE.WALLS && image_item.getType()!= PDFSimpleImageItem.TYPE.WALLS_ADDED)
                walls_index = 0;
            if(image_item.getType() == PDFSimpleImageItem.TYPE.FLOOR_PLAN || image_item.getType() == PDFSimpleImageItem.TYPE.FLOOR_PLAN_ADDED) {
                model.setPagenumber(content_pages.getFloor_pages()[0]+floor_index);
                floor_index++;
            }else if(image_item.getType() == PDFSimpleImageItem.TYPE.WALLS || image_item.getType()== PDFSimpleImageItem.TYPE.WALLS_ADDED) {
                model.setPagenumber(content_pages.getWalls_pages()[0]+walls_index);
                walls_index++;
            }else if(image_item.getType() == PDFSimpleImageItem.TYPE.PHOTO) {
                model.setPagenumber(content_pages.getPhoto_pages()[0]+photo_index);
                photo_index++;
            }else if(image_item.getType() == PDFSimpleImageItem.TYPE.THREED) {
                model.setPagenumber(content_pages.getThreed_pages()[0] + threed_room_index);
                threed_room_index++;
            }
            update_bmp_pagenumber(bmp, model.getPagenumber());
        }
    }

    /**
     * Draws the label onto the card bitmap itself, which must be mutable, so both the preview and
     * the written PDF show it.
     */
    private void update_bmp_pagenumber(Bitmap bmp, int pagenumber){
        Canvas tr = new Canvas(bmp);
        final int pagenumber_tv_width = 180;
        final int pagenumber_tv_height = 80;
        int pagenumber_tv_x_offset = 70;
        int pagenumber_tv_y_offset = 100;
        // A 180×80 box sits 70 px from the right edge and 100 px from the bottom; on a 1000×1400
        // bitmap that is left 750, top 1220, right 930, bottom 1300.
        Rect rect = new Rect(bmp.getWidth() - pagenumber_tv_x_offset - pagenumber_tv_width, bmp.getHeight()-pagenumber_tv_y_offset-pagenumber_tv_height, bmp.getWidth()-pagenumber_tv_x_offset, bmp.getHeight()-pagenumber_tv_y_offset);

        // clear previous label
        Paint blank_paint = new Paint();
        blank_paint.setColor(Color.WHITE);
        blank_paint.setStyle(Paint.Style.FILL);
        // Filling the box white erases the previous label before the new number is drawn.
        tr.drawRect(rect, blank_paint);

        // write pagenumber
        Paint paint_text = new Paint();
        paint_text.setColor(Color.parseColor("#6B6BFF"));
        int text_size = 44;
        paint_text.setTextSize(text_size);
        paint_text.setAntiAlias(true);

        String pagenumber_str = activity.getString(R.string.page)+" "+pagenumber;

        int text_height = PaintUtils.getTextHeight(pagenumber_str, paint_text);

        // The baseline is raised by half the spare height; a 32 px high text in the 80 px box sits
        // at 1300 − 24 = 1276 in the example above.
        tr.drawText(pagenumber_str, rect.left, rect.bottom - (rect.height() - text_height)/2, paint_text);
    }

    /**
     * Must run before any other public action, because it creates dialog_view, recyclerView,
     * corner_section and alertDialog. It fills the cards in a staged task and shows the dialog
     * only when that task finishes without cancelling.
     */
    public void show_pdf_preview_dialog(final int dialog_duration_animation, final OnFinishAction onFinishFadeInAnimation){
        // set layout to dialog
        inflater = activity.getLayoutInflater();
        dialog_view = activity.getLayoutInflater().inflate(R.layout.share_pdf_layout, null);

        // init share button
        View share_btn = dialog_view.findViewById(R.id.share_btn);
        TextView share_plan_tv = share_btn.findViewById(R.id.share_plan_tv);
        // show special dialog, if flat is locked
        if(room.is_locked()&&flatDataModel.is_locked()) {
            // show upgrade to pro dialog
             share_btn.setOnClickListener(v->billingManager.show_upgrade_to_pro_dialog(activity, null, result->{
                 AlrenoToast.showErrorToast(activity);
             }));
             share_plan_tv.setText(R.string.unlock_plan);
        } else
            unlock_plan_ui(SharingRoomManager.UNLOCK_FROM_WHERE.INTERNAL);

        // init recycler view
        recyclerView = dialog_view.findViewById(R.id.pdf_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);

        // Init Groupie
        groupAdapter = new GroupAdapter();

        // One section holds every card, and its order is the PDF page order.
        corner_section = new Section();

        groupAdapter.add(corner_section);
        recyclerView.setAdapter(groupAdapter);

        alertDialog = new ImmersiveDialog(activity, R.style.AlertDialogFlamingo);
        alertDialog.setContentView(dialog_view);
        alertDialog.setCancelable(true);

        // setup tap gesture
        View btn_close = dialog_view.findViewById(R.id.close_btn);
        btn_close.setOnClickListener(new DelayedClickListener(v -> {
            // close the dialog
            alertDialog.dismiss();
        }));

        // init background
        dialog_view.findViewById(R.id.background_rl).setOnClickListener(v -> alertDialog.dismiss());

        // The list drives the progress labels in order; the map lets pdf_creation_core publish a
        // stage by start_stagename or by the room folder name.
        final List<Stage> stages = new ArrayList<>();
        final Map<String, Stage[]> stages_map = new HashMap<>();
        String processing_string = activity.getString(R.string.processing);
        String floor_string = activity.getString(R.string.floor);
        String walls_string = activity.getString(R.string.walls);
        String photo_string = activity.getString(R.string.photo);

        Stage flat_general_stage = new Stage(processing_string+" "+activity.getString(R.string.general_info));
        stages.add(flat_general_stage);
        stages_map.put(start_stagename, new Stage[]{flat_general_stage});

        Stage stage1 = new Stage(processing_string+" ("+room.getName()+") "+floor_string);
        Stage stage2 = new Stage(processing_string+" ("+room.getName()+") "+walls_string);
        Stage stage3 = new Stage(processing_string+" ("+room.getName()+") "+"3D");
        Stage stage4 = new Stage(processing_string+" ("+room.getName()+") "+photo_string);
        stages.add(stage1);
        stages.add(stage2);
        stages.add(stage3);
        stages.add(stage4);
        stages_map.put(room.getFolder_name(), new Stage[]{stage1, stage2, stage3, stage4});
        new CancellableTaskProgressLabelling(stages).start_new_task(activity, new OnFinishCancellableAction() {
            @Override
            public void onFinish(final boolean is_cancelled) {
                // On cancel only a toast appears; the dialog is never shown, though some cards may
                // already exist.
                if(is_cancelled){
                    Log.e(TAG, "onFinish :: is_cancelled");
                    AlrenoToast.showNewToast(activity, R.string.cancelled);
                }else {
                    // general animation for appearance elements
                    Animations.down_up_translate_animation(dialog_view.findViewById(R.id.background_rl), dialog_duration_animation, new OnFinishAction() {
                        @Override
                        public void onFinish() {
                            if (onFinishFadeInAnimation != null) onFinishFadeInAnimation.onFinish();
                        }
                    });

                    // The dialog is shown only after all pages render, with the navigation bar
                    // kept hidden.
                    AlrenoAlertDialog.show_with_prevention_of_navigation_bar(alertDialog);
                    AlrenoAlertDialog.navigation_bar_prevention_resume(activity, alertDialog);
                }
            }
        },
        new ProgressStagedCancellableRunnable() {
            @Override
            public void run() {
                pdf_creation_core(stages_map, this);
            }
        }
        );

    }

    /**
     * Rebinds the share button to create_pdf_and_share and sets its label to share; it needs
     * dialog_view, so it can only run after show_pdf_preview_dialog.
     */
    public void unlock_plan_ui(SharingRoomManager.UNLOCK_FROM_WHERE unlock_flag){
        View share_btn = dialog_view.findViewById(R.id.share_btn);
        TextView share_plan_tv = share_btn.findViewById(R.id.share_plan_tv);
        share_btn.setOnClickListener((v) -> create_pdf_and_share());
        share_plan_tv.setText(R.string.share);
    }
}
