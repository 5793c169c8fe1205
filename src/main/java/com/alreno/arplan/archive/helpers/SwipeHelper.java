/*
 * Turns RecyclerView rows into swipe-to-reveal rows. An ItemTouchHelper callback slides a folder
 * or project row only part of the finger distance and paints action buttons behind it, and a touch
 * listener on the RecyclerView routes later taps to those buttons or closes the open row. The
 * callback and the listener share swipedPosition (the one row left open), buttons (the list drawn
 * most recently, which taps are tested against), two per-position button caches and a queue of
 * rows to close. A completed swipe records its row, queues the previous one and clears the caches;
 * recoverSwipedItem then notifies the adapter for each queued row so it redraws at rest.
 * Subclasses supply the button lists through instantiateSwipeButtons.
 */
package com.alreno.arplan.archive.helpers;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alreno.arplan.R;
import com.alreno.arplan.archive.ArchiveRecyclerView;
import com.alreno.arplan.archive.view_models.AddProjectToFolderItem;
import com.alreno.arplan.archive.view_models.FolderItem;
import com.alreno.arplan.archive.view_models.ProjectItemCustom;
import com.xwray.groupie.GroupAdapter;
import com.xwray.groupie.Item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

/**
 * Subclasses must implement instantiateSwipeButtons; creating an instance is enough, because the
 * constructor attaches both the touch listener and the ItemTouchHelper to the given RecyclerView.
 */
public abstract class SwipeHelper {
    private static final String TAG = "||||" + "SwipeHelper" + " :";

    //defining parameters used for item swipe animation and manipulate drawing:
    public static final float BUTTON_WIDTH_PART = 0.275f;
    /**
     * Gap added after a left-side button before the next one starts; the right-side offset is
     * subtracted and added back when stepping between right buttons.
     */
    public static final float OFFSET_HORIZONTAL_LEFT = 40f, OFFSET_HORIZONTAL_RIGHT = 0f;
    public static final float OFFSET_VERTICAL = 60f;
    /**
     * Shifts the icon box relative to half the icon height: left for left-side buttons, and as
     * extra width to the right for right-side buttons.
     */
    private static final float CENTROID_HORIZONTAL_COEFF = 0.2f;
    /**
     * The icon top sits 1.4 half-heights above the centre and its bottom only 0.6 below, so the
     * icon's centre lies above the row's centre line.
     */
    public static final float CENTROID_VERTICAL_COEFF = 1.4f;


    /**
     * Values for the swipeOrientation argument of the draw methods: false lays buttons side by
     * side across the full row height, true stacks them in equal horizontal strips.
     */
    public static final boolean ORIENTATION_VERTICAL_PROJECT = true;
    public static final boolean ORIENTATION_HORIZONTAL_FOLDER = false;

    /**
     * A negative value means no row is open, which makes the touch listener ignore every event.
     */
    private int swipedPosition = -1; // NOTE! swipedPosition is adapter position of the swiped item
    private float swipeThreshold = 0.5f; //recalculated after each swipe from the number of buttons, as a fraction of the item width
    /**
     * Stays 0 because the constructor loads only leftRadius from resources.
     */
    private float rightRadius = 0f;     //corner radius used for the right-side buttons
    private float leftRadius = 0f;      //corner radius used for the left-side buttons

    private final RecyclerView recyclerView;
    /**
     * Buttons from the most recent swipe draw; the touch listener tests taps against this list, so
     * it matches the side last painted.
     */
    private List<SwipeButton> buttons;
    /**
     * Button lists per adapter position for leftward (negative dX) swipes, so buttons and their
     * bitmaps are built once per row rather than on every frame; cleared on each completed swipe.
     */
    private final Map<Integer, List<SwipeButton>> leftButtonsMap;
    /**
     * Same cache for rightward (positive dX) swipes.
     */
    private final Map<Integer, List<SwipeButton>> rightButtonsMap;
    /**
     * Positions waiting to be closed; the add override in the constructor rejects -1 and
     * duplicates, so each row is notified at most once per drain.
     */
    private final Queue<Integer> recoverQueue;


