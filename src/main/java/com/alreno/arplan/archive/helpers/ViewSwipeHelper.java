/*
 * Turns a horizontal swipe on an archive list row into a reveal of a rename or delete button, then
 * clicks that button on a later tap. An ItemTouchHelper callback slides only the row's front layer
 * by a fraction of the finger's travel. Once a swipe completes, it stores the row position in
 * swipedPosition and makes the button on the uncovered side clickable. The RecyclerView's own
 * touch listener reads that shared position: while it is set, the listener consumes events,
 * presses a button on down, and on up clears the position and clicks the button. The add-project
 * row and rows in selection mode are left alone by both paths.
 */
package com.alreno.arplan.archive.helpers;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alreno.arplan.R;
import com.alreno.arplan.archive.activities.ArchiveBaseActivity.SELECTION_MODE;
import com.alreno.arplan.archive.view_models.AddProjectToFolderItem;
import com.alreno.arplan.archive.view_models.FolderItem;
import com.alreno.arplan.archive.view_models.ProjectInFolderItem;
import com.alreno.arplan.archive.view_models.ProjectItem;
import com.alreno.arplan.archive.view_models.ProjectItemCustom;
import com.xwray.groupie.GroupAdapter;
import com.xwray.groupie.Item;

public class ViewSwipeHelper {

    private final static String TAG = "||||" + "ViewSwipeHelper" + " :";

    /**
     * Share of the finger's horizontal travel that the front layer follows; a 400 px drag moves it
     * 110 px.
     */
    public final static float BUTTON_WIDTH_PART = 0.275f;
    /**
     * Negative means no row is open. The touch listener ignores every touch until onSwiped stores
     * a position here, and the next up gives it back to the list.
     */
    private int swipedPosition = -1;
    /**
     * Returned by getSwipeThreshold as a fraction of the row width; on a 1000 px row a 0.5
     * threshold means a 500 px drag while the front is only 137.5 px out.
     */
    private float swipeThreshold = 0.5f;
    final private RecyclerView recyclerView;
    private long touchDownTime = 0, lastTouchTime = 0;
    /**
     * Raw screen coordinates of the last down, tested again on up so a click needs both ends of
     * the touch on the button side.
     */
    private float touchDownX, touchDownY;
    private float touchUpX, touchUpY;
    /**
     * When false, onChildDraw returns at once, so rows neither slide nor record a translation in
     * their model.
     */
    private boolean isChildDrawingEnabled = true;
    /**
     * Any value other than OFF stops onChildDraw the same way; the touch listener and onSwiped do
     * not read it.
     */
    private SELECTION_MODE mSelectionMode = SELECTION_MODE.OFF;

    /**
     * Field initialisers run before the constructor body, so both listener objects already exist
     * when they are installed here.
     */
    public ViewSwipeHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setOnTouchListener(recyclerViewTouchListener);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    public boolean isChildDrawingEnabled() {
        return isChildDrawingEnabled;
    }

    public void setChildDrawingEnabled(boolean childDrawingEnabled) {
        isChildDrawingEnabled = childDrawingEnabled;
    }

    public void setSelectionMode(SELECTION_MODE selectionMode) {
        mSelectionMode = selectionMode;
    }

