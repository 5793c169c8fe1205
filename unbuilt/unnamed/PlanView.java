/*
 * Zoomable view that draws a plan contour. The constructor registers a zoom listener and a draw
 * task. setData and setContentOffsetCoeff store their input and, once the view is initialized,
 * call layoutPlan, which has planData compute the transform matrix and start and end points for
 * the current size. layoutPlan then copies the contour nodes into contourModel, links each node to
 * the next and installs a new touch listener, so the view has to be laid out once before touches
 * are handled.
 */
package unnamed;

import android.content.Context;
import android.graphics.Matrix;

import java.util.ArrayList;
import java.util.List;

public final class PlanView extends ZoomableView {

    public final ContourPainter roomDrawer = new ContourPainter();

    public ContourItem planData;

    public final ContourModel contourModel = new ContourModel();

    public final Matrix transformMatrix = new Matrix();

    public final Vector2 startPoint = new Vector2();

    public final Vector2 endPoint = new Vector2();

    public int scaledWidth;

    public boolean staticPreview = false;

    /**
     * Margin factor passed to computeTransform; setContentOffsetCoeff accepts only values above
     * zero.
     */
    public float contentOffsetCoeff = 6;

    public PlanView(Context context) {
        super(context);
        addListener(new ZoomListener(this, (byte) 2));
        drawCommands.add(new PlanPainterTask(this, (byte) 2));
    }

    public ContourPainter getRoomDrawer() {
        return roomDrawer;
    }

    public void setData(ContourItem planData) {
        this.planData = planData;
        // Before initialization the data is only stored and layout waits.
        if (initialized) {
            layoutPlan(contentOffsetCoeff);
        }
    }

    public void setStaticPreviewMode(boolean isStaticPreview) {
        this.staticPreview = isStaticPreview;
        if (initialized) {
            invalidate();
        }
    }

    public ContourItem getPlanData() {
        return planData;
    }


    public void setContentOffsetCoeff(float contentOffset) {
        // Zero or negative values are ignored, and the previous coefficient stays.
        if (contentOffset <= 0)
            return;

        this.contentOffsetCoeff = contentOffset;
        // layoutPlan reads planData, so it runs here only when data is present.
        if (this.planData != null && initialized) {
            layoutPlan(contentOffset);
            invalidate();
        }
    }

    public final void layoutPlan(float contentOffsetCoeff) {
        // Three quarters of the width, truncated: 801 px gives 600.
        scaledWidth = (int) (getWidth() * 0.75f);
        getHeight();
        float contourHotSpotOffset = planData.computeTransform(getWidth(), getHeight(),
                                               contentOffsetCoeff, transformMatrix,
                                               startPoint, endPoint);

        //set criteria for plan distribution on the screen
        List<Vector2> contour = planData.getShape().contour;
        ArrayList nodes = contourModel.nodes;
        // Clearing first keeps repeated layouts from piling up nodes; addAll adds the contour's
        // own Vector2 objects, so connectTo changes those objects.
        nodes.clear();
        nodes.addAll(contour);
        contourModel.offset = contourHotSpotOffset;
        // Link each node to the one after it.
        int last = nodes.size() - 1;
        int index = 0;
        // For n nodes there are n-1 links, and the last node is not linked back to the first: 4
        // nodes give 0→1, 1→2, 2→3. An empty contour gives last = -1 and no links.
        while (index < last) {
            Vector2 node = (Vector2) nodes.get(index);
            index++;
            node.connectTo((Vector2) nodes.get(index));
        }

        // Each layout replaces the previous touch listener.
        setOnTouchListener(new PlanTouchListener(this, (byte) 0));
    }
}
