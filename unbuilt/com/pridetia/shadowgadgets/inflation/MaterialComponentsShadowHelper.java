/*
 * Builds widgets during layout inflation by overriding the Material Components inflater's factory
 * methods. Each override constructs a Shadow widget, passes it with its widget name and attributes
 * to applyShadow, and returns it. Check boxes, buttons and auto-complete fields get Material
 * subclasses behind the plain Shadow return types. One ShadowHelper is created lazily, from a
 * tag-matcher list on the activity's decor view or else from the context. It then serves every
 * later factory call and o.
 */
package com.pridetia.shadowgadgets.inflation;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.material.theme.MaterialComponentsViewInflater;
import com.alreno.arplan.R;

import java.util.List;

import unnamed.ContextUtils;
import unnamed.ShadowCheckedTextView;
import unnamed.ShadowEditText;
import unnamed.ShadowHelper;
import unnamed.ShadowImageButton;
import unnamed.ShadowImageView;
import unnamed.ShadowMaterialAutoCompleteTextView;
import unnamed.ShadowMaterialButton;
import unnamed.ShadowMaterialCheckBox;
import unnamed.ShadowMultiAutoCompleteTextView;
import unnamed.ShadowRadioButton;
import unnamed.ShadowRatingBar;
import unnamed.ShadowSeekBar;
import unnamed.ShadowSpinner;
import unnamed.ShadowTextView;
import unnamed.ShadowToggleButton;
import unnamed.ShaderLoader;
import unnamed.ShadowAutoCompleteTextView;
import unnamed.ShadowButton;
import unnamed.ShadowCheckBox;

public final class MaterialComponentsShadowHelper extends MaterialComponentsViewInflater {

    /**
     * Set on the first call to o or applyShadow and reused afterwards; being public, assigning it
     * first bypasses the matcher lookup.
     */
    public ShadowHelper helper;

    @Override
    public final ShadowTextView createTextView(final Context context, final AttributeSet attrs) {
        // Construct, apply under the plain widget name, return: each factory method keeps this
        // order so the shadow is applied before the view reaches the caller.
        final ShadowTextView view = new ShadowTextView(context, attrs);
        applyShadow(view, "TextView", attrs);
        return view;
    }

    @Override
    public final ShadowImageView createImageView(final Context context, final AttributeSet attrs) {
        final ShadowImageView view = new ShadowImageView(context, attrs);
        applyShadow(view, "ImageView", attrs);
        return view;
    }

    @Override
    public final ShadowEditText createEditText(final Context context, final AttributeSet attrs) {
        final ShadowEditText view = new ShadowEditText(context, attrs);
        applyShadow(view, "EditText", attrs);
        return view;
    }

    @Override
    public final ShadowSpinner createSpinner(final Context context, final AttributeSet attrs) {
        final ShadowSpinner view = new ShadowSpinner(context, attrs);
        applyShadow(view, "Spinner", attrs);
        return view;
    }

    @Override
    public final ShadowImageButton createImageButton(final Context context, final AttributeSet attrs) {
        final ShadowImageButton view = new ShadowImageButton(context, attrs);
        applyShadow(view, "ImageButton", attrs);
        return view;
    }

    @Override
    public final ShadowRadioButton createRadioButton(final Context context, final AttributeSet attrs) {
        final ShadowRadioButton view = new ShadowRadioButton(context, attrs);
        applyShadow(view, "RadioButton", attrs);
        return view;
    }

    @Override
    public final ShadowCheckBox createCheckBox(final Context context, final AttributeSet attrs) {
        // A ShadowMaterialCheckBox is returned under the ShadowCheckBox type, and its shadow is
        // still keyed as "CheckBox", so CheckBox settings reach it.
        final ShadowCheckBox view = new ShadowMaterialCheckBox(context, attrs);
        applyShadow(view, "CheckBox", attrs);
        return view;
    }

    @Override
    public final ShadowButton createButton(final Context context, final AttributeSet attrs) {
        // A ShadowMaterialButton is returned as ShadowButton and keyed as "Button", so rules for
        // Button cover it.
        final ShadowButton view = new ShadowMaterialButton(context, attrs);
        applyShadow(view, "Button", attrs);
        return view;
    }