    /**
     * Sees every touch on the RecyclerView while a row is open; it always returns false, so
     * scrolling and ItemTouchHelper still receive the event.
     */
    private final View.OnTouchListener recyclerViewTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (swipedPosition < 0) return false;
            // The open row may have scrolled off screen; then no holder is found and the touch is
            // ignored while swipedPosition stays set.
            RecyclerView.ViewHolder swipedViewHolder = recyclerView.findViewHolderForAdapterPosition(swipedPosition);
            if(swipedViewHolder==null){
                Log.e(TAG, "onTouch :: swipedViewHolder is NULL !!!");
                return false;
            }
            View swipedItem = swipedViewHolder.itemView;
            view.requestFocus();
            // Raw coordinates are used because they are compared with the row's global visible
            // rectangle, not with view-local bounds.
            int x = (int) event.getRawX();
            int y = (int) event.getRawY();

            Rect r = new Rect();
            swipedItem.getGlobalVisibleRect(r);

            // Only the initial press decides between a button tap and closing the row; moves and
            // releases pass through.
            if(event.getAction() ==  MotionEvent.ACTION_DOWN){
                Log.e(TAG, "onTouch :: motion event raw x & y = "+x+" & "+y+"; motion event x & y = "+event.getX()+" & "+event.getY());
                Log.e(TAG, "onTouch :: buttons size = "+buttons.size());
                // A press within the row's vertical span is offered to the buttons, and the first
                // one whose onClick reports a hit goes to ArchiveRecyclerView, so this
                // RecyclerView must be one.
                if (r.top < y && r.bottom> y) {//if it in vertical limits
                    for (SwipeButton button : buttons) {//find button and click it
                        if (button.onClick(x, y)){
                            ((ArchiveRecyclerView) recyclerView).onTouchButton(button);
                            break;
                        }
                    }
                    // Returning here keeps the row open even when no button was hit, for example a
                    // tap on the uncovered row content.
                    return false;
                }
                // A press above or below the row closes it: the position is queued, the open
                // marker reset and the adapter notified so the row redraws in place.
                recoverQueue.add(swipedPosition);
                swipedPosition = -1;
                recoverSwipedItem();
            }
            return false;
        }
    };

    /**
     * Swipe-only callback: drag flags are 0 and onMove refuses moves, so rows can be swiped left
     * or right but never reordered.
     */
    private final ItemTouchHelper.SimpleCallback simpleCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT){

        // A tenth of the default escape velocity lets a slow fling complete a swipe, and the
        // fivefold velocity threshold lets faster flings be measured.
        @Override
        public float getSwipeEscapeVelocity(float defaultEscapeThreshold) {
            return defaultEscapeThreshold * 0.1f;
        }

        // 0.5 until the first swipe, then derived from the button count in onSwiped.
        @Override
        public float getSwipeThreshold(@NonNull RecyclerView.ViewHolder viewHolder) {
            return swipeThreshold;
        }

        @Override
        public float getSwipeVelocityThreshold(float defaultVelocityThreshold) {
            return defaultVelocityThreshold * 5;
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            return false;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            int position = viewHolder.getAdapterPosition();

            // The previously open row is queued for closing unless the same row was swiped again;
            // the queue rejects -1, so the first swipe queues nothing.
            if(swipedPosition != position) recoverQueue.add(swipedPosition);
            swipedPosition = position;
            // Clearing both caches makes every row rebuild its buttons on its next draw.
            leftButtonsMap.clear();
            rightButtonsMap.clear();
            // Uses the buttons from the last draw. Example: one button gives 1 * 0.5 * 0.275 =
            // 0.1375 of the row width.
            swipeThreshold = buttons.size() * 0.5f * BUTTON_WIDTH_PART;
            // Only earlier rows are notified; the newly swiped row is not queued, so it stays
            // swiped with its buttons showing.
            recoverSwipedItem();
        }

        @Override
        public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            int position = viewHolder.getAdapterPosition();
            // A negative adapter position (holder being removed or data pending) is stored as the
            // open position, which makes the touch listener ignore events, and nothing is drawn.
            if(position < 0) {
                swipedPosition = position;
                return;
            }

            if(position>recyclerView.getAdapter().getItemCount())   return;

            // The adapter must be a Groupie GroupAdapter; the row's Item type decides whether and
            // how far the row slides.
            GroupAdapter rvAdapter = (GroupAdapter)recyclerView.getAdapter();
            Item rvItem = rvAdapter.getItem(position);

            //if "Add Project to folder" item is selected for swipe, ignore the animation and finishing logic
            if(rvItem instanceof AddProjectToFolderItem) return;

            View itemView = viewHolder.itemView;
            float translationX = dX;

            // In other action states dX reaches super unchanged.
            if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE){
                List<SwipeButton> leftButtons = new ArrayList<>();
                List<SwipeButton> rightButtons = new ArrayList<>();
                // Leftward swipe: the list filled through the second argument of
                // instantiateSwipeButtons is cached and drawn on the right edge.
                if(translationX < 0){
                    if(!leftButtonsMap.containsKey(position)) {
                        instantiateSwipeButtons(viewHolder, leftButtons, rightButtons);
                        // Stored in leftButtonsMap because the swipe goes left, although the list
                        // is drawn on the right.
                        leftButtonsMap.put(position, rightButtons);
                    }
                    else
                        rightButtons = leftButtonsMap.get(position);

                    // Publishing the list here lets a later tap hit exactly the buttons now
                    // painted.
                    buttons = rightButtons;

                    if(rvItem instanceof FolderItem){
                        // Folders slide 0.275 of the finger distance per button, e.g. 2 buttons
                        // and dX -400 give -220; projects slide 0.275 whatever the count, so -400
                        // gives -110. Other item types return without calling super, so the row
                        // does not move.
                        translationX = rightButtons.size() * dX * BUTTON_WIDTH_PART;
                        drawRightButtons(c, itemView, rightButtons, position, translationX, ORIENTATION_HORIZONTAL_FOLDER, rightRadius);
                    } else if (rvItem instanceof ProjectItemCustom) {
                        translationX = BUTTON_WIDTH_PART * dX;
                        drawRightButtons(c, itemView, rightButtons, position, translationX, ORIENTATION_HORIZONTAL_FOLDER, rightRadius);
                    } else return;
                }else if (translationX > 0){
                    // Rightward swipe mirrors the branch above with the list from the first
                    // argument, cached in rightButtonsMap and drawn on the left edge.
                    if(!rightButtonsMap.containsKey(position)) {
                        instantiateSwipeButtons(viewHolder, leftButtons, rightButtons);
                        rightButtonsMap.put(position, leftButtons);
                    } else {
                        leftButtons = rightButtonsMap.get(position);
                    }
                    buttons = leftButtons;

                    if(rvItem instanceof FolderItem){
                        translationX = leftButtons.size() * dX * BUTTON_WIDTH_PART;
                        drawLeftButtons(c, itemView, leftButtons, position, translationX, ORIENTATION_HORIZONTAL_FOLDER, leftRadius);
                    } else if (rvItem instanceof ProjectItemCustom) {
                        translationX = BUTTON_WIDTH_PART * dX;
                        drawLeftButtons(c, itemView, leftButtons, position, translationX, ORIENTATION_HORIZONTAL_FOLDER, leftRadius);
                    } else return;
                }
            }
            // super translates the row by the scaled amount; the buttons were painted before the
            // row, so they show only in the strip the row has uncovered.
            super.onChildDraw(c, recyclerView, viewHolder, translationX, dY, actionState, isCurrentlyActive);
        }
    };

    /**
     * The listener and callback field initialisers run before this body, so both exist when
     * attached here.
     */
    public SwipeHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.buttons = new ArrayList<>();
        // Replaces any touch listener already set on this RecyclerView.
        this.recyclerView.setOnTouchListener(recyclerViewTouchListener);
        leftButtonsMap = new HashMap<>();
        rightButtonsMap = new HashMap<>();
        recoverQueue = new LinkedList<Integer>(){
            @Override
            public boolean add(Integer position) {
                if(contains(position) || position == -1) return false;
                else return super.add(position);
            }
        };
        // Only the left buttons get the rounded corner radius from resources.
        Resources r = recyclerView.getResources();
        leftRadius = r.getDimension(R.dimen.round_radius);
        // Attached last, so swipes can begin only once the caches and queue exist.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    //draw the left buttons depending on the swipe orientation
    private void drawLeftButtons(Canvas c, @NonNull View itemView, List<SwipeButton> buttons, int position, float dX, boolean swipeOrientation, float radius){
        // dX arrives already scaled and positive. Each button rectangle runs from its start x to
        // the row's horizontal middle; progress is dX over 0.275 of the row's right edge, e.g.
        // right 1000 and dX 137.5 give 0.5.
        float left = itemView.getLeft();
        int dXmid = itemView.getWidth()/2;
        float buttonWidth = dX/buttons.size();
        float progress = dX/(itemView.getRight() * BUTTON_WIDTH_PART);
        // Integer division happens before the float conversion, e.g. width 1000 gives 333.
        float scaleWidth = itemView.getWidth()/3;

        //horizontal layout of the buttons:
        if(!swipeOrientation){
            float top = itemView.getTop();
            float bottom = itemView.getBottom();
            int size = buttons.size();
            float translationX = left;
            for(int i = 0; i<size; i++){
                //first we need to find out the current position of buttons
                float nextTranslationX = left + buttonWidth + OFFSET_HORIZONTAL_LEFT;
                // The next start is computed from left, not from the running position, so every
                // button after the first starts at left + buttonWidth + 40, and the last step adds
                // left once more.
                if(i==size-1) nextTranslationX += left;
                RectF onScreen = new RectF(translationX, top, dXmid, bottom);
                // Half-size of the icon box: row height 200 gives 200 * 0.275 * 0.5 = 27.5.
                float scaleHeight = onScreen.height() * BUTTON_WIDTH_PART * 0.5f;

                //setting boundaries
                onScreen.centerX();
                float centerY = onScreen.centerY();
                onScreen.width();
                // For width 1000 and start 0 the icon centre is 166.5; with half-size 27.5 and
                // shift 5.5 the icon spans x 133.5 to 188.5 and y centreY-38.5 to centreY+16.5, a
                // 55-pixel square above the centre line.
                float iconCenterX = scaleWidth / 2f + translationX;
                float shiftX = scaleHeight * CENTROID_HORIZONTAL_COEFF;
                RectF onScreenIcon = new RectF(iconCenterX - scaleHeight - shiftX, centerY - scaleHeight * CENTROID_VERTICAL_COEFF, iconCenterX + scaleHeight - shiftX, centerY + scaleHeight * 0.6f);

                //draw buttons (depending on the part of the position and pressed state of it)
                buttons.get(i).onDraw(c, onScreen, onScreenIcon, radius, position, progress);

                translationX = nextTranslationX;
            }
        } else {//vertical layout of the buttons
            buttons.size();
            // Height 200 with 2 buttons gives strips of 100 starting at top and top+100, each
            // running from left to the middle.
            float dyUnit = (float) itemView.getHeight()/buttons.size();//divide viewHolder item into pieces (by amount of buttons)
            int size = buttons.size();
            for(int i = 0; i<size; i++){
                float top = itemView.getTop() + i * dyUnit;//shift top of area by the button index
                RectF onScreen = new RectF(left, top, dXmid, top+dyUnit);//draw button within the area
                // Quarter-scale icon: a strip 100 high gives a half-size of 6.875.
                float scaleHeight = onScreen.height() * BUTTON_WIDTH_PART * 0.25f;
                //draw rects

                onScreen.centerX();
                float centerY = onScreen.centerY();
                onScreen.width();
                float iconCenterX = scaleWidth / 2f + left;
                float shiftX = scaleHeight * CENTROID_HORIZONTAL_COEFF;
                RectF onScreenIcon = new RectF(iconCenterX - scaleHeight - shiftX, centerY - scaleHeight * CENTROID_VERTICAL_COEFF, iconCenterX + scaleHeight - shiftX, centerY + scaleHeight * 0.6f);

                //draw buttons (depending on the part of the position and pressed state of it)
                buttons.get(i).onDraw(c, onScreen, onScreenIcon, radius, position, progress);
            }
        }
    }

    //draw the right buttons depending on the swipe orientation
    private void drawRightButtons(Canvas c, @NonNull View itemView, List<SwipeButton> buttons, int position, float dX, boolean swipeOrientation, float radius){
        // Mirror of drawLeftButtons for a row slid left: dX is negative, so swipeDistance makes it
        // positive, and progress is that distance over 0.275 of the right edge. Rectangles run
        // from the middle to the current right x, which starts at the row's right edge.
        float translationX = itemView.getRight();
        int dXmid = itemView.getWidth()/2;
        float swipeDistance = -dX;
        float buttonWidth = swipeDistance/buttons.size();
        float progress = swipeDistance/(translationX * BUTTON_WIDTH_PART);
        float scaleWidth = itemView.getWidth()/3;

        if(!swipeOrientation){
            float top = itemView.getTop();
            float bottom = itemView.getBottom();
            int size = buttons.size();
            for(int i = 0; i<size; i++){
                RectF onScreen = new RectF(dXmid, top, translationX, bottom);
                float scaleHeight = onScreen.height() * BUTTON_WIDTH_PART * 0.5f;
                //drawing buttons rects

                onScreen.centerX();
                float centerY = onScreen.centerY();
                onScreen.width();
                // Half a third-of-width in from the current right edge, e.g. 833.5 for right 1000
                // and width 1000.
                float iconCenterX = translationX - scaleWidth / 2f;
                float shiftX = scaleHeight * CENTROID_HORIZONTAL_COEFF;
                // With half-size 27.5 and shift 5.5 the box spans centre-24.75 to centre+45.1
                // across and centreY-50.05 to centreY+19.25 down, about 70 pixels square, larger
                // than the left-side icon.
                RectF onScreenIcon = new RectF(iconCenterX - scaleHeight + shiftX * 0.5f, centerY - scaleHeight * CENTROID_VERTICAL_COEFF * 1.3f, iconCenterX + scaleHeight + shiftX * 3.2f, centerY + scaleHeight * 0.6999999f);

                buttons.get(i).onDraw(c, onScreen, onScreenIcon, radius, position, progress);

                // Each further button's right edge moves left by one button width.
                translationX = translationX - buttonWidth - OFFSET_HORIZONTAL_RIGHT + OFFSET_HORIZONTAL_RIGHT;
            }
        } else {
            buttons.size();
            // Same strip split as drawLeftButtons, but each strip runs from the middle to the
            // right edge.
            float dyUnit = (float) itemView.getHeight()/buttons.size();
            int size = buttons.size();
            for(int i = 0; i<size; i++){
                float top = itemView.getTop() + i * dyUnit;
                RectF onScreen = new RectF(dXmid, top, translationX, top+dyUnit);
                float scaleHeight = onScreen.height() * BUTTON_WIDTH_PART * 0.25f;
                //drawing buttons rects

                onScreen.centerX();
                float centerY = onScreen.centerY();
                onScreen.width();
                float iconCenterX = translationX - scaleWidth / 2f;
                float shiftX = scaleHeight * CENTROID_HORIZONTAL_COEFF;
                RectF onScreenIcon = new RectF(iconCenterX - scaleHeight + shiftX * 0.5f, centerY - scaleHeight * CENTROID_VERTICAL_COEFF * 1.3f, iconCenterX + scaleHeight + shiftX * 3.2f, centerY + scaleHeight * 0.6999999f);

                buttons.get(i).onDraw(c, onScreen, onScreenIcon, radius, position, progress);
            }
        }
    }

    /**
     * Drains the queue, notifying the adapter for each non-negative position so that row is
     * rebound and drawn at rest; synchronized keeps two drains on this instance from interleaving.
     */
    private synchronized void recoverSwipedItem(){
        while (!recoverQueue.isEmpty()){
            int position = recoverQueue.poll();
            if(position>-1){
                recyclerView.getAdapter().notifyItemChanged(position);
            }
        }
    }

    //method to instantiate buttons for each side of item swipe (redefined in SwipeHelperFactory.java)
    public abstract void instantiateSwipeButtons(RecyclerView.ViewHolder viewHolder, List<SwipeButton> rightList, List<SwipeButton> leftList );
}