    /**
     * Returning false lets the RecyclerView handle the event as usual; returning true consumes it.
     */
    private final View.OnTouchListener recyclerViewTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {


            if(swipedPosition < 0) return false;

            // The open row may have scrolled away or been recycled; the event is then passed on
            // and swipedPosition stays set.
            final RecyclerView.ViewHolder swipedViewHolder = recyclerView.findViewHolderForAdapterPosition(swipedPosition);
            if (swipedViewHolder == null) {
                Log.e(TAG, "onTouch :: swipedViewHolder is NULL !!!");
                return false;
            }


            long touchTime = System.currentTimeMillis();
            if(lastTouchTime == 0) lastTouchTime = touchTime;

            // Assumes a Groupie GroupAdapter, as onChildDraw and onSwiped also do.
            Item swipedItem = ((GroupAdapter<?>) recyclerView.getAdapter()).getItem(swipedPosition);

            // The add-project row and rows in selection mode get no button handling even while a
            // position is stored.
            if(swipedItem instanceof AddProjectToFolderItem)
                return false;

            if (swipedItem instanceof ProjectItem && ((ProjectItem) swipedItem).isSelectionMode())
                return false;
            if (swipedItem instanceof ProjectInFolderItem && ((ProjectInFolderItem) swipedItem).isSelectionMode())
                return false;
            if (swipedItem instanceof FolderItem && ((FolderItem) swipedItem).isSelectionMode())
                return false;

            int action = motionEvent.getAction();

            // Global screen rectangles are used so they compare directly with getRawX and getRawY.
            View itemV = swipedViewHolder.itemView;
            Rect swipedItemRect = new Rect();
            itemV.getGlobalVisibleRect(swipedItemRect);

            View swipe_rename = itemV.findViewById(R.id.swipe_rename);
            View swipe_delete = itemV.findViewById(R.id.swipe_delete);

            View obj_front = itemV.findViewById(R.id.archive_item_front);
            // A positive offset means the front slid right and uncovered the left side; a negative
            // one means it slid left.
            float touchDx = obj_front.getTranslationX();

            if(swipe_rename == null) return false;

            Rect swipe_rename_rect = new Rect();
            Rect swipe_delete_rect = new Rect();
            swipe_rename.getGlobalVisibleRect(swipe_rename_rect);
            swipe_delete.getGlobalVisibleRect(swipe_delete_rect);

            float x = motionEvent.getRawX();
            float y = motionEvent.getRawY();

            // The down position is kept for the up test below.
            if (action == MotionEvent.ACTION_DOWN) {
                touchDownTime = touchTime;
                touchDownX = x;
                touchDownY = y;
            }

            if (action == MotionEvent.ACTION_DOWN) {
                // Only a down inside the row's vertical span can press a button; any other down is
                // still consumed by the final return.
                if (swipedItemRect.top < y && swipedItemRect.bottom > y) {

                    // RENAME Button
                    float swipe_rename_x_center = 0.5f * (swipe_rename_rect.left + swipe_rename_rect.right);
                    // A touch left of the rename button's centre presses it; with the button
                    // spanning 0 to 120 px the centre is 60, so a touch at 40 counts.
                    if (swipe_rename_x_center > touchDownX) {

                        swipe_rename.setPressed(true);
                        Log.e(TAG, "recyclerViewTouchListener :: renameView.onTouchEvent(motionEvent)");
                        return true;
                    }

                    // DELETE Button
                    float swipe_delete_x_center = 0.5f * (swipe_delete_rect.left + swipe_delete_rect.right);
                    // Mirror test: a touch right of the delete button's centre presses delete.
                    if (swipe_delete_x_center < touchDownX) {
                        swipe_delete.setPressed(true);
                        Log.e(TAG, "recyclerViewTouchListener :: deleteView.onTouchEvent(motionEvent)");
                        return true;
                    }

                }
            }

            if (action == MotionEvent.ACTION_UP) {
                touchUpX = x;
                touchUpY = y;
                // Any up closes the open-row state, so the next gesture gets normal list handling
                // again.
                swipedPosition = -1;

                if (swipedItemRect.top < y && swipedItemRect.bottom > y) {

                    // RENAME Button
                    float swipe_rename_x_center = 0.5f * (swipe_rename_rect.left + swipe_rename_rect.right);
                    // Both down and up must lie left of the centre, so a touch that slides off the
                    // button does not click.
                    if (swipe_rename_x_center > touchUpX && swipe_rename_x_center > touchDownX) {

                        // Clicks only if onSwiped made rename clickable and the front is still
                        // slid right; the click is posted 150 ms later on the button.
                        if(swipe_rename.isClickable() && touchDx > 0)
                            swipe_rename.postDelayed(swipe_rename::performClick, 150);

                        Log.e(TAG, "recyclerViewTouchListener :: renameView.onTouchEvent(motionEvent)");
                        swipedViewHolder.setIsRecyclable(true);
                        return true;
                    }

                    // DELETE Button
                    float swipe_delete_x_center = 0.5f * (swipe_delete_rect.left + swipe_delete_rect.right);
                    if (swipe_delete_x_center < touchUpX && swipe_delete_x_center < touchDownX) {

                        if(swipe_delete.isClickable() && touchDx < 0)
                            swipe_delete.postDelayed(swipe_delete::performClick, 150);

                        Log.e(TAG, "recyclerViewTouchListener :: deleteView.onTouchEvent(motionEvent)");
                        swipedViewHolder.setIsRecyclable(true);
                        return true;
                    }
                }


                // An up outside both buttons clears any pressed state set on down.
                swipe_rename.setPressed(false);
                swipe_delete.setPressed(false);

                return true;
            }

            // Until the up, every other event is consumed, so the RecyclerView's own
            // onTouchEvent does not receive it.
            return true;
        }
    };

    /**
     * Drag flags are 0, so rows cannot be reordered; both horizontal directions swipe.
     */
    private final ItemTouchHelper.SimpleCallback simpleCallback = new ItemTouchHelper.SimpleCallback(
            0,
            ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder holder, @NonNull RecyclerView.ViewHolder target) {
            Log.e(TAG, "onMove");
            return false;
        }

        @Override
        public void onMoved(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, int fromPos, @NonNull RecyclerView.ViewHolder target, int toPos, int x, int y) {
            Log.e(TAG, "onMoved");

            super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y);

        }

        // super is not called, so the item view stays put and only the front layer moves, by 0.275
        // of dx, on every frame of the swipe and its settle animation.
        @Override
        public void onChildDraw(@NonNull Canvas canvas,
                                @NonNull RecyclerView recyclerView,
                                @NonNull RecyclerView.ViewHolder holder,
                                float dx,
                                float dy,
                                int actionState,
                                boolean isCurrentlyActive) {

            Log.e(TAG, "onChildDraw :: dx = "+dx);

            if(!isChildDrawingEnabled) return;
            if(mSelectionMode != SELECTION_MODE.OFF) return;

            // A negative position means the holder left the adapter; storing it closes any open
            // row for the touch listener.
            int adapterPosition = holder.getAdapterPosition();
            float scaleFactor = BUTTON_WIDTH_PART;

            if (adapterPosition < 0) {
                swipedPosition = adapterPosition;
                return;
            }
            // Positions past the item count are skipped before getItem.
            if(adapterPosition > recyclerView.getAdapter().getItemCount())
                return;

            Item item = ((GroupAdapter<?>) recyclerView.getAdapter()).getItem(adapterPosition);
            if(item instanceof AddProjectToFolderItem)
                return;

            float scaledDx = 0;

            // Each row kind records the scaled offset in its model even in selection mode, but
            // then returns before moving the view.
            if(item instanceof ProjectItem) {

                scaledDx = dx * scaleFactor;

                ProjectItem projectItem = (ProjectItem) item;
                projectItem.getProjectModel().setTranslation(scaledDx);

                if(projectItem.isSelectionMode())
                    return;

            }
            if(item instanceof ProjectInFolderItem) {

                scaledDx = dx * scaleFactor;

                ProjectInFolderItem projectItem = (ProjectInFolderItem) item;
                projectItem.getProjectModel().setTranslation(scaledDx);

                if(projectItem.isSelectionMode())
                    return;

            }

            if(item instanceof FolderItem) {

                scaledDx = dx * scaleFactor;

                FolderItem folderItem = (FolderItem) item;
                folderItem.getFolderModel().setTranslation(scaledDx);

                if(folderItem.isSelectionMode())
                    return;

            }

            // Other item kinds reach here with scaledDx at 0, which pins their front layer in
            // place.
            View obj_front = holder.itemView.findViewById(R.id.archive_item_front);
            obj_front.setTranslationX(scaledDx);
        }

        // Runs once a drag passes the threshold or a fling escapes; it hands the row to the touch
        // listener for the next gesture.
        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder holder, int direction) {

            Log.e(TAG, "onSwiped");

            int adapterPosition = holder.getAdapterPosition();

            Item item = ((GroupAdapter<?>) recyclerView.getAdapter()).getItem(adapterPosition);
            if(item instanceof AddProjectToFolderItem)
                return;

            if (item instanceof ProjectItemCustom) {
                if(((ProjectItemCustom<?>) item).isSelectionMode())
                    return;
            } else if (item instanceof FolderItem) {
                if(((FolderItem) item).isSelectionMode())
                    return;
            }

            swipedPosition = adapterPosition;

            View swipe_delete = holder.itemView.findViewById(R.id.swipe_delete);
            View swipe_rename = holder.itemView.findViewById(R.id.swipe_rename);

            // Only the uncovered button becomes clickable: a left swipe enables delete, a right
            // swipe enables rename.
            swipe_delete.setClickable(direction == ItemTouchHelper.LEFT);
            swipe_rename.setClickable(direction == ItemTouchHelper.RIGHT);

            // The threshold only changes after the first swipe; until then it is 0.5. It is a
            // fraction of the row width: 0.275 * 0.5 = 0.1375.
            swipeThreshold = BUTTON_WIDTH_PART * 0.5f;
        }

        @Override
        public float getSwipeThreshold(@NonNull RecyclerView.ViewHolder holder) {
            return swipeThreshold;
        }

        // ItemTouchHelper caps the fling speed it measures at this value; five times the default
        // lets faster flings count at full speed.
        @Override
        public float getSwipeVelocityThreshold(float defaultValue) {
            return defaultValue * 5f;
        }

        // This is the minimum fling speed that completes a swipe short of the threshold; a tenth
        // of the default lets even slow flings finish it.
        @Override
        public float getSwipeEscapeVelocity(float defaultValue) {
            return defaultValue * 0.1f;
        }
    };
}
