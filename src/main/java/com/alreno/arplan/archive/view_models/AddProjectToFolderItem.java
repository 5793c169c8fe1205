/*
 * A Groupie data-binding row whose bind attaches a click handler to its button, passing the
 * FolderItem given at construction to the ClickAddProjToFolder callback.
 */
package com.alreno.arplan.archive.view_models;

import android.view.View;

import androidx.annotation.NonNull;

import com.alreno.arplan.R;
import com.alreno.arplan.archive.interfaces.ClickAddProjToFolder;
import com.alreno.arplan.databinding.ArchiveAddToFolderItemBinding;
import com.xwray.groupie.databinding.BindableItem;

/**
 * Row whose button reports a tap together with the folder it was built for.
 */
public class AddProjectToFolderItem extends BindableItem<ArchiveAddToFolderItemBinding> {
    ClickAddProjToFolder clickListener;
    /**
     * Stored by reference, so the callback receives the caller's own FolderItem instance, not a
     * copy.
     */
    FolderItem folderItem;

    public AddProjectToFolderItem(FolderItem folderItem, ClickAddProjToFolder add_click_listener) {
        clickListener = add_click_listener;
        this.folderItem = folderItem;
    }

    @Override
    public void bind(@NonNull ArchiveAddToFolderItemBinding viewBinding, int position) {

        // The listener is reattached on every bind, so a recycled view reports this row's folder
        // rather than one it showed earlier.
        viewBinding.addProjToFolderBtnRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null listener turns the button into a no-op.
                if(clickListener != null)
                    clickListener.onClick(folderItem);
            }
        });
    }

    public FolderItem getFolderItem() {
        return folderItem;
    }

    @Override
    public int getLayout() {
        // This layout's data binding must be ArchiveAddToFolderItemBinding, the type bind
        // receives.
        return R.layout.archive_add_to_folder_item;
    }

}
