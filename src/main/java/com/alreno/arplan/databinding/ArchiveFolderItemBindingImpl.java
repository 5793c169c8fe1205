/*
 * Concrete binding for archive_folder_item. A static table assigns sixteen view ids to slots 1 to
 * 16 in the array that mapBindings fills, with slot 0 the root. The private constructor casts each
 * slot to the type its superclass field expects. One long of dirty flags, guarded by the object's
 * lock, records pending work: invalidateAll sets it, hasPendingBindings tests it and
 * executeBindings clears it without touching a view. Only variable id 2, the folder, is accepted,
 * and setting it just stores the model.
 */
package com.alreno.arplan.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.alreno.arplan.R;

public class ArchiveFolderItemBindingImpl extends ArchiveFolderItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.swipe_rename, 1);
        sViewsWithIds.put(R.id.folder_item_iv_rename, 2);
        sViewsWithIds.put(R.id.textView8, 3);
        sViewsWithIds.put(R.id.swipe_delete, 4);
        sViewsWithIds.put(R.id.folder_item_iv_delete, 5);
        sViewsWithIds.put(R.id.archive_item_front, 6);
        sViewsWithIds.put(R.id.icon_iv, 7);
        sViewsWithIds.put(R.id.itemArchiveFolderIvStatusBackground, 8);
        sViewsWithIds.put(R.id.itemArchiveFolderPbStatus, 9);
        sViewsWithIds.put(R.id.itemArchiveFolderIvStatusIcon, 10);
        sViewsWithIds.put(R.id.name_tv, 11);
        sViewsWithIds.put(R.id.expand_collapse_btn, 12);
        sViewsWithIds.put(R.id.expand_collapse_iv, 13);
        sViewsWithIds.put(R.id.checkbox_iv, 14);
        sViewsWithIds.put(R.id.folder_btns_ll, 15);
        sViewsWithIds.put(R.id.more_btn, 16);
    }

    public ArchiveFolderItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is the root slot plus sixteen id slots, so the array spans indexes 0 to 16.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ArchiveFolderItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order: archiveItemFront comes
        // first yet reads slot 6, and swipeRename reads slot 1.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.FrameLayout) bindings[12]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ProgressBar) bindings[9]
            , (android.widget.TextView) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.FrameLayout) bindings[16]
            );
        // Clears the binding tag that inflation left on the root container, marking it as mapped.
        this.folderItemContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones start value with the single flag 0x2, which keeps
                // hasPendingBindings true until executeBindings runs.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 2 is the folder variable; any other id leaves the state unchanged and returns false.
        if (2 == variableId) {
            setFolder((com.alreno.arplan.archive.models.FolderModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFolder(@Nullable com.alreno.arplan.archive.models.FolderModel Folder) {
        this.mFolder = Folder;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
