/*
 * Declares the nested-scroll callbacks a parent receives: start and acceptance for given axes,
 * pre-scroll and post-scroll deltas with consumed amounts, and stop, each tagged by an input type.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public interface NestedScrollHandler {
    void onNestedPreScroll(int dx, int dy, int[] consumed, int type);

    void onNestedScroll(ViewGroup target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type);

    void onNestedScrollAccepted(View child, View target, int axes, int type);

    boolean onStartNestedScroll(View child, View target, int axes, int type);

    void onStopNestedScroll(int type, View target);
}
