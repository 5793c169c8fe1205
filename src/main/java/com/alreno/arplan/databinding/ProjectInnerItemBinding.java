/*
 * Holds typed references to the views of the project_inner_item layout, plus a nullable
 * RoomDataModel variable, so callers reach each view through a final field instead of an id
 * lookup. Callers get an instance through the static inflate and bind methods, which all resolve
 * through the data binding library with R.layout.project_inner_item. ProjectInnerItemBindingImpl
 * hands the resolved views to the protected constructor, and its setProject writes the model that
 * getProject reads back.
 */
package com.alreno.arplan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alreno.arplan.R;
import com.alreno.arplan.archive.models.RoomDataModel;
import com.alreno.arplan.archive.views.ArchiveIconPlanView;

@SuppressWarnings("unused")
public abstract class ProjectInnerItemBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout archiveItemFront;

  @NonNull
  public final ImageView checkboxIv;

  @NonNull
  public final TextView dateTv;

  @NonNull
  public final ArchiveIconPlanView iconAipv;

  @NonNull
  public final ProgressBar itemArchiveInnerPbStatus;

  @NonNull
  public final ImageView itemProjectInnerIvStatusBackground;

  @NonNull
  public final ImageView itemProjectInnerIvStatusIcon;

  @NonNull
  public final FrameLayout lockBtn;

  @NonNull
  public final LinearLayout nameLayout;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final FrameLayout projectInnerItemContainer;

  @NonNull
  public final ImageView projectInnerItemIvDelete;

  @NonNull
  public final ImageView projectInnerItemIvRename;

  @NonNull
  public final LinearLayout rightPart;

  @NonNull
  public final ConstraintLayout swipeDelete;

  @NonNull
  public final ConstraintLayout swipeRename;

  @NonNull
  public final TextView textView13;

  @NonNull
  public final RelativeLayout addLayout;

  /**
   * Backing field for the project variable: subclasses write it in setProject, getProject reads
   * it, and it stays null until a model is set.
   */
  @Bindable
  protected RoomDataModel mProject;

  /**
   * Assigns each already resolved view unchanged. Several parameters share a type, so a caller
   * that swaps two arguments still compiles but fills the wrong field; the subclass must pass
   * views in exactly this order.
   */
  protected ProjectInnerItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout archiveItemFront, ImageView checkboxIv, TextView dateTv,
      ArchiveIconPlanView iconAipv, ProgressBar itemArchiveInnerPbStatus,
      ImageView itemProjectInnerIvStatusBackground, ImageView itemProjectInnerIvStatusIcon,
      FrameLayout lockBtn, LinearLayout nameLayout, TextView nameTv,
      FrameLayout projectInnerItemContainer, ImageView projectInnerItemIvDelete,
      ImageView projectInnerItemIvRename, LinearLayout rightPart, ConstraintLayout swipeDelete,
      ConstraintLayout swipeRename, TextView textView13, RelativeLayout addLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.archiveItemFront = archiveItemFront;
    this.checkboxIv = checkboxIv;
    this.dateTv = dateTv;
    this.iconAipv = iconAipv;
    this.itemArchiveInnerPbStatus = itemArchiveInnerPbStatus;
    this.itemProjectInnerIvStatusBackground = itemProjectInnerIvStatusBackground;
    this.itemProjectInnerIvStatusIcon = itemProjectInnerIvStatusIcon;
    this.lockBtn = lockBtn;
    this.nameLayout = nameLayout;
    this.nameTv = nameTv;
    this.projectInnerItemContainer = projectInnerItemContainer;
    this.projectInnerItemIvDelete = projectInnerItemIvDelete;
    this.projectInnerItemIvRename = projectInnerItemIvRename;
    this.rightPart = rightPart;
    this.swipeDelete = swipeDelete;
    this.swipeRename = swipeRename;
    this.textView13 = textView13;
    this.addLayout = addLayout;
  }

  /**
   * Declared abstract so the concrete binding decides how the model reaches the views;
   * ProjectInnerItemBindingImpl only stores it.
   */
  public abstract void setProject(@Nullable RoomDataModel project);

  @Nullable
  public RoomDataModel getProject() {
    return mProject;
  }

  /**
   * Delegates with the default component and no parent, so the root view comes back detached and
   * gets no layout params from a parent.
   */
  @NonNull
  public static ProjectInnerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passing the parent with attachToRoot false lets the root take layout params from that parent
   * without being added to it.
   */
  @NonNull
  public static ProjectInnerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Each inflate overload ends here or in the one below, where inflateInternal inflates
   * R.layout.project_inner_item and returns the binding the library builds for it.
   */
  @NonNull
  @Deprecated
  public static ProjectInnerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ProjectInnerItemBinding>inflateInternal(inflater, R.layout.project_inner_item, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ProjectInnerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ProjectInnerItemBinding>inflateInternal(inflater, R.layout.project_inner_item, null, false, component);
  }

  /**
   * Works on a view that is already inflated; that view must come from
   * R.layout.project_inner_item, because the lookup below is keyed by that layout id.
   */
  @NonNull
  public static ProjectInnerItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ProjectInnerItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because the base bind returns a plain ViewDataBinding.
    return (ProjectInnerItemBinding)bind(component, view, R.layout.project_inner_item);
  }
}
