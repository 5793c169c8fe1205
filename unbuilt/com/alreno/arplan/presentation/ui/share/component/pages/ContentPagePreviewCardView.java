/*
 * Shows a preview card for a content page. The constructor inflates the card layout and checks
 * that the background image and the info table exist, throwing if either is missing. The binding
 * keeps only the info table, which setModel fills. onMeasure derives the card's height from its
 * width when the width is constrained and the height is not exact.
 */
package com.alreno.arplan.presentation.ui.share.component.pages;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alreno.arplan.R;

import unnamed.ContentPagePreviewBinding;
import unnamed.TimeMath;
import unnamed.SharePageInfoModel;
import unnamed.ViewBindings;
import unnamed.ViewBindingErrors;

public final class ContentPagePreviewCardView extends FrameLayout {
    /**
     * Assigned once in the constructor; any failed child check throws before this is set.
     */
    public final ContentPagePreviewBinding binding;

    public ContentPagePreviewCardView(Context context) {
        // Passes 6, whose bit 2 is set, so the three-argument constructor drops attrs and uses
        // null.
        this(context, (AttributeSet) null, 6);
    }

    public ContentPagePreviewCardView(Context context, AttributeSet attrs) {
        // 4 & 2 is 0, so attrs are kept.
        this(context, attrs, 4);
    }

    public ContentPagePreviewCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        // defStyleAttr serves only as a flag mask here; the style attribute passed to the
        // superclass is always 0.
        super(context, (defStyleAttr & 2) != 0 ? null : attrs, 0);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as the parent but attachToRoot false produces layout params for this
        // view; the explicit addView then attaches the result.
        View view = inflater.inflate(R.layout.view_content_page_preview_card, this, false);
        addView(view);

        int id = R.id.backgroundImageView;
        // The background image view is checked but not stored.
        if (((ImageView) ViewBindings.findChildView(id, view)) != null) {
            id = R.id.infoTableView;
            SharePageInfoTableView infoTable = (SharePageInfoTableView) ViewBindings.findChildView(id, view);
            if (infoTable != null) {
                Object shared = ContentPagePreviewBinding.SHARED;
                ConstraintLayout constraintLayout = (ConstraintLayout) view;
                this.binding = new ContentPagePreviewBinding(infoTable, (byte) 27);
            } else {
                // throwMissingView is given the resource name of the missing id; if it returns
                // instead of throwing, throw null raises a NullPointerException, so construction
                // always fails here.
                ViewBindingErrors.throwMissingView("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
                throw null;
            }
        } else {
            ViewBindingErrors.throwMissingView("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
            throw null;
        }
    }

    // Derives the height from the width to keep the page aspect ratio
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // 0 is UNSPECIFIED and 1073741824 is EXACTLY, so the height is forced only when the width
        // has a bound and the height is not already exact.
        if (widthMode != 0 && heightMode != 1073741824) {
            if (widthSize > 0) {
                // For example, a width of 1000 gives 1000 / 1.4151 ≈ 706.7, which TimeMath.round
                // turns into the exact height.
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(TimeMath.round((float) widthSize / 1.4151F), 1073741824);
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }
        }
        // Used when the width is unspecified, the height is exact, or the width is 0.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Casts the bound info table to SharePageInfoTableView before handing it the model.
     */
    public final void setModel(SharePageInfoModel model) {
        ((SharePageInfoTableView) binding.infoTableView).setModel(model);
    }
}
