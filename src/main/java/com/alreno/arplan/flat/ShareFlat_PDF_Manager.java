/*
 * Builds a scrollable preview of PDF page bitmaps for a flat, lets the user edit, add and delete
 * pages, then writes the pages into a PdfDocument and shares it. show_pdf_preview_dialog creates
 * the card Section and starts a staged, cancellable task that runs pdf_creation_core, which fills
 * the Section with page cards and fills pdf_context with page-range descriptors. Each edit first
 * updates pdf_context, then calls update_bitmap_pagenumbers and generate_content_pages so printed
 * numbers and content pages match the new layout. create_pdf_and_share turns the cards into PDF
 * pages in Section order, so show_pdf_preview_dialog must run before it and before unlock_plan_ui,
 * which needs dialog_view.
 */
package com.alreno.arplan.flat;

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
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingResult;
import com.alreno.arplan.R;
import com.alreno.arplan.app_global.Paths;
import com.alreno.arplan.archive.models.FlatDataModel;
import com.alreno.arplan.archive.models.ProjectModel;
import com.alreno.arplan.archive.models.RoomDataModel;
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
import com.alreno.arplan.utils.CancellableTaskProgressLabelling;
import com.alreno.arplan.utils.DelayedClickListener;
import com.alreno.arplan.utils.AlrenoAlertDialog;
import com.alreno.arplan.utils.AlrenoToast;
import com.alreno.arplan.utils.ImageImporter;
import com.alreno.arplan.utils.JsonUtils;
import com.alreno.arplan.utils.PaintUtils;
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

public class ShareFlat_PDF_Manager {
    /**
     * Log tag used by every Log.e call in this class.
     */
    private final static String TAG = "||||"+ShareFlat_PDF_Manager.class.getSimpleName()+" :";
    // PDF generation
    private static final String start_stagename = "FlatGeneral", end_stagename = "Content";
    /**
     * Flat whose rooms, 3D view files and lock state drive every generated page; 3D files added or
     * deleted in the dialog are written back into it or its rooms.
     */
    private final FlatDataModel flatDataModel;
    /**
     * Host activity, used for strings, for launching preview activities, and as the single place
     * where activity-result and resume listeners are registered.
     */
    private final FullScreenFragmentActivity activity;
    private final BillingManager billingManager;

    // UI
    private RecyclerView recyclerView;
    /**
     * Single Section holding every card in PDF order; the title page is at index 0 and content
     * pages occupy the run starting at index 1, which generate_content_pages relies on.
     */
    private Section corner_section;
    /**
     * Shared generation state created in pdf_creation_core: the current page number, room, lock
     * flag, and the flat and per-room page-range descriptors that renumbering and content pages
     * read.
     */
    private PDFUtilsNew.GeneratorContext pdf_context;

    /**
     * Preview dialog; it is shown when the build task ends uncancelled and dismissed when sharing
     * finishes.
     */
    private Dialog alertDialog;
    private LayoutInflater inflater;
    /**
     * Root view of the inflated preview layout; unlock_plan_ui looks up the share button in it, so
     * it must be set by show_pdf_preview_dialog first.
     */
    private View dialog_view;


    // *************************************************************************************** creation and initialization
    public ShareFlat_PDF_Manager(final FullScreenFragmentActivity activity, final BillingManager billingManager, final FlatDataModel flatDataModel, final OnErrorMessageListener onErrorMessageListener) {
        // Only the activity, flat and billing manager are kept; UI fields stay null until
        // show_pdf_preview_dialog runs.
        Log.e(TAG, "CONSTRUCTOR");
        this.activity           = activity;
        this.flatDataModel      = flatDataModel;
        this.billingManager     = billingManager;
    }

    // **********************************************************************************************************************************************************
    // ************************************************************************************************ UI helper functions *************************************
    // **********************************************************************************************************************************************************
    // create new page card
    private PDFSimpleImageItem add_new_page(final ProjectModel dataModel, final Bitmap bmp_plan, final int pagenumber, final int position, boolean deleteprevious, final PDFSimpleImageItem.TYPE type) {
        // Inserts a card at the given position and returns it, or returns null without touching
        // the Section when the bitmap is null, so callers must null-check before chaining on the
        // result.
        Log.e(TAG, "add_new_page");
        if(bmp_plan==null)  return null;

        PDFSimpleImageModel pdfSimpleImageModel = new PDFSimpleImageModel(bmp_plan, pagenumber, flatDataModel.is_locked());
        // Click routing by card type: cards of an added type and THREED cards go to the delete
        // confirmation, while other cards open the edit popup, with the walls menu chosen when the
        // creation type is WALLS.
        final PDFSimpleImageItem cardItem   = new PDFSimpleImageItem(pdfSimpleImageModel, type, (view, item)->{
            if(PDFSimpleImageItem.isAddType(type)){
                delete_card(item, dataModel);
                return;
            }
            if (item.getType() == PDFSimpleImageItem.TYPE.THREED) {
                delete_card(item, dataModel);
            } else {
                showProjectPopupMenu(item, view, dataModel, type== PDFSimpleImageItem.TYPE.WALLS);
            }
        });

        // With deleteprevious the card at position is removed first, so the new card replaces it
        // instead of shifting it down.
        if(deleteprevious)  corner_section.remove(corner_section.getGroup(position));

        // Inserting at position pushes the card that was there, and everything after it, one slot
        // down.
        corner_section.add(position, cardItem);

        return cardItem;
    }
    private PDFSimpleImageItem add_new_page(final ProjectModel dataModel, final Bitmap bmp_plan, final PDFSimpleImageItem.TYPE type, final int new_pagenumber){
        // Appends at the end of the Section; note the argument order differs from the full
        // overload, with type before page number.
        return add_new_page(dataModel, bmp_plan,new_pagenumber, corner_section.getGroupCount(), false, type);
    }

    private void add_select_threed_btn(final ProjectModel dataModel, PDFAddThreedItem.addThreedBtnCallback addThreedBtnCallback){
        Log.e(TAG, "add_select_threed_btn");
        // The add-3D button is a card of its own type, so loops that read page bitmaps skip it
        // with an instanceof check.
        final PDFAddThreedModel addThreedModel  = new PDFAddThreedModel(dataModel);
        final PDFAddThreedItem addThreedItem    = new PDFAddThreedItem(addThreedModel, addThreedBtnCallback);
        // The button always lands after the cards added so far, which puts it after that model's
        // 3D pages; new 3D pages are later inserted at its position, keeping it last in the group.
        corner_section.add(corner_section.getGroupCount(), addThreedItem);
    }

