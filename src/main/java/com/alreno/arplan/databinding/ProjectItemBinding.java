/*
 * Holds typed references to the views of the project_item layout and a nullable RoomDataModel
 * variable, so callers use final fields instead of id lookups. The static inflate and bind
 * overloads all resolve through the data binding library with R.layout.project_item.
 * ProjectItemBindingImpl resolves the views and passes them to the protected constructor.
 * getProject returns whatever the subclass's setProject last stored.
 */
package com.alreno.arplan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
public abstract class ProjectItemBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout archiveItemFront;

  @NonNull
  public final ImageView checkboxIv;

  @NonNull
  public final TextView dateTv;

  @NonNull
  public final ArchiveIconPlanView iconAipv;

  @NonNull
  public final ImageView itemArchiveLinearIvStatusBackground;

  @NonNull
  public final ImageView itemArchiveLinearIvStatusIcon;

  @NonNull
  public final ProgressBar itemArchiveLinearPbStatus;

  @NonNull
  public final FrameLayout lockBtn;

  @NonNull
  public final LinearLayout nameLayout;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final FrameLayout projectItemContainer;

  @NonNull
  public final ImageView projectItemIvDelete;

  @NonNull
  public final ImageView projectItemIvRename;

  @NonNull
  public final LinearLayout rightPart;

  @NonNull
  public final ConstraintLayout swipeDelete;

  @NonNull
  public final ConstraintLayout swipeRename;

  @NonNull
  public final TextView textView9;

  /**
   * Read by getProject and written only by subclasses; null until setProject receives a model.
   */
  @Bindable
  protected RoomDataModel mProject;

  /**
   * Copies each resolved view into its field. Several parameters share a type, so argument order
   * matters. The status background, status icon and progress bar come in that order here, so a
   * mixed-up call compiles but fills the wrong fields.
   */
  protected ProjectItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout archiveItemFront, ImageView checkboxIv, TextView dateTv,
      ArchiveIconPlanView iconAipv, ImageView itemArchiveLinearIvStatusBackground,
      ImageView itemArchiveLinearIvStatusIcon, ProgressBar itemArchiveLinearPbStatus,
      FrameLayout lockBtn, LinearLayout nameLayout, TextView nameTv,
      FrameLayout projectItemContainer, ImageView projectItemIvDelete,
      ImageView projectItemIvRename, LinearLayout rightPart, ConstraintLayout swipeDelete,
      ConstraintLayout swipeRename, TextView textView9) {
    super(_bindingComponent, _root, _localFieldCount);
    this.archiveItemFront = archiveItemFront;
    this.checkboxIv = checkboxIv;
    this.dateTv = dateTv;
    this.iconAipv = iconAipv;
    this.itemArchiveLinearIvStatusBackground = itemArchiveLinearIvStatusBackground;
    this.itemArchiveLinearIvStatusIcon = itemArchiveLinearIvStatusIcon;
    this.itemArchiveLinearPbStatus = itemArchiveLinearPbStatus;
    this.lockBtn = lockBtn;
    this.nameLayout = nameLayout;
    this.nameTv = nameTv;
    this.projectItemContainer = projectItemContainer;
    this.projectItemIvDelete = projectItemIvDelete;
    this.projectItemIvRename = projectItemIvRename;
    this.rightPart = rightPart;
    this.swipeDelete = swipeDelete;
    this.swipeRename = swipeRename;
    this.textView9 = textView9;
  }

  /**
   * Left abstract; ProjectItemBindingImpl implements it by storing the model only.
   */
  public abstract void setProject(@Nullable RoomDataModel project);

  @Nullable
  public RoomDataModel getProject() {
    return mProject;
  }

  /**
   * Uses the default component and no parent, so the returned root is detached and gets no parent
   * layout params.
   */
  @NonNull
  public static ProjectItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With a parent and attachToRoot false, the root takes layout params from the parent but is not
   * added to it.
   */
  @NonNull
  public static ProjectItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ProjectItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.project_item and returns the binding the library creates
    // for that layout; the other inflate overloads funnel here or below.
    return ViewDataBinding.<ProjectItemBinding>inflateInternal(inflater, R.layout.project_item, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ProjectItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ProjectItemBinding>inflateInternal(inflater, R.layout.project_item, null, false, component);
  }

  /**
   * Expects a view inflated from R.layout.project_item, since the lookup uses that layout id.
   */
  @NonNull
  public static ProjectItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ProjectItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the ViewDataBinding that the base bind returns.
    return (ProjectItemBinding)bind(component, view, R.layout.project_item);
  }
}
