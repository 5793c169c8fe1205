/*
 * Concrete binding for project_inner_item. A static table sends 17 view ids to fixed slots of an
 * 18-element array, and the private constructor casts each slot to its view type for the parent.
 * Pending work is tracked in mDirtyFlags. invalidateAll marks the binding dirty and requests a
 * rebind, and executeBindings then clears the flags without writing to any view. setProject stores
 * the model without marking anything dirty, so changing the model alone schedules no update.
 */
package com.alreno.arplan.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.alreno.arplan.R;
import com.alreno.arplan.archive.models.RoomDataModel;

@SuppressWarnings("unchecked")
public class ProjectInnerItemBindingImpl extends ProjectInnerItemBinding {

  /**
   * Null, so mapBindings resolves no included layouts.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // These slot numbers must match the indices cast in the private constructor. Slots 1 to 17
    // come from this table, and slot 0 holds the container view.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.swipe_rename, 1);
    sViewsWithIds.put(R.id.project_inner_item_iv_rename, 2);
    sViewsWithIds.put(R.id.textView13, 3);
    sViewsWithIds.put(R.id.swipe_delete, 4);
    sViewsWithIds.put(R.id.project_inner_item_iv_delete, 5);
    sViewsWithIds.put(R.id.archive_item_front, 6);
    sViewsWithIds.put(R.id.icon_aipv, 7);
    sViewsWithIds.put(R.id.itemProjectInnerIvStatusBackground, 8);
    sViewsWithIds.put(R.id.itemArchiveInnerPbStatus, 9);
    sViewsWithIds.put(R.id.itemProjectInnerIvStatusIcon, 10);
    sViewsWithIds.put(R.id.name_layout, 11);
    sViewsWithIds.put(R.id.name_tv, 12);
    sViewsWithIds.put(R.id.date_tv, 13);
    sViewsWithIds.put(R.id.right_part, 14);
    sViewsWithIds.put(R.id.checkbox_iv, 15);
    sViewsWithIds.put(R.id.lock_btn, 16);
    sViewsWithIds.put(R.id.addLayout, 17);
  }

  /**
   * Starts at -1 so the binding reads as dirty even before the constructor runs invalidateAll; any
   * nonzero value makes hasPendingBindings return true.
   */
  private long mDirtyFlags = -1L;

  public ProjectInnerItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // mapBindings walks the inflated tree and fills an array of 18 slots, indices 0 to 17, one for
    // each view the parent stores.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
  }

  private ProjectInnerItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[6]
        , (android.widget.ImageView) bindings[15]
        , (android.widget.TextView) bindings[13]
        , (com.alreno.arplan.archive.views.ArchiveIconPlanView) bindings[7]
        , (android.widget.ProgressBar) bindings[9]
        , (android.widget.ImageView) bindings[8]
        , (android.widget.ImageView) bindings[10]
        , (android.widget.FrameLayout) bindings[16]
        , (android.widget.LinearLayout) bindings[11]
        , (android.widget.TextView) bindings[12]
        , (android.widget.FrameLayout) bindings[0]
        , (android.widget.ImageView) bindings[5]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.LinearLayout) bindings[14]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
        , (android.widget.TextView) bindings[3]
        , (android.widget.RelativeLayout) bindings[17]
        );
    // Clears the container's own tag, then setRootTag records this binding on root, so a later
    // bind on the same view can find it.
    this.projectInnerItemContainer.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Written under this object's lock, the same lock that executeBindings and
      // hasPendingBindings use for the flags.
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
    // Only variable id 3 is accepted and routed to setProject. Any other id returns false and
    // leaves the binding as it was.
    if (3 == variableId) {
      setProject((RoomDataModel) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setProject(@Nullable RoomDataModel Project) {
    // Only stores the model: no dirty bit is set and no rebind is requested.
    this.mProject = Project;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The parent was given a local field count of 0, so no observed field exists and there is
    // never a change to report.
    return false;
  }

  @Override
  protected void executeBindings() {
    // Clearing the flags is the whole binding pass; once this runs, hasPendingBindings returns
    // false.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
