/*
 * Shows a preview of an item using two zoomable views. Only the primary view is added as a child
 * and displayed. The secondary view receives the same data and is used to work out a viewport that
 * fits the layout, which is then applied to the primary view. The variant byte fixed at
 * construction decides whether both views are PlanView or FlatPlanMergeView. It also decides how
 * refresh casts item and which listeners are cleared on detach. Set item and call refresh once the
 * layout has a size.
 */
package unnamed;

import android.content.Context;
import android.widget.FrameLayout;

public final class PreviewFrameLayout extends FrameLayout {
    /**
     * Cast to MergedPlan by refresh for variant 0 and to PlanProject for other variants. A null
     * item hides the preview.
     */
    public ProjectFolder item;
    public final byte variant;
    public final ZoomableView primaryView;
    public final ZoomableView secondaryView;

    public PreviewFrameLayout(Context context, byte variant) {
        super(context);
        this.variant = variant;
        // Variant 1 builds plan views in static preview mode with a content offset coefficient of
        // 4. Every other variant builds merge views with room-selection and translation-finished
        // callbacks.
        switch (variant) {
            case 1: {
                PlanView primary = new PlanView(context);
                primary.isPreviewInstance = true;
                primary.setStaticPreviewMode(true);
                primary.setContentOffsetCoeff(4.0f);
                this.primaryView = primary;
                PlanView secondary = new PlanView(context);
                secondary.isPreviewInstance = true;
                secondary.setStaticPreviewMode(true);
                secondary.setContentOffsetCoeff(4.0f);
                this.secondaryView = secondary;
                // MATCH_PARENT on both axes, so the primary view fills the frame.
                addView(primary, new FrameLayout.LayoutParams(-1, -1));
                return;
            }
            default: {
                FlatPlanMergeView primary = new FlatPlanMergeView(context);
                primary.isPreviewInstance = true;
                primary.setOnRoomSelectedListener(new ViewTask((byte) 14));
                primary.setOnTranslationFinished(new ViewTask((byte) 15));
                this.primaryView = primary;
                FlatPlanMergeView secondary = new FlatPlanMergeView(context);
                secondary.isPreviewInstance = true;
                secondary.setOnRoomSelectedListener(new ViewTask((byte) 14));
                secondary.setOnTranslationFinished(new ViewTask((byte) 15));
                this.secondaryView = secondary;
                addView(primary, new FrameLayout.LayoutParams(-1, -1));
                return;
            }
        }
    }

    // Hides the preview without an item, otherwise fills both views once the layout has a size.
    public final void refresh() {
        // refresh and onDetachedFromWindow use 0 as the variant for merge views and treat every
        // other variant as plan views.
        byte variant = this.variant;
        ZoomableView secondaryView = this.secondaryView;
        ZoomableView primaryView = this.primaryView;
        switch (variant) {
            case 0: {
                FlatPlanMergeView primary = (FlatPlanMergeView) primaryView;
                MergedPlan plan = (MergedPlan) this.item;
                if (plan == null) {
                    // GONE. The item is missing, so nothing is drawn.
                    setVisibility(8);
                } else if (getWidth() > 0 && getHeight() > 0) {
                    setVisibility(0);
                    // Each view gets its own MergedPlan copy, so the two views never share one
                    // data object.
                    primary.setData(new MergedPlan(plan));
                    int width = getWidth();
                    int height = getHeight();
                    FlatPlanMergeView secondary = (FlatPlanMergeView) secondaryView;
                    secondary.setData(new MergedPlan(plan));
                    // The viewport is computed from the current size, a factor of 1.4 and the
                    // secondary view. A null result falls back to a default Viewport.
                    Viewport viewport = PreviewLayout.fitViewport(width, height, 1.4f, secondary);
                    ViewportUtils.apply(primary, viewport == null ? new Viewport() : viewport);
                }
                return;
            }
            default: {
                PlanView primary = (PlanView) primaryView;
                PlanProject project = (PlanProject) this.item;
                if (project == null) {
                    setVisibility(8);
                } else {
                    FloorPlan plan = project.plan;
                    if (getWidth() > 0 && getHeight() > 0) {
                        setVisibility(0);
                        primary.setData(new PlanRenderData(plan.snapshot()));
                        int width = getWidth();
                        int height = getHeight();
                        PlanView secondary = (PlanView) secondaryView;
                        secondary.setData(new PlanRenderData(plan.snapshot()));
                        // Plan projects use a factor of 1.6 here. Each view gets its own render
                        // data built from a new snapshot.
                        Viewport viewport = PreviewLayout.fitViewport(width, height, 1.6f, secondary);
                        ViewportUtils.apply(primary, viewport == null ? new Viewport() : viewport);
                    }
                }
                return;
            }
        }
    }

    /**
     * Removes the listeners from both views before calling the parent method. Merge views also
     * lose their room and translation callbacks, while plan views lose only their touch listeners.
     */
    @Override
    public final void onDetachedFromWindow() {
        byte variant = this.variant;
        ZoomableView secondaryView = this.secondaryView;
        ZoomableView primaryView = this.primaryView;
        switch (variant) {
            case 0: {
                FlatPlanMergeView primary = (FlatPlanMergeView) primaryView;
                primary.setOnTouchListener(null);
                primary.setOnRoomSelectedListener(null);
                primary.setOnTranslationFinished(null);
                FlatPlanMergeView secondary = (FlatPlanMergeView) secondaryView;
                secondary.setOnTouchListener(null);
                secondary.setOnRoomSelectedListener(null);
                secondary.setOnTranslationFinished(null);
                super.onDetachedFromWindow();
                return;
            }
            default:
                ((PlanView) primaryView).setOnTouchListener(null);
                ((PlanView) secondaryView).setOnTouchListener(null);
                super.onDetachedFromWindow();
                return;
        }
    }
}