    @Override
    public final ShadowAutoCompleteTextView createAutoCompleteTextView(final Context context, final AttributeSet attrs) {
        // A ShadowMaterialAutoCompleteTextView is returned as ShadowAutoCompleteTextView and keyed
        // as "AutoCompleteTextView".
        final ShadowAutoCompleteTextView view = new ShadowMaterialAutoCompleteTextView(context, attrs);
        applyShadow(view, "AutoCompleteTextView", attrs);
        return view;
    }

    @Override
    public final ShadowCheckedTextView createCheckedTextView(final Context context, final AttributeSet attrs) {
        final ShadowCheckedTextView view = new ShadowCheckedTextView(context, attrs);
        applyShadow(view, "CheckedTextView", attrs);
        return view;
    }

    @Override
    public final ShadowMultiAutoCompleteTextView createMultiAutoCompleteTextView(final Context context, final AttributeSet attrs) {
        final ShadowMultiAutoCompleteTextView view = new ShadowMultiAutoCompleteTextView(context, attrs);
        applyShadow(view, "MultiAutoCompleteTextView", attrs);
        return view;
    }

    @Override
    public final ShadowRatingBar createRatingBar(final Context context, final AttributeSet attrs) {
        final ShadowRatingBar view = new ShadowRatingBar(context, attrs);
        applyShadow(view, "RatingBar", attrs);
        return view;
    }

    @Override
    public final ShadowSeekBar createSeekBar(final Context context, final AttributeSet attrs) {
        final ShadowSeekBar view = new ShadowSeekBar(context, attrs);
        applyShadow(view, "SeekBar", attrs);
        return view;
    }

    @Override
    public final ShadowToggleButton createToggleButton(final Context context, final AttributeSet attrs) {
        final ShadowToggleButton view = new ShadowToggleButton(context, attrs);
        applyShadow(view, "ToggleButton", attrs);
        return view;
    }

    @Override
    public final View o(final String name, final Context context, final AttributeSet attrs) {
        ShadowHelper helper = this.helper;
        // The first caller's context decides the matchers for the rest of this inflater's life.
        if (helper == null) {
            // Prefer tag matchers stored on the activity's decor view, else the context's defaults
            Activity activity = ContextUtils.findActivity(context);
            List list;
            if (activity != null) {
                // A List stored under this tag id wins; a tag of any other type counts as absent.
                Object tag = activity.getWindow().getDecorView().getTag(R.id.tag_decor_shadow_tag_matchers);
                if (tag instanceof List) {
                    list = (List) tag;
                } else {
                    list = null;
                }
                // getTagMatchers covers both a missing activity and a decor view without a list.
                if (list == null) {
                    list = ContextUtils.getTagMatchers(context);
                }
            } else {
                list = ContextUtils.getTagMatchers(context);
            }
            // The field and the local get the same instance, so no second helper is ever built
            // here.
            helper = this.helper = new ShadowHelper(context, list);
        }
        return helper.createView(name, context, attrs);
    }

    public final void applyShadow(final View view, final String name, final AttributeSet attrs) {
        // The lookup uses the created view's context.
        final Context context = view.getContext();
        ShadowHelper helper = this.helper;
        if (helper == null) {
            // Prefer tag matchers stored on the activity's decor view, else the context's defaults
            Activity activity = ContextUtils.findActivity(context);
            List list;
            if (activity != null) {
                Object tag = activity.getWindow().getDecorView().getTag(R.id.tag_decor_shadow_tag_matchers);
                if (tag instanceof List) {
                    list = (List) tag;
                } else {
                    list = null;
                }
                if (list == null) {
                    list = ContextUtils.getTagMatchers(context);
                }
            } else {
                list = ContextUtils.getTagMatchers(context);
            }
            helper = this.helper = new ShadowHelper(context, list);
        }
        // ShaderLoader.invalidate runs only when apply returns true.
        if (helper.apply(view, name, attrs)) ShaderLoader.invalidate(view);
    }
}
