/*
 * Concrete binding for pdf_simple_image_item. Four view ids get slots 1 to 4 in the array that
 * mapBindings builds, and the root CardView takes slot 0 and is kept privately. The constructor
 * casts each slot into the superclass fields, then schedules a first rebind. A dirty-flag long
 * guarded by the object's lock tracks pending work, and executeBindings clears it without writing
 * to any view. Only variable id 3 is accepted, and it is stored through setProject.
 */
package com.alreno.arplan.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.alreno.arplan.R;

public class PdfSimpleImageItemBindingImpl extends PdfSimpleImageItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.image_iv, 1);
        sViewsWithIds.put(R.id.watermarks_iv, 2);
        sViewsWithIds.put(R.id.edit_btn, 3);
        sViewsWithIds.put(R.id.delete_btn, 4);
    }
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;

    public PdfSimpleImageItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the root slot plus four id slots, giving indexes 0 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private PdfSimpleImageItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from parameter order: deleteBtn reads slot 4 and editBtn reads slot
        // 3.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.FrameLayout) bindings[3]
            , (com.alreno.arplan.ui.CustomRatioImageView) bindings[1]
            , (com.alreno.arplan.ui.CustomRatioImageView) bindings[2]
            );
        mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        // Clears the binding tag that inflation left on the root card, marking it as mapped.
        mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 keeps hasPendingBindings true until executeBindings zeroes the flags.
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
        // Id 3 is the project variable; any other id returns false and changes nothing.
        if (3 == variableId) {
            setProject((com.alreno.arplan.pdf.recyclerview.models.PDFSimpleImageModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setProject(@Nullable com.alreno.arplan.pdf.recyclerview.models.PDFSimpleImageModel Project) {
        this.mProject = Project;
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
