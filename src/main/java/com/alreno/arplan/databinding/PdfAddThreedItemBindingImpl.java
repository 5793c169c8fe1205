/*
 * Concrete binding for pdf_add_threed_item whose only mapped view is the root RelativeLayout,
 * which it keeps privately. The constructor maps the root, clears its binding tag and calls
 * invalidateAll to schedule a first rebind. executeBindings then only resets the dirty flags under
 * the object's lock. setVariable accepts id 1 and stores the model through setAddBtn.
 */
package com.alreno.arplan.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.alreno.arplan.pdf.recyclerview.models.PDFAddThreedModel;

public class PdfAddThreedItemBindingImpl extends PdfAddThreedItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    /**
     * The root RelativeLayout from slot 0, which is not exposed to callers.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public PdfAddThreedItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // A count of 1 with a null id table means the array holds only the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private PdfAddThreedItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        // Slot 0 is always the root, cast here to the RelativeLayout the layout declares.
        mboundView0 = (android.widget.RelativeLayout) bindings[0];
        mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 marks a rebind as pending; executeBindings resets it to 0.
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
        // Id 1 is the add-button model here, while the other layouts use ids 2 and 3 for their own
        // variables; any other id returns false.
        if (1 == variableId) {
            setAddBtn((PDFAddThreedModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAddBtn(@Nullable PDFAddThreedModel AddBtn) {
        this.mAddBtn = AddBtn;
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
