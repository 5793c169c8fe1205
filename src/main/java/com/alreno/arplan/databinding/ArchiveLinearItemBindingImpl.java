/*
 * Concrete binding for archive_linear_item. It maps view ids to slots, resolves them into the
 * parent's fields and tracks pending work with a dirty-flag word. Setting "project" only stores
 * the model: setProject marks nothing dirty, and executeBindings clears the flags without writing
 * to any view. So the row's contents must be filled in by code that reads the public view fields
 * directly.
 */
package com.alreno.arplan.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.alreno.arplan.R;

public class ArchiveLinearItemBindingImpl extends ArchiveLinearItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id gets a fixed slot in the bindings array that mapBindings fills. Slot 0 is
        // reserved for the root, so the 11 ids here plus the root make the 12 slots requested
        // below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.icon_aipv, 1);
        sViewsWithIds.put(R.id.itemArchiveLinearIvStatusBackground, 2);
        sViewsWithIds.put(R.id.itemArchiveLinearPbStatus, 3);
        sViewsWithIds.put(R.id.itemArchiveLinearIvStatusIcon, 4);
        sViewsWithIds.put(R.id.name_layout, 5);
        sViewsWithIds.put(R.id.name_tv, 6);
        sViewsWithIds.put(R.id.date_tv, 7);
        sViewsWithIds.put(R.id.right_part, 8);
        sViewsWithIds.put(R.id.addLayout, 9);
        sViewsWithIds.put(R.id.checkbox_iv, 10);
        sViewsWithIds.put(R.id.lock_btn, 11);
    }
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;

    public ArchiveLinearItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's hierarchy once and returns the views ordered by slot
        // number.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ArchiveLinearItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot indexes must match the put calls above. For example, slot 9 is R.id.addLayout,
        // which becomes addLayout. A wrong index would fail the cast or swap views.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[7]
            , (com.alreno.arplan.archive.views.ArchiveIconPlanView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ProgressBar) bindings[3]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[8]
            );
        // Slot 0 is the root CardView. Its tag is cleared so that setRootTag can attach this
        // binding to the root for later lookup.
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Marks one pending bit (0x2), so hasPendingBindings reports true until
                // executeBindings runs.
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
        // 3 is the binding id of the "project" variable
        if (3 == variableId) {
            setProject((com.alreno.arplan.archive.models.RoomDataModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setProject(@Nullable com.alreno.arplan.archive.models.RoomDataModel Project) {
        // Only assigns the field. It does not notify listeners or call requestRebind, so bound
        // views do not change here.
        this.mProject = Project;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor registers no observable local fields (count 0), so there is never a
        // change to react to.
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
