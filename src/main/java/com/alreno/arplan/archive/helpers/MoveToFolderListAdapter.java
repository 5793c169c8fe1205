/*
 * Shows a list of folders as cards carrying each folder's name and reports which folder the user
 * taps. Items come from the list passed to the constructor, which is kept by reference and read on
 * every bind and click. A click handler is attached once per created card; it looks up the item
 * and the optional listener only at tap time.
 */
package com.alreno.arplan.archive.helpers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.alreno.arplan.R;
import com.alreno.arplan.archive.models.FolderModel;
import com.alreno.arplan.archive.view_models.FolderItem;

import java.util.List;

public class MoveToFolderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<FolderItem> folder_items;
    private RecyclerView target_view;

    public MoveToFolderListAdapter(RecyclerView rv, List<FolderItem> list){
        folder_items = list;
        target_view = rv;
    }

    @Override
    public int getItemCount() {
        return folder_items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        FolderModel folder = folder_items.get(position).getFolderModel();

        // The cast holds because onCreateViewHolder only ever creates ViewHolderFolder instances.
        ViewHolderFolder holderFolder = (ViewHolderFolder) viewHolder;
        String name = folder.getName();
        holderFolder.name.setText(name);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The root of move_to_folder_item must be a CardView; attachToRoot is false because
        // RecyclerView adds the view itself.
        final CardView corner_view = (CardView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.move_to_folder_item, parent, false);
        final ViewHolderFolder holderFolder = new ViewHolderFolder(corner_view);
        corner_view.setOnClickListener(v -> {

            // The listener field is read at tap time, so it may be set after cards exist; with
            // none set, taps do nothing.
            if(customItemClickListener != null)
                customItemClickListener.onItemClick(v, folder_items.get(holderFolder.getPosition()));
        });
        return holderFolder;
    }

    private CustomItemClickListener customItemClickListener;
    public void setCustomItemClickListener(CustomItemClickListener customItemClickListener) {
        this.customItemClickListener = customItemClickListener;
    }

    public interface CustomItemClickListener{
        void onItemClick(View v, FolderItem folder_item);
    }

    /**
     * Caches the name TextView so binding does not search the card's views again.
     */
    public static class ViewHolderFolder extends RecyclerView.ViewHolder {
        CardView corner_view;
        public TextView name;
        public ViewHolderFolder(@NonNull CardView corner_view) {
            super(corner_view);
            this.corner_view = corner_view;
            name = corner_view.findViewById(R.id.name_tv);
        }
    }
}
