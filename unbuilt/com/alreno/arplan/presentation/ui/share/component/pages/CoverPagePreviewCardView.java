/*
 * Shows a preview card for a cover page. The constructor inflates the cover layout and checks
 * eleven children in a fixed order. It stops at the first missing child and reports that child's
 * resource name. When all eleven are present, the binding keeps the address text, the date text
 * and the project-name view. The other checked children, such as guidelines, barriers and
 * containers, are only required to exist.
 */
package com.alreno.arplan.presentation.ui.share.component.pages;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.alreno.arplan.R;

import unnamed.CoverPageBinding;
import unnamed.BasePagePreviewView;
import unnamed.ViewBindings;
import unnamed.ViewBindingErrors;

public final class CoverPagePreviewCardView extends BasePagePreviewView {

    /**
     * Assigned only after every child check passes; otherwise the constructor throws first.
     */
    public final CoverPageBinding binding;

    public CoverPagePreviewCardView(Context context) {
        // Passes 6; bit 2 is set, so the three-argument constructor replaces attrs with null.
        this(context, (android.util.AttributeSet) null, 6);
    }

    public CoverPagePreviewCardView(Context context, AttributeSet attrs) {
        // 4 & 2 is 0, so attrs reach the superclass.
        this(context, attrs, 4);
    }
    public CoverPagePreviewCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        // defStyleAttr serves only as a flag mask; the superclass always receives style 0.
        super(context, (defStyleAttr & 2) != 0 ? null : attrs, 0);
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is inflated with this as the parent but not attached, then added explicitly.
        View view = inflater.inflate(R.layout.view_cover_page_preview_card, this, false);
        addView(view);
        // id is reassigned before each lookup, so after a failed check it still names the missing
        // view; for example, if the date view is absent, the message uses R.id.dateTextView.
        int id = R.id.addressTextView;
        TextView addressTextView = (TextView) ViewBindings.findChildView(id, view);
        if (addressTextView != null) {
            id = R.id.backgroundImageView;
            if (((ImageView) ViewBindings.findChildView(id, view)) != null) {
                id = R.id.bottomContentMaxWidthGuideline;
                if (((Guideline) ViewBindings.findChildView(id, view)) != null) {
                    id = R.id.bottomContentStartBarrier;
                    if (((Barrier) ViewBindings.findChildView(id, view)) != null) {
                        id = R.id.dateTextView;
                        TextView dateTextView = (TextView) ViewBindings.findChildView(id, view);
                        if (dateTextView != null) {
                            id = R.id.headerContainer;
                            if (((LinearLayout) ViewBindings.findChildView(id, view)) != null) {
                                id = R.id.logoImageView;
                                if (((ImageView) ViewBindings.findChildView(id, view)) != null) {
                                    id = R.id.projectNameTextView;
                                    // The project-name view is kept as a plain View without a
                                    // cast, so any view type under that id passes.
                                    View visibility = ViewBindings.findChildView(id, view);
                                    if (visibility != null) {
                                        id = R.id.subtitleTextView;
                                        if (((TextView) ViewBindings.findChildView(id, view)) != null) {
                                            id = R.id.titleContainer;
                                            if (((LinearLayout) ViewBindings.findChildView(id, view)) != null) {
                                                id = R.id.titleTextView;
                                                if (((TextView) ViewBindings.findChildView(id, view)) != null) {
                                                    // This cast throws ClassCastException if the
                                                    // inflated root is not a ConstraintLayout.
                                                    ConstraintLayout root = (ConstraintLayout) view;
                                                    this.binding = new CoverPageBinding(addressTextView, dateTextView, visibility);
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached from any failed check, with id holding the first missing child.
        ViewBindingErrors.throwMissingView("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        // Ends construction with an exception even if throwMissingView returns.
        throw null;
    }
}
