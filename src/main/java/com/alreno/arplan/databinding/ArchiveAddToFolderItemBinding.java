/*
 * Abstract binding for the archive_add_to_folder_item layout: it holds the layout's root
 * FrameLayout and a bindable FolderModel. Its static factories either inflate the layout or attach
 * to an existing view. Every factory ends in ViewDataBinding's inflateInternal or bind with the
 * same layout id, so callers receive the concrete subclass that the data binding library picks.
 * The folder is written through the subclass's setFolder and read back through getFolder.
 */
package com.alreno.arplan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alreno.arplan.R;
import com.alreno.arplan.archive.models.FolderModel;

public abstract class ArchiveAddToFolderItemBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout addProjToFolderBtnRl;

  /**
   * Holds the folder last passed to setFolder; it stays null until one is set.
   */
  @Bindable
  protected FolderModel mFolder;

  protected ArchiveAddToFolderItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout addProjToFolderBtnRl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addProjToFolderBtnRl = addProjToFolderBtnRl;
  }

  public abstract void setFolder(@Nullable FolderModel folder);

  @Nullable
  public FolderModel getFolder() {
    return mFolder;
  }

  @NonNull
  public static ArchiveAddToFolderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default component, so this is the overload to call when no custom
    // binding component is needed.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ArchiveAddToFolderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ArchiveAddToFolderItemBinding>inflateInternal(inflater, R.layout.archive_add_to_folder_item, root, attachToRoot, component);
  }

  @NonNull
  public static ArchiveAddToFolderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ArchiveAddToFolderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns the root unattached, so no parent layout
    // params are applied to it.
    return ViewDataBinding.<ArchiveAddToFolderItemBinding>inflateInternal(inflater, R.layout.archive_add_to_folder_item, null, false, component);
  }

  public static ArchiveAddToFolderItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ArchiveAddToFolderItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the view having been inflated from archive_add_to_folder_item.
    return (ArchiveAddToFolderItemBinding)bind(component, view, R.layout.archive_add_to_folder_item);
  }
}
