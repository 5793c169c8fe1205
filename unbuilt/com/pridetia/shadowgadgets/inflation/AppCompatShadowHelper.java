/*
 * Builds widgets during layout inflation by overriding the AppCompat inflater's factory methods.
 * Each override constructs a Shadow subclass of the requested widget and passes it to applyShadow
 * with its plain widget name and attributes. applyShadow and o share one ShadowHelper, created
 * lazily on first use. Its tag matchers come from the activity's decor view when present,
 * otherwise from the context. Every later call reuses it.
 */
package com.pridetia.shadowgadgets.inflation;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alreno.arplan.R;

import java.util.List;

import unnamed.AppCompatViewInflater;
import unnamed.ContextUtils;
import unnamed.ShadowAutoCompleteTextView;
import unnamed.ShadowButton;
import unnamed.ShadowCheckBox;
import unnamed.ShadowCheckedTextView;
import unnamed.ShadowEditText;
import unnamed.ShadowHelper;
import unnamed.ShadowImageButton;
import unnamed.ShadowImageView;
import unnamed.ShadowMultiAutoCompleteTextView;
import unnamed.ShadowRadioButton;
import unnamed.ShadowRatingBar;
import unnamed.ShadowSeekBar;
import unnamed.ShadowSpinner;
import unnamed.ShadowTextView;
import unnamed.ShadowToggleButton;
import unnamed.ShaderLoader;

public final class AppCompatShadowHelper extends AppCompatViewInflater {

    /**
     * Filled by whichever of o or applyShadow runs first; because it is public, setting it
     * beforehand skips the matcher lookup entirely.
     */
    public ShadowHelper helper;

    @Override
    public final ShadowTextView createTextView(final Context context, final AttributeSet attrs) {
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
    public final ShadowButton createButton(final Context context, final AttributeSet attrs) {
        final ShadowButton view = new ShadowButton(context, attrs);
        applyShadow(view, "Button", attrs);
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
    public final ShadowCheckBox createCheckBox(final Context context, final AttributeSet attrs) {
        final ShadowCheckBox view = new ShadowCheckBox(context, attrs);
        applyShadow(view, "CheckBox", attrs);
        return view;
    }

    @Override
    public final ShadowRadioButton createRadioButton(final Context context, final AttributeSet attrs) {
        final ShadowRadioButton view = new ShadowRadioButton(context, attrs);
        applyShadow(view, "RadioButton", attrs);
        return view;
    }

    @Override
    public final ShadowCheckedTextView createCheckedTextView(final Context context, final AttributeSet attrs) {
        final ShadowCheckedTextView view = new ShadowCheckedTextView(context, attrs);
        applyShadow(view, "CheckedTextView", attrs);
        return view;
    }

    @Override
    public final ShadowAutoCompleteTextView createAutoCompleteTextView(final Context context, final AttributeSet attrs) {
        final ShadowAutoCompleteTextView view = new ShadowAutoCompleteTextView(context, attrs);
        applyShadow(view, "AutoCompleteTextView", attrs);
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
        // Only the first call does the lookup, so the context seen then fixes the matchers for
        // this inflater even if later calls pass another context.
        if (helper == null) {
            // Prefer tag matchers stored on the activity's decor view, else the context's defaults
            Activity activity = ContextUtils.findActivity(context);
            List list;
            if (activity != null) {
                // Only a List under this tag id counts; any other tag object, or none, falls
                // through to the context defaults.
                Object tag = activity.getWindow().getDecorView().getTag(R.id.tag_decor_shadow_tag_matchers);
                if (tag instanceof List) {
                    list = (List) tag;
                } else {
                    list = null;
                }
                // ContextUtils.getTagMatchers is the fallback both here and when no activity can
                // be found.
                if (list == null) {
                    list = ContextUtils.getTagMatchers(context);
                }
            } else {
                list = ContextUtils.getTagMatchers(context);
            }
            // Stored in the field and the local together, so this call and every later one share a
            // single instance.
            helper = this.helper = new ShadowHelper(context, list);
        }
        return helper.createView(name, context, attrs);
    }

    public final void applyShadow(final View view, final String name, final AttributeSet attrs) {
        // The view's own context, not the inflater's, is used for the helper lookup.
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
        // apply's boolean result gates ShaderLoader.invalidate, so the view is invalidated only
        // when apply returns true.
        if (helper.apply(view, name, attrs)) ShaderLoader.invalidate(view);
    }

}
