/*
 * Shows a preview card for a project floor page. The constructor inflates the card layout and
 * checks five children in order, reporting the first one that is missing. When all are present, it
 * keeps the page indicator, the info table and the preview container in the binding. It then
 * creates a FloorPlanView and adds it to the preview container so that it fills the container.
 */
package com.alreno.arplan.presentation.ui.share.component.pages;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.alreno.arplan.R;

import unnamed.ProjectFloorPageBinding;
import unnamed.BasePagePreviewView;
import unnamed.FloorPlanView;
import unnamed.ViewBindings;
import unnamed.ViewBindingErrors;

public final class ProjectFloorPagePreviewCardView extends BasePagePreviewView {
    public final ProjectFloorPageBinding binding;
    /**
     * Created in the constructor and placed inside the preview container; it exists only if every
     * child check passes.
     */
    public final FloorPlanView previewView;

    public ProjectFloorPagePreviewCardView(Context context) {
        // Passes 6, whose bit 2 makes the main constructor ignore attrs.
        this(context, (android.util.AttributeSet) null, 6);
    }

    public ProjectFloorPagePreviewCardView(Context context, AttributeSet attrs) {
        // 4 has bit 2 clear, so attrs are kept.
        this(context, attrs, 4);
    }

    public ProjectFloorPagePreviewCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        // defStyleAttr serves only as a flag mask; style 0 always reaches the superclass.
        super(context, (defStyleAttr & 2) != 0 ? null : attrs, 0);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_project_floor_page_preview_card, this, false);
        addView(view);
        // id tracks the child being checked, so the error message names the first missing one.
        int id = R.id.bottomPageIndicationView;
        ShareBottomPageIndicationView bottomIndicationView = (ShareBottomPageIndicationView) ViewBindings.findChildView(id, view);
        if (bottomIndicationView != null) {
            id = R.id.infoTableView;
            SharePageInfoTableView infoTableView = (SharePageInfoTableView) ViewBindings.findChildView(id, view);
            if (infoTableView != null) {
                id = R.id.leftPanelEndGuideline;
                if (((Guideline) ViewBindings.findChildView(id, view)) != null) {
                    id = R.id.previewBottomBarrier;
                    if (((Barrier) ViewBindings.findChildView(id, view)) != null) {
                        id = R.id.previewContainer;
                        FrameLayout previewContainer = (FrameLayout) ViewBindings.findChildView(id, view);
                        if (previewContainer != null) {
                            ConstraintLayout constraintLayout = (ConstraintLayout) view;
                            this.binding = new ProjectFloorPageBinding(bottomIndicationView, infoTableView, previewContainer, (byte) 19);
                            // The FloorPlanView is built with byte flag 0.
                            this.previewView = new FloorPlanView(context, (byte) 0);
                            // -1 is MATCH_PARENT for both dimensions, so the plan view fills the
                            // preview container.
                            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
                            previewContainer.addView(previewView, lp);
                            return;
                        }
                    }
                }
            }
        }
        // Reached when any of the five lookups returns null; throw null makes sure construction
        // fails even if the call returns.
        ViewBindingErrors.throwMissingView("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        throw null;
    }
}
