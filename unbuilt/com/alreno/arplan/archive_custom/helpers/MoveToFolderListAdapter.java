/*
 * Shows a list of folders as cards, each labelled with its folder's name, and reports which folder
 * the user taps. onCreateViewHolder inflates a card and attaches a click handler, and
 * onBindViewHolder fills in the name for a position. The caller's list supplies both the row count
 * and the item passed to the listener.
 */
package com.alreno.arplan.archive_custom.helpers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.alreno.arplan.R;
import com.alreno.arplan.archive_custom.models.FolderModel;
import com.alreno.arplan.archive_custom.view_models.FolderItem;

import java.util.List;

public class MoveToFolderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Stored by reference in the constructor, not copied, so the adapter reads the caller's list
     * directly.
     */
    List<FolderItem> folder_items;
    RecyclerView target_view;
    public static class ViewHolderFolder extends RecyclerView.ViewHolder {
        public TextView name;
        CardView corner_view;
        public ViewHolderFolder(CardView v){
            super(v);
            corner_view = v;
            name = v.findViewById(R.id.name_tv);
        }
    }

    CustomItemClickListener customItemClickListener;

    public void setCustomItemClickListener(CustomItemClickListener customItemClickListener) {
        this.customItemClickListener = customItemClickListener;
    }

    public MoveToFolderListAdapter(RecyclerView target_view, List<FolderItem> my_dataset) {
        folder_items = my_dataset;
        this.target_view = target_view;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int view_type) {
        CardView v = (CardView) LayoutInflater.from(parent.getContext()).inflate(R.layout.move_to_folder_item, parent, false);
        ViewHolderFolder vh = new ViewHolderFolder(v);
        // The handler reads the listener field at click time, so setCustomItemClickListener may be
        // called after rows already exist, and taps do nothing while no listener is set. The item
        // is looked up by the holder's current position because holders are reused for other rows.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (customItemClickListener != null)
                    customItemClickListener.onItemClick(view, folder_items.get(vh.getPosition()));
            }
        });

        return vh;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position){
        // Only the name is bound. The cast below holds because onCreateViewHolder creates no other
        // holder type.
        FolderModel dataModel = folder_items.get(position).getFolderModel(); //Get the current dataset item

        // ************************* set views: ***********************************
        ViewHolderFolder view_holder = ((ViewHolderFolder) holder);
        String name = dataModel.getName();
        view_holder.name.setText(name);
    }
    @Override
    public int getItemCount() {
        return folder_items.size();
    }
    public interface CustomItemClickListener{
        void onItemClick(View view, FolderItem item);
    }
}
