/*
 * Builds the app's swipe behaviour on an ArchiveRecyclerView by creating an anonymous SwipeHelper
 * whose constructor attaches itself to the list, so the caller keeps no reference. Each row gets a
 * rename button, drawn on the left edge when swiping right, and a delete button, drawn on the
 * right edge when swiping left. A tap looks up the Groupie Item at the tapped adapter position and
 * passes it to the supplied listener.
 */
package com.alreno.arplan.archive.helpers;

import android.content.Context;
import android.graphics.BitmapFactory;

import androidx.recyclerview.widget.RecyclerView;

import com.alreno.arplan.R;
import com.alreno.arplan.archive.ArchiveRecyclerView;
import com.xwray.groupie.GroupAdapter;
import com.xwray.groupie.Item;

import java.util.List;

public class SwipeHelperFactory {
    public static void createSwipeHelper(Context context
            , ArchiveRecyclerView recyclerView
            , OnItemSwipeListener itemSwipeListener) {
        new SwipeHelper(recyclerView) {
            @Override
            public void instantiateSwipeButtons(RecyclerView.ViewHolder viewHolder, List<SwipeButton> rightList, List<SwipeButton> leftList) {

                // instantiateSwipeButtons runs whenever the helper's cache lacks a position and
                // direction, so these bitmaps are decoded again after each completed swipe clears
                // the caches.
                rightList.add(new SwipeButton(context.getString(R.string.action_rename),
                        BitmapFactory.decodeResource(context.getResources(), R.drawable.rename_82),
                        context.getResources().getColor(R.color.arplan_color, null),
                        context.getResources().getColor(R.color.ripple_standart_color, null),
                        new SwipeButton.SwipeButtonClickListener() {

                            @Override
                            public void onClick(int position) {
                                // The position comes from the SwipeButton; the adapter must be a
                                // GroupAdapter for this cast.
                                Item item = ((GroupAdapter) recyclerView.getAdapter()).getItem(position);

                    itemSwipeListener.onRenameClick(item);
                            }
                        }
                ));

                leftList.add(new SwipeButton(context.getString(R.string.action_delete),
                        BitmapFactory.decodeResource(context.getResources(), R.drawable.delete_96),
                        context.getResources().getColor(R.color.arplan_color, null),
                        context.getResources().getColor(R.color.ripple_standart_color, null),
                        new SwipeButton.SwipeButtonClickListener() {

                            @Override
                            public void onClick(final int position) {
                                Item item = ((GroupAdapter) recyclerView.getAdapter()).getItem(position);

                        // Unlike rename, delete also hands the listener the adapter position.
                        itemSwipeListener.onDeleteClick(item, position);
                            }
                        }
                ));
            }
        };
    }
    /**
     * No instances; only the static factory method is used.
     */
    private SwipeHelperFactory(){}


    /**
     * Receives the Item under a tapped rename or delete button.
     */
    public interface OnItemSwipeListener {
        void onRenameClick(Item item);
        void onDeleteClick(Item item, int position);
    }
}
