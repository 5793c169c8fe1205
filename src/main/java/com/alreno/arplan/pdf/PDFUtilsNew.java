/*
 * Builds report pages as bitmaps. Each generator inflates a layout, fills it with flat or room
 * data, lays it out at a fixed page size and draws it into its own RGB_565 bitmap.
 * GeneratorContext carries the state these calls share: the inflater, the flat model, the current
 * room model, a running page number and one page-range descriptor for the flat and for each room.
 * The room generators read the context's room model, so it must be set before they run. The
 * context's insert and remove methods shift every later page range by one.
 * generate_flat_content_pages then prints those ranges as the table of contents.
 */
package com.alreno.arplan.pdf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alreno.arplan.R;
import com.alreno.arplan.archive.ArchiveDataManager;
import com.alreno.arplan.archive.models.FlatDataModel;
import com.alreno.arplan.archive.models.ProjectModel;
import com.alreno.arplan.archive.models.RoomDataModel;
import com.alreno.arplan.flat.views.FlatView;
import com.alreno.arplan.measure_ar.ar_objects.RulerType;
import com.alreno.arplan.room.data_format.PlanData;
import com.alreno.arplan.room.utils.ScalableTranslatableView;
import com.alreno.arplan.room.views.FloorPlanView;
import com.alreno.arplan.room.views.WallsEvolventView;
import com.alreno.arplan.utils.BitmapUtils;
import com.alreno.arplan.utils.ImageImporter;
import com.alreno.arplan.utils.ProgressStagedCancellableRunnable;
import com.alreno.arplan.utils.ViewPositionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PDFUtilsNew {
    private static final String TAG = "||||" + PDFUtilsNew.class.getSimpleName() + " :";
    /**
     * Pixel size used for every page bitmap and for the exact measure and layout of every page
     * view. It is landscape, with width over height of about 1.41.
     */
    public static final int page_w = 3054, page_h = 2159;
    private static final float A4w = 3054f, A4h = 2159f, a4_hw_ratio = 1.414285714f;
    /**
     * At 1 the canvas.scale calls leave drawing unchanged. Any other value would scale the drawn
     * view while the bitmap stays page_w by page_h, so content would be cropped or leave an empty
     * margin.
     */
    private static final float canvas_scale = 1f;

    /**
     * Page numbers of one flat or room, kept per section in document order: floor plan, walls, 3D,
     * photos. Each array is null when the section is absent, {p} for a single page, or {first,
     * last} for a range. Only the first two elements are ever read.
     */
    public static class ContentPagesDescriptor {
        public enum TYPE { PLAN, WALLS, THREED, PHOTO }

        String name;
        private static final String null_text = "---";
        int[] floor_pages, walls_pages, threed_pages, photo_pages; // if null then null_text must be set


        public ContentPagesDescriptor(String name, int[] floor_pages, int[] walls_pages, int[] threed_pages, int[] photo_pages) {
            this.name = name;
            this.floor_pages = floor_pages;
            this.walls_pages = walls_pages;
            this.threed_pages = threed_pages;
            this.photo_pages = photo_pages;
        }

        /**
         * Scans the sections from the end of the document backwards and returns the last element
         * of the first non-null one. For example, photos null and 3D {6, 7} gives 7. It returns -1
         * when every section is null.
         */
        public int getLastPagenumber(){
             if(photo_pages != null) return photo_pages[photo_pages.length-1];
             else if(threed_pages != null) return threed_pages[threed_pages.length-1];
             else if(walls_pages != null) return walls_pages[walls_pages.length-1];
             else if(floor_pages != null) return floor_pages[floor_pages.length-1];
             else return -1;
        }

        public int[] getThreed_pages() {
            return threed_pages;
        }

        public int[] getFloor_pages() {
            return floor_pages;
        }

        public int[] getPhoto_pages() {
            return photo_pages;
        }

        public int[] getWalls_pages() {
            return walls_pages;
        }

        public void setFloor_pages(int[] floor_pages) {
            this.floor_pages = floor_pages;
        }

        public void setThreed_pages(int[] threed_pages) {
            this.threed_pages = threed_pages;
        }

        public void setWalls_pages(int[] walls_pages) {
            this.walls_pages = walls_pages;
        }

        private void set_null_text(TextView view){
            view.setText(null_text);
        }
        /**
         * Formats one section for display: null shows null_text, {5} shows "5", and {5, 8} shows
         * "5 - 8".
         */
        private void set_text(TextView view, int[] arr){
            if(arr==null){
                set_null_text(view);
            }else if (arr.length==1){
                view.setText(String.valueOf(arr[0]));
            }else{
                view.setText(arr[0] + " - " + arr[1]);
            }
        }

        /**
         * Moves every present section one page later, used when a page is inserted before this
         * flat or room. The arrays are changed in place, so any other reference to the same array
         * sees the new numbers.
         */
        public void increment_pagenumbers(){
            increment(floor_pages);
            increment(walls_pages);
            increment(photo_pages);
            increment(threed_pages);
        }

        public void decrement_pagenumbers(){
            decrement(floor_pages);
            decrement(walls_pages);
            decrement(photo_pages);
            decrement(threed_pages);
        }

        private void increment(int[] arr) {
            if(arr!=null) {
                for (int i = 0; i < arr.length; i++)
                    arr[i] += 1;
            }
        }
        private void decrement(int[] arr) {
            if(arr!=null) {
                for (int i = 0; i < arr.length; i++)
                    arr[i] -= 1;
            }
        }

        /**
         * PHOTO is the last case, so its missing break does not fall into anything.
         */
        public void set_text(TextView view, TYPE type){
            switch (type){
                case PLAN:
                    set_text(view, floor_pages);
                    break;
                case WALLS:
                    set_text(view, walls_pages);
                    break;
                case THREED:
                    set_text(view, threed_pages);
                    break;
                case PHOTO:
                    set_text(view, photo_pages);

            }
        }

        /**
         * The given view must contain all five ids; each room column of the contents layouts has
         * this shape.
         */
        public void fill_room_pages(View view){
            ((TextView)view.findViewById(R.id.room_name_tv)).setText(this.name);
            TextView floor_tv = view.findViewById(R.id.floor_page_tv);
            TextView wall_tv = view.findViewById(R.id.wall_page_tv);
            TextView threed_tv = view.findViewById(R.id.threed_page_tv);
            TextView photo_tv = view.findViewById(R.id.photo_page_tv);

            set_text(floor_tv, TYPE.PLAN);
            set_text(wall_tv, TYPE.WALLS);
            set_text(threed_tv, TYPE.THREED);
            set_text(photo_tv, TYPE.PHOTO);
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Shared state for one generation run. The generators read the flat, room and page number from
     * it, and the page-range methods below keep the per-room descriptors consistent when pages are
     * inserted or dropped.
     */
    public static class GeneratorContext{
        private final Activity activity;
        /**
         * Running page number printed on the page being generated. It is not range-checked:
         * generate_flat_plan_page shows a negative value in its own form.
         */
        int page_number;
        private final boolean use_pagenumber;
        private final LayoutInflater inflater;
        ProgressStagedCancellableRunnable progressStagedCancellableRunnable;

        private final FlatDataModel flatDataModel;
        RoomDataModel roomDataModel;
        ContentPagesDescriptor flat_content_pages;
        List<ContentPagesDescriptor> rooms_content_pages = new ArrayList<>();
        /**
         * Starts at -1. With scale_bmp_to_max_side a negative side means the bitmap is returned
         * unscaled.
         */
        int max_bmp_side;
        private boolean watermarks;

        public GeneratorContext(Activity a, LayoutInflater inflater, ProgressStagedCancellableRunnable cr, FlatDataModel flatDataModel, RoomDataModel rdm, int page_number, boolean watermarks, boolean usePagenumber){
            this.activity = a;
            this.inflater = inflater;
            this.progressStagedCancellableRunnable = cr;
            this.flatDataModel = flatDataModel;
            this.roomDataModel = rdm;
            this.page_number = page_number;
            this.watermarks = watermarks;
            max_bmp_side = -1;
            this.use_pagenumber=usePagenumber;
        }

        public void setPage_number(int page_number) {
            this.page_number = page_number;
        }

        public void increment_page_number(){
            ++page_number;
        }

        public void decrement_page_number(){
            --page_number;
        }

        public void setFlat_content_pages_descriptor(ContentPagesDescriptor flat_content_pages) {
            this.flat_content_pages = flat_content_pages;
        }

        public ContentPagesDescriptor getFlat_content_pages() {
            return flat_content_pages;
        }

        public FlatDataModel getFlatDataModel() {
            return flatDataModel;
        }

        public Activity getActivity() {
            return activity;
        }

        public int getPage_number() {
            return page_number;
        }

        public ProgressStagedCancellableRunnable getProgressStagedCancellableRunnable() {
            return progressStagedCancellableRunnable;
        }

        public LayoutInflater getInflater() {
            return inflater;
        }

        public RoomDataModel getRoomDataModel() {
            return roomDataModel;
        }

        public List<ContentPagesDescriptor> getRooms_content_pages() {
            return rooms_content_pages;
        }

        public void setRoomDataModel(RoomDataModel roomDataModel) {
            this.roomDataModel = roomDataModel;
        }

        public void addRoomPagesDescriptor(ContentPagesDescriptor cpd){
            rooms_content_pages.add(cpd);
        }

        /**
         * Grows a section by one page and returns a new array, so the caller must store the
         * result. A null section becomes {value}, and value is used only in that case. {4} becomes
         * {4, 5}, and {4, 6} becomes {4, 7}.
         */
        private int[] increment_checking(int[] arr, int value){
            if(arr==null)
                arr=new int[]{value};
            else if(arr.length==1)
                arr = new int[]{arr[0], arr[0]+1};
            else
                arr = new int[]{arr[0], arr[1]+1};
            return arr;
        }

        /**
         * Shrinks a section by one page; arr must be non-null. {4} becomes null (section gone).
         * {4, 6} becomes {4, 5}, and {4, 5} collapses to {4}. The last element is lowered in place
         * before any new array is made.
         */
        private int[] decrement_checking(int[] arr){
            if(arr.length==1)
                return null;
            arr[1]-=1;
            if(arr[1]<=arr[0]){
                arr = new int[]{arr[0]};
            }
            return arr;
        }

        public boolean isUse_pagenumber() {
            return use_pagenumber;
        }

        /**
         * Inserts one 3D page and shifts every page after it. An index of -1 means the flat; then
         * the flat's 3D section starts at page 2 if it had none, and its own photo pages and every
         * room shift by one. For a room, the new page follows the room's last walls page, so
         * walls_pages must be non-null. That room's photo pages and all later rooms shift by one,
         * while earlier rooms keep their numbers.
         */
        public void setThreedPageInside(int room_index){
            if(room_index == -1){
                ContentPagesDescriptor fcpd = this.getFlat_content_pages();
                int[] pages = fcpd.getThreed_pages();
                // With no flat 3D pages, the section becomes {2}; an existing {2} becomes {2, 3}.
                // The flat's floor and walls sections are not shifted here.
                pages = increment_checking(pages, 2);
                fcpd.setThreed_pages(pages);
                fcpd.increment(fcpd.getPhoto_pages());
                for(ContentPagesDescriptor cpd : rooms_content_pages){
                    cpd.increment_pagenumbers();
                }
            }else{
                for(int i = room_index; i < rooms_content_pages.size(); i++){
                    ContentPagesDescriptor cpd = rooms_content_pages.get(i);
                    if(i == room_index){
                        int[] pages = cpd.getThreed_pages();
                        int[] before_pages = cpd.getWalls_pages();
                        // The new page follows the last walls page: walls {5, 6} with no 3D
                        // section gives 3D {7}. If the room already has 3D {7}, it becomes {7, 8},
                        // and the walls value is ignored.
                        pages = increment_checking(pages, before_pages[before_pages.length - 1] + 1);
                        cpd.setThreed_pages(pages);
                        cpd.increment(cpd.getPhoto_pages());
                    }else{
                        cpd.increment_pagenumbers();
                    }
                }
            }
        }

        /**
         * Reverse of setThreedPageInside: drops one 3D page from the flat (-1) or from the given
         * room. It moves that owner's photo pages and every later room one page earlier. For the
         * flat, every room shifts.
         */
        public void removeThreedPage(int room_index){
            if(room_index == -1){
                ContentPagesDescriptor fcpd = this.getFlat_content_pages();
                int[] pages = fcpd.getThreed_pages();
                // The targeted 3D section must be non-null, since decrement_checking reads its
                // length.
                pages = decrement_checking(pages);
                fcpd.setThreed_pages(pages);
                fcpd.decrement(fcpd.getPhoto_pages());
                for(ContentPagesDescriptor cpd : rooms_content_pages){
                    cpd.decrement_pagenumbers();
                }
            }else{
                for(int i = room_index; i < rooms_content_pages.size(); i++){
                    ContentPagesDescriptor cpd = rooms_content_pages.get(i);
                    if(i == room_index){
                        int[] pages = cpd.getThreed_pages();
                        pages = decrement_checking(pages);
                        cpd.setThreed_pages(pages);
                        cpd.decrement(cpd.getPhoto_pages());
                    }else{
                        cpd.decrement_pagenumbers();
                    }
                }
            }
        }

        /**
         * Inserts one walls page directly after the room's last floor-plan page, so floor_pages
         * must be non-null. The room's 3D and photo pages and every later room move one page on.
         * For example, floor {4} with no walls gives walls {5}, and 3D {5} becomes {6}.
         */
        public void setRoomWallsPageInside(int room_index){
            for(int i = room_index; i < rooms_content_pages.size(); i++){
                ContentPagesDescriptor cpd = rooms_content_pages.get(i);
                if(i == room_index){
                    int[] pages = cpd.getWalls_pages();
                    int[] before_pages = cpd.getFloor_pages();
                    pages = increment_checking(pages, before_pages[before_pages.length-1] + 1);
                    cpd.setWalls_pages(pages);
                    cpd.increment(cpd.getThreed_pages());
                    cpd.increment(cpd.getPhoto_pages());
                }else{
                    cpd.increment_pagenumbers();
                }
            }
        }

        /**
         * Drops one walls page from the given room, whose walls section must be non-null. The
         * room's later sections and all following rooms move back by one; earlier rooms and the
         * flat keep their numbers.
         */
        public void removeWallsEvolventPage(int room_index){
            for(int i = room_index; i < rooms_content_pages.size(); i++){
                ContentPagesDescriptor cpd = rooms_content_pages.get(i);
                if(i == room_index){
                    int[] pages = cpd.getWalls_pages();
                    pages = decrement_checking(pages);
                    cpd.setWalls_pages(pages);
                    cpd.decrement(cpd.getThreed_pages());
                    cpd.decrement(cpd.getPhoto_pages());
                }else{
                    cpd.decrement_pagenumbers();
                }
            }
        }

        /**
         * Drops one floor-plan page from the given room, whose floor section must be non-null. Its
         * walls, 3D and photo sections and every following room move one page earlier.
         */
        public void removeFloorplanPage(int room_index){
            for(int i = room_index; i < rooms_content_pages.size(); i++){
                ContentPagesDescriptor cpd = rooms_content_pages.get(i);
                if(i == room_index){
                    int[] pages = cpd.getFloor_pages();
                    pages = decrement_checking(pages);
                    cpd.setFloor_pages(pages);
                    cpd.decrement(cpd.getWalls_pages());
                    cpd.decrement(cpd.getThreed_pages());
                    cpd.decrement(cpd.getPhoto_pages());
                }else{
                    cpd.decrement_pagenumbers();
                }
            }
        }

        /**
         * Inserts one floor-plan page for the given room. When the room has none yet, the page is
         * placed right after the last page of the preceding descriptor. The room's other sections
         * and all later rooms then move one page on.
         */
        public void setRoomFloorplanPageInside(int room_index){
            for(int i = room_index; i < rooms_content_pages.size(); i++){
                ContentPagesDescriptor cpd = rooms_content_pages.get(i);
                // The first room follows the flat's own pages; any other room follows the room
                // before it. This is only used when i equals room_index.
                ContentPagesDescriptor prev_cpd = i==0?flat_content_pages:rooms_content_pages.get(i-1);
                if(i == room_index){
                    int[] pages = cpd.getFloor_pages();
                    // If the previous room ends with photos {8, 9}, a room without floor pages
                    // gets {10}. When every section of the previous descriptor is null,
                    // getLastPagenumber gives -1 and the new page is 0.
                    pages = increment_checking(pages, prev_cpd.getLastPagenumber()+1);
                    cpd.setFloor_pages(pages);
                    cpd.increment(cpd.getWalls_pages());
                    cpd.increment(cpd.getThreed_pages());
                    cpd.increment(cpd.getPhoto_pages());
                }else{
                    cpd.increment_pagenumbers();
                }
            }
        }

        /**
         * Stores the flag in watermarks, the same field the constructor fills.
         */
        public void setLocked(boolean watermarks){this.watermarks=watermarks;}
    }

    /**
     * Passes the file's absolute path and the values 1000, 1000 to ImageImporter.importCQBmp and
     * shows the returned bitmap.
     */
    private static void loadPhotoToImageview(ImageView iv, File img_file){
        iv.setImageBitmap(ImageImporter.importCQBmp(img_file.getAbsolutePath(), 1000, 1000));
    }

    /**
     * A freshly inflated view has no parent and no size, so it is measured exactly to the page
     * size and laid out at the origin before drawing. Without this step it would draw with zero
     * size.
     */
    private static void draw_view_on_canvas(View page, Canvas canvas){
        page.measure(View.MeasureSpec.makeMeasureSpec(page_w,
                        View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(page_h,
                        View.MeasureSpec.EXACTLY));
        page.layout(0, 0, page_w, page_h);
        page.setDrawingCacheEnabled(true);
        // save and restore undo the scale, so the canvas is left as it was for any later drawing.
        canvas.save();
        canvas.scale(canvas_scale, canvas_scale);
        page.draw(canvas);
        canvas.restore();
    }

    /**
     * Renders the contents pages from the flat and room descriptors, which must already hold their
     * final numbers. The first page lists the flat's floor and 3D pages and up to three rooms.
     * Each extra page lists up to four more rooms. The list holds the first page followed by the
     * extra pages in order; no page numbers are printed.
     */
    public static List<Bitmap> generate_flat_content_pages(GeneratorContext context){
        List<Bitmap> pages_bitmaps = new ArrayList<>();

        View flat_2_page = context.getInflater().inflate(R.layout.pdf_new_2_page, null);
        TextView floor_page_tv = flat_2_page.findViewById(R.id.floor_page_tv);
        TextView threed_page_tv = flat_2_page.findViewById(R.id.threed_page_tv);
        ContentPagesDescriptor fcpd = context.getFlat_content_pages();
        fcpd.set_text(floor_page_tv, ContentPagesDescriptor.TYPE.PLAN);
        fcpd.set_text(threed_page_tv, ContentPagesDescriptor.TYPE.THREED);
        LinearLayout room_content_pages_ll = flat_2_page.findViewById(R.id.room_container_ll);
        // Room columns sit at even child indexes 0, 2 and 4 of the container, so room i goes into
        // column i.
        View[] room_columns={room_content_pages_ll.getChildAt(0), room_content_pages_ll.getChildAt(2), room_content_pages_ll.getChildAt(4)};
        // INVISIBLE rather than GONE keeps unused columns' space, so the filled columns keep their
        // positions when fewer rooms exist.
        for(View view : room_columns){view.setVisibility(View.INVISIBLE);}
        for(int i = 0; i < Math.min(3, context.getRooms_content_pages().size()); i++){
            ContentPagesDescriptor cpd = context.getRooms_content_pages().get(i);
            room_columns[i].setVisibility(View.VISIBLE);

            cpd.fill_room_pages(room_columns[i]);
        }
        // At 2 bytes per RGB_565 pixel, one page bitmap is 3054 × 2159 × 2 = 13,187,172 bytes,
        // about 13 MB. Every page in the returned list holds that much.
        Bitmap _pb = Bitmap.createBitmap(page_w, page_h, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(_pb);
        draw_view_on_canvas(flat_2_page, canvas);
        pages_bitmaps.add(_pb);


        // Ceiling of (rooms − 3) / 4 when there are more than three rooms, otherwise 0. For
        // example, 3 rooms give 0 extra pages, 7 give 1, and 8 give 2.
        final int num_of_additional_pages = context.getRooms_content_pages().size() > 3 ? (context.getRooms_content_pages().size()-3)%4 == 0 ? (context.getRooms_content_pages().size()-3)/4 : (context.getRooms_content_pages().size()-3)/4 + 1 : 0;
        for(int s = 0; s < num_of_additional_pages; s++){
            View flat_2_1_page = context.getInflater().inflate(R.layout.pdf_new_2_1_page, null);
            LinearLayout room_content_pages_ll1 = flat_2_1_page.findViewById(R.id.room_container_ll);
            View[] room_columns1={room_content_pages_ll1.getChildAt(1), room_content_pages_ll1.getChildAt(3), room_content_pages_ll1.getChildAt(5), room_content_pages_ll1.getChildAt(7)};
            for(View view : room_columns1){view.setVisibility(View.INVISIBLE);}
            // Extra page s covers room indexes 4s + 3 up to 4s + 6, clipped to the room count.
            // With 8 rooms, page 1 holds only room 7, in its first column.
            for(int r = s*4+3,i=0; r < Math.min(s*4+3+4, context.getRooms_content_pages().size()); r++,i++){
                ContentPagesDescriptor cpd = context.getRooms_content_pages().get(r);
                room_columns1[i].setVisibility(View.VISIBLE);

                cpd.fill_room_pages(room_columns1[i]);
            }
            Bitmap _pb1 = Bitmap.createBitmap(page_w, page_h, Bitmap.Config.RGB_565);
            Canvas canvas2 = new Canvas(_pb1);
            draw_view_on_canvas(flat_2_1_page, canvas2);
            Log.e(TAG, "generate_flat_content_pages :: context.getProgressStagedCancellableRunnable() == " + context.getProgressStagedCancellableRunnable());
            pages_bitmaps.add(_pb1);
        }
        return pages_bitmaps;
    }

    /**
     * Scales both sides by one factor so the longer side equals _max_side. For example, 4000 ×
     * 3000 with 1000 gives factor 0.25 and 1000 × 750. A smaller bitmap is scaled up. Sizes are
     * truncated, and filtering is off. A negative limit returns the same bitmap.
     */
    private static Bitmap scale_bmp_to_max_side(Bitmap bmp, int _max_side){
        if(_max_side<0)
            return bmp;
        float _min_scale = Math.min((float)_max_side/(float)bmp.getWidth(), (float)_max_side/(float)bmp.getHeight());
        return Bitmap.createScaledBitmap(bmp, (int)(bmp.getWidth()*_min_scale), (int)(bmp.getHeight()*_min_scale), false);
    }

    /**
     * Pads numbers below 10 with a leading space, so 7 shows " 7" and 12 shows "12". Negative
     * numbers are below 10 too, so -3 shows " -3".
     */
    private static void setPagenumber(TextView tv, int page_number){
        tv.setText(page_number < 10 ? " " + page_number : String.valueOf(page_number));
    }

    /**
     * Renders the flat overview page: the flat drawing, its name, creation date, measurement
     * summary and any address fields present.
     */
    public static Bitmap generate_flat_plan_page(GeneratorContext context){
        Bitmap floor_plan_page_bitmap = Bitmap.createBitmap(page_w, page_h, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(floor_plan_page_bitmap);

        LayoutInflater inflater = context.getInflater();
        View floor_plan_page_view = inflater.inflate(R.layout.pdf_new_3_page, null);
        if(!context.isUse_pagenumber())
            hidePagenumber(floor_plan_page_view);
        TextView title_tv = floor_plan_page_view.findViewById(R.id.title_tv);
        TextView name_tv = floor_plan_page_view.findViewById(R.id.name_tv);
        TextView date_tv = floor_plan_page_view.findViewById(R.id.date_tv);
        TextView page_tv = floor_plan_page_view.findViewById(R.id.page_tv);

        FlatView flatView = floor_plan_page_view.findViewById(R.id.flat_view);
        Activity c = context.getActivity();
        // The view gets a new FlatDataModel built from the context's model rather than the
        // context's own instance.
        FlatDataModel dm = new FlatDataModel(context.getFlatDataModel());
        flatView.setData(c, dm, false);

        // A negative number n is shown as its absolute value with "_1" added, so -3 shows "3_1".
        // Other values print plainly, without the padding setPagenumber adds.
        page_tv.setText(context.getPage_number()<0?-context.getPage_number()+"_1":String.valueOf(context.getPage_number()));
        title_tv.setText(context.getFlatDataModel().getName());
        name_tv.setText(context.getFlatDataModel().getName());
        date_tv.setText(ArchiveDataManager.DEPRECATED_DATE_FORMAT.format(context.getFlatDataModel().getCreationDate()));
        set_values_for_data_model(floor_plan_page_view, context.getFlatDataModel());
        TextView[] addr_tvs = new TextView[]{floor_plan_page_view.findViewById(R.id.address_tv), floor_plan_page_view.findViewById(R.id.city_tv),
                floor_plan_page_view.findViewById(R.id.state_region_province_tv), floor_plan_page_view.findViewById(R.id.country_tv),
                floor_plan_page_view.findViewById(R.id.postal_code_tv), floor_plan_page_view.findViewById(R.id.geolocation_tv)};
        // The six texts line up by index with addr_tvs. Geo coordinates are converted only when
        // present. A null entry leaves that view's layout text untouched.
        String[] addr_texts = {context.getFlatDataModel().getAdd_info().address, context.getFlatDataModel().getAdd_info().city, context.getFlatDataModel().getAdd_info().state, context.getFlatDataModel().getAdd_info().country, context.getFlatDataModel().getAdd_info().postalCode, context.getFlatDataModel().getAdd_info().geoCoords!=null?context.getFlatDataModel().getAdd_info().geoCoords.toString():null};
        for(int i = 0; i < addr_tvs.length; i++){
            if(addr_texts[i]!=null)
                addr_tvs[i].setText(addr_texts[i]);
        }

        draw_view_on_canvas(floor_plan_page_view, canvas);
        return floor_plan_page_bitmap;
    }

    /**
     * Renders the cover page with only the flat name and creation date; page-number settings are
     * not consulted here.
     */
    public static Bitmap generate_flat_titlepage(GeneratorContext context) {
        Bitmap titlepage_bitmap = Bitmap.createBitmap(page_w, page_h, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(titlepage_bitmap);

        LayoutInflater inflater = context.getInflater();

        View ava_page = inflater.inflate(R.layout.pdf_new_1_page, null);
        TextView project_name_tv = ava_page.findViewById(R.id.project_name_tv);
        TextView date_tv = ava_page.findViewById(R.id.date_tv);

        project_name_tv.setText(context.getFlatDataModel().getName());
        date_tv.setText(ArchiveDataManager.DEPRECATED_DATE_FORMAT.format(context.getFlatDataModel().getCreationDate()));

        draw_view_on_canvas(ava_page, canvas);

        Log.e(TAG, "generate_flat_titlepage :: context.getProgressStagedCancellableRunnable() == " + context.getProgressStagedCancellableRunnable());
        return titlepage_bitmap;
    }

    /**
     * Renders one 3D image of the whole flat on a page titled with the flat name and numbered from
     * the context.
     */
    public static Bitmap generate_flat_threed_page(GeneratorContext context, Bitmap threed_bmp){
        Bitmap threed_page_bmp = Bitmap.createBitmap(page_w, page_h, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(threed_page_bmp);

        LayoutInflater inflater = context.getInflater();
        View threed_page = inflater.inflate(R.layout.pdf_new_threed_flat_page, null);
        if(!context.isUse_pagenumber())
            hidePagenumber(threed_page);

        ((TextView)threed_page.findViewById(R.id.title_tv)).setText(context.getFlatDataModel().getName());
        setPagenumber(((TextView)threed_page.findViewById(R.id.page_tv)), context.getPage_number());
        ImageView threed_iv = threed_page.findViewById(R.id.threed_iv);

        // Shows the trimmed copy from cutToBoundsLuminance when it returns one. On null the
        // untrimmed image is shown.
        Bitmap trim_bitmap = BitmapUtils.cutToBoundsLuminance(threed_bmp);
        if(trim_bitmap != null)
            threed_iv.setImageBitmap(trim_bitmap);
        else
            threed_iv.setImageBitmap(threed_bmp);

        draw_view_on_canvas(threed_page, canvas);
        Log.e(TAG, "generate_flat_threed_page :: context.getProgressStagedCancellableRunnable() == " + context.getProgressStagedCancellableRunnable());
        return threed_page_bmp;
    }

    /**
     * Renders the current room's photos four per page. getPhotos must be non-null. With no photos
     * it returns an empty list and leaves the page number unchanged.
     */
    public static List<Bitmap> generate_room_photos(GeneratorContext context){
        List<Bitmap> photo_room_pages = new ArrayList<>();
        if(context.getRoomDataModel().getPhotos().size()>0){
            List<File> photos_files = context.getRoomDataModel().getPhotos();
            // Ceiling of photos / 4: 9 photos give 2 + 1 = 3 pages, and the last page fills only
            // its first slot. Empty slots keep their layout content.
            final int num_of_photo_pages = photos_files.size()/4 + (photos_files.size()%4==0?0:(1));
            for(int r = 0, index = 0; index < num_of_photo_pages; index++){
                Bitmap _pb = Bitmap.createBitmap(page_w, page_h, Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(_pb);
                View photo_page = context.getInflater().inflate(R.layout.pdf_new_photo_page, null);
                ((TextView)photo_page.findViewById(R.id.title_tv)).setText(context.getRoomDataModel().getName());
                if(!context.isUse_pagenumber())
                    hidePagenumber(photo_page);
                ImageView iv1 = photo_page.findViewById(R.id.photo1);
                ImageView iv2 = photo_page.findViewById(R.id.photo2);
                ImageView iv3 = photo_page.findViewById(R.id.photo3);
                ImageView iv4 = photo_page.findViewById(R.id.photo4);

                // r runs across all pages, so page k starts at photo 4k. The first slot needs no
                // check, because each page is only created while photos remain.
                loadPhotoToImageview(iv1, photos_files.get(r++));
                if(r<photos_files.size())
                    loadPhotoToImageview(iv2, photos_files.get(r++));
                if(r<photos_files.size())
                    loadPhotoToImageview(iv3, photos_files.get(r++));
                if(r<photos_files.size())
                    loadPhotoToImageview(iv4, photos_files.get(r++));

                setPagenumber(((TextView)photo_page.findViewById(R.id.page_tv)), context.getPage_number());

                draw_view_on_canvas(photo_page, canvas);
                // Each photo page prints the current number, then the number advances.
                context.increment_page_number();
                photo_room_pages.add(_pb);
            }
            // Undoes the last advance, so the context ends on the number of the last photo page.
            // For example, starting at 12 with 3 pages prints 12, 13 and 14, and the context ends
            // at 14.
            context.decrement_page_number();
        }
        return photo_room_pages;
    }

    /**
     * Renders the current room's walls page: the room within the flat, the room's summary values
     * and the walls evolvent drawing placed in the given transformation. The evolvent is drawn as
     * a separate bitmap on top of the page.
     */
    public static Bitmap generate_room_walls_evolvent(GeneratorContext context, final ScalableTranslatableView.ExternalTransformation externalTransformation){
        Bitmap walls_evolvent_room_page_bmp = Bitmap.createBitmap(page_w, page_h, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(walls_evolvent_room_page_bmp);

        View walls_evolvent_room_page = context.getInflater().inflate(R.layout.pdf_new_room_walls_page, null);
        if(!context.isUse_pagenumber())
            hidePagenumber(walls_evolvent_room_page);
        ((TextView)walls_evolvent_room_page.findViewById(R.id.title_tv)).setText(context.getRoomDataModel().getName());

        // fill in data upper
        PDFRoomInFlat planView = walls_evolvent_room_page.findViewById(R.id.flat_view);
        planView.setData(new FlatDataModel(context.getFlatDataModel()), context.getRoomDataModel());
        set_values_for_data_model(walls_evolvent_room_page, context.getRoomDataModel());

        setPagenumber(((TextView)walls_evolvent_room_page.findViewById(R.id.page_tv)), context.getPage_number());

        // Layout happens before the evolvent view gets its data, because onDrawBatch below is
        // given the view's width and height. Both are 0 until the page is laid out.
        walls_evolvent_room_page.measure(View.MeasureSpec.makeMeasureSpec(page_w,
                View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(page_h,
                                View.MeasureSpec.EXACTLY));
        walls_evolvent_room_page.layout(0, 0, page_w, page_h);
        WallsEvolventView wallsEvolventView = walls_evolvent_room_page.findViewById(R.id.walls_evolvent_view);
        RoomDataModel rdm = new RoomDataModel(context.getRoomDataModel());
        wallsEvolventView.setData(rdm, context.getFlatDataModel());
        wallsEvolventView.setExternalTransformation(externalTransformation);
        // Draws the evolvent from a copy of the room model into its own bitmap, read back by
        // getBitmap below.
        wallsEvolventView.onDrawBatch(wallsEvolventView.getWidth(), wallsEvolventView.getHeight());
        walls_evolvent_room_page.setDrawingCacheEnabled(true);

        canvas.save();
        canvas.scale(canvas_scale, canvas_scale);
        // The page is drawn first, then the evolvent bitmap is drawn at its own size from the
        // corner position of its view. This puts it on top of whatever the page drew there.
        walls_evolvent_room_page.draw(canvas);
        float[] corner = ViewPositionUtils.getCornerViewPosition(wallsEvolventView);
        Bitmap wvb = wallsEvolventView.getBitmap();
        canvas.drawBitmap(wvb,
                null,
                new RectF(corner[0],
                        corner[1],
                        corner[0]+wvb.getWidth(),
                        corner[1]+wvb.getHeight()),
                null);
        canvas.restore();
        Log.e(TAG, "generate_room_walls_evolvent :: context.getProgressStagedCancellableRunnable() == " + context.getProgressStagedCancellableRunnable());
        return walls_evolvent_room_page_bmp;
    }

    /**
     * Renders the current room's floor-plan page. forcing goes to the floor-plan drawer's
     * all-values flag, and externalTransformation sets how the plan is placed in its view.
     */
    public static Bitmap generate_room_plan_page(GeneratorContext context, boolean forcing, final ScalableTranslatableView.ExternalTransformation externalTransformation) {
        Bitmap room_plan_page_bmp = Bitmap.createBitmap(page_w, page_h, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(room_plan_page_bmp);

        View room_plan_page_view = context.getInflater().inflate(R.layout.pdf_new_room_floorplan_page, null);
        if(!context.isUse_pagenumber())
            hidePagenumber(room_plan_page_view);
        ((TextView)room_plan_page_view.findViewById(R.id.title_tv)).setText(context.getRoomDataModel().getName());


        // filling up data
        FloorPlanView floorPlanView = room_plan_page_view.findViewById(R.id.floor_planview);
        // The floor plan draws a new PlanData built from the room's plan data, not the room's own
        // instance.
        PlanData planData = new PlanData(context.getRoomDataModel().getPlanData());
        floorPlanView.setData(planData);
        floorPlanView.getRoomDrawer().setAllValuesFlag(forcing);
        floorPlanView.setExternalTransformation(externalTransformation);

        // fill in data upper
        PDFRoomInFlat planView = room_plan_page_view.findViewById(R.id.flat_view);
        FlatDataModel flat_data = new FlatDataModel(context.getFlatDataModel());
        RoomDataModel room_data = context.getRoomDataModel();
        // Only the flat model is rebuilt for this view; the room model is passed as held by the
        // context.
        planView.setData(flat_data, room_data);
        set_values_for_data_model(room_plan_page_view, context.getRoomDataModel());

        setPagenumber(((TextView)room_plan_page_view.findViewById(R.id.page_tv)), context.getPage_number());


        draw_view_on_canvas(room_plan_page_view, canvas);
        Log.e(TAG, "generate_room_plan_page :: context.getProgressStagedCancellableRunnable() == " + context.getProgressStagedCancellableRunnable());
        return room_plan_page_bmp;
    }

    /**
     * Renders one 3D image of the current room, with the room-in-flat view and the room's summary
     * values. As on the flat 3D page, a trimmed copy is shown when cutToBoundsLuminance returns
     * one.
     */
    public static Bitmap generate_room_threed_page(GeneratorContext context, Bitmap threed_bmp){
        Bitmap threed_page_bmp = Bitmap.createBitmap(page_w, page_h, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(threed_page_bmp);

        View threed_page = context.getInflater().inflate(R.layout.pdf_new_room_threed_page, null);
        if(!context.isUse_pagenumber())
            hidePagenumber(threed_page);

        ((TextView)threed_page.findViewById(R.id.title_tv)).setText(context.getRoomDataModel().getName());
        setPagenumber(((TextView)threed_page.findViewById(R.id.page_tv)), context.getPage_number());
        PDFRoomInFlat planView = threed_page.findViewById(R.id.flat_view);
        FlatDataModel flat_data = new FlatDataModel(context.getFlatDataModel());
        RoomDataModel room_data = context.getRoomDataModel();
        planView.setData(flat_data, room_data);
        set_values_for_data_model(threed_page, context.getRoomDataModel());
        ImageView threed_iv = threed_page.findViewById(R.id.threed_iv);

        Bitmap trim_bitmap = BitmapUtils.cutToBoundsLuminance(threed_bmp);
        if(trim_bitmap != null)
            threed_iv.setImageBitmap(trim_bitmap);
        else
            threed_iv.setImageBitmap(threed_bmp);

        draw_view_on_canvas(threed_page, canvas);
        Log.e(TAG, "generate_room_threed_page :: context.getProgressStagedCancellableRunnable() == " + context.getProgressStagedCancellableRunnable());
        return threed_page_bmp;
    }


    /**
     * Fills the seven summary fields in this order: area, perimeter, volume, height, walls, doors
     * and windows. Room values come from the room's plan data. Any other model is cast to
     * FlatDataModel, so a ProjectModel of another kind throws ClassCastException. A flat's
     * perimeter is 0.
     */
    private static void set_values_for_data_model(View page_with_upper_part, ProjectModel dataModel) {
        TextView[] upperpart = {page_with_upper_part.findViewById(R.id.area_tv), page_with_upper_part.findViewById(R.id.perimeter_tv), page_with_upper_part.findViewById(R.id.volume_tv), page_with_upper_part.findViewById(R.id.height_tv), page_with_upper_part.findViewById(R.id.walls_tv), page_with_upper_part.findViewById(R.id.doors_tv), page_with_upper_part.findViewById(R.id.windows_tv)};
        float[] upp_fl_data = new float[upperpart.length];
        upp_fl_data[0] = dataModel instanceof RoomDataModel ? ((RoomDataModel) dataModel).getPlanData().getFloorArea() : ((FlatDataModel) dataModel).getFloorArea();
        upp_fl_data[1] = dataModel instanceof RoomDataModel ? ((RoomDataModel) dataModel).getPlanData().getPerimeter() : 0f;
        upp_fl_data[2] = dataModel instanceof RoomDataModel ? ((RoomDataModel) dataModel).getPlanData().getVolume() : ((FlatDataModel) dataModel).getVolume();
        upp_fl_data[3] = dataModel instanceof RoomDataModel ? ((RoomDataModel) dataModel).getPlanData().getHeight() : ((FlatDataModel) dataModel).getHeight();
        upp_fl_data[4] = dataModel instanceof RoomDataModel ? ((RoomDataModel) dataModel).getPlanData().getWallsArea() : ((FlatDataModel) dataModel).getWallsArea();
        upp_fl_data[5] = dataModel instanceof RoomDataModel ? ((RoomDataModel) dataModel).getPlanData().getDoorsArea() : ((FlatDataModel) dataModel).getDoorsArea();
        upp_fl_data[6] = dataModel instanceof RoomDataModel ? ((RoomDataModel) dataModel).getPlanData().getWindowsArea() : ((FlatDataModel) dataModel).getWindowsArea();
        // Every value is formatted in RulerType's current measurement units, so the units are read
        // at render time.
        String[] upp_str_data = {RulerType.convertAreaToCustomString(upp_fl_data[0], RulerType.meas_units), RulerType.convertLengthToCustomString(upp_fl_data[1], RulerType.meas_units), RulerType.convertVolumeToCustomString(upp_fl_data[2], RulerType.meas_units), RulerType.convertLengthToCustomString(upp_fl_data[3], RulerType.meas_units), RulerType.convertAreaToCustomString(upp_fl_data[4], RulerType.meas_units), RulerType.convertAreaToCustomString(upp_fl_data[5], RulerType.meas_units), RulerType.convertAreaToCustomString(upp_fl_data[6], RulerType.meas_units)};
        for (int i = 0; i < upperpart.length; i++) {
            // Views missing from a layout return null and are skipped, so a page layout may show
            // only some of the fields.
            if (upperpart[i] != null)
                upperpart[i].setText(upp_str_data[i]);
        }
    }

    /**
     * GONE removes the label and the number and their space. Both ids must exist in the layout, or
     * setVisibility fails on null.
     */
    private static void hidePagenumber(View view){
        TextView pn = view.findViewById(R.id.page_number_tv);
        TextView pnr = view.findViewById(R.id.page_tv);
        pn.setVisibility(View.GONE);
        pnr.setVisibility(View.GONE);
    }

}
