package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Background creator of the Alreno* views: made after the view is constructed, it keeps the view
 * it serves. The project's resources declare no background attributes for these views, so the
 * view keeps the background its layout gives it.
 */
public final class BackgroundCreator {
    public final View view;

    public BackgroundCreator(Context context, View view, AttributeSet attrs) {
        this.view = view;
    }
}