    private void delete_card(final PDFSimpleImageItem item, final ProjectModel dataModel){
        Log.e(TAG, "delete_card");
        // Nothing changes until the user confirms; cancelling only shows a toast.
        AlrenoAlertDialog.show_custom_simple_dialog(activity,
                () -> {
                    // The position is read before removal so the list can scroll to the card that
                    // preceded the deleted one.
                    final int position = corner_section.getPosition(item);
                    // The descriptor update runs as a task and the card changes run in its finish
                    // callback, so the descriptors are already correct when pages are renumbered
                    // and contents rebuilt.
                    TasksUtils.start_new_static_simply_task(activity, () -> {
                        if(item.getType() == PDFSimpleImageItem.TYPE.FLOOR_PLAN_ADDED){
                            pdf_context.removeFloorplanPage( flatDataModel.getRooms().indexOf(dataModel) );
                        }else if(item.getType() == PDFSimpleImageItem.TYPE.WALLS_ADDED){
                            pdf_context.removeWallsEvolventPage( flatDataModel.getRooms().indexOf(dataModel) );
                        }else if(item.getType() == PDFSimpleImageItem.TYPE.THREED){
                            // The flat's own 3D pages use index -1, while room pages use the
                            // room's index in the flat's room list.
                            pdf_context.removeThreedPage( ((dataModel instanceof FlatDataModel) ? -1 : flatDataModel.getRooms().indexOf((RoomDataModel) dataModel)) );

                            // For 3D cards that have a file attached, the file is dropped from the
                            // model's list, deleted from storage, and the flat's sync state is
                            // rechecked.
                            if(item.getThreed_file()!=null) {
                                dataModel.get3Dviews().remove(item.getThreed_file());
                                item.getThreed_file().delete();
                                flatDataModel.checkForUpdateSyncState(activity);
                            }
                        }
                    }, () -> {
                        // The order matters: remove the card, renumber the remaining cards, then
                        // rebuild the content pages from the updated descriptors. The dialog
                        // shows, so its cards change on the main thread only.
                        corner_section.remove(item);
                        update_bitmap_pagenumbers(pdf_context);
                        generate_content_pages(pdf_context);
                        // Scrolls to the card before the deleted one; e.g. deleting the card at
                        // position 7 scrolls to 6.
                        recyclerView.scrollToPosition(position-1);
                    });
                },
                () -> AlrenoToast.showNewToast(activity, R.string.cancelled), R.string.continue_to_delete);

    }

    private void generate_content_pages(final PDFUtilsNew.GeneratorContext pdf_context){
        // Rebuilds the content pages from the current descriptors, so it must run after any
        // descriptor change and after update_bitmap_pagenumbers.
        Log.e(TAG, "generate_content_pages");
        // clear content pages
        while (corner_section.getGroup(1) instanceof PDFSimpleImageItem
                && ((PDFSimpleImageItem) corner_section.getGroup(1)).getType()== PDFSimpleImageItem.TYPE.CONTENT_PAGE){
            corner_section.remove(corner_section.getGroup(1));
        }
        //
        // add content pages
        pdf_context.setPage_number(1);
        // The page number is reset to 1 before generating content pages.
        int pos=1;
        // Each content page is inserted at index 1, 2, 3 and so on, directly after the title, with
        // card page number 0; e.g. replacing two old content pages with three new ones removes two
        // cards at index 1, then inserts at 1, 2 and 3.
        for (Bitmap pdf_page : PDFUtilsNew.generate_flat_content_pages(pdf_context))
            add_new_page(flatDataModel, pdf_page, 0, pos++, false, PDFSimpleImageItem.TYPE.CONTENT_PAGE);
    }


