/*
 * Abstract binding for pdf_simple_image_item that exposes two FrameLayouts and two
 * CustomRatioImageViews as public final fields and keeps a bindable PDFSimpleImageModel. The
 * constructor stores the views in a fixed parameter order that the subclass must follow. The
 * static inflate and bind factories all finish in ViewDataBinding's inflateInternal or bind with
 * this layout id and return that subclass. setProject writes the model and getProject reads it.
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
import com.alreno.arplan.pdf.recyclerview.models.PDFSimpleImageModel;
import com.alreno.arplan.ui.CustomRatioImageView;

public abstract class PdfSimpleImageItemBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout deleteBtn;

  @NonNull
  public final FrameLayout editBtn;

  @NonNull
  public final CustomRatioImageView imageIv;

  @NonNull
  public final CustomRatioImageView watermarksIv;

  /**
   * Stays null until setProject is called.
   */
  @Bindable
  protected PDFSimpleImageModel mProject;

  /**
   * deleteBtn and editBtn share a type, as do imageIv and watermarksIv, so swapped arguments in a
   * subclass would compile but attach each field to the other view.
   */
  protected PdfSimpleImageItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout deleteBtn, FrameLayout editBtn, CustomRatioImageView imageIv,
      CustomRatioImageView watermarksIv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deleteBtn = deleteBtn;
    this.editBtn = editBtn;
    this.imageIv = imageIv;
    this.watermarksIv = watermarksIv;
  }

  public abstract void setProject(@Nullable PDFSimpleImageModel project);

  @Nullable
  public PDFSimpleImageModel getProject() {
    return mProject;
  }

  @NonNull
  public static PdfSimpleImageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; when attachToRoot is false, the parent only supplies layout
    // params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PdfSimpleImageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate overload reaches this one call with layout pdf_simple_image_item.
    return ViewDataBinding.<PdfSimpleImageItemBinding>inflateInternal(inflater, R.layout.pdf_simple_image_item, root, attachToRoot, component);
  }

  @NonNull
  public static PdfSimpleImageItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root CardView gets no parent layout params.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PdfSimpleImageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PdfSimpleImageItemBinding>inflateInternal(inflater, R.layout.pdf_simple_image_item, null, false, component);
  }

  public static PdfSimpleImageItemBinding bind(@NonNull View view) {
    // Wraps an already inflated view, such as a recycled list row, with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PdfSimpleImageItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only for views inflated from pdf_simple_image_item.
    return (PdfSimpleImageItemBinding)bind(component, view, R.layout.pdf_simple_image_item);
  }
}
