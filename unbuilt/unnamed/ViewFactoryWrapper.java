/*
 * View-creation hook that applies the matcher's predicate to the requested view name and the
 * stored viewName and returns the result.
 */
package unnamed;

import android.util.AttributeSet;
import android.view.View;

public final class ViewFactoryWrapper implements ViewCreationHook {
    public final ViewMatcher creator;
    public final String viewName;

    public ViewFactoryWrapper(String str, ViewMatcher matcher) {
        // Calling getClass makes a null matcher fail with NullPointerException right here.
        matcher.getClass();
        this.viewName = str;
        this.creator = matcher;
    }

    @Override
    public final boolean onCreateView(View view, String str, AttributeSet attributeSet) {
        // attributeSet must not be null, and the view argument plays no part in the result.
        attributeSet.getClass();
        ViewMatcher matcher = this.creator;
        matcher.getClass();
        return ((Boolean) matcher.predicate.invoke(str, this.viewName)).booleanValue();
    }
}
