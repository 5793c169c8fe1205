/*
 * Shows a preview card for attached photos. The constructor inflates the card layout and requires
 * two children, the page indicator and the photos container, reporting the first missing one by
 * its resource name. When both exist, it stores them in the binding and adds an AttachedPhotosView
 * that fills the photos container.
 */
package com.alreno.arplan.presentation.ui.share.component.pages;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alreno.arplan.R;

import unnamed.ShareAttachedPhotosBinding;
import unnamed.AttachedPhotosView;
import unnamed.BasePagePreviewView;
import unnamed.ViewBindings;
import unnamed.ViewBindingErrors;

public final class ShareAttachedPhotosPreviewCardView extends BasePagePreviewView {
    public final ShareAttachedPhotosBinding binding;
    /**
     * Created in the constructor and added to the photos container after both checks pass.
     */
    public final AttachedPhotosView photosView;

    public ShareAttachedPhotosPreviewCardView(Context context) {
        // Passes 6; bit 2 is set, so attrs become null.
        this(context, (AttributeSet) null, 6);
    }

    public ShareAttachedPhotosPreviewCardView(Context context, AttributeSet attrs) {
        // 4 & 2 is 0, so attrs are kept.
        this(context, attrs, 4);
    }

    public ShareAttachedPhotosPreviewCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        // defStyleAttr serves only as a flag mask; the superclass always gets style 0.
        super(context, (defStyleAttr & 2) != 0 ? null : attrs, 0);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_share_attached_photos_preview_card, this, false);
        addView(view);

        int id = R.id.bottomPageIndicationView;
        ShareBottomPageIndicationView bottomIndicationView = (ShareBottomPageIndicationView) ViewBindings.findChildView(id, view);
        if (bottomIndicationView != null) {
            // id now names the photos container, so a failure on this check reports that id rather
            // than the indicator's.
            id = R.id.photosContainer;
            FrameLayout photosContainer = (FrameLayout) ViewBindings.findChildView(id, view);
            if (photosContainer != null) {
                ConstraintLayout constraintLayout = (ConstraintLayout) view;
                this.binding = new ShareAttachedPhotosBinding(bottomIndicationView, photosContainer, (byte) 25);
                this.photosView = new AttachedPhotosView(context);
                // -1 is MATCH_PARENT, so the photos view fills the container.
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
                photosContainer.addView(photosView, lp);
            } else {
                // throw null after the call makes sure construction fails even if throwMissingView
                // returns.
                ViewBindingErrors.throwMissingView("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
                throw null;
            }
        } else {
            ViewBindingErrors.throwMissingView("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
            throw null;
        }
    }
}
