/*
 * Abstract binding for the archive_folder_item layout. It exposes the layout's seventeen views as
 * public final fields, filled once by the constructor, plus a bindable FolderModel. The static
 * inflate and bind factories all end in ViewDataBinding's inflateInternal or bind with this layout
 * id, which returns the concrete subclass that maps each view. Code using the binding reaches the
 * views directly through these fields. It stores the folder with setFolder and reads it back with
 * getFolder.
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
import com.alreno.arplan.archive.models.FolderModel;

public abstract class ArchiveFolderItemBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout archiveItemFront;

  @NonNull
  public final ImageView checkboxIv;

  @NonNull
  public final FrameLayout expandCollapseBtn;

  @NonNull
  public final ImageView expandCollapseIv;

  /**
   * Root of the layout; the subclass passes binding slot 0 here.
   */
  @NonNull
  public final FrameLayout folderItemContainer;

  @NonNull
  public final ImageView folderItemIvDelete;

  @NonNull
  public final ImageView folderItemIvRename;

  @NonNull
  public final ImageView iconIv;

  @NonNull
  public final ImageView itemArchiveFolderIvStatusBackground;

  @NonNull
  public final ImageView itemArchiveFolderIvStatusIcon;

  @NonNull
  public final ProgressBar itemArchiveFolderPbStatus;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final ConstraintLayout swipeDelete;

  @NonNull
  public final ConstraintLayout swipeRename;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final LinearLayout folderBtnsLl;

  @NonNull
  public final FrameLayout moreBtn;

  /**
   * Written only by the subclass's setFolder; it stays null until then.
   */
  @Bindable
  protected FolderModel mFolder;

  /**
   * Each view argument is stored unchanged. A subclass must pass its mapped views in exactly this
   * parameter order, because seven parameters are ImageView and several others share a type, so a
   * swap would still compile but attach a field to the wrong view.
   */
  protected ArchiveFolderItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout archiveItemFront, ImageView checkboxIv, FrameLayout expandCollapseBtn,
      ImageView expandCollapseIv, FrameLayout folderItemContainer, ImageView folderItemIvDelete,
      ImageView folderItemIvRename, ImageView iconIv, ImageView itemArchiveFolderIvStatusBackground,
      ImageView itemArchiveFolderIvStatusIcon, ProgressBar itemArchiveFolderPbStatus,
      TextView nameTv, ConstraintLayout swipeDelete, ConstraintLayout swipeRename,
      TextView textView8, LinearLayout folderBtnsLl, FrameLayout moreBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.archiveItemFront = archiveItemFront;
    this.checkboxIv = checkboxIv;
    this.expandCollapseBtn = expandCollapseBtn;
    this.expandCollapseIv = expandCollapseIv;
    this.folderItemContainer = folderItemContainer;
    this.folderItemIvDelete = folderItemIvDelete;
    this.folderItemIvRename = folderItemIvRename;
    this.iconIv = iconIv;
    this.itemArchiveFolderIvStatusBackground = itemArchiveFolderIvStatusBackground;
    this.itemArchiveFolderIvStatusIcon = itemArchiveFolderIvStatusIcon;
    this.itemArchiveFolderPbStatus = itemArchiveFolderPbStatus;
    this.nameTv = nameTv;
    this.swipeDelete = swipeDelete;
    this.swipeRename = swipeRename;
    this.textView8 = textView8;
    this.folderBtnsLl = folderBtnsLl;
    this.moreBtn = moreBtn;
  }

  public abstract void setFolder(@Nullable FolderModel folder);

  @Nullable
  public FolderModel getFolder() {
    return mFolder;
  }

  @NonNull
  public static ArchiveFolderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, which is the usual entry point for an adapter
    // inflating a row into its parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ArchiveFolderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passing the parent lets inflation use its layout params even when attachToRoot is false.
    return ViewDataBinding.<ArchiveFolderItemBinding>inflateInternal(inflater, R.layout.archive_folder_item, root, attachToRoot, component);
  }

  @NonNull
  public static ArchiveFolderItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent layout params.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ArchiveFolderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and attachToRoot false, the returned view is detached and must be added to
    // a parent by the caller.
    return ViewDataBinding.<ArchiveFolderItemBinding>inflateInternal(inflater, R.layout.archive_folder_item, null, false, component);
  }

  public static ArchiveFolderItemBinding bind(@NonNull View view) {
    // For a view already inflated from archive_folder_item, such as one reused by a list, this
    // wraps it with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ArchiveFolderItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only when the view really comes from archive_folder_item.
    return (ArchiveFolderItemBinding)bind(component, view, R.layout.archive_folder_item);
  }
}
