/*
 * Gives typed access to the views of the archive_linear_item layout and holds the RoomDataModel
 * "project" variable for one archive row. The static inflate methods build the layout through
 * ViewDataBinding.inflateInternal, and bind wraps a view that has already been inflated. The
 * overloads without a component pass DataBindingUtil.getDefaultComponent() to the deprecated
 * overloads that take one. A generated subclass finds the views, hands them to the constructor and
 * supplies setProject.
 */
package com.alreno.arplan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alreno.arplan.R;
import com.alreno.arplan.archive.models.RoomDataModel;
import com.alreno.arplan.archive.views.ArchiveIconPlanView;

public abstract class ArchiveLinearItemBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout addLayout;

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
  public final RelativeLayout lockBtn;

  @NonNull
  public final LinearLayout nameLayout;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final LinearLayout rightPart;

  /**
   * Read by getProject and written only by the subclass's setProject. It stays null until a
   * project is set, so getProject can return null.
   */
  @Bindable
  protected RoomDataModel mProject;

  /**
   * The views arrive already resolved from the inflated hierarchy, so each final field is fixed
   * for the life of the binding. _localFieldCount tells the base class how many observable fields
   * to track.
   */
  protected ArchiveLinearItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout addLayout, ImageView checkboxIv, TextView dateTv,
      ArchiveIconPlanView iconAipv, ImageView itemArchiveLinearIvStatusBackground,
      ImageView itemArchiveLinearIvStatusIcon, ProgressBar itemArchiveLinearPbStatus,
      RelativeLayout lockBtn, LinearLayout nameLayout, TextView nameTv, LinearLayout rightPart) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addLayout = addLayout;
    this.checkboxIv = checkboxIv;
    this.dateTv = dateTv;
    this.iconAipv = iconAipv;
    this.itemArchiveLinearIvStatusBackground = itemArchiveLinearIvStatusBackground;
    this.itemArchiveLinearIvStatusIcon = itemArchiveLinearIvStatusIcon;
    this.itemArchiveLinearPbStatus = itemArchiveLinearPbStatus;
    this.lockBtn = lockBtn;
    this.nameLayout = nameLayout;
    this.nameTv = nameTv;
    this.rightPart = rightPart;
  }

  /**
   * Each subclass decides how storing a project affects the views.
   */
  public abstract void setProject(@Nullable RoomDataModel project);

  @Nullable
  public RoomDataModel getProject() {
    return mProject;
  }

  @NonNull
  public static ArchiveLinearItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, the inflated layout is added to root. When it is false, root only
    // supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ArchiveLinearItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ArchiveLinearItemBinding>inflateInternal(inflater, R.layout.archive_linear_item, root, attachToRoot, component);
  }

  @NonNull
  public static ArchiveLinearItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ArchiveLinearItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null parent and false means the row is neither attached nor given parent layout
    // parameters. The caller must add it to a container.
    return ViewDataBinding.<ArchiveLinearItemBinding>inflateInternal(inflater, R.layout.archive_linear_item, null, false, component);
  }

  public static ArchiveLinearItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ArchiveLinearItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind looks up a binding for this layout id on the given view. The cast narrows the
    // ViewDataBinding it returns to this type.
    return (ArchiveLinearItemBinding)bind(component, view, R.layout.archive_linear_item);
  }
}
