/*
 * Abstract binding for pdf_add_threed_item that carries no view fields and one bindable
 * PDFAddThreedModel. The static inflate and bind factories all resolve to ViewDataBinding's
 * inflateInternal or bind with this layout id and return the concrete subclass. Callers store the
 * model with setAddBtn and read it with getAddBtn.
 */
package com.alreno.arplan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.alreno.arplan.R;
import com.alreno.arplan.pdf.recyclerview.models.PDFAddThreedModel;

public abstract class PdfAddThreedItemBinding extends ViewDataBinding {
  /**
   * Stays null until setAddBtn is called.
   */
  @Bindable
  protected PDFAddThreedModel mAddBtn;

  /**
   * No views are passed up, so a holder reaches the layout only through getRoot.
   */
  protected PdfAddThreedItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setAddBtn(@Nullable PDFAddThreedModel addBtn);

  @Nullable
  public PDFAddThreedModel getAddBtn() {
    return mAddBtn;
  }

  @NonNull
  public static PdfAddThreedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; the parent supplies layout params, and attachToRoot decides
    // whether the root is added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PdfAddThreedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PdfAddThreedItemBinding>inflateInternal(inflater, R.layout.pdf_add_threed_item, root, attachToRoot, component);
  }

  @NonNull
  public static PdfAddThreedItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PdfAddThreedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, with no parent params applied to the root.
    return ViewDataBinding.<PdfAddThreedItemBinding>inflateInternal(inflater, R.layout.pdf_add_threed_item, null, false, component);
  }

  public static PdfAddThreedItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PdfAddThreedItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the view having been inflated from pdf_add_threed_item.
    return (PdfAddThreedItemBinding)bind(component, view, R.layout.pdf_add_threed_item);
  }
}
