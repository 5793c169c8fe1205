/*
 * Finds child views whose edges stand in a given relation to the parent's edges, using
 * LayoutHelper for positions and a single reusable BoundsHolder2 whose matches() makes each
 * decision. Before every test the holder is refilled with the parent's start and end, the child's
 * start and end, and a flag set, so every call on one instance shares and overwrites the same
 * mutable holder.
 */
package unnamed;

import android.view.View;

public final class ChildViewFinder {

    /**
     * Supplies the parent's bounds, the child lookup by index and each child's start and end
     * edges.
     */
    public final LayoutHelper layoutHelper;

    /**
     * Reused by every test instead of being allocated per child, so its fields hold only the last
     * test's values.
     */
    public final BoundsHolder2 boundsChecker;


    public ChildViewFinder(LayoutHelper layoutHelper) {
        this.layoutHelper = layoutHelper;
        BoundsHolder2 holder = new BoundsHolder2();
        holder.flags = 0;
        this.boundsChecker = holder;
    }

    /**
     * Visits indices from start toward end, excluding end, in either direction. A child that
     * matches completeConditions is returned at once. Otherwise the result is the last visited
     * child that matched acceptableConditions, or null. A flag set of 0 skips that test. For
     * example, start 5 and end 0 visits 5, 4, 3, 2 and 1, and start equal to end visits nothing
     * and returns null.
     */
    public final View findViewInRange(int start, int end, int completeConditions, int acceptableConditions) {
        LayoutHelper layoutHelper = this.layoutHelper;
        int start2 = layoutHelper.getParentStart();
        int end2 = layoutHelper.getParentEnd();
        // The step is +1 when end is greater than start and -1 otherwise, so the loop's != test
        // stops exactly at end.
        int next = end > start ? 1 : -1;
        View acceptableMatch = null;
        for (int i = start; i != end; i += next) {
            View view = layoutHelper.getChildAt(i);
            int childStart = layoutHelper.getChildStart(view);
            int childEnd = layoutHelper.getChildEnd(view);
            BoundsHolder2 boundsHolder2 = this.boundsChecker;
            boundsHolder2.parentStart = start2;
            boundsHolder2.parentEnd = end2;
            boundsHolder2.childStart = childStart;
            boundsHolder2.childEnd = childEnd;
            if (completeConditions != 0) {
                boundsHolder2.flags = completeConditions;
                if (boundsHolder2.matches()) {
                    return view;
                }
            }
            if (acceptableConditions != 0) {
                boundsHolder2.flags = acceptableConditions;
                if (boundsHolder2.matches()) {
                    acceptableMatch = view;
                }
            }
        }
        return acceptableMatch;
    }

    public final boolean isViewWithinBounds(View view) {
        LayoutHelper layoutHelper = this.layoutHelper;
        int boundsStart = layoutHelper.getParentStart();
        int boundsEnd = layoutHelper.getParentEnd();
        int viewStart = layoutHelper.getChildStart(view);
        int viewEnd = layoutHelper.getChildEnd(view);
        BoundsHolder2 boundsHolder2 = this.boundsChecker;
        boundsHolder2.parentStart = boundsStart;
        boundsHolder2.parentEnd = boundsEnd;
        boundsHolder2.childStart = viewStart;
        boundsHolder2.childEnd = viewEnd;
        // Uses a fixed flag set, not caller-supplied conditions, so this check always applies the
        // same relation between the view and the parent bounds.
        boundsHolder2.flags = 24579;
        return boundsHolder2.matches();
    }

}