    private void goTo3DPreview(final RoomDataModel dataModel, final OnImageResultListener imageResultListener){
        Log.e(TAG, "goTo3DPreview");
        // A null room means the flat-wide 3D preview (request code 11); otherwise the room preview
        // (request code 10). Each listener only reacts to its own code and RESULT_OK.
        if (dataModel != null) {
            final Intent intent = new Intent(activity, ThreedPreviewActivity.class);
            intent.putExtra("came from", "ShareFlatActivity");
            intent.putExtra("Room path", dataModel.getPathToFolder());
            // The listener is set before launching, and the returned extra is a screenshot file
            // path passed on as the key with isReady true.
            activity.setOnActivityResultListener(new onActivityResultListener() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    if(resultCode == Activity.RESULT_OK && requestCode == 10) {
                        String key = data.getStringExtra("3D screenshot path key");
                        imageResultListener.gotImage(key, true);
                    }
                }
            });
            activity.startActivityForResult(intent, 10);
        } else {
            final Intent intent = new Intent(activity, ThreedFlatPreviewActivity.class);
            intent.putExtra("came from", "ShareFlatActivity");
            intent.putExtra("Flat path", flatDataModel.getPathToFolder());
            activity.setOnActivityResultListener(new onActivityResultListener() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    if(resultCode == Activity.RESULT_OK && requestCode == 11) {
                        String key = data.getStringExtra("3D flat screenshot path key");
                        imageResultListener.gotImage(key, true);
                    }
                }
            });
            activity.startActivityForResult(intent, 11);
        }
    }

    // **********************************************************************************************************************************************************
    // **************************************************************************************** PDF creation core ***************************************
    // **********************************************************************************************************************************************************
    private void pdf_creation_core(final Map<String, Stage[]> stages_map, final ProgressStagedCancellableRunnable progressStagedCancellableRunnable){
        Log.e(TAG, "pdf_creation_core");

        // ============================================================================= title page
        progressStagedCancellableRunnable.publishProgress(stages_map.get(start_stagename)[0]);

        // The context is created here, inside the build task, so pdf_context stays null until the
        // dialog content has been built.
        pdf_context = new PDFUtilsNew.GeneratorContext(activity, inflater, progressStagedCancellableRunnable, flatDataModel, null, 0, flatDataModel.is_locked(), true);

        //
        Bitmap title_page   = PDFUtilsNew.generate_flat_titlepage(pdf_context);

        // add title page
        add_new_page(flatDataModel, title_page, PDFSimpleImageItem.TYPE.JUST_IMAGE, 0);
        //
        // ============================================================================= floor-walls pages
        //// add FLOOR PLAN page
        final int[] page_numbers_of_floor_plans = {1};
        // The flat plan is page 1, and this array doubles as the flat descriptor's floor-plan
        // range.
        pdf_context.setPage_number(page_numbers_of_floor_plans[0]);
        Bitmap plan_bmp = PDFUtilsNew.generate_flat_plan_page(pdf_context);
        add_new_page(flatDataModel, plan_bmp, PDFSimpleImageItem.TYPE.JUST_IMAGE, pdf_context.getPage_number());

        // Holds at most two entries, the first and latest 3D page numbers; e.g. pages 2, 3 and 4
        // end as {2, 4}.
        int[] page_numbers_of_threed_views_flat = null;
        for (int index=0; index<flatDataModel.get3Dviews().size(); index++){
            final File threedFile = flatDataModel.get3Dviews().get(index);
            Bitmap img_bmp = ImageImporter.importHQbmp(threedFile.getAbsolutePath());
            if(img_bmp==null)   continue;

            // The number is advanced before generating and rolled back when generation returns
            // null, so a failed page uses up no number. Files whose image fails to load are
            // skipped without advancing.
            pdf_context.increment_page_number();
            Bitmap threed_page = PDFUtilsNew.generate_flat_threed_page(pdf_context, img_bmp);
            // add THREED page
            if(threed_page==null) pdf_context.decrement_page_number();
            else {
                add_new_page(flatDataModel, threed_page, PDFSimpleImageItem.TYPE.THREED, pdf_context.getPage_number()).setThreed_file(threedFile);
                if (page_numbers_of_threed_views_flat == null) {
                    page_numbers_of_threed_views_flat = new int[]{pdf_context.getPage_number()};
                } else {
                    page_numbers_of_threed_views_flat = new int[]{page_numbers_of_threed_views_flat[0], pdf_context.getPage_number()};
                }
            }
        }
        // The flat descriptor has floor-plan and 3D ranges only; walls and photo ranges are null
        // for the flat as a whole.
        PDFUtilsNew.ContentPagesDescriptor content_pages_descriptor = new PDFUtilsNew.ContentPagesDescriptor(flatDataModel.getName(), page_numbers_of_floor_plans, null, page_numbers_of_threed_views_flat, null);
        pdf_context.setFlat_content_pages_descriptor(content_pages_descriptor);

        //// ADD START 3D BUTTON
        Log.e(TAG, "pdf_creation_core :: 2");
        // The flat's add-3D button opens the flat 3D preview; the page for the returned screenshot
        // is numbered one past the flat's last content page.
        add_select_threed_btn(flatDataModel, addThreedItem -> goTo3DPreview(null, new OnImageResultListener() {
            @Override
            public void gotImage(String key, boolean isReady) {
                if(!isReady) {
                    AlrenoToast.showErrorToast(activity);
                    return;
                }

                final Bitmap img_bmp = ImageImporter.importHQbmp(key);
                if(img_bmp==null){
                    AlrenoToast.showErrorToast(activity);
                }else {

                    pdf_context.setLocked( flatDataModel.is_locked() );
                    // The new 3D page takes the page after the flat's current last page; e.g. a
                    // last page of 3 gives 4.
                    pdf_context.setPage_number( pdf_context.getFlat_content_pages().getLastPagenumber() + 1 );
                    Bitmap threed_page = PDFUtilsNew.generate_flat_threed_page(pdf_context, img_bmp);
                    // add THREED page
                    if(threed_page==null) AlrenoToast.showErrorToast(activity);
                    else{

                        final PDFSimpleImageItem[] new_page = {null};
                        // setThreedPageInside(-1) updates the flat's 3D range before the finish
                        // callback renumbers cards and rebuilds contents from it.
                        TasksUtils.start_new_static_simply_task(activity, () -> {
                            pdf_context.setThreedPageInside( -1 );
                        }, () -> {
                            // The cards change on the main thread, as the dialog shows them.
                            new_page[0] = add_new_page(flatDataModel, threed_page, pdf_context.getPage_number(), corner_section.getPosition(addThreedItem), false, PDFSimpleImageItem.TYPE.THREED);

                            update_bitmap_pagenumbers(pdf_context);
                            generate_content_pages(pdf_context);
                            if(new_page[0]!=null) {
                                final int position = corner_section.getPosition(new_page[0]);
                                // position + 1 is the add-3D button just below the new page, so
                                // both stay in view.
                                recyclerView.scrollToPosition(position + 1);

                                final File f = new File(key);
                                new_page[0].setThreed_file(f);
                                flatDataModel.addThreedFile(f);
                            }
                        });
                    }
                }
            }
        }));


        //// add ROOM pages
        Log.e(TAG, "pdf_creation_core :: add room pages");
        for (RoomDataModel room_dataModel : flatDataModel.getRooms()) {
            // Stage array indexes 0 to 3 are floor, walls, 3D and photo, matching the order in
            // which show_pdf_preview_dialog builds them.
            Stage[] room_stages = stages_map.get(room_dataModel.getFolder_name());

            // FLOOR PLAN page
            progressStagedCancellableRunnable.publishProgress(room_stages[0]);
            pdf_context.setRoomDataModel(room_dataModel);
            pdf_context.increment_page_number();
            // Each room page takes the next number; a null result rolls the number back and leaves
            // the range null in the room descriptor.
            Bitmap plan = PDFUtilsNew.generate_room_plan_page(pdf_context, true, null);
            int[] plan_numbers = null;
            if(plan==null) {
                pdf_context.decrement_page_number();
            } else {
                plan_numbers = new int[] {pdf_context.getPage_number()};
            }
            // A null plan bitmap adds no card, because add_new_page returns early.
            add_new_page(room_dataModel, plan, PDFSimpleImageItem.TYPE.FLOOR_PLAN, pdf_context.getPage_number());

            // WALLS EVOLVENT page
            progressStagedCancellableRunnable.publishProgress(room_stages[1]);
            pdf_context.increment_page_number();
            Bitmap walls_evolvent = PDFUtilsNew.generate_room_walls_evolvent(pdf_context, null);
            int[] walls_numbers = null;
            if(walls_evolvent==null){
                pdf_context.decrement_page_number();
            }else {
                walls_numbers = new int[] {pdf_context.getPage_number()};
            }
            // The walls page follows the same advance-or-roll-back numbering as the floor plan.
            add_new_page(room_dataModel, walls_evolvent, PDFSimpleImageItem.TYPE.WALLS, pdf_context.getPage_number());

            // THREED pages
            progressStagedCancellableRunnable.publishProgress(room_stages[2]);
            int[] threed_numbers = null;
            // The room's 3D range keeps the first and latest numbers only, as with the flat's 3D
            // pages.
            for (int index=0; index<room_dataModel.get3Dviews().size(); index++){
                final File threedFile = room_dataModel.get3Dviews().get(index);
                Bitmap img_bmp = ImageImporter.importHQbmp(threedFile.getAbsolutePath());
                if(img_bmp==null)   continue;

                pdf_context.increment_page_number();
                Bitmap threed_page = PDFUtilsNew.generate_room_threed_page(pdf_context, img_bmp);
                // add THREED page
                if(threed_page==null) pdf_context.decrement_page_number();
                else {
                    add_new_page(room_dataModel, threed_page, PDFSimpleImageItem.TYPE.THREED, pdf_context.getPage_number()).setThreed_file(threedFile);
                    if (threed_numbers == null) {
                        threed_numbers = new int[]{pdf_context.getPage_number()};
                    } else {
                        threed_numbers = new int[]{threed_numbers[0], pdf_context.getPage_number()};
                    }
                }
            }

            //// ADD START 3D BUTTON
            add_select_threed_btn(room_dataModel, addThreedItem -> goTo3DPreview(room_dataModel, new OnImageResultListener() {
                @Override
                public void gotImage(String key, boolean isReady) {
                    if(!isReady) {
                        AlrenoToast.showErrorToast(activity);
                        return;
                    }

                    final Bitmap img_bmp = ImageImporter.importHQbmp(key);
                    if(img_bmp==null){
                        AlrenoToast.showErrorToast(activity);
                    }else {

                        // The room's index in the flat selects both its descriptor and the
                        // descriptor update below.
                        final int room_index = flatDataModel.getRooms().indexOf(room_dataModel);
                        pdf_context.setRoomDataModel(room_dataModel);
                        pdf_context.setLocked( flatDataModel.is_locked() );
                        int[] walls_numbers = pdf_context.getRooms_content_pages().get(room_index).getWalls_pages();
                        // The new 3D page is numbered one past the last walls page;
                        // update_bitmap_pagenumbers then redraws the number from the room's
                        // descriptor and the card's place in its run.
                        pdf_context.setPage_number( walls_numbers[walls_numbers.length-1] + 1 );
                        Bitmap threed_page = PDFUtilsNew.generate_room_threed_page(pdf_context, img_bmp);
                        // add THREED page
                        if(threed_page==null) AlrenoToast.showErrorToast(activity);
                        else{

                            final PDFSimpleImageItem[] new_page = {null};
                            TasksUtils.start_new_static_simply_task(activity, () -> {
                                // Updates the room's 3D range before the finish callback renumbers
                                // cards and rebuilds contents.
                                pdf_context.setThreedPageInside( room_index );
                            }, () -> {
                                // The cards change on the main thread, as the dialog shows them.
                                new_page[0] = add_new_page(room_dataModel, threed_page, pdf_context.getPage_number(), corner_section.getPosition(addThreedItem), false, PDFSimpleImageItem.TYPE.THREED);

                                update_bitmap_pagenumbers(pdf_context);
                                generate_content_pages(pdf_context);
                                if(new_page[0]!=null) {
                                    final int position = corner_section.getPosition(new_page[0]);
                                    recyclerView.scrollToPosition(position + 1);

                                    final File f = new File(key);
                                    new_page[0].setThreed_file(f);
                                    room_dataModel.addThreedFile(f);
                                }
                            });
                        }
                    }
                }
            }));


            // PHOTO pages
            Log.e(TAG, "pdf_creation_core :: progressStagedCancellableRunnable.publishProgress(room_stages[3])");
            // The first photo page number is reserved before generation; with no photos it is
            // rolled back and the range becomes null.
            progressStagedCancellableRunnable.publishProgress(room_stages[3]);
            pdf_context.increment_page_number();
            // If the context's number did not move during photo generation, the range holds one
            // number; otherwise it holds the first and the last.
            int[] photo_numbers = {pdf_context.getPage_number()};
            // generating all photo pages and adding them to standard list
            List<Bitmap> photo_bitmaps = PDFUtilsNew.generate_room_photos(pdf_context);
            if(photo_bitmaps.size()==0) {
                pdf_context.decrement_page_number();
                photo_numbers = null;
            } else {
                photo_numbers = (pdf_context.getPage_number()==photo_numbers[0])?new int[]{photo_numbers[0]}:new int[]{photo_numbers[0], pdf_context.getPage_number()};
            }
            // adding photo pages to UI
            int new_page_number = pdf_context.getPage_number()-photo_bitmaps.size();
            // Card numbers are taken by subtracting the photo count from the context's page
            // number, and a card that fails to add does not advance the count.
            for(Bitmap photo_plan : photo_bitmaps) {
                PDFSimpleImageItem new_page = add_new_page(room_dataModel, photo_plan, PDFSimpleImageItem.TYPE.PHOTO, new_page_number);
                if(new_page!=null)
                    new_page_number++;
            }

            // One descriptor per room, added in room-list order, so descriptor index matches both
            // the room index and update_bitmap_pagenumbers' count of FLOOR_PLAN cards.
            PDFUtilsNew.ContentPagesDescriptor content_pages_descriptor_room = new PDFUtilsNew.ContentPagesDescriptor(room_dataModel.getName(), plan_numbers, walls_numbers, threed_numbers, photo_numbers);
            pdf_context.addRoomPagesDescriptor(content_pages_descriptor_room);
        }

        // generate_flat_content
        Log.e(TAG, "pdf_creation_core :: progressStagedCancellableRunnable.publishProgress(stages_map.get(end_stagename)[0])");
        progressStagedCancellableRunnable.publishProgress(stages_map.get(end_stagename)[0]);
        // Content pages are built last, once every room descriptor exists.
        generate_content_pages(pdf_context);
    }


    // **********************************************************************************************************************************************************
    // ********************************************************************************************* General functions **********************************************
    // **********************************************************************************************************************************************************
    // switch image in corner card
    private void replace_image(final PDFSimpleImageItem cardItem, final Bitmap bitmap){
        Log.e(TAG, "replace_image");
        // A null bitmap leaves the card's current image in place.
        if(bitmap == null)  return;

        PDFSimpleImageModel model = cardItem.getModel();
        model.setBmp(bitmap);
        //
        corner_section.notifyChanged();
    }

    // updating page numbers of all cards
    private void update_bitmap_pagenumbers(final PDFUtilsNew.GeneratorContext pdf_context){
        Log.e(TAG, "update_bitmap_pagenumbers");
        // Walks every card in order, renumbering from descriptor ranges; each counter restarts at
        // 0 whenever the card type changes, so consecutive cards of one type count up from that
        // range's first page.
        int room_index = -1, c1_page_number = 0, c2_page_number = 0, c3_page_number = 0, c4_page_number = 0, threed_number = 0;
        Group group;
        for (int i=0; i<corner_section.getGroupCount(); i++){
            group = corner_section.getGroup(i);
            if(!(group instanceof PDFSimpleImageItem))  continue;
            PDFSimpleImageItem cardItem = (PDFSimpleImageItem) group;
            // Each FLOOR_PLAN card starts the next room; cards before the first one belong to the
            // flat and use the flat descriptor.
            if(cardItem.getType() == PDFSimpleImageItem.TYPE.FLOOR_PLAN)    room_index++;
            PDFSimpleImageModel model = cardItem.getModel();
            Bitmap bmp_page = model.getBmp();

            // Room cards: e.g. floor_pages[0] = 5 with a FLOOR_PLAN card then a FLOOR_PLAN_ADDED
            // card gives 5 and 6; the next WALLS card resets the floor counter and starts at
            // walls_pages[0].
            if(room_index>=0) {
                PDFUtilsNew.ContentPagesDescriptor room_navigation_pages = pdf_context.getRooms_content_pages().get(room_index);

                c4_page_number = (cardItem.getType() == PDFSimpleImageItem.TYPE.PHOTO) ? c4_page_number : 0;
                threed_number = (cardItem.getType() == PDFSimpleImageItem.TYPE.THREED) ? threed_number : 0;
                c1_page_number = (cardItem.getType() == PDFSimpleImageItem.TYPE.FLOOR_PLAN || cardItem.getType() == PDFSimpleImageItem.TYPE.FLOOR_PLAN_ADDED) ? c1_page_number : 0;
                c2_page_number = (cardItem.getType() == PDFSimpleImageItem.TYPE.WALLS || cardItem.getType() == PDFSimpleImageItem.TYPE.WALLS_ADDED) ? c2_page_number : 0;
                //
                if (cardItem.getType() == PDFSimpleImageItem.TYPE.FLOOR_PLAN || cardItem.getType() == PDFSimpleImageItem.TYPE.FLOOR_PLAN_ADDED) {
                    // The post-increment uses the counter's value before adding 1, so the first
                    // card of a run gets exactly the range start.
                    model.setPagenumber(room_navigation_pages.getFloor_pages()[0] + (c1_page_number++));
                } else if (cardItem.getType() == PDFSimpleImageItem.TYPE.WALLS || cardItem.getType() == PDFSimpleImageItem.TYPE.WALLS_ADDED) {
                    model.setPagenumber(room_navigation_pages.getWalls_pages()[0] + (c2_page_number++));
                } else if (cardItem.getType() == PDFSimpleImageItem.TYPE.PHOTO) {
                    model.setPagenumber(room_navigation_pages.getPhoto_pages()[0] + (c4_page_number++));
                } else if (cardItem.getType() == PDFSimpleImageItem.TYPE.THREED) {
                    model.setPagenumber(room_navigation_pages.getThreed_pages()[0] + (threed_number++));
                }
            }else {
                // Before any room, only the flat's THREED cards are renumbered; the title, content
                // and flat plan cards are skipped by the continue below and keep their numbers.
                PDFUtilsNew.ContentPagesDescriptor flat_navigation_pages = pdf_context.getFlat_content_pages();

                // Consecutive flat 3D cards get threed_pages[0], threed_pages[0] + 1, and so on.
                c3_page_number = (cardItem.getType() == PDFSimpleImageItem.TYPE.THREED) ? c3_page_number : 0;
                if (cardItem.getType() == PDFSimpleImageItem.TYPE.THREED) {
                    model.setPagenumber(flat_navigation_pages.getThreed_pages()[0] + (c3_page_number++));
                }else {
                    continue;
                }
            }

            // The new number is drawn straight into the card's bitmap, replacing the old printed
            // number.
            update_bmp_pagenumber(bmp_page, model.getPagenumber());
        }
    }

    // updating page number of an image
    private void update_bmp_pagenumber(final Bitmap bmp_page, final int pagenumber){
        Log.e(TAG, "update_bmp_pagenumber");
        // Draws onto the page bitmap in place; an Android Canvas needs a mutable bitmap for this.
        Canvas canvas = new Canvas(bmp_page);

        // Box 180 by 80 pixels, 70 from the right edge and 100 from the bottom; e.g. a 1000 by
        // 1400 page gives the rectangle (750, 1220) to (930, 1300). It is filled white to erase
        // the previous number.
        Rect page_number_rect = new Rect(bmp_page.getWidth()-70-180,  bmp_page.getHeight()-100-80,
                bmp_page.getWidth()-70, bmp_page.getHeight()-100);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(page_number_rect, paint);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#6B6BFF"));
        // 44 pixel text, with its height measured so it can be centred vertically in the box.
        paint.setTextSize(44);
        String text = activity.getString(R.string.page)+" "+pagenumber;
        int textHeight = PaintUtils.getTextHeight(text, paint);

        // Baseline at the box bottom minus half the spare height; e.g. a text height of 32 in an
        // 80 pixel box gives 1300 - 24 = 1276.
        canvas.drawText(text,
                page_number_rect.left, page_number_rect.bottom - (page_number_rect.height() - textHeight )/2 , paint);
    }


    // **********************************************************************************************************************************************************
    // ****************************************************************************************** PDF sharing core **********************************************
    // **********************************************************************************************************************************************************
    public void create_pdf_and_share(){
        Log.e(TAG, "create_pdf_and_share");
        final List<Stage> stages_list = new ArrayList<>();
        final Stage gathering_pdf = new Stage(activity.getString(R.string.gathering_pdf_images));
        final Stage forming_pdf = new Stage(activity.getString(R.string.preparing_pdf_to_send));
        stages_list.add(gathering_pdf);
        stages_list.add(forming_pdf);
        final CancellableTaskProgressLabelling cancellableTaskProgressLabelling = new CancellableTaskProgressLabelling(stages_list);
        // Temporary file named after the flat, with slashes replaced so the name cannot add
        // folders; e.g. a name of A/B becomes A_B.pdf under the plans PDF folder.
        final String path_to_temp_pdf = Paths.pathToPlansPDF + flatDataModel.getName().replace("/", "_") + ".pdf";
        // One-element array so the worker can record a write failure that the finish callback then
        // reads.
        final boolean[] write_failed = {false};
        cancellableTaskProgressLabelling.start_new_task(activity, new OnFinishCancellableAction() {
            @Override
            public void onFinish(boolean is_cancelled) {
                // The preview dialog closes whatever the outcome; cancelled and failed runs also
                // delete the partial file.
                AlrenoAlertDialog.dismissDialog(alertDialog);

                if(is_cancelled){
                    AlrenoToast.showNewToast(activity, R.string.cancelled);
                    StorageUtils.deleteRecursive(path_to_temp_pdf);
                }else if(write_failed[0]){
                    AlrenoToast.showErrorToast(activity);
                    StorageUtils.deleteRecursive(path_to_temp_pdf);
                }else {
                    Intent sharingIntent = ShareUtils.createPDFsentIntent(activity, path_to_temp_pdf, flatDataModel.getName());
                    activity.startActivity(sharingIntent);
                    // The file is deleted on the next resume, after the share target has had its
                    // chance to read it.
                    activity.addOnResumeListener(() -> {
                        StorageUtils.deleteRecursive(path_to_temp_pdf);
                    });
                }
            }
        }, new ProgressStagedCancellableRunnable() {
            @Override
            public void run() {
                // GATHERING PDF IMAGES
                publishProgress(gathering_pdf);

                // Short pause before building the document.
                try {
                    // Fixed one-second wait after publishing the first stage.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // FORMING PDF
                PdfDocument pdfDocument = new PdfDocument();
                int pagenumber = 1;
                // Cards are read in Section order and the loop stops early if the task is
                // cancelled; add-3D buttons and cards without a bitmap are skipped.
                for(int i=0; i<corner_section.getGroupCount() && isRunning; i++) {
                    if(! (corner_section.getGroup(i) instanceof PDFSimpleImageItem))    continue;
                    Bitmap page_bmp = ( (PDFSimpleImageItem) corner_section.getGroup(i) ).getModel().getBmp();
                    if(page_bmp==null)  continue;

                    // Each PDF page is sized to its bitmap and given consecutive document page
                    // numbers from 1, independent of the numbers printed on the images.
                    PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(page_bmp.getWidth(), page_bmp.getHeight(), pagenumber++).create();
                    PdfDocument.Page page = pdfDocument.startPage(pageInfo);
                    // An identity Matrix draws the bitmap unscaled at the page's top-left corner.
                    page.getCanvas().drawBitmap(page_bmp, new Matrix(), null);
                    pdfDocument.finishPage(page);
                }
                publishProgress(forming_pdf);
                // Nothing is written after cancellation, and an exception while writing sets
                // write_failed.
                if(isRunning) {
                    try (FileOutputStream fileOutputStream = new FileOutputStream(path_to_temp_pdf)) {
                        pdfDocument.writeTo(fileOutputStream);
                    } catch (Exception e) {
                        e.printStackTrace();
                        write_failed[0] = true;
                    }
                }
                // The document is closed in every path.
                pdfDocument.close();
            }
        });
    }



    // **********************************************************************************************************************************************************
    // ****************************************************************************************** Dialog generation *********************************************
    // **********************************************************************************************************************************************************
    // whether the dialog is being shown or not
    public boolean is_dialog_showing() {
        // Delegates to AlrenoAlertDialog with the current dialog, which is null before
        // show_pdf_preview_dialog runs.
        return AlrenoAlertDialog.is_alert_showing(alertDialog);
    }
    // dialog
    public void show(int total_animation_time, OnFinishAction onFinishFadeInAnimation) {
        Log.e(TAG, "show");
        show_pdf_preview_dialog(total_animation_time, new OnFinishAction() {
            @Override
            public void onFinish() {
                // This wrapper calls the callback without a null check, so show needs a non-null
                // callback, while show_pdf_preview_dialog accepts null.
                onFinishFadeInAnimation.onFinish();
            }
        });
    }

    // ==================================================================== Popup menu callbacks callback
    public void showProjectPopupMenu(final PDFSimpleImageItem cardview, final View imageView, final ProjectModel dataModel, boolean is_walls){
        Log.e(TAG, "showProjectPopupMenu");
        final PopupMenu popup = new PopupMenu(activity, imageView, 0,  R.attr.popupMenuStyle, R.style.CustomPopupTheme);
        // The cast requires a room model, so only room floor-plan and walls cards may open this
        // menu.
        final RoomDataModel roomDataModel = (RoomDataModel) dataModel;
        final PDFSimpleImageModel model = cardview.getModel();
        // Walls cards get the walls menu; floor-plan cards get the inverse menu when all values
        // are currently shown, otherwise the normal one.
        popup.getMenuInflater().inflate(is_walls?R.menu.popup_pdf_edit_walls:(model.isAll_values_showed()?R.menu.popup_pdf_edit_floorplan_inverse:R.menu.popup_pdf_edit_floorplan), popup.getMenu());


        // configure pdf_context
        pdf_context.setRoomDataModel( roomDataModel );
        // The context is pointed at this card's room, page number and lock state before any menu
        // action regenerates an image.
        pdf_context.setPage_number( model.getPagenumber() );
        pdf_context.setLocked( flatDataModel.is_locked() );

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            private Bitmap generate_image(final ScalableTranslatableView.ExternalTransformation externalTransformation, boolean is_with_all_values){
                Log.e(TAG, "showProjectPopupMenu :: generate_image :: from_walls_card = "+is_walls);
                // The all-values flag only affects floor plans; walls pages ignore it.
                return is_walls
                        ? PDFUtilsNew.generate_room_walls_evolvent(pdf_context, externalTransformation)
                        : PDFUtilsNew.generate_room_plan_page(pdf_context, is_with_all_values, externalTransformation);
            }
            private void change_image(final ScalableTranslatableView.ExternalTransformation externalTransformation){
                // Regenerates the card with the card's current all-values flag and swaps the
                // bitmap in place; no renumbering is needed because the page keeps its number.
                Bitmap image = generate_image(externalTransformation, model.isAll_values_showed());
                if(image==null){
                    AlrenoToast.showErrorToast(activity);
                }else {
                    replace_image(cardview, image);
                }
            }

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Log.e(TAG, "showProjectPopupMenu :: onMenuItemClick");
                final Intent intent = new Intent(activity, is_walls?RoomWallsPreviewActivity.class:RoomFloorplanPreviewActivity.class);
                intent.putExtra("Room path", roomDataModel.getPathToFolder());
                intent.putExtra("Flat path", flatDataModel.getPathToFolder());
                final int itemId = item.getItemId();
                // Show values flips the card's flag, then regenerates with the untransformed view.
                if (itemId == R.id.show_values) {
                    Log.e(TAG, "showProjectPopupMenu :: onMenuItemClick :: show_values");
                    model.switchAllValuesFlag();
                    pdf_context.setPage_number(model.getPagenumber());

                    change_image(null);

                    return true;
                }
                // make SELECT VIEW item clicked and show other view
                if (itemId == R.id.select_view) {
                    // start the viewer (130 - floor plan, 131 - walls)
                    activity.startActivityForResult(intent, is_walls?131:130);
                    // Request 131 is walls and 130 is floor plan; the code selects the extra key,
                    // and the returned JSON is parsed into a view transformation used to redraw
                    // this same card.
                    activity.setOnActivityResultListener(new onActivityResultListener() {
                        @Override
                        public void onActivityResult(int requestCode, int resultCode, Intent data) {
                            if(resultCode == Activity.RESULT_OK){
                                final String json_string = data.getStringExtra(
                                        requestCode== 131?"walls transformation key" : "floor plan transformation key"
                                );
                                // get transformation from json
                                final ScalableTranslatableView.ExternalTransformation transformation = JsonUtils.readDataFromFile(json_string, ScalableTranslatableView.ExternalTransformation.class);
                                // regenerate bitmap with new transformation
                                pdf_context.setPage_number(model.getPagenumber());
                                // The card keeps its page number, so only the image changes.
                                change_image(transformation);
                            }
                        }
                    });
                    return true;
                }
                // make ADD VIEW item clicked and show second view
                if (itemId == R.id.add_view) {
                    // start the viewer
                    Log.e(TAG, "showProjectPopupMenu :: onMenuItemClick :: add_view clicked");
                    activity.startActivityForResult(intent, is_walls?131:130);
                    // Same viewer flow as select view, but the result becomes a new card numbered
                    // one after the source card; floor plans take the all-values extra, defaulting
                    // to the card's flag, while walls always pass true.
                    activity.setOnActivityResultListener(new onActivityResultListener() {
                        @Override
                        public void onActivityResult(int requestCode, int resultCode, Intent data) {
                            if(resultCode == Activity.RESULT_OK){
                                // different page number for further addition
                                pdf_context.setPage_number( model.getPagenumber()+1 );
                                // read transformation
                                final String json_string = data.getStringExtra(
                                        requestCode== 131?"walls transformation key" : "floor plan transformation key"
                                );
                                // get transformation from json
                                final ScalableTranslatableView.ExternalTransformation transformation = JsonUtils.readDataFromFile(json_string, ScalableTranslatableView.ExternalTransformation.class);
                                // read all_values flag
                                boolean all_values = (requestCode == 130)?
                                        data.getBooleanExtra("floor plan all values key", model.isAll_values_showed())
                                        :true;
                                // generate image
                                Bitmap bmp_plan =  generate_image(transformation, all_values);
                                // A failed generation only shows an error toast; no card or
                                // descriptor changes.
                                if(bmp_plan==null) {
                                    Log.e(TAG, "showProjectPopupMenu :: onMenuItemClick :: Bitmap plan is NULL");
                                    AlrenoToast.showErrorToast(activity);
                                }else {
                                    Log.e(TAG, "showProjectPopupMenu :: onMenuItemClick :: Bitmap plan = "+bmp_plan);
                                    // The dialog shows, so its cards change here, on the main thread.
                                    // The new card goes right after the source card and takes
                                    // the add-type counterpart of the source card's type.
                                    final PDFSimpleImageItem new_page = add_new_page(dataModel, bmp_plan, model.getPagenumber()+1, corner_section.getPosition(cardview)+1, false, cardview.getAddType(cardview.getType()));

                                    // The descriptor range is widened for the room's floor-plan or
                                    // walls pages before renumbering, so counts from range starts
                                    // cover the added card.
                                    if(new_page.getType() == PDFSimpleImageItem.TYPE.FLOOR_PLAN_ADDED)
                                        pdf_context.setRoomFloorplanPageInside(flatDataModel.getRooms().indexOf(dataModel));
                                    else
                                        pdf_context.setRoomWallsPageInside(flatDataModel.getRooms().indexOf(dataModel));
                                    // Renumber, rebuild contents, then scroll, as in delete_card
                                    // and the add-3D flows.
                                    update_bitmap_pagenumbers(pdf_context);
                                    generate_content_pages(pdf_context);
                                    final int position = corner_section.getPosition(new_page);
                                    recyclerView.scrollToPosition(position);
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

    public void show_pdf_preview_dialog(final int total_animation_time, final OnFinishAction finishDialogAnimation){
        Log.e(TAG, "show_pdf_preview_dialog");
        // open dialog
        inflater = activity.getLayoutInflater();
        // The inflater is kept because pdf_creation_core hands it to the generator context.
        dialog_view = inflater.inflate(R.layout.share_pdf_layout, null);

        View share_btn = dialog_view.findViewById(R.id.share_btn);
        TextView share_plan_tv = share_btn.findViewById(R.id.share_plan_tv);
        // show share button
        if(flatDataModel.is_locked()){
            // A locked flat's share button opens the upgrade dialog, and a billing error shows an
            // error toast.
            share_btn.setOnClickListener(v -> {
                billingManager.show_upgrade_to_pro_dialog(activity, null, new OnErrorMessageListener() {
                    @Override
                    public void result(BillingResult billingResult) {
                        AlrenoToast.showErrorToast(activity);
                    }
                });
            });
            share_plan_tv.setText(R.string.unlock_plan);
        }else {
            unlock_plan_ui();
        }


        // setup and show recyclerview
        recyclerView = ((RecyclerView) dialog_view.findViewById(R.id.pdf_recyclerview));
        // A vertical list with one GroupAdapter whose only group is corner_section, so every card
        // change appears here.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);

        GroupAdapter adapter = new GroupAdapter();
        corner_section = new Section();
        adapter.add(corner_section);
        recyclerView.setAdapter(adapter);


        // Both the close button and a tap on the background dismiss the dialog; the close button
        // is wrapped in DelayedClickListener.
        alertDialog = new ImmersiveDialog(activity, R.style.AlertDialogFlamingo);
        alertDialog.setContentView(dialog_view);
        alertDialog.setCancelable(true);
        dialog_view.findViewById(R.id.close_btn).setOnClickListener(new DelayedClickListener(v ->{
            alertDialog.dismiss();
        }));
        dialog_view.findViewById(R.id.background_rl).setOnClickListener(v ->{
            alertDialog.dismiss();
        });

        // PROGRESS DIALOG ======================================================================================
        List<Stage> stages_list = new ArrayList<>();
        // Stages are listed in the order pdf_creation_core publishes them: general info, four per
        // room, then finishing.
        final Map<String, Stage[]> stages_map = new HashMap<>();
        String preparing = activity.getString(R.string.processing);
        String floor = activity.getString(R.string.floor);
        String walls = activity.getString(R.string.walls);
        String photo = activity.getString(R.string.photo);

        //// collecting stages
        Stage general_stage = new Stage(preparing +" "+ activity.getString(R.string.general_info));
        stages_list.add(general_stage);
        // The general stage is stored under start_stagename for the title and flat pages.
        stages_map.put(start_stagename, new Stage[]{ general_stage });
        // collecting stages of every room
        for (RoomDataModel room_dataModel : flatDataModel.getRooms()) {
            // Per-room order of floor, walls, 3D, photo; pdf_creation_core indexes this array by
            // these positions.
            Stage[] room_stages = {
                    new Stage(preparing+" ("+ room_dataModel.getName() +") "+ floor),
                    new Stage(preparing+" ("+ room_dataModel.getName() +") "+ walls),
                    new Stage(preparing+" ("+ room_dataModel.getName() +") 3D"),
                    new Stage(preparing+" ("+ room_dataModel.getName() +") "+ photo)
            };
            stages_list.add(room_stages[0]);
            stages_list.add(room_stages[1]);
            stages_list.add(room_stages[2]);
            stages_list.add(room_stages[3]);
            // Keyed by folder name, so two rooms with the same folder name would share the later
            // room's stages.
            stages_map.put(room_dataModel.getFolder_name(), room_stages);
        }
        Stage finishing_stage = new Stage(activity.getString(R.string.finishing));
        stages_list.add(finishing_stage);
        stages_map.put(end_stagename, new Stage[]{ finishing_stage });
        //// starting staged task
        CancellableTaskProgressLabelling cancellableTaskProgressLabelling = new CancellableTaskProgressLabelling(stages_list);
        // The dialog is shown only after the build finishes uncancelled; cancelling shows a toast
        // and leaves the dialog hidden.
        cancellableTaskProgressLabelling.start_new_task(activity, new OnFinishCancellableAction() {
            @Override
            public void onFinish(boolean is_cancelled) {
                // The background slides in over total_animation_time, and the caller's callback
                // runs when the animation ends.
                if(is_cancelled) AlrenoToast.showNewToast(activity, R.string.cancelled);
                else {
                    Animations.down_up_translate_animation(dialog_view.findViewById(R.id.background_rl), total_animation_time, new OnFinishAction() {
                        @Override
                        public void onFinish() {
                            Log.e(TAG, "show_pdf_preview_dialog :: Animations :: onFinish");
                            if(finishDialogAnimation!=null)
                                finishDialogAnimation.onFinish();
                        }
                    });

                    // Shows the dialog with the navigation bar kept hidden, and keeps it hidden
                    // again when the activity resumes.
                    AlrenoAlertDialog.show_with_prevention_of_navigation_bar(alertDialog);
                    AlrenoAlertDialog.navigation_bar_prevention_resume(activity, alertDialog);
                }
            }
        }, new ProgressStagedCancellableRunnable() {
            @Override
            public void run() {
                Log.e(TAG, "show_pdf_preview_dialog :: ProgressStagedCancellableRunnable :: run");
                // Passes this runnable so pdf_creation_core can publish stage progress.
                pdf_creation_core(stages_map, this);
            }
        });
        // PROGRESS DIALOG END ===========================================================================
    }

    public void unlock_plan_ui(){
        Log.e(TAG, "unlock_plan_ui");
        // Needs dialog_view from show_pdf_preview_dialog; it rebinds the share button from the
        // upgrade prompt to PDF creation and sharing.
        View share_btn = dialog_view.findViewById(R.id.share_btn);
        TextView share_plan_tv = share_btn.findViewById(R.id.share_plan_tv);
        share_btn.setOnClickListener(v -> create_pdf_and_share());
        share_plan_tv.setText(R.string.share);
    }
    /**
     * Callback for a 3D preview result, where key is the screenshot file path and isReady false
     * means no usable image.
     */
    interface OnImageResultListener{
        void gotImage(String key, boolean isReady);
    }
}
